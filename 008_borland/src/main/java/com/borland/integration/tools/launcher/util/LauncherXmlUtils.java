package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.launcher.dtd.Action;
import com.borland.integration.tools.launcher.dtd.LauncherConfig;

public class LauncherXmlUtils
{
    /**
    * This method returns the Action that matches the id from the list of action's.  If the
    * action doesn't exist then it'll return null
    * @return Action
     */
    public static Action getActionByName(String id, LauncherConfig lc)
    {
        int len = lc.getActionCount();
        for(int i = 0; i < len; i++)
        {
            if(lc.getAction(i).getId().equals(id))
                return lc.getAction(i);
        }
        return null;
    }
    /**
     * This method returns the disk change message of the action depending upon the sku
     * being requested
     *
     * @param sku String
     * @param action Action
     * @return String
     */
    public static String getDiskChangeMessage(String sku, Action action)
    {

        String result = null; // Text item matching the sku
        String firstResult = null;
        int c = action.getDiskchangemessageCount();

        for (int i = 0; i < c; i++)
        {
            String text = action.getDiskchangemessage(i).getText();
            String currentSku = action.getDiskchangemessage(i).getSku();

            if (text == null || text.length() <= 0)
                continue;

            if (currentSku == null || currentSku.length() == 0)
            {
                // Store away the default text item (one without a sku)
                firstResult = text;
            }
            else if (currentSku.equals(sku))
            {
                // If a sku exists and it matches the sku from the arguments then return it
                result = text;
                break;
            }
        }

        // If the result is null i.e. if there was no match and we found a default
        // then send back the default
        if (result == null)
            return firstResult; // If a default exists return it here for it to be used
        else
            return result; // If a match to the sku exists return it here

    }

    /**
     * This method is used to obtain the complete text element from the xml file
     * which is being run, based upon the sku being requested
     *
     * @param sku String
     * @param action Action
     * @return String
     */
    public static String getActionText(String sku, Action action)
    {
        String result = null; // Text item matching the sku
        String firstResult = null;
        int c = action.getTextCount();

        for (int i = 0; i < c; i++)
        {
            String text = action.getText(i).getText();
            String currentSku = action.getText(i).getSku();

            if (text == null || text.length() <= 0)
                continue;

            if (currentSku == null || currentSku.length() == 0)
            {
                // Store away the default text item (i.e. <text....> instead of <text....sku="....">)
                firstResult = text;
            }
            else if (currentSku.equals(sku))
            {
                // If a sku exists and it matches the sku from the arguments then return it
                result = text;
                break;
            }
        }

        // If the result is null i.e. if there was no match and we found a default
        // then send back the default
        if (result == null)
            return firstResult; // If a default exists return it here for it to be used
        else
            return result; // If a match to the sku exists return it here
    }
    /**
     * This method is used to obtain the complete description element from the xml file
     * which is being run, based upon the sku being requested
     *
     * @param sku String
     * @param action Action
     * @return String
     */
    public static String getDescriptionText(String sku, Action action)
    {
        String result = null; // Text item matching the sku
        String firstResult = null;
        int c = action.getDescriptionCount();

        for (int i = 0; i < c; i++)
        {
            String text = action.getDescription(i).getText();
            String currentSku = action.getDescription(i).getSku();

            if (text == null || text.length() <= 0)
                continue;

            if (currentSku == null || currentSku.length() == 0)
            {
                // Store away the default text item (one without a sku)
                firstResult = text;
            }
            else if (currentSku.equals(sku))
            {
                // If a sku exists and it matches the sku from the arguments then return it
                result = text;
                break;
            }
        }

        // If the result is null i.e. if there was no match and we found a default
        // then send back the default
        if (result == null)
            return firstResult; // If a default exists return it here for it to be used
        else
            return result; // If a match to the sku exists return it here
    }

    /**
     * This method is used to obtain the text label describing the CD/DVD of the text from the xml file
     * which is being run, based upon the sku being requested
     *
     * @param sku String
     * @param action Action
     * @return String the description of the current sku
     */
    public static String getCDLabelText(String sku, Action action)
    {
        String result = null; // Text item matching the sku
        String firstResult = null;
        int c = action.getCdlabelCount();

        for (int i = 0; i < c; i++)
        {
            String text = action.getCdlabel(i).getText();
            String currentSku = action.getCdlabel(i).getSku();

            if (text == null || text.length() <= 0)
                continue;

            if (currentSku == null || currentSku.length() == 0)
            {
                // Store away the default text item (one without a sku)
                firstResult = text;
            }
            else if (currentSku.equals(sku))
            {
                // If a sku exists and it matches the sku from the arguments then return it
                result = text;
                break;
            }
        }

        // If the result is null i.e. if there was no match and we found a default
        // then send back the default
        if (result == null)
            return firstResult; // If a default exists return it here for it to be used
        else
            return result; // If a match to the sku exists return it here
    }
}
