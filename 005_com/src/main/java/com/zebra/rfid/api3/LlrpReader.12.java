package com.zebra.rfid.api3;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;

class LlrpReader extends ReaderBase implements Runnable
{

    public static final RFIDLogger logger;

	/**
	 * Static, so tag reports are pooled across every reader instance.
	 */
	protected static BlockingQueue<TagReportData> pendingTagReportQueue;
	protected static LinkedList<TagReportData> pendingReports;
	protected static boolean inventoryRunning;
	protected static boolean isInventoryRunning;
	protected static boolean antennaSwitching;
	protected static boolean isAccessRunning;
	protected static boolean blockEraseSuccess;
	protected static boolean blockEraseOpAdded;
	protected static boolean accessSpecStarted;
	/**
	 * Static and shared by all instances. It is the ID used when enabling AccessSpecs.
	 */
	private static int accessSpecId = 0;
	private static OperationState accessMode;
	private AntennaSettingsHelper handler;
	public LLRPConnector connector;
	private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<LLRPMessage>();
	private BlockingQueue<Object> eventQueue = new LinkedBlockingQueue<Object>();
	/**
	 * The bound is 120000 entries. put() blocks and offer() fails once it is full.
	 */
	private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<Map<RFID_EVENT_TYPE, Object>>(
			120000);
	/**
	 * 120000 here is only an initial capacity, not a limit.
	 */
	Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object>(
			120000);
	private int[] antennaIds;
	private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups = new TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>>();
	TreeMap<Integer, AccessOperation> accessOperationParams = new TreeMap<Integer, AccessOperation>();
	boolean isRunning = false;
	int currentOpSpecId = 0;
	boolean autoReconnect;
	AccessPhase connectionInfo = null;
	boolean accessSequenceInitialized;
	CONNECTION_STATE connectionState = CONNECTION_STATE.CONNECTION_IDLE;
	AntennaConfig2 antennaConfig = new AntennaConfig2();
	boolean useDefaultTrigger = false;
	TriggerInfo triggerInfo = new TriggerInfo();
	
