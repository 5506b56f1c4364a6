/*
 * Supplies a Swing Metal theme that replaces the default primary and secondary palette with fixed
 * RGB colors and uses Verdana fonts instead of the defaults. The Metal look and feel calls these
 * getters when it paints, and each getter returns the same final instance every time.
 */
package com.garvivik.find_perso.gui.util;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Cet objet décrit le thème courant de laf.
 */

public class BeeMetalTheme extends DefaultMetalTheme
{
	private final ColorUIResource primary1Color = new ColorUIResource(217, 217, 170);
	private final ColorUIResource primary2Color = new ColorUIResource(255, 255, 240);
	private final ColorUIResource primary3Color = new ColorUIResource(213, 208, 197);

	private final ColorUIResource secondary1Color = new ColorUIResource(200, 197, 120);
	private final ColorUIResource secondary2Color = new ColorUIResource(254, 254, 224);
	private final ColorUIResource secondary3Color = new ColorUIResource(231, 229, 197);

	private final FontUIResource windowTitleFont = new FontUIResource("Verdana", Font.BOLD, 15);
	/**
	 * Menus and the other controls share this one 12-point plain font, while window titles use the
	 * 15-point bold one.
	 */
	private final FontUIResource controlTextFont = new FontUIResource("Verdana", Font.PLAIN, 12);

	public String getName() { return "DTheme"; }

	protected ColorUIResource getPrimary1() { return primary1Color; }
	protected ColorUIResource getPrimary2() { return primary2Color; }
	protected ColorUIResource getPrimary3() { return primary3Color; }

	protected ColorUIResource getSecondary1() { return secondary1Color; }
	protected ColorUIResource getSecondary2() { return secondary2Color; }
	protected ColorUIResource getSecondary3() { return secondary3Color; }

	public FontUIResource getWindowTitleFont() { return windowTitleFont; }
	public FontUIResource getMenuTextFont() {	return controlTextFont; }
	public FontUIResource getControlTextFont() { return controlTextFont; }
}
