package com.ibm.etools.express.examples.nls;

/**
 * com.ibm.etools.express.examples.nls.BuildInfo
 * build-level information for the examples NLS plug-in
 */
public class BuildInfo {
  public final static String copyright = com.ibm.etools.express.examples.BuildInfo.copyright;

  public final static String fgBuildLevel =
  /*$$ BEGIN-BUILD-LEVEL $$*/
  "20030423_0853-WB203-AD-V50D-PTF"; //$NON-NLS-1$
  /*$$ END-BUILD-LEVEL $$*/

  public static String level() {
    return fgBuildLevel;
  }

  public static String getWSABuildLevel() {
    return fgBuildLevel;
  }

}
