/*
 * StateUtil relies on this contract: it sets the action id, root config node and sku on a fresh
 * instance, then calls getResult for a true or false answer.
 */
package com.borland.integration.tools.launcher.state;

import com.borland.integration.tools.launcher.dtd.LauncherConfig;

public interface LauncherState {

    public String getSku();

    public void setSku(String sku);

    public LauncherConfig getRootXmlNode();

    public void setRootXmlNode(LauncherConfig rootXmlNode);

    public String getActionId();

    public void setActionId(String actionId);

    public String getInstallDir() throws Exception;

    public boolean getResult() throws Exception;

}
