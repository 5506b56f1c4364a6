/*
 * Gives a redirect channel over one local file, using a RandomAccessFile that the constructor
 * opens. The constructor splits the option's path into the bare file name and its directory
 * prefix. All endpoint and name methods use that directory, so any new endpoint sits beside the
 * original file. Reads and writes go through the same handle, positioned by setMode.
 */
package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.redirect.ChannelKind;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Implement a redirection from file.
 */
public class FileRedirect implements RedirectChannel {
	private RandomAccessFile file;

	private String fileName;

	private String filePath;

	private String dirPath;

	private RedirectMode mode;

 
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
	public FileRedirect(ElementOption option, RedirectMode paramMode)
			throws IOException {
		File f = new File(option.getOption().getName());
		filePath = option.getOption().getName();
		fileName = f.getName();
		// Everything before the last occurrence of the name is kept. For "/data/in/a.xml" this
		// gives "/data/in/"; for a bare "a.xml" it gives "".
		dirPath = filePath.substring(0, filePath.lastIndexOf(fileName));
		mode = paramMode;
		if (mode == RedirectMode.MODE_READ){
			file = new RandomAccessFile(filePath, "r");
		}
		else if (mode == RedirectMode.MODE_WRITE
				|| mode == RedirectMode.MODE_SEEK
				|| mode == RedirectMode.MODE_SYNC){
			// Opening with "rw" does not truncate, so the old file is deleted first and writing
			// starts from an empty file.
			f.delete();
			file = new RandomAccessFile(filePath, "rw");
		}
	}

	public void close() {
		try {
			file.close();
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.close()::Unable to close the File");

		}
	}

	public void setMode(
			ChannelKind kind, long offset)
			throws IOException {
		// Plain kind seeks to an absolute offset from the start of the file.
		if (kind == ChannelKind.KIND_PLAIN) {
			file.seek(0);
			file.seek(offset);
		} else if (kind == ChannelKind.KIND_TLS) {
			file.seek(offset);
		} else if (kind == ChannelKind.KIND_PROXY) {
			// Proxy kind counts back from the end. With a length of 100 and an offset of 10, the
			// pointer lands at 90.
			file.seek(file.length());
			long newPos = file.getFilePointer();
			file.seek(newPos - offset);
		}
	}

	public long position() throws IOException {
		return file.getFilePointer();
	}

	/**
	 * Returns the count read, or -1 at end of file. An IOException is logged and rethrown
	 * unchecked.
	 */
	public int read(byte[] buffer, int length) {
		int actRead = -1;
		try {
			actRead = file.read(buffer, 0, length);
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.read()::Unable to read");
			throw new RuntimeException("Unable to read", e);
		}
		return actRead;
	}

	public void write(byte[] toWrite, int nbrBytes) {
		try {
			file.write(toWrite, 0, nbrBytes);
		} catch (IOException e) {
			AppLog.log("BaseIOImpl.write()::Unable to write");
			throw new RuntimeException("Unable to write", e);
		}
	}

	/**
	 * Only the bare name is returned, labelled UTF-8.
	 */
	public CharsetOption readValue() {
		File f = new File(fileName);
		return new CharsetOption(
				f.getName(),
				Encoding.UTF_8);
	}

	public CharsetOption readEndpoint() {
		return new CharsetOption(
				dirPath,
				Encoding.UTF_8);
	}

	/**
	 * With dirPath "/data/in/", endpoint "out" and extension "txt", this gives "/data/in/out.txt",
	 * tagged "redirect".
	 */
	public ElementOption createEndpoint(String endpoint,
			String extension) {
		return new ElementOption(
				new CharsetOption(
						dirPath + endpoint + "." + extension,
						Encoding.UTF_8),
				"redirect");
	}

	public CharsetOption readTarget() {
		File f = new File(fileName);
		return new CharsetOption(
				f.getName(), Encoding.UTF_8);
	}

	/**
	 * The incoming name is appended to this file's directory. For "b.xml" this gives
	 * "/data/in/b.xml".
	 */
	public ElementOption createEndpointFromValue(
			CharsetOption in,
			RedirectMode redirect) {
		return new ElementOption(
				new CharsetOption(
						dirPath + in.getName(),
						Encoding.UTF_8),
				"redirect");
	}
}
