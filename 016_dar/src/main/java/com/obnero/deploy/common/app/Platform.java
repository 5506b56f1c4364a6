package com.obnero.deploy.common.app;

import java.util.Vector;

/**
 * One level of the platform tree (all, unix, sparc, solaris, 2.6, ...) with its JRE, its files
 * and its child platforms. Each platform starts with an empty JRE of its own.
 */
public class Platform {

    protected Platform parent;
    protected String name;
    protected JRE jre = new JRE();
    protected Vector files = new Vector();
    protected Vector platforms = new Vector();

    public Platform(Platform parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JRE getJRE() {
        return jre;
    }

    public void setJRE(JRE jre) {
        this.jre = jre;
    }

    public void addFile(AppFile file) {
        files.add(file);
    }

    public Vector getPlatforms() {
        return platforms;
    }

    public void addPlatform(Platform platform) {
        platforms.add(platform);
    }

    String getXML(String indent, String step) {
        StringBuffer sb = new StringBuffer(indent).append("<Platform Name=\"")
                .append(Version.escape(name)).append("\">\n");
        String inner = indent + step;
        if (jre != null && (jre.getVersion() != null || !jre.getClassPaths().isEmpty())) {
            sb.append(inner).append("<JRE");
            if (jre.getVersion() != null) {
                sb.append(" Version=\"").append(Version.escape(jre.getVersion())).append('"');
            }
            sb.append(">\n");
            for (int i = 0; i < jre.getClassPaths().size(); i++) {
                String file = ((ClassPath) jre.getClassPaths().elementAt(i)).getFileName();
                sb.append(inner).append(step).append("<ClassPath File=\"")
                        .append(Version.escape(file.replace('\\', '/'))).append("\"/>\n");
            }
            sb.append(inner).append("</JRE>\n");
        }
        for (int i = 0; i < files.size(); i++) {
            sb.append(((AppFile) files.elementAt(i)).getXML(inner));
        }
        for (int i = 0; i < platforms.size(); i++) {
            sb.append(((Platform) platforms.elementAt(i)).getXML(inner, step));
        }
        return sb.append(indent).append("</Platform>\n").toString();
    }
}
