/*
 * Maps the Algorithm names in MessageHeader's XML to integer ids and answers the three questions
 * MessageHeader.GetValue asks of an id: stop at the first hit, skip the response's own headers, or
 * read only them.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.util.Hashtable;

/**
 * Helps to interpret the algorithm parameter for getting header values.
 */
final class MessageHeaderAlgorithm
{
    /**
     * First stops at the first source with a hit, and All searches every source; OnlyResponse
     * reads only the response's headers; OnlyOriginal skips those and searches the rest;
     * FirstFromOriginal skips them and stops at the first hit.
     */
    protected static final int First = 0;
    protected static final int All = 1;
    protected static final int OnlyResponse = 2;
    protected static final int OnlyOriginal = 3;
    protected static final int FirstFromOriginal = 4;
    
    /**
     * Keys are lower case and lookups lower-case the name, so "FirstFromOriginal" and
     * "firstfromoriginal" give the same id.
     */
    private static Hashtable AlgorithmIdLookup = new Hashtable();
    static
    {
        AlgorithmIdLookup.put("first", new Integer(MessageHeaderAlgorithm.First));
        AlgorithmIdLookup.put("all", new Integer(MessageHeaderAlgorithm.All));
        AlgorithmIdLookup.put("onlyresponse", new Integer(MessageHeaderAlgorithm.OnlyResponse));
        AlgorithmIdLookup.put("onlyoriginal", new Integer(MessageHeaderAlgorithm.OnlyOriginal));
        AlgorithmIdLookup.put("firstfromoriginal", new Integer(MessageHeaderAlgorithm.FirstFromOriginal));
    }
    
    protected static int GetAlgorithmIdFromName(String s)
    {
        if (MessageHeaderAlgorithm.AlgorithmIdLookup.containsKey(s.toLowerCase()))
            return ((Integer)(MessageHeaderAlgorithm.AlgorithmIdLookup.get(s.toLowerCase()))).intValue();
        else
        {
            // An unknown name is logged and falls back to First instead of failing initialization.
            CMonitorManager.LogError("Invalid algorithm=" + s);
            return MessageHeaderAlgorithm.First;
        }
    }
    
    protected static boolean IsFirst(int iVal)
    {
        if (iVal == MessageHeaderAlgorithm.First || iVal == MessageHeaderAlgorithm.FirstFromOriginal)
            return true; 
        else 
            return false;
    }
    
    protected static boolean IsOriginalOnly(int iVal)
    {
        if (iVal == MessageHeaderAlgorithm.OnlyOriginal || iVal == MessageHeaderAlgorithm.FirstFromOriginal)
            return true; 
        else 
            return false;
    }
    
    protected static boolean IsResponseOnly(int iVal)
    {
        if (iVal == MessageHeaderAlgorithm.OnlyResponse)
            return true; 
        else 
            return false;
    }
}
