/*
 * Reads and writes archive_tbl rows that hold each archive's id, type and file count.
 * insertArchive returns the generated id, updates and deletes touch one row by archive_id, and
 * loadArchives turns every row into an ArchiveRecord. Each call takes its own connection from
 * FindDataSource and closes it in finally, building its SQL by joining int values into the text.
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

public class ArchiveTable {
  private static ArchiveTable instance;

  private ArchiveTable() {}

  /**
   * Builds only an empty singleton; all table work goes through the static methods, which need no
   * instance.
   */
  public static ArchiveTable getInstance() {
    if (ArchiveTable.instance == null) {
      synchronized (ArchiveTable.class) {
        if (ArchiveTable.instance == null) {
          ArchiveTable.instance = new ArchiveTable();
        }
      }
    }

    return ArchiveTable.instance;
  }

  /**
   * The new archive_id comes from IdentityInserter, and ArchiveManager uses it as the record's id
   * and registry key.
   */
  public static int insertArchive(int type, int count) {
    String query =
        "insert into archive_tbl (type,file_count) values(" + type +
        "," + count + ")";
    int identity = -1;

    return IdentityInserter.insertAndGetId(query);
  }

  /**
   * Errors are logged only; the caller gets no result.
   */
  private static void deleteArchiveRow(int id) {
    String query = "delete from archive_tbl where archive_id = " + id;

    Connection conn = FindDataSource.getInstance().getConnection();
    try {
      Statement st = conn.createStatement();
      st.execute(query);
      st.close();
    }
    catch (Exception e) {
      AppLog.logException(e);
    }
    finally {
      try {
        conn.close();
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
  }

  /**
   * Locks on the class, the same lock updateArchive takes.
   */
  public synchronized static void deleteArchive(ArchiveRecord archive) {
    deleteArchiveRow(archive.id);
  }

  /**
   * Returns false only when the statement throws; an update that matches no row still returns
   * true.
   */
  private static boolean updateArchiveRow(
      int id, int type, int count) {
    String query =
        "update archive_tbl set type = " + type + ", file_count = " +
        count + " where archive_id = " + id;
    Connection conn = FindDataSource.getInstance().getConnection();

    try {
      Statement s = conn.createStatement();
      s.executeUpdate(query);
      s.close();
    }
    catch (Exception e) {
      AppLog.logException(e);
      return false;
    }
    finally {
      try {
        conn.close();
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }

    return true;
  }

  public synchronized static boolean updateArchive(ArchiveRecord file) {
    return ArchiveTable.updateArchiveRow(
        file.id, file.type, file.fileCount);
  }

  /**
   * Returns a zero-length array for an empty table, which the ArchiveManager constructor treats as
   * the cue to seed default archives; on an error it logs and returns null.
   */
  public static ArchiveRecord[] loadArchives() {
    String query = "select archive_id, type, file_count " +
                   "from archive_tbl";
    Connection conn = FindDataSource.getInstance().getConnection();
    ArrayList l = new ArrayList();

    try {
      Statement st = conn.createStatement();
      ResultSet r = st.executeQuery(query);
      while (r.next()) {
        l.add(new ArchiveRecord(r.getInt("archive_id"),
                                r.getInt("type"),
                                r.getInt("file_count")));
      }
      r.close();
      st.close();

      // Copies the list into an array in the order the query returned the rows.
      ArchiveRecord[] vf = new ArchiveRecord[l.size()];

      Iterator it = l.iterator();
      int k = 0;
      while (it.hasNext()) {
        vf[k] = (ArchiveRecord) it.next();
        k++;
      }
      return vf;
    }
    catch (Exception e) {
      AppLog.logException(e);
      return null;
    }
    finally {
      try {
        conn.close();
      }
      catch (Exception e) {
        AppLog.logException(e);
      }
    }
  }
}
