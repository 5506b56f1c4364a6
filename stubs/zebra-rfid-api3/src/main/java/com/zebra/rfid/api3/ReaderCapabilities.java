// Stand-in for ReaderCapabilities of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class ReaderCapabilities {
    public final TableList<FrequencyHopTable> FrequencyHopInfo = new TableList<>();
    public final TableList<RFModeTable> RFModes = new TableList<>();
    public final ReaderIdInfo ReaderID = new ReaderIdInfo();
    public String vendorName;
    public String modelName;
    public String firmwareVersion;
    public int countryCode;
    public COMMUNICATION_STANDARD communicationStandard;
    public int maxAntennas;
    public int numGPIs;
    public int numGPOs;
    public int numGPIPorts;
    public int numGPOPorts;
    public int[] receiveSensitivityValues;
    public int[] transmitPowerLevels;
    public int[] fixedFrequencies;
    public short[] dutyCyclePercentages;
    public boolean hoppingEnabled;
    public boolean frequencyHopping;
    public boolean utcClockSupported;
    public boolean stateAwareSingulation;
    public boolean stateAwareFilterSupported;
    public boolean blockEraseSupported;
    public boolean blockWriteSupported;
    public boolean blockPermalockSupported;
    public boolean recommissionSupported;
    public int maxOpSpecsPerAccessSpec;
    public int maxSelectFilters;
    public int maxPreFilters;
    public int maxAccessSequenceOperations;

    public int getNumAntennaSupported() {
        return maxAntennas;
    }

    public static class TableList<T> {
        public final java.util.ArrayList<T> tables = new java.util.ArrayList<>();

        public int Length() {
            return tables.size();
        }
    }
}
