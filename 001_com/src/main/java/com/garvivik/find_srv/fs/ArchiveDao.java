/*
 * Stores archive records (id, type, file count) in archive_tbl using plain JDBC statements. Each
 * method takes a connection from FindDataSource and closes it in a finally block. Saving and
 * deleting act on an ArchiveFolder's id, and both are synchronized on the class. Errors are
 * logged: delete then rethrows, save returns false, and load returns null.
 */
package com.garvivik.find_srv.fs;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.IdentityInserter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class ArchiveDao {
	private static ArchiveDao instance;
	private ArchiveDao(){}

	/**
	 * Creates the single instance on the first call. Every DAO method is static, so the instance
	 * holds no state.
	 */
	public static ArchiveDao getInstance(){
		if (instance == null) {
			synchronized (ArchiveDao.class) {
				if (instance == null) {
					instance = new ArchiveDao();
				}
			}
		}
		return instance;
	}

	public static int insertArchive(int code, int max) {

		// The code becomes the type column and max becomes file_count. Both are ints joined
		// straight into the SQL.
		String sql = "insert into archive_tbl (type,file_count) values("+code+","+max+")";
		int identity = -1;

		identity = IdentityInserter.insertAndGetId(sql);

		return identity;
	}

	private static void deleteArchiveById(int id){

		String sqlStatement = "delete from archive_tbl where archive_id = "+id;
		Connection c = FindDataSource.getInstance().getConnection();

		try	{
			Statement s = c.createStatement();
			s.execute(sqlStatement);
			s.close();
		}
		catch (Exception e) {
			AppLog.logException(e);
			// Wraps and rethrows so the caller learns the delete failed, unlike save, which only
			// returns false.
			throw new RuntimeException(e);
		}
		finally	{
			try	{
				c.close();
			} catch (Exception e1) {
				AppLog.logException(e1);
			}
		}
	}

	public static synchronized void deleteArchive(ArchiveFolder arc) {

		deleteArchiveById(arc.id);
	}

	private static boolean updateArchiveRow(int arc_id, int type, int count){
		boolean ok = false;
		String sql = "update archive_tbl set type = " + type
		+ ", file_count = " + count 
		+ " where archive_id = " + arc_id;

		Connection c = FindDataSource.getInstance().getConnection();

		try {
			Statement s = c.createStatement();
			s.executeUpdate(sql);
			s.close();
			// Set only after executeUpdate returns, so an update that matches zero rows still
			// reports true.
			ok = true;
		}
		catch(Exception e){
			AppLog.logException(e);
		}
		finally{
			try	{
				c.close();
			}
			catch (Exception e) {
				AppLog.logException(e);
			}
		}

		return ok;
	}

	public static synchronized boolean saveArchive(ArchiveFolder arc){

		return (updateArchiveRow(arc.id, arc.type, arc.fileCount));

	}

	public static ArchiveFolder[] loadArchives()
	{
		
		String sql = "select archive_id, type, file_count from archive_tbl";
		Connection c = FindDataSource.getInstance().getConnection();
		ArrayList list = new ArrayList();
		// Stays null if the query throws, so callers get null rather than an empty array. An empty
		// table yields a zero-length array.
		ArchiveFolder[] archives = null;
		try	{
			Statement s = c.createStatement();
			ResultSet r = s.executeQuery(sql);
			while(r.next()){
				list.add(new ArchiveFolder(r.getInt("archive_id"),  r.getInt("type"), r.getInt("file_count")));
			}

			r.close();
			s.close();
			archives = new ArchiveFolder[list.size()];
			Iterator itr = list.iterator();
			int i=0;
			while (itr.hasNext()){
				archives[i++] = (ArchiveFolder)itr.next();
			}
			
		}
		catch (Exception e) {
			AppLog.logException(e);
		}
		finally {
			try	{
				c.close();
			} catch (Exception e1) {
				AppLog.logException(e1);				
			}
		}

		return archives;
	}
}
