package samurai.remoteio.riot.util;

import java.util.StringTokenizer;

/**
 * Performs filtering on trace messages and exception submissions based upon
 * a global report mask, per-category masks and per-class masks.<p>
 *
 * The global report mask is defined by the <code>getReportMask</code>
 * and <code>setReportMask</code> methods.  While no global mask has been set,
 * the system property <code>diagnostics.reportmask</code> is used.</p>
 *
 * <p>Category specific masks are set by making one or more calls to 
 * <code>setCategoryMask</code>, class (package) specific masks by calling
 * <code>setClassMask</code>.</p>
 *
 * <p><b>Note: Any change to the diagnostics state at runtime via calls to 
 * <code>setCategoryMask</code> will apply only to subsequent diagnostics 
 * messages.</b></p>
 */
public abstract class TraceFilter implements TraceListener
{
    // a little magic number to say this hasn't been set
    public static final int UNSET = -1;
    
    //--------------------
    //   attributes
    //--------------------
    private FastHashMap categoryMasks = new FastHashMap();
    private FastHashMap classMasks = new FastHashMap();
    private int reportMask = UNSET;
    //--------------------
    //      methods
    //--------------------
    /**
     * Returns the global reporting mask. If no mask has been set, this honors
     * the environmental property <code>diagnostics.reportmask</code>.
     *
     */
    public int getReportMask()
    {
        int mask = reportMask;
        if (mask == UNSET)
        {
            mask = parseMaskProperty("diagnostics.reportmask");
        }
        return mask;
    } // getReportMask()

    /**
     * Sets the reporting level for all categories.  This is only used if no 
     * category-specific mask is set.
     *
     */
    public void setReportMask(int mask)
    {
        reportMask = mask;
    }

    /**
     * Returns the report mask for the specified category. If no category specific
     * report level is found, the global report level is returned.
     *
     */
    public int getCategoryMask(String category)
    {
        int mask = lookupCategoryMask(category);
        if (mask == UNSET)
        {
            mask = getReportMask();
        }
        return mask;
    } // getCategoryMask()

    protected int lookupCategoryMask(String category)
    {
        int mask = UNSET;
        synchronized (categoryMasks)
        {
            Integer maskInt = (Integer)categoryMasks.get(category);
            if (maskInt != null)
            {
                mask = maskInt.intValue();
            }
        }

        return mask;
    }

    /**
     * Sets the report mask for the category titled <code>category</code>.
     *
     */
    public void setCategoryMask(String category, int mask)
    {
        Integer maskInt = new Integer(mask);
        synchronized (categoryMasks)
        {
            categoryMasks.put(category, maskInt);
        }
    }

    /**
     * Returns the report mask for the named class. The class name must be in 
     * fully qualified dot format (i.e., &quot;com.example&quot;).  Note: if there is
     * no class-specific mask, the global report mask will be returned. Example:
     * <pre>   int mask = patrol.getClassMask(&quot;com.example.MyClass&quot;);</pre>
     *
     */
    public int getClassMask(String className)
    {
        int mask = lookupClassMask(className);
        if (mask == UNSET)
        {
            mask = getReportMask();
        }
        return mask;
    }// getClassMask()

    protected int lookupClassMask(String className)
    {
        int mask = UNSET;
        
        synchronized (classMasks)
        {
            // gradually strip off parts of the name until we 
            // find a match or leave an empty name
            while (true)
            {
                Integer maskInt = (Integer)classMasks.get(className);
                if (maskInt != null)
                {
                    // hit
                    mask = maskInt.intValue();
                    break;
                }
                else
                {
                    // miss
                    int index = className.lastIndexOf('.');
                    if (index != -1)
                    {
                        className = className.substring(0, index);
                    }
                    else
                    {
                        // give up after the empty name has been tried
                        if (className.length() == 0)
                        {
                            break;
                        }
                        className = "";
                    }
                }
            } // while(true)
        }

        return mask;
    }

