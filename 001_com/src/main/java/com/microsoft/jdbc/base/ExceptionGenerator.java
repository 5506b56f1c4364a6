/*
 * Builds SQLExceptions whose text comes from an ErrorMessages catalog loaded from a named
 * resource, either by message number or by translating another exception's message. Each creator
 * passes its text to newException, which returns a BaseSQLException when baseExceptions is set and
 * a plain SQLException otherwise; the state defaults to HY000 when none is given. The
 * chainException variants also link the new exception to an existing chain, placing it in front by
 * default.
 */
package com.microsoft.jdbc.base;

import com.microsoft.util.Debug;
import com.microsoft.util.UtilException;

import java.sql.SQLException;

public final class ExceptionGenerator
{
    private static final String revision =
        "$Revision:   1.9.1.0  $";

    /**
     * SQLState used by every variant that is not given one.
     */
    private static final String generalErrorState =
        "HY000";

    protected ErrorMessages messages;
    
    /**
     * False by default, so plain SQLExceptions are built until setBaseExceptions(true) is called.
     */
    protected boolean baseExceptions =
        false;

    /**
     * The message catalog is loaded once here and shared by every exception this generator builds.
     */
    public ExceptionGenerator(String resource) throws SQLException
    {
        messages = new ErrorMessages(resource);
    }

    /**
     * Chain modes for linkExceptions: CHAIN_BEFORE puts the new exception at the head with the old
     * chain after it, CHAIN_AFTER appends it to the end of the old chain.
     */
    public static final int CHAIN_BEFORE =
        0;
    public static final int CHAIN_AFTER =
        1;

    private SQLException linkExceptions(
        SQLException prev, 
        SQLException cur, 
        int link)
    {
        SQLException result =
            cur;
        // With no previous exception the new one is returned alone, whatever the mode.
        if (prev != null)
        {
            if (link == CHAIN_BEFORE)
            {
                cur.setNextException(prev);
                result =
                    cur;
            } else
            {
                // Any mode other than CHAIN_BEFORE lands here and is expected to be CHAIN_AFTER.
                Debug.assertTrue(
                    "Bad chain value specified",
                    link == CHAIN_AFTER);
                prev.setNextException(cur);
                // Returns prev so the original head stays first in the chain.
                result =
                    prev;
            }
        }
        return result;
    }

    private SQLException newException(String msg, String state)
    {
        if (baseExceptions)
        {
            return
                new BaseSQLException(msg, state);
        } else
        {
            return
                new SQLException(msg, state);
        }
    }

    /**
     * Same choice as the two-argument form, adding the vendor code returned by getErrorCode.
     */
    private SQLException newException(
        String msg, 
        String state, 
        int code)
    {
        if (baseExceptions)
        {
            return
                new BaseSQLException(msg, state, code);
        } else
        {
            return
                new SQLException(msg, state, code);
        }
    }

    public SQLException createException(int code)
    {
        return
            newException(
                messages.getMessage(
                    code,
                    null,
                    false),
                generalErrorState);
    }

    public SQLException createException(int code, String state)
    {
        return
            newException(
                messages.getMessage(
                    code,
                    null,
                    false),
                state);
    }

    /**
     * The params go to the catalog with the message number; how they fill the text is up to
     * ErrorMessages.
     */
    public SQLException createException(int code, String[] params)
    {
        return
            newException(
                messages.getMessage(
                    code,
                    params,
                    false),
                generalErrorState);
    }

    public SQLException createException(
        int code,
        String[] params,
        String state)
    {
        return
            newException(
                messages.getMessage(
                    code,
                    params,
                    false),
                state);
    }

    public SQLException createException(
        int code,
        String[] params,
        String state,
        int vendorCode)
    {
        // The only createException form that passes true as the catalog's third argument,
        // alongside a vendor code.
        return
            newException(
                messages.getMessage(
                    code,
                    params,
                    true),
                state,
                vendorCode);
    }

