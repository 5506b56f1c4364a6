package samurai.remoteio.riot.util;

/**
 * Contains default runtime diagnostics properties. Logging is enabled by default.
 *
 */
abstract class TraceDefaults
{
    public static final boolean ENABLED = true;
} // class TraceDefaults