	@Override
	public RFIDResults writeSpecificField(
			int opSpecId,
			String strEpc,
			TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams,
			WRITE_FIELD_CODE writeCode, AntennaInfo objAntennaInfo) 
	{
		logger.log(Level.INFO, "C1G2SpecificFieldWriteAccessOperation");
		RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
		// The antenna settings are applied before the write code is checked, so an unknown code
		// still changes antennaConfig before it returns RFID_API_PARAM_ERROR.
		applyAntennaInfo(objAntennaInfo, this.antennaConfig);
		if (writeCode == WRITE_FIELD_CODE.WRITE_FIELD_TAGID) 
		{
			
			AccessOperation accessOperation = new AccessOperation();
			
			TagAccess tagaccess = new TagAccess();
			TagAccess.WriteAccessParams c1g2WriteOp_allBank = tagaccess.new WriteAccessParams();
			// Two extra bytes leave room for the PC word ahead of the EPC bytes, which are copied
			// in from index 2.
			byte[] c1g2WriteData = new byte[writeSpecificFieldAccessParams
					.getWriteDataLength() + 2];
			Arrays.fill(c1g2WriteData, (byte) 0x00);
			accessOperation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;

			c1g2WriteOp_allBank
					.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
			c1g2WriteOp_allBank.setAccessPassword(
					writeSpecificFieldAccessParams.getAccessPassword());
			// Byte offset 2 is word 1 of the EPC bank, where the PC word sits. The EPC itself
			// starts at byte 4, after the PC word.
			c1g2WriteOp_allBank.setByteOffset(2);
			// PC word: EPC length in words in the top five bits
			c1g2WriteData[1] = (byte) 0x00;
			// Worked example: a 12-byte EPC is 6 words, and 6 << 3 puts 0x30 in the high byte of
			// the PC word. The compound shift narrows to byte, so lengths above 31 words lose
			// their high bits.
			c1g2WriteData[0] = (byte) (writeSpecificFieldAccessParams
					.getWriteDataLength() / 2);
			c1g2WriteData[0] <<= 3;
			System.arraycopy(writeSpecificFieldAccessParams
					.getWriteData(), 0, c1g2WriteData, 2,
					writeSpecificFieldAccessParams.getWriteDataLength());
			c1g2WriteOp_allBank.setWriteData(writeSpecificFieldAccessParams.getWriteData());
			c1g2WriteOp_allBank.setWriteDataLength(writeSpecificFieldAccessParams.getWriteDataLength());
			accessOperation.writeParams = c1g2WriteOp_allBank;

			rfidResults = performAccessOperation(opSpecId, strEpc, accessOperation, null, objAntennaInfo, null, null, null, 0, true, false , false );

		} 
		else if (writeCode == WRITE_FIELD_CODE.WRITE_FIELD_KILLPASSWORD) 
		{
			AccessOperation accessOperation = new AccessOperation();
			TagAccess tagaccess = new TagAccess();
			TagAccess.WriteAccessParams c1g2WriteData_killpwd = tagaccess.new WriteAccessParams();

			accessOperation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
			c1g2WriteData_killpwd
					.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
			c1g2WriteData_killpwd.setAccessPassword(
					writeSpecificFieldAccessParams.getAccessPassword());
			// Offset 0 of the reserved bank is the start of the kill password.
			c1g2WriteData_killpwd.setOffset(0);
			c1g2WriteData_killpwd.setWriteData(writeSpecificFieldAccessParams.getWriteData());
			c1g2WriteData_killpwd.setWriteDataLength(writeSpecificFieldAccessParams.getWriteDataLength());
			accessOperation.writeParams = c1g2WriteData_killpwd;

			rfidResults = performAccessOperation(opSpecId, strEpc, accessOperation, null, objAntennaInfo, null, null, null, 0, true, false , false );
			
		} 
		else if (writeCode == WRITE_FIELD_CODE.WRITE_FIELD_ACCESSPASSWORD) 
		{
			AccessOperation accessOperation = new AccessOperation();
			TagAccess tagaccess = new TagAccess();
			TagAccess.WriteAccessParams c1g2WriteData_access_Password = tagaccess.new WriteAccessParams();
			accessOperation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;

			c1g2WriteData_access_Password
					.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
			c1g2WriteData_access_Password.setAccessPassword(
					writeSpecificFieldAccessParams.getAccessPassword());
			// In the reserved bank the kill password takes bytes 0-3 and the access password bytes
			// 4-7. Writing from byte 4 therefore leaves the kill password untouched.
			c1g2WriteData_access_Password.setByteOffset(4);
			c1g2WriteData_access_Password.setWriteData(writeSpecificFieldAccessParams.getWriteData());
			c1g2WriteData_access_Password.setWriteDataLength(writeSpecificFieldAccessParams.getWriteDataLength());
			accessOperation.writeParams = c1g2WriteData_access_Password;

			rfidResults = performAccessOperation(opSpecId, strEpc, accessOperation, null, objAntennaInfo, null, null, null, 0, true, false , false );
		}
		else
			rfidResults = RFIDResults.RFID_API_PARAM_ERROR;

		return rfidResults;
	}
	
