package com.garvivik.find_perso.control;

import com.garvivik.find_perso.gui.wizard.WizardItem;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.index.WordLength;

import java.util.Date;
import java.util.Vector;

/**
 * Classe qui représente l'index -- Est lié Directement à la Classe IndexManager
 */
public class IndexInfo {

  // Format INDEX par default
  public static final int SCAN_MODE           = 1;  
  public static final int SORT_MODE           = 1; 

  public static final boolean INCLUDE_HIDDEN  = false;
  public static final int DEFAULT_DEPTH       = 0;
  public static final boolean FOLLOW_LINKS    = true;
  public static final boolean USE_CACHE       = false;
  public static final boolean CASE_SENSITIVE  = true;
  public static final boolean WATCH_CHANGES   = false;
  
  public static final boolean COMPRESS_INDEX  = false;
  public static final boolean AUTO_REFRESH    = true;
  public static final boolean SHOW_SIZE       = true;

  public String name;       // Nom de l'index
  public String folder;     // Dossier de l'index
  public Vector children;   // Vecteur des éléments enfants
  public Date lastModified; // Date de dernière modification de l'index
  public int totalSize;     // taille de l'index après indexation
  public int fileCount;     // Nombre de fichiers
  public boolean modified = false;

  /**
   * Reference à l'objet Index secondaire extrait
   */
  public IndexEntry index = null;


  /** 
   * Constructeur par défaut : nom et dossier vides, aucun enfant
   */
  public IndexInfo()
  {
	  name = "";
	  folder = "";
	  children = new Vector();
  } 



  /**
   * Constructeur qui reprend les informations d'un index existant
   */
  protected IndexInfo(IndexEntry index)
  {
      this.index = index;

      name = index.getTitle();
      folder = index.getFolder();
      lastModified = index.getLastUpdated();
      children = wrapChildren(index.getParticles());
      
      fileCount = index.getSize();
      computeSize();
  }


  /**
   * Methode de chargement des informations d'un index secondaire
   */
  public void loadFrom(IndexEntry index)
  {
	  this.index = index;  

	  name = index.getTitle();
	  folder = index.getFolder();
	  lastModified = index.getLastUpdated();
	  children = index.getParticles();
	  
	  fileCount = index.getSize();
	  computeSize();
  }



  /**
   * Methode chargée d'envelopper chaque élément enfant
   * pour son affichage
   */
  private Vector wrapChildren(Vector indexHits)
  {
     Vector wrappedChildren = new Vector();

     for (int i = 0; i < indexHits.size(); i++)
     {wrappedChildren.add(new WizardItem((WordLength) indexHits.elementAt(i)));}

     return wrappedChildren;
  }



  /**
   * Methode chargée de copier une instance d'IndexInfo dans une autre
   */
  public void copyTo(IndexInfo copy)
  {
     copy.name = name;
     copy.folder = folder;
     copy.lastModified = lastModified;
     copy.children = children;
     copy.totalSize = totalSize;
     copy.fileCount = fileCount;
  }


 void deleteIndex()
 { IndexManager.saveIndex(index);
 }


  /**
   * Methode chargée de calculer la taille des fichiers
   * Qui appartiennent a l'index secondaire
   */
  void computeSize()
  {
     if (index != null)
     {
         totalSize = 0;
         Vector doc = IndexManager.getIndexResources(index.getIndexNo());
		 for (int i = 0; i < doc.size(); i++)
		 {
		     totalSize += ((SearchHit)doc.elementAt(i)).getStart();
		 }
     }
  }


  /**
   * Methode qui affiche les informations d'un index secondaire
   */
  public void printInfo()
  {
	  System.out.println( "Name: " + name + "\n" +
     			          "MainFolder: \n" + folder +
     			          "LastModified: " + lastModified );
  }

}
