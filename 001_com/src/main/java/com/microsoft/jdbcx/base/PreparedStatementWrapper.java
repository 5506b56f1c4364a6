package com.microsoft.jdbcx.base;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class PreparedStatementWrapper extends StatementWrapper implements PreparedStatement {
  private static String revision = "$Revision:   1.0.1.1  $";
  protected PreparedStatement delegate;

  PreparedStatementWrapper(ConnectionWrapper connection, PreparedStatement delegate) {
    super(connection, delegate);
    this.delegate = delegate;
  }

  public void addBatch() throws SQLException {
    try {
      delegate.addBatch();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null
          && s.getSQLState() != null
          && s.getSQLState().startsWith("08")) connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void clearParameters() throws SQLException {
    try {
      delegate.clearParameters();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void invalidate() {
    delegate = null;
    super.invalidate();
  }

  public boolean execute() throws SQLException {
    try {
      return delegate.execute();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public ResultSet executeQuery() throws SQLException {
    try {
      ResultSet r = delegate.executeQuery();
      return new ResultSetWrapper(r, connection);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public int executeUpdate() throws SQLException {
    try {
      return delegate.executeUpdate();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    try {
      return delegate.getMetaData();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setArray(int parameterIndex, Array x) throws SQLException {
    try {
      delegate.setArray(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    try {
      delegate.setAsciiStream(parameterIndex, x, length);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    try {
      delegate.setBigDecimal(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    try {
      delegate.setBinaryStream(parameterIndex, x, length);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    try {
      delegate.setBlob(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    try {
      delegate.setBoolean(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    try {
      delegate.setByte(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    try {
      delegate.setBytes(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    try {
      delegate.setCharacterStream(parameterIndex, reader, length);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setClob(int parameterIndex, Clob x) throws SQLException {
    try {
      delegate.setClob(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {
    try {
      delegate.setDate(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    try {
      delegate.setDate(parameterIndex, x, cal);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    try {
      delegate.setDouble(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    try {
      delegate.setFloat(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    try {
      delegate.setInt(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    try {
      delegate.setLong(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    try {
      delegate.setNull(parameterIndex, sqlType);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    try {
      delegate.setNull(parameterIndex, sqlType, typeName);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {
    try {
      delegate.setObject(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    try {
      delegate.setObject(parameterIndex, x, targetSqlType);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
    try {
      delegate.setObject(parameterIndex, x, targetSqlType, scale);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setRef(int parameterIndex, Ref x) throws SQLException {
    try {
      delegate.setRef(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    try {
      delegate.setShort(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    try {
      delegate.setString(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {
    try {
      delegate.setTime(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    try {
      delegate.setTime(parameterIndex, x, cal);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    try {
      delegate.setTimestamp(parameterIndex, x);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    try {
      delegate.setTimestamp(parameterIndex, x, cal);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    try {
      delegate.setUnicodeStream(parameterIndex, x, length);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      if (connection.connectionExtension != null && s.getSQLState() != null && s.getSQLState().startsWith("08"))
        connection.connectionExtension.handleError(s);
      throw s;
    }
  }

  public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
    try {
      return delegate.getParameterMetaData();
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    try {
      delegate.setAsciiStream(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException {
    try {
      delegate.setAsciiStream(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    try {
      delegate.setBinaryStream(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException {
    try {
      delegate.setBinaryStream(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException {
    try {
      delegate.setBlob(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setBlob(int arg0, java.io.InputStream arg1) throws SQLException {
    try {
      delegate.setBlob(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    try {
      delegate.setCharacterStream(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    try {
      delegate.setCharacterStream(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    try {
      delegate.setClob(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setClob(int arg0, java.io.Reader arg1) throws SQLException {
    try {
      delegate.setClob(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    try {
      delegate.setNCharacterStream(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException {
    try {
      delegate.setNCharacterStream(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException {
    try {
      delegate.setNClob(arg0, arg1, arg2);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNClob(int arg0, java.io.Reader arg1) throws SQLException {
    try {
      delegate.setNClob(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNClob(int arg0, java.sql.NClob arg1) throws SQLException {
    try {
      delegate.setNClob(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setNString(int arg0, String arg1) throws SQLException {
    try {
      delegate.setNString(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setRowId(int arg0, java.sql.RowId arg1) throws SQLException {
    try {
      delegate.setRowId(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setSQLXML(int arg0, java.sql.SQLXML arg1) throws SQLException {
    try {
      delegate.setSQLXML(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }

  public void setURL(int arg0, java.net.URL arg1) throws SQLException {
    try {
      delegate.setURL(arg0, arg1);
    } catch (NullPointerException npe) {
      throw createClosedError();
    } catch (SQLException s) {
      throw connection.connectionError(s);
    }
  }
}
