package com.ibm.etools.express.examples;

/**
 * com.ibm.etools.express.examples.BuildInfo
 * build-level information for the examples plug-in
 */
public class BuildInfo {
  public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor Inc., 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."; //$NON-NLS-1$

  /**
   * The value sits between the BEGIN and END marker comments and must stay a single string literal
   * there.
   */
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
