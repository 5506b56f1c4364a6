package com.zebra.rfid.api3;
import android.content.Context;
import com.zebra.ASCII_SDK.ASCIIUtil;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.enumerations.MotoC1G2RecommissionOperation;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2BlockPermalock;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2Recommission;
import org.llrp.ltk.generated.enumerations.C1G2LockDataField;
import org.llrp.ltk.generated.enumerations.C1G2LockPrivilege;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.C1G2BlockErase;
import org.llrp.ltk.generated.parameters.C1G2BlockWrite;
import org.llrp.ltk.generated.parameters.C1G2Kill;
import org.llrp.ltk.generated.parameters.C1G2Lock;
import org.llrp.ltk.generated.parameters.C1G2LockPayload;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * Turns queued tag access operations into LLRP access command op specs. It keeps the operations of
 * one access sequence in an id-ordered map.
 */
class LlrpReader extends ReaderBase implements Runnable {

    public static final RFIDLogger logger;

    /**
     * These flags are static, so they are shared by every LlrpReader instance. addOpSpec sets one
     * of them depending on the operation type, and nothing shown here clears them.
     */
    protected static boolean inventoryRunning = false;
    protected static boolean isInventoryRunning = false;
    protected static boolean antennaSwitching = false;
    protected static  boolean isAccessRunning = false;

    protected static  boolean blockEraseSuccess = false;
    protected static  boolean blockEraseOpAdded = false;
    protected static  boolean accessSpecStarted = false;
    private AntennaSettingsHelper handler = null;
    public LLRPConnector connector;
    private BlockingQueue<LLRPMessage> messageQueue	= new LinkedBlockingQueue();
    /**
     * Insertion order is kept, and the initial capacity of 120000 is sized up front.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object> (12 * 10000);
    private int[] antennaIds;
    private ReaderCapabilities readerCapabilities;
    /**
     * Keys come from nextMessageId(), so iteration and firstEntry() follow id order, with the
     * lowest id first.
     */
    TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<Integer, AccessOperation>();
    boolean accessSequenceInitialized;
    private Context appContext;

