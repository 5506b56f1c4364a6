package com.borland.integration.tools.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * Strips "!" line comments and $Header comments from a file. The line
 * comment indicator is chosen from the file extension.
 */

public class FixedFile {

	/**
	 * Makes a new instance of <code>FixedFile</code> for the passed
	 * <code>File</code>.
	 *
	 * @param src
	 *            the file to process
	 */
	public FixedFile(File src) {
		source = src;
		String fName = src.getName().toLowerCase();
		if (fName.endsWith(".properties"))
			cmtIndicator = "#";
		else if (fName.endsWith(".ini"))
			cmtIndicator = ";";
		else if (fName.endsWith(".tmp"))
			cmtIndicator = ";";
		else if (fName.endsWith(".bat"))
			cmtIndicator = ";";
		else if (fName.endsWith(".cfg"))
			cmtIndicator = "#";
		else if (fName.endsWith(".templates"))
			cmtIndicator = "#";
		else if (fName.endsWith(".html"))
			cmtIndicator = "//";
		else
			cmtIndicator = "//";
	}

	/*
	 * Our source file;
	 */
	File source;
	// line comment indicator
	String cmtIndicator;

	/**
	 * Remove "!" comments and $Header comments from the source file.
	 *
	 * @param justScan
	 *            only scan, do not replace the source file
	 * @param backup
	 *            keep the original file as a backup file
	 * @param alwaysRemoveHeader
	 *            remove any comment containing $Header
	 * @param removeHeaderOnly
	 *            remove only lines containing $Header
	 * @return true if the source file was replaced
	 */
	public boolean fix(boolean justScan, boolean backup, boolean verbose, boolean overwriteExistingTemporaryFiles,
			boolean alwaysRemoveHeader, boolean removeHeaderOnly) {
		if (verbose)
			System.out.println("[stripper] scanning file:" + source.getAbsolutePath());

		BufferedReader br = null;
		PrintWriter pw = null;

		int lineNo = 0;
		int changesMade = 0;

		File tmpFile = getTempWorkingFile(source);
		File backupFile = getBackupFile(source);

		String curLine;
		String frontPart;

		boolean isHeaderLine = false;

		try {

			if (tmpFile.exists() && !overwriteExistingTemporaryFiles) {
				System.err.println("[stripper] Temporary file already exists,"
						+ " scan aborted. " + " (" + tmpFile.getAbsolutePath() + ")");
				return false;
			}
			if (backupFile.exists() && !overwriteExistingTemporaryFiles) {
				System.err.println("[stripper] Backup file already exists,"
						+ " scan aborted. " + " (" + backupFile.getAbsolutePath() + ")");
				return false;
			}

			// open our source file
			br = new BufferedReader(new FileReader(source));

			pw = new PrintWriter(new BufferedWriter(new FileWriter(tmpFile)));

			String comment;
			String bangComment = cmtIndicator + "!";

			while ((curLine = br.readLine()) != null) {
				lineNo++;
				String originalLine = curLine;

				int idx = curLine.indexOf(cmtIndicator);
				int idxc = curLine.indexOf(bangComment);
				int idxb = idx;
				if (idx != -1) { // we got comment
					String curLine_no_spaces = noSpaces(curLine);
					idxb = curLine_no_spaces.indexOf(cmtIndicator);
					if (idxb != 0)
						idxb = idx;
					if (idxc != idx && idxc != -1)
						idxb = idx = idxc;
					comment = curLine.substring(idx);
					isHeaderLine = false;
					if (curLine.indexOf("$Header") != -1)
						isHeaderLine = true;
					// If the line contains an ! comment
					if (comment.startsWith(bangComment)
							// If the line contains a $Header comment at the
							// beginning of a line.
							|| comment.startsWith(cmtIndicator + "$Header")
							// If the line contains a $Header comment at the
							// beginning of a line with a space.
							|| comment.startsWith(cmtIndicator + " $Header")
							// or if it contains a header and we're always
							// supposed to remove that.
							|| (alwaysRemoveHeader && comment.indexOf("$Header") != -1)) {

						frontPart = (idxb == 0) ? null : curLine.substring(0, idx);
						if (verbose & !removeHeaderOnly)
							System.out.println("[stripper] " + lineNo + " removing comment:" + comment);
						changesMade++;

						if (frontPart != null) {
							// line is not blank, remove comment
							if (frontPart.length() != 0)
								curLine = frontPart;
							// line is blank, remove it all
							else
								curLine = null;

						} else
							curLine = frontPart;
					}
				}

				if (removeHeaderOnly) {
					if (isHeaderLine) {
						isHeaderLine = false;
						curLine = null;
						changesMade++;
						if (verbose)
							System.out.println("[stripper] " + "removing header:" + originalLine);
					} else
						curLine = originalLine;
				}
				if (curLine != null)
					pw.println(curLine);
			}
			if (pw.checkError())
				throw new IOException("[stripper] Unable to write temporary file " + tmpFile.getAbsolutePath());

		} catch (IOException ioe) {
			System.err.println(ioe);
			return false;
		} finally {
			// ok we are done or something ugly has happened..
			try {
				if (br != null)
					br.close();
			} catch (IOException ioe) {
				System.out.println(ioe);
			}
			try {
				if (pw != null)
					pw.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		// Only replace the file if changes were made and we are not just
		// scanning.

		boolean wasChanged = false;

		if (changesMade != 0 && !justScan) {
			File hold = getRenamingFile(source);
			if (!source.renameTo(hold))
				System.err.println("[stripper] Unable to rename " + source.getAbsolutePath() + " to "
						+ hold.getAbsolutePath());
			else if (!tmpFile.renameTo(source))
				System.err.println("[stripper] Unable to rename " + tmpFile.getAbsolutePath() + " to "
						+ source.getAbsolutePath());
			else {
				wasChanged = true;
				if (backup) {
					if (!hold.renameTo(backupFile))
						System.err.println("[stripper] Unable to rename " + hold.getAbsolutePath() + " to "
								+ backupFile.getAbsolutePath());
				} else {
					if (!hold.delete())
						System.err.println("[stripper] Unable to delete temprorary file:" + hold.getAbsolutePath());
				}
			}
		} else {
			// if we are doing a justScan TMP file will be deleted here
			if (!tmpFile.delete())
				System.err.println("[stripper] Unable to delete " + "temporary file " + tmpFile.getAbsolutePath());
		}
		return wasChanged;
	}

	private String noSpaces(String line) {
		boolean tab = false;
		int indx = line.indexOf(' ');
		String sbefore, safter;
		String tempLine = line;
		while (indx != -1) {
			sbefore = tempLine.substring(0, indx);
			// up to and skipping the space :)
			safter = tempLine.substring(indx + 1, tempLine.length());
			tempLine = sbefore.concat(safter);
			indx = tempLine.indexOf(' ');
		}
		int tindx = tempLine.indexOf("\t");
		while (tindx != -1) {
			sbefore = tempLine.substring(0, tindx);
			safter = tempLine.substring(tindx + 1, tempLine.length());
			tempLine = sbefore.concat(safter);
			tindx = tempLine.indexOf("\t");
		}
		return tempLine;
	}

	/**
	 * Return the file name of our temprorary working file.
	 *
	 * @param orig
	 *            the source file
	 * @return the temporary working file
	 */
	private File getTempWorkingFile(File orig) {
		String tp = orig.getAbsolutePath() + "tmp";
		return new File(tp);
	}

	/**
	 * Return our temporary instance of orig.
	 *
	 * @param orig
	 *            the source file
	 * @return the file the source is renamed to while it is replaced
	 */
	private File getRenamingFile(File orig) {
		String tp = orig.getAbsolutePath() + "rename";
		return new File(tp);
	}

	private File getBackupFile(File source) {
		String fullPath = source.getAbsolutePath();
		int chop = fullPath.lastIndexOf(".");
		if (chop != -1)
			fullPath = fullPath.substring(0, chop);
		fullPath = fullPath + "backup.";
		return new File(fullPath);
	}

}
