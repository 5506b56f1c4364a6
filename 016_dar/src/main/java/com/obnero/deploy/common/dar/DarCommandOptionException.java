package com.obnero.deploy.common.dar;

/**
 * The command line was wrong; carries the command's help text where the caller gives one.
 */
public class DarCommandOptionException extends DarException {

    public DarCommandOptionException(String message) {
        super(message);
    }

    public DarCommandOptionException(String message, String helpText) {
        super(message);
        this.helpText = helpText;
    }
}
