package com.garvivik.find_srv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Folder and file helpers of find_srv: the data folder, recursive sizes and deletes, durations. */
public class DirUtil {

	/** The folder under which find_srv keeps its data (system property find.data, else the working folder). */
	public static String getAppDataPath() {
		return System.getProperty("find.data", System.getProperty("user.dir")) + File.separator;
	}

	/** Deletes a folder with all it holds; true when it is gone. */
	public static boolean deleteDirectory(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory())
					deleteDirectory(children[i]);
				else
					children[i].delete();
			}
		}
		return dir.delete();
	}

	/** Deletes all that a folder holds; the folder stays. */
	public static void clearDirectory(File dir) {
		deleteDirectory(dir);
		dir.mkdirs();
	}

	/** Bytes held by a file or by all files under a folder. */
	public static long sizeOf(File file) {
		if (!file.isDirectory())
			return file.length();
		long size = 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			size += sizeOf(children[i]);
		return size;
	}

	/** A duration in seconds as H:MM:SS. */
	public static String formatDuration(long seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The comma-separated sub-index list kept with a search, one per line. */
	public static String formatSubindexes(String subindexes) {
		if (subindexes == null)
			return "";
		return subindexes.replace(",", "\n").trim();
	}

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	/** Writes the files, each under its own name, into a new zip file. */
	public static void createZip(File zip, File[] files) {
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < files.length; i++) {
				out.putNextEntry(new ZipEntry(files[i].getName()));
				try (InputStream in = new FileInputStream(files[i])) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			com.garvivik.find_srv.AppLog.log(e);
		}
	}
}
