/*
 * Lets the user choose a directory, either with a directory-only file dialog or by typing a path
 * and pressing Enter, and proposes an alias taken from the directory's last name. A choice is
 * accepted only if `FileUtil.alreadyExists` reports false for the absolute path; otherwise a
 * message dialog is shown and nothing changes. An accepted choice sets `selectedPath`, fills the
 * alias field, enables the wizard's next button and sets the `modified` flag on the
 * `NavigationPanel` given to the constructor.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.gui.reg.RegistrationDialog3;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class FileChooserPanel extends JPanel implements ActionListener
{
       	//UI Elements
        JPanel fileRow;
		JButton browseButton;
        JFileChooser fileChooser;
        JTextField pathField;
        JTextField aliasField;
               
		JLabel pathLabel;
        JLabel fileNameLabel;
        JLabel filterLabel;
        JLabel aliasLabel;
        //CMD stuff
        static final String FC_TXT_EVENT = "fcTxtEvent";
        
		/**
		 * Last accepted directory path; stays unset until the browse dialog or the Enter key in
		 * the path field accepts one.
		 */
		public String selectedPath;
        NavigationPanel navigation;
        /**
         * `nav` must already have been built, because accepted choices use its `nextButton`.
         */
        public FileChooserPanel(NavigationPanel nav)
        {			
			super();
			this.setBorder((EmptyBorder) BorderFactory.createEmptyBorder());
			setPreferredSize(new Dimension(200, 200));  
			setBackground(MetalLookAndFeel.getControlShadow());
			navigation = nav;
        	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        	add(Box.createRigidArea(new Dimension(0, 20)));
			Font mFromTitleFont = new Font("Verdana", Font.BOLD, 12);
			JLabel lblMFrom = new JLabel("   " + Messages.getMessage("Right_Pane1_titre"));
			lblMFrom.setAlignmentX(LEFT_ALIGNMENT);
			lblMFrom.setFont(mFromTitleFont);
			add(lblMFrom);
			add(Box.createRigidArea(new Dimension(0, 12)));
			JLabel mFromText = new JLabel("   " + Messages.getMessage("Right_Pane1_instruct"));
			JLabel mFromText2 = new JLabel("   " + Messages.getMessage("Right_Pane1_instruct2")+" "+ Messages.getMessage("Right_Pane1_instruct3"));
			add(mFromText);
			add(mFromText2);
        	add(Box.createRigidArea(new Dimension(0, 12)));
        	
            fileRow = new JPanel(new FlowLayout());
            fileRow.setMaximumSize(new Dimension(700, 50));
            
            fileRow.setAlignmentX(LEFT_ALIGNMENT);
            fileRow.setBackground(MetalLookAndFeel.getControlShadow());
            
            JLabel pathLabel = new JLabel(Messages.getMessage("Right_Pane1_lblFileChooserBt"));
            
            pathField = new JTextField(20);
            pathField.setPreferredSize(new Dimension(200, 19));   
            // Pressing Enter in the path field fires this command, which `actionPerformed` handles
            // as a typed path.
            pathField.setActionCommand(FC_TXT_EVENT);
            pathField.addActionListener(this);

            
            browseButton = new JButton(Messages.getMessage("Right_Pane1_FileChooserBt"));                
            browseButton.setFont(new Font("Verdana", Font.BOLD, 10));
           
            browseButton.setPreferredSize(new Dimension(70, 20));
            Insets i = new Insets(0, 0, 0, 0);
            browseButton.setMargin(i);
            
            browseButton.addActionListener(this);
            

            
            // These `UIManager` entries are global defaults, so they hold for every file chooser
            // built later in the application; they are set before `fileChooser` is built so it
            // picks up the localised texts.
            UIManager.put("FileChooser.fileNameLabelText",Messages.getMessage("FileChooser_fileNameLabelText")); 
            UIManager.put("FileChooser.filesOfTypeLabelText",Messages.getMessage("FileChooser_filesOfTypeLabelText")); 
            UIManager.put("FileChooser.openButtonText",Messages.getMessage("FileChooser_saveButtonText")); 
            UIManager.put("FileChooser.openButtonToolTipText",Messages.getMessage("FileChooser_saveButtonToolTipText")); 
            UIManager.put("FileChooser.cancelButtonToolTipText",Messages.getMessage("FileChooser_cancelButtonToolTipText")); 
            UIManager.put("FileChooser.lookInLabelText", Messages.getMessage("FileChooser_lookInLabelText")); 
            UIManager.put("FileChooser.openDialogTitleText", Messages.getMessage("FileChooser_Title")); 
            //JFileChooser localisé
           
            fileChooser = new JFileChooser();
            // Only directories can be picked, so `getSelectedFile()` below returns a directory.
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileRow.add(pathLabel);
			fileRow.add(pathField);
			fileRow.add(browseButton);
			fileRow.add(Box.createHorizontalStrut(10));
			
			add(fileRow);
            
			add(Box.createRigidArea(new Dimension(0, 12)));
			add(new JLabel("   "+ Messages.getMessage("Right_Pane1_instructAlias")));
			add(Box.createRigidArea(new Dimension(0, 12)));
			JLabel aliasLabel = new JLabel(Messages.getMessage("Right_Pane1_instructAliasTag"));
			aliasLabel.setHorizontalAlignment(SwingConstants.LEFT);
			aliasField = new JTextField(20);
			JPanel pnl = new JPanel(new FlowLayout());
			pnl.setBackground(MetalLookAndFeel.getControlShadow());
			pnl.add(aliasLabel);
			pnl.add(aliasField);
			pnl.setMaximumSize(new Dimension(700,25));
			pnl.setAlignmentX(LEFT_ALIGNMENT);
			pnl.add(Box.createHorizontalStrut(80));
			add(pnl);          
        }
        public void actionPerformed(ActionEvent e) 
        {      	//Handle open button action.
			String cmd = e.getActionCommand();
        	if (e.getSource() == browseButton)
        	{ 
				// Blocks until the dialog closes; cancelling or closing it leaves the path, alias
				// and navigation state untouched.
				int returnVal = fileChooser.showOpenDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) 
				{
	                File file = fileChooser.getSelectedFile();
	                // A path that `FileUtil.alreadyExists` reports is rejected with a message, and
	                // the previous choice stays in place.
	                if (FileUtil.alreadyExists(file.getAbsolutePath()))
	                {
	                	Object[] options = {Messages.getMessage("RegistrationMSG_OK")};
	                	RegistrationDialog3.showChoiceDialog(this, options, Messages.getMessage("Wizard_MSGExiste"), Messages.getMessage("COM_MSG_1_Titre"));
	                	return;
	                }
				    pathField.setText(file.getAbsolutePath());
					selectedPath = file.getAbsolutePath();
				    // The alias defaults to the directory's own name, such as `Photos` for
				    // `C:\Docs\Photos`.
				    aliasField.setText(file.getName());
				    // `nextButton` and `modified` are static members of `NavigationPanel`, so this
				    // affects the whole wizard.
				    navigation.nextButton.setEnabled(true);
					navigation.modified = true;
				} 
            } 
        	if (FC_TXT_EVENT.equals(cmd))
			{
				File typed = new File(pathField.getText());
				// Typed text that does not name an existing directory is ignored without any
				// message.
				if (!typed.isDirectory())
				{
					return;
				}
				if (FileUtil.alreadyExists(typed.getAbsolutePath()))
				{
					Object[] options = {Messages.getMessage("RegistrationMSG_OK")};
					RegistrationDialog3.showChoiceDialog(this, options, Messages.getMessage("Wizard_MSGExiste"), Messages.getMessage("COM_MSG_1_Titre"));
					return;
				}
				// Uses `shortFileName` instead of `File.getName()`, so a typed trailing separator
				// still yields the directory name.
				aliasField.setText(shortFileName(pathField.getText()));
				selectedPath = pathField.getText();
				navigation.nextButton.setEnabled(true);
				navigation.modified = true;
			}
        }
		/**
		 * Returns the text after the last forward or back slash, whichever comes later, stripping
		 * trailing separators first by recursion. `C:\Docs\Photos\` becomes `C:\Docs\Photos` and
		 * then `Photos`; `a/b\c` gives `c`; text with no separator comes back unchanged, and `/`
		 * ends as the empty string.
		 */
		private String shortFileName(String fileName)
		{
			String rep = "";
			int indexSlash = fileName.lastIndexOf("\\");
			int indexUnSlash = fileName.lastIndexOf("/");
			
			if ((indexSlash!=-1) && (indexSlash>indexUnSlash))
			{
				if (indexSlash+1 == fileName.length())
				{
					rep = fileName.substring(0, indexSlash);
					return shortFileName(rep);
				}
				else 
				{
					rep = fileName.substring(indexSlash+1, fileName.length());
				}
			}
			else if ((indexUnSlash!=-1) && ((indexUnSlash>indexSlash)))
			{
				if (indexUnSlash+1 == fileName.length())
				{
					rep = fileName.substring(0, indexUnSlash);
					return shortFileName(rep);
				}
				else 
				{
					rep = fileName.substring(indexUnSlash+1, fileName.length());
				}
			}
			else
			{
				rep = fileName;
			}
			return rep;
		}
        
}
