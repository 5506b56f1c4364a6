package samurai.remoteio.riot.util;

import java.io.PrintStream;

/**
 * <code>PrintStreamReporter</code> is a <code>TraceFilter</code> that simply
 * sends reported events to a <classname>PrintStream</classname> that was specified when the
 * reporter was created.
 */
public class PrintStreamReporter extends TraceFilter {
    private StringBuffer buffer;
    private PrintStream out;

    /**
     * Creates an <code>PrintStreamReporter</code> that sends trace events to <code>System.out</code>.
     */
    public PrintStreamReporter() {
        this(System.out);
    } /*PrintStreamReporter*/

    /**
     * Creates an <code>PrintStreamReporter</code> that sends trace events to the specified <classname>PrintStream</classname>,
     * @param out the I/O stream to receive trace events.
     */
    public PrintStreamReporter(PrintStream out) {
        super();
        buffer = new StringBuffer();
        this.out = out;
    } /*PrintStreamReporter*/

    /**
     * <code>setReportMask</code> sets this <code>PrintStreamReporter</code>'s default report mask
     * and prints the new value.
     * @param mask the new mask for suppressing report generation.
     */
    public void setReportMask(int mask) {
        super.setReportMask(mask);
        out.println("Trace: Default reporting mask set to " + mask);
    } /*setReportMask*/

    /**
     * <code>setCategoryMask</code> sets this <code>PrintStreamReporter</code>'s report mask
     * for the specified category and prints the new value.
     *
     * @param category the category whose report mask is being set.
     * @param mask the new mask for suppressing report generation.
     */
    public void setCategoryMask(String category, int mask) {
        super.setCategoryMask(category, mask);
        out.println("Trace: Reporting mask for category " + category + " set to " + mask);
    } /*setCategoryMask*/

    /**
     * <code>setClassMask</code> sets this <code>PrintStreamReporter</code>'s report mask
     * for the specified class and prints the new value.
     *
     * @param className the name whose report mask is being set.
     * @param mask the new mask for suppressing report generation.
     */
    public void setClassMask(String className, int mask) {
        super.setClassMask(className, mask);
        out.println("Trace: Reporting mask for package " + className + " set to " + mask);
    } /*setClassMask*/

    /**
     * <code>enterContext</code> does nothing for this reporter.
     *
     * @param context the thread context event.
     * @param contextName a name that identifies the context block within the application.
     */
    public void enterContext(ThreadContext context, String contextName) {
    } /*enterContext*/

    /**
     * <code>exitContext</code> does nothing for this reporter.
     *
     * @param context the thread context event.
     * @param contextName a name that identifies the context block within the application.
     */
    public void exitContext(ThreadContext context, String contextName) {
    } /*exitContext*/

    /**
     * <code>logMessage</code> prints a message for the given <code>ThreadContext</code>,
     * indented by the context's depth, if the level is enabled.
     *
     * @param context the thread context event.
     * @param clazz the class to which the message applies.
     * @param message the message, can be null.
     */
    public void logMessage(ThreadContext context, Class clazz, String application, ReportLevel level, String message) {
        if (isEnabled(level, context.getName(), clazz)) {
            synchronized (buffer) {
                buffer.setLength(0);
                String name = context.getName();
                if (name != null && name.length() > 0) {
                    buffer.append(context.getName());
                    buffer.append(": ");
                }
                int depth = context.getDepth();
                for (int index = 0; index < depth; index++)
                    buffer.append("   ");
                String tag = level.getTag();
                if (tag != null && tag.length() > 0) {
                    buffer.append(tag);
                    buffer.append(": ");
                }
                buffer.append(message);
                out.println(buffer.toString());
            }
        }
    } /*logMessage*/

    /**
     * <code>logException</code> prints an exception and its stack trace for the given
     * <code>ThreadContext</code>, if the level is enabled.
     *
     * @param context the thread context event.
     * @param clazz the class to which the exception applies.
     * @param throwable the exception being reported.
     */
    public void logException(ThreadContext context, Class clazz, String application, Throwable throwable) {
        if (isEnabled(Trace.LEVEL_1, context.getName(), clazz)) {
            synchronized (buffer) {
                buffer.setLength(0);
                String name = context.getName();
                if (name != null && name.length() > 0) {
                    buffer.append(context.getName());
                    buffer.append(": ");
                }
                String tag = Trace.LEVEL_1.getTag();
                if (tag != null && tag.length() > 0) {
                    buffer.append(tag);
                    buffer.append(": ");
                }
                buffer.append(throwable.toString());
                out.println(buffer.toString());
                throwable.printStackTrace(out);
            }
        }
    } /*logException*/
    
}
