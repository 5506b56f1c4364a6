package com.obnero.deploy.common.option;

/**
 * One command line option: its short and long name, whether it takes an argument (nargs 1) or
 * none (nargs -1), and whether the parser keeps its last value as a state that later arguments
 * read through {@link OptParser#getState(String)}.
 */
public class Option {

    protected boolean keepState;
    protected int nargs;
    protected char shortName;
    protected String longName;

    public Option(boolean keepState, int nargs, char shortName, String longName) {
        this.keepState = keepState;
        this.nargs = nargs;
        this.shortName = shortName;
        this.longName = longName;
    }
}
