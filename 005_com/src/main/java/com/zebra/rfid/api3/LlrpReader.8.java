package com.zebra.rfid.api3;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.KeepaliveSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Controls a reader over LLRP through LLRPConnector. ROSpec ID 1 is the only ROSpec it enables,
 * starts, stops and deletes.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    private static int accessSpecId;
    private AntennaSettingsHelper handler;
    private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Bounded at 120000 entries. Producers block or fail once it is full, depending on whether
     * they use put or offer.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<>(120000);
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    private Object lock = new Object();
    private EventNotificationState eventNotificationState;
    private EventNotificationState eventNotificationState2;
    private UnsignedShort antennaId;
    private Bit flag;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;
    public LLRPConnector connector;
    boolean inventoryActive = false;
    CONNECTION_STATE connectionState = CONNECTION_STATE.CONNECTION_IDLE;
    SpecBuilder configHolder = new SpecBuilder();
    AntennaConfig2 antennaConfig = new AntennaConfig2();
    boolean useStoredTrigger = false;
    TriggerInfo triggerInfo = new TriggerInfo();
    public int keepaliveTimeout;

    private String currentFileName;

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
                this.eventNotificationState2 = new EventNotificationState();
                this.eventNotificationState2.setEventType(new NotificationEventType(1));
                this.eventNotificationState2.setNotificationState(new Bit(1));
                readerEventNotificationSpec.addToEventNotificationStateList(this.eventNotificationState2);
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
                this.eventNotificationState = new EventNotificationState();
                this.eventNotificationState.setEventType(new NotificationEventType(8));
                this.eventNotificationState.setNotificationState(new Bit(1));
                readerEventNotificationSpec2.addToEventNotificationStateList(this.eventNotificationState);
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
            keepaliveSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(1));
        } else {
            keepaliveSpec.setKeepaliveTriggerType(new KeepaliveTriggerType(0));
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
                // antennaId and flag must already be set before a GPI event is dispatched, or this
                // throws NullPointerException.
                gpiEventInfo.port = this.antennaId.toShort();
                gpiEventInfo.state = this.flag.toBoolean();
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

}
