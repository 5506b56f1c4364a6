/*
 * Contract that pairs a callback taking any Throwable with an isActive query.
 */
package samurai.remoteio.riot.util;

public interface FaultHandler
{
    boolean isActive();

    void handleFault(Throwable throwable);
}
