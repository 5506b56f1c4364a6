package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.parameters.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.TagReportData;

class LlrpReader extends ReaderBase implements Runnable {
    /**
     * These are static, so all instances share the same queues and pending list.
     */
    protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
    protected static LinkedList<TagReportData> pendingReports;
    public static final RFIDLogger logger;
    private AntennaSettingsHelper handler;
    private int[] antennaIds;
    boolean isRunning = false;
    TagReportData currentReport = new TagReportData();


    /**
     * Runs the access operations over the pending tag reports that carry access results
     * and queues the reports that pass the access filter.
     *
     * @param accessFilter filter the tag EPCs are matched against, or null for none
     * @param tagData unused
     * @param accessOperations access operations applied to each matching report
     * @param tagData_needed unused
     * @return the result of the last processed report, or success if none was processed
     */
    public RFIDResults processOpSequence(AccessFilter accessFilter, TagData tagData,
                                         AccessOperation accessOperations, boolean tagData_needed) {
        RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
        String[] getEpcArray;
        TagData td = null;
        TagReportData ii = null;
        boolean singulationControlFlag = true;
        logger.log(Level.INFO, " processOpSeq ");
        try {
            ArrayList<TagReportData> tagReportArrayList = new ArrayList<>();
            TagReportData localTrd = new TagReportData();
            // The loop works over a copy of pendingReports taken at this point. Reports added
            // later are not seen by this call.
            for (int i = 0; i < pendingReports.size(); i++) {
                tagReportArrayList.add(pendingReports.get(i));
            }
            for (int i = 0; i < tagReportArrayList.size(); i++) {
                localTrd = tagReportArrayList.get(i);
                // After the loop, currentReport holds the last report in the copy, with or without
                // access results.
                currentReport = localTrd;
                List<AccessCommandOpSpecResult> results = currentReport.getAccessCommandOpSpecResultList();
                if (!results.isEmpty()) {

                    String str = currentReport.getEPCParameter().toString();
                    // The EPC parameter's text is split on spaces, and token 2 is taken as the
                    // EPC. It needs at least three tokens, and token 2 must be no shorter than
                    // each pattern, or the index or the substring below throws.
                    getEpcArray = str.split(" ");
                    logger.log(Level.INFO, " localTrd-getEPCParameter: " + currentReport.getEPCParameter());

                    td = new TagData();

                    TagPatternBase tpa = (accessFilter == null) ? null : accessFilter.TagPatternA;
                    TagPatternBase tpb = (accessFilter == null) ? null : accessFilter.TagPatternB;

                    // Filtering applies only when both TagPatternA and TagPatternB are set. A
                    // filter with only pattern A, such as the one createTagFilter builds, falls to
                    // the else branch, and every report with access results is queued.
                    if ((tpa != null) && (tpb != null) && (accessFilter != null)) {
                        // Every test here is case-insensitive, and a match means the EPC equals or
                        // starts with the pattern.
                        if (accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_NOTB
                                && (!getEpcArray[2].equalsIgnoreCase(tpa.getStringTagPattern()) && !getEpcArray[2].substring(0,
                                tpa.getStringTagPattern().length()).equalsIgnoreCase(tpa.getStringTagPattern())
                                && !getEpcArray[2].equalsIgnoreCase(tpb.getStringTagPattern())
                                && !getEpcArray[2].substring(0, tpb.getStringTagPattern().length())
                                .equalsIgnoreCase(tpb.getStringTagPattern()))) {
                            ii = processOpSpec(currentReport, td, accessOperations);
                            convertTagData(ii, td, singulationControlFlag);
                            logger.log(Level.INFO, "processOpSeq-event msg-if " + td.a + " - " + td.getMemoryBankData());
                            // put blocks while the queue is full. An interrupt here ends the whole
                            // loop, and the result reached so far is returned.
                            tagDataQueue.put(td);
                            tagReportQueue.put(ii);

                        } else if ((getEpcArray[2].equalsIgnoreCase(tpa.getStringTagPattern()) || getEpcArray[2].substring(0,
                                tpa.getStringTagPattern().length()).equalsIgnoreCase(tpa.getStringTagPattern()))
                                && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_B) {
                            ii = processOpSpec(currentReport, td, accessOperations);
                            convertTagData(ii, td, singulationControlFlag);
                            String[] mb_epc_array = td.getMemoryBankData().split(" ");
                            // Pattern B is matched against each space-separated token of the
                            // memory bank data, not the EPC. The same td and ii are queued once
                            // per matching token, so two matching tokens queue them twice.
                            for (int idx_epc_mb = 0; idx_epc_mb < mb_epc_array.length; idx_epc_mb++) {
                                if (mb_epc_array[idx_epc_mb].equalsIgnoreCase(tpb.getStringTagPattern()) || mb_epc_array[idx_epc_mb].substring(0,
                                        tpb.getStringTagPattern().length()).equalsIgnoreCase(tpb.getStringTagPattern())) {
                                    logger.log(Level.INFO,
                                            "processOpSeq-event msg-elseif " + td.a + " - " + td.getMemoryBankData());
                                    tagDataQueue.put(td);
                                    tagReportQueue.put(ii);

                                }
                            }

                        } else if ((getEpcArray[2].equalsIgnoreCase(tpa.getStringTagPattern())
                                || getEpcArray[2].substring(0, tpa.getStringTagPattern().length()).equalsIgnoreCase(
                                tpa.getStringTagPattern())
                                || getEpcArray[2].equalsIgnoreCase(tpb.getStringTagPattern()) || getEpcArray[2].substring(0,
                                tpb.getStringTagPattern().length()).equalsIgnoreCase(tpb.getStringTagPattern()))
                                && (accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_NOTB
                                || accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_B)) {
                            // A_AND_NOTB and NOTA_AND_B share this test: the report is queued when
                            // the EPC matches either pattern.
                            ii = processOpSpec(currentReport, td, accessOperations);
                            convertTagData(ii, td, singulationControlFlag);
                            logger.log(Level.INFO,
                                    "processOpSeq-event msg-elseif1 " + td.a + " - " + td.getMemoryBankData());
                            tagDataQueue.put(td);
                            tagReportQueue.put(ii);

                        } else if ((getEpcArray[2].equalsIgnoreCase(tpa.getStringTagPattern()) || getEpcArray[2].substring(0,
                                tpa.getStringTagPattern().length()).equalsIgnoreCase(tpa.getStringTagPattern()))
                                && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A) {
                            ii = processOpSpec(currentReport, td, accessOperations);
                            convertTagData(ii, td, singulationControlFlag);
                            logger.log(Level.INFO,
                                    "processOpSeq-event msg-elseifA " + td.a + " - " + td.getMemoryBankData());
                            tagDataQueue.put(td);
                            tagReportQueue.put(ii);
                        }
                    } else {
                        ii = processOpSpec(currentReport, td, accessOperations);
                        convertTagData(ii, td, singulationControlFlag);
                        logger.log(Level.INFO, "access-filter-null-else " + td.a + " - " + td.getMemoryBankData());
                        tagDataQueue.put(td);
                        tagReportQueue.put(ii);

                    }
                    // This runs for every report with access results, including ones no branch
                    // queued. rfidResults is likewise reassigned whether or not the report was
                    // queued.
                    logger.log(Level.INFO, "processOpSeq-tagdata msg " + td.a + " - " + td.getMemoryBankData());
                    rfidResults = AccessGlobals.b;
                }
            }

        } catch (InterruptedException e) {
            logger.log(Level.INFO, e.getMessage());

        }
        return rfidResults;
    }

