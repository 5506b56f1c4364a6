package mssqlserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.microsoft.jdbc.base.CursorResultSet;
import com.microsoft.jdbc.base.ServerDatabaseMetaData;
import com.microsoft.jdbcx.base.ConnectionWrapper;
import com.microsoft.jdbcx.base.ResultSetWrapper;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.h2.tools.Server;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* 001's CursorResultSet and ServerDatabaseMetaData over the H2 server stand-in, on tables made here */
public class DriverCoreOverH2Test {
    private static Server server;
    private static int databases;
    private H2ConnectionLock con;
    private String database;

    @BeforeClass
    public static void startServer() throws SQLException {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void open() throws SQLException {
        database = "mem:shop" + ++databases;
        con = new H2ConnectionLock("127.0.0.1", server.getPort(), database, "sa", "");
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE ITEMS(ID INT PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(8,2),"
                + " CHANGED TIMESTAMP ON UPDATE CURRENT_TIMESTAMP)");
        st.executeUpdate("INSERT INTO ITEMS(ID, NAME, PRICE) VALUES (1, 'pen', 1.50), (2, 'ink', NULL), (3, 'pad', 3)");
    }

    @After
    public void close() throws SQLException {
        con.close();
    }

    private static void fails(int code, SqlCall call) {
        try {
            call.run();
            fail("no error " + code);
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(String.valueOf(code)));
        }
    }

    interface SqlCall {
        void run() throws SQLException;
    }

