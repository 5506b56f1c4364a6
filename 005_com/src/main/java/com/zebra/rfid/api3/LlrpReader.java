package com.zebra.rfid.api3;
import android.content.Context;
import android.net.Uri;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.custom.parameters.MotoTagReportContentSelector;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AntennaEvent;
import org.llrp.ltk.generated.parameters.C1G2EPCMemorySelector;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor starts a worker thread that runs this object, so run() begins as soon as an
 * instance is built. The static queues and flags belong to the class and are shared by every
 * instance.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
    protected static BlockingQueue<TagReportData> pendingTagReportQueue;
    protected static LinkedList<TagReportData> pendingReports;
    private static int retryCount;
    private static String notSetValue;
    protected static boolean inventoryRunning;
    protected static boolean isInventoryRunning;
    protected static boolean antennaSwitching;
    protected static boolean isAccessRunning;
    protected static boolean blockEraseSuccess;
    protected static boolean blockEraseOpAdded;
    protected static boolean accessSpecStarted;
    private static int opCount;
    private static OperationState operationState;
    public static String endpointUrl;
    private static Object sleepLock;
    private static Object configLock;
    private static Object eventLock;
    public static String defaultAccessMode;
    public static String filesDirMarker;
    public static String contentDirName;
    private static final boolean assertionsDisabled;
    private Context appContext;
    private final LLRPEndpoint endpoint2;
    private AntennaSettingsHelper handler;
    public LLRPConnector connector;
    private BlockingQueue<LLRPMessage> messageQueue;
    private BlockingQueue<Object> eventQueue;
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue;
    Map<RFID_EVENT_TYPE, Object> eventMap;
    private SoftwareUpdateInfo updateInfo;
    private FirmwareUpdateThread updateTask;
    private boolean busy;
    private int overallProgress;
    private boolean isFirmwareUpdating;
    private String currentFileName;
    private List<Uri> fileUris;
    private Object lock;
    private AntennaEvent antennaEvent;
    private GPIEvent gpiEvent;
    private EventNotificationState eventNotificationState;
    private EventNotificationState eventNotificationState2;
    private UnsignedShort antennaId;
    private Bit flag;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private int antennaCount;
    private ReaderCapabilities readerCapabilities;
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups;
    int filterCount;
    FILTER_ACTION[] filterActions;
    short antennaTarget;
    int filterIndex;
    ArrayList<C1G2Filter> c1g2FilterList;
    TreeMap<Integer, AccessOperation> accessOperationParams;
    boolean isRunning;
    boolean inventoryActive;
    int currentOpSpecId;
    boolean autoReconnect;
    AccessPhase connectionInfo;
    boolean accessSequenceInitialized;
    TagStorageSettings tagStorageSettings;
    ConnectionState readerMode;
    CONNECTION_STATE connectionState;
    GET_READER_CONFIG_RESPONSE readerConfigResponse;
    Antennas.SingulationControl singulationControl;
    SpecBuilder configHolder;
    AntennaConfig2 antennaConfig;
    TagReportData currentReport;
    int reportCounter;
    private int antennaPortCount;
    AccessOperation accessParams;
    boolean accessSpecPending;
    TriggerInfo triggerInfo;
    public int keepaliveTimeout;
    HttpURLConnection connection;
    URL endpoint;
    private Session session;
    Channel channel;
    private String host;
    ChannelSftp sftpChannel;
    NodeList fileNodes;
    Node currentNode;


    LlrpReader() {
        Thread thread = new Thread();
        this.messageQueue = new LinkedBlockingQueue();
        this.eventQueue = new LinkedBlockingQueue();
        // This queue is bounded at 120000 entries. When it is full, put waits for space and offer
        // returns false.
        this.eventMapQueue = new ArrayBlockingQueue(120000);
        // 120000 is only an initial capacity, not a limit. The map grows past it and keeps
        // insertion order.
        this.eventMap = new LinkedHashMap(120000);
        this.lock = new Object();
        this.antennaEvent = new AntennaEvent();
        this.accessSpecGroups = new TreeMap();
        // There are eight filter action slots, so an index above 7 throws
        // ArrayIndexOutOfBoundsException.
        this.filterActions = new FILTER_ACTION[8];
        this.accessOperationParams = new TreeMap();
        this.isRunning = false;
        this.inventoryActive = false;
        this.currentOpSpecId = 0;
        this.connectionInfo = null;
        this.tagStorageSettings = new TagStorageSettings();
        this.readerMode = ConnectionState.DEFAULT;
        this.connectionState = CONNECTION_STATE.CONNECTION_IDLE;
        this.singulationControl = new Antennas.SingulationControl();
        this.configHolder = new SpecBuilder();
        this.antennaConfig = new AntennaConfig2();
        this.currentReport = new TagReportData();
        this.reportCounter = 0;
        this.accessParams = new AccessOperation();
        this.accessSpecPending = false;
        this.triggerInfo = new TriggerInfo();
        this.session = null;
        this.channel = null;
        this.busy = true;
        this.overallProgress = 0;
        this.fileUris = new ArrayList();
        // Incoming LLRP messages are queued for the reader thread.
        this.endpoint2 = new LLRPEndpoint() {
            @Override
            public void messageReceived(LLRPMessage message) {
                try {
                    // messageQueue has no capacity bound, so put never waits for space and blocks
                    // only until interrupted.
                    LlrpReader.this.messageQueue.put(message);
                } catch (InterruptedException e) {
                    LlrpReader.logger.log(Level.INFO, e.getMessage());
                }

            }

            @Override
            public void errorOccured(String error) {
                LlrpReader.logger.log(Level.WARNING, "llrpendpoint error", error);
            }
        };
        // 32 is an initial capacity; the list grows past it.
        this.c1g2FilterList = new ArrayList(32);
        this.initTriggerSettings();

        this.configureTagStorage();
        // The thread is started last so that run() sees every field above already assigned.
        // Thread.start makes writes made before it visible to the new thread.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Copies antenna IDs and operation qualifiers from info into config, element by element, into
     * freshly allocated arrays. Later writes to config's arrays therefore do not touch the arrays
     * returned by info.
     */
    private static void applyAntennaInfo(AntennaInfo info, AntennaConfig2 config) {
        logger.log(Level.INFO, "ConvertAntennaInfoToStruct");
        // When info or its ID array is null, config is left exactly as it was, including any
        // count, IDs and qualifiers from an earlier call.
        if (info != null && info.getAntennaID() != null) {
            config.antennaCount = info.getAntennaID().length;
            // antennaCount always equals the ID array length. For IDs {1, 2, 4}, antennaCount is 3
            // and antennaIds holds 1, 2, 4.
            config.antennaIds = new short[config.antennaCount];

            for(int i = 0; i < info.getAntennaID().length; ++i) {
                config.antennaIds[i] = info.getAntennaID()[i];
            }

            // The qualifier array takes its own length, which need not match antennaCount.
            if (info.getAntennaOperationQualifier() != null) {
                config.operationQualifiers = new OPERATION_QUALIFIER[info.getAntennaOperationQualifier().length];

                for(int i = 0; i < info.getAntennaOperationQualifier().length; ++i) {
                    config.operationQualifiers[i] = info.getAntennaOperationQualifier()[i];
                }
            } else {
                // Cleared here so qualifiers from an earlier call are not left beside the new IDs.
                config.operationQualifiers = null;
            }
        }

    }

    /**
     * Builds the SET_READER_CONFIG sent to the reader: tag report contents chosen from
     * tagStorageSettings, access report trigger, four reader event notifications and event hold
     * behaviour. A new message is built on each call, so nothing is shared between calls.
     */
    private SET_READER_CONFIG buildSetReaderConfig() {
        SET_READER_CONFIG config = new SET_READER_CONFIG();
        ROReportSpec reportSpec = new ROReportSpec();
        reportSpec.setN(new UnsignedShort(1));
        reportSpec.setROReportTrigger(new ROReportTriggerType(2));
        TagReportContentSelector contentSelector = new TagReportContentSelector();
        // These two IDs are enabled in every case, whatever the tag field list holds.
        contentSelector.setEnableROSpecID(new Bit(1));
        contentSelector.setEnableAccessSpecID(new Bit(1));
        C1G2EPCMemorySelector epcSelector = new C1G2EPCMemorySelector();
        MotoTagReportContentSelector motoSelector = new MotoTagReportContentSelector();

        // With an empty field array the loop is skipped. Only the ROSpec and AccessSpec ID flags
        // are then set, and every other selector flag keeps the generated class's default.
        for(int i = 0; i < this.tagStorageSettings.getTagFields().length; ++i) {
            TAG_FIELD[] tagFields = this.tagStorageSettings.getTagFields();
            logger.log(Level.INFO, "TAG_FIELD", Arrays.toString(tagFields));
            // Each branch assigns every flag, not only its own, so when several fields are listed
            // the flags come from the last recognized one in array order. For example, {PEAK_RSSI,
            // ANTENNA_ID} ends with only the antenna ID enabled, and peak RSSI off.
            if (tagFields[i] == TAG_FIELD.ANTENNA_ID) {
                contentSelector.setEnableAntennaID(new Bit(1));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.CHANNEL_INDEX) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(1));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.CRC) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(1));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.FIRST_SEEN_TIME_STAMP) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(1));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.LAST_SEEN_TIME_STAMP) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(1));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.PC) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(1));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.PEAK_RSSI) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(1));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.TAG_SEEN_COUNT) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(1));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(0));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            if (tagFields[i] == TAG_FIELD.PHASE_INFO) {
                contentSelector.setEnableAntennaID(new Bit(0));
                contentSelector.setEnableSpecIndex(new Bit(0));
                contentSelector.setEnableChannelIndex(new Bit(0));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(0));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(0));
                contentSelector.setEnableLastSeenTimestamp(new Bit(0));
                contentSelector.setEnablePeakRSSI(new Bit(0));
                contentSelector.setEnableTagSeenCount(new Bit(0));
                epcSelector.setEnableCRC(new Bit(0));
                epcSelector.setEnablePCBits(new Bit(0));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(1));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }

            // ALL_TAG_FIELDS turns on every standard, EPC and phase flag. Physical port config,
            // brand ID check, GPS, zone ID and zone name stay off even here.
            if (tagFields[i] == TAG_FIELD.ALL_TAG_FIELDS) {
                contentSelector.setEnableAntennaID(new Bit(1));
                contentSelector.setEnableSpecIndex(new Bit(1));
                contentSelector.setEnableChannelIndex(new Bit(1));
                contentSelector.setEnableFirstSeenTimestamp(new Bit(1));
                contentSelector.setEnableInventoryParameterSpecID(new Bit(1));
                contentSelector.setEnableLastSeenTimestamp(new Bit(1));
                contentSelector.setEnablePeakRSSI(new Bit(1));
                contentSelector.setEnableTagSeenCount(new Bit(1));
                epcSelector.setEnableCRC(new Bit(1));
                epcSelector.setEnablePCBits(new Bit(1));
                contentSelector.addToAirProtocolEPCMemorySelectorList(epcSelector);
                motoSelector.setEnablePhase(new Bit(1));
                motoSelector.setEnableAntennaPhysicalPortConfig(new Bit(0));
                motoSelector.setEnableBrandIDCheckStatus(new Bit(0));
                motoSelector.setEnableGPS(new Bit(0));
                motoSelector.setEnableZoneID(new Bit(0));
                motoSelector.setEnableZoneName(new Bit(0));
            }
        }

        logger.log(Level.INFO, "tagReportContentSelector", String.valueOf(contentSelector));
        reportSpec.setTagReportContentSelector(contentSelector);
        // The vendor selector is attached once, after the loop, whether or not any field matched.
        // With no match its flags are never assigned.
        reportSpec.addToCustomList(motoSelector);
        config.setROReportSpec(reportSpec);
        AccessReportSpec accessReportSpec = new AccessReportSpec();
        accessReportSpec.setAccessReportTrigger(new AccessReportTriggerType(0));
        config.setAccessReportSpec(accessReportSpec);
        ReaderEventNotificationSpec notificationSpec = new ReaderEventNotificationSpec();
        // A fresh EventNotificationState is made for each event type because the list keeps
        // references. Reassigning the variable after adding is harmless, but mutating an added
        // object would change the entry already in the list.
        EventNotificationState state = new EventNotificationState();
        state.setEventType(new NotificationEventType(6));
        state.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state);
        EventNotificationState state2 = new EventNotificationState();
        state2.setEventType(new NotificationEventType(2));
        state2.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state2);
        state = new EventNotificationState();
        state.setEventType(new NotificationEventType(3));
        state.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state);
        state = new EventNotificationState();
        state.setEventType(new NotificationEventType(4));
        state.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state);
        config.setReaderEventNotificationSpec(notificationSpec);
        EventsAndReports eventsAndReports = new EventsAndReports();
        eventsAndReports.setHoldEventsAndReportsUponReconnect(new Bit(1));
        config.setEventsAndReports(eventsAndReports);
        // With this bit clear the settings are applied over the reader's current configuration
        // rather than after a factory reset.
        config.setResetToFactoryDefault(new Bit(0));
        return config;
    }

    static {
        // Computed once at class load. It is true when assertions are disabled for this class.
        assertionsDisabled = !LlrpReader.class.desiredAssertionStatus();
        logger = RFIDReader.LOGGER;
        // These static queues are each bounded at 120000 entries and shared by all instances. When
        // full, put waits and offer returns false.
        tagReportQueue = new ArrayBlockingQueue(120000);
        tagDataQueue = new ArrayBlockingQueue(120000);
        pendingTagReportQueue = new ArrayBlockingQueue(120000);
        // Unlike the queues above, this LinkedList has no internal locking.
        pendingReports = new LinkedList();
        retryCount = 0;
        notSetValue = "Not Set";
        inventoryRunning = false;
        isInventoryRunning = false;
        antennaSwitching = false;
        isAccessRunning = false;
        blockEraseSuccess = false;
        blockEraseOpAdded = false;
        accessSpecStarted = false;
        opCount = 0;
        operationState = null;
        endpointUrl = "";
        sleepLock = new Object();
        configLock = new Object();
        eventLock = new Object();
        defaultAccessMode = "rw";
        // Both directory names are used as fixed path fragments, so the slashes around
        // filesDirMarker are part of the value.
        filesDirMarker = "/ZebraFirmware/";
        contentDirName = "content";
    }
}
