package com.microsoft.jdbcx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionWrapperTest {
    /** A pooled-connection handle as a driver would build it: closes its children, then the connection. */
    static class Handle extends ConnectionWrapper {
        Handle(Connection physical) {
            super(physical, code -> new SQLException("closed", "08003", code));
        }

        public void close() throws SQLException {
            closeResultSets();
            closeStatements();
            closeMetaDataList();
            connection.close();
            connection = null;
        }
    }

    private final List<SQLException> reported = new ArrayList<>();
    private boolean broken;
    private boolean stateless;
    private Handle conn;

    @Before
    public void open() throws Exception {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:wrap" + System.nanoTime());
        // the physical connection with the driver's error hook
        Connection physical = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class, ConnectionExtension.class}, (p, m, args) -> {
                    if (m.getName().equals("handleError")) {
                        reported.add((SQLException) args[0]);
                        return null;
                    }
                    if (broken) throw new SQLException("link failure", "08S01");
                    if (stateless) throw new SQLException("no state");
                    try {
                        return m.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        conn = new Handle(physical);
    }

    @After
    public void close() throws SQLException {
        broken = false;
        stateless = false;
        if (!conn.isClosed()) conn.close();
    }

    @Test
    public void queryAndUpdateRunThroughTheWrappers() throws SQLException {
        Statement st = conn.createStatement();
        assertEquals(0, st.executeUpdate("CREATE TABLE doc(id INT PRIMARY KEY, name VARCHAR(20))"));
        PreparedStatement ins = conn.prepareStatement("INSERT INTO doc VALUES (?, ?)");
        ins.setInt(1, 1);
        ins.setString(2, "one");
        assertEquals(1, ins.executeUpdate());
        ResultSet rs = st.executeQuery("SELECT name FROM doc");
        assertTrue(rs instanceof ResultSetWrapper);
        assertTrue(rs.next());
        assertEquals("one", rs.getString(1));
        DatabaseMetaData md = conn.getMetaData();
        ResultSet tables = md.getTables(null, null, "DOC", null);
        assertTrue(tables.next());
        assertEquals("DOC", tables.getString("TABLE_NAME"));
    }

    @Test
    public void closingTheConnectionClosesItsChildren() throws SQLException {
        Statement st = conn.createStatement();
        PreparedStatement ps = conn.prepareStatement("SELECT 1");
        ResultSet rs = ps.executeQuery();
        DatabaseMetaData md = conn.getMetaData();
        conn.close();
        assertTrue(conn.isClosed());
        assertTrue(rs.isClosed());
        run(() -> st.executeQuery("SELECT 1"));
        run(ps::executeQuery);
        run(md::getUserName);
        run(conn::getAutoCommit);
    }

    @Test
    public void statementsOfAGivenResultSetTypeCloseWithTheConnection() throws SQLException {
        Statement st = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        PreparedStatement ps = conn.prepareStatement("SELECT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        Statement call = conn.prepareCall("SELECT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        conn.close();
        assertTrue(st.isClosed());
        assertTrue(ps.isClosed());
        assertTrue(call.isClosed());
    }

    @Test
    public void jdbc3MethodsCheckTheClosedHandle() throws SQLException {
        conn.createStatement().executeUpdate("CREATE TABLE doc(id INT)");
        Statement st = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
                ResultSet.HOLD_CURSORS_OVER_COMMIT);
        PreparedStatement ps = conn.prepareStatement("INSERT INTO doc VALUES (1)", Statement.NO_GENERATED_KEYS);
        conn.close();
        assertTrue(st.isClosed());
        assertFalse(conn.isValid(1));
        run(ps::executeUpdate);
        run(() -> conn.prepareStatement("INSERT INTO doc VALUES (2)", Statement.NO_GENERATED_KEYS));
    }

    @Test
    public void namedParameterAndJdbc4MethodsCheckTheClosedHandle() throws SQLException {
        CallableStatement call = conn.prepareCall("SELECT 1");
        conn.close();
        run(() -> call.getString("total"));
        run(() -> call.getNString(1));
        run(call::getParameterMetaData);
    }

    @Test
    public void generatedKeysComeWrapped() throws SQLException {
        conn.createStatement().executeUpdate("CREATE TABLE doc(id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20))");
        PreparedStatement ins = conn.prepareStatement("INSERT INTO doc(name) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
        assertTrue(ins instanceof PreparedStatementWrapper);
        ins.setString(1, "one");
        assertEquals(1, ins.executeUpdate());
        ResultSet keys = ins.getGeneratedKeys();
        assertTrue(keys instanceof ResultSetWrapper);
        assertTrue(keys.next());
        assertEquals(1, keys.getInt(1));
    }

    interface SqlCall { Object call() throws SQLException; }

    private static void run(SqlCall c) {
        try {
            c.call();
            fail("call after close went through");
        } catch (SQLException e) {
            assertEquals(6010, e.getErrorCode());
        }
    }

    @Test
    public void anErrorWithoutStateReachesTheCaller() throws SQLException {
        stateless = true;
        try {
            conn.commit();
            fail();
        } catch (SQLException e) {
            assertEquals("no state", e.getMessage());
        }
        assertTrue(reported.isEmpty());
    }

    @Test
    public void onlyConnectionErrorsReachTheHook() throws SQLException {
        Statement st = conn.createStatement();
        try {
            st.executeQuery("SELECT * FROM missing");
            fail();
        } catch (SQLException e) {
            assertFalse(e.getSQLState().startsWith("08"));
        }
        assertTrue(reported.isEmpty());
        broken = true;
        try {
            conn.commit();
            fail();
        } catch (SQLException e) {
            assertEquals("08S01", e.getSQLState());
            assertEquals(List.of(e), reported);
        }
    }
}
