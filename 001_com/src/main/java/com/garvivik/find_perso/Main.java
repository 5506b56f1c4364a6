/*
 * Starts the application: a splash window stays up while FileUtil loads its data, and a load
 * failure is only logged. The licence check then exits the program if it fails and shows a
 * reminder for licence type 1. Finally the search window opens through a GuiManager built on the
 * loaded FileUtil.
 */
package com.garvivik.find_perso;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.reg.Registration;
import com.garvivik.find_perso.gui.reg.RegistrationDialog3;
import com.garvivik.find_perso.gui.reg.ReminderDialog;
import com.garvivik.find_perso.gui.util.AppPaths;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_perso.gui.util.SplashWindow;
import com.garvivik.find_srv.AppLog;

public class Main {

    public Main() { }

    public void run()
    {
        FileUtil fileUtil = new FileUtil();
        SplashWindow splash = new SplashWindow();
        splash.setVisible(true);

        try {
        	fileUtil.load();
		} catch (Exception e) {
			
			AppLog.logError(e);
		}
		splash.dispose();

		// the licence check: a trial reminds of itself, no licence ends the program
		if (!Registration.startRegistration(null))
		{
			// A message equal to "blank" or null is not shown before exiting.
			if (Registration.msg != null && !Registration.msg.equals("blank"))
				RegistrationDialog3.showMessage(null, Registration.msg, Messages.getMessage("RegistrationMSG_ERR"));
			System.exit(0);
		}
		if (FileUtil.licenseType == 1)
			new ReminderDialog(null, 10);
		
		// The same loaded FileUtil instance is handed to the windows.
		GuiManager Gui_Mgr = new GuiManager(fileUtil);
		Gui_Mgr.createSearchWindow();
    }

	public static void main(String[] args) {
		
		System.out.println("MAIN :: ABsPATH = " + AppPaths.getBaseDirectory());
		
		Main app = new Main();
		app.run();
	}

}
