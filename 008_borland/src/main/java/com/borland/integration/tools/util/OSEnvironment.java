package com.borland.integration.tools.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class represents the operating system's environment, loaded from the file named by the
 * "borland.exportenv" system property. Variables can be read and set.
 */
public class OSEnvironment
{

  /**
   * Make a new instance of <code>OSEnvironment</code>.
   */
  public OSEnvironment()
  {
    if (vars.size() == 0)
    {
      String filename = System.getProperty("borland.exportenv");
      if (filename != null)
      {
        BufferedInputStream bis = null;
        try
        {
          bis = new BufferedInputStream(new FileInputStream(filename));
          vars.load(bis);
        }
        catch (Exception ioe)
        {
          ioe.printStackTrace();
        }
        finally
        {
          if (bis != null)
          {
            try
            {
              bis.close();
            }
            catch (Exception ce)
            {
              ce.printStackTrace();
            }
          }
        }
      }
    }
  }

  /**
   * Retrieves a variable from the OS environment
   *
   * @param variableName
   *            the name of the variable to retrieve
   * @return String containing the value of the variable
   */
  public String getVariable(String variableName)
  {
    variableName = updateVariableCase(variableName);
    return (String) vars.get(variableName);
  }

  /**
   * Sets a variable in the OS environment
   *
   * @param variableName
   *            the name of the variable to change
   * @param variableValue
   *            the value of the variable, or null to remove it
   */
  public void setVariable(String variableName, String variableValue)
  {
    variableName = updateVariableCase(variableName);
    if (vars.containsKey(variableName))
    {
      vars.remove(variableName);
    }
    if (variableValue != null)
    {
      vars.put(variableName, variableValue);
    }
    varArray = null;
  }

  /**
   * Retrieves an array of variables from the OS environment
   *
   * @return String[] values of each variable
   */
  public String[] getVariables()
  {
    if (varArray == null)
    {
      varArray = new String[vars.size()];
      Enumeration e = vars.keys();
      String k;
      int pos = 0;
      while (e.hasMoreElements())
      {
        k = (String) e.nextElement();
        varArray[pos++] = k + "=" + (String) vars.get(k);
      }
    }
    return varArray;
  }

  /**
   * Retrieves a count of the number of OS env variables.
   *
   * @return int The number of OS env variables.
   */
  public int getVarCount()
  {
    return vars.size();
  }

  /**
   * Return an enumeration of OS env variables, retrieve each variable name via nextElement().
   *
   * @return Enumeration
   */
  public Enumeration getVariableNames()
  {
    return vars.keys();
  }

  /**
   * Returns the correct environment variable case depending on the platform. Ex. 'path' becomes 'Path' on Win32; becomes
   * 'PATH' on Unix
   *
   * @param variableName
   * @return returns the correct environment variable case.
   */
  private String updateVariableCase(String variableName)
  {
    String updatedVariableName = variableName;
    if ("path".equalsIgnoreCase(variableName))
    {
      if (Platform.WIN32)
      {
        updatedVariableName = "Path";
      }
      else if (Platform.UNIX)
      {
        updatedVariableName = "PATH";
      }
    }
    return updatedVariableName;
  }

  private static Properties vars = new Properties();
  private static String[] varArray = null;

}
