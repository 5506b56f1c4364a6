/*
 * Wraps a driver Statement so that every JDBC call is forwarded to it and its failures are routed
 * through the owning ConnectionWrapper. The wrapper counts as closed once the statement field
 * becomes null, after close() or invalidate(). Any call after that hits a NullPointerException,
 * which is turned into the error from createClosedError(). The older methods notify
 * connection.connectionExtension when an SQLException has SQLState class 08 and then rethrow the
 * original exception. The JDBC 3/4 methods further down instead throw whatever
 * connection.connectionError(e) returns. Result sets are handed out wrapped in ResultSetWrapper,
 * tied to this wrapper and its connection.
 */
package com.microsoft.jdbcx.base;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * <p/>Statementのラッパクラスです。
 * <p/>SQLStateがクラス08（接続エラー）の例外は、コネクションの拡張に通知してから再スローします。
 */
public class StatementWrapper implements java.sql.Statement, com.microsoft.jdbcx.base.Wrapper {

    private static String revision =
        "$Revision:   1.0.1.1  $";

    /**
     * Driver statement that every call delegates to; null means closed, set by close() or
     * invalidate(). getStatement() exposes it, so it is null after either of those.
     */
    protected java.sql.Statement statement;
    /**
     * Owning connection wrapper, used for its error factory (errors), its optional
     * connectionExtension, its connectionError(...) translator, deregistration in close() and
     * closeStatements() in finalize(); it is never reassigned.
     */
    protected com.microsoft.jdbcx.base.ConnectionWrapper connection;

    /**
     * <p/>コンストラクタです。
     *
     * @param connection<p/>
     *            コネクションラッパ（コンテキスト） <br>
     *            [代入先] connection
     * @param statement<p/>
     *            ラップする実際のステートメント<br>
     */
    StatementWrapper(com.microsoft.jdbcx.base.ConnectionWrapper connection, java.sql.Statement statement) {

        // Neither argument is checked; the constructor is package-private, so only code in this
        // package creates wrappers, and the wrapper starts out open exactly when statement is
        // non-null.
        this.connection = connection;
        this.statement = statement;
    }

