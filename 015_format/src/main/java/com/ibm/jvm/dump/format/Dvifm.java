package com.ibm.jvm.dump.format;

/**
 * The viewer's active internal frame, kept by DvUtils.setTheIFM (the GUI is not part of this code).
 */
public class Dvifm {
}
