/*
 * Holds the settings shared by SQL statement tags (scope, connection spec, statement, parameter
 * list, null token, timeout, trace) and checks and binds parameters. getParamsFromSQL lists the
 * :name markers in SQL text outside quotes. processParamList uses that list to give named
 * ParamSpec entries a position, registers each entry with the statement's parameter metadata, then
 * applies the values it has. The statement must be set before processParamList runs whenever
 * paramList is not empty.
 */
package com.ibm.db.jsptags;

import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBException;
import com.ibm.db.beans.DBParameterMetaData;
import com.ibm.db.beans.DBStatement;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class StatementParent extends TagSupport
{
    /**
     * Defaults to "page"; setScope stores the value lowercased, so passing null throws
     * NullPointerException.
     */
    private String scope = "page";
    private BatchTag batch;
    private String connectionSpec;
    private DBConnectionSpec connSpecRef = null;
    private static final String copyright = "(c) Copyright Acme Ltd 2001";
    protected String nullToken = "";
    /**
     * Holds ParamSpec entries in declaration order; the initial capacity is 10 and it grows by 10.
     */
    protected Vector paramList = new Vector(10,10);
    protected DBStatement statement;
    private int timeOut = -9;
    private boolean trace = false;

    public String getScope()
    {
        return scope;
    }

    public void setScope(String value)
    {
        scope = value.toLowerCase();
    }

    protected BatchTag getBatch()
    {
        return batch;
    }

    public String getConnectionSpec()
    {
        return connectionSpec;
    }

    public DBConnectionSpec getConnectionSpecRef()
    {
        return connSpecRef;
    }

    public String getNullToken()
    {
        return nullToken;
    }

    public Vector getParamList()
    {
        return paramList;
    }

    /**
     * Scans the SQL one character at a time as a small state machine and returns names in order of
     * appearance, duplicates included, or null when sql is null or has no marker. For "a = :x and
     * b = ':y'" it returns ["x"], because the second colon is inside quotes.
     */
    protected static Vector getParamsFromSQL(String sql)
    {
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        boolean inName = false;
        int nameStart = 0;
        Vector params = null;

        if (sql == null)
            return params;

        int len = sql.length();

        for (int i=0; i<len; ++i)
        {
            char c = sql.charAt(i);

            if (inSingleQuote)
            {
                // A doubled quote is an escaped quote, so the next character is skipped and the
                // scan stays inside the quoted text.
                if (c == '\'')
                {
                    if (i == len-1) //end of string
                        inSingleQuote = false;
                    else if (sql.charAt(i+1) == '\'')
                        ++i;
                    else
                        inSingleQuote = false;
                }
            }
            else if (inDoubleQuote)
            {
                if (c == '"')
                {
                    if (i == len-1) //end of string
                        inDoubleQuote = false;
                    else if (sql.charAt(i+1) == '"')
                        ++i;
                    else
                        inDoubleQuote = false;
                }
            }
            else if (inName)
            {
                // Only these characters end a name; the name is the text between the colon and the
                // terminator.
                if ((c == ' ') || (c == ',') || (c == ')') || (c == '|') || (c == '\n') || (c == '\r'))
                {
                    inName = false;
                    if (params == null)
                        params = new Vector(10);
                    params.add(sql.substring(nameStart+1, i));
                }
            }
            else
            {
                if (c == '\'')
                    inSingleQuote = true;
                else if (c == '"')
                    inDoubleQuote = true;
                else if (c == ':')
                {
                    inName = true;
                    nameStart = i;
                }
            }
        }

        // A name that runs to the end of the string is still collected.
        if (inName)
        {
            if (params == null)
                params = new Vector(10);
            params.add(sql.substring(nameStart+1, len));
        }

        return params;
    }

    public DBStatement getStatement()
    {
        return statement;
    }

    public int getTimeOut()
    {
        return timeOut;
    }

    public boolean isTrace()
    {
        return trace;
    }

    /**
     * Does nothing when paramList is empty. Otherwise it makes two passes over paramList and then
     * checks every metadata slot.
     */
    public void processParamList() throws JspException
    {
        if (paramList.isEmpty() == false)
        {
            Vector fromSQL = getParamsFromSQL(statement.getCommand());
            try
            {
                DBParameterMetaData pmd = statement.getParameterMetaData();
                int paramNum;
                int count = paramList.size();

                for (paramNum=1; paramNum<=count; paramNum++)
                {
                    ParamSpec param = (ParamSpec)paramList.get(paramNum-1);
                    // An unnamed entry keeps its position and takes its text as its name. A named
                    // entry takes the 1-based index of its first match in the SQL; for ":a, :b",
                    // the name b gets position 2.
                    if (param.name == null)
                        param.name = new Integer(param.position).toString();
                    else
                    {
                        if (fromSQL != null)
                        {
                            int i;
                            for (i=0; i<=fromSQL.size()-1; i++)
                            {
                                if (param.name.equals(fromSQL.get(i)))
                                {
                                    param.position = i + 1;
                                    break;
                                }
                            }
                        }
                    }

                    // -9 is treated here as a position that was never resolved, whether by an
                    // attribute or by a name match.
                    if (param.position == -9)
                    {
                        Object args[] = {param.name};
                        throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this)+": "+CommonUtils.getMessage(SQLTagMessages.noPosition, args), null);
                    }

                    try
                    {
                        // The metadata is built from the parameter specs only; the value argument
                        // is always null here.
                        pmd.setParameter(param.position, param.name, param.mode, param.type, null);
                    }
                    catch (DBException e)
                    {
                        // 303: parameter position already defined
                        if (e.getErrorCode() == 303)
                        {
                            // Error code 303 is reported as a duplicate position, and other
                            // database errors are rethrown unchanged.
                            Object args[] = {new Integer(param.position).toString()};
                            throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this)+": "+CommonUtils.getMessage(SQLTagMessages.dupParm, args), null);
                        }
                        else
                            throw e;
                    }
                }

                // One flag per parameter slot in the metadata, indexed by position minus one. A
                // position greater than this count would throw ArrayIndexOutOfBoundsException.
                boolean[] defsFound = new boolean[pmd.getParameterCount()];

                for (paramNum=1; paramNum<=count; paramNum++)
                {
                    ParamSpec param = (ParamSpec)paramList.get(paramNum-1);
                    if (param.valueSet)
                    {
                        // mode 4: output parameter
                        if (param.mode == 4)
                        {
                            Object args[] = {new Integer(paramNum).toString()};
                            throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this)+": "+CommonUtils.getMessage(SQLTagMessages.outParam, args), null);
                        }

                        // The entry's own null token is passed along with the value.
                        CommonUtils.setParameterValue(statement, param.position, param.value, param.nullToken);
                        defsFound[param.position-1] = true;
                    }
                    else if (param.mode == 4)
                        defsFound[param.position-1] = true;
                }

                // Any slot still unmarked has no value and no mode 4 definition, so the error
                // reports its 1-based position.
                for (paramNum=1; paramNum<=defsFound.length; paramNum++)
                {
                    if (defsFound[paramNum-1] == false)
                    {
                        Object args[] = {new Integer(paramNum).toString()};
                        throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this)+": "+CommonUtils.getMessage(SQLTagMessages.noDef, args), null);
                    }
                }
            }
            catch (SQLException e)
            {
                // An SQLException is wrapped with the tag name as its prefix. JspExceptions thrown
                // above pass through unchanged.
                throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this)+": ", e);
            }
        }
    }

    protected void setBatch(BatchTag value)
    {
        batch = value;
    }

    public void setConnectionSpec (String value)
    {
        connectionSpec = value;
    }

    public void setConnectionSpecRef (DBConnectionSpec value)
    {
        connSpecRef = value;
    }

    public void setNullToken(String value)
    {
        nullToken = value;
    }

    public void setParamList(Vector value)
    {
        // The given vector replaces the list itself, so later changes by the caller are seen here.
        paramList = value;
    }

    public void setStatement(DBStatement value)
    {
        statement = value;
    }

    public void setTimeOut(int value)
    {
        timeOut = value;
    }

    public void setTrace(boolean value)
    {
        trace = value;
    }
}
