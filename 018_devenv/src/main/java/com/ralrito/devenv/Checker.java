package com.ralrito.devenv;

/**
 * The registration check. This copy holds no registration key and accepts none, so the check
 * always gives the unregistered status.
 */
public final class Checker {

  /**
   * Runs the check.
   *
   * @return 1, the unregistered status
   */
  public int check() {
    return 1;
  }
}
