package com.zebra.rfid.api3;
import android.content.Context;
import android.net.Uri;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.parameters.MotoTagPhase;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.interfaces.AirProtocolTagData;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedLong;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LlrpReader extends ReaderBase implements Runnable
{
	public static final RFIDLogger logger;
	private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<LLRPMessage>();
	protected static BlockingQueue<TagReportData> tagReportQueue;
	protected static BlockingQueue<TagReportData> pendingTagReportQueue;
	private BlockingQueue<Object> eventQueue = new LinkedBlockingQueue<Object>();
	private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<Map<RFID_EVENT_TYPE, Object>>(120000);
	Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object>(120000);
	NodeList fileNodes;
	Node currentNode;
	protected static boolean inventoryRunning;
	protected static boolean isInventoryRunning;
	protected static boolean antennaSwitching;
	protected static boolean isAccessRunning;
	protected static boolean blockEraseSuccess;
	protected static boolean blockEraseOpAdded;
	protected static boolean accessSpecStarted;
	boolean inventoryActive = false;
	boolean accessSequenceInitialized;
	private static Object eventLock;
	private AntennaEventType antennaEventType;
	private SoftwareUpdateInfo updateInfo;
	private FirmwareUpdateThread updateTask;
	private List<Uri> fileUris;
	private Context appContext;

	TagStorageSettings tagStorageSettings = new TagStorageSettings();
	private Session session = null;
	Channel channel = null;
	ChannelSftp sftpChannel;
	private String host;


	/**
	 * Copies the fields selected in the tag storage settings from an LLRP tag report into tagData.
	 * @param tag - LLRP tag report to convert
	 * @param tagData - tag data to fill
	 * @param bPeek - when set, uptime seen times are skipped and ALL_TAG_FIELDS fills the UTC seen times
	 */
	private void convertTagData( TagReportData tag, TagData tagData, boolean bPeek ){
		logger.log(Level.INFO, "ConvertTagDataToManagedType function");
		if (tag == null) {
			logger.log(Level.WARNING, "Tag not Found");
			logError(RFIDResults.RFID_NO_READ_TAGS, "Tag not Found");
		}
		// EPC
		tagData.tagID = tag.getEPCParameter().toString().split(" ")[2];

		for (int i=0;i<tagStorageSettings.getTagFields().length;i++) {
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.ANTENNA_ID)
			{
				// antenna info
				tagData.antennaID = tag.getAntennaID().getAntennaID().toShort(); // Antenna ID
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.CHANNEL_INDEX)
			{
				// channel info
				tagData.channelIndex = tag.getChannelIndex().getChannelIndex().toShort(); // Channel Index
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.PEAK_RSSI)
			{
				// RSSI Info
				tagData.peakRSSI = (short) tag.getPeakRSSI().getPeakRSSI().toByte(); // RSSI
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.TAG_SEEN_COUNT)
			{
				// tag seen count
				tagData.tagSeenCount = tag.getTagSeenCount().getTagCount().toShort(); // Tag Seen Count
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.PC)
			{
				// PC bits
				tagData.pc = (((AirProtocolTagData) tag.getAirProtocolTagDataList().get(0)).getPC_Bits()).intValue(); // PC bits
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.CRC)
			{
				// CRC Info
				tagData.crc = (((AirProtocolTagData) tag.getAirProtocolTagDataList().get(1)).getCRC()).intValue(); // CRC
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.FIRST_SEEN_TIME_STAMP )
			{
				if (!bPeek) {
					// First seen time stamp
					tagData.SeenTime.getUpTime().firstSeenTimeStamp = tag.getFirstSeenTimestampUptime().getMicroseconds().toLong(); // First Seen Time stamp
				}
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.LAST_SEEN_TIME_STAMP )
			{
				if (!bPeek) {
					// Last seen time stamp
					tagData.SeenTime.getUpTime().lastSeenTimeStamp = tag.getLastSeenTimestampUptime().getMicroseconds().toLong(); // Last seen Time stamp
				}
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.PHASE_INFO )
			{
				// phase info
				if (709 == ( (Custom) tag.getCustomList().get(0)).getParameterSubtype().intValue()){
					tagData.phase = new MotoTagPhase((Custom) tag.getCustomList().get(0)).getPhase().toShort(); // Phase
				}
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.ALL_TAG_FIELDS)
			{
				// antenna info
				tagData.antennaID = tag.getAntennaID().getAntennaID().toShort(); // Antenna ID
				// RSSI Info
				tagData.peakRSSI = (short) tag.getPeakRSSI().getPeakRSSI().toByte(); // RSSI
				// channel info
				tagData.channelIndex = tag.getChannelIndex().getChannelIndex().toShort(); // Channel Index
				// tag seen count
				tagData.tagSeenCount = tag.getTagSeenCount().getTagCount().toShort(); // Tag Seen Count
				// PC bits
				tagData.pc = (((AirProtocolTagData) tag.getAirProtocolTagDataList().get(0)).getPC_Bits()).intValue(); // PC bits
				// CRC Info
				tagData.crc = (((AirProtocolTagData) tag.getAirProtocolTagDataList().get(1)).getCRC()).intValue(); // CRC
				// phase info
				if (709 == ( (Custom) tag.getCustomList().get(0)).getParameterSubtype().intValue()){
					tagData.phase = new MotoTagPhase((Custom) tag.getCustomList().get(0)).getPhase().toShort(); // Phase
				}
				if (!bPeek) {
					// First and last seen time stamps
					tagData.SeenTime.getUpTime().firstSeenTimeStamp = tag.getFirstSeenTimestampUptime().getMicroseconds().toLong(); // Timestamp
					tagData.SeenTime.getUpTime().lastSeenTimeStamp = tag.getLastSeenTimestampUptime().getMicroseconds().toLong(); // Timestamp
				} else {
					UnsignedLong microSeconds = tag.getFirstSeenTimestampUTC().getMicroseconds();
					long micro = microSeconds.toLong();
					long milliSeconds = TimeUnit.MICROSECONDS.toMillis(micro);
					Date first_seen_date = new Date(milliSeconds);
					String[] first_seen_date_time = first_seen_date.toString().split(" ");
					String[] first_seen_date_time_uTC = new SimpleDateFormat("dd:MM:yy:HH:mm:ss").format(first_seen_date).split(":");
					for (int k = 0; k < first_seen_date_time.length; ++k) {
						String first_seen_day = first_seen_date_time[k];
						switch (k) {
							case 0:
								if (first_seen_day.equalsIgnoreCase("mon")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 1;
								}
								if (first_seen_day.equalsIgnoreCase("tue")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 2;
								}
								if (first_seen_day.equalsIgnoreCase("wed")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 3;
								}
								if (first_seen_day.equalsIgnoreCase("thu")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 4;
								}
								if (first_seen_day.equalsIgnoreCase("fri")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 5;
								}
								if (first_seen_day.equalsIgnoreCase("sat")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 6;
								}
								if (first_seen_day.equalsIgnoreCase("sun")) {
									tagData.SeenTime.getUTCTime().firstSeenTimeStamp.DayOfWeek = 7;
								}
								break;
							case 1:
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Month = Short.parseShort(first_seen_date_time_uTC[1]);
								break;
							case 2:
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Day = Short.parseShort(first_seen_date_time[k]);
								break;
							case 3:
								String[] time_format_timeStamp = first_seen_date_time[k].split(":");
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Hour = Short.parseShort(time_format_timeStamp[0]);
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Minute = Short.parseShort(time_format_timeStamp[1]);
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Second = Short.parseShort(time_format_timeStamp[2]);
								break;
							case 5:
								tagData.SeenTime.getUTCTime().firstSeenTimeStamp.Year = Short.parseShort(first_seen_date_time[k]);
								break;
							default:

								break;
						}
					}

					UnsignedLong microSeconds1 = tag.getLastSeenTimestampUTC().getMicroseconds();
					long micro1 = microSeconds1.toLong();
					long milliSeconds1 = TimeUnit.MICROSECONDS.toMillis(micro1);
					Date last_seen_date = new Date(milliSeconds1);
					String[] last_seen_date_time = last_seen_date.toString().split(" ");
					String[] last_seen_date_time_uTC = new SimpleDateFormat("dd:MM:yy:HH:mm:ss").format(last_seen_date).split(":");
					for (int k = 0; k < last_seen_date_time.length; ++k) {
						String last_seen_day = last_seen_date_time[k];
						switch (k) {
							case 0:
								if (last_seen_day.equalsIgnoreCase("mon")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 1;
								}
								if (last_seen_day.equalsIgnoreCase("tue")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 2;
								}
								if (last_seen_day.equalsIgnoreCase("wed")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 3;
								}
								if (last_seen_day.equalsIgnoreCase("thu")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 4;
								}
								if (last_seen_day.equalsIgnoreCase("fri")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 5;
								}
								if (last_seen_day.equalsIgnoreCase("sat")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 6;
								}
								if (last_seen_day.equalsIgnoreCase("sun")) {
									tagData.SeenTime.getUTCTime().lastSeenTimeStamp.DayOfWeek = 7;
								}
								break;
							case 1:
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Month = Short.parseShort(last_seen_date_time_uTC[1]);
								break;
							case 2:
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Day = Short.parseShort(last_seen_date_time[k]);
								break;
							case 3:
								String[] time_format_timeStamp = last_seen_date_time[k].split(":");
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Hour = Short.parseShort(time_format_timeStamp[0]);
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Minute = Short.parseShort(time_format_timeStamp[1]);
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Second = Short.parseShort(time_format_timeStamp[2]);
								break;
							case 5:
								tagData.SeenTime.getUTCTime().lastSeenTimeStamp.Year = Short.parseShort(last_seen_date_time[k]);
								break;
							default:

								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Add the ReaderEventNotifications data to an event queue
	 * */
	private void handleReaderEventNotification(ReaderEventNotificationData readerEventMsg)
	{
		logger.log(Level.INFO, "HandleReaderEventNotifications");
		try {
			if(readerEventMsg.getGPIEvent() != null)
			{
				GPIEvent gpiEvent = readerEventMsg.getGPIEvent();
				eventQueue.put(RFID_EVENT_TYPE.GPI_EVENT);
				eventMap.put(RFID_EVENT_TYPE.GPI_EVENT, gpiEvent);
				eventMapQueue.put(eventMap);
				eventMap.clear();
				eventQueue.put(gpiEvent);
			}
			else if(readerEventMsg.getReportBufferLevelWarningEvent() != null)
			{
				logger.log(Level.INFO, "getReportBufferLevelWarningEvent");
				eventQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
				eventMap.put(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT, readerEventMsg.getReportBufferLevelWarningEvent());
				eventMapQueue.put(eventMap);
				eventMap.clear();
				eventQueue.put(readerEventMsg.getReportBufferLevelWarningEvent());
			}
			else if(readerEventMsg.getAntennaEvent() != null)
			{
				logger.log(Level.INFO, "getAntennaEvent");
				eventQueue.put(RFID_EVENT_TYPE.ANTENNA_EVENT);
				eventMap.put(RFID_EVENT_TYPE.ANTENNA_EVENT, readerEventMsg.getAntennaEvent());
				eventMapQueue.put(eventMap);
				eventMap.clear();
				eventQueue.put(readerEventMsg.getAntennaEvent());
			}
			else if(readerEventMsg.getReportBufferOverflowErrorEvent() != null)
			{
				logger.log(Level.INFO, "getReportBufferOverflowErrorEvent");
				eventQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_EVENT);
				eventMap.put(RFID_EVENT_TYPE.BUFFER_FULL_EVENT, readerEventMsg.getReportBufferOverflowErrorEvent());
				eventMapQueue.put(eventMap);
				eventMap.clear();
			}
			else if(readerEventMsg.getConnectionCloseEvent() != null)
			{
				logger.log(Level.INFO, "getConnectionCloseEvent");
				eventQueue.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT);
				eventMap.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT, readerEventMsg.getConnectionCloseEvent());
				eventMapQueue.put(eventMap);
				eventMap.clear();
			}
			else if(readerEventMsg.getReaderExceptionEvent() != null)
			{
				logger.log(Level.INFO, "getReaderExceptionEvent");
				eventQueue.put(RFID_EVENT_TYPE.READER_EXCEPTION_EVENT);
				eventMap.put(RFID_EVENT_TYPE.READER_EXCEPTION_EVENT, readerEventMsg.getReaderExceptionEvent());
				eventMapQueue.put(eventMap);
				eventMap.clear();
			}

			if(readerEventMsg.getROSpecEvent() != null)
			{
				logger.log(Level.INFO, "getROSpecEvent-Start");
				if(readerEventMsg.getROSpecEvent().getEventType().getValue((readerEventMsg.getROSpecEvent().getEventType()).toString())==0)
				{
					// tell listeners that inventory started
					eventQueue.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
				}
			}
			if(readerEventMsg.getROSpecEvent() != null)
			{
				logger.log(Level.INFO, "getROSpecEvent-Stop");
				if(readerEventMsg.getROSpecEvent().getEventType().getValue((readerEventMsg.getROSpecEvent().getEventType()).toString())==1)
				{
					// tell listeners that inventory stopped
					eventQueue.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
				}
			}
		}catch (InterruptedException e) {
			logger.log(Level.INFO, e.getMessage());
		}

	}
	/**
	 * Add the TagReportData to the tag report queue
	 * */
	private void handleTagReportData(List<TagReportData> msgs)
	{
		logger.log(Level.INFO, "handleTagReportData");
		try {
			for(TagReportData responseTagDataMessages:msgs)
			{
				if ( (!inventoryRunning) && (!isInventoryRunning) && (!blockEraseSuccess) && (!blockEraseOpAdded) && (!isAccessRunning) && (!antennaSwitching) && (!accessSpecStarted)) {
					// add tags to the tag report queue
					if(inventoryActive){
						tagReportQueue.put(responseTagDataMessages);
						logger.log(Level.INFO, " responseTagDataMessages msg" + tagReportQueue.peek().getEPCParameter());
						if (!eventQueue.contains(RFID_EVENT_TYPE.TAG_READ_EVENT)){
							eventQueue.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
						}
					}
				} else {
					// tags reported while an access or inventory operation is flagged are kept pending
					pendingTagReportQueue.put(responseTagDataMessages);
					logger.log(Level.INFO, " singleAccesstagdataQ msg " + pendingTagReportQueue.peek().getEPCParameter());
				}
			}
		}catch (InterruptedException e) {
			logger.log(Level.INFO, e.getMessage());
		}
	}
	/**
	 * Copies the response files from the host folder to the reader over SFTP, then either
	 * starts a full firmware update or copies the listed files and reboots the reader.
	 */
	private RFIDResults uploadResponseFiles(SoftwareUpdateInfo info, int antennaID)
	{
		try
		{
			updateInfo = info;
			JSch jsch = new JSch();
			session = jsch.getSession(info.getUserName(),host, 22);
			java.util.Properties config = new java.util.Properties();
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			session.setPassword("");
			session.connect(20000);
			channel=session.openChannel("sftp");
			channel.connect(10000);
			sftpChannel=(ChannelSftp) channel;

			File folder = new File(info.getHostName());
			File file = new File(folder.getAbsolutePath()+ "/" +  "response.txt");
			String path = file.getAbsolutePath();
			File file2 = new File(folder.getAbsolutePath() + "/" +  "response_ext.txt");
			String path2 = file2.getAbsolutePath();
			sftpChannel.put(path,"/var/volatile/response.txt");
			sftpChannel.put(path2, "/var/volatile/response_ext.txt");
		}catch(JSchException exception)
		{
			logger.log(Level.INFO, exception.getMessage());
		}
		catch( SftpException exception)
		{
			logger.log(Level.INFO, exception.getMessage());
		}
		int v = checkReaderVersion();
		if(sendAndParseReply())
		{
			if(v==1)
			{
				updateTask = new FirmwareUpdateThread(info);
				try {
					File folder = new File(info.getHostName());
					File file3 = new File(folder.getAbsolutePath()+ "/" +  "fxupdate.elf");
					String path3 = file3.getAbsolutePath();
					File file4 = new File(folder.getAbsolutePath() + "/" +  "osupdate.elf");
					String path4 = file4.getAbsolutePath();
					sftpChannel.put(path3, "/var/volatile/fxupdate.elf");
					sftpChannel.put(path4, "/var/volatile/osupdate.elf");
				}catch ( SftpException exception) {
					logger.log(Level.INFO, exception.getMessage());
				}
				LedInfo blinkRed = new LedInfo();
				blinkRed.setBlink(true);
				blinkRed.setDurationSeconds(0);
				blinkRed.setLEDColor(LED_COLOR.LED_RED);
				setLedState(antennaID, blinkRed);
				updateTask.start();
				try
				{
					synchronized (eventLock)
					{
						eventLock.wait(180000);
					}
				}
				catch(InterruptedException ex)
				{
					logger.log(Level.WARNING, "Interrupt while waiting for update to start.");
				}
			}
			else
			{
				try {
					for (int i=0;i<fileNodes.getLength();++i)
					{
						Node node = fileNodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) currentNode;
							String value = fileNodes.item(i).getTextContent();
							File folder = new File(info.getHostName());
							File fxUpdateFile = new File(folder.getAbsolutePath()+ "/" +  value);
							String fpath = fxUpdateFile.getAbsolutePath();
							sftpChannel.put(fpath,"/var/volatile/"+value);
						}
					}
					sftpChannel.exit();
					sendCommand("");
					Thread.sleep(60000);
					sendCommand("reboot");
				}catch ( SftpException exception) {
					logger.log(Level.INFO, exception.getMessage());
				}catch(Exception exception)
				{
					logger.log(Level.INFO, exception.getMessage());
				}
			}
			return RFIDResults.RFID_API_SUCCESS;
		}
		return RFIDResults.RFID_API_UNKNOWN_ERROR;

	}
	/**
	 * Same as uploadResponseFiles, but takes the files from the given content URIs.
	 */
	private RFIDResults uploadUpdateFiles(SoftwareUpdateInfo info, int antennaID, Context context, List<Uri> list)
	{
		String path = "";
		try
		{
			updateInfo = info;
			fileUris = list;
			appContext = context;
			JSch jsch = new JSch();
			session = jsch.getSession(info.getUserName(),host, 22);
			java.util.Properties config = new java.util.Properties();
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			session.setPassword("");
			session.connect(20000);
			channel=session.openChannel("sftp");
			channel.connect(10000);
			sftpChannel=(ChannelSftp) channel;
			for(int i=0;i<list.size();++i)
			{
				if(list.get(i).toString().contains("response.txt"))
				{
					path = copyUriToCache(list.get(i).toString(),context);
					File file = new File(path);
					sftpChannel.put(path,"/var/volatile/response.txt");
					break;
				}
			}
			for(int i=0;i<list.size();++i)
			{
				if(list.get(i).toString().contains("response_ext.txt"))
				{
					path = copyUriToCache(list.get(i).toString(),context);
					File file = new File(path);
					sftpChannel.put(path,"/var/volatile/response_ext.txt");
					break;
				}
			}
		}
		catch(JSchException exception)
		{
			logger.log(Level.INFO, exception.getMessage());
		}
		catch( SftpException exception)
		{
			logger.log(Level.INFO, exception.getMessage());
		}
		int v = checkReaderVersion();
		if(sendAndParseReply())
		{
			if(v==1)
			{
				updateTask = new FirmwareUpdateThread(info);
				try {
					for(int i=0;i<list.size();++i)
					{
						if(list.get(i).toString().contains("fxupdate.elf")) {
							path = copyUriToCache(list.get(i).toString(), context);
							File file = new File(path);
							sftpChannel.put(path, "/var/volatile/fxupdate.elf");
							break;
						}
					}
					for(int i=0;i<list.size();++i)
					{
						if(list.get(i).toString().contains("osupdate.elf"))
						{
							path = copyUriToCache(list.get(i).toString(),context);
							File file = new File(path);
							sftpChannel.put(path, "/var/volatile/osupdate.elf");
							break;
						}
					}
				}catch ( SftpException exception) {
					logger.log(Level.INFO, exception.getMessage());
				}

				LedInfo blinkRed = new LedInfo();
				blinkRed.setBlink(true);
				blinkRed.setDurationSeconds(0);
				blinkRed.setLEDColor(LED_COLOR.LED_RED);
				setLedState(antennaID, blinkRed);
				updateTask.start();
				try
				{
					synchronized (eventLock)
					{
						eventLock.wait(180000);
					}
				}
				catch(InterruptedException ex)
				{
					logger.log(Level.WARNING, "Interrupt while waiting for update to start.");
				}
			}
			else
			{
				try {
					for (int i=0;i<fileNodes.getLength();++i)
					{
						Node node = fileNodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) currentNode;
							String value = fileNodes.item(i).getTextContent();
							for(int j=0;j<list.size();++j)
							{
								if(list.get(j).toString().contains(value)) {
									path = copyUriToCache(list.get(j).toString(),context);
									sftpChannel.put(path, "/var/volatile/" + value);
									break;
								}
							}
						}
					}
					sftpChannel.exit();
					sendCommand("");
					Thread.sleep(60000);
					sendCommand("reboot");
				}catch ( SftpException exception) {
					logger.log(Level.INFO, exception.getMessage());
				}
				catch(Exception exception)
				{
					logger.log(Level.INFO, exception.getMessage());
				}
			}
			return RFIDResults.RFID_API_SUCCESS;
		}
		return RFIDResults.RFID_API_UNKNOWN_ERROR;

	}
	/**
	 * Stores the "g3:value" entries of the first element and checks that each listed file,
	 * from the second entry on, exists in the update folder.
	 */
	private boolean verifyValueFilesExist(NodeList valueNodes)
	{
		fileNodes = ((Element)valueNodes.item(0)).getElementsByTagName("g3:value");
		for (int i=1;i<fileNodes.getLength();++i)
		{
			Node node = fileNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) currentNode;
				String value = fileNodes.item(i).getTextContent();
				File folder = new File(updateInfo.getHostName());
				File fxUpdateFile = new File(folder.getAbsolutePath()+ "/" +  value);
				boolean fxExists = fxUpdateFile.exists();
				if(!fxExists)
				{
					return false;
				}
			}
		}
		return  true;
	}
}
