/*
 * Evaluates a launcher state named by its fully qualified class name: the class is loaded
 * reflectively, created through its no-argument constructor, given its context values, and asked
 * for getResult.
 */
package com.borland.integration.tools.launcher.state;

import com.borland.integration.tools.launcher.dtd.LauncherConfig;

public class StateUtil {
    public static boolean getStateResult(String stateClassName)
        throws Exception {
        // All three context values are passed as null, so the state sees a null action id, config
        // node and sku.
        return getStateResult(stateClassName, null, null, null);
    }

    public static boolean getStateResult(String stateClassName,
                                         String actionId,
                                         LauncherConfig rootNode, String sku)
        throws Exception {
        Class stateClass = null;

        LauncherState launcherState = null;
        try {
            stateClass = Class.forName(stateClassName);
        } catch (ClassNotFoundException ex1) {
            throw new Exception("Cannot load class: " + stateClassName);
        }

        try {
            // The class must be public, have an accessible no-argument constructor and implement
            // LauncherState. Otherwise a wrapped exception is thrown, or a ClassCastException for
            // the cast.
            launcherState = (LauncherState) stateClass.newInstance();
            launcherState.setActionId(actionId);
            launcherState.setRootXmlNode(rootNode);
            launcherState.setSku(sku);
        } catch (IllegalAccessException ex3) {
            throw new Exception("IllegalAccessException while instantiating class: " + stateClassName);
        } catch (InstantiationException ex3) {
            throw new Exception("InstantiationException while instantiating class: " + stateClassName);
        }
        return launcherState.getResult();

    }
}
