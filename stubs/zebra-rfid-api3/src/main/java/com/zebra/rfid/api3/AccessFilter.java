// Stand-in for AccessFilter of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AccessFilter {
    public TagPatternBase TagPatternA;
    public TagPatternBase TagPatternB;
    public Object RssiRangeFilter;
    private FILTER_MATCH_PATTERN accessFilterMatchPattern;

    public FILTER_MATCH_PATTERN getAccessFilterMatchPattern() {
        return accessFilterMatchPattern;
    }

    public void setAccessFilterMatchPattern(FILTER_MATCH_PATTERN accessFilterMatchPattern) {
        this.accessFilterMatchPattern = accessFilterMatchPattern;
    }
}
