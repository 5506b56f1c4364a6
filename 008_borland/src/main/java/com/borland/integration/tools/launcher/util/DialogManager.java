/*
 * Creates dialogs parented to one frame, centers each one on that frame, shows it, and copies the
 * dialog's result fields into its own fields for the getters to return. Modal dialogs block inside
 * setVisible until the user closes them, so each result is read only after the user has answered.
 * The delay dialog is the exception: it is shown non-modal and stays open until CloseDelayDialog
 * disposes it. Every Display method catches and prints its own exceptions, except that
 * DisplayInfoDialog and DisplayInfoAbortableDialog build their dialog before the try.
 */
package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.launcher.dtd.ButtonAction;
import com.borland.integration.tools.launcher.dtd.LauncherConfig;
import com.borland.integration.tools.launcher.dtd.Sku;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

public class DialogManager {
  /**
   * Each dialog field keeps the most recent dialog of its kind, and each RV field keeps that
   * dialog's last result; a new Display call replaces both. The int results are 0 until a dialog
   * of that kind has completed.
   */
  private DialogOK OKDialog;
  int OKDialogRV = 0;
  private DialogOKCancel OKCancelDialog;
  int OKCancelDialogRV = 0;
  private DialogYesNo yesNoDialog;
  int yesNoDialogRV = 0;
  private DialogYesNoCancel yesNoCancelDialog;
  int yesNoCancelDialogRV = 0;
  private DialogDelay delayDialog;
  private DialogSelectInstall installDialog;
  int installDialogRV;
  HashMap installDialogHashMapRV;
  int installDialogNumItemsRV;
  private DialogErrorMessage ErrorMessageDialog;
  int ErrorMessageDialogRV = 0;
  private DialogDisplayInfo displayInfoDialog;
  int displayInfoDialogRV = 0;
  private DialogDisplayInfoAbortable displayInfoAbortableDialog;
  int displayInfoAbortableDialogRV = 0;

  /**
   * Parent of every dialog, and the rectangle each dialog is centered in.
   */
  private JFrame theFrame;
  
  public DialogManager(JFrame parent) {
    theFrame = parent;
  }

