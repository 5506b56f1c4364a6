package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.util.ProgressDialog;

/**
 * La fenêtre de recherche
 */
public class SearchFrame extends BaseFrame {

	public FileUtil controller;
	GuiManager gui;
	public ProgressDialog progressDialog;

	public SearchFrame(FileUtil controller, GuiManager gui) {
		this.controller = controller;
		this.gui = gui;
	}

	@Override
	public ProgressDialog getStatusPanel() {
		return progressDialog;
	}

	@Override
	public void setBusy(boolean busy) {
	}

	public void setProgressVisible(boolean visible) {
	}
}
