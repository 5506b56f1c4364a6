/*
 * Drives an RFID reader over LLRP through the LTK LLRPConnector. Each command is sent with a
 * blocking transact call, and the response must carry M_Success or an exception is thrown.
 * startScan, readTag and writeToTag follow the same order: stop any running scan, connect if
 * needed, clear the reader's specs, rebuild them, then start the ROSpec. Tag reports arrive
 * asynchronously in messageReceived, where the stopped and writing flags pick how each report is
 * used. EPCs are deduplicated per scan in scannedData. A write outcome is passed back to the
 * calling thread through writeResult. The message bodies come from protected hooks that return
 * null here, so the add and set steps throw unless a subclass supplies the messages.
 */
package com.melvavan.nconnect.llrp;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Acts as the connector's endpoint, so it receives reader messages and errors, and as a Runnable
 * that drains dataQueue while scanning is not stopped.
 */
public class LlrpRfidReader extends AbstractRfidReader implements
		LLRPEndpoint, Runnable {

	/*
	 * implementing all the variables required to create the LLRP Connector
	 */
	protected LLRPConnector reader;
	/**
	 * Kept only to be returned by getHostName; the connector holds its own copy.
	 */
	private String host;
	/**
	 * Holds the level computed by setPower, not the value the caller passed in; 87 is what
	 * setPower yields for any input of 30 or more.
	 */
	private int power = 87;
	/**
	 * Timeout for each transact call; startRoSpec uses half of it, and WriteProcessorThread waits
	 * this long for a write result.
	 */
	protected final static long TIMEOUT_MS = 20000;
	/**
	 * Every response status is compared against a StatusCode built from this name.
	 */
	protected final static String SUCCESS_CODE = "M_Success";
	/**
	 * ID used to enable, start and disable the ROSpec, so the ROSpec built by the hooks must carry
	 * this ID; deletion uses 0 instead.
	 */
	protected static int RO_SPEC_ID = 1;
	/**
	 * Enabled by enableAccessSpec() when writing, so the spec from getAccessSpec(String) must use
	 * this ID.
	 */
	public final static int ACCESS_SPEC_ID = 1313;
	/**
	 * Enabled when reading, so the spec from getAccessSpec(List) must use this ID.
	 */
	protected final static int READ_ACCESSSPEC_ID = 444;
	/**
	 * OpSpec ID given to the read operation built in buildReadOpSpec.
	 */
	protected final static int READ_OPSPEC_ID = 1212;
	/**
	 * Used as the tag data of the single target filter in buildTagSpec.
	 */
	private static final String TARGET_USER_DATA = "000000000000000000000000";
	/**
	 * Used as the tag mask of the same filter.
	 */
	private static final String TAG_MASK = "000000000000000000000000";

	private Thread dataProcessor;
	private Thread postProcessorThread;

	/**
	 * Reset to 0 whenever a report carrying tag data is handled.
	 */
	private int inActivityPeriod = 0;
	private final static int MAX_INACTIVITY_PERIOD = 1;
	private final static long TWENTY_SECONDS = 20000;

	private Object stopProcessMonitor = new Object();
	/**
	 * EPCs already reported in the current scan; a tag seen again is not passed to listeners
	 * twice. startScan and readTag recreate it, and stopScan clears it.
	 */
	private ArrayList<String> scannedData;
	/**
	 * Bounded to 1000 entries and drained one entry at a time by run.
	 */
	private BlockingQueue<String> dataQueue = new ArrayBlockingQueue<String>(
			1000);
	/**
	 * Starts true and becomes false only in startScanning. While it is false, every
	 * RO_ACCESS_REPORT is treated as scan data, ahead of the writing check.
	 */
	private boolean stopped = true;
	/**
	 * Set by startWriting so that reports are routed to processWriteResult while stopped is true.
	 */
	private boolean writing = false;
	/**
	 * -10 means no write result yet. It is set from the connector callback and polled by
	 * WriteProcessorThread, so volatile makes the update visible to the waiting thread.
	 */
	public volatile Integer writeResult = -10;

	/**
	 * Only prepares the connector and registers this object as its endpoint; no connection is made
	 * until connect or a scan or write method runs.
	 */
	protected LlrpRfidReader(String host) throws ReaderConnectionException {
		this.host = host;
		reader = new LLRPConnector();
		reader.setHost(host);
		reader.setEndpoint(this);
	}

	/**
	 * Returns isScanning after the attempt. Timeout, message and I/O failures are wrapped in
	 * ReaderConnectionException.
	 */
	@Override
	public Boolean readTag(
			ArrayList<String> EPC,
			ArrayList<Integer>... permittedAntennaIds)
			throws ReaderConnectionException {
		try {
			// stopScan also disconnects, so the connect check below then always reconnects.
			if (super.isScanning())
				stopScan();
			System.out
					.println("[LlrpRfidReader: startScan] Connecting to reader in startScan");
			if (!this.isConnected())
				connect();
			// A fresh list makes tags seen in an earlier scan count as new again.
			this.scannedData = new ArrayList<String>();
			super.setConnected(true);

			if (this.initializeSearching(EPC))
				startScanning();
		}

		catch (TimeoutException e) {
			throw new ReaderConnectionException(e);
		} catch (InvalidLLRPMessageException e) {
			throw new ReaderConnectionException(e);
		} catch (IOException e) {
			throw new ReaderConnectionException(e);
		}

		return isScanning();
	}

	/*
	 * 
	 * Configures the reader to search for the given tags using antenna 1
	 */
	private boolean initializeSearching(ArrayList<String> epcToLookFor)
			throws TimeoutException, InvalidLLRPMessageException, IOException,
			ReaderConnectionException {
		deleteRoSpec();

		ArrayList<Integer> allvalidAntennas = new ArrayList<Integer>();
		// The ROSpec is built for antenna 1 only.
		allvalidAntennas.add(1);

		addRoSpec(getAddRoSpecMessage(null, allvalidAntennas));
		enableRoSpec();
		deleteAccessSpecs();
		// Delete all access specs first, then only add and enable one access
		// spec to be enabled at a time
		addAccessSpecForReading(getAccessSpec(epcToLookFor));
		enableAccessSpecForReading(READ_ACCESSSPEC_ID);

		return true;

	}

	/**
	 * Same flow as readTag, but it applies the reader configuration and adds no access spec, so
	 * the reader only inventories tags.
	 */
	@Override
	public Boolean startScan() throws ReaderConnectionException {

		try {
			if (super.isScanning()) {
				stopScan();
			}

			System.out
					.println("[LlrpRfidReader: startScan] Connecting to reader in startScan");
			if (!this.isConnected()) {
				connect();
			}

			this.scannedData = new ArrayList<String>();
			super.setConnected(true);
			if (this.initializeScanning()) {
				startScanning();
			}

		}

		catch (TimeoutException e) {

			throw new ReaderConnectionException(e);

		} catch (InvalidLLRPMessageException e) {
			throw new ReaderConnectionException(e);

		} catch (IOException e) {

			throw new ReaderConnectionException(e);
		}

		return isScanning();

	}

	/*
	 * 
	 * the method which starts scanning once connection is established and all
	 * configurations are set
	 * 
	 * @throws TimeoutException
	 * 
	 * @throws InvalidLLRPMessageException
	 * 
	 * @throws IOException
	 */
	private void startScanning() throws TimeoutException,
			InvalidLLRPMessageException, IOException {

		// Cleared before the ROSpec starts, so reports that arrive as soon as the reader begins
		// are already taken by the scanning branch of messageReceived.
		this.stopped = false;

		startRoSpec();
		this.setScanning(true);

	}

	/*
	 * 
	 * The method which sets all the configurations, deletes and enables all
	 * rospec available
	 */
	private boolean initializeScanning() throws ReaderConnectionException,
			TimeoutException, InvalidLLRPMessageException, IOException {
		deleteRoSpec();
		// The base enableCustomExtenstions returns false, so this step runs only when a subclass
		// turns it on.
		if (this.enableCustomExtenstions())
			enableCustomExtensions(getCustomExtenstionsMessage());

		setReaderConfig(getReaderConfigMessage());
		addRoSpec(getAddRoSpecMessage());
		enableRoSpec();
		return true;

	}

	/**
	 * Delegates to enableAccessSpec with READ_ACCESSSPEC_ID; the response is not checked, and
	 * errors are only printed.
	 */
	private void enableAccessSpecForReading(int accessSpecID) {
		enableAccessSpec(READ_ACCESSSPEC_ID);
	}

	/**
	 * Exceptions are printed, not thrown, so a failed enable does not stop the calling sequence.
	 */
	private void enableAccessSpec(int accessSpecID) {
		ENABLE_ACCESSSPEC enableAccessSpec = new ENABLE_ACCESSSPEC();
		enableAccessSpec.setAccessSpecID(new UnsignedInteger(accessSpecID));

		try {
			ENABLE_ACCESSSPEC_RESPONSE enableAccessSpecResponse = (ENABLE_ACCESSSPEC_RESPONSE) reader
					.transact(enableAccessSpec, TIMEOUT_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null message or a non-success status is reported as ReaderConnectionException, the latter
	 * carrying the status name.
	 */
	private void addAccessSpecForReading(LLRPMessage addAccessSpec)
			throws ReaderConnectionException, TimeoutException {
		if (addAccessSpec != null) {
			LLRPMessage message = reader.transact(addAccessSpec, TIMEOUT_MS);
			if (!((ADD_ACCESSSPEC_RESPONSE) message).getLLRPStatus()
					.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
				throw new ReaderConnectionException(
						"Unable to read tags: "
								+ ((ADD_ACCESSSPEC_RESPONSE) message)
										.getLLRPStatus().getName());
			}
		} else {
			throw new ReaderConnectionException("Unable to read tags");
		}
	}

	/**
	 * Builds the spec from the given operations, sends it and throws with the status code if the
	 * reader refuses it.
	 */
	private void addAccessSpec(int accessSpecID, List<AccessCommandOpSpec> ops)
			throws ReaderConnectionException, TimeoutException {
		AccessSpec accessSpec = buildAccessSpec(accessSpecID, ops);
		ADD_ACCESSSPEC addAccessSpecMsg = new ADD_ACCESSSPEC();
		addAccessSpecMsg.setAccessSpec(accessSpec);

		ADD_ACCESSSPEC_RESPONSE response = (ADD_ACCESSSPEC_RESPONSE) reader
				.transact(addAccessSpecMsg, TIMEOUT_MS);

		StatusCode statusCode = response.getLLRPStatus().getStatusCode();

		if (!statusCode.equals(new StatusCode(SUCCESS_CODE))) {
			throw new ReaderConnectionException("Error Adding Access Spec: "
					+ statusCode);
		}
	}

	/**
	 * Under LLRP, ROSpec ID 0 and antenna ID 0 make the spec apply to any ROSpec and every
	 * antenna. The spec is created Disabled, so it acts only after an ENABLE_ACCESSSPEC.
	 */
	private AccessSpec buildAccessSpec(int accessSpecID,
			List<AccessCommandOpSpec> ops) {
		AccessSpec accessSpec = new AccessSpec();
		accessSpec.setAccessSpecID(new UnsignedInteger(accessSpecID));
		accessSpec.setROSpecID(new UnsignedInteger(0));
		accessSpec.setAntennaID(new UnsignedShort(0));
		accessSpec.setProtocolID(new AirProtocols(
				AirProtocols.EPCGlobalClass1Gen2));
		accessSpec.setCurrentState(new AccessSpecState(AccessSpecState.Disabled));
		accessSpec.setAccessSpecStopTrigger(buildAccessStopTrigger());
		accessSpec.setAccessCommand(buildAccessCommand(ops));

		AccessReportSpec accessReport = new AccessReportSpec();
		accessReport.setAccessReportTrigger(new AccessReportTriggerType(
				AccessReportTriggerType.Whenever_ROReport_Is_Generated));

		return accessSpec;
	}

	/**
	 * The spec stops by operation count, with a count value of 0.
	 */
	private AccessSpecStopTrigger buildAccessStopTrigger() {
		AccessSpecStopTrigger asst = new AccessSpecStopTrigger();
		asst.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(
				AccessSpecStopTriggerType.Operation_Count));
		asst.setOperationCountValue(new UnsignedShort(0));
		return asst;
	}

	/**
	 * Pairs the Gen2 target filter from buildTagSpec with the caller's operation list.
	 */
	private AccessCommand buildAccessCommand(List<AccessCommandOpSpec> ops) {
		AccessCommand ac = new AccessCommand();
		ac.setAirProtocolTagSpec(buildTagSpec());
		ac.setAccessCommandOpSpecList(ops);

		return ac;
	}

	/**
	 * Builds one target filter with match bit 1 and pointer 0. MB is set by clearing bit 0 and
	 * setting bit 1, and TAG_MASK and TARGET_USER_DATA serve as mask and data.
	 */
	private C1G2TagSpec buildTagSpec() {
		C1G2TagSpec tagSpec = new C1G2TagSpec();
		C1G2TargetTag t1 = new C1G2TargetTag();
		t1.setMatch(new Bit(1));
		TwoBitField b = new TwoBitField();
		b.clear(0);
		b.set(1);
		t1.setMB(b);
		t1.setPointer(new UnsignedShort(0));

		t1.setTagMask(new BitArray_HEX(TAG_MASK));
		t1.setTagData(new BitArray_HEX(TARGET_USER_DATA));

		List<C1G2TargetTag> list = new ArrayList<C1G2TargetTag>();
		list.add(t1);

		tagSpec.setC1G2TargetTagList(list);

		return tagSpec;
	}

	/**
	 * Under LLRP, ID 0 removes every access spec. Errors are only printed so that cleanup,
	 * including the finally block in writeToTag, carries on.
	 */
	private void deleteAccessSpecs() {
		DELETE_ACCESSSPEC deleteAccessSpec = new DELETE_ACCESSSPEC();
		deleteAccessSpec.setAccessSpecID(new UnsignedInteger(0));

		try {
			DELETE_ACCESSSPEC_RESPONSE deleteAccessSpecResponse = (DELETE_ACCESSSPEC_RESPONSE) reader
					.transact(deleteAccessSpec, TIMEOUT_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads 2 words (32 bits) from word 0 with access password 0. MB is set by clearing bit 1 and
	 * setting bit 0, the opposite of buildTagSpec.
	 */
	private C1G2Read buildReadOpSpec() {
		C1G2Read operation = new C1G2Read();
		operation.setOpSpecID(new UnsignedShort(READ_OPSPEC_ID));
		operation.setAccessPassword(new UnsignedInteger(0));
		TwoBitField b = new TwoBitField();
		b.clear(1);
		b.set(0);
		operation.setMB(b);
		operation.setWordPointer(new UnsignedShort(0));
		operation.setWordCount(new UnsignedShort(2));

		return operation;
	}

	/**
	 * Rejects a null message and any non-success response with IOException, printing status code
	 * and description first.
	 */
	private void addRoSpec(LLRPMessage addRospec) throws TimeoutException,
			IOException, InvalidLLRPMessageException {
		if (addRospec != null) {
			LLRPMessage message = reader.transact(addRospec, TIMEOUT_MS);
			if (!((ADD_ROSPEC_RESPONSE) message).getLLRPStatus()
					.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
				System.out
						.println(((ADD_ROSPEC_RESPONSE) message)
								.getLLRPStatus().getStatusCode()
								+ " || "
								+ ((ADD_ROSPEC_RESPONSE) message)
										.getLLRPStatus()
										.getErrorDescription());
				throw new IOException("Unable to configure reader");
			}
		} else {
			System.out.println("addRoSpecMessage is null");
			throw new IOException("Unable to configure reader");
		}
	}

	/**
	 * Hook for the scanning ROSpec; the null returned here makes addRoSpec throw.
	 */
	protected LLRPMessage getAddRoSpecMessage()
			throws ReaderConnectionException {

		return null;

	}

	/**
	 * Same checks as addRoSpec, applied to SET_READER_CONFIG_RESPONSE.
	 */
	private void setReaderConfig(LLRPMessage readerConfig)
			throws TimeoutException, InvalidLLRPMessageException, IOException {
		if (readerConfig != null) {
			LLRPMessage setAccessSpec = reader.transact(readerConfig,
					TIMEOUT_MS);
			if (!((SET_READER_CONFIG_RESPONSE) setAccessSpec).getLLRPStatus()
					.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
				System.out.println("Error in setting reader config: "
						+ ((SET_READER_CONFIG_RESPONSE) setAccessSpec)
								.getLLRPStatus().getErrorDescription());
				throw new IOException("Unable to configure reader : "
						+ ((SET_READER_CONFIG_RESPONSE) setAccessSpec)
								.getLLRPStatus().getStatusCode());
			}
		} else
			throw new IOException("Unable to configure reader");
	}

	/**
	 * Hook for the reader configuration; null makes setReaderConfig throw.
	 */
	protected LLRPMessage getReaderConfigMessage()
			throws ReaderConnectionException {
		return null;
	}

	/**
	 * Hook for the search ROSpec used by readTag, given the EPCs (null from readTag) and antenna
	 * IDs.
	 */
	protected LLRPMessage getAddRoSpecMessage(ArrayList<String> EPCToLookFor,
			ArrayList<Integer> antennaIds) throws ReaderConnectionException {

		return null;
	}

	/**
	 * send does not wait for a reply, unlike transact, so the reader's answer is never checked.
	 */
	private void enableCustomExtensions(LLRPMessage customMessage) {
		reader.send(customMessage);

	}

	/**
	 * stopped is set first, so late reports no longer count as scan data. The finally block clears
	 * the seen EPCs, disconnects and resets both flags even when disabling or deleting fails; that
	 * failure is still rethrown as ReaderConnectionException.
	 */
	@Override
	public Boolean stopScan() throws ReaderConnectionException {
		this.stopped = true;
		try {

			disableRoSpec();
			deleteRoSpec();
		} catch (TimeoutException e) {

			throw new ReaderConnectionException(e);

		} catch (InvalidLLRPMessageException e) {
			throw new ReaderConnectionException(e);

		} catch (IOException e) {

			throw new ReaderConnectionException(e);
		} finally {
			if (this.scannedData != null)
				this.scannedData.clear();
			reader.disconnect();
			System.out.println("Disconnected from reader");
			this.setConnected(false);
			this.setScanning(false);

		}

		return !isScanning();
	}

	/**
	 * Forwards the connector's error text to every listener, whether or not it is enabled.
	 */
	@Override
	public void errorOccured(String arg0) {

		for (RfidEventListener listener : super.listeners) {
			listener.handleError(arg0);
		}
	}

	/**
	 * Sorts each report by state. While scanning, the first tag goes to all listeners. While
	 * writing, the report feeds processWriteResult. Otherwise a non-empty report goes to enabled
	 * listeners only. Every exception is printed here, so none reach the connector.
	 */
	@Override
	public void messageReceived(LLRPMessage mess) {
		try {

			String disconnectionReason = "";

			if (!this.stopped && mess instanceof RO_ACCESS_REPORT) {
				inActivityPeriod = 0;

				/*
				 * Extracting the EPC Code
				 */
				String EPCmemcode = getEPCString((((RO_ACCESS_REPORT) mess)
						.getTagReportDataList().get(0)));
				String mEPCMemcode = EPCmemcode;

				if (!scannedData.contains(mEPCMemcode)) {
					this.scannedData.add(mEPCMemcode);

					for (RfidEventListener listener : super.listeners) {
						listener.handleData(mEPCMemcode, 0, 0);
					}
				}

			}

			else if (this.writing && mess instanceof RO_ACCESS_REPORT) {
				processWriteResult(((RO_ACCESS_REPORT) mess)
						.getTagReportDataList());
			} else if (mess instanceof RO_ACCESS_REPORT) {
				List<TagReportData> dataList = ((RO_ACCESS_REPORT) mess)
						.getTagReportDataList();
				String mEPCMemcode = null;
				if (dataList.size() > 0) {
					inActivityPeriod = 0;
					String EPCmemcode = getEPCString((((RO_ACCESS_REPORT) mess)
							.getTagReportDataList().get(0)));
					mEPCMemcode = EPCmemcode;

					if (!scannedData.contains(mEPCMemcode)) {
						this.scannedData.add(mEPCMemcode);

						for (RfidEventListener listener : super.listeners) {
							if (listener.isEnabled()) {
								listener.handleData(mEPCMemcode, 0, 0);
							}
						}
					}
				}

			} else if (mess instanceof READER_EVENT_NOTIFICATION) {
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Negates the reader's result code for the first operation, so code 0 gives 0 and code 3 gives
	 * -3. If a report carries no operation result, writeResult stays -10 and WriteProcessorThread
	 * runs until its deadline. The cast expects a write operation result.
	 */
	private void processWriteResult(List<TagReportData> tagReportDataList) {

		if (tagReportDataList.size() > 0) {
			TagReportData tagData = tagReportDataList.get(0);
			if (tagData.getAccessCommandOpSpecResultList().size() > 0) {
				this.writeResult = -((C1G2WriteOpSpecResult) tagData
						.getAccessCommandOpSpecResultList().get(0)).getResult()
						.toInteger();
			}

		}

	}

	/**
	 * Hook; returning true makes initializeScanning send getCustomExtenstionsMessage.
	 */
	protected Boolean enableCustomExtenstions() {
		return false;
	}

	/**
	 * Hook for the custom extensions message sent by enableCustomExtensions.
	 */
	protected LLRPMessage getCustomExtenstionsMessage() {
		return null;
	}

	/**
	 * Marks the reader connected before the antenna query, and resets it to disconnected if the
	 * connection attempt or that query fails.
	 */
	@Override
	public Boolean connect() throws ReaderConnectionException {
		try {
			System.out.println("Inside connect");
			this.reader.connect();
			super.setConnected(true);
			this.fetchAndBroadcastConnectedAntennas();
		} catch (LLRPConnectionAttemptFailedException e) {

			super.setConnected(false);
			throw new ReaderConnectionException(e);
		} catch (TimeoutException e) {

			super.setConnected(false);

			throw new ReaderConnectionException(e);
		}
		return true;
	}

	/**
	 * Asks for antenna properties of every antenna (ID 0) and collects the IDs reported as
	 * connected. Listeners get the list's toString, e.g. "[1, 2]" when antennas 1 and 2 are
	 * connected. A non-success response broadcasts nothing.
	 */
	private void fetchAndBroadcastConnectedAntennas() throws TimeoutException {
		GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
		getReaderConfig.setMessageID(new UnsignedInteger(1));
		getReaderConfig.setAntennaID(new UnsignedShort(0));
		getReaderConfig.setGPIPortNum(new UnsignedShort(0));
		getReaderConfig.setGPOPortNum(new UnsignedShort(0));
		// requested data 2: antenna properties
		getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.AntennaProperties));

		LLRPMessage getReaderConfigResp = this.reader.transact(getReaderConfig,
				TIMEOUT_MS);

		if (((GET_READER_CONFIG_RESPONSE) getReaderConfigResp).getLLRPStatus()
				.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
			GET_READER_CONFIG_RESPONSE readerConfigResp = (GET_READER_CONFIG_RESPONSE) getReaderConfigResp;
			ArrayList<Integer> connectedAntennas = new ArrayList<Integer>();

			for (AntennaProperties antennaProperties : readerConfigResp
					.getAntennaPropertiesList()) {
				System.out.println("Checking connected antennas: "
						+ antennaProperties.getAntennaConnected().toBoolean());
				if (antennaProperties.getAntennaConnected().toBoolean()) {
					System.out.println("Adding to connected antennas: "
							+ antennaProperties.getAntennaID().intValue());
					connectedAntennas.add(antennaProperties.getAntennaID()
							.intValue());
				}
			}

			for (RfidEventListener listener : super.listeners) {
				listener.handleReaderEvent(ReaderEvent.ANTENNA_CONNECTION,
						connectedAntennas.toString());
			}

		}
	}

	/**
	 * Drops the connection without disabling or deleting ROSpecs, unlike stopScan.
	 */
	@Override
	public Boolean disconnect() {
		this.reader.disconnect();
		this.setConnected(false);
		return true;
	}

	@Override
	public String getHostName() {
		return this.host;
	}

	private void enableRoSpec() throws TimeoutException,
			InvalidLLRPMessageException, IOException {
		ENABLE_ROSPEC enableSpec = new ENABLE_ROSPEC();
		enableSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));

		LLRPMessage enableSpecResponse = reader.transact(enableSpec, TIMEOUT_MS);

		StatusCode statusCode = ((ENABLE_ROSPEC_RESPONSE) enableSpecResponse)
				.getLLRPStatus().getStatusCode();

		if (!statusCode.equals(new StatusCode(SUCCESS_CODE))) {
			throw new IOException("Unable to enable config");
		}
	}

	/**
	 * ID 0 addresses all ROSpecs on the reader, so specs left by any earlier session are removed
	 * too.
	 */
	private void deleteRoSpec() throws TimeoutException,
			InvalidLLRPMessageException, IOException {
		DELETE_ROSPEC deleteSpec = new DELETE_ROSPEC();
		deleteSpec.setROSpecID(new UnsignedInteger(0));

		LLRPMessage deleteSpecResponse = reader.transact(deleteSpec, TIMEOUT_MS);

		if (!((DELETE_ROSPEC_RESPONSE) deleteSpecResponse).getLLRPStatus()
				.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
			throw new IOException("Unable to delete config: "
					+ ((DELETE_ROSPEC_RESPONSE) deleteSpecResponse)
							.getLLRPStatus().getErrorDescription());
		}
	}

	private void startRoSpec() throws TimeoutException,
			InvalidLLRPMessageException, IOException {
		START_ROSPEC startSpec = new START_ROSPEC();
		startSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));

		// Waits half of TIMEOUT_MS, 10000 ms.
		LLRPMessage starSpecResponse = reader
				.transact(startSpec, TIMEOUT_MS * 1 / 2);

		StatusCode statusCode = ((START_ROSPEC_RESPONSE) starSpecResponse)
				.getLLRPStatus().getStatusCode();

		if (!statusCode.equals(new StatusCode(SUCCESS_CODE))) {
			throw new IOException("Unable to start reader");
		}
	}

	private void disableRoSpec() throws TimeoutException,
			InvalidLLRPMessageException, IOException {
		DISABLE_ROSPEC disableSpec = new DISABLE_ROSPEC();
		disableSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));

		LLRPMessage disableSpecResponse = reader
				.transact(disableSpec, TIMEOUT_MS);

		if (!((DISABLE_ROSPEC_RESPONSE) disableSpecResponse).getLLRPStatus()
				.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
			System.out.println("5");
			throw new IOException("Unable to stop reader: "
					+ ((DISABLE_ROSPEC_RESPONSE) disableSpecResponse)
							.getLLRPStatus().getErrorDescription());
		}
	}

	/**
	 * Loops until stopped is set. Each pass waits at most 100 ms for an entry, so the flag is
	 * rechecked after every poll.
	 */
	@Override
	public void run() {
		while (!this.stopped) {
			this.dispatchScannedDataFromQueue();
		}

	}

	private void dispatchScannedDataFromQueue() {
		try {
			String data = null;
			synchronized (dataQueue) {
				data = dataQueue.poll(100L, TimeUnit.MILLISECONDS);
			}

			// A poll that times out yields null, and nothing is dispatched on that pass.
			if (data == null)
				return;

			dispatchScannedData(data);
		} catch (InterruptedException e) {
		}

	}

	/**
	 * Sends the EPC to enabled listeners only; there is no deduplication here, unlike
	 * messageReceived.
	 */
	private void dispatchScannedData(String data) {
		for (RfidEventListener listener : this.listeners) {
			if (listener.isEnabled())
				listener.handleData(data, 0, 0);

		}
	}

	/* **** Method to extract EPC Code from the TAG ********* */
	protected String getEPCString(TagReportData tag) {
		String result = "";
		if (tag.getEPCParameter() instanceof EPC_96) {
			result = ((EPC_96) tag.getEPCParameter()).getEPC().toString();
		} else if (tag.getEPCParameter() instanceof EPCData) {
			result = ((EPCData) tag.getEPCParameter()).getEPC().toString();
		}
		return result;
	}

	@Override
	public void removeListener(RfidEventListener listener) {
		super.removeListener(listener);
	}

	@Override
	public void removeAllListeners() {
		super.removeAllListeners();
	}

	/**
	 * Clamps the input and maps it to an integer level. Below 10 maps to 1, 20 maps to (10*4)+1 =
	 * 41, and 29.9 maps to (int)79.6 + 1 = 80. Anything at or above 30 is treated as 31.5, giving
	 * 87.
	 */
	@Override
	public void setPower(double power) {
		if (power < 10) {
			power = 10;
		} else if (power >= 30) {
			power = 31.5;
		}
		this.power = (int) ((power - 10) * 4) + 1;
	}

	@Override
	public double getPower() {
		// Returns the stored level, not the value given to setPower.
		return this.power;
	}

	/**
	 * Returns 0 when the tag reports success, the negated result code on failure, and -10 if no
	 * result arrives within TIMEOUT_MS. The reader connects directly here, so no antenna event is
	 * broadcast. An interrupt while joining is swallowed and the current writeResult is returned.
	 */
	@Override
	public int writeToTag(String epcCode) throws ReaderConnectionException {
		// Reset first so that a result left from an earlier write cannot be returned.
		this.writeResult = -10;
		if (super.isScanning())
			stopScan();
		try {
			if (!this.isConnected()) {
				this.reader.connect();
				super.setConnected(true);
			}

			if (this.initializeScanning()) {
				// Started only after startWriting succeeds, so the wait window begins once the
				// write access spec is active.
				Thread readThread = new WriteProcessorThread();
				try {
					startWriting(epcCode);
					readThread.start();
					readThread.join();
				} finally {
					// a write that got no result must not run on a later tag
					deleteAccessSpecs();
					// Also disables and deletes the ROSpec and disconnects, whether or not a
					// result came back.
					this.stopScan();
				}
			}

		} catch (LLRPConnectionAttemptFailedException e) {
			throw new ReaderConnectionException(e);
		} catch (TimeoutException e) {
			throw new ReaderConnectionException(e);
		} catch (InvalidLLRPMessageException e) {
			throw new ReaderConnectionException(e);
		} catch (IOException e) {
			throw new ReaderConnectionException(e);
		} catch (InterruptedException e) {
		}
		return this.writeResult;
	}

	/**
	 * Works only after initializeScanning has added and enabled the ROSpec. stopped is still true
	 * from stopScan, so once writing is set, reports go to processWriteResult.
	 */
	private boolean startWriting(String epcCode) throws TimeoutException,
			InvalidLLRPMessageException, IOException, ReaderConnectionException {
		deleteAccessSpecs();
		addAccessSpecForWriting(getAccessSpec(epcCode));
		enableAccessSpec();
		startRoSpec();
		writing = true;
		return true;
	}

	/**
	 * Hook for the write access spec; it must use ACCESS_SPEC_ID, which enableAccessSpec()
	 * enables.
	 */
	protected LLRPMessage getAccessSpec(String epcCode)
			throws ReaderConnectionException {
		return null;
	}
	
	/**
	 * Hook for the read access spec used by readTag; it must use READ_ACCESSSPEC_ID.
	 */
	protected LLRPMessage getAccessSpec(List<String> epcCodes)
			throws ReaderConnectionException {
		return null;
	}

	/**
	 * Unlike enableAccessSpec(int), this version checks the response and throws IOException on
	 * failure.
	 */
	private void enableAccessSpec() throws TimeoutException, IOException {
		ENABLE_ACCESSSPEC enableAccessSpec = new ENABLE_ACCESSSPEC();
		enableAccessSpec.setAccessSpecID(new UnsignedInteger(ACCESS_SPEC_ID));

		LLRPMessage accessSpecResponse = reader.transact(enableAccessSpec,
				TIMEOUT_MS);

		if (!((ENABLE_ACCESSSPEC_RESPONSE) accessSpecResponse).getLLRPStatus()
				.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
			throw new IOException("Unable to enable config: "
					+ ((ENABLE_ACCESSSPEC_RESPONSE) accessSpecResponse)
							.getLLRPStatus().getErrorDescription());
		}
	}

	/**
	 * Same checks as addAccessSpecForReading, but failures are thrown as IOException.
	 */
	private void addAccessSpecForWriting(LLRPMessage addAccessSpec)
			throws TimeoutException, IOException {
		if (addAccessSpec != null) {
			LLRPMessage message = reader.transact(addAccessSpec, TIMEOUT_MS);
			if (!((ADD_ACCESSSPEC_RESPONSE) message).getLLRPStatus()
					.getStatusCode().equals(new StatusCode(SUCCESS_CODE))) {
				throw new IOException(
						"Unable to write to tag: "
								+ ((ADD_ACCESSSPEC_RESPONSE) message)
										.getLLRPStatus().getName());
			}
		} else {
			throw new IOException("Unable to write to tag");
		}
	}

	/**
	 * Fixed at 0 for this reader type.
	 */
	@Override
	public int getBatteryLevel() {
		return 0;
	}

	/**
	 * Returns false without contacting the reader.
	 */
	@Override
	public Boolean link() throws ReaderConnectionException {
		return false;
	}

	/**
	 * Returns false without contacting the reader.
	 */
	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		return false;
	}

	// Waits until a write result has been reported by the reader, at most TIMEOUT_MS
	private class WriteProcessorThread extends Thread {

		/**
		 * Checks every 200 ms until writeResult leaves -10 or the deadline, start plus 20000 ms,
		 * passes, so it makes about 100 checks at most. Interrupts are ignored, so only a result
		 * or the deadline ends the wait.
		 */
		@Override
		public void run() {
			long end = System.currentTimeMillis() + TIMEOUT_MS;
			while (writeResult == -10 && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}

			}

		}

	}

}
