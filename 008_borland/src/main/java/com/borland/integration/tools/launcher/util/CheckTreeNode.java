/*
 * Tree node that carries its own check state, a flag saying whether it can be checked, and the
 * text and icon to draw, so a checkbox tree renderer can read them; toString returns the display
 * text rather than the user object.
 */
package com.borland.integration.tools.launcher.util;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class CheckTreeNode extends DefaultMutableTreeNode {

	private static final long	serialVersionUID	= 1013L;
	
	/**
	 * Shared zero-length array, so callers can ask for an empty node list without allocating one
	 * each time.
	 */
	public static MutableTreeNode[] EMPTY_NODES = new MutableTreeNode[0];

	protected boolean	checked;				// Is selected?
	protected boolean	checkable;				// Is selectable?

	protected String	displayText;
	protected Icon		displayIcon;
	
	public CheckTreeNode (Object userObject) {
		super(userObject);
		checked = false;
		checkable = false;
	}

	/**
	 * The flag sets both checkable and the starting check state, so a checkable node starts
	 * checked; it is not passed to the base node, which keeps its default of allowing children.
	 */
	public CheckTreeNode (Object userObject, boolean allowsChildren) {
		super(userObject);
		checkable = allowsChildren;
		checked = checkable;
	}

	public CheckTreeNode (String displayText, boolean checkable, boolean checked) {
		super(displayText);
		this.displayText = displayText;
		this.checkable = checkable;
		this.checked = checked;
	}

	public boolean isCheckable () {
		return checkable;
	}

	public boolean isChecked () {
		return checked;
	}

	public void setChecked (boolean checked) {
		this.checked = checked;
	}
	
	public String getText () {
		return displayText;
	}
	
	public Icon getIcon () {
		return displayIcon;
	}
	
	public void setText (String theText) {
		displayText = theText;
	}
	
	public void setIcon (Icon theIcon) {
		displayIcon = theIcon;
	}

	/**
	 * The first two constructors leave displayText null until setText is called, so those nodes
	 * return null here.
	 */
	public String toString () {
		return displayText;
	}
}
