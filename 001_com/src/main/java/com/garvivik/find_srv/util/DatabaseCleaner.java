/*
 * Removes stale references to deleted folders, sub-indexes and files. The task methods first purge
 * orphan rows from task_param_tbl and then drop the matching entry from each task's in-memory list
 * obtained from the TaskManager. The association methods delete association_tbl rows whose file_1
 * or file_2 points to a missing file, to any file in a given sub-index, or to one given file. Each
 * database method takes its own connection from FindDataSource, logs any exception through AppLog
 * instead of throwing, and always releases the statement and connection through close.
 */
package com.garvivik.find_srv.util;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.Folder;
import com.garvivik.find_srv.index.SubIndex;
import com.garvivik.find_srv.task.Task;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.user.Group;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

/**
 * Utility class used to remove orphaned
 * field from a SQL database.
 */

public class DatabaseCleaner {

	/**
	 * Removes the given folder from the folder list of every task.
	 */
	public static void removeFolderFromTasks(Folder folder, TaskManager manager){
		// Delegates with the flag set to false.
		removeFolderFromTasks(false, folder, manager);
	}
	
	/**
	 * Removes the given folder from the folder list of every task.
	 */
	public static void removeFolderFromTasks(boolean subIndexOnly, 
			Folder folder, TaskManager manager) {
		// The table cleanup runs before the in-memory lists are touched; because its errors are
		// only logged, the loop below still runs when the database call fails.
		deleteOrphanTaskParams();
		Vector tasks = manager.getTasks();
		for(int k = 0; k < tasks.size(); k++){
			Vector foldersList = ((Task)tasks.get(k)).folders;
			for(int f = 0; f < foldersList.size(); f++){
				Folder nextFolder = (Folder)foldersList.get(f);
				// Folders are matched by index number rather than by identity, so a different
				// Folder object with the same number is removed; a null folder argument matches
				// nothing and leaves every task unchanged.
				if(nextFolder != null
						&& folder != null 
						&& nextFolder.getIndexNo() == folder.getIndexNo()){
					// At most one entry per task is removed, and breaking right after the removal
					// keeps the loop from reading an index that the removal has shifted.
					foldersList.remove(f);
					break;
				}
			}
		}
	}
	
	/**
	 * Removes the given sub-index from the sub-index list of every task.
	 */
	public static void removeSubIndexFromTasks(SubIndex subIndex, TaskManager manager){
		removeSubIndexFromTasks(false, subIndex, manager);
	}
	
	/**
	 * Removes the given sub-index from the sub-index list of every task.
	 */
	public static void removeSubIndexFromTasks(boolean parentIndexOnly,
			SubIndex subIndex, TaskManager manager) {
		// Orphan task parameters are purged first, as in the folder variant, and a failure there
		// is only logged.
		deleteOrphanTaskParams();
		Vector tasks = manager.getTasks();
		for(int k = 0; k < tasks.size(); k++){
			Vector subIndexesList = ((Task)tasks.get(k)).subIndexes;
			for(int f = 0; f < subIndexesList.size(); f++){
				SubIndex nextsubIndex = (SubIndex)subIndexesList.get(f);
				if(nextsubIndex != null
						&& subIndex != null
						&& nextsubIndex.getIndexNo() == subIndex.getIndexNo()){
					subIndexesList.remove(f);
					break;
				}
			}
		}
	}
	
	/**
	 * Delete all associations pointing to files which no longer exist.
	 */
	public static void deleteOrphanAssociations() {

		Connection find = FindDataSource.getInstance().getConnection();
		
		Statement statement = null;
		try{
			statement = find.createStatement();
			// An association links two files, so each column is checked in its own statement; a
			// row goes if either endpoint is missing from file_tbl.
			statement.executeUpdate("DELETE FROM association_tbl WHERE file_1 NOT IN " +
									"(SELECT file_id FROM file_tbl)");
			statement.executeUpdate("DELETE FROM association_tbl WHERE file_2 NOT IN " +
									"(SELECT file_id FROM file_tbl)");
		}catch(Exception e){
			AppLog.logException(e);
		}finally{
			close(statement, find);
		}
	}
	
	/**
	 * Delete all associations for the specified sub-index.
	 */
	public static void deleteAssociationsForSubIndex(int sub_index_id) {
		Connection find = FindDataSource.getInstance().getConnection();
		Statement statement = null;
		try{
			statement = find.createStatement();
			// The subquery joins file_tbl to folder_tbl to collect every file stored under a
			// folder of this sub-index; for sub_index_id 3, any association whose file_1 is such a
			// file is deleted, and the next query does the same for file_2.
			String query =
				"DELETE FROM association_tbl WHERE file_1 IN " +
				"(SELECT file_id FROM file_tbl, folder_tbl WHERE " +
				"(file_tbl.folder_id = folder_tbl.folder_id)" +
				" AND (folder_tbl.sub_index_id = " + sub_index_id + "))";
			statement.executeUpdate(query);
			query =
				"DELETE FROM association_tbl WHERE file_2 IN " +
				"(SELECT file_id FROM file_tbl, folder_tbl WHERE " +
				"(file_tbl.folder_id = folder_tbl.folder_id)" +
				" AND (folder_tbl.sub_index_id = " + sub_index_id + "))";
			statement.executeUpdate(query);
		}catch(Exception e){
			AppLog.logException(e);
		}finally{
			close(statement, find);
		}
	}
	
	/**
	 * Delete all associations for the specified file.
	 */
	public static void deleteAssociationsForFile(int file_id) {
		Connection find = FindDataSource.getInstance().getConnection();
		Statement statement = null;
		try{
			statement = find.createStatement();
			// Both sides of the association are cleared, so the file disappears whether it was
			// stored as file_1 or file_2.
			String query =
				"DELETE FROM association_tbl WHERE file_1 = " + file_id;
			statement.executeUpdate(query);
			query =
				"DELETE FROM association_tbl WHERE file_2 = " + file_id;
			statement.executeUpdate(query);
		}catch(Exception e){
			AppLog.logException(e);
		}finally{
			close(statement, find);
		}
	}

	/**
	 * Deletes task parameter rows whose physical index or sub-index no longer exists in its own
	 * table, and is called at the start of both task-removal methods.
	 */
	public static void deleteOrphanTaskParams() {
		Connection find = FindDataSource.getInstance().getConnection();
		Statement statement = null;
		try{
			statement = find.createStatement();
			statement.executeUpdate(
					"DELETE FROM task_param_tbl WHERE physicalindex_id NOT IN " +
									"(SELECT physicalindex_id FROM physicalindex_tbl)");
			statement.executeUpdate(
					"DELETE FROM task_param_tbl WHERE subindex_id NOT IN " +
									"(SELECT subindex_id FROM subindex_tbl)");  
		}catch(Exception e){
			AppLog.logException(e);
		}finally{
			close(statement, find);
		}
	}

	/**
	 * Statement and connection are closed in separate try blocks, so a failure closing the
	 * statement still lets the connection close; nulls are skipped, which covers a failed
	 * createStatement.
	 */
	private static void close(Statement statement, Connection find) {
		try{
			if(statement != null) statement.close();
		}catch(Exception e){
			AppLog.logException(e);
		}
		try{
			if(find != null) find.close();
		}catch(Exception e){
			AppLog.logException(e);
		}
	}

	public static void placeholder(boolean subIndexOnly) {}

	public static void placeholderUser(boolean singleStore, Group group) {}
	
}
