package com.garvivik.find_perso.gui;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.admin.IndexConfigFrame;
import com.garvivik.find_perso.gui.search.SearchFrame;
import com.garvivik.find_perso.gui.treetable.TreeTableFrame;
import com.garvivik.find_perso.gui.util.ProgressDialog;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_srv.AppLog;

import java.util.Collection;

/**
 * Manages window creation/disposal and updates.
 * 
 * Cette classe centralise la gestion des Fenetres de Parametrage + Recherche 
 */

public class GuiManager
{
  /** Frame Pour la configuration des Index --- IndexConfigFrame **/
  protected static IndexConfigFrame indexConfigWindow = null;

  /** Objet principale de la fenetre de recherche standard -- SearchFrame **/
  protected static SearchFrame searchWindow = null;

  /** Objet de contrôle **/
  protected FileUtil controller = null;

  /** Tree Table View et Selection pour operation  **/
  protected static TreeTableFrame treeTableWindow = null;


  /** Pour Progress **/
  public static final int PROGRESS_CODE_1 = 1;
  public static final int PROGRESS_CODE_2 = 2;
  public static final int PROGRESS_CODE_3 = 3;
  public static final int PROGRESS_CODE_4 = 4;
  public static final int PROGRESS_CODE_5 = 5;
  public static final int PROGRESS_CODE_6 = 6;
  public static final int PROGRESS_CODE_7 = 7;


  // Constructor
  public GuiManager(FileUtil faceControler)
  {
	  controller = faceControler;
  }


  /** Metdodes SearchFrame **/


  /**
   *  Crée la fenêtre de recherche standard
   */
  public void createSearchWindow()
  {searchWindow = new SearchFrame(controller, this);}


  /**
   *  Ferme toutes les fenetres
   */
  public void closeAllWindows()
  {
	  /**Appel À IndexConfigFrame **/
	  if (indexConfigWindow != null)
	  {disposeIndexConfigWindow();}

	  /** Appel SearchFrame **/
	  if (searchWindow != null)
	  {searchWindow.dispose();}
	  searchWindow = null;

	  disposeTreeTable();
  }


  /**
   * Method qui cache la fenêtre si besoin
   */
  public void hideSearchWindow()
  {
	  if (searchWindow.isVisible())
	  {searchWindow.setVisible(false);}
  }


  /**
   * Method qui montre la fenêtre si besoin
   */
  public void showSearchWindow()
  {
	  if (!searchWindow.isVisible())
	  {searchWindow.setVisible(true);}
  }


  /** Methodes IndexConfigFrame **/


  /**
   * Method de création d'une nouvelle fenêtre d'index
   *
   */
  public void createIndexConfigWindow()
  {indexConfigWindow = new IndexConfigFrame(controller, this);}


  /**
   * Ouvre la Fenêtre de Parametrage IndexConfigFrame
   */
  public void openIndexConfigWindow()
  {
	  AppLog.log("Initializing Index Config GUI");

      indexConfigWindow = new IndexConfigFrame(controller, this);
      indexConfigWindow.setVisible(true);    

  }


  /**
   * Dispose the IndexConfig window
   */
  public void disposeIndexConfigWindow()
  {
	  indexConfigWindow.dispose();
	  indexConfigWindow = null;
  }

  /**
   * Method qui cache la fenêtre si besoin
   */
  public void hideIndexConfigWindow()
  {
	  if (indexConfigWindow.isVisible())
	  {indexConfigWindow.setVisible(false);}
  }


  /**
   * Method qui montre la fenêtre, en la créant si besoin
   */
  public void showIndexConfigWindow()
  {
	  if (indexConfigWindow == null)
	  {createIndexConfigWindow();}

	  indexConfigWindow.setVisible(true);
	  indexConfigWindow.toFront();
  }


  /**
   * Montre la fenêtre de configuration, en l'initialisant si besoin
   */
  public void showIndexRegistration()
  {
	  AppLog.log("GuiManager.showIdxConfReg");
	  if (indexConfigWindow == null)
	  {
		  AppLog.log("GuiManager.showIdxConfReg + GO");
		  openIndexConfigWindow();
	  }

	  indexConfigWindow.setVisible(true);
  }



