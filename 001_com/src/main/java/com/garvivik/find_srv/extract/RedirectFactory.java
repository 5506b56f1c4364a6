package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.redirect.RedirectChannel;
import com.fenrirel.tsapi.api.redirect.RedirectMode;

import java.io.IOException;

/**
 * Creates file based redirect channels.
 */
public class RedirectFactory implements
    com.fenrirel.tsapi.api.redirect.RedirectFactory {
  public RedirectChannel create(ElementOption option,
      RedirectMode mode) {
    FileRedirectIO o = null;

    try {
      o = new FileRedirectIO(option, mode);
    } catch (IOException e) {
      AppLog.logError(e);
    }

    return o;
  }
} // RedirectFactory
