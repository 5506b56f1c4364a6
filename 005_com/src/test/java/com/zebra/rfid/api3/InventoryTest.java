package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.parameters.AntennaEvent;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.ReaderExceptionEvent;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedShort;
import org.robolectric.RobolectricTestRunner;

/** Connecting, inventories, pre-filters, antenna and trigger settings, through the SDK's entry. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends ReaderStandIn {

    /** Runs an inventory for the given time and gives the EPCs of the tags reported. */
    Set<String> inventory(long millis) throws Exception {
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.startInventory(0, null, null, null));
        Set<String> epcs = new TreeSet<>();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            TagData[] tags = reader.getReadTags(0, null, 100, false);
            if (tags != null) {
                for (TagData tag : tags) {
                    epcs.add(tag.tagID.toUpperCase());
                }
            }
            Thread.sleep(50);
        }
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.stopInventory(0));
        return epcs;
    }

    @Test
    public void connectingReadsTheReadersCapabilities() {
        assertEquals(4, rfidReader.ReaderCapabilities.getNumAntennaSupported());
        assertEquals(4, rfidReader.ReaderCapabilities.transmitPowerLevels.length);
        assertEquals(8, rfidReader.ReaderCapabilities.maxSelectFilters);
    }

    @Test
    public void connectingWhereNoReaderListensFails() throws Exception {
        device.close();
        assertEquals(RFIDResults.RFID_COMM_OPEN_ERROR, new RFIDReader("127.0.0.1").connect());
    }

    @Test
    public void inventoryReportsTheTagsInFrontOfTheReader() throws Exception {
        assertEquals(Set.of(TAG1, TAG2, TAG3), inventory(800));
    }

    /** A pre-filter on the given antenna that lets through the tags whose EPC starts with the pattern. */
    int addPreFilter(short antenna, byte... pattern) {
        TagReportEntry filter = new TagReportEntry();
        filter.memoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
        filter.bitOffset = 32;
        filter.tagPattern = pattern;
        filter.tagPatternBitCount = (short) (pattern.length * 8);
        filter.filterAction = FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE;
        filter.truncateAction = TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED;
        filter.filterActionParams.stateUnawareAction = STATE_UNAWARE_ACTION.STATE_UNAWARE_ACTION_SELECT_NOT_UNSELECT;
        int[] handle = new int[1];
        assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), reader.addPreFilter(0, antenna, filter, handle));
        return handle[0];
    }

    @Test
    public void preFiltersOnTwoAntennasLetOnlyMatchingTagsThrough() throws Exception {
        String tag4 = "300833B2DDD9014000000004";
        String tag5 = "E2801105200000000000AB15";
        device.addTag(tag4, 0, 0, 2);
        device.addTag(tag5, 0, 0, 2);
        int first = addPreFilter((short) 1, (byte) 0x30, (byte) 0x08, (byte) 0x33, (byte) 0xB2);
        int second = addPreFilter((short) 2, (byte) 0xE2, (byte) 0x80);
        assertEquals(Set.of(TAG1, TAG2, tag5), inventory(800));
        assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), reader.deletePreFilter(0, (short) 1, first));
        assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), reader.deletePreFilter(0, (short) 2, second));
        assertEquals(Set.of(TAG1, TAG2, TAG3, tag4, tag5), inventory(800));
    }

    @Test
    public void aLaterPreFilterOnAnAntennaIsDeleted() {
        int first = addPreFilter((short) 1, (byte) 0x30, (byte) 0x08);
        int second = addPreFilter((short) 1, (byte) 0xE2, (byte) 0x80);
        assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), reader.deletePreFilter(0, (short) 1, second));
        assertEquals(RFIDResults.RFID_API_SUCCESS.getValue(), reader.deletePreFilter(0, (short) 1, first));
    }

    /** Hands the reader's event notification to the back end as the LLRP connection does. */
    void announce(ReaderEventNotificationData data) {
        READER_EVENT_NOTIFICATION message = new READER_EVENT_NOTIFICATION();
        message.setReaderEventNotificationData(data);
        ((LlrpReader) reader).handleLlrpMessage(message);
    }

    @Test
    public void gpiAndAntennaEventsAreReportedInTurn() throws Exception {
        ReaderEventNotificationData fault = new ReaderEventNotificationData();
        ReaderExceptionEvent exceptionEvent = new ReaderExceptionEvent();
        exceptionEvent.setMessage(new UTF8String_UTF_8("antenna fault"));
        fault.setReaderExceptionEvent(exceptionEvent);
        announce(fault);
        ReaderEventNotificationData gpi = new ReaderEventNotificationData();
        GPIEvent gpiEvent = new GPIEvent();
        gpiEvent.setGPIPortNumber(new UnsignedShort(2));
        gpiEvent.setGPIEvent(new Bit(1));
        gpi.setGPIEvent(gpiEvent);
        announce(gpi);
        ReaderEventNotificationData antenna = new ReaderEventNotificationData();
        AntennaEvent antennaEvent = new AntennaEvent();
        antennaEvent.setAntennaID(new UnsignedShort(3));
        antennaEvent.setEventType(new AntennaEventType(AntennaEventType.Antenna_Disconnected));
        antenna.setAntennaEvent(antennaEvent);
        announce(antenna);
        assertEquals(RFID_EVENT_TYPE.UNHANDLED_EVENT.getValue(), reader.waitForEventNotification());
        assertEquals(RFID_EVENT_TYPE.GPI_EVENT.getValue(), reader.waitForEventNotification());
        assertEquals(RFID_EVENT_TYPE.ANTENNA_EVENT.getValue(), reader.waitForEventNotification());
    }

    @Test
    public void antennaSettingsAreKeptByTheReader() {
        Antennas.AntennaRfConfig config = new Antennas.AntennaRfConfig();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getAntennaConfig(0, (short) 2, null, config, null));
        assertEquals(4, config.getTransmitPowerIndex());
        assertEquals(2, config.getTransmitPort());
        config.setTransmitPowerIndex(2);
        config.setReceiveSensitivityIndex(3);
        Antennas.AntennaRfConfig.AntennaStopTrigger stop = config.new AntennaStopTrigger();
        stop.setStopTriggerType(StopConditionType.N_ATTEMPTS);
        stop.setAntennaStopConditionValue(3);
        config.setAntennaStopTriggerConfig(stop);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setAntennaConfig(0, (short) 2, null, config, null));

        Antennas.AntennaRfConfig read = new Antennas.AntennaRfConfig();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getAntennaConfig(0, (short) 2, null, read, null));
        assertEquals(2, read.getTransmitPowerIndex());
        assertEquals(3, read.getReceiveSensitivityIndex());
        assertEquals(StopConditionType.N_ATTEMPTS, read.getAntennaStopTriggerConfig().getStopTriggerType());
        assertEquals(3, read.getAntennaStopTriggerConfig().getAntennaStopConditionValue());
        Antennas.AntennaRfConfig other = new Antennas.AntennaRfConfig();
        reader.getAntennaConfig(0, (short) 1, null, other, null);
        assertEquals(4, other.getTransmitPowerIndex());
    }

    @Test
    public void antennaOutsideTheReaderIsRefused() {
        Antennas.AntennaRfConfig config = new Antennas.AntennaRfConfig();
        assertEquals(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, reader.getAntennaConfig(0, (short) 9, null, config, null));
        assertEquals(RFIDResults.RFID_API_PARAM_OUT_OF_RANGE, reader.setAntennaConfig(0, (short) 9, null, config, null));
    }

    @Test
    public void triggerSettingsAreKept() {
        StartTrigger start = new StartTrigger();
        start.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
        start.Periodic.setPeriod(2000);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setStartTriggerSettings(0, start));
        StopTrigger stop = new StopTrigger();
        stop.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
        stop.setDurationMilliSeconds(500);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.setStopTriggerSettings(0, stop));

        StartTrigger startRead = new StartTrigger();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getStartTriggerSettings(0, startRead));
        assertEquals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC, startRead.getTriggerType());
        assertEquals(2000, startRead.Periodic.getPeriod());
        StopTrigger stopRead = new StopTrigger();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.getStopTriggerSettings(0, stopRead));
        assertEquals(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION, stopRead.getTriggerType());
        assertEquals(500, stopRead.getDurationMilliSeconds());
    }

    @Test
    public void disconnectClosesTheConnection() throws Exception {
        rfidReader.disconnect();
        assertNull(rfidReader.getReaderBase());
        Thread.sleep(300);
        assertEquals(RFIDResults.RFID_API_SUCCESS, rfidReader.connect());
    }
}
