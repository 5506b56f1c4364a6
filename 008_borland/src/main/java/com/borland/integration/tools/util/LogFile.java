package com.borland.integration.tools.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

/**
 *<p>Title: LogFile</p>
 *
 *<p>Description: Write log file </p>
 */
public class LogFile
{

  /**
   * LogFile() constructor
   */
  public  LogFile(String sFileName, String mode) throws IOException
  {

    if (mode.equals("w"))
    {
      // create empty file
      FileOutputStream fout = new FileOutputStream(sFileName);
      fout.close();
    }

    log = new RandomAccessFile(sFileName, "rw");
    log.seek(log.length());

  }

  /**
   * Close log file.
   *
   * @exception IOException
   */
  public void close() throws IOException
  {
    log.close();
  }

  /**
   * Catenate file.
   *
   * @param sFile Catenate file name.
   *
   * @exception IOException
   */
  public void catFile(String sFile) throws IOException
  {
    // append the contents of the file to the log
    int iBytes;
    byte buf[] = new byte[2048];
    FileInputStream fs = new FileInputStream(sFile);
    try
    {
      while ((iBytes = fs.read(buf)) > 0)
        log.write(buf, 0, iBytes);
    }
    finally
    {
      fs.close();
    }

  }

  /**
   * Write byte to log.
   *
   * @param iByte Byte to be written.
   *
   * @exception IOException
   */
  public void write(int iByte) throws IOException
  {
    log.write(iByte);
  }

  /**
   * Write string to log.
   *
   * @param string Output string.
   *
   * @exception IOException
   */
  public void print(String string) throws IOException
  {

    int startPos = 0;
    int endPos = 0;
    int len = string.length();
    while (startPos < len)
    {
      endPos = string.indexOf('\n', startPos);
      if (endPos >= 0)
      {
        log.writeBytes(string.substring(startPos, endPos));
        log.writeBytes("\r\n");
        startPos = endPos + 1;

      }
      else
      {
        if (startPos < len)
          log.writeBytes(string.substring(startPos));
        break;
      }
    }

  }

  /**
   * Write string to log terminated with a newline.
   *
   * @param string Output string.
   *
   * @exception IOException
   */
  public void println(String string) throws IOException
  {
    print(string);
    log.writeBytes("\r\n");
  }

  /**
   * Write a string with a date stamp to the log.
   *
   * @param string Output string.
   *
   * @exception IOException
   */
  public void printDateln(String string) throws IOException
  {
    println("");
    print(new Date().toString() + ":  ");
    println(string);
  }

  // Fields
  RandomAccessFile log;

}
