package com.zebra.rfid.api3;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

class LlrpReader extends ReaderBase implements Runnable {

    public static final RFIDLogger logger;

    // for event listener array
    Map<RFID_EVENT_TYPE, Object> eventMap =
                                new LinkedHashMap<RFID_EVENT_TYPE, Object>(60 * 2 * 1000);

    /**
     * Static, so every LlrpReader instance shares it; each successful createAccessSpec overwrites
     * it with the ID of the newest spec.
     */
    private static int accessSpecId;
    /**
     * Static and shared across instances; it decides below whether the access spec runs once or
     * repeats.
     */
    private static OperationState accessMode;

    private int[] idTable;

    // for access ops
    TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<Integer, AccessOperation>();

    /*
    * Builds an access spec from the given operation, or from all queued operations when none is given
    */
    public AccessSpec createAccessSpec(AccessOperation op, AccessFilter filter)
    {

        logger.log(Level.INFO,"createAccessSpec");
        // Access spec stop trigger
        AccessSpecStopTrigger accessSpecStopTrigger = new AccessSpecStopTrigger();
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        AccessSpec accessSpec = new AccessSpec();
        // LLRP stop trigger type 1 ends the spec after the operation count set just below.
        accessSpecStopTrigger.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(1));

        // operation count 0: the access spec repeats without limit in these modes
        if(accessMode == OperationState.CONTINUOUS || accessMode == OperationState.CONTINUOUS_PERIODIC || accessMode == OperationState.CONTINUOUS_TRIGGERED)
            accessSpecStopTrigger.setOperationCountValue(new UnsignedShort(0));
        else
            accessSpecStopTrigger.setOperationCountValue(new UnsignedShort(1));

        /*
        * Create Tag spec
        * Add tag pattern to tag spec
         */
        C1G2TagSpec accessSpecTagPattern = new C1G2TagSpec();
        results = createTagSpec(filter, accessSpecTagPattern);

		/*
		* Create AccessCommand
		* Add Tag spec to access command
		* Add AccessCommand Op list to access command
		 */
        AccessCommand accessCommand = new AccessCommand();
        accessCommand.setAirProtocolTagSpec(accessSpecTagPattern);

        // A null op means build from the queue; TreeMap iteration runs in ascending key order, and
        // the first failing op stops the loop and leaves the spec unpopulated.
        if (op == null) {
            // With an empty queue, results keeps the createTagSpec value and the spec is built
            // with no op specs.
            if (!accessOperationParams.isEmpty()) {
                for (Map.Entry<Integer, AccessOperation> entry : accessOperationParams.entrySet()) {
                    results = addOpSpec(entry.getKey(), entry.getValue(), accessCommand);
                    if (results != RFIDResults.RFID_API_SUCCESS)
                        break;
                }
            }
        } else
            results = addOpSpec(0, op, accessCommand);

        // On failure the spec comes back with no ID, command or trigger set, so callers must check
        // more than a non-null return.
        if(results == RFIDResults.RFID_API_SUCCESS) {
            // Create Access Report Spec
            AccessReportSpec accessReportSpec = new AccessReportSpec();
            // LLRP report trigger 0 reports access results together with each RO report.
            accessReportSpec.setAccessReportTrigger(new AccessReportTriggerType(0));

            /*
            * Add AccessReport to MSG_OP Spec
            * Add Antenna ID(0), Access Command, stop trigger, and current state.
             */
            accessSpecId = nextMessageId();
            accessSpec.setAccessSpecID(new UnsignedInteger(accessSpecId));
            accessSpec.setAntennaID(new UnsignedShort(0)); //Antenna(0) - all antennas
            accessSpec.setAccessReportSpec(accessReportSpec);
            accessSpec.setProtocolID(new AirProtocols(1)); // 1 for  EPCGlobalClass1Gen2
            // The spec is created disabled, so it must be enabled separately before the reader
            // runs it.
            accessSpec.setCurrentState(new AccessSpecState(0));  // 0 for disabled
            // Binds the spec to ROSpec ID 1, so that ROSpec must exist on the reader.
            accessSpec.setROSpecID(new UnsignedInteger(1));
            accessSpec.setAccessSpecStopTrigger(accessSpecStopTrigger);
            accessSpec.setAccessCommand(accessCommand);

        }