    /**
     * Builds one op spec for access_op and appends it to accessCommand. Read, write, block write,
     * lock, kill and block erase go to the op spec list; recommission and block permalock go to
     * the custom list. Only write and block write can fail, with RFID_API_PARAM_ERROR. An opcode
     * with no branch here adds nothing and still returns success.
     */
    public RFIDResults addOpSpec(int op_spec_id, AccessOperation access_op, AccessCommand accessCommand) {
        logger.log(Level.INFO, "addOpSpec");

        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {
            C1G2Read c1g2Read = new C1G2Read();
            {
                c1g2Read.setOpSpecID(new UnsignedShort(op_spec_id));
                c1g2Read.setMB(new TwoBitField(memoryBankToBits(access_op.readAccessParams.getMemoryBank())));
                c1g2Read.setWordPointer(new UnsignedShort(access_op.readAccessParams.getOffset()));
                c1g2Read.setWordCount(new UnsignedShort(access_op.readAccessParams.getCount()));
                c1g2Read.setAccessPassword(new UnsignedInteger(access_op.readAccessParams.getAccessPassword()));

                accessCommand.addToAccessCommandOpSpecList(c1g2Read);
                logger.log(Level.INFO, "Wordcount:" + c1g2Read.getWordCount().intValue() + " MB:" + c1g2Read.getMB().intValue() + " WordPointer:" + c1g2Read.getWordPointer().intValue() + " AccessPassword:" + c1g2Read.getAccessPassword());
                inventoryRunning = true;

                logger.log(Level.INFO, "Adding C1G2Read");

            }
        } else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE){

            // The stored length is in 16-bit words, and four hex characters make one word. For
            // example, a length of 2 gives 8 characters, which yields 2 words. The write string
            // must hold at least this many characters, or substring throws.
            int wordLength =	access_op.writeAccessParams.getWriteDataLength() * 4;
            String wordWrite = access_op.writeAccessParams.getStringWriteData();
            C1G2Write c1g2Write = new C1G2Write();
            // With a zero length or no string data, no C1G2Write is added and the call returns
            // RFID_API_PARAM_ERROR.
            if(wordLength > 0 && wordWrite != null){

                logger.log(Level.INFO, "getStringWriteData: "+access_op.writeAccessParams.getStringWriteData() +" length: "+access_op.writeAccessParams.getWriteDataLength()+" opIndex: "+op_spec_id);
                c1g2Write = new C1G2Write();
                new UnsignedShortArray_HEX();
                {
                    c1g2Write.setOpSpecID(new UnsignedShort(op_spec_id));
                    c1g2Write.setMB(new TwoBitField(memoryBankToBits(access_op.writeAccessParams.getMemoryBank())));
                    c1g2Write.setWordPointer(new UnsignedShort(access_op.writeAccessParams.getOffset()));
                    c1g2Write.setAccessPassword(new UnsignedInteger(access_op.writeAccessParams.getAccessPassword()));

                    final short shortWord[] = new short[wordLength/4];
                    int index = 0;
                    // every 4 hex characters form one 16-bit word
                    for(int i = 0 ; i < wordLength;i += 4){
                        // The text is parsed as a long and then cast, so words above 7FFF keep
                        // their 16-bit pattern. For example, "FFFF" gives 65535, which casts to
                        // (short) -1. Short.parseShort would reject that text.
                        shortWord[index++] = (short) Long.parseLong( wordWrite.substring(i, i + 4), 16 );
                    }

                    c1g2Write.setWriteData(new UnsignedShortArray_HEX(shortWord));
                }

                accessCommand.addToAccessCommandOpSpecList(c1g2Write);
                isInventoryRunning = true;
            } else{
                result = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "zero word length");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "zero word length");

            }

        } else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE){

            // This scales the length in place on the caller's writeAccessParams, so the object now
            // holds a hex character count. Calling this again with the same object multiplies it
            // by 4 again, for example 2, then 8, then 32.
            access_op.writeAccessParams.setWriteDataLength(access_op.writeAccessParams.getWriteDataLength()*4);
            int wordLength =	access_op.writeAccessParams.getWriteDataLength();
            if(wordLength > 0 && access_op.writeAccessParams.getWriteData() != null){

                logger.log(Level.INFO, "getStringWriteData: "+access_op.writeAccessParams.getStringWriteData() +" length: "+access_op.writeAccessParams.getWriteDataLength());
                    C1G2BlockWrite c1g2BlockWrite = new C1G2BlockWrite();
                {
                    c1g2BlockWrite.setOpSpecID(new UnsignedShort(op_spec_id));
                    c1g2BlockWrite.setMB(new TwoBitField(memoryBankToBits(access_op.writeAccessParams.getMemoryBank())));
                    c1g2BlockWrite.setWordPointer(new UnsignedShort(access_op.writeAccessParams.getOffset()));
                    c1g2BlockWrite.setAccessPassword(new UnsignedInteger(access_op.writeAccessParams.getAccessPassword()));
                    String wordWrite = access_op.writeAccessParams.getStringWriteData();
                    // wordLength is already in hex characters here, so dividing by 4 gives the
                    // word count.
                    final short shortWord[] = new short[wordLength/4];
                    int index = 0;
                    // every 4 hex characters form one 16-bit word
                    for(int i = 0 ; i < wordLength;i += 4){
                        shortWord[index++] = (short) Long.parseLong( wordWrite.substring(i, i + 4), 16 );
                        logger.log(Level.INFO, "shortWord: "+shortWord[index-1]);
                    }

                    c1g2BlockWrite.setWriteData(new UnsignedShortArray_HEX(shortWord));

                }
                accessCommand.addToAccessCommandOpSpecList(c1g2BlockWrite);
                logger.log(Level.INFO, "opIndex " + c1g2BlockWrite.getOpSpecID()  + " MB: " +
                        c1g2BlockWrite.getMB().intValue() + " WriteData: " + c1g2BlockWrite.getWriteData().toString() +
                  " WordPointer:" + c1g2BlockWrite.getWordPointer().intValue() + " AccessPassword:" + c1g2BlockWrite.getAccessPassword());
                blockEraseSuccess = true;

            } else{
                result = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "zero word length");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "zero word length");

            }
        }else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK){

            C1G2Lock c1g2Lock = new C1G2Lock();

            {
                c1g2Lock.setOpSpecID(new UnsignedShort(op_spec_id));
                c1g2Lock.setAccessPassword(new UnsignedInteger(access_op.lockAccessParams.getAccessPassword()));
                int privilieges;

                // Loops over the five lock data fields, with indices 0 to 4. getLockPrivilege()
                // must hold at least five entries.
                for( int i = 0; i < 5; i++) {
                    privilieges = 0;
                    boolean isValid = true;
                    LOCK_PRIVILEGE lockPrivilege = access_op.lockAccessParams.getLockPrivilege()[i];
                    // Maps the privilege to LLRP codes 0 to 3. Any other privilege sets isValid to
                    // false, and that field gets no payload. As a result, only fields given one of
                    // these four privileges end up in the lock.
                    if (LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE == lockPrivilege) {
                        privilieges = 0;
                    } else if (LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK == lockPrivilege) {
                        privilieges = 1;
                    } else if (LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK == lockPrivilege) {
                        privilieges = 2;
                    } else if (LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK == lockPrivilege) {
                        privilieges = 3;
                    } else {
                        isValid = false;
                    }
                    if(isValid){

                                C1G2LockPayload c1G2LockPayload = new C1G2LockPayload();

                                c1G2LockPayload.setPrivilege(new C1G2LockPrivilege(privilieges));

                                // The loop index is matched against LOCK_DATA_FIELD values and
                                // mapped to LLRP data field codes 0 to 4.
                                if (LOCK_DATA_FIELD.LOCK_KILL_PASSWORD.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(0));
                                else if (LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(1));
                                else if (LOCK_DATA_FIELD.LOCK_EPC_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(2));
                                else if (LOCK_DATA_FIELD.LOCK_TID_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(3));
                                else if (LOCK_DATA_FIELD.LOCK_USER_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(4));
                                c1g2Lock.addToC1G2LockPayloadList(c1G2LockPayload);
                                logger.log(Level.INFO, "Adding C1G2Lock Privillege:%d DataField:%d PWD:%d");
                    }
                }
                accessCommand.addToAccessCommandOpSpecList(c1g2Lock);
                antennaSwitching = true;
            }
        }
        else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL){

            C1G2Kill c1g2Kill = new C1G2Kill();
            {
                c1g2Kill.setOpSpecID(new UnsignedShort(op_spec_id));
                c1g2Kill.setKillPassword(new UnsignedInteger(access_op.killAccessParams.getKillPassword()));
                accessCommand.addToAccessCommandOpSpecList(c1g2Kill);
                isAccessRunning = true;
                logger.log(Level.INFO, "Adding C1G2Kill ");

            }
        }else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE){

            C1G2BlockErase	c1g2BlockErase = new C1G2BlockErase();
            {
                c1g2BlockErase.setOpSpecID(new UnsignedShort(op_spec_id));
                c1g2BlockErase.setAccessPassword(new UnsignedInteger(access_op.blockEraseAccessParams.getAccessPassword()));
                c1g2BlockErase.setMB(new TwoBitField(memoryBankToBits(access_op.blockEraseAccessParams.getMemoryBank())));
                c1g2BlockErase.setWordCount(new UnsignedShort(access_op.blockEraseAccessParams.getCount()));
                c1g2BlockErase.setWordPointer(new UnsignedShort(access_op.blockEraseAccessParams.getOffset()));

            }
            accessCommand.addToAccessCommandOpSpecList(c1g2BlockErase);
            blockEraseOpAdded = true;
            logger.log(Level.INFO, "Adding pBlockErase MB:%d offset:%d length:%d PWD:%d");
		}
        
        else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION){

            //PRE_PART read operation
            C1G2Read c1g2Read = new C1G2Read();
            {
                // The pre-read takes a fresh id from nextMessageId() instead of op_spec_id. That
                // keeps op_spec_id for the recommission itself.
                c1g2Read.setOpSpecID(new UnsignedShort(nextMessageId()));
                c1g2Read.setMB(new TwoBitField(memoryBankToBits(MEMORY_BANK.MEMORY_BANK_EPC)));
                c1g2Read.setWordPointer(new UnsignedShort(0));
                c1g2Read.setWordCount(new UnsignedShort(0));
                c1g2Read.setAccessPassword(new UnsignedInteger(0));
            }
            accessCommand.addToAccessCommandOpSpecList(c1g2Read);
            //MainPart Recomission
            MotoC1G2Recommission motoC1G2Recommission = new MotoC1G2Recommission();
            motoC1G2Recommission.setOpSpecID(new UnsignedShort(op_spec_id));
            motoC1G2Recommission.setKillPassword(new UnsignedInteger(access_op.recommissionAccessParams.getKillPassword()));
            // Operation codes 1 to 7 are passed through unchanged. Any other value leaves the
            // recommission operation unset.
            switch (access_op.recommissionAccessParams.getOpCode().getLlrpValue())
            {
                case 1:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(1));
                    break;

                case 2:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(2));
                    break;

                case 3:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(3));
                    break;

                case 4:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(4));
                    break;

                case 5:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(5));
                    break;

                case 6:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(6));
                    break;

                case 7:
                    motoC1G2Recommission.setOperation(new MotoC1G2RecommissionOperation(7));
                    break;
            }


            // The recommission goes to the custom list, while its pre-read went to the op spec
            // list.
            accessCommand.addToCustomList(motoC1G2Recommission);
            logger.log(Level.INFO,"Adding MotoC1G2Recommission - PWS: "+ motoC1G2Recommission.getKillPassword()+" OP: "+ motoC1G2Recommission.getOperation());
        }

        else if(access_op.opCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK){

            // The mask length is halved and then only used as a gate. For example, lengths 0 and 1
            // both give 0, and then no mask is set.
            int maskdataLength = access_op.blockPermalockAccessParams.getMaskLength() / 2;

            MotoC1G2BlockPermalock	motoC1G2BlockPermalock = new MotoC1G2BlockPermalock();
            {
                motoC1G2BlockPermalock.setOpSpecID(new UnsignedShort(op_spec_id));
                motoC1G2BlockPermalock.setAccessPassword(new UnsignedInteger(access_op.blockPermalockAccessParams.getAccessPassword()));
                motoC1G2BlockPermalock.setMB(new TwoBitField(memoryBankToBits(access_op.blockPermalockAccessParams.getMemoryBank())));
                motoC1G2BlockPermalock.setBlockPointer(new UnsignedShort(access_op.blockPermalockAccessParams.getOffset()));
                motoC1G2BlockPermalock.setReadBlockRange(new UnsignedShort(access_op.blockPermalockAccessParams.getCount()));
                motoC1G2BlockPermalock.setReadLock(new Bit(access_op.blockPermalockAccessParams.getReadLock()));
                if(maskdataLength > 0 && access_op.blockPermalockAccessParams.getMask() != null){

                    new UnsignedShortArray_HEX();
                    // The mask bytes are rendered as hex text, which UnsignedShortArray_HEX then
                    // parses into 16-bit words.
                    String strdata = ASCIIUtil.ConvertArrayToString(access_op.blockPermalockAccessParams.getMask(),"byteArrayTwoNibble","HEX").toString();
                    motoC1G2BlockPermalock.setMask(new UnsignedShortArray_HEX(strdata));

                }

            }
            accessCommand.addToCustomList(motoC1G2BlockPermalock);

            accessSpecStarted = true;
            logger.log(Level.INFO,"Adding MotoC1G2BlockPermalock MB: "+ motoC1G2BlockPermalock.getMB() +" Ptr: "+
                    motoC1G2BlockPermalock.getBlockPointer()+" Range: "+ motoC1G2BlockPermalock.getReadBlockRange() +" PWD: "+
                    motoC1G2BlockPermalock.getAccessPassword() +" ReadLock: "+motoC1G2BlockPermalock.getReadLock()+ " Mask: "+ motoC1G2BlockPermalock.getMask());

        }

        return result;
    }

	/**
	 * The filter-based read, lock, kill and write variants all return
	 * RFID_READER_FUNCTION_UNSUPPORTED without contacting the reader.
	 */
	@Override
	protected RFIDResults readWithFilter(int opIndex, AccessSpecHandler accessSpecHandler,
			AccessFilter accessFilter, TagData tagData,
			AntennaInfo antennaInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults lockWithFilter(int opIndex, AccessSpecHandler accessSpecHandler,
			AccessFilter accessFilter, TagData tagData,
			AntennaInfo antennaInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults killWithFilter(int opIndex, AccessSpecHandler accessSpecHandler,
			AccessFilter accessFilter, TagData tagData,
			AntennaInfo antennaInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults writeWithFilter(int opIndex, AccessSpecHandler accessSpecHandler,
			AccessFilter accessFilter, TagData tagData,
			AntennaInfo antennaInfo) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

    /**
     * Checks are made in order: the sequence must be initialized, the opcode must not be NONE, the
     * reader must support block write, block erase, recommission or block permalock, and finally
     * there must be room in the sequence. The first failure sets the result and is logged, and
     * later checks are skipped. On success the operation is stored and its id is written back to
     * tagAccess.accessOpIndex.
     */
    @Override
    protected RFIDResults addOperationToAccessSequence(int operationId, TagAccess.Sequence.Operation tagAccess) {

        logger.log(Level.INFO, "AddOperationToAccessSequence" );

        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        if (!accessSequenceInitialized) {
            results = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
            logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_NOT_INITIALIZED");
            logError(RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED,"RFID_ACCESS_SEQUENCE_NOT_INITIALIZED");
        }
        else if(ACCESS_OPERATION_CODE.ACCESS_OPERATION_NONE == tagAccess.getAccessOperationCode()) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "ACCESS_OPERATION_NONE is not a valid opCode for AccessSequence");
            logError(RFIDResults.RFID_API_PARAM_ERROR,"ACCESS_OPERATION_NONE is not a valid opCode for AccessSequence");
        }
        else if(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE == tagAccess.getAccessOperationCode()) {
            if (!readerCapabilities.blockWriteSupported) {
                results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                logger.log(Level.WARNING, "BlockWrite not supported");
                logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED,"BlockWrite not supported");
            }
        }
        else if(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE == tagAccess.getAccessOperationCode()) {
            if (!readerCapabilities.blockEraseSupported) {
                results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                logger.log(Level.WARNING, "BlockErase not supported");
                logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED,"BlockErase not supported");
            }
        }
        else if(ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION == tagAccess.getAccessOperationCode()) {
            if (!readerCapabilities.recommissionSupported) {
                results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                logger.log(Level.WARNING, "Recommission not supported");
                logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED,"Recommission not supported");
            }
        }
        else if(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK == tagAccess.getAccessOperationCode()) {
            if (!readerCapabilities.blockPermalockSupported) {
                results = RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
                logger.log(Level.WARNING,"BlockPermalock not supported");
                logError(RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED,"BlockPermalock not supported");
            }
        }


        if(RFIDResults.RFID_API_SUCCESS == results) {
            // The map size counts operations already queued. For example, with a maximum of 8, the
            // ninth add is rejected and nothing is stored.
            if (accessOperationParams.size() >= readerCapabilities.maxAccessSequenceOperations) {
                results = RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
                logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED");
                logError(RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED,"RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED");
            } else {

                final AccessOperation accessOp = new AccessOperation();

                // Only the parameter object matching the opcode is copied, and every other params
                // field stays unset. This is the field addOpSpec reads for that opcode.
                if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.blockEraseAccessParams = tagAccess.BlockEraseAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.writeAccessParams = tagAccess.BlockWriteAccessParams;

                }else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.writeAccessParams = tagAccess.WriteAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.killAccessParams = tagAccess.KillAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.lockAccessParams = tagAccess.LockAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.readAccessParams = tagAccess.ReadAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.recommissionAccessParams = tagAccess.RecommisionAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.blockPermalockAccessParams = tagAccess.BlockPermaLockAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_NXP_SET_EAS) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.setEasParams = tagAccess.SetEASParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_NXP_READ_PROTECT) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.readProtectParams = tagAccess.ReadProtectParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_NXP_RESET_READ_PROTECT) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.resetReadProtectParams = tagAccess.ResetReadProtectParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_NXP_CHANGE_CONFIG) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.changeConfigParams = tagAccess.ChangeConfigParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ) {


                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.qtReadAccessParams = tagAccess.QTReadAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.qtWriteAccessParams = tagAccess.QTWriteAccessParams;
                }

                final int[] id = new int[1];
                // The id is narrowed to int so it can key the map and be stored in accessOpIndex.
                // Because ids only grow, the map's order matches the order operations were added.
                id[0] = (int)nextMessageId();
                accessOperationParams.put(id[0], accessOp);
                tagAccess.accessOpIndex = id[0];
                logger.log(Level.INFO, "OpSequence:", accessOperationParams.firstEntry().getValue().opCode.toString() );
            }
        }
        return results;
    }
}
