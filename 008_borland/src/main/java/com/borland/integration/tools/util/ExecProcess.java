package com.borland.integration.tools.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs a native process through java.lang.Runtime and collects its standard
 * output and error output.
 */

public class ExecProcess {
	private int exitCode = -1;
	private StringBuffer sbProcOutput = null;
	private String[] cmdArgs = null;

	public int getExitCode() {
		return exitCode;
	}

	public StringBuffer getProcOutput() {
		return sbProcOutput;
	}

	public void setCommand(String command) {
		Vector vCmdArgs = new Vector();
		StringTokenizer stok = new StringTokenizer(command, " ");
		while (stok.hasMoreTokens())
			vCmdArgs.addElement(stok.nextToken());
		String[] cmdArgs = new String[vCmdArgs.size()];
		for (int x = 0; x < vCmdArgs.size(); x++) {
			cmdArgs[x] = (String) vCmdArgs.elementAt(x);
		}
		this.cmdArgs = cmdArgs;
	}

	public void setCommand(String[] cmdArgs) {
		this.cmdArgs = cmdArgs;
	}

	public int launch() throws IOException {
		if (cmdArgs.length == 0) {
			throw new IllegalArgumentException("No command to execute (cmdArgs.length == 0)");
		}

		exitCode = -1; // force a non-zero exitCode in case it is queried before
						// finish
		sbProcOutput = new StringBuffer();

		// Launch the process.
		Runtime runtime = Runtime.getRuntime();
		final Process process = runtime.exec(cmdArgs);

		// It has started. Dump any output from the process. We do it in a thread
		// because the main thread
		// waits for the exitCode. And if the output is large, we can block here
		// till the program finishes.
		// note: The output stream is the input from the process, and the input stream
		// is the output from the process.
		Thread outThread = new Thread(new Runnable() {
			public void run() {
				InputStreamReader isr = new InputStreamReader(process.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				try {
					while ((line = br.readLine()) != null) {
						synchronized (sbProcOutput) {
							sbProcOutput.append(line + System.getProperty("line.separator"));
						}

						try {
							Thread.sleep(50);
						} catch (Exception inEx) {
						}
					}
					br.close();
					br = null;
					isr = null;
				} catch (IOException ioe) {
					System.out.println("Error reading input stream: " + ioe.getMessage());
				}
			}
		});
		outThread.start();

		// Start a thread listening to the error stream; its text is merged into
		// the process output and also echoed to the console.
		Thread errThread = new Thread(new Runnable() {
			public void run() {
				InputStreamReader isr = new InputStreamReader(process.getErrorStream());
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				try {
					while ((line = br.readLine()) != null) {
						synchronized (sbProcOutput) {
							sbProcOutput.append(line + System.getProperty("line.separator"));
						}
						System.out.println("err: " + line);
						try {
							Thread.sleep(50);
						} catch (Exception inEx) {
						}
					}
					br.close();
					br = null;
					isr = null;
				} catch (IOException ioe) {
					System.out.println("Error reading input stream: " + ioe.getMessage());
				}
			}
		});
		errThread.start();

		// Gather the exit stats and clean up
		try {
			exitCode = process.waitFor();
			outThread.join();
			errThread.join();
		} catch (InterruptedException iex) {
			iex.printStackTrace();
		}

		return exitCode;
	}
}
