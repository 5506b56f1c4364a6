// Stand-in for TriggerInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TriggerInfo {
    public StartTrigger StartTrigger = new StartTrigger();
    public StopTrigger StopTrigger = new StopTrigger();
    public TagEventReport TagEventReportInfo = new TagEventReport();
    public ReportTrigger ReportTriggers = new ReportTrigger();
    private int tagReportTrigger;
    private boolean enableTagEventReport;

    public int getTagReportTrigger() {
        return tagReportTrigger;
    }

    public void setTagReportTrigger(int tagReportTrigger) {
        this.tagReportTrigger = tagReportTrigger;
    }

    public boolean isEnableTagEventReport() {
        return enableTagEventReport;
    }

    public void setEnableTagEventReport(boolean enableTagEventReport) {
        this.enableTagEventReport = enableTagEventReport;
    }

    /** A GPI port event, with a timeout in milliseconds. */
    public static class GpiTrigger {
        private boolean gpiEvent;
        private int portNumber;
        private int timeout;

        public boolean isGPIEvent() {
            return gpiEvent;
        }

        public void setGPIEvent(boolean gpiEvent) {
            this.gpiEvent = gpiEvent;
        }

        public int getPortNumber() {
            return portNumber;
        }

        public void setPortNumber(int portNumber) {
            this.portNumber = portNumber;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    /** The handheld trigger, with a timeout in milliseconds. */
    public static class HandheldTrigger {
        private HANDHELD_TRIGGER_EVENT_TYPE handheldTriggerEvent;
        private int handheldTriggerTimeout;

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldTriggerEvent() {
            return handheldTriggerEvent;
        }

        public void setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE handheldTriggerEvent) {
            this.handheldTriggerEvent = handheldTriggerEvent;
        }

        public int getHandheldTriggerTimeout() {
            return handheldTriggerTimeout;
        }

        public void setHandheldTriggerTimeout(int handheldTriggerTimeout) {
            this.handheldTriggerTimeout = handheldTriggerTimeout;
        }
    }

    /** N attempts or N tags observed, with a timeout in milliseconds. */
    public static class CountTimeoutTrigger {
        private short n;
        private int timeout;

        public short getN() {
            return n;
        }

        public void setN(short n) {
            this.n = n;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    /** A period in milliseconds from an optional start time. */
    public static class PeriodicTrigger {
        public SYSTEMTIME StartTime;
        private int period;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }

    /** Which tag events are reported, and their moderation timeouts in milliseconds. */
    public static class TagEventReport {
        private TAG_EVENT_REPORT_TRIGGER newTag = TAG_EVENT_REPORT_TRIGGER.NEVER;
        private TAG_EVENT_REPORT_TRIGGER invisibleTag = TAG_EVENT_REPORT_TRIGGER.NEVER;
        private TAG_EVENT_REPORT_TRIGGER visibleTag = TAG_EVENT_REPORT_TRIGGER.NEVER;
        private short newTagTimeout;
        private short invisibleTagTimeout;
        private short visibleTagTimeout;

        public TAG_EVENT_REPORT_TRIGGER newTagEvent() {
            return newTag;
        }

        public TAG_EVENT_REPORT_TRIGGER tagInvisibleEvent() {
            return invisibleTag;
        }

        public TAG_EVENT_REPORT_TRIGGER tagBackToVisibilityEvent() {
            return visibleTag;
        }

        public short newTagEventTimeout() {
            return newTagTimeout;
        }

        public short tagInvisibleEventTimeout() {
            return invisibleTagTimeout;
        }

        public short tagBackToVisibilityEventTimeout() {
            return visibleTagTimeout;
        }

        public void setNewTagSetting(TAG_EVENT_REPORT_TRIGGER event) {
            this.newTag = event;
        }

        public void setNewTagSetting(short timeout) {
            this.newTagTimeout = timeout;
        }

        public void setInvisibleTagSetting(TAG_EVENT_REPORT_TRIGGER event) {
            this.invisibleTag = event;
        }

        public void setInvisibleTagSetting(short timeout) {
            this.invisibleTagTimeout = timeout;
        }

        public void setVisibleTagSetting(TAG_EVENT_REPORT_TRIGGER event) {
            this.visibleTag = event;
        }

        public void setVisibleTagSetting(short timeout) {
            this.visibleTagTimeout = timeout;
        }
    }

    /** Tag reports sent every given number of milliseconds. */
    public static class ReportTrigger {
        private int periodicReportTrigger;

        public int getPeriodicReportTrigger() {
            return periodicReportTrigger;
        }

        public void setPeriodicReportTrigger(int periodicReportTrigger) {
            this.periodicReportTrigger = periodicReportTrigger;
        }
    }
}
