// Stand-in for SystemInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class SystemInfo {
    public int cpuSystem;
    public int cpuUser;
    public int flashFree;
    public int ramFree;
    public int ramTotal;
    public int ramUsed;
    public POWER_SOURCE_TYPE powerSource;
    private String m_sReaderName;
    private String m_sReaderLocation;
    private String m_sRadioFirmwareVersion;
    private String m_sUpTime;

    public String getM_sReaderName() {
        return m_sReaderName;
    }

    public void setM_sReaderName(String m_sReaderName) {
        this.m_sReaderName = m_sReaderName;
    }

    public String getM_sReaderLocation() {
        return m_sReaderLocation;
    }

    public void setM_sReaderLocation(String m_sReaderLocation) {
        this.m_sReaderLocation = m_sReaderLocation;
    }

    public String getM_sRadioFirmwareVersion() {
        return m_sRadioFirmwareVersion;
    }

    public void setM_sRadioFirmwareVersion(String m_sRadioFirmwareVersion) {
        this.m_sRadioFirmwareVersion = m_sRadioFirmwareVersion;
    }

    public String getM_sUpTime() {
        return m_sUpTime;
    }

    public void setM_sUpTime(String m_sUpTime) {
        this.m_sUpTime = m_sUpTime;
    }
}
