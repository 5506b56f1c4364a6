package com.obnero.deploy.common.option;

import java.util.HashMap;
import java.util.Map;

/**
 * Walks a command line in order. {@link #getOption()} returns the short name of the next option
 * ("-c value", "-cvalue", "--classpath value" or "--classpath=value"), 1 for a plain argument, and
 * -1 at the end; {@link #getOptionArg()} gives the value or the plain argument. An unknown option
 * or a missing value throws IllegalArgumentException.
 */
public class OptParser {

    protected Option[] options;
    protected String[] args;
    protected int index = 0;
    protected String optionArg;
    protected Map<String, String> state = new HashMap<>();

    public OptParser(Option[] options, String[] args) {
        this.options = options;
        this.args = args;
    }

    public int getOption() {
        optionArg = null;
        if (args == null || index >= args.length) {
            return -1;
        }
        String arg = args[index++];
        Option found = null;
        String value = null;
        if (arg.startsWith("--") && arg.length() > 2) {
            String name = arg.substring(2);
            int eq = name.indexOf('=');
            if (eq != -1) {
                value = name.substring(eq + 1);
                name = name.substring(0, eq);
            }
            for (Option o : options) {
                if (o.longName.equals(name)) {
                    found = o;
                }
            }
        } else if (arg.startsWith("-") && arg.length() > 1) {
            for (Option o : options) {
                if (o.shortName == arg.charAt(1)) {
                    found = o;
                }
            }
            if (arg.length() > 2) {
                value = arg.substring(2);
            }
        } else {
            optionArg = arg;
            return 1;
        }
        if (found == null) {
            throw new IllegalArgumentException("unknown option " + arg);
        }
        if (found.nargs > 0) {
            if (value == null) {
                if (index >= args.length) {
                    throw new IllegalArgumentException("option " + arg + " needs a value");
                }
                value = args[index++];
            }
            optionArg = value;
            if (found.keepState) {
                state.put(found.longName, value);
            }
        } else if (value != null) {
            throw new IllegalArgumentException("option " + arg + " takes no value");
        }
        return found.shortName;
    }

    public String getOptionArg() {
        return optionArg;
    }

    public String getState(String longName) {
        return state.get(longName);
    }
}
