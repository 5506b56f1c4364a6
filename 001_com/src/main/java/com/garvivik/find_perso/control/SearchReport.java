package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.util.PathUtil;
import com.garvivik.find_srv.AppLog;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchReport {

    // ~ Static fields/initializers =============================================

    public static String TAG_CH = "CH";

    public static String TAG_NM = "NM";

    public static String TAG_FQ = "FQ";

    public static String TAG_DT = "DT";

    public static String TAG_NBM = "NBM";

    public static String TAG_NOINDEX = "NOINDEX";

    // ~ Instance fields ========================================================

    private boolean enabled = true;

    private String buffer = "";

    // ~ Methods ================================================================

    /**
     * Restores the initial state.
     */
    protected void reset() {
        enabled = true;
        buffer = "";
    }

    /**
     * Prints the main text followed by its correspondences.
     *
     * @param results
     */
    public void printResults(Vector results) {
        Enumeration register = results.elements();

        this.println("**************************** MAIN TEXT");

        this.println((String) register.nextElement()); // Main text

        this.println("---------------------------\u00ad> CORRESPONDANCE");

        while (register.hasMoreElements()) {
            this.println(">>>>>>>>>>>>>>>>>>>>");
            this.println((String) register.nextElement());
        }
    }

    /**
     * Returns the folder part of the file path that follows the base folder.
     *
     * @param baseFolder
     * @param filePath
     * @return
     */
    public String relativePath(String baseFolder, String filePath) {
        // Standardize folder paths
        baseFolder = baseFolder.replace('\\', '/').replace('(', '_').replace(
                ')', '_');
        String normalizedPath = filePath.replace('\\', '/').replace('(', '_').replace(')',
                '_');

        Pattern pattern = Pattern.compile(Pattern.quote(baseFolder), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(normalizedPath);

        if (matcher.find()) {
            matcher.start();
        } else {
            return null; // not relative!
        }

        int last = matcher.end();

        // Avoid referencing nonexistent higher-level folders
        if (normalizedPath.lastIndexOf("/") < last) { // relative to itself
            return "";
        }

        return (filePath.substring(last, normalizedPath.lastIndexOf("/")));
    }

    /**
     * Prints a line to the console.
     *
     * @param line
     */
    public void println(String line) {
        System.out.println(line);
    }

    /**
     * @return String value of the runtime execution path
     */
    public static String appPath() {
        return PathUtil.getAppPath();
    }

    /**
     * Passes the message to the logger.
     *
     * @param string
     */
    public static void logError(String string) {
        AppLog.log(string);
    }
}
