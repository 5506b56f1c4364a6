/*
 * Answers JDBC DatabaseMetaData questions for a server connection, either from a lazily filled
 * cache of scalar values or by running a catalog query on a fresh statement. Scalar getters lock
 * the ConnectionLock, check that it is still open, ask MetaDataValues to load one value by numeric
 * code while its field is still null, and return the cached field. Result-set getters pack their
 * arguments into a ParamSet, pick column handles through ColumnIndexes, have MetaDataValues build
 * the query text, describe the result shape in a ColumnList, then configure and execute a
 * ServerStatement. Each of these passes the same query id to buildQuery and to configure. The
 * newer JDBC methods at the end return fixed values or raise error 6004 without touching the
 * connection.
 */
package com.microsoft.jdbc.base;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;

/** 
The ServerDatabaseMetaData class implements DatabaseMetaData
methods that execute server side queries and returns result for
those queries. 

*/
public final class ServerDatabaseMetaData
implements DatabaseMetaData
{
    private static String revisionString = "$Revision:   1.49.1.0.1.0  $";

    /**
     * Driver version parts. getDriverMajorVersion and getDriverMinorVersion return them directly,
     * and getDriverVersion joins them with a fixed build part.
     */
    static final int MAJOR_VERSION = 2;
     protected static final int MINOR_VERSION = 2;

    /**
     * Serves both as the monitor that the connection-bound methods synchronize on and as the
     * Connection that getConnection returns. checkConnectionOpen sets it to null once it reports
     * closed.
     */
    protected ConnectionLock connection;
    /**
     * Cache of scalar answers, filled one code at a time by load. It also builds the query text
     * for the result-set methods and supplies the local sources for table types and type info.
     */
    protected MetaDataValues metaData;
    /**
     * Copied from the connection at construction and held apart from it, so checkConnectionOpen
     * can still build its 6010 exception after it has cleared the connection field.
     */
    protected ExceptionGenerator errors;

    /**
     * Leaves connection, metaData and errors null, so those fields have to be assigned before any
     * metadata method is called.
     */
    ServerDatabaseMetaData ()
    {}

    /**
       Binds the metadata to its connection, the connection's error
       generator and the cached metadata values.
    **/
    public ServerDatabaseMetaData (ConnectionLock inConnection, MetaDataValues inMetaData)
    throws SQLException
    {
	// Reads exceptionGenerator from inConnection before any field is assigned, so a null
	// inConnection fails here with a NullPointerException.
	errors = inConnection.exceptionGenerator;
	connection = inConnection;
	metaData = inMetaData;
    }// ctor()
		
    /*
     * Returns:
     * true if all the procedures returned by getProcedures can be
     * called by the current user; false otherwise.
     */
    public boolean allProceduresAreCallable () throws SQLException 
    {
	// The lock covers the open check, the possible load and the read together. Two callers on this
	// object therefore cannot both find the field null and both call load for it.
	synchronized(connection){
	    checkConnectionOpen();
	    // A null field means the value has not been fetched yet. load(1) must fill
	    // allProceduresAreCallable, because the return line unboxes it. Once it is filled, later
	    // calls skip the load and reuse the cached Boolean.
	    if(metaData.allProceduresAreCallable == null)
		metaData.load (1);

	    return metaData.allProceduresAreCallable.booleanValue();
	}
    }//allProceduresAreCallable

    /*
     * can all the tables returned by getTable's be SELECTed by
     * the current user?
     */
    public boolean allTablesAreSelectable() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Same lazy pattern with code 2. Codes 1 to 11 serve the general questions: 1 and 2
	    // callable and selectable, 3 read-only, 4 to 7 null ordering, 8 and 9 product name and
	    // version, 10 and 11 local files.
	    if(metaData.allTablesAreSelectable == null)
		metaData.load(2);

	    return metaData.allTablesAreSelectable.booleanValue();
	}
    }//allTablesAreSelectable

    /*
     * does a data definition statement within a transaction force
     * the tranaction to commit?
     */
    public boolean dataDefinitionCausesTransactionCommit()
    throws SQLException 
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Codes 113 and 114 sit beside 111 and 112, which the two transaction-support getters
	    // load. All four unbox their field, so load must set it.
	    if(metaData.dataDefinitionCausesTransactionCommit == null)
		metaData.load(113);
	
	    return metaData.dataDefinitionCausesTransactionCommit.booleanValue();
	}
    }

    /*
     * is a sata definition statement within a transation ignored ?
     */
    public boolean dataDefinitionIgnoredInTransactions() 
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // This getter uses braces around the load, but the behaviour matches the brace-less
	    // getters: load only while the field is null, then unbox.
	    if(metaData.dataDefinitionIgnoredInTransactions == null){
		metaData.load(114);
	    }
	
	    return metaData.dataDefinitionIgnoredInTransactions.booleanValue();
	}
    }

	
    /*
     * are row deletions detected for this result set type?
     */
    public boolean deletesAreDetected(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    // The initial false is never returned. Every listed type assigns the variable, and any
	    // other type throws before the return.
	    boolean deletesAreDetected = false;

	    // Each result set type has its own cache field, and the suffix is the type constant's
	    // value: 1003 forward-only, 1004 scroll-insensitive, 1005 scroll-sensitive. Codes 138 to
	    // 140 load them in that order.
	    switch(type){
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.deletesAreDetected1003 == null){
		    metaData.load(138);
		}
	
		deletesAreDetected = metaData.deletesAreDetected1003.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.deletesAreDetected1004 == null){

		    metaData.load(139);
		}
		
		deletesAreDetected = metaData.deletesAreDetected1004.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.deletesAreDetected1005 == null){
		    metaData.load(140);
		}
		
		deletesAreDetected = metaData.deletesAreDetected1005.booleanValue();
		break;

	    // Any other int, for example 1006 or 0, raises error 6003 naming this method instead of
	    // returning a default.
	    default:
		{
		    String[] fields = {"deletesAreDetected"};
		    throw errors.createException(6003, fields);
		}
	    }

	    return deletesAreDetected;
	}
    }

    /*
     * does getMaxRowSize includes BLOBs
     */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Code 99 sits between 98, which getMaxRowSize loads, and 100 for the statement length. It
	    // is the only flag in the run of numeric limit codes 84 to 104.
	    if(metaData.doesMaxRowSizeIncludeBlobs == null){
		metaData.load(99);
	    }
	
	    return metaData.doesMaxRowSizeIncludeBlobs.booleanValue();
	}
    }//doesMaxRowSizeIncludeBlobs()

    /*
     * get a description of a table's optimal set of columns that
     * uniquely identifies a row. They are ordered by SCOPE.
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema,
			String table, int scope,
			boolean nullable) throws SQLException {
	synchronized(connection){
	    checkConnectionOpen();
	    // Rejects a scope outside the three DatabaseMetaData constants (0 temporary, 1
	    // transaction, 2 session), so scope 3 throws error 6003. It also rejects the call when
	    // catalog, schema and table are all null; one non-null name is enough to pass.
	    if( 
		(scope != java.sql.DatabaseMetaData.bestRowTemporary && 
		scope != java.sql.DatabaseMetaData.bestRowTransaction &&
		scope != java.sql.DatabaseMetaData.bestRowSession) ||
		(catalog == null && table == null && schema == null)
		){
    
		String args [] = {"getBestRowIdentifier"};
		throw errors.createException(6003, args);
	    }
	    // The five handles pair by position with the five values below: 9 takes catalog, 10
	    // schema, 11 table, 1 the boxed scope and 12 the boxed nullable flag.
	    final int [] paramHandles = {9, 10, 11, 1, 12};

	    final Object [] paramValues = {
		catalog, schema, table, new Integer(scope), new Boolean(nullable)
	    };

	    // A new boolean array is all false, so none of the five values is flagged as a string
	    // parameter. getColumnPrivileges, by contrast, flags its column argument.
	    final boolean[] isStringParam = new boolean[5];
    
	    // The handles, values and flags are index-aligned arrays of length five. Adding a
	    // parameter means extending all three together.
	    ParamSet params = new ParamSet(paramHandles, paramValues, isStringParam); 
    
	    final int [] columnHandles = {1};
    
	    ColumnIndexes columns = new ColumnIndexes(columnHandles); 
	    // Query id 7 also goes to configure below. The column handle array {1} is the one the
	    // query builder receives for this query.
	    String query = metaData.buildQuery(7, params, columns);
    
	    // The descriptors are appended in turn, so reordering these blocks reorders the list
	    // handed to configure. Eight standard columns run from SCOPE to PSEUDO_COLUMN, each passed
	    // through initColumn, so the VARCHAR ones get length 128.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.SMALLINT);

	    c.name = "SCOPE";
	    c.label = "SCOPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "COLUMN_SIZE";
	    c.label = "COLUMN_SIZE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "BUFFER_LENGTH";
	    c.label = "BUFFER_LENGTH";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DECIMAL_DIGITS";
	    c.label = "DECIMAL_DIGITS";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "PSEUDO_COLUMN";
	    c.label = "PSEUDO_COLUMN";
	    initColumn(c);
	    cList.add(c);

	    // When params reports non-empty, four more descriptors follow the eight: the three table
	    // names and a BIT NULLABLE, giving 12 columns. Otherwise the list stays at 8. The same
	    // test on params decides the extra columns in getIndexInfo and getVersionColumns.
	    if (!params.isEmpty()) {
		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_CAT";
		c.label = "TABLE_CAT";
		initColumn(c);
		cList.add(c);

		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_SCHEM";
		c.label = "TABLE_SCHEM";
		initColumn(c);
		cList.add(c);

		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_NAME";
		c.label = "TABLE_NAME";
		initColumn(c);
		cList.add(c);

		c = new ColumnDescriptor(Types.BIT);
		c.name = "NULLABLE";
		c.label = "NULLABLE";
		initColumn(c);
		cList.add(c);
	    }

	    // The statement from the lock is cast to ServerStatement so that configure can be called.
	    // configure receives the column list, the query id, the parameters and the column handles
	    // before executeQuery runs the built text. The last argument is null because the rows come
	    // from the query rather than from a local source.
	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 7,
			 params, columns, null);
	    return st.executeQuery(query);
	}
    }//getBestRowIdentifier

    /*
     * what is the separator between catalog and table names?
     */
    public String getCatalogSeparator() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // String caches also use null as the not-fetched mark. If load(58) left the separator
	    // null, each later call would run the load again.
	    if(metaData.catalogSeparator == null)
		metaData.load (58);
	
	    return metaData.catalogSeparator;
	}
    }//getCatalogSeparator

    /*
     * what is the database vendor's prefered term for "catalog"?
     */
    public String getCatalogTerm() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Codes 54 to 58 cover the naming answers: 54 schema term, 55 procedure term, 56 catalog
	    // term, 57 catalog-at-start and 58 the separator.
	    if(metaData.catalogTerm == null)
		metaData.load (56);
	
	    return metaData.catalogTerm;
	}
    }//getCatalogTerm()

    /*
     * get the catalog names available in this database. The results
     * are ordered by catalog name
     */
    public ResultSet getCatalogs () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // No filters are taken, so buildQuery and configure both get a null ParamSet, and a single
	    // TABLE_CAT descriptor describes each row. getSchemas follows the same shape with query
	    // 15.
	    final int [] colHandles = new int [] {1};
	    ColumnIndexes columns = new ColumnIndexes (colHandles);
	    String query = metaData.buildQuery (8, null, columns);

	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
    
	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 8,
			 null, columns, null);
	    return st.executeQuery(query);
	}
    }//getCatalogs

    /**
     * Lists privileges on columns. The four names fill handles 1 to 4, and the call is refused
     * with 6003 only when all four are null, so a lone column name is accepted.
     */
    public ResultSet getColumnPrivileges (String catalog, String schema,
				String table, String column)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if (
		catalog == null && table == null && schema == null && column == null) { 
		String args [] = {"getColumnPrivileges"};
		throw errors.createException (6003, args);
	    }
	    final int [] paramHandles = new int[] {1, 2, 3, 4};
	    final Object[] paramValues = new Object [] {catalog, schema, table, column};
	    final boolean[] isStringParam = new boolean[4];
	    // Only the column argument is flagged as a string parameter. Catalog, schema and table
	    // keep the array's default false.
	    isStringParam[3] = true;
    
	    ParamSet params = new ParamSet (paramHandles, paramValues, isStringParam);
	    // Handles 4 and 7 go to the query builder for query 9.
	    final int [] colHandles = new int [] {4, 7};
	    ColumnIndexes columns = new ColumnIndexes (colHandles);
    
	    String query = metaData.buildQuery (9,
				params, columns );
    
	    // Eight VARCHAR descriptors, from TABLE_CAT to IS_GRANTABLE, each given length 128 by
	    // initColumn.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);


	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "GRANTOR";
	    c.label = "GRANTOR";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "GRANTEE";
	    c.label = "GRANTEE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PRIVILEGE";
	    c.label = "PRIVILEGE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "IS_GRANTABLE";
	    c.label = "IS_GRANTABLE";
	    initColumn(c);
	    cList.add(c);



	    // configure is called with id 9, the same id used for buildQuery above, before the query
	    // runs.
	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 9,  params, columns, null);
	    return st.executeQuery(query);
	}
    }//getColumnPrivileges

    /**
     * Describes table columns that match the patterns. Unlike most finders here it has no null
     * check, so every argument may be null and is passed through to query 2.
     */
    public ResultSet getColumns (String catalog, String schemaPattern,
		       String tableNamePattern,
		       String columnNamePattern)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
  
	    final int [] paramHandles = new int[] {1, 2, 3, 4};
	    final Object[] paramValues = new Object [] {
		catalog, schemaPattern, tableNamePattern, columnNamePattern
	    };
	    // Catalog is not flagged, while the schema, table and column patterns are flagged true.
	    // getProcedureColumns uses the same split.
	    final boolean[] isStringParam = {false, true, true, true};
	    ParamSet params = new ParamSet(paramHandles, paramValues, 
					   isStringParam); 
    
	    final int [] colHandles = new int[] {2, 3, 17};

	    ColumnIndexes columns = new ColumnIndexes (colHandles);
	    String query = metaData.buildQuery (2, params, 
						columns);
    
	    // Eighteen descriptors follow, TABLE_CAT through IS_NULLABLE. DECIMAL_DIGITS is INTEGER
	    // here, while getBestRowIdentifier and getVersionColumns declare it SMALLINT.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "COLUMN_SIZE";
	    c.label = "COLUMN_SIZE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "BUFFER_LENGTH";
	    c.label = "BUFFER_LENGTH";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "DECIMAL_DIGITS";
	    c.label = "DECIMAL_DIGITS";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "NUM_PREC_RADIX";
	    c.label = "NUM_PREC_RADIX";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "NULLABLE";
	    c.label = "NULLABLE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "REMARKS";
	    c.label = "REMARKS";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_DEF";
	    c.label = "COLUMN_DEF";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "SQL_DATA_TYPE";
	    c.label = "SQL_DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "SQL_DATETIME_SUB";
	    c.label = "SQL_DATETIME_SUB";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "CHAR_OCTET_LENGTH";
	    c.label = "CHAR_OCTET_LENGTH";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "ORDINAL_POSITION";
	    c.label = "ORDINAL_POSITION";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "IS_NULLABLE";
	    c.label = "IS_NULLABLE";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 2,  params, columns, null);
	    return st.executeQuery(query);
	}
    }//getColumns()

	
    /** Return the connection that produces this metadata.
      ************************************************************************/
    public Connection getConnection () throws SQLException {
	// Returns the ConnectionLock itself, which the compiler accepts as a Connection. The open
	// check runs first, so a closed connection raises 6010 instead of being returned.
	synchronized(connection){
	    checkConnectionOpen();
	    return connection;
	}
    }//getConnection

    /** 
      Get a description of the foreign key columns of the foreign table
      that reference the primary key columns of the parent table.
      Both table names are required.
    **/
    public ResultSet getCrossReference (String parentCatalog, 
			    String parentSchema,    
			    String parentTable,
			    String foreignCatalog, 
			    String foreignSchema,     
			    String foreignTable)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Both table names are required. Null catalogs and schemas on either side are passed
	    // through to the query.
	    if (parentTable == null || foreignTable == null){
		String args [] = {"getCrossReference"};
		throw errors.createException(6003, args);
	    }


	    // Handles 1 to 3 take the parent names and 5 to 7 the foreign names, pairing by position
	    // with the six values. Handle 4 is not used here.
	    final int[] paramHandles = new int[] {1, 2, 3, 5, 6, 7};

	    final Object [] paramValues = new Object [] {
		parentCatalog, parentSchema, parentTable,
		foreignCatalog, foreignSchema, foreignTable };
	    // All six flags are false, so no argument is flagged as a string parameter.
	    final boolean[] wildcards = new boolean[] {
		false, false, false,
		false, false, false };
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);


	    final int [] colHandles = new int[] {5, 6, 7, 9};

	    ColumnIndexes columns = new ColumnIndexes (colHandles);
	    String query = metaData.buildQuery (10, params, columns);


	    // Fourteen descriptors in the foreign-key layout shared with getExportedKeys and
	    // getImportedKeys: eight VARCHAR names, then KEY_SEQ, UPDATE_RULE and DELETE_RULE as
	    // SMALLINT, then FK_NAME, PK_NAME and a SMALLINT DEFERRABILITY.
	    ColumnList cList  = new ColumnList();

	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_CAT";
	    c.label = "PKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_SCHEM";
	    c.label = "PKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_NAME";
	    c.label = "PKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKCOLUMN_NAME";
	    c.label = "PKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_CAT";
	    c.label = "FKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_SCHEM";
	    c.label = "FKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_NAME";
	    c.label = "FKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKCOLUMN_NAME";
	    c.label = "FKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "KEY_SEQ";
	    c.label = "KEY_SEQ";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "UPDATE_RULE";
	    c.label = "UPDATE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DELETE_RULE";
	    c.label = "DELETE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FK_NAME";
	    c.label = "FK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PK_NAME";
	    c.label = "PK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DEFERRABILITY";
	    c.label = "DEFERRABILITY";
	    initColumn(c);
	    cList.add(c);


	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 10,  params, columns, null);
	    return st.executeQuery(query);

	}
    }//getCrossReference

    /** 
      What is the database product's name ?
    **/
    public String getDatabaseProductName () throws SQLException
    {
	synchronized(connection){
    	   checkConnectionOpen();
	    // Product name (code 8) and version (code 9) are fetched separately, so reading one does
	    // not fill the other.
	    if (metaData.databaseProductName == null){
		metaData.load (8);
	    }
	    return metaData.databaseProductName;
	}
    }//getDatabaseProductName

    /** 
      What is the database's version ?
    **/
    public String getDatabaseProductVersion () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if (metaData.databaseProductVersion == null){
		metaData.load (9);
	    }
	    return metaData.databaseProductVersion;
	}
    }//getDatabaseProductVersion

    /** 
      what is the database's default transaction isolation level ?
    **/
    public int getDefaultTransactionIsolation() throws SQLException
    {
        synchronized(connection)
        {
	    checkConnectionOpen();
	    // Code 105 precedes 106, which supportsTransactions uses, and 107 to 110, which the
	    // isolation levels use. The cached Integer is unboxed, so load must fill it.
	    if (metaData.defaultTransactionIsolation == null){
		    metaData.load (105);
	    }
	    return metaData.defaultTransactionIsolation.intValue();
        }

    }//getDefaultTransactionIsolation

    /** 
      what was this driver's major vesion number ? 
    **/
    public int getDriverMajorVersion ()
    {
	// Returns a constant with no lock and no open check, so it still answers after the connection
	// has closed.
	return MAJOR_VERSION;
    }//getDriverMajorVersion

    /** 
      what was this driver'sminor vesion number ?
    **/
    public int getDriverMinorVersion ()
    {
	return MINOR_VERSION;
    }//getDriverMinorVersion

    /** 
      Retrieves the name of this JDBC driver. 
      
      <p><B>Returns:</B><BR>
		JDBC driver name.
    **/
    public String getDriverName() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Read from the connection field on each call rather than cached in metaData. getURL
	    // lowercases this same value for the URL.
	    return connection.driverName;
	}
    }//getDriverName

    /** 
       Retrieves the version number of this JDBC driver as a String.
       
       <p><B>Returns:</B><BR>
		JDBC driver version number as String major.minor.buildNumber.
    **/
    public String getDriverVersion()throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Joins the two constants with a fixed build part: 2, 2 and 0037 give 2.2.0037.
	    // Concatenating strings keeps the leading zeros of the build part.
	    return Integer.toString(MAJOR_VERSION) + "." +
		Integer.toString(MINOR_VERSION) + "." +
		"0037";
	}
    }//getDriverVersion

    public ResultSet getExportedKeys (String catalog, String schema,
    				    String table)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Refuses the call only when all three names are null. Unlike getImportedKeys, table may
	    // be null here as long as a catalog or schema is given.
	    if(catalog == null && table == null && schema == null) 
	    {
		String args [] = {"getExportedKeys"};
		throw errors.createException(6003, args);
	    }

	    // Handles 1 to 3 carry catalog, schema and table, the same handles getPrimaryKeys uses,
	    // whereas getImportedKeys puts the same three names on handles 5 to 7.
	    final int[] paramHandles = 
		      new int[] {1, 2, 3};
	    final Object [] paramValues = 
		      new Object [] {catalog, schema, table };
	    final boolean[] wildcards =  new boolean[] {false,false,false };
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);

	    final int [] colHandles = 
		      new int[] {5, 6, 7, 9};

	    ColumnIndexes columns = new ColumnIndexes (colHandles);

	    String query = metaData.buildQuery (11, params,
					       columns);

	    // Same fourteen-column foreign-key layout as getCrossReference, configured with query id
	    // 11.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);


	    c.name = "PKTABLE_CAT";
	    c.label = "PKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_SCHEM";
	    c.label = "PKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_NAME";
	    c.label = "PKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKCOLUMN_NAME";
	    c.label = "PKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_CAT";
	    c.label = "FKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_SCHEM";
	    c.label = "FKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_NAME";
	    c.label = "FKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKCOLUMN_NAME";
	    c.label = "FKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "KEY_SEQ";
	    c.label = "KEY_SEQ";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "UPDATE_RULE";
	    c.label = "UPDATE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DELETE_RULE";
	    c.label = "DELETE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FK_NAME";
	    c.label = "FK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PK_NAME";
	    c.label = "PK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DEFERRABILITY";
	    c.label = "DEFERRABILITY";
	    initColumn(c);
	    cList.add(c);


	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 11,  params, columns, null);
	    return st.executeQuery(query);
	}
    }//getExportedKeys

    /********************************************************************
      What are the extra characters that can be used in table names.

      <p><B>returns:</B><br>
		extra character names (as a String).
    **/
    public String getExtraNameCharacters() throws SQLException
    {

	synchronized(connection){
	    checkConnectionOpen();
	    if (metaData.extraNameCharacters == null){
		// Codes 20 to 27 cover the string answers: 20 quote string, 21 keywords, 22 to 25 the
		// function lists, 26 search escape and 27 extra name characters.
		metaData.load (27);
    	    }
	    return metaData.extraNameCharacters;
	}
    }//getExtraNameCharacters

    /********************************************************************
      What is the string used to quote SQL identifiers ?

      <p><B>returns:</B><br>
		the quoting string
    **/
    public String getIdentifierQuoteString () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if (metaData.identifierQuoteString == null){
		metaData.load (20);
	    }
	    return metaData.identifierQuoteString;
	}
    }//getIdentifierQuoteString


    /*
   * get the primary keys referenced by a table's foreign keys (the primary keys
   * imported by a table). They are ordered by PKTABLE_SCHEM, PKTABLE_NAME,
   * and KEY_SEQ.
   *      catalog a catalog name or "" for all catalogs
   *      schema a schema name pattern or "" for all schemas
   *      table a table name that must match a table name in the db
   * returns: ResultSet - each row is PK description for the FK passed in
     * 		    table.
   */
    public ResultSet getImportedKeys(String catalog, String schema,
			String table)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    // Only the table is required; a null catalog or schema is passed on as is.
	    if (table == null)
	    { 
		    String args [] = {"getImportedKeys"};
		    throw errors.createException (6003, args);
	    }
	    // These handles, 5 to 7, are the ones getCrossReference uses for the foreign table.
	    final int[] paramHandles = {5, 6, 7};

	    final Object [] paramValues = {catalog, schema, table};
	    final boolean[] wildcards =  {false, false, false};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);

	    final int [] colHandles = {1, 2, 3, 9};

	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    String query = metaData.buildQuery(12, params,
					       columns);

	    // Fourteen foreign-key descriptors again, with query id 12 for both buildQuery and
	    // configure.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);

	    c.name = "PKTABLE_CAT";
	    c.label = "PKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_SCHEM";
	    c.label = "PKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKTABLE_NAME";
	    c.label = "PKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PKCOLUMN_NAME";
	    c.label = "PKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_CAT";
	    c.label = "FKTABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_SCHEM";
	    c.label = "FKTABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKTABLE_NAME";
	    c.label = "FKTABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FKCOLUMN_NAME";
	    c.label = "FKCOLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "KEY_SEQ";
	    c.label = "KEY_SEQ";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "UPDATE_RULE";
	    c.label = "UPDATE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DELETE_RULE";
	    c.label = "DELETE_RULE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FK_NAME";
	    c.label = "FK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PK_NAME";
	    c.label = "PK_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DEFERRABILITY";
	    c.label = "DEFERRABILITY";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 12,  params, columns, null);
	    return st.executeQuery(query);
	}
    }//getImportedKeys

    public ResultSet getIndexInfo(String catalog, String schema, String table,
			boolean unique, boolean approximate)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    // A null table raises error 6046 with no argument list, a different code from the 6003 the
	    // other finders use for bad input.
	    if (table == null) {
		throw errors.createException(6046);
            } 

	    // The two flags are boxed so they can travel in the Object array. Handle 4 takes unique
	    // and 14 takes approximate, alongside 1 to 3 for the names, and none of the five is
	    // flagged.
	    final int[] paramHandles = {1, 2, 3, 4, 14};

	    final Object [] paramValues = {catalog, schema, table, new Boolean(unique), new Boolean(approximate)};
	    final boolean[] wildcards = {false, false, false, false, false};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);

	    final int [] colHandles = {4, 7, 6, 8};

	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    String query = metaData.buildQuery(13, params,
					       columns);

	    // Thirteen descriptors from TABLE_CAT to FILTER_CONDITION; NON_UNIQUE is BIT, TYPE and
	    // ORDINAL_POSITION are SMALLINT, CARDINALITY and PAGES are INTEGER.
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);

	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.BIT);
	    c.name = "NON_UNIQUE";
	    c.label = "NON_UNIQUE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "INDEX_QUALIFIER";
	    c.label = "INDEX_QUALIFIER";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "INDEX_NAME";
	    c.label = "INDEX_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "TYPE";
	    c.label = "TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "ORDINAL_POSITION";
	    c.label = "ORDINAL_POSITION";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "ASC_OR_DESC";
	    c.label = "ASC_OR_DESC";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "CARDINALITY";
	    c.label = "CARDINALITY";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "PAGES";
	    c.label = "PAGES";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "FILTER_CONDITION";
	    c.label = "FILTER_CONDITION";
	    initColumn(c);
	    cList.add(c);

	    // APPROXIMATE is appended only when params reports non-empty, making 14 columns instead of
	    // 13.
	    if (!params.isEmpty()) { 
		c = new ColumnDescriptor(Types.BIT);
		c.name = "APPROXIMATE";
		c.label = "APPROXIMATE";
		initColumn(c);
		cList.add(c);
	    }

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 13, params, columns, null);
	    return st.executeQuery(query);
	}
    }//getIndexInfo

    public int getMaxBinaryLiteralLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
  
	    // Codes 84 to 104 fill the numeric limits. Examples: 84 binary literal, 85 char literal,
	    // 86 column name, 87 to 91 the column counts for group by, index, order by, select and
	    // table.
	    if(metaData.maxBinaryLiteralLength == null)
	    {
		metaData.load(84);
	    }
	    return metaData.maxBinaryLiteralLength.intValue();
	}
    }//getMaxBinaryLiteralLength

    public int getMaxCatalogNameLength () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
	    if(metaData.maxCatalogNameLength == null)
	    {
		// Catalog name length uses code 97, which comes after the schema and procedure name codes
		// 95 and 96 rather than beside the other name lengths.
		metaData.load(97);
	    }

	    return metaData.maxCatalogNameLength.intValue();
	}
    }//getMaxCatalogNameLength

    public int getMaxCharLiteralLength () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
	    if(metaData.maxCharLiteralLength == null)
	    {
		metaData.load(85);
	    }

	    return metaData.maxCharLiteralLength.intValue();
	}
    }//getMaxCharLiteralLength

    public int getMaxColumnNameLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxColumnNameLength == null)
	    {
		metaData.load(86);
	    }

	    return metaData.maxColumnNameLength.intValue();
	}
    }//getMaxColumnNameLength

    public int getMaxColumnsInGroupBy () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxColumnsInGroupBy == null)
	    {
		metaData.load(87);
	    }

	    return metaData.maxColumnsInGroupBy.intValue();
	}
    }//getMaxColumnsInGroupBy

    public int getMaxColumnsInIndex () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxColumnsInIndex== null)
	    {
		metaData.load(88);
	    }

	    return metaData.maxColumnsInIndex.intValue();
	}
    }//getMaxColumnsInIndex

    public int getMaxColumnsInOrderBy () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxColumnsInOrderBy== null)
	    {
		metaData.load(89);
	    }

    	    return metaData.maxColumnsInOrderBy.intValue();
	}
    }//getMaxColumnsInOrderBy

    public int getMaxColumnsInSelect () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
    
	    if(metaData.maxColumnsInSelect== null)
	    {
		metaData.load(90);
	    }

	    return metaData.maxColumnsInSelect.intValue();
	}
    }//getMaxColumnsInSelect

    public int getMaxColumnsInTable () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
    
	    if(metaData.maxColumnsInTable== null)
	    {
		metaData.load(91);
	    }

	    return metaData.maxColumnsInTable.intValue();
	}
    }//getMaxColumnsInTable

    public int getMaxConnections () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxConnections== null)
	    {
		// Code 92 is the connection limit; 93 cursor name and 94 index length follow in the next
		// two getters.
		metaData.load(92);
	    }

	    return metaData.maxConnections.intValue();
	}
    }//getMaxConnections

    public int getMaxCursorNameLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxCursorNameLength== null)
	    {
		metaData.load(93);
	    }

	    return metaData.maxCursorNameLength.intValue();
	}
    }//getMaxCursorNameLength

    public int getMaxIndexLength () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
    
	    if(metaData.maxIndexLength== null)
	    {
		metaData.load(94);
	    }

	    return metaData.maxIndexLength.intValue();
	}
    }//getMaxIndexLength

    public int getMaxProcedureNameLength () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
    
	    if(metaData.maxProcedureNameLength== null)
	    {
		metaData.load(96);
	    }

	    return metaData.maxProcedureNameLength.intValue();
	}
    }//getMaxProcedureNameLength

    /********************************************************************
	What is the max allowable length of a row
    **/
    public int getMaxRowSize () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxRowSize== null)
	    {
		// Code 98 fills the row size limit, whose companion flag doesMaxRowSizeIncludeBlobs uses
		// code 99.
		metaData.load(98);
	    }

	    return metaData.maxRowSize.intValue();
	}
    }//getMaxRowSize

    public int getMaxSchemaNameLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxSchemaNameLength== null)
	    {
		metaData.load(95);
	    }

	    return metaData.maxSchemaNameLength.intValue();
	}
    }//getMaxSchemaNameLength

    public int getMaxStatementLength () throws SQLException
    {
	synchronized(connection){
    	    checkConnectionOpen();
    
	    if(metaData.maxStatementLength== null)
	    {
		metaData.load(100);
	    }

	    return metaData.maxStatementLength.intValue();
	}
    }//getMaxStatementLength

    public int getMaxStatements () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxStatements== null)
	    {
		metaData.load(101);
	    }

	    // The cached Integer keeps the raw value 1. The mapping to 0 happens on each read, so
	    // other readers of metaData.maxStatements still see 1.
	    int tmp = metaData.maxStatements.intValue();
	    if(tmp == 1)
		tmp = 0;  // a reported limit of 1 is returned as 0 (no limit)
	    return tmp;
	}
    }//getMaxStatements

    public int getMaxTableNameLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxTableNameLength== null)
	    {
		metaData.load(102);
	    }

	    return metaData.maxTableNameLength.intValue();
	}
    }//getMaxTableNameLength

    public int getMaxTablesInSelect () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxTablesInSelect== null)
	    {
		metaData.load(103);
	    }

	    return metaData.maxTablesInSelect.intValue();
	}
    }//getMaxTablesInSelect

    public int getMaxUserNameLength () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.maxUserNameLength== null)
	    {
		// Code 104 closes the run of numeric limits that starts at 84.
		metaData.load(104);
	    }

	    return metaData.maxUserNameLength.intValue();
	}
    }//getMaxUserNameLength

    public String getNumericFunctions () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.numericFunctions== null)
	    {
		// Code 22 is the first of the four function-list codes; string, system and time/date
		// functions use 23, 24 and 25.
		metaData.load(22);
	    }

	    return metaData.numericFunctions;
	}
    }//getNumericFunctions

    /** 
      Get a description of the primary key columns of a table.
      
      
      <p><B>Parameters</B><Br>
		catalog a catalog name (or "" to get information about columns without a catalog)
		schema  a schema name pattern (or "")
		table a table name

     <p><B>Returns:</B><BR>
		ResultSet each row is a primary key column description 

     <p><B>Columns:</b><OL>
		<LI> TABLE_CAT <String> table catalog
		<LI> TABLE_SCHEM <String> table schema
		<LI> TABLE_NAME <String> table name
		<LI> COLUMN_NAME <String> column name
		<LI> KEY_SEQ <short> sequence number within the primary key
		<LI> PK_NAME <String> primary key name
	</OL>
    **/
    public ResultSet getPrimaryKeys(String catalog, String schema, String table)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    // Refused only when all three names are null, so a catalog alone is enough to run query
	    // 14.
	    if(catalog == null && table == null  && schema == null)
	    {
		String args [] = { "getPrimaryKeys" };
		throw errors.createException(6003, args);
	    }

	    final int [] paramHandles = {1, 2, 3};
	    final Object [] paramValues = {catalog, schema, table};
	    final boolean[] wildcards = {false, false, false};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);

	    // A single column handle, 4, goes to the query builder for query 14.
	    final int [] colHandles = {4};
	    ColumnIndexes columns = new ColumnIndexes(colHandles);

	    String query = metaData.buildQuery(14, 
					       params, columns);

	    ColumnList cList  = new ColumnList();
    
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
    
	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "KEY_SEQ";
	    c.label = "KEY_SEQ";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PK_NAME";
	    c.label = "PK_NAME";
	    initColumn(c);
	    cList.add(c);


	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 14,  params, columns, null);
	    return st.executeQuery(query);
	    
	}
    }

    /** 
      Get a description of a catalog's stored procedure parameters and result columns.
      
      <p><B>Parameters</B><BR>
      		catalog - a catalog name or "" to get columns without a catalog
		schemaPattern	a schema name pattern or ""
		procedureNamePattern - a procedure name pattern
		columnNamePattern - a column name pattern

      <p><B>Returns:</B><br>
		a ResultSet - each row is a stored procedure parameter or column description 

	<p><B>Column:</B><OL>
		<LI> PROCEDURE_CAT: <String> procedure catalog (may be null)
		<LI> PROCEDURE_SCHEM: <String> procedure schema (may be null)
		<LI> PROCEDURE_NAME: <String> procedure name
		<LI> COLUMN_NAME: <String> column or parameter name
		<LI> COLUMN_TYPE: <short> kind of column
		<LI> DATA_TYPE: <short> SQL type from java.sql.Types
		<LI> TYPE_NAME: <String> SQL type name
		<LI> PRECISION: <int> precision
		<LI> LENGTH: <int> length in bytes
		<LI> SCALE: <short> scale
		<LI> RADIX: <int> radix
		<LI> NULLABLE: <short> can this contain null values ?<br>
		<LI> REMARKS: <String> comment describing parameter
	</OL>

    **/
    public ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    // No null check; handles 1 to 4 pair with the four arguments. Catalog is not flagged, and
	    // the three patterns are.
	    final int[] paramHandles = {1, 2, 3, 4};

	    final Object [] paramValues = {catalog, schemaPattern, 
				procedureNamePattern, columnNamePattern};

	    final boolean[] wildcards = {false, true, true, true};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards); 

	    final int [] colHandles = {2, 3};

	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    String query = metaData.buildQuery(6, 
					       params, columns);


	    // Thirteen descriptors, PROCEDURE_CAT through REMARKS, with query id 6 for both buildQuery
	    // and configure.
	    ColumnList cList  = new ColumnList();
    
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PROCEDURE_CAT";
	    c.label = "PROCEDURE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PROCEDURE_SCHEM";
	    c.label = "PROCEDURE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PROCEDURE_NAME";
	    c.label = "PROCEDURE_NAME";
	    initColumn(c);
	    cList.add(c);


	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "COLUMN_TYPE";
	    c.label = "COLUMN_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "PRECISION";
	    c.label = "PRECISION";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "LENGTH";
	    c.label = "LENGTH";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "SCALE";
	    c.label = "SCALE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "RADIX";
	    c.label = "RADIX";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "NULLABLE";
	    c.label = "NULLABLE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "REMARKS";
	    c.label = "REMARKS";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 6, params, columns, null);
	    return st.executeQuery(query);


	}
    }//getProcedureColumns

    /********************************************************************
      What is a stored procedure called ?

      <p><B>returns:</B><BR>
		as a String
    **/
    public String getProcedureTerm() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if (metaData.procedureTerm == null)
	    {
		// Code 55 is the procedure term; the schema and catalog terms use 54 and 56.
		metaData.load (55);
	    }
	    return metaData.procedureTerm;
	}
    }//getProcedureTerm()

    /** 
      Get a description of the stored procedures available in the
      given catalog that match the schema and procedure name patterns.
      Only procedure descriptions matching the schema and procedure
      name criteria are returned. They are ordered by PROCEDURE_SCHEM,
      and PROCEDURE_NAME
      
     <p><B> Parameters:</B><br>
		catalog - a catalog name or "" to
		     	get procedures without a catalog
		schemaPattern - a schema name pattern ("" to
			get procedures without a schema)
		procedureNamePattern - a procedureName pattern

      <p><B>Returns:</B><BR>
	    a ResultSet - each row is a procedure description

	<p><B>Columns:</B><OL>
		<LI> PROCEDURE_CAT: <String> procedure catalog (may be null)
		<LI> PROCEDURE_SCHEM: <String> procedure schema (may be null)
		<LI> PROCEDURE_NAME: <String> procedure name
		<LI> reserverd for future use
		<LI> reserverd for future use
		<LI> reserverd for future use
		<LI> REMARKS: <String> description of this procedure
		<LI> PROCEDURE_TYPE: <short> kind of procedure <br>
				UNKNOWN, NO RESULT, RETURNS RESULT
	</OL>

    **/
    public ResultSet getProcedures(String catalog, String schemaPattern,
				String procedureNamePattern)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    // No null check; catalog is not flagged, while the schema and procedure patterns are, and
	    // column handles 2 and 3 go to query 5.
	    final int[] paramHandles = {1, 2, 3};

	    final Object [] paramValues = {catalog, schemaPattern, procedureNamePattern};
	    final boolean[] wildcards = {false, true, true};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards);

	    final int [] colHandles = {2, 3};
	    ColumnIndexes columns = new ColumnIndexes (colHandles);
	    String query = metaData.buildQuery(5, params, 
					       columns );  


	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor (Types.VARCHAR);
	    c.name = "PROCEDURE_CAT";
	    c.label = "PROCEDURE_CAT";
	    initColumn (c);
	    cList.add (c);

	    c = new ColumnDescriptor (Types.VARCHAR);
	    c.name = "PROCEDURE_SCHEM";
	    c.label = "PROCEDURE_SCHEM";
	    initColumn (c);
	    cList.add (c);

	    c = new ColumnDescriptor (Types.VARCHAR);
	    c.name = "PROCEDURE_NAME";
	    c.label = "PROCEDURE_NAME";
	    initColumn (c);
	    cList.add (c);

	    // The three reserved positions are described as INTEGER columns named RESERVED_1 to
	    // RESERVED_3, so REMARKS is the seventh column and PROCEDURE_TYPE the eighth.
	    c = new ColumnDescriptor (Types.INTEGER);
	    c.name = "RESERVED_1";
	    c.label = "RESERVED_1";
	    initColumn (c);
	    cList.add (c);


	    c = new ColumnDescriptor (Types.INTEGER);
	    c.name = "RESERVED_2";
	    c.label = "RESERVED_2";
	    initColumn (c);
	    cList.add (c);

	    c = new ColumnDescriptor (Types.INTEGER);
	    c.name = "RESERVED_3";
	    c.label = "RESERVED_3";
	    initColumn (c);
	    cList.add (c);

	    c = new ColumnDescriptor (Types.VARCHAR);
	    c.name = "REMARKS";
	    c.label = "REMARKS";
	    initColumn (c);
	    cList.add (c);

	    c = new ColumnDescriptor (Types.SMALLINT);
	    c.name = "PROCEDURE_TYPE";
	    c.label = "PROCEDURE_TYPE";
	    initColumn (c);
	    cList.add (c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 5, 
			 params, columns, null);

	    return st.executeQuery(query);
	}
    }//getProcedures

    /********************************************************************
      What are the SQL keywords ?

      <p><B>returns:</B><br>
		as a String
    **/
    public String getSQLKeywords() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if (metaData.sqlKeywords == null)
	    {
		// Keywords use code 21, right after the identifier quote string at 20.
		metaData.load (21);
	    }

	    return metaData.sqlKeywords;
	}
    }//getSQLKeywords

    /********************************************************************
      What is a schema called

      <p><B>returns:</B><br>
	      schema name as String
    **/
    public String getSchemaTerm() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.schemaTerm == null)
		metaData.load(54);

	    return metaData.schemaTerm;
	}
    }//getSchemaTerm

    /** 
      Gget the schema names available for this database. The results
      are ordered by schema name
      
      <p><B>Returns:</B><BR>
		a ResultSet each row has a single String column
		that is a schema name.

      <p><B>Columns:</B><OL>
		<LI> TABLE_SCHEM: <String> schema names
    	</OL>
    **/
    public ResultSet getSchemas () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    final int [] colHandles = new int[] {1};
	    ColumnIndexes columns = new ColumnIndexes (colHandles);
	    // Query 15 takes no parameters, so null goes to both buildQuery and configure, and one
	    // TABLE_SCHEM column describes each row.
	    String query = metaData.buildQuery (15, null, columns);

	    
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
    
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 15,  null, columns, null);
	    return st.executeQuery(query);

	}
    }//getSchemas

    /********************************************************************
      Retrieve the string that can be used to escape wildcard charaters.
      This is the string that can be used to escape '_' and '%' in
      the string patter style catalog search parameters.

      The '_' chaaracter represents any single character.
      The '%' charater represents any sequence of zero or more charaters.

      <p><B>returns:</B><>
	 the string used to escape wildcard charaters as a String
    **/

    public String getSearchStringEscape () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if (metaData.searchStringEscape == null)
		metaData.load (26);

	    return metaData.searchStringEscape;
	}
    }//getSearchStringEscape

    public String getStringFunctions () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.stringFunctions == null)
	    {
		// Each function list has its own field and code, so fetching one list does not fill the
		// others.
		metaData.load(23);
	    }

    	    return metaData.stringFunctions;
	}
    }//getStringFunctions

    public String getSystemFunctions () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.systemFunctions == null)
	    {
		metaData.load(24);
	    }

    	return metaData.systemFunctions;
	}
    }//getSystemFunctions

    /** 
	    What are the table privileges ?
    **/
    public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    // Catalog is taken as is, while the schema and table patterns are flagged. Column handles
	    // 2, 3 and 6 go to query 16.
	    final int [] paramHandles = {1, 2, 3};
	    final Object[] paramValues = {catalog, schemaPattern, tableNamePattern};
	    final boolean[] wildcards = {false, true, true};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards); 

	    final int [] colHandles = {2, 3, 6};
	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    String query = metaData.buildQuery(16, params, columns);

	    
	    // build ColumnList..fake it! We know the column names, types
 
	    ColumnList cList  = new ColumnList();

	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "GRANTOR";
	    c.label = "GRANTOR";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "GRANTEE";
	    c.label = "GRANTEE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "PRIVILEGE";
	    c.label = "PRIVILEGE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "IS_GRANTABLE";
	    c.label = "IS_GRANTABLE";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 16,  params, columns, null);
	    return st.executeQuery(query);

	}
    }//getTablePrivileges

    /** 
      Get the table types available in this database. The results
      are ordered by table type.
      
      <p><B>Returns:</B><BR>
		a ResultSet each row has a single String column
		that is a table type.

      <p><B>Columns:</B><OL>
		<LI> TABLE_TYPE: <String> table type
    	</OL>
    **/
    public ResultSet getTableTypes () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    initColumn(c);
    
	    c.name = "TABLE_TYPE";
	    c.label = "TABLE_TYPE";
	    c.length = 32;
	    initColumn(c);
   
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	
	    // When metaData offers a local TableTypeSource, the query text is null and the source goes
	    // to configure. Otherwise query 4 is built with no params or columns and the source passed
	    // on is null, so exactly one of the two is non-null.
	    TableTypeSource source = metaData.tableTypeSource();
	    String query = source != null ? null
		: metaData.buildQuery(4, null, null);
	    st.configure(cList, 4, null, null, source);
	    return st.executeQuery(query);
	}
    }//getTableTypes

    /** 
      Get a description of the tables available in a catalog.
      Only table descriptions matching the catatlog, schema, and
      table type criteria are returned. They are ordered by
      TABLE_TYPE.
  
      <p><B>Parameter:</B><Br>
		catalog - a catalog name ("" to get tables without
			a catalog)
		schemaPattern - a schema name pattern ("" to get tables 
			without a schema)
 
		tableNamePattern - a table name pattern.
		types[] a list of table type to include ( null means all types)
    
      <p><B>Returns:</B><BR>
		a ResutlSete - each row is a table description.

      <p><B>Columns:</B><OL>
		<LI> TABLE_CAT: <String> table catalog (may be null)
		<LI> TABLE_SCHEM: <String> table scehmea (may be null)
		<LI> TABLE_NAME: <String> table name
		<LI> TABLE_TYPE: <String> table type <br>
			"TABLE", "VIEW", "SYSTEM TABLE", 
			"GLOBAL TEMPORARY", "LOCAL TEMPORARY",
			"ALIAS", "SYNONYM"
		<LI> REMARKS: explanatory comment on the talbe
	</OL>
    **/
    public ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern,
			String types[])
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
   
	    final int [] paramHandles = new int[] {1, 2, 3, 4};
	    // The types array travels as the fourth Object value and is not flagged. A null array is
	    // passed on as a null value.
	    final Object[] paramValues = new Object [] {catalog, schemaPattern, tableNamePattern, types};
	    final boolean[] wildcards = new boolean[] {false, true, true, false};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards); 

	    final int [] colHandles = new int[] {4, 2, 3};

	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    // Column handles 4, 2 and 3 go to query 1, the id also given to configure.
	    String query = metaData.buildQuery(1, params, columns );
    
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_CAT";
	    c.label = "TABLE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_SCHEM";
	    c.label = "TABLE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_NAME";
	    c.label = "TABLE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TABLE_TYPE";
	    c.label = "TABLE_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "REMARKS";
	    c.label = "REMARKS";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 1,  params, columns, null);

	    return st.executeQuery(query);
	}
    }//getTables

    public String getTimeDateFunctions () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.timeDateFunctions == null)
	    {
		metaData.load(25);
	    }

	    return metaData.timeDateFunctions;
	}
    }//getTimeDateFunctions

    public ResultSet getTypeInfo () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    // initColumn runs before the name is set, which makes no difference because it only sets
	    // length, nullability and flags. Eighteen descriptors follow, TYPE_NAME through
	    // NUM_PREC_RADIX.
	    initColumn(c);
    
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
   
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    initColumn(c);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    initColumn(c);
	    c.name = "PRECISION";
	    c.label = "PRECISION";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    initColumn(c);
	    c.name = "LITERAL_PREFIX";
	    c.label = "LITERAL_PREFIX";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    initColumn(c);
	    c.name = "LITERAL_SUFFIX";
	    c.label = "LITERAL_SUFFIX";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    initColumn(c);
	    c.name = "CREATE_PARAMS";
	    c.label = "CREATE_PARAMS";
	    cList.add(c);
		
	    c = new ColumnDescriptor(Types.INTEGER);
	    initColumn(c);
	    c.name = "NULLABLE";
	    c.label = "NULLABLE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.BIT);
	    initColumn(c);
	    c.name = "CASE_SENSITIVE";
	    c.label = "CASE_SENSITIVE";
	    cList.add(c);
		
	    c = new ColumnDescriptor(Types.SMALLINT);
	    initColumn(c);
	    c.name = "SEARCHABLE";
	    c.label = "SEARCHABLE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.BIT);
	    initColumn(c);
	    c.name = "UNSIGNED_ATTRIBUTE";
	    c.label = "UNSIGNED_ATTRIBUTE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.BIT);
	    initColumn(c);
	    c.name = "FIXED_PREC_SCALE";
	    c.label = "FIXED_PREC_SCALE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.BIT);
	    initColumn(c);
	    c.name = "AUTO_INCREMENT";
	    c.label = "AUTO_INCREMENT";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    initColumn(c);
	    c.name = "LOCAL_TYPE_NAME";
	    c.label = "LOCAL_TYPE_NAME";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    initColumn(c);
	    c.name = "MINIMUM_SCALE";
	    c.label = "MINIMUM_SCALE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    initColumn(c);
	    c.name = "MAXIMUM_SCALE";
	    c.label = "MAXIMUM_SCALE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    initColumn(c);
	    c.name = "SQL_DATA_TYPE";
	    c.label = "SQL_DATA_TYPE";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    initColumn(c);
	    c.name = "SQL_DATETIME_SUB";
	    c.label = "SQL_DATETIME_SUB";
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    initColumn(c);
	    c.name = "NUM_PREC_RADIX";
	    c.label = "NUM_PREC_RADIX";
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();

	    // Same choice as getTableTypes: a non-null list from typeInfoList replaces query 3 and
	    // becomes the row source, while a null list makes the statement run the built query.
	    ObjectList sourceList = metaData.typeInfoList();
	    String query = sourceList != null ? null : 
		metaData.buildQuery (3, null, null);
	    st.configure (cList, 3, null, null, sourceList);
	    return st.executeQuery(query);

	}
    }//getTypeInfo

    public ResultSet getUDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] types)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    final int [] paramHandles = new int[] {1, 2, 3, 4};

	    // The int[] of type codes travels as the fourth value, unflagged, mirroring how getTables
	    // passes its String[] of types.
	    final Object[] paramValues = new Object [] {catalog, schemaPattern, typeNamePattern, types};

	    final boolean[] wildcards = new boolean[] {false, true, true, false};
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards); 

	    final int [] colHandles = new int[] {5, 2, 3};

	    ColumnIndexes columns = new ColumnIndexes(colHandles);
	    // Column handles 5, 2 and 3 go to query 17, which configure also receives; the six
	    // descriptors run from TYPE_CAT to REMARKS.
	    String query = metaData.buildQuery(17, params, columns);

    
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_CAT";
	    c.label = "TYPE_CAT";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_SCHEM";
	    c.label = "TYPE_SCHEM";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "CLASS_NAME";
	    c.label = "CLASS_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "REMARKS";
	    c.label = "REMARKS";
	    initColumn(c);
	    cList.add(c);

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure(cList, 17,  params, columns, null);
	    return st.executeQuery(query);

	}
    }//getUDTS

    public String getURL () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    // Builds a URL from the lowercased driver name and the serverName and portNumber
	    // properties. If either property is missing, getProperty returns null and StringBuffer
	    // appends the text null.
	    String databaseName = connection.driverName.toLowerCase();
	    String serverName = connection.properties.getProperty ("serverName");
	    String portNumber = connection.properties.getProperty ("portNumber");
	    StringBuffer urlBuf = new StringBuffer("jdbc:microsoft:").
			append(databaseName).append("://").
			append (serverName).append(":"). 
			append (portNumber);
    
	    Enumeration propList;
	    // propertyNames also yields default properties and gives no fixed order, so the appended
	    // key=value pairs can come in any order.
	    for (propList = connection.properties.propertyNames();
		     propList.hasMoreElements();) {
		// Keys are compared case-insensitively, so User or password are skipped as well as the
		// exact forms. Any other key, say loginTimeout with value 30, is appended as
		// ;loginTimeout=30.
		String key = (String)propList.nextElement();
        
		// user, password, server and port are not appended as properties
		if (!key.equalsIgnoreCase("USER") && !key.equalsIgnoreCase("PASSWORD")
		    && !key.equalsIgnoreCase("SERVERNAME") && !key.equalsIgnoreCase("PORTNUMBER")) {
		    String value = connection.properties.getProperty (key);
		    urlBuf.append(";").
				append (key).append("=").
				append (value);
		}
	    }
		
	    return urlBuf.toString();
	}
    }//getURL

    public String getUserName () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Looks up the key user with exact case. A property stored as USER, which getURL also
	    // skips, is not found here, and null is returned.
	    return connection.properties.getProperty("user");
	}
    }//getUserName

    /**
      Get a description of a table's columns that are automatically
      updated when any value in a row is updated.
    **/
    public ResultSet getVersionColumns(String catalog, String schema, String table)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // No null check; handles 9 to 11 carry the three names, the same handles
	    // getBestRowIdentifier uses for them.
	    final int [] paramHandles = new int[] {9, 10, 11};
	    final Object[] paramValues = new Object[] { catalog, schema, table };

	    final boolean[] wildcards = { false, false, false };
	    ParamSet params = new ParamSet(paramHandles, paramValues, wildcards); 

	    // An empty handle array still builds a ColumnIndexes, so query 18 receives an empty,
	    // non-null set of column handles.
	    final int[] colHandles = new int[]{};
	    ColumnIndexes columns = new ColumnIndexes( colHandles );
	    String query = metaData.buildQuery( 18, params, columns);

	    
	    ColumnList cList  = new ColumnList();
	    ColumnDescriptor c = new ColumnDescriptor(Types.SMALLINT);
    
	    c.name = "SCOPE";
	    c.label = "SCOPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "COLUMN_NAME";
	    c.label = "COLUMN_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DATA_TYPE";
	    c.label = "DATA_TYPE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.VARCHAR);
	    c.name = "TYPE_NAME";
	    c.label = "TYPE_NAME";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "COLUMN_SIZE";
	    c.label = "COLUMN_SIZE";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.INTEGER);
	    c.name = "BUFFER_LENGTH";
	    c.label = "BUFFER_LENGTH";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "DECIMAL_DIGITS";
	    c.label = "DECIMAL_DIGITS";
	    initColumn(c);
	    cList.add(c);

	    c = new ColumnDescriptor(Types.SMALLINT);
	    c.name = "PSEUDO_COLUMN";
	    c.label = "PSEUDO_COLUMN";
	    initColumn(c);
	    cList.add(c);

	    // Three table-name columns are appended when params reports non-empty, giving 11 columns
	    // instead of 8. Unlike getBestRowIdentifier, no NULLABLE column is added.
	    if (!params.isEmpty()) {
		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_CAT";
		c.label = "TABLE_CAT";
		initColumn(c);
		cList.add(c);

		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_SCHEM";
		c.label = "TABLE_SCHEM";
		initColumn(c);
		cList.add(c);

		c = new ColumnDescriptor(Types.VARCHAR);
		c.name = "TABLE_NAME";
		c.label = "TABLE_NAME";
		initColumn(c);
		cList.add(c);
	    }

	    ServerStatement st = (ServerStatement)connection.createStatement();
	    st.configure (cList, 18,  params, columns, null);
	    return st.executeQuery(query);

	}
    }//getVersionColumns

    /** 
      are row insertions detected for this result set type?
    **/
    public boolean insertsAreDetected(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    boolean insertsAreDetected=false;

	    // Codes 141 to 143 load the per-type fields for 1003, 1004 and 1005, the block after the
	    // delete-detection codes 138 to 140.
	    switch (type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.insertsAreDetected1003 == null)
		{
		    metaData.load(141);
		}
	    
		insertsAreDetected = metaData.insertsAreDetected1003.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.insertsAreDetected1004 == null)
		{
		    metaData.load(142);
		}
	    
		insertsAreDetected = metaData.insertsAreDetected1004.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.insertsAreDetected1005 == null)
		{
		    metaData.load(143);
		}
	    
		insertsAreDetected = metaData.insertsAreDetected1005.booleanValue();
		break;
	    // Any other type raises 6003 naming this method before the return, as in
	    // deletesAreDetected.
	    default:
		{
		    String[] fields = {"insertsAreDetected"};
		    throw errors.createException (6003, fields);
		}
	    }

	    return insertsAreDetected;
	}
    }//insertsAreDetected

    /**
      Is the catalo at start? 
    **/
    public boolean isCatalogAtStart() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.isCatalogAtStart == null){
		metaData.load (57);
	    }
    
	    return metaData.isCatalogAtStart.booleanValue();
	}
    }//isCatalogAtStart

    /**
      Is the database read only?
    **/
    public boolean isReadOnly()
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.isReadOnly == null)
		metaData.load (3);

	    return metaData.isReadOnly.booleanValue();
	}
    }//isReadOnly

    public boolean locatorsUpdateCopy() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // an unavailable value is reported as false
	    if(metaData.locatorsUpdateCopy == null){
		// Code 145 is tried again on every call while the field stays null, so an unavailable
		// value costs one load attempt per call.
		metaData.load (145);
		if(metaData.locatorsUpdateCopy == null)
		    return false;
	    }

	    return metaData.locatorsUpdateCopy.booleanValue();
	}
    }//locatorsUpdateCopy

    /**
      is null plus a non-null value, null?
    **/
    public boolean nullPlusNonNullIsNull()
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Code 31 sits between column aliasing at 30 and table correlation names at 33.
	    if(metaData.nullPlusNonNullIsNull == null)
		metaData.load (31);
    
	    return metaData.nullPlusNonNullIsNull.booleanValue();
	}
    }//nullPlusNonNullIsNull

    public boolean nullsAreSortedAtEnd() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    // Codes 4 to 7 fill the four null-ordering flags: 4 high, 5 low, 6 at start and 7 at end.
	    if(metaData.nullsAreSortedAtEnd == null){
		metaData.load (7);
	    }
    
	    return metaData.nullsAreSortedAtEnd.booleanValue();
	}
    }//nullsAreSortedAtEnd

    public boolean nullsAreSortedAtStart() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.nullsAreSortedAtStart == null){
		metaData.load (6);
	    }
	
	    return metaData.nullsAreSortedAtStart.booleanValue();
	}
    }//nullsAreSortedAtStart

    public boolean nullsAreSortedHigh() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.nullsAreSortedHigh == null){
		metaData.load (4);
	    }
	
	    return metaData.nullsAreSortedHigh.booleanValue();
	}
    }//nullsAreSortedHigh

    public boolean nullsAreSortedLow() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.nullsAreSortedLow == null){
		metaData.load (5);
	    }
	
    	    return metaData.nullsAreSortedLow.booleanValue();
	}
    }//nullsAreSortedLow

    /********************************************************************
      Are delete made by others visible ?

      <p><B>Parameter:</B><BR>
		type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</b><BR>
		always false; the cached value is loaded but not reported
    **/
    public boolean othersDeletesAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
 
	    // Codes 129 to 131 serve types 1003, 1004 and 1005. Apart from a failing load or open
	    // check, the unknown-type branch is the only way this method ends without returning false.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.othersDeletesAreVisible1003 == null)
		    metaData.load(129);
		metaData.othersDeletesAreVisible1003.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.othersDeletesAreVisible1004 == null)
		    metaData.load(130);
		metaData.othersDeletesAreVisible1004.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.othersDeletesAreVisible1005 == null)
		    metaData.load(131);
		metaData.othersDeletesAreVisible1005.booleanValue();
		return false;
    	    default:
                { 
                    String[] fields = { "othersDeletesAreVisible" }; 
                    throw errors.createException( 
                            6003,  
                            fields); 
                }
	    }
	}

    }//othersDeletesAreVisible


    /********************************************************************
      Are inserts made by others visible ?

      <p><B>Parameter:</B><BR>
		type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</b><BR>
		the cached value for forward-only result sets, false for the
		scrollable types
    **/
    public boolean othersInsertsAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
 
	    // Only the forward-only case returns its loaded value; codes 132 to 134 serve the three
	    // types in order.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.othersInsertsAreVisible1003 == null)
		    metaData.load(132);
		return metaData.othersInsertsAreVisible1003.booleanValue();
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.othersInsertsAreVisible1004 == null)
		    metaData.load(133);
		metaData.othersInsertsAreVisible1004.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.othersInsertsAreVisible1005 == null)
		    metaData.load(134);
		metaData.othersInsertsAreVisible1005.booleanValue();
		return false;
    	    default:
                { 
                    String[] fields = { "othersInsertsAreVisible" }; 
                    throw errors.createException( 
                            6003,  
                            fields); 
                }
	    }
	}

    }//othersInsertsAreVisible


