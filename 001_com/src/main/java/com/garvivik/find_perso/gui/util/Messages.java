/*
 * Loads the application's message ResourceBundle and keeps it in static state that every caller
 * shares. The language comes from the system_properties_tbl row whose startup_time is 'lang', with
 * its code held in shutdown_time. Passing an explicit locale instead loads that bundle and writes
 * its code back to the row. getMessage loads the "MessagesBundle" base on first use, as long as no
 * bundle has been marked initialized.
 */
package com.garvivik.find_perso.gui.util;

import com.garvivik.find_srv.util.FindDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.ResourceBundle;

public class Messages
{
	protected static boolean initialized = false;
	protected static ResourceBundle bundle;
	protected static Locale supportedLocales[] = {Locale.FRENCH, Locale.ENGLISH, Locale.GERMAN,
		new Locale("es")
	};
	public static Locale currentLocale = Locale.getDefault();


	public static void loadBundle(String baseName, Locale setLocalePerso)
	{
		Connection c = com.garvivik.find_srv.util.FindDataSource.getInstance().getConnection();
		System.out.println("setResource - " + setLocalePerso);
		String systemGet = "default";
		if (setLocalePerso == null)
		{
			try
			{
				ResultSet rsAdm = c.createStatement().executeQuery("SELECT shutdown_time FROM system_properties_tbl WHERE startup_time LIKE 'lang'");
				// If several rows match, the code from the last one wins; if no row matches, the
				// value stays "default".
				while(rsAdm.next())
				{
					systemGet = rsAdm.getString("shutdown_time");
				}
			}
			catch (Exception e)
			{
				FindDataSource.getInstance().recoverConnection(c);
				com.garvivik.find_srv.AppLog.logException(e);
			}
			finally
			{
				try{c.close();}catch(Exception e2){com.garvivik.find_srv.AppLog.logException(e2);}
			}
			// Only default, fr and en load a bundle; any other stored code leaves initialized
			// false, so the next getMessage call reads the table again.
			if (systemGet.equals("default"))
			{
				bundle = ResourceBundle.getBundle(baseName, currentLocale);
				Messages.initialized = true;
			} else if (systemGet.equals("fr"))
			{
				bundle = ResourceBundle.getBundle(baseName, Locale.FRENCH);
				Messages.currentLocale = Locale.FRENCH;
				Messages.initialized = true;
			} else if (systemGet.equals("en"))
			{
				bundle = ResourceBundle.getBundle(baseName, Locale.ENGLISH);
				Messages.currentLocale = Locale.ENGLISH;
				Messages.initialized = true;
			}
		}
		else
		{
			bundle = ResourceBundle.getBundle(baseName, setLocalePerso);
			Messages.initialized = true;
        	currentLocale = setLocalePerso;
			// Locales other than French and English are stored as "default", so a later load
			// without a locale falls back to currentLocale.
			String toEnter = "default";
			if (setLocalePerso.equals(Locale.FRENCH))
			{
				toEnter = "fr";
			} else if (setLocalePerso.equals(Locale.ENGLISH))
			{
				toEnter = "en";
			}
			try
			{
				ResultSet rsAdm1 = c.createStatement().executeQuery("SELECT * FROM system_properties_tbl WHERE startup_time LIKE 'lang'");
				boolean exist = false;
				while(rsAdm1.next())
				{
					exist = true;
				}
				// Updates the existing row, or inserts one the first time a language is chosen.
				if (exist)
				{
					c.createStatement().executeUpdate("UPDATE system_properties_tbl SET shutdown_time = '" + toEnter + "' WHERE startup_time LIKE 'lang'");
				} else {
					c.createStatement().executeUpdate("INSERT INTO system_properties_tbl (startup_time, shutdown_time) VALUES('lang', '" + toEnter + "')");
				}
			}
			catch (Exception e)
			{
				FindDataSource.getInstance().recoverConnection(c);
				com.garvivik.find_srv.AppLog.logException(e);
			}
			finally
			{
				try{c.close();}catch(Exception e2){com.garvivik.find_srv.AppLog.logException(e2);}
			}
		}
	}

	public static String getMessage(String key)
	{
		if (!Messages.initialized)
		{
			Messages.loadBundle("MessagesBundle", null);
		}
		return bundle.getString(key);
	}
}
