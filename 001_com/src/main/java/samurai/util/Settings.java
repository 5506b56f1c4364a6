package samurai.util;

/**
 * Class <code>Settings</code> holds configuration constants for <samurai> packages.
 */
abstract class Settings {

	/**
	 * ENABLED is a constant switch that is always <code>true</code>.
	 */
	public final static boolean ENABLED = true;

}
