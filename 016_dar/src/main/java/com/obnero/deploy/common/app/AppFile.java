package com.obnero.deploy.common.app;

import java.io.File;

/**
 * A file or directory of an application as listed in the version XML: its name inside the
 * archive, its size, and whether a jar is to be unpacked ("cracked") on install.
 */
public class AppFile {

    protected String name;
    protected long size;
    protected boolean directory;
    protected boolean crackJar;

    /** The callers here give null and false for the second and third argument. */
    public AppFile(File file, String target, boolean flag) {
        this(file, target, flag, true);
    }

    public AppFile(File file, String target, boolean flag, boolean crackJar) {
        this.name = file == null ? null : file.getName();
        this.directory = file != null && file.isDirectory();
        this.size = file == null || directory ? 0 : file.length();
        this.crackJar = crackJar;
    }

    public void setName(String name) {
        this.name = name;
    }

    String getXML(String indent) {
        StringBuffer sb = new StringBuffer(indent).append("<File Name=\"")
                .append(Version.escape(name.replace('\\', '/'))).append('"');
        if (directory) {
            sb.append(" Directory=\"true\"");
        } else {
            sb.append(" Size=\"").append(size).append('"');
            if (crackJar && name.endsWith("jar")) {
                sb.append(" Crack=\"true\"");
            }
        }
        return sb.append("/>\n").toString();
    }
}
