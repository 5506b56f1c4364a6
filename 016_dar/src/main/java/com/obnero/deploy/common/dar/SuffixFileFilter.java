package com.obnero.deploy.common.dar;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with a dot and the given suffix, such as "war".
 */
public class SuffixFileFilter implements FileFilter {

    protected String suffix;

    public SuffixFileFilter(String suffix) {
        this.suffix = "." + suffix.toLowerCase();
    }

    public boolean accept(File file) {
        return file.getName().toLowerCase().endsWith(suffix);
    }
}
