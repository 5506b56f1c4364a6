/*
 * Stores and loads index metadata: physical index rows in PhysicalIndex_tbl with their word
 * entries in particle_tbl, and sub-index rows in SubIndex_tbl. Each method builds its SQL by
 * concatenating literals, with strings, booleans and times passed through SqlEscaper. Inserts hand
 * the text to IdentityInserter to get the generated key. The other methods take a connection from
 * FindDataSource, run their statements and close the connection in a finally block. Database
 * errors are logged through AppLog and never rethrown, so callers learn of a failure only from a
 * false or null result, or not at all for the void methods.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.IdentityInserter;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.SqlEscaper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * IndexDao - data access object for PhysicalIndex_tbl, SubIndex_tbl and
 * particle_tbl. Provides also index maintenance tasks.
 */

public class IndexDao {
	
	/**
	 * Null until the first getInstance call; every method in the class is static, so no method
	 * reads state from this object.
	 */
	private static IndexDao instance = null;
	
	private IndexDao() {		
	}

	/**
	 * Checks for null both before and inside the class lock, so threads that find the field
	 * already set skip the lock, and creation happens inside it.
	 */
	public static IndexDao getInstance() {
		if (instance == null) {
			synchronized (IndexDao.class){
				if ( instance == null ) {
					instance = new IndexDao();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Builds one INSERT and returns whatever id IdentityInserter reports for it. lastUpdated must
	 * not be null: its getTime is called while the SQL text is built, before any database access.
	 * A null minimumDate is written as NULL, and flowId 0 is written as NULL instead of 0.
	 * isRamDirectory and isDifferential are written as literal 1/0, while the other flags go
	 * through SqlEscaper.escape. particleList does not appear in the SQL, so no particle_tbl rows
	 * are written here.
	 */
	public static int insertPhysicalIndex(String title, int maxSearchers, int minSearchers, boolean isRamDirectory, boolean isDifferential, int differentialIndexNo, Date lastUpdated, 
			int sizeKb, 
			boolean isAutoGrow,
			boolean isSql,
			String growPath
			, boolean useFullPath
			, int projectLevel
			, String srcFolderName
			, String dstFolderName
			, Vector particleList
			, boolean isAutoDelete
			, String specialMatchClass
			, boolean toBeMatch
			, Date minimumDate
			, boolean reference
			, boolean flowIndex
			, int flowId
			){
		String sql = "insert into PhysicalIndex_tbl"
				+ "(PhysicalIndex_name,max_searcher,min_searcher,isRAMDirectory,isDifferential,differential_PhysicalIndex_id"
				+ ",last_updated,size_kb,isautogrow,issql,grow_path,use_full_path,project_level,src_folder_name,dst_folder_name,isautodelete"
				+ ",special_match_class,to_be_match,minimum_date,reference,flow_index,flow_id"
				+ ") values ("
				+ SqlEscaper.escape(title) + ","
				+ maxSearchers + ","
				+ minSearchers + ","
				+ (isRamDirectory ? 1 : 0) + "," 
				+ (isDifferential ? 1 : 0) + ","				
				+ differentialIndexNo + ","
				+ "'"+SqlEscaper.escape(lastUpdated.getTime())+"',"
				+ sizeKb + "," 
				+ SqlEscaper.escape(isAutoGrow) + "," 
				+ SqlEscaper.escape(isSql)  + ","
				+ SqlEscaper.escape(growPath)  + ","
				+ SqlEscaper.escape(useFullPath) + "," +
				projectLevel + "," +
				SqlEscaper.escape(srcFolderName) + "," +
				SqlEscaper.escape(dstFolderName) + "," +
				SqlEscaper.escape(isAutoDelete) + "," +
				SqlEscaper.escape(specialMatchClass) + "," +
				SqlEscaper.escape(toBeMatch) + "," +
				(minimumDate != null ? "'"+SqlEscaper.escape(minimumDate.getTime())+"'" : "NULL") + ", " +
				SqlEscaper.escape(reference) + ", " +
				SqlEscaper.escape(flowIndex) + ", " +
				(flowId == 0 ? "NULL" : Integer.toString(flowId))+
				")";
		int physicalIndex_id = -1;
		physicalIndex_id = IdentityInserter.insertAndGetId(sql);
		return physicalIndex_id;
	}

	
	/**
	 * Deletes only the PhysicalIndex_tbl row. No statement here touches particle_tbl or
	 * SubIndex_tbl. A failure is logged without calling recoverConnection and nothing is reported
	 * to the caller.
	 */
	public static void deletePhysicalIndex(int index_id){
		String sql = "delete from PhysicalIndex_tbl where PhysicalIndex_id = "+index_id;
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.execute(sql);
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}
	
	/**
	 * Rewrites every column of the row selected by getIndexNo and then replaces its particle rows.
	 * All statements share one Statement and run in autocommit mode, so a failure partway leaves
	 * the earlier statements applied and returns false. Unlike insertPhysicalIndex, a null
	 * last-updated date is written as NULL. A flowId of 0 becomes NULL.
	 */
	public static boolean updatePhysicalIndex(IndexEntry ei){
		String sql = "update PhysicalIndex_tbl set PhysicalIndex_name = " +
			SqlEscaper.escape(ei.getTitle())+ ", max_searcher = "+
			ei.getMaxSearchers()+", min_searcher = "+
			ei.getSize()+", isRAMDirectory = "+
			SqlEscaper.escape(ei.isInMemory())+", isDifferential = "+
			SqlEscaper.escape(ei.isDifferential())+", differential_PhysicalIndex_id = "+
			ei.getDifferentialIndexId()+", last_updated = " +
			((ei.getLastUpdated() != null) ? "'"+SqlEscaper.escape(ei.getLastUpdated().getTime())+"'": "NULL") +", size_kb = "+
			ei.getSizeKb() + ", isautogrow = "+
			SqlEscaper.escape(ei.isAutoGrow())+ ", issql = "+
			SqlEscaper.escape(ei.isSql())+ ", grow_path = "+
			SqlEscaper.escape(ei.getGrowPath())+ ", use_full_path = "+
			SqlEscaper.escape(ei.isUseFullPath())+ ", project_level = "+
			ei.projectLevel + ", src_folder_name = "+
			SqlEscaper.escape(ei.srcFolderName) + ", dst_folder_name = "+
			SqlEscaper.escape(ei.dstFolderName) + ", isautodelete = "+
			SqlEscaper.escape(ei.autoDelete) + ", special_match_class = "+
			SqlEscaper.escape(ei.specialMatchClass) + ", to_be_match = "+
			SqlEscaper.escape(ei.toBeMatched) + ", minimum_date = "+
			((ei.minimumDate != null) ? "'"+SqlEscaper.escape(ei.minimumDate.getTime())+"'": "NULL") + ", reference = "+
			SqlEscaper.escape(ei.reference) + ", flow_index = " +
			SqlEscaper.escape(ei.flowIndex) + ", flow_id = " +
			(ei.flowId == 0 ? "NULL" : Integer.toString(ei.flowId)) +
			" where PhysicalIndex_id = "+ei.getIndexNo();
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.executeUpdate(sql);
			// Clears the old particle rows before inserting so that particle_tbl ends up holding
			// exactly the entries of the vector. Without this, repeated updates would add
			// duplicates. A null vector therefore leaves the index with no particles.
			stmt.executeUpdate("DELETE FROM particle_tbl WHERE physicalindex_id = "+ei.getIndexNo());
			Vector v = ei.getParticles();
			if ( v != null ) {
				for (int i = 0; i < v.size(); ++i ) {
					// Each element must be a WordLength. For example, an element with word "ab"
					// and length 2 yields VALUES (id, escaped "ab", 2). Any other element type
					// throws a ClassCastException, which is caught and turns into false after the
					// row update and the delete have already run.
					stmt.executeUpdate("INSERT INTO particle_tbl (physicalindex_id,particle,particle_type)"+
						"VALUES ("+ei.getIndexNo()+","+SqlEscaper.escape(((WordLength) v.get(i)).getWord())+","+
						((WordLength) v.get(i)).getLength()+")");
				}
			}
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			return false;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return true;
	}


	/**
	 * Returns null when no row has the id, or on any error. For each matching row it runs a second
	 * query on the same connection for the particles and builds an IndexEntry. If several rows
	 * matched, the last one would be returned. last_updated is read as a timestamp, while
	 * minimum_date is read with getDate.
	 */
	public static AbstractPhysicalIndex loadPhysicalIndex(int physicalIndexNo) {
		AbstractPhysicalIndex ip = null;
		String sql = "select * from PhysicalIndex_tbl where PhysicalIndex_id = "+ physicalIndexNo;

		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while ( rs.next() ) {
				// Opens a second Statement while the outer ResultSet is still open on the same
				// connection, so the driver must allow several open statements per connection.
				String sqlParticles = "SELECT * FROM particle_tbl WHERE physicalindex_id = "+rs.getInt("PhysicalIndex_id");
				Statement stmtParticles = dbConn.createStatement();
				ResultSet rsParticles = stmtParticles.executeQuery(sqlParticles);
				Vector particleList = new Vector();
				while (rsParticles.next())
					particleList.add(new WordLength(rsParticles.getString("particle"),rsParticles.getInt("particle_type")));
				stmtParticles.close();
				rsParticles.close();
				ip = new IndexEntry(rs.getInt("PhysicalIndex_id")
						, rs.getString("PhysicalIndex_name")
						, rs.getInt("max_searcher")
						, rs.getInt("min_searcher")
						, rs.getBoolean("isRAMDirectory")
						, rs.getBoolean("isDifferential")
						, rs.getInt("differential_PhysicalIndex_id")
						, rs.getTimestamp("last_updated")
						, rs.getInt("size_kb")
						, rs.getBoolean("isautogrow")
						, rs.getBoolean("issql")
						, rs.getString("grow_path")
						, rs.getBoolean("use_full_path")
						, rs.getInt("project_level")
						, rs.getString("src_folder_name")
						, rs.getString("dst_folder_name")
						, particleList
						, rs.getBoolean("isautodelete")
						, rs.getString("special_match_class")
						, rs.getBoolean("to_be_match")
						, rs.getDate("minimum_date")
						, false
						, rs.getBoolean("reference")
					    , rs.getBoolean("flow_index")
					    , rs.getInt("flow_id")
				);
			}
			rs.close();
			stmt.close();
		} catch ( Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			ip = null;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return ip;
	}


	/**
	 * Loads every physical index with its particles. Each row has its own try, so a row that fails
	 * is logged and skipped and the remaining rows still load. A failure outside the loop leaves
	 * the result null. An empty table yields an empty array.
	 */
	public static AbstractPhysicalIndex [] loadAllPhysicalIndexes() {
		AbstractPhysicalIndex [] ip = null;
		String sql = "select * from PhysicalIndex_tbl";

		Connection dbConn = FindDataSource.getInstance().getConnection();
		ArrayList idxListTmp = new ArrayList();
		try {
			Statement stmt = dbConn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while ( rs.next() ) {
				try {
					int pid = rs.getInt("PhysicalIndex_id");
					String sqlParticles = "SELECT * FROM particle_tbl WHERE physicalindex_id = "+pid;
					Statement stmtParticles = dbConn.createStatement();
					ResultSet rsParticles = stmtParticles.executeQuery(sqlParticles);
					Vector particleList = new Vector();
					while (rsParticles.next())
						particleList.add(new WordLength(rsParticles.getString("particle"),rsParticles.getInt("particle_type")));
					rsParticles.close();
					stmtParticles.close();

					idxListTmp.add(new IndexEntry(pid
							, rs.getString("PhysicalIndex_name")
							, rs.getInt("max_searcher")
							, rs.getInt("min_searcher")
							, rs.getBoolean("isRAMDirectory")
							, rs.getBoolean("isDifferential")
							, rs.getInt("differential_PhysicalIndex_id")
							, rs.getTimestamp("last_updated")
							, rs.getInt("size_kb")
							, rs.getBoolean("isautogrow")
							, rs.getBoolean("issql")
							, rs.getString("grow_path")
							, rs.getBoolean("use_full_path")
							, rs.getInt("project_level")
							, rs.getString("src_folder_name")
							, rs.getString("dst_folder_name")
							, particleList
							, rs.getBoolean("isautodelete")
							, rs.getString("special_match_class")
							, rs.getBoolean("to_be_match")
							, rs.getDate("minimum_date")
							, false
							, rs.getBoolean("reference")
						    , rs.getBoolean("flow_index")
						    , rs.getInt("flow_id")
					));
				} catch ( Exception e ) {
					// Logs the id of the row that failed and continues with the next row, so the
					// returned array omits that index.
					FindDataSource.getInstance().recoverConnection(dbConn);
					AppLog.log(e);
					AppLog.log("CAN NOT LOAD INDEX : "+rs.getInt("PhysicalIndex_id"));
				}
			}
			rs.close();
			stmt.close();
			// Copies the surviving entries in query order. For example, three rows where the
			// second fails give an array of length 2 holding the first and third.
			ip = new IndexEntry[idxListTmp.size()];
			Iterator iterator = idxListTmp.iterator();
			int i = 0;
			while ( iterator.hasNext() ) {
				ip[i] = (IndexEntry) iterator.next();

				i++;
			}
		} catch ( Exception e) {
			AppLog.log(e);
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return ip;
	}

	 
	/**
	 * Returns the single SubIndex_tbl row as a SearchHit, or null if no row has the id or an error
	 * occurs. A NULL PhysicalIndex_id comes back from getInt as 0, matching the 0 that the insert
	 * methods turn into NULL.
	 */
	public static SearchHit loadSubIndex(int subIndexNo) {
		SearchHit sh = null;
		String sql = "select * from SubIndex_tbl where SubIndex_id = "+ subIndexNo;

		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while ( rs.next() ) {
				sh = new SearchHit(rs.getInt("SubIndex_id"),
						rs.getInt("PhysicalIndex_id"),
						rs.getString("SubIndex_path"),
						rs.getString("SubIndex_name"),
						rs.getInt("file_count"),
						rs.getInt("word_count"),
						rs.getInt("size_kb"),
						rs.getBoolean("to_be_matched")
						,rs.getBoolean("is_root")
					);
			}
			rs.close();
			stmt.close();
		} catch ( Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			sh = null;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return sh;
	}


	/**
	 * Returns an empty array when the physical index has no sub-indexes, and null only when a
	 * database error occurs.
	 */
	public static SearchHit [] loadSubIndexesByPhysicalIndex(int physicalIndexNo) {
		SearchHit [] ret = null;
		String sql = "select * from SubIndex_tbl where PhysicalIndex_id = "+ physicalIndexNo;

		Connection dbConn = FindDataSource.getInstance().getConnection();
		ArrayList subIndexListTmp = new ArrayList();
		try {
			Statement stmt = dbConn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while ( rs.next() ) {
				Vector particleList = new Vector();
				SearchHit sh = new SearchHit(rs.getInt("SubIndex_id")
					, rs.getInt("PhysicalIndex_id")
					, rs.getString("SubIndex_path")
					, rs.getString("SubIndex_name")
					, rs.getInt("file_count")
					, rs.getInt("word_count")
					, rs.getInt("size_kb")
					, rs.getBoolean("to_be_matched")
					, rs.getBoolean("is_root")
				);
				subIndexListTmp.add(sh);
			}
			rs.close();
			stmt.close();
			ret = new SearchHit[subIndexListTmp.size()];
			Iterator it = subIndexListTmp.iterator();
			int i = 0;
			while ( it.hasNext() ) {
				ret[i] = (SearchHit) it.next();
				i++;
			}
		} catch ( Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			ret = null;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return ret;
	}


	/**
	 * Selects sub-indexes whose PhysicalIndex_id is NULL. getInt maps that NULL to 0, so every
	 * SearchHit returned carries 0 as its physical index number. The result is an empty array when
	 * there are none and null on error.
	 */
	public static SearchHit [] loadOrphanSubIndexes() {
		SearchHit [] ret = null;
		String sql = "select * from SubIndex_tbl where PhysicalIndex_id IS NULL ";

		Connection dbConn = FindDataSource.getInstance().getConnection();
		ArrayList subIndexListTmp = new ArrayList();
		try {
			Statement stmt = dbConn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while ( rs.next() ) {
				SearchHit sh = new SearchHit(rs.getInt("SubIndex_id")
					, rs.getInt("PhysicalIndex_id")
					, rs.getString("SubIndex_path")
					, rs.getString("SubIndex_name")
					, rs.getInt("file_count")
					, rs.getInt("word_count")
					, rs.getInt("size_kb")
					, rs.getBoolean("to_be_matched")
					, rs.getBoolean("is_root")
				);
				subIndexListTmp.add(sh);
			}
			rs.close();
			stmt.close();
			ret = new SearchHit[subIndexListTmp.size()];
			Iterator it = subIndexListTmp.iterator();
			int i = 0;
			while ( it.hasNext() ) {
				ret[i] = (SearchHit) it.next();
				i++;
			}
		} catch ( Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			ret = null;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return ret;
	}

	
	/**
	 * A physicalIndexNo of 0 is stored as NULL, which makes the row one that loadOrphanSubIndexes
	 * returns. is_root is not listed in the insert, so the column's default value applies.
	 */
	public static int insertSubIndex(int physicalIndexNo, String path, String subIndexTitle, int fileCount, int totalWordCount, int sizeKb, boolean toBeMatched){
		String sql = "insert into SubIndex_tbl (PhysicalIndex_id, SubIndex_name, subindex_path, file_count,word_count,size_kb,to_be_matched) values ("
			+ (physicalIndexNo == 0 ? "NULL" : Integer.toString(physicalIndexNo)) +","
			+ SqlEscaper.escape(subIndexTitle) +","
			+ SqlEscaper.escape(path) +","
			+ fileCount +","
			+ totalWordCount +","
			+ sizeKb +","
			+ SqlEscaper.escape(toBeMatched)+") ";
		int subIndexNo = -1;

		subIndexNo = IdentityInserter.insertAndGetId(sql);
		return subIndexNo;
	}

	
	/**
	 * Same as insertSubIndex, but it also writes is_root explicitly.
	 */
	public static int insertSubIndexWithRoot(int physicalIndexNo, String path, String subIndexTitle, int fileCount, int totalWordCount, int sizeKb, boolean toBeMatched, boolean isRoot){
		String sql = "insert into SubIndex_tbl (PhysicalIndex_id, SubIndex_name, subindex_path, file_count,word_count,size_kb,to_be_matched, is_root) values ("
			+ (physicalIndexNo == 0 ? "NULL" : Integer.toString(physicalIndexNo)) +","
			+ SqlEscaper.escape(subIndexTitle) +","
			+ SqlEscaper.escape(path) +","
			+ fileCount +","
			+ totalWordCount +","
			+ sizeKb +","
			+ SqlEscaper.escape(toBeMatched)+","
			+ SqlEscaper.escape(isRoot)+") ";
		int subIndexNo = -1;

		subIndexNo = IdentityInserter.insertAndGetId(sql);
		return subIndexNo;
	}

	
	/**
	 * Rewrites the row chosen by getDocNumber. A getCount of 0 is stored as NULL, detaching the
	 * sub-index from any physical index. is_root is not part of this update, so its stored value
	 * stays. The method returns false after logging when the statement fails.
	 */
	public static boolean updateSubIndex(SearchHit sh){
		String sql = "update SubIndex_tbl set PhysicalIndex_id = " +
			(sh.getCount() == 0 ? "NULL" : Integer.toString(sh.getCount())) +", SubIndex_path = "+
			SqlEscaper.escape(sh.getTitle())+", SubIndex_name = "+
			SqlEscaper.escape(sh.getPath())+", file_count = "+
			sh.getStart()+", word_count = "+
			sh.getEnd()+", size_kb = "+
			sh.getRank()+", to_be_matched = "+
			SqlEscaper.escape(sh.isFlagged())+
			" where SubIndex_id = "+sh.getDocNumber();
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.executeUpdate(sql);
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
			return false;
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return true;
	}


	/**
	 * Re-points sub-index, task parameter and particle rows from one physical index id to another.
	 * The PhysicalIndex_tbl row for the old id is left in place. A failure is logged after
	 * rollback and is not reported to the caller.
	 */
	public static void movePhysicalIndexReferences(int fromPhysicalIndexNo, int toPhysicalIndexNo) {
		String sqlSubIndex = "UPDATE subindex_tbl SET physicalindex_id = "+toPhysicalIndexNo+" WHERE physicalindex_id = "+fromPhysicalIndexNo;
		String sqlTask = "UPDATE task_param_tbl SET physicalindex_id = "+toPhysicalIndexNo+" WHERE physicalindex_id = "+fromPhysicalIndexNo;
		String sqlParticle = "UPDATE particle_tbl SET physicalindex_id = "+toPhysicalIndexNo+" WHERE physicalindex_id = "+fromPhysicalIndexNo;
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			// Runs the three updates as one transaction, so if any of them fails the rollback
			// undoes all three and no table is left pointing at a different id than the others.
			dbConn.setAutoCommit(false);
			Statement stmt = dbConn.createStatement();
			stmt.execute(sqlSubIndex);
			stmt.execute(sqlTask);
			stmt.execute(sqlParticle);
			stmt.close();
			dbConn.commit();
		} catch (Exception e) {
			try {
				dbConn.rollback();
			} catch (Exception ex) {
				AppLog.log(ex);
			}
			AppLog.log(e);
		} finally {
			try {
				// Restores autocommit before closing because the other methods here never call
				// commit. Their statements take effect only in autocommit mode.
				dbConn.setAutoCommit(true);
			} catch (Exception e) {
				AppLog.log(e);
			}
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}
	
	/**
	 * Removes only the SubIndex_tbl row. A failure is logged after recoverConnection and is not
	 * reported to the caller.
	 */
	public static void deleteSubIndex(int subIndexNo){
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.execute("delete from SubIndex_tbl where SubIndex_id = "+subIndexNo);
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Sets the flag on one sub-index. The column here is to_be_matched, while the physical index
	 * table's column is to_be_match.
	 */
	public static void setSubIndexToBeMatched(boolean toBeMatched, int subIndexNo){
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.execute("UPDATE subindex_tbl SET to_be_matched="+SqlEscaper.escape(toBeMatched) + " WHERE subindex_id ="+subIndexNo);
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	
	/**
	 * Sets the to_be_match flag on one physical index row, leaving its other columns and its
	 * sub-indexes unchanged.
	 */
	public static void setPhysicalIndexToBeMatch(boolean toBeMatch, int physicalIndexNo){
		Connection dbConn = FindDataSource.getInstance().getConnection();
		try {
			Statement stmt = dbConn.createStatement();
			stmt.execute("UPDATE physicalindex_tbl SET to_be_match="+SqlEscaper.escape(toBeMatch) + " WHERE physicalindex_id ="+physicalIndexNo);
			stmt.close();
		} catch (Exception e) {
			FindDataSource.getInstance().recoverConnection(dbConn);
			AppLog.log(e);
		} finally {
			try {
				dbConn.close();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}


}
