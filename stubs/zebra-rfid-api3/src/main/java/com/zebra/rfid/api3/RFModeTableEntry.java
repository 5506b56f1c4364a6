// Stand-in for RFModeTableEntry of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class RFModeTableEntry {
    public int modeIdentifier;
    public DIVIDE_RATIO divideRatio;
    public boolean epcHagTcConformance;
    public MODULATION modulation;
    public FORWARD_LINK_MODULATION forwardLinkModulation;
    public SPECTRAL_MASK_INDICATOR spectralMaskIndicator;
    public int bdrValue;
    public int pieValue;
    public int minTariValue;
    public int maxTariValue;
    public int stepTariValue;
}
