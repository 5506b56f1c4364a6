// Stand-in for SpecBuilder of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class SpecBuilder {
    public StartTriggerConfig startTrigger;
    public StopTriggerConfig stopTrigger;
    public TagEventReportConfig tagEventReport;
    public ReportTriggerConfig reportTriggers;
    public int tagReportTrigger;
}
