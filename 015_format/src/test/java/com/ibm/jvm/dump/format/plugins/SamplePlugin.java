package com.ibm.jvm.dump.format.plugins;

import com.ibm.jvm.dump.plugins.CommandPlugin;

/** A command plug-in named by the test Dv.properties. */
public class SamplePlugin implements CommandPlugin {
    public String[] getSuffixes() {
        return new String[] {"sdff"};
    }
}
