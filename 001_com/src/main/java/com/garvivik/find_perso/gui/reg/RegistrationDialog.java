/*
 * Shows a modal dialog where the user types a three-part product key, can open an evaluation
 * dialog or the shop web page, and reports the outcome through a string array shared with the
 * caller. The constructor pre-fills the key fields from earlier data, copies that data into the
 * caller's array, builds the components and then shows the dialog, so it returns only after the
 * dialog is disposed. The button handlers write the dash-joined key to entry 3, a status word to
 * entry 7, and the proxy server and port to entries 8 and 9, which the caller reads once the
 * constructor returns.
 */
package com.garvivik.find_perso.gui.reg;

import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.util.BrowserLauncher;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_perso.gui.util.SpringLayoutUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.AbstractDocument;

/**
 * 
 * This class is a graphical component. It is a dialog that enables registration
 * of a key to the product. The registration data is read from and written back
 * to the results array passed to the constructor.
 * 
 */
public class RegistrationDialog extends JDialog implements ActionListener {
	/* GUI text fields from user */
	JTextField keyPart1Field;
	JTextField keyPart2Field;
	JTextField keyPart3Field;

	JTextField proxyServerField;
	JTextField proxyPortField;
	JPanel proxyPanel;

	/* GUI buttons */
	JButton registerButton; // Enregistrer
	JButton cancelButton; // Annuler
	JButton evalButton; // Evaluer
	JButton buyButton; // Acheter

	/**
	 * This array belongs to the caller and is filled in place: index 3 holds the key, 7 a status
	 * word such as NODATA or blank, and 8 and 9 the proxy server and port. Because saveKeyValues
	 * writes index 9, the array needs at least ten entries.
	 */
	String[] results; // results containing registration data
	/**
	 * Defaults to seven nulls, so when no earlier data is given, init copies those nulls over the
	 * first seven entries of results.
	 */
	String[] previousValues = new String[7]; // results containing registration data from previous registration process

	JFrame owner; // owner frame

	JCheckBox proxyCheckBox = new JCheckBox();
	JLabel proxyLabel = new JLabel(Messages.getMessage("FIND_REGISTRATION_PROXY"));
	boolean proxyEnabled = false;

	/**
	 * This constructor creates a RegistrationDialog using a frame as its owner.
	 * 
	 */
	public RegistrationDialog(JFrame frame, String[] initValues, String[] previousInit) {
		super(frame, Messages.getMessage("RegistrationGUI_Titre"), true); // modal dialog with title

		// Initialization
		keyPart1Field = new JTextField(5);
		keyPart2Field = new JTextField(6);
		keyPart3Field = new JTextField(5);

		// The key fields are created just above because populateKeyFields writes into them before
		// init builds the layout.
		if (previousInit != null) {
			populateKeyFields(previousInit);
			previousValues = previousInit;
		}

		init(frame, initValues);
		// Because the dialog is modal, this call blocks until a handler calls dispose, so results
		// is complete when the constructor returns.
		setVisible(true);

	}

	/**
	 * This method constructs the dialog from the values passed in by the
	 * constructor. It also sets some values for this dialog.
	 * 
	 */
	private void init(JFrame frame, String[] initValues) {
		this.owner = frame;
		this.results = initValues;

		// Copies previousValues.length entries, so results must be at least that long; earlier
		// registration data replaces whatever the caller put in those entries.
		for (int i = 0; i < previousValues.length; i++) {
			this.results[i] = previousValues[i];
		}

		// Apply look and feel
		BaseFrame.applyLookAndFeel(this);
		// Build layout
		buildLayout();
	}

