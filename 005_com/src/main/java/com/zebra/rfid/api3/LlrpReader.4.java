package com.zebra.rfid.api3;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds the XML command documents sent to the reader and posts them over HTTP or HTTPS. Every
 * build method returns the serialized document, or null if building it threw.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;

    /**
     * Static, so one session ID is shared by all LlrpReader instances. Each builder reads it at
     * the moment the request is built.
     */
    private static String sessionId = null;
    /**
     * sendAndParseReply reads this, so it must hold the full URL first. Any scheme other than http
     * is opened as HTTPS.
     */
    public static String endpointUrl = null;
    private AntennaSettingsHelper handler;
    public LLRPConnector connector = null;
    /**
     * The capacity of 120000 is a hard bound. Once it is full, put blocks and offer returns false.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<>(120000);
    /**
     * The 120000 here is only the initial capacity, not a limit. Iteration follows insertion
     * order.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    private Object lock = new Object();
    private GPIEvent gpiEvent;
    private Bit flag;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;
    private int[] transmitPowerTable;
    int filterCount;
    int currentOpSpecId = 0;
    AccessPhase connectionInfo = null;
    boolean accessSequenceInitialized;
    TagStorageSettings tagStorageSettings = new TagStorageSettings();
    HttpURLConnection connection;
    URL endpoint;
    Node currentNode;


    /**
     * Sends the command from buildProcessResponseFileXml and parses the reply. Returns true only
     * when the result code is "0" and verifyValueFilesExist accepts the g3:list nodes. Connection,
     * IO and parse failures are logged and give false.
     */
    private boolean sendAndParseReply() {
        boolean successParsing = false;
        HttpURLConnection conn;
        Document doc;

        String thisCommand = LlrpReader.buildProcessResponseFileXml();
        try {
            // The body is encoded to UTF-8 bytes so that Content-Length counts bytes, not chars.
            // For example, "é" is one char but two bytes.
            byte[] requestData = thisCommand.toString().getBytes("UTF-8");
            URL endpoint1 = new URL(LlrpReader.endpointUrl);
            // Both fields are set before the null check, so after a failed open the connection
            // field holds null.
            endpoint = endpoint1;
            conn = openRequestConnection(endpoint, requestData);
            connection = conn;
            // A null connection means the open or the write failed and has already been logged.
            if (conn == null)
                return successParsing;

            String responseXML = null;

            // For an HTTP status of 400 or above this throws IOException. That is caught below,
            // and the result stays false.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // The whole body is buffered in 1024-byte chunks before parsing. read returns -1 at
            // end of stream.
            while ((length = is.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            responseXML = result.toString("UTF-8");
            //parse the response
            InputStream stream = new ByteArrayInputStream(responseXML.getBytes("UTF-8"));
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // A DOCTYPE that points to an external DTD is not fetched, so parsing makes no further
            // network request.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // the reply comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Coalescing joins CDATA with the text around it, so getTextContent below returns one
            // value.
            dbf.setCoalescing(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(stream);

            // This merges adjacent text nodes, so a value split across nodes reads as one.
            doc.getDocumentElement().normalize();
            // The factory is left non-namespace-aware, so tags are matched by their literal
            // prefixed name. A reply that uses another prefix does not match, and item(0) is then
            // null.
            currentNode = doc.getElementsByTagName("g1:reply").item(0);

            Element eElement = (Element) currentNode;

            // A reply with no g1:reply or g1:resultCode throws NullPointerException here. None of
            // the catch clauses below handle it, so it reaches the caller.
            String resultCode = eElement.getElementsByTagName("g1:resultCode").item(0).getTextContent();

            // Only the exact text "0" counts as success. Whitespace is not trimmed, so " 0" fails.
            if (resultCode.equals("0")) {
                NodeList errorNodeList = eElement.getElementsByTagName("g3:list");
                //check for value file existence
                successParsing = verifyValueFilesExist(errorNodeList);
            } else
                successParsing = false;

        } catch (ParserConfigurationException e) {
            // Every handled failure is logged at INFO only and returns the false set at the start.
            logger.log(Level.INFO, e.getMessage());
        } catch (MalformedURLException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (SAXException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return successParsing;

    }


    /**
     * Builds the login command. The forceLogin element is added only when forceLogin is true.
     */
    public static String buildLoginRequest(String username, String password, boolean forceLogin) {
        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            // All builders share this layout: a command root, rm:id, an empty rm:targetName, then
            // a readerDevice element holding the session ID and one action element.
            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // The id differs between builders (104, 826, 857). Each builder keeps its own value.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            // The login request carries whatever session ID the static field holds at this point,
            // which may still be the initial null.
            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = doc.createElement("motorm:doLogin");

            Node username_Node = createTextElement(doc, "motorm:username", username);
            doLogin.appendChild(username_Node);

            // The password is element text. The serializer escapes characters such as & and <, so
            // they reach the reader as text.
            Node password_Node = createTextElement(doc, "motorm:password", password);
            doLogin.appendChild(password_Node);

            // When forceLogin is false the element is left out entirely, rather than sent as
            // "false".
            if (forceLogin) {
                Node forceLoginNode = createTextElement(doc, "motorm:forceLogin", "true");
                doLogin.appendChild(forceLoginNode);
            }

            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            // If the transform fails, this yields an empty or partial string, not null.
            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    /**
     * Serializes the document with an identity transform and default output settings. The XML
     * declaration is therefore included.
     */
    public static StringWriter transformToWriter(Document doc) {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        StringWriter stringWriter = new StringWriter();
        try {
            transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult stringResult = new StreamResult(stringWriter);
            transformer.transform(source, stringResult);
        } catch (TransformerException e) {
            e.printStackTrace();
        }
       return stringWriter;
    }

    public static String buildLogoutRequest() {
        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:doLogout", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }


    /**
     * Builds the set-time-zone command. The short index is written in decimal, so 5 becomes "5".
     */
    public static String buildSetTimeZoneRequest(short timeZoneIndex) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetTimeZone = doc.createElement("motorm:setTimeZone");

            Node timezoneIndex_node = createTextElement(doc, "motorm:timeZoneIndex", String.valueOf(timeZoneIndex));
            doSetTimeZone.appendChild(timezoneIndex_node);
            readerDevice.appendChild(doSetTimeZone);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();

            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    public static String buildGetTimeZonesRequest() {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:getTimeZones", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetActiveProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetActive = doc.createElement("motorm:setProfileActive");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            doSetActive.appendChild(ProfileName_Node);
            readerDevice.appendChild(doSetActive);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildDeleteProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetActive = doc.createElement("motorm:deleteProfile");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            doSetActive.appendChild(ProfileName_Node);
            readerDevice.appendChild(doSetActive);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }


    public static String buildExportProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // From here on the builders use 826, not the 104 used above.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node exportProfileFromReader = doc.createElement("motorm:exportProfileFromReader");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            exportProfileFromReader.appendChild(ProfileName_Node);
            readerDevice.appendChild(exportProfileFromReader);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildImportProfileRequest(String profileName, String encodedXmlFileData, boolean doSetActive) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node importProfileToReader = doc.createElement("motorm:importProfileToReader");

            // replace removes every ".xml" in the name, not only a suffix. For example,
            // "store.xml" becomes "store" and "a.xml.b" becomes "a.b". A null profileName throws,
            // and the builder returns null.
            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName.replace(".xml", ""));
            importProfileToReader.appendChild(ProfileName_Node);

            // The encoded profile data is placed as text without further change.
            Node ProfileData_Node = createTextElement(doc, "motorm:ProfileData", encodedXmlFileData);
            importProfileToReader.appendChild(ProfileData_Node);

            // Concatenating with "" turns the boolean into "true" or "false".
            Node doSetActive_Node = createTextElement(doc, "motorm:doSetActive", doSetActive + "");
            importProfileToReader.appendChild(doSetActive_Node);

            // doSaveChange takes the same flag as doSetActive, so saving follows the activate
            // choice.
            Node doSave_Node = createTextElement(doc, "motorm:doSaveChange", doSetActive + "");
            importProfileToReader.appendChild(doSave_Node);

            readerDevice.appendChild(importProfileToReader);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildGetLocalTimeRequest() {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:getLocalTime", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetLocalTimeRequest(SYSTEMTIME systemTime) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node setLocalTime = doc.createElement("motorm:setLocalTime");

            // A null systemTime throws here. That is caught below, and the builder returns null.
            Node dateTime_Node = createTextElement(doc, "motorm:dateTime", systemTime.ConvertTimetoDate());
            setLocalTime.appendChild(dateTime_Node);
            readerDevice.appendChild(setLocalTime);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }


    /**
     * Builds a command whose only action is an empty element named by requestTag.
     */
    public static String buildCustomRequest(String requestTag) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // This builder alone uses 857.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(857));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            // requestTag sits where the other builders give a fixed prefixed tag such as
            // motorm:getLocalTime, so it must carry its own prefix. A name that is not a legal XML
            // name throws, and the builder returns null.
            Node doSetActive_Node = createTextElement(doc, requestTag, "");
            readerDevice.appendChild(doSetActive_Node);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetNameRequest(String name) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node setName = doc.createElement("motorm:setName");

            Node name_Node = createTextElement(doc, "motorm:name", name);
            setName.appendChild(name_Node);
            readerDevice.appendChild(setName);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetDescriptionRequest(String description) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Unlike the motorm: builders, this one and the contact and location builders use the
            // rm: prefix and send no session ID element.
            Node readerDevice = doc.createElement("rm:readerDevice");


            Node setDescription = doc.createElement("rm:setDescription");

            Node description_Node = createTextElement(doc, "rm:description", description);
            setDescription.appendChild(description_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            String thisCommand = LlrpReader.transformToWriter(doc).toString();


            return thisCommand;

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetContactRequest(String contact) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Same rm: layout without a session ID as the description request.
            Node readerDevice = doc.createElement("rm:readerDevice");

            Node setDescription = doc.createElement("rm:setContact");

            Node contact_Node = createTextElement(doc, "rm:contact", contact);
            setDescription.appendChild(contact_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetLocationDescriptionRequest(String locationDescription) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Same rm: layout without a session ID as the description request.
            Node readerDevice = doc.createElement("rm:readerDevice");

            Node setDescription = doc.createElement("rm:setLocationDescription");

            Node contact_Node = createTextElement(doc, "rm:locationDescription", locationDescription);
            setDescription.appendChild(contact_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }


    /**
     * Opens a connection to endpoint, writes requestData as the body and returns the connection
     * for the caller to read. Returns null after logging if opening, configuring or writing fails.
     */
    public static HttpURLConnection openRequestConnection(URL endpoint,
                                                          byte[] requestData) {
        HttpURLConnection conn = null;
        try {
            // The scheme is lowercased first, so "HTTP" is also treated as plain http.
            if (endpoint.getProtocol().toLowerCase().equals("http")) {
                // NO_PROXY makes the connection go directly to the reader, ignoring JVM or system
                // proxy settings.
                conn = (HttpURLConnection) endpoint
                        .openConnection(Proxy.NO_PROXY);
            } else {
                // Every scheme other than http is cast to HttpsURLConnection. An ftp or file URL
                // therefore throws ClassCastException, which is not caught here.
                conn = (HttpsURLConnection) endpoint.openConnection(Proxy.NO_PROXY);
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        // The 60000 ms (60 s) limit applies only to connecting. The read timeout is left at its
        // default, which waits indefinitely.
        conn.setConnectTimeout(60000);
        // Without doOutput, the getOutputStream call below throws ProtocolException.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod("GET");
        } catch (ProtocolException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        // Headers must be set before getOutputStream below. Setting them after the connection is
        // made throws IllegalStateException.
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        conn.setRequestProperty("X-ClientType", "2");
        // This must equal the number of bytes written below. That is why callers pass the already
        // encoded UTF-8 bytes.
        conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));

        try {
            // Only the request is sent here. The caller reads the response through getInputStream.
            conn.getOutputStream().write(requestData);
            conn.getOutputStream().flush();
            // The caller owns the returned connection and is responsible for reading and closing
            // it.
            return conn;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }
}
