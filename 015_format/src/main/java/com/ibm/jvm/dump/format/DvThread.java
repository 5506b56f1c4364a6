package com.ibm.jvm.dump.format;

/**
 * A thread of a process in a dump: its id, the address of its execution environment, its name.
 */
public class DvThread {

    protected String id;
    protected DvAddress eeAddress;
    protected String name;

    public DvThread(String id, DvAddress eeAddress, String name) {
        this.id = id;
        this.eeAddress = eeAddress;
        this.name = name;
    }

    public String id() {
        return id;
    }

    public DvAddress eeAddress() {
        return eeAddress;
    }

    public String getThreadName(DvAddressSpace space) {
        return name;
    }
}
