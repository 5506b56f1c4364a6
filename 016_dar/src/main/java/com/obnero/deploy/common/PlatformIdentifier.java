package com.obnero.deploy.common;

/**
 * Names the running platform the way DARs name theirs: "windows.i386.&lt;flavour&gt;.&lt;version&gt;"
 * or "unix.&lt;arch&gt;.&lt;flavour&gt;.&lt;version&gt;".
 */
public class PlatformIdentifier {

    public static String getPlatformString() {
        String os = System.getProperty("os.name", "").toLowerCase().replace(' ', '_');
        String version = System.getProperty("os.version", "");
        if (os.startsWith("windows")) {
            return "windows.i386." + os.substring("windows".length()).replace("_", "") + "." + version;
        }
        return "unix." + System.getProperty("os.arch", "").toLowerCase() + "." + os + "." + version;
    }
}
