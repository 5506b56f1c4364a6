/*
 * Deletes file trees three ways: at once, through the JVM's delete-on-exit list, or through a
 * generated shell or batch script. For the script path, shellDelTreeOnExit collects one delete
 * command per file and directory, writes them to a temporary script that ends by deleting itself,
 * and queues the script path in static state. A single shutdown hook, registered on the first
 * call, runs every queued script when the JVM exits. On Windows the hook can start each script
 * through a separate executable after a delay, so the deletes run after the JVM process has gone.
 */
package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.util.ExecProcess;
import com.borland.integration.tools.util.Platform;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class DeleteDir {

	/**
	 * Absolute paths of the scripts that the shutdown hook runs, in the order they were written.
	 */
	private static Vector shutdownScripts = new Vector();
	/**
	 * Makes sure the hook is added only once, however many times shellDelTreeOnExit is called.
	 */
	private static boolean shutdownHookActivated = false;
	/**
	 * The latest value passed to shellDelTreeOnExit; the hook reads it at shutdown, so every
	 * queued script uses the same one.
	 */
	private static String detachedExeFilename = null;

	/**
	 * Recurses depth-first and deletes a directory only after its children, because File.delete
	 * does not remove a directory that still has entries.
	 */
	public static void delTree(File fileReference) {
		
		if (fileReference.isDirectory()) {
			File fileList[] = fileReference.listFiles();
			for (int i=0; i<fileList.length; i++) {
				delTree(fileList[i]);
			}
			fileReference.delete();
		} else {
			if (fileReference.exists()) {
				fileReference.delete();
			}
		}
		
	} // delTree()

	/**
	 * The directory is registered before its children, and the JVM deletes in reverse order of
	 * registration, so the children go first and the directory is empty when its turn comes.
	 */
	public static void delTreeOnExit(File fileReference) {
		
		if (fileReference.isDirectory()) {
			fileReference.deleteOnExit();
			File fileList[] = fileReference.listFiles();
			for (int i=0; i<fileList.length; i++) {
				delTreeOnExit(fileList[i]);
			}
		} else {
			if (fileReference.exists()) {
				fileReference.deleteOnExit();
			}
		}
		
	} // delTreeOnExit()

	// Quotes a path so the generated script treats it as a single literal argument
	private static String quotePath(String pathToQuote) {
		// Windows wraps the path in double quotes and doubles each percent sign so batch does not
		// expand it; for example, a%b becomes "a%%b".
		if (Platform.WIN32) {
			return "\"" + pathToQuote.replace("%", "%%") + "\"";
		}
		// On POSIX shells the path goes in single quotes, and each embedded quote closes the
		// string, adds an escaped quote and reopens it; for example, it's becomes 'it'\''s'.
		return "'" + pathToQuote.replace("'", "'\\''") + "'";
	}

	/**
	 * Appends commands in post-order, so a directory's entry follows the entries for its contents.
	 * For a directory d holding a file f on Windows this gives DEL "...\d\f" >nul and then RMDIR
	 * "...\d" >nul. Output is discarded on both platforms.
	 */
	private static void _shellDelTreeOnExit(File fileReference, Vector path) {
		
		if (fileReference.isDirectory()) {
			File fileList[] = fileReference.listFiles();
			for (int i=0; i<fileList.length; i++) {
				_shellDelTreeOnExit(fileList[i], path);
			}
			if (Platform.WIN32) {
				String branchEntry = new StringBuffer()
					.append("RMDIR ")
					.append(quotePath(fileReference.getAbsolutePath()))
					.append(" >nul")
					.toString();
				path.add(branchEntry);
			} else if (Platform.UNIX) {
				String branchEntry = new StringBuffer()
					.append("rm -rf ")
					.append(quotePath(fileReference.getAbsolutePath()))
					.append(" >/dev/null 2>/dev/null")
					.toString();
				path.add(branchEntry);
			}
		} else {
			if (fileReference.exists()) {
				if (Platform.WIN32) {
					String leafEntry = new StringBuffer()
						.append("DEL ")
						.append(quotePath(fileReference.getAbsolutePath()))
						.append(" >nul")
						.toString();
					path.add(leafEntry);
				} else if (Platform.UNIX) {
					String leafEntry = new StringBuffer()
						.append("rm -f ")
						.append(quotePath(fileReference.getAbsolutePath()))
						.append(" >/dev/null 2>/dev/null")
						.toString();
					path.add(leafEntry);
				}

			}
		}
	
	} // _shellDelTreeOnExit()

	public static String getDetachedExeFilename () {
		return detachedExeFilename;
	}
	
	public static void shellDelTreeOnExit(
		File fileReference,
		String detachedExeFullPath
	) throws IOException {
		
		// On platforms that are neither Windows nor Unix, no script is written and the JVM's
		// delete-on-exit list is used instead.
		if (!Platform.WIN32 && !Platform.UNIX) {
			delTreeOnExit(fileReference);
			return;
		}

		Vector path = new Vector();
		_shellDelTreeOnExit(fileReference, path);

		detachedExeFilename = detachedExeFullPath;
		
		// The suffix decides how the script is run: .bat by cmd and .sh by /bin/sh.
		File cleanupFile = File.createTempFile("delete", Platform.WIN32 ? ".bat" : ".sh");
		FileWriter cleanupToWrite = new FileWriter(cleanupFile);
		try {
		String newLine = System.getProperty("line.separator");

		if (Platform.WIN32) {
			cleanupToWrite.write(new StringBuffer()
				.append("@ECHO OFF")
				.append(newLine)
				.toString());
			cleanupToWrite.write(new StringBuffer()
				.append("REM Temporary transient file cleanup script")
				.append(newLine)
				.toString());
		} else if (Platform.UNIX) {
			cleanupToWrite.write(new StringBuffer()
				.append("#!/bin/sh")
				.append(newLine)
				.toString());
			cleanupToWrite.write(new StringBuffer()
				.append("# Temporary transient file cleanup script")
				.append(newLine)
				.toString());
		}
		for (int i=0; i<path.size(); i++) {
			String currentLine = (String)path.elementAt(i);
			cleanupToWrite.write(new StringBuffer()
				.append(currentLine)
				.append(newLine)
				.toString());
		}
		// The script's last command deletes the script file itself, after all the collected
		// entries have run.
		if (Platform.WIN32) {
			cleanupToWrite.write(new StringBuffer()
				.append("DEL ")
				.append(quotePath(cleanupFile.getAbsolutePath()))
				.append(" > nul")
				.append(newLine)
				.toString());
		} else if (Platform.UNIX) {
			cleanupToWrite.write(new StringBuffer()
				.append("rm -f ")
				.append(quotePath(cleanupFile.getAbsolutePath()))
				.append(" >/dev/null 2>/dev/null")
				.append(newLine)
				.toString());
		}

		cleanupToWrite.flush();
		} finally {
		cleanupToWrite.close();
		}
		
		shutdownScripts.add(cleanupFile.getAbsolutePath());

		// Later calls only add their script to the list; the hook that is already registered picks
		// it up at shutdown.
		if (!shutdownHookActivated) {
			
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					for (int i=0; i<shutdownScripts.size(); i++) {
						String currentShutdownScript = (String)shutdownScripts.elementAt(i);
						String commandToExecute[] = null;
						ExecProcess cleanupProcess = new ExecProcess();
						if (Platform.WIN32) {
							// When a detached executable is set, it is launched with a 10 delay
							// and the command cmd /c script; otherwise cmd runs the script
							// directly.
							if (DeleteDir.getDetachedExeFilename().length() > 0) {
								commandToExecute = new String[7];
								commandToExecute[0] = DeleteDir.getDetachedExeFilename();
								commandToExecute[1] = "-delay";
								commandToExecute[2] = "10";
								commandToExecute[3] = "-command";
								commandToExecute[4] = "cmd";
								commandToExecute[5] = "/c";
								commandToExecute[6] = currentShutdownScript;
							} else {
								commandToExecute = new String[3];
								commandToExecute[0] = "cmd";
								commandToExecute[1] = "/c";
								commandToExecute[2] = currentShutdownScript;
							}
						} else if (Platform.UNIX) {
							commandToExecute = new String[2];
							commandToExecute[0] = "/bin/sh";
							commandToExecute[1] = currentShutdownScript;
						}
						cleanupProcess.setCommand(commandToExecute);
						// Catching the launch failure lets the loop go on to the remaining
						// scripts.
						try {
							cleanupProcess.launch();
						} catch (IOException e) {
						}
					}
					shutdownScripts.clear();
				}
			});
			
			shutdownHookActivated = true;
		}
		
	} // shellDelTreeOnExit()
	
} // DeleteDir
