package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.logging.Level;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds the reader's antenna, tag storage and singulation state, and provides static builders that
 * each turn one management request into an XML string. The builders share the static session id
 * and logger, and each returns null when building fails.
 */
class LlrpReader extends ReaderBase implements Runnable{

    private AntennaSettingsHelper                                       handler;
    public static final RFIDLogger                                      logger;
    /**
     * This field is static, so every LlrpReader instance and every static builder below shares one
     * session id. Each builder reads it at call time, so the most recently set value is the one
     * written into the request.
     */
    private static String                                               sessionId;
    private UnsignedShort                                               antennaId;
    private AntennaEventType                                            antennaEventType;
    private UnsignedShort                                               antennaPort;
    private int[]                                                       transmitPowerTable;
    private int[]                                                       antennaIds;
    TagStorageSettings                                                  tagStorageSettings = new TagStorageSettings();
    int                                                                 filterIndex;
    GET_READER_CONFIG_RESPONSE                                          readerConfigResponse;
    Antennas.SingulationControl                                         singulationControl = new Antennas.SingulationControl();
    public LLRPConnector                                                connector;
    private EventNotificationState                                      eventNotificationState2;

    /**
     * Keys stay in ascending order because this is a TreeMap, so any walk over the groups visits
     * them by increasing key. The inner maps order their entries the same way.
     */
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups=new TreeMap<>();

    private int                                                         antennaCount;
    private ReaderCapabilities                                          readerCapabilities;





    /**
     * Builds the request that gives the reader an image location and credentials for a later
     * firmware update. Any exception while building or serialising is logged and turned into a
     * null return, so callers must check for null before sending. Every builder below follows the
     * same rule.
     */
    public static String buildFirmwareUpdateParamsXml(String imageLocationUrl,String username,String password) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            // Children are serialised in the order appended, so rm:id comes before rm:targetName
            // and the device element comes last. Attaching the root to the document before it has
            // children is allowed by DOM and does not change that order.
            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            // motorm:sessionID is the first child of motorm:readerDevice in every builder that
            // sends one.
            readerDevice.appendChild(createTextElement(document,
                    "motorm:sessionID",sessionId));
            Element fwUpdateNode = document.createElement("motorm:setFirmwareUpdateParams");

            // currentNode and fwUpdateNode refer to the same element, so children appended through
            // either name land under motorm:setFirmwareUpdateParams in the order appended: URL,
            // user name, password.
            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:imageLocationURL", imageLocationUrl));
            currentNode.appendChild(createTextElement(document, "motorm:userName", username));
            fwUpdateNode.appendChild(createTextElement(document, "motorm:password", password));
            readerDevice.appendChild(fwUpdateNode);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            // The same message is logged twice, once at SEVERE and once at INFO. getMessage() can
            // be null for exceptions created without a message.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Triggers the firmware update whose parameters buildFirmwareUpdateParamsXml sent earlier.
     * motorm:doFirmwareUpdate is sent with empty text.
     */
    public static String buildDoFirmwareUpdateXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:doFirmwareUpdate", ""));

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Asks for firmware update progress. It takes no arguments, so the session id is its only
     * variable content.
     */
    public static String buildFirmwareUpdateProgressXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:getFirmwareUpdateProgress", ""));

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * updateCommand is placed as text inside motorm:startOSupdate, next to a fixed force flag.
     */
    public static String buildStartOsUpdateXml(String updateCommand) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:startOSupdate");

            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:updateCommand",updateCommand));

