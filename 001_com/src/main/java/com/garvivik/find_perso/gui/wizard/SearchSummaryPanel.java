/*
 * Shows a read-only summary of a name, a directory and two file lists, with a title row above a
 * grid of label and value pairs and one button wired to the caller's listener. The constructor
 * builds the whole layout once with empty data. setSearchData later pushes a name, a directory and
 * two vectors into the widgets. The same data is kept in public static fields, so every instance
 * shares it and the last constructor or setSearchData call decides what they hold. Label texts
 * come from Messages by key.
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
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SearchSummaryPanel extends JPanel  {
 
	/**
	 * Public and static, so other code can read the last values shown. The constructor replaces
	 * both vectors and clears sourceDir but leaves personName as it was.
	 */
	public static Vector sourceFiles;
	public static Vector targetFiles;
	public static String sourceDir = "";
	public static String personName = "";  
	
	JList sourceList;
	JList targetList;
	JTextField sourceDirField;
	JTextField nameField;
	
	/**
	 * finishListener is attached to the only button and finishButtonTxt becomes its caption. Both
	 * text fields are non-editable, so the panel only displays what setSearchData supplies.
	 */
	public SearchSummaryPanel(ActionListener finishListener, String finishButtonTxt)  {
		// Main Container
		super();
		sourceFiles = new Vector(5);
		targetFiles = new Vector(5);
		sourceDir = "";
		
		setBorder(BorderFactory.createEmptyBorder());
		setPreferredSize(new Dimension(200,200));
		setBackground(MetalLookAndFeel.getControlShadow());
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel spaceManagePan = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every cell, so each cell sets only the fields it
		// changes and inherits the rest from the cell before. For example, the spacer in row 6
		// keeps the EAST anchor set for the list in row 5, which is why insets are reset to zero
		// again and again.
		GridBagConstraints gbc = new GridBagConstraints();      
	    spaceManagePan.setPreferredSize(new Dimension(200,150));	    
        
		// Column 1 holds labels and spacers and column 2 holds the values. Rows 1, 3, 5 and 7
		// carry the name, the directory and the two lists, even rows 2 to 8 are rigid spacers, and
		// the button sits alone in row 9.
		spaceManagePan.setLayout(layout);
		spaceManagePan.setBackground(MetalLookAndFeel.getControlShadow());
	    
		// ******** Panneau Titre ********
		JPanel pl3 = new JPanel();
		pl3.setLayout(new BoxLayout(pl3, BoxLayout.X_AXIS));
        pl3.setBackground(MetalLookAndFeel.getControlShadow());
        // The leading spaces indent the title, and the glue added after it takes up any free width
        // to the right of the label.
        JLabel l3 = new JLabel("   " + Messages.getMessage("Right_Pane4_titre"));
        l3.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pl3.setAlignmentX(Component.RIGHT_ALIGNMENT);
		pl3.setPreferredSize(new Dimension(200,25));
        pl3.add(l3);
        pl3.add(Box.createHorizontalGlue());
       
        add(pl3);
		      
		// ******** Nom ********
        
		JLabel lblName = new JLabel(Messages.getMessage("Right_Pane4_lblNom"));
		lblName.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		nameField = new JTextField(20);
		nameField.setBorder((BorderFactory.createLineBorder(Color.black)));
		nameField.setEditable(false);
		nameField.setBackground(Color.white);
		nameField.setPreferredSize(new Dimension(110, 18));
		nameField.setFont(new Font("Verdana", Font.BOLD, 10));
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets=new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		layout.setConstraints(lblName, gbc);
		spaceManagePan.add(lblName);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.insets=new Insets(0,0,0,0);
		layout.setConstraints(nameField, gbc);
		spaceManagePan.add(nameField);
				
		
		// A 12-pixel-high rigid area in column 1 gives a fixed gap between rows, since no cell
		// sets vertical insets.
		Component verticalSpace = Box.createRigidArea(new Dimension(0,12));
		gbc.gridx = 1;
		gbc.gridy = 2;
		layout.setConstraints(verticalSpace, gbc);
		spaceManagePan.add(verticalSpace);

		
		JLabel lblSrcDir = new JLabel(Messages.getMessage("Right_Pane4_lblDossSrc"));
		lblSrcDir.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		sourceDirField = new JTextField(25);
		sourceDirField.setBorder((BorderFactory.createLineBorder(Color.black)));
		sourceDirField.setEditable(false);
		sourceDirField.setBackground(Color.white);
		sourceDirField.setPreferredSize(new Dimension(110, 18));
		sourceDirField.setFont(new Font("Verdana", Font.BOLD, 9));
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.insets=new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		layout.setConstraints(lblSrcDir, gbc);
		spaceManagePan.add(lblSrcDir);
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.insets=new Insets(0,0,0,0);
		layout.setConstraints(sourceDirField, gbc);
		spaceManagePan.add(sourceDirField);
				
		
		verticalSpace = Box.createRigidArea(new Dimension(0,12));
		gbc.gridx = 1;
		gbc.gridy = 4;
		layout.setConstraints(verticalSpace, gbc);
		spaceManagePan.add(verticalSpace);	
					
		JLabel lbl = new JLabel(Messages.getMessage("Right_Pane4_lblDossCrp"));		
		// The list is built on the vector present at this moment. A later reassignment of
		// targetFiles does not reach it, which is why setSearchData calls setListData.
		targetList = new JList(targetFiles);
		// Both scroll bars are always shown, so the 230 by 100 box keeps the same layout whether
		// the list is empty or holds long entries.
		JScrollPane scrollPane = new JScrollPane(targetList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(230,100));
		scrollPane.setBackground(MetalLookAndFeel.getControlShadow());
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// The 12-pixel right inset separates the label from its list. It is set back to zero
		// before the list is placed, so only the label gets it.
		gbc.insets=new Insets(0,0,0,12);
		layout.setConstraints(lbl, gbc);		
		spaceManagePan.add(lbl);	
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.insets=new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(scrollPane, gbc);
		spaceManagePan.add(scrollPane);		
		
		verticalSpace = Box.createRigidArea(new Dimension(0,12));
		gbc.gridx = 1;
		gbc.gridy = 6;
		layout.setConstraints(verticalSpace, gbc);
		spaceManagePan.add(verticalSpace);	
		
		lbl = new JLabel(Messages.getMessage("Right_Pane4_lblDossPSx"));
		sourceList = new JList(sourceFiles);
		scrollPane = new JScrollPane(sourceList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(230,100));
		scrollPane.setBackground(MetalLookAndFeel.getControlShadow());
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets=new Insets(0,0,0,12);
		layout.setConstraints(lbl, gbc);		
		spaceManagePan.add(lbl);	
		gbc.gridx = 2;
		gbc.gridy = 7;
		gbc.insets=new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(scrollPane, gbc);
		spaceManagePan.add(scrollPane);			
		      			
		 
		// **** Boutons ****				
		Component space = Box.createRigidArea(new Dimension(0,30));
		gbc.gridx = 1;
		gbc.gridy = 8;
		layout.setConstraints(space, gbc);
		spaceManagePan.add(space);				
		
		JButton finishButton = new JButton(finishButtonTxt);
		finishButton.addActionListener(finishListener);	
		gbc.gridx = 2;
		// The button shares column 2 with the values and, anchored EAST, lines up with the right
		// edge of that column.
		gbc.gridy = 9;
		gbc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(finishButton, gbc);
		spaceManagePan.add(finishButton);
		
		add(spaceManagePan);
        // The trailing rigid area keeps a 20-pixel margin below the grid in the vertical box.
        add(Box.createRigidArea(new Dimension(100,20)));
        
	}
	
	/**
	 * Stores name and dirPropre in the static fields and shows them in the read-only text fields.
	 * It makes fileArray the data of the list in row 7 and fileArray2 the data of the list in row
	 * 5. setListData is required because each list still reads the vector it was given at
	 * construction.
	 */
	public void setSearchData(Vector fileArray, Vector fileArray2, String dirPropre, String name)  { 
		personName = name;
		nameField.setText(personName);
		
		sourceFiles = fileArray;
		sourceList.setListData(sourceFiles);
		
		targetFiles = fileArray2;
		targetList.setListData(targetFiles);				
		
		sourceDir = dirPropre;
		sourceDirField.setText(sourceDir);			
	}
}