/********************************************************************
  Are uodates made by others visiable?

  <p><B>Parameter:</B><BR>
	type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</b><BR>
		the cached value for forward-only result sets, false for the
		scrollable types
**/
    public boolean othersUpdatesAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    
	    // Scroll-sensitive is listed before scroll-insensitive here, but each case still uses its
	    // own field: 1005 with code 128, 1004 with 127, and forward-only 1003 with 126, which is
	    // the only one returned.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.othersUpdatesAreVisible1003 == null)
		    metaData.load (126);
		return metaData.othersUpdatesAreVisible1003.booleanValue();
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.othersUpdatesAreVisible1005 == null)
		    metaData.load (128);
		metaData.othersUpdatesAreVisible1005.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.othersUpdatesAreVisible1004 == null)
		    metaData.load (127);
		metaData.othersUpdatesAreVisible1004.booleanValue();
		return false;
		    
	    default:
		{
		    String [] fields = {"othersUpdatesAreVisible"};
		    throw errors.createException (6003, fields);
		}
	    }// switch
	}

    }//othersUpdatesAreVisible


    /********************************************************************
      Are deletes made by yourself visible ?

      <p><B>Parameter:</B><BR>
		type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</b><BR>
		always false; the cached value is loaded but not reported
    **/
    public boolean ownDeletesAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
 
	    // Codes 117 to 134 cover the own and others visibility fields in blocks of three, ordered
	    // 1003, 1004, 1005 within each block. Own deletes take 120 to 122.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.ownDeletesAreVisible1003 == null)
		    metaData.load(120);
		metaData.ownDeletesAreVisible1003.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.ownDeletesAreVisible1004 == null)
		    metaData.load(121);
		metaData.ownDeletesAreVisible1004.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.ownDeletesAreVisible1005 == null)
		    metaData.load(122);
		metaData.ownDeletesAreVisible1005.booleanValue();
		return false;
    	    default:
                { 
                    String[] fields = { "ownDeletesAreVisible" }; 
                    throw errors.createException( 
                            6003,  
                            fields); 
                }
	    }
	}

    }//ownDeletesAreVisible

    /********************************************************************
      Are inserts made by yourself visible ?

      <p><B>Parameter:</B><BR>
		type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</b><BR>
		always false; the cached value is loaded but not reported
    **/
    public boolean ownInsertsAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
 
	    // Own inserts take codes 123 to 125. Each case loads and reads its field, then returns
	    // false.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.ownInsertsAreVisible1003 == null)
		    metaData.load(123);
		metaData.ownInsertsAreVisible1003.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.ownInsertsAreVisible1004 == null)
		    metaData.load(124);
		metaData.ownInsertsAreVisible1004.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.ownInsertsAreVisible1005 == null)
		    metaData.load(125);
		metaData.ownInsertsAreVisible1005.booleanValue();
		return false;
    	    default:
                { 
                    String[] fields = { "ownInsertsAreVisible" }; 
                    throw errors.createException( 
                            6003,  
                            fields); 
                }
	    }
	}

    }//ownInsertsAreVisible


    /********************************************************************
      Are updates made by yourself visible ?

      <p><B>Parameter:</B><BR>
		type - the result set type i.e. ResultSst.TYPE_XXX
	<p><B>returns:</B><BR>
		always false; the cached value is loaded but not reported
    **/
    public boolean ownUpdatesAreVisible(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
 
	    // Own updates take codes 117 to 119, the first block of the visibility range.
	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.ownUpdatesAreVisible1003 == null)
		    metaData.load(117);
		metaData.ownUpdatesAreVisible1003.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.ownUpdatesAreVisible1004 == null)
		    metaData.load(118);
		metaData.ownUpdatesAreVisible1004.booleanValue();
		return false;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.ownUpdatesAreVisible1005 == null)
		    metaData.load(119);
		metaData.ownUpdatesAreVisible1005.booleanValue();
		return false;
    	    default:
                { 
                    String[] fields = { "ownUpdatesAreVisible" }; 
                    throw errors.createException( 
                            6003,  
                            fields); 
                }
	    }
	}

    }//ownUpdatesAreVisible

    /* ========================= private utilities ======================== */
    private void initColumn (ColumnDescriptor c)
    {
	// Only VARCHAR descriptors get a length, 128; SMALLINT, INTEGER and BIT keep whatever length
	// their constructor set. Every descriptor, whatever its type, is marked non-null, read-only,
	// unsigned, visible and unsortable.
	if(c.type == Types.VARCHAR)
	    c.length = 128;
	c.nullable = java.sql.ResultSetMetaData.columnNoNulls;
	c.updatable = false;
	c.signed = false;
	c.visible = true;
	c.sortable = false;
    }//initColumn

    /** 
      Are unquoted identifiers stored in lower case ?
    **/
    public boolean storesLowerCaseIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Codes 12 to 19 fill the identifier-case flags: 12 and 16 the mixed-case support checks,
	    // 13 to 15 the unquoted storage cases (upper, lower, mixed) and 17 to 19 the quoted ones.
	    if(metaData.storesLowerCaseIdentifiers == null){
		metaData.load (14);
	    }

	    return metaData.storesLowerCaseIdentifiers.booleanValue();
	}
    }//storesLowerCaseIdentifiers

    /** Are quoted identifiers stored in lower case ?
    **/
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.storesLowerCaseQuotedIdentifiers == null){
		metaData.load (18);
	    }

	    return metaData.storesLowerCaseQuotedIdentifiers.booleanValue();
	}
    }//storesLowerCaseQuotedIdentifiers

    /** Are unquoted mixed case identifiers stored in mixed case ?
      returns yes or no.
    **/
    public boolean storesMixedCaseIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.storesMixedCaseIdentifiers == null){
		metaData.load (15);
	    }

	    return metaData.storesMixedCaseIdentifiers.booleanValue();
	}
    }//storesMixedCaseIdentifiers

    /** 
      Are quoted identifiers preserved and query comparison case
      insensitive ?
      
      <p><B>Returns</B><BR>
      		yes or no
    **/
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.storesMixedCaseQuotedIdentifiers == null){
		metaData.load (19);
	    }

	    return metaData.storesMixedCaseQuotedIdentifiers.booleanValue();
	}
    }//storesMixedCaseQuotedIdentifiers

    /** 
      Are unquoted identifiers are stored in upper case and query comparison case insensitive .
      
      <p><B>returns:</B><BR>
		yes or no
    **/
    public boolean storesUpperCaseIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.storesUpperCaseIdentifiers == null){
		metaData.load (13);
	    }

	    return metaData.storesUpperCaseIdentifiers.booleanValue();
	}
    }//storesUpperCaseIdentifiers

    /** 
      Are quoted identifiers all stored in upper case and comparison in queries never case sensitive.

      <p><B>Returns:</B><BR>
		yes or no as boolean
    **/
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.storesUpperCaseQuotedIdentifiers == null){
		metaData.load (17);
	    }

	    return metaData.storesUpperCaseQuotedIdentifiers.booleanValue();
	}
    }//storesUpperCaseQuotedIdentifiers

    /** 
      Does this support ANSI92 Entry Level SQL Grammar? 
    **/
    public boolean supportsANSI92EntryLevelSQL() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    // Codes 44 to 50 cover grammar levels: 44 minimum, 45 core, 46 extended, 47 to 49 the
	    // three ANSI92 levels and 50 the integrity facility.
	    if(metaData.supportsANSI92EntryLevelSQL == null){
		metaData.load (47);
	    }
	
	    return metaData.supportsANSI92EntryLevelSQL.booleanValue();
	}
    }//supportsANSI92EntryLevelSQL

    /** 
      Does this support ANSI92 FULL Grammar? 
    **/
    public boolean supportsANSI92FullSQL() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.supportsANSI92FullSQL == null){
		metaData.load (49);
	    }
	
    	    return metaData.supportsANSI92FullSQL.booleanValue();
	}
    }//supportsANSI92FullSQL

    /** 
      Does this support ANSI92 Intermediate Grammar? 
    **/
    public boolean supportsANSI92IntermediateSQL() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.supportsANSI92IntermediateSQL == null){
		metaData.load (48);
	    }
	
	    return metaData.supportsANSI92IntermediateSQL.booleanValue(); 
	}
    }//supportsANSI92IntermediateSQL


    /** 
      Does this support "ALTER TABLE with add column"? 
    **/
    public boolean supportsAlterTableWithAddColumn() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    if(metaData.supportsAlterTableWithAddColumn == null){
		// Codes 28 and 29 fill the two ALTER TABLE flags, add and drop column.
		metaData.load (28);
	    }
	
	    return metaData.supportsAlterTableWithAddColumn.booleanValue();
	}
    }//supportsAlterTableWithAddColumn

   /**
      Does this support "ALTER TABLE with drop column"? 
    **/

    public boolean supportsAlterTableWithDropColumn() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsAlterTableWithDropColumn == null){
		metaData.load (29);
	    }
		
	    return metaData.supportsAlterTableWithDropColumn.booleanValue();
	}   
    }//supportsAlterTableWithDropColumn

    /**
     * Batch updates are always reported as supported.
    */
	public boolean supportsBatchUpdates() throws SQLException
    {
	synchronized(connection){
	    // Returns true without consulting metaData. The open check still runs, so a closed
	    // connection raises 6010 instead of returning true.
	    checkConnectionOpen();
	    return true;
	}
    }//supportsBatchUpdates

    /** 
      Do we support catalogs in data manipulation ?

     <p><B>Returns:</B><BR>
		yes or no as boolean
    **/
    public boolean supportsCatalogsInDataManipulation() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    // Catalog usage flags take codes 64 to 68 (data manipulation, procedure calls, table,
	    // index, privilege definitions), mirroring the schema flags at 59 to 63.
	    if(metaData.supportsCatalogsInDataManipulation == null){
	        metaData.load (64);
	    }
	
	    return metaData.supportsCatalogsInDataManipulation.booleanValue();
	}
    }//supportsCatalogsInDataManipulation

    /** 
      Do we support catalogs in index definitions ?
    **/
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCatalogsInIndexDefinitions == null){
		metaData.load (67);
       	    }
	
	    return metaData.supportsCatalogsInIndexDefinitions.booleanValue();
	}
    }//supportsCatalogsInIndexDefinitions

    /** 
      Do we support catalogs in index privilege definitions ?
    **/
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCatalogsInPrivilegeDefinitions == null){
		metaData.load (68);
	    }
	
	    return metaData.supportsCatalogsInPrivilegeDefinitions.booleanValue();
	}
    }//supportsCatalogsInPrivilegeDefinitions

    /** 
      Do we support catalogs in stored procedure call?
    **/
    public boolean supportsCatalogsInProcedureCalls() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCatalogsInProcedureCalls == null){
		metaData.load (65);
	    }
	
	    return metaData.supportsCatalogsInProcedureCalls.booleanValue();
	}
    }//supportsCatalogsInProcedureCalls

    /** 
      Do we support catalogs in table definitions ?
    **/
    public boolean supportsCatalogsInTableDefinitions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCatalogsInTableDefinitions == null){
		metaData.load (66);
	    }
	
	    return metaData.supportsCatalogsInTableDefinitions.booleanValue();
	}
    }//supportsCatalogsInTableDefinitions

    /** 
      DO we support column aliasing in queries ?
    **/
    public boolean supportsColumnAliasing() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsColumnAliasing == null){
		metaData.load (30);
	    }
	
	    return metaData.supportsColumnAliasing.booleanValue();
	}
    }//supportsColumnAliasing

    /** 
      DO we support CONVERT() function?
    **/
    public boolean supportsConvert() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsConvert == null){
		// The no-argument form is a cached flag under code 32. The two-argument form below is not
		// cached here.
		metaData.load (32);
	    }

	    return metaData.supportsConvert.booleanValue();
	}
    }//supportsConvert

    /** 
    * conversion supported
    */
    public boolean supportsConvert(int fromType, int toType) throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    // Passes both type codes to metaData on every call; no field in this class holds the
	    // answer, so any caching is up to convertSupported.
	    return metaData.convertSupported(fromType, toType);
	}
    }//supportsConvert

    /** 
      Do we support core ANSI92 SQL Grammar?
    **/
    public boolean supportsCoreSQLGrammar() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCoreSQLGrammar == null){
		metaData.load (45);
	    }
	
	    return metaData.supportsCoreSQLGrammar.booleanValue();
	}
    }//supportsCoreSQLGrammar

    /** 
      Do we support correlated subqueries?
    **/
    public boolean supportsCorrelatedSubqueries() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsCorrelatedSubqueries == null){
		// Subquery flags use codes 73 to 77: comparisons, exists, in, quantified and correlated.
		metaData.load (77);
	    }

	    return metaData.supportsCorrelatedSubqueries.booleanValue();
	}
    }//supportsCorrelatedSubqueries

    /** 
      Do we support both data definiton and data manipulation statements
     * within a transaction?
    **/
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsDataDefinitionAndDataManipulationTransactions == null){
		metaData.load (111);
	    }

	    return metaData.supportsDataDefinitionAndDataManipulationTransactions.booleanValue();
	}
    }//supportsDataDefinitionAndDataManipulationTransactions

    /** 
      Do we support only data manipulation statements within a transaction?
    **/
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsDataManipulationTransactionsOnly == null){
		metaData.load (112);
	    }

	    return metaData.supportsDataManipulationTransactionsOnly.booleanValue();
	}
    }//supportsDataManipulationTransactionsOnly

    /** 
      Do we support different table correlation names?
    **/
    public boolean supportsDifferentTableCorrelationNames() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsDifferentTableCorrelationNames == null){
		// Codes 33 to 39 cover correlation names, order-by and group-by support: 33 and 34
		// correlation names, 35 and 36 order by, 37 to 39 group by.
		metaData.load (34);
	    }

	    return metaData.supportsDifferentTableCorrelationNames.booleanValue();
	}
    }//supportsDifferentTableCorrelationNames

    /** 
      Do we support expressions in order by ?
    **/
    public boolean supportsExpressionsInOrderBy() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsExpressionsInOrderBy == null){
		metaData.load (35);
	    }

	    return metaData.supportsExpressionsInOrderBy.booleanValue();
	}
    }//supportsExpressionsInOrderBy

    /** 
      Do we support ODBC extended ? SQL grammar ?
    **/
    public boolean supportsExtendedSQLGrammar() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsExtendedSQLGrammar == null){
		metaData.load (46);
	    }

	    return metaData.supportsExtendedSQLGrammar.booleanValue();
	}
    }//supportsExtendedSQLGrammar

    /** 
      Do we support full nested outer joins ?
    **/
    public boolean supportsFullOuterJoins() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsFullOuterJoins == null){
		// Outer-join flags use 51 for any form, 52 full and 53 limited.
		metaData.load (52);
	    }

	    return metaData.supportsFullOuterJoins.booleanValue();
	}
    }//supportsFullOuterJoins

    /** 
      Do we support some form of group by clause ?
    **/
    public boolean supportsGroupBy() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsGroupBy == null){
		metaData.load (37);
	    }

	    return metaData.supportsGroupBy.booleanValue();
	}
    }//supportsGroupBy

    /** 
      Do we support using columns not in the select clause in a group by,
      provided all select columns are in it ?
    **/
    public boolean supportsGroupByBeyondSelect() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsGroupByBeyondSelect == null){
		metaData.load (39);
	    }

	    return metaData.supportsGroupByBeyondSelect.booleanValue();
	}
    }//supportsGroupByBeyondSelect

    /** 
      Do we support using a column that is not in the select clause ?
    **/
    public boolean supportsGroupByUnrelated() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsGroupByUnrelated == null){
		metaData.load (38);
	    }

	    return metaData.supportsGroupByUnrelated.booleanValue();
	}
    }//supportsGroupByUnrelated

    /** 
      Do we support the ODBC integrity enhancement facility ?
    **/
    public boolean supportsIntegrityEnhancementFacility() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsIntegrityEnhancementFacility == null){
		metaData.load (50);
	    }

	    return metaData.supportsIntegrityEnhancementFacility.booleanValue();
	}
    }//supportsIntegrityEnhancementFacility

    /** 
      Do we support the LIKE "escape" clause ?
    **/
    public boolean supportsLikeEscapeClause() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsLikeEscapeClause == null){
		// Codes 40 to 43 cover the LIKE escape clause, multiple result sets, multiple transactions
		// and non-nullable columns.
		metaData.load (40);
	    }

	    return metaData.supportsLikeEscapeClause.booleanValue();
	}
    }//supportsLikeEscapeClause

    /** 
      Do we support limited outer joins ?
    **/
    public boolean supportsLimitedOuterJoins() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsLimitedOuterJoins == null){
		metaData.load (53);
	    }

	    return  metaData.supportsLimitedOuterJoins.booleanValue();
	}
    }//supportsLimitedOuterJoins

    /**
      Do we support the ODBC minimum grammar ?
    */
    public boolean supportsMinimumSQLGrammar() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsMinimumSQLGrammar == null){
		metaData.load (44);
	    }

	    return metaData.supportsMinimumSQLGrammar.booleanValue();
	}
    }//supportsMinimumSQLGrammar

    /** 
      Do we s support mixed case unquoted identifiers ?
    **/
    public boolean supportsMixedCaseIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsMixedCaseIdentifiers == null){
		metaData.load (12);
	    }

	    return metaData.supportsMixedCaseIdentifiers.booleanValue();
	}
    }//supportsMixedCaseIdentifiers

    /** 
      Do we support mixed case quoted identifiers ?
    **/
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsMixedCaseQuotedIdentifiers == null){
		metaData.load (16);
	    }

	    return metaData.supportsMixedCaseQuotedIdentifiers.booleanValue();
	}
    }//supportsMixedCaseQuotedIdentifiers

    /** 
      Do we support multiple result sets from execute ? 
    **/
    public boolean supportsMultipleResultSets() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsMultipleResultSets == null){
		metaData.load (41);
	    }

	    return metaData.supportsMultipleResultSets.booleanValue();
	}
    }//supportsMultipleResultSets

    /** 
      Do we support multiple transactions ? 
    **/
    public boolean supportsMultipleTransactions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsMultipleTransactions == null){
		metaData.load (42);
	    }

	    return metaData.supportsMultipleTransactions.booleanValue();
	}
    }//supportsMultipleTransactions

    /** 
      Do we support non-nullable columns ? 
    **/
    public boolean supportsNonNullableColumns() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsNonNullableColumns == null){
		metaData.load (43);
	    }
    
	    return metaData.supportsNonNullableColumns.booleanValue();
	}
    }//supportsNonNullableColumns

    /**
      Do we support open cursors across commit ?
    */
    public boolean supportsOpenCursorsAcrossCommit () throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOpenCursorsAcrossCommit == null){
		// Codes 80 to 83 fill the cursor and statement survival flags across commit and rollback.
		metaData.load (80);
	    }
    
	    return metaData.supportsOpenCursorsAcrossCommit.booleanValue();
	}
    }//supportsOpenCursorsAcrossCommit

    /**
      Do we support open cursors across rollback ?
    */
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOpenCursorsAcrossRollback == null){
		metaData.load (81);
	    }

	    return metaData.supportsOpenCursorsAcrossRollback.booleanValue();
	}
    }//supportsOpenCursorsAcrossRollback

    /**
      Do we support opens tatements across commit ?
      */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOpenStatementsAcrossCommit == null){
		metaData.load (82);
	    }

	    return metaData.supportsOpenStatementsAcrossCommit.booleanValue();
	}
    }//supportsOpenStatementsAcrossCommit

    /**
      Do we support opens tatements across rollback ?
      */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOpenStatementsAcrossRollback == null){
		metaData.load (83);
	    }

	    return metaData.supportsOpenStatementsAcrossRollback.booleanValue();
	}
    }//supportsOpenStatementsAcrossRollback

    /**
      Do we s support order by clause wit unrelated columns ?
    */
    public boolean supportsOrderByUnrelated() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOrderByUnrelated == null){
		metaData.load (36);
	    }
    
	    return metaData.supportsOrderByUnrelated.booleanValue();
	}
    }//supportsOrderByUnrelated

    /** 
      Do we suport some form of outer join ? 
    **/
    public boolean supportsOuterJoins() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsOuterJoins == null){
		metaData.load (51);
	    }

	    return metaData.supportsOuterJoins.booleanValue();
	}
    }//supportsOuterJoins

    /**
      Can we delete a position ?
    */
    public boolean supportsPositionedDelete() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsPositionedDelete == null){
		// Positioned delete and update use codes 69 and 70, followed by select-for-update at 71
		// and stored procedures at 72.
		metaData.load (69);
	    }

	    return metaData.supportsPositionedDelete.booleanValue();
	}
    }//supportsPositionedDelete

    /**
      Can we update a position ?
    */
    public boolean supportsPositionedUpdate() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsPositionedUpdate == null){
		metaData.load (70); 
	    }

	    return metaData.supportsPositionedUpdate.booleanValue();
	}
    }//supportsPositionedUpdate

    public boolean supportsResultSetConcurrency(int type, int concurrency) 
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    boolean supportsResultSetConcurrency = false;

	    switch(type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		// For forward-only, both CONCUR_READ_ONLY (1007) and CONCUR_UPDATABLE (1008) give true.
		// Any other concurrency, say 1009, raises 6003 before the outer break.
		switch(concurrency) {
		case java.sql.ResultSet.CONCUR_READ_ONLY:
		    supportsResultSetConcurrency = true;
		    break;
		case java.sql.ResultSet.CONCUR_UPDATABLE:
		    supportsResultSetConcurrency = true;
		    break;
		default: // errcode
		    {
			String[] fields = {"supportsResultSetConcurrency"};
			throw errors.createException (6003, fields);
		    }
		}//switch(concurrency)
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		// Scroll-insensitive answers exactly like forward-only: true for 1007 and 1008, error 6003
		// for anything else.
		switch(concurrency) {
		case java.sql.ResultSet.CONCUR_READ_ONLY:
		    supportsResultSetConcurrency = true;
		    break;
		case java.sql.ResultSet.CONCUR_UPDATABLE:
		    supportsResultSetConcurrency = true;
		    break;
		default: // errcode
		    {
			String[] fields = {"supportsResultSetConcurrency"};
			throw errors.createException (6003, fields);
		    }
		}//switch(concurrency)
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		// no concurrency is supported for scroll sensitive
		switch(concurrency) {
		case java.sql.ResultSet.CONCUR_READ_ONLY:
		    supportsResultSetConcurrency = false;
		    break;
		case java.sql.ResultSet.CONCUR_UPDATABLE:
		    supportsResultSetConcurrency = false;
		    break;
		default: // errcode
        	    {
			String args [] = {"supportsResultSetConcurrency"};
			throw errors.createException (6003, args);
		    }
		}//switch(concurrency)
		break;

	    // An unknown type raises 6003 whatever the concurrency, so (1006, 1007) throws rather than
	    // returning false.
	    default: // errcode
		{
		    String args []= {"supportsResultSetConcurrency"};
		    throw errors.createException (6003, args);
		}
	    }//switch(type)

	    return supportsResultSetConcurrency;
	}
    }//supportsResultSetConcurrency

    public boolean supportsResultSetType(int type)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();

	    boolean resultSetType = false;

	    // Forward-only and scroll-insensitive are answered true without a load. Only
	    // scroll-sensitive consults metaData, through code 116.
	    switch (type) {
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
	        resultSetType = true;
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		resultSetType = true;
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.supportsResultSetType1005 == null){
		    metaData.load (116);
		}

		resultSetType = metaData.supportsResultSetType1005.booleanValue();
		break;
	    // An unknown type such as 1006 raises 6003 naming this method.
	    default:
		{
		    String [] fields = {"supportsResultSetType"};
		    throw errors.createException (6003, fields);
		}
	    }

	    return resultSetType;
	}
    }//supportsResultSetType

    /**
      Are schema used in data manipulation ?
    */
    public boolean supportsSchemasInDataManipulation() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSchemasInDataManipulation == null){
		// Schema usage flags take codes 59 to 63: data manipulation, procedure calls, table, index
		// and privilege definitions.
		metaData.load (59);
	    }

	    return metaData.supportsSchemasInDataManipulation.booleanValue();
	}
    }//supportsSchemasInDataManipulation

    /**
      Are schemas used in index definitions?
    */

    public boolean supportsSchemasInIndexDefinitions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSchemasInIndexDefinitions == null){
		metaData.load (62);
	    }

	    return metaData.supportsSchemasInIndexDefinitions.booleanValue();
	}
    }//supportsSchemasInIndexDefinitions

    /**
      Are schemas used in privilege definitions ?
    */

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSchemasInPrivilegeDefinitions == null){
		metaData.load (63);
       }

       return metaData.supportsSchemasInPrivilegeDefinitions.booleanValue();
	}
    }//supportsSchemasInPrivilegeDefinitions

    /**
      Are schemas used in procedure calls?
    */
    public boolean supportsSchemasInProcedureCalls() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSchemasInProcedureCalls == null){
		metaData.load (60);
	    }

	    return metaData.supportsSchemasInProcedureCalls.booleanValue();
	}
    }//supportsSchemasInProcedureCalls

    /**
      Are schemas used in table definitions ?
    */
    public boolean supportsSchemasInTableDefinitions()
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSchemasInTableDefinitions == null){
		metaData.load (61);
	    }

	    return metaData.supportsSchemasInTableDefinitions.booleanValue();
	}
    }//supportsSchemasInTableDefinitions

    /**
      Can we select for update?
     */
     public boolean supportsSelectForUpdate() throws SQLException
     {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSelectForUpdate == null){
		metaData.load (71);
	    }

	    return metaData.supportsSelectForUpdate.booleanValue();
	}
     }//supportsSelectForUpdate

    /**
      Do we suport stored procedures?
    */
    public boolean supportsStoredProcedures() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsStoredProcedures == null){
		metaData.load (72);
	    }

	    return metaData.supportsStoredProcedures.booleanValue();
	}
    }//supportsStoredProcedures

    /**
      Are subqueries supported in comparisons ?
    */
    public boolean supportsSubqueriesInComparisons() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSubqueriesInComparisons == null){
		metaData.load (73);
	    }

	    return metaData.supportsSubqueriesInComparisons.booleanValue();
	}
    }//supportsSubqueriesInComparisons

    /**
      Are subqueries supported in exists?
    */
    public boolean supportsSubqueriesInExists() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSubqueriesInExists == null){
		metaData.load (74);
	    }

	    return metaData.supportsSubqueriesInExists.booleanValue();
	}
    }//supportsSubqueriesInExists

    /**
      Are subqueries supported in "in"?
    */
    public boolean supportsSubqueriesInIns() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSubqueriesInIns == null){
		metaData.load (75);
	    }

	    return metaData.supportsSubqueriesInIns.booleanValue();
	}
    }//supportsSubqueriesInIns

    /**
      Do we suport subqueries in quantified expressions?
    */
    public boolean supportsSubqueriesInQuantifieds() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsSubqueriesInQuantifieds == null){
		metaData.load (76);
	    }

	    return metaData.supportsSubqueriesInQuantifieds.booleanValue();
	}
    }//supportsSubqueriesInQuantifieds


    /**
      Do we suport correlation names on tables in queriese?
    */
    public boolean supportsTableCorrelationNames() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsTableCorrelationNames == null){
		metaData.load (33);
	    }

	    return metaData.supportsTableCorrelationNames.booleanValue();
	}
    }//supportsTableCorrelationNames

    /** does the requested isolation level work? ?
    */
    public boolean supportsTransactionIsolationLevel (int level)
    throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    boolean supportsIsolation = false;

	    // Field suffixes follow the Connection constants: 1 read uncommitted, 2 read committed, 4
	    // repeatable read, 8 serializable, loaded by codes 107 to 110. There is no default case,
	    // so TRANSACTION_NONE (0) or any other value returns false with no load and no error.
	    switch(level){
	    case java.sql.Connection.TRANSACTION_READ_UNCOMMITTED:
		if(metaData.supportsTransactionIsolation1 == null)
		{
		    metaData.load (107);
		}

		supportsIsolation = metaData.supportsTransactionIsolation1.booleanValue();
		break;

	    case java.sql.Connection.TRANSACTION_READ_COMMITTED:
		if(metaData.supportsTransactionIsolation2 == null)
		{
		    metaData.load (108);
		}

		supportsIsolation = metaData.supportsTransactionIsolation2.booleanValue();
		break;

	    case java.sql.Connection.TRANSACTION_REPEATABLE_READ:
		if(metaData.supportsTransactionIsolation4 == null)
		{
		    metaData.load (109);
		}

		supportsIsolation = metaData.supportsTransactionIsolation4.booleanValue();
		break;

	    case java.sql.Connection.TRANSACTION_SERIALIZABLE:
		if(metaData.supportsTransactionIsolation8 == null)
		{
		    metaData.load (110);
		}

		supportsIsolation = metaData.supportsTransactionIsolation8.booleanValue();
		break;
	    }

	    return supportsIsolation;
	}
    }//supportsTransactionIsolationLevel

    /**
      Does this database support transaction?
    */
    public boolean supportsTransactions() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsTransactions == null){
		metaData.load (106);
	    }

	    return metaData.supportsTransactions.booleanValue();
	}
    }//supportsTransactions

    /**
      Do we support union?
    */
    public boolean supportsUnion() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsUnion == null){
		// Union and union all use codes 78 and 79, just before the cursor codes starting at 80.
		metaData.load (78);
	    }

	    return metaData.supportsUnion.booleanValue();
	}
    }//supportsUnion

    /**
      Do we support union all?
    */
    public boolean supportsUnionAll() throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.supportsUnionAll == null){
		metaData.load (79);
	    }

	    return metaData.supportsUnionAll.booleanValue();
	}
    }//supportsUnionAll



	/**
     * Are row updates detected for this result set type?
     */
    public  boolean updatesAreDetected(int type) throws SQLException
    {
	synchronized(connection){
	    checkConnectionOpen();
    
	    boolean updatesAreDetected = false;

	    // Codes 135 to 137 load the update-detection fields for 1003, 1004 and 1005, ahead of the
	    // delete codes 138 to 140.
	    switch(type){
	    case java.sql.ResultSet.TYPE_FORWARD_ONLY:
		if(metaData.updatesAreDetected1003 == null){
		    metaData.load(135);
		}
	
		updatesAreDetected = metaData.updatesAreDetected1003.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(metaData.updatesAreDetected1004 == null){

		    metaData.load(136);
		}
		
		updatesAreDetected = metaData.updatesAreDetected1004.booleanValue();
		break;
	    case java.sql.ResultSet.TYPE_SCROLL_SENSITIVE:
		if(metaData.updatesAreDetected1005 == null){
		    metaData.load(137);
		}
		
		updatesAreDetected = metaData.updatesAreDetected1005.booleanValue();
		break;

	    default:
		{
		    String[] fields = {"updatesAreDetected"};
		    throw errors.createException(6003, fields);
		}
	    }

	    return updatesAreDetected;
	}
    }//updatesAreDetected

    /**
      Does this DB Use local file per table ?
    */
    public boolean usesLocalFilePerTable() throws SQLException 
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.usesLocalFilePerTable == null){
		// Code 11 is the per-table file flag; usesLocalFiles below uses 10.
		metaData.load (11);
	    }
	
	    return metaData.usesLocalFilePerTable.booleanValue();
	}
    }//usesLocalFilePerTable

    /**
      Does this DB use local files ?
    */
    public boolean usesLocalFiles() throws SQLException 
    {
	synchronized(connection){
	    checkConnectionOpen();
	    if(metaData.usesLocalFiles == null){
		metaData.load (10);
	    }

	    return metaData.usesLocalFiles.booleanValue();
	}
    }//usesLocalFiles

    /**
     * Each synchronized method calls this first, inside the lock, so the closed test and the work
     * that follows see the same connection state.
     */
    private void checkConnectionOpen () throws SQLException
    {
        // a closed connection is dropped, so this and every later call fails
        if(connection != null && connection.isClosed())
            connection = null;

		if(connection == null)
        {
            // Error 6010 carries no argument list; the errors field is still usable here because
            // the constructor stored it apart from connection.
            throw errors.createException(6010);
        }
    }//checkConnectionOpen

    /* JDBC 3 and 4: no support claimed, the other requests not supported */
    public <T> T unwrap(Class<T> p0) throws SQLException
    {
        // Returns this object cast to p0 when it is an instance, for example
        // DatabaseMetaData.class; any other class raises 6004 naming DatabaseMetaData.unwrap. A
        // null p0 makes isInstance throw NullPointerException.
        if (p0.isInstance(this)) return p0.cast(this);
        String[] params = {"DatabaseMetaData.unwrap"};
        throw errors.createException(6004, params);
    }

    /**
     * Unsupported calls raise 6004 with the qualified method name as their single argument. They
     * skip the lock and the open check, so they report 6004 even on a closed connection.
     */
    public ResultSet getAttributes(String p0, String p1, String p2, String p3) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getAttributes"};
        throw errors.createException(6004, params);
    }

    public ResultSet getClientInfoProperties() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getClientInfoProperties"};
        throw errors.createException(6004, params);
    }

    public ResultSet getFunctionColumns(String p0, String p1, String p2, String p3) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getFunctionColumns"};
        throw errors.createException(6004, params);
    }

    public ResultSet getFunctions(String p0, String p1, String p2) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getFunctions"};
        throw errors.createException(6004, params);
    }

    public ResultSet getPseudoColumns(String p0, String p1, String p2, String p3) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getPseudoColumns"};
        throw errors.createException(6004, params);
    }

    /**
     * This two-argument overload always raises 6004, while the no-argument getSchemas runs query
     * 15.
     */
    public ResultSet getSchemas(String p0, String p1) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getSchemas"};
        throw errors.createException(6004, params);
    }

    public ResultSet getSuperTables(String p0, String p1, String p2) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getSuperTables"};
        throw errors.createException(6004, params);
    }

    public ResultSet getSuperTypes(String p0, String p1, String p2) throws SQLException
    {
        String[] params = {"DatabaseMetaData.getSuperTypes"};
        throw errors.createException(6004, params);
    }

    /**
     * Fixed answers with no lock or open check return the same value whether or not the connection
     * is open.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException
    {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException
    {
        return false;
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException
    {
        return false;
    }

    /**
     * True exactly when unwrap with the same class would return this rather than throw.
     */
    public boolean isWrapperFor(Class<?> p0) throws SQLException
    {
        return p0.isInstance(this);
    }

    public boolean supportsGetGeneratedKeys() throws SQLException
    {
        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException
    {
        return false;
    }

    public boolean supportsNamedParameters() throws SQLException
    {
        return false;
    }

    /**
     * Returns false for any holdability value, while getResultSetHoldability raises 6004.
     */
    public boolean supportsResultSetHoldability(int p0) throws SQLException
    {
        return false;
    }

    public boolean supportsSavepoints() throws SQLException
    {
        return false;
    }

    public boolean supportsStatementPooling() throws SQLException
    {
        return false;
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
    {
        return false;
    }

    /**
     * The database and JDBC version numbers raise 6004 rather than being derived from
     * getDatabaseProductVersion, so callers must be ready for the exception.
     */
    public int getDatabaseMajorVersion() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getDatabaseMajorVersion"};
        throw errors.createException(6004, params);
    }

    public int getDatabaseMinorVersion() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getDatabaseMinorVersion"};
        throw errors.createException(6004, params);
    }

    public int getJDBCMajorVersion() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getJDBCMajorVersion"};
        throw errors.createException(6004, params);
    }

    public int getJDBCMinorVersion() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getJDBCMinorVersion"};
        throw errors.createException(6004, params);
    }

    public int getResultSetHoldability() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getResultSetHoldability"};
        throw errors.createException(6004, params);
    }

    public int getSQLStateType() throws SQLException
    {
        String[] params = {"DatabaseMetaData.getSQLStateType"};
        throw errors.createException(6004, params);
    }
}//ServerDatabaseMetaData