    public AccessFilter createTagFilter(String tagID, int tagIDLength) {
        logger.log(Level.INFO, "CreateTagFilter");

        final AccessFilter accessFilter = new AccessFilter();
        final TagPatternBase sourceTag = new TagPatternBase();
        final byte[] mask = new byte[tagID.length() + 2];
        final byte[] temp = new byte[tagID.length()];
        final String tagPattern;
        // Offset 16 skips the CRC word of the EPC bank, so the pattern starts at the PC word,
        // whose top five bits hold the EPC length in words.
        sourceTag.setBitOffset(16);
        sourceTag.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        final int length = (tagIDLength + 2) * 8;
        sourceTag.setTagPatternBitCount(length);
        sourceTag.setTagMaskBitCount(length);
        // tagIDLength counts bytes and tagID holds two hex characters per byte. For example,
        // tagIDLength 12 gives 6 words, and 6 << 3 = 0x30. That yields pattern "3000" + tagID, 112
        // bits, and mask F8 00 followed by 12 bytes of FF.
        int protocolBits = (tagIDLength / 2) << 3;
        int controlBits = 0;
        // toHexString does not pad, so this value is exactly two hex digits only for tagIDLength 4
        // to 63.
        String epcLengthControlValue = Integer.toHexString(protocolBits + controlBits);
        tagPattern = epcLengthControlValue + "00" + tagID;
        // F8 keeps only the five length bits. The rest of the PC word, written as zeros in the
        // pattern, is ignored.
        mask[0] = (byte) 0xF8;
        mask[1] = 0x00;
        Arrays.fill(temp, (byte) 0xFF);
        System.arraycopy(temp, 0,  mask, 2, tagID.length() / 2);
        // This trims the mask to the 2 PC bytes plus one FF per tagID byte.
        byte[] maskFinal = Arrays.copyOfRange(mask, 0, tagID.length() / 2 + 2);
        logger.log(Level.INFO, "tagMask: " + Arrays.toString(maskFinal)
                + " Length: " + maskFinal.length);
        sourceTag.setTagMask(maskFinal);
        sourceTag.setTagPattern(tagPattern);
        accessFilter.TagPatternA = sourceTag;
        accessFilter.TagPatternB = null;
        accessFilter.RssiRangeFilter =null;
        logger.log(Level.INFO, "TagMask: " + Arrays.toString(sourceTag.getTagMask())
                + " tagPattern: " + Arrays.toString(sourceTag.getTagPattern()) + " tagIDLength:" + tagIDLength);
        logger.log(Level.INFO, "accessFilter: " + accessFilter.TagPatternA.getStringTagPattern());
        return accessFilter;
    }
}
