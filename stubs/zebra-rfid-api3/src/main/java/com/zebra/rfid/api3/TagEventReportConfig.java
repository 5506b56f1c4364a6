// Stand-in for TagEventReportConfig of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TagEventReportConfig {
    public TAG_EVENT_REPORT_TRIGGER newTagEvent;
    public TAG_EVENT_REPORT_TRIGGER tagInvisibleEvent;
    public TAG_EVENT_REPORT_TRIGGER tagBackToVisibilityEvent;
    public short newTagEventTimeout;
    public short tagInvisibleEventTimeout;
    public short tagBackToVisibilityEventTimeout;
}
