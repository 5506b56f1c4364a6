package com.garvivik.find_perso.gui.treetable;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.GuiManager;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * La vue en arbre des index
 */
public class TreeTableFrame extends JFrame {

	public TreeTableFrame(GuiManager gui, FileUtil controller, Object target) {
	}

	public static void expandAll() {
	}

	public static void reset() {
	}

	public Collection getSelection() {
		return new Vector();
	}

	public void refresh() {
	}
}
