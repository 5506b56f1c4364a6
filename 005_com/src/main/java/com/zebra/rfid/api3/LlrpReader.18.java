package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaPhysicalPortConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaStopCondition;
import org.llrp.ltk.generated.enumerations.C1G2StateAwareAction;
import org.llrp.ltk.generated.enumerations.C1G2StateAwareTarget;
import org.llrp.ltk.generated.enumerations.C1G2StateUnawareAction;
import org.llrp.ltk.generated.enumerations.C1G2TruncateAction;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateAwareFilterAction;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateUnawareFilterAction;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Drives a reader over LLRP through connector. Prefilters are tracked per antenna in
 * accessSpecGroups and pushed as SET_READER_CONFIG messages.
 */
class LlrpReader extends ReaderBase implements Runnable {

    public static final RFIDLogger logger;
    public LLRPConnector connector;
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private int antennaCount;
    private ReaderCapabilities readerCapabilities;
    /**
     * Keyed by 1-based antenna id. Each value holds one single-entry map (message id to prefilter)
     * per filter added on that antenna, so the list size is that antenna's filter count.
     */
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups = new TreeMap<>();
    int filterCount;
    /**
     * Indexed by antennaId - 1 in insertPrefilter, so the eight slots cover antennas 1 to 8.
     */
    FILTER_ACTION[] filterActions = new FILTER_ACTION[8];
    ArrayList<C1G2Filter> c1g2FilterList;
    short antennaTarget;
    int filterIndex;

    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    private Bit flag;
    private AntennaSettingsHelper handler;

