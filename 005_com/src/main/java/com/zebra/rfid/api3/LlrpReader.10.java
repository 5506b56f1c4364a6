package com.zebra.rfid.api3;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaQueryConfig;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.enumerations.C1G2TagInventoryStateAwareI;
import org.llrp.ltk.generated.enumerations.C1G2TagInventoryStateAwareS;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateAwareSingulationAction;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Reader backed by an LLRP connection. Tag reports are taken from static queues that every
 * instance shares.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    /**
     * Static, so these queues are shared by every instance of this class.
     */
    protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
    private ReaderContext readerContext;
    public LLRPConnector connector;
    private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<>();
    private AntennaEventType antennaEventType;
    /**
     * Null until an access phase is set. readTag only takes its access path when this is
     * AWAITING_REPORT.
     */
    AccessPhase connectionInfo = null;
    TagStorageSettings tagStorageSettings = new TagStorageSettings();
    /**
     * Starts at DEFAULT. Below FULL, setTagStorageSettings forces fixed storage options.
     */
    ConnectionState readerMode = ConnectionState.DEFAULT;
    AccessOperation accessParams = new AccessOperation();
    private final LLRPEndpoint endpoint2;

    @Override
    public RFIDResults readTag(int timeout, TagData tagData, int antennaId, boolean flush) {
        logger.log(Level.INFO,"GetReadTag");
        try {
            if (connectionInfo == AccessPhase.AWAITING_REPORT) {
                // In the access phase a report is handed out only when both queues have entries.
                // tagDataQueue is only peeked here for logging and is never drained.
                if (!tagReportQueue.isEmpty() && !tagDataQueue.isEmpty()) {
                    TagReportData tagReportData;

                    int numberOfTagsReturned = tagReportQueue.size();

                    logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned + " " + tagDataQueue.size());
                    if (numberOfTagsReturned > 0) {
                        logger.log(Level.INFO, " responseTagDataMessages msg " + tagDataQueue.peek().responseMessage);
                        // The phase reads PROCESSING_REPORT only while processOpSpec runs. It is
                        // back at AWAITING_REPORT before the report is converted.
                        this.connectionInfo = AccessPhase.PROCESSING_REPORT;
                        tagReportData = tagReportQueue.take();
                        tagReportData = this.processOpSpec(tagReportData, tagData, this.accessParams);
                        this.connectionInfo = AccessPhase.AWAITING_REPORT;
                        this.convertTagData(tagReportData, tagData, flush);
                        // accessStatus is set only on this access-phase path, never on the plain
                        // inventory path below.
                        AccessGlobals.accessStatus = 255;
                        return RFIDResults.RFID_API_SUCCESS;
                    }
                }
            } else if (!tagReportQueue.isEmpty()) {
                int numberOfTagsReturned = tagReportQueue.size();
                logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned);
                logger.log(Level.INFO, " responseTagDataMessages msg " + tagReportQueue.peek().getEPCParameter());
                if (numberOfTagsReturned > 0) {
                    logger.log(Level.INFO, " GetReadTag  - else  ");
                    TagReportData report = tagReportQueue.take();
                    this.convertTagData(report, tagData, flush);
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (InterruptedException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return RFIDResults.RFID_NO_READ_TAGS;
    }

    @Override
    public int readTagsBatch(int timeout, EpcId[] epcid, int antennaId, boolean flush, TagData[] tagData) {
        return 0;
    }

    @Override
    public RFIDResults connect2(String ipAddressOrName) {
        // Every call builds a fresh connector that replaces any earlier one.
        this.connector = new LLRPConnector(this.endpoint2, ipAddressOrName);

        try {
            this.connector.connect();
            // Keep-alive registration happens only after the connection has succeeded.
            registerKeepAliveNotification(true);
        } catch (LLRPConnectionAttemptFailedException e) {
            logger.log(Level.WARNING, "Connection error", e);
            this.logError(RFIDResults.RFID_COMM_OPEN_ERROR, "Connection error");
            return RFIDResults.RFID_COMM_OPEN_ERROR;
        }

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public void disconnect() {

        // CLOSE_CONNECTION goes out before the connection is dropped. If that exchange times out,
        // the connector's disconnect() is not reached.
        try {
            this.connector.transact(new CLOSE_CONNECTION());
            this.connector.disconnect();
        } catch (TimeoutException e) {
            logger.log(Level.WARNING, "Timeout Exception occurred in disconnect", e);
            this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, "Timeout Exception occurred in disconnect");
        }

    }

    @Override
    public RFIDResults checkConnectionAttempt(String ipaddress) {
        BlockingQueue<ConnectionAttemptEvent> handler = this.connector.getHandler().getConnectionAttemptEventQueue();
        ConnectionAttemptEvent connAttemEvent = null;

        try {
            // Waits at most 500 ms, so the caller is never blocked indefinitely on a reader that
            // does not answer.
            connAttemEvent = handler.poll(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        // Any event that arrives within 500 ms counts as success, whatever its status. Only status
        // 0 also triggers a reconnect. No event, or an interrupt while waiting, gives
        // RFID_COMM_OPEN_ERROR.
        if (connAttemEvent != null) {
            if (connAttemEvent.getStatus().intValue() == 0) {
                this.connector.reconnect();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            return RFIDResults.RFID_COMM_OPEN_ERROR;
        }
    }

    @Override
    public RFIDResults setAntennaInfo(int antennaId, String antennaProperty, String antennaPropertyValue, AntennaInfo setAntennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRfModeStatus(int rfModeTableIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getTagStorageSettings(TagStorageSettings tagStorageSettings) {
        logger.log(Level.INFO,"GetTagStorageSettings");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        // Fields are copied one by one into the caller's object. A null argument only yields
        // RFID_API_PARAM_ERROR.
        if (tagStorageSettings == null) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "tagStorageSettings is NULL");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "tagStorageSettings is NULL");
        } else {
            tagStorageSettings.setMaxMemoryBankByteCount(this.tagStorageSettings.getMaxMemoryBankByteCount());
            tagStorageSettings.setMaxTagCount(this.tagStorageSettings.getMaxTagCount());
            tagStorageSettings.setMaxTagIDLength(this.tagStorageSettings.getMaxTagIDLength());
            tagStorageSettings.setTagFields(this.tagStorageSettings.getTagFields());
            tagStorageSettings.enableAccessReports(this.tagStorageSettings.isAccessReportsEnabled());
            tagStorageSettings.discardTagsOnInventoryStop(this.tagStorageSettings.isTagsOnInventoryStopDiscarded());
        }

        return results;
    }

    @Override
    public RFIDResults setTagStorageSettings(int antennaId, TagStorageSettings tagStorageSettings) {
        logger.log(Level.INFO,"SetTagStorageSettings");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        // Checks run in this order and the first failure decides the result. Nothing is stored
        // unless every check passes.
        if (tagStorageSettings == null) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pTagStorageSettings is NULL");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "pTagStorageSettings is NULL");
        } else if (tagStorageSettings.getMaxTagCount() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max Tag count should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max Tag count should be > 0");
        } else if (tagStorageSettings.getMaxMemoryBankByteCount() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the memory bank should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the memory bank should be > 0");
        } else if (tagStorageSettings.getMaxMemoryBankByteCount() % 2 != 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the memory bank expected in multiples of 2");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the memory bank expected in multiples of 2");
        } else if (tagStorageSettings.getMaxTagIDLength() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the EPC bank should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the EPC bank should be > 0");
        } else {
            // Below the FULL connection level the caller's settings object is overwritten before
            // it is kept. All tag fields are turned on, access reports are turned off and tags are
            // kept on inventory stop, whatever the caller asked for.
            if (this.readerMode.getLevel() < ConnectionState.FULL.getLevel()) {
                tagStorageSettings.setTagFields(TAG_FIELD.ALL_TAG_FIELDS);
                tagStorageSettings.enableAccessReports(false);
                tagStorageSettings.discardTagsOnInventoryStop(false);
            }

            // The caller's object itself is stored, not a copy, so later changes the caller makes
            // to it show up in this reader's settings.
            this.tagStorageSettings = tagStorageSettings;
        }

        return results;
    }

    @Override
    public RFIDResults getSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        logger.log(Level.INFO,"GetSingulationControl");
        GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
        RFIDResults resultsSingulation = RFIDResults.RFID_API_SUCCESS;
        // The antenna that is validated and queried is s1. antennaId is not used.
        RFIDResults results = this.validateAntennaId(s1);
        resultsSingulation = results;
        getReaderConfig.setAntennaID(new UnsignedShort(s1));
        getReaderConfig.setGPIPortNum(new UnsignedShort(1));
        getReaderConfig.setGPOPortNum(new UnsignedShort(1));
        getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(3));
        // The config is fetched only for a valid antenna. The result is the validation result
        // alone: a timeout or an invalid message is only logged, and the caller's object is left
        // untouched.
        if (results == RFIDResults.RFID_API_SUCCESS) {
            LLRPMessage configResponse;
            try {
                configResponse = this.connector.transact(getReaderConfig);
                logger.log(Level.INFO,"AntennaConfig - SingulationControl", configResponse.toXMLString());
                if (configResponse instanceof GET_READER_CONFIG_RESPONSE) {
                    // Only the first antenna configuration and the first inventory command in the
                    // response are read.
                    AntennaConfiguration antennaConfig = (AntennaConfiguration)((GET_READER_CONFIG_RESPONSE)configResponse).getAntennaConfigurationList().get(0);
                    C1G2InventoryCommand c1G2InventoryCommand =(C1G2InventoryCommand)antennaConfig.getAirProtocolInventoryCommandSettingsList().get(0);
                    C1G2SingulationControl c1G2SingulationControl = c1G2InventoryCommand.getC1G2SingulationControl();
                    singulationControl.Action.setPerformStateAwareSingulationAction(c1G2InventoryCommand.getTagInventoryStateAware().toBoolean());
                    singulationControl.setSession(SESSION.GetSession(c1G2SingulationControl.getSession().intValue()));
                    singulationControl.setTagPopulation(c1G2SingulationControl.getTagPopulation().toShort());
                    singulationControl.setTagTransitTime((short)c1G2SingulationControl.getTagTransitTime().intValue());
                    C1G2TagInventoryStateAwareSingulationAction c1G2TagInventoryStateAwareSingulationAction = c1G2SingulationControl.getC1G2TagInventoryStateAwareSingulationAction();
                    // Subtype 703 is the vendor custom parameter holding the antenna query settings
                    if (703 == ((Custom)c1G2InventoryCommand.getCustomList().get(0)).getParameterSubtype().intValue()) {
                        Custom custom = (Custom)c1G2InventoryCommand.getCustomList().get(0);
                        MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig(custom);
                        MotoAntennaQueryConfig motoAntennaQueryConfig = motoAntennaConfig.getMotoAntennaQueryConfig();
                        LLRPNumberType enableAll = motoAntennaQueryConfig.getEnableSLAll();
                        LLRPNumberType getEnableFlip = motoAntennaQueryConfig.getEnableABFlip();
                        // Without a state-aware action in the response, the SL flag and inventory
                        // state keep whatever the caller's object already held.
                        if (c1G2TagInventoryStateAwareSingulationAction != null) {
                            String varSLFlag = c1G2TagInventoryStateAwareSingulationAction.getS().toString();
                            int value = c1G2TagInventoryStateAwareSingulationAction.getS().getValue(varSLFlag);
                            // An S value of 0 maps to asserted and 1 maps to deasserted. A set
                            // SL-all bit then overrides either of these with SL_ALL.
                            if (value == 0) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
                            } else if (value == 1) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
                            }

                            if (!enableAll.equals(new Bit("0"))) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
                            }

                            String invState = c1G2TagInventoryStateAwareSingulationAction.getI().toString();
                            // A set AB-flip bit in the custom parameter overrides the inventory
                            // state read from I.
                            singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(c1G2TagInventoryStateAwareSingulationAction.getI().getValue(invState)));
                            if (!getEnableFlip.equals(new Bit("0"))) {
                                singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_AB_FLIP);
                            }
                        }
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO,e.getMessage());
            } catch (InvalidLLRPMessageException e) {
                logger.log(Level.INFO,e.getMessage());
            }
        }

        return resultsSingulation;
    }

    @Override
    public RFIDResults setSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        logger.log(Level.INFO,"SetSingulationControl");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultstatus = this.validateAntennaId(s1);
        results = resultstatus;
        SET_READER_CONFIG setReaderConfigMsg = new SET_READER_CONFIG();
        AntennaConfiguration antennaConfig=new AntennaConfiguration();
        AntennaConfiguration antennaConfiguration = antennaConfig;
        C1G2SingulationControl c1G2SingulationControl = new C1G2SingulationControl();
        C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
        antennaConfiguration.setAntennaID(new UnsignedShort(s1));
        MotoAntennaQueryConfig motoAntennaQueryConfig = new MotoAntennaQueryConfig();
        if (resultstatus == RFIDResults.RFID_API_SUCCESS) {
            MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig();
            // The state-aware action and the vendor query bits are filled in only when state-aware
            // singulation is requested. Otherwise the query config is never attached to the custom
            // parameter, which is still added below.
            if (singulationControl.Action.isPerformStateAwareSingulationActionSet()) {
                c1G2InventoryCommand.setTagInventoryStateAware(new Bit(singulationControl.Action.isPerformStateAwareSingulationActionSet()));
                C1G2TagInventoryStateAwareSingulationAction inventoryState = new C1G2TagInventoryStateAwareSingulationAction();
                if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_AB_FLIP) {
                    motoAntennaQueryConfig.setEnableABFlip(new Bit(true));
                    inventoryState.setI(new C1G2TagInventoryStateAwareI());
                } else {
                    if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_A) {
                        inventoryState.setI(new C1G2TagInventoryStateAwareI(0));
                    } else if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_B) {
                        inventoryState.setI(new C1G2TagInventoryStateAwareI(1));
                    }

                    motoAntennaQueryConfig.setEnableABFlip(new Bit(false));
                }

                if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_ALL) {
                    motoAntennaQueryConfig.setEnableSLAll(new Bit(true));
                    inventoryState.setS(new C1G2TagInventoryStateAwareS());
                } else {
                    if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_FLAG_ASSERTED) {
                        inventoryState.setS(new C1G2TagInventoryStateAwareS(0));
                    } else if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_FLAG_DEASSERTED) {
                        inventoryState.setS(new C1G2TagInventoryStateAwareS(1));
                    }

                    motoAntennaQueryConfig.setEnableSLAll(new Bit(false));
                }

                c1G2SingulationControl.setC1G2TagInventoryStateAwareSingulationAction(inventoryState);
                motoAntennaConfig.setMotoAntennaQueryConfig(motoAntennaQueryConfig);
            }

            // Session, tag population and transit time are sent whether or not state-aware
            // singulation is on.
            c1G2SingulationControl.setSession(new TwoBitField(this.sessionToBits(singulationControl.getSession())));
            c1G2SingulationControl.setTagPopulation(new UnsignedShort(singulationControl.getTagPopulation()));
            c1G2SingulationControl.setTagTransitTime(new UnsignedInteger(singulationControl.getTagTransitTime()));
            c1G2InventoryCommand.setC1G2SingulationControl(c1G2SingulationControl);
            Bit enableSLAll=motoAntennaQueryConfig.getEnableSLAll();
            Bit enableABFlip=motoAntennaQueryConfig.getEnableABFlip();
            logger.log(Level.INFO,"getEnableSLAll",String.valueOf(enableSLAll));
            logger.log(Level.INFO,"getEnableABFlip",String.valueOf(enableABFlip));
            logger.log(Level.INFO,"SetSession "+c1G2SingulationControl.getSession()+" TagPopulation "+c1G2SingulationControl.getTagPopulation()+" getC1G2TagInventoryStateAwareSingulationAction " + c1G2SingulationControl.getC1G2TagInventoryStateAwareSingulationAction());
            c1G2InventoryCommand.addToCustomList(motoAntennaConfig);
            antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1G2InventoryCommand);
            setReaderConfigMsg.addToAntennaConfigurationList(antennaConfiguration);
            // With the factory-reset bit at 0, the reader applies this configuration without first
            // resetting to factory defaults.
            setReaderConfigMsg.setResetToFactoryDefault(new Bit(0));
            // send() does not wait for a reply, so the returned result reflects only the antenna
            // check, not whether the reader accepted the config.
            this.connector.send(setReaderConfigMsg);
        }

        return results;
    }

    /**
     * Maps a session to its two-bit code, most significant bit first. For example, S2 gives [1, 0]
     * and S3 gives [1, 1]. Any other value, including null, leaves both entries null.
     */
    public Bit[] sessionToBits(SESSION session) {
        Bit[] bitSession = new Bit[2];
        if (session == SESSION.SESSION_S0) {
            bitSession[0] = new Bit(0);
            bitSession[1] = new Bit(0);
        } else if (session == SESSION.SESSION_S1) {
            bitSession[0] = new Bit(0);
            bitSession[1] = new Bit(1);
        } else if (session == SESSION.SESSION_S2) {
            bitSession[0] = new Bit(1);
            bitSession[1] = new Bit(0);
        } else if (session == SESSION.SESSION_S3) {
            bitSession[0] = new Bit(1);
            bitSession[1] = new Bit(1);
        }

        return bitSession;
    }
}
