package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.enumerations.C1G2TruncateAction;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * LLRP reader. Access operations are run by rebuilding the reader's ROSpec and AccessSpec and then
 * draining the tag reports that arrive.
 */
class LlrpReader extends ReaderBase implements Runnable
{
    private Object lock = new Object();
    public static final RFIDLogger logger;
    private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<LLRPMessage>();
    private BlockingQueue<Object> eventQueue = new LinkedBlockingQueue<Object>();
    /**
     * Bounded at 120000 entries; put blocks once it is full.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<Map<RFID_EVENT_TYPE, Object>>(120000);
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object>(120000);
    public LLRPConnector connector;
    private GPIEvent gpiEvent;
    private EventNotificationState eventNotificationState;
    private UnsignedShort antennaId;
    private Bit flag;
    private int[] antennaIds;
    private int antennaCount;
    private AntennaSettingsHelper handler;
    /**
     * Static, so this queue and the flags below are shared by every LlrpReader in the process.
     */
    protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
    protected static BlockingQueue<TagReportData> pendingTagReportQueue;
    protected static boolean inventoryRunning;
    protected static boolean isInventoryRunning;
    protected static boolean antennaSwitching;
    protected static boolean isAccessRunning;
    protected static boolean blockEraseSuccess;
    protected static boolean blockEraseOpAdded;
    protected static boolean accessSpecStarted;
    private static int accessSpecId;
    private static OperationState accessMode;
    private ReaderCapabilities readerCapabilities;
    boolean isRunning = false;
    AccessPhase connectionInfo = null;
    CONNECTION_STATE connectionState = CONNECTION_STATE.CONNECTION_IDLE;
    AntennaConfig2 antennaConfig = new AntennaConfig2();
    TagReportData currentReport = new TagReportData();
    AccessOperation accessParams = new AccessOperation();
    