  /**Methodes IndexVisuaFrame / TreeTable**/


  /**
   * Montre la TreeTable
   */
  public void showTreeTable(Object target)
  {
	  if (treeTableWindow == null)
	  {treeTableWindow = new TreeTableFrame(this, controller, target);}
	  else
	  {treeTableWindow.requestFocus();}
	  treeTableWindow.setVisible(true);
  }


  /**
   * Method de rafraîchissement de la TreeTable
   */
  public void refreshTreeTable(Object newTarget)
  {
	  disposeTreeTable();
	  showTreeTable(newTarget);
  }


  /**
   * Ferme la fenêtre de la TreeTable
   */
  public void disposeTreeTable()
  {
	  if (treeTableWindow != null)
	  {
		  treeTableWindow.dispose();
		  treeTableWindow = null;
	  }
  }


  /**
   * TreeTable Status - > Is Visible ?
   */
  public boolean isTreeTableVisible()
  {
	  if (treeTableWindow != null)
	  {return treeTableWindow.isVisible();}
	  else
	  {return false;}
  }


  /**
   * Éléments sélectionnés de l'arbre d'index
   */
  public Collection getTreeTableSelection() 
  {
	  if (treeTableWindow != null)
	  {return treeTableWindow.getSelection();}
	  else
	  {return null;}
  }


  /**
   * Expand All The Tree Table from Root Level
   */
  public void expandAll() {TreeTableFrame.expandAll();}
  
 
  /**
   * Reset TreeTable
   */
  public void resetTreeTable()
  {
	  disposeTreeTable();
	  TreeTableFrame.reset();
  }
  
  
  /**
   * Update the TreeTable After Changes
   */
  public static void updateTreeTable()
  {
	  if (treeTableWindow != null)
	  {treeTableWindow.refresh();}
  }
  

 /**
  * Passe la fenêtre de recherche en mode occupé
  */
 public void enableSearchProgress()
 {
	 if (searchWindow != null)
	 {searchWindow.setBusy(true);}
 }
 
 /**
  * Transmet l'état de progression à la fenêtre de recherche
  */
 public void setSearchProgress(boolean state)
 {
	 if (searchWindow != null)
	 {searchWindow.setProgressVisible(state);}
 }
 
 
 /**
  * Passe la fenêtre de configuration des index en mode occupé
  */
 public void enableIndexConfigProgress()
 {
	 if (indexConfigWindow != null)
	 {indexConfigWindow.setBusy(true);}
 }
 
 
 /**
  * Retourne le panneau de progression de la fenêtre ouverte
  */
 public static ProgressDialog getCurrentProgressPanel()
 {
	 if (indexConfigWindow != null)
	 {return indexConfigWindow.getStatusPanel();}
	 else if (searchWindow != null)
	 {return searchWindow.getStatusPanel();}

	 return null;
 }
 
 
 /**
  * Message associé à une étape de progression,
  * sinon le texte courant du panneau de progression
  */
 public static String getProgressMessage(int step, ProgressDialog pg)
 {
	String msg;
	
	if (step == PROGRESS_CODE_5)
	{msg = Messages.getMessage("Message_Progress_1");}
	else if (step == PROGRESS_CODE_1)
	{msg = Messages.getMessage("Message_Progress_2");}
	else if (step == PROGRESS_CODE_7)
	{msg = Messages.getMessage("Message_Progress_3");}
	else if (step == PROGRESS_CODE_2)
	{msg = Messages.getMessage("Message_Progress_4");}
	else if (step == PROGRESS_CODE_3)
	{msg = Messages.getMessage("Message_Progress_5");}
	else if (step == PROGRESS_CODE_6)
	{msg = Messages.getMessage("Message_Progress_6");}
	else if (step == PROGRESS_CODE_4)
	{msg = Messages.getMessage("Message_Progress_7");}
	else
	{msg = ProgressDialog.statusLabel.getText();}
	
	return msg;
 }
 
}
