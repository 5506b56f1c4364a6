package com.garvivik.find_perso;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.util.AppPaths;
import com.garvivik.find_srv.AppLog;

public class Main {

    public Main() { }

    public void run()
    {
        FileUtil fileUtil = new FileUtil();

        try {
        	fileUtil.load();
		} catch (Exception e) {
			
			AppLog.logError(e);
		}
		
		GuiManager Gui_Mgr = new GuiManager(fileUtil);
		Gui_Mgr.createSearchWindow();
    }

	public static void main(String[] args) {
		
		System.out.println("MAIN :: ABsPATH = " + AppPaths.getBaseDirectory());
		
		Main app = new Main();
		app.run();
	}

}