    public SQLException wrapException(Exception ex)
    {
        SQLException result;
        
        // A UtilException numbered 1018 gets SQLState 08S01, the standard communication link
        // failure state; any other exception gets HY000.
        if ((ex instanceof UtilException) && ((UtilException)ex).getErrorNumber() == 1018)
        {
            result = wrapException(ex, "08S01");
        }            
        else
        {
            result =
                newException(
                    messages.translate(
                        ex.getMessage(),
                        null,
                        false),
                    generalErrorState);
	    }
        return result;
    }

    public SQLException wrapException(
        Exception ex, 
        String state)
    {
        // Translates the wrapped exception's own message through the catalog; the original
        // exception is not attached as a cause.
        return
            newException(
                messages.translate(
                    ex.getMessage(),
                    null,
                    false),
                state);
    }

    public SQLException wrapException(
        Exception ex,
        String state,
        int vendorCode)
    {
        return
            newException(
                messages.translate(
                    ex.getMessage(),
                    null,
                    false),
                state,
                vendorCode);
    }

    /**
     * Shorthand for CHAIN_BEFORE, so the returned exception is the new one and chain follows it
     * through getNextException.
     */
    public SQLException chainException(
        SQLException chain,
        int code)
    {
        return chainException(chain, CHAIN_BEFORE, code);
    }

    /**
     * Builds the new exception with state HY000, then links it to prev by chainMode; a null prev
     * returns the new exception alone.
     */
    public SQLException chainException(
        SQLException prev,
        int chainMode,
        int code)
    {
        return
            linkExceptions(
                prev,
                newException(
                    messages.getMessage(
                        code,
                        null,
                        false),
                    generalErrorState),
                chainMode);
    }

    public SQLException chainException(
        SQLException prev,
        int chainMode,
        int code,
        String state)
    {
        return
            linkExceptions(
                prev,
                newException(
                    messages.getMessage(
                        code,
                        null,
                        false),
                    state),
                chainMode);
    }

    public SQLException chainException(
        SQLException prev,
        int chainMode,
        int code,
        String[] params)
    {
        return
            linkExceptions(
                prev,
                newException(
                    messages.getMessage(
                        code,
                        params,
                        false),
                    generalErrorState),
                chainMode);
    }

    public SQLException chainException(
        SQLException prev,
        int chainMode,
        int code,
        String[] params,
        String state)
    {
        return
            linkExceptions(
                prev,
                newException(
                    messages.getMessage(
                        code,
                        params,
                        false),
                    state),
                chainMode);
    }

    public SQLException chainException(
        SQLException prev,
        int chainMode,
        int code,
        String[] params,
        String state,
        int vendorCode)
    {
        // Like the vendor-code createException, passes true to the catalog together with the
        // vendor code.
        return
            linkExceptions(
                prev,
                newException(
                    messages.getMessage(
                        code,
                        params,
                        true),
                    state,
                    vendorCode),
                chainMode);
    }

    /**
     * These shorthands all use CHAIN_BEFORE and forward to the matching chainMode overload.
     */
    public SQLException chainException(
        SQLException chain,
        int code,
        String state)
    {
        return chainException(chain, CHAIN_BEFORE, code, state);
    }

    public SQLException chainException(
        SQLException chain,
        int code,
        String[] params)
    {
        return chainException(chain, CHAIN_BEFORE, code, params);
    }

    public SQLException chainException(
        SQLException chain,
        int code,
        String[] params,
        String state)
    {
        return chainException(chain, CHAIN_BEFORE, code, params, state);
    }

    public SQLException chainException(
        SQLException chain,
        int code,
        String[] params,
        String state,
        int vendorCode)
    {
        return 
            chainException(
                chain,
                CHAIN_BEFORE,
                code,
                params,
                state,
                vendorCode);
    }

    public boolean getBaseExceptions()
    {
        return baseExceptions;
    }

    /**
     * Takes effect for exceptions built after the call; ones already created keep their class.
     */
    public void setBaseExceptions(boolean value)
    {
        baseExceptions =
            value;
    }
}
