package com.garvivik.find_srv.fs;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.FindDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * The files and folders of the indexed resources (file_tbl, folder_tbl) and the associations between a source
 * file and its destination (association_tbl). A folder's folder_path is relative to its resource's path
 * (subindex_tbl.subindex_path), written with backslashes as the update process builds it ("\\" is the root).
 * The rows of the database and flow indexes, each a source document and its destination, are in file_row_tbl
 * and flow_row_tbl, by their resource's path.
 */
public class DocumentStore {

	private static final String IN_SUBINDEX = " folder_id IN (SELECT folder_id FROM folder_tbl WHERE sub_index_id = ?)";
	private static final String IN_INDEX = " folder_id IN (SELECT folder_id FROM folder_tbl WHERE sub_index_id IN "
			+ "(SELECT subindex_id FROM subindex_tbl WHERE physicalindex_id = ?))";
	private static final String FILES_OF_SUBINDEX = "UPDATE file_tbl SET indexed = 0 WHERE" + IN_SUBINDEX;
	private static final String FILES_OF_INDEX = "UPDATE file_tbl SET indexed = 0 WHERE" + IN_INDEX;
	private static final String FILE_COLUMNS = "file_id, file_name, folder_id, word_count, size_kb, proj_id, indexed, "
			+ "dirty, to_extract, pending, deleted, archive_id, extract_ok, html_archive_id, differential, file_date, "
			+ "is_src, is_dst, radical, read_only, flow, pending_message";
	private static final String FOLDER_COLUMNS = "folder_id, folder_name, folder_path, parent_id, deleted, sub_index_id, is_root";
	private static final String FOLDER_REAL_PATH = "SELECT s.subindex_path, f.folder_path, f.sub_index_id FROM folder_tbl f, "
			+ "subindex_tbl s WHERE f.sub_index_id = s.subindex_id AND f.folder_id = ?";
	private static final String PAIRS = "SELECT a.file_id, b.file_id, fa.folder_path, fb.folder_path, sa.subindex_path, "
			+ "sb.subindex_path FROM file_tbl a, file_tbl b, folder_tbl fa, folder_tbl fb, subindex_tbl sa, subindex_tbl sb "
			+ "WHERE a.deleted = 0 AND b.deleted = 0 AND a.radical = b.radical "
			+ "AND a.folder_id = fa.folder_id AND b.folder_id = fb.folder_id AND fa.sub_index_id = sa.subindex_id "
			+ "AND fb.sub_index_id = sb.subindex_id AND sa.physicalindex_id = ? AND sb.physicalindex_id = ? "
			+ "AND NOT EXISTS (SELECT * FROM association_tbl WHERE file_1 = a.file_id AND file_2 = b.file_id)";

	/** A row of an outside database index: a source document and its destination. */
	public static class FileRow {
		public int id;
		public String srcPath;
		public String dstPath;
		public boolean srcNew;
		public boolean dstNew;
	}

	/** A row of a flow index: a source document and its destination, from one incoming folder. */
	public static class FlowRow extends FileRow {
		public int incomingDirId;
		public String srcFlow;
		public String dstFlow;
		public String pendingMessage;
		public boolean readOnly;
	}

	private static DocumentStore instance;

	/** The store at the web app's start; its statics need no state of their own. */
	public static synchronized DocumentStore getInstance() {
		if (instance == null)
			instance = new DocumentStore();
		return instance;
	}

	/** The files of all resources of a physical index are no longer indexed. */
	public static void clearIndex(int physicalIndexNo) {
		update(FILES_OF_INDEX, physicalIndexNo);
	}

	/** Before the resources of a physical index go back to the unattached ones: their files go into an index again. */
	public static void restoreIndex(int physicalIndexNo) {
		update("UPDATE file_tbl SET indexed = 0, dirty = 1 WHERE" + IN_INDEX, physicalIndexNo);
	}

	/** A resource (sub-index) left its index: its files are no longer indexed. */
	public static void detachDocument(int subIndexNo) {
		update(FILES_OF_SUBINDEX, subIndexNo);
	}

