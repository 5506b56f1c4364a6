package com.garvivik.find_srv.fs;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.FindDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The files and folders of the indexed resources (file_tbl, folder_tbl). Here only what the index
 * manager, the indexer and the archives call: a file's indexed, dirty and pending flags, its deletion,
 * its folder, and how many files an archive holds.
 */
public class DocumentStore {

	private static final String FILES_OF_SUBINDEX =
			"UPDATE file_tbl SET indexed = 0 WHERE folder_id IN (SELECT folder_id FROM folder_tbl WHERE sub_index_id = ?)";
	private static final String FILES_OF_INDEX =
			"UPDATE file_tbl SET indexed = 0 WHERE folder_id IN (SELECT folder_id FROM folder_tbl WHERE sub_index_id IN "
			+ "(SELECT subindex_id FROM subindex_tbl WHERE physicalindex_id = ?))";

	/** The files of all resources of a physical index are no longer indexed. */
	public static void clearIndex(int physicalIndexNo) {
		update(FILES_OF_INDEX, physicalIndexNo);
	}

	/** Before the resources of a physical index go back to the unattached ones. */
	public static void restoreIndex(int physicalIndexNo) {
		clearIndex(physicalIndexNo);
	}

	/** A resource (sub-index) left its index: its files are no longer indexed. */
	public static void detachDocument(int subIndexNo) {
		update(FILES_OF_SUBINDEX, subIndexNo);
	}

	public static void setIndexed(boolean indexed, int fileId) {
		update("UPDATE file_tbl SET indexed = ? WHERE file_id = ?", indexed ? 1 : 0, fileId);
	}

	public static void setDirty(boolean dirty, int fileId) {
		update("UPDATE file_tbl SET dirty = ? WHERE file_id = ?", dirty ? 1 : 0, fileId);
	}

	public static void setPending(boolean pending, int fileId) {
		update("UPDATE file_tbl SET pending = ? WHERE file_id = ?", pending ? 1 : 0, fileId);
	}

	public static void deleteDocument(int fileId) {
		update("DELETE FROM file_tbl WHERE file_id = ?", fileId);
	}

	/** The folder's path and resource; an unknown folder gives an empty path and no resource (-1). */
	public static DocumentHandle openDocument(int folderId) {
		DocumentHandle handle = new DocumentHandle("", -1);
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("SELECT folder_path, sub_index_id FROM folder_tbl WHERE folder_id = ?");
			stmt.setInt(1, folderId);
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
				handle = new DocumentHandle(rs.getString(1), rs.getInt(2));
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return handle;
	}

	/** How many files keep their extracted text or html view in the archive. */
	public static int countByArchiveId(int archiveId) {
		int count = 0;
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(
					"SELECT COUNT(*) FROM file_tbl WHERE extracted_archive_id = ? OR html_archive_id = ?");
			stmt.setInt(1, archiveId);
			stmt.setInt(2, archiveId);
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
				count = rs.getInt(1);
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return count;
	}

	private static void update(String sql, int... values) {
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				stmt.setInt(i + 1, values[i]);
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
	}

	private static void close(Connection conn) {
		try {
			conn.close();
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
