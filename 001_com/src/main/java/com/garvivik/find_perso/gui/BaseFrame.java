package com.garvivik.find_perso.gui;

import com.garvivik.find_perso.gui.util.ProgressDialog;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticTheme;
import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;
import com.jgoodies.plaf.plastic.theme.DesertBluer;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Création du LookAndFeel de toutes les Fenêtres
 * <br><br>
 * <i>La méthode applyLookAndFeel permet d'appliquer
 * le LookAndFeel en dehors de ce BaseFrame</i>
 */
public abstract class BaseFrame extends JFrame
{
  protected static final PlasticTheme THEME = new DesertBluer();

  /**
   * BaseFrame Constructor + L&F
   */
  public BaseFrame()
  {
    try
    {
    	UIManager.setLookAndFeel("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel");
    	SwingUtilities.updateComponentTreeUI(this);
    }
    catch(Exception evt)
    {evt.printStackTrace();}

    PlasticXPLookAndFeel.setCurrentTheme(THEME);
    JFrame.setDefaultLookAndFeelDecorated(false);
  }


  /**
   * Applique le LookAndFeel à un composant
   * Redondant avec le code du constructeur
   *
   */
  public static void applyLookAndFeel(Component compo)
  {
	  PlasticLookAndFeel.setCurrentTheme(THEME);
	  try
	  {
	      UIManager.setLookAndFeel("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel");
	      SwingUtilities.updateComponentTreeUI(compo);
	  }
	  catch(Exception evt)
	  {
		  evt.printStackTrace();
	  }
  }


  /**
   * Retourne le panneau de progression de la fenêtre
   */
  public abstract ProgressDialog getStatusPanel();


  /**
   * Passe la fenêtre en mode occupé ou non
   */
  public abstract void setBusy(boolean line);

}