  /**
   * Builds an OK dialog, centers it on the frame and shows it modally. setVisible returns only
   * after the user closes it, so the value read afterwards is the user's. On any exception the
   * error is printed and OKDialogRV keeps its previous value.
   */
  public void DisplayOKDialog(String theTitle, String theText) {
    try {
      OKDialog = new DialogOK(theFrame, theTitle, theText);
      Dimension dd = OKDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      // The dialog's top-left corner sits half the size difference past the frame's corner. For an
      // 800 by 600 frame at (100, 50) and a 400 by 325 dialog, x = 200 + 100 = 300 and y = 275 / 2
      // + 50 = 187 with integer division. A dialog larger than the frame is placed above or to the
      // left of the frame's corner.
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      OKDialog.setLocation(x, y);
      OKDialog.setModal(true);
      OKDialog.setVisible(true);
      OKDialog.paintItNow();
      OKDialogRV = OKDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same flow as DisplayOKDialog. Afterwards getOKCancelDialogRV returns DialogOKCancel's
   * returnValue: 1 for OK, and 0 for Cancel or a closed window.
   */
  public void DisplayOKCancelDialog(String theTitle, String theText) {
    try {
      OKCancelDialog = new DialogOKCancel(theFrame, theTitle, theText);
      Dimension dd = OKCancelDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      OKCancelDialog.setLocation(x, y);
      OKCancelDialog.setModal(true);
      OKCancelDialog.setVisible(true);
      OKCancelDialog.paintItNow();
      OKCancelDialogRV = OKCancelDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same show-and-read flow for the yes/no dialog; the result is stored for getYesNoDialogRV.
   */
  public void DisplayYesNoDialog(String theTitle, String theText) {
    try {
      yesNoDialog = new DialogYesNo(theFrame, theTitle, theText);
      Dimension dd = yesNoDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      yesNoDialog.setLocation(x, y);
      yesNoDialog.setModal(true);
      yesNoDialog.setVisible(true);
      yesNoDialog.paintItNow();
      yesNoDialogRV = yesNoDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same show-and-read flow for the three-button dialog; the result is stored for
   * getYesNoCancelDialogRV.
   */
  public void DisplayYesNoCancelDialog(String theTitle, String theText) {
    try {
      yesNoCancelDialog = new DialogYesNoCancel(theFrame, theTitle, theText);
      Dimension dd = yesNoCancelDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      yesNoCancelDialog.setLocation(x, y);
      yesNoCancelDialog.setModal(true);
      yesNoCancelDialog.setVisible(true);
      yesNoCancelDialog.paintItNow();
      yesNoCancelDialogRV = yesNoCancelDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This dialog is shown non-modal, so setVisible returns at once and the caller carries on while
   * it stays on screen. No result is read; CloseDelayDialog removes the dialog later.
   */
  public void DisplayDelayDialog(String theTitle, String theText) {
    try {
      delayDialog = new DialogDelay(theFrame, theTitle, theText);
      Dimension dd = delayDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      delayDialog.setLocation(x, y);
      delayDialog.setModal(false);
      delayDialog.setVisible(true);
      delayDialog.paintItNow();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes the install button, the actions, the cancel flag, the sku and the config through to the
   * selection dialog. After the modal call it copies three results, the return value, the map and
   * the item count, each exposed by its own getter.
   */
  public void DisplayInstallDialog(JInstallButton parent, String theTitle,
                                   ButtonAction[] whatToInstall, boolean canCancel, Sku installSku,
                                   LauncherConfig launcherConfig) {
    try {
      installDialog = new DialogSelectInstall(parent, theFrame, theTitle, whatToInstall, canCancel,
                                              installSku, launcherConfig);
      // Centering here uses the dialog's current size rather than its preferred size.
      Dimension dd = installDialog.getSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      installDialog.setLocation(x, y);
      installDialog.setModal(true);
      installDialog.setVisible(true);
      installDialogRV = installDialog.returnValue;
      installDialogHashMapRV = installDialog.returnHashMap;
      installDialogNumItemsRV = installDialog.numItems;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the error dialog modally. Nothing in DialogErrorMessage sets a value other than valueOK,
   * so ErrorMessageDialogRV becomes 1 when this completes.
   */
  public void DisplayErrorMessageDialog(String theTitle, int errorNumber, List errorMessage) {
    try {
      ErrorMessageDialog = new DialogErrorMessage(theFrame, theTitle, errorNumber, errorMessage);
      Dimension dd = ErrorMessageDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      ErrorMessageDialog.setLocation(x, y);
      ErrorMessageDialog.setModal(true);
      ErrorMessageDialog.setVisible(true);
      ErrorMessageDialog.paintItNow();
      ErrorMessageDialogRV = ErrorMessageDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The dialog is built outside the try, so a constructor exception reaches the caller. setModal
   * is not called here, so whether setVisible blocks depends on DialogDisplayInfo itself. The
   * result is read after the try, even when centering or showing failed.
   */
  public void DisplayInfoDialog(String title, String text) {
	    displayInfoDialog = new DialogDisplayInfo(theFrame, title, text);
	    try {
	      Dimension dd = displayInfoDialog.getPreferredSize();
	      Dimension fd = theFrame.getSize();
	      Point fl = theFrame.getLocation();
	      int x = (fd.width - dd.width) / 2 + fl.x;
	      int y = (fd.height - dd.height) / 2 + fl.y;
	      displayInfoDialog.setLocation(x, y);
	      displayInfoDialog.setVisible(true);
	      displayInfoDialog.paintItNow();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    displayInfoDialogRV = displayInfoDialog.returnValue;
  }

  /**
   * Same as DisplayInfoDialog, except the result is read inside the try and is therefore skipped
   * when showing fails.
   */
  public void DisplayInfoAbortableDialog(String title, String text) {
    displayInfoAbortableDialog = new DialogDisplayInfoAbortable(theFrame, title, text);
    try {
      Dimension dd = displayInfoAbortableDialog.getPreferredSize();
      Dimension fd = theFrame.getSize();
      Point fl = theFrame.getLocation();
      int x = (fd.width - dd.width) / 2 + fl.x;
      int y = (fd.height - dd.height) / 2 + fl.y;
      displayInfoAbortableDialog.setLocation(x, y);
      displayInfoAbortableDialog.setVisible(true);
      displayInfoAbortableDialog.paintItNow();
      displayInfoAbortableDialogRV = displayInfoAbortableDialog.returnValue;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Must follow DisplayDelayDialog, since delayDialog is assigned only there. It disposes the most
   * recently shown delay dialog.
   */
  public void CloseDelayDialog() {
    delayDialog.dispose();
  }
  
  /**
   * The getters only return stored results; none of them shows a dialog.
   */
  public int getOKDialogRV() {
	  return OKDialogRV;
  }
  
  public int getOKCancelDialogRV() {
	  return OKCancelDialogRV;
  }
  
  public int getYesNoDialogRV() {
	  return yesNoDialogRV;
  }

  public int getYesNoCancelDialogRV() {
	  return yesNoCancelDialogRV;
  }
  
  public int getInstallDialogRV() {
	return installDialogRV;
  }
  
  /**
   * Returns the map reference taken from the last completed install dialog, or null if no install
   * dialog has completed.
   */
  public HashMap getInstallDialogHashMapRV() {
	  return installDialogHashMapRV;
  }
  
  public int getInstallDialogNumItemsRV() {
	  return installDialogNumItemsRV;
  }
  
  public int getErrorMessageDialogRV() {
	  return ErrorMessageDialogRV;
  }
  
  public int getDisplayInfoDialogRV() {
	  return displayInfoDialogRV;
  }
  
  public int getDisplayInfoAbortableDialogRV() {
	  return displayInfoAbortableDialogRV;
  }
}
