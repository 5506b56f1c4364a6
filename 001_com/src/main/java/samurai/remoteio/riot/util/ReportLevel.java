package samurai.remoteio.riot.util;

/**
 * <code>ReportLevel</code> provides an ordered set of values, which are used to configure
 * and control the amount of logging and tracing information that is reported.
 */
public final class ReportLevel {
    /** <code>EXCEPTION_MASK</code> is the code for generating an exception report. */
    public static final int EXCEPTION_MASK = 32768;
    /** <code>ERROR_MASK</code> is the code for generating an error report. */
    public static final int ERROR_MASK = 16384;
    /** <code>WARNING_MASK</code> is the code for generating a warning report. */
    public static final int WARNING_MASK = 8192;
    /** <code>ADVISORY_MASK</code> is the code for generating an advisory report. */
    public static final int ADVISORY_MASK = 4096;
    /** <code>TRACE1_MASK</code> is the code for generating a trace-level-1 report. */
    public static final int TRACE1_MASK = 2048;
    /** <code>TRACE2_MASK</code> is the code for generating a trace-level-2 report. */
    public static final int TRACE2_MASK = 1024;
    /** <code>TRACE3_MASK</code> is the code for generating a trace-level-3 report. */
    public static final int TRACE3_MASK = 512;
    /** <code>TRACE4_MASK</code> is the code for generating a trace-level-4 report. */
    public static final int TRACE4_MASK = 256;
    /** <code>RESERVED_MASK</code> is a reserved mask. */
    public static final int RESERVED_MASK = 128;
    /** <code>NONE_MASK</code> is the code for suppressing report generation. */
    public static final int NONE_MASK = 0;
    /** <code>ALL_MASK</code> is the code for generating all reports. */
    public static final int ALL_MASK = (EXCEPTION_MASK | ERROR_MASK | WARNING_MASK |
                                        ADVISORY_MASK | TRACE1_MASK | TRACE2_MASK |
                                        TRACE3_MASK | TRACE4_MASK | RESERVED_MASK);

    /** <code>EXCEPTION</code> is the code for generating an exception report. */
    public static final ReportLevel EXCEPTION = new ReportLevel("EXCEPTION",
         "EXCEPTION", EXCEPTION_MASK);

    /** <code>ERROR</code> is the code for generating an error report. */
    public static final ReportLevel ERROR = new ReportLevel("ERROR",
         "ERROR", ERROR_MASK);

    /** <code>WARNING</code> is the code for generating a warning report. */
    public static final ReportLevel WARNING = new ReportLevel("WARNING",
         "WARNING", WARNING_MASK);

    /** <code>ADVISORY</code> is the code for generating an advisory report. */
    public static final ReportLevel ADVISORY = new ReportLevel("ADVISORY",
         "ADVISORY", ADVISORY_MASK);

    /** <code>TRACE1</code> is the code for generating a trace-level-1 report. */
    public static final ReportLevel TRACE1 = new ReportLevel("TRACE1",
         "", TRACE1_MASK);

    /** <code>TRACE2</code> is the code for generating a trace-level-2 report. */
    public static final ReportLevel TRACE2 = new ReportLevel("TRACE2",
         "", TRACE2_MASK);

    /** <code>TRACE3</code> is the code for generating a trace-level-3 report. */
    public static final ReportLevel TRACE3 = new ReportLevel("TRACE3",
         "", TRACE3_MASK);

    /** <code>TRACE4</code> is the code for generating a trace-level-4 report. */
    public static final ReportLevel TRACE4 = new ReportLevel("TRACE4",
         "", TRACE4_MASK);

    /** <code>RESERVED</code> is the reserved report level. */
    static final ReportLevel RESERVED = new ReportLevel("RESERVED",
         "", RESERVED_MASK);


    private String name;
    private String tag;
    private int mask;

    private ReportLevel(String name, String tag, int mask) {
        this.name = name;
        this.tag = tag;
        this.mask = mask;
    } /*ReportLevel*/


    int getMask() {
        return mask;
    } /*getMask*/

    /**
     * getName returns this <code>ReportLevel</code>'s name.
     * @return a <code>String</code> containing this <code>ReportLevel</code>'s name, the
     *         returned value is never null.
     */
    public String getName() {
        return name;
    } /*getName*/

    /**
     * getTag returns a string tag that is used to identify events reported at this level.
     * @return a <code>String</code> containing a tag to identify events associated with
     *         this <code>ReportLevel</code>, the returned value is never null.
     */
    public String getTag() {
        return tag;
    } /*getTag*/

    /**
     * toString returns this <code>ReportLevel</code>'s name.
     * @return a <code>String</code> containing this <code>ReportLevel</code>'s name, the
     *         returned value is never null.
     */
    public String toString() {
        return name;
    } /*toString*/
    
}
