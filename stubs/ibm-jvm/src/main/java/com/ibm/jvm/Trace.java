/*
 * Stand-in for the IBM JVM's application trace (com.ibm.jvm.Trace, only on IBM JVMs): keeps the
 * registered applications and their trace point templates, and hands back each one's handle.
 */
package com.ibm.jvm;

import java.util.ArrayList;
import java.util.List;

public final class Trace {

    private static final List<String[]> applications = new ArrayList<>();

    private Trace() {
    }

    /**
     * Registers an application with its trace point templates; returns its handle.
     */
    public static synchronized int registerApplication(String name, String[] templates) {
        applications.add(templates.clone());
        return applications.size() - 1;
    }
}
