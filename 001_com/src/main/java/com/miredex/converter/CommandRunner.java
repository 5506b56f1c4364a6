/*
 * Runs an external command on its own thread, hands its streams to Export.handleStreams, waits for
 * exit, and stores an ExportResult that getStatus returns: the exit value, or code1793 or code1792
 * on failure.
 */
package com.miredex.converter;

import java.io.IOException;

public class CommandRunner extends Thread {
  private String[] command = null;
  /**
   * Remains code18 until run completes.
   */
  private ExportResult status = ExportResult.code18;
  public CommandRunner(String[] command) {
    this.command = command;
  }

  public void run() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(this.command);    
      Export.handleStreams(process);
      process.waitFor();
    } catch (IOException ex) {
      status = ExportResult.code1793;
      return;
    }
    catch (InterruptedException ex) {
      process.destroy();
      status = ExportResult.code1792;
      return;
    }
    status = new ExportResult(process.exitValue());
  }

  public ExportResult getStatus() {
    return this.status;
  }
}
