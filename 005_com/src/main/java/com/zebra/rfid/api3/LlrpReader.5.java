package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.net.LLRPConnector;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reader connection that also builds the XML management requests. Every builder below is static
 * and reads the one static sessionId, so all instances send whatever session value was stored
 * last. Each builder only produces request text; nothing shown here sends it. Any exception while
 * building, including a null argument dereferenced inside, is logged and turns into a null return,
 * so callers must check for null before sending.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    private static String sessionId;
    private AntennaSettingsHelper handler;
    public LLRPConnector connector;
    /**
     * Iteration follows insertion order, not key order. The large initial capacity sizes the table
     * up front at construction.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    private EventNotificationState eventNotificationState;
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private int antennaCount;
    private ReaderCapabilities readerCapabilities;
    /**
     * Kept in ascending key order by the TreeMap, so iteration walks groups from the lowest key
     * upward.
     */
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups = new TreeMap<>();
    /**
     * Fixed at eight slots. An index outside 0 to 7 throws.
     */
    FILTER_ACTION[] filterActions = new FILTER_ACTION[8];
    TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<>();
    /**
     * Both flags start false and only change outside these builders.
     */
    boolean isRunning = false;
    boolean inventoryActive = false;
    boolean autoReconnect;
    ConnectionState readerMode = ConnectionState.DEFAULT;

    /**
     * Builds the active region request. It takes no arguments and returns null on any build
     * failure.
     */
    public static String getActiveRegion() {
        try {
            // The same factory setup is repeated in every builder. Turning off external DTD
            // loading keeps the builder from fetching any outside DTD. The document itself is
            // built in memory from scratch.
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The rm:id value is fixed per request kind and differs between builders. Copy it from
            // the matching builder rather than reusing this one.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            // The session element is appended before the operation element, and serialization
            // keeps that order.
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getActiveRegion", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            // The same message is logged at two levels. A null message from the exception is
            // logged as given.
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the profile list request. It takes no arguments and returns null on any build
     * failure.
     */
    public static String getReaderProfileList() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getReaderProfileList", ""));
            command.appendChild(readerDevice);
            // The profile list request carries no arguments beyond the session.
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A null or empty regionName is not checked and is placed in the request as given.
     */
    public static String getRegionStandardList(String regionName) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node getRegionStandardList = doc.createElement("motorm:getRegionStandardList");
            getRegionStandardList.appendChild(createTextElement(doc, "motorm:regionName", regionName));
            // The channel list is always requested, so callers get channels for every standard of
            // the region.
            getRegionStandardList.appendChild(createTextElement(doc, "motorm:requestChannelList", "true"));
            readerDevice.appendChild(getRegionStandardList);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the request for the supported region list. It takes no arguments and returns null on
     * any build failure.
     */
    public static String getSupportedRegionList() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            // The region list request uses the same rm:id as the other region and profile
            // requests.
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getSupportedRegionList", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the set-active-region request. If comm is null, the first field read throws and the
     * method returns null. Children are written in append order: regionName, standardName, list,
     * doLBT, doHopping.
     */
    public static String setActiveRegion(String region, String profile, CommunicationStandardInfo comm) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setActiveRegion = doc.createElement("motorm:setActiveRegion");
            setActiveRegion.appendChild(createTextElement(doc, "motorm:regionName", region));
            setActiveRegion.appendChild(createTextElement(doc, "motorm:standardName", comm.m_sStandardName));
            int i;
            // The list element is always written, so its position stays fixed. With hopping it
            // holds one channelUsed per index, for example indices {2, 5} give two entries "2" and
            // "5". Without hopping it carries an empty text value. A configurable standard with a
            // zero-length index array gives a list element with no children.
            if (comm.m_bIsHoppingConfigurable) {
                Node list = doc.createElement("motorm:list");

                // The channel indices are written in array order, with no sorting and no removal
                // of duplicates.
                for (i = 0; i < comm.m_ChanneIndexList.length; ++i) {
                    list.appendChild(createTextElement(doc, "motorm:channelUsed", comm.m_ChanneIndexList[i] + ""));
                }

                setActiveRegion.appendChild(list);
            } else {
                setActiveRegion.appendChild(createTextElement(doc, "motorm:list", ""));
            }

            // doLBT is always sent as "false". doHopping mirrors the same flag that chose the list
            // form above, so the two can never disagree.
            setActiveRegion.appendChild(createTextElement(doc, "motorm:doLBT", "false"));
            setActiveRegion.appendChild(createTextElement(doc, "motorm:doHopping", comm.m_bIsHoppingConfigurable + ""));
            readerDevice.appendChild(setActiveRegion);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the request that reads the debounce time. It returns null on any build failure.
     */
    public static String getDebounceTime() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The get and set debounce requests use different rm:id values.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getDebounceTime", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A negative or zero time is not checked and is sent as written, for example -5 becomes "-5".
     */
    public static String setDebounceTime(int dbTime) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setDebounceTime = doc.createElement("motorm:setDebounceTime");
            // The time is appended as decimal text inside its own setDebounceTime wrapper element.
            setDebounceTime.appendChild(createTextElement(doc, "motorm:dbtime", dbTime + ""));
            readerDevice.appendChild(setDebounceTime);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Duration and blink are written as decimal text and "true"/"false". The color string goes out
     * unchanged.
     */
    public static String setUserLED(String color, int time, boolean blink) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setUserLED = doc.createElement("motorm:setUserLED");
            setUserLED.appendChild(createTextElement(doc, "motorm:ledColor", color));
            setUserLED.appendChild(createTextElement(doc, "motorm:duration", time + ""));
            setUserLED.appendChild(createTextElement(doc, "motorm:blink", blink + ""));
            readerDevice.appendChild(setUserLED);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Targets one read point by name, as in the setter below. It uses a different rm:id from the
     * setter, so the two id constants must not be swapped.
     */
    public static String getCableLossCompensation(int id) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            // For id 0 the target name is "Read Point 0". No range check is made on the id.
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("motorm:antennaReadPoint");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getCableLossCompensation", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The floats are written with Java's default float formatting, so 1.5f becomes "1.5" and 10f
     * becomes "10.0". The read point is addressed only through targetName; id 3 gives "Read Point
     * 3".
     */
    public static String setCableLossCompensation(int id, float cableLoss, float cableLength) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("motorm:antennaReadPoint");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setCableLoss = doc.createElement("motorm:setCableLossCompensation");
            // The loss value is taken as per hundred feet and is sent unscaled next to the length.
            // No conversion happens on this side.
            setCableLoss.appendChild(createTextElement(doc, "motorm:cableLossPerHundredFt", cableLoss + ""));
            setCableLoss.appendChild(createTextElement(doc, "motorm:cableLength", cableLength + ""));
            readerDevice.appendChild(setCableLoss);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the shutdown request, which always asks for a restart.
     */
    public static String shutDown() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node shutdown = doc.createElement("motorm:shutDown");
            // restartNeeded is always "true", so this request never asks for a shutdown without a
            // restart.
            shutdown.appendChild(createTextElement(doc, "motorm:restartNeeded", "true"));
            readerDevice.appendChild(shutdown);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * This request uses the rm:readerDevice element and carries no sessionID, so it does not
     * depend on the stored session value.
     */
    public static String getOperStatus() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("rm:readerDevice");
            readerDevice.appendChild(doc.createElement("rm:getOperStatus"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the RAM usage request. It shares its rm:id with the flash, version, time-tick and
     * LLRP-config getters.
     */
    public static String getRAMUsage() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            // This and the other usage and info getters add an empty operation element made
            // directly with createElement. They add no text child.
            readerDevice.appendChild(doc.createElement("motorm:getRAMUsage"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the flash memory usage request in the same shape as the RAM request.
     */
    public static String getFlashMemoryUsage() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getFlashMemoryUsage"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the version info request in the same shape as the RAM request.
     */
    public static String getReaderVersionInfo() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getReaderVersionInfo"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the time-tick request in the same shape as the RAM request.
     */
    public static String getTimeTicks() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getTimeTicks"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the LLRP config read request in the same shape as the RAM request.
     */
    public static String getLLRPConfig() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The getter and setter for LLRP config use different rm:id values.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getLLRPConfig"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the LLRP configuration request. ShouldReconnect is always sent as "false", whatever
     * the config holds. If config or its SecureModeConfig is null, the call throws and the method
     * returns null.
     */
    public static String setLLRPConfig(LLRPConnectionConfig config) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setLLRPConfig = doc.createElement("motorm:setLLRPConfig");
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:portNum", config.getPort() + ""));
            // Both secure-mode flags come from the same SecureModeConfig object and are written as
            // "true" or "false".
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:IsSecure", config.SecureModeConfig.isSecure() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:ValidatePeerInSecureMode", config.SecureModeConfig.isValidatePeerInSecureMode() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:IsClient", config.isClient() + ""));
            // String concatenation turns a null server IP into the four-letter text "null", so a
            // missing IP is still sent as a value rather than causing a null return.
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:serverIP", config.getHostServerIP() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:ShouldReconnect", "false"));
            readerDevice.appendChild(setLLRPConfig);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The caller's value becomes the element name, not its text, so it must be a legal XML element
     * name including any prefix. If createElement rejects it, the resulting exception makes the
     * method return null. Unlike the motorm builders, this request carries no sessionID.
     */
    public static String getReadPointProperty(int id, String value) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(102)));
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("rm:antennaReadPoint");
            // The property element carries an empty text value. The property is selected by its
            // name alone.
            readerDevice.appendChild(createTextElement(doc, value, ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }
}
