/*
 * Wraps a java.text.SimpleDateFormat so that one instance can be shared across threads. format and
 * parse are synchronized on the wrapper because the underlying formatter keeps mutable state while
 * it works. ParseDate tries several of these wrappers in turn.
 */
package com.lormevia.ResponseMaster;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class SimpleDateFormat {
  private java.text.SimpleDateFormat _realSDF = null;
  
  public SimpleDateFormat(String pattern, TimeZone timeZone) {
    _realSDF = new java.text.SimpleDateFormat(pattern);
    _realSDF.setTimeZone(timeZone);
  }
  public SimpleDateFormat(String pattern) {
    _realSDF = new java.text.SimpleDateFormat(pattern);
  }

  public synchronized String format(Date date) {
    return _realSDF.format(date);
  }

  public synchronized Date parse(String source) throws ParseException {
    return _realSDF.parse(source);
  }
  
  /** Parses a date using multiple data formats, each one is checked in order.  If no format works then the first error is returned */
  public static Date ParseDate(SimpleDateFormat[] formats, String dateString) throws ParseException {
    // Only the first failure is kept, so the error reported is the one from the first (preferred)
    // format; a later success discards it.
    ParseException firstException = null;
    
    int idx = 0;
    while(idx < formats.length) {
      try {
        // The first format that parses wins, so order matters: java.text parsing can succeed on a
        // leading part of the string.
        return formats[idx].parse(dateString);
      }
      catch(ParseException px) {
        if(firstException == null) {
          firstException = px;
        }
      }
      ++idx;
    }
    
    if(firstException != null) {
      throw firstException;
    }
    else {
      // Reached only when formats is empty, so callers must be ready for a null date.
      return null;
    }
  }
}
