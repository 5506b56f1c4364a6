package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

import java.io.IOException;

/**
 * Creates file based redirect channels.
 */
public class RedirectFactory implements
    com.fenrirel.tsapi.api.redirect.c {
  public com.fenrirel.tsapi.api.redirect.a a(com.fenrirel.tsapi.api.option.d option,
      com.fenrirel.tsapi.api.redirect.b mode) {
    FileRedirectIO o = null;

    try {
      o = new FileRedirectIO(option, mode);
    } catch (IOException e) {
      AppLog.logError(e);
    }

    return o;
  }
} // RedirectFactory
