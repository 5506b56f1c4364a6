// Stand-in for the DB beans' statement (not served by any registry), over plain JDBC: the command may
// name its parameters as :name; they are sent as JDBC ? markers in the same order.
package com.ibm.db.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBStatement {
    private String command;
    private DBConnectionSpec connectionSpec;
    private DBStatement sharedWith;
    private DBParameterMetaData parameterMetaData;
    private final List<Object> parameterValues = new ArrayList<>();
    private int queryTimeout;
    private boolean optimizeForJsp;
    private String jspNullToken;
    private boolean trace;
    private boolean autoCommit = true;
    private boolean executed;
    protected Connection connection;
    protected PreparedStatement statement;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) throws SQLException {
        this.command = command;
        parameterMetaData = null;
        parameterValues.clear();
        executed = false;
    }

    public DBParameterMetaData getParameterMetaData() throws SQLException {
        if (parameterMetaData == null) {
            parameterMetaData = new DBParameterMetaData(countMarkers(command));
        }
        return parameterMetaData;
    }

    /** Sets the value of the parameter at position (1-based); null sends SQL NULL. */
    public void setParameter(int position, Object value) throws SQLException {
        while (parameterValues.size() < position) {
            parameterValues.add(null);
        }
        parameterValues.set(position - 1, value);
    }

    public void setConnectionSpec(DBConnectionSpec spec) throws SQLException {
        connectionSpec = spec;
    }

    public void shareConnectionWith(DBStatement other) throws SQLException {
        sharedWith = other;
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        queryTimeout = seconds;
    }

    public void setOptimizeForJsp(boolean value) {
        optimizeForJsp = value;
    }

    public String getJspNullToken() {
        return jspNullToken;
    }

    public void setJspNullToken(String token) {
        jspNullToken = token;
    }

    public void setTrace(boolean value) throws SQLException {
        trace = value;
    }

    public boolean getAutoCommit() throws SQLException {
        return autoCommit;
    }

    /** Applies when this statement opens its own connection. */
    public void setAutoCommit(boolean value) throws SQLException {
        autoCommit = value;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void execute() throws SQLException {
        if (connection == null) {
            if (sharedWith != null) {
                connection = sharedWith.connection;
            } else {
                if (connectionSpec == null) {
                    throw new SQLException("No connection specification");
                }
                connection = connectionSpec.connect();
                connection.setAutoCommit(autoCommit);
            }
        }
        if (trace) {
            System.out.println("DBStatement: " + command + " " + parameterValues);
        }
        closeStatement();
        statement = connection.prepareStatement(toJdbc(command));
        if (queryTimeout > 0) {
            statement.setQueryTimeout(queryTimeout);
        }
        DBParameterMetaData pmd = getParameterMetaData();
        for (int i = 1; i <= pmd.getParameterCount(); i++) {
            Object value = i <= parameterValues.size() ? parameterValues.get(i - 1) : null;
            if (value == null) {
                statement.setNull(i, pmd.getParameterType(i));
            } else {
                statement.setObject(i, value);
            }
        }
        run(statement);
        executed = true;
    }

    /** Runs the prepared statement; subclasses read its results. */
    protected void run(PreparedStatement ps) throws SQLException {
        ps.execute();
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    /** Closes the statement and the connection. */
    public void close() throws SQLException {
        close(1);
    }

    /** Level 1 closes the statement and the connection, level 2 the statement only. */
    public void close(int level) throws SQLException {
        closeStatement();
        if (level == 1 && connection != null) {
            if (sharedWith == null) {
                connection.close();
            }
            connection = null;
        }
    }

    /** Level 1: is the connection open; level 2: is the statement open. */
    public boolean isOpen(int level) throws SQLException {
        if (level == 1) {
            return connection != null && !connection.isClosed();
        }
        return statement != null && !statement.isClosed();
    }

    private void closeStatement() throws SQLException {
        if (statement != null) {
            statement.close();
            statement = null;
        }
    }

    // the markers are ? and :name outside quoted text
    private static int countMarkers(String sql) {
        int n = 0;
        char quote = 0;
        for (char c : toJdbc(sql).toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '?') {
                n++;
            }
        }
        return n;
    }

    static String toJdbc(String sql) {
        if (sql == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
                sb.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                sb.append(c);
            } else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
                sb.append('?');
                while (i + 1 < sql.length() && Character.isJavaIdentifierPart(sql.charAt(i + 1))) {
                    i++;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