    /**
     * <p/>ステートメントを実行するために、SQLコマンドのバッチにコマンドを追加します。
     *
     * @param sql
     *            バッチに付加するSQLステートメント
     *
     * @throws SQLException
     *             このステートメントがクローズされている場合
     * @exception SQLException
     *                ドライバがバッチ更新をサポートしていない場合
     */
    public void addBatch(String sql) throws SQLException {

        // Pattern shared by the older methods: a closed wrapper (statement == null) makes the call
        // throw NullPointerException, which is replaced by createClosedError(). Any
        // NullPointerException raised inside the driver call is reported the same way.
        try {
            this.statement.addBatch(sql);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            // Only SQLState class 08 reaches the extension, and only when one is installed. For
            // example "08S01" calls handleError, while "42000" or a null SQLState skips it. The
            // original exception is rethrown either way, so callers always see the driver's error.
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>DBMSが実行をサポートしている場合には、ステートメントの実行をキャンセルします。
     * ステートメントがクローズされている場合は何もしません。
     *
     * @throws SQLException
     *             エラーが発生した場合
     */
    public void cancel() throws SQLException {

        // Unlike the other calls, cancel on a closed wrapper does nothing instead of throwing,
        // because the NullPointerException is swallowed.
        try {
            this.statement.cancel();
        } catch (NullPointerException e) {
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>このステートメントのSQLコマンドの現在のバッチをすべて削除します。
     *
     * @throws SQLException
     *             このステートメントが閉じられた場合
     * @exception SQLException
     *                ドライバーがバッチ更新をサポートしていない場合
     */
    public void clearBatch() throws SQLException {
        try {
            // Same closed-check and class-08 handling as addBatch; clearing an empty batch is left
            // to the driver.
            this.statement.clearBatch();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>このステートメントによって返される、すべてのSQLWarningsをクリアします。
     *
     * @throws SQLException
     *             このステートメントがクローズされている場合
     */
    public void clearWarnings() throws SQLException {

        try {
            // Forwards to the driver statement; warnings are held by the driver, so this wrapper
            // keeps no copy to clear.
            this.statement.clearWarnings();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ステートメントをクローズし、コネクションから登録を解除します。
     * 既にクローズされている場合は何もしません。
     *
     * @throws SQLException
     *             エラーが発生した場合
     */
    public synchronized void close() throws SQLException {

        // Order matters: the driver statement is closed first, then this wrapper is deregistered
        // from the connection, and only then is the field nulled. If the driver close throws
        // SQLException, the last two steps are skipped, so the wrapper stays registered and open
        // and close() can be retried. A second close() on an already nulled field throws
        // NullPointerException at the first step, which is swallowed, making repeated close a
        // no-op.
        try {
            this.statement.close();
            this.connection.removeStatement(this);
            this.statement = null;
        } catch (NullPointerException e) {
        } catch (SQLException e) {
            // A connection-class failure during close is reported to the extension before being
            // rethrown, like the other older methods.
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>NullPointerException発生時（ステートメントがクローズされている場合）のエラー生成を行います。
     *
     * @return SQLException<p/>
     *         SQLExceptionを返します。
     */
    protected SQLException createClosedError() {

        // Builds the closed-statement error from the connection's error factory; it is created
        // fresh on each call and returned, not thrown, so callers write "throw
        // createClosedError()".
        return this.connection.errors.createException(6010);
    }

    /**
     * <p/>ラップしているステートメントを無効にします。
     */
    public void invalidate() {

        // Drops the driver statement without closing it or deregistering this wrapper. Afterwards
        // most calls raise the closed error, isClosed() returns true, and close() becomes a no-op.
        this.statement = null;
    }

    /**
     * <p/>SQL文の実行を行います。
     *
     * @param sql<p/>
     *            SQL文<br>
     *
     * @return boolean<p/>
     *         最初の結果がResultSetオブジェクトである場合はtrueが返ります。
     *         更新カウントである場合、または結果がない場合はfalseが返ります。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public boolean execute(String sql) throws SQLException {

        try {
            // Returns the driver's flag unchanged. When true, the caller must fetch the result
            // through getResultSet() to get it wrapped.
            return this.statement.execute(sql);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>バッチにSQLコマンドを送信します。
     *
     * @return int[]<p/>
     *         各コマンドの更新カウントを配列の要素として返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public int[] executeBatch() throws SQLException {

        try {
            // The update-count array comes straight from the driver, so its length and special
            // values follow the driver's batch semantics.
            return this.statement.executeBatch();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>SQL文の実行を行います。この時結果セットが返します。 <br>
     *
     * @param sql<p/>
     *            SQL文<br>
     *
     * @return ResultSet<p/>
     *         ResultSetWrapperでラップした結果セットが返されます。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public ResultSet executeQuery(String sql) throws SQLException {

        try {
            // The driver result set is wrapped with this wrapper and the connection, so result-set
            // errors follow the same connection handling. If the driver returns null, a wrapper
            // around null is still returned, unlike getResultSet().
            ResultSet rs = this.statement.executeQuery(sql);
            return new ResultSetWrapper(this, rs, this.connection);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>SQL DML文の実行もしくは何も返さないSQL文の実行を行います。<br>
     *
     * @param sql<p/>
     *            SQL DML文もしくは、何も返さないSQL文。<br>
     *
     * @return int<p/>
     *         更新カウントを返します。
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public int executeUpdate(String sql) throws SQLException {

        try {
            // Plain pass-through; the update count is not inspected or adjusted here.
            return this.statement.executeUpdate(sql);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>不要になったオブジェクトのガベージコレクション時に呼び出されるfinalize()です。
     * ステートメントがクローズされていない場合は、コネクションに通知します。
     *
     * @throws Throwable
     *             スーパークラスのfinalize()が送出した場合
     */
    protected void finalize() throws Throwable {

        // A wrapper collected while still open (statement non-null) calls closeStatements() on its
        // whole connection rather than closing only its own driver statement. A wrapper that was
        // closed or invalidated skips this step.
        if (this.statement != null) {
            this.connection.closeStatements();
        }
        // The superclass finalizer always runs after the check, whatever the connection call did,
        // unless closeStatements() throws.
        super.finalize();
    }

    /**
     * <p/>このステートメントのConnectionWrapperを取得します。
     *
     * @return Connection<p/>
     *         ConnectionWrapperを返します。
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public java.sql.Connection getConnection() throws SQLException {

        try {
            // Returns the connection wrapper, not the driver's connection, so callers stay inside
            // the wrapped layer. Since a field read cannot throw here, this never reports the
            // closed error, even after close().
            return this.connection;
        } catch (NullPointerException e) {
            throw this.createClosedError();
        }
    }

    /**
     * <p/>ResultSetオブジェクトの処理中の処理において、現在のフェッチ方向を読み出します。
     *
     * @return int<p/>
     *         現在のフェッチ方向を返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時
     */
    public int getFetchDirection() throws SQLException {

        try {
            // Direction and size getters and setters are forwarded as is; valid values are decided
            // by the driver, not checked here.
            return this.statement.getFetchDirection();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>結果セットを生成するときにDatabaseに促すべきロウ数を読み出します。
     *
     * @return int<p/>
     *         フェッチサイズを返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public int getFetchSize() throws SQLException {

        try {
            return this.statement.getFetchSize();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>最大バイト数が返されます。
     *
     * @return 最大バイト数
     * @throws SQLException
     *             エラー発生時
     */
    public int getMaxFieldSize() throws SQLException {

        try {
            // Field-size limit is read straight from the driver statement; a closed wrapper raises
            // the closed error.
            return this.statement.getMaxFieldSize();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ResultSetオブジェクトによって生成された結果セットの最大ロウ数を読み出します。
     *
     * @return int<p/>
     *         結果ロウの最大数を返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public int getMaxRows() throws SQLException {

        try {
            return this.statement.getMaxRows();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ステートメントの次の結果に移動します。<br>
     *
     * @return boolean<p/>
     *         結果セットが存在する場合はtrueが返ります。更新カウントが存在するか、結果が存在しない場合はfalseが返ります。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public boolean getMoreResults() throws SQLException {

        try {
            // Moving to the next result does not wrap anything; a following getResultSet() call
            // wraps the new result set.
            return this.statement.getMoreResults();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>クエリのタイムアウト秒数を読み出します。
     *
     * @return int<p/>
     *         タイムアウト値を返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public int getQueryTimeout() throws SQLException {

        try {
            // Timeout seconds come straight from the driver; 0 and other values are not
            // interpreted here.
            return this.statement.getQueryTimeout();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>現在の結果セットを取得します。<br>
     *
     * @return ResultSet<p/>
     *         ResultSetWrapperでラップしたResultSetが返されます。結果セットがない場合はnullが返ります。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     * @exception SQLException
     *                既にclose()が呼び出されている場合について<br>
     */
    public java.sql.ResultSet getResultSet() throws SQLException {

        try {
            // A null result from the driver, meaning the current result is an update count or
            // there are no more results, is passed through as null rather than wrapped; any
            // non-null result set is wrapped.
            ResultSet rs = this.statement.getResultSet();
            if (rs != null) {
                rs = new ResultSetWrapper(this, rs, this.connection);
            }
            return rs;
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ResultSetの並行性を読み出します。
     *
     * @return int<p/>
     *         結果セットの並行性を返します。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public int getResultSetConcurrency() throws SQLException {

        try {
            return this.statement.getResultSetConcurrency();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ResultSetのタイプを読み出します。
     *
     * @return int<p/>
     *         結果のタイプを返します。<br>
     * @throws SQLException
     *             エラー時
     */
    public int getResultSetType() throws SQLException {

        try {
            return this.statement.getResultSetType();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>現在の結果の更新カウントを読み出します。 <br>
     *
     * @return int<p/>
     *         更新カウントを返します。結果がResultSetの場合、または結果がない場合は－１が返ります。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public int getUpdateCount() throws SQLException {

        try {
            // The driver's -1, meaning the result is a result set or there is none, is returned
            // unchanged.
            return this.statement.getUpdateCount();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>このステートメントで報告された最初のwarningを取得します。
     * <br>
     *
     * @return {SQLWarning }<p/>
     *         最初のwarningを返します。warningが無い場合nullが返ります。<br>
     *
     * @throws SQLException<p/>
     *            エラー発生時<br>
     */
    public SQLWarning getWarnings() throws SQLException {

        try {
            // The warning chain is the driver's own object, returned without wrapping.
            return this.statement.getWarnings();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>ラップしている実際のステートメントを返します。
     */
    public Object getStatement() {

        // Gives the raw driver statement, bypassing all error handling. The result is null once
        // the wrapper is closed or invalidated, and this method never throws.
        return this.statement;
    }

    /**
     * <p/>Statementオブジェクトに関するResultSetのカーソル名を設定します。
     *
     * @param name
     *            カーソル名
     * @throws SQLException
     *             エラー発生時
     */
    public void setCursorName(String name) throws SQLException {

        try {
            // Cursor name, escape processing and limits are forwarded as is; rejection of bad
            // values is the driver's and follows the class-08 rule.
            this.statement.setCursorName(name);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>エスケープ処理の実行と未実行を設定します。
     *
     * @param escape
     *            trueの場合はエスケープ処理を有効にし、falseの場合は無効にします
     * @throws SQLException
     *             エラー発生時
     */
    public void setEscapeProcessing(boolean escape) throws SQLException {

        try {
            this.statement.setEscapeProcessing(escape);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>このクラスで生成されたstatementオブジェクトにおいて、ResultSetオブジェクトの中のローを フェッチするための方向を 設定します。
     *
     * @param direction
     *            ResultSet.FETCH_FORWARD ResultSet.FETCH_REVERSE もしくは ResultSet.FETCH_UNKNOWN
     *            の値を取る
     * @throws SQLException
     *             エラー発生時
     */
    public void setFetchDirection(int direction) throws SQLException {

        try {
            // Accepted values are those listed in the comment above, but this wrapper does not
            // validate them.
            this.statement.setFetchDirection(direction);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>フェッチサイズを設定します。 ResultSetオブジェクトに促すローの数を設定します。<br>
     *
     * @param rows
     *            フェッチするローの数
     *
     * @throws SQLException
     *             エラー時
     */
    public void setFetchSize(int rows) throws SQLException {

        try {
            this.statement.setFetchSize(rows);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>最大バイト量を設定します。<br>
     *
     * @param max
     *            最大バイト量<br>
     *
     * @throws SQLException
     *             エラー時<br>
     */
    public void setMaxFieldSize(int max) throws SQLException {

        try {
            this.statement.setMaxFieldSize(max);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>このステートメントによって生成されたすべてのResultSetオブジェクトの最大ローを規定します。 <br>
     *
     * @param max
     *            ResultSetオブジェクトが持つことができる最大ロウ数を規定します。<br>
     *
     * @throws SQLException
     *             エラー時<br>
     */
    public void setMaxRows(int max) throws SQLException {

        try {
            this.statement.setMaxRows(max);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    /**
     * <p/>実行にDatabaseが待機することが可能な最大秒数を設定します。 <br>
     *
     * @param seconds
     *            タイムアウト秒数<br>
     *
     * @throws SQLException
     *             エラー発生時<br>
     */
    public void setQueryTimeout(int seconds) throws SQLException {

        try {
            // A negative or otherwise rejected timeout fails in the driver, and the SQLException
            // passes through the class-08 check.
            this.statement.setQueryTimeout(seconds);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            if (this.connection.connectionExtension != null && e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                this.connection.connectionExtension.handleError(e);
            }
            throw e;
        }
    }

    public void closeOnCompletion() throws SQLException {

        try {
            // From here on the methods share one error path: any SQLException is handed to
            // connection.connectionError, and the exception it returns is thrown in place of the
            // original. The closed check still maps a NullPointerException to createClosedError().
            this.statement.closeOnCompletion();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            // connectionError returns an exception instead of throwing one, which is why the throw
            // sits in this method.
            throw this.connection.connectionError(e);
        }
    }

    public boolean isCloseOnCompletion() throws SQLException {

        try {
            return this.statement.isCloseOnCompletion();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {

        try {
            // The key-request overloads forward their arguments unchanged; generated keys are read
            // afterwards through getGeneratedKeys().
            return this.statement.execute(sql, autoGeneratedKeys);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {

        try {
            return this.statement.execute(sql, columnIndexes);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {

        try {
            return this.statement.execute(sql, columnNames);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {

        try {
            // Returns the driver's update count unchanged; only the error path differs from
            // executeUpdate(String).
            return this.statement.executeUpdate(sql, autoGeneratedKeys);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {

        try {
            return this.statement.executeUpdate(sql, columnIndexes);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {

        try {
            return this.statement.executeUpdate(sql, columnNames);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public java.sql.ResultSet getGeneratedKeys() throws SQLException {

        try {
            // Wrapped like getResultSet(): a null from the driver stays null, and a real key
            // result set becomes a ResultSetWrapper tied to this wrapper.
            ResultSet rs = this.statement.getGeneratedKeys();
            if (rs != null) {
                rs = new ResultSetWrapper(this, rs, this.connection);
            }
            return rs;
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean getMoreResults(int current) throws SQLException {

        try {
            // The current argument is passed to the driver unchanged, so its handling of
            // already-open result sets applies.
            return this.statement.getMoreResults(current);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public int getResultSetHoldability() throws SQLException {

        try {
            // Holdability is read from the driver; a closed wrapper raises the closed error.
            return this.statement.getResultSetHoldability();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean isClosed() throws SQLException {

        try {
            // This is the only getter that treats the closed state as a normal answer: a null
            // statement yields true instead of an error. A driver that reports itself closed while
            // the field is still set also yields true.
            return this.statement.isClosed();
        } catch (NullPointerException e) {
            return true;
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean isPoolable() throws SQLException {

        try {
            // Poolable state is stored in the driver statement; this wrapper keeps no flag of its
            // own.
            return this.statement.isPoolable();
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public void setPoolable(boolean poolable) throws SQLException {

        try {
            this.statement.setPoolable(poolable);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {

        try {
            // Asks the driver statement, so the answer describes the driver's wrapping chain, not
            // this StatementWrapper class.
            return this.statement.isWrapperFor(iface);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {

        try {
            // Returns the driver's unwrapped object, which lets the caller step outside this
            // wrapper and its error handling; a closed wrapper raises the closed error instead.
            return this.statement.unwrap(iface);
        } catch (NullPointerException e) {
            throw this.createClosedError();
        } catch (SQLException e) {
            throw this.connection.connectionError(e);
        }
    }
}