	public static void setIndexed(boolean indexed, int fileId) {
		update("UPDATE file_tbl SET indexed = ? WHERE file_id = ?", indexed, fileId);
	}

	public static void setDirty(boolean dirty, int fileId) {
		update("UPDATE file_tbl SET dirty = ? WHERE file_id = ?", dirty, fileId);
	}

	public static void setPending(boolean pending, int fileId) {
		update("UPDATE file_tbl SET pending = ? WHERE file_id = ?", pending, fileId);
	}

	public static void deleteDocument(int fileId) {
		update("DELETE FROM file_tbl WHERE file_id = ?", fileId);
	}

	/** The folder's path on disk and resource; an unknown folder gives an empty path and no resource (-1). */
	public static DocumentHandle openDocument(int folderId) {
		DocumentHandle handle = new DocumentHandle("", -1);
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(FOLDER_REAL_PATH);
			stmt.setInt(1, folderId);
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
				handle = new DocumentHandle(realPath(rs.getString(1), rs.getString(2)), rs.getInt(3));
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
					"SELECT COUNT(*) FROM file_tbl WHERE archive_id = ? OR html_archive_id = ?");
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

	/** Records a new file of a folder; gives its file_id, or -1. */
	public static int insertFile(String name, int folderId, int wordCount, int sizeKb, int projId, boolean indexed,
			boolean dirty, boolean toExtract, boolean pending, boolean deleted, int archiveId, boolean extractOk,
			int htmlArchiveId, boolean differential, Date date, boolean isSrc, boolean isDst, String radical,
			boolean readOnly, String flow, String pendingMessage) {
		return insert("INSERT INTO file_tbl (" + FILE_COLUMNS.substring(FILE_COLUMNS.indexOf(',') + 2)
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, folderId, wordCount,
				sizeKb, projId, indexed, dirty, toExtract, pending, deleted, archiveId, extractOk, htmlArchiveId,
				differential, date, isSrc, isDst, radical, readOnly, flow, pendingMessage);
	}

	/** Records a new folder of a resource (parent -1: the resource's root); gives its folder_id, or -1. */
	public static int insertFolder(String name, String path, int parentId, boolean deleted, int resourceId, boolean isRoot) {
		return insert("INSERT INTO folder_tbl (" + FOLDER_COLUMNS.substring(FOLDER_COLUMNS.indexOf(',') + 2)
				+ ") VALUES (?, ?, ?, ?, ?, ?)", name, path, parentId, deleted, resourceId, isRoot);
	}

	/** Writes back all the file's columns. */
	public static void updateFile(FileRecord f) {
		update("UPDATE file_tbl SET " + FILE_COLUMNS.substring(FILE_COLUMNS.indexOf(',') + 2).replace(",", " = ?,")
				+ " = ? WHERE file_id = ?", f.name, f.folderId, f.wordCount, f.size, f.projectId, f.indexed, f.dirty,
				f.archived, f.pending, f.deleted, f.level, f.valid, f.subId, f.queued, f.date, f.searchable, f.binary,
				f.path, f.reference, f.langCode, f.projectNo, f.id);
	}

	public static void updateFolder(FindFileBase folder) {
		update("UPDATE folder_tbl SET deleted = ?, is_root = ? WHERE folder_id = ?", !folder.isActive(),
				folder.isSubIndexRoot(), folder.getId());
	}

	public static void setFileDeleted(boolean deleted, int fileId) {
		update("UPDATE file_tbl SET deleted = ? WHERE file_id = ?", deleted, fileId);
	}

	public static void setFolderDeleted(boolean deleted, int folderId) {
		update("UPDATE folder_tbl SET deleted = ? WHERE folder_id = ?", deleted, folderId);
	}

	/** The root folder record of a resource, or null before its first scan. */
	public static FindFileBase getRootFolder(int resourceId) {
		FindFileBase[] roots = folders("sub_index_id = ? AND parent_id = -1 AND deleted = 0", resourceId);
		return roots.length > 0 ? roots[0] : null;
	}

	public static FindFileBase[] getChildFolders(int folderId) {
		return folders("parent_id = ? AND deleted = 0", folderId);
	}

