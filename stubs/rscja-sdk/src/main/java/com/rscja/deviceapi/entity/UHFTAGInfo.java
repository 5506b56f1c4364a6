// Stand-in for the Chainway (rscja) SDK's UHFTAGInfo (served by no registry): one tag read.
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private final String epc;

    public UHFTAGInfo(String epc) {
        this.epc = epc;
    }

    public String getEPC() {
        return epc;
    }
}
