package com.ibm.jvm.dump.format;

/**
 * A process in an address space of a dump, with its threads.
 */
public class DvProcess {

    protected String id;
    protected DvThread[] threads;

    public DvProcess(String id, DvThread[] threads) {
        this.id = id;
        this.threads = threads;
    }

    public String id() {
        return id;
    }

    public DvThread[] getThreads() {
        return threads;
    }
}
