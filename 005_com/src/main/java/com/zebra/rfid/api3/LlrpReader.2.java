package com.zebra.rfid.api3;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.TagObservationTriggerType;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.C1G2Filter;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.GPITriggerValue;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.PeriodicTriggerValue;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.TagObservationTrigger;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Builds LLRP ROSpec parameters from a TriggerInfo and the current antenna configuration, and
 * records the chosen triggers in configHolder.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    private GPIEvent gpiEvent;
    private EventNotificationState eventNotificationState2;
    SpecBuilder configHolder = new SpecBuilder();
    AntennaConfig2 antennaConfig = new AntennaConfig2();
    private List<Uri> fileUris;
    ArrayList<C1G2Filter> c1g2FilterList;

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
            roSpec1.setCurrentState(new ROSpecState(0));
            // Both paths use ROSpec ID 1, priority 0 and state 0 (Disabled), so the spec has to be
            // enabled before the reader will run it.
            roSpec1.setROSpecID(new UnsignedInteger(1));
            ROBoundarySpec ROBoundarySpec1 = new ROBoundarySpec();
            ROSpecStartTrigger ROSpecStartTrigger1 = new ROSpecStartTrigger();
            ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
            ROBoundarySpec1.setROSpecStartTrigger(ROSpecStartTrigger1);
            ROSpecStopTrigger ROSpecStopTrigger1 = new ROSpecStopTrigger();
            ROSpecStopTrigger1.setDurationTriggerValue(new UnsignedInteger(0));
            ROSpecStopTrigger1.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
            ROBoundarySpec1.setROSpecStopTrigger(ROSpecStopTrigger1);
            roSpec1.setROBoundarySpec(ROBoundarySpec1);
            AISpecStopTrigger aiSpecStopTrigger1 = new AISpecStopTrigger();
            // With a Null AISpec stop trigger, the AISpec keeps running until its ROSpec ends.
            aiSpecStopTrigger1.setAISpecStopTriggerType(new AISpecStopTriggerType(0));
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
            inventoryParameterSpec1.setProtocolID(new AirProtocols(1));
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
            (ROSpecStartTrigger1 = new ROSpecStartTrigger()).setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
            ROSpecStopTrigger ROSpecStopTrigger1;
            // Both names refer to the same stop trigger object. The defaults set here are replaced
            // only by the duration, GPI, handheld and immediate stop branches.
            ROSpecStopTrigger ROSpecStopTrigger2 = ROSpecStopTrigger1 = new ROSpecStopTrigger();
            ROSpecStopTrigger2.setDurationTriggerValue(new UnsignedInteger(0));
            ROSpecStopTrigger1.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
            AISpecStopTrigger aiSpecStopTrigger;
            (aiSpecStopTrigger = new AISpecStopTrigger()).setAISpecStopTriggerType(new AISpecStopTriggerType(0));
            // Every branch below overwrites this. A type outside GPI, periodic and handheld is
            // recorded as IMMEDIATE.
            specHolder.startTrigger.triggerType = triggerInfo.StartTrigger.getTriggerType();
            specHolder.startTrigger.params = new StartTriggerParams();
            if (triggerInfo.StartTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_GPI) {
                // Start type 3 is GPI. The reader starts the spec when the given port sees the
                // given event, or when the timeout passes.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(3));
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
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(2));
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
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
                specHolder.startTrigger.params.handheld = new HandheldTriggerConfig();
                specHolder.startTrigger.params.handheld.triggerEvent = triggerInfo.StartTrigger.Handheld.getHandheldTriggerEvent();
                specHolder.startTrigger.params.handheld.timeout = triggerInfo.StartTrigger.Handheld.getHandheldTriggerTimeout();
                specHolder.startTrigger.triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD;
            } else {
                // Immediate and unrecognised start types are also sent as Null.
                ROSpecStartTrigger1.setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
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
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(1));
                ROSpecStopTrigger2.setDurationTriggerValue(new UnsignedInteger(triggerInfo.StopTrigger.getDurationMilliSeconds()));
                specHolder.stopTrigger.params.durationMilliSeconds = triggerInfo.StopTrigger.getDurationMilliSeconds();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT) {
                // Stop type 2 is GPI with timeout. The spec stops on the GPI event or when the
                // timeout passes, whichever comes first.
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(2));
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
                aiSpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(3));
                TagObservationTrigger observationTrigger = new TagObservationTrigger();
                observationTrigger.setNumberOfAttempts(new UnsignedShort(triggerInfo.StopTrigger.NumAttempts.getN()));
                observationTrigger.setTimeout(new UnsignedInteger(triggerInfo.StopTrigger.NumAttempts.getTimeout()));
                observationTrigger.setNumberOfTags(new UnsignedShort(0));
                observationTrigger.setT(new UnsignedShort(0));
                // Observation type 2 stops after N attempts to see all tags in view, or on
                // timeout. NumberOfTags and T are not used by this type and are sent as 0.
                observationTrigger.setTriggerType(new TagObservationTriggerType(2));
                aiSpecStopTrigger.setTagObservationTrigger(observationTrigger);
                specHolder.stopTrigger.params.numAttempts = new CountTimeoutTriggerConfig();
                specHolder.stopTrigger.params.numAttempts.count = triggerInfo.StopTrigger.NumAttempts.getN();
                specHolder.stopTrigger.params.numAttempts.timeout = triggerInfo.StopTrigger.NumAttempts.getTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT) {
                aiSpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(3));
                TagObservationTrigger observationTrigger = new TagObservationTrigger();
                observationTrigger.setNumberOfTags(new UnsignedShort(triggerInfo.StopTrigger.TagObservation.getN()));
                observationTrigger.setTimeout(new UnsignedInteger(triggerInfo.StopTrigger.TagObservation.getTimeout()));
                observationTrigger.setNumberOfAttempts(new UnsignedShort(0));
                observationTrigger.setT(new UnsignedShort(0));
                // Observation type 0 stops after N tags are seen, or on timeout. NumberOfAttempts
                // and T are sent as 0.
                observationTrigger.setTriggerType(new TagObservationTriggerType(0));
                aiSpecStopTrigger.setTagObservationTrigger(observationTrigger);
                specHolder.stopTrigger.params.tagObservation = new CountTimeoutTriggerConfig();
                specHolder.stopTrigger.params.tagObservation.count = triggerInfo.StopTrigger.TagObservation.getN();
                specHolder.stopTrigger.params.tagObservation.timeout = triggerInfo.StopTrigger.TagObservation.getTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT;
            } else if (triggerInfo.StopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT) {
                // Handheld stops are sent as Null, so the reader stops only when told to. The
                // handheld event and timeout are kept only in specHolder.
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
                specHolder.stopTrigger.params.handheld = new HandheldTriggerConfig();
                specHolder.stopTrigger.params.handheld.triggerEvent = triggerInfo.StopTrigger.Handheld.getHandheldTriggerEvent();
                specHolder.stopTrigger.params.handheld.timeout = triggerInfo.StopTrigger.Handheld.getHandheldTriggerTimeout();
                specHolder.stopTrigger.triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT;
            } else {
                ROSpecStopTrigger2.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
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
            inventoryParameterSpec3.setProtocolID(new AirProtocols(1));
            inventoryParameterSpec3.setInventoryParameterSpecID(new UnsignedShort(1));
            aiSpec.addToInventoryParameterSpecList(inventoryParameterSpec4);
            roSpec.setPriority(new UnsignedByte(0));
            roSpec.setCurrentState(new ROSpecState(0));
            roSpec.setROSpecID(new UnsignedInteger(1));
            roSpec.setROBoundarySpec(ROBoundarySpec1);
            roSpec.addToSpecParameterList(aiSpec);
        }

        return roSpec;
    }
}
