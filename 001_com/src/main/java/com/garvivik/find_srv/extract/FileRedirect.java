package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Implement a redirection from file.
 */
public class FileRedirect implements com.fenrirel.tsapi.api.redirect.a {
	private RandomAccessFile file;

	private String fileName;

	private String filePath;

	private String dirPath;

	private com.fenrirel.tsapi.api.redirect.b mode;

 
	/**
	 * Create a redirection from or to a file.
	 * 
	 * @param option
	 *            the input or output name and path.
	 * @param paramMode
	 *            input indicator.
	 * @throws IOException
	 *             in case of incorrect mode.
	 */
	public FileRedirect(com.fenrirel.tsapi.api.option.d option, com.fenrirel.tsapi.api.redirect.b paramMode)
			throws IOException {
		File f = new File(option.b().b());
		filePath = option.b().b();
		fileName = f.getName();
		dirPath = filePath.substring(0, filePath.lastIndexOf(fileName));
		mode = paramMode;
		if (mode == com.fenrirel.tsapi.api.redirect.b.g){
			file = new RandomAccessFile(filePath, "r");
		}
		else if (mode == com.fenrirel.tsapi.api.redirect.b.e
				|| mode == com.fenrirel.tsapi.api.redirect.b.c
				|| mode == com.fenrirel.tsapi.api.redirect.b.h){
			f.delete();
			file = new RandomAccessFile(filePath, "rw");
		}
	}

	public void b() {
		try {
			file.close();
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.close()::Unable to close the File");

		}
	}

	public void a(
			com.fenrirel.tsapi.api.redirect.e paramString, long paramInt)
			throws IOException {
		if (paramString == com.fenrirel.tsapi.api.redirect.e.c) {
			file.seek(0);
			file.seek(paramInt);
		} else if (paramString == com.fenrirel.tsapi.api.redirect.e.a) {
			file.seek(paramInt);
		} else if (paramString == com.fenrirel.tsapi.api.redirect.e.b) {
			file.seek(file.length());
			long newPos = file.getFilePointer();
			file.seek(newPos - paramInt);
		}
	}

	public long a() throws IOException {
		return file.getFilePointer();
	}

	public int b(byte[] arrayOfByte, int paramInt) {
		int actRead = -1;
		try {
			actRead = file.read(arrayOfByte, 0, paramInt);
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.read()::Unable to read");
		}
		return actRead;
	}

	public void a(byte[] toWrite, int nbrBytes) {
		try {
			file.write(toWrite, 0, nbrBytes);
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.write()::Unable to write");
		}
	}

	public com.fenrirel.tsapi.api.option.b e() {
		File f = new File(fileName);
		return new com.fenrirel.tsapi.api.option.b(
				f.getName(),
				com.fenrirel.tsapi.api.option.e.r);
	}

	public com.fenrirel.tsapi.api.option.b d() {
		return new com.fenrirel.tsapi.api.option.b(
				dirPath,
				com.fenrirel.tsapi.api.option.e.r);
	}

	public com.fenrirel.tsapi.api.option.d a(String paramString1,
			String paramString2) {
		return new com.fenrirel.tsapi.api.option.d(
				new com.fenrirel.tsapi.api.option.b(
						dirPath + paramString1 + "." + paramString2,
						com.fenrirel.tsapi.api.option.e.r),
				"redirect");
	}

	public com.fenrirel.tsapi.api.option.b c() {
		File f = new File(fileName);
		return new com.fenrirel.tsapi.api.option.b(
				f.getName(), com.fenrirel.tsapi.api.option.e.r);
	}

	public com.fenrirel.tsapi.api.option.d a(
			com.fenrirel.tsapi.api.option.b in,
			com.fenrirel.tsapi.api.redirect.b redirect) {
		return new com.fenrirel.tsapi.api.option.d(
				new com.fenrirel.tsapi.api.option.b(
						dirPath + in.b(),
						com.fenrirel.tsapi.api.option.e.r),
				"redirect");
	}
}
