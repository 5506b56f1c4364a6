package com.obnero.deploy.common.app;

/**
 * One class path entry of a platform's JRE.
 */
public class ClassPath {

    protected String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
