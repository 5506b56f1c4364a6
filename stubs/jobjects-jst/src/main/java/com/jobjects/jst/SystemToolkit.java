/*
 * Stand-in for JObjects JST's Windows registry access (not served by any registry).
 * There is no Windows registry here: the registry is read from a plain text file
 * named by the system property com.jobjects.jst.registry, in the form of a .reg file:
 *
 *   [HKEY_LOCAL_MACHINE\SOFTWARE\Vendor\Product\1.0]
 *   "PathName"="/opt/product"
 *
 * Without that property (or with an unreadable file) there is no registry support.
 */
package com.jobjects.jst;

import java.io.File;

public class SystemToolkit {
    public static final String REGISTRY_FILE_PROPERTY = "com.jobjects.jst.registry";

    public static boolean doesSupportRegistry() {
        return registryFile() != null;
    }

    public static RegistryManager getRegistryManager() {
        return new RegistryManager(registryFile());
    }

    private static File registryFile() {
        String name = System.getProperty(REGISTRY_FILE_PROPERTY);
        File f = name == null ? null : new File(name);
        return f != null && f.canRead() ? f : null;
    }
}
