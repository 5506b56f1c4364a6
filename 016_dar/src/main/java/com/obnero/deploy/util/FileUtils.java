package com.obnero.deploy.util;

import com.obnero.deploy.common.dar.DarFileAccessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File, temporary file and zip helpers of the deploy tools.
 */
public class FileUtils {

    /**
     * Adds a file, or a directory as an entry of its own ending in "/", under the given name.
     */
    public static void addToZipStream(ZipOutputStream zip, File file, String name)
            throws DarFileAccessException {
        name = name.replace('\\', '/');
        try {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
                zip.closeEntry();
                return;
            }
            InputStream in = new FileInputStream(file);
            try {
                zip.putNextEntry(new ZipEntry(name));
                in.transferTo(zip);
                zip.closeEntry();
            } finally {
                in.close();
            }
        } catch (IOException ioe) {
            throw new DarFileAccessException("Unable to add " + file.getPath() + " as " + name + ": "
                    + ioe.getMessage(), ioe);
        }
    }

    /**
     * A new empty temporary file, or null if none can be made.
     */
    public static File createTempFile() {
        try {
            File file = File.createTempFile("dar", ".tmp");
            file.deleteOnExit();
            return file;
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * A new empty temporary directory in dir (null: the system's temporary directory), or null if
     * none can be made.
     */
    public static File createTempFile(String dir, String prefix, String suffix) {
        try {
            File file = File.createTempFile(prefix, suffix, dir == null ? null : new File(dir));
            if (file.delete() && file.mkdir()) {
                return file;
            }
        } catch (IOException ioe) {
        }
        return null;
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    public static boolean saveStreamToFile(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                in.transferTo(out);
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Copies a file; an existing destination is replaced only when overwrite is true.
     */
    public static boolean copyFiles(File from, File to, boolean overwrite) {
        if (to.exists() && !overwrite) {
            return false;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try {
            return saveStreamToFile(new FileInputStream(from), to);
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Turns both '/' and '\' into this system's separator.
     */
    public static String unifyFileSeparator(String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Extracts a zip file into a directory; false on any error.
     */
    public static boolean unzipFile(File zipFile, File dir) {
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            try {
                for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
                    File target = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        target.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(target);
                        try {
                            zis.transferTo(out);
                        } finally {
                            out.close();
                        }
                    }
                }
            } finally {
                zis.close();
            }
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }
}
