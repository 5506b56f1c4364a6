package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.util.AppPaths;
import com.garvivik.find_srv.AppLog;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <p>
 * Search Utilities for the Application
 * </p>
 * <p>
 * Contains Keys used for Indexing Purpose
 * </p>
 * <p>
 * Gives String results from Searches
 * </p>
 */
public class SearchUtil {

  /** INDEXING SPECIFIC **/

  public static String TAG_CHANGE = "CH";
  public static String TAG_NAME = "NM";
  public static String TAG_FREQ = "FQ";
  public static String TAG_DATE = "DT";
  public static String TAG_NUM_BM = "NBM";
  public static String TAG_NO_INDEX = "NOINDEX";

  /** Boolean qui dit si la recherce est encore active ou pas  */
  private boolean active = true;

  /** Variable contenant la derniere interrogation faite **/
  private String lastText = "";


  /**
   * 
   * <p>
   * Reset Method to put Back the State of the Search to Normal
   * </p>
   */
  protected void reset()
  {
    active = true;
    lastText = "";
  }


  /**
   * Methode d'affichage des résultats
   */
  public void printResults(Vector results)
  {
    Enumeration resultEn = results.elements();

    printLine("**************************** MAIN TEXT");
    printLine( (String) (resultEn.nextElement()));
    printLine("---------------------------\u00ad> CORRESPONDANCE");

    while (resultEn.hasMoreElements())
    {
      printLine(">>>>>>>>>>>>>>>>>>>>");
      printLine( (String) (resultEn.nextElement()));
    }
  }

  /**
   * Methode qui retourne la partie du chemin située entre la fin
   * du motif trouvé et le dernier '/' du chemin.
   * Retourne null si le motif n'est pas trouvé.
   */
  public String matchPath(String expression, String path)
  {
	  expression = expression.replace('\\', '/');
	  expression = expression.replace('(', '_');
	  expression = expression.replace(')', '_');
	  
	  String normPath = path.replace('\\', '/');
	  normPath = normPath.replace('(', '_');
	  normPath = normPath.replace(')', '_');
	  
	  Pattern clePat = Pattern.compile(Pattern.quote(expression), Pattern.CASE_INSENSITIVE);
	  Matcher cleMat   = clePat.matcher(normPath);
	    
	  if (cleMat.find())
	  {
		  cleMat.start();
		  int fin = cleMat.end();
		  
		  if (normPath.lastIndexOf("/") < fin)
		  {return "";}
		  
		  // Le chemin normalisé a la même longueur que le chemin d'origine
		  return path.substring(fin, normPath.lastIndexOf("/"));	  
	  }

	  return null;
  }


  /**
   * Methode d'affichage d'une ligne
   * @param ligne texte a afficher
   */
  public void printLine(String ligne)
  {
	  System.out.println(ligne);
  }

  
  /**
   * Methode qui retourne l'emplacement
   * de l'execution de l'application
   */
  public static String getAbsolutePath()
  {return AppPaths.getBaseDirectory();}
  
  
  /**
   * Methode pour les log
   * @param msgLog les donnes a logger
   */
  public static void logMessage(String msgLog)
  {
	  AppLog.log(msgLog);
  }

}
