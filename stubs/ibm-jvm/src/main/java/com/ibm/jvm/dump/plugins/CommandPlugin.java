/*
 * Stand-in for the IBM dump viewer's command plug-in type (com.ibm.jvm.dump.plugins.CommandPlugin,
 * only on IBM JVMs): a plug-in names the dump suffixes it serves.
 */
package com.ibm.jvm.dump.plugins;

public interface CommandPlugin {

    String[] getSuffixes();
}