        return accessSpec;
    }

    /*
    * Creates the access filter with A
    * If B is not empty, then append B with appropriate match pattern
     */
    public RFIDResults createTagSpec(AccessFilter accessFilter, C1G2TagSpec accessSpecTagPattern)
    {
        logger.log(Level.INFO,"createTagSpec");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        TagPatternBase tagPatternA = (accessFilter == null) ? null : accessFilter.TagPatternA;
        TagPatternBase tagPatternB = (accessFilter == null) ? null : accessFilter.TagPatternB;
        FILTER_MATCH_PATTERN matchPattern = FILTER_MATCH_PATTERN.A_AND_B;

        //TAG Pattern A
        {
            C1G2TargetTag accessFilterTagPatternA = new C1G2TargetTag();
            addTargetTag (tagPatternA, accessFilterTagPatternA);
            // The filter's match pattern is used only when pattern A is present; with A null it
            // stays A_AND_B, even if B is set.
            if (tagPatternA != null)
                matchPattern = accessFilter.getAccessFilterMatchPattern();

            // match_pattern A_AND_B
            if (matchPattern == FILTER_MATCH_PATTERN.A_AND_B) {
                accessFilterTagPatternA.setMatch(new Bit(true));
            }
            // match_pattern NOTA_AND_B
            else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_B) {
                accessFilterTagPatternA.setMatch(new Bit(false));
            }
            // match_pattern NOTA_AND_NOTB
            else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_NOTB) {
                accessFilterTagPatternA.setMatch(new Bit(false));
            }
            // match_pattern A_AND_NOTB
            else if (matchPattern == FILTER_MATCH_PATTERN.A_AND_NOTB) {
                accessFilterTagPatternA.setMatch(new Bit(true));
            }
            else if (matchPattern == FILTER_MATCH_PATTERN.A) {
                accessFilterTagPatternA.setMatch(new Bit(true));
            }

            // Target A is always added, even for a null filter, so the tag spec never has an empty
            // target list.
            accessSpecTagPattern.addToC1G2TargetTagList(accessFilterTagPatternA);
        }

        //TAG Pattern B
        {
            // B is added only when both the pattern object and its data are present.
            if ((tagPatternB != null) && (tagPatternB.getTagPattern() != null)) { //filterB
                C1G2TargetTag accessFilterTagPatternB = new C1G2TargetTag();

                addTargetTag (tagPatternB, accessFilterTagPatternB);

                // match_pattern A_AND_B
                if (matchPattern == FILTER_MATCH_PATTERN.A_AND_B) {
                    accessFilterTagPatternB.setMatch(new Bit(true));
                }
                // match_pattern NOTA_AND_B
                else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_B) {
                    accessFilterTagPatternB.setMatch(new Bit(true));
                }
                // match_pattern NOTA_AND_NOTB
                else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_NOTB) {
                    accessFilterTagPatternB.setMatch(new Bit(false));
                }
                // match_pattern A_AND_NOTB
                else if (matchPattern == FILTER_MATCH_PATTERN.A_AND_NOTB) {
                    accessFilterTagPatternB.setMatch(new Bit(false));
                }
                else if (matchPattern == FILTER_MATCH_PATTERN.A) {
                    accessFilterTagPatternB.setMatch(new Bit(false));
                }

                accessSpecTagPattern.addToC1G2TargetTagList(accessFilterTagPatternB);
            }
        }

        // log the current match pattern
        if (matchPattern == FILTER_MATCH_PATTERN.A_AND_B)
            logger.log(Level.INFO,"matchPattern: A_AND_B");
        else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_B)
            logger.log(Level.INFO,"matchPattern: NOTA_AND_B");
        else if (matchPattern == FILTER_MATCH_PATTERN.NOTA_AND_NOTB)
            logger.log(Level.INFO,"matchPattern: NOTA_AND_NOTB");
        else if (matchPattern == FILTER_MATCH_PATTERN.A_AND_NOTB)
            logger.log(Level.INFO,"matchPattern: A_AND_NOTB");
        else if (matchPattern == FILTER_MATCH_PATTERN.A)
            logger.log(Level.INFO,"matchPattern: A");

        return results;
    }

    /**
     * Fills one C1G2 target from a pattern. A null pattern yields the EPC bank, pointer 0 and
     * 16-bit zero mask and data.
     */
    public RFIDResults addTargetTag(TagPatternBase tagPattern, C1G2TargetTag accessFilterTagPattern)
    {
        logger.log(Level.INFO,"AddTargetTag");

        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        if (tagPattern != null){
            logger.log(Level.INFO,"if - MB "+tagPattern.getMemoryBank().toString()+
                    " Offset: "+tagPattern.getBitOffset()+
                    " tagMask: "+ Arrays.toString(tagPattern.getTagMask())+
                    " tagpattern: "+tagPattern.getStringTagPattern()+
                    " tagMaskLength "+tagPattern.getTagMaskBitCount() +" DataLen "+tagPattern.getTagPatternBitCount());

            accessFilterTagPattern.setMB(new TwoBitField(memoryBankToBits(tagPattern.getMemoryBank())));
            // The pointer is a bit offset into the chosen bank, not a word offset.
            accessFilterTagPattern.setPointer(new UnsignedShort(tagPattern.getBitOffset()));


            // The bit count only gates this branch; the mask length comes from the byte array, so
            // 2 mask bytes always give 16 Bits.
            if((tagPattern.getTagMaskBitCount()!=0) && (tagPattern.getTagMask()!=null)) {
                // Set tag mask
                byte [] rawTagMask = new byte [tagPattern.getTagMaskBitCount()];

                Bit[] value = null;
                // LLRPBitList's string form is one '0'/'1' character per bit, which the loop turns
                // into Bit objects.
                String tagMaskString = String.valueOf(new LLRPBitList(tagPattern.getTagMask()));
                value = new Bit[tagMaskString.length()];

                for ( int i = 0; i < tagMaskString.length(); i++) {
                    // one Bit per '0'/'1' character of the bit string
                    value[i] = new Bit(String.valueOf( tagMaskString.charAt(i)));
                }

                BitArray_HEX bArrayFilterByteHex = new BitArray_HEX(value);
                accessFilterTagPattern.setTagMask(bArrayFilterByteHex);
            }
            else{
                // Two zero bytes give a 16-bit mask, so the target still carries a mask field.
                byte[] A = new byte[2];
                // No tag mask, add an empty bit array
                BitArray_HEX bArrayFilterByteHex = new BitArray_HEX(new LLRPBitList(A));
                accessFilterTagPattern.setTagMask(bArrayFilterByteHex);
            }

            // Set tag
            if((tagPattern.getTagPatternBitCount()!=0) && ((tagPattern.getTagPattern())!= null)) {
                byte[] rawTagData = new byte[tagPattern.getTagPatternBitCount()];

                Bit[] value = null;
                // Same conversion as the mask. Data length is 8 bits per byte of getTagPattern(),
                // independent of getTagPatternBitCount().
                String tagPatternString = String.valueOf(new LLRPBitList(tagPattern.getTagPattern()));
                value = new Bit[tagPatternString.length()];

                for ( int i = 0; i < tagPatternString.length(); i++) {
                    // one Bit per '0'/'1' character of the bit string
                    value[i] = new Bit(String.valueOf( tagPatternString.charAt(i)));
                }
                BitArray_HEX bArrayTagDataByteHex = new BitArray_HEX(value);

                accessFilterTagPattern.setTagData(bArrayTagDataByteHex);

                logger.log(Level.INFO,"setTagData "+ accessFilterTagPattern.getTagData());
            }
            else{
                byte[] A = new byte[2];
                // TAGPATTERN is NULL , Add empty bit array
                BitArray_HEX bArrayTagDataByteHex = new BitArray_HEX(new LLRPBitList(A));
                accessFilterTagPattern.setTagData(bArrayTagDataByteHex);
            }
            // Default match flag; createTagSpec replaces it according to the filter's match
            // pattern.
            accessFilterTagPattern.setMatch(new Bit(true));
        }
        else{
            byte[] B = new byte[2];
            byte[] C = new byte[2];

            // Tag Pattern is Null = MatchAny
            // NULL TAGPATTERN , Add empty tag mask
            accessFilterTagPattern.setMB(new TwoBitField(memoryBankToBits(MEMORY_BANK.MEMORY_BANK_EPC)));
            accessFilterTagPattern.setPointer(new UnsignedShort(0x00));
            BitArray_HEX bArrayFilterByteHex = new BitArray_HEX(new LLRPBitList(B));
            accessFilterTagPattern.setTagMask(bArrayFilterByteHex);
            // NULL TAGPATTERN , Add empty bit array
            BitArray_HEX bArrayTagDataByteHex = new BitArray_HEX(new LLRPBitList(C));
            accessFilterTagPattern.setTagData(bArrayTagDataByteHex);
            accessFilterTagPattern.setMatch(new Bit(true));

            logger.log( Level.INFO,"else - MB "+accessFilterTagPattern.getMB()+
                    " Offset: "+accessFilterTagPattern.getPointer()+
                    " tagMask: "+accessFilterTagPattern.getTagMask().toString()+
                    "tagpattern: "+accessFilterTagPattern.getTagData().toString());
        }

        return results;
    }

    /**
     * Encodes the bank as two bits, high bit first: Reserved 00, EPC 01, TID 10, User 11. Any
     * other value leaves both array slots null.
     */
    public Bit[] memoryBankToBits(MEMORY_BANK mb){
        Bit bitOffsetArray [] = null;
        bitOffsetArray = new Bit[2];

        if (mb == MEMORY_BANK.MEMORY_BANK_RESERVED){
            bitOffsetArray[0] = new Bit(0);
            bitOffsetArray[1] = new Bit(0);
        }else if(mb == MEMORY_BANK.MEMORY_BANK_EPC){
            bitOffsetArray[0] = new Bit(0);
            bitOffsetArray[1] = new Bit(1);
        }else if(mb == MEMORY_BANK.MEMORY_BANK_TID){
            bitOffsetArray[0] = new Bit(1);
            bitOffsetArray[1] = new Bit(0);
        }else if(mb == MEMORY_BANK.MEMORY_BANK_USER){
            bitOffsetArray[0] = new Bit(1);
            bitOffsetArray[1] = new Bit(1);
        }
        return bitOffsetArray;
    }

}
