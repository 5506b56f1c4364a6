/*
 * Lays the given components out left to right in a left-aligned row, putting a fixed-width gap
 * after each one.
 */
package com.garvivik.find_perso.gui.admin;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class SpacedRowPanel extends JPanel {

	final IndexConfigFrame parent;
	
	public SpacedRowPanel(IndexConfigFrame parent,Component arr[],int gapSize)
	{
		super();
		this.parent=parent;
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		for(int i=0;i<arr.length;i++)
		{
			this.add(arr[i]);
			// A strut follows every component, including the last, so the row always ends with one
			// trailing gap.
			this.add(Box.createHorizontalStrut(gapSize));
		}
		this.setAlignmentX(LEFT_ALIGNMENT);
		this.setMinimumSize(new Dimension(100,45));
	}
}
