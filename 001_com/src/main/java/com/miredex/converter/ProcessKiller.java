/*
 * Destroys its process when run as a thread; after release, run throws NullPointerException.
 */
package com.miredex.converter;

class ProcessKiller extends Thread {
  private Process process = null;

  public ProcessKiller(Process process) {
    this.process = process;
  }
  public void run() {
    this.process.destroy();
  }

  public void release() {
    this.process  = null;
  }
}
