/*
 * Loads a Properties set once, in the constructor, and serves single values from it afterwards. A
 * path that exists on the filesystem is preferred; otherwise the name is resolved as a resource
 * relative to the calling class. A failure only prints a message and leaves the set empty, so
 * callers check getPropFileLoaded before trusting the values.
 */
package com.borland.integration.tools.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertiesFile
{
  private String sFileName;
  private Properties ClientProps;
  private boolean bPropLoaded = false;

  public PropertiesFile(Class callingClass, String fileName)
  {
    ClientProps = new Properties();

    try
    {
      File propFile = new File(fileName);
      URL fileURL;

      // A relative name is resolved against the process working directory.
      if(propFile.exists())
      {
        //File exists
        fileURL = propFile.toURL();

      }else{
        //Couldn't open the file on filesystem, try resource
        fileURL = callingClass.getResource(fileName);
      }

      // If no resource is found, fileURL is null and this call throws; the catch below reports it
      // as a missing file.
      InputStream in = fileURL.openStream();
      if(in != null)
      {
        try
        {
          ClientProps.load(in);
          // Set only after load returns without an exception.
          bPropLoaded = true;
        }finally{
          in.close();
        }
      }
    }catch(Exception e){
      System.out.println("Couldn't find properties file: " + fileName);
    }
  }

  public boolean getPropFileLoaded()
  {
    return bPropLoaded;
  }

  public String getPropValue(String name)
  {
    // Null for an absent key, including every key when loading failed.
    return ClientProps.getProperty(name);
  }
}
