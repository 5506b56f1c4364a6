// Stand-in for the Chainway (rscja) SDK's FileUtility (served by no registry).
package com.rscja.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtility {
    /** Writes text to a file, appending or replacing; false when it cannot be written. */
    public static boolean WriteFile(File file, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
