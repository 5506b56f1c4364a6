package com.zebra.rfid.api3;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaPhysicalPortConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaStopCondition;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Reader backend that talks LLRP through connector. Access-sequence and trigger state is kept
 * locally, while antenna data is fetched from the reader with GET_READER_CONFIG.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    public LLRPConnector connector;

    private AntennaSettingsHelper handler;
    private UnsignedShort antennaId;
    private Bit flag;
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private ReaderCapabilities readerCapabilities;
    private int antennaCount;

    int filterCount;
    /**
     * Access operations keyed by index. TreeMap keeps iteration in ascending index order.
     */
    TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<>();
    boolean autoReconnect;
    AccessPhase connectionInfo = null;
    boolean accessSequenceInitialized;
    SpecBuilder configHolder = new SpecBuilder();
    boolean triggerSettingsChanged = false;
    TriggerInfo triggerInfo = new TriggerInfo();

    @Override
    protected RFIDResults deleteAccessOperation(int antennaID, int id) {
        logger.log(Level.INFO, "DeleteOperationFromAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        AccessOperation operation;
        ACCESS_OPERATION_CODE accessOperationCode;
        // Without an initialised sequence nothing is touched, and the caller gets NOT_INITIALIZED.
        if (accessSequenceInitialized) {
            logger.log(Level.INFO, "DeleteOperationFromAccessSequence -if");
            // An id of -1 clears the whole sequence. Any other id removes just that key, and
            // removing a key that is absent leaves the map unchanged.
            if (id != -1) {
                operation = new AccessOperation();

                for (Map.Entry<Integer, AccessOperation> e : this.accessOperationParams.entrySet()) {
                    if (e.getKey() == id) {
                        operation = e.getValue();
                        break;
                    }

                    logger.log(Level.WARNING, "Invalid Index: " + id);
                    logError(RFIDResults.RFID_API_PARAM_ERROR, "Invalid Index: " + id);
                }

                // Write and block-write share writeParams, while block-permalock keeps its own
                // parameters. Other operation codes hold nothing extra, so only these references
                // are dropped before the entry leaves the map.
                if (operation != null) {
                    accessOperationCode = operation.operationCode;
                    if (accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE && accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                        if (accessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                            operation.blockPermalockParams = null;
                        }
                    } else {
                        operation.writeParams = null;
                    }
                }

                this.accessOperationParams.remove(id);
            } else {
                new AccessOperation();

                for (Map.Entry<Integer, AccessOperation> e : this.accessOperationParams.entrySet()) {
                    operation = e.getValue();
                    logger.log(Level.INFO, "DeleteOperation " + e.getKey());
                    if (operation != null) {
                        accessOperationCode = operation.operationCode;
                        if (accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE && accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                            if (accessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                                operation.blockPermalockParams = null;
                            }
                        } else {
                            operation.writeParams = null;
                        }
                    }
                }

                this.accessOperationParams.clear();
            }
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
        }

        return result;
    }

    @Override
    protected RFIDResults initializeAccessSequence(int antennaID) {
        logger.log(Level.INFO, "InitializeAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (!this.accessSequenceInitialized) {
            this.accessSequenceInitialized = true;
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_IN_USE;
            logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_IN_USE");
            logError(RFIDResults.RFID_ACCESS_SEQUENCE_IN_USE, "RFID_ACCESS_SEQUENCE_IN_USE");
        }

        return result;
    }

    @Override
    protected RFIDResults deinitializeAccessSequence(int antennaID) {
        logger.log(Level.INFO, "DeinitializeAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (this.accessSequenceInitialized) {
            // Passing 0 removes only the operation stored under key 0; -1 is the value that clears
            // every operation.
            result = this.deleteAccessOperation(antennaID, 0);
            this.accessSequenceInitialized = false;
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
            logger.log(Level.WARNING, String.valueOf(result));
            logError(RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED, "ACCESS_SEQUENCE_NOT_INITIALIZED");
        }

        return result;
    }

    @Override
    protected RFIDResults stopAccessSequence(int antennaID) {
        logger.log(Level.INFO, "StopAccessSequence");
        AccessSequenceType requestedRequestedAccessPhase = AccessSequenceType.ACCESS;
        RFIDResults rfidResult = RFIDResults.RFID_API_SUCCESS;
        // connectionInfo starts as null and is dereferenced here, so it must be set before a stop
        // is requested.
        if (requestedRequestedAccessPhase.value() == this.connectionInfo.value() && this.autoReconnect && requestedRequestedAccessPhase == AccessSequenceType.INVENTORY && this.connectionInfo == AccessPhase.STOPPING) {
            logger.log(Level.INFO, "StopAccessSequence - if", rfidResult.toString());
            // Phase values 1 to 4 map to the matching "nothing in progress" result. 5 and 6 map to
            // an unknown error, and any other value leaves the result as success.
            switch (requestedRequestedAccessPhase.value()) {
                case 1:
                    rfidResult = RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS;
                    break;
                case 2:
                    rfidResult = RFIDResults.RFID_NO_ACCESS_IN_PROGRESS;
                    break;
                case 3:
                    rfidResult = RFIDResults.RFID_NO_TAG_LOCATING_IN_PROGRESS;
                    break;
                case 4:
                    rfidResult = RFIDResults.RFID_NO_NXP_EAS_SCAN_IN_PROGRESS;
                    break;
                case 5:
                case 6:
                    rfidResult = RFIDResults.RFID_API_UNKNOWN_ERROR;
                    break;
                default:
                    break;
            }
        }

        // Only a success result stops inventory and returns the phase to IDLE. Any other result
        // leaves both autoReconnect and the phase as they were.
        if (rfidResult == RFIDResults.RFID_API_SUCCESS) {
            this.autoReconnect = false;
            this.stopInventory(antennaID);
            this.connectionInfo = AccessPhase.IDLE;
        }

        return rfidResult;
    }

    @Override
    public RFIDResults getStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        logger.log(Level.INFO, "GetStartTriggerSettings");
        // The caller's StartTrigger is the output of this method. It is filled in place through
        // the local triggerInfo, which points at it.
        new ROSpec();
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.StartTrigger = startTrigger;
        triggerInfo.setTagReportTrigger(this.configHolder.tagReportTrigger);
        triggerInfo.StartTrigger.setTriggerType(this.configHolder.startTriggerConfig.triggerType);
        if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI) {
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
            triggerInfo.StartTrigger.GPI.setGPIEvent(this.configHolder.startTriggerConfig.params.gpi.gpiEvent);
            triggerInfo.StartTrigger.GPI.setPortNumber(this.configHolder.startTriggerConfig.params.gpi.portNumber);
            triggerInfo.StartTrigger.GPI.setTimeout(this.configHolder.startTriggerConfig.params.gpi.timeout);
        } else if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC) {
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
            triggerInfo.StartTrigger.Periodic.setPeriod(this.configHolder.startTriggerConfig.params.periodic.period);
            SYSTEMTIME startTime = this.configHolder.startTriggerConfig.params.periodic.startTime;
            // A null start time is passed through as null, so callers must handle a periodic
            // trigger that has no fixed start time.
            if (startTime != null) {
                triggerInfo.StartTrigger.Periodic.StartTime = startTime;
            } else {
                triggerInfo.StartTrigger.Periodic.StartTime = null;
            }
        } else {
            // Any configured type other than GPI or periodic is reported as immediate.
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
        }

        // The tag event report is optional in configHolder and is skipped when absent.
        if (this.configHolder.tagEventReport != null) {
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEvent);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.invisibleTagEvent);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.visibleTagEvent);
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagTimeout);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.invisibleTagTimeout);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.visibleTagTimeout);
        }

        // reportTriggers has no null guard here, so configHolder must always hold one.
        triggerInfo.ReportTriggers.setPeriodicReportTrigger(this.configHolder.reportTriggers.periodicReportTrigger);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        logger.log(Level.INFO, "SetStartTriggerSettings");
        // The flag is raised before the conversion, so a change is recorded even if the conversion
        // fails partway.
        this.triggerSettingsChanged = true;
        ROSpec receiveOnlyRoSpec = new ROSpec();
        AISpec aiSpec = new AISpec();
        // The shared triggerInfo keeps the stop trigger set earlier. Each setter replaces only its
        // own half, and then the whole trigger state is converted into configHolder again.
        this.triggerInfo.StartTrigger = startTrigger;
        this.convertTriggerInfo(this.triggerInfo, this.configHolder, receiveOnlyRoSpec, aiSpec);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setKeyLayoutType(int antennaID, ENUM_KEYLAYOUT_TYPE layout) {
        // This reader answers the following configuration calls with FUNCTION_UNSUPPORTED and
        // changes no state.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        logger.log(Level.INFO, "GetStopTriggerSettings");
        new ROSpec();
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.StopTrigger = stopTrigger;
        triggerInfo.setTagReportTrigger(this.configHolder.tagReportTrigger);
        triggerInfo.StopTrigger.setTriggerType(this.configHolder.stopTriggerConfig.triggerType);
        if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
            triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
            triggerInfo.StopTrigger.setDurationMilliSeconds(this.configHolder.stopTriggerConfig.params.durationMilliSeconds);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.GPI.setGPIEvent(this.configHolder.stopTriggerConfig.params.gpi.gpiEvent);
            triggerInfo.StopTrigger.GPI.setPortNumber(this.configHolder.stopTriggerConfig.params.gpi.portNumber);
            triggerInfo.StopTrigger.GPI.setTimeout(this.configHolder.stopTriggerConfig.params.gpi.timeout);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.NumAttempts.setN(this.configHolder.stopTriggerConfig.params.numAttempts.n);
            triggerInfo.StopTrigger.NumAttempts.setTimeout(this.configHolder.stopTriggerConfig.params.numAttempts.timeout);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.TagObservation.setN(this.configHolder.stopTriggerConfig.params.tagObservation.n);
            triggerInfo.StopTrigger.TagObservation.setTimeout(this.configHolder.stopTriggerConfig.params.tagObservation.timeout);
        } else {
            // Any configured type not matched above is reported as immediate.
            triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
        }

        if (this.configHolder.tagEventReport != null) {
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEvent);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.invisibleTagEvent);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.visibleTagEvent);
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagTimeout);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.invisibleTagTimeout);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.visibleTagTimeout);
        }

        triggerInfo.ReportTriggers.setPeriodicReportTrigger(this.configHolder.reportTriggers.periodicReportTrigger);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        logger.log(Level.INFO, "SetStopTriggerSettings");
        this.triggerSettingsChanged = true;
        ROSpec receiveOnlyRoSpec = new ROSpec();
        AISpec aiSpec = new AISpec();
        // Mirrors the start trigger setter: only the stop half of the shared triggerInfo is
        // replaced before it is converted again.
        this.triggerInfo.StopTrigger = stopTrigger;
        this.convertTriggerInfo(this.triggerInfo, this.configHolder, receiveOnlyRoSpec, aiSpec);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setDynamicPowerOptimization(int antennaID, DYNAMIC_POWER_OPTIMIZATION dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setDynamicPowerOptimizations(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getAttribute(int antennaID, int attributeID, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setAttribute(int antennaID, SetAttribute setAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setFunctionConfig(int antennaID, FunctionConfig functionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setRegulatoryConfig(int antennaID, RegulatoryConfig setRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegulatoryConfig(int antennaID, RegulatoryConfig getRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getPhysicalAntennaProperties(int antennaID, short antenna, boolean[] enabled, int[] gain) {
        logger.log(Level.INFO, "GetPhysicalAntennaProperties");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        GET_READER_CONFIG getCapabilities = new GET_READER_CONFIG();
        getCapabilities.setAntennaID(new UnsignedShort(antenna));
        getCapabilities.setGPIPortNum(new UnsignedShort(1));
        getCapabilities.setGPOPortNum(new UnsignedShort(1));
        // Requested data 2 is LLRP's AntennaProperties, and 3 is AntennaConfiguration.
        getCapabilities.setRequestedData(new GetReaderConfigRequestedData(2));

        try {
            LLRPMessage msg = this.connector.transact(getCapabilities);
            logger.log(Level.INFO, "AntennaProperties", msg.toXMLString());
            if (msg instanceof GET_READER_CONFIG_RESPONSE) {
                AntennaProperties antennaProperties = (AntennaProperties) ((GET_READER_CONFIG_RESPONSE) msg).getAntennaPropertiesList().get(0);
                // Antenna 0 is rejected, because a single physical antenna must be named. The
                // reply is also rejected if its first entry is for a different antenna.
                if (antenna == 0 || antennaProperties.getAntennaID().toShort() != antenna) {
                    result = RFIDResults.RFID_CONFIG_GET_FAILED;
                    logger.log(Level.WARNING, "Failed to get Properties of Antenna");
                    logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Failed to get Properties of Antenna");
                } else {
                    // The output arrays are written at index 0 only, so callers must pass arrays
                    // with at least one element.
                    enabled[0] = antennaProperties.getAntennaConnected().toBoolean();
                    gain[0] = antennaProperties.getAntennaGain().intValue();
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (TimeoutException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (InvalidLLRPMessageException e) {
            logger.log(Level.INFO, e.getMessage());
        }

        return result;
    }

    @Override
    public RFIDResults getAntennaConfig(int antennaID, short antenna, Antennas.Config config, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfMode) {
        logger.log(Level.INFO, "GetAntennaConfig");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        // The antenna id is validated first. The request object is built either way, but it is
        // only sent when validation succeeds.
        result = this.validateAntennaId(antenna);
        AntennaSettings antennaSettings = new AntennaSettings();
        GET_READER_CONFIG getCapabilities = new GET_READER_CONFIG();
        getCapabilities.setAntennaID(new UnsignedShort(antenna));
        getCapabilities.setGPIPortNum(new UnsignedShort(1));
        getCapabilities.setGPOPortNum(new UnsignedShort(1));
        getCapabilities.setRequestedData(new GetReaderConfigRequestedData(3));
        if (result == RFIDResults.RFID_API_SUCCESS) {
            try {
                LLRPMessage msg = this.connector.transact(getCapabilities);
                logger.log(Level.INFO, "AntennaConfig", msg.toXMLString());
                MotoAntennaStopCondition cond;
                if (msg instanceof GET_READER_CONFIG_RESPONSE) {
                    // Assumes the response holds at least one antenna configuration and one
                    // inventory command. An empty list throws IndexOutOfBoundsException, which the
                    // catch clauses below do not handle.
                    AntennaConfiguration antennaConfiguration = (AntennaConfiguration) ((GET_READER_CONFIG_RESPONSE) msg).getAntennaConfigurationList().get(0);
                    RFReceiver rfReceiver = antennaConfiguration.getRFReceiver();
                    RFTransmitter rfTransmitter = antennaConfiguration.getRFTransmitter();
                    UnsignedShort unsignedRecSenValue = rfReceiver.getReceiverSensitivity();
                    UnsignedShort unsignedXmitValue = rfTransmitter.getTransmitPower();
                    antennaSettings.receiveSensitivity = unsignedRecSenValue.intValue();
                    antennaSettings.transmitPower = unsignedXmitValue.intValue();
                    // With frequency hopping the reader reports a hop table ID, otherwise a fixed
                    // channel index. Either one is stored as transmitFrequency, so callers must
                    // know which mode is active to read it.
                    UnsignedShort unsignedChIndxValue = this.readerCapabilities.frequencyHopping ? rfTransmitter.getHopTableID() : rfTransmitter.getChannelIndex();
                    antennaSettings.transmitFrequency = unsignedChIndxValue.intValue();
                    C1G2InventoryCommand c1G2InventoryCommand = (C1G2InventoryCommand) antennaConfiguration.getAirProtocolInventoryCommandSettingsList().get(0);
                    C1G2RFControl c1G2RFControl = c1G2InventoryCommand.getC1G2RFControl();
                    if (c1G2RFControl != null) {
                        antennaSettings.rfModeIndex = c1G2RFControl.getModeIndex().intValue();
                        antennaSettings.tari = c1G2RFControl.getTari().intValue();
                    }

                    // Only the first custom parameter is inspected. If the vendor extension is not
                    // first in the list, the port and stop-condition values are not filled.
                    Custom customInstance = (Custom) c1G2InventoryCommand.getCustomList().get(0);
                    UnsignedInteger unsignedIntVendorId = customInstance.getParameterSubtype();
                    // Subtype 703 carries the Motorola antenna configuration extension
                    if (703 == unsignedIntVendorId.intValue()) {
                        MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig((Custom) c1G2InventoryCommand.getCustomList().get(0));
                        cond = motoAntennaConfig.getMotoAntennaStopCondition();
                        if (antennaRfConfig != null) {
                            // AntennaStopTrigger is an inner class, so it needs the caller's
                            // antennaRfConfig as its enclosing instance; this is why the block
                            // requires antennaRfConfig to be non-null.
                            Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger = antennaRfConfig.new AntennaStopTrigger();
                            // Raw stop trigger 0 means duration and 1 means N attempts. Every
                            // other value is reported as NONE, but the condition value is still
                            // copied across.
                            switch (cond.getAntennaStopTrigger().intValue()) {
                                case 0:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.DURATION);
                                    break;
                                case 1:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.N_ATTEMPTS);
                                    break;
                                default:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.NONE);
                            }

                            antennaStopTrigger.setAntennaStopConditionValue(cond.getAntennaStopConditionValue().intValue());
                            antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                        }

                        MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig = motoAntennaConfig.getMotoAntennaPhysicalPortConfig();
                        antennaSettings.transmitPort = motoAntennaPhysicalPortConfig.getPhysicalTransmitPort().intValue();
                        antennaSettings.receivePort = motoAntennaPhysicalPortConfig.getPhysicalReceivePort().intValue();
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            } catch (InvalidLLRPMessageException e) {
                logger.log(Level.INFO, e.getMessage());
            }

            int i;
            if (config != null) {
                // If no table entry equals the reported value, the index on config is left
                // unchanged rather than being reset.
                for (i = 0; i < this.transmitPowerTable.length; ++i) {
                    if (this.transmitPowerTable[i] == antennaSettings.transmitPower) {
                        config.setTransmitPowerIndex((short) this.transmitPowerTable[i]);
                        break;
                    }
                }

                for (i = 0; i < this.antennaIds.length; ++i) {
                    if (this.antennaIds[i] == antennaSettings.receiveSensitivity) {
                        config.setReceiveSensitivityIndex((short) this.antennaIds[i]);
                        break;
                    }
                }

                config.setTransmitFrequencyIndex((short) this.antennaCount);
            }

            // Values not present in the reply keep whatever AntennaSettings held on construction.
            if (antennaRfConfig != null) {
                antennaRfConfig.setReceivePort(antennaSettings.receivePort);
                antennaRfConfig.setReceiveSensitivityIndex(antennaSettings.receiveSensitivity);
                antennaRfConfig.setrfModeTableIndex(antennaSettings.rfModeIndex);
                antennaRfConfig.setTari(antennaSettings.tari);
                antennaRfConfig.setTransmitFrequencyIndex(antennaSettings.transmitFrequency);
                antennaRfConfig.setTransmitPort(antennaSettings.transmitPort);
                antennaRfConfig.setTransmitPowerIndex(antennaSettings.transmitPower);
            }

            // Table index and tari come from C1G2RFControl, which is read only when the reply
            // carries it.
            if (rfMode != null) {
                rfMode.setTableIndex((int) antennaSettings.rfModeIndex);
                rfMode.setTari((int) antennaSettings.tari);
            }
        }

        return result;
    }
}
