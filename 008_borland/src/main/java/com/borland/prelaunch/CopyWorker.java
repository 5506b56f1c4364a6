/*
 * Mirrors a source directory tree into a target directory through one reusable 1 MB buffer. The
 * constructor fixes the canonical source root and creates the target. copy() then walks the tree,
 * creating each target subdirectory before descending into it and streaming every file through
 * copy(InputStream, OutputStream) to the path that getTargetFile maps it to.
 */
package com.borland.prelaunch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.WriteAbortedException;

public class CopyWorker {

    private final static boolean verbose = false;

    private final int BUFFER_SIZE = 0x100000; // 1 MB buffer
    private final byte[] buffer = new byte[BUFFER_SIZE];

    private String rootDir;
    private File targetDir;
    /**
     * Length of the canonical root, used by getTargetFile to cut the root off source paths.
     */
    private int prefixLength;

    public CopyWorker(String rootDir, String targetDir) {
        this.rootDir = rootDir;
        this.targetDir = new File(targetDir);
        try {
            this.rootDir = new File(rootDir).getCanonicalPath(); // important - we need the real path of the source for file names lenth calculation.
            this.targetDir.mkdir();
        } catch (IOException ex) {
        }
        prefixLength = this.rootDir.length();
    }

    /**
     * Synchronized because every call shares the instance buffer. Any failure while writing is
     * rethrown as WriteAbortedException with a disk-space message, while read failures propagate
     * unchanged.
     */
    public synchronized void copy(InputStream from, OutputStream to) throws IOException {
        int bytesRead;
        while ( (bytesRead = from.read(buffer)) != -1) {
            try {
                to.write(buffer, 0, bytesRead);
            } catch (IOException ex) {
                throw new WriteAbortedException("Not enough disk space", ex);
            }
        }
    }

    public void copyFile(File file) throws IOException {
        FileInputStream fin = new FileInputStream(file);
        try {
            File of = getTargetFile(file);
            FileOutputStream fout = new FileOutputStream(of);
            try {
                copy(fin, fout);
            } finally {
                fout.close();
            }
        } finally {
            fin.close();
        }
    }

    public void copyDirectory(File dir) throws IOException {
        long dt = System.currentTimeMillis();
        File files[] = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                // The target directory must exist before the recursive call copies its children
                // into it.
                getTargetFile(file).mkdir();
                copyDirectory(file);
            } else
                copyFile(file);
        }
    }

    public void copy() throws IOException {
        File source = new File(rootDir);
        if (!source.exists())
            throw new FileNotFoundException(source.getPath());
        copyDirectory(source);
    }

    private File getTargetFile(File f) throws IOException {
        // Example: root /cd/disk1 and file /cd/disk1/lib/a.jar give the suffix /lib/a.jar, which
        // File(parent, child) resolves to target/lib/a.jar. A file outside the root keeps only its
        // name, so it lands directly in the target.
        String filePath = f.getAbsolutePath();
        String fileName = f.getName();
        // keep the path relative to the source root when the file lies below it
        if (filePath.startsWith(rootDir))
            fileName = filePath.substring(prefixLength) ;
        return new File(targetDir, fileName);
    }
}
