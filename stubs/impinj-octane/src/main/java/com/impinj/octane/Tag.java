// Stand-in for the Octane SDK's Tag (Impinj, served by no registry): one tag as a report gives it.
package com.impinj.octane;

public class Tag {
    private final TagData epc;
    private final short antennaPortNumber;
    private final double peakRssiInDbm;

    public Tag(TagData epc, short antennaPortNumber, double peakRssiInDbm) {
        this.epc = epc;
        this.antennaPortNumber = antennaPortNumber;
        this.peakRssiInDbm = peakRssiInDbm;
    }

    public TagData getEpc() {
        return epc;
    }

    public short getAntennaPortNumber() {
        return antennaPortNumber;
    }

    public double getPeakRssiInDbm() {
        return peakRssiInDbm;
    }
}