	/** The folder of the resource at the path (relative to the resource's path). */
	public static FindFileBase getFolderByPath(String path, int resourceId) {
		FindFileBase[] found = folders("folder_path = ? AND sub_index_id = ? AND deleted = 0", path, resourceId);
		return found.length > 0 ? found[0] : null;
	}

	public static FileRecord[] getChildFiles(int folderId) {
		return files("folder_id = ? AND deleted = 0", folderId);
	}

	public static FileRecord getFile(String name, int folderId) {
		FileRecord[] found = files("file_name = ? AND folder_id = ? AND deleted = 0", name, folderId);
		return found.length > 0 ? found[0] : null;
	}

	/** The files of a resource. */
	public static FileRecord[] getFiles(int subIndexNo) {
		return files(IN_SUBINDEX, subIndexNo);
	}

	/** Up to max files of a physical index whose text is still to be extracted. */
	public static FileRecord[] getFilesToExtract(int physicalIndexNo, int max) {
		return limit(files("to_extract = 1 AND deleted = 0 AND" + IN_INDEX, physicalIndexNo), max);
	}

	/** Up to max files of a sub-index (resource) that wait for their extraction. */
	public static FileRecord[] getSubIndexFilesToExtract(int subIndexNo, int max) {
		return limit(files("to_extract = 1 AND deleted = 0 AND" + IN_SUBINDEX, subIndexNo), max);
	}

	/** The html archive of a file (html_archive_id). */
	public static void updateArchiveId(int htmlArchiveId, int fileId) {
		update("UPDATE file_tbl SET html_archive_id = ? WHERE file_id = ?", htmlArchiveId, fileId);
	}

	/** Up to max files of a physical index, extracted, that are still to go into the index. */
	public static FileRecord[] getFilesToIndex(int physicalIndexNo, int max) {
		return limit(files("dirty = 1 AND to_extract = 0 AND deleted = 0 AND pending = 0 AND" + IN_INDEX, physicalIndexNo), max);
	}

	/** The files of a physical index that are deleted or whose old document must leave the index. */
	public static FileRecord[] getMovedOrDeletedFiles(int physicalIndexNo) {
		return files("(deleted = 1 OR pending = 1) AND" + IN_INDEX, physicalIndexNo);
	}

	/** The files were handed to the index (or failed there): they are no longer waiting. */
	public static void markFilesIndexed(FileRecord[] files) {
		for (int i = 0; i < files.length; i++)
			setDirty(false, files[i].getId());
	}

	/** The files of a resource go into the index again (their text stays in the archives). */
	public static void clearDocument(int subIndexNo) {
		update("UPDATE file_tbl SET indexed = 0, dirty = 1 WHERE" + IN_SUBINDEX, subIndexNo);
	}

	/** The files of a physical index leave its differential index. */
	public static void resetDifferential(int physicalIndexNo) {
		update("UPDATE file_tbl SET differential = 0 WHERE" + IN_INDEX, physicalIndexNo);
	}

	/**
	 * The folders whose documents leave the index: below the folder parentId (0: the folders of the physical
	 * index marked deleted) and, when recurse, all folders beneath them, added to ids.
	 */
	public static Vector getFileIdsToDelete(boolean recurse, int physicalIndexNo, Vector ids, int parentId) {
		FindFileBase[] found = parentId == 0
				? folders("deleted = 1 AND sub_index_id IN (SELECT subindex_id FROM subindex_tbl WHERE physicalindex_id = ?)", physicalIndexNo)
				: folders("parent_id = ?", parentId);
		for (int i = 0; i < found.length; i++) {
			ids.add(new Integer(found[i].getId()));
			if (recurse)
				getFileIdsToDelete(true, physicalIndexNo, ids, found[i].getId());
		}
		return ids;
	}

	/** Removes a deleted folder with its files and all folders beneath it. */
	public static void removeFile(int folderId) {
		Vector ids = getFileIdsToDelete(true, 0, new Vector(), folderId);
		ids.add(new Integer(folderId));
		for (int i = 0; i < ids.size(); i++) {
			int id = ((Integer) ids.get(i)).intValue();
			update("DELETE FROM file_tbl WHERE folder_id = ?", id);
			update("DELETE FROM folder_tbl WHERE folder_id = ?", id);
		}
	}

