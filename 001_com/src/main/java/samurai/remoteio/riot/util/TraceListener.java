package samurai.remoteio.riot.util;

/**
 * <p>Monitors instrumentation messages produced by Trace.  TraceListener implementations
 * are registered with Trace by calling Trace.addListener at application 
 * startup.  Registered TraceListeners will be notified whenever any code
 * calls Trace.log(), Trace.logException(), Trace.enterContext(), or 
 * Trace.exitContext().</p>
 *
 * <p>Each method carries a reference to the ThreadContext that is associated 
 * with the current thread.  Custom TraceListeners should use the state in this
 * object to associate log data with the messages.</p>
 *
 * @see TraceFilter
 * @see Trace
 */
public interface TraceListener
{
    void enterContext(ThreadContext context, String category);

    void exitContext(ThreadContext context, String category);

    void logMessage(ThreadContext context, Class cls, String category, 
                    ReportLevel level, String message);

    void logException(ThreadContext context, Class cls, String category, 
                      Throwable throwable);
}
