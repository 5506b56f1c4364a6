package com.zebra.rfid.api3;
import android.util.Log;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaQueryConfig;
import org.llrp.ltk.generated.custom.parameters.MotoPersistenceSaveParams;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateAwareSingulationAction;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class LlrpReader extends ReaderBase implements Runnable
{
	public static final RFIDLogger logger;
	private static int connectionRetryCount;
	private static String sessionId;
	private AntennaSettingsHelper handler;
	public LLRPConnector connector;
	private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<>();
	Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
	private Object lock = new Object();
	private EventNotificationState eventNotificationState;
	private UnsignedShort antennaPort;
	private ReaderCapabilities readerCapabilities;
	int filterCount;
	short antennaTarget;
	int filterIndex;
	TagStorageSettings tagStorageSettings = new TagStorageSettings();
	CONNECTION_STATE connectionState = CONNECTION_STATE.CONNECTION_IDLE;
	GET_READER_CONFIG_RESPONSE readerConfigResponse;
	Antennas.SingulationControl singulationControl = new Antennas.SingulationControl();
	SpecBuilder configHolder = new SpecBuilder();
	AntennaParams antennaParams = new AntennaParams();
	HttpURLConnection connection;
	URL endpoint;

	@Override
	public RFIDResults saveLlrpConfig(final int readerID) {
		LlrpReader.logger.log(Level.INFO, "SaveLlrpConfig");
		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		final SET_READER_CONFIG setReaderConfig = new SET_READER_CONFIG();
		final PersistenceConfig persistenceListner = new PersistenceConfig();
		
		setReaderConfig.setMessageID(new UnsignedInteger(this.nextMessageId()));
		for (int i = 1; i <= this.readerCapabilities.getNumAntennaSupported(); ++i) {
			final AntennaConfiguration antennaConfigType = null;
			if (addAntennaConfig(readerID, (short)i, antennaConfigType)) {
				 setReaderConfig.addToAntennaConfigurationList(antennaConfigType);
			}
		}
		
		new ROReportSpec();
		final SET_READER_CONFIG setReaderCon = this.buildSetReaderConfig();
		this.getPersistenceConfig(persistenceListner);
				
		try {
			LLRPMessage response = connector.transact(setReaderCon);
			LlrpReader.logger.log(Level.INFO, "set reader config", response.toXMLString());
			if (response instanceof SET_READER_CONFIG_RESPONSE) {
				final SET_READER_CONFIG_RESPONSE configResponse = (SET_READER_CONFIG_RESPONSE)response;
				final String stStr = configResponse.getLLRPStatus().getStatusCode().toString();
				final int st = configResponse.getLLRPStatus().getStatusCode().getValue(stStr);
				if (st == 0) {
					this.incrementOpCount();
				}
			}
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		catch (InvalidLLRPMessageException e2) {
			LlrpReader.logger.log(Level.INFO, e2.getMessage());
		}
		return results;
	}
	
	public RFIDResults getPersistenceConfig(final PersistenceConfig persistenceConfig) {
		LlrpReader.logger.log(Level.INFO, "getPersistenceConfig");
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		final GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
		getReaderConfig.setMessageID(new UnsignedInteger(this.nextMessageId()));
		getReaderConfig.setAntennaID(new UnsignedShort(0));
		getReaderConfig.setGPIPortNum(new UnsignedShort(1));
		getReaderConfig.setGPOPortNum(new UnsignedShort(1));
		getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(0));
		try {
			LLRPMessage response = connector.transact(getReaderConfig);
			LlrpReader.logger.log(Level.INFO, "persistence", response.toXMLString());
			if (response instanceof GET_READER_CONFIG_RESPONSE) {
				final GET_READER_CONFIG_RESPONSE configResponse = (GET_READER_CONFIG_RESPONSE)response;
				LlrpReader.logger.log(Level.INFO, "persistence1 " + configResponse.getCustomList().get(2));
				int subtype = ((Custom)configResponse.getCustomList().get(2)).getParameterSubtype().intValue();
				// 350 is the custom subtype carrying the persistence save parameters
				if(350 == subtype) {
					final MotoPersistenceSaveParams motoPersistenceSaveParams = new MotoPersistenceSaveParams((Custom)configResponse.getCustomList().get(2));
					persistenceConfig.saveConfiguration = motoPersistenceSaveParams.getSaveConfiguration().toBoolean();
					persistenceConfig.saveTagData = motoPersistenceSaveParams.getSaveTagData().toBoolean();
					persistenceConfig.saveTagEventData = motoPersistenceSaveParams.getSaveTagEventData().toBoolean();
					LlrpReader.logger.log(Level.INFO, "getPersistenceConfig: " + persistenceConfig.saveConfiguration + " saveTagData: " + persistenceConfig.saveTagData + " SaveTagEventData: " + persistenceConfig.saveTagEventData);
				} else {
					results = RFIDResults.RFID_CONFIG_GET_FAILED;
					LlrpReader.logger.log(Level.WARNING, "getPersistenceConfig Failed");
					this.logError(RFIDResults.RFID_CONFIG_GET_FAILED, "getPersistenceConfig Failed");
				}
			}
			
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		catch (InvalidLLRPMessageException e2) {
			LlrpReader.logger.log(Level.INFO, e2.getMessage());
		}
		return results;
	}
	
	public boolean addAntennaConfig(final int readerID, final short antennaID, final AntennaConfiguration antennaConfiguration) {
		LlrpReader.logger.log(Level.INFO, "createAntennaConfigParams");
		boolean res = false;
		if (this.singulationControl != null) {
			final Antennas.SingulationControl control = new Antennas.SingulationControl();
			new AntennaConfiguration().setAntennaID(new UnsignedShort(antennaID));
			final C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
			res = true;
			this.setSingulationControl(readerID, antennaID, control);
			this.populatePrefilterToInventoryCommand(this.antennaTarget, this.filterIndex);
		}
		return res;
	}
	
	@Override
	public RFIDResults resetConfigToFactoryDefaults(final int readerID) {
		LlrpReader.logger.log(Level.INFO, "ResetConfigToFactoryDefaults");
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		this.configHolder = new SpecBuilder();
		final SET_READER_CONFIG setReaderConfig = new SET_READER_CONFIG();
		setReaderConfig.setMessageID(new UnsignedInteger(this.nextMessageId()));
		setReaderConfig.setResetToFactoryDefault(new Bit(1));
		try {
			LLRPMessage response = connector.transact(setReaderConfig);
			if (response instanceof SET_READER_CONFIG_RESPONSE) {
				final SET_READER_CONFIG_RESPONSE configResponse = (SET_READER_CONFIG_RESPONSE)response;
				final String stStr = configResponse.getLLRPStatus().getStatusCode().toString();
				final int st = configResponse.getLLRPStatus().getStatusCode().getValue(stStr);
				if (st == 0) {
					this.incrementOpCount();
					if (RFIDResults.RFID_API_SUCCESS == results) {
						this.registerNotificationsAndInitialize(readerID);
						this.getAllSingulationControls();
						assert RFIDResults.RFID_API_SUCCESS == results;
						this.configureTagStorage();
					}
				}
			}
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		
		this.filterCount = 9999;
		return results;
	}
	
	public RFIDResults getAllSingulationControls() {
		LlrpReader.logger.log(Level.INFO, "getAllSingulationControls");
		final RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		final GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
		getReaderConfig.setMessageID(new UnsignedInteger(this.nextMessageId()));
		getReaderConfig.setAntennaID(new UnsignedShort(0));
		getReaderConfig.setGPIPortNum(new UnsignedShort(1));
		getReaderConfig.setGPOPortNum(new UnsignedShort(1));
		getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(3));
		try {
			LLRPMessage response = connector.transact(getReaderConfig);		
			if (response instanceof GET_READER_CONFIG_RESPONSE) {
				final GET_READER_CONFIG_RESPONSE configResponse = (GET_READER_CONFIG_RESPONSE)response;
				final AntennaConfiguration antennaSettings = (AntennaConfiguration)configResponse.getAntennaConfigurationList().get(0);
				final C1G2SingulationControl c1g2singulationControltag = ((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getC1G2SingulationControl();
				final Antennas.SingulationControl oSCNR = new Antennas.SingulationControl();
				oSCNR.Action.setPerformStateAwareSingulationAction(((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getTagInventoryStateAware().toBoolean());
				oSCNR.setSession(SESSION.GetSession(c1g2singulationControltag.getSession().intValue()));
				oSCNR.setTagPopulation(c1g2singulationControltag.getTagPopulation().toShort());
				oSCNR.setTagTransitTime((short)c1g2singulationControltag.getTagTransitTime().intValue());
				final C1G2TagInventoryStateAwareSingulationAction c1g2ti = c1g2singulationControltag.getC1G2TagInventoryStateAwareSingulationAction();

				final int subtype = ((Custom)((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getCustomList().get(0)).getParameterSubtype().intValue();
				
				// 703 is the custom subtype carrying the antenna configuration
				if(703 == subtype) {
					final MotoAntennaQueryConfig motoAntennaQueryConfig = new MotoAntennaConfig((Custom)((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getCustomList().get(0)).getMotoAntennaQueryConfig();
									
					final LLRPNumberType enableSLALL = motoAntennaQueryConfig.getEnableSLAll();
					final LLRPNumberType enableABFlip = motoAntennaQueryConfig.getEnableABFlip();
					
					if (c1g2ti != null) {
						final int slstate = c1g2ti.getS().getValue(c1g2ti.getS().toString());
						switch (slstate) {
							case 0: {
								oSCNR.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
								break;
							}
							case 1: {
								oSCNR.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
								break;
							}
						}
						
						if(!enableSLALL.equals(new Bit("0"))) {
							oSCNR.Action.setSLFlag(SL_FLAG.SL_ALL);
						}
						
						final int invstate = c1g2ti.getI().getValue(c1g2ti.getI().toString());
						oSCNR.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(invstate));
						
						if(!enableABFlip.equals(new Bit("0"))) {
							oSCNR.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_AB_FLIP);
						}
					}
				}
			}
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		return results;
	}
	
	public void configureTagStorage() {
		this.tagStorageSettings.setMaxTagIDLength(64);
		this.tagStorageSettings.setMaxMemoryBankByteCount(64);
		this.tagStorageSettings.setMaxTagCount(4096);
		this.tagStorageSettings.setTagFields(new TAG_FIELD[] { TAG_FIELD.ALL_TAG_FIELDS });
		this.tagStorageSettings.enableAccessReports(false);
		this.tagStorageSettings.discardTagsOnInventoryStop(false);
	}
	
	public RFIDResults registerNotificationsAndInitialize(final int readerID) {
		LlrpReader.logger.log(Level.INFO, "registerNotificationsAndInitialize");
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		if (CONNECTION_STATE.CONNECTING == this.connectionState) {
			final DELETE_ACCESSSPEC deleteAccessSpec = new DELETE_ACCESSSPEC();
			deleteAccessSpec.setAccessSpecID(new UnsignedInteger(0));
			this.connector.send(deleteAccessSpec);
			final DELETE_ROSPEC deleteRospec = new DELETE_ROSPEC();
			deleteRospec.setROSpecID(new UnsignedInteger(0));
			this.connector.send(deleteRospec);
		}
		results = this.purgeTags(readerID);
		if (RFIDResults.RFID_API_SUCCESS == results) {
			results = this.configureReportsAndEvents(true);
		}
		if (RFIDResults.RFID_API_SUCCESS == results) {
			final ENABLE_EVENTS_AND_REPORTS enableEvent = new ENABLE_EVENTS_AND_REPORTS();
			enableEvent.setMessageID(new UnsignedInteger(this.nextMessageId()));
			this.connector.send(enableEvent);
		}
		if (RFIDResults.RFID_API_SUCCESS == results) {
			final GET_REPORT getReport = new GET_REPORT();
			getReport.setMessageID(new UnsignedInteger(this.nextMessageId()));
			this.connector.send(getReport);
		}
		this.getReaderConfigurations(new GetReaderConfigRequestedData(7));
		return results;
	}
	
	public RFIDResults getReaderConfigurations(final GetReaderConfigRequestedData requestedData) {
		LlrpReader.logger.log(Level.INFO, "getConfigurations");
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		final GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
		getReaderConfig.setMessageID(new UnsignedInteger(this.nextMessageId()));
		getReaderConfig.setAntennaID(new UnsignedShort(0));
		getReaderConfig.setGPIPortNum(new UnsignedShort(1));
		getReaderConfig.setGPOPortNum(new UnsignedShort(1));
		getReaderConfig.setRequestedData(requestedData);
		try {
			LLRPMessage response = connector.transact(getReaderConfig);
			if (response instanceof GET_READER_CONFIG_RESPONSE) {
				final GET_READER_CONFIG_RESPONSE configResponse = (GET_READER_CONFIG_RESPONSE)response;
				final String stStr = configResponse.getLLRPStatus().getStatusCode().toString();
				final int st = configResponse.getLLRPStatus().getStatusCode().getValue(stStr);
				if (st == 0) {
					final String param1 = requestedData.toString();
					// Only the full (0) and capability (1) requests replace the cached response
					if (1 != requestedData.getValue(param1) && requestedData.getValue(param1) != 0) {
						if (7 == requestedData.getValue(param1)) {
							LlrpReader.connectionRetryCount = configResponse.getLLRPConfigurationStateValue().getLLRPConfigurationStateValue().intValue();
							LlrpReader.logger.log(Level.INFO, "LLRPConfigurationStateValue: " + LlrpReader.connectionRetryCount);
						}
						return results;
					}
					if (this.readerConfigResponse != null) {
						this.readerConfigResponse = null;
					}
					this.readerConfigResponse = configResponse;
				}
			}
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		return results;
	}
	
	public RFIDResults configureReportsAndEvents(boolean b) 
	{
		LlrpReader.logger.log(Level.INFO, "configureReportsAndEvents");
		RFIDResults results = RFIDResults.RFID_API_SUCCESS;
		SET_READER_CONFIG set_config = new SET_READER_CONFIG();
		
		EventNotificationState event2 = new EventNotificationState();
		event2.setEventType(new NotificationEventType(2));
		event2.setNotificationState(new Bit(b));

		EventNotificationState event3 = new EventNotificationState();
		event3.setEventType(new NotificationEventType(3));
		event3.setNotificationState(new Bit(b));

		EventNotificationState event4 = new EventNotificationState();
		event4.setEventType(new NotificationEventType(4));
		event4.setNotificationState(new Bit(b));
		
		set_config.setMessageID(new UnsignedInteger(this.nextMessageId()));
		ReaderEventNotificationSpec reader_notify = new ReaderEventNotificationSpec();
		reader_notify.addToEventNotificationStateList(event2);
		reader_notify.addToEventNotificationStateList(event3);
		reader_notify.addToEventNotificationStateList(event4);
		set_config.setReaderEventNotificationSpec(reader_notify);
		
		EventsAndReports param2 = new EventsAndReports();
		Bit bit1 = new Bit(b);
		param2.setHoldEventsAndReportsUponReconnect(bit1);
		set_config.setEventsAndReports(param2);
		set_config.setResetToFactoryDefault(new Bit(0));
		try {
			LLRPMessage response = connector.transact(set_config);
			if (response instanceof SET_READER_CONFIG_RESPONSE) {
				final SET_READER_CONFIG_RESPONSE configResponse = (SET_READER_CONFIG_RESPONSE)response;
				final String stStr = configResponse.getLLRPStatus().getStatusCode().toString();
				final int st = configResponse.getLLRPStatus().getStatusCode().getValue(stStr);
				if (st == 0) {
					this.incrementOpCount();
				}
			}
		}
		catch (TimeoutException e1) {
			LlrpReader.logger.log(Level.INFO, e1.getMessage());
		}
		return results;
	}
	
	@Override
	public RFIDResults setAntennaConfiguration(final int readerID, final Antennas.AntennaRfConfig antennaRfConfig, final Antennas.SingulationControl singulationControl, final TagStorageSettings tagStorageSettings, final boolean accessConfig, final boolean reportConfig, final SetAttribute[] antennaSettings) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}
	
	@Override
	public RFIDResults setInventoryParam(final int readerID, final int inventoryParam) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	public Object handleLlrpMessage(final LLRPMessage message) {
		if (message instanceof READER_EVENT_NOTIFICATION) {
			final ReaderEventNotificationData data = ((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData();
			if (data != null) {
				LlrpReader.logger.log(Level.INFO, "READER_EVENT_NOTIFICATION_ltk-inside if()");
				this.handleReaderEventNotification(data);
			}
			else {
				LlrpReader.logger.log(Level.WARNING, "WARNING: READER_EVENT_NOTIFICATION without data");
			}
		}
		else if (message instanceof RO_ACCESS_REPORT) {
			final List tagReportDataList = ((RO_ACCESS_REPORT)message).getTagReportDataList();
			LlrpReader.logger.log(Level.INFO, "RO_ACCESS_REPORT_ltk", String.valueOf(tagReportDataList.size()));
			if (!tagReportDataList.isEmpty()) {
				LlrpReader.logger.log(Level.INFO, "RO_ACCESS_REPORT_ltk-inside if()");
				this.handleTagReportData(tagReportDataList);
			}
		}
		else if (message instanceof KEEPALIVE) {
			final KEEPALIVE keepAlive = (KEEPALIVE)message;
			final KEEPALIVE_ACK keepAliveAck = new KEEPALIVE_ACK();
			keepAliveAck.setMessageID(new UnsignedInteger(this.nextMessageId()));
			try {
				this.connector.send(keepAliveAck);
				LlrpReader.logger.log(Level.INFO, "keepAlive msg recieved", keepAlive.toXMLString());
				LlrpReader.logger.log(Level.INFO, "keepAlive msg sent", keepAliveAck.toXMLString());
			}
			catch (InvalidLLRPMessageException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public RFIDResults login(int[] readerInfo, LoginInfo loginInfo, READER_TYPE readerTypeToConnect) 
    {
		this.configure(loginInfo);
		final String soapString = buildLoginRequest(loginInfo.getUserName(), loginInfo.getPassword(), loginInfo.getForceLogin());
		
		try {
			final byte[] soapBytes = soapString.toString().getBytes("UTF-8");
			if (this.endpoint.getProtocol().toLowerCase().equals("https")) {
				disableSslVerification();
			}
			this.connection = openRequestConnection(this.endpoint, soapBytes);
			final Document doc = fetchXmlDocument(this.connection);
			if (doc == null) {
				return null;
			}
			final Element reply = (Element)doc.getElementsByTagName("g1:reply").item(0);
			final String resultCode = reply.getElementsByTagName("g1:resultCode").item(0).getTextContent();
			if (!resultCode.equals("0")) {
				Log.i("Login", reply.getElementsByTagName("g1:description").item(0).getTextContent());
				return null;
			}
			LlrpReader.sessionId = reply.getElementsByTagName("g3:sessionID").item(0).getTextContent();
		}
		catch (MalformedURLException e3) {
			LlrpReader.logger.log(Level.SEVERE, e3.getMessage());
			LlrpReader.logger.log(Level.INFO, e3.getMessage());
			return null;
		}
		catch (UnsupportedEncodingException e) {
			LlrpReader.logger.log(Level.SEVERE, e.getMessage());
			LlrpReader.logger.log(Level.INFO, e.getMessage());
			return null;
		}
		catch (IOException e2) {
			LlrpReader.logger.log(Level.SEVERE, e2.getMessage());
			LlrpReader.logger.log(Level.INFO, e2.getMessage());
			return null;
		}
		return RFIDResults.RFID_API_SUCCESS;
	}
}
