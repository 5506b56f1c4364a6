/*
 * Runs a caller-supplied INSERT on a pooled connection and reads back the identity value the
 * database assigned, choosing the SQL dialect from find_db_type. Once obtained, the connection is
 * closed, which returns it to the pool, on each branch. Failures are logged and reported as -1
 * rather than thrown, and an insert that yields no identity row also gives -1.
 */
package com.garvivik.find_srv.util;

import com.garvivik.find_srv.AppLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class IdentityInserter {

	/**
	 * Runs the insert statement and returns the identity of the new row, or -1 on failure.
	 * @param sql the insert statement
	 */
	public static int insertAndGetId(String sql) {
		int DB_TYPE_SQLSERVER = 1;
		int DB_TYPE_MSACCESS = 2;
		int dbType = 0;
		int new_object_id = -1;
		String find_properties_dbtype = FindProperties.load().getProperty("find_db_type");
		Connection id_conn =  FindDataSource.getInstance().getConnection();
		
		//SET DBTYPE
		if ("sqlServer".equals(find_properties_dbtype)) {
			dbType = DB_TYPE_SQLSERVER;
		} else if ("msAccess".equals(find_properties_dbtype)) {
			dbType = DB_TYPE_MSACCESS;
		} else {
			// An unknown or missing find_db_type falls back to SQL Server after a warning.
			dbType = DB_TYPE_SQLSERVER;
			AppLog.log("THE PROPERTY find_db_type IN FIND.PROPERTIES IS WRONG, CHECK YOUR SETTING");
			AppLog.log("USING SQL SERVER BY DEFAULT");

		}
		
		//INSERT AND READ THE NEW ID
		switch (dbType) {

                case 1: //SQL SERVER
                    try {
                        Statement st_id  = id_conn.createStatement();
                        // The identity query is appended directly to the insert so both run as one
                        // batch on one statement, so sql needs its own trailing space or
                        // semicolon. @@IDENTITY returns the last identity created in the session,
                        // including one made by a trigger.
                        String id_query = sql + "SELECT @@IDENTITY AS 'new_id'";                            
                        ResultSet rsHost = st_id.executeQuery(id_query);
                        if (rsHost.next()) {
                            new_object_id = rsHost.getInt("new_id");
                        }
                        rsHost.close();
                        st_id.close();
                    } catch (Exception e) {
                        AppLog.log(e);
                        new_object_id = -1;
                    } finally {
                        try {
                            id_conn.close();
                        } catch (Exception e2) {
                            AppLog.log(e2);
                        }
                    }
                    break;    
			case 2: //MS-ACCESS
				try {
					// With auto-commit off, the insert and the identity read share one transaction
					// that is committed only after the id is read; any failure rolls the insert
					// back and yields -1.
					id_conn.setAutoCommit(false);
					Statement stmt_insertsql  = id_conn.createStatement();
					stmt_insertsql.executeUpdate(sql);
					//READ THE IDENTITY FROM THE SAME CONNECTION, INSIDE THE SAME TRANSACTION
					ResultSet rs = stmt_insertsql.executeQuery("SELECT @@IDENTITY AS new_id");
					if (rs.next()) {
						new_object_id = rs.getInt("new_id");
					}				
					id_conn.commit();
					stmt_insertsql.close();
				} catch (Exception e) {
					try {
						id_conn.rollback();
					} catch (Exception exfh) {
						AppLog.log(exfh);
					}
					AppLog.log(e);
					new_object_id = -1;
				} finally {
					try {
						id_conn.close();
					} catch (Exception e2) {
						AppLog.log(e2);
					}
				}
				break;
			default:
				AppLog.log("InsertSQL.insertReturnIdentity() --> FIND_DB_TYPE PROPERTY IS WRONG IN find.properties");
				break;

		}
		return new_object_id;
	}	
	
}
