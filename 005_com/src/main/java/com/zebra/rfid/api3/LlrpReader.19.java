package com.zebra.rfid.api3;
import android.util.Log;
import com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE;
import com.zebra.ASCII_SDK.ENUM_WIFI_COMMAND_TYPE;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.parameters.MotoPersistenceSaveParams;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * LLRP reader backend. GPIO and configuration requests go through connector, and region data is
 * fetched over HTTP. Many ReaderBase operations are reported as unsupported.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;

    /**
     * Keys are enum constants, so the map never holds more entries than RFID_EVENT_TYPE has
     * constants. Insertion order is kept.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);

    // reader capabilities
    private ReaderCapabilities readerCapabilities;

    // tag reports
    protected static BlockingQueue<TagReportData> tagReportQueue;

    HttpURLConnection connection;

    URL endpoint;

    NodeList nodeList;

    /**
     * Static, so it is shared across instances. incrementOpCount is the only shown writer.
     */
    private static int connectionRetryCount;


    private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<>();

    public LLRPConnector connector;

    private Object lock = new Object();

    private AntennaSettingsHelper handler;

    /**
     * A TreeMap keeps the access operations ordered by their Integer key.
     */
    TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<>();

    /**
     * Records the latest error for getLastError. Each call builds a new AntennaSettingsHelper, so
     * only the most recent error is kept.
     */
    public void logError(RFIDResults result, String message) {
        logger.log(Level.INFO, "logError " + result + " " + message);
        handler = new AntennaSettingsHelper();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        handler.timestamp = new SYSTEMTIME((short) 1, (short) 2, (short) 5, (short) 7,
                (short) 10, (short) 12, (short) 13, (short) 14);
        handler.code = result.getValue();
        handler.result = result;
        handler.resultText = result.toString();
        handler.message = message;
    }

    @Override
    public RFIDResults getGPIState(int readOption, int port, boolean[] pGPIEnable, GPI_PORT_STATE[] state) {
        logger.log(Level.INFO, "GetGPIState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        if (pGPIEnable == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pGPIEnable is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "pGPIEnable is NULL");
        } else if (state == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "state for GPI_PORT_STATE is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "state for GPI_PORT_STATE is NULL");
        }
        // The null checks run before the range check, so only the first failing check is passed to
        // logError.
        if (result == RFIDResults.RFID_API_SUCCESS) {
            int numGPIPins = readerCapabilities.numGPIPorts;
            if (port <= 0 || port > numGPIPins) {
                result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                logger.log(Level.WARNING, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
                logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
            }
            if (result == RFIDResults.RFID_API_SUCCESS) {
                GET_READER_CONFIG msg = new GET_READER_CONFIG();
                // Each request takes a fresh message ID from nextMessageId().
                msg.setMessageID(new UnsignedInteger(nextMessageId()));
                msg.setAntennaID(new UnsignedShort(0));
                // The GPO port is fixed at 1; only the GPI port number selects the entry that is
                // read.
                msg.setGPOPortNum(new UnsignedShort(1));
                msg.setGPIPortNum(new UnsignedShort(port));
                msg.setRequestedData(new GetReaderConfigRequestedData(9));
                try {
                    LLRPMessage resp = connector.transact(msg);
                    if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                        // Only the first GPI entry of the reply is read. Its port number is
                        // checked against the request, so a reply for another port gives
                        // RFID_CONFIG_GET_FAILED and leaves the arrays untouched. An empty list
                        // makes get(0) throw.
                        GPIPortCurrentState portCurrentState = ((GET_READER_CONFIG_RESPONSE) resp).getGPIPortCurrentStateList().get(0);
                        if (portCurrentState.getGPIPortNum().equals(new UnsignedShort(port))) {
                            pGPIEnable[0] = portCurrentState.getConfig().toBoolean();
                            // A state value of 0 maps to LOW and 1 maps to HIGH. Any other value
                            // maps to UNKNOWN.
                            if (0 == portCurrentState.getState().getValue(portCurrentState.getState().toString())) {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_LOW;
                            } else if ((1 == portCurrentState.getState().getValue(portCurrentState.getState().toString()))) {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_HIGH;
                            } else {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_UNKNOWN;
                            }
                            logger.log(Level.INFO, "Received GPI State: " + Arrays.toString(state) + " config: " + Arrays.toString(pGPIEnable) + " for GPI-Port: " + port);
                        } else {
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Received GPI State for GPI-Port- " + portCurrentState.getGPIPortNum() + " Requested: " + port);
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Received GPI State for GPI-Port- " + portCurrentState.getGPIPortNum() + " Requested: " + port);
                        }
                    }
                } catch (TimeoutException e) {
                    logger.log(Level.INFO, e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public RFIDResults enableGPIPort(int readOption, int port, boolean configState) {
        logger.log(Level.INFO, "EnableGPIPort");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        int numGPIPins = readerCapabilities.numGPIPorts;
        if (port <= 0 || port > numGPIPins) {
            result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.WARNING, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            SET_READER_CONFIG msg = new SET_READER_CONFIG();
            GPIPortCurrentState gpi = new GPIPortCurrentState();
            gpi.setGPIPortNum(new UnsignedShort(port));
            gpi.setConfig(new Bit(configState));
            if (configState) {
                gpi.setState(new GPIPortState(1));
            } else if (!configState) {
                gpi.setState(new GPIPortState(0));
            } else {
                gpi.setState(new GPIPortState(2));
            }
            msg.setMessageID(new UnsignedInteger(nextMessageId()));
            msg.addToGPIPortCurrentStateList(gpi);
            // Factory reset stays off, so this message changes only the listed port entry.
            msg.setResetToFactoryDefault(new Bit(0));
            try {
                LLRPMessage resp = connector.transact(msg);
                if (resp instanceof SET_READER_CONFIG_RESPONSE) {
                    String alarm = ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().toString();
                    // Status code 0 counts as success, and only then is the shared counter
                    // increased.
                    if (0 == ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().getValue(alarm)) {
                        incrementOpCount();
                        logger.log(Level.INFO, "Set GPI State: " + gpi.getConfig().toBoolean() + " state " + gpi.getState() + " for GPI-Port " + port);
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            }
        }
        return result;
    }

    @Override
    public RFIDResults getGPOState(int readOption, int port, boolean[] pGPOState) {
        logger.log(Level.INFO, "GetGPOState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (pGPOState == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pGPOState is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "pGPOState is NULL");
        } else {
            int numGPOPins = readerCapabilities.numGPOPorts;
            if (port <= 0 || port > numGPOPins) {
                result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                logger.log(Level.WARNING, "port: " + port + " is out of range.numGPOPins =  " + numGPOPins);
                logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPOPins =  " + numGPOPins);

            }
            if (result == RFIDResults.RFID_API_SUCCESS) {
                GET_READER_CONFIG msg = new GET_READER_CONFIG();
                msg.setMessageID(new UnsignedInteger(nextMessageId()));
                msg.setAntennaID(new UnsignedShort(0));
                // The GPI port is fixed at 1 here; only the GPO port number selects the entry that
                // is read.
                msg.setGPIPortNum(new UnsignedShort(1));
                msg.setGPOPortNum(new UnsignedShort(port));
                msg.setRequestedData(new GetReaderConfigRequestedData(10));
                try {
                    LLRPMessage resp = connector.transact(msg);
                    if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                        // Only the first GPO entry of the reply is used. The port check means a
                        // reply for another port gives RFID_CONFIG_GET_FAILED rather than the
                        // wrong port's data.
                        GPOWriteData gpioList = ((GET_READER_CONFIG_RESPONSE) resp).getGPOWriteDataList().get(0);
                        if (gpioList.getGPOPortNumber().equals(new UnsignedShort(port))) {
                            pGPOState[0] = gpioList.getGPOData().toBoolean();
                            logger.log(Level.INFO, "Received GPO State: " + Arrays.toString(pGPOState) + " for GPO-Port " + port);
                        } else {
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Received GPO State for GPO-Port " + gpioList.getGPOPortNumber() + " Requested: " + port);
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Received GPO State for GPO-Port " + gpioList.getGPOPortNumber() + " Requested: " + port);
                        }
                    }
                } catch (TimeoutException e) {
                    logger.log(Level.INFO, e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public RFIDResults setGPOState(int readOption, int port, boolean configState) {
        logger.log(Level.INFO, "SetGPOState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        int numGPOPins = readerCapabilities.numGPOPorts;
        if (port <= 0 || port > numGPOPins) {
            result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.WARNING, "port: " + port + " is out of range.numGPOPins = " + numGPOPins);
            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "port: " + port + " is out of range.numGPOPins = " + numGPOPins);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            SET_READER_CONFIG msg = new SET_READER_CONFIG();
            GPOWriteData gpo = new GPOWriteData();
            gpo.setGPOPortNumber(new UnsignedShort(port));
            gpo.setGPOData(new Bit(configState));
            msg.setMessageID(new UnsignedInteger(nextMessageId()));
            msg.addToGPOWriteDataList(gpo);
            // Factory reset stays off, so only the listed GPO entry is changed.
            msg.setResetToFactoryDefault(new Bit(0));
            try {
                LLRPMessage resp = connector.transact(msg);
                if (resp instanceof SET_READER_CONFIG_RESPONSE) {
                    String alarm = ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().toString();
                    if (0 == ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().getValue(alarm)) {
                        incrementOpCount();
                        logger.log(Level.INFO, "Set GPO State: " + configState + " for GPO-Port " + port);
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Increases the static connectionRetryCount, which is shared by every instance. Both
     * SET_READER_CONFIG paths call it after a reply with status 0.
     */
    public void incrementOpCount() {
        LlrpReader.connectionRetryCount++;
    }

    @Override
    public RFIDResults getLastError(int readOption, AntennaSettingsHelper info) {
        if (handler != null) {
            info.message = handler.message;
            info.resultText = handler.resultText;
            info.result = handler.result;
            info.code = handler.code;
            info.timestamp.Year = handler.timestamp.Year;
            info.timestamp.Month = handler.timestamp.Month;
            info.timestamp.Day = handler.timestamp.Day;
            info.timestamp.DayOfWeek = handler.timestamp.DayOfWeek;
            info.timestamp.Hour = handler.timestamp.Hour;
            info.timestamp.Minute = handler.timestamp.Minute;
            info.timestamp.Second = handler.timestamp.Second;
            info.timestamp.Milliseconds = handler.timestamp.Milliseconds;
            return RFIDResults.RFID_API_SUCCESS;
        }
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public String describeResult(RFIDResults rfidResults) {
        // Always returns the text of RFID_READER_FUNCTION_UNSUPPORTED, whatever result is passed
        // in.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
    }

    @Override
    public RFIDResults purgeTags(int option) {
        logger.log(Level.INFO, "PurgeTags");
        tagReportQueue.clear();
        return RFIDResults.RFID_API_SUCCESS;
    }


    /**
     * This and the other overrides that only return RFID_READER_FUNCTION_UNSUPPORTED ignore their
     * arguments and send nothing to the reader.
     */
    @Override
    public RFIDResults setOption(int readOption, boolean option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setUniqueTagReportSettings(int readOption, UNIQUE_TAG_REPORT_SETTING[] uniqueSetting) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setTriggerMode(int readOption, ENUM_TRIGGER_MODE triggerMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getStatusFlags(int readOption) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    @Override
    public RFIDResults setCustomParams(int option, HashMap<String, String> value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults saveLlrpConfigStatus(boolean pSaveStatus) {
        logger.log(Level.INFO, "SaveLlrpConfigStatus");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        GET_READER_CONFIG msg = new GET_READER_CONFIG();
        msg.setMessageID(new UnsignedInteger(nextMessageId()));
        msg.setAntennaID(new UnsignedShort(0));
        msg.setGPIPortNum(new UnsignedShort(1));
        msg.setGPOPortNum(new UnsignedShort(1));
        msg.setRequestedData(new GetReaderConfigRequestedData(0)); // 0 - all
        try {
            LLRPMessage resp = connector.transact(msg);
            if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                // The save setting is read only from the custom parameter at index 2, and only
                // when its subtype is 350. Any other subtype gives RFID_CONFIG_GET_FAILED, and
                // fewer than three custom parameters make get(2) throw.
                if ((350 == ((GET_READER_CONFIG_RESPONSE) resp).getCustomList().get(2).getParameterSubtype().intValue())) {
                    MotoPersistenceSaveParams motoPersistenceSaveParams = new MotoPersistenceSaveParams(((GET_READER_CONFIG_RESPONSE) resp).getCustomList().get(2));
                    pSaveStatus = motoPersistenceSaveParams.getSaveConfiguration().toBoolean();
                    logger.log(Level.INFO, "saveLlrpConfigStatus: pSaveStatus " + pSaveStatus);
                } else {
                    result = RFIDResults.RFID_CONFIG_GET_FAILED;
                    logger.log(Level.WARNING, "getSaveConfiguration Failed");
                    logError(RFIDResults.RFID_CONFIG_GET_FAILED, "getSaveConfiguration Failed");
                }
            }
        } catch (TimeoutException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return result;
    }

    @Override
    public RFIDResults setOperationSpec(OperationSpec operationSpec) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegulatoryStatus(int option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegionInfo(int option, RegionInfo regionInfo) {
        String str = getActiveRegion();
        try {
            byte[] postData = str.toString().getBytes("UTF-8");
            // The new connection replaces the one held in the field.
            connection = openRequestConnection(endpoint, postData);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element elem = (Element) doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = elem.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    regionInfo.regionName = elem.getElementsByTagName("g3:regionName").item(0).getTextContent();
                    regionInfo.standardName = elem.getElementsByTagName("g3:standardName").item(0).getTextContent();
                    regionInfo.hoppingOn = Boolean.parseBoolean(elem.getElementsByTagName("g3:isHoppingOn").item(0).getTextContent());
                    Element list = (Element) elem.getElementsByTagName("g3:list").item(0);
                    // This local hides the nodeList field, so the field is not changed by this
                    // method.
                    NodeList nodeList = list.getElementsByTagName("g3:channelUsed");
                    // The array is sized to the number of g3:channelUsed entries. No entries gives
                    // an empty array, not null.
                    regionInfo.channels = new String[nodeList.getLength()];
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        regionInfo.channels[i] = nodeList.item(i).getTextContent();
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    // A non-zero result code is only logged with its description. regionInfo is
                    // left unchanged.
                    String error = elem.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetRegionInfo", error);
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getGpiCount(int option, int gpiCount) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setLogLevel(int option, Level level) {
        // logger is static, so the new level applies to every reader instance.
        logger.setLevel(level);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setNamedFlag(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setNamedFlagOn(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setBluetoothMode(ENUM_BLUETOOTH_MODE enumBluetoothMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setFlag(boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiProfile(ENUM_WIFI_COMMAND_TYPE type, WifiProfile wifiProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiProfiles(ENUM_WIFI_COMMAND_TYPE type, ArrayList<WifiProfile> list) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiConfig(ENUM_WIFI_COMMAND_TYPE type, RFIDWifi wificonfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiScanData(int option, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults resetState() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setNetworkIpConfig(Network_IPConfig network_ipConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getNetworkIpConfig(Network_IPConfig value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


}