    @Override
    public RFIDResults setAntennaConfig(int id /* task id */, short antennaId /* antenna id */, Antennas.Config cfg, Antennas.AntennaRfConfig rfCfg, Antennas.RFMode modeTableIndex) {
        logger.log(Level.INFO, "SetAntennaConfig");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        // antennaId 0 skips validation. Any other id must lie in 1 to getNumAntennaSupported().
        if (antennaId != 0) {
            rc = validateAntennaId(antennaId);
        }
        AntennaConfiguration antennaConfiguration = new AntennaConfiguration();
        RFReceiver rfReceiver = new RFReceiver();
        RFTransmitter rfTransmitter = new RFTransmitter();
        SET_READER_CONFIG reader_config = new SET_READER_CONFIG();

        C1G2RFControl c1G2RFControl = new C1G2RFControl();
        C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

        // When the antenna id is rejected, nothing is built or sent. The range checks below only
        // change the returned code, and the message is still sent.
        if (RFIDResults.RFID_API_SUCCESS == rc) {
            inventoryCommand.setTagInventoryStateAware(new Bit(0));
            if (cfg != null) {
                if (cfg.getReceiveSensitivityIndex() < 0 || cfg.getReceiveSensitivityIndex() >= antennaIds.length) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.INFO, "receiveSensitivityIndex is out of range");
                }
                if (cfg.getTransmitPowerIndex() < 0 || cfg.getTransmitPowerIndex() >= transmitPowerTable.length) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.INFO, "transmitPowerIndex is out of range");
                }
                if (readerCapabilities.hoppingEnabled) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    for (int i = 0; i < readerCapabilities.FrequencyHopInfo.Length(); i++) {
                        if (cfg.getTransmitFrequencyIndex() == antennaCount) {
                            rc = RFIDResults.RFID_API_SUCCESS;
                            break;
                        }
                    }
                    if (RFIDResults.RFID_API_PARAM_OUT_OF_RANGE == rc) {
                        logger.log(Level.INFO, "parameter is out of range");
                    }
                }
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                rfReceiver.setReceiverSensitivity(new UnsignedShort(cfg.getReceiveSensitivityIndex()));
                antennaConfiguration.setRFReceiver(rfReceiver);
                rfTransmitter.setTransmitPower(new UnsignedShort(cfg.getTransmitPowerIndex()));
                // With hopping, the frequency index is sent as a hop table id with channel 0.
                // Without hopping, it is a channel index with hop table 0.
                if (readerCapabilities.hoppingEnabled) {
                    rfTransmitter.setHopTableID(new UnsignedShort(cfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setChannelIndex(new UnsignedShort(0));
                } else {
                    rfTransmitter.setChannelIndex(new UnsignedShort(cfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setHopTableID(new UnsignedShort(0));
                }
                antennaConfiguration.setRFTransmitter(rfTransmitter);
            }
            // rfCfg is applied after cfg on the same receiver and transmitter objects, so its
            // values win when both are given.
            if (rfCfg != null) {
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                rfReceiver.setReceiverSensitivity(new UnsignedShort(rfCfg.getReceiveSensitivityIndex()));
                antennaConfiguration.setRFReceiver(rfReceiver);
                rfTransmitter.setTransmitPower(new UnsignedShort(rfCfg.getTransmitPowerIndex()));
                if (readerCapabilities.hoppingEnabled) {
                    rfTransmitter.setHopTableID(new UnsignedShort(rfCfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setChannelIndex(new UnsignedShort(0));
                } else {
                    rfTransmitter.setChannelIndex(new UnsignedShort(rfCfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setHopTableID(new UnsignedShort(0));
                }
                antennaConfiguration.setRFTransmitter(rfTransmitter);

                c1G2RFControl.setModeIndex(new UnsignedShort((int) rfCfg.getrfModeTableIndex()));
                c1G2RFControl.setTari(new UnsignedShort((int) rfCfg.getTari()));
                inventoryCommand.setC1G2RFControl(c1G2RFControl);
                MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig();
                MotoAntennaStopCondition motoAntennaStopCondition = new MotoAntennaStopCondition();
                // seconds are converted to milliseconds for the reader
                if (StopConditionType.DURATION_MILLISECONDS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    // Both duration types use trigger type 0 in milliseconds. N_ATTEMPTS uses type
                    // 1. Any other stop type leaves the stop condition unset.
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(0));
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue()));
                } else if (StopConditionType.DURATION_SECONDS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(0));
                    // For example, 5 seconds becomes 5000. The product must fit an unsigned 16-bit
                    // value, so 65 seconds (65000) is the largest whole-second input.
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue() * 1000));
                } else if (StopConditionType.N_ATTEMPTS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(1));
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue()));
                }
                motoAntennaConfig.setMotoAntennaStopCondition(motoAntennaStopCondition);

                MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig = new MotoAntennaPhysicalPortConfig();
                motoAntennaPhysicalPortConfig.setPhysicalTransmitPort(new UnsignedShort(rfCfg.getTransmitPort()));
                motoAntennaPhysicalPortConfig.setPhysicalReceivePort(new UnsignedShort(rfCfg.getReceivePort()));
                motoAntennaConfig.setMotoAntennaPhysicalPortConfig(motoAntennaPhysicalPortConfig);
                inventoryCommand.addToCustomList(motoAntennaConfig);

                antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            }

            // Applied last, so its mode index and tari replace those taken from rfCfg.
            if (modeTableIndex != null) {
                c1G2RFControl.setModeIndex(new UnsignedShort(modeTableIndex.getTableIndex()));
                c1G2RFControl.setTari(new UnsignedShort(modeTableIndex.getTari()));
                inventoryCommand.setC1G2RFControl(c1G2RFControl);
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            }

            reader_config.addToAntennaConfigurationList(antennaConfiguration);
            // The reset bit is left clear, so only the listed antenna settings change on the
            // reader.
            reader_config.setResetToFactoryDefault(new Bit(0));
            connector.send(reader_config);
        }
        return rc;
    }

    /**
     * Accepts ids 1 to getNumAntennaSupported(). Id 0 is out of range here, so callers treat 0
     * separately before calling.
     */
    RFIDResults validateAntennaId(short antennaId) {
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        ReaderCapabilities rcap = new ReaderCapabilities();
        if (antennaId <= 0 || antennaId > readerCapabilities.getNumAntennaSupported()) {
            rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.INFO, "AntennaID is out of range", String.valueOf(antennaId));
        }
        return rc;
    }

    @Override
    public RFIDResults applyFilterList(ArrayList filterList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults configureUnsupported(int id, boolean beeperLED, boolean reconfig, boolean rfModeIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public int addPreFilter(int id, short antennaID, TagReportEntry filterParams, int[] filterHandler) {
        logger.log(Level.INFO, "AddPreFilter");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;

        // antennaID 0 passes this check and means every antenna. Otherwise the id must lie in 1 to
        // getNumAntennaSupported().
        if (antennaID >= 0 && antennaID <= readerCapabilities.getNumAntennaSupported()) {
            // Filters on the reserved memory bank are rejected even when the antenna id is valid.
            if (MEMORY_BANK.MEMORY_BANK_RESERVED == filterParams.memoryBank) {
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "Prefilter cannot be set on MEMORY_BANK_RESERVED");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "Prefilter cannot be set on MEMORY_BANK_RESERVED");
            }
        } else {
            rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;

            logger.log(Level.WARNING, "AntennaID is out of range ");
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "AntennaID is out of range");
        }

        // An antenna-range error set above stays in rc, because this switch only ever overwrites
        // rc with another error.
        boolean isSateAwareSupported = readerCapabilities.stateAwareFilterSupported;
        // Value 0 and value 2 are accepted. Value 1 is accepted only when the reader reports
        // state-aware support; when supported it falls through to case 2's break. Any other value
        // is an error.
        switch (filterParams.filterAction.getValue()) {
            case 0:
                break;
            case 1:
                if (!isSateAwareSupported) {
                    rc = RFIDResults.RFID_API_PARAM_ERROR;
                    logger.log(Level.WARNING, "STATE_AWARE filterAction is not supported by Reader");
                    logError(RFIDResults.RFID_API_PARAM_ERROR, "STATE_AWARE filterAction is not supported by Reader");
                    break;
                }
            case 2:
                break;

            default:
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "Invalid filterAction");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "Invalid filterAction");
                break;

        }
        if (RFIDResults.RFID_API_SUCCESS == rc) {
            int prefiltMaxSize = readerCapabilities.maxPreFilters;
            if (antennaID == 0 || accessSpecGroups.get((int) antennaID) == null) {
                for (int i = 0; i < readerCapabilities.getNumAntennaSupported(); i++) {
                    if (antennaID == 0 || accessSpecGroups.get(i) == null) {
                        continue;
                    }
                    if (accessSpecGroups.get(i).size() >= prefiltMaxSize) {
                        rc = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                        logger.log(Level.WARNING, "filters set out of max for antenna", String.valueOf(antennaID));
                        logError(RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED, "filters set out of max for antenna" + antennaID);
                        break;
                    }
                }
            } else {
                // The list size equals the number of filters already on this antenna, so it is
                // compared against the reader's maxPreFilters.
                if (accessSpecGroups.get((int) antennaID).size() >= prefiltMaxSize) {
                    rc = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                    logger.log(Level.WARNING, "filters set out of max for antenna", String.valueOf(antennaID));
                    logError(RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED, "filters set out of max for antenna" + antennaID);
                }
            }
        }

        if (RFIDResults.RFID_API_SUCCESS == rc) {
            // One id is taken even when antennaID is 0, so the same message id tags the filter on
            // every antenna. filterHandler needs at least one slot, because the id goes back to
            // the caller through filterHandler[0].
            int messageId = nextMessageId();
            filterHandler[0] = messageId;

            if (antennaID != 0) {
                rc = insertPrefilter(antennaID, filterParams, messageId);
            } else {
                // Antenna ids are 1-based, hence j + 1. The loop stops at the first failure, and
                // antennas already handled keep the filter.
                for (short j = 0; j < readerCapabilities.getNumAntennaSupported() && RFIDResults.RFID_API_SUCCESS == rc; j++) {
                    rc = insertPrefilter((short) (j + 1), filterParams, messageId);
                }
            }
        }
        // The numeric value of the RFIDResults code is returned, not the enum.
        return rc.getValue();
    }

    public RFIDResults insertPrefilter(short antennaID, TagReportEntry filterParams, int messageId) {

        logger.log(Level.INFO, "InsertPrefilter");
        // These fields keep the last target antenna and id. deleteAllPreFilters reads
        // antennaTarget.
        antennaTarget = antennaID;
        filterIndex = messageId;

        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        // All prefilters on one antenna must share one filterAction. The first filter on an
        // antenna sets the action, and any later filter with a different action is rejected.
        if (accessSpecGroups.containsKey((int) antennaID)) {
            if (FILTER_ACTION.FILTER_ACTION_DEFAULT == filterActions[antennaID - 1])
                filterActions[antennaID - 1] = filterParams.filterAction;
            else if (filterActions[antennaID - 1] != filterParams.filterAction) {
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.INFO, "All prefilters set on an Antenna should have the same filterAction. Antenna is already set to filter action", String.valueOf(filterActions[antennaID - 1]));
            }
        } else {
            // An antenna without a group simply takes this filter's action, replacing whatever an
            // earlier group left in the slot.
            filterActions[antennaID - 1] = filterParams.filterAction;
        }

        if (RFIDResults.RFID_API_SUCCESS == rc) {

            TagReportEntry prefilter = new TagReportEntry();
            TreeMap<Integer, TagReportEntry> filterMap = new TreeMap<Integer, TagReportEntry>();
            // Set MessageId as Key and Prefilter as value
            ArrayList<TreeMap<Integer, TagReportEntry>> prefilterList = new ArrayList<>(32/*Size of the ArrayList*/);
            filterMap.put(messageId, filterParams);
            prefilterList.add(filterMap);

            // The new list built above is stored only when the antenna has no group yet. Otherwise
            // just the map is appended to the existing list.
            if (accessSpecGroups.containsKey((int) antennaID)) {
                accessSpecGroups.get((int) antennaID).add(filterMap);
            } else {
                accessSpecGroups.put((int) antennaID, prefilterList);
            }
            logger.log(Level.INFO, "m_PreFilterList", String.valueOf(accessSpecGroups));
            populatePrefilterToInventoryCommand(antennaTarget, filterIndex);
        }
        return rc;
    }

    /**
     * Ids cycle from 1 to 9999 and 0 is never returned. For example, 9998 gives 9999, and the next
     * call resets to 0 and returns 1. deletePreFilter also draws its message id from this counter,
     * so filter ids advance there too.
     */
    int nextMessageId() {
        if (filterCount == 9999) filterCount = 0;
        return ++filterCount;
    }

    public void populatePrefilterToInventoryCommand(short antennaId, int messageId) {

        logger.log(Level.INFO, "populatePrefilterToInventoryComand");
        TagReportEntry filterParams;

        ArrayList<TreeMap<Integer, TagReportEntry>> prefilterList = new ArrayList<>();
        // Nothing is sent for an antenna with no group. Only entries keyed by this messageId
        // produce a SET_READER_CONFIG.
        if ((prefilterList = accessSpecGroups.get((int) antennaId)) == null) return;

        for (int tmap = 0; tmap < prefilterList.size(); tmap++) {
            TreeMap<Integer, TagReportEntry> prefilterMap = prefilterList.get(tmap);

            if ((filterParams = prefilterMap.get(messageId)) == null) continue;

            SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
            AntennaConfiguration antennaConfig = new AntennaConfiguration();
            C1G2Filter c1g2Filter = new C1G2Filter();
            C1G2TagInventoryMask c1g2TagInventoryMask = new C1G2TagInventoryMask();
            C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

            antennaConfig.setAntennaID(new UnsignedShort(antennaId));
            inventoryCommand.setTagInventoryStateAware(new Bit(0));

            c1g2TagInventoryMask.setMB(new TwoBitField(memoryBankToBits(filterParams.memoryBank)));
            c1g2TagInventoryMask.setPointer(new UnsignedShort(filterParams.bitOffset));

            short tagMasklen = filterParams.tagPatternBitCount;
            // Each character of the bit list's string form becomes one Bit, so the mask length
            // follows that string rather than tagPatternBitCount.
            LLRPBitList llrpBitLists = new LLRPBitList(filterParams.tagPattern);
            String s = String.valueOf(llrpBitLists);
            Bit[] TagMask = new Bit[s.length()];
            for (int i = 0; i < s.length(); i++) {
                TagMask[i] = new Bit(Character.toString(s.charAt(i)));
            }

            BitArray_HEX d = new BitArray_HEX(TagMask);
            c1g2TagInventoryMask.setTagMask(d);
            logger.log(Level.INFO, "C1G2Filter-tagmask-BitArray_HEX - " + c1g2TagInventoryMask.getTagMask());

            c1g2Filter.setC1G2TagInventoryMask(c1g2TagInventoryMask);

            if (FILTER_ACTION.FILTER_ACTION_STATE_AWARE == filterParams.filterAction) {
                C1G2TagInventoryStateAwareFilterAction c1g2TagInventoryStateAwareFilterAction = new C1G2TagInventoryStateAwareFilterAction();
                c1g2TagInventoryStateAwareFilterAction.setAction(new C1G2StateAwareAction(filterParams.filterActionParams.stateAwareParams.action.getValue()));
                c1g2TagInventoryStateAwareFilterAction.setTarget(new C1G2StateAwareTarget(filterParams.filterActionParams.stateAwareParams.target.getValue()));
                c1g2Filter.setC1G2TagInventoryStateAwareFilterAction(c1g2TagInventoryStateAwareFilterAction);
            } else if (FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE == filterParams.filterAction) {
                C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction = new C1G2TagInventoryStateUnawareFilterAction();
                c1g2TagInventoryStateUnawareFilterAction.setAction(new C1G2StateUnawareAction(filterParams.filterActionParams.stateUnawareAction.getValue()));
                c1g2Filter.setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
            } else
                logger.log(Level.INFO, "filterAction-Default");
            // Only truncate values 0, 1 and 2 set T. Any other value leaves the field unset.
            if (filterParams.truncateAction.getValue() == 0 || filterParams.truncateAction.getValue() == 1 || filterParams.truncateAction.getValue() == 2)
                c1g2Filter.setT(new C1G2TruncateAction(filterParams.truncateAction.getValue()));

            // c1g2FilterList is a field shared across calls. Every message carries all filters
            // added since the last clear in deleteAllPreFilters or deletePreFilter, and the field
            // must be non-null before the first prefilter.
            c1g2FilterList.add(c1g2Filter);
            inventoryCommand.setC1G2FilterList(c1g2FilterList);

            antennaConfig.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            readerConfig.addToAntennaConfigurationList(antennaConfig);
            readerConfig.setResetToFactoryDefault(new Bit(0));
            connector.send(readerConfig);
            logger.log(Level.INFO, "C1G2Filter-tagmask", String.valueOf(c1g2TagInventoryMask));
        }
    }

    @Override
    public RFIDResults deleteAllPreFilters(int id) {
        logger.log(Level.INFO, "DeleteAllPreFilters");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        LinkedList<C1G2TagInventoryMask> tagmask = new LinkedList<C1G2TagInventoryMask>();
        SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
        AntennaConfiguration antennaConfig = new AntennaConfiguration();
        C1G2Filter c1g2Filter = new C1G2Filter();
        C1G2TagInventoryMask c1g2TagInventoryMask = new C1G2TagInventoryMask();
        C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

        antennaConfig.setAntennaID(new UnsignedShort(antennaTarget));
        inventoryCommand.setTagInventoryStateAware(new Bit(0));// False
        if (accessSpecGroups != null) {
            accessSpecGroups.clear();
            c1g2FilterList.clear();
            // The reset bit is set, so the reader returns to factory defaults rather than dropping
            // only its filters. The local groups and filter list are cleared before sending so
            // both sides start empty.
            readerConfig.setResetToFactoryDefault(new Bit(true));
            connector.send(readerConfig);
            rc = RFIDResults.RFID_API_SUCCESS;
        }
        return rc;
    }

    @Override
    public int addSingulationFilters(int taskId, TagReportEntry[] tagFilterList, Antennas.SingulationControl singulationControl) {

        return 0;
    }

    @Override
    public int deletePreFilter(int id, short antennaID, int messageID) {

        logger.log(Level.INFO, "DeletePreFilter");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        SET_READER_CONFIG reader_config = new SET_READER_CONFIG();
        if (accessSpecGroups != null) {
            if (antennaID != 0) {
                if (antennaID >= 0 && antennaID <= readerCapabilities.getNumAntennaSupported()) {
                    if (accessSpecGroups.get((int) antennaID) == null) {
                        rc = RFIDResults.RFID_FILTER_NO_FILTER;
                        logger.log(Level.WARNING, "No filters added yet");
                        logError(RFIDResults.RFID_FILTER_NO_FILTER, "No filters added yet");

                    }
                } else {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.WARNING, "AntennaID is out of range ");
                    logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "AntennaID is out of range");
                }

                if (RFIDResults.RFID_API_SUCCESS == rc) {
                    ArrayList<TreeMap<Integer, TagReportEntry>> prefiltersList = new ArrayList<>();
                    TreeMap<Integer, TagReportEntry> filterMap;

                    if (antennaID != 0) {
                        prefiltersList = accessSpecGroups.get((int) antennaID);
                        if (prefiltersList.size() > 0) {
                            filterMap = prefiltersList.get(0);

                            if ((messageID == 0 && accessSpecGroups.get((int) antennaID) != null) || filterMap.containsKey(messageID)) {
                                //remove filter from list
                                filterMap.get(messageID).tagPattern = null;
                                filterMap.remove(messageID);
                            } else {
                                rc = RFIDResults.RFID_FILTER_INVALID_INDEX;
                                logger.log(Level.WARNING, "invalid 1 filterindex");
                                logError(RFIDResults.RFID_FILTER_INVALID_INDEX, "invalid filterindex");
                            }
                        }
                    } else {
                        boolean isInvalidMessageID = false;
                        for (int i = 0; i < readerCapabilities.getNumAntennaSupported(); i++) {

                            prefiltersList = accessSpecGroups.get(i);

                            for (int item = 0; item < prefiltersList.size(); item++) {
                                filterMap = prefiltersList.get(item);
                                if ((messageID == 0 && accessSpecGroups.get(i) != null) || filterMap.containsKey(messageID)) {
                                    isInvalidMessageID = true;
                                    filterMap.get(messageID).tagPattern = null;
                                    filterMap.remove(messageID);
                                } else {
                                    rc = RFIDResults.RFID_FILTER_INVALID_INDEX;
                                    logger.log(Level.WARNING, "invalid 2 filterindex");
                                    logError(RFIDResults.RFID_FILTER_INVALID_INDEX, "invalid filterindex");
                                }
                            }
                            if (!isInvalidMessageID) {
                                rc = RFIDResults.RFID_FILTER_NO_FILTER;
                                logger.log(Level.WARNING, "No filters added yet");
                                logError(RFIDResults.RFID_FILTER_NO_FILTER, "No filters added yet");
                            }
                        }

                    }
                    //clear filter list
                    c1g2FilterList.clear();

                    // This advances the same counter that numbers prefilters, so the next filter
                    // id skips one.
                    reader_config.setMessageID(new UnsignedInteger(nextMessageId()));

                    // Deleting one filter also sends a factory-default reset. The filters still
                    // held in accessSpecGroups are not re-sent here.
                    reader_config.setResetToFactoryDefault(new Bit(1));

                    connector.send(reader_config);
                }
            }
        } else {
            rc = RFIDResults.RFID_FILTER_NO_FILTER;
            logger.log(Level.WARNING, "Filters not initialized");
            logError(RFIDResults.RFID_FILTER_NO_FILTER, "Filters not initialized");
        }
        // Returns the numeric result code. When antennaID is 0 nothing is sent and the code stays
        // success.
        return rc.getValue();
    }

}
