package com.zebra.rfid.api3;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2BlockPermalockOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2RecommissionOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2BlockEraseOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2BlockWriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2KillOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2LockOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * Reader driven over LLRP that turns the access-spec results in tag reports into fields on TagData
 * and into AccessGlobals.lastResult.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;

    /**
     * Pending access operations keyed by op spec ID. As a TreeMap it is walked in ascending ID
     * order, so a scan below reaches the lowest matching ID first.
     */
    TreeMap<Integer, AccessOperation> eventMap = new TreeMap<>();
    /**
     * When true, each result branch stops after the first result whose ID equals currentOpSpecId.
     * When false, later results with that ID are also processed and overwrite the TagData fields
     * set by earlier ones.
     */
    boolean isRunning = false;
    /**
     * Only results carrying this op spec ID change TagData status or lastResult. Results with any
     * other ID are passed over, failures included.
     */
    int currentOpSpecId = 0;
    /**
     * Read data is copied into TagData only while this is ACTIVE.
     */
    AccessPhase connectionInfo = null;
    /**
     * Counts the successful write or block-write results in the last report processed. It is reset
     * at the start of each of those branches.
     */
    int reportCounter = 0;
    /**
     * This is static, so one access mode is shared by every instance. It decides whether a failed
     * report sets a per-operation failure code.
     */
    private static OperationState accessMode;
    private int[] antennaIds;

    /**
     * Applies the access results in one tag report to tagData. The operation type comes from
     * accessOperation, and so do the memory bank and offset in single-operation mode. The standard
     * op spec result list is read first, and the custom parameter list is consulted only when the
     * standard list is empty. If both lists are empty, nothing is recorded and the failure
     * handling at the end runs. The report object passed in is returned as is.
     */
    public TagReportData processOpSpec(TagReportData tagReportData, TagData tagData, AccessOperation accessOperation)
    {
        logger.log(Level.INFO, "processOpSpec function");
        // Any successful result in the report sets this, and nothing clears it. One success among
        // several results therefore skips the failure handling at the end.
        boolean success = false;
        if(null==tagReportData) {
            logger.log(Level.WARNING, "Tag not Found");
            logError(RFIDResults.RFID_NO_READ_TAGS, "Tag not Found");
        }
        ACCESS_OPERATION_CODE accessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_NONE;
        List<Object> opSpecResult = new LinkedList<>();

        if (!tagReportData.getAccessCommandOpSpecResultList().isEmpty()) {
            // The branch is chosen by the operation's opCode, not by the type of each result
            // element, so every element of the list is handled as a result of that one type.
            ACCESS_OPERATION_CODE opCode = accessOperation.opCode;
            if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
                logger.log(Level.INFO, "C1G2ReadOpSpecResult " + tagReportData.getAccessCommandOpSpecResultList().get(0));
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                for (Object element : accessCommandOpSpecResultList) {
                    C1G2ReadOpSpecResult oReadOpSpecResult = new C1G2ReadOpSpecResult();

                    // In single-operation mode the global op code equals this operation. Each
                    // element is then cast directly and must be a C1G2ReadOpSpecResult, and bank
                    // and offset come from accessOperation itself.
                    if (ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ.getValue() == AccessGlobals.opCodeValue) {

                        oReadOpSpecResult = (C1G2ReadOpSpecResult)element;
                        tagData.memoryBank = accessOperation.readSpec.getMemoryBank();
                        tagData.memoryOffset = accessOperation.readSpec.getOffset();
                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
                    }
                    else {
                        // Otherwise the result is matched by op spec ID to a pending read
                        // operation in eventMap, and bank and offset are taken from that
                        // operation.
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) && element instanceof C1G2ReadOpSpecResult) {
                                    oReadOpSpecResult = (C1G2ReadOpSpecResult)element;
                                    // Only an exact ID match copies bank and offset, and the scan
                                    // stops at the first match.
                                    if ((int)entry.getKey() == oReadOpSpecResult.getOpSpecID().intValue()) {
                                        tagData.memoryBank = ((AccessOperation)entry.getValue()).readSpec.getMemoryBank();
                                        tagData.memoryOffset = ((AccessOperation)entry.getValue()).readSpec.getOffset();
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
                                        break;
                                    }
                                }
                            }

                        }
                    }
                    // Skips elements that neither path assigned a result to.
                    if (oReadOpSpecResult.getOpSpecID() != null) {
                        if (currentOpSpecId == oReadOpSpecResult.getOpSpecID().intValue()) {
                            // Result codes are mapped per operation type. The same number means
                            // different things for read, write, lock, kill and the others, so each
                            // switch below keeps its own table. Codes outside the table fall to
                            // default and leave accessStatus and lastResult as they were.
                            switch (oReadOpSpecResult.getResult().getValue(oReadOpSpecResult.getResult().toString())) {
                                // Success is recorded in lastResult and accessStatus before any
                                // data is copied, so both report success even when the result
                                // carries no read data.
                                case 0: {
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    success = true;
                                    UnsignedShortArray_HEX readData = oReadOpSpecResult.getReadData();

                                    if((null != tagData) && (null!=readData)) {
                                        // Memory data is stored only while the connection is
                                        // ACTIVE. Otherwise accessStatus still shows success, but
                                        // memoryBankData keeps its previous value.
                                        if(AccessPhase.ACTIVE == connectionInfo) {
                                            tagData.memoryBankData = readData.toString();
                                            // Any whitespace in the string form of the read words
                                            // is removed, so "1A2B 3C4D" becomes "1A2B3C4D".
                                            String trim = tagData.getMemoryBankData().replaceAll("\\s", "");
                                            tagData.memoryBankData = trim;
                                            logger.log(Level.INFO, "m_MemoryBankData: " + tagData.memoryBankData);
                                        }
                                    }
                                    break;
                                }

                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_READ_FAILED, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_READ_FAILED, "ACCESS_TAG_NO_RESPONSE");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "Nonspecific_Reader_Error");
                                    logError(RFIDResults.RFID_ACCESS_TAG_READ_FAILED, "Nonspecific_Reader_Error");
                                    break;
                                }
                                default:
                                    break;
                            }
                            // While running, the first result for the current op spec is final.
                            if (isRunning) break;
                        }
                    }
                }
            }
            else if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {
                logger.log(Level.INFO, "C1G2WriteOpSpecResult");
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                // Reset per report so it counts only the successes in this tag report.
                reportCounter = 0;
                C1G2WriteOpSpecResult oWriteOpSpecResult = new C1G2WriteOpSpecResult();
                for (Object element : accessCommandOpSpecResultList) {
                    // This is single-operation mode for writes, so each element must be a
                    // C1G2WriteOpSpecResult.
                    if ((null != tagData) && (ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE.getValue() == AccessGlobals.opCodeValue)) {
                        oWriteOpSpecResult = (C1G2WriteOpSpecResult) element;
                        tagData.memoryBank = accessOperation.writeSpec.getMemoryBank();
                        tagData.memoryOffset = accessOperation.writeSpec.getOffset();
                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
                    }
                    else if (null != tagData) {
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) && element instanceof C1G2WriteOpSpecResult) {
                                    oWriteOpSpecResult = (C1G2WriteOpSpecResult)element;
                                    if (((int)entry.getKey() == oWriteOpSpecResult.getOpSpecID().intValue())) {
                                        tagData.memoryBank = ((AccessOperation)entry.getValue()).writeSpec.getMemoryBank();
                                        tagData.memoryOffset = ((AccessOperation)entry.getValue()).writeSpec.getOffset();
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (oWriteOpSpecResult.getOpSpecID() != null) {
                        if ((currentOpSpecId == oWriteOpSpecResult.getOpSpecID().intValue())) {
                            switch (oWriteOpSpecResult.getResult().getValue(oWriteOpSpecResult.getResult().toString())) {
                                case 0: {
                                    success = true;
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    // Counts each successful write result for the current op spec.
                                    // With isRunning false, several results in one report may be
                                    // counted.
                                    reportCounter++;
                                    int writtenWords = oWriteOpSpecResult.getNumWordsWritten().intValue();
                                    tagData.wordsWritten = writtenWords;
                                    logger.log(Level.INFO,"C1G2WriteResultType_Success - Written words", String.valueOf(writtenWords));
                                    break;
                                }
                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_MEMORY_OVERRUN");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "ACCESS_TAG_MEMORY_OVERRUN");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR;
                                    logger.log(Level.WARNING, "LLRP_ACCESS_TAG_MEMORY_LOCKED");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "ACCESS_TAG_MEMORY_LOCKED_ERROR");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                    logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                    break;
                                }
                                case 4: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                    break;
                                }
                                case 5: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                    break;
                                }
                                case 6: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, "Nonspecific_Reader_Error");
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (isRunning)
                                break;
                        }
                    }
                }
            }

            else if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) {
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                for (Object element : accessCommandOpSpecResultList) {
                    C1G2LockOpSpecResult oLockOpSpecResult = new C1G2LockOpSpecResult();
                    // Lock results carry no bank or offset, so only the op code is recorded.
                    if (null != tagData && (ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK.getValue() == AccessGlobals.opCodeValue)) {
                        oLockOpSpecResult = (C1G2LockOpSpecResult) element;
                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK;
                    }
                    else {
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) && element instanceof C1G2LockOpSpecResult) {
                                    oLockOpSpecResult = (C1G2LockOpSpecResult)element;
                                    if (((int) entry.getKey() == oLockOpSpecResult.getOpSpecID().intValue())) {
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (oLockOpSpecResult.getOpSpecID() != null) {
                        if ((currentOpSpecId == oLockOpSpecResult.getOpSpecID().intValue())) {
                            switch (oLockOpSpecResult.getResult().getValue(oLockOpSpecResult.getResult().toString())) {
                                case 0: {
                                    success = true;
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    logger.log(Level.INFO, "C1G2LockResultType_Success");
                                    break;
                                }
                                // For lock, code 1 means insufficient power, whereas for read it
                                // means a tag error.
                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                    logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                    logError(RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                    break;
                                }
                                case 4: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED, "Nonspecific_Reader_Error");
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (isRunning)
                                break;
                        }
                    }
                }
            }

            else if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) {
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                for (Object element : accessCommandOpSpecResultList) {
                    C1G2KillOpSpecResult oKillOpSpecResult = new C1G2KillOpSpecResult();
                    if (null != tagData && (ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL.getValue() == AccessGlobals.opCodeValue)) {
                        oKillOpSpecResult = (C1G2KillOpSpecResult) element;
                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL;
                    }
                    else {
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) && element instanceof C1G2KillOpSpecResult) {
                                    oKillOpSpecResult = (C1G2KillOpSpecResult)element;
                                    if (((int) entry.getKey() == oKillOpSpecResult.getOpSpecID().intValue())) {
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (oKillOpSpecResult.getOpSpecID() != null) {
                        if ((currentOpSpecId == oKillOpSpecResult.getOpSpecID().intValue())) {
                            switch (oKillOpSpecResult.getResult().getValue(oKillOpSpecResult.getResult().toString())) {
                                case 0: {
                                    success = true;
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    logger.log(Level.INFO, "C1G2KillResultType_Success");
                                    break;
                                }
                                // For kill, code 1 reports a zero kill password.
                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_ZERO_KILL_PASSWORD_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_ZERO_KILL_PASSWORD_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_KILL_FAILED, "ACCESS_ZERO_KILL_PASSWORD_ERROR");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                    logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                    logError(RFIDResults.RFID_ACCESS_TAG_KILL_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_KILL_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                    break;
                                }
                                case 4: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_KILL_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                    break;
                                }
                                case 5: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_KILL_FAILED, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (isRunning)
                                break;
                        }
                    }
                }
            }

            else if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                C1G2BlockWriteOpSpecResult oC1G2BlockWriteOpSpecResult = new C1G2BlockWriteOpSpecResult();
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                // Reset per report so it counts only the successful block writes in this tag
                // report.
                reportCounter = 0;
                for (Object element : accessCommandOpSpecResultList) {
                    if (null != tagData && (ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE.getValue() == AccessGlobals.opCodeValue)) {
                        // Bank and offset are taken from the write spec, the same one plain writes
                        // use.
                        oC1G2BlockWriteOpSpecResult = (C1G2BlockWriteOpSpecResult) element;
                        tagData.memoryBank = accessOperation.writeSpec.getMemoryBank();
                        tagData.memoryOffset = accessOperation.writeSpec.getOffset();
                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE;
                    }
                    else if(null != tagData) {
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) && element instanceof C1G2BlockWriteOpSpecResult) {
                                    oC1G2BlockWriteOpSpecResult = (C1G2BlockWriteOpSpecResult)element;
                                    if (((int) entry.getKey() == oC1G2BlockWriteOpSpecResult.getOpSpecID().intValue())) {
                                        tagData.memoryBank = ((AccessOperation)entry.getValue()).writeSpec.getMemoryBank();
                                        tagData.memoryOffset = ((AccessOperation)entry.getValue()).writeSpec.getOffset();
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (oC1G2BlockWriteOpSpecResult.getOpSpecID() != null) {
                        if ((currentOpSpecId == oC1G2BlockWriteOpSpecResult.getOpSpecID().intValue())) {
                            switch (oC1G2BlockWriteOpSpecResult.getResult().getValue(oC1G2BlockWriteOpSpecResult.getResult().toString())) {
                                case 0: {
                                    success = true;
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    reportCounter++;
                                    int writtenWords = oC1G2BlockWriteOpSpecResult.getNumWordsWritten().intValue();
                                    tagData.wordsWritten = writtenWords;
                                    logger.log(Level.INFO,"C1G2BlockWriteResultType_Success - Written %d words", String.valueOf(writtenWords));
                                    break;
                                }
                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_MEMORY_OVERRUN");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_TAG_MEMORY_OVERRUN_ERROR");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_MEMORY_LOCKED");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_TAG_MEMORY_LOCKED_ERROR");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                    logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                    break;
                                }
                                case 4: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                    break;
                                }
                                case 5: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                    break;
                                }
                                case 6: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (isRunning)
                                break;
                        }
                    }
                }
            }

            else if (opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) {
                List accessCommandOpSpecResultList = tagReportData.getAccessCommandOpSpecResultList();
                for (Object element : accessCommandOpSpecResultList) {
                    C1G2BlockEraseOpSpecResult oC1G2BlockEraseOpSpecResult = new C1G2BlockEraseOpSpecResult();
                    // Block erase sets the op code on every element before matching, so it is set
                    // even when no pending operation matches.
                    tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE;
                    if (null != tagData && (ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE.getValue() == AccessGlobals.opCodeValue)) {
                        oC1G2BlockEraseOpSpecResult = (C1G2BlockEraseOpSpecResult) element;
                        // Bank and offset come from the erase spec, not the write spec.
                        tagData.memoryBank = accessOperation.eraseSpec.getMemoryBank();
                        tagData.memoryOffset = accessOperation.eraseSpec.getOffset();
                    }
                    else if(null != tagData) {
                        if (!eventMap.isEmpty()) {
                            for (Map.Entry entry : eventMap.entrySet()) {
                                if ((((AccessOperation)entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) && element instanceof C1G2BlockEraseOpSpecResult) {
                                    oC1G2BlockEraseOpSpecResult = (C1G2BlockEraseOpSpecResult)element;
                                    if (((int) entry.getKey() == oC1G2BlockEraseOpSpecResult.getOpSpecID().intValue())) {
                                        tagData.memoryBank = ((AccessOperation)entry.getValue()).eraseSpec.getMemoryBank();
                                        tagData.memoryOffset = ((AccessOperation)entry.getValue()).eraseSpec.getOffset();
                                        tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (oC1G2BlockEraseOpSpecResult.getOpSpecID() != null) {
                        if ((currentOpSpecId == oC1G2BlockEraseOpSpecResult.getOpSpecID().intValue())) {
                            switch (oC1G2BlockEraseOpSpecResult.getResult().getValue(oC1G2BlockEraseOpSpecResult.getResult().toString())) {
                                case 0: {
                                    success = true;
                                    AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    logger.log(Level.INFO, "C1G2BlockEraseResultType_Success");
                                    break;
                                }
                                case 1: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_MEMORY_OVERRUN");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_TAG_MEMORY_OVERRUN_ERROR");
                                    break;
                                }
                                case 2: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_MEMORY_LOCKED");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_TAG_MEMORY_LOCKED_ERROR");
                                    break;
                                }
                                case 3: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                    logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                    break;
                                }
                                case 4: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                    break;
                                }
                                case 5: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                    logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                    break;
                                }
                                case 6: {
                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                    logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, "ACCESS_READER_NONSPECIFIC_ERROR");
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (isRunning)
                                break;
                        }
                    }
                }
            }
        }
        else if (!tagReportData.getCustomList().isEmpty()) {
            // Custom results are read only when the standard result list is empty.
            List<Object> rawMotoTagData = new LinkedList<>();
            List customList = tagReportData.getCustomList();

            // Recommission is recognised by custom parameter subtype 452 on the first custom
            // parameter. Any other subtype falls through to the checks below.
            if (accessOperation.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION
                    && 452 == ((Custom) customList.get(0)).getParameterSubtype().intValue()) {
                logger.log(Level.INFO, "MotoC1G2RecommissionOpSpecResult");

                for (Object element : customList) {
                    // Every custom parameter in the list is wrapped as a recommission result, so
                    // the list must hold only parameters of that form.
                    MotoC1G2RecommissionOpSpecResult motoOpSpec = new MotoC1G2RecommissionOpSpecResult((Custom) element);
                    // The op code is set before the ID check, so it is recorded even when the
                    // result belongs to another op spec.
                    tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION;
                    if (currentOpSpecId == motoOpSpec.getOpSpecID().intValue()) {
                        switch (motoOpSpec.getResult().getValue(motoOpSpec.getResult().toString())) {
                            case 0: {
                                success = true;
                                AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                logger.log(Level.INFO, "MotoC1G2RecommissionOpSpecResultType_Success");

                                break;
                            }
                            case 1: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_ZERO_KILL_PASSWORD_ERROR;
                                logger.log(Level.WARNING, "ACCESS_ZERO_KILL_PASSWORD_ERROR");
                                logError(RFIDResults.RFID_ACCESS_TAG_RECOMMISSION_FAILED, "ACCESS_ZERO_KILL_PASSWORD_ERROR");
                                break;
                            }
                            case 2: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                logError(RFIDResults.RFID_ACCESS_TAG_RECOMMISSION_FAILED, "ACCESS_INSUFFICIENT_POWER");
                                break;
                            }
                            case 3: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                logError(RFIDResults.RFID_ACCESS_TAG_RECOMMISSION_FAILED, "ACCESS_TAG_UNSPECIFIED_ERROR");
                                break;
                            }
                            case 4: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                logError(RFIDResults.RFID_ACCESS_TAG_RECOMMISSION_FAILED, "ACCESS_NO_RESPONSE_FROM_TAG");
                                break;
                            }
                            case 5: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                logError(RFIDResults.RFID_ACCESS_TAG_RECOMMISSION_FAILED, "ACCESS_READER_NONSPECIFIC_ERROR");
                                break;
                            }
                            default:
                                break;
                        }
                        if (isRunning) break;
                    }
                }
            }

            else if (accessOperation.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK
                    && 454 == ((Custom) customList.get(1)).getParameterSubtype().intValue()) {
                // Reached only for block permalock with subtype 454 on the second custom
                // parameter. Because of short-circuit evaluation, get(1) runs only for that op
                // code, and the list must then hold at least two entries or get(1) throws.
                logger.log(Level.INFO, "MotoC1G2BlockPermalockOpSpecResult");
                for (Object element : customList) {
                    // the permalock result is always taken from the second custom parameter
                    MotoC1G2BlockPermalockOpSpecResult motoOpSpec = new MotoC1G2BlockPermalockOpSpecResult((Custom) customList.get(1));
                    // The op code is set before the ID check, so it is recorded even when the
                    // result belongs to another op spec.
                    tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK;
                    if (currentOpSpecId == motoOpSpec.getOpSpecID().intValue()) {
                        switch (motoOpSpec.getResult().getValue(motoOpSpec.getResult().toString())) {
                            case 0: {
                                success = true;
                                AccessGlobals.lastResult = RFIDResults.RFID_API_SUCCESS;
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                // Both statusText and the null check below use the status words of
                                // the result.
                                tagData.statusText = motoOpSpec.getStatus().toString();
                                UnsignedShortArray_HEX readData = motoOpSpec.getStatus();

                                assert tagData != null;
                                if (null != readData) {
                                    // In single-operation mode, bank and offset come from the
                                    // permalock spec of accessOperation.
                                    if (ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK.getValue() == AccessGlobals.opCodeValue) {
                                        MEMORY_BANK memorybank = accessOperation.permalockSpec.getMemoryBank();
                                        tagData.memoryBank = memorybank;
                                        // Bank values 0 to 3 are logged by name. Any other value
                                        // is logged as unknown and still stored.
                                        switch (memorybank.getValue()) {
                                            case 0: {
                                                logger.log(Level.INFO, "\tMemoryBank: RSVD");
                                                break;
                                            }
                                            case 1:
                                                logger.log(Level.INFO, "\tMemoryBank: EPC");
                                                break;
                                            case 2:
                                                logger.log(Level.INFO, "\tMemoryBank: TID");
                                                break;
                                            case 3:
                                                logger.log(Level.INFO, "\tMemoryBank: USR");
                                                break;
                                            default:
                                                logger.log(Level.INFO, "\tMemoryBank: Unknown");
                                                break;
                                        }
                                        tagData.memoryOffset = accessOperation.permalockSpec.getOffset();
                                        tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                    }
                                    else {
                                        // Otherwise the offset comes from the matching pending
                                        // permalock operation in eventMap, and the memory bank is
                                        // not set on this path.
                                        if (!eventMap.isEmpty()) {
                                            for (Map.Entry entry : eventMap.entrySet()) {
                                                if ((((AccessOperation) entry.getValue()).opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) && customList.get(1) instanceof MotoC1G2BlockPermalockOpSpecResult
                                                        && ((int) entry.getKey() == motoOpSpec.getOpSpecID().intValue())) {
                                                    tagData.memoryOffset = ((AccessOperation) entry.getValue()).permalockSpec.getOffset();
                                                    tagData.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK;
                                                    tagData.statusText = motoOpSpec.getStatus().toString();
                                                    tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // With no status words, the memory bank data is cleared while
                                    // accessStatus stays at success.
                                    tagData.memoryBankData = null;
                                    logger.log(Level.INFO, "m_MemoryBankData: " + tagData.memoryBankData);
                                }


                                break;
                            }
                            case 1: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                                logger.log(Level.WARNING, "ACCESS_TAG_INSUFFICIENT_POWER");
                                logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED, "ACCESS_TAG_INSUFFICIENT_POWER");
                                break;
                            }

                            case 2: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_TAG_UNSPECIFIED_ERROR;
                                logger.log(Level.WARNING, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED, "ACCESS_TAG_NONSPECIFIC_ERROR");
                                break;
                            }
                            case 3: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                                logger.log(Level.WARNING, "ACCESS_TAG_NO_RESPONSE");
                                logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED, "ACCESS_TAG_NO_RESPONSE");
                                break;
                            }
                            case 4: {
                                tagData.accessStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;
                                logger.log(Level.WARNING, "ACCESS_READER_NONSPECIFIC_ERROR");
                                logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED, "ACCESS_READER_NONSPECIFIC_ERROR");
                                break;
                            }
                            default:
                                break;
                        }
                        if (isRunning)
                            break;


                    }
                }
            }

            else {
                // Any other op code or custom subtype is reported as an unknown result and leaves
                // tagData unchanged.
                logger.log(Level.WARNING, "Unknown Opspec Result");
                logError(RFIDResults.RFID_API_UNKNOWN_ERROR, "Unknown Opspec Result");
            }
        }
        // Runs when no result in the report succeeded, including when the report held no results
        // at all.
        if(!success) {
            // Per-operation failure codes are set only in ACCESS mode. In any other mode only a
            // warning is logged and lastResult is left alone.
            if (OperationState.ACCESS == accessMode) {
                // This is keyed on the global op code, not on accessOperation. In multi-operation
                // mode the failure code therefore names the globally selected operation.
                switch (AccessGlobals.opCodeValue) {
                    case 0: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
                        break;
                    }
                    case 1: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
                        break;
                    }
                    case 2: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
                        break;
                    }
                    case 3: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
                        break;
                    }
                    case 4: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
                        break;
                    }
                    case 5: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                        break;
                    }

                    case 7: {
                        AccessGlobals.lastResult = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                        break;
                    }
                    // Values without a case, 6 among them, leave lastResult unchanged.
                    default:
                        break;
                }
                logger.log(Level.WARNING, " " + AccessGlobals.lastResult + " failed");
            } else {
                logger.log(Level.WARNING, "access operation failed");
            }
        }
        return tagReportData;
}

}