    private static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<>();
        while (rs.next()) values.add(rs.getString(name));
        rs.close();
        return values;
    }

    @Test
    public void queryRowsAreReadThroughTheCursorResultSet() throws SQLException {
        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("SELECT ID, NAME, PRICE FROM ITEMS ORDER BY ID");
        assertTrue(rs instanceof CursorResultSet);
        assertEquals(List.of("pen", "ink", "pad"), column(con.createStatement().executeQuery("SELECT NAME FROM ITEMS ORDER BY ID"), "NAME"));
        assertTrue(rs.absolute(2));
        assertEquals("ink", rs.getString("name"));
        assertNull(rs.getBigDecimal(3));
        assertTrue(rs.wasNull());
        assertTrue(rs.last());
        assertEquals(3, rs.getInt("ID"));
        assertEquals(new BigDecimal("3.00"), rs.getObject(3));
        assertTrue(rs.previous());
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt(1));
        assertFalse(rs.previous());
        ResultSetMetaData md = rs.getMetaData();
        assertEquals(3, md.getColumnCount());
        assertEquals("NAME", md.getColumnName(2));
        assertEquals(Types.VARCHAR, md.getColumnType(2));
        assertEquals("ITEMS", md.getTableName(3));
        fails(6006, () -> rs.findColumn("NOPE"));
        fails(6006, () -> rs.getString("NOPE"));
        rs.close();
        fails(6010, rs::next);
    }

    @Test
    public void rowsAreUpdatedInsertedAndDeletedThroughTheCursorResultSet() throws SQLException {
        ResultSet rs = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
                .executeQuery("SELECT ID, NAME FROM ITEMS ORDER BY ID");
        assertTrue(rs.absolute(2));
        rs.updateString("NAME", "ink blue");
        rs.updateRow();
        rs.moveToInsertRow();
        rs.updateInt(1, 4);
        rs.updateString(2, "pencil");
        rs.insertRow();
        rs.moveToCurrentRow();
        assertTrue(rs.first());
        rs.deleteRow();
        assertTrue(rs.last());
        rs.updateString(2, "not kept");
        assertTrue(rs.previous());
        assertEquals(List.of("ink blue", "pad", "pencil"),
                column(con.createStatement().executeQuery("SELECT NAME FROM ITEMS ORDER BY ID"), "NAME"));
        ResultSet readOnly = con.createStatement().executeQuery("SELECT NAME FROM ITEMS");
        assertTrue(readOnly.next());
        fails(6055, () -> readOnly.updateString(1, "x"));
    }

    @Test
    public void theUrlLeavesOutTheUserPasswordServerAndPortInAnyCase() throws SQLException {
        con.properties = new Properties();
        for (String pair : new String[] {"serverName=db1", "portNumber=1433", "user=sa", "Password=secret", "databaseName=shop"})
            con.properties.setProperty(pair.split("=")[0], pair.split("=")[1]);
        assertEquals("jdbc:microsoft:h2://db1:1433;databaseName=shop", con.getMetaData().getURL());
    }

    @Test
    public void serverDatabaseMetaDataAnswersOverTheServerAlsoThroughTheWrappers() throws SQLException {
        Statement st = con.createStatement();
        st.executeUpdate("CREATE TABLE ORDERS(NO INT PRIMARY KEY, ITEM INT REFERENCES ITEMS(ID) ON DELETE CASCADE)");
        st.executeUpdate("CREATE INDEX IX_NAME ON ITEMS(NAME DESC)");
        st.executeUpdate("CREATE USER CLERK PASSWORD 'x'");
        st.executeUpdate("GRANT SELECT ON ITEMS TO CLERK");
        st.executeUpdate("CREATE ALIAS ABS2 FOR 'java.lang.Math.abs(int)'");
        st.executeUpdate("CREATE DOMAIN MONEY AS DECIMAL(10,2)");
        DatabaseMetaData md = con.getMetaData();
        assertTrue(md instanceof ServerDatabaseMetaData);
        assertEquals("jdbc:microsoft:h2://127.0.0.1:" + server.getPort() + ";DATABASENAME=" + database, md.getURL());
        assertEquals("sa", md.getUserName());
        assertEquals("H2", md.getDatabaseProductName());
        assertEquals("\"", md.getIdentifierQuoteString());
        assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED));
        assertFalse(md.ownDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
        assertEquals(Connection.TRANSACTION_READ_COMMITTED, md.getDefaultTransactionIsolation());
        String catalog = database.substring(4).toUpperCase();

        assertEquals(List.of("ITEMS", "ORDERS"), column(md.getTables(null, "PUBLIC", "%", new String[] {"TABLE"}), "TABLE_NAME"));
        assertEquals(List.of("ID", "NAME", "PRICE", "CHANGED"), column(md.getColumns(catalog, "PUBLIC", "ITEMS", "%"), "COLUMN_NAME"));
        ResultSet columns = md.getColumns(null, "PUBLIC", "ITEMS", "NAME");
        assertTrue(columns.next());
        assertEquals(Types.VARCHAR, columns.getInt("DATA_TYPE"));
        assertEquals(20, columns.getInt("COLUMN_SIZE"));
        assertTrue(column(md.getTypeInfo(), "TYPE_NAME").contains("CHARACTER VARYING"));
        assertTrue(column(md.getTableTypes(), "TABLE_TYPE").contains("TABLE"));
        assertEquals(List.of("ABS2"), column(md.getProcedures(null, "PUBLIC", "ABS%"), "PROCEDURE_NAME"));
        assertEquals(List.of("P1"), column(md.getProcedureColumns(null, "PUBLIC", "ABS2", "%"), "COLUMN_NAME"));
        assertEquals(List.of("ID"), column(md.getBestRowIdentifier(null, "PUBLIC", "ITEMS", DatabaseMetaData.bestRowTemporary, false), "COLUMN_NAME"));
        assertEquals(List.of(catalog), column(md.getCatalogs(), "TABLE_CAT"));
        assertEquals(List.of("NAME"), column(md.getColumnPrivileges(null, "PUBLIC", "ITEMS", "N%"), "COLUMN_NAME"));
        assertEquals(List.of("ITEM"), column(md.getCrossReference(null, "PUBLIC", "ITEMS", null, "PUBLIC", "ORDERS"), "FKCOLUMN_NAME"));
        assertEquals(List.of("ORDERS"), column(md.getExportedKeys(null, "PUBLIC", "ITEMS"), "FKTABLE_NAME"));
        assertEquals(List.of("ITEMS"), column(md.getImportedKeys(null, "PUBLIC", "ORDERS"), "PKTABLE_NAME"));
        assertEquals(List.of("ID", "NAME"), column(md.getIndexInfo(null, "PUBLIC", "ITEMS", false, true), "COLUMN_NAME"));
        assertEquals(List.of("ID"), column(md.getIndexInfo(null, "PUBLIC", "ITEMS", true, false), "COLUMN_NAME"));
        assertEquals(List.of("ID"), column(md.getPrimaryKeys(null, "PUBLIC", "ITEMS"), "COLUMN_NAME"));
        assertEquals(List.of("INFORMATION_SCHEMA", "PUBLIC"), column(md.getSchemas(), "TABLE_SCHEM"));
        assertEquals(List.of("SELECT"), column(md.getTablePrivileges(null, "PUBLIC", "IT%"), "PRIVILEGE"));
        assertEquals(List.of("MONEY"), column(md.getUDTs(null, "PUBLIC", "%", null), "TYPE_NAME"));
        assertEquals(List.of("MONEY"), column(md.getUDTs(null, "PUBLIC", "%", new int[] {Types.DISTINCT}), "TYPE_NAME"));
        assertEquals(List.of(), column(md.getUDTs(null, "PUBLIC", "%", new int[] {Types.STRUCT}), "TYPE_NAME"));
        assertEquals(List.of("CHANGED"), column(md.getVersionColumns(null, "PUBLIC", "ITEMS"), "COLUMN_NAME"));
        fails(6003, () -> md.getPrimaryKeys(null, null, null));

        // a pooled-connection handle over the connection
        ConnectionWrapper handle = new ConnectionWrapper(con, code -> con.exceptionGenerator.createException(code)) {
            public void close() throws SQLException {
                connection.close();
            }
        };
        ResultSet keys = handle.getMetaData().getPrimaryKeys(null, "PUBLIC", "ORDERS");
        assertTrue(keys instanceof ResultSetWrapper);
        assertEquals(List.of("NO"), column(keys, "COLUMN_NAME"));
        assertEquals(List.of("pad"), column(handle.createStatement().executeQuery("SELECT NAME FROM ITEMS WHERE ID = 3"), "NAME"));
    }
}