	/**
	 * Replaces every spec on the reader with a new ROSpec and, depending on the sequence type, an
	 * AccessSpec. It starts the ROSpec when the trigger allows, then processes the queued access
	 * operations against the tag reports.
	 */
	public RFIDResults performOperation(
			AccessSequenceType accessSequenceType, 
			String strEpc, 
			int opSpecId,
			AccessSequence accessSequence, 
			AccessFilter accessFilter,
			AntennaInfo ai, 
			TriggerInfo trigger, 
			TagData tagData, 
			boolean performAntennaSwitch)
	{
		logger.log(Level.INFO, "PerformOperation");
		RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
		applyAntennaInfo(ai, this.antennaConfig);
		isRunning = true;
		// The stored default trigger is used only when the caller passes none and
		// useDefaultTrigger is set.
		if (useDefaultTrigger && (trigger == null))
			trigger = triggerInfo;

		switch (accessSequenceType.getCode()) {

		case 3:

			// These asserts run only when assertions are enabled. Tag access (code 3) needs an EPC
			// and a nonzero opSpecId, and codes 1, 2 and 4 need neither.
			assert ((strEpc != null) && (opSpecId != 0));

			assert (accessSequence == null);

			assert (accessFilter == null);
			break;

		case 4:

			assert ((strEpc == null) && (opSpecId == 0));

			assert (accessSequence == null);

			assert (accessFilter == null);
			break;

		case 1:

			assert ((strEpc == null) && (opSpecId == 0));

			assert (accessFilter == null);
			break;

		case 2:

			assert ((strEpc == null) && (opSpecId == 0));

			assert (accessSequence == null);

			// Unlike the asserts, these checks always apply. An uninitialised or empty sequence
			// returns before any message goes to the reader.
			if (!this.accessSequenceInitialized) {
				rfidResults = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
				logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_NOT_INITIALIZED");
				logError(RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED, "RFID_ACCESS_SEQUENCE_NOT_INITIALIZED");
				break;
			}

			if (this.accessOperationParams.isEmpty()) {
				rfidResults = RFIDResults.RFID_ACCESS_SEQUENCE_EMPTY;
				logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_EMPTY");
				logError(RFIDResults.RFID_ACCESS_SEQUENCE_EMPTY, "RFID_ACCESS_SEQUENCE_EMPTY");
				break;
			}
			break;
		}
		if (RFIDResults.RFID_API_SUCCESS == rfidResults) {

			if (AccessSequenceType.ACCESS_SEQUENCE == accessSequenceType) {
				this.connectionInfo = AccessPhase.ACCESS_SEQUENCE;

				accessMode = OperationState.ACCESS_SEQUENCE;
				// An access sequence sets the global access mask to 255 before any reader traffic.
				AccessGlobals.accessMask = 255;
			}
			try {
				DELETE_ACCESSSPEC delAccessSpec = new DELETE_ACCESSSPEC();
				// In LLRP, ID 0 addresses every AccessSpec and every ROSpec, so all existing specs
				// are removed before the new ROSpec is added.
				delAccessSpec.setAccessSpecID(new UnsignedInteger(0));
				LLRPMessage delAccessSpecresponse = this.connector
						.transact(delAccessSpec);

				DELETE_ROSPEC delRoSpec = new DELETE_ROSPEC();
				delRoSpec.setROSpecID(new UnsignedInteger(0));
				LLRPMessage delRoSpecresponse = this.connector
						.transact(delRoSpec);

				SET_READER_CONFIG setReaderConfig = buildSetReaderConfig();
				this.connector.transact(setReaderConfig);

				// autoReconnect is cleared only after the deletes and the SET_READER_CONFIG have
				// been sent.
				this.autoReconnect = false;

				ADD_ROSPEC addRoSpec = new ADD_ROSPEC();
				addRoSpec.setROSpec(createROSpec(trigger));
				LLRPMessage addRoSpecresponse = this.connector
						.transact(addRoSpec);

				if (!(delAccessSpecresponse instanceof DELETE_ACCESSSPEC_RESPONSE))
					return rfidResults;
				if (!(delRoSpecresponse instanceof DELETE_ROSPEC_RESPONSE))
					return rfidResults;
				if (!(addRoSpecresponse instanceof ADD_ROSPEC_RESPONSE))
					return rfidResults;

				DELETE_ACCESSSPEC_RESPONSE delAccessSpecResp = (DELETE_ACCESSSPEC_RESPONSE) delAccessSpecresponse;
				DELETE_ROSPEC_RESPONSE delRoSpecResp = (DELETE_ROSPEC_RESPONSE) delRoSpecresponse;
				ADD_ROSPEC_RESPONSE addRoSpecResp = (ADD_ROSPEC_RESPONSE) addRoSpecresponse;
				
				// The status code is turned into its name and then back into its number. In LLRP,
				// 0 means success, and any other value stops the sequence here.
				String accessSpecEnum = delAccessSpecResp.getLLRPStatus()
						.getStatusCode().toString();
				String roSpecEnum = delRoSpecResp.getLLRPStatus()
						.getStatusCode().toString();
				String addroSpecEnum = addRoSpecResp.getLLRPStatus()
						.getStatusCode().toString();

				long statusCodeInt_delAccessSpec = delAccessSpecResp
						.getLLRPStatus().getStatusCode()
						.getValue(accessSpecEnum);
				long statusCodeInt_delRoSpec = delRoSpecResp.getLLRPStatus()
						.getStatusCode().getValue(roSpecEnum);
				long statusCodeInt_addRoSpec = addRoSpecResp.getLLRPStatus()
						.getStatusCode().getValue(addroSpecEnum);

				if (statusCodeInt_delAccessSpec != 0)
					return rfidResults;
				if (statusCodeInt_delRoSpec != 0)
					return rfidResults;
				if (statusCodeInt_addRoSpec != 0)
					return rfidResults;

				int opType = accessSequenceType.getCode();
				// Codes 1 and 6 with no operations run plain inventory. Otherwise an EPC-bank read
				// of 2 bytes at byte offset 2 (the PC word) is added as an AccessSpec.
				switch (opType) {
				case 1:
				case 6:

					if ((accessSequence == null)|| (accessSequence.operations == null)) {
						accessMode = OperationState.INVENTORY;
						break;
					}
					new AccessContext();
					AccessOperation accessOperation = new AccessOperation();
					ACCESS_OPERATION_CODE opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
					accessOperation.readParams.setAccessPassword(0L);
					accessOperation.readParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
					accessOperation.readParams.setByteCount(2);
					accessOperation.readParams.setByteOffset(2);
					accessMode = OperationState.EPC_READ;
					ADD_ACCESSSPEC addAccessSpec = new ADD_ACCESSSPEC();
					addAccessSpec
							.setAccessSpec(createAccessSpec(accessOperation, accessFilter));
					LLRPMessage addAccessspecResponse = this.connector.transact(addAccessSpec);
					ENABLE_ACCESSSPEC enableAccessSpec = new ENABLE_ACCESSSPEC();
					// The spec is enabled by the static accessSpecId, so this is the ID the added
					// spec must carry.
					enableAccessSpec.setAccessSpecID(new UnsignedInteger(
							accessSpecId));
					LLRPMessage enableAccessspecResponse = this.connector
							.transact(enableAccessSpec);
					if ((addAccessspecResponse instanceof ADD_ACCESSSPEC_RESPONSE)
							&& (enableAccessspecResponse instanceof ENABLE_ACCESSSPEC_RESPONSE)) {
						
						ADD_ACCESSSPEC_RESPONSE addAccessSpecResp = (ADD_ACCESSSPEC_RESPONSE) addAccessspecResponse;
						ENABLE_ACCESSSPEC_RESPONSE enableAccessSpecResp = (ENABLE_ACCESSSPEC_RESPONSE) enableAccessspecResponse;
						
						String addAccessSpecEnum = addAccessSpecResp
								.getLLRPStatus().getStatusCode().toString();
						String enableAccessSpecEnum = enableAccessSpecResp
								.getLLRPStatus().getStatusCode().toString();
						long statusCodeInt_addAccessSpec = addAccessSpecResp
								.getLLRPStatus().getStatusCode()
								.getValue(addAccessSpecEnum);
						long statusCodeInt_enableAccessSpec = enableAccessSpecResp
								.getLLRPStatus().getStatusCode()
								.getValue(enableAccessSpecEnum);

						if ((statusCodeInt_addAccessSpec == 0)
								&& (statusCodeInt_enableAccessSpec == 0))
							rfidResults = RFIDResults.RFID_API_SUCCESS;
						else
							rfidResults = RFIDResults.RFID_API_UNKNOWN_ERROR;
					}

					break;
				case 2:

					logger.log(Level.INFO, "ACCESS_SEQUENCE_OPERATION");

					TagPatternBase tagPattern1 = null;
					TagPatternBase tagPattern2 = null;
					if (accessFilter != null) {
						tagPattern1 = accessFilter.TagPatternA;
						tagPattern2 = accessFilter.TagPatternB;
					}

					// Tag mask filters are added only when both patterns A and B are present. The
					// length passed is the pattern string's character count.
					if ((tagPattern1 != null) && (tagPattern2 != null)) {

						if (tagPattern1.getStringTagPattern() != null)
							if ((accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A)
									|| (accessFilter
											.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_NOTB)
									|| (accessFilter
											.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_B)) {
								
								AntennaConfiguration ac = null;
								
								addTagMaskFilter(
										0,
										tagPattern1.getStringTagPattern(),
										tagPattern1.getStringTagPattern()
												.length(), ac);
							}
						if (tagPattern1.getStringTagPattern() != null)
							if ((tagPattern2.getTagPattern() != null)
									&& (accessFilter
											.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.NOTA_AND_B)) {
								
								AntennaConfiguration ac = null;
								addTagMaskFilter(
										0,
										tagPattern2.getStringTagPattern(),
										tagPattern2.getStringTagPattern()
												.length(), ac);
							}
					}
					ADD_ACCESSSPEC addAccessSpec1 = new ADD_ACCESSSPEC();
					addAccessSpec1.setAccessSpec(createAccessSpec(null,
							accessFilter)); 
					LLRPMessage addAccessspecResponse1 = this.connector
							.transact(addAccessSpec1);
					ENABLE_ACCESSSPEC enableAccessSpec1 = new ENABLE_ACCESSSPEC();
					enableAccessSpec1.setAccessSpecID(new UnsignedInteger(
							accessSpecId)); // apply the access spec
					LLRPMessage enableAccessspecResponse1 = this.connector
							.transact(enableAccessSpec1);
					if ((addAccessspecResponse1 instanceof ADD_ACCESSSPEC_RESPONSE)
							&& (enableAccessspecResponse1 instanceof ENABLE_ACCESSSPEC_RESPONSE)) {
						
						ADD_ACCESSSPEC_RESPONSE addAccessSpecResp1 = (ADD_ACCESSSPEC_RESPONSE) addAccessspecResponse1;
						ENABLE_ACCESSSPEC_RESPONSE enableAccessSpecResp1 = (ENABLE_ACCESSSPEC_RESPONSE) enableAccessspecResponse1;
						
						String addAccessSpecEnum1 = addAccessSpecResp1
								.getLLRPStatus().getStatusCode().toString();
						String enableAccessSpecEnum1 = enableAccessSpecResp1
								.getLLRPStatus().getStatusCode().toString();
						long statusCodeInt_addAccessSpec1 = addAccessSpecResp1
								.getLLRPStatus().getStatusCode()
								.getValue(addAccessSpecEnum1);
						long statusCodeInt_enableAccessSpec1 = enableAccessSpecResp1
								.getLLRPStatus().getStatusCode()
								.getValue(enableAccessSpecEnum1);
						if ((statusCodeInt_addAccessSpec1 == 0)
								&& (statusCodeInt_enableAccessSpec1 == 0))
							rfidResults = RFIDResults.RFID_API_SUCCESS;
						else
							rfidResults = RFIDResults.RFID_API_UNKNOWN_ERROR;
					}

					break;

				case 3:

					accessMode = OperationState.INVENTORY;
					break;
					
				default:
					break;
				}
				
				// If adding or enabling an AccessSpec returned a nonzero status, the ROSpec is
				// never enabled.
				if (RFIDResults.RFID_API_SUCCESS != rfidResults) {
					return rfidResults;
				}
				
				ENABLE_ROSPEC enableRoSpec = new ENABLE_ROSPEC();
				// Enable and start both address ROSpec 1.
				enableRoSpec.setROSpecID(new UnsignedInteger(1));
				LLRPMessage enableRoSpecResponse = this.connector
						.transact(enableRoSpec); 

				// leaving this block clears the operation flags below
				startRoSpec:
				{
				if (!(enableRoSpecResponse instanceof ENABLE_ROSPEC_RESPONSE)) 
				{
					this.connectionInfo = AccessPhase.IDLE;

					accessMode = OperationState.ERROR;
					break startRoSpec;
				}
				
				ENABLE_ROSPEC_RESPONSE enableRoSpecResp = (ENABLE_ROSPEC_RESPONSE) enableRoSpecResponse;
				String enableRoSpecEnum = enableRoSpecResp.getLLRPStatus()
						.getStatusCode().toString();
				long statusCodeInt_enableRoSpec = enableRoSpecResp
						.getLLRPStatus().getStatusCode()
						.getValue(enableRoSpecEnum);

				if (statusCodeInt_enableRoSpec != 0)
					break startRoSpec;

				opType = accessSequenceType.getCode();
				switch (opType) {
				case 4:
					this.connectionInfo = AccessPhase.ALL_TAGS_ACCESS;
					break;
				case 2:
					this.connectionInfo = AccessPhase.ACCESS_SEQUENCE;

					break;
				case 3:
					this.connectionInfo = AccessPhase.TAG_ACCESS;
					break;

				case 1:
				case 6:
					this.connectionInfo = AccessPhase.INVENTORY;
					if ((accessSequence == null) || (accessSequence.operations == null))
						accessMode = OperationState.INVENTORY;
					else
						accessMode = OperationState.EPC_READ;
					break;
				default:
					break;
				}
				// A start trigger other than immediate leaves the ROSpec enabled but not started.
				// It also skips the factory reset below, and connectionInfo keeps the phase set
				// above.
				if (trigger != null) {
					if (trigger != null) {
						if (trigger.StartTrigger.getTriggerType() != START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE) {
							break startRoSpec;
						}
					} else {
						break startRoSpec;
					}
				}

				START_ROSPEC startRoSpec = new START_ROSPEC();
				startRoSpec.setROSpecID(new UnsignedInteger(1)); 
				LLRPMessage startRoSpecResponse = this.connector
						.transact(startRoSpec);
				
				// send() does not wait for a reply. The request goes out before the START_ROSPEC
				// status is checked.
				ENABLE_EVENTS_AND_REPORTS eer = new ENABLE_EVENTS_AND_REPORTS();
				this.connector.send(eer);

				if (!(startRoSpecResponse instanceof START_ROSPEC_RESPONSE)) 
				{
					break startRoSpec;
				}
				
				START_ROSPEC_RESPONSE startRoSpecResp = (START_ROSPEC_RESPONSE) startRoSpecResponse;
				String startRoSpecEnum = startRoSpecResp.getLLRPStatus()
						.getStatusCode().toString();
				long statusCodeInt_startRoSpec = startRoSpecResp.getLLRPStatus()
						.getStatusCode().getValue(startRoSpecEnum);

				if (statusCodeInt_startRoSpec != 0)
					break startRoSpec; 

				// Fixed one-second wait for tag reports to reach pendingTagReportQueue. Only
				// reports queued by then are drained and processed.
				Thread.sleep(1000);

				if (!pendingTagReportQueue.isEmpty()) 
				{
					boolean isTagreadevent = false;

                    do 
                    {
                    	boolean isEmpty;
                    	// take() follows a non-empty check, so it blocks only if another consumer
                    	// empties the queue in between.
                    	pendingReports.add(pendingTagReportQueue.take());
                        isEmpty = pendingTagReportQueue.isEmpty();
                        if (isEmpty)
                            break; 
                    } while (true);
                    
                    if (!this.accessOperationParams.isEmpty()) 
                    {
                        for (Map.Entry<Integer, AccessOperation> entry : this.accessOperationParams.entrySet()) {
                            this.currentOpSpecId = entry.getKey();
                            logger.log(Level.INFO, "accessOperationParams in queue --" + entry.getKey());
							// Operations run in ascending opSpecId order, because
							// accessOperationParams is a TreeMap. rfidResults keeps only the last
							// operation's result, so an earlier failure is overwritten.
							rfidResults = processOpSequence(accessFilter, tagData,entry.getValue(), performAntennaSwitch);
						}
					}

                    // TAG_READ_EVENT is queued at most once per call. contains() walks the whole
                    // event queue.
                    isTagreadevent = this.eventQueue.contains(RFID_EVENT_TYPE.TAG_READ_EVENT);
                   
                    if (!isTagreadevent) 
                    {
                    	try {
                            this.eventQueue.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
                        }
                        catch (InterruptedException e) {
                            logger.log(Level.INFO, e.getMessage());
                        }
					}
				}

                // The factory-default reset is sent without waiting for a response. It is reached
                // only when the ROSpec was started immediately and every status was 0.
                SET_READER_CONFIG srcMes = new SET_READER_CONFIG();
                srcMes.setResetToFactoryDefault(new Bit(true));
                this.connector.send(srcMes);
                
                this.connectionInfo = AccessPhase.IDLE;
				}

                // These static flags are shared by every LlrpReader instance. They are cleared on
                // every exit from the labelled block, but not on the early returns above or on the
                // exceptions caught below.
                inventoryRunning = false;
                isInventoryRunning = false;
                antennaSwitching = false;
                isAccessRunning = false;
                blockEraseSuccess = false;
                blockEraseOpAdded = false;
                accessSpecStarted = false;
                return rfidResults;

			} catch (InterruptedException e) {
				
				logger.log(Level.INFO, e.getMessage());
			} 
			catch (TimeoutException e) 
			{
			
				logger.log(Level.INFO, e.getMessage());
			}

		}
		return rfidResults;
	}

}
