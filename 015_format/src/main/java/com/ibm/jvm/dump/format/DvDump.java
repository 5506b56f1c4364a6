package com.ibm.jvm.dump.format;

/**
 * A dump: its architecture (an index into ARCHITECTURE_DESCRIPTION), its address spaces and the
 * suffix of its format. Dump plug-ins extend it and have a static isSupportedSource(String).
 */
public class DvDump {

    /** Descriptions by architecture; "64" marks 64-bit and "Big" big endian ones. */
    public static final String[] ARCHITECTURE_DESCRIPTION = { "32-bit Little Endian", "32-bit Big Endian",
            "64-bit Little Endian", "64-bit Big Endian" };

    protected int architecture;
    protected DvAddressSpace[] addressSpaces;
    protected String suffix;

    public DvDump() {
    }

    public DvDump(int architecture, DvAddressSpace[] addressSpaces, String suffix) {
        this.architecture = architecture;
        this.addressSpaces = addressSpaces;
        this.suffix = suffix;
    }

    public int getArchitecture() {
        return architecture;
    }

    public DvAddressSpace[] getAddressSpaces() {
        return addressSpaces;
    }

    public String getSuffix() {
        return suffix;
    }
}
