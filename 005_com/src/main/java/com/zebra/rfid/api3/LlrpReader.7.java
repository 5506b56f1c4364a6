package com.zebra.rfid.api3;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.parameters.AntennaEvent;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.ReportBufferLevelWarningEvent;
import org.llrp.ltk.generated.parameters.ReportBufferOverflowErrorEvent;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class LlrpReader extends ReaderBase implements Runnable {
    public LLRPConnector connector;
    public final static RFIDLogger logger = RFIDLogger.getLogger("LlrpReader");

    public static String contentDirName;
    public static String filesDirMarker;
    public static String defaultAccessMode;
    private static String sessionId;


    private AntennaSettingsHelper handler;
    boolean isRunning = false;
    SpecBuilder configHolder = new SpecBuilder();
    AntennaConfig2 antennaConfig = new AntennaConfig2();
    private int antennaPortCount;

    int filterCount;


    public static String buildHasConfigChangedCommand() {
        String modifiedXmlCommand = null;
        DocumentBuilder docBuilder;

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element root = createCommandElement(doc);
            doc.appendChild(root);


            root.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            root.appendChild(createTextElement(doc, "rm:targetName", ""));
            Element coc = doc.createElement("motorm:readerDevice");
            coc.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            coc.appendChild(doc.createElement("motorm:hasConfigChanged"));
            root.appendChild(coc);

            modifiedXmlCommand = transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return modifiedXmlCommand;
    }

    public static String buildSaveConfigCommand() {
        String modifiedXmlCommand = null;
        DocumentBuilder db;
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            Element root = createCommandElement(doc);
            doc.appendChild(root);
            root.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            root.appendChild(createTextElement(doc, "rm:targetName", ""));
            Element coc = doc.createElement("motorm:readerDevice");
            coc.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            coc.appendChild(doc.createElement("motorm:saveConfigChanges"));
            root.appendChild(coc);

            modifiedXmlCommand = transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return modifiedXmlCommand;
    }

    public static Document fetchXmlDocument(HttpURLConnection conn) throws IOException {
        Document doc = null;
        InputStream in = null;
        try {
            // Open a stream to fetch the content
            in = conn.getInputStream();

            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((length = in.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }

            String str = baos.toString("UTF-8");

            in = new ByteArrayInputStream(str.getBytes("UTF-8"));

            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();

            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder db = dbf.newDocumentBuilder();

            doc = db.parse(in);
            doc.getDocumentElement().normalize();
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (ParserConfigurationException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (SAXException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return doc;
    }

    public static void disableSslVerification() {
        try {
            // Create a trust manager that does not validate certificate chains
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(hv);

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new X509TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
    }


    public static String readXmlFile(String fname, String dirname) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(dirname);
        if (!fname.contains(".xml")) fname = fname + ".xml";
        if (dir.exists()) {
            File file = new File(dir, fname);
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                BufferedReader bufferedReader;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) text.append(line);
                    bufferedReader.close();
                } catch (IOException e) {
                    logger.log(Level.SEVERE, e.getMessage());
                }
                return text.toString();
            } else return null;
        } else return null;
    }

    public static boolean writeXmlFile(String dirname, String fname, String text) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(dirname);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!fname.contains(".xml")) fname = fname + ".xml";
        File file = new File(dir, fname);
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
            stream.write(text.getBytes());
            stream.close();
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Strip everything outside a CDATA block and return the content inside.
     * If there is no CDATA block return the trimmed input text.
     */
    public static String stripCdataWrapper(String cdata) {
        String trimmed = cdata.trim();
        final String CDATA_START = "<![CDATA[";
        if (trimmed.startsWith(CDATA_START)) {
            String trimmedWithoutStart = trimmed.substring(CDATA_START.length());
            int index = trimmedWithoutStart.indexOf("]]>");
            if (index == -1)
                throw new IllegalStateException("argument starts with " + CDATA_START + " but cannot find pairing ]]>");
            trimmedWithoutStart = trimmedWithoutStart.substring(0, index);
            return trimmedWithoutStart;
        }
        return trimmed;
    }

    /**
     * Convert an XML document to a string
     */
    public static String documentToString(Document document) {
        String xmlString = null;
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            Transformer transformer = transformerFactory.newTransformer();
            StringWriter sw = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(sw));
            xmlString = sw.getBuffer().toString();
        } catch (TransformerException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return xmlString;
    }

    /**
     * Parse a string into an XML document
     */
    public static Document parseXmlString(String xmlString) {
        DocumentBuilderFactoryImpl dbFactory = new DocumentBuilderFactoryImpl();
        try {
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            return dBuilder.parse(new InputSource(new StringReader(xmlString)));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Create the root element of an RM command with common attributes
     */
    public static Element createCommandElement(Document doc) {
        Element root = doc.createElement("rm:command");
        root.setAttribute("epcglobal:creationDate", "2001-12-17T09:30:47.0Z");
        root.setAttribute("epcglobal:schemaVersion", "0.0");
        root.setAttribute("xsi:schemaLocation", "urn:epcglobal:rm:xsd:1 ../../../schemas/RmCommand.xsd");
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:rm", "urn:epcglobal:rm:xsd:1");
        root.setAttribute("xmlns:epcglobal", "urn:epcglobal:xsd:1");
        root.setAttribute("xmlns:motorm", "urn:motorfid:rm:xsd:1");
        return root;
    }

    /**
     * Create an XML element of the form <tagName>text</tagName>;
     * profile data is wrapped in a CDATA section
     */
    public static Element createTextElement(Document doc, String tagName, String text) {
        Element elem = doc.createElement(tagName);
        if (tagName == "motorm:ProfileData") elem.appendChild(doc.createCDATASection(text));
        else elem.appendChild(doc.createTextNode(text));
        return elem;
    }

    /**
     * Get the string value of an XML element
     */
    public static String getElementText(Element elem) {
        Node child = elem.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getTextContent();
        }
        return "";
    }

    @Override
    public void onMessage(String jsonrpc, String messageid) {

    }

    /**
     * Reads the file on the given URI and returns it as a string
     */
    private String readUriText(Uri uri, Context context) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(inputStream)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the given text to Download directory
     */
    private void saveToDownloads(Context context, String filename, String xmlText) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/xml");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/");

            Uri uri;
            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                outputStream.write(xmlText.getBytes());
            }
        } catch (IOException e) {
            // IGNORE
        }
    }

    /**
     * Copies the file behind the given path into the cache dir and returns the copy's path
     */
    private String copyUriToCache(String path, Context context) {

        File cacheDir = context.getCacheDir();
        String cachePath = cacheDir.getAbsolutePath() + File.separator;
        String outputPath;

        Uri uri = resolveUri(path, context);

        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, defaultAccessMode);

            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            outputPath = cachePath + getFileName(uri, context);
            FileInputStream inputStream = new FileInputStream(fileDescriptor);
            FileOutputStream out = new FileOutputStream(outputPath);

            FileChannel src = inputStream.getChannel();
            FileChannel dst = out.getChannel();
            src.transferTo(0L, src.size(), dst);

            inputStream.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputPath;
    }

    /**
     * Handles different kinds of path given to find out files
     * from files dir
     */
    private Uri resolveUri(String path, Context context) {
        Uri uri;

        if (path.contains(contentDirName)) uri = Uri.parse(path);
        else if (path.contains(filesDirMarker)) {
            String s = path.split(filesDirMarker)[1];
            uri = Uri.fromFile(new File(context.getFilesDir() + filesDirMarker, s));
        } else uri = Uri.fromFile(new File(path));

        return uri;
    }

    @Override
    protected int waitForEventNotification() throws InterruptedException {
        logger.log(Level.INFO, "WaitForEventNotification");
        logger.log(Level.INFO, "WaitForEventNotification-response " + eventQueue.peek());
        RFID_EVENT_TYPE eventType;
        try {
            eventType = (RFID_EVENT_TYPE) eventQueue.take();
            logger.log(Level.INFO, "eventType value : " + eventType.toString());
            synchronized (lock) {
                if (eventType == RFID_EVENT_TYPE.ANTENNA_EVENT) {
                    logger.log(Level.INFO, "AntennaEvent");
                    antennaEvent = (AntennaEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.ANTENNA_EVENT);
                    antennaEventType = antennaEvent.getEventType();
                    antennaPort = antennaEvent.getAntennaID();
                    int antennaEventType_num = antennaEventType.toInteger().intValue();
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.GPI_EVENT) {
                    logger.log(Level.INFO, "GPIEvent");
                    gpiEvent = (GPIEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.GPI_EVENT);
                    flag = gpiEvent.getGPIEvent();
                    antennaId = gpiEvent.getGPIPortNumber();
                    logger.log(Level.INFO, "GPI Port: ", antennaId.toString());
                    Events event = new Events();
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT) {
                    ReportBufferLevelWarningEvent eventMap = (ReportBufferLevelWarningEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
                    ReportBufferLevelWarningEvent buffevent = (ReportBufferLevelWarningEvent) eventMap;
                    buffevent.getReportBufferPercentageFull();
                    logger.log(Level.INFO, "ReportBufferLevelWarningEvent: ", String.valueOf(buffevent));
                    if (buffevent.getReportBufferPercentageFull().intValue() >= 75) {
                        GET_REPORT get_report = new GET_REPORT();
                        connector.send(get_report);
                    }
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.BUFFER_FULL_EVENT) {
                    logger.log(Level.INFO, "ReportBufferOverflowErrorEvent");
                    ReportBufferOverflowErrorEvent eventMap = (ReportBufferOverflowErrorEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.BUFFER_FULL_EVENT);
                    GET_REPORT get_report = new GET_REPORT();
                    connector.send(get_report);
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.TAG_REPORT_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {

                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.TAG_READ_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) {
                    // Stop the inventory when its configured triggers have ended the operation
                    if (configHolder.startTrigger.triggerType == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE && configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION ||
                            configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT)
                        stopInventory(antennaPortCount);
                    else if (configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT && !isRunning)
                        stopInventory(antennaPortCount);
                    return eventType.getValue();
                } else {
                    return RFID_EVENT_TYPE.UNHANDLED_EVENT.getValue();
                }
            }

        } catch (InterruptedException e) {
            logger.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            throw e;
        }
    } //waitForEventNotification ends here.

    private BlockingQueue<Object> eventQueue = new LinkedBlockingQueue<>();
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<>(120000);
    private Object lock = new Object();


    private AntennaEvent antennaEvent = new AntennaEvent();
    private GPIEvent gpiEvent;
    private UnsignedShort antennaId;
    private Bit flag;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;

}