            // motorm:isForceUpdate is always sent as "0"; no argument controls it.
            currentNode.appendChild(createTextElement(document, "motorm:isForceUpdate", "0"));

            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            // This builder and the ones after it log failures only at INFO, so a handler filtering
            // at SEVERE will not see them. Several builders further on log the same message at
            // both levels.
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }
    /**
     * Sends motorm:processResponseFile with updateAllPartitions fixed to "false"; the method takes
     * no arguments.
     */
    public static String buildProcessResponseFileXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:processResponseFile");

            currentNode = fwUpdateNode;
            // updateAllPartitions is always "false"; no argument controls it.
            currentNode.appendChild(createTextElement(document, "motorm:updateAllPartitions", "false"));
            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds exactly the same document as buildProcessResponseFileXml, with updateAllPartitions
     * fixed to "false". A change to one does not carry over to the other.
     */
    public static String buildProcessResponseFileNoPartitionsXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:processResponseFile");

            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:updateAllPartitions", "false"));
            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * appName is the only caller-supplied value and goes into motorm:appName under
     * motorm:installUserApp.
     */
    public static String buildInstallUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document,
                    "motorm:sessionID",sessionId));

            Element installUserApp = document.createElement("motorm:installUserApp");

            currentNode = installUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(installUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The element name motorm:uninstalluserapp is all lower case after the prefix, unlike
     * motorm:installUserApp. XML names are case-sensitive, so the case must stay as written.
     */
    public static String buildUninstallUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);

            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element uninstallUserApp = document.createElement("motorm:uninstalluserapp");

            currentNode = uninstallUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(uninstallUserApp);
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A start request sets motorm:start to "true". The stop builder below sends the same element
     * with "false".
     */
    public static String buildStartUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:startUserApp");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            currentNode.appendChild(createTextElement(document, "motorm:start", "true"));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A stop request reuses the motorm:startUserApp element. It differs from the start request
     * only in motorm:start being "false".
     */
    public static String buildStopUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:startUserApp");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            currentNode.appendChild(createTextElement(document, "motorm:start", "false"));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * appName and the autostart flag are the two children, in that order.
     */
    public static String buildAutostartUserAppXml(String appName,boolean autostart) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element autoStartUserApp = document.createElement("motorm:autostarUserApp");

            currentNode = autoStartUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            // autostart is written as the text "true" or "false".
            currentNode.appendChild(createTextElement(document, "motorm:autostart", autostart+""));
            readerDevice.appendChild(autoStartUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Asks for one application's run status; appName is its only child.
     */
    public static String buildGetCurrentRunStatusXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:getCurrentRunStatus");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }




    /**
     * requestType becomes the name of an empty child element, not its text, so it must be a valid
     * XML element name. Unlike the motorm builders, this one sends no session id and wraps the
     * request in rm:readerDevice.
     */
    public static String buildCustomReaderDeviceXml(String requestType) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add rm:readerDevice Element holding the requested element

            Element readerDevice = document.createElement("rm:readerDevice");
            // With no session id child, the reader receives only the requested element inside
            // rm:readerDevice.
            readerDevice.appendChild(createTextElement(document, requestType, ""));
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }




    /**
     * readPointId is a boxed Short, so string concatenation writes "Read Point 3" for 3 and "Read
     * Point null" for a null argument rather than throwing.
     */
    public static String buildGen2OptionalOperCountsXml(Short readPointId,boolean successFlag) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", "Read Point " + readPointId));
            // Add motorm:antennaReadPoint Element

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            // The session id is written under motorm:antennaReadPoint here rather than under
            // motorm:readerDevice, because this request targets a read point.
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            Element getGen2OptionalOperCounts = document.createElement("motorm:getGen2OptionalOperCounts");
            currentNode = getGen2OptionalOperCounts;
            // Concatenating a boolean with "" yields "true" or "false", and that text is what
            // motorm:successCount carries.
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getGen2OptionalOperCounts);
            rootNode.appendChild(antennaReadPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same shape and rm:id as buildGen2OptionalOperCountsXml; only the request element name
     * differs.
     */
    public static String buildNxpCustomOperCountsXml(Short readPointId, boolean successFlag) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", "Read Point " + readPointId));
            // Add motorm:antennaReadPoint Element

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            Element getNXPCustomGen2OperCounts = document.createElement("motorm:getNXPCustomOperCounts");
            currentNode = getNXPCustomGen2OperCounts;
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getNXPCustomGen2OperCounts);
            rootNode.appendChild(antennaReadPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same shape and rm:id as buildGen2OptionalOperCountsXml; only the request element name
     * differs.
     */
    public static String buildImpinjCustomOperCountsXml(Short readPointId, boolean successFlag) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            rootNode.appendChild(createTextElement(document, "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName",
                    "Read Point " + readPointId));

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // The local name mentions NXP, but the element built here is
            // motorm:getImpinjCustomOperCounts.
            Element getNXPCustomGen2OperCounts = document.createElement("motorm:getImpinjCustomOperCounts");
            currentNode = getNXPCustomGen2OperCounts;
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getNXPCustomGen2OperCounts);

            rootNode.appendChild(antennaReadPoint);
            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

            return null;
        }
    }
    /**
     * The rm:readPoint request carries no session id. Only the rm:targetName text identifies the
     * read point, e.g. "Read Point 2" for readPointId 2.
     */
    public static String buildReadPointAdminStatusXml(int readPointId) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Add rm:command Element
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",
                    "Read Point " + readPointId));
            // Add readPoint Element
            Element readPoint = document.createElement("rm:readPoint");
            // rm:getAdminStatus carries empty text; the read point is named only through
            // rm:targetName.
            readPoint.appendChild(createTextElement(document, "rm:getAdminStatus", ""));
            rootNode.appendChild(readPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Only a status whose getValue() is 1 is sent as "UP"; every other value becomes "DOWN". A
     * null status throws inside the try block, and the method then returns null instead of XML.
     */
    public static String buildSetReadPointAdminStatusXml(short readPointId, READPOINT_STATUS status) {

        String strStatus;
        try {

            if (status.getValue() == 1) {
                strStatus = "UP";
            }
            else {
                strStatus = "DOWN";
            }
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",
                    "Read Point " + readPointId));
            // Add readPoint Element
            Element readPoint = document.createElement("rm:readPoint");
            // Add setAdminStatus Element
            Element setAdminStatus = document.createElement("rm:setAdminStatus");
            // strStatus is always either "UP" or "DOWN" at this point, because both branches above
            // assign it before any use.
            setAdminStatus.appendChild(createTextElement(document, "rm:status", strStatus));
            readPoint.appendChild(setAdminStatus);
            rootNode.appendChild(readPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Uses the rm:id value 857 with a motorm:readerDevice body that includes the session id.
     * buildCustomReaderDeviceXml uses the same id with an rm:readerDevice body and no session id.
     */
    public static String buildGetExtAntennaModeXml() {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:getExtAntennaMode", ""));
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Uses the rm:id value 802 with an empty rm:targetName, the same header as
     * buildGetReaderDetailsXml.
     */
    public static String buildGetCpuUsageXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(802)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // Add motorm:getCPUUsage Element
            readerDevice.appendChild(document.createElement("motorm:getCPUUsage"));
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return

            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same header and body layout as buildGetCpuUsageXml; only the request element differs.
     */
    public static String buildGetReaderDetailsXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(802)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // Add motorm:getReaderDetails Element
            readerDevice.appendChild(document.createElement("motorm:getReaderDetails"));
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return

            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

}
