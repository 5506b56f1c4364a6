package com.microsoft.jdbc.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import javax.sql.rowset.serial.SerialBlob;
import org.junit.Test;

public class SqlValueTest {
    private final ExceptionGenerator ex;

    public SqlValueTest() throws SQLException {
        ex = new ExceptionGenerator("com.microsoft.jdbc.base.Messages");
    }

    @Test
    public void convertsBetweenTheJdbcTypes() throws SQLException {
        assertEquals(42, new SqlValue("42").getInt(ex));
        assertEquals("3.75", new SqlValue(3.75).getString(-1, ex));
        assertEquals(Date.valueOf("2024-05-06"), new SqlValue("2024-05-06").getDate(ex));
        assertEquals(12L, new SqlValue(SqlValue.TYPE_STRING, "12").convert(SqlValue.TYPE_LONG, -1, null, ex));
    }

    @Test
    public void bytesGoToAndFromHexDigits() throws SQLException {
        assertEquals("01AB", new SqlValue(new byte[] {1, (byte) 0xAB}).getString(-1, ex));
        assertArrayEquals(new byte[] {1, (byte) 0xAB}, new SqlValue("01ab").getBytes(-1, ex));
        try {
            new SqlValue("0g").getBytes(-1, ex);
            fail();
        } catch (SQLException e) {
            assertEquals("6033", e.getMessage());
        }
    }

    @Test
    public void textThatIsNoNumberIsRefused() {
        try {
            new SqlValue("abc").getInt(ex);
            fail();
        } catch (SQLException e) {
            assertEquals("HY000", e.getSQLState());
        }
    }

    @Test
    public void anAfternoonDateAndAPlainBlobConvertWhole() throws SQLException {
        Date afternoon = new Date(Timestamp.valueOf("2024-05-06 15:30:00").getTime());
        assertEquals(Timestamp.valueOf("2024-05-06 00:00:00"), new SqlValue(afternoon).getTimestamp(ex));
        assertArrayEquals(new byte[] {1, 2}, new SqlValue(SqlValue.TYPE_BLOB, new SerialBlob(new byte[] {1, 2})).getBytes(-1, ex));
    }
}
