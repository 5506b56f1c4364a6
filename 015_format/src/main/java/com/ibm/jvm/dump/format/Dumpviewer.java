package com.ibm.jvm.dump.format;

/**
 * The dump viewer's window. Its GUI is not part of this code: messages meant for it go to
 * standard output.
 */
public class Dumpviewer {

    public static void showMessage(String text, boolean important) {
        System.out.println(text);
    }
}
