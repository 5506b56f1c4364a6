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
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE;
import com.zebra.ASCII_SDK.ENUM_WIFI_COMMAND_TYPE;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType;
import org.llrp.ltk.generated.custom.enumerations.MotoC1G2RecommissionOperation;
import org.llrp.ltk.generated.custom.enumerations.MotoGeneralRequestCapabilitiesRequestedData;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaPhysicalPortConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaQueryConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaStopCondition;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2BlockPermalock;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2BlockPermalockOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2LLRPCapabilities;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2Recommission;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2RecommissionOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.MotoGeneralRequestCapabilities;
import org.llrp.ltk.generated.custom.parameters.MotoPersistenceSaveParams;
import org.llrp.ltk.generated.custom.parameters.MotoRadioDutyCycle;
import org.llrp.ltk.generated.custom.parameters.MotoRadioDutyCycleTable;
import org.llrp.ltk.generated.custom.parameters.MotoTagPhase;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.C1G2LockDataField;
import org.llrp.ltk.generated.enumerations.C1G2LockPrivilege;
import org.llrp.ltk.generated.enumerations.C1G2StateAwareAction;
import org.llrp.ltk.generated.enumerations.C1G2StateAwareTarget;
import org.llrp.ltk.generated.enumerations.C1G2StateUnawareAction;
import org.llrp.ltk.generated.enumerations.C1G2TagInventoryStateAwareI;
import org.llrp.ltk.generated.enumerations.C1G2TagInventoryStateAwareS;
import org.llrp.ltk.generated.enumerations.C1G2TruncateAction;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.TagObservationTriggerType;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_REPORT;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2BlockErase;
import org.llrp.ltk.generated.parameters.C1G2BlockEraseOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2BlockWrite;
import org.llrp.ltk.generated.parameters.C1G2BlockWriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities;
import org.llrp.ltk.generated.parameters.C1G2Kill;
import org.llrp.ltk.generated.parameters.C1G2KillOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2Lock;
import org.llrp.ltk.generated.parameters.C1G2LockOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2LockPayload;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryMask;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateAwareFilterAction;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateAwareSingulationAction;
import org.llrp.ltk.generated.parameters.C1G2TagInventoryStateUnawareFilterAction;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2_CRC;
import org.llrp.ltk.generated.parameters.C1G2_PC;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPITriggerValue;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.Identification;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.PeriodicTriggerValue;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.ReportBufferLevelWarningEvent;
import org.llrp.ltk.generated.parameters.ReportBufferOverflowErrorEvent;
import org.llrp.ltk.generated.parameters.TagObservationTrigger;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedByteArray_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The constructor starts a worker thread that runs this object, so run() begins as soon as an
 * instance is built. The static queues and flags belong to the class and are shared by every
 * instance.
 */
class LlrpReader extends ReaderBase implements Runnable {
    // Logger
    public static final RFIDLogger logger;
    /**
     * These queues are static, so every LlrpReader instance reads from and drains the same tag
     * reports.
     * Static, so these queues are shared by every instance of this class.
     * Static, so this queue and the flags below are shared by every LlrpReader in the process.
     * These are static, so all instances share the same queues and pending list.
     */
    // tag reports
    protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
    /**
     * Static, so tag reports are pooled across every reader instance.
     */
    protected static BlockingQueue<TagReportData> pendingTagReportQueue;
    protected static LinkedList<TagReportData> pendingReports;
    private static int retryCount;
    private static String notSetValue;
    /**
     * These flags are static, so they are shared by every LlrpReader instance. addOpSpec sets one
     * of them depending on the operation type, and nothing shown here clears them.
     */
    protected static boolean inventoryRunning;
    protected static boolean isInventoryRunning;
    protected static boolean antennaSwitching;
    protected static boolean isAccessRunning;
    protected static boolean blockEraseSuccess;
    protected static boolean blockEraseOpAdded;
    protected static boolean accessSpecStarted;
    private static int opCount;
    private static OperationState operationState;
    /**
     * sendAndParseReply reads this, so it must hold the full URL first. Any scheme other than http
     * is opened as HTTPS.
     * Static, so every instance shares one value. In this file it is read only by the version query
     * in getSystemInfo, which posts to it instead of to endpoint.
     */
    // Control endpoint of the reader, built from the login info
    public static String endpointUrl;
    /**
     * Monitor that getUpdateStatus waits on while busy is true. Another thread must notify it or
     * the status query never proceeds.
     */
    private static Object sleepLock;
    /**
     * Monitor that getUpdateStatus notifies when the reader reports that the image named
     * currentFileName is no longer updating.
     */
    private static Object configLock;
    private static Object eventLock;
    public static String defaultAccessMode;
    public static String filesDirMarker;
    public static String contentDirName;
    private static final boolean assertionsDisabled;
    private Context appContext;
    private final LLRPEndpoint llrpEndpoint;
    private AntennaSettingsHelper lastError;
    public LLRPConnector connector;
    private BlockingQueue<LLRPMessage> messageQueue;
    private BlockingQueue<Object> eventQueue;
    /**
     * The capacity of 120000 is a hard bound. Once it is full, put blocks and offer returns false.
     * Bounded at 120000 entries. Producers block or fail once it is full, depending on whether
     * they use put or offer.
     * Bounded at 120000 entries; put blocks once it is full.
     * The bound is 120000 entries. put() blocks and offer() fails once it is full.
     * Bounded at 120000 entries. Once full, put blocks and offer fails until a consumer takes
     * events.
     * Bounded at 120000 entries. When it is full, blocking puts wait and offers fail rather than
     * growing the queue.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue;
    /**
     * The 120000 here is only the initial capacity, not a limit. Iteration follows insertion
     * order.
     * Iteration follows insertion order, not key order. The large initial capacity sizes the table
     * up front at construction.
     * 120000 here is only an initial capacity, not a limit.
     * Insertion order is kept, and the initial capacity of 120000 is sized up front.
     * Keys are enum constants, so the map never holds more entries than RFID_EVENT_TYPE has
     * constants. Insertion order is kept.
     * 120000 is only the initial capacity. LinkedHashMap keeps entries in insertion order and
     * grows past it.
     * A LinkedHashMap, so iteration follows the order in which event types were first inserted.
     */
    // for event listener array
    Map<RFID_EVENT_TYPE, Object> eventMap;
    private SoftwareUpdateInfo updateInfo;
    private FileUploadThread updateTask;
    /**
     * When true, getUpdateStatus blocks on sleepLock before sending its progress request.
     */
    private boolean busy;
    /**
     * Last reported overall progress. It is reset to 0 whenever a progress reply omits
     * g3:overallProgress.
     */
    private int overallProgress;
    private boolean isFirmwareUpdating;
    private String currentFileName;
    private List<Uri> fileUris;
    private Object lock;
    private AntennaEvent antennaEvent;
    private GPIEvent gpiEvent;
    private EventNotificationState antennaNotificationState;
    private EventNotificationState gpiNotificationState;
    private UnsignedShort gpiPort;
    private Bit gpiState;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private int antennaCount;
    // reader capabilities
    private ReaderCapabilities readerCapabilities;
    /**
     * Kept in ascending key order by the TreeMap, so iteration walks groups from the lowest key
     * upward.
     * Keys stay in ascending order because this is a TreeMap, so any walk over the groups visits
     * them by increasing key. The inner maps order their entries the same way.
     * Keyed by 1-based antenna id. Each value holds one single-entry map (message id to prefilter)
     * per filter added on that antenna, so the list size is that antenna's filter count.
     */
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups;
    int filterCount;
    /**
     * Fixed at eight slots. An index outside 0 to 7 throws.
     * Indexed by antennaId - 1 in insertPrefilter, so the eight slots cover antennas 1 to 8.
     * Fixed at eight slots. Filter indices from 0 to 7 fit, and a higher index throws
     * ArrayIndexOutOfBoundsException.
     */
    FILTER_ACTION[] filterActions;
    short antennaTarget;
    int filterIndex;
    ArrayList<C1G2Filter> c1g2FilterList;
    /**
     * TreeMap keeps access operations sorted by their integer key.
     * Pending access operations keyed by op spec ID. As a TreeMap it is walked in ascending ID
     * order, so a scan below reaches the lowest matching ID first.
     * Keys come from nextMessageId(), so iteration and firstEntry() follow id order, with the
     * lowest id first.
     * Access operations keyed by index. TreeMap keeps iteration in ascending index order.
     * A TreeMap keeps the access operations ordered by their Integer key.
     */
    // for access ops
    TreeMap<Integer, AccessOperation> accessOperationParams;
    /**
     * Both flags start false and only change outside these builders.
     * When true, each result branch stops after the first result whose ID equals currentOpSpecId.
     * When false, later results with that ID are also processed and overwrite the TagData fields
     * set by earlier ones.
     */
    boolean isRunning;
    boolean inventoryActive;
    /**
     * Only results carrying this op spec ID change TagData status or lastResult. Results with any
     * other ID are passed over, failures included.
     */
    int currentOpSpecId;
    boolean autoReconnect;
    /**
     * Null until an access phase is set. readTag only takes its access path when this is
     * AWAITING_REPORT.
     * Read data is copied into TagData only while this is ACTIVE.
     */
    AccessPhase connectionInfo;
    boolean accessSequenceInitialized;
    TagStorageSettings tagStorageSettings;
    /**
     * Starts at DEFAULT. Below FULL, setTagStorageSettings forces fixed storage options.
     */
    ConnectionState readerMode;
    CONNECTION_STATE connectionState;
    GET_READER_CONFIG_RESPONSE readerConfigResponse;
    Antennas.SingulationControl singulationControl;
    SpecBuilder configHolder;
    AntennaConfig2 antennaConfig;
    TagReportData currentReport;
    /**
     * Counts the successful write or block-write results in the last report processed. It is reset
     * at the start of each of those branches.
     */
    int reportCounter;
    private int antennaPortCount;
    AccessOperation accessParams;
    boolean accessSpecPending;
    TriggerInfo triggerInfo;
    public int keepaliveTimeout;
    /**
     * Reassigned for every request, so after fetchReaderStatistics it refers to the connection
     * opened for the last counter.
     */
    HttpURLConnection connection;
    /**
     * Every statistics request goes to this one URL. The requests differ only in the XML body
     * built for the counter and read point.
     */
    URL endpoint;
    private Session session;
    Channel channel;
    private String host;
    ChannelSftp sftpChannel;
    NodeList fileNodes;
    Node currentNode;

    /**
     * Static, so one session ID is shared by all LlrpReader instances. Each builder reads it at
     * the moment the request is built.
     * This field is static, so every LlrpReader instance and every static builder below shares one
     * session id. Each builder reads it at call time, so the most recently set value is the one
     * written into the request.
     */
    private static String sessionId = null;
	/**
	 * Static and shared by all instances. It is the ID used when enabling AccessSpecs.
	 * Static, so every LlrpReader instance shares it; each successful createAccessSpec overwrites
	 * it with the ID of the newest spec.
	 */
	private static int accessSpecId = 0;
    boolean useStoredTrigger = false;
    private int hopTableId;
    private ReaderContext readerContext;
    /**
     * This is static, so one access mode is shared by every instance. It decides whether a failed
     * report sets a per-operation failure code.
     * Static and shared across instances; it decides below whether the access spec runs once or
     * repeats.
     */
    private static OperationState accessMode;
	boolean useDefaultTrigger = false;

    private int[] idTable;
    boolean triggerSettingsChanged = false;

    NodeList nodeList;

    /**
     * Static, so it is shared across instances. incrementOpCount is the only shown writer.
     */
    private static int connectionRetryCount;
	AntennaParams antennaParams = new AntennaParams();