    @Override
    protected RFIDResults performAccessOperation(final int timeout, final String targetAccessTagID, final AccessOperation accessParams, AccessFilter accessFilter, final AntennaInfo antennaInfo, final TriggerInfo triggerInfo, TagData tagData, final AccessOptions accessOptions, final int antenna, final boolean convertOption, final boolean waitOption, final boolean filterOption) {
        LlrpReader.logger.log(Level.INFO, "C1G2AccessOperation");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        String singleTagId = null;
        int singleTagIdLength = 0;
        this.applyAntennaInfo(antennaInfo, this.antennaConfig);
        // Two hex characters per byte, so a 24-character ID gives 12; an odd length rounds down,
        // so 25 characters also give 12.
        final int tagIdByteLength = targetAccessTagID.length() / 2;
        LlrpReader.logger.log(Level.INFO, "tagIDArrayLength: " + tagIdByteLength + " tagID: " + targetAccessTagID.length());
        // Only IDs of 1 to 29 bytes count as a single target; an empty or longer ID falls through
        // to the multi-tag path below.
        if (targetAccessTagID != null && tagIdByteLength > 0 && tagIdByteLength < 30) {
            singleTagId = targetAccessTagID;
            singleTagIdLength = tagIdByteLength;
        }
        this.accessParams = accessParams;
        // Publishes the op code in AccessGlobals before any branch runs, including when the op
        // code is later rejected.
        if (accessParams.opCode != null) {
            AccessGlobals.currentOpCode = accessParams.opCode.getValue();
            new OperationCodeConverter();
            final ACCESS_OPERATION_CODE opCode = accessParams.opCode;
        }
        if (!accessParams.isSequenceOperation) {
            final ACCESS_OPERATION_CODE operationCode = accessParams.opCode;
            if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) {
                new BlockEraseCommand();
                accessParams.blockEraseParams.getMemoryBank();
                accessParams.blockEraseParams.getCount();
                accessParams.blockEraseParams.getOffset();
                accessParams.blockEraseParams.getAccessPassword();
                // An unsupported operation sets the result but does not return early; the success
                // check below then skips sending anything.
                if (!this.readerCapabilities.blockEraseSupported) {
                    results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                    LlrpReader.logger.log(Level.WARNING, "BlockErase not supported");
                    this.logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "BlockErase not supported");
                }
            }
            else if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE || operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {
                final WriteCommand writeCommand = new WriteCommand();
                accessParams.writeParams.getMemoryBank();
                // Lengths above 32767 wrap to a negative value in the short cast and the array
                // allocation throws. getWriteData must hold at least this many bytes.
                writeCommand.writeDataLength = (short)accessParams.writeParams.getWriteDataLength();
                writeCommand.writeData = new byte[writeCommand.writeDataLength];
                accessParams.writeParams.getOffset();
                accessParams.writeParams.getAccessPassword();
                for (int i = 0; i < writeCommand.writeDataLength; ++i) {
                    writeCommand.writeData[i] = accessParams.writeParams.getWriteData()[i];
                }
                if (!this.readerCapabilities.blockWriteSupported) {
                    results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                    LlrpReader.logger.log(Level.WARNING, "BlockWrite not supported");
                    this.logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "BlockWrite not supported");
                }
            }
            else if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) {
                new KillCommand();
                accessParams.killParams.getKillPassword();
            }
            else if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) {
                final LockCommand lockCommand = new LockCommand();
                accessParams.lockParams.getAccessPassword();
                // Always five privileges; a null entry becomes 0, otherwise its ordinal.
                lockCommand.lockPrivileges = new short[5];
                for (int j = 0; j < 5; ++j) {
                    if (accessParams.lockParams.getLockPrivilege()[j] == null) {
                        lockCommand.lockPrivileges[j] = 0;
                    }
                    else {
                        lockCommand.lockPrivileges[j] = (short)accessParams.lockParams.getLockPrivilege()[j].ordinal;
                    }
                }
            }
            else if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                new ReadCommand();
                if (accessParams.readParams != null) {
                    accessParams.readParams.getMemoryBank();
                    accessParams.readParams.getCount();
                    accessParams.readParams.getOffset();
                    accessParams.readParams.getAccessPassword();
                }
            }
            else if (operationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION) {
                new RecommissionCommand();
                if (accessParams.recommissionParams != null) {
                    accessParams.recommissionParams.getKillPassword();
                    accessParams.recommissionParams.getOpCode();
                }
                if (!this.readerCapabilities.recommissionSupported) {
                    results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                    LlrpReader.logger.log(Level.WARNING, "Recommision not supported");
                    this.logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "Recommision not supported");
                }
            }
            else {
                // Any other op code, null included, returns RFID_API_PARAM_ERROR before anything
                // is sent.
                if (operationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                    return RFIDResults.RFID_API_PARAM_ERROR;
                }
                final BlockPermalockCommand permalockCommand = new BlockPermalockCommand();
                // When blockPermalockParams is null, the mask and the support check are both
                // skipped.
                if (accessParams.blockPermalockParams != null) {
                    accessParams.blockPermalockParams.getAccessPassword();
                    accessParams.blockPermalockParams.getCount();
                    permalockCommand.maskLength = (short)accessParams.blockPermalockParams.getMaskLength();
                    accessParams.blockPermalockParams.getMemoryBank();
                    accessParams.blockPermalockParams.getOffset();
                    accessParams.blockPermalockParams.getReadLock();
                    // A zero mask length leaves the mask as the command was constructed.
                    if (permalockCommand.maskLength != 0) {
                        permalockCommand.mask = new byte[permalockCommand.maskLength];
                        for (int k = 0; k < permalockCommand.maskLength; ++k) {
                            permalockCommand.mask[k] = accessParams.blockPermalockParams.getMask()[k];
                        }
                    }
                    if (!this.readerCapabilities.blockPermalockSupported) {
                        results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                        LlrpReader.logger.log(Level.WARNING, "BlockPermalock not supported");
                        this.logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED, "BlockPermalock not supported");
                    }
                }
            }
            // Reached only if no support check failed.
            if (RFIDResults.RFID_API_SUCCESS == results) {
                if (targetAccessTagID != null && tagIdByteLength > 0 && tagIdByteLength < 30) {
                    LlrpReader.accessMode = OperationState.SINGLE_TAG;
                    accessFilter = this.createTagFilter(targetAccessTagID, tagIdByteLength);
                    LlrpReader.logger.log(Level.INFO, "Single Tag operation");
                    // Sends its own SET_READER_CONFIG now, before the buildSetReaderConfig message
                    // below.
                    this.addTagMaskFilter(0, singleTagId, singleTagIdLength, null);
                }
                else {
                    LlrpReader.accessMode = OperationState.MULTI_TAG;
                    final TagPatternBase tagPatternA = (accessFilter == null) ? null : accessFilter.TagPatternA;
                    final TagPatternBase tagPatternB = (accessFilter == null) ? null : accessFilter.TagPatternB;
                    // A reader-side mask is installed only when both patterns are set: A for A,
                    // A_AND_B and A_AND_NOTB; B for NOTA_AND_B. The length passed is in hex
                    // characters, not bytes.
                    if (tagPatternA != null && tagPatternB != null) {
                        if (tagPatternA.getStringTagPattern() != null && (accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A || accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_NOTB || accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_B)) {
                            this.addTagMaskFilter(0, tagPatternA.getStringTagPattern(), tagPatternA.getStringTagPattern().length(), null);
                        }
                        if (tagPatternA.getStringTagPattern() != null && tagPatternB.getTagPattern() != null && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_B) {
                            this.addTagMaskFilter(0, tagPatternB.getStringTagPattern(), tagPatternB.getStringTagPattern().length(), null);
                        }
                    }
                }
                // One inventory attempt that starts at once and stops after 5000 ms. Tag event and
                // report trigger settings are cleared.
                final TriggerInfo triggerInfo2 = new TriggerInfo();
                triggerInfo2.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
                triggerInfo2.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
                triggerInfo2.StopTrigger.NumAttempts.setN((short)1);
                triggerInfo2.StopTrigger.NumAttempts.setTimeout(5000);
                triggerInfo2.setTagReportTrigger(1);
                triggerInfo2.TagEventReportInfo = null;
                triggerInfo2.ReportTriggers = null;
                // The order matters: clear every AccessSpec and ROSpec (ID 0 means all in LLRP),
                // apply config, add the ROSpec before the AccessSpec that runs within it, enable
                // the AccessSpec, then enable and start the ROSpec, and only then turn reports on.
                final DELETE_ACCESSSPEC deleteAccessSpec = new DELETE_ACCESSSPEC();
                deleteAccessSpec.setAccessSpecID(new UnsignedInteger(0));
                this.connector.send(deleteAccessSpec);
                final DELETE_ROSPEC deleteRoSpec = new DELETE_ROSPEC();
                deleteRoSpec.setROSpecID(new UnsignedInteger(0));
                this.connector.send(deleteRoSpec);
                final SET_READER_CONFIG readerConfig = this.buildSetReaderConfig();
                this.connector.send(readerConfig);
                final ADD_ROSPEC addRoSpec = new ADD_ROSPEC();
                addRoSpec.setROSpec(this.createROSpec(triggerInfo2));
                this.connector.send(addRoSpec);
                final ADD_ACCESSSPEC addAccessSpec = new ADD_ACCESSSPEC();
                addAccessSpec.setAccessSpec(this.createAccessSpec(accessParams, accessFilter));
                this.connector.send(addAccessSpec);
                final ENABLE_ACCESSSPEC enableAccessSpec = new ENABLE_ACCESSSPEC();
                // Uses whatever accessSpecId holds at this point; it is set to 255 at the end of
                // every run.
                enableAccessSpec.setAccessSpecID(new UnsignedInteger(LlrpReader.accessSpecId));
                this.connector.send(enableAccessSpec);
                final ENABLE_ROSPEC enableRoSpec = new ENABLE_ROSPEC();
                // ENABLE and START both address ROSpec ID 1, so this must match the ID given by
                // createROSpec.
                enableRoSpec.setROSpecID(new UnsignedInteger(1));
                this.connector.send(enableRoSpec);
                final START_ROSPEC startRoSpec = new START_ROSPEC();
                startRoSpec.setROSpecID(new UnsignedInteger(1));
                this.connector.send(startRoSpec);
                final ENABLE_EVENTS_AND_REPORTS enableEventsAndReports = new ENABLE_EVENTS_AND_REPORTS();
                this.connector.send(enableEventsAndReports);
                this.connectionInfo = AccessPhase.STARTED;
                // Fixed one-second wait. Only reports already in pendingTagReportQueue by then are
                // handled below; later ones stay queued. An interrupt is logged and processing
                // continues.
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException ex) {
                    LlrpReader.logger.log(Level.INFO, ex.getMessage());
                }
                LlrpReader.logger.log(Level.INFO, " singleAccesstagdataQ msg " + LlrpReader.pendingTagReportQueue.peek());
                final List<TagReportData> list = new ArrayList<TagReportData>();
                // With no reports queued, nothing goes to tagDataQueue, the reader is not reset
                // and no TAG_READ_EVENT is posted, but the state below is still set to STOPPED.
                if (!LlrpReader.pendingTagReportQueue.isEmpty()) {
                    try {
                        if (tagData == null) {
                            tagData = new TagData();
                        }
                        LlrpReader.logger.log(Level.INFO, " singleAccesstagdataQ size " + LlrpReader.pendingTagReportQueue.size());
                        do {
                            list.add(LlrpReader.pendingTagReportQueue.take());
                        } while (!LlrpReader.pendingTagReportQueue.isEmpty());
                        new TagReportData();
                        // The index stays at 0: each pass handles and removes the head of the list.
                        for (int l = 0; list.size() > 0; ) {
                            this.currentReport = list.get(l);
                            // The EPC is taken as the third space-separated token of the
                            // parameter's text form, so that form must yield at least three
                            // tokens.
                            final String[] epcParts = this.currentReport.getEPCParameter().toString().split(" ");
                            LlrpReader.logger.log(Level.INFO, " localTrd-getEPCParameter: " + this.currentReport.getEPCParameter());
                            // A report is handled only when its EPC has the same length as the
                            // target and matches it ignoring case; with equal lengths the prefix
                            // test gives the same answer as equals.
                            if (!targetAccessTagID.equals("") && epcParts[2].length() == targetAccessTagID.length() && (epcParts[2].equalsIgnoreCase(targetAccessTagID) || epcParts[2].substring(0, targetAccessTagID.length()).equalsIgnoreCase(targetAccessTagID))) {
                                final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                this.convertTagData(resultReport, tagData, convertOption);
                                LlrpReader.logger.log(Level.INFO, "c1g2access-tagdata msg " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                if (tagData.getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
                                    LlrpReader.inventoryRunning = false;
                                    LlrpReader.isInventoryRunning = false;
                                    LlrpReader.antennaSwitching = false;
                                    LlrpReader.isAccessRunning = false;
                                    LlrpReader.blockEraseSuccess = false;
                                    LlrpReader.blockEraseOpAdded = false;
                                    LlrpReader.accessSpecStarted = false;
                                }
                                LlrpReader.tagDataQueue.put(tagData);
                                LlrpReader.tagReportQueue.put(resultReport);
                                // Overwritten for every matching report, so the last one handled
                                // decides the returned result.
                                results = AccessGlobals.lastResult;
                            }
                            else if (targetAccessTagID.equals("")) {
                                tagData = new TagData();
                                final TagPatternBase tagPatternA = (accessFilter == null) ? null : accessFilter.TagPatternA;
                                final TagPatternBase tagPatternB = (accessFilter == null) ? null : accessFilter.TagPatternB;
                                if (tagPatternA != null && tagPatternB != null && accessFilter != null) {
                                    // NOTA_AND_NOTB: handled only when the EPC matches neither A
                                    // nor B.
                                    if (accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_NOTB && (!epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) && !epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern()) && !epcParts[2].equalsIgnoreCase(tagPatternB.getStringTagPattern()) && !epcParts[2].substring(0, tagPatternB.getStringTagPattern().length()).equalsIgnoreCase(tagPatternB.getStringTagPattern()))) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-if " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                    else if ((epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern())) && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_B) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        final String[] memoryBankParts = tagData.getMemoryBankData().split(" ");
                                        for (int index = 0; index < memoryBankParts.length; ++index) {
                                            if (memoryBankParts[index].equalsIgnoreCase(tagPatternB.getStringTagPattern()) || memoryBankParts[index].substring(0, tagPatternB.getStringTagPattern().length()).equalsIgnoreCase(tagPatternB.getStringTagPattern())) {
                                                LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseif " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                                // Runs once for each matching word, so one tag can
                                                // be queued more than once.
                                                LlrpReader.tagDataQueue.put(tagData);
                                                LlrpReader.tagReportQueue.put(resultReport);
                                            }
                                        }
                                    }
                                    else if ((epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].equalsIgnoreCase(tagPatternB.getStringTagPattern()) || epcParts[2].substring(0, tagPatternB.getStringTagPattern().length()).equalsIgnoreCase(tagPatternB.getStringTagPattern())) && (accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_NOTB || accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_B)) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseif1 " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                    else if ((epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern())) && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseifA " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                }
                                else {
                                    final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                    this.convertTagData(resultReport, tagData, convertOption);
                                    LlrpReader.logger.log(Level.INFO, "access-filter-null-else " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                    LlrpReader.tagDataQueue.put(tagData);
                                    LlrpReader.tagReportQueue.put(resultReport);
                                }
                                // A successful access clears all shared inventory and access
                                // flags, including for instances other than this one, since they
                                // are static.
                                if (tagData.getOpStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
                                    LlrpReader.inventoryRunning = false;
                                    LlrpReader.isInventoryRunning = false;
                                    LlrpReader.antennaSwitching = false;
                                    LlrpReader.isAccessRunning = false;
                                    LlrpReader.blockEraseSuccess = false;
                                    LlrpReader.blockEraseOpAdded = false;
                                    LlrpReader.accessSpecStarted = false;
                                }
                                LlrpReader.logger.log(Level.INFO, "c1g2access-tagdata msg-else1 " + tagData.tagId + " - " + tagData.getMemoryBankData());
                                results = AccessGlobals.lastResult;
                            }
                            // Always removes index 0, so the list shrinks by one each pass and the
                            // loop ends when it is empty.
                            list.remove(l);
                        }
                        // Sent once after all reports are handled, and only when reports were
                        // drained and no interrupt occurred.
                        final SET_READER_CONFIG resetConfig = new SET_READER_CONFIG();
                        resetConfig.setResetToFactoryDefault(new Bit(true));
                        this.connector.send(resetConfig);
                    }
                    catch (InterruptedException ex2) {
                        LlrpReader.logger.log(Level.INFO, ex2.getMessage());
                    }
                    // Posts TAG_READ_EVENT only if one is not already waiting, so repeated
                    // accesses do not stack copies.
                    if (!this.eventQueue.contains(RFID_EVENT_TYPE.TAG_READ_EVENT)) {
                        try {
                            this.eventQueue.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
                        }
                        catch (InterruptedException ex3) {
                            LlrpReader.logger.log(Level.INFO, ex3.getMessage());
                        }
                    }
                }
                // Stays 255 until something changes it before the next ENABLE_ACCESSSPEC.
                LlrpReader.accessSpecId = 255;
                this.connectionInfo = AccessPhase.STOPPED;
            }
        }
        else {
            // Sequence operations skip all the per-op handling and the LLRP message flow above.
            results = this.performOperation(AccessSequenceType.SEQUENCE, null, 0, null, accessFilter, antennaInfo, triggerInfo, tagData, convertOption);
        }
        return results;
    }
    
    /**
     * Installs a single EPC-bank inventory mask on the given antenna ID; 0 means all antennas in
     * LLRP.
     */
    public void addTagMaskFilter(final int index, final String tagMask, final int tagMaskLength, final AntennaConfiguration antennaConfiguration) {
        final AntennaConfiguration newAntennaConfiguration = new AntennaConfiguration();
        newAntennaConfiguration.setAntennaID(new UnsignedShort(index));
        final SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
        final C1G2Filter c1G2Filter = new C1G2Filter();
        final C1G2TagInventoryMask c1G2TagInventoryMask = new C1G2TagInventoryMask();
        final C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
        c1G2InventoryCommand.setTagInventoryStateAware(new Bit(0));
        c1G2TagInventoryMask.setMB(new TwoBitField(memoryBankToBits(MEMORY_BANK.MEMORY_BANK_EPC)));
        // EPC-bank bit 32 is where the EPC starts, after the 16-bit CRC and 16-bit PC words.
        c1G2TagInventoryMask.setPointer(new UnsignedShort(32));
        final byte[] bytes = tagMask.getBytes();
        final LLRPBitList llrpTagID = new LLRPBitList(new String(bytes));
        final String bitString = String.valueOf(llrpTagID);
        final Bit[] bits = new Bit[bitString.length()];
        for (int i = 0; i < bitString.length(); ++i) {
            bits[i] = new Bit(String.valueOf(bitString.charAt(i)));
        }
        // The mask is parsed as hex, so tagMask must be a hex string.
        c1G2TagInventoryMask.setTagMask(new BitArray_HEX(tagMask));
        LlrpReader.logger.log(Level.INFO, "C1G2Filter-tagmask-BitArray_HEX - " + c1G2TagInventoryMask.getTagMask());
        c1G2Filter.setC1G2TagInventoryMask(c1G2TagInventoryMask);
        c1G2Filter.setT(new C1G2TruncateAction(0));
        c1G2InventoryCommand.addToC1G2FilterList(c1G2Filter);
        newAntennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1G2InventoryCommand);
        readerConfig.addToAntennaConfigurationList(newAntennaConfiguration);
        // Not a factory reset, so this filter is applied on top of the current reader config.
        readerConfig.setResetToFactoryDefault(new Bit(0));
        this.connector.send(readerConfig);
    }
}
