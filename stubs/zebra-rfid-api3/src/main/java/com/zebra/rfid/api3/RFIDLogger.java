// Stand-in for RFIDLogger of Zebra's RFID API3 SDK (an AAR outside any registry): the SDK's logger,
// a java.util.logging.Logger.
package com.zebra.rfid.api3;

import java.util.logging.LogManager;
import java.util.logging.Logger;

public class RFIDLogger extends Logger {
    protected RFIDLogger(String name) {
        super(name, null);
    }

    public static RFIDLogger getLogger(String name) {
        RFIDLogger logger = new RFIDLogger(name);
        LogManager.getLogManager().addLogger(logger);
        return logger;
    }
}