    HttpURLConnection con;
    URL myurl;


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
        this.busy = false;
        this.overallProgress = 0;
        this.fileUris = new ArrayList();
        // Incoming LLRP messages are queued for the reader thread.
        this.llrpEndpoint = new LLRPEndpoint() {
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
        reportSpec.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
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
        accessReportSpec.setAccessReportTrigger(new AccessReportTriggerType(AccessReportTriggerType.Whenever_ROReport_Is_Generated));
        config.setAccessReportSpec(accessReportSpec);
        ReaderEventNotificationSpec notificationSpec = new ReaderEventNotificationSpec();
        // A fresh EventNotificationState is made for each event type because the list keeps
        // references. Reassigning the variable after adding is harmless, but mutating an added
        // object would change the entry already in the list.
        EventNotificationState state = new EventNotificationState();
        state.setEventType(new NotificationEventType(NotificationEventType.AISpec_Event));
        state.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state);
        EventNotificationState state2 = new EventNotificationState();
        state2.setEventType(new NotificationEventType(NotificationEventType.ROSpec_Event));
        state2.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state2);
        state = new EventNotificationState();
        state.setEventType(new NotificationEventType(NotificationEventType.Report_Buffer_Fill_Warning));
        state.setNotificationState(new Bit(1));
        notificationSpec.addToEventNotificationStateList(state);
        state = new EventNotificationState();
        state.setEventType(new NotificationEventType(NotificationEventType.Reader_Exception_Event));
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

    /**
     * Builds LLRP ROSpec parameters from a TriggerInfo and the current antenna configuration, and
     * records the chosen triggers in configHolder.
     */

    /**
     * With no TriggerInfo, this returns a spec with Null start and stop triggers that reads on the
     * configured antennas. It runs only when explicitly started and runs until explicitly stopped.
     * configHolder is left untouched on this path.
     */
    private ROSpec createROSpec(TriggerInfo triggerInfo) {
        ROSpec roSpec1 = new ROSpec();
        AISpec aiSpec2 = new AISpec();
        logger.log(Level.INFO, "triggerInfo" + triggerInfo);
        if (triggerInfo == null) {
            roSpec1.setPriority(new UnsignedByte(0));
            roSpec1.setCurrentState(new ROSpecState(ROSpecState.Disabled));
            // Both paths use ROSpec ID 1, priority 0 and state 0 (Disabled), so the spec has to be
            // enabled before the reader will run it.
            roSpec1.setROSpecID(new UnsignedInteger(1));
            ROBoundarySpec ROBoundarySpec1 = new ROBoundarySpec();
            ROSpecStartTrigger ROSpecStartTrigger1 = new ROSpecStartTrigger();
            ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
            ROBoundarySpec1.setROSpecStartTrigger(ROSpecStartTrigger1);
            ROSpecStopTrigger ROSpecStopTrigger1 = new ROSpecStopTrigger();
            ROSpecStopTrigger1.setDurationTriggerValue(new UnsignedInteger(0));
            ROSpecStopTrigger1.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
            ROBoundarySpec1.setROSpecStopTrigger(ROSpecStopTrigger1);
            roSpec1.setROBoundarySpec(ROBoundarySpec1);
            AISpecStopTrigger aiSpecStopTrigger1 = new AISpecStopTrigger();
            // With a Null AISpec stop trigger, the AISpec keeps running until its ROSpec ends.
            aiSpecStopTrigger1.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
            aiSpecStopTrigger1.setDurationTrigger(new UnsignedInteger(0));
            aiSpec2.setAISpecStopTrigger(aiSpecStopTrigger1);
            UnsignedShortArray unsignedShortArray1 = new UnsignedShortArray();
            if (this.antennaConfig.antennaCount != 0) {
                for(int i = 0; i < this.antennaConfig.antennaCount; ++i) {
                    // antennaIds must hold at least antennaCount entries, or this throws
                    // ArrayIndexOutOfBoundsException.
                    unsignedShortArray1.add(new UnsignedShort(this.antennaConfig.antennaIds[i]));
                }
            } else {
                // an antenna ID of 0 selects all antennas
                unsignedShortArray1.add(new UnsignedShort(0));
            }

            aiSpec2.setAntennaIDs(unsignedShortArray1);
            InventoryParameterSpec inventoryParameterSpec1 = new InventoryParameterSpec();
            InventoryParameterSpec inventoryParameterSpec2 = inventoryParameterSpec1;
            // Protocol 1 is EPCglobal Class 1 Gen 2, the only air protocol these specs request.
            inventoryParameterSpec1.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
            inventoryParameterSpec1.setInventoryParameterSpecID(new UnsignedShort(1));
            aiSpec2.addToInventoryParameterSpecList(inventoryParameterSpec2);
            roSpec1.addToSpecParameterList(aiSpec2);
        } else {
            roSpec1 = this.convertTriggerInfo(triggerInfo, this.configHolder, roSpec1, aiSpec2);
        }

        return roSpec1;
    }


    /**
     * Fills roSpec and aiSpec from triggerInfo and mirrors the same settings into specHolder. Only
     * startTrigger and stopTrigger are recreated on each call. tagEventReport and reportTriggers
     * keep the values from an earlier call unless this one sets them. A null triggerInfo returns
     * roSpec unchanged.
     */
    private ROSpec convertTriggerInfo(TriggerInfo triggerInfo, SpecBuilder specHolder, ROSpec roSpec, AISpec aiSpec) {
        logger.log(Level.INFO, "ConvertTriggerInfoToStruct");
        if (triggerInfo != null) {
            specHolder.startTrigger = new StartTriggerConfig();
            specHolder.stopTrigger = new StopTriggerConfig();
            specHolder.tagReportTrigger = triggerInfo.getTagReportTrigger();
            ROBoundarySpec ROBoundarySpec1 = new ROBoundarySpec();
            ROSpecStartTrigger ROSpecStartTrigger1;
            (ROSpecStartTrigger1 = new ROSpecStartTrigger()).setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
            ROSpecStopTrigger ROSpecStopTrigger1;
            // Both names refer to the same stop trigger object. The defaults set here are replaced
            // only by the duration, GPI, handheld and immediate stop branches.
            ROSpecStopTrigger ROSpecStopTrigger2 = ROSpecStopTrigger1 = new ROSpecStopTrigger();
            ROSpecStopTrigger2.setDurationTriggerValue(new UnsignedInteger(0));
            ROSpecStopTrigger1.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
            AISpecStopTrigger aiSpecStopTrigger;
            (aiSpecStopTrigger = new AISpecStopTrigger()).setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
            // Every branch below overwrites this. A type outside GPI, periodic and handheld is
            // recorded as IMMEDIATE.
            specHolder.startTrigger.triggerType = triggerInfo.StartTrigger.getTriggerType();
            specHolder.startTrigger.params = new StartTriggerParams();
            if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI) {
                // Start type 3 is GPI. The reader starts the spec when the given port sees the
                // given event, or when the timeout passes.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.GPI));
                GPITriggerValue gpitVal = new GPITriggerValue();
                gpitVal.setGPIEvent(new Bit(triggerInfo.StartTrigger.GPI.isGPIEvent()));
                gpitVal.setGPIPortNum(new UnsignedShort(triggerInfo.StartTrigger.GPI.getPortNumber()));
                gpitVal.setTimeout(new UnsignedInteger(triggerInfo.StartTrigger.GPI.getTimeout()));
                ROSpecStartTrigger1.setGPITriggerValue(gpitVal);
                specHolder.startTrigger.params.gpi = new GpiTriggerConfig();
                specHolder.startTrigger.params.gpi.gpiEvent = triggerInfo.StartTrigger.GPI.isGPIEvent();
                // The port number is narrowed to short here, so for example 40000 is stored as
                // -25536. The LLRP value on the GPITriggerValue line above keeps the full int.
                specHolder.startTrigger.params.gpi.portNumber = (short) triggerInfo.StartTrigger.GPI.getPortNumber();
                specHolder.startTrigger.params.gpi.timeout = triggerInfo.StartTrigger.GPI.getTimeout();
                specHolder.startTrigger.triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI;
            } else if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC) {
                // Start type 2 is Periodic, and the period is taken from TriggerInfo.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Periodic));
                PeriodicTriggerValue periodTrig = new PeriodicTriggerValue();
                periodTrig.setPeriod(new UnsignedInteger(triggerInfo.StartTrigger.Periodic.getPeriod()));
                if (triggerInfo.StartTrigger.Periodic.StartTime != null) {
                    UTCTimestamp utcTimestamp = new UTCTimestamp();
                    utcTimestamp.setMicroseconds(new UnsignedLong_DATETIME(triggerInfo.StartTrigger.Periodic.StartTime.ConvertTimetoDate()));
                    periodTrig.setUTCTimestamp(utcTimestamp);
                }
                // With offset 0, the first run is not delayed past the UTC start time, or past the
                // base time when no start time is given.
                periodTrig.setOffset(new UnsignedInteger(0));
                ROSpecStartTrigger1.setPeriodicTriggerValue(periodTrig);
                specHolder.startTrigger.params.periodic = new PeriodicTriggerConfig();
                specHolder.startTrigger.params.periodic.period = triggerInfo.StartTrigger.Periodic.getPeriod();
                if (triggerInfo.StartTrigger.Periodic.StartTime != null) {
                    specHolder.startTrigger.params.periodic.startTime = new SYSTEMTIME();
                    specHolder.startTrigger.params.periodic.startTime = triggerInfo.StartTrigger.Periodic.StartTime;
                } else {
                    specHolder.startTrigger.params.periodic.startTime = null;
                }
                specHolder.startTrigger.triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC;
            } else if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD) {
                // Handheld starts are sent to the reader as Null, so the reader waits for an
                // explicit start. The handheld event and timeout are kept only in specHolder.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
                specHolder.startTrigger.params.handheld = new HandheldTriggerConfig();
                specHolder.startTrigger.params.handheld.triggerEvent = triggerInfo.StartTrigger.Handheld.getHandheldTriggerEvent();
                specHolder.startTrigger.params.handheld.timeout = triggerInfo.StartTrigger.Handheld.getHandheldTriggerTimeout();
                specHolder.startTrigger.triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD;
            } else {
                // Immediate and unrecognised start types are also sent as Null.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
                specHolder.startTrigger.triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;
            }

            ROBoundarySpec1.setROSpecStartTrigger(ROSpecStartTrigger1);
            // Every branch below overwrites this as well. A type outside the listed ones is
            // recorded as IMMEDIATE.
            specHolder.stopTrigger.triggerType = triggerInfo.StopTrigger.getTriggerType();
            specHolder.stopTrigger.params = new StopTriggerParams();
            if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
                // ROSpec stop type 1 is Duration. The value is in milliseconds, so 5000 stops the
                // spec after 5 seconds.
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Duration));
                ROSpecStopTrigger2.setDurationTriggerValue(new UnsignedInteger(triggerInfo.StopTrigger.getDurationMilliSeconds()));
                specHolder.stopTrigger.params.durationMilliSeconds = triggerInfo.StopTrigger.getDurationMilliSeconds();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
                // Stop type 2 is GPI with timeout. The spec stops on the GPI event or when the
                // timeout passes, whichever comes first.
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.GPI_With_Timeout));
                GPITriggerValue gpitVal = new GPITriggerValue();
                gpitVal.setGPIEvent(new Bit(triggerInfo.StopTrigger.GPI.isGPIEvent()));
                gpitVal.setGPIPortNum(new UnsignedShort(triggerInfo.StopTrigger.GPI.getPortNumber()));
                gpitVal.setTimeout(new UnsignedInteger(triggerInfo.StopTrigger.GPI.getTimeout()));
                ROSpecStopTrigger2.setGPITriggerValue(gpitVal);
                specHolder.stopTrigger.params.gpi = new GpiTriggerConfig();
                specHolder.stopTrigger.params.gpi.gpiEvent = triggerInfo.StopTrigger.GPI.isGPIEvent();
                specHolder.stopTrigger.params.gpi.portNumber = (short) triggerInfo.StopTrigger.GPI.getPortNumber();
                specHolder.stopTrigger.params.gpi.timeout = triggerInfo.StopTrigger.GPI.getTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
                // Attempt and tag-count limits belong on the AISpec stop trigger (type 3, Tag
                // Observation), so the ROSpec stop trigger stays Null in this branch.
                aiSpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Tag_Observation));
                TagObservationTrigger observationTrigger = new TagObservationTrigger();
                observationTrigger.setNumberOfAttempts(new UnsignedShort(triggerInfo.StopTrigger.NumAttempts.getN()));
                observationTrigger.setTimeout(new UnsignedInteger(triggerInfo.StopTrigger.NumAttempts.getTimeout()));
                observationTrigger.setNumberOfTags(new UnsignedShort(0));
                observationTrigger.setT(new UnsignedShort(0));
                // Observation type 2 stops after N attempts to see all tags in view, or on
                // timeout. NumberOfTags and T are not used by this type and are sent as 0.
                observationTrigger.setTriggerType(new TagObservationTriggerType(TagObservationTriggerType.N_Attempts_To_See_All_Tags_In_FOV_Or_Timeout));
                aiSpecStopTrigger.setTagObservationTrigger(observationTrigger);
                specHolder.stopTrigger.params.numAttempts = new CountTimeoutTriggerConfig();
                specHolder.stopTrigger.params.numAttempts.count = triggerInfo.StopTrigger.NumAttempts.getN();
                specHolder.stopTrigger.params.numAttempts.timeout = triggerInfo.StopTrigger.NumAttempts.getTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
                aiSpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Tag_Observation));
                TagObservationTrigger observationTrigger = new TagObservationTrigger();
                observationTrigger.setNumberOfTags(new UnsignedShort(triggerInfo.StopTrigger.TagObservation.getN()));
                observationTrigger.setTimeout(new UnsignedInteger(triggerInfo.StopTrigger.TagObservation.getTimeout()));
                observationTrigger.setNumberOfAttempts(new UnsignedShort(0));
                observationTrigger.setT(new UnsignedShort(0));
                // Observation type 0 stops after N tags are seen, or on timeout. NumberOfAttempts
                // and T are sent as 0.
                observationTrigger.setTriggerType(new TagObservationTriggerType(TagObservationTriggerType.Upon_Seeing_N_Tags_Or_Timeout));
                aiSpecStopTrigger.setTagObservationTrigger(observationTrigger);
                specHolder.stopTrigger.params.tagObservation = new CountTimeoutTriggerConfig();
                specHolder.stopTrigger.params.tagObservation.count = triggerInfo.StopTrigger.TagObservation.getN();
                specHolder.stopTrigger.params.tagObservation.timeout = triggerInfo.StopTrigger.TagObservation.getTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT) {
                // Handheld stops are sent as Null, so the reader stops only when told to. The
                // handheld event and timeout are kept only in specHolder.
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
                specHolder.stopTrigger.params.handheld = new HandheldTriggerConfig();
                specHolder.stopTrigger.params.handheld.triggerEvent = triggerInfo.StopTrigger.Handheld.getHandheldTriggerEvent();
                specHolder.stopTrigger.params.handheld.timeout = triggerInfo.StopTrigger.Handheld.getHandheldTriggerTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT;
            } else {
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;
            }

            // When this is disabled, specHolder.tagEventReport is not cleared and keeps any
            // earlier settings.
            if (triggerInfo.isEnableTagEventReport()) {
                specHolder.tagEventReport = new TagEventReportConfig();
                specHolder.tagEventReport.newTagEvent = triggerInfo.TagEventReportInfo.newTagEvent();
                specHolder.tagEventReport.tagInvisibleEvent = triggerInfo.TagEventReportInfo.tagInvisibleEvent();
                specHolder.tagEventReport.tagBackToVisibilityEvent = triggerInfo.TagEventReportInfo.tagBackToVisibilityEvent();
                specHolder.tagEventReport.newTagEventTimeout = triggerInfo.TagEventReportInfo.newTagEventTimeout();
                specHolder.tagEventReport.tagInvisibleEventTimeout = triggerInfo.TagEventReportInfo.tagInvisibleEventTimeout();
                specHolder.tagEventReport.tagBackToVisibilityEventTimeout = triggerInfo.TagEventReportInfo.tagBackToVisibilityEventTimeout();
            }

            // A null ReportTriggers also leaves the earlier specHolder.reportTriggers in place.
            if (triggerInfo.ReportTriggers != null) {
                specHolder.reportTriggers = new ReportTriggerConfig();
                specHolder.reportTriggers.periodicReportTrigger = triggerInfo.ReportTriggers.getPeriodicReportTrigger();
            }

            ROBoundarySpec1.setROSpecStopTrigger(ROSpecStopTrigger2);
            // This duration is read only for an AISpec stop of type Duration, which neither path
            // sets, so 0 has no effect.
            aiSpecStopTrigger.setDurationTrigger(new UnsignedInteger(0));
            aiSpec.setAISpecStopTrigger(aiSpecStopTrigger);
            UnsignedShortArray unsignedShortArray2 = new UnsignedShortArray();
            if (this.antennaConfig.antennaCount != 0) {
                for(int i = 0; i < this.antennaConfig.antennaCount; ++i) {
                    unsignedShortArray2.add(new UnsignedShort(this.antennaConfig.antennaIds[i]));
                }
            } else {
                // Uses the same all-antennas fallback as the TriggerInfo-less path.
                unsignedShortArray2.add(new UnsignedShort(0));
            }

            aiSpec.setAntennaIDs(unsignedShortArray2);
            InventoryParameterSpec inventoryParameterSpec3 = new InventoryParameterSpec();
            InventoryParameterSpec inventoryParameterSpec4 = inventoryParameterSpec3;
            inventoryParameterSpec3.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
            inventoryParameterSpec3.setInventoryParameterSpecID(new UnsignedShort(1));
            aiSpec.addToInventoryParameterSpecList(inventoryParameterSpec4);
            roSpec.setPriority(new UnsignedByte(0));
            roSpec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
            roSpec.setROSpecID(new UnsignedInteger(1));
            roSpec.setROBoundarySpec(ROBoundarySpec1);
            roSpec.addToSpecParameterList(aiSpec);
        }

        return roSpec;
    }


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
				tagData.pc = (((C1G2_PC) tag.getAirProtocolTagDataList().get(0)).getPC_Bits()).intValue(); // PC bits
			}
			if (tagStorageSettings.getTagFields()[i] == TAG_FIELD.CRC)
			{
				// CRC Info
				tagData.crc = (((C1G2_CRC) tag.getAirProtocolTagDataList().get(1)).getCRC()).intValue(); // CRC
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
				if (!tag.getCustomList().isEmpty() && 709 == tag.getCustomList().get(0).getParameterSubtype().intValue()){
					tagData.phase = new MotoTagPhase(tag.getCustomList().get(0)).getPhase().toShort(); // Phase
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
				tagData.pc = (((C1G2_PC) tag.getAirProtocolTagDataList().get(0)).getPC_Bits()).intValue(); // PC bits
				// CRC Info
				tagData.crc = (((C1G2_CRC) tag.getAirProtocolTagDataList().get(1)).getCRC()).intValue(); // CRC
				// phase info
				if (!tag.getCustomList().isEmpty() && 709 == tag.getCustomList().get(0).getParameterSubtype().intValue()){
					tagData.phase = new MotoTagPhase(tag.getCustomList().get(0)).getPhase().toShort(); // Phase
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
				eventMapQueue.put(new LinkedHashMap(eventMap));
				eventMap.clear();
			}
			else if(readerEventMsg.getReportBufferLevelWarningEvent() != null)
			{
				logger.log(Level.INFO, "getReportBufferLevelWarningEvent");
				eventQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
				eventMap.put(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT, readerEventMsg.getReportBufferLevelWarningEvent());
				eventMapQueue.put(new LinkedHashMap(eventMap));
				eventMap.clear();
			}
			else if(readerEventMsg.getAntennaEvent() != null)
			{
				logger.log(Level.INFO, "getAntennaEvent");
				eventQueue.put(RFID_EVENT_TYPE.ANTENNA_EVENT);
				eventMap.put(RFID_EVENT_TYPE.ANTENNA_EVENT, readerEventMsg.getAntennaEvent());
				eventMapQueue.put(new LinkedHashMap(eventMap));
				eventMap.clear();
			}
			else if(readerEventMsg.getReportBufferOverflowErrorEvent() != null)
			{
				logger.log(Level.INFO, "getReportBufferOverflowErrorEvent");
				eventQueue.put(RFID_EVENT_TYPE.BUFFER_FULL_EVENT);
				eventMap.put(RFID_EVENT_TYPE.BUFFER_FULL_EVENT, readerEventMsg.getReportBufferOverflowErrorEvent());
				eventMapQueue.put(new LinkedHashMap(eventMap));
				eventMap.clear();
			}
			else if(readerEventMsg.getConnectionCloseEvent() != null)
			{
				logger.log(Level.INFO, "getConnectionCloseEvent");
				eventQueue.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT);
				eventMap.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT, readerEventMsg.getConnectionCloseEvent());
				eventMapQueue.put(new LinkedHashMap(eventMap));
				eventMap.clear();
			}
			else if(readerEventMsg.getReaderExceptionEvent() != null)
			{
				logger.log(Level.INFO, "getReaderExceptionEvent");
				eventQueue.put(RFID_EVENT_TYPE.READER_EXCEPTION_EVENT);
				eventMap.put(RFID_EVENT_TYPE.READER_EXCEPTION_EVENT, readerEventMsg.getReaderExceptionEvent());
				eventMapQueue.put(new LinkedHashMap(eventMap));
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
				updateTask = new FileUploadThread(info);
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
				updateTask = new FileUploadThread(info);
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

    /**
     * Builds the XML command documents sent to the reader and posts them over HTTP or HTTPS. Every
     * build method returns the serialized document, or null if building it threw.
     */


    /**
     * Sends the command from buildProcessResponseFileXml and parses the reply. Returns true only
     * when the result code is "0" and verifyValueFilesExist accepts the g3:list nodes. Connection,
     * IO and parse failures are logged and give false.
     */
    private boolean sendAndParseReply() {
        boolean successParsing = false;
        HttpURLConnection conn;
        Document doc;

        String thisCommand = LlrpReader.buildProcessResponseFileXml();
        try {
            // The body is encoded to UTF-8 bytes so that Content-Length counts bytes, not chars.
            // For example, "é" is one char but two bytes.
            byte[] requestData = thisCommand.toString().getBytes("UTF-8");
            URL endpoint1 = new URL(LlrpReader.endpointUrl);
            // Both fields are set before the null check, so after a failed open the connection
            // field holds null.
            endpoint = endpoint1;
            conn = openRequestConnection(endpoint, requestData);
            connection = conn;
            // A null connection means the open or the write failed and has already been logged.
            if (conn == null)
                return successParsing;

            String responseXML = null;

            // For an HTTP status of 400 or above this throws IOException. That is caught below,
            // and the result stays false.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // The whole body is buffered in 1024-byte chunks before parsing. read returns -1 at
            // end of stream.
            while ((length = is.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            responseXML = result.toString("UTF-8");
            //parse the response
            InputStream stream = new ByteArrayInputStream(responseXML.getBytes("UTF-8"));
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // A DOCTYPE that points to an external DTD is not fetched, so parsing makes no further
            // network request.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // the reply comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Coalescing joins CDATA with the text around it, so getTextContent below returns one
            // value.
            dbf.setCoalescing(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(stream);

            // This merges adjacent text nodes, so a value split across nodes reads as one.
            doc.getDocumentElement().normalize();
            // The factory is left non-namespace-aware, so tags are matched by their literal
            // prefixed name. A reply that uses another prefix does not match, and item(0) is then
            // null.
            currentNode = doc.getElementsByTagName("g1:reply").item(0);

            Element eElement = (Element) currentNode;

            // A reply with no g1:reply or g1:resultCode throws NullPointerException here. None of
            // the catch clauses below handle it, so it reaches the caller.
            String resultCode = eElement.getElementsByTagName("g1:resultCode").item(0).getTextContent();

            // Only the exact text "0" counts as success. Whitespace is not trimmed, so " 0" fails.
            if (resultCode.equals("0")) {
                NodeList errorNodeList = eElement.getElementsByTagName("g3:list");
                //check for value file existence
                successParsing = verifyValueFilesExist(errorNodeList);
            } else
                successParsing = false;

        } catch (ParserConfigurationException e) {
            // Every handled failure is logged at INFO only and returns the false set at the start.
            logger.log(Level.INFO, e.getMessage());
        } catch (MalformedURLException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (SAXException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return successParsing;

    }


    /**
     * Builds the login command. The forceLogin element is added only when forceLogin is true.
     */
    public static String buildLoginRequest(String username, String password, boolean forceLogin) {
        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            // All builders share this layout: a command root, rm:id, an empty rm:targetName, then
            // a readerDevice element holding the session ID and one action element.
            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // The id differs between builders (104, 826, 857). Each builder keeps its own value.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            // The login request carries whatever session ID the static field holds at this point,
            // which may still be the initial null.
            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = doc.createElement("motorm:doLogin");

            Node username_Node = createTextElement(doc, "motorm:username", username);
            doLogin.appendChild(username_Node);

            // The password is element text. The serializer escapes characters such as & and <, so
            // they reach the reader as text.
            Node password_Node = createTextElement(doc, "motorm:password", password);
            doLogin.appendChild(password_Node);

            // When forceLogin is false the element is left out entirely, rather than sent as
            // "false".
            if (forceLogin) {
                Node forceLoginNode = createTextElement(doc, "motorm:forceLogin", "true");
                doLogin.appendChild(forceLoginNode);
            }

            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            // If the transform fails, this yields an empty or partial string, not null.
            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    /**
     * Serializes the document with an identity transform and default output settings. The XML
     * declaration is therefore included.
     */
    public static StringWriter transformToWriter(Document doc) {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        StringWriter stringWriter = new StringWriter();
        try {
            transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult stringResult = new StreamResult(stringWriter);
            transformer.transform(source, stringResult);
        } catch (TransformerException e) {
            e.printStackTrace();
        }
       return stringWriter;
    }

    public static String buildLogoutRequest() {
        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:doLogout", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }


    /**
     * Builds the set-time-zone command. The short index is written in decimal, so 5 becomes "5".
     */
    public static String buildSetTimeZoneRequest(short timeZoneIndex) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetTimeZone = doc.createElement("motorm:setTimeZone");

            Node timezoneIndex_node = createTextElement(doc, "motorm:timeZoneIndex", String.valueOf(timeZoneIndex));
            doSetTimeZone.appendChild(timezoneIndex_node);
            readerDevice.appendChild(doSetTimeZone);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    public static String buildGetTimeZonesRequest() {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:getTimeZones", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetActiveProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetActive = doc.createElement("motorm:setProfileActive");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            doSetActive.appendChild(ProfileName_Node);
            readerDevice.appendChild(doSetActive);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildDeleteProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(104));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doSetActive = doc.createElement("motorm:deleteProfile");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            doSetActive.appendChild(ProfileName_Node);
            readerDevice.appendChild(doSetActive);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }


    public static String buildExportProfileRequest(String profileName) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // From here on the builders use 826, not the 104 used above.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node exportProfileFromReader = doc.createElement("motorm:exportProfileFromReader");

            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName);
            exportProfileFromReader.appendChild(ProfileName_Node);
            readerDevice.appendChild(exportProfileFromReader);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildImportProfileRequest(String profileName, String encodedXmlFileData, boolean doSetActive) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node importProfileToReader = doc.createElement("motorm:importProfileToReader");

            // replace removes every ".xml" in the name, not only a suffix. For example,
            // "store.xml" becomes "store" and "a.xml.b" becomes "a.b". A null profileName throws,
            // and the builder returns null.
            Node ProfileName_Node = createTextElement(doc, "motorm:ProfileName", profileName.replace(".xml", ""));
            importProfileToReader.appendChild(ProfileName_Node);

            // The encoded profile data is placed as text without further change.
            Node ProfileData_Node = createTextElement(doc, "motorm:ProfileData", encodedXmlFileData);
            importProfileToReader.appendChild(ProfileData_Node);

            // Concatenating with "" turns the boolean into "true" or "false".
            Node doSetActive_Node = createTextElement(doc, "motorm:doSetActive", doSetActive + "");
            importProfileToReader.appendChild(doSetActive_Node);

            // doSaveChange takes the same flag as doSetActive, so saving follows the activate
            // choice.
            Node doSave_Node = createTextElement(doc, "motorm:doSaveChange", doSetActive + "");
            importProfileToReader.appendChild(doSave_Node);

            readerDevice.appendChild(importProfileToReader);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }

    public static String buildGetLocalTimeRequest() {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node doLogin = createTextElement(doc, "motorm:getLocalTime", "");
            readerDevice.appendChild(doLogin);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetLocalTimeRequest(SYSTEMTIME systemTime) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node setLocalTime = doc.createElement("motorm:setLocalTime");

            // A null systemTime throws here. That is caught below, and the builder returns null.
            Node dateTime_Node = createTextElement(doc, "motorm:dateTime", systemTime.ConvertTimetoDate());
            setLocalTime.appendChild(dateTime_Node);
            readerDevice.appendChild(setLocalTime);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }


        return null;
    }


    /**
     * Builds a command whose only action is an empty element named by requestTag.
     */
    public static String buildCustomRequest(String requestTag) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            // This builder alone uses 857.
            Node commandId = createTextElement(doc, "rm:id", String.valueOf(857));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            // requestTag sits where the other builders give a fixed prefixed tag such as
            // motorm:getLocalTime, so it must carry its own prefix. A name that is not a legal XML
            // name throws, and the builder returns null.
            Node doSetActive_Node = createTextElement(doc, requestTag, "");
            readerDevice.appendChild(doSetActive_Node);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetNameRequest(String name) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            Node readerDevice = doc.createElement("motorm:readerDevice");

            Node sessionIDNode = createTextElement(doc, "motorm:sessionID", sessionId);

            readerDevice.appendChild(sessionIDNode);

            Node setName = doc.createElement("motorm:setName");

            Node name_Node = createTextElement(doc, "motorm:name", name);
            setName.appendChild(name_Node);
            readerDevice.appendChild(setName);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetDescriptionRequest(String description) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Unlike the motorm: builders, this one and the contact and location builders use the
            // rm: prefix and send no session ID element.
            Node readerDevice = doc.createElement("rm:readerDevice");


            Node setDescription = doc.createElement("rm:setDescription");

            Node description_Node = createTextElement(doc, "rm:description", description);
            setDescription.appendChild(description_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetContactRequest(String contact) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Same rm: layout without a session ID as the description request.
            Node readerDevice = doc.createElement("rm:readerDevice");

            Node setDescription = doc.createElement("rm:setContact");

            Node contact_Node = createTextElement(doc, "rm:contact", contact);
            setDescription.appendChild(contact_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    public static String buildSetLocationDescriptionRequest(String locationDescription) {

        try {
            DocumentBuilderFactory dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            Document doc = docBuilder.newDocument();

            Node command = createCommandElement(doc);
            doc.appendChild(command);

            Node commandId = createTextElement(doc, "rm:id", String.valueOf(826));
            command.appendChild(commandId);

            Node commandTargetName = createTextElement(doc, "rm:targetName", "");
            command.appendChild(commandTargetName);

            // Same rm: layout without a session ID as the description request.
            Node readerDevice = doc.createElement("rm:readerDevice");

            Node setDescription = doc.createElement("rm:setLocationDescription");

            Node contact_Node = createTextElement(doc, "rm:locationDescription", locationDescription);
            setDescription.appendChild(contact_Node);
            readerDevice.appendChild(setDescription);

            command.appendChild(readerDevice);

            return LlrpReader.transformToWriter(doc).toString();

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }


    /**
     * Opens a connection to endpoint, writes requestData as the body and returns the connection
     * for the caller to read. Returns null after logging if opening, configuring or writing fails.
     */
    public static HttpURLConnection openRequestConnection(URL endpoint,
                                                          byte[] requestData) {
        HttpURLConnection conn = null;
        try {
            // The scheme is lowercased first, so "HTTP" is also treated as plain http.
            if (endpoint.getProtocol().toLowerCase().equals("http")) {
                // NO_PROXY makes the connection go directly to the reader, ignoring JVM or system
                // proxy settings.
                conn = (HttpURLConnection) endpoint
                        .openConnection(Proxy.NO_PROXY);
            } else {
                // Every scheme other than http is cast to HttpsURLConnection. An ftp or file URL
                // therefore throws ClassCastException, which is not caught here.
                conn = (HttpsURLConnection) endpoint.openConnection(Proxy.NO_PROXY);
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        // The 60000 ms (60 s) limit applies only to connecting. The read timeout is left at its
        // default, which waits indefinitely.
        conn.setConnectTimeout(60000);
        // Without doOutput, the getOutputStream call below throws ProtocolException.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod("GET");
        } catch (ProtocolException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        // Headers must be set before getOutputStream below. Setting them after the connection is
        // made throws IllegalStateException.
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        conn.setRequestProperty("X-ClientType", "2");
        // This must equal the number of bytes written below. That is why callers pass the already
        // encoded UTF-8 bytes.
        conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));

        try {
            // Only the request is sent here. The caller reads the response through getInputStream.
            conn.getOutputStream().write(requestData);
            conn.getOutputStream().flush();
            // The caller owns the returned connection and is responsible for reading and closing
            // it.
            return conn;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Reader connection that also builds the XML management requests. Every builder below is static
     * and reads the one static sessionId, so all instances send whatever session value was stored
     * last. Each builder only produces request text; nothing shown here sends it. Any exception while
     * building, including a null argument dereferenced inside, is logged and turns into a null return,
     * so callers must check for null before sending.
     */

    /**
     * Builds the active region request. It takes no arguments and returns null on any build
     * failure.
     */
    public static String getActiveRegion() {
        try {
            // The same factory setup is repeated in every builder. Turning off external DTD
            // loading keeps the builder from fetching any outside DTD. The document itself is
            // built in memory from scratch.
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The rm:id value is fixed per request kind and differs between builders. Copy it from
            // the matching builder rather than reusing this one.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            // The session element is appended before the operation element, and serialization
            // keeps that order.
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getActiveRegion", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            // The same message is logged at two levels. A null message from the exception is
            // logged as given.
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the profile list request. It takes no arguments and returns null on any build
     * failure.
     */
    public static String getReaderProfileList() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getReaderProfileList", ""));
            command.appendChild(readerDevice);
            // The profile list request carries no arguments beyond the session.
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A null or empty regionName is not checked and is placed in the request as given.
     */
    public static String getRegionStandardList(String regionName) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node getRegionStandardList = doc.createElement("motorm:getRegionStandardList");
            getRegionStandardList.appendChild(createTextElement(doc, "motorm:regionName", regionName));
            // The channel list is always requested, so callers get channels for every standard of
            // the region.
            getRegionStandardList.appendChild(createTextElement(doc, "motorm:requestChannelList", "true"));
            readerDevice.appendChild(getRegionStandardList);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the request for the supported region list. It takes no arguments and returns null on
     * any build failure.
     */
    public static String getSupportedRegionList() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            // The region list request uses the same rm:id as the other region and profile
            // requests.
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getSupportedRegionList", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the set-active-region request. If comm is null, the first field read throws and the
     * method returns null. Children are written in append order: regionName, standardName, list,
     * doLBT, doHopping.
     */
    public static String setActiveRegion(String region, String profile, CommunicationStandardInfo comm) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(104)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setActiveRegion = doc.createElement("motorm:setActiveRegion");
            setActiveRegion.appendChild(createTextElement(doc, "motorm:regionName", region));
            setActiveRegion.appendChild(createTextElement(doc, "motorm:standardName", comm.m_sStandardName));
            int i;
            // The list element is always written, so its position stays fixed. With hopping it
            // holds one channelUsed per index, for example indices {2, 5} give two entries "2" and
            // "5". Without hopping it carries an empty text value. A configurable standard with a
            // zero-length index array gives a list element with no children.
            if (comm.m_bIsHoppingConfigurable) {
                Node list = doc.createElement("motorm:list");

                // The channel indices are written in array order, with no sorting and no removal
                // of duplicates.
                for (i = 0; i < comm.m_ChanneIndexList.length; ++i) {
                    list.appendChild(createTextElement(doc, "motorm:channelUsed", comm.m_ChanneIndexList[i] + ""));
                }

                setActiveRegion.appendChild(list);
            } else {
                setActiveRegion.appendChild(createTextElement(doc, "motorm:list", ""));
            }

            // doLBT is always sent as "false". doHopping mirrors the same flag that chose the list
            // form above, so the two can never disagree.
            setActiveRegion.appendChild(createTextElement(doc, "motorm:doLBT", "false"));
            setActiveRegion.appendChild(createTextElement(doc, "motorm:doHopping", comm.m_bIsHoppingConfigurable + ""));
            readerDevice.appendChild(setActiveRegion);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the request that reads the debounce time. It returns null on any build failure.
     */
    public static String getDebounceTime() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The get and set debounce requests use different rm:id values.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getDebounceTime", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A negative or zero time is not checked and is sent as written, for example -5 becomes "-5".
     */
    public static String setDebounceTime(int dbTime) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setDebounceTime = doc.createElement("motorm:setDebounceTime");
            // The time is appended as decimal text inside its own setDebounceTime wrapper element.
            setDebounceTime.appendChild(createTextElement(doc, "motorm:dbtime", dbTime + ""));
            readerDevice.appendChild(setDebounceTime);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Duration and blink are written as decimal text and "true"/"false". The color string goes out
     * unchanged.
     */
    public static String setUserLED(String color, int time, boolean blink) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setUserLED = doc.createElement("motorm:setUserLED");
            setUserLED.appendChild(createTextElement(doc, "motorm:ledColor", color));
            setUserLED.appendChild(createTextElement(doc, "motorm:duration", time + ""));
            setUserLED.appendChild(createTextElement(doc, "motorm:blink", blink + ""));
            readerDevice.appendChild(setUserLED);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Targets one read point by name, as in the setter below. It uses a different rm:id from the
     * setter, so the two id constants must not be swapped.
     */
    public static String getCableLossCompensation(int id) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            // For id 0 the target name is "Read Point 0". No range check is made on the id.
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("motorm:antennaReadPoint");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(doc, "motorm:getCableLossCompensation", ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The floats are written with Java's default float formatting, so 1.5f becomes "1.5" and 10f
     * becomes "10.0". The read point is addressed only through targetName; id 3 gives "Read Point
     * 3".
     */
    public static String setCableLossCompensation(int id, float cableLoss, float cableLength) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("motorm:antennaReadPoint");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setCableLoss = doc.createElement("motorm:setCableLossCompensation");
            // The loss value is taken as per hundred feet and is sent unscaled next to the length.
            // No conversion happens on this side.
            setCableLoss.appendChild(createTextElement(doc, "motorm:cableLossPerHundredFt", cableLoss + ""));
            setCableLoss.appendChild(createTextElement(doc, "motorm:cableLength", cableLength + ""));
            readerDevice.appendChild(setCableLoss);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the shutdown request, which always asks for a restart.
     */
    public static String shutDown() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node shutdown = doc.createElement("motorm:shutDown");
            // restartNeeded is always "true", so this request never asks for a shutdown without a
            // restart.
            shutdown.appendChild(createTextElement(doc, "motorm:restartNeeded", "true"));
            readerDevice.appendChild(shutdown);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * This request uses the rm:readerDevice element and carries no sessionID, so it does not
     * depend on the stored session value.
     */
    public static String getOperStatus() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(857)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("rm:readerDevice");
            readerDevice.appendChild(doc.createElement("rm:getOperStatus"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the RAM usage request. It shares its rm:id with the flash, version, time-tick and
     * LLRP-config getters.
     */
    public static String getRAMUsage() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            // This and the other usage and info getters add an empty operation element made
            // directly with createElement. They add no text child.
            readerDevice.appendChild(doc.createElement("motorm:getRAMUsage"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the flash memory usage request in the same shape as the RAM request.
     */
    public static String getFlashMemoryUsage() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getFlashMemoryUsage"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the version info request in the same shape as the RAM request.
     */
    public static String getReaderVersionInfo() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getReaderVersionInfo"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the time-tick request in the same shape as the RAM request.
     */
    public static String getTimeTicks() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getTimeTicks"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the LLRP config read request in the same shape as the RAM request.
     */
    public static String getLLRPConfig() {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            // The getter and setter for LLRP config use different rm:id values.
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            readerDevice.appendChild(doc.createElement("motorm:getLLRPConfig"));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the LLRP configuration request. ShouldReconnect is always sent as "false", whatever
     * the config holds. If config or its SecureModeConfig is null, the call throws and the method
     * returns null.
     */
    public static String setLLRPConfig(LLRPConnectionConfig config) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(826)));
            command.appendChild(createTextElement(doc, "rm:targetName", ""));
            Node readerDevice = doc.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            Node setLLRPConfig = doc.createElement("motorm:setLLRPConfig");
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:portNum", config.getPort() + ""));
            // Both secure-mode flags come from the same SecureModeConfig object and are written as
            // "true" or "false".
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:IsSecure", config.SecureModeConfig.isSecure() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:ValidatePeerInSecureMode", config.SecureModeConfig.isValidatePeerInSecureMode() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:IsClient", config.isClient() + ""));
            // String concatenation turns a null server IP into the four-letter text "null", so a
            // missing IP is still sent as a value rather than causing a null return.
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:serverIP", config.getHostServerIP() + ""));
            setLLRPConfig.appendChild(createTextElement(doc, "motorm:ShouldReconnect", "false"));
            readerDevice.appendChild(setLLRPConfig);
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The caller's value becomes the element name, not its text, so it must be a legal XML element
     * name including any prefix. If createElement rejects it, the resulting exception makes the
     * method return null. Unlike the motorm builders, this request carries no sessionID.
     */
    public static String getReadPointProperty(int id, String value) {
        try {
            DocumentBuilderFactoryImpl documentFactory = new DocumentBuilderFactoryImpl();
            documentFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentFactory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node command = createCommandElement(doc);
            doc.appendChild(command);
            command.appendChild(createTextElement(doc, "rm:id", String.valueOf(102)));
            command.appendChild(createTextElement(doc, "rm:targetName", "Read Point " + id));
            Node readerDevice = doc.createElement("rm:antennaReadPoint");
            // The property element carries an empty text value. The property is selected by its
            // name alone.
            readerDevice.appendChild(createTextElement(doc, value, ""));
            command.appendChild(readerDevice);
            return transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Holds the reader's antenna, tag storage and singulation state, and provides static builders that
     * each turn one management request into an XML string. The builders share the static session id
     * and logger, and each returns null when building fails.
     */





    /**
     * Builds the request that gives the reader an image location and credentials for a later
     * firmware update. Any exception while building or serialising is logged and turned into a
     * null return, so callers must check for null before sending. Every builder below follows the
     * same rule.
     */
    public static String buildFirmwareUpdateParamsXml(String imageLocationUrl,String username,String password) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            // Children are serialised in the order appended, so rm:id comes before rm:targetName
            // and the device element comes last. Attaching the root to the document before it has
            // children is allowed by DOM and does not change that order.
            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            // motorm:sessionID is the first child of motorm:readerDevice in every builder that
            // sends one.
            readerDevice.appendChild(createTextElement(document,
                    "motorm:sessionID",sessionId));
            Element fwUpdateNode = document.createElement("motorm:setFirmwareUpdateParams");

            // currentNode and fwUpdateNode refer to the same element, so children appended through
            // either name land under motorm:setFirmwareUpdateParams in the order appended: URL,
            // user name, password.
            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:imageLocationURL", imageLocationUrl));
            currentNode.appendChild(createTextElement(document, "motorm:userName", username));
            fwUpdateNode.appendChild(createTextElement(document, "motorm:password", password));
            readerDevice.appendChild(fwUpdateNode);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            // The same message is logged twice, once at SEVERE and once at INFO. getMessage() can
            // be null for exceptions created without a message.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Triggers the firmware update whose parameters buildFirmwareUpdateParamsXml sent earlier.
     * motorm:doFirmwareUpdate is sent with empty text.
     */
    public static String buildDoFirmwareUpdateXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:doFirmwareUpdate", ""));

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Asks for firmware update progress. It takes no arguments, so the session id is its only
     * variable content.
     */
    public static String buildFirmwareUpdateProgressXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:getFirmwareUpdateProgress", ""));

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * updateCommand is placed as text inside motorm:startOSupdate, next to a fixed force flag.
     */
    public static String buildStartOsUpdateXml(String updateCommand) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:startOSupdate");

            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:updateCommand",updateCommand));

            // motorm:isForceUpdate is always sent as "0"; no argument controls it.
            currentNode.appendChild(createTextElement(document, "motorm:isForceUpdate", "0"));

            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            // This builder and the ones after it log failures only at INFO, so a handler filtering
            // at SEVERE will not see them. Several builders further on log the same message at
            // both levels.
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }
    /**
     * Sends motorm:processResponseFile with updateAllPartitions fixed to "false"; the method takes
     * no arguments.
     */
    public static String buildProcessResponseFileXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:processResponseFile");

            currentNode = fwUpdateNode;
            // updateAllPartitions is always "false"; no argument controls it.
            currentNode.appendChild(createTextElement(document, "motorm:updateAllPartitions", "false"));
            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Builds exactly the same document as buildProcessResponseFileXml, with updateAllPartitions
     * fixed to "false". A change to one does not carry over to the other.
     */
    public static String buildProcessResponseFileNoPartitionsXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element fwUpdateNode = document.createElement("motorm:processResponseFile");

            currentNode = fwUpdateNode;
            currentNode.appendChild(createTextElement(document, "motorm:updateAllPartitions", "false"));
            readerDevice.appendChild(fwUpdateNode);

            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * appName is the only caller-supplied value and goes into motorm:appName under
     * motorm:installUserApp.
     */
    public static String buildInstallUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document,
                    "motorm:sessionID",sessionId));

            Element installUserApp = document.createElement("motorm:installUserApp");

            currentNode = installUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(installUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * The element name motorm:uninstalluserapp is all lower case after the prefix, unlike
     * motorm:installUserApp. XML names are case-sensitive, so the case must stay as written.
     */
    public static String buildUninstallUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);

            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element uninstallUserApp = document.createElement("motorm:uninstalluserapp");

            currentNode = uninstallUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(uninstallUserApp);
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A start request sets motorm:start to "true". The stop builder below sends the same element
     * with "false".
     */
    public static String buildStartUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:startUserApp");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            currentNode.appendChild(createTextElement(document, "motorm:start", "true"));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * A stop request reuses the motorm:startUserApp element. It differs from the start request
     * only in motorm:start being "false".
     */
    public static String buildStopUserAppXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:startUserApp");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            currentNode.appendChild(createTextElement(document, "motorm:start", "false"));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * appName and the autostart flag are the two children, in that order.
     */
    public static String buildAutostartUserAppXml(String appName,boolean autostart) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element autoStartUserApp = document.createElement("motorm:autostarUserApp");

            currentNode = autoStartUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            // autostart is written as the text "true" or "false".
            currentNode.appendChild(createTextElement(document, "motorm:autostart", autostart+""));
            readerDevice.appendChild(autoStartUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Asks for one application's run status; appName is its only child.
     */
    public static String buildGetCurrentRunStatusXml(String appName) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);
            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(826)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));

            Element startUserApp = document.createElement("motorm:getCurrentRunStatus");

            currentNode = startUserApp;
            currentNode.appendChild(createTextElement(document, "motorm:appName", appName));
            readerDevice.appendChild(startUserApp);
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }




    /**
     * requestType becomes the name of an empty child element, not its text, so it must be a valid
     * XML element name. Unlike the motorm builders, this one sends no session id and wraps the
     * request in rm:readerDevice.
     */
    public static String buildCustomReaderDeviceXml(String requestType) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", ""));
            // Add rm:readerDevice Element holding the requested element

            Element readerDevice = document.createElement("rm:readerDevice");
            // With no session id child, the reader receives only the requested element inside
            // rm:readerDevice.
            readerDevice.appendChild(createTextElement(document, requestType, ""));
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }




    /**
     * readPointId is a boxed Short, so string concatenation writes "Read Point 3" for 3 and "Read
     * Point null" for a null argument rather than throwing.
     */
    public static String buildGen2OptionalOperCountsXml(Short readPointId,boolean successFlag) {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", "Read Point " + readPointId));
            // Add motorm:antennaReadPoint Element

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            // The session id is written under motorm:antennaReadPoint here rather than under
            // motorm:readerDevice, because this request targets a read point.
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            Element getGen2OptionalOperCounts = document.createElement("motorm:getGen2OptionalOperCounts");
            currentNode = getGen2OptionalOperCounts;
            // Concatenating a boolean with "" yields "true" or "false", and that text is what
            // motorm:successCount carries.
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getGen2OptionalOperCounts);
            rootNode.appendChild(antennaReadPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same shape and rm:id as buildGen2OptionalOperCountsXml; only the request element name
     * differs.
     */
    public static String buildNxpCustomOperCountsXml(Short readPointId, boolean successFlag) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName", "Read Point " + readPointId));
            // Add motorm:antennaReadPoint Element

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            Element getNXPCustomGen2OperCounts = document.createElement("motorm:getNXPCustomOperCounts");
            currentNode = getNXPCustomGen2OperCounts;
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getNXPCustomGen2OperCounts);
            rootNode.appendChild(antennaReadPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same shape and rm:id as buildGen2OptionalOperCountsXml; only the request element name
     * differs.
     */
    public static String buildImpinjCustomOperCountsXml(Short readPointId, boolean successFlag) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node currentNode, rootNode;

            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            rootNode.appendChild(createTextElement(document, "rm:id",
                    String.valueOf(102)));

            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName",
                    "Read Point " + readPointId));

            Element antennaReadPoint = document.createElement("motorm:antennaReadPoint");
            antennaReadPoint.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // The local name mentions NXP, but the element built here is
            // motorm:getImpinjCustomOperCounts.
            Element getNXPCustomGen2OperCounts = document.createElement("motorm:getImpinjCustomOperCounts");
            currentNode = getNXPCustomGen2OperCounts;
            currentNode.appendChild(createTextElement(document, "motorm:successCount", successFlag + ""));
            antennaReadPoint.appendChild(getNXPCustomGen2OperCounts);

            rootNode.appendChild(antennaReadPoint);
            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

            return null;
        }
    }
    /**
     * The rm:readPoint request carries no session id. Only the rm:targetName text identifies the
     * read point, e.g. "Read Point 2" for readPointId 2.
     */
    public static String buildReadPointAdminStatusXml(int readPointId) {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Add rm:command Element
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",
                    "Read Point " + readPointId));
            // Add readPoint Element
            Element readPoint = document.createElement("rm:readPoint");
            // rm:getAdminStatus carries empty text; the read point is named only through
            // rm:targetName.
            readPoint.appendChild(createTextElement(document, "rm:getAdminStatus", ""));
            rootNode.appendChild(readPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Only a status whose getValue() is 1 is sent as "UP"; every other value becomes "DOWN". A
     * null status throws inside the try block, and the method then returns null instead of XML.
     */
    public static String buildSetReadPointAdminStatusXml(short readPointId, READPOINT_STATUS status) {

        String strStatus;
        try {

            if (status.getValue() == 1) {
                strStatus = "UP";
            }
            else {
                strStatus = "DOWN";
            }
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document,
                    "rm:targetName",
                    "Read Point " + readPointId));
            // Add readPoint Element
            Element readPoint = document.createElement("rm:readPoint");
            // Add setAdminStatus Element
            Element setAdminStatus = document.createElement("rm:setAdminStatus");
            // strStatus is always either "UP" or "DOWN" at this point, because both branches above
            // assign it before any use.
            setAdminStatus.appendChild(createTextElement(document, "rm:status", strStatus));
            readPoint.appendChild(setAdminStatus);
            rootNode.appendChild(readPoint);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Uses the rm:id value 857 with a motorm:readerDevice body that includes the session id.
     * buildCustomReaderDeviceXml uses the same id with an rm:readerDevice body and no session id.
     */
    public static String buildGetExtAntennaModeXml() {
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(857)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));

            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            readerDevice.appendChild(createTextElement(document, "motorm:getExtAntennaMode", ""));
            rootNode.appendChild(readerDevice);

            // Transform document to a string writer and return
            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Uses the rm:id value 802 with an empty rm:targetName, the same header as
     * buildGetReaderDetailsXml.
     */
    public static String buildGetCpuUsageXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(802)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // Add motorm:getCPUUsage Element
            readerDevice.appendChild(document.createElement("motorm:getCPUUsage"));
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return

            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Same header and body layout as buildGetCpuUsageXml; only the request element differs.
     */
    public static String buildGetReaderDetailsXml() {

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            // To ignore DTD parsing error
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            Document document = dbf.newDocumentBuilder().newDocument();
            Node rootNode;

            // Create rm:command Element as rootNode
            rootNode = createCommandElement(document);

            document.appendChild(rootNode);
            // Add rm:id Element
            rootNode.appendChild(createTextElement(document,
                    "rm:id",
                    String.valueOf(802)));
            // Add rm:targetName Element
            rootNode.appendChild(createTextElement(document, "rm:targetName", ""));
            // Add motorm:readerDevice Element
            Element readerDevice = document.createElement("motorm:readerDevice");
            readerDevice.appendChild(createTextElement(document, "motorm:sessionID", sessionId));
            // Add motorm:getReaderDetails Element
            readerDevice.appendChild(document.createElement("motorm:getReaderDetails"));
            rootNode.appendChild(readerDevice);
            // Transform document to a string writer and return

            return transformToWriter(document).toString();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }


    public static String buildHasConfigChangedCommand() {
        String modifiedXmlCommand = null;
        DocumentBuilder docBuilder;

        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element root = createCommandElement(doc);
            doc.appendChild(root);


            root.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            root.appendChild(createTextElement(doc, "rm:targetName", ""));
            Element coc = doc.createElement("motorm:readerDevice");
            coc.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            coc.appendChild(doc.createElement("motorm:hasConfigChanged"));
            root.appendChild(coc);

            modifiedXmlCommand = transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return modifiedXmlCommand;
    }

    public static String buildSaveConfigCommand() {
        String modifiedXmlCommand = null;
        DocumentBuilder db;
        try {
            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            Element root = createCommandElement(doc);
            doc.appendChild(root);
            root.appendChild(createTextElement(doc, "rm:id", String.valueOf(802)));
            root.appendChild(createTextElement(doc, "rm:targetName", ""));
            Element coc = doc.createElement("motorm:readerDevice");
            coc.appendChild(createTextElement(doc, "motorm:sessionID", sessionId));
            coc.appendChild(doc.createElement("motorm:saveConfigChanges"));
            root.appendChild(coc);

            modifiedXmlCommand = transformToWriter(doc).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return modifiedXmlCommand;
    }

    public static Document fetchXmlDocument(HttpURLConnection conn) throws IOException {
        Document doc = null;
        InputStream in = null;
        // openRequestConnection answers null when the request could not be sent
        if (conn == null) return null;
        try {
            // Open a stream to fetch the content
            in = conn.getInputStream();

            byte[] buffer = new byte[1024];
            int length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((length = in.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }

            String str = baos.toString("UTF-8");

            in = new ByteArrayInputStream(str.getBytes("UTF-8"));

            DocumentBuilderFactoryImpl dbf = new DocumentBuilderFactoryImpl();

            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder db = dbf.newDocumentBuilder();

            doc = db.parse(in);
            doc.getDocumentElement().normalize();
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (ParserConfigurationException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (SAXException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return doc;
    }

    public static void disableSslVerification() {
        try {
            // Create a trust manager that does not validate certificate chains
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(hv);

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new X509TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
    }


    public static String readXmlFile(String fname, String dirname) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(dirname);
        if (!fname.contains(".xml")) fname = fname + ".xml";
        if (dir.exists()) {
            File file = new File(dir, fname);
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                BufferedReader bufferedReader;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) text.append(line);
                    bufferedReader.close();
                } catch (IOException e) {
                    logger.log(Level.SEVERE, e.getMessage());
                }
                return text.toString();
            } else return null;
        } else return null;
    }

    public static boolean writeXmlFile(String dirname, String fname, String text) {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(dirname);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!fname.contains(".xml")) fname = fname + ".xml";
        File file = new File(dir, fname);
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
            stream.write(text.getBytes());
            stream.close();
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Strip everything outside a CDATA block and return the content inside.
     * If there is no CDATA block return the trimmed input text.
     */
    public static String stripCdataWrapper(String cdata) {
        String trimmed = cdata.trim();
        final String CDATA_START = "<![CDATA[";
        if (trimmed.startsWith(CDATA_START)) {
            String trimmedWithoutStart = trimmed.substring(CDATA_START.length());
            int index = trimmedWithoutStart.indexOf("]]>");
            if (index == -1)
                throw new IllegalStateException("argument starts with " + CDATA_START + " but cannot find pairing ]]>");
            trimmedWithoutStart = trimmedWithoutStart.substring(0, index);
            return trimmedWithoutStart;
        }
        return trimmed;
    }

    /**
     * Convert an XML document to a string
     */
    public static String documentToString(Document document) {
        String xmlString = null;
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            Transformer transformer = transformerFactory.newTransformer();
            StringWriter sw = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(sw));
            xmlString = sw.getBuffer().toString();
        } catch (TransformerException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return xmlString;
    }

    /**
     * Parse a string into an XML document
     */
    public static Document parseXmlString(String xmlString) {
        DocumentBuilderFactoryImpl dbFactory = new DocumentBuilderFactoryImpl();
        try {
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            return dBuilder.parse(new InputSource(new StringReader(xmlString)));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Create the root element of an RM command with common attributes
     */
    public static Element createCommandElement(Document doc) {
        Element root = doc.createElement("rm:command");
        root.setAttribute("epcglobal:creationDate", "2001-12-17T09:30:47.0Z");
        root.setAttribute("epcglobal:schemaVersion", "0.0");
        root.setAttribute("xsi:schemaLocation", "urn:epcglobal:rm:xsd:1 ../../../schemas/RmCommand.xsd");
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:rm", "urn:epcglobal:rm:xsd:1");
        root.setAttribute("xmlns:epcglobal", "urn:epcglobal:xsd:1");
        root.setAttribute("xmlns:motorm", "urn:motorfid:rm:xsd:1");
        return root;
    }

    /**
     * Create an XML element of the form <tagName>text</tagName>;
     * profile data is wrapped in a CDATA section
     */
    public static Element createTextElement(Document doc, String tagName, String text) {
        Element elem = doc.createElement(tagName);
        if (tagName == "motorm:ProfileData") elem.appendChild(doc.createCDATASection(text));
        else elem.appendChild(doc.createTextNode(text));
        return elem;
    }

    /**
     * Get the string value of an XML element
     */
    public static String getElementText(Element elem) {
        Node child = elem.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getTextContent();
        }
        return "";
    }

    @Override
    public void onMessage(String jsonrpc, String messageid) {

    }

    /**
     * Reads the file on the given URI and returns it as a string
     */
    private String readUriText(Uri uri, Context context) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(inputStream)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the given text to Download directory
     */
    private void saveToDownloads(Context context, String filename, String xmlText) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/xml");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/");

            Uri uri;
            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                outputStream.write(xmlText.getBytes());
            }
        } catch (IOException e) {
            // IGNORE
        }
    }

    /**
     * Copies the file behind the given path into the cache dir and returns the copy's path
     */
    private String copyUriToCache(String path, Context context) {

        File cacheDir = context.getCacheDir();
        String cachePath = cacheDir.getAbsolutePath() + File.separator;
        String outputPath;

        Uri uri = resolveUri(path, context);

        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, defaultAccessMode);

            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            outputPath = cachePath + getFileName(uri, context);
            FileInputStream inputStream = new FileInputStream(fileDescriptor);
            FileOutputStream out = new FileOutputStream(outputPath);

            FileChannel src = inputStream.getChannel();
            FileChannel dst = out.getChannel();
            src.transferTo(0L, src.size(), dst);

            inputStream.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputPath;
    }

    /**
     * Handles different kinds of path given to find out files
     * from files dir
     */
    private Uri resolveUri(String path, Context context) {
        Uri uri;

        if (path.contains(contentDirName)) uri = Uri.parse(path);
        else if (path.contains(filesDirMarker)) {
            String s = path.split(filesDirMarker)[1];
            uri = Uri.fromFile(new File(context.getFilesDir() + filesDirMarker, s));
        } else uri = Uri.fromFile(new File(path));

        return uri;
    }

    @Override
    protected int waitForEventNotification() throws InterruptedException {
        logger.log(Level.INFO, "WaitForEventNotification");
        logger.log(Level.INFO, "WaitForEventNotification-response " + eventQueue.peek());
        RFID_EVENT_TYPE eventType;
        try {
            eventType = (RFID_EVENT_TYPE) eventQueue.take();
            logger.log(Level.INFO, "eventType value : " + eventType.toString());
            synchronized (lock) {
                if (eventType == RFID_EVENT_TYPE.ANTENNA_EVENT) {
                    logger.log(Level.INFO, "AntennaEvent");
                    antennaEvent = (AntennaEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.ANTENNA_EVENT);
                    antennaEventType = antennaEvent.getEventType();
                    antennaPort = antennaEvent.getAntennaID();
                    int antennaEventType_num = antennaEventType.toInteger().intValue();
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.GPI_EVENT) {
                    logger.log(Level.INFO, "GPIEvent");
                    gpiEvent = (GPIEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.GPI_EVENT);
                    gpiState = gpiEvent.getGPIEvent();
                    gpiPort = gpiEvent.getGPIPortNumber();
                    logger.log(Level.INFO, "GPI Port: ", gpiPort.toString());
                    Events event = new Events();
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT) {
                    ReportBufferLevelWarningEvent buffevent = (ReportBufferLevelWarningEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
                    buffevent.getReportBufferPercentageFull();
                    logger.log(Level.INFO, "ReportBufferLevelWarningEvent: ", String.valueOf(buffevent));
                    if (buffevent.getReportBufferPercentageFull().intValue() >= 75) {
                        GET_REPORT get_report = new GET_REPORT();
                        connector.send(get_report);
                    }
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.BUFFER_FULL_EVENT) {
                    logger.log(Level.INFO, "ReportBufferOverflowErrorEvent");
                    ReportBufferOverflowErrorEvent eventMap = (ReportBufferOverflowErrorEvent) eventMapQueue.take().get(RFID_EVENT_TYPE.BUFFER_FULL_EVENT);
                    GET_REPORT get_report = new GET_REPORT();
                    connector.send(get_report);
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.TAG_REPORT_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                    eventMapQueue.take();
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.TAG_READ_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT) {
                    return eventType.getValue();
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) {
                    // Stop the inventory when its configured triggers have ended the operation
                    if (configHolder.startTrigger.triggerType == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE && configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION ||
                            configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT)
                        stopInventory(antennaPortCount);
                    else if (configHolder.stopTrigger.triggerType == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT && !isRunning)
                        stopInventory(antennaPortCount);
                    return eventType.getValue();
                } else {
                    if (eventType == RFID_EVENT_TYPE.READER_EXCEPTION_EVENT)
                        eventMapQueue.take();
                    return RFID_EVENT_TYPE.UNHANDLED_EVENT.getValue();
                }
            }

        } catch (InterruptedException e) {
            logger.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            throw e;
        }
    } //waitForEventNotification ends here.

    /**
     * Controls a reader over LLRP through LLRPConnector. ROSpec ID 1 is the only ROSpec it enables,
     * starts, stops and deletes.
     */

    @Override
    protected RFIDResults startInventory(int handle, InventoryFilter filter, AntennaInfo antennaInfo, TriggerInfo trigger) {
        this.inventoryActive = true;
        applyAntennaInfo(antennaInfo, this.antennaConfig);
        // Fall back to the stored trigger settings when none are passed in
        ROSpec roSpec = (!this.useStoredTrigger || trigger != null) ? createROSpec(trigger) : createROSpec(this.triggerInfo);
        SET_READER_CONFIG buildSetReaderConfig = buildSetReaderConfig();
        // send() does not wait for the reader's response, so none of these steps is checked and
        // success is returned even if the reader rejects one.
        this.connector.send(buildSetReaderConfig);
        DELETE_ROSPEC delete_rospec = new DELETE_ROSPEC();
        // ROSpec ID 0 addresses every ROSpec on the reader, so this clears any specs left from an
        // earlier run before the new one is added.
        delete_rospec.setROSpecID(new UnsignedInteger(0));
        this.connector.send(delete_rospec);
        ADD_ROSPEC add_rospec = new ADD_ROSPEC();
        add_rospec.setROSpec(roSpec);
        this.connector.send(add_rospec);
        ENABLE_ROSPEC enable_rospec = new ENABLE_ROSPEC();
        // Enable, start, stop, disable and delete all use ID 1, so the ROSpec from createROSpec
        // has to carry ID 1 for these messages to match it.
        enable_rospec.setROSpecID(new UnsignedInteger(1));
        this.connector.send(enable_rospec);
        // For any other start trigger the ROSpec is only enabled here and the reader starts it
        // when the trigger fires. A null configHolder is treated like an immediate start.
        if (this.configHolder == null || this.configHolder.startTrigger.triggerType == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE) {
            START_ROSPEC start_rospec = new START_ROSPEC();
            start_rospec.setROSpecID(new UnsignedInteger(1));
            this.connector.send(start_rospec);
        }
        ENABLE_EVENTS_AND_REPORTS enable_events_and_reports = new ENABLE_EVENTS_AND_REPORTS();
        this.connector.send(enable_events_and_reports);
        return RFIDResults.RFID_API_SUCCESS;
    }

    public void initTriggerSettings() {
        logger.log(Level.INFO, "InitTriggerSettings");
        StartTrigger startTrigger = new StartTrigger();
        startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
        setStartTriggerSettings(0, startTrigger);
        StopTrigger stopTrigger = new StopTrigger();
        stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
        setStopTriggerSettings(0, stopTrigger);
        // Clearing this makes startInventory use the trigger passed by the caller instead of the
        // stored triggerInfo.
        this.useStoredTrigger = false;
    }

    @Override
    protected RFIDResults stopInventory(int handle) {
        DISABLE_ACCESSSPEC disable_accessspec = new DISABLE_ACCESSSPEC();
        disable_accessspec.setAccessSpecID(new UnsignedInteger(accessSpecId));
        DELETE_ACCESSSPEC delete_accessspec = new DELETE_ACCESSSPEC();
        delete_accessspec.setAccessSpecID(new UnsignedInteger(accessSpecId));
        // Only the access spec with the static accessSpecId is removed. The static field is shared
        // by every LlrpReader instance.
        this.connector.send(delete_accessspec);
        // Stop comes before disable and delete. The ROSpec is deleted last, so the next
        // startInventory adds it again from scratch.
        STOP_ROSPEC stop_rospec = new STOP_ROSPEC();
        stop_rospec.setROSpecID(new UnsignedInteger(1));
        this.connector.send(stop_rospec);
        DISABLE_ROSPEC disable_rospec = new DISABLE_ROSPEC();
        disable_rospec.setROSpecID(new UnsignedInteger(1));
        this.connector.send(disable_rospec);
        DELETE_ROSPEC delete_rospec = new DELETE_ROSPEC();
        delete_rospec.setROSpecID(new UnsignedInteger(1));
        this.connector.send(delete_rospec);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    protected RFIDResults clearAccessSpecs(int handle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults setAccessSpecParam(int handle, String name, int value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected int registerEventNotification(int handle, RFID_EVENT_TYPE eventType, int value) {
        logger.log(Level.INFO, "RegisterEventNotification");
        switch (eventType.getValue()) {
            case 0:
                SET_READER_CONFIG set_reader_config = new SET_READER_CONFIG();
                ReaderEventNotificationSpec readerEventNotificationSpec = new ReaderEventNotificationSpec();
                this.gpiNotificationState = new EventNotificationState();
                this.gpiNotificationState.setEventType(new NotificationEventType(NotificationEventType.GPI_Event));
                this.gpiNotificationState.setNotificationState(new Bit(1));
                readerEventNotificationSpec.addToEventNotificationStateList(this.gpiNotificationState);
                set_reader_config.setReaderEventNotificationSpec(readerEventNotificationSpec);
                set_reader_config.setResetToFactoryDefault(new Bit(0));
                this.connector.send(set_reader_config);
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 1:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 2:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 3:
                SET_READER_CONFIG set_reader_config2 = new SET_READER_CONFIG();
                ReaderEventNotificationSpec readerEventNotificationSpec2 = new ReaderEventNotificationSpec();
                this.antennaNotificationState = new EventNotificationState();
                this.antennaNotificationState.setEventType(new NotificationEventType(NotificationEventType.Antenna_Event));
                this.antennaNotificationState.setNotificationState(new Bit(1));
                readerEventNotificationSpec2.addToEventNotificationStateList(this.antennaNotificationState);
                set_reader_config2.setReaderEventNotificationSpec(readerEventNotificationSpec2);
                set_reader_config2.setResetToFactoryDefault(new Bit(0));
                try {
                    // transact() blocks until the reader answers, unlike the send() used for the
                    // other event types. A timeout is dropped silently and a malformed reply is
                    // only logged, so this case still returns success.
                    logger.log(Level.INFO, "antennEvent", this.connector.transact(set_reader_config2).toXMLString());
                } catch (TimeoutException e) {
                } catch (InvalidLLRPMessageException e) {
                    logger.log(Level.INFO, e.getMessage());
                }
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 4:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 5:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 8:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 9:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 11:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            // Values not listed above, such as 6, 7 and 10, are rejected. The listed values that
            // have no body are accepted without sending anything to the reader.
            default:
                return RFIDResults.RFID_API_PARAM_ERROR.getValue();
        }
    }

    protected int registerKeepAliveNotification(boolean periodic) {
        logger.log(Level.INFO, "registerKeepAliveNotification");
        SET_READER_CONFIG set_reader_config = new SET_READER_CONFIG();
        KeepaliveSpec keepaliveSpec = new KeepaliveSpec();
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        // This is a static field on RFIDReader, so the 5000 ms receive time applies to every
        // reader instance and not only this one.
        RFIDReader.m_defaultLLRPTransactReceiveRespTime = 5000;
        // Integer division gives 50000 / 3 = 16666. This is sent as the keepalive period in both
        // branches and kept for callers that read keepaliveTimeout.
        this.keepaliveTimeout = ((5000 * 10) / 3);
        if (periodic) {
            keepaliveSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(KeepaliveTriggerType.Periodic));
        } else {
            keepaliveSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(KeepaliveTriggerType.Null));
        }
        keepaliveSpec.setPeriodicTriggerValue(new UnsignedInteger(this.keepaliveTimeout));
        set_reader_config.setMessageID(new UnsignedInteger(nextMessageId()));
        set_reader_config.setKeepaliveSpec(keepaliveSpec);
        set_reader_config.setResetToFactoryDefault(new Bit(0));
        this.connector.send(set_reader_config);
        return result.getValue();
    }

    @Override
    protected int deregisterEventNotification(int handle, RFID_EVENT_TYPE eventType) {
        logger.log(Level.INFO, "DeregisterEventNotification");
        // Every listed event type is accepted without sending anything, so registrations made in
        // registerEventNotification stay active on the reader.
        switch (eventType.getValue()) {
            case 0:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 1:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 2:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 3:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 4:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 5:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 8:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 9:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            case 11:
                return RFIDResults.RFID_API_SUCCESS.getValue();
            default:
                return RFIDResults.RFID_API_PARAM_ERROR.getValue();
        }
    }

    @Override
    protected RFIDResults dispatchEvent(int handle, RFID_EVENT_TYPE eventType, Object eventData) {
        RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
        // All three branches read fields that are shared with the event producer, so they are read
        // under the same lock.
        synchronized (this.lock) {
            if (eventType == RFID_EVENT_TYPE.GPI_EVENT) {
                GpiEventInfo gpiEventInfo = new GpiEventInfo();
                // gpiPort and gpiState must already be set before a GPI event is dispatched, or this
                // throws NullPointerException.
                gpiEventInfo.port = this.gpiPort.toShort();
                gpiEventInfo.state = this.gpiState.toBoolean();
                ((Events.GPIEventData) eventData).setData(gpiEventInfo.port, gpiEventInfo.state);
                result = RFIDResults.RFID_API_SUCCESS;
            } else if (eventType == RFID_EVENT_TYPE.ANTENNA_EVENT) {
                FirmwareUpdateThread firmwareUpdateThread = new FirmwareUpdateThread();
                Events.AntennaEventData antennaEventData = (Events.AntennaEventData) eventData;
                firmwareUpdateThread.antennaEvent = EventTypeConverter.toAntennaEvent(this.antennaEventType.intValue());
                antennaEventData.setData(this.antennaPort.intValue(), firmwareUpdateThread.antennaEvent);
                result = RFIDResults.RFID_API_SUCCESS;
            } else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                Events.DisconnectionEventData disconnectionEventData = (Events.DisconnectionEventData) eventData;
                DISCONNECTION_EVENT_DATA disconnection_event_data = new DISCONNECTION_EVENT_DATA();
                // Every disconnection is reported as reader-initiated, whatever the real cause.
                disconnection_event_data.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
                disconnectionEventData.setData(disconnection_event_data);
                result = RFIDResults.RFID_API_SUCCESS;
            }
        }
        // Event types other than these three return RFID_API_UNKNOWN_ERROR and leave eventData
        // untouched.
        return result;
    }

    @Override
    protected RFIDResults configureCapabilities(int handle, ReaderCapabilities readerCapabilities) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

	@RequiresApi(api = Build.VERSION_CODES.N)
    @Override
	protected RFIDResults loadReaderCapabilities(int readerID, ReaderCapabilities readerCaps) {
		 logger.log(Level.INFO, "GetReaderCaps");
         // The caller's object is kept and filled in place, so every field set below becomes
         // visible through readerCaps.
         this.readerCapabilities = readerCaps;
        GET_READER_CAPABILITIES getReaderCapabilities = new GET_READER_CAPABILITIES();
        
        
        //region Capabilities
        /*Set all flags to get all capabilities*/
        getReaderCapabilities.setRequestedData(new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.All));

        //region Vendor specific capabilities
        MotoGeneralRequestCapabilities motoGeneralRequestCapabilities = new MotoGeneralRequestCapabilities();
        // Vendor capabilities are requested through a custom parameter on the same message, so one
        // transaction returns both standard and vendor data.
        motoGeneralRequestCapabilities.setRequestedData(new MotoGeneralRequestCapabilitiesRequestedData(0));
        getReaderCapabilities.addToCustomList(motoGeneralRequestCapabilities);
        //endregion
        try{
            // transact waits for the matching response and throws TimeoutException if none
            // arrives. That exception is caught below.
            LLRPMessage responseMessage = connector.transact(getReaderCapabilities);
            if (responseMessage instanceof GET_READER_CAPABILITIES_RESPONSE) {
                GET_READER_CAPABILITIES_RESPONSE capabilitiesResponse = (GET_READER_CAPABILITIES_RESPONSE) responseMessage;

                //region ReaderID, model name and firmware version
                ReaderIdInfo readerID_ = new ReaderIdInfo();
                    // A separate GET_READER_CONFIG round trip supplies the reader ID. On any
                    // failure there, the ID fields get the defaults of a new ReaderIdInfo.
                    ReaderIdInfo newReaderId_ = loadReaderId (readerID_.idType ,readerID_.id);
                    readerCapabilities.ReaderID.id = newReaderId_.id;
                    readerCapabilities.ReaderID.idType = newReaderId_.idType;
                    readerCapabilities.modelName = capabilitiesResponse.getGeneralDeviceCapabilities().getModelName().toString();
                    readerCapabilities.firmwareVersion = String.valueOf(capabilitiesResponse.getGeneralDeviceCapabilities().getReaderFirmwareVersion());
                //endregion

                //region MaxNumberOfAntennaSupported and HasUTCClockCapability
                readerCapabilities.maxAntennas = capabilitiesResponse.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().intValue();
                readerCapabilities.utcClockSupported = capabilitiesResponse.getGeneralDeviceCapabilities().getHasUTCClockCapability().toBoolean();
                readerCapabilities.vendorName = "Zebra";
                //endregion

                //region GPIO CAPABILITIES
                readerCapabilities.numGPIs	=	capabilitiesResponse.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPIs().intValue();
                readerCapabilities.numGPOs	=	capabilitiesResponse.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPOs().intValue();
                //endregion

                //region Antenna sensitivity
                int noOfSensitivityEntries	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().size();
                if(noOfSensitivityEntries	>	0){
                    readerCapabilities.receiveSensitivityValues = new int[noOfSensitivityEntries];
                    // antennaIds is parallel to receiveSensitivityValues and holds the Index field
                    // of the same entry. When the table is empty, neither array is replaced.
                    antennaIds = new int[noOfSensitivityEntries];
                    for(int index	=	0; index	<	noOfSensitivityEntries; index++){
                        readerCapabilities.receiveSensitivityValues[index]	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().get(index).getReceiveSensitivityValue().intValue();
                        antennaIds[index]	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().get(index).getIndex().intValue();
                    }
                }
                //endregion

                //region Tag Selectors
                readerCapabilities.stateAwareSingulation = capabilitiesResponse.getLLRPCapabilities().getCanDoTagInventoryStateAwareSingulation().toBoolean();
                readerCapabilities.maxOpSpecsPerAccessSpec =	capabilitiesResponse.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue();
                //endregion

                //region READER REGULATION CAPABILITIES

                //region Country Code
                readerCapabilities.countryCode = capabilitiesResponse.getRegulatoryCapabilities().getCountryCode().intValue();
                //endregion

                //region Communication standard
                String commStandard	=	capabilitiesResponse.getRegulatoryCapabilities().getCommunicationsStandard().toString();
                readerCapabilities.communicationStandard = COMMUNICATION_STANDARD.GetCommunicationStandard(capabilitiesResponse.getRegulatoryCapabilities().getCommunicationsStandard().getValue(commStandard));
                //endregion

                //region Transmitting power information
                //region LLRP TRANSMIT POWER : EPC Structure
                int noOfTransmitPowerEntries	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList().size();
                if(noOfTransmitPowerEntries	>	0){
                    readerCapabilities.transmitPowerLevels = new int[noOfTransmitPowerEntries];
                    // transmitPowerTable is parallel to transmitPowerLevels and holds each entry's
                    // table Index. For example, entries (Index 1, 1000) and (Index 2, 1010) give
                    // levels {1000, 1010} and table {1, 2}.
                    transmitPowerTable = new int[noOfTransmitPowerEntries];
                    for(int index	=	0; index	<	noOfTransmitPowerEntries; index++){
                        readerCapabilities.transmitPowerLevels[index]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().
                                getTransmitPowerLevelTableEntryList().get(index).getTransmitPowerValue().intValue();
                        transmitPowerTable[index]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().
                                getTransmitPowerLevelTableEntryList().get(index).getIndex().intValue();
                    }
                }
                //endregion
                //endregion

                //region FREQUENCY INFORMATION
                //Hopping
                readerCapabilities.hoppingEnabled =	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getHopping().toBoolean();
                if(readerCapabilities.hoppingEnabled == true){
                    // Clear before filling so that reloading capabilities does not append to
                    // tables from an earlier call.
                    readerCapabilities.FrequencyHopInfo.tables.clear();
                    int noOfFreqInFreqHop = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(0).getFrequency().size();
                    int noOfFrequencyTables	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().size();
                    if(noOfFrequencyTables	>	0){
                        for(int frqTableIndex = 0; frqTableIndex < noOfFrequencyTables;frqTableIndex++){
                            FrequencyHopTable frequencyHopTable	=	new FrequencyHopTable();
                            noOfFreqInFreqHop = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(frqTableIndex).getFrequency().size();
                            frequencyHopTable.hopTableId	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(frqTableIndex).getHopTableID().toByte();
                            hopTableId = frequencyHopTable.hopTableId;
                            if(noOfFreqInFreqHop > 0){
                            	int [] freqTable = new int[noOfFreqInFreqHop];
                                frequencyHopTable.frequencies = freqTable;
                                for(int freqTableIndex	=	0;	freqTableIndex	<	noOfFreqInFreqHop;freqTableIndex++){
                                    frequencyHopTable.frequencies[freqTableIndex] = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(frqTableIndex).getFrequency().get(freqTableIndex).intValue();
                                }
                            }
                            readerCapabilities.FrequencyHopInfo.tables.add(frequencyHopTable);
                        }
                    }
                }
                else{
                	// Fixed frequencies are read only when hopping is off. With hopping on,
                	// fixedFrequencies keeps its earlier value.
                	int nFixedFreqTableEntries = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable().getFrequency().size();
                	if(nFixedFreqTableEntries > 0){
                		int	frequencyTable[] = new int[nFixedFreqTableEntries];
                		readerCapabilities.fixedFrequencies	=	frequencyTable;
                		for(int freqInFixedFreqTable	=	0;	freqInFixedFreqTable<nFixedFreqTableEntries;freqInFixedFreqTable++){
                			frequencyTable[freqInFixedFreqTable]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable().getFrequency().get(freqInFixedFreqTable).intValue();
                		}
                	}
                }
                //endregion

                //region RFMode Table
                readerCapabilities.RFModes.tables.clear();
                C1G2UHFRFModeTable c1G2UHFRFModeTable = new C1G2UHFRFModeTable();
                int noOfRFModeTableEntries	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().size();
                if(noOfRFModeTableEntries > 0){
                    RFModeTable rfModeTable	=	new RFModeTable();
                    for(int index	=	0;index	<		noOfRFModeTableEntries;index++){
                        RFModeTableEntry rfModeTableEntry	=	new RFModeTableEntry();
                        String	divideRatio;
                        rfModeTableEntry.modeIdentifier	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getModeIdentifier().intValue();
                        divideRatio	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getDRValue().toString();
                        // Each LLRP enumeration is turned into its string, then its numeric value,
                        // and that number is mapped to the SDK enum.
                        rfModeTableEntry.divideRatio	=	DIVIDE_RATIO.GetDivideRatioValue(((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getDRValue().getValue(divideRatio));
                        rfModeTableEntry.epcHagTcConformance = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getEPCHAGTCConformance().toBoolean();
                        String modulationValue;
                        modulationValue	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getMValue().toString();
                        rfModeTableEntry.modulation = MODULATION.GetModulationValue(((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getMValue().getValue(modulationValue));
                        String forwardLinkModulation;
                        forwardLinkModulation	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getForwardLinkModulation().toString();
                        rfModeTableEntry.forwardLinkModulation = FORWARD_LINK_MODULATION.GetForwardLinkModulationMapValue(((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getForwardLinkModulation().getValue(forwardLinkModulation));
                        String spectralMaskIndicator;
                        spectralMaskIndicator	=	((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getSpectralMaskIndicator().toString();
                        rfModeTableEntry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.GetSpectralMaskIndicatorValue(((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getSpectralMaskIndicator().getValue(spectralMaskIndicator));
                        rfModeTableEntry.bdrValue = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getBDRValue().intValue();
                        rfModeTableEntry.pieValue = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getPIEValue().intValue();
                        rfModeTableEntry.minTariValue = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getMinTariValue().intValue();
                        rfModeTableEntry.maxTariValue = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getMaxTariValue().intValue();
                        rfModeTableEntry.stepTariValue = ((C1G2UHFRFModeTable) capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0)).getC1G2UHFRFModeTableEntryList().get(index).getStepTariValue().intValue();
                        rfModeTable.entries.add(rfModeTableEntry);
                    }
                    readerCapabilities.RFModes.tables.add(rfModeTable);
                }
                //endregion

                //endregion-LLRP READER REGULATION CAPABILITIES


                //region Air protocol Capabilities

                /*EPC C1G2*/
                readerCapabilities.blockEraseSupported = ((C1G2LLRPCapabilities) capabilitiesResponse.getAirProtocolLLRPCapabilities()).getCanSupportBlockErase().toBoolean();
                readerCapabilities.blockWriteSupported = ((C1G2LLRPCapabilities) capabilitiesResponse.getAirProtocolLLRPCapabilities()).getCanSupportBlockWrite().toBoolean();
                readerCapabilities.maxSelectFilters	=	((C1G2LLRPCapabilities) capabilitiesResponse.getAirProtocolLLRPCapabilities()).getMaxNumSelectFiltersPerQuery().intValue();
                /*MOTO C1G2 EXTENSION*/

                // custom parameter subtype 400 carries the vendor C1G2 capabilities
                if(400 == capabilitiesResponse.getCustomList().get(5).getParameterSubtype().intValue()) {
                    MotoC1G2LLRPCapabilities motoC1G2LLRPCapabilities = new MotoC1G2LLRPCapabilities(capabilitiesResponse.getCustomList().get(5));
                    readerCapabilities.blockPermalockSupported = motoC1G2LLRPCapabilities.getCanSupportBlockPermalock().toBoolean();
                    readerCapabilities.recommissionSupported = motoC1G2LLRPCapabilities.getCanSupportRecommissioning().toBoolean();
                }
                //endregion

                //region Radio Duty Cycle
                // custom parameter subtypes 502 and 503 carry the radio duty cycle
                if (502 == capabilitiesResponse.getCustomList().get(7).getParameterSubtype().intValue() ||
                    503 == capabilitiesResponse.getCustomList().get(7).getParameterSubtype().intValue()){
                    MotoRadioDutyCycle motoRadioDutyCycle = new MotoRadioDutyCycle(capabilitiesResponse.getCustomList().get(7));

                    MotoRadioDutyCycleTable motoRadioDutyCycleTable = new MotoRadioDutyCycleTable(capabilitiesResponse.getCustomList().get(7));
                    readerCapabilities.dutyCyclePercentages = motoRadioDutyCycleTable.getDutyCyclePercentage().toShortArray();
                }
                //endregion
            }
            logger.log(Level.INFO, "transct msg", responseMessage.toXMLString());
        } catch (TimeoutException e) {
            logger.log(Level.WARNING, "timeout error", e);
            logError(RFIDResults.RFID_CAP_GET_FAILED,"timeout exception");
            logger.log(Level.INFO, e.getMessage());

        } catch (InvalidLLRPMessageException e) {
            logger.log(Level.INFO, e.getMessage());

        }

        // Success is returned even after a timeout, an invalid message or a response of another
        // type. Failures surface only through logError and the log, and readerCaps then keeps
        // whatever it held before.
        return RFIDResults.RFID_API_SUCCESS;
	}
	
	
	//region Load Reader id
	public ReaderIdInfo loadReaderId(READER_ID_TYPE oldId, String oldIDString)
	{
		 RFIDResults result = RFIDResults.RFID_API_SUCCESS;
         GET_READER_CONFIG	messageGETReaderConfig =	new GET_READER_CONFIG();
         // Each request gets a fresh message ID from nextMessageId.
         messageGETReaderConfig.setMessageID(new UnsignedInteger(nextMessageId()));

         //set traits
         messageGETReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.Identification));

         // In LLRP, antenna ID 0 addresses all antennas.
         messageGETReaderConfig.setAntennaID(new UnsignedShort(0));
         messageGETReaderConfig.setGPIPortNum(new UnsignedShort(1));
         messageGETReaderConfig.setGPOPortNum(new UnsignedShort(1));

         ReaderIdInfo readerIdInfo = new ReaderIdInfo();
         try {
                LLRPMessage responseMessage =	connector.transact(messageGETReaderConfig);


                logger.log(Level.INFO, "GetReaderID", responseMessage.toXMLString());
                if(responseMessage	 instanceof GET_READER_CONFIG_RESPONSE){
                    GET_READER_CONFIG_RESPONSE getReaderConfigResponse	=	(GET_READER_CONFIG_RESPONSE)responseMessage;
                    Identification identification;
                    identification	=	getReaderConfigResponse.getIdentification();
                    String[] macfirstHalf = new String[3];
                    String macSecondHalf[] =  new String[3];
                    UnsignedByteArray_HEX mac;
                    if(identification!=null){
                        String idType = identification.getIDType().toString();
                        /*MAC_ID, EPC_ID, CUSTOM*/
                        if (identification.getIDType().getValue(idType) == 0) {
                            readerIdInfo.idType = READER_ID_TYPE.MAC_ADDRESS;
                            mac = identification.getReaderID();
                            // The hex string has two characters per byte, so half its length is
                            // the byte count checked against MAC_LENGTH.
                            if (mac.toString().length() / 2 != READER_ID_LENGTH.MAC_LENGTH.getValue()) {
                                result = RFIDResults.RFID_CONFIG_GET_FAILED;
								logger.log(Level.WARNING, "Invalid MAC Length: " + mac.toString().length()/2);
                                logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Invalid MAC Length:");
                                return readerIdInfo;
                            }
                            // The reader ID hex is expected to hold the first three MAC bytes,
                            // then "ffff", then the last three. For example "001122ffff334455"
                            // splits into "001122" and "334455".
                            String macIDSplited[] = mac.toString().split("ffff");
                            String msb = macIDSplited[0];
                            String lsb = macIDSplited[1];

                            // Each pass takes two hex characters from both halves, so a half gives
                            // at most three octets, one per slot in the three-element arrays. The
                            // loop stops at the end of the shorter half.
                            for (int i = 0, j = 0, k = 0; i < msb.length() && j < lsb.length(); i += 2, j += 2, k++) {
                                macfirstHalf[k] = msb.substring(i, i + 2).concat(":");
                                macSecondHalf[k] = lsb.substring(j, j + 2).concat(":");
                            }
                            String firstHalfOfMacID = TextUtils.join("", macfirstHalf);
                            String secondHalfOfMacID = TextUtils.join("", macSecondHalf);
                            String macID = firstHalfOfMacID.concat(secondHalfOfMacID);
                            // Drop the trailing colon that the last octet brings. For the example
                            // above, "00:11:22:" plus "33:44:55:" becomes "00:11:22:33:44:55".
                            readerIdInfo.id = (macID.substring(0, macID.length() - 1));

                        } else if (1 == identification.getIDType().getValue(idType)) {
                            readerIdInfo.idType = READER_ID_TYPE.EPC_ID;
                            readerIdInfo.id = identification.getReaderID().toString();
                        } else{
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Invalid ReaderID Type");
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Invalid ReaderID Type");
                            return readerIdInfo;
                        }
                    }
                    else{
                        result = RFIDResults.RFID_CONFIG_GET_FAILED;
                        logger.log(Level.WARNING, "ReaderID not available");
                        logError(RFIDResults.RFID_CONFIG_GET_FAILED, "ReaderID not available");
                    }
                }
            } catch (TimeoutException | InvalidLLRPMessageException e) {
             logger.log(Level.INFO, e.getMessage());
            }
        return readerIdInfo;
	}

	//endregion


	@Override
	protected int getTagCapacity(int availability) {
		// Reports zero capacity for any availability value.
		return 0;
	}

	@Override
	protected RFIDResults setReaderFunction(int readerID, int readerFunction) {
		// Reader function selection is not supported over this connection, whatever the arguments.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * This returns null when nothing is queued. Otherwise it returns at most antennaCount tags, so
	 * antennaCount acts as the upper limit on the count.
	 */
	@Override
	protected TagData[] getReadTags(int readerID, ResponseTagInfo[] responseTagInfo,
			int antennaCount, boolean isRetrieveTagData) {
		logger.log(Level.INFO, "GetReadTags");

		TagData[] responseTagData = null;

		try {

		// In the tag access phase both queues must be non-empty. The count comes from
		// tagReportQueue's size, but the tags are taken from tagDataQueue, and tagReportQueue is
		// not drained in this branch.
		if (connectionInfo == AccessPhase.TAG_ACCESS) {
			if (!tagReportQueue.isEmpty()
					&& !tagDataQueue.isEmpty()) {

				int numberOfTagsReturned = tagReportQueue.size();
				logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned
						+ " " + LlrpReader.tagDataQueue.size());
				if (numberOfTagsReturned > antennaCount) {
					numberOfTagsReturned = antennaCount;
				}
				responseTagData = new TagData[numberOfTagsReturned];
				for (int i = 0; i < numberOfTagsReturned; i++) {

					logger.log(Level.INFO, " responseTagData msg "
							+ tagDataQueue.peek().tagID +
							" MB " + tagDataQueue.peek().memoryBank);

					// take blocks until an element is available. If interrupted, the array is
					// returned with its remaining slots null.
					responseTagData[i] = tagDataQueue.take();

					AccessGlobals.accessStatus = 255;
				}
			}
		} else {

			// Outside tag access, each queued report is converted into a new TagData and removed
			// from tagReportQueue.
			if (!tagReportQueue.isEmpty()) {

				int numberOfTagsReturned = tagReportQueue.size();

				logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned);

				if (numberOfTagsReturned > antennaCount) {
					numberOfTagsReturned = antennaCount;
				}
				logger.log(Level.INFO, " responseTagDataMessages msg "
						+ tagReportQueue.peek().getEPCParameter());
				responseTagData = new TagData[numberOfTagsReturned];
				for (int i = 0; i < numberOfTagsReturned; i++) {
					responseTagData[i] = new TagData();

					// isRetrieveTagData is passed through to convertTagData for every tag.
					convertTagData(tagReportQueue.take(),
							responseTagData[i], isRetrieveTagData);

				}

			}
		}
		} catch (InterruptedException e) {
			logger.log(Level.INFO, e.getMessage());
		}

		return responseTagData;
	}

    /**
     * Reader backed by an LLRP connection. Tag reports are taken from static queues that every
     * instance shares.
     */

    @Override
    public RFIDResults readTag(int timeout, TagData tagData, int antennaId, boolean flush) {
        logger.log(Level.INFO,"GetReadTag");
        try {
            if (connectionInfo == AccessPhase.AWAITING_REPORT) {
                // In the access phase a report is handed out only when both queues have entries.
                // tagDataQueue is only peeked here for logging and is never drained.
                if (!tagReportQueue.isEmpty() && !tagDataQueue.isEmpty()) {
                    TagReportData tagReportData;

                    int numberOfTagsReturned = tagReportQueue.size();

                    logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned + " " + tagDataQueue.size());
                    if (numberOfTagsReturned > 0) {
                        logger.log(Level.INFO, " responseTagDataMessages msg " + tagDataQueue.peek().responseMessage);
                        // The phase reads PROCESSING_REPORT only while processOpSpec runs. It is
                        // back at AWAITING_REPORT before the report is converted.
                        this.connectionInfo = AccessPhase.PROCESSING_REPORT;
                        tagReportData = tagReportQueue.take();
                        tagReportData = this.processOpSpec(tagReportData, tagData, this.accessParams);
                        this.connectionInfo = AccessPhase.AWAITING_REPORT;
                        this.convertTagData(tagReportData, tagData, flush);
                        // accessStatus is set only on this access-phase path, never on the plain
                        // inventory path below.
                        AccessGlobals.accessStatus = 255;
                        return RFIDResults.RFID_API_SUCCESS;
                    }
                }
            } else if (!tagReportQueue.isEmpty()) {
                int numberOfTagsReturned = tagReportQueue.size();
                logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned);
                logger.log(Level.INFO, " responseTagDataMessages msg " + tagReportQueue.peek().getEPCParameter());
                if (numberOfTagsReturned > 0) {
                    logger.log(Level.INFO, " GetReadTag  - else  ");
                    TagReportData report = tagReportQueue.take();
                    this.convertTagData(report, tagData, flush);
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (InterruptedException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return RFIDResults.RFID_NO_READ_TAGS;
    }

    @Override
    public int readTagsBatch(int timeout, EpcId[] epcid, int antennaId, boolean flush, TagData[] tagData) {
        return 0;
    }

    @Override
    public RFIDResults connect2(String ipAddressOrName) {
        // Every call builds a fresh connector that replaces any earlier one.
        this.connector = new LLRPConnector(this.llrpEndpoint, ipAddressOrName);

        try {
            this.connector.connect();
            // Keep-alive registration happens only after the connection has succeeded.
            registerKeepAliveNotification(true);
        } catch (LLRPConnectionAttemptFailedException e) {
            logger.log(Level.WARNING, "Connection error", e);
            this.logError(RFIDResults.RFID_COMM_OPEN_ERROR, "Connection error");
            return RFIDResults.RFID_COMM_OPEN_ERROR;
        }

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public void disconnect() {

        // CLOSE_CONNECTION goes out before the connection is dropped. If that exchange times out,
        // the connector's disconnect() is not reached.
        try {
            this.connector.transact(new CLOSE_CONNECTION());
            this.connector.disconnect();
        } catch (TimeoutException e) {
            logger.log(Level.WARNING, "Timeout Exception occurred in disconnect", e);
            this.logError(RFIDResults.RFID_API_UNKNOWN_ERROR, "Timeout Exception occurred in disconnect");
        }

    }

    @Override
    public RFIDResults checkConnectionAttempt(String ipaddress) {
        BlockingQueue<ConnectionAttemptEvent> handler = this.connector.getHandler().getConnectionAttemptEventQueue();
        ConnectionAttemptEvent connAttemEvent = null;

        try {
            // Waits at most 500 ms, so the caller is never blocked indefinitely on a reader that
            // does not answer.
            connAttemEvent = handler.poll(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        // Any event that arrives within 500 ms counts as success, whatever its status. Only status
        // 0 also triggers a reconnect. No event, or an interrupt while waiting, gives
        // RFID_COMM_OPEN_ERROR.
        if (connAttemEvent != null) {
            if (connAttemEvent.getStatus().intValue() == 0) {
                this.connector.reconnect();
            }

            return RFIDResults.RFID_API_SUCCESS;
        } else {
            return RFIDResults.RFID_COMM_OPEN_ERROR;
        }
    }

    @Override
    public RFIDResults setAntennaInfo(int antennaId, String antennaProperty, String antennaPropertyValue, AntennaInfo setAntennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRfModeStatus(int rfModeTableIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getTagStorageSettings(TagStorageSettings tagStorageSettings) {
        logger.log(Level.INFO,"GetTagStorageSettings");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        // Fields are copied one by one into the caller's object. A null argument only yields
        // RFID_API_PARAM_ERROR.
        if (tagStorageSettings == null) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "tagStorageSettings is NULL");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "tagStorageSettings is NULL");
        } else {
            tagStorageSettings.setMaxMemoryBankByteCount(this.tagStorageSettings.getMaxMemoryBankByteCount());
            tagStorageSettings.setMaxTagCount(this.tagStorageSettings.getMaxTagCount());
            tagStorageSettings.setMaxTagIDLength(this.tagStorageSettings.getMaxTagIDLength());
            tagStorageSettings.setTagFields(this.tagStorageSettings.getTagFields());
            tagStorageSettings.enableAccessReports(this.tagStorageSettings.isAccessReportsEnabled());
            tagStorageSettings.discardTagsOnInventoryStop(this.tagStorageSettings.isTagsOnInventoryStopDiscarded());
        }

        return results;
    }

    @Override
    public RFIDResults setTagStorageSettings(int antennaId, TagStorageSettings tagStorageSettings) {
        logger.log(Level.INFO,"SetTagStorageSettings");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;

        // Checks run in this order and the first failure decides the result. Nothing is stored
        // unless every check passes.
        if (tagStorageSettings == null) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pTagStorageSettings is NULL");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "pTagStorageSettings is NULL");
        } else if (tagStorageSettings.getMaxTagCount() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max Tag count should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max Tag count should be > 0");
        } else if (tagStorageSettings.getMaxMemoryBankByteCount() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the memory bank should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the memory bank should be > 0");
        } else if (tagStorageSettings.getMaxMemoryBankByteCount() % 2 != 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the memory bank expected in multiples of 2");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the memory bank expected in multiples of 2");
        } else if (tagStorageSettings.getMaxTagIDLength() <= 0) {
            results = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "Max size of the EPC bank should be > 0");
            this.logError(RFIDResults.RFID_API_PARAM_ERROR, "Max size of the EPC bank should be > 0");
        } else {
            // Below the FULL connection level the caller's settings object is overwritten before
            // it is kept. All tag fields are turned on, access reports are turned off and tags are
            // kept on inventory stop, whatever the caller asked for.
            if (this.readerMode.getLevel() < ConnectionState.FULL.getLevel()) {
                tagStorageSettings.setTagFields(TAG_FIELD.ALL_TAG_FIELDS);
                tagStorageSettings.enableAccessReports(false);
                tagStorageSettings.discardTagsOnInventoryStop(false);
            }

            // The caller's object itself is stored, not a copy, so later changes the caller makes
            // to it show up in this reader's settings.
            this.tagStorageSettings = tagStorageSettings;
        }

        return results;
    }

    @Override
    public RFIDResults getSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        logger.log(Level.INFO,"GetSingulationControl");
        GET_READER_CONFIG getReaderConfig = new GET_READER_CONFIG();
        RFIDResults resultsSingulation = RFIDResults.RFID_API_SUCCESS;
        // The antenna that is validated and queried is s1. antennaId is not used.
        RFIDResults results = this.validateAntennaId(s1);
        resultsSingulation = results;
        getReaderConfig.setAntennaID(new UnsignedShort(s1));
        getReaderConfig.setGPIPortNum(new UnsignedShort(1));
        getReaderConfig.setGPOPortNum(new UnsignedShort(1));
        getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.AntennaConfiguration));
        // The config is fetched only for a valid antenna. The result is the validation result
        // alone: a timeout or an invalid message is only logged, and the caller's object is left
        // untouched.
        if (results == RFIDResults.RFID_API_SUCCESS) {
            LLRPMessage configResponse;
            try {
                configResponse = this.connector.transact(getReaderConfig);
                logger.log(Level.INFO,"AntennaConfig - SingulationControl", configResponse.toXMLString());
                if (configResponse instanceof GET_READER_CONFIG_RESPONSE) {
                    // Only the first antenna configuration and the first inventory command in the
                    // response are read.
                    AntennaConfiguration antennaConfig = ((GET_READER_CONFIG_RESPONSE)configResponse).getAntennaConfigurationList().get(0);
                    C1G2InventoryCommand c1G2InventoryCommand =(C1G2InventoryCommand)antennaConfig.getAirProtocolInventoryCommandSettingsList().get(0);
                    C1G2SingulationControl c1G2SingulationControl = c1G2InventoryCommand.getC1G2SingulationControl();
                    singulationControl.Action.setPerformStateAwareSingulationAction(c1G2InventoryCommand.getTagInventoryStateAware().toBoolean());
                    singulationControl.setSession(SESSION.GetSession(c1G2SingulationControl.getSession().intValue()));
                    singulationControl.setTagPopulation(c1G2SingulationControl.getTagPopulation().toShort());
                    singulationControl.setTagTransitTime((short)c1G2SingulationControl.getTagTransitTime().intValue());
                    C1G2TagInventoryStateAwareSingulationAction c1G2TagInventoryStateAwareSingulationAction = c1G2SingulationControl.getC1G2TagInventoryStateAwareSingulationAction();
                    // Subtype 703 is the vendor custom parameter holding the antenna query settings
                    if (703 == c1G2InventoryCommand.getCustomList().get(0).getParameterSubtype().intValue()) {
                        Custom custom = c1G2InventoryCommand.getCustomList().get(0);
                        MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig(custom);
                        MotoAntennaQueryConfig motoAntennaQueryConfig = motoAntennaConfig.getMotoAntennaQueryConfig();
                        LLRPNumberType enableAll = motoAntennaQueryConfig.getEnableSLAll();
                        LLRPNumberType getEnableFlip = motoAntennaQueryConfig.getEnableABFlip();
                        // Without a state-aware action in the response, the SL flag and inventory
                        // state keep whatever the caller's object already held.
                        if (c1G2TagInventoryStateAwareSingulationAction != null) {
                            String varSLFlag = c1G2TagInventoryStateAwareSingulationAction.getS().toString();
                            int value = c1G2TagInventoryStateAwareSingulationAction.getS().getValue(varSLFlag);
                            // An S value of 0 maps to asserted and 1 maps to deasserted. A set
                            // SL-all bit then overrides either of these with SL_ALL.
                            if (value == 0) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
                            } else if (value == 1) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
                            }

                            if (!enableAll.equals(new Bit("0"))) {
                                singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
                            }

                            String invState = c1G2TagInventoryStateAwareSingulationAction.getI().toString();
                            // A set AB-flip bit in the custom parameter overrides the inventory
                            // state read from I.
                            singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(c1G2TagInventoryStateAwareSingulationAction.getI().getValue(invState)));
                            if (!getEnableFlip.equals(new Bit("0"))) {
                                singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_AB_FLIP);
                            }
                        }
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO,e.getMessage());
            } catch (InvalidLLRPMessageException e) {
                logger.log(Level.INFO,e.getMessage());
            }
        }

        return resultsSingulation;
    }

    @Override
    public RFIDResults setSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        logger.log(Level.INFO,"SetSingulationControl");
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultstatus = this.validateAntennaId(s1);
        results = resultstatus;
        SET_READER_CONFIG setReaderConfigMsg = new SET_READER_CONFIG();
        AntennaConfiguration antennaConfig=new AntennaConfiguration();
        AntennaConfiguration antennaConfiguration = antennaConfig;
        C1G2SingulationControl c1G2SingulationControl = new C1G2SingulationControl();
        C1G2InventoryCommand c1G2InventoryCommand = new C1G2InventoryCommand();
        antennaConfiguration.setAntennaID(new UnsignedShort(s1));
        MotoAntennaQueryConfig motoAntennaQueryConfig = new MotoAntennaQueryConfig();
        if (resultstatus == RFIDResults.RFID_API_SUCCESS) {
            MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig();
            // The state-aware action and the vendor query bits are filled in only when state-aware
            // singulation is requested. Otherwise the query config is never attached to the custom
            // parameter, which is still added below.
            if (singulationControl.Action.isPerformStateAwareSingulationActionSet()) {
                c1G2InventoryCommand.setTagInventoryStateAware(new Bit(singulationControl.Action.isPerformStateAwareSingulationActionSet()));
                C1G2TagInventoryStateAwareSingulationAction inventoryState = new C1G2TagInventoryStateAwareSingulationAction();
                if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_AB_FLIP) {
                    motoAntennaQueryConfig.setEnableABFlip(new Bit(true));
                    inventoryState.setI(new C1G2TagInventoryStateAwareI());
                } else {
                    if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_A) {
                        inventoryState.setI(new C1G2TagInventoryStateAwareI(C1G2TagInventoryStateAwareI.State_A));
                    } else if (singulationControl.Action.getInventoryState() == INVENTORY_STATE.INVENTORY_STATE_B) {
                        inventoryState.setI(new C1G2TagInventoryStateAwareI(C1G2TagInventoryStateAwareI.State_B));
                    }

                    motoAntennaQueryConfig.setEnableABFlip(new Bit(false));
                }

                if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_ALL) {
                    motoAntennaQueryConfig.setEnableSLAll(new Bit(true));
                    inventoryState.setS(new C1G2TagInventoryStateAwareS());
                } else {
                    if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_FLAG_ASSERTED) {
                        inventoryState.setS(new C1G2TagInventoryStateAwareS(C1G2TagInventoryStateAwareS.SL));
                    } else if (singulationControl.Action.getSLFlag() == SL_FLAG.SL_FLAG_DEASSERTED) {
                        inventoryState.setS(new C1G2TagInventoryStateAwareS(C1G2TagInventoryStateAwareS.Not_SL));
                    }

                    motoAntennaQueryConfig.setEnableSLAll(new Bit(false));
                }

                c1G2SingulationControl.setC1G2TagInventoryStateAwareSingulationAction(inventoryState);
                motoAntennaConfig.setMotoAntennaQueryConfig(motoAntennaQueryConfig);
            }

            // Session, tag population and transit time are sent whether or not state-aware
            // singulation is on.
            c1G2SingulationControl.setSession(new TwoBitField(this.sessionToBits(singulationControl.getSession())));
            c1G2SingulationControl.setTagPopulation(new UnsignedShort(singulationControl.getTagPopulation()));
            c1G2SingulationControl.setTagTransitTime(new UnsignedInteger(singulationControl.getTagTransitTime()));
            c1G2InventoryCommand.setC1G2SingulationControl(c1G2SingulationControl);
            Bit enableSLAll=motoAntennaQueryConfig.getEnableSLAll();
            Bit enableABFlip=motoAntennaQueryConfig.getEnableABFlip();
            logger.log(Level.INFO,"getEnableSLAll",String.valueOf(enableSLAll));
            logger.log(Level.INFO,"getEnableABFlip",String.valueOf(enableABFlip));
            logger.log(Level.INFO,"SetSession "+c1G2SingulationControl.getSession()+" TagPopulation "+c1G2SingulationControl.getTagPopulation()+" getC1G2TagInventoryStateAwareSingulationAction " + c1G2SingulationControl.getC1G2TagInventoryStateAwareSingulationAction());
            c1G2InventoryCommand.addToCustomList(motoAntennaConfig);
            antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1G2InventoryCommand);
            setReaderConfigMsg.addToAntennaConfigurationList(antennaConfiguration);
            // With the factory-reset bit at 0, the reader applies this configuration without first
            // resetting to factory defaults.
            setReaderConfigMsg.setResetToFactoryDefault(new Bit(0));
            // send() does not wait for a reply, so the returned result reflects only the antenna
            // check, not whether the reader accepted the config.
            this.connector.send(setReaderConfigMsg);
        }

        return results;
    }

    /**
     * Maps a session to its two-bit code, most significant bit first. For example, S2 gives [1, 0]
     * and S3 gives [1, 1]. Any other value, including null, leaves both entries null.
     */
    public Bit[] sessionToBits(SESSION session) {
        Bit[] bitSession = new Bit[2];
        if (session == SESSION.SESSION_S0) {
            bitSession[0] = new Bit(0);
            bitSession[1] = new Bit(0);
        } else if (session == SESSION.SESSION_S1) {
            bitSession[0] = new Bit(0);
            bitSession[1] = new Bit(1);
        } else if (session == SESSION.SESSION_S2) {
            bitSession[0] = new Bit(1);
            bitSession[1] = new Bit(0);
        } else if (session == SESSION.SESSION_S3) {
            bitSession[0] = new Bit(1);
            bitSession[1] = new Bit(1);
        }

        return bitSession;
    }

    /**
     * LLRP reader. Access operations are run by rebuilding the reader's ROSpec and AccessSpec and then
     * draining the tag reports that arrive.
     */
    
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
            AccessGlobals.opCodeValue = AccessGlobals.currentOpCode = accessParams.opCode.getValue();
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
                                LlrpReader.logger.log(Level.INFO, "c1g2access-tagdata msg " + tagData.tagID + " - " + tagData.getMemoryBankData());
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
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-if " + tagData.tagID + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                    else if ((epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern())) && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A_AND_B) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        final String[] memoryBankParts = tagData.getMemoryBankData().split(" ");
                                        for (int index = 0; index < memoryBankParts.length; ++index) {
                                            if (memoryBankParts[index].equalsIgnoreCase(tagPatternB.getStringTagPattern()) || memoryBankParts[index].substring(0, tagPatternB.getStringTagPattern().length()).equalsIgnoreCase(tagPatternB.getStringTagPattern())) {
                                                LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseif " + tagData.tagID + " - " + tagData.getMemoryBankData());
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
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseif1 " + tagData.tagID + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                    else if ((epcParts[2].equalsIgnoreCase(tagPatternA.getStringTagPattern()) || epcParts[2].substring(0, tagPatternA.getStringTagPattern().length()).equalsIgnoreCase(tagPatternA.getStringTagPattern())) && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A) {
                                        final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                        this.convertTagData(resultReport, tagData, convertOption);
                                        LlrpReader.logger.log(Level.INFO, "c1g2access-event msg-elseifA " + tagData.tagID + " - " + tagData.getMemoryBankData());
                                        LlrpReader.tagDataQueue.put(tagData);
                                        LlrpReader.tagReportQueue.put(resultReport);
                                    }
                                }
                                else {
                                    final TagReportData resultReport = this.processOpSpec(this.currentReport, tagData, accessParams);
                                    this.convertTagData(resultReport, tagData, convertOption);
                                    LlrpReader.logger.log(Level.INFO, "access-filter-null-else " + tagData.tagID + " - " + tagData.getMemoryBankData());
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
                                LlrpReader.logger.log(Level.INFO, "c1g2access-tagdata msg-else1 " + tagData.tagID + " - " + tagData.getMemoryBankData());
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
        c1G2Filter.setT(new C1G2TruncateAction(C1G2TruncateAction.Unspecified));
        c1G2InventoryCommand.addToC1G2FilterList(c1G2Filter);
        newAntennaConfiguration.addToAirProtocolInventoryCommandSettingsList(c1G2InventoryCommand);
        readerConfig.addToAntennaConfigurationList(newAntennaConfiguration);
        // Not a factory reset, so this filter is applied on top of the current reader config.
        readerConfig.setResetToFactoryDefault(new Bit(0));
        this.connector.send(readerConfig);
    }
	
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
			c1g2WriteOp_allBank.setWriteData(c1g2WriteData);
			c1g2WriteOp_allBank.setWriteDataLength(c1g2WriteData.length);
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
					// only this run's reports are processed
					pendingReports.clear();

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
                            logger.log(Level.INFO, "processOpSeq-event msg-if " + td.tagID + " - " + td.getMemoryBankData());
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
                                            "processOpSeq-event msg-elseif " + td.tagID + " - " + td.getMemoryBankData());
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
                                    "processOpSeq-event msg-elseif1 " + td.tagID + " - " + td.getMemoryBankData());
                            tagDataQueue.put(td);
                            tagReportQueue.put(ii);

                        } else if ((getEpcArray[2].equalsIgnoreCase(tpa.getStringTagPattern()) || getEpcArray[2].substring(0,
                                tpa.getStringTagPattern().length()).equalsIgnoreCase(tpa.getStringTagPattern()))
                                && accessFilter.getAccessFilterMatchPattern() == FILTER_MATCH_PATTERN.A) {
                            ii = processOpSpec(currentReport, td, accessOperations);
                            convertTagData(ii, td, singulationControlFlag);
                            logger.log(Level.INFO,
                                    "processOpSeq-event msg-elseifA " + td.tagID + " - " + td.getMemoryBankData());
                            tagDataQueue.put(td);
                            tagReportQueue.put(ii);
                        }
                    } else {
                        ii = processOpSpec(currentReport, td, accessOperations);
                        convertTagData(ii, td, singulationControlFlag);
                        logger.log(Level.INFO, "access-filter-null-else " + td.tagID + " - " + td.getMemoryBankData());
                        tagDataQueue.put(td);
                        tagReportQueue.put(ii);

                    }
                    // This runs for every report with access results, including ones no branch
                    // queued. rfidResults is likewise reassigned whether or not the report was
                    // queued.
                    logger.log(Level.INFO, "processOpSeq-tagdata msg " + td.tagID + " - " + td.getMemoryBankData());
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

    /**
     * Reader driven over LLRP that turns the access-spec results in tag reports into fields on TagData
     * and into AccessGlobals.lastResult.
     */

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
                        // operation in accessOperationParams, and bank and offset are taken from that
                        // operation.
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                        if (!accessOperationParams.isEmpty()) {
                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
                                        // permalock operation in accessOperationParams, and the memory bank is
                                        // not set on this path.
                                        if (!accessOperationParams.isEmpty()) {
                                            for (Map.Entry entry : accessOperationParams.entrySet()) {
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
        accessSpecStopTrigger.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(AccessSpecStopTriggerType.Operation_Count));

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
            accessReportSpec.setAccessReportTrigger(new AccessReportTriggerType(AccessReportTriggerType.Whenever_ROReport_Is_Generated));

            /*
            * Add AccessReport to MSG_OP Spec
            * Add Antenna ID(0), Access Command, stop trigger, and current state.
             */
            accessSpecId = nextMessageId();
            accessSpec.setAccessSpecID(new UnsignedInteger(accessSpecId));
            accessSpec.setAntennaID(new UnsignedShort(0)); //Antenna(0) - all antennas
            accessSpec.setAccessReportSpec(accessReportSpec);
            accessSpec.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2)); // 1 for  EPCGlobalClass1Gen2
            // The spec is created disabled, so it must be enabled separately before the reader
            // runs it.
            accessSpec.setCurrentState(new AccessSpecState(AccessSpecState.Disabled));  // 0 for disabled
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

    /**
     * Turns queued tag access operations into LLRP access command op specs. It keeps the operations of
     * one access sequence in an id-ordered map.
     */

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

            // The stored length is in 16-bit words; wordLength is its count of hex characters. The
            // caller's writeAccessParams keeps its word count, so the same object can be sent again.
            int wordLength =	access_op.writeAccessParams.getWriteDataLength()*4;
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
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(C1G2LockDataField.Kill_Password));
                                else if (LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(C1G2LockDataField.Access_Password));
                                else if (LOCK_DATA_FIELD.LOCK_EPC_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(C1G2LockDataField.EPC_Memory));
                                else if (LOCK_DATA_FIELD.LOCK_TID_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(C1G2LockDataField.TID_Memory));
                                else if (LOCK_DATA_FIELD.LOCK_USER_MEMORY.getValue() == i)
                                    c1G2LockPayload.setDataField(new C1G2LockDataField(C1G2LockDataField.User_Memory));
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

                // Only the parameter object matching the opcode is copied (also into the spec field
                // the result handling reads, where it has one), and every other params field stays
                // unset. This is the field addOpSpec reads for that opcode.
                if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.blockEraseAccessParams = accessOp.eraseSpec = tagAccess.BlockEraseAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.writeAccessParams = accessOp.writeSpec = tagAccess.BlockWriteAccessParams;

                }else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.writeAccessParams = accessOp.writeSpec = tagAccess.WriteAccessParams;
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
                    accessOp.readAccessParams = accessOp.readSpec = tagAccess.ReadAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_RECOMMISSION) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.recommissionAccessParams = tagAccess.RecommisionAccessParams;
                }
                else if(tagAccess.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {

                    accessOp.opCode = tagAccess.getAccessOperationCode();
                    accessOp.blockPermalockAccessParams = accessOp.permalockSpec = tagAccess.BlockPermaLockAccessParams;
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
                id[0] = nextMessageId();
                accessOperationParams.put(id[0], accessOp);
                tagAccess.accessOpIndex = id[0];
                logger.log(Level.INFO, "OpSequence:", accessOperationParams.firstEntry().getValue().opCode.toString() );
            }
        }
        return results;
    }

    /**
     * Reader backend that talks LLRP through connector. Access-sequence and trigger state is kept
     * locally, while antenna data is fetched from the reader with GET_READER_CONFIG.
     */

    @Override
    protected RFIDResults deleteAccessOperation(int antennaID, int id) {
        logger.log(Level.INFO, "DeleteOperationFromAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        AccessOperation operation;
        ACCESS_OPERATION_CODE accessOperationCode;
        // Without an initialised sequence nothing is touched, and the caller gets NOT_INITIALIZED.
        if (accessSequenceInitialized) {
            logger.log(Level.INFO, "DeleteOperationFromAccessSequence -if");
            // An id of -1 clears the whole sequence. Any other id removes just that key, and
            // removing a key that is absent leaves the map unchanged.
            if (id != -1) {
                operation = new AccessOperation();

                for (Map.Entry<Integer, AccessOperation> e : this.accessOperationParams.entrySet()) {
                    if (e.getKey() == id) {
                        operation = e.getValue();
                        break;
                    }

                    logger.log(Level.WARNING, "Invalid Index: " + id);
                    logError(RFIDResults.RFID_API_PARAM_ERROR, "Invalid Index: " + id);
                }

                // Write and block-write share writeParams, while block-permalock keeps its own
                // parameters. Other operation codes hold nothing extra, so only these references
                // are dropped before the entry leaves the map.
                if (operation != null) {
                    accessOperationCode = operation.operationCode;
                    if (accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE && accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                        if (accessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                            operation.blockPermalockParams = null;
                        }
                    } else {
                        operation.writeParams = null;
                    }
                }

                this.accessOperationParams.remove(id);
            } else {
                new AccessOperation();

                for (Map.Entry<Integer, AccessOperation> e : this.accessOperationParams.entrySet()) {
                    operation = e.getValue();
                    logger.log(Level.INFO, "DeleteOperation " + e.getKey());
                    if (operation != null) {
                        accessOperationCode = operation.operationCode;
                        if (accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE && accessOperationCode != ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE) {
                            if (accessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                                operation.blockPermalockParams = null;
                            }
                        } else {
                            operation.writeParams = null;
                        }
                    }
                }

                this.accessOperationParams.clear();
            }
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
        }

        return result;
    }

    @Override
    protected RFIDResults initializeAccessSequence(int antennaID) {
        logger.log(Level.INFO, "InitializeAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (!this.accessSequenceInitialized) {
            this.accessSequenceInitialized = true;
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_IN_USE;
            logger.log(Level.WARNING, "RFID_ACCESS_SEQUENCE_IN_USE");
            logError(RFIDResults.RFID_ACCESS_SEQUENCE_IN_USE, "RFID_ACCESS_SEQUENCE_IN_USE");
        }

        return result;
    }

    @Override
    protected RFIDResults deinitializeAccessSequence(int antennaID) {
        logger.log(Level.INFO, "DeinitializeAccessSequence");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (this.accessSequenceInitialized) {
            // -1 clears every operation of the sequence.
            result = this.deleteAccessOperation(antennaID, -1);
            this.accessSequenceInitialized = false;
        } else {
            result = RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED;
            logger.log(Level.WARNING, String.valueOf(result));
            logError(RFIDResults.RFID_ACCESS_SEQUENCE_NOT_INITIALIZED, "ACCESS_SEQUENCE_NOT_INITIALIZED");
        }

        return result;
    }

    @Override
    protected RFIDResults stopAccessSequence(int antennaID) {
        logger.log(Level.INFO, "StopAccessSequence");
        AccessSequenceType requestedRequestedAccessPhase = AccessSequenceType.ACCESS;
        RFIDResults rfidResult = RFIDResults.RFID_API_SUCCESS;
        // connectionInfo starts as null and is dereferenced here, so it must be set before a stop
        // is requested.
        if (requestedRequestedAccessPhase.value() == this.connectionInfo.value() && this.autoReconnect && requestedRequestedAccessPhase == AccessSequenceType.INVENTORY && this.connectionInfo == AccessPhase.STOPPING) {
            logger.log(Level.INFO, "StopAccessSequence - if", rfidResult.toString());
            // Phase values 1 to 4 map to the matching "nothing in progress" result. 5 and 6 map to
            // an unknown error, and any other value leaves the result as success.
            switch (requestedRequestedAccessPhase.value()) {
                case 1:
                    rfidResult = RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS;
                    break;
                case 2:
                    rfidResult = RFIDResults.RFID_NO_ACCESS_IN_PROGRESS;
                    break;
                case 3:
                    rfidResult = RFIDResults.RFID_NO_TAG_LOCATING_IN_PROGRESS;
                    break;
                case 4:
                    rfidResult = RFIDResults.RFID_NO_NXP_EAS_SCAN_IN_PROGRESS;
                    break;
                case 5:
                case 6:
                    rfidResult = RFIDResults.RFID_API_UNKNOWN_ERROR;
                    break;
                default:
                    break;
            }
        }

        // Only a success result stops inventory and returns the phase to IDLE. Any other result
        // leaves both autoReconnect and the phase as they were.
        if (rfidResult == RFIDResults.RFID_API_SUCCESS) {
            this.autoReconnect = false;
            this.stopInventory(antennaID);
            this.connectionInfo = AccessPhase.IDLE;
        }

        return rfidResult;
    }

    @Override
    public RFIDResults getStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        logger.log(Level.INFO, "GetStartTriggerSettings");
        // The caller's StartTrigger is the output of this method. It is filled in place through
        // the local triggerInfo, which points at it.
        new ROSpec();
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.StartTrigger = startTrigger;
        triggerInfo.setTagReportTrigger(this.configHolder.tagReportTrigger);
        triggerInfo.StartTrigger.setTriggerType(this.configHolder.startTrigger.triggerType);
        if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI) {
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI);
            triggerInfo.StartTrigger.GPI.setGPIEvent(this.configHolder.startTrigger.params.gpi.gpiEvent);
            triggerInfo.StartTrigger.GPI.setPortNumber(this.configHolder.startTrigger.params.gpi.portNumber);
            triggerInfo.StartTrigger.GPI.setTimeout(this.configHolder.startTrigger.params.gpi.timeout);
        } else if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC) {
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
            triggerInfo.StartTrigger.Periodic.setPeriod(this.configHolder.startTrigger.params.periodic.period);
            SYSTEMTIME startTime = this.configHolder.startTrigger.params.periodic.startTime;
            // A null start time is passed through as null, so callers must handle a periodic
            // trigger that has no fixed start time.
            if (startTime != null) {
                triggerInfo.StartTrigger.Periodic.StartTime = startTime;
            } else {
                triggerInfo.StartTrigger.Periodic.StartTime = null;
            }
        } else {
            // Any configured type other than GPI or periodic is reported as immediate.
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
        }

        // The tag event report is optional in configHolder and is skipped when absent.
        if (this.configHolder.tagEventReport != null) {
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEvent);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.tagInvisibleEvent);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.tagBackToVisibilityEvent);
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEventTimeout);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.tagInvisibleEventTimeout);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.tagBackToVisibilityEventTimeout);
        }

        // reportTriggers has no null guard here, so configHolder must always hold one.
        triggerInfo.ReportTriggers.setPeriodicReportTrigger(this.configHolder.reportTriggers.periodicReportTrigger);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        logger.log(Level.INFO, "SetStartTriggerSettings");
        // The flag is raised before the conversion, so a change is recorded even if the conversion
        // fails partway.
        this.triggerSettingsChanged = true;
        ROSpec receiveOnlyRoSpec = new ROSpec();
        AISpec aiSpec = new AISpec();
        // The shared triggerInfo keeps the stop trigger set earlier. Each setter replaces only its
        // own half, and then the whole trigger state is converted into configHolder again.
        this.triggerInfo.StartTrigger = startTrigger;
        this.convertTriggerInfo(this.triggerInfo, this.configHolder, receiveOnlyRoSpec, aiSpec);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setKeyLayoutType(int antennaID, ENUM_KEYLAYOUT_TYPE layout) {
        // This reader answers the following configuration calls with FUNCTION_UNSUPPORTED and
        // changes no state.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        logger.log(Level.INFO, "GetStopTriggerSettings");
        new ROSpec();
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.StopTrigger = stopTrigger;
        triggerInfo.setTagReportTrigger(this.configHolder.tagReportTrigger);
        triggerInfo.StopTrigger.setTriggerType(this.configHolder.stopTrigger.triggerType);
        if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION) {
            triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
            triggerInfo.StopTrigger.setDurationMilliSeconds(this.configHolder.stopTrigger.params.durationMilliSeconds);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.GPI.setGPIEvent(this.configHolder.stopTrigger.params.gpi.gpiEvent);
            triggerInfo.StopTrigger.GPI.setPortNumber(this.configHolder.stopTrigger.params.gpi.portNumber);
            triggerInfo.StopTrigger.GPI.setTimeout(this.configHolder.stopTrigger.params.gpi.timeout);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.NumAttempts.setN(this.configHolder.stopTrigger.params.numAttempts.count);
            triggerInfo.StopTrigger.NumAttempts.setTimeout(this.configHolder.stopTrigger.params.numAttempts.timeout);
        } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
            triggerInfo.StopTrigger.TagObservation.setN(this.configHolder.stopTrigger.params.tagObservation.count);
            triggerInfo.StopTrigger.TagObservation.setTimeout(this.configHolder.stopTrigger.params.tagObservation.timeout);
        } else {
            // Any configured type not matched above is reported as immediate.
            triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
        }

        if (this.configHolder.tagEventReport != null) {
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEvent);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.tagInvisibleEvent);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.tagBackToVisibilityEvent);
            triggerInfo.TagEventReportInfo.setNewTagSetting(this.configHolder.tagEventReport.newTagEventTimeout);
            triggerInfo.TagEventReportInfo.setInvisibleTagSetting(this.configHolder.tagEventReport.tagInvisibleEventTimeout);
            triggerInfo.TagEventReportInfo.setVisibleTagSetting(this.configHolder.tagEventReport.tagBackToVisibilityEventTimeout);
        }

        triggerInfo.ReportTriggers.setPeriodicReportTrigger(this.configHolder.reportTriggers.periodicReportTrigger);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        logger.log(Level.INFO, "SetStopTriggerSettings");
        this.triggerSettingsChanged = true;
        ROSpec receiveOnlyRoSpec = new ROSpec();
        AISpec aiSpec = new AISpec();
        // Mirrors the start trigger setter: only the stop half of the shared triggerInfo is
        // replaced before it is converted again.
        this.triggerInfo.StopTrigger = stopTrigger;
        this.convertTriggerInfo(this.triggerInfo, this.configHolder, receiveOnlyRoSpec, aiSpec);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setDynamicPowerOptimization(int antennaID, DYNAMIC_POWER_OPTIMIZATION dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setDynamicPowerOptimizations(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getAttribute(int antennaID, int attributeID, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setAttribute(int antennaID, SetAttribute setAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setFunctionConfig(int antennaID, FunctionConfig functionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setRegulatoryConfig(int antennaID, RegulatoryConfig setRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegulatoryConfig(int antennaID, RegulatoryConfig getRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getPhysicalAntennaProperties(int antennaID, short antenna, boolean[] enabled, int[] gain) {
        logger.log(Level.INFO, "GetPhysicalAntennaProperties");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        GET_READER_CONFIG getCapabilities = new GET_READER_CONFIG();
        getCapabilities.setAntennaID(new UnsignedShort(antenna));
        getCapabilities.setGPIPortNum(new UnsignedShort(1));
        getCapabilities.setGPOPortNum(new UnsignedShort(1));
        // Requested data 2 is LLRP's AntennaProperties, and 3 is AntennaConfiguration.
        getCapabilities.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.AntennaProperties));

        try {
            LLRPMessage msg = this.connector.transact(getCapabilities);
            logger.log(Level.INFO, "AntennaProperties", msg.toXMLString());
            if (msg instanceof GET_READER_CONFIG_RESPONSE) {
                AntennaProperties antennaProperties = ((GET_READER_CONFIG_RESPONSE) msg).getAntennaPropertiesList().get(0);
                // Antenna 0 is rejected, because a single physical antenna must be named. The
                // reply is also rejected if its first entry is for a different antenna.
                if (antenna == 0 || antennaProperties.getAntennaID().toShort() != antenna) {
                    result = RFIDResults.RFID_CONFIG_GET_FAILED;
                    logger.log(Level.WARNING, "Failed to get Properties of Antenna");
                    logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Failed to get Properties of Antenna");
                } else {
                    // The output arrays are written at index 0 only, so callers must pass arrays
                    // with at least one element.
                    enabled[0] = antennaProperties.getAntennaConnected().toBoolean();
                    gain[0] = antennaProperties.getAntennaGain().intValue();
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (TimeoutException e) {
            logger.log(Level.INFO, e.getMessage());
        } catch (InvalidLLRPMessageException e) {
            logger.log(Level.INFO, e.getMessage());
        }

        return result;
    }

    @Override
    public RFIDResults getAntennaConfig(int antennaID, short antenna, Antennas.Config config, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfMode) {
        logger.log(Level.INFO, "GetAntennaConfig");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        // The antenna id is validated first. The request object is built either way, but it is
        // only sent when validation succeeds.
        result = this.validateAntennaId(antenna);
        AntennaSettings antennaSettings = new AntennaSettings();
        GET_READER_CONFIG getCapabilities = new GET_READER_CONFIG();
        getCapabilities.setAntennaID(new UnsignedShort(antenna));
        getCapabilities.setGPIPortNum(new UnsignedShort(1));
        getCapabilities.setGPOPortNum(new UnsignedShort(1));
        getCapabilities.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.AntennaConfiguration));
        if (result == RFIDResults.RFID_API_SUCCESS) {
            try {
                LLRPMessage msg = this.connector.transact(getCapabilities);
                logger.log(Level.INFO, "AntennaConfig", msg.toXMLString());
                MotoAntennaStopCondition cond;
                if (msg instanceof GET_READER_CONFIG_RESPONSE) {
                    // Assumes the response holds at least one antenna configuration and one
                    // inventory command. An empty list throws IndexOutOfBoundsException, which the
                    // catch clauses below do not handle.
                    AntennaConfiguration antennaConfiguration = ((GET_READER_CONFIG_RESPONSE) msg).getAntennaConfigurationList().get(0);
                    RFReceiver rfReceiver = antennaConfiguration.getRFReceiver();
                    RFTransmitter rfTransmitter = antennaConfiguration.getRFTransmitter();
                    UnsignedShort unsignedRecSenValue = rfReceiver.getReceiverSensitivity();
                    UnsignedShort unsignedXmitValue = rfTransmitter.getTransmitPower();
                    antennaSettings.receiveSensitivity = unsignedRecSenValue.intValue();
                    antennaSettings.transmitPower = unsignedXmitValue.intValue();
                    // With frequency hopping the reader reports a hop table ID, otherwise a fixed
                    // channel index. Either one is stored as transmitFrequency, so callers must
                    // know which mode is active to read it.
                    UnsignedShort unsignedChIndxValue = this.readerCapabilities.frequencyHopping ? rfTransmitter.getHopTableID() : rfTransmitter.getChannelIndex();
                    antennaSettings.transmitFrequency = unsignedChIndxValue.intValue();
                    C1G2InventoryCommand c1G2InventoryCommand = (C1G2InventoryCommand) antennaConfiguration.getAirProtocolInventoryCommandSettingsList().get(0);
                    C1G2RFControl c1G2RFControl = c1G2InventoryCommand.getC1G2RFControl();
                    if (c1G2RFControl != null) {
                        antennaSettings.rfModeIndex = c1G2RFControl.getModeIndex().intValue();
                        antennaSettings.tari = c1G2RFControl.getTari().intValue();
                    }

                    // Only the first custom parameter is inspected. If the vendor extension is not
                    // first in the list, the port and stop-condition values are not filled.
                    Custom customInstance = c1G2InventoryCommand.getCustomList().get(0);
                    UnsignedInteger unsignedIntVendorId = customInstance.getParameterSubtype();
                    // Subtype 703 carries the Motorola antenna configuration extension
                    if (703 == unsignedIntVendorId.intValue()) {
                        MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig(c1G2InventoryCommand.getCustomList().get(0));
                        cond = motoAntennaConfig.getMotoAntennaStopCondition();
                        if (antennaRfConfig != null) {
                            // AntennaStopTrigger is an inner class, so it needs the caller's
                            // antennaRfConfig as its enclosing instance; this is why the block
                            // requires antennaRfConfig to be non-null.
                            Antennas.AntennaRfConfig.AntennaStopTrigger antennaStopTrigger = antennaRfConfig.new AntennaStopTrigger();
                            // Raw stop trigger 0 means duration and 1 means N attempts. Every
                            // other value is reported as NONE, but the condition value is still
                            // copied across.
                            switch (cond.getAntennaStopTrigger().intValue()) {
                                case 0:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.DURATION);
                                    break;
                                case 1:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.N_ATTEMPTS);
                                    break;
                                default:
                                    antennaStopTrigger.setStopTriggerType(StopConditionType.NONE);
                            }

                            antennaStopTrigger.setAntennaStopConditionValue(cond.getAntennaStopConditionValue().intValue());
                            antennaRfConfig.setAntennaStopTriggerConfig(antennaStopTrigger);
                        }

                        MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig = motoAntennaConfig.getMotoAntennaPhysicalPortConfig();
                        antennaSettings.transmitPort = motoAntennaPhysicalPortConfig.getPhysicalTransmitPort().intValue();
                        antennaSettings.receivePort = motoAntennaPhysicalPortConfig.getPhysicalReceivePort().intValue();
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            } catch (InvalidLLRPMessageException e) {
                logger.log(Level.INFO, e.getMessage());
            }

            int i;
            if (config != null) {
                // If no table entry equals the reported value, the index on config is left
                // unchanged rather than being reset.
                for (i = 0; i < this.transmitPowerTable.length; ++i) {
                    if (this.transmitPowerTable[i] == antennaSettings.transmitPower) {
                        config.setTransmitPowerIndex((short) this.transmitPowerTable[i]);
                        break;
                    }
                }

                for (i = 0; i < this.antennaIds.length; ++i) {
                    if (this.antennaIds[i] == antennaSettings.receiveSensitivity) {
                        config.setReceiveSensitivityIndex((short) this.antennaIds[i]);
                        break;
                    }
                }

                config.setTransmitFrequencyIndex((short) this.antennaCount);
            }

            // Values not present in the reply keep whatever AntennaSettings held on construction.
            if (antennaRfConfig != null) {
                antennaRfConfig.setReceivePort(antennaSettings.receivePort);
                antennaRfConfig.setReceiveSensitivityIndex(antennaSettings.receiveSensitivity);
                antennaRfConfig.setrfModeTableIndex(antennaSettings.rfModeIndex);
                antennaRfConfig.setTari(antennaSettings.tari);
                antennaRfConfig.setTransmitFrequencyIndex(antennaSettings.transmitFrequency);
                antennaRfConfig.setTransmitPort(antennaSettings.transmitPort);
                antennaRfConfig.setTransmitPowerIndex(antennaSettings.transmitPower);
            }

            // Table index and tari come from C1G2RFControl, which is read only when the reply
            // carries it.
            if (rfMode != null) {
                rfMode.setTableIndex((int) antennaSettings.rfModeIndex);
                rfMode.setTari((int) antennaSettings.tari);
            }
        }

        return result;
    }

    /**
     * Drives a reader over LLRP through connector. Prefilters are tracked per antenna in
     * accessSpecGroups and pushed as SET_READER_CONFIG messages.
     */

    @Override
    public RFIDResults setAntennaConfig(int id /* task id */, short antennaId /* antenna id */, Antennas.Config cfg, Antennas.AntennaRfConfig rfCfg, Antennas.RFMode modeTableIndex) {
        logger.log(Level.INFO, "SetAntennaConfig");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        // antennaId 0 skips validation. Any other id must lie in 1 to getNumAntennaSupported().
        if (antennaId != 0) {
            rc = validateAntennaId(antennaId);
        }
        AntennaConfiguration antennaConfiguration = new AntennaConfiguration();
        RFReceiver rfReceiver = new RFReceiver();
        RFTransmitter rfTransmitter = new RFTransmitter();
        SET_READER_CONFIG reader_config = new SET_READER_CONFIG();

        C1G2RFControl c1G2RFControl = new C1G2RFControl();
        C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

        // When the antenna id is rejected, nothing is built or sent. The range checks below only
        // change the returned code, and the message is still sent.
        if (RFIDResults.RFID_API_SUCCESS == rc) {
            inventoryCommand.setTagInventoryStateAware(new Bit(0));
            if (cfg != null) {
                if (cfg.getReceiveSensitivityIndex() < 0 || cfg.getReceiveSensitivityIndex() >= antennaIds.length) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.INFO, "receiveSensitivityIndex is out of range");
                }
                if (cfg.getTransmitPowerIndex() < 0 || cfg.getTransmitPowerIndex() >= transmitPowerTable.length) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.INFO, "transmitPowerIndex is out of range");
                }
                if (readerCapabilities.hoppingEnabled) {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    for (int i = 0; i < readerCapabilities.FrequencyHopInfo.Length(); i++) {
                        if (cfg.getTransmitFrequencyIndex() == antennaCount) {
                            rc = RFIDResults.RFID_API_SUCCESS;
                            break;
                        }
                    }
                    if (RFIDResults.RFID_API_PARAM_OUT_OF_RANGE == rc) {
                        logger.log(Level.INFO, "parameter is out of range");
                    }
                }
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                rfReceiver.setReceiverSensitivity(new UnsignedShort(cfg.getReceiveSensitivityIndex()));
                antennaConfiguration.setRFReceiver(rfReceiver);
                rfTransmitter.setTransmitPower(new UnsignedShort(cfg.getTransmitPowerIndex()));
                // With hopping, the frequency index is sent as a hop table id with channel 0.
                // Without hopping, it is a channel index with hop table 0.
                if (readerCapabilities.hoppingEnabled) {
                    rfTransmitter.setHopTableID(new UnsignedShort(cfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setChannelIndex(new UnsignedShort(0));
                } else {
                    rfTransmitter.setChannelIndex(new UnsignedShort(cfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setHopTableID(new UnsignedShort(0));
                }
                antennaConfiguration.setRFTransmitter(rfTransmitter);
            }
            // rfCfg is applied after cfg on the same receiver and transmitter objects, so its
            // values win when both are given.
            if (rfCfg != null) {
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                rfReceiver.setReceiverSensitivity(new UnsignedShort(rfCfg.getReceiveSensitivityIndex()));
                antennaConfiguration.setRFReceiver(rfReceiver);
                rfTransmitter.setTransmitPower(new UnsignedShort(rfCfg.getTransmitPowerIndex()));
                if (readerCapabilities.hoppingEnabled) {
                    rfTransmitter.setHopTableID(new UnsignedShort(rfCfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setChannelIndex(new UnsignedShort(0));
                } else {
                    rfTransmitter.setChannelIndex(new UnsignedShort(rfCfg.getTransmitFrequencyIndex()));
                    rfTransmitter.setHopTableID(new UnsignedShort(0));
                }
                antennaConfiguration.setRFTransmitter(rfTransmitter);

                c1G2RFControl.setModeIndex(new UnsignedShort((int) rfCfg.getrfModeTableIndex()));
                c1G2RFControl.setTari(new UnsignedShort((int) rfCfg.getTari()));
                inventoryCommand.setC1G2RFControl(c1G2RFControl);
                MotoAntennaConfig motoAntennaConfig = new MotoAntennaConfig();
                MotoAntennaStopCondition motoAntennaStopCondition = new MotoAntennaStopCondition();
                // seconds are converted to milliseconds for the reader
                if (StopConditionType.DURATION_MILLISECONDS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    // Both duration types use trigger type 0 in milliseconds. N_ATTEMPTS uses type
                    // 1. Any other stop type leaves the stop condition unset.
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(0));
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue()));
                } else if (StopConditionType.DURATION_SECONDS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(0));
                    // For example, 5 seconds becomes 5000. The product must fit an unsigned 16-bit
                    // value, so 65 seconds (65000) is the largest whole-second input.
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue() * 1000));
                } else if (StopConditionType.N_ATTEMPTS.equals(rfCfg.getAntennaStopTriggerConfig().getStopTriggerType())) {
                    motoAntennaStopCondition.setAntennaStopTrigger(new MotAntennaStopTriggerType(1));
                    motoAntennaStopCondition.setAntennaStopConditionValue(new UnsignedShort(rfCfg.getAntennaStopTriggerConfig().getAntennaStopConditionValue()));
                }
                motoAntennaConfig.setMotoAntennaStopCondition(motoAntennaStopCondition);

                MotoAntennaPhysicalPortConfig motoAntennaPhysicalPortConfig = new MotoAntennaPhysicalPortConfig();
                motoAntennaPhysicalPortConfig.setPhysicalTransmitPort(new UnsignedShort(rfCfg.getTransmitPort()));
                motoAntennaPhysicalPortConfig.setPhysicalReceivePort(new UnsignedShort(rfCfg.getReceivePort()));
                motoAntennaConfig.setMotoAntennaPhysicalPortConfig(motoAntennaPhysicalPortConfig);
                inventoryCommand.addToCustomList(motoAntennaConfig);

                antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            }

            // Applied last, so its mode index and tari replace those taken from rfCfg.
            if (modeTableIndex != null) {
                c1G2RFControl.setModeIndex(new UnsignedShort(modeTableIndex.getTableIndex()));
                c1G2RFControl.setTari(new UnsignedShort(modeTableIndex.getTari()));
                inventoryCommand.setC1G2RFControl(c1G2RFControl);
                antennaConfiguration.setAntennaID(new UnsignedShort(antennaId));
                antennaConfiguration.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            }

            reader_config.addToAntennaConfigurationList(antennaConfiguration);
            // The reset bit is left clear, so only the listed antenna settings change on the
            // reader.
            reader_config.setResetToFactoryDefault(new Bit(0));
            connector.send(reader_config);
        }
        return rc;
    }

    /**
     * Accepts ids 1 to getNumAntennaSupported(). Id 0 is out of range here, so callers treat 0
     * separately before calling.
     */
    RFIDResults validateAntennaId(short antennaId) {
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        ReaderCapabilities rcap = new ReaderCapabilities();
        if (antennaId <= 0 || antennaId > readerCapabilities.getNumAntennaSupported()) {
            rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.INFO, "AntennaID is out of range", String.valueOf(antennaId));
        }
        return rc;
    }

    @Override
    public RFIDResults applyFilterList(ArrayList filterList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    protected RFIDResults configureUnsupported(int id, boolean beeperLED, boolean reconfig, boolean rfModeIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public int addPreFilter(int id, short antennaID, TagReportEntry filterParams, int[] filterHandler) {
        logger.log(Level.INFO, "AddPreFilter");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;

        // antennaID 0 passes this check and means every antenna. Otherwise the id must lie in 1 to
        // getNumAntennaSupported().
        if (antennaID >= 0 && antennaID <= readerCapabilities.getNumAntennaSupported()) {
            // Filters on the reserved memory bank are rejected even when the antenna id is valid.
            if (MEMORY_BANK.MEMORY_BANK_RESERVED == filterParams.memoryBank) {
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "Prefilter cannot be set on MEMORY_BANK_RESERVED");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "Prefilter cannot be set on MEMORY_BANK_RESERVED");
            }
        } else {
            rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;

            logger.log(Level.WARNING, "AntennaID is out of range ");
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "AntennaID is out of range");
        }

        // An antenna-range error set above stays in rc, because this switch only ever overwrites
        // rc with another error.
        boolean isSateAwareSupported = readerCapabilities.stateAwareFilterSupported;
        // Value 0 and value 2 are accepted. Value 1 is accepted only when the reader reports
        // state-aware support; when supported it falls through to case 2's break. Any other value
        // is an error.
        switch (filterParams.filterAction.getValue()) {
            case 0:
                break;
            case 1:
                if (!isSateAwareSupported) {
                    rc = RFIDResults.RFID_API_PARAM_ERROR;
                    logger.log(Level.WARNING, "STATE_AWARE filterAction is not supported by Reader");
                    logError(RFIDResults.RFID_API_PARAM_ERROR, "STATE_AWARE filterAction is not supported by Reader");
                    break;
                }
            case 2:
                break;

            default:
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.WARNING, "Invalid filterAction");
                logError(RFIDResults.RFID_API_PARAM_ERROR, "Invalid filterAction");
                break;

        }
        if (RFIDResults.RFID_API_SUCCESS == rc) {
            int prefiltMaxSize = readerCapabilities.maxPreFilters;
            if (antennaID == 0 || accessSpecGroups.get((int) antennaID) == null) {
                for (int i = 0; i < readerCapabilities.getNumAntennaSupported(); i++) {
                    if (antennaID == 0 || accessSpecGroups.get(i) == null) {
                        continue;
                    }
                    if (accessSpecGroups.get(i).size() >= prefiltMaxSize) {
                        rc = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                        logger.log(Level.WARNING, "filters set out of max for antenna", String.valueOf(antennaID));
                        logError(RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED, "filters set out of max for antenna" + antennaID);
                        break;
                    }
                }
            } else {
                // The list size equals the number of filters already on this antenna, so it is
                // compared against the reader's maxPreFilters.
                if (accessSpecGroups.get((int) antennaID).size() >= prefiltMaxSize) {
                    rc = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                    logger.log(Level.WARNING, "filters set out of max for antenna", String.valueOf(antennaID));
                    logError(RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED, "filters set out of max for antenna" + antennaID);
                }
            }
        }

        if (RFIDResults.RFID_API_SUCCESS == rc) {
            // One id is taken even when antennaID is 0, so the same message id tags the filter on
            // every antenna. filterHandler needs at least one slot, because the id goes back to
            // the caller through filterHandler[0].
            int messageId = nextMessageId();
            filterHandler[0] = messageId;

            if (antennaID != 0) {
                rc = insertPrefilter(antennaID, filterParams, messageId);
            } else {
                // Antenna ids are 1-based, hence j + 1. The loop stops at the first failure, and
                // antennas already handled keep the filter.
                for (short j = 0; j < readerCapabilities.getNumAntennaSupported() && RFIDResults.RFID_API_SUCCESS == rc; j++) {
                    rc = insertPrefilter((short) (j + 1), filterParams, messageId);
                }
            }
        }
        // The numeric value of the RFIDResults code is returned, not the enum.
        return rc.getValue();
    }

    public RFIDResults insertPrefilter(short antennaID, TagReportEntry filterParams, int messageId) {

        logger.log(Level.INFO, "InsertPrefilter");
        // These fields keep the last target antenna and id. deleteAllPreFilters reads
        // antennaTarget.
        antennaTarget = antennaID;
        filterIndex = messageId;

        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        // All prefilters on one antenna must share one filterAction. The first filter on an
        // antenna sets the action, and any later filter with a different action is rejected.
        if (accessSpecGroups.containsKey((int) antennaID)) {
            if (FILTER_ACTION.FILTER_ACTION_DEFAULT == filterActions[antennaID - 1])
                filterActions[antennaID - 1] = filterParams.filterAction;
            else if (filterActions[antennaID - 1] != filterParams.filterAction) {
                rc = RFIDResults.RFID_API_PARAM_ERROR;
                logger.log(Level.INFO, "All prefilters set on an Antenna should have the same filterAction. Antenna is already set to filter action", String.valueOf(filterActions[antennaID - 1]));
            }
        } else {
            // An antenna without a group simply takes this filter's action, replacing whatever an
            // earlier group left in the slot.
            filterActions[antennaID - 1] = filterParams.filterAction;
        }

        if (RFIDResults.RFID_API_SUCCESS == rc) {

            TagReportEntry prefilter = new TagReportEntry();
            TreeMap<Integer, TagReportEntry> filterMap = new TreeMap<Integer, TagReportEntry>();
            // Set MessageId as Key and Prefilter as value
            ArrayList<TreeMap<Integer, TagReportEntry>> prefilterList = new ArrayList<>(32/*Size of the ArrayList*/);
            filterMap.put(messageId, filterParams);
            prefilterList.add(filterMap);

            // The new list built above is stored only when the antenna has no group yet. Otherwise
            // just the map is appended to the existing list.
            if (accessSpecGroups.containsKey((int) antennaID)) {
                accessSpecGroups.get((int) antennaID).add(filterMap);
            } else {
                accessSpecGroups.put((int) antennaID, prefilterList);
            }
            logger.log(Level.INFO, "m_PreFilterList", String.valueOf(accessSpecGroups));
            populatePrefilterToInventoryCommand(antennaTarget, filterIndex);
        }
        return rc;
    }

    /**
     * Ids cycle from 1 to 9999 and 0 is never returned. For example, 9998 gives 9999, and the next
     * call resets to 0 and returns 1. deletePreFilter also draws its message id from this counter,
     * so filter ids advance there too.
     */
    int nextMessageId() {
        if (filterCount == 9999) filterCount = 0;
        return ++filterCount;
    }

    public void populatePrefilterToInventoryCommand(short antennaId, int messageId) {

        logger.log(Level.INFO, "populatePrefilterToInventoryComand");
        TagReportEntry filterParams;

        ArrayList<TreeMap<Integer, TagReportEntry>> prefilterList = new ArrayList<>();
        // Nothing is sent for an antenna with no group. Only entries keyed by this messageId
        // produce a SET_READER_CONFIG.
        if ((prefilterList = accessSpecGroups.get((int) antennaId)) == null) return;

        for (int tmap = 0; tmap < prefilterList.size(); tmap++) {
            TreeMap<Integer, TagReportEntry> prefilterMap = prefilterList.get(tmap);

            if ((filterParams = prefilterMap.get(messageId)) == null) continue;

            SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
            AntennaConfiguration antennaConfig = new AntennaConfiguration();
            C1G2Filter c1g2Filter = new C1G2Filter();
            C1G2TagInventoryMask c1g2TagInventoryMask = new C1G2TagInventoryMask();
            C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

            antennaConfig.setAntennaID(new UnsignedShort(antennaId));
            inventoryCommand.setTagInventoryStateAware(new Bit(0));

            c1g2TagInventoryMask.setMB(new TwoBitField(memoryBankToBits(filterParams.memoryBank)));
            c1g2TagInventoryMask.setPointer(new UnsignedShort(filterParams.bitOffset));

            short tagMasklen = filterParams.tagPatternBitCount;
            // Each character of the bit list's string form becomes one Bit, so the mask length
            // follows that string rather than tagPatternBitCount.
            LLRPBitList llrpBitLists = new LLRPBitList(filterParams.tagPattern);
            String s = String.valueOf(llrpBitLists);
            Bit[] TagMask = new Bit[s.length()];
            for (int i = 0; i < s.length(); i++) {
                TagMask[i] = new Bit(Character.toString(s.charAt(i)));
            }

            BitArray_HEX d = new BitArray_HEX(TagMask);
            c1g2TagInventoryMask.setTagMask(d);
            logger.log(Level.INFO, "C1G2Filter-tagmask-BitArray_HEX - " + c1g2TagInventoryMask.getTagMask());

            c1g2Filter.setC1G2TagInventoryMask(c1g2TagInventoryMask);

            if (FILTER_ACTION.FILTER_ACTION_STATE_AWARE == filterParams.filterAction) {
                C1G2TagInventoryStateAwareFilterAction c1g2TagInventoryStateAwareFilterAction = new C1G2TagInventoryStateAwareFilterAction();
                c1g2TagInventoryStateAwareFilterAction.setAction(new C1G2StateAwareAction(filterParams.filterActionParams.stateAwareParams.action.getValue()));
                c1g2TagInventoryStateAwareFilterAction.setTarget(new C1G2StateAwareTarget(filterParams.filterActionParams.stateAwareParams.target.getValue()));
                c1g2Filter.setC1G2TagInventoryStateAwareFilterAction(c1g2TagInventoryStateAwareFilterAction);
            } else if (FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE == filterParams.filterAction) {
                C1G2TagInventoryStateUnawareFilterAction c1g2TagInventoryStateUnawareFilterAction = new C1G2TagInventoryStateUnawareFilterAction();
                c1g2TagInventoryStateUnawareFilterAction.setAction(new C1G2StateUnawareAction(filterParams.filterActionParams.stateUnawareAction.getValue()));
                c1g2Filter.setC1G2TagInventoryStateUnawareFilterAction(c1g2TagInventoryStateUnawareFilterAction);
            } else
                logger.log(Level.INFO, "filterAction-Default");
            // Only truncate values 0, 1 and 2 set T. Any other value leaves the field unset.
            if (filterParams.truncateAction.getValue() == 0 || filterParams.truncateAction.getValue() == 1 || filterParams.truncateAction.getValue() == 2)
                c1g2Filter.setT(new C1G2TruncateAction(filterParams.truncateAction.getValue()));

            // c1g2FilterList is a field shared across calls. Every message carries all filters
            // added since the last clear in deleteAllPreFilters or deletePreFilter, and the field
            // must be non-null before the first prefilter.
            c1g2FilterList.add(c1g2Filter);
            inventoryCommand.setC1G2FilterList(c1g2FilterList);

            antennaConfig.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
            readerConfig.addToAntennaConfigurationList(antennaConfig);
            readerConfig.setResetToFactoryDefault(new Bit(0));
            connector.send(readerConfig);
            logger.log(Level.INFO, "C1G2Filter-tagmask", String.valueOf(c1g2TagInventoryMask));
        }
    }

    @Override
    public RFIDResults deleteAllPreFilters(int id) {
        logger.log(Level.INFO, "DeleteAllPreFilters");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        LinkedList<C1G2TagInventoryMask> tagmask = new LinkedList<C1G2TagInventoryMask>();
        SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
        AntennaConfiguration antennaConfig = new AntennaConfiguration();
        C1G2Filter c1g2Filter = new C1G2Filter();
        C1G2TagInventoryMask c1g2TagInventoryMask = new C1G2TagInventoryMask();
        C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();

        antennaConfig.setAntennaID(new UnsignedShort(antennaTarget));
        inventoryCommand.setTagInventoryStateAware(new Bit(0));// False
        if (accessSpecGroups != null) {
            accessSpecGroups.clear();
            c1g2FilterList.clear();
            // The reset bit is set, so the reader returns to factory defaults rather than dropping
            // only its filters. The local groups and filter list are cleared before sending so
            // both sides start empty.
            readerConfig.setResetToFactoryDefault(new Bit(true));
            connector.send(readerConfig);
            rc = RFIDResults.RFID_API_SUCCESS;
        }
        return rc;
    }

    @Override
    public int addSingulationFilters(int taskId, TagReportEntry[] tagFilterList, Antennas.SingulationControl singulationControl) {

        return 0;
    }

    @Override
    public int deletePreFilter(int id, short antennaID, int messageID) {

        logger.log(Level.INFO, "DeletePreFilter");
        RFIDResults rc = RFIDResults.RFID_API_SUCCESS;
        SET_READER_CONFIG reader_config = new SET_READER_CONFIG();
        if (accessSpecGroups != null) {
            if (antennaID != 0) {
                if (antennaID >= 0 && antennaID <= readerCapabilities.getNumAntennaSupported()) {
                    if (accessSpecGroups.get((int) antennaID) == null) {
                        rc = RFIDResults.RFID_FILTER_NO_FILTER;
                        logger.log(Level.WARNING, "No filters added yet");
                        logError(RFIDResults.RFID_FILTER_NO_FILTER, "No filters added yet");

                    }
                } else {
                    rc = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    logger.log(Level.WARNING, "AntennaID is out of range ");
                    logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "AntennaID is out of range");
                }

                if (RFIDResults.RFID_API_SUCCESS == rc) {
                    ArrayList<TreeMap<Integer, TagReportEntry>> prefiltersList = new ArrayList<>();
                    TreeMap<Integer, TagReportEntry> filterMap;

                    if (antennaID != 0) {
                        prefiltersList = accessSpecGroups.get((int) antennaID);
                        if (prefiltersList.size() > 0) {
                            filterMap = prefiltersList.get(0);
                            // each filter added on the antenna has its own map
                            for (TreeMap<Integer, TagReportEntry> map : prefiltersList) {
                                if (map.containsKey(messageID)) {
                                    filterMap = map;
                                }
                            }

                            if ((messageID == 0 && accessSpecGroups.get((int) antennaID) != null) || filterMap.containsKey(messageID)) {
                                //remove filter from list
                                filterMap.get(messageID).tagPattern = null;
                                filterMap.remove(messageID);
                            } else {
                                rc = RFIDResults.RFID_FILTER_INVALID_INDEX;
                                logger.log(Level.WARNING, "invalid 1 filterindex");
                                logError(RFIDResults.RFID_FILTER_INVALID_INDEX, "invalid filterindex");
                            }
                        }
                    } else {
                        boolean isInvalidMessageID = false;
                        for (int i = 0; i < readerCapabilities.getNumAntennaSupported(); i++) {

                            prefiltersList = accessSpecGroups.get(i);

                            for (int item = 0; item < prefiltersList.size(); item++) {
                                filterMap = prefiltersList.get(item);
                                if ((messageID == 0 && accessSpecGroups.get(i) != null) || filterMap.containsKey(messageID)) {
                                    isInvalidMessageID = true;
                                    filterMap.get(messageID).tagPattern = null;
                                    filterMap.remove(messageID);
                                } else {
                                    rc = RFIDResults.RFID_FILTER_INVALID_INDEX;
                                    logger.log(Level.WARNING, "invalid 2 filterindex");
                                    logError(RFIDResults.RFID_FILTER_INVALID_INDEX, "invalid filterindex");
                                }
                            }
                            if (!isInvalidMessageID) {
                                rc = RFIDResults.RFID_FILTER_NO_FILTER;
                                logger.log(Level.WARNING, "No filters added yet");
                                logError(RFIDResults.RFID_FILTER_NO_FILTER, "No filters added yet");
                            }
                        }

                    }
                    //clear filter list
                    c1g2FilterList.clear();

                    // This advances the same counter that numbers prefilters, so the next filter
                    // id skips one.
                    reader_config.setMessageID(new UnsignedInteger(nextMessageId()));

                    // Deleting one filter also sends a factory-default reset. The filters still
                    // held in accessSpecGroups are not re-sent here.
                    reader_config.setResetToFactoryDefault(new Bit(1));

                    connector.send(reader_config);
                }
            }
        } else {
            rc = RFIDResults.RFID_FILTER_NO_FILTER;
            logger.log(Level.WARNING, "Filters not initialized");
            logError(RFIDResults.RFID_FILTER_NO_FILTER, "Filters not initialized");
        }
        // Returns the numeric result code. When antennaID is 0 nothing is sent and the code stays
        // success.
        return rc.getValue();
    }

    /**
     * LLRP reader backend. GPIO and configuration requests go through connector, and region data is
     * fetched over HTTP. Many ReaderBase operations are reported as unsupported.
     */

    /**
     * Records the latest error for getLastError. Each call builds a new AntennaSettingsHelper, so
     * only the most recent error is kept.
     */
    public void logError(RFIDResults result, String message) {
        logger.log(Level.INFO, "logError " + result + " " + message);
        lastError = new AntennaSettingsHelper();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        lastError.timestamp = new SYSTEMTIME((short) 1, (short) 2, (short) 5, (short) 7,
                (short) 10, (short) 12, (short) 13, (short) 14);
        lastError.code = result.getValue();
        lastError.result = result;
        lastError.resultText = result.toString();
        lastError.message = message;
    }

    @Override
    public RFIDResults getGPIState(int readOption, int port, boolean[] pGPIEnable, GPI_PORT_STATE[] state) {
        logger.log(Level.INFO, "GetGPIState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        if (pGPIEnable == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pGPIEnable is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "pGPIEnable is NULL");
        } else if (state == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "state for GPI_PORT_STATE is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "state for GPI_PORT_STATE is NULL");
        }
        // The null checks run before the range check, so only the first failing check is passed to
        // logError.
        if (result == RFIDResults.RFID_API_SUCCESS) {
            int numGPIPins = readerCapabilities.numGPIPorts;
            if (port <= 0 || port > numGPIPins) {
                result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                logger.log(Level.WARNING, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
                logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
            }
            if (result == RFIDResults.RFID_API_SUCCESS) {
                GET_READER_CONFIG msg = new GET_READER_CONFIG();
                // Each request takes a fresh message ID from nextMessageId().
                msg.setMessageID(new UnsignedInteger(nextMessageId()));
                msg.setAntennaID(new UnsignedShort(0));
                // The GPO port is fixed at 1; only the GPI port number selects the entry that is
                // read.
                msg.setGPOPortNum(new UnsignedShort(1));
                msg.setGPIPortNum(new UnsignedShort(port));
                msg.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.GPIPortCurrentState));
                try {
                    LLRPMessage resp = connector.transact(msg);
                    if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                        // Only the first GPI entry of the reply is read. Its port number is
                        // checked against the request, so a reply for another port gives
                        // RFID_CONFIG_GET_FAILED and leaves the arrays untouched. An empty list
                        // makes get(0) throw.
                        GPIPortCurrentState portCurrentState = ((GET_READER_CONFIG_RESPONSE) resp).getGPIPortCurrentStateList().get(0);
                        if (portCurrentState.getGPIPortNum().equals(new UnsignedShort(port))) {
                            pGPIEnable[0] = portCurrentState.getConfig().toBoolean();
                            // A state value of 0 maps to LOW and 1 maps to HIGH. Any other value
                            // maps to UNKNOWN.
                            if (0 == portCurrentState.getState().getValue(portCurrentState.getState().toString())) {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_LOW;
                            } else if ((1 == portCurrentState.getState().getValue(portCurrentState.getState().toString()))) {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_HIGH;
                            } else {
                                state[0] = GPI_PORT_STATE.GPI_PORT_STATE_UNKNOWN;
                            }
                            logger.log(Level.INFO, "Received GPI State: " + Arrays.toString(state) + " config: " + Arrays.toString(pGPIEnable) + " for GPI-Port: " + port);
                        } else {
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Received GPI State for GPI-Port- " + portCurrentState.getGPIPortNum() + " Requested: " + port);
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Received GPI State for GPI-Port- " + portCurrentState.getGPIPortNum() + " Requested: " + port);
                        }
                    }
                } catch (TimeoutException e) {
                    logger.log(Level.INFO, e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public RFIDResults enableGPIPort(int readOption, int port, boolean configState) {
        logger.log(Level.INFO, "EnableGPIPort");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        int numGPIPins = readerCapabilities.numGPIPorts;
        if (port <= 0 || port > numGPIPins) {
            result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.WARNING, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
            logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPIPins =  " + numGPIPins);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            SET_READER_CONFIG msg = new SET_READER_CONFIG();
            GPIPortCurrentState gpi = new GPIPortCurrentState();
            gpi.setGPIPortNum(new UnsignedShort(port));
            gpi.setConfig(new Bit(configState));
            if (configState) {
                gpi.setState(new GPIPortState(GPIPortState.High));
            } else if (!configState) {
                gpi.setState(new GPIPortState(GPIPortState.Low));
            } else {
                gpi.setState(new GPIPortState(GPIPortState.Unknown));
            }
            msg.setMessageID(new UnsignedInteger(nextMessageId()));
            msg.addToGPIPortCurrentStateList(gpi);
            // Factory reset stays off, so this message changes only the listed port entry.
            msg.setResetToFactoryDefault(new Bit(0));
            try {
                LLRPMessage resp = connector.transact(msg);
                if (resp instanceof SET_READER_CONFIG_RESPONSE) {
                    String alarm = ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().toString();
                    // Status code 0 counts as success, and only then is the shared counter
                    // increased.
                    if (0 == ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().getValue(alarm)) {
                        incrementOpCount();
                        logger.log(Level.INFO, "Set GPI State: " + gpi.getConfig().toBoolean() + " state " + gpi.getState() + " for GPI-Port " + port);
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            }
        }
        return result;
    }

    @Override
    public RFIDResults getGPOState(int readOption, int port, boolean[] pGPOState) {
        logger.log(Level.INFO, "GetGPOState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        if (pGPOState == null) {
            result = RFIDResults.RFID_API_PARAM_ERROR;
            logger.log(Level.WARNING, "pGPOState is NULL");
            logError(RFIDResults.RFID_API_PARAM_ERROR, "pGPOState is NULL");
        } else {
            int numGPOPins = readerCapabilities.numGPOPorts;
            if (port <= 0 || port > numGPOPins) {
                result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                logger.log(Level.WARNING, "port: " + port + " is out of range.numGPOPins =  " + numGPOPins);
                logError(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, "port: " + port + " is out of range .numGPOPins =  " + numGPOPins);

            }
            if (result == RFIDResults.RFID_API_SUCCESS) {
                GET_READER_CONFIG msg = new GET_READER_CONFIG();
                msg.setMessageID(new UnsignedInteger(nextMessageId()));
                msg.setAntennaID(new UnsignedShort(0));
                // The GPI port is fixed at 1 here; only the GPO port number selects the entry that
                // is read.
                msg.setGPIPortNum(new UnsignedShort(1));
                msg.setGPOPortNum(new UnsignedShort(port));
                msg.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.GPOWriteData));
                try {
                    LLRPMessage resp = connector.transact(msg);
                    if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                        // Only the first GPO entry of the reply is used. The port check means a
                        // reply for another port gives RFID_CONFIG_GET_FAILED rather than the
                        // wrong port's data.
                        GPOWriteData gpioList = ((GET_READER_CONFIG_RESPONSE) resp).getGPOWriteDataList().get(0);
                        if (gpioList.getGPOPortNumber().equals(new UnsignedShort(port))) {
                            pGPOState[0] = gpioList.getGPOData().toBoolean();
                            logger.log(Level.INFO, "Received GPO State: " + Arrays.toString(pGPOState) + " for GPO-Port " + port);
                        } else {
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Received GPO State for GPO-Port " + gpioList.getGPOPortNumber() + " Requested: " + port);
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Received GPO State for GPO-Port " + gpioList.getGPOPortNumber() + " Requested: " + port);
                        }
                    }
                } catch (TimeoutException e) {
                    logger.log(Level.INFO, e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public RFIDResults setGPOState(int readOption, int port, boolean configState) {
        logger.log(Level.INFO, "SetGPOState");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        int numGPOPins = readerCapabilities.numGPOPorts;
        if (port <= 0 || port > numGPOPins) {
            result = RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            logger.log(Level.WARNING, "port: " + port + " is out of range.numGPOPins = " + numGPOPins);
            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "port: " + port + " is out of range.numGPOPins = " + numGPOPins);
        }
        if (result == RFIDResults.RFID_API_SUCCESS) {
            SET_READER_CONFIG msg = new SET_READER_CONFIG();
            GPOWriteData gpo = new GPOWriteData();
            gpo.setGPOPortNumber(new UnsignedShort(port));
            gpo.setGPOData(new Bit(configState));
            msg.setMessageID(new UnsignedInteger(nextMessageId()));
            msg.addToGPOWriteDataList(gpo);
            // Factory reset stays off, so only the listed GPO entry is changed.
            msg.setResetToFactoryDefault(new Bit(0));
            try {
                LLRPMessage resp = connector.transact(msg);
                if (resp instanceof SET_READER_CONFIG_RESPONSE) {
                    String alarm = ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().toString();
                    if (0 == ((SET_READER_CONFIG_RESPONSE) resp).getLLRPStatus().getStatusCode().getValue(alarm)) {
                        incrementOpCount();
                        logger.log(Level.INFO, "Set GPO State: " + configState + " for GPO-Port " + port);
                    }
                }
            } catch (TimeoutException e) {
                logger.log(Level.INFO, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Increases the static connectionRetryCount, which is shared by every instance. Both
     * SET_READER_CONFIG paths call it after a reply with status 0.
     */
    public void incrementOpCount() {
        LlrpReader.connectionRetryCount++;
    }

    @Override
    public RFIDResults getLastError(int readOption, AntennaSettingsHelper info) {
        if (lastError != null) {
            info.message = lastError.message;
            info.resultText = lastError.resultText;
            info.result = lastError.result;
            info.code = lastError.code;
            info.timestamp.Year = lastError.timestamp.Year;
            info.timestamp.Month = lastError.timestamp.Month;
            info.timestamp.Day = lastError.timestamp.Day;
            info.timestamp.DayOfWeek = lastError.timestamp.DayOfWeek;
            info.timestamp.Hour = lastError.timestamp.Hour;
            info.timestamp.Minute = lastError.timestamp.Minute;
            info.timestamp.Second = lastError.timestamp.Second;
            info.timestamp.Milliseconds = lastError.timestamp.Milliseconds;
            return RFIDResults.RFID_API_SUCCESS;
        }
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public String describeResult(RFIDResults rfidResults) {
        // Always returns the text of RFID_READER_FUNCTION_UNSUPPORTED, whatever result is passed
        // in.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
    }

    @Override
    public RFIDResults purgeTags(int option) {
        logger.log(Level.INFO, "PurgeTags");
        tagReportQueue.clear();
        return RFIDResults.RFID_API_SUCCESS;
    }


    /**
     * This and the other overrides that only return RFID_READER_FUNCTION_UNSUPPORTED ignore their
     * arguments and send nothing to the reader.
     */
    @Override
    public RFIDResults setOption(int readOption, boolean option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setUniqueTagReportSettings(int readOption, UNIQUE_TAG_REPORT_SETTING[] uniqueSetting) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setTriggerMode(int readOption, ENUM_TRIGGER_MODE triggerMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getStatusFlags(int readOption) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    @Override
    public RFIDResults setCustomParams(int option, HashMap<String, String> value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults saveLlrpConfigStatus(boolean pSaveStatus) {
        logger.log(Level.INFO, "SaveLlrpConfigStatus");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;
        GET_READER_CONFIG msg = new GET_READER_CONFIG();
        msg.setMessageID(new UnsignedInteger(nextMessageId()));
        msg.setAntennaID(new UnsignedShort(0));
        msg.setGPIPortNum(new UnsignedShort(1));
        msg.setGPOPortNum(new UnsignedShort(1));
        msg.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.All)); // 0 - all
        try {
            LLRPMessage resp = connector.transact(msg);
            if (resp instanceof GET_READER_CONFIG_RESPONSE) {
                // The save setting is read only from the custom parameter at index 2, and only
                // when its subtype is 350. Any other subtype gives RFID_CONFIG_GET_FAILED, and
                // fewer than three custom parameters make get(2) throw.
                if ((350 == ((GET_READER_CONFIG_RESPONSE) resp).getCustomList().get(2).getParameterSubtype().intValue())) {
                    MotoPersistenceSaveParams motoPersistenceSaveParams = new MotoPersistenceSaveParams(((GET_READER_CONFIG_RESPONSE) resp).getCustomList().get(2));
                    pSaveStatus = motoPersistenceSaveParams.getSaveConfiguration().toBoolean();
                    logger.log(Level.INFO, "saveLlrpConfigStatus: pSaveStatus " + pSaveStatus);
                } else {
                    result = RFIDResults.RFID_CONFIG_GET_FAILED;
                    logger.log(Level.WARNING, "getSaveConfiguration Failed");
                    logError(RFIDResults.RFID_CONFIG_GET_FAILED, "getSaveConfiguration Failed");
                }
            }
        } catch (TimeoutException e) {
            logger.log(Level.INFO, e.getMessage());
        }
        return result;
    }

    @Override
    public RFIDResults setOperationSpec(OperationSpec operationSpec) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegulatoryStatus(int option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getRegionInfo(int option, RegionInfo regionInfo) {
        String str = getActiveRegion();
        try {
            byte[] postData = str.toString().getBytes("UTF-8");
            // The new connection replaces the one held in the field.
            connection = openRequestConnection(endpoint, postData);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element elem = (Element) doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = elem.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    regionInfo.regionName = elem.getElementsByTagName("g3:regionName").item(0).getTextContent();
                    regionInfo.standardName = elem.getElementsByTagName("g3:standardName").item(0).getTextContent();
                    regionInfo.hoppingOn = Boolean.parseBoolean(elem.getElementsByTagName("g3:isHoppingOn").item(0).getTextContent());
                    Element list = (Element) elem.getElementsByTagName("g3:list").item(0);
                    // This local hides the nodeList field, so the field is not changed by this
                    // method.
                    NodeList nodeList = list.getElementsByTagName("g3:channelUsed");
                    // The array is sized to the number of g3:channelUsed entries. No entries gives
                    // an empty array, not null.
                    regionInfo.channels = new String[nodeList.getLength()];
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        regionInfo.channels[i] = nodeList.item(i).getTextContent();
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    // A non-zero result code is only logged with its description. regionInfo is
                    // left unchanged.
                    String error = elem.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetRegionInfo", error);
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getGpiCount(int option, int gpiCount) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setLogLevel(int option, Level level) {
        // logger is static, so the new level applies to every reader instance.
        logger.setLevel(level);
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults setNamedFlag(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setNamedFlagOn(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setBluetoothMode(ENUM_BLUETOOTH_MODE enumBluetoothMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setFlag(boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiProfile(ENUM_WIFI_COMMAND_TYPE type, WifiProfile wifiProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiProfiles(ENUM_WIFI_COMMAND_TYPE type, ArrayList<WifiProfile> list) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiConfig(ENUM_WIFI_COMMAND_TYPE type, RFIDWifi wificonfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setWifiScanData(int option, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults resetState() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setNetworkIpConfig(Network_IPConfig network_ipConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults getNetworkIpConfig(Network_IPConfig value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults setDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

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
		getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.All));
		try {
			LLRPMessage response = connector.transact(getReaderConfig);
			LlrpReader.logger.log(Level.INFO, "persistence", response.toXMLString());
			if (response instanceof GET_READER_CONFIG_RESPONSE) {
				final GET_READER_CONFIG_RESPONSE configResponse = (GET_READER_CONFIG_RESPONSE)response;
				LlrpReader.logger.log(Level.INFO, "persistence1 " + configResponse.getCustomList().get(2));
				int subtype = configResponse.getCustomList().get(2).getParameterSubtype().intValue();
				// 350 is the custom subtype carrying the persistence save parameters
				if(350 == subtype) {
					final MotoPersistenceSaveParams motoPersistenceSaveParams = new MotoPersistenceSaveParams(configResponse.getCustomList().get(2));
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
		getReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.AntennaConfiguration));
		try {
			LLRPMessage response = connector.transact(getReaderConfig);		
			if (response instanceof GET_READER_CONFIG_RESPONSE) {
				final GET_READER_CONFIG_RESPONSE configResponse = (GET_READER_CONFIG_RESPONSE)response;
				final AntennaConfiguration antennaSettings = configResponse.getAntennaConfigurationList().get(0);
				final C1G2SingulationControl c1g2singulationControltag = ((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getC1G2SingulationControl();
				final Antennas.SingulationControl oSCNR = new Antennas.SingulationControl();
				oSCNR.Action.setPerformStateAwareSingulationAction(((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getTagInventoryStateAware().toBoolean());
				oSCNR.setSession(SESSION.GetSession(c1g2singulationControltag.getSession().intValue()));
				oSCNR.setTagPopulation(c1g2singulationControltag.getTagPopulation().toShort());
				oSCNR.setTagTransitTime((short)c1g2singulationControltag.getTagTransitTime().intValue());
				final C1G2TagInventoryStateAwareSingulationAction c1g2ti = c1g2singulationControltag.getC1G2TagInventoryStateAwareSingulationAction();

				final int subtype = ((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getCustomList().get(0).getParameterSubtype().intValue();
				
				// 703 is the custom subtype carrying the antenna configuration
				if(703 == subtype) {
					final MotoAntennaQueryConfig motoAntennaQueryConfig = new MotoAntennaConfig(((C1G2InventoryCommand)antennaSettings.getAirProtocolInventoryCommandSettingsList().get(0)).getCustomList().get(0)).getMotoAntennaQueryConfig();
									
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
		this.getReaderConfigurations(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.LLRPConfigurationStateValue));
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
		event2.setEventType(new NotificationEventType(NotificationEventType.ROSpec_Event));
		event2.setNotificationState(new Bit(b));

		EventNotificationState event3 = new EventNotificationState();
		event3.setEventType(new NotificationEventType(NotificationEventType.Report_Buffer_Fill_Warning));
		event3.setNotificationState(new Bit(b));

		EventNotificationState event4 = new EventNotificationState();
		event4.setEventType(new NotificationEventType(NotificationEventType.Reader_Exception_Event));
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

    /**
     * Drives a reader through XML requests sent over HTTP to endpoint. Each method builds a request,
     * sends it as UTF-8, parses the reply document and treats a g1:resultCode of "0" as success.
     * Requests run one after another on the calling thread. Each one replaces connection, so two
     * threads calling these methods at once would overwrite each other's connection.
     */

    /**
     * Returns null on every failure path, not an error code. Callers must check for null as well
     * as RFID_API_SUCCESS.
     */
    @Override
    public RFIDResults logout(int var1) {
        String var2 = buildLogoutRequest();

        try {
            // Every Java platform supports UTF-8. The UnsupportedEncodingException handlers exist
            // only because the exception is checked.
            byte[] var3 = var2.toString().getBytes("UTF-8");
            // connection always holds the connection of the most recent request. The follow-up
            // requests below replace it again.
            this.connection = this.openRequestConnection(this.endpoint, var3);
            Document var9;
            if ((var9 = this.fetchXmlDocument(this.connection)) != null) {
                // item(0) returns null when a tag is absent, so a reply without g1:reply or
                // g1:resultCode throws NullPointerException to the caller. The same holds for
                // every reply parsed in this class.
                Element var7 = (Element)var9.getElementsByTagName("g1:reply").item(0);
                String var11 = var7.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                // Any result code other than "0" counts as failure. The reader's description is
                // logged and null returned.
                if (!var11.equals("0")) {
                    String var10 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("Logout", var10);
                    return null;
                } else {
                    // sessionId is static, so a successful logout resets it for every instance in
                    // the process. It is reset only when the reader answers with "0". A failed or
                    // unreachable logout leaves it unchanged.
                    sessionId = "Not Set";
                    return  RFIDResults.RFID_API_SUCCESS;
                }
            } else {
                return null;
            }
        } catch (MalformedURLException var5) {
            logger.log(Level.SEVERE, var5.getMessage());
            logger.log(Level.INFO, var5.getMessage());
        } catch (UnsupportedEncodingException var6) {
            logger.log(Level.SEVERE, var6.getMessage());
            logger.log(Level.INFO, var6.getMessage());
        } catch (IOException var4) {
            logger.log(Level.SEVERE, var4.getMessage());
            logger.log(Level.INFO, var4.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults setTimeZone(int var1, short var2) {
        String var3 = buildSetTimeZoneRequest(var2);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                return null;
            } else {
                Element var12 = (Element)var5.getElementsByTagName("g1:reply").item(0);
                String var13 = var12.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (!var13.equals("0")) {
                    String var11 = var12.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetTimeZone", var11);
                    return null;
                } else {
                    // The time zone is already applied by this point. The follow-up only decides
                    // whether pollStatus runs. If the config check returns no document or a
                    // non-zero code, the result is still success. An exception thrown inside it
                    // falls through to the null return below instead.
                    String var14 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var14.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var16;
                        if (var8 != null && (var16 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            // Boolean.parseBoolean yields true only for "true", ignoring case. Any
                            // other text, including an empty element, skips pollStatus.
                            boolean var10 = Boolean.parseBoolean(var16.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
                        }
                    } catch (MalformedURLException var9) {
                        logger.log(Level.SEVERE, var9.getMessage());
                        logger.log(Level.INFO, var9.getMessage());
                    } catch (UnsupportedEncodingException var10) {
                        logger.log(Level.SEVERE, var10.getMessage());
                        logger.log(Level.INFO, var10.getMessage());
                    } catch (IOException var11) {
                        logger.log(Level.SEVERE, var11.getMessage());
                        logger.log(Level.INFO, var11.getMessage());
                    }

                    return null;
                }
            }
        } catch (MalformedURLException var6) {
            logger.log(Level.SEVERE, var6.getMessage());
            logger.log(Level.INFO, var6.getMessage());
        } catch (UnsupportedEncodingException var7) {
            logger.log(Level.SEVERE, var7.getMessage());
            logger.log(Level.INFO, var7.getMessage());
        } catch (IOException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getTimeZoneList(int var1, String[] timeZones, int[] currentZone) {
        String var5 = buildGetTimeZonesRequest();

        try {
            byte[] var6 = var5.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var6);
            Document var7 = this.fetchXmlDocument(this.connection);
            if (var7 != null) {
                Element var8;
                if ((var8 = (Element)var7.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var10 = (Element)var8.getElementsByTagName("g3:list").item(0);
                    NodeList var11 = var10.getElementsByTagName("g3:TimeZoneDescription");

                    // The caller must size timeZones to at least the number of
                    // g3:TimeZoneDescription entries. A shorter array throws
                    // ArrayIndexOutOfBoundsException, which is not caught.
                    for(int var12 = 0; var12 < var11.getLength(); ++var12) {
                        timeZones[var12] = var11.item(var12).getTextContent();
                    }

                    var11 = var8.getElementsByTagName("g3:currentTimeZone");
                    // A non-integer currentTimeZone throws NumberFormatException, which propagates
                    // because only I/O-related exceptions are caught.
                    currentZone[0] = Integer.parseInt(var11.item(0).getTextContent());
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var9 = var8.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetTimeZoneList", var9);
                    return null;
                }
            }
        } catch (MalformedURLException var3) {
            logger.log(Level.SEVERE, var3.getMessage());
            logger.log(Level.INFO, var3.getMessage());
        } catch (UnsupportedEncodingException var4) {
            logger.log(Level.SEVERE, var4.getMessage());
            logger.log(Level.INFO, var4.getMessage());
        } catch (IOException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        }

        return null;
    }

    /**
     * Unlike logout and the time methods, failures here return RFID_API_UNKNOWN_ERROR rather than
     * null.
     */
    @Override
    public RFIDResults setActiveProfile(int var1, String profileName) {
        String var3 = buildSetActiveProfileRequest(profileName);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The profile is already active by this point. A missing or non-zero
                    // config-check reply still returns success. An exception inside this inner
                    // block falls through to RFID_API_UNKNOWN_ERROR at the end of the method, even
                    // though the profile change went through.
                    String var9 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var9.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var11;
                        if (var8 != null && (var11 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            boolean var10 = Boolean.parseBoolean(var11.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
                        }
                    } catch (MalformedURLException var11) {
                        logger.log(Level.SEVERE, var11.getMessage());
                        logger.log(Level.INFO, var11.getMessage());
                    } catch (UnsupportedEncodingException var12) {
                        logger.log(Level.SEVERE, var12.getMessage());
                        logger.log(Level.INFO, var12.getMessage());
                    } catch (IOException var13) {
                        logger.log(Level.SEVERE, var13.getMessage());
                        logger.log(Level.INFO, var13.getMessage());
                    }
                } else {
                    String var7 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetActiveProfile", var7);
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            }
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults deleteProfile(int var1, String profileName) {
        String var3 = buildDeleteProfileRequest(profileName);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    return  RFIDResults.RFID_API_SUCCESS;
                }

                // A non-zero code logs the reader's description and reports
                // RFID_API_UNKNOWN_ERROR.
                String var7 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("DeleteProfile", var7);
                return RFIDResults.RFID_API_UNKNOWN_ERROR;
            }
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults exportProfile(int var1, String profileName, String path, boolean overwriteExisting) {
        // Sends a profile from a local file to the reader, using the import request. When the file
        // cannot be read, the method returns RFID_API_UNKNOWN_ERROR without contacting the reader.
        String var6 = readXmlFile(profileName, path);
        if (var6 != null) {
            Document var7 = parseXmlString(var6);
            documentToString(var7);
            // The raw file text var6 goes into the request, not the parsed document. The parse
            // above only has to succeed without throwing.
            String var9 = buildImportProfileRequest(profileName, var6, overwriteExisting);

            try {
                byte[] var11 = var9.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, var11);
                Document var12;
                Element var13;
                if ((var12 = this.fetchXmlDocument(this.connection)) != null) {
                    if ((var13 = (Element)var12.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                        return  RFIDResults.RFID_API_SUCCESS;
                    }

                    String var14 = var13.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("ExportProfileToReader", var14);
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            } catch (MalformedURLException var10) {
                logger.log(Level.SEVERE, var10.getMessage());
                logger.log(Level.INFO, var10.getMessage());
            } catch (UnsupportedEncodingException var11) {
                logger.log(Level.SEVERE, var11.getMessage());
                logger.log(Level.INFO, var11.getMessage());
            } catch (IOException var12) {
                logger.log(Level.SEVERE, var12.getMessage());
                logger.log(Level.INFO, var12.getMessage());
            }

            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        } else {
            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        }
    }

    @Override
    public RFIDResults importProfile(int var1, String profileName, String path) {
        // Fetches a profile from the reader, using the export request, and writes it to a local
        // file under path.
        String var4 = buildExportProfileRequest(profileName);

        try {
            byte[] var5 = var4.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var5);
            Document var6;
            Element var7;
            if ((var6 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var7 = (Element)var6.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var8 = (Element)var7.getElementsByTagName("g3:ProfileData").item(0);
                    String var9 = getElementText(var8);
                    // The profile arrives wrapped in a CDATA section. The wrapper is removed so
                    // the written file holds only the profile content.
                    var9 = stripCdataWrapper(var9);
                    writeXmlFile(path, profileName, var9);
                    return  RFIDResults.RFID_API_SUCCESS;
                }

                String var10 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("ImportProfileFromReader", var10);
                return RFIDResults.RFID_API_UNKNOWN_ERROR;
            }
        } catch (MalformedURLException var11) {
            logger.log(Level.SEVERE, var11.getMessage());
            logger.log(Level.INFO, var11.getMessage());
        } catch (UnsupportedEncodingException var12) {
            logger.log(Level.SEVERE, var12.getMessage());
            logger.log(Level.INFO, var12.getMessage());
        } catch (IOException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults getProfileList(int var1, String[] profileNames, int[] selectedProfileIndex) {
        String var4 = getReaderProfileList();

        try {
            byte[] var5 = var4.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var5);
            Document var6;
            Element var7;
            if ((var6 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var7 = (Element)var6.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var8 = (Element)var7.getElementsByTagName("g3:list").item(0);
                    NodeList var12 = var8.getElementsByTagName("g3:value");

                    // The caller must size profileNames to at least the number of g3:value
                    // entries. A shorter array throws ArrayIndexOutOfBoundsException, which is not
                    // caught here.
                    for(int var9 = 0; var9 < var12.getLength(); ++var9) {
                        profileNames[var9] = var12.item(var9).getTextContent();
                    }

                    var12 = var7.getElementsByTagName("g3:activeProfileName");
                    String var13 = var12.item(0).getTextContent();
                    List<String> var10 = Arrays.asList(profileNames);
                    // indexOf compares with equals and gives -1 when the active name is not among
                    // the returned values. Slots past the returned count keep whatever the caller
                    // left in them, which is null for a new array.
                    selectedProfileIndex[0] = var10.indexOf(var13);
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var9 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetProfileList", var9);
                    return null;
                }
            }
        } catch (MalformedURLException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        } catch (UnsupportedEncodingException var11) {
            logger.log(Level.SEVERE, var11.getMessage());
            logger.log(Level.INFO, var11.getMessage());
        } catch (IOException var12) {
            logger.log(Level.SEVERE, var12.getMessage());
            logger.log(Level.INFO, var12.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getLocalTime(int var1, SYSTEMTIME sysTime) {
        String var3 = buildGetLocalTimeRequest();

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                // A missing reply document is reported as null, the same as a non-zero code.
                return null;
            } else {
                Element var6;
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    var6.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var8 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetLocalTime", var8);
                    return null;
                }
            }
        } catch (MalformedURLException var7) {
            logger.log(Level.SEVERE, var7.getMessage());
            logger.log(Level.INFO, var7.getMessage());
        } catch (UnsupportedEncodingException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (IOException var9) {
            logger.log(Level.SEVERE, var9.getMessage());

            logger.log(Level.INFO, var9.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults setLocalTime(int var1, SYSTEMTIME var2) {
        String var3 = buildSetLocalTimeRequest(var2);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                return null;
            } else {
                Element var6;
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The reader has already accepted the new time by this point. Any config-check
                    // reply yields success. Only an exception thrown here turns the result into
                    // null.
                    String var11 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var11.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var13;
                        if (var8 != null && (var13 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            boolean var10 = Boolean.parseBoolean(var13.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
                        }
                    } catch (MalformedURLException var12) {
                        logger.log(Level.SEVERE, var12.getMessage());
                        logger.log(Level.INFO, var12.getMessage());
                    } catch (UnsupportedEncodingException var13) {
                        logger.log(Level.SEVERE, var13.getMessage());
                        logger.log(Level.INFO, var13.getMessage());
                    } catch (IOException var14) {
                        logger.log(Level.SEVERE, var14.getMessage());
                        logger.log(Level.INFO, var14.getMessage());
                    }

                    return null;
                } else {
                    String var9 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetLocalTime", var9);
                    return null;
                }
            }
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getReaderInfo(int var1, ReaderInfo readerInfo) {
        // Four independent requests follow: name, description, location and contact. A failure in
        // any of the first three is only logged, and the method moves on. The return value
        // reflects only the contact request, so readerInfo can come back partly filled even when
        // the result is success.
        String var3 = buildCustomRequest("motorm:getName");

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String var7 = var6.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    readerInfo.setName(var7);
                } else {
                    String var11 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var11);
                }
            }
        } catch (MalformedURLException var12) {
            logger.log(Level.SEVERE, var12.getMessage());
            logger.log(Level.INFO, var12.getMessage());
        } catch (UnsupportedEncodingException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        } catch (IOException var14) {
            logger.log(Level.SEVERE, var14.getMessage());
            logger.log(Level.INFO, var14.getMessage());
        }

        String var15 = buildCustomReaderDeviceXml("rm:getDescription");

        String var8;
        Element var10;
        try {
            byte[] var16 = var15.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var16);
            Document var9;
            if ((var9 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var10 = (Element)var9.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The device requests below read g1:returnValue, while the name request above
                    // reads g3:returnValue.
                    var8 = var10.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setDescription(var8);
                } else {
                    String var17 = var10.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var17);
                }
            }
        } catch (MalformedURLException var17) {
            logger.log(Level.SEVERE, var17.getMessage());
            logger.log(Level.INFO, var17.getMessage());
        } catch (UnsupportedEncodingException var18) {
            logger.log(Level.SEVERE, var18.getMessage());
            logger.log(Level.INFO, var18.getMessage());
        } catch (IOException var19) {
            logger.log(Level.SEVERE, var19.getMessage());
            logger.log(Level.INFO, var19.getMessage());
        }

        String var18 = buildCustomReaderDeviceXml("rm:getLocationDescription");

        try {
            byte[] var19 = var18.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var19);
            Document var20;
            if ((var20 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var10 = (Element)var20.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    var8 = var10.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setLocation(var8);
                } else {
                    String var21 = var10.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var21);
                }
            }
        } catch (MalformedURLException var21) {
            logger.log(Level.SEVERE, var21.getMessage());
            logger.log(Level.INFO, var21.getMessage());
        } catch (UnsupportedEncodingException var22) {
            logger.log(Level.SEVERE, var22.getMessage());
            logger.log(Level.INFO, var22.getMessage());
        } catch (IOException var23) {
            logger.log(Level.SEVERE, var23.getMessage());
            logger.log(Level.INFO, var23.getMessage());
        }

        String var2;
        // This last request alone decides the result: success only when the contact is read, and
        // null otherwise.
        var2 = buildCustomReaderDeviceXml("rm:getContact");

        try {
            byte[] var22 = var2.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var22);
            Document var24 = this.fetchXmlDocument(this.connection);
            if (var24 == null) {
                // A missing contact reply returns null even when the earlier requests filled in
                // readerInfo.
                return null;
            } else {
                Element var24_;
                if ((var24_ = (Element)var24.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String var26 = var24_.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setContact(var26);
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var25 = var24_.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var25);
                    return null;
                }
            }
        } catch (MalformedURLException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        } catch (UnsupportedEncodingException var14) {
            logger.log(Level.SEVERE, var14.getMessage());
            logger.log(Level.INFO, var14.getMessage());
        } catch (IOException var27) {
            logger.log(Level.SEVERE, var27.getMessage());
            logger.log(Level.INFO, var27.getMessage());
        }

        return null;
    }

    /**
     * Each public operation here builds an XML request, posts it to endpoint through
     * openRequestConnection and reads a reply whose g1:resultCode of "0" means the reader accepted it.
     * The connection field is reassigned on every request, so two calls on one instance at the same
     * time share and overwrite it.
     */
    @Override
    public RFIDResults setReaderInfo(int transactionID, ReaderInfo readerInfo) {
        //Set Reader Name
        String message = buildSetNameRequest(readerInfo.getName());
        try {
            // The request is encoded as UTF-8 before being posted, so any non-ASCII text in the
            // name is sent as multi-byte sequences.
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                // If the reply lacks g1:reply, g1:resultCode or the value element, item(0) yields
                // null and the NullPointerException that follows is not caught by these handlers.
                // It propagates to the caller.
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    // readerInfo is updated with the value the reader echoes back, and only when
                    // resultCode is "0". On any failure the caller's object keeps what it passed
                    // in.
                    readerInfo.setName(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {
            // Each failure is logged twice, once at SEVERE and once at INFO, with the same
            // message.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Description
         message = buildSetDescriptionRequest(readerInfo.getDescription());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setDescription(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Location Description
         message = buildSetLocationDescriptionRequest(readerInfo.getLocation());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setLocation(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Contact
       message = buildSetContactRequest(readerInfo.getContact());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc == null) {
                return null;
            }
            Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
            if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                readerInfo.setContact(returnValue);
            } else {
                Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        message = buildHasConfigChangedCommand();
      try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue = Boolean.parseBoolean(reply.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue){
                        pollStatus();
                    }
                    // pollStatus runs on the calling thread before success is returned, so any
                    // delay it has adds to this call.
                    return RFIDResults.RFID_API_SUCCESS;

                } else {
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults getRegionStandardList(int transactionID, String regionName, ArrayList<CommunicationStandardInfo> commStandardArrayList) {
        new ActiveRegionInfo();
        String message = getRegionStandardList(regionName);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        Node nRegionValue = nlRegionValue.item(i);
                        if (nRegionValue.getNodeType() == Node.ELEMENT_NODE) {
                            Element eRegionValue = reply;
                            CommunicationStandardInfo commStdInfo = new CommunicationStandardInfo();
                            commStdInfo.m_sRregionName = regionName;
                            // Each field is looked up by position i among all matching elements in
                            // the whole reply, so the i-th standardName, isHoppingConfigurable,
                            // numberOfChannels and channelsSupported must belong to the same
                            // entry. A reply that omits a field for one entry shifts every later
                            // entry.
                            commStdInfo.m_sStandardName = eRegionValue.getElementsByTagName("g3:standardName").item(i).getTextContent();
                            commStdInfo.m_bIsHoppingConfigurable = Boolean.parseBoolean(eRegionValue.getElementsByTagName("g3:isHoppingConfigurable").item(i).getTextContent());
                            int numChannels = Integer.parseInt(eRegionValue.getElementsByTagName("g3:numberOfChannels").item(i).getTextContent());
                            String sChannelsSupported = eRegionValue.getElementsByTagName("g3:channelsSupported").item(i).getTextContent();
                            // When hopping is not configurable, or the reader reports zero
                            // channels, both channel arrays are left as the new
                            // CommunicationStandardInfo had them.
                            if(commStdInfo.m_bIsHoppingConfigurable && numChannels > 0){
                                // channelsSupported is a comma-separated list, and
                                // numberOfChannels must not exceed the number of its entries or
                                // the index into chanleValue throws. Integer.parseInt does not
                                // trim, so "100, 200" fails on " 200" with NumberFormatException,
                                // which is not caught here.
                                String[] chanleValue = sChannelsSupported.split(",");
                                commStdInfo.m_ChanneIndexList = new int[numChannels];
                                commStdInfo.m_ChanneFrequencyValueList = new int[numChannels];
                                for(int chanCount = 0; chanCount < numChannels; chanCount++){
                                    // Channel indexes are 1-based and follow list order. With
                                    // numberOfChannels 3 and "100,200,300", the index list is
                                    // [1,2,3] and the frequency list is [100,200,300].
                                    commStdInfo.m_ChanneIndexList[chanCount] = chanCount +1;
                                    commStdInfo.m_ChanneFrequencyValueList[chanCount]=Integer.parseInt(chanleValue[chanCount]);
                                }
                            }
                            commStandardArrayList.add(commStdInfo);
                        }
                    }
                    // Success is returned only when resultCode is "0". Every failure path ends in
                    // the null return below, so callers must treat null as failure.
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetRegionStandardList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    @Override
    public RFIDResults getSupportedRegionList(int transactionID, ArrayList<String> supportedRegionList) {
        String message = getSupportedRegionList();
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    // getElementsByTagName searches all descendants, so nested g3:value elements
                    // under the list are also collected.
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        // add(i, ...) inserts at position i. Starting from an empty list this
                        // appends in reply order. If the caller passes a list that already has
                        // entries, the regions are placed ahead of them, and existing entries move
                        // back.
                        supportedRegionList.add(i,nlRegionValue.item(i).getTextContent());
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetSupportedRegionList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    @Override
    protected RFIDResults setActiveRegion(String region, String subregion) {
        // This is a local variable that shares the name of its class. Inside this method, member
        // access on that name resolves to the variable.
        CommunicationStandardInfo commStandardInfo = new CommunicationStandardInfo();
        String message = getRegionStandardList(region);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        Node nRegionValue = nlRegionValue.item(i);
                        if (nRegionValue.getNodeType() == Node.ELEMENT_NODE) {
                            Element eRegionValue = reply;
                            // A single CommunicationStandardInfo is overwritten on every pass, so
                            // the last element entry in the list decides the standard name and
                            // channels sent in the set request below.
                            commStandardInfo.m_sRregionName = region;
                            commStandardInfo.m_sStandardName = eRegionValue.getElementsByTagName("g3:standardName").item(i).getTextContent();
                            commStandardInfo.m_bIsHoppingConfigurable = Boolean.parseBoolean(eRegionValue.getElementsByTagName("g3:isHoppingConfigurable").item(i).getTextContent());
                            int numChannels = Integer.parseInt(eRegionValue.getElementsByTagName("g3:numberOfChannels").item(i).getTextContent());
                            String sChannelsSupported = eRegionValue.getElementsByTagName("g3:channelsSupported").item(i).getTextContent();
                            if(commStandardInfo.m_bIsHoppingConfigurable && numChannels > 0){
                                String[] chanleValue = sChannelsSupported.split(",");
                                commStandardInfo.m_ChanneIndexList = new int[numChannels];
                                commStandardInfo.m_ChanneFrequencyValueList = new int[numChannels];
                                for(int chanCount = 0; chanCount < numChannels; chanCount++){
                                    commStandardInfo.m_ChanneIndexList[chanCount] = chanCount +1;
                                    commStandardInfo.m_ChanneFrequencyValueList[chanCount]=Integer.parseInt(chanleValue[chanCount]);
                                }
                            }
                        }
                    }
                } else {
                    Log.i("GetRegionStandardList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // This runs even when the standard-list fetch above failed or returned a non-zero code. In
        // that case it sends whatever the CommunicationStandardInfo holds at that point.
        String message1 = setActiveRegion(region, commStandardInfo.m_sStandardName, commStandardInfo);
        try {
            byte[] authBytes1 = message1.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc1 = fetchXmlDocument(connection);
            if (doc1 == null) {
                return null;
            }
            Element reply1 = (Element) doc1.getElementsByTagName("g1:reply").item(0);
            if (reply1.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            } else {
                Log.i("SetActiveRegion",reply1.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        String message2 = buildHasConfigChangedCommand();
        try {
            byte[] authBytes1 = message2.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc2 = fetchXmlDocument(connection);
            if (doc2 != null) {
                Element reply2 = (Element) doc2.getElementsByTagName("g1:reply").item(0);
                if (reply2.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue2 = Boolean.parseBoolean(reply2.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue2){
                        pollStatus();
                    }
                    return RFIDResults.RFID_API_SUCCESS;

                } else {
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    
    @Override
    protected RFIDResults getNtpServer(int transactionID, int[] tableIndex, int[] numEntries) {
        String message = getDebounceTime();
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The value is returned through tableIndex[0], so the caller must pass an
                    // array of at least one element. Text that is not a decimal integer throws
                    // NumberFormatException, which is not caught.
                    int ntpServer = Integer.parseInt(reply.getElementsByTagName("g3:returnValue").item(0).getTextContent());
                        tableIndex[0] = ntpServer;
                        return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }

    @Override
    protected RFIDResults setNtpServer(int transactionID, int serverVal, int[] tableIndex) {
        String message = setDebounceTime(serverVal);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            // A null document or a non-zero resultCode returns null here, and the
            // configuration-changed check below is then skipped.
            if (doc == null) {
                return null;
            }
            Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
            if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            } else {
                Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        String message2 = buildHasConfigChangedCommand();
        try {
            byte[] authBytes1 = message2.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc2 = fetchXmlDocument(connection);
            if (doc2 != null) {
                Element reply2 = (Element) doc2.getElementsByTagName("g1:reply").item(0);
                // Unlike setReaderInfo and setActiveRegion, a non-zero resultCode on the
                // configuration check makes this method return null rather than success.
                if (reply2.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue2 = Boolean.parseBoolean(reply2.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue2) {
                        pollStatus();
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {

                    return null;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }


    @Override
    protected RFIDResults setLedState(int transactionID, LedInfo ledInfo) {
        // Colours outside the four handled values leave colour empty, and the request is still
        // sent with it.
        String colour = "";
        if(ledInfo.getLEDColor() == LED_COLOR.LED_RED){
            colour = "Red";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_GREEN){
            colour = "Green";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_YELLOW){
            colour = "Yellow";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_OFF){
            colour = "Off";
        }
        // Duration and blink are passed to the reader as given, with no range check here.
        String message = setUserLED(colour,ledInfo.getDurationSeconds(),ledInfo.getBlink());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }

    @Override
    protected RFIDResults setCableLossCompensations(int transactionID, CableLossCompensation[] clcArray) {
        // One request is sent per array element, in array order. A failure on one antenna is
        // logged and the loop moves on to the next, so earlier antennas keep any change the reader
        // already accepted. An empty array sends nothing.
        for (int count = 0; count < clcArray.length; count++) {
            // Each CableLossCompensation supplies its own antenna ID, so duplicate IDs in the
            // array are sent twice, and the reader receives the later values last.
            String message = setCableLossCompensation(clcArray[count].getAntennaID(), clcArray[count].getCableLossPer100Feet(), clcArray[count].getCableLengthInFeet());
            try {
                byte[] authBytes = message.toString().getBytes("UTF-8");
                connection = openRequestConnection(endpoint, authBytes);
                Document doc = fetchXmlDocument(connection);
                if (doc != null) {
                    Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                    if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    } else {
                        Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    }

                }
            } catch (MalformedURLException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            } catch (UnsupportedEncodingException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            } catch (IOException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            }
        }
            return null;
    }

    @Override
    protected RFIDResults getCableLossCompensation(int transactionID, CableLossCompensation clcArray) {
        // The caller's object is read for the antenna ID and then filled in place with the loss
        // and length from the reply.
        String message = getCableLossCompensation(clcArray.getAntennaID());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if(reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")){
                    // Both values are parsed as whole numbers. A decimal such as "1.5" in the
                    // reply throws NumberFormatException, which is not caught, and the object may
                    // then be only partly updated.
                    int cablePerFt = Integer.parseInt(reply.getElementsByTagName("g3:cableLossPerHundredFt").item(0).getTextContent());
                    clcArray.setCableLossPer100Feet(cablePerFt);
                    // If the length fails to parse, the loss value set just above has already been
                    // stored.
                    int cableLength = Integer.parseInt(reply.getElementsByTagName("g3:cableLength").item(0).getTextContent());
                    clcArray.setCableLengthInFeet(cableLength);
                    return RFIDResults.RFID_API_SUCCESS;
                }else{
                    Log.i("GetNtpServer", reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Reader variant driven by XML requests posted over HTTP: each method builds a request string,
     * posts it, and reads fields out of the "g1:reply" element. A "g1:resultCode" of "0" marks
     * success; any other code has its "g1:description" written to the log.
     */

   /**
    * The request comes from shutDown(). Only the result code of the reply is checked and no value
    * is read back. Every failure path returns null; only a full success returns RFID_API_SUCCESS.
    */
   @Override
   protected RFIDResults syncNtpServer(int antennaId) {
      String xmpRequest = shutDown();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         // Unlike the other methods, this connection is not stored in the connection field.
         doc = fetchXmlDocument(openRequestConnection(endpoint, requestData));
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         // The reply is expected to contain "g1:reply" with a "g1:resultCode" child. If either is
         // missing, item(0) yields null and the chained calls throw NullPointerException, which
         // these catch blocks do not handle.
         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

   @Override
   protected RFIDResults getHealthStatus(int antennaId, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] errorCode) {
      String xmpRequest = getOperStatus();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }

         String value = eRoot.getElementsByTagName("g1:returnValue").item(0).getTextContent();
         // Only the exact text "DOWN" maps to DOWN. Any other value, including an empty string or
         // "down" in lower case, is reported as UP. Only healthStatus[0] is written, so the array
         // needs at least one element.
         if (value.equals("DOWN"))
            healthStatus[0] = HEALTH_STATUS.DOWN;
         else
            healthStatus[0] = HEALTH_STATUS.UP;
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

   /**
    * Runs seven requests in a fixed order. The first six are independent: a failed request is
    * logged and skipped, and the sysInfo fields it would have set keep their previous values. Only
    * the last step, the radio firmware version, returns null on failure.
    */
   @Override
   protected RFIDResults getSystemInfo(int antennaId, SystemInfo sysInfo){
      String xmpRequest = getRAMUsage();
      Document doc = null;

      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               // Integer.parseInt throws NumberFormatException on non-numeric text. That exception
               // is not among those caught here, so it leaves the method and the remaining
               // requests are not sent.
               sysInfo.ramFree = Integer.parseInt(eRoot.getElementsByTagName("g3:free").item(0).getTextContent());
               sysInfo.ramUsed = Integer.parseInt(eRoot.getElementsByTagName("g3:used").item(0).getTextContent());
               sysInfo.ramTotal = Integer.parseInt(eRoot.getElementsByTagName("g3:total").item(0).getTextContent());
               getFlashMemoryUsage();
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      xmpRequest = buildGetCpuUsageXml();

      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.cpuSystem = Integer.parseInt(eRoot.getElementsByTagName("g3:system").item(0).getTextContent());
               sysInfo.cpuUser = Integer.parseInt(eRoot.getElementsByTagName("g3:user").item(0).getTextContent());
               getFlashMemoryUsage();
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      xmpRequest = buildGetReaderDetailsXml();

      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               int powerSource = Integer.parseInt(eRoot.getElementsByTagName("g3:PowerSource").item(0).getTextContent());
               // 0 maps to FULL, 1 to POE_PLUS and 2 to POE. Any other code leaves
               // sysInfo.powerSource unchanged.
               if (powerSource == 0)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.FULL;
               else if (powerSource == 1)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.POE_PLUS;
               else if (powerSource == 2)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.POE;
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      xmpRequest = getFlashMemoryUsage();
      doc = null;

      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.flashFree = Integer.parseInt(eRoot.getElementsByTagName("g3:free").item(0).getTextContent());
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      xmpRequest = getTimeTicks();
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sUpTime(eRoot.getElementsByTagName("g3:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      // The location is read from "g1:returnValue", while the reader name below comes from
      // "g3:returnValue". The prefixes differ per request and must match the reply of each.
      xmpRequest = buildCustomReaderDeviceXml("rm:getLocationDescription");
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sReaderLocation(eRoot.getElementsByTagName("g1:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetReaderInfo", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      xmpRequest = buildCustomRequest("motorm:getName");
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sReaderName(eRoot.getElementsByTagName("g3:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetReaderInfo", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            }
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
      }

      // This local variable shadows the field. It is copied into this.connection once opened, so
      // the field ends up holding the last connection used.
      xmpRequest = getReaderVersionInfo();
      HttpURLConnection connection = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(new URL(endpointUrl), requestData);
         this.connection = connection;
      } catch (MalformedURLException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      }

      // A null connection ends the method with null before any read is attempted.
      if (connection == null) {
         return null;
      }


      String response = "";

      try {
         InputStream in = connection.getInputStream();

         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
         int bytesread = 0;
         byte[] buffer = new byte[1024];
         // Reads in 1024-byte chunks until read() returns -1 at end of stream, so replies of any
         // length are collected whole.
         while (true) {
            bytesread = in.read(buffer);
            if (bytesread == -1)
               break;
            outputStream.write(buffer, 0, bytesread);
         }

         // The bytes are decoded as UTF-8 and then re-encoded as UTF-8 for the parser. The parser
         // therefore receives the same bytes the reader sent.
         response = outputStream.toString("UTF-8");

         InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
         DocumentBuilderFactoryImpl factory = new DocumentBuilderFactoryImpl();
         // Loading of external DTDs and of external general and parameter entities is turned off.
         // Parsing the reply therefore never fetches anything beyond the reply itself.
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Coalescing folds CDATA sections into the surrounding text, so getTextContent returns a
         // single string for each field.
         factory.setCoalescing(true);
         DocumentBuilder db = factory.newDocumentBuilder();
         doc = db.parse(is);
         doc.getDocumentElement().normalize();

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         String result = "";


         if (eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            Element versionInfo = (Element) eRoot.getElementsByTagName("g3:list").item(0);
            NodeList nodeList = versionInfo.getElementsByTagName("g3:value");
            int nodesCount = nodeList.getLength();

            for (int idx = 0; idx < nodesCount; idx++) {
               Node activeNode = nodeList.item(idx);

               if (activeNode.getNodeType() == Node.ELEMENT_NODE) {
                  if (eRoot.getElementsByTagName("g3:VersionName").item(idx).getTextContent().equals("Radio Firmware")) {
                     int majorVersion = Integer.parseInt(eRoot.getElementsByTagName("g3:MajorVersion").item(idx).getTextContent());
                     int minorVersion = Integer.parseInt(eRoot.getElementsByTagName("g3:MinorVersion").item(idx).getTextContent());
                     int buildNumber = Integer.parseInt(eRoot.getElementsByTagName("g3:BuildNumber").item(idx).getTextContent());
                     int MaintenanceNumber = Integer.parseInt(eRoot.getElementsByTagName("g3:MaintenanceNumber").item(idx).getTextContent());
                     result = majorVersion + "." + minorVersion + "." + buildNumber + "." + MaintenanceNumber;
                     // The first entry named "Radio Firmware" wins; later ones are ignored.
                     break;
                  }
               }
            }
            // If no entry matches, an empty string is stored.
            sysInfo.setM_sRadioFirmwareVersion(result);
         }
         in.close();
      } catch (IOException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (ParserConfigurationException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (SAXException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

    /**
     * The request is built from connectionConfig. The call counts as successful only when the
     * reply's result code is "0"; otherwise it returns null.
     */
    @Override
   protected RFIDResults sendLLRPConfig(int antennaId, LLRPConnectionConfig connectionConfig) {
      String xmpRequest = setLLRPConfig(connectionConfig);
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }
      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

    /**
     * Fills connectionConfig from the reply. Fields are set one by one, so an exception partway
     * through leaves the earlier fields already updated.
     */
    @Override
   protected RFIDResults getLLRPConnectionConfig(int antennaId, LLRPConnectionConfig connectionConfig) {

      String xmpRequest = getLLRPConfig();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetLLRPConnectionConfig", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }
         // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
         // including an empty string, yields false. The same applies to the two secure-mode flags
         // below.
         connectionConfig.setClient(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:IsClient").item(0).getTextContent()));
         // A non-numeric port throws NumberFormatException, which is not caught here.
         connectionConfig.setPort(Integer.parseInt(eRoot.getElementsByTagName("g3:portNum").item(0).getTextContent()));
         // The server address is stored as text, exactly as received.
         connectionConfig.setHostServerIP(eRoot.getElementsByTagName("g3:serverIP").item(0).getTextContent());

         connectionConfig.SecureModeConfig.setSecureMode(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:IsSecure").item(0).getTextContent()));
         connectionConfig.SecureModeConfig.setValidatePeer(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:ValidatePeerInSecureMode").item(0).getTextContent()));

      } catch (MalformedURLException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (IOException e) {
         logger.log(Level.SEVERE, e.getMessage());
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

    // Reads the reader's statistics counters by sending XML requests and storing the parsed results.

    // Each counter is requested separately; a failed request is logged and the next counter is still fetched.
    @Override
    public RFIDResults fetchReaderStatistics(int antennaId, short readPointIndex, ReaderStatistics readerStatistics) {

        // Shared by all blocks. Each block assigns it before reading it, and an exception jumps to
        // the catch before any read. A reply from an earlier counter is therefore never parsed as
        // the current one.
        Document responseDocument;
        Element messageElement;
        String requestXml;
        byte[] requestBytes;

        //
        // Get Identification Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getIdentificationCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            // The body is sent as UTF-8 bytes, so its byte count can exceed the string length. For
            // example, "é" is 1 char but 2 bytes. Calling toString() on a String returns the same
            // string.
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                // Only the first g1:reply element is read. If the reply has none, item(0) gives
                // null and the next line throws NullPointerException. None of the catch clauses
                // handle it, so it leaves the method and the remaining counters are not requested.
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                // The result code text must equal "0" exactly. "00", " 0" or "0\n" all count as
                // errors and take the logging branch. Parsing into a number would accept them.
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The return value must be a decimal that fits in an int. "2147483648" or an
                    // empty element throws NumberFormatException, which is not caught here and
                    // aborts the remaining requests. The identification count goes to a, and its
                    // failed counterpart goes to the next letter, b.
                    readerStatistics.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    // On a non-zero result code the field is not assigned, so it keeps whatever
                    // value readerStatistics held before the call. Only the reader's description
                    // text is logged, under the tag GetReaderStats.
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            // MalformedURLException and UnsupportedEncodingException are both subclasses of
            // IOException. Their catch clauses must stay before the IOException clause, or the
            // later clauses become unreachable and the file does not compile.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed identification count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedIdentificationCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed identification count goes to b, next to its success count in a.
                    // Each counter pair below follows this pattern.
                    readerStatistics.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Memory Read Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getMemReadCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The memory read count goes to c, and its failed count goes to d.
                    readerStatistics.c = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Memory Read Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedMemReadCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed memory read count goes to d, paired with c.
                    readerStatistics.d = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Write Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getWriteCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The write count goes to e, and its failed count goes to f.
                    readerStatistics.e = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Write Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedWriteCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed write count goes to f, paired with e.
                    readerStatistics.f = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Kill Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getKillCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The kill count goes to g, and its failed count goes to h.
                    readerStatistics.g = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Kill Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedKillCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed kill count goes to h, paired with g.
                    readerStatistics.h = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Lock Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex, "rm:getLockCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The lock count goes to i, and its failed count goes to j.
                    readerStatistics.i = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed Lock Count
        //

        // Get XML String with appropriate values filled in.
        requestXml = getReadPointProperty(readPointIndex,
                "rm:getFailedLockCount");

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed lock count goes to j, paired with i.
                    readerStatistics.j = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g1:returnValue")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get block write, block erase and block permalock counts
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildGen2OptionalOperCountsXml(readPointIndex, true);

        // One request returns three counters. With true it fills k, m and o, and the false request
        // below fills l, n and p.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The three fields are assigned in order from one reply. If blockEraseCount is
                    // missing or not numeric, k is already set while m and o keep their old
                    // values, and the exception leaves the method.
                    readerStatistics.k = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockWriteCount")
                                    .item(0).getTextContent());
                    readerStatistics.m = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockEraseCount")
                                    .item(0).getTextContent());
                    readerStatistics.o = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockPermalockCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed block write, block erase and block permalock counts
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildGen2OptionalOperCountsXml(readPointIndex, false);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed block counts go to l, n and p, each one letter after its success
                    // counterpart: k and l for write, m and n for erase, o and p for permalock.
                    readerStatistics.l = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockWriteCount")
                                    .item(0).getTextContent());
                    readerStatistics.n = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockEraseCount")
                                    .item(0).getTextContent());
                    readerStatistics.p = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:blockPermalockCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Counts for NXP EAS operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildNxpCustomOperCountsXml(readPointIndex, true);

        // One request returns six counters. With true, the counts go to the even positions a, c,
        // e, g, i and k of q. The false request below fills b, d, f, h, j and l.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The fields are assigned in the order of the tags in the reply. If a later
                    // tag is missing, the earlier fields in this reply are already updated while
                    // the rest keep their old values.
                    readerStatistics.q.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeEASCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.c = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:EASAlarmCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.e = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:setQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.g = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:resetQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.i = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:calibrateCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.k = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeConfigCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get failed counts for NXP EAS operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildNxpCustomOperCountsXml(readPointIndex, false);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                // The same tag names are read as in the success request. Only the boolean passed
                // to the builder decides which set of counts the reader returns.
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // Each failed count goes to the letter right after its success count in q. For
                    // example, changeEASCount is a for success and b for failed, and
                    // changeConfigCount is k and l.
                    readerStatistics.q.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeEASCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.d = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:EASAlarmCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.f = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:setQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.h = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:resetQuietCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.j = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:calibrateCount")
                                    .item(0).getTextContent());
                    readerStatistics.q.l = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:changeConfigCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Counts for Impinj QT operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildImpinjCustomOperCountsXml(readPointIndex, true);

        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The QT operation count goes to r.a, and its failed count goes to r.b in the
                    // last request.
                    readerStatistics.r.a = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:QTOperationCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //
        // Get Failed counts for Impinj QT operations
        //

        // Get XML String with appropriate values filled in.
        requestXml = buildImpinjCustomOperCountsXml(readPointIndex, false);

        // Unlike the blocks above, this block decides the method's return value. A null document,
        // a non-zero result code or an exception here makes the method return null, even if every
        // earlier counter was read.
        try { // Create byte stream from String (used for open connection and write to stream)
            requestBytes = requestXml.toString().getBytes("UTF-8");

            // Open the connection to the reader's HTTP endpoint
            connection = openRequestConnection(endpoint, requestBytes);

            // Fetch the XML document of the results.
            responseDocument = fetchXmlDocument(connection);

            // If there is a response, write the results into the buffer
            if (responseDocument != null) {
                messageElement = (Element) responseDocument.getElementsByTagName("g1:reply").item(0);
                if (messageElement.getElementsByTagName(
                        "g1:resultCode").item(0)
                        .getTextContent().equals(
                                "0")) {
                    // The failed QT count goes to r.b, paired with r.a above.
                    readerStatistics.r.b = Integer
                            .parseInt(messageElement
                                    .getElementsByTagName(
                                            "g3:QTOperationCount")
                                    .item(0).getTextContent());
                } else {
                    Log.i("GetReaderStats",
                            messageElement.getElementsByTagName("g1:description").item(0)
                                    .getTextContent());
                    // A non-zero result code on this last request returns null after logging. The
                    // description is logged before the return, so the reason is still recorded.
                    return null;
                }
            }
            else
                return null;
            // This is the only success return. It depends only on the last request, the failed
            // Impinj QT count: earlier counters that failed or threw were only logged and do not
            // change the result.
            return RFIDResults.RFID_API_SUCCESS;

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            // Each catch of the last block returns null. In the earlier blocks the same catches
            // fall through to the next counter.
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
    }

    /**
     * Reader backend that posts XML commands over HTTP to endpoint and reads the g1:reply element of
     * each answer. Throughout, a g1:resultCode of "0" means success and any other value is followed by
     * a g1:description.
     */

    @Override
    public RFIDResults setChannelList(int id, boolean hop, int[] pArrayList) {
        if (pArrayList == null) {
            logger.log(Level.SEVERE, "LP Cannel is not null");
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        } else {
            String xml = this.getActiveRegion();
            RegionInfo regionInfo = new RegionInfo();

            try {
                byte[] root = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, root);
                Document doc = this.fetchXmlDocument(this.connection);
                if (doc != null) {
                    Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!resultCode.equals("0")) {
                        String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("GetRegionInfo", errorDescription);
                    } else {
                        regionInfo.regionName = info.getElementsByTagName("g3:regionName").item(0).getTextContent();
                        regionInfo.standardName = info.getElementsByTagName("g3:standardName").item(0).getTextContent();
                        regionInfo.hoppingOn = Boolean.parseBoolean(info.getElementsByTagName("g3:isHoppingOn").item(0).getTextContent());
                    }
                }
            } catch (MalformedURLException var24) {
                logger.log(Level.SEVERE, var24.getMessage());
                logger.log(Level.INFO, var24.getMessage());
            } catch (UnsupportedEncodingException var25) {
                logger.log(Level.SEVERE, var25.getMessage());
                logger.log(Level.INFO, var25.getMessage());
            } catch (IOException var26) {
                logger.log(Level.SEVERE, var26.getMessage());
                logger.log(Level.INFO, var26.getMessage());
            }

            // The region name comes from the first reply. If that request failed, regionInfo keeps
            // whatever defaults RegionInfo starts with.
            String region = regionInfo.regionName;
            xml = this.getRegionStandardList(region);

            try {
                byte[] command = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, command);
                Document info = this.fetchXmlDocument(this.connection);
                if (info != null) {
                    Element info1 = (Element)info.getElementsByTagName("g1:reply").item(0);
                    String resultCode = info1.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!resultCode.equals("0")) {
                        String errorDescription = info1.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("GetRegionStandardList", errorDescription);
                        // An error reply yields null, not an RFIDResults code.
                        return null;
                    }

                    Element list = (Element)info1.getElementsByTagName("g3:list").item(0);
                    NodeList valueNodeList = list.getElementsByTagName("g3:value");
                    CommunicationStandardInfo listStandard = new CommunicationStandardInfo();

                    for(int standardInfo = 0; standardInfo < valueNodeList.getLength(); ++standardInfo) {
                        Node standard = valueNodeList.item(standardInfo);
                        if (standard.getNodeType() == 1) {
                            // Each element entry is examined until the active standard is found
                            String standardName = info1.getElementsByTagName("g3:standardName").item(standardInfo).getTextContent();
                            if (standardName.equals(regionInfo.standardName)) {
                                listStandard.m_sRregionName = regionInfo.regionName;
                                listStandard.m_sStandardName = info1.getElementsByTagName("g3:standardName").item(standardInfo).getTextContent();
                                listStandard.m_bIsHoppingConfigurable = Boolean.parseBoolean(info1.getElementsByTagName("g3:isHoppingConfigurable").item(standardInfo).getTextContent());
                                // channelsSupported must hold at least numberOfChannels
                                // comma-separated integers. Each is parsed in order.
                                int iNumChannels = Integer.parseInt(info1.getElementsByTagName("g3:numberOfChannels").item(standardInfo).getTextContent());
                                String channelsSupported = info1.getElementsByTagName("g3:channelsSupported").item(standardInfo).getTextContent();
                                if (listStandard.m_bIsHoppingConfigurable && iNumChannels > 0) {
                                    String[] iNumChannels1 = channelsSupported.split(",");
                                    listStandard.m_ChanneIndexList = new int[iNumChannels];
                                    listStandard.m_ChanneFrequencyValueList = new int[iNumChannels];

                                    int channel;
                                    for(channel = 0; channel < iNumChannels; ++channel) {
                                        // Indices are 1-based and parallel to the frequency list.
                                        // For example, numberOfChannels 3 and channelsSupported
                                        // "10,20,30" give indices [1,2,3] and values [10,20,30].
                                        listStandard.m_ChanneIndexList[channel] = channel + 1;
                                        listStandard.m_ChanneFrequencyValueList[channel] = Integer.parseInt(iNumChannels1[channel]);
                                    }
                                }
                                // The loop stops at the active standard.
                                break;
                            }
                        }
                    }

                    // Hopping must be on in the active region before any channel list is accepted.
                    // This check runs before the list itself is checked.
                    if (!regionInfo.hoppingOn) {
                        logger.log(Level.SEVERE, "Hopping is not configurable");
                        return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    } else if (pArrayList.length <= listStandard.m_ChanneIndexList.length && pArrayList.length != 0) {
                        int var35 = listStandard.m_ChanneIndexList.length;

                        for(int initialChannel = 0; initialChannel < pArrayList.length; ++initialChannel) {
                            // Each value must lie in 1..channel count. With 50 channels, {1, 50}
                            // passes, while {0} or {51} returns out of range.
                            if (pArrayList[initialChannel] > var35 || pArrayList[initialChannel] <= 0) {
                                logger.log(Level.SEVERE, "ChannelList is invalid: Channel index:%d value:%d\"");
                                return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                            }

                            // Pairwise scan for repeats. For example, {3, 7, 3} is rejected when
                            // index 0 is compared with index 2.
                            for(int duplicateChannel = initialChannel + 1; duplicateChannel < pArrayList.length; ++duplicateChannel) {
                                if (pArrayList[initialChannel] == pArrayList[duplicateChannel]) {
                                    logger.log(Level.SEVERE, "ChannelList is invalid: duplicate Channel index:%d and %d");
                                    return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                                }
                            }
                        }

                        // The region is set again with the given channels, and the change is saved.
                        listStandard.m_ChanneIndexList = pArrayList;
                        this.connection = this.openRequestConnection(this.endpoint, setActiveRegion(listStandard.m_sRregionName, listStandard.m_sStandardName, listStandard).getBytes("UTF-8"));
                        Document reply = this.fetchXmlDocument(this.connection);
                        if (reply == null || !reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            return null;
                        }
                        this.pollStatus();
                        return RFIDResults.RFID_API_SUCCESS;
                    } else {
                        logger.log(Level.SEVERE, "Number of channels (iNumChannels) is invalid");
                        return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    }
                }

                // Reached only when the reader sent no parseable document.
                return null;
            } catch (MalformedURLException var27) {
                logger.log(Level.SEVERE, var27.getMessage());
                logger.log(Level.INFO, var27.getMessage());
                return null;
            } catch (UnsupportedEncodingException var28) {
                logger.log(Level.SEVERE, var28.getMessage());
                logger.log(Level.INFO, var28.getMessage());
                return null;
            } catch (IOException var29) {
                logger.log(Level.SEVERE, var29.getMessage());
                logger.log(Level.INFO, var29.getMessage());
                return null;
            }
        }
    }

    @Override
    public int login(int id, String password) {
        String xml = this.buildInstallUserAppXml(password);

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, command);
            Document doc = this.fetchXmlDocument(this.connection);
            if (doc != null) {
                Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    return 0;
                }

                String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("Login", errorDescription);
            }

            return 0;
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return 0;
    }

    @Override
    public int authenticate(int id, String userInfo) {
        // Same shape as login. It returns 0 on every path and only logs a nonzero resultCode.
        String xml = this.buildUninstallUserAppXml(userInfo);

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, command);
            Document doc = this.fetchXmlDocument(this.connection);
            if (doc != null) {
                Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    return 0;
                }

                String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("Login", errorDescription);
            }

            return 0;
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return 0;
    }

    @Override
    public RFIDResults updateSoftware(int id, SoftwareUpdateInfo softwareUpdateInfo) {
        // Hosts that are not FTP/FTPS/SCP servers get the files uploaded directly
        if (!softwareUpdateInfo.getHostName().contains("ftp") && !softwareUpdateInfo.getHostName().contains("ftps") && !softwareUpdateInfo.getHostName().contains("scp")) {
            return this.uploadResponseFiles(softwareUpdateInfo, id);
        } else {
            // Update runs in two steps. First the host, user and password are sent. The update is
            // started only if that reply's resultCode is "0".
            String xml = buildFirmwareUpdateParamsXml(softwareUpdateInfo.getHostName(), softwareUpdateInfo.getUserName(), softwareUpdateInfo.getPassword());

            try {
                byte[] command = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, command);
                Document doc = this.fetchXmlDocument(this.connection);
                if (doc == null) {
                    return null;
                } else {
                    Element e = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String errorDescription = e.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!errorDescription.equals("0")) {
                        errorDescription = e.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("updateSoftware", errorDescription);
                        return null;
                    } else {
                        String firmwareUpdateXml = buildDoFirmwareUpdateXml();

                        try {
                            byte[] info = firmwareUpdateXml.toString().getBytes("UTF-8");
                            // The endpoint is rebuilt from the static endpointUrl before the start
                            // command. A malformed URL here is caught by the inner handlers and
                            // yields null.
                            this.endpoint = new URL(endpointUrl);
                            this.connection = this.openRequestConnection(this.endpoint, info);
                            Document doc1 = this.fetchXmlDocument(this.connection);
                            if (doc1 == null) {
                                return null;
                            } else {
                                Element e1 = (Element)doc1.getElementsByTagName("g1:reply").item(0);
                                errorDescription = e1.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                                if (!errorDescription.equals("0")) {
                                    errorDescription = e1.getElementsByTagName("g1:description").item(0).getTextContent();
                                    Log.i("updateSoftware", errorDescription);
                                    return null;
                                } else {
                                    // This is the only success path. Both the parameter reply and
                                    // the start reply must carry resultCode "0". Every other
                                    // outcome returns null.
                                    return RFIDResults.RFID_API_SUCCESS;
                                }
                            }
                        } catch (MalformedURLException var12) {
                            logger.log(Level.SEVERE, var12.getMessage());
                            logger.log(Level.INFO, var12.getMessage());
                        } catch (UnsupportedEncodingException var13) {
                            logger.log(Level.SEVERE, var13.getMessage());
                            logger.log(Level.INFO, var13.getMessage());
                        } catch (IOException var14) {
                            logger.log(Level.SEVERE, var14.getMessage());
                            logger.log(Level.INFO, var14.getMessage());
                        }

                        return null;
                    }
                }
            } catch (MalformedURLException var15) {
                logger.log(Level.SEVERE, var15.getMessage());
                logger.log(Level.INFO, var15.getMessage());
            } catch (UnsupportedEncodingException var16) {
                logger.log(Level.SEVERE, var16.getMessage());
                logger.log(Level.INFO, var16.getMessage());
            } catch (IOException var17) {
                logger.log(Level.SEVERE, var17.getMessage());
                logger.log(Level.INFO, var17.getMessage());
            }

            return null;
        }
    }

    @Override
    public RFIDResults downloadSoftwareUpdate(int id, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> file) {
        return this.uploadUpdateFiles(softwareUpdateInfo, id,context,file);
    }

    @Override
    public RFIDResults getUpdateStatus(int id, UpdateStatus updateStatus) {
        if (this.busy) {
            synchronized(sleepLock) {
                try {
                    logger.log(Level.INFO, "Waiting for upload to complete.");
                    // No timeout. If interrupted, the wait is abandoned and the status request
                    // goes ahead.
                    sleepLock.wait();
                } catch (InterruptedException var4) {
                    var4.printStackTrace();
                }
            }
        }

        // Stays SUCCESS unless the reply reports no update or a failure.
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        String xml = buildFirmwareUpdateProgressXml();

        try {
            byte[] connection = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, connection);
            Document e = this.fetchXmlDocument(this.connection);
            if (e != null) {
                Element item = (Element)e.getElementsByTagName("g1:reply").item(0);
                String statusCode = item.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (!statusCode.equals("0")) {
                    String errorDescription = item.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetLLRPConnectionConfig", errorDescription);
                    return RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                }

                int var9 = Integer.parseInt(item.getElementsByTagName("g3:currentStatus").item(0).getTextContent());
                // A currentStatus of -1 ends the call with no update in progress. updateStatus is
                // left untouched.
                if (var9 == -1) {
                    logger.log(Level.WARNING, "Something went wrong during firmwareUpdate");
                    results = RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                    return results;
                }

                // Only currentStatus 1 counts as updating. Any other value besides -1 is treated
                // as idle.
                boolean updating = var9 == 1;
                // Stays empty when the reply has no g3:imageName. An empty topic only matches an
                // empty currentFileName, so such replies normally trigger no completion signal.
                String topic = "";
                if (item.getElementsByTagName("g3:currentActivity").getLength() > 0) {
                    updateStatus.currentActivity = item.getElementsByTagName("g3:currentActivity").item(0).getTextContent();
                }

                if (item.getElementsByTagName("g3:imageName").getLength() > 0) {
                    // The image name is appended after the activity with one space. For example,
                    // "Installing" and "app.bin" give "Installing app.bin".
                    updateStatus.currentActivity = updateStatus.currentActivity.concat(" ");
                    topic = item.getElementsByTagName("g3:imageName").item(0).getTextContent();
                    updateStatus.currentActivity = updateStatus.currentActivity.concat(topic);
                }

                if (item.getElementsByTagName("g3:overallProgress").getLength() > 0) {
                    this.overallProgress = Integer.parseInt(item.getElementsByTagName("g3:overallProgress").item(0).getTextContent());
                }

                // This block decides the final value. A missing g3:overallProgress resets progress
                // to 0 even if an earlier reply set it.
                if (item.getElementsByTagName("g3:overallProgress").getLength() > 0) {
                    this.overallProgress = Integer.parseInt(item.getElementsByTagName("g3:overallProgress").item(0).getTextContent());
                } else {
                    this.overallProgress = 0;
                }

                if (item.getElementsByTagName("g3:updateProgress").getLength() > 0) {
                    // The value is parsed but not stored. A non-numeric value still throws here.
                    Integer.parseInt(item.getElementsByTagName("g3:updateProgress").item(0).getTextContent());
                }

                updateStatus.progress = this.overallProgress;
                // Idle with zero progress is reported as no update in progress.
                // updateStatus.progress is still set to 0 first.
                if (!updating && this.overallProgress == 0) {
                    this.overallProgress = 0;
                    results = RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                    logger.log(Level.WARNING, "No firmware update in progress");
                }

                // Wake the uploader waiting for this file's update to finish
                if (!updating && !this.isFirmwareUpdating && topic.equals(this.currentFileName)) {
                    synchronized(configLock) {
                        logger.log(Level.INFO, "Signaling update completion of file " + topic);
                        // notify wakes at most one thread waiting on configLock.
                        configLock.notify();
                    }
                }

                return results;
            }
        } catch (MalformedURLException var16) {
            logger.log(Level.SEVERE, var16.getMessage());
            logger.log(Level.INFO, var16.getMessage());
        } catch (UnsupportedEncodingException var17) {
            logger.log(Level.SEVERE, var17.getMessage());
            logger.log(Level.INFO, var17.getMessage());
        } catch (IOException var18) {
            logger.log(Level.SEVERE, var18.getMessage());
            logger.log(Level.INFO, var18.getMessage());
        }

        // Reached when there is no reply document or a request exception occurs.
        return RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
    }

    /**
     * Returns 1 when the reader application version meets the minimum below, else 0. Any request
     * or parse failure leaves all parts at 0 and so returns 0.
     */
    public int checkReaderVersion() {
        String xml = getReaderVersionInfo();
        int majorVersion = 0;
        int minorVersion = 0;
        int buildNumber = 0;

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            // Built from the static endpointUrl, not this.endpoint.
            this.connection = this.openRequestConnection(new URL(endpointUrl), command);
            if (this.connection != null) {
                try {
                    InputStream in = this.connection.getInputStream();
                    ByteArrayOutputStream var15 = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int bytesRead;
                    // The whole reply is buffered in memory before parsing.
                    while((bytesRead = in.read(buffer)) != -1) {
                        var15.write(buffer, 0, bytesRead);
                    }

                    String var16 = var15.toString("UTF-8");
                    ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(var16.getBytes("UTF-8"));
                    DocumentBuilderFactoryImpl dbFactory = new DocumentBuilderFactoryImpl();
                    // External DTD loading and external general and parameter entities are turned
                    // off, so parsing never fetches outside resources.
                    dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // Coalescing merges CDATA sections into the adjacent text, so getTextContent
                    // returns one joined string.
                    dbFactory.setCoalescing(true);
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(xmlInputStream);
                    doc.getDocumentElement().normalize();
                    Element e = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String statusCode = e.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (statusCode.equals("0")) {
                        Element nNode = (Element)e.getElementsByTagName("g3:list").item(0);
                        NodeList nList = nNode.getElementsByTagName("g3:value");

                        for(int temp = 0; temp < nList.getLength(); ++temp) {
                            Node nNode1 = nList.item(temp);
                            if (nNode1.getNodeType() == 1) {
                                // Assumes the reply's g3:VersionName, g3:MajorVersion,
                                // g3:MinorVersion and g3:BuildNumber elements appear once per
                                // g3:value and in the same order. The same index then picks fields
                                // of one entry.
                                String versionName = e.getElementsByTagName("g3:VersionName").item(temp).getTextContent();
                                if (versionName.equals("Reader Application")) {
                                    majorVersion = Integer.parseInt(e.getElementsByTagName("g3:MajorVersion").item(temp).getTextContent());
                                    minorVersion = Integer.parseInt(e.getElementsByTagName("g3:MinorVersion").item(temp).getTextContent());
                                    buildNumber = Integer.parseInt(e.getElementsByTagName("g3:BuildNumber").item(temp).getTextContent());
                                    // The first "Reader Application" entry wins.
                                    break;
                                }
                            }
                        }
                    }

                    in.close();
                } catch (IOException | ParserConfigurationException | SAXException var20) {
                    logger.log(Level.INFO, var20.getMessage());
                }
            }
        } catch (MalformedURLException var21) {
            logger.log(Level.INFO, var21.getMessage());
        } catch (UnsupportedEncodingException var22) {
            logger.log(Level.INFO, var22.getMessage());
        }

        // Supported from reader application x.2 with major >= 7 and build >= 19, or any x.3 and later
        boolean flag = false;
        // Worked values: major 7, minor 2, build 19 gives 1. Major 7, minor 2, build 18 gives 0.
        // Major 6, minor 2, build 30 gives 0. Any major with minor 3 gives 1.
        if (minorVersion == 2 && majorVersion >= 7 && buildNumber >= 19 || minorVersion >= 3) {
            flag = true;
        }

        return flag ? 1 : 0;
    }

    /**
     * Reader backed by an LLRP connection plus an HTTP control endpoint that takes XML requests. As a
     * Runnable, it drains messageQueue on its own thread.
     */

    @Override
    public int login2(int id, String loginName) {

        // Posts a start-user-app request to myurl. A result code of "0" means success; any other
        // code has its description logged. The method returns 0 whatever the outcome.
        String url = buildStartUserAppXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            // The request body is sent as UTF-8 bytes of the XML text.
            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            // A null document skips all result checks, so the call ends the same way as a success.
            if(xml != null){
                // Only the first g1:reply element is read. Its result code and description are
                // expected as children.
                Element result = (Element)xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
   
        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }


    @Override
    public int logout(int id, String loginName) {

        String url = buildStopUserAppXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null){

                Element result = (Element)xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public int setRunStatus(int id, String loginName, RUN_STATUS runStatus) {

        String url = buildGetCurrentRunStatusXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public int setReaderOption(int id, String loginName, boolean isAutoStart) {

        String url = buildAutostartUserAppXml(loginName, isAutoStart);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public RFIDResults getReadPointStatus(int id, short antennaId, READPOINT_STATUS[] readPointStatus) {

        String url = buildReadPointAdminStatusXml(antennaId);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{

                    // "UP" maps to ENABLE and any other value to DISABLE. Only index 0 is written,
                    // so the caller's array needs at least one slot.
                    String setState = result.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    if(setState.equals("UP")){
                        readPointStatus[0] = READPOINT_STATUS.ENABLE;
                    }
                    else{
                        readPointStatus[0] = READPOINT_STATUS.DISABLE;
                    }

                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // Reached when the reply is missing, carries a non-zero code, or the request throws. In
        // all of these cases the caller gets null rather than an error code.
        return null;
    }

    @Override
    public RFIDResults setReadPointStatus(int id, short antennaId, READPOINT_STATUS readPointStatus) {

        String url = buildSetReadPointAdminStatusXml(antennaId, readPointStatus);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if(!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // Null is returned for every outcome except a result code of "0".
        return null;
    }

    @Override
    public RFIDResults getAntennaMode(int id, int[] enable){

        String url = buildGetExtAntennaModeXml();

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{
                    // Unlike the result code, the return value here is read from a g3-prefixed
                    // element. "MonoStatic" gives 1 and anything else gives 0.
                    String setState = result.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    if(setState.equals("MonoStatic")){
                        enable[0] = 1;
                    }
                    else{
                        enable[0] = 0;
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    @Override
    protected RFIDResults notSupported(String funcName) {
        // Always reports the function as unsupported, whatever name is passed.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Sends the profile read from the given uri to the reader.
     */
    @Override
    public RFIDResults exportProfile(int id, Uri uri, Context context, String fileName, boolean stopOnError) {

        String profileData = null;
        try {
            // If reading fails, profileData stays null and the method falls through to
            // RFID_API_UNKNOWN_ERROR.
            profileData = readUriText(uri, context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (profileData != null) {

            // The request below carries profileData exactly as read, so this parsed document does
            // not change what is sent.
            Document cdata = parseXmlString(profileData);
            documentToString(cdata);

            String url = buildImportProfileRequest(fileName, profileData, stopOnError);

            // Post this request to call function

            try {
                String urlParameters = url.toString();

                byte[] postData = urlParameters.getBytes("UTF-8");
                con = openRequestConnection(myurl, postData);

                Document xml = fetchXmlDocument(con);
                if (xml != null) {
                    Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                    if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                        Log.i("ExportProfileToReader", result.getElementsByTagName("g1:description").item(0).getTextContent());
                    } else {
                        return RFIDResults.RFID_API_SUCCESS;
                    }
                }

            } catch (MalformedURLException e) {

                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());

            } catch (UnsupportedEncodingException e) {

                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());

            } catch (IOException e) {

                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            }
        }
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }


    /**
     * Fetches the named profile from the reader and saves it locally.
     */
    @Override
    protected RFIDResults importProfile(int id, Context context, String selectedProfileOnServer) {

        String url = buildExportProfileRequest(selectedProfileOnServer);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {

                    Log.i("ImportProfileFromReader", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{

                    // The profile text is taken from the first g3:ProfileData element, unwrapped,
                    // and saved under the profile's server-side name.
                    Element xmlProfileData = (Element)result.getElementsByTagName("g3:ProfileData").item(0);
                    String profileData = stripCdataWrapper(getElementText(xmlProfileData));
                    saveToDownloads(context, selectedProfileOnServer, profileData);

                    return RFIDResults.RFID_API_SUCCESS;
                }

            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    public void sendCommand(String fileName){

        String cmd = "";

        try {

            // An empty name sends the no-partitions request; any other name starts an update of
            // that file.
            if(fileName.equals("")){
                cmd = buildProcessResponseFileNoPartitionsXml();
            }else{
                cmd = buildStartOsUpdateXml(fileName);
            }

            String urlParameters = cmd.toString();
            byte[] postData = urlParameters.getBytes("UTF-8");

            // This uses a fresh URL built from the static endpointUrl rather than myurl, and it
            // does not store the connection in con.
            Document xml = fetchXmlDocument(openRequestConnection(new URL(endpointUrl), postData));
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    System.out.println(result.getElementsByTagName("g1:description").item(0).getTextContent());
                }else{
                        // busy is cleared only when the reader answers with code "0". A failure, a
                        // null reply or an exception leaves it set.
                        busy = false;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.INFO, e.getMessage());

        }
        catch (UnsupportedEncodingException e){

            logger.log(Level.INFO, e.getMessage());

        }
        catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        }
    }

    public void pollStatus() {

        // A non-zero result code is printed. A success, a null reply or an exception produces no
        // other effect here.
        String cmd = buildSaveConfigCommand();

        try {

            String urlParameters = cmd.toString();
            byte[] postData = urlParameters.getBytes("UTF-8");

            Document xml = fetchXmlDocument(openRequestConnection(new URL(endpointUrl), postData));
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    System.out.println(result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.INFO, e.getMessage());

        }
        catch (UnsupportedEncodingException e){

            logger.log(Level.INFO, e.getMessage());

        }
        catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        }

    }

    // Uploads each listed update file over SFTP, starts its update and waits for it to finish
    private class FileUploadThread extends Thread {

        public FileUploadThread(SoftwareUpdateInfo softwareUpdateInfo) {
            super();

        }

        @Override
        public void run() {
            logger.log(Level.INFO, "BEGIN mConnectThread");
            busy = true;
            // Only element nodes are processed. Text or comment nodes in fileNodes are skipped
            // without an upload.
            for (int i=0; i<fileNodes.getLength(); i++) {

                // This is set again for every file because sendCommand clears busy when the reader
                // accepts the update request.
                busy = true;
                if (fileNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) currentNode;
                    String fileName = fileNodes.item(i).getTextContent();
                    currentFileName = fileName;
                    if(fileUris != null && fileUris.size() > 0){
                        for(int j=0; j<fileUris.size(); j++){
                            String uriString = fileUris.get(j).toString();
                            // The uri is matched by substring on its full string form, so "a.bin"
                            // also matches ".../data.bin". Only the first matching uri is uploaded
                            // because of the break.
                            if(uriString.contains(fileName)){

                                String filePath = copyUriToCache(fileUris.get(j).toString(), appContext);

                                isFirmwareUpdating = true;
                                logger.log(Level.INFO, "Uploading file " + fileName);
                                try {

                                    // The remote path is "/var/volatile/" plus the bare file name,
                                    // the same name that sendCommand passes to the reader. An
                                    // upload failure is only logged, and the update request is
                                    // still sent.
                                    sftpChannel.put(filePath, "/var/volatile/" + fileName);

                                } catch (SftpException e) {
                                    e.printStackTrace();
                                }

                                break;
                            }
                        }
                    }else{
                        // With no uris, the files are read from the directory named by
                        // updateInfo.getHostName(). For example, "/sdcard/fw" and "a.bin" give
                        // "/sdcard/fw/a.bin".
                        File mFile = new File(updateInfo.getHostName());
                        File firmwareFile = new File(mFile.getAbsolutePath() + "/" + fileName);

                        String filePath = firmwareFile.getAbsolutePath();
                        try {
                            isFirmwareUpdating = true;
                            logger.log(Level.INFO, "Uploading file " + fileName);
                            sftpChannel.put(filePath, "/var/volatile/" + fileName);
                        } catch (SftpException e) {
                            logger.log(Level.INFO, e.getMessage());
                        }
                    }

                    // A non-empty name always sends the start-update request for that file. The
                    // final "reboot" call below goes through the same branch, with "reboot" as the
                    // file name.
                    sendCommand(fileName);

                    isFirmwareUpdating = false;

                    // This wakes one thread waiting on eventLock once the update request for this
                    // file has been sent.
                    synchronized (eventLock){
                        eventLock.notify();
                    }

                    try {
                        // The two-second pause comes before sleepLock is notified, so a waiter on
                        // sleepLock resumes no sooner than two seconds after the update request.
                        Thread.sleep(2000);

                        synchronized (sleepLock){
                            sleepLock.notify();
                        }

                    } catch (InterruptedException e) {
                        logger.log(Level.SEVERE, e.getMessage());
                    }

                    // Each file is handled one at a time: the next upload starts only after
                    // another thread notifies configLock. An interrupt here is logged and the loop
                    // moves on to the next file.
                    synchronized (configLock){

                        try {
                            logger.log(Level.INFO, "Waiting for Update of current file to complete.");
                            configLock.wait();
                            logger.log(Level.INFO, "Update of current file complete.");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The SFTP channel is closed only after every node has been processed, and only then
            // is the reboot requested.
            sftpChannel.exit();
            sendCommand("reboot");
        }
    }

    public void configure(LoginInfo loginInfo){

        host = loginInfo.getHostName();

        // Only SECURE_MODE.HTTP selects plain http; any other mode uses https. endpointUrl is
        // static, so the last configure call sets it for every instance.
        if(loginInfo.getSecureMode().equals(SECURE_MODE.HTTP)) {
            endpointUrl = "http://" + loginInfo.getHostName() + "/control";
        }
        else{
            endpointUrl = "https://" + loginInfo.getHostName() + "/control";
        }

        try {
            // If the URL is malformed, myurl keeps its previous value and the error is only
            // logged.
            endpoint = myurl = new URL(endpointUrl);

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void run() {
        // The loop never exits. An interrupt or a NullPointerException from a single message is
        // logged, and the thread goes back to waiting.
        while (true) {
            try {
                /** Waits until it receives a message from reader, and then handles it */
                LLRPMessage msg = messageQueue.take();

                handleLlrpMessage(msg);

            } catch (InterruptedException e) {

                logger.log(Level.WARNING, "Interrupted Exception occurred in ProtocolFX receive thread", e);
                logger.log(Level.INFO, e.getMessage());
            } catch (NullPointerException e) {

                logger.log(Level.WARNING, "NullPointerException Exception occurred in ProtocolFX receive thread", e);
                logger.log(Level.INFO, e.getMessage());
            }
        }
    }

    /**
     * For content uris, the display name comes from the resolver. Otherwise, or if that gives
     * null, the last path segment is used; for example, "/storage/fw/a.bin" gives "a.bin".
     */
    public String getFileName(Uri uri, Context context) {

        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed even if reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            // A path with no '/' is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

}