	/**
	 * This method sets the layout for this dialog and creates all of the
	 * components.
	 * 
	 */
	public void buildLayout() {
		// The content pane stacks three bordered sections vertically: the logo on top, the
		// explanation text and key entry in the middle, and the buttons at the bottom.
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		// The size is fixed at 500 by 360; the proxy checkbox handler switches the height between
		// this value and 385.
		setSize(new Dimension(500, 360));
		setResizable(false);

		contentPane.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
		JPanel topPart = new JPanel();
		JPanel middlePart = new JPanel();
		JPanel bottomPart = new JPanel();

		BoxLayout topLayout = new BoxLayout(topPart, BoxLayout.X_AXIS);
		BoxLayout bottomLayout = new BoxLayout(bottomPart, BoxLayout.X_AXIS);
		BoxLayout middleLayout = new BoxLayout(middlePart, BoxLayout.Y_AXIS);

		topPart.setLayout(topLayout);
		middlePart.setLayout(middleLayout);
		bottomPart.setLayout(bottomLayout);

		topPart.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
		middlePart.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
		bottomPart.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));

		// These maximum sizes keep the vertical BoxLayout from stretching the sections beyond
		// these heights.
		topPart.setMaximumSize(new Dimension(500, 250));
		middlePart.setMaximumSize(new Dimension(500, 100));
		bottomPart.setMaximumSize(new Dimension(500, 50));

		topPart.setSize(new Dimension(500, 250));
		middlePart.setSize(new Dimension(500, 100));
		bottomPart.setSize(new Dimension(500, 50));

		topPart.setAlignmentX(Component.CENTER_ALIGNMENT);
		middlePart.setAlignmentX(Component.CENTER_ALIGNMENT);

		Font TextAreaFont = new Font("Verdana", Font.PLAIN, 12);
		topPart.add(Box.createHorizontalGlue());
		// The logo path is the application's absolute path followed by two message-resource
		// values; the glue on both sides centres the image.
		topPart.add(new JLabel(new ImageIcon (SearchUtil.getAbsolutePath()+Messages.getMessage("BRAND")+Messages.getMessage("GARVIVIK"))));
		topPart.add(Box.createHorizontalGlue());
		
		JTextArea RegistrationGUI_H2 = new JTextArea();
		RegistrationGUI_H2.setEditable(false);
		RegistrationGUI_H2.setBackground(MetalLookAndFeel.getControl());
		RegistrationGUI_H2.setMaximumSize(new Dimension(500, 100));
		RegistrationGUI_H2.setFont(TextAreaFont);

		RegistrationGUI_H2.setLineWrap(true);
		RegistrationGUI_H2.setWrapStyleWord(true);
		RegistrationGUI_H2.setText(Messages.getMessage("RegistrationGUI_H2"));

		JPanel middleSpace = new JPanel();
		middleSpace.setLayout(new BoxLayout(middleSpace, BoxLayout.X_AXIS));
		middleSpace.add(Box.createHorizontalStrut(10));
		middleSpace.add(RegistrationGUI_H2);
		middleSpace.add(Box.createHorizontalStrut(12));
		middlePart.add(middleSpace);
		middlePart.add(Box.createVerticalStrut(10));

		JPanel middleKeySpace = new JPanel();
		middleKeySpace.setMaximumSize(new Dimension(500, 70));
		middleKeySpace.setLayout(new BoxLayout(middleKeySpace, BoxLayout.X_AXIS));

		JLabel keyLabel = new JLabel(Messages.getMessage("RegistrationGUI_Cle"));

		// set max size of text fields
		((AbstractDocument) keyPart1Field.getDocument()).setDocumentFilter(new MaxLengthFilter(5));
		((AbstractDocument) keyPart2Field.getDocument()).setDocumentFilter(new MaxLengthFilter(6));
		((AbstractDocument) keyPart3Field.getDocument()).setDocumentFilter(new MaxLengthFilter(5));

		// The filters set above cap the fields at 5, 6 and 5 characters, the exact lengths
		// saveKeyValues demands. The wide struts on either side hold the key row near the centre.
		middleKeySpace.add(Box.createHorizontalStrut(150));

		middleKeySpace.add(keyLabel);
		middleKeySpace.add(Box.createHorizontalStrut(5));
		middleKeySpace.add(keyPart1Field);
		middleKeySpace.add(Box.createHorizontalStrut(3));
		middleKeySpace.add(keyPart2Field);
		middleKeySpace.add(Box.createHorizontalStrut(3));
		middleKeySpace.add(keyPart3Field);
		middleKeySpace.add(Box.createHorizontalStrut(175));

		middlePart.add(middleKeySpace);
		middlePart.add(Box.createVerticalStrut(12));

		// Evaluate and Buy sit at the left, and the glue after Buy pushes Register and Cancel to
		// the right edge.
		bottomPart.add(Box.createHorizontalStrut(11));
		evalButton = new JButton(Messages.getMessage("RegistrationGUI_Eval"));
		evalButton.setToolTipText(Messages.getMessage("RegistrationGUI_EvalToolTip"));

		bottomPart.add(evalButton);
		bottomPart.add(Box.createHorizontalStrut(5));

		buyButton = new JButton(Messages.getMessage("RegistrationGUI_Buy"));
		buyButton.setToolTipText(Messages.getMessage("RegistrationGUI_BuyToolTip"));
		bottomPart.add(buyButton);
		bottomPart.add(Box.createHorizontalGlue());
		bottomPart.add(Box.createHorizontalStrut(5));

		registerButton = new JButton(Messages.getMessage("RegistrationGUI_Enregistrer"));
		bottomPart.add(registerButton);
		bottomPart.add(Box.createHorizontalStrut(5));

		cancelButton = new JButton(Messages.getMessage("RegistrationGUI_Cancel"));
		bottomPart.add(cancelButton);

		bottomPart.add(Box.createHorizontalStrut(11));

		
		// Panel for proxy checkbox (built but not added to the dialog)
		JPanel proxyCheckPanel = new JPanel();
		// This is the label and checkbox row; the checkbox reports to actionPerformed, which shows
		// or hides proxyPanel.
		proxyCheckPanel.setLayout(new BoxLayout(proxyCheckPanel, BoxLayout.X_AXIS));
		proxyCheckPanel.setMaximumSize(new Dimension(500, 10));
		proxyCheckPanel.setSize(new Dimension(500, 10));
		proxyCheckPanel.add(Box.createRigidArea(new Dimension(11, 0)));
		proxyCheckPanel.add(proxyLabel);
		proxyCheckPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		proxyCheckPanel.add(proxyCheckBox);
		proxyCheckPanel.add(Box.createHorizontalGlue());

		proxyCheckBox.addActionListener(this);

		// Proxy settings panel
		proxyPanel = new JPanel();
		proxyPanel.setMaximumSize(new Dimension(500, 33));
		proxyPanel.setSize(new Dimension(500, 33));
		proxyPanel.setLayout(new BoxLayout(proxyPanel, BoxLayout.X_AXIS));

		// saveKeyValues copies the server and port as plain text; no format check is made on
		// either.
		proxyServerField = new JTextField();
		proxyPortField = new JTextField();
		JPanel proxyFieldsPanel = new JPanel(new SpringLayout());

		proxyFieldsPanel.add(new JLabel(Messages.getMessage("REGISTRATION_PROXY_SERVER")));
		proxyFieldsPanel.add(proxyServerField);
		proxyFieldsPanel.add(new JLabel("Port : "));
		proxyFieldsPanel.add(proxyPortField);

		SpringLayoutUtil.arrangeGrid(proxyFieldsPanel, 2, 2,
				0, 0,
				4, 6);

		proxyPanel.add(proxyFieldsPanel);
		proxyPanel.add(Box.createHorizontalStrut(100));
		// Stays hidden until the proxy checkbox is selected.
		proxyPanel.setVisible(false);

		contentPane.add(topPart);
		contentPane.add(middlePart);
		contentPane.add(bottomPart);

		evalButton.addActionListener(this);
		registerButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buyButton.addActionListener(this);

		// Centres the dialog on screen using the size set earlier. For example, a 1920-pixel-wide
		// screen gives x = (1920 - 500) / 2 = 710.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) ((dim.getWidth() - this.getSize().getWidth()) / 2), (int) ((dim.getHeight() - this.getSize().getHeight()) / 2));

	}

	/**
	 * Splits the stored key in entry 3 on dashes and fills the three fields only when there are
	 * exactly three parts; any other shape leaves the fields empty.
	 */
	private void populateKeyFields(String[] fieldValues) {
		if (fieldValues != null) {
			String validatedKeyStr = fieldValues[3];
			String[] validatedKeyParts = validatedKeyStr.split("-");
			if (validatedKeyParts.length == 3) {
				keyPart1Field.setText(validatedKeyParts[0]);
				keyPart2Field.setText(validatedKeyParts[1]);
				keyPart3Field.setText(validatedKeyParts[2]);
			}
			validate();
		}
	}

	/**
	 * Accepts the key only if the fields hold exactly 5, 6 and 5 characters. For example, 11111,
	 * 222222 and 33333 become 11111-222222-33333 in results[3], with status blank and the proxy
	 * values stored. A part of any other length sets results[3] to null and leaves entries 7 to 9
	 * as they were.
	 */
	private void saveKeyValues() {
		String text = keyPart1Field.getText();
		if (text.compareTo("")!=0 && text.length() == 5) {
			text = keyPart2Field.getText();
			if (text.compareTo("")!=0 && text.length() == 6) {
				text = keyPart3Field.getText();
				if (text.compareTo("")!=0 && text.length() == 5) {
					results[3] = keyPart1Field.getText() + "-" + keyPart2Field.getText() + "-" + keyPart3Field.getText();
					results[7] = "blank";
			
					System.out.println("Setting server/port");
					results[8] = proxyServerField.getText();
					results[9] = proxyPortField.getText();
					
				} else {
					results[3] = null;
				}
			} else {
				results[3] = null;
			}
		} else {
			results[3] = null;
		}

	}

	/**
	 * This method responds to an user-generated event as indicated by the parameter.
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// Every button and the proxy checkbox report here, and the source object picks the branch.
		Object source = e.getSource();

		if (source instanceof JButton) {
			if (source.equals(registerButton)) {
				// Save key value entered by user for immediate return to product
				saveKeyValues();
				
				// Register closes the dialog whether or not the key was accepted; a rejected key
				// leaves results[3] null.
				dispose();
			} else if (source.equals(cancelButton)) {
				// Cancel records NODATA in entry 7 and leaves the key entry as it was.
				results[7] = "NODATA";
				dispose();
			} else if (source.equals(evalButton)) {
				// The same results array is passed on, so the evaluation dialog can set entry 7.
				// If entry 7 reads TRIAL afterwards, the key fields are saved and this dialog
				// closes too; otherwise it stays open.
				new RegistrationDialog2(owner, results, previousValues);

				if (results[7].compareTo("TRIAL") == 0) {
					saveKeyValues();
					dispose();
				}
				
			} else if (source.equals(buyButton)) {
				try {					
					// If the shop page fails to open, the error is printed and the dialog stays
					// open.
					BrowserLauncher.openURL(Messages.getMessage("Site_Web_Shop"));					
				} catch (Exception bl) {
					bl.printStackTrace();
				}
			}
		} else if (source instanceof JCheckBox) {
			if (source.equals(proxyCheckBox)) {
				// Adding 25 pixels of height makes room for proxyPanel, and validateTree lays the
				// content out again so the change shows at once.
				if (proxyCheckBox.isSelected()) {
					setSize(new Dimension(500, 385));
					proxyPanel.setVisible(true);
					validateTree();
					proxyEnabled = true;
				} else {
					setSize(new Dimension(500, 360));
					proxyPanel.setVisible(false);
					validateTree();
					proxyEnabled = false;
				}
			}
		}
	}

	/**
	 * A title-bar close records NODATA in entry 7, like Cancel, after the usual window-event
	 * processing.
	 */
	protected void onWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);

		// If click on cross to exit.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			results[7] = "NODATA";
			dispose();
		}
	}

}
