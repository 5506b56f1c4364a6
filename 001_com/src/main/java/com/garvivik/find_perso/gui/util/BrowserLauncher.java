package com.garvivik.find_perso.gui.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Ouvre une adresse web, ou un fichier local (la documentation), dans le navigateur du système
 */
public class BrowserLauncher {

	public static void openURL(String url) throws Exception {
		URI uri = url.indexOf("://") != -1 ? new URI(url) : new File(url).toURI();
		Desktop.getDesktop().browse(uri);
	}
}