    /**
     * Sets the report mask for the class specified by <code>className</code>.
     *
     * @param className    the fully qualified name of the class for which to
     *                     set the report mask
     * @param mask         the new report mask for the specified class
     *
     * @see #setCategoryMask
     * @see #setReportMask
     */
    public void setClassMask(String className, int mask)
    {
        Integer maskInt = new Integer(mask);
        synchronized (classMasks)
        {
            classMasks.put(className, maskInt);
        }
    } // setClassMask()

    /**
     * Returns true if the specified level should be logged.
     *
     */
    public boolean isEnabled(ReportLevel level, String category, Class cls)
    {
        boolean ok = true;
        boolean reported = false;
        int    levelMask = level.getMask();

        // 1. check category
        // ---------------------------------------------------------------
        int categoryMask = lookupCategoryMask(category);
        if (categoryMask != UNSET)
        {
            ok = 0 != (levelMask & categoryMask);
            reported = true;
        }
        
        // 2. check class
        // ---------------------------------------------------------------
        if (cls != null && classMasks.size() > 0)
        {
            String className = cls.getName();
            int mask = lookupClassMask(className);
            if (mask != UNSET)
            {
                ok &= 0 != (levelMask & mask);
                reported = true;
            }
        }

        // 3. fall back on global
        // ---------------------------------------------------------------
        if (!reported)
        {
            ok = 0 != (levelMask & getReportMask());
        }

        return ok;
    } // isEnabled()

    protected static String packageNameOf(Class cls)
    {
        String className = cls.getName();
        String packageName = "";
        int index = className.lastIndexOf('.');
        if (index != -1)
        {
            packageName = className.substring(0, index);
        }

        return packageName;
    } // packageNameOf()

    //--------------------
    //     handlers
    //--------------------
    /**
     * Called when a new context is pushed.
     *
     */
    public abstract void enterContext(ThreadContext context, String category);

    /**
     * Called after a context is popped.
     *
     */
    public abstract void exitContext(ThreadContext context, String category);

    /**
     * Called whenever a message should be logged.
     *
     */
    public abstract void logMessage(ThreadContext context, Class cls, String category, 
                                    ReportLevel level, String message);

    /**
     * Called whenever an exception should be logged.
     *
     */
    public abstract void logException(ThreadContext context, Class cls, String category, 
                                      Throwable throwable);

    //--------------------
    //      helper
    //--------------------
    protected static final int parseMaskProperty(String property)
    {
        int out = 0;
        String rlvl = System.getProperty(property);
        if (rlvl != null && rlvl.length() > 0)
        {
            StringTokenizer st = new StringTokenizer(rlvl, ",");
            while (st.hasMoreTokens())
            {
                // beware order...
                String token = st.nextToken();
                if (token.equals("EXCEPTION_MASK"))
                {
                    out |= 0x8000;
                }
                else if (token.equals("ERROR_MASK"))
                {
                    out |= 0x4000;
                }
                else if (token.equals("WARNING_MASK"))
                {
                    out |= 0x2000;
                }
                else if (token.equals("ADVISORY_MASK"))
                {
                    out |= 0x1000;
                }
                else if (token.equals("TRACE1_MASK"))
                {
                    out |= 0x800;
                }
                else if (token.equals("TRACE2_MASK"))
                {
                    out |= 0x400;
                }
                else if (token.equals("TRACE3_MASK"))
                {
                    out |= 0x200;
                }
                else if (token.equals("TRACE4_MASK"))
                {
                    out |= 0x100;
                }
                else if (token.equals("RESERVED_MASK"))
                {
                    out |= 0x80;
                }
                else if (token.equals("NONE_MASK"))
                {
                    out = 0;
                }
                else if (token.equals("ALL_MASK"))
                {
                    out = 0xFF80;
                }
            } // while ( tokens )
        }
        return out;
    } // parseMaskProperty()

}
