/*
 * Most public methods forward one JDBC metadata query to the driver object held in metaData and
 * return its answer, while the connection field supplies both the error factory and the optional
 * error handler. The guarded methods put the call in a try: any NullPointerException, including
 * the one raised once invalidate has nulled metaData, becomes code 6010 through createException.
 * SQLExceptions in those methods pass through a class 08 test, written inline in the older methods
 * and shared through handleConnectionError in the later row-returning ones. The version,
 * holdability, wrapper and several supports methods near the end forward with no try, so they
 * neither translate nor report errors. The lifecycle runs from construction within the package,
 * through use and invalidate, to finalize, which passes this wrapper to connection.removeMetaData.
 */
package com.microsoft.jdbcx.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A wrapper class for the DatabaseMetaData interface. Result sets returned by the wrapped metadata are wrapped as well, and
 * connection errors (SQLState class 08) are passed to the connection's error handler before being rethrown.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData, Delegating, Wrapper {
  private static String revision = "$Revision:   1.0.1.1  $";

  /**
   * The driver's metadata object that every query goes to. It stays non-null from construction
   * until invalidate sets it to null. The guarded methods rely on the resulting
   * NullPointerException instead of testing it, and getDelegate hands it out as it stands, null
   * included.
   */
  private DatabaseMetaData metaData;
  /**
   * Passed to every result set this class creates and returned by getConnection. Its connectionExtension
   * may be null and is tested before use; its errors factory is used without a test.
   */
  private ConnectionWrapper connection;

  /**
   * Package-private, so only code in this package creates these wrappers. Both references are
   * stored as given, with no null test. A null metaData makes the object start out detached,
   * because every guarded call then takes the NullPointerException path at once.
   */
  DatabaseMetaDataWrapper(DatabaseMetaData metaData, ConnectionWrapper connection) {
    this.metaData = metaData;
    this.connection = connection;
  }

  /**
   * Forwards the driver's answer unchanged. The false placed in result beforehand is never
   * returned on failure, because both catch blocks end in a throw.
   */
  public boolean allProceduresAreCallable() throws SQLException {
    boolean result = false;

    try {
      // The try covers only the delegate call. A NullPointerException raised inside the driver's
      // own code is therefore also reported as the 6010 error, not only the one caused by a null
      // metaData.
      result = metaData.allProceduresAreCallable();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      // The null test on the state must come before startsWith, or a driver exception without a
      // state would raise a NullPointerException here. Example: state 08S01 reaches handleError,
      // while 42S02 or a null state skips it; in every case the same exception object is rethrown
      // afterwards.
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        // The handler runs before the rethrow, so it sees the error first. If the handler itself
        // throws, that exception replaces e under ordinary Java rules.
        connection.connectionExtension.handleError(e);
      }
      // Rethrows the original instance, which keeps the driver's message, state and vendor code
      // for the caller.
      throw e;
    }
    return result;
  }

  /**
   * Same guarded pattern as above: a detached wrapper yields the 6010 error, not a
   * NullPointerException.
   */
  public boolean allTablesAreSelectable() throws SQLException {
    boolean result = false;

    try {
      result = metaData.allTablesAreSelectable();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Builds the error thrown whenever a forwarding call hits a NullPointerException, which after
   * invalidate means the wrapper is detached. Every method uses the same code 6010, so the error
   * alone does not show which metadata call failed. It reads connection.errors without a
   * check, so the connection must not be null.
   */
  SQLException createException() {
    return connection.errors.createException(6010);
  }

  /**
   * Reports whether the driver says a data definition statement commits the transaction. The value
   * passes through untouched, and errors follow the shared NullPointerException and class 08
   * handling.
   */
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    boolean result = false;

    try {
      result = metaData.dataDefinitionCausesTransactionCommit();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes through the driver's flag for data definition ignored inside transactions. Every
   * failure ends in a throw, so the false default never reaches a caller.
   */
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    boolean result = false;

    try {
      result = metaData.dataDefinitionIgnoredInTransactions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * The type argument, normally one of the ResultSet TYPE_ constants, goes to the driver with no
   * range check. An unsupported value is left for the driver to reject or answer.
   */
  public boolean deletesAreDetected(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.deletesAreDetected(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Detaches the wrapper by dropping its delegate, and a second call just stores null again.
   * Afterwards the guarded methods throw the 6010 error, getConnection throws, getDelegate returns
   * null, and the methods without a try throw NullPointerException from the null field.
   */
  public void invalidate() {
    metaData = null;
  }

  /**
   * Returns the driver's row-size answer. When the wrapper is detached, the NullPointerException
   * from metaData becomes the 6010 error.
   */
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    boolean result = false;

    try {
      result = metaData.doesMaxRowSizeIncludeBlobs();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Runs when the garbage collector finalizes this wrapper. It reads connection with no test, so
   * it depends on the constructor having received a non-null connection.
   */
  protected void finalize() throws Throwable {

    // Passes this wrapper to the connection's removeMetaData before chaining to the inherited
    // finalize. No finally surrounds this call, so if removeMetaData throws, the super call is
    // skipped.
    connection.removeMetaData(this);

    super.finalize();
  }

  /**
   * Asks the driver for the best-row identifier and replaces its ResultSet with a
   * ResultSetWrapper, so the raw driver result set is not returned from here. scope and nullable
   * go through unvalidated.
   */
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);

      // The wrapping step sits inside the try, so a NullPointerException thrown while building the
      // ResultSetWrapper also becomes the 6010 error. If the driver returned null, that null is
      // what the wrapper constructor receives.
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's separator string as it stands, including null if the driver gives null.
   * Nothing is cached, so each call queries the delegate again.
   */
  public String getCatalogSeparator() throws SQLException {
    String result = null;

    try {
      result = metaData.getCatalogSeparator();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards getCatalogTerm with no caching or trimming. Errors take the same NullPointerException
   * and class 08 route.
   */
  public String getCatalogTerm() throws SQLException {
    String result = null;

    try {
      result = metaData.getCatalogTerm();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the catalog list as a ResultSetWrapper bound to the same connection wrapper that this
   * metadata belongs to.
   */
  public ResultSet getCatalogs() throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getCatalogs();

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * All four arguments, including the column name pattern, are forwarded exactly, and the driver
   * decides pattern syntax and what null means. The result is wrapped before return.
   */
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards the column query unchanged and wraps the rows. The NullPointerException and
   * SQLException handling covers the wrapping step as well as the query.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the ConnectionWrapper field, not the driver's own Connection, so callers stay inside
   * the wrapper layer.
   */
  public Connection getConnection() throws SQLException {
    // Explicit detached check. Nothing else in this method dereferences metaData, so without the
    // check a detached wrapper would still hand back its connection. Example: after invalidate,
    // this call throws the 6010 error instead of returning.
    if (metaData == null) {
      throw createException();
    }

    return connection;
  }

  /**
   * The six arguments are passed in the same order, parent first and foreign second. Swapping them
   * would quietly ask about the reverse relationship. The result is wrapped.
   */
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable)
      throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the product name straight from the driver, as whatever string the driver gives, null
   * included.
   */
  public String getDatabaseProductName() throws SQLException {
    String result = null;

    try {
      result = metaData.getDatabaseProductName();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the product version string as the driver reports it, with no parsing here. The numeric
   * parts come from getDatabaseMajorVersion and getDatabaseMinorVersion.
   */
  public String getDatabaseProductVersion() throws SQLException {
    String result = null;

    try {
      result = metaData.getDatabaseProductVersion();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's default isolation constant, such as
   * Connection.TRANSACTION_READ_COMMITTED. The 0 placeholder is either overwritten or the method
   * throws, so a 0 never comes back because of an error.
   */
  public int getDefaultTransactionIsolation() throws SQLException {
    int result = 0;

    try {
      result = metaData.getDefaultTransactionIsolation();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Declares no checked exception and forwards with no try. After invalidate, the call on the null
   * metaData throws NullPointerException straight to the caller.
   */
  public int getDriverMajorVersion() {
    return metaData.getDriverMajorVersion();
  }

  /**
   * Same direct forward as getDriverMajorVersion, with no exception translation.
   */
  public int getDriverMinorVersion() {
    return metaData.getDriverMinorVersion();
  }

  /**
   * Returns the driver name from the delegate untouched. Errors follow the guarded pattern.
   */
  public String getDriverName() throws SQLException {
    String result = null;

    try {
      result = metaData.getDriverName();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver version string through the guarded form, unlike the major and minor version
   * getters, which have no try.
   */
  public String getDriverVersion() throws SQLException {
    String result = null;

    try {
      result = metaData.getDriverVersion();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the exported keys of the given table, wrapped before return. catalog, schema and table
   * go through as given.
   */
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getExportedKeys(catalog, schema, table);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the extra identifier characters reported by the driver, unchanged.
   */
  public String getExtraNameCharacters() throws SQLException {
    String result = null;

    try {
      result = metaData.getExtraNameCharacters();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's quote string. Callers that build SQL from it get exactly what the driver
   * returned, because no default is substituted here.
   */
  public String getIdentifierQuoteString() throws SQLException {
    String result = null;

    try {
      result = metaData.getIdentifierQuoteString();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the imported keys for one table, mirroring getExportedKeys with the same argument
   * passing, wrapping and error path.
   */
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getImportedKeys(catalog, schema, table);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * unique and approximate are forwarded as flags without interpretation. The index rows come back
   * inside a ResultSetWrapper.
   */
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getIndexInfo(catalog, schema, table, unique, approximate);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the limit reported by the driver as it stands. In JDBC a value of 0 means no limit or
   * unknown, and this method does not reinterpret it.
   */
  public int getMaxBinaryLiteralLength() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxBinaryLiteralLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's catalog name length limit. The initial 0 is either replaced or an
   * exception is thrown.
   */
  public int getMaxCatalogNameLength() throws SQLException {
    int result = 0;
    try {
      result = metaData.getMaxCatalogNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the character literal limit from the delegate without adjustment.
   */
  public int getMaxCharLiteralLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxCharLiteralLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the column name length limit. When the wrapper is detached, the 6010 error is thrown
   * instead of a value.
   */
  public int getMaxColumnNameLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxColumnNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the GROUP BY column limit as reported, with no clamping or caching.
   */
  public int getMaxColumnsInGroupBy() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxColumnsInGroupBy();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the index column limit from the driver through the guarded pattern.
   */
  public int getMaxColumnsInIndex() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxColumnsInIndex();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the ORDER BY column limit unchanged. A class 08 failure reaches the handler before the
   * rethrow.
   */
  public int getMaxColumnsInOrderBy() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxColumnsInOrderBy();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the SELECT column limit from the driver. Errors take the shared route.
   */
  public int getMaxColumnsInSelect() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxColumnsInSelect();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the limit on columns per table as reported by the driver.
   */
  public int getMaxColumnsInTable() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxColumnsInTable();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Reports the driver's connection limit, not anything counted by this wrapper layer.
   */
  public int getMaxConnections() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxConnections();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards the cursor name length limit. The try covers only the delegate call.
   */
  public int getMaxCursorNameLength() throws SQLException {
    int result = 0;
    try {
      result = metaData.getMaxCursorNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the index length limit in the driver's units, untouched.
   */
  public int getMaxIndexLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxIndexLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the procedure name length limit, with 6010 on a detached wrapper.
   */
  public int getMaxProcedureNameLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxProcedureNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the row size limit. Whether that limit counts large objects is answered separately by
   * doesMaxRowSizeIncludeBlobs.
   */
  public int getMaxRowSize() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxRowSize();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the schema name length limit from the driver.
   */
  public int getMaxSchemaNameLength() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxSchemaNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the statement length limit as it stands. This class does not check SQL text against it
   * anywhere.
   */
  public int getMaxStatementLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxStatementLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the open statement limit as the driver reports it. This wrapper does not enforce it.
   */
  public int getMaxStatements() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxStatements();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the table name length limit, guarded like the other limits.
   */
  public int getMaxTableNameLength() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxTableNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the limit on tables in one SELECT.
   */
  public int getMaxTablesInSelect() throws SQLException {

    int result = 0;

    try {
      result = metaData.getMaxTablesInSelect();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the user name length limit with the guarded error handling.
   */
  public int getMaxUserNameLength() throws SQLException {
    int result = 0;

    try {
      result = metaData.getMaxUserNameLength();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the comma-separated function list exactly as the driver builds it, with no splitting
   * or caching here.
   */
  public String getNumericFunctions() throws SQLException {
    String s = null;

    try {
      s = metaData.getNumericFunctions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the primary key rows for a table inside a ResultSetWrapper that shares this wrapper's
   * connection.
   */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getPrimaryKeys(catalog, schema, table);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the procedure parameter and column rows, wrapped. The pattern arguments are passed
   * through without escaping.
   */
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the vendor term for procedures straight from the delegate.
   */
  public String getProcedureTerm() throws SQLException {
    String result = null;

    try {
      result = metaData.getProcedureTerm();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the procedure list, wrapped before return. A SQLException from the query goes through
   * the 08 test before it is rethrown.
   */
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the comma-separated list of non-standard keywords unchanged. NullPointerException and
   * class 08 handling match the other string getters.
   */
  public String getSQLKeywords() throws SQLException {

    String s = null;

    try {
      s = metaData.getSQLKeywords();
    }
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the vendor term for schemas through the guarded pattern.
   */
  public String getSchemaTerm() throws SQLException {
    String result = null;

    try {
      result = metaData.getSchemaTerm();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the schema list with no arguments, wrapped. The two-argument overload further down
   * gets the same behaviour through handleConnectionError.
   */
  public ResultSet getSchemas() throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getSchemas();
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the escape string for pattern arguments as the driver reports it. Callers need it to
   * escape underscore and percent in names passed to the pattern-taking methods here.
   */
  public String getSearchStringEscape() throws SQLException {

    String s = null;

    try {
      s = metaData.getSearchStringEscape();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the string function list untouched.
   */
  public String getStringFunctions() throws SQLException {

    String s = null;

    try {
      s = metaData.getStringFunctions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the system function list from the driver.
   */
  public String getSystemFunctions() throws SQLException {

    String s = null;

    try {
      s = metaData.getSystemFunctions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the table privilege rows, wrapped before return. The pattern arguments are forwarded
   * exactly.
   */
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Takes no argument and returns the table type names as a wrapped result set.
   */
  public ResultSet getTableTypes() throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getTableTypes();
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Hands the types array to the driver by reference, with no copy and no check, so the driver
   * decides how null or empty is handled. The rows come back wrapped.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getTables(catalog, schemaPattern, tableNamePattern, types);
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the date and time function list from the delegate unchanged.
   */
  public String getTimeDateFunctions() throws SQLException {

    String s = null;

    try {
      s = metaData.getTimeDateFunctions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the type information rows, wrapped with this wrapper's connection.
   */
  public ResultSet getTypeInfo() throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getTypeInfo();

      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes the int types array by reference unchanged. The rows for user-defined types return
   * inside a ResultSetWrapper.
   */
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the URL from the driver as it stands, null included.
   */
  public String getURL() throws SQLException {
    String s = null;

    try {
      s = metaData.getURL();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the user name that the driver reports for its connection.
   */
  public String getUserName() throws SQLException {

    String s = null;

    try {
      s = metaData.getUserName();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return s;
  }

  /**
   * Returns the version column rows for a table, wrapped.
   */
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    ResultSet result = null;

    try {
      result = metaData.getVersionColumns(catalog, schema, table);
      result = new ResultSetWrapper(result, connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards the type argument the same way as deletesAreDetected, here for inserts.
   */
  public boolean insertsAreDetected(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.insertsAreDetected(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the catalog position flag from the driver.
   */
  public boolean isCatalogAtStart() throws SQLException {
    boolean result = false;

    try {
      result = metaData.isCatalogAtStart();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the database read-only flag as the driver reports it. This wrapper keeps no read-only
   * state of its own.
   */
  public boolean isReadOnly() throws SQLException {
    boolean result = false;

    try {
      result = metaData.isReadOnly();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for NULL concatenation from the driver.
   */
  public boolean nullPlusNonNullIsNull() throws SQLException {
    boolean result = false;

    try {
      result = metaData.nullPlusNonNullIsNull();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the sort-order flag from the driver unchanged. A detached wrapper throws 6010.
   */
  public boolean nullsAreSortedAtEnd() throws SQLException {
    boolean result = false;

    try {
      result = metaData.nullsAreSortedAtEnd();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the companion flag to nullsAreSortedAtEnd from the driver.
   */
  public boolean nullsAreSortedAtStart() throws SQLException {
    boolean result = false;

    try {
      result = metaData.nullsAreSortedAtStart();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the high-sorting flag through the guarded pattern.
   */
  public boolean nullsAreSortedHigh() throws SQLException {

    boolean result = false;

    try {
      result = metaData.nullsAreSortedHigh();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the low-sorting flag through the guarded pattern.
   */
  public boolean nullsAreSortedLow() throws SQLException {

    boolean result = false;

    try {
      result = metaData.nullsAreSortedLow();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes the result set type through, and the driver answers for changes made by others.
   */
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.othersDeletesAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Same forwarding as othersDeletesAreVisible, for inserts.
   */
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    boolean result = false;
    try {
      result = metaData.othersInsertsAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Same forwarding as othersDeletesAreVisible, for updates.
   */
  public boolean othersUpdatesAreVisible(int type) throws SQLException {

    boolean result = false;

    try {
      result = metaData.othersUpdatesAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes the type through, and the driver answers for the result set's own deletes.
   */
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.ownDeletesAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes the type through for the result set's own inserts.
   */
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.ownInsertsAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Passes the type through for the result set's own updates.
   */
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    boolean result = false;

    try {
      result = metaData.ownUpdatesAreVisible(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Exposes the raw driver object. Callers that use it bypass the wrapping and error handling, and
   * after invalidate it returns null.
   */
  public Object getDelegate() {
    return metaData;
  }

  /**
   * Returns the identifier case flag from the driver unchanged.
   */
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    boolean result = false;

    try {
      result = metaData.storesLowerCaseIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the quoted identifier case flag through the guarded pattern.
   */
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    boolean result = false;

    try {
      result = metaData.storesLowerCaseQuotedIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the mixed-case storage flag for unquoted identifiers.
   */
  public boolean storesMixedCaseIdentifiers() throws SQLException {

    boolean result = false;

    try {
      result = metaData.storesMixedCaseIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the mixed-case storage flag for quoted identifiers.
   */
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    boolean result = false;

    try {
      result = metaData.storesMixedCaseQuotedIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the upper-case storage flag, guarded.
   */
  public boolean storesUpperCaseIdentifiers() throws SQLException {

    boolean result = false;

    try {
      result = metaData.storesUpperCaseIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the upper-case storage flag for quoted identifiers.
   */
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {

    boolean result = false;

    try {
      result = metaData.storesUpperCaseQuotedIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's grammar support flag. The false default is never returned on error.
   */
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    boolean result = false;

    try {
      result = metaData.supportsANSI92EntryLevelSQL();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the full-level grammar flag, guarded.
   */
  public boolean supportsANSI92FullSQL() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsANSI92FullSQL();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the intermediate-level grammar flag, guarded.
   */
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    boolean result = false;

    try {
      result = metaData.supportsANSI92IntermediateSQL();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's ALTER TABLE support flag for adding a column.
   */
  public boolean supportsAlterTableWithAddColumn() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsAlterTableWithAddColumn();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's ALTER TABLE support flag for dropping a column.
   */
  public boolean supportsAlterTableWithDropColumn() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsAlterTableWithDropColumn();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the batch update support flag. This wrapper adds no batching of its own.
   */
  public boolean supportsBatchUpdates() throws SQLException {
    boolean result = false;

    try {
      result = metaData.supportsBatchUpdates();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for catalog names in data manipulation statements.
   */
  public boolean supportsCatalogsInDataManipulation() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCatalogsInDataManipulation();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for catalog names in index definitions.
   */
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCatalogsInIndexDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for catalog names in privilege definitions.
   */
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCatalogsInPrivilegeDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for catalog names in procedure calls.
   */
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCatalogsInProcedureCalls();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for catalog names in table definitions.
   */
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCatalogsInTableDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the column aliasing flag from the driver.
   */
  public boolean supportsColumnAliasing() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsColumnAliasing();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * The no-argument overload forwards the general conversion flag.
   */
  public boolean supportsConvert() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsConvert();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * fromType and toType, normally java.sql.Types constants, go to the driver in that order without
   * validation.
   */
  public boolean supportsConvert(int fromType, int toType) throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsConvert(fromType, toType);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the grammar level flag, guarded.
   */
  public boolean supportsCoreSQLGrammar() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCoreSQLGrammar();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the correlated subquery flag from the driver.
   */
  public boolean supportsCorrelatedSubqueries() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsCorrelatedSubqueries();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for data definition and manipulation sharing transactions.
   */
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsDataDefinitionAndDataManipulationTransactions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the companion flag for manipulation-only transactions.
   */
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsDataManipulationTransactionsOnly();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the correlation name flag from the driver.
   */
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    boolean result = false;

    try {
      result = metaData.supportsDifferentTableCorrelationNames();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for expressions in ORDER BY.
   */
  public boolean supportsExpressionsInOrderBy() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsExpressionsInOrderBy();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the extended grammar flag, guarded.
   */
  public boolean supportsExtendedSQLGrammar() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsExtendedSQLGrammar();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the full outer join flag from the driver.
   */
  public boolean supportsFullOuterJoins() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsFullOuterJoins();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the GROUP BY support flag.
   */
  public boolean supportsGroupBy() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsGroupBy();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for GROUP BY naming columns outside the select list.
   */
  public boolean supportsGroupByBeyondSelect() throws SQLException {

    boolean result = false;
    try {
      result = metaData.supportsGroupByBeyondSelect();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for GROUP BY columns unrelated to the select list.
   */
  public boolean supportsGroupByUnrelated() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsGroupByUnrelated();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the integrity enhancement flag from the driver.
   */
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsIntegrityEnhancementFacility();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the LIKE escape clause flag, guarded.
   */
  public boolean supportsLikeEscapeClause() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsLikeEscapeClause();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the limited outer join flag from the driver.
   */
  public boolean supportsLimitedOuterJoins() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsLimitedOuterJoins();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the minimum grammar flag, guarded.
   */
  public boolean supportsMinimumSQLGrammar() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsMinimumSQLGrammar();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the mixed-case support flag for unquoted identifiers.
   */
  public boolean supportsMixedCaseIdentifiers() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsMixedCaseIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the mixed-case support flag for quoted identifiers.
   */
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsMixedCaseQuotedIdentifiers();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the driver's answer on multiple result sets per execution.
   */
  public boolean supportsMultipleResultSets() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsMultipleResultSets();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the multiple transactions flag from the driver.
   */
  public boolean supportsMultipleTransactions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsMultipleTransactions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for non-nullable columns.
   */
  public boolean supportsNonNullableColumns() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsNonNullableColumns();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns whether cursors stay open across commit, as the driver states it.
   */
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOpenCursorsAcrossCommit();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns whether cursors stay open across rollback.
   */
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOpenCursorsAcrossRollback();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns whether statements stay open across commit.
   */
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOpenStatementsAcrossCommit();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns whether statements stay open across rollback.
   */
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOpenStatementsAcrossRollback();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for ORDER BY columns unrelated to the select list.
   */
  public boolean supportsOrderByUnrelated() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOrderByUnrelated();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the outer join flag from the driver.
   */
  public boolean supportsOuterJoins() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsOuterJoins();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the positioned delete flag, guarded.
   */
  public boolean supportsPositionedDelete() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsPositionedDelete();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the positioned update flag, guarded.
   */
  public boolean supportsPositionedUpdate() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsPositionedUpdate();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards both int arguments without checks, normally ResultSet type and concurrency constants.
   */
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsResultSetConcurrency(type, concurrency);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards a single ResultSet type constant, unchecked.
   */
  public boolean supportsResultSetType(int type) throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsResultSetType(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for schema names in data manipulation statements.
   */
  public boolean supportsSchemasInDataManipulation() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSchemasInDataManipulation();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for schema names in index definitions.
   */
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSchemasInIndexDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for schema names in privilege definitions.
   */
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSchemasInPrivilegeDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for schema names in procedure calls.
   */
  public boolean supportsSchemasInProcedureCalls() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSchemasInProcedureCalls();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for schema names in table definitions.
   */
  public boolean supportsSchemasInTableDefinitions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSchemasInTableDefinitions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the SELECT FOR UPDATE flag from the driver.
   */
  public boolean supportsSelectForUpdate() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSelectForUpdate();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the stored procedure flag, guarded.
   */
  public boolean supportsStoredProcedures() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsStoredProcedures();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for subqueries in comparisons.
   */
  public boolean supportsSubqueriesInComparisons() throws SQLException {

    boolean result = false;
    try {
      result = metaData.supportsSubqueriesInComparisons();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for subqueries in EXISTS.
   */
  public boolean supportsSubqueriesInExists() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSubqueriesInExists();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for subqueries in IN.
   */
  public boolean supportsSubqueriesInIns() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSubqueriesInIns();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the flag for subqueries in quantified expressions.
   */
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsSubqueriesInQuantifieds();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the table correlation name flag.
   */
  public boolean supportsTableCorrelationNames() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsTableCorrelationNames();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * The level argument, normally a Connection TRANSACTION_ constant, reaches the driver unchecked.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsTransactionIsolationLevel(level);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the transaction support flag from the driver.
   */
  public boolean supportsTransactions() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsTransactions();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the UNION support flag.
   */
  public boolean supportsUnion() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsUnion();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the UNION ALL support flag.
   */
  public boolean supportsUnionAll() throws SQLException {

    boolean result = false;

    try {
      result = metaData.supportsUnionAll();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Forwards the type argument for update detection, as deletesAreDetected does.
   */
  public boolean updatesAreDetected(int type) throws SQLException {

    boolean result = false;

    try {
      result = metaData.updatesAreDetected(type);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the per-table local file flag from the driver.
   */
  public boolean usesLocalFilePerTable() throws SQLException {

    boolean result = false;

    try {
      result = metaData.usesLocalFilePerTable();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

  /**
   * Returns the local file flag, guarded like the rest of this older group.
   */
  public boolean usesLocalFiles() throws SQLException {
    boolean result = false;

    try {
      result = metaData.usesLocalFiles();
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
        connection.connectionExtension.handleError(e);
      }
      throw e;
    }
    return result;
  }

 

  /**
   * Forwards with no try, so exceptions from the delegate reach the caller unchanged and no 08
   * handling takes place.
   */
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return metaData.autoCommitFailureClosesAllResultSets();
  }

  /**
   * Direct forward with no try and no error translation.
   */
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return metaData.generatedKeyAlwaysReturned();
  }

  /**
   * Builds the ResultSetWrapper around the driver call in one expression, so no result variable is
   * needed. The arg names map in order to the catalog, schema, type and attribute patterns of the
   * JDBC method.
   */
  public java.sql.ResultSet getAttributes(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getAttributes(arg0, arg1, arg2, arg3), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      // handleConnectionError returns the exception instead of throwing it, so this throw is what
      // ends the method; without it the compiler would report a missing return.
      throw handleConnectionError(e);
    }
  }

  /**
   * Takes no argument and returns the client info property rows, wrapped, using the same shared
   * error helper.
   */
  public java.sql.ResultSet getClientInfoProperties() throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getClientInfoProperties(), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Direct forward without a try; a detached wrapper raises NullPointerException here.
   */
  public int getDatabaseMajorVersion() throws SQLException {
    return metaData.getDatabaseMajorVersion();
  }

  /**
   * Direct forward like getDatabaseMajorVersion.
   */
  public int getDatabaseMinorVersion() throws SQLException {
    return metaData.getDatabaseMinorVersion();
  }

  /**
   * Wraps the function column rows. The four arguments pass through in order unchanged.
   */
  public java.sql.ResultSet getFunctionColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getFunctionColumns(arg0, arg1, arg2, arg3), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Wraps the function list. A class 08 failure is reported through handleConnectionError before
   * the throw.
   */
  public java.sql.ResultSet getFunctions(String arg0, String arg1, String arg2) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getFunctions(arg0, arg1, arg2), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Returns the JDBC major version from the driver, forwarded with no try.
   */
  public int getJDBCMajorVersion() throws SQLException {
    return metaData.getJDBCMajorVersion();
  }

  /**
   * Returns the JDBC minor version, forwarded with no try.
   */
  public int getJDBCMinorVersion() throws SQLException {
    return metaData.getJDBCMinorVersion();
  }

  /**
   * Wraps the pseudo column rows with the same NullPointerException conversion as the other
   * row-returning methods.
   */
  public java.sql.ResultSet getPseudoColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getPseudoColumns(arg0, arg1, arg2, arg3), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Returns the default holdability constant from the driver, with no translation.
   */
  public int getResultSetHoldability() throws SQLException {
    return metaData.getResultSetHoldability();
  }

  /**
   * Returns the driver's RowIdLifetime value, with no translation.
   */
  public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
    return metaData.getRowIdLifetime();
  }

  /**
   * Returns the SQLSTATE convention constant from the driver. This class's own 08 test does not
   * consult it.
   */
  public int getSQLStateType() throws SQLException {
    return metaData.getSQLStateType();
  }

  /**
   * The pattern overload of getSchemas, with its rows wrapped like those of the no-argument form.
   */
  public java.sql.ResultSet getSchemas(String arg0, String arg1) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getSchemas(arg0, arg1), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Wraps the supertable rows, and errors go through the shared helper.
   */
  public java.sql.ResultSet getSuperTables(String arg0, String arg1, String arg2) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getSuperTables(arg0, arg1, arg2), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Wraps the supertype rows, and errors go through the shared helper.
   */
  public java.sql.ResultSet getSuperTypes(String arg0, String arg1, String arg2) throws SQLException {
    try {
      return new ResultSetWrapper(metaData.getSuperTypes(arg0, arg1, arg2), connection);
    }
    // Convert a null pointer exception to a SQLException
    catch (NullPointerException e) {
      throw createException();
    }
    catch (SQLException e) {
      throw handleConnectionError(e);
    }
  }

  /**
   * Passes class 08 errors to the connection's error handler and returns the same exception for
   * the caller to rethrow.
   */
  private SQLException handleConnectionError(SQLException e) {
    // Example: SQLState 08001 passes all three tests when an extension is set. When
    // connectionExtension is null, the method just returns e unchanged.
    if (connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
      connection.connectionExtension.handleError(e);
    }
    return e;
  }

  /**
   * Asks the driver object, so the driver's implementation answers the question, not this class.
   */
  public boolean isWrapperFor(Class<?> arg0) throws SQLException {
    return metaData.isWrapperFor(arg0);
  }

  /**
   * Direct forward with no error translation.
   */
  public boolean locatorsUpdateCopy() throws SQLException {
    return metaData.locatorsUpdateCopy();
  }

  /**
   * Returns the generated keys support flag, forwarded directly.
   */
  public boolean supportsGetGeneratedKeys() throws SQLException {
    return metaData.supportsGetGeneratedKeys();
  }

  /**
   * Returns the flag for multiple open results, forwarded directly.
   */
  public boolean supportsMultipleOpenResults() throws SQLException {
    return metaData.supportsMultipleOpenResults();
  }

  /**
   * Returns the named parameters flag, forwarded directly.
   */
  public boolean supportsNamedParameters() throws SQLException {
    return metaData.supportsNamedParameters();
  }

  /**
   * Passes the holdability constant unchecked to the driver.
   */
  public boolean supportsResultSetHoldability(int arg0) throws SQLException {
    return metaData.supportsResultSetHoldability(arg0);
  }

  /**
   * Returns the savepoint support flag, forwarded directly.
   */
  public boolean supportsSavepoints() throws SQLException {
    return metaData.supportsSavepoints();
  }

  /**
   * Returns the driver's statement pooling flag. This wrapper keeps no pool of its own.
   */
  public boolean supportsStatementPooling() throws SQLException {
    return metaData.supportsStatementPooling();
  }

  /**
   * Returns the call-syntax function flag, forwarded directly.
   */
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return metaData.supportsStoredFunctionsUsingCallSyntax();
  }

  /**
   * Delegates to the driver object, so the unwrapped instance comes from the driver and bypasses
   * this wrapper and its error handling.
   */
  public <T> T unwrap(Class<T> arg0) throws SQLException {
    return metaData.unwrap(arg0);
  }
}
