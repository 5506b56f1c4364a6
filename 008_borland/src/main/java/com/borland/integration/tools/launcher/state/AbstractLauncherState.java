/*
 * Base for launcher checks. It holds the SKU, root configuration node and action id that callers
 * set, and leaves the boolean verdict to each subclass's getResult. Subclasses that know where
 * their product lives override getInstallDir.
 */
package com.borland.integration.tools.launcher.state;

import com.borland.integration.tools.launcher.dtd.LauncherConfig;

abstract class AbstractLauncherState implements LauncherState{
    private String sku;
    private LauncherConfig rootXmlNode;
    private String actionId;

    public AbstractLauncherState(){}
    
    public String getSku(){return sku;}
    public void setSku(String s){sku = s;}

    public LauncherConfig getRootXmlNode() {return rootXmlNode;};
    public void setRootXmlNode(LauncherConfig l) {rootXmlNode=l;};
    
    public String getActionId() {return actionId;}
    public void setActionId(String s) {actionId=s;}

    //Default implementation, in case the Launcher state requested does not provide an install dir.
    public String getInstallDir() throws Exception {return null;}
    
    /**
     * Subclasses decide the answer here; the shown ones read the Windows registry or files and let
     * any exception propagate to the caller.
     */
    public abstract boolean getResult() throws Exception; 
}
