/*
 * Shows a read-only summary step of a wizard: a title, a name, a source folder and two scrollable
 * lists, plus one button that passes its click to the ActionListener the caller supplies. The
 * constructor builds the widgets and empties the shared data, and setData later fills everything
 * at once. The values live in static fields, so other code reads whatever the last constructor or
 * the last setData stored, not per-instance state.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class DossierPanel extends JPanel
{
    JList leftList;
    JList rightList;
    JTextField sourceField;
    JTextField nameField;

    /**
     * These are static, so every instance shares them, and both the constructor and setData
     * replace them. Each list displays whichever Vector was stored when it was built or last
     * passed to setData.
     */
    public static Vector leftItems;
    public static Vector rightItems;

    public static String sourceFolder = "";
    public static String dossierName = "";

    /**
     * btText is the caption of the only button and al receives its action events; the panel itself
     * does nothing on the click.
     */
    public DossierPanel(ActionListener al, String btText)
    {
	// Resetting the shared data here makes both lists start empty, because they are built from
	// these Vectors further down. dossierName is not reset, so it keeps the value from the
	// previous setData until the next one.
	leftItems = new Vector(5);
	rightItems = new Vector(5);
	sourceFolder = "";
	setBorder( (EmptyBorder)BorderFactory.createEmptyBorder() );
	setPreferredSize( new Dimension( 200, 200 ) );
	setBackground(  MetalLookAndFeel.getControlShadow() );
	setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

	// Labels go in column 1 and values in column 2. Odd rows hold content and even rows hold rigid
	// spacers.
	JPanel contain1 = new JPanel();
	GridBagLayout gbl1 = new GridBagLayout();
	GridBagConstraints gbc1 = new GridBagConstraints();
	contain1.setPreferredSize( new Dimension( 200, 150 ) );
	contain1.setLayout( gbl1 );
	contain1.setBackground(  MetalLookAndFeel.getControlShadow() );

	JPanel titleContainer = new JPanel();
	titleContainer.setLayout( new BoxLayout( titleContainer, BoxLayout.X_AXIS ) );
	titleContainer.setBackground(  MetalLookAndFeel.getControlShadow() );

	JLabel lblTitle = new JLabel( "   " + Messages.getMessage( "Right_Pane4_titre" ) );
	lblTitle.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
	titleContainer.setAlignmentX( JPanel.RIGHT_ALIGNMENT );
	titleContainer.setPreferredSize( new Dimension( 200, 25 ) );
	titleContainer.add( lblTitle );
	titleContainer.add( Box.createHorizontalGlue() );
	add( titleContainer );

	JLabel lblName = new JLabel( Messages.getMessage( "Right_Pane4_lblNom" ) );
	lblName.setAlignmentX( JLabel.LEFT_ALIGNMENT );
	nameField = new JTextField( 20 );
	nameField.setBorder( (LineBorder)BorderFactory.createLineBorder( Color.black ) );
	nameField.setEditable( false );
	nameField.setBackground( Color.white );
	nameField.setPreferredSize( new Dimension( 110, 18 ) );
	nameField.setFont( new Font( "Verdana", Font.BOLD, 10 ) );

	// gbc1 is reused for every cell and setConstraints copies it, so any field not reassigned
	// carries over from the previous cell. For example, the spacer in row 2 keeps the WEST anchor.
	gbc1.gridx = 1;
	gbc1.gridy = 1;
	gbc1.insets = new Insets( 0, 0, 0, 0 );
	gbc1.anchor = GridBagConstraints.WEST;
	gbl1.setConstraints( lblName, gbc1 );
	contain1.add( lblName );

	gbc1.gridx = 2;
	gbc1.gridy = 1;
	gbc1.insets = new Insets( 0, 0, 0, 0 );
	gbl1.setConstraints( nameField, gbc1 );
	contain1.add( nameField );

	// A zero-width, 12-pixel-high area that leaves a vertical gap between the name row and the
	// source row.
	Component hspace12 = Box.createRigidArea( new Dimension( 0, 12 ) );
	gbc1.gridx = 1;
	gbc1.gridy = 2;
	gbl1.setConstraints( hspace12, gbc1 );
	contain1.add( hspace12 );

	JLabel lblSource = new JLabel( Messages.getMessage( "Right_Pane4_lblDossSrc" ) );
	lblSource.setAlignmentX( JLabel.LEFT_ALIGNMENT );
	sourceField = new JTextField( 25 );
	sourceField.setBorder( (LineBorder)BorderFactory.createLineBorder( Color.black ) );
	sourceField.setEditable( false );
	sourceField.setBackground( Color.white );
	sourceField.setPreferredSize( new Dimension( 110, 18 ) );
	sourceField.setFont( new Font( "Verdana", Font.BOLD, 9 ) ); 

	gbc1.gridx = 1;
	gbc1.gridy = 3;
	gbc1.insets = new Insets( 0, 0, 0, 0 );
	gbc1.anchor = GridBagConstraints.WEST;
	gbl1.setConstraints( lblSource, gbc1 );
	contain1.add( lblSource );

	gbc1.gridx = 2;
	gbc1.gridy = 3;
	gbc1.insets = new Insets( 0, 0, 0, 0 );
	gbl1.setConstraints( sourceField, gbc1 );
	contain1.add( sourceField );

	Component hspace13 = Box.createRigidArea( new Dimension( 0, 12 ) );
	gbc1.gridx = 1;
	gbc1.gridy = 4;
	gbl1.setConstraints( hspace13, gbc1 );
	contain1.add( hspace13 );
	
	JLabel lblDossDest = new JLabel( Messages.getMessage( "Right_Pane4_lblDossCrp" ) );
	// Built from rightItems, which the constructor has just emptied, so the list shows nothing
	// until setData.
	rightList = new JList(rightItems);
	// Both scroll bars are always shown, so the 230 by 100 box keeps its size whether the list is
	// short or long.
	JScrollPane pane1 = new JScrollPane(rightList,  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
	pane1.setPreferredSize( new Dimension( 230, 100 ) );
	pane1.setBackground(MetalLookAndFeel.getControlShadow());

	gbc1.gridx = 1;
	gbc1.gridy = 5;
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	// The 12-pixel right inset keeps the label away from the list box; it is set back to zero for
	// the list cell in the next step.
	gbc1.insets = new Insets( 0, 0, 0, 12 );
	gbl1.setConstraints( lblDossDest, gbc1 );
	contain1.add( lblDossDest );

	gbc1.gridx = 2;
	gbc1.gridy = 5;
	gbc1.insets = new Insets( 0, 0, 0,0 );
	gbc1.anchor = GridBagConstraints.EAST;
	gbl1.setConstraints( pane1, gbc1 );
	contain1.add( pane1 );

	Component hspace14 = Box.createRigidArea( new Dimension( 0, 12 ) );
	gbc1.gridx = 1;
	gbc1.gridy = 6;
	gbl1.setConstraints( hspace14, gbc1 );
	contain1.add( hspace14 );

	JLabel lblDossFin = new JLabel( Messages.getMessage( "Right_Pane4_lblDossPSx" ) );
	leftList = new JList(leftItems);
	JScrollPane pane2 = new JScrollPane(leftList,  ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
	pane2.setPreferredSize( new Dimension( 230, 100 ) );
	pane2.setBackground(MetalLookAndFeel.getControlShadow());

	gbc1.gridx = 1;
	gbc1.gridy = 7;
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	gbc1.insets = new Insets( 0, 0, 0, 12 );
	gbl1.setConstraints( lblDossFin, gbc1 );
	contain1.add( lblDossFin );

	gbc1.gridx = 2;
	gbc1.gridy = 7;
	gbc1.insets = new Insets( 0, 0, 0,0 );
	gbc1.anchor = GridBagConstraints.EAST;
	gbl1.setConstraints( pane2, gbc1 );
	contain1.add( pane2 );

	// A taller 30-pixel gap separates the button from the lists above it.
	Component hspace15 = Box.createRigidArea( new Dimension( 0, 30 ) );
	gbc1.gridx = 1;
	gbc1.gridy = 8;
	gbl1.setConstraints( hspace15, gbc1 );
	contain1.add( hspace15 );
	
	// Placed in column 2 with an EAST anchor, so the button sits at the right edge under the
	// lists.
	JButton nextBtn = new JButton( btText );
	nextBtn.addActionListener( al );
	gbc1.gridx = 2;
	gbc1.gridy = 9;
	gbc1.anchor = GridBagConstraints.EAST;
	gbl1.setConstraints( nextBtn, gbc1 );
	contain1.add( nextBtn );

	add( contain1 );
	add( Box.createRigidArea( new Dimension( 100, 20 ) ) );
    }

    /**
     * Stores each argument in the shared static fields and then pushes it into its widget, so the
     * static data and the display stay in step. The Vectors are used as given, and the text fields
     * stay non-editable.
     */
    public void setData( Vector left, Vector right, String source, String name )
    {
	dossierName = name;
	nameField.setText( dossierName );
	leftItems = left;
	leftList.setListData( leftItems );
	rightItems = right;
	rightList.setListData( rightItems );
	sourceFolder = source;
	sourceField.setText( sourceFolder );
    }


}
