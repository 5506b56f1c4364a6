package com.obnero.deploy.common.app;

import java.util.Vector;

/**
 * The JRE a platform needs: a version pattern such as "1.2.0*" and the class path entries.
 */
public class JRE {

    protected String version;
    protected Vector classPaths = new Vector();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Vector getClassPaths() {
        return classPaths;
    }

    public void addClassPath(ClassPath path) {
        classPaths.add(path);
    }
}
