/*
 * Keeps stored index data consistent after removals. removePhysicalIndex and removeSubIndex first
 * purge task parameter rows whose physical index or sub index no longer exists, then drop the
 * matching entry from the in-memory tasks held by the given TaskManager. The delete methods run
 * fixed DELETE statements on association_tbl and task_param_tbl through a connection borrowed from
 * the FindDataSource singleton, and close it in finally. Database errors are only logged, so
 * callers get no signal of failure, and with the pool's auto-commit on each statement commits on
 * its own. FindDataSource.init must have run first; otherwise getInstance returns null and the
 * call throws.
 */
package com.garvivik.find_srv.util;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.task.Task;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.user.User;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

public class DbCleaner {
  
  //REMOVE ORPHANS
  public static void removePhysicalIndex(IndexEntry idxEntry,TaskManager taskMgr) {
      DbCleaner.removePhysicalIndex(false, idxEntry,taskMgr);
  }
  /**
   * Removes, from each task's indexVector, the first entry whose index number equals idxEntry's.
   * The inner loop breaks after one removal, so later duplicates in the same vector stay, and j is
   * never used after the elements shift. A null idxEntry matches nothing, so only the orphan purge
   * runs.
   */
  public static void removePhysicalIndex(boolean isTaskTestMode, IndexEntry idxEntry,TaskManager taskMgr) {
      // Database rows are purged before memory is touched; a database failure is logged inside and
      // does not stop the in-memory removal.
      deleteOrphanTaskParams();
      
      Vector tasks = taskMgr.getTasks();
      for (int i=0; i<tasks.size(); i++) {
          Task task = (Task) tasks.get(i);
          Vector ipv = task.indexVector;
          for (int j=0; j<ipv.size(); j++) {
              IndexEntry ie = (IndexEntry) ipv.get(j);
              if (ie == null)
                  continue;
              if (idxEntry == null)
                  continue;
              if (ie.getIndexNo() == idxEntry.getIndexNo()) {
                  ipv.remove(j);
                  break;
              }
          }
      }
  }

  public static void removeSubIndex(SearchHit hit, TaskManager taskMgr) {
      DbCleaner.removeSubIndex(false, hit, taskMgr);
  }
  /**
   * Same pattern as removePhysicalIndex, applied to each task's otherVector and keyed on the
   * document number: only the first equal SearchHit per task is removed, and a null hit removes
   * nothing.
   */
  public static void removeSubIndex(boolean isTask, SearchHit hit, TaskManager taskMgr) {
      deleteOrphanTaskParams();
      
      Vector tasks = taskMgr.getTasks();
      for (int i=0; i<tasks.size(); i++) {
          Task task = (Task) tasks.get(i);
          Vector srv = task.otherVector;
          for (int j=0; j<srv.size(); j++) {
              SearchHit h = (SearchHit) srv.get(j);
              if (h == null)
                  continue;
              if (hit == null)
                  continue;
              if (h.getDocNumber() == hit.getDocNumber()) {
                  srv.remove(j);
                  break;
              }
          }
      }
  }

  
  
  public static void removeVersion(boolean isTask) {}
  public static void removeFile(boolean isTask, User user) {}
  

  /**
   * An association row links two files, so each column is checked separately, and a row goes if
   * either file_1 or file_2 no longer names a row in file_tbl. A row whose file column is NULL is
   * kept, since NOT IN yields unknown for NULL.
   */
  public static void deleteOrphanAssociations() {
      Connection conn = FindDataSource.getInstance().getConnection();
      Statement stmt = null;
      try {
          stmt = conn.createStatement();
          stmt.executeUpdate("DELETE FROM association_tbl WHERE file_1 NOT IN (SELECT file_id FROM file_tbl)");
          stmt.executeUpdate("DELETE FROM association_tbl WHERE file_2 NOT IN (SELECT file_id FROM file_tbl)");
      } catch (Exception e) {
          AppLog.log(e);
      } finally {
          // The statement is closed before the connection; close failures are ignored so the
          // second close still runs.
          try { if (stmt != null) stmt.close(); } catch (Exception e) {}
          try { conn.close(); } catch (Exception e) {}
      }
      
      
  }
  
  
  /**
   * Deletes every association touching a file that sits in a folder of the given sub index, found
   * by joining file_tbl to folder_tbl on folder_id, with both ends checked. It has to run while
   * those files and folders still exist, because afterwards the join finds nothing.
   */
  public static void deleteAssociationsForSubIndex(int subindex_id) {
  
      Connection conn = FindDataSource.getInstance().getConnection();
      try {
          Statement stmt = conn.createStatement();
          
          String delete_assoc1 = "DELETE FROM association_tbl WHERE file_1 IN (SELECT file_id FROM file_tbl, folder_tbl WHERE (file_tbl.folder_id = folder_tbl.folder_id) AND (folder_tbl.sub_index_id = "+subindex_id+"))";
          String delete_assoc2 = "DELETE FROM association_tbl WHERE file_2 IN (SELECT file_id FROM file_tbl, folder_tbl WHERE (file_tbl.folder_id = folder_tbl.folder_id) AND (folder_tbl.sub_index_id = "+subindex_id+"))";
                  
          stmt.executeUpdate(delete_assoc1);      
          stmt.executeUpdate(delete_assoc2);
          
          stmt.close();
      } catch (Exception e) {
          AppLog.log(e);
      } finally {
          try { conn.close(); } catch (Exception e) {}
      }
  }
  
  /**
   * Deletes every association where file_id appears on either side.
   */
  public static void deleteAssociationsForFile(int file_id) {      
      Connection conn = FindDataSource.getInstance().getConnection();
      try {
          Statement stmt = conn.createStatement();
          stmt.executeUpdate("DELETE FROM association_tbl WHERE file_1 = " + file_id);
          stmt.executeUpdate("DELETE FROM association_tbl WHERE file_2 = " + file_id);
          stmt.close();
      } catch (Exception e) {
          AppLog.log(e);
      } finally {
          try { conn.close(); } catch (Exception e) {}
      }
  }
  
  
  /**
   * Called by both remove methods. It drops task parameters that point at a missing physical index
   * or a missing sub index, in two passes, so either dangling column is enough for deletion.
   */
  public static void deleteOrphanTaskParams() {
      Connection conn = FindDataSource.getInstance().getConnection();
      try {
          Statement stmt = conn.createStatement();
          stmt.executeUpdate("DELETE FROM task_param_tbl WHERE physicalindex_id NOT IN (SELECT physicalindex_id FROM physicalindex_tbl)");
          stmt.executeUpdate("DELETE FROM task_param_tbl WHERE subindex_id NOT IN (SELECT subindex_id FROM subindex_tbl)");
          stmt.close();
      } catch (Exception e) {
          AppLog.log(e);
      } finally {
          try { conn.close(); } catch (Exception e) {}
      }
  }
  
}
