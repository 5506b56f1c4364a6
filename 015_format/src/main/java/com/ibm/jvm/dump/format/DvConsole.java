package com.ibm.jvm.dump.format;

import java.util.Properties;
import java.util.Vector;

/**
 * The state of the dump viewer's console session that the utilities read: the dump being viewed,
 * how the viewer runs, its supplemental properties and its loaded command plug-ins. (The console
 * program itself is not part of this code.)
 */
public class DvConsole {

    public static DvDump theDump;
    public static boolean runningUnderGUI = false;
    public static boolean bSystemErrTrace = false;
    public static boolean bGuiRequested = false;
    /** Messages collected while the viewer starts; null once it has started. */
    public static Vector viewerInit;
    public static Properties supplementalP;
    public static Vector commandPlugins = new Vector();

    public static Vector getCommandPluginVector() {
        return commandPlugins;
    }

    /**
     * Makes the dump the one being viewed.
     */
    public static void setTheDump(DvDump dump, Vector messages, Dumpviewer viewer) {
        theDump = dump;
        if (null != messages) {
            messages.add(" Dump set");
        }
    }
}