	/** The folder's path on disk, ending with a separator; "" for an unknown folder. */
	public static String getFolderPath(Integer folderId) {
		return openDocument(folderId.intValue()).usablePath;
	}

	/** A resource's file count, word count and size in kB. */
	public static int[] getStats(int subIndexNo) {
		int[] stats = null;
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(
					"SELECT COUNT(*), SUM(word_count), SUM(size_kb) FROM file_tbl WHERE deleted = 0 AND" + IN_SUBINDEX);
			stmt.setInt(1, subIndexNo);
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
				stats = new int[] {rs.getInt(1), rs.getInt(2), rs.getInt(3)};
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return stats;
	}

	public static void insertAssociation(int srcFileId, int dstFileId) {
		update("INSERT INTO association_tbl (file_1, file_2) VALUES (?, ?)", srcFileId, dstFileId);
	}

	/**
	 * The pairs of files of a physical index with the same radical, that the matcher tests: a source and a
	 * destination (files of the source and destination folders, match types 3 and 4) or, where the index names no
	 * such folders (match types 1 and 2), any two files, each pair once; a pair that association_tbl holds is left out.
	 */
	public static Vector findAllCandidates(int physicalIndexNo, int matchType) {
		return pairs(sides(matchType), physicalIndexNo, physicalIndexNo);
	}

	/** The pairs of a physical index that the file is the later side of, so that two new files give their pair once. */
	public static Vector findCandidatesForFile(FileRecord file, int physicalIndexNo, int matchType) {
		return pairs(sides(matchType) + (file.isSrc() ? " AND a.file_id = ? AND b.file_id < a.file_id"
				: " AND b.file_id = ? AND a.file_id < b.file_id"), physicalIndexNo, physicalIndexNo, file.getId());
	}

	private static String sides(int matchType) {
		return matchType < 3 ? " AND a.file_id < b.file_id" : " AND a.is_src = 1 AND b.is_dst = 1";
	}

	/** The part of a path on disk that the resource's root takes. */
	public static String getRootPrefix(String rootPath) {
		return rootPath == null ? null : realPath(rootPath, "");
	}

	/**
	 * Up to max rows of a database index (file_row_tbl) after the row afterId, in id order, for the resource at
	 * path; read through the caller's connection, which stays open.
	 */
	public static Vector loadFileRows(Connection connection, Properties properties, int max, String path, int afterId) {
		Vector rows = new Vector();
		try {
			PreparedStatement stmt = prepare(connection, "SELECT row_id, src_path, dst_path, src_new, dst_new FROM file_row_tbl"
					+ " WHERE subindex_path = ? AND row_id > ? ORDER BY row_id", new Object[] {path, afterId});
			stmt.setMaxRows(max);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				rows.add(row(new FileRow(), rs));
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		}
		return rows;
	}

	/** Writes back whether the row's source and destination are still new. */
	public static void updateFileRow(FileRow row, Connection connection, Properties properties) {
		try {
			PreparedStatement stmt = prepare(connection, "UPDATE file_row_tbl SET src_new = ?, dst_new = ? WHERE row_id = ?",
					new Object[] {row.srcNew, row.dstNew, row.id});
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/** Up to max rows of a flow index (flow_row_tbl) after the row afterId, in id order, for the resource at path. */
	public static Vector loadFlowRows(int max, String path, int afterId) {
		Vector rows = new Vector();
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn, "SELECT row_id, src_path, dst_path, src_new, dst_new, incoming_dir_id, src_flow,"
					+ " dst_flow, pending_message, read_only FROM flow_row_tbl WHERE subindex_path = ? AND row_id > ? ORDER BY row_id",
					new Object[] {path, afterId});
			stmt.setMaxRows(max);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				FlowRow row = (FlowRow) row(new FlowRow(), rs);
				row.incomingDirId = rs.getInt(6);
				row.srcFlow = rs.getString(7);
				row.dstFlow = rs.getString(8);
				row.pendingMessage = rs.getString(9);
				row.readOnly = rs.getBoolean(10);
				rows.add(row);
			}
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return rows;
	}

