// Stand-in for CommunicationStandardInfo of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class CommunicationStandardInfo {
    public String m_sRregionName;
    public String m_sStandardName;
    public boolean m_bIsHoppingConfigurable;
    public int[] m_ChanneIndexList;
    public int[] m_ChanneFrequencyValueList;
}
