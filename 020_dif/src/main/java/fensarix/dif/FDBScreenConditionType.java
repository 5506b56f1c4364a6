/*
 * Keeps a registry of condition vocabulary types keyed by number. Every instance with a
 * non-negative number adds itself to a synchronized TreeMap in its constructor, so the predefined
 * constants and any types created later on demand are listed together. Lookups by number create
 * and register a new external type when the number is unknown, while lookup by name throws
 * instead.
 */
package fensarix.dif;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Specifies which vocabulary was used to look up conditions related to a screen such as the DDCM. */
public final class FDBScreenConditionType implements FDBEnumeration
{ 
    private FDBScreenConditionType(String name, int number, String vocabTypeCode, boolean isExternal, String text)
    { 
        this.name = name;
        this.number = number;

        if (vocabTypeCode != null)
            this.vocabTypeCode = vocabTypeCode;
        else
        { 
            // Default code is the letter matching the number (1 -> "A")
            char[] val = new char[1];
            // Adds 64 to the number to get the letter, so 3 gives "C" and number 0 gives "@".
            val[0] = (char) (64 + number);
            this.vocabTypeCode = String.copyValueOf(val);
        } 

        this.isExternal = isExternal;
        this.text = text;

        // Negative numbers are never registered, so each lookup of such a number builds a fresh
        // instance.
        if (number >= 0)
            m_list.put(new Integer(number), this);
    } 

    public String toString()
    { 
        return name;
    } 

    public int toInt()
    { 
        return number;
    } 

    private final String name;
    private final int number;

    final String vocabTypeCode;
    final boolean isExternal;
    final String text;

    /**
     * Must stay declared above the constants: static fields initialize in order, and each
     * constant's constructor writes to this map.
     */
    private static final Map m_list = Collections.synchronizedMap(new TreeMap());

    public static final FDBScreenConditionType[] getArray()
    { 
        // Iterating a synchronized map's views needs the map's own lock; the TreeMap yields
        // entries in ascending number order.
        synchronized (m_list)
        {
        FDBScreenConditionType[] retval = new FDBScreenConditionType[m_list.size()];
        
        int idx = 0;
        for (Iterator i = m_list.values().iterator(); i.hasNext(); )
        	retval[idx++] = (FDBScreenConditionType) i.next();

        return retval;
        }
    } 

    public static final FDBScreenConditionType fdbSCTNotLoaded = new FDBScreenConditionType("fdbSCTNotLoaded", 0, null, false, null);
    
    /** Controlled vocabulary. */
    public static final FDBScreenConditionType fdbSCTFDBDX = new FDBScreenConditionType("fdbSCTFDBDX", 1, "A", false, "FDBDX");
    
    /** ICD9 diagnosis codes. Condition was found based on ICD9 code passed in. */
    public static final FDBScreenConditionType fdbSCTICD9 = new FDBScreenConditionType("fdbSCTICD9", 2, "B", true, "ICD-9");
    
    /** DXIDs. */
    public static final FDBScreenConditionType fdbSCTDXID = new FDBScreenConditionType("fdbSCTDXID", 3, "C", false, "DXID");

    public static final FDBScreenConditionType getInstance(int code)
    {	
    	// Each loop pass performs the same keyed lookup; a miss falls through to the two-argument
    	// overload.
    	for(int i = 0; i < m_list.size(); i++)
    	{
    		FDBScreenConditionType item = (FDBScreenConditionType)m_list.get(new Integer(code));
    		if(item != null && item.number == code)
    			return item;
    	}

    	return getInstance(code, null);
    }

    public static final synchronized FDBScreenConditionType getInstance(int code, String name)
    {	
    	for(int i = 0; i < m_list.size(); i++)
    	{
    		FDBScreenConditionType item = (FDBScreenConditionType)m_list.get(new Integer(code));
    		if(item != null && item.number == code)
    			return item;
    	}
    	
    	// An unknown number becomes a new external type registered by its constructor, e.g. code 5
    	// with no name gives the name "fdbSCT5", vocab code "E" and null text.
    	return new FDBScreenConditionType(name == null ? "fdbSCT"+code : name, code, null, true, name);
    }

    public static final FDBScreenConditionType getInstanceFromString(String name)
    {
    	synchronized (m_list)
    	{
    	for(Iterator i = m_list.values().iterator(); i.hasNext(); )
    	{
    		FDBScreenConditionType t = (FDBScreenConditionType)i.next();
    		
    		if(t.toString().equals(name))
    			return t;
    	}
    	
    	}
    	// Unlike the numeric lookups, an unknown name is never created on demand.
    	throw new IllegalArgumentException("Unknown FDBScreenConditionType:" + name);
    }
 
}