	/** Writes back whether the row's source and destination are still new. */
	public static void updateFlowRow(FlowRow row) {
		update("UPDATE flow_row_tbl SET src_new = ?, dst_new = ? WHERE row_id = ?", row.srcNew, row.dstNew, row.id);
	}

	private static FileRow row(FileRow row, ResultSet rs) throws Exception {
		row.id = rs.getInt(1);
		row.srcPath = rs.getString(2);
		row.dstPath = rs.getString(3);
		row.srcNew = rs.getBoolean(4);
		row.dstNew = rs.getBoolean(5);
		return row;
	}

	static String realPath(String resourcePath, String folderPath) {
		String path = (resourcePath + folderPath).replace('\\', File.separatorChar);
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static FileRecord[] limit(FileRecord[] files, int max) {
		if (files.length <= max)
			return files;
		FileRecord[] first = new FileRecord[max];
		System.arraycopy(files, 0, first, 0, max);
		return first;
	}

	private static FileRecord[] files(String where, Object... values) {
		ArrayList found = new ArrayList();
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn, "SELECT " + FILE_COLUMNS + " FROM file_tbl WHERE " + where
					+ " ORDER BY file_id", values);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				found.add(new FileRecord(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4), rs.getInt(5),
						rs.getInt(6), rs.getBoolean(7), rs.getBoolean(8), rs.getBoolean(9), rs.getBoolean(10),
						rs.getBoolean(11), rs.getInt(12), rs.getBoolean(13), rs.getInt(14), rs.getBoolean(15),
						rs.getTimestamp(16), rs.getBoolean(17), rs.getBoolean(18), rs.getString(19), rs.getBoolean(20),
						rs.getString(21), rs.getString(22)));
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return (FileRecord[]) found.toArray(new FileRecord[found.size()]);
	}

	private static FindFileBase[] folders(String where, Object... values) {
		ArrayList found = new ArrayList();
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn, "SELECT " + FOLDER_COLUMNS + " FROM folder_tbl WHERE " + where
					+ " ORDER BY folder_id", values);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				found.add(new FindFileBase(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4),
						rs.getBoolean(5), rs.getInt(6), rs.getBoolean(7)));
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return (FindFileBase[]) found.toArray(new FindFileBase[found.size()]);
	}

	private static Vector pairs(String and, Object... values) {
		Vector found = new Vector();
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn, PAIRS + and, values);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				DocumentEntry entry = new DocumentEntry();
				entry.fileId = rs.getInt(1);
				entry.indexId = rs.getInt(2);
				entry.rootPath = rs.getString(5);
				entry.otherRootPath = rs.getString(6);
				entry.path = realPath(entry.rootPath, rs.getString(3));
				entry.otherPath = realPath(entry.otherRootPath, rs.getString(4));
				found.add(entry);
			}
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return found;
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] values) throws Exception {
		return prepare(conn.prepareStatement(sql), values);
	}

	private static PreparedStatement prepare(PreparedStatement stmt, Object[] values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			if (value instanceof Boolean)
				stmt.setInt(i + 1, ((Boolean) value).booleanValue() ? 1 : 0);
			else if (value instanceof Date)
				stmt.setTimestamp(i + 1, new Timestamp(((Date) value).getTime()));
			else
				stmt.setObject(i + 1, value);
		}
		return stmt;
	}

	private static int insert(String sql, Object... values) {
		int id = -1;
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS), values);
			stmt.executeUpdate();
			ResultSet keys = stmt.getGeneratedKeys();
			if (keys.next())
				id = keys.getInt(1);
			stmt.close();
		} catch (Exception e) {
			AppLog.log(e);
		} finally {
			close(conn);
		}
		return id;
	}

	private static void update(String sql, Object... values) {
		Connection conn = FindDataSource.getInstance().getConnection();
		try {
			PreparedStatement stmt = prepare(conn, sql, values);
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
