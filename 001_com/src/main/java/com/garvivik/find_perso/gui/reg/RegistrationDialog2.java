/*
 * Shows a modal Swing dialog that collects a person's last name, first name, email, company, phone
 * and fax into a string array the caller passes in. The constructor builds the layout, installs a
 * fixed focus order, optionally pre-fills the fields from an earlier array, and then shows the
 * dialog. Because the dialog is modal, the constructor only returns after the dialog is disposed,
 * so the caller reads the results from its own array afterwards. Both buttons report to
 * actionPerformed. Cancel writes one marker into slot 7. The evaluation button checks the required
 * fields and asks for confirmation, then copies the fields into slots 0-2 and 4-6 and writes a
 * different marker into slot 7.
 */
package com.garvivik.find_perso.gui.reg;

import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class RegistrationDialog2 extends JDialog
    implements ActionListener {

  JTextField lastNameField;

  JTextField firstNameField;

  JTextField emailField;

  JTextField companyField;

  JTextField phoneField;

  JTextField faxField;

  JButton cancelButton;

  JButton evalButton;

  /**
   * The caller's own array, kept by reference and written in place; it needs at least eight
   * elements because slot 7 is written, while slot 3 is never read or written here.
   */
  String[] registrationData;

  /**
   * initialize must run first: it creates the text fields and buttons that fillFields and the
   * focus policy use. setVisible(true) comes last because on a modal dialog it blocks until
   * dispose is called, so everything after it would run only after the dialog has closed.
   */
  public RegistrationDialog2(JFrame frame, String[] regData, String[] previous) {
    super(frame, Messages.getMessage("RegistrationGUI_Titre"), true);
    initialize(frame, regData);

    // Focus moves down the left column (last name, first name, email), then down the right column
    // (company, phone, fax), then to the two buttons, and wraps back to last name; this differs
    // from the row-by-row order of the grid.
    FocusTraversalPolicy focusTraversal = new FocusTraversalPolicy() {
      @Override
      public Component getComponentAfter(Container focusCycleRoot,
                                         Component aComponent) {
        if (aComponent.equals(lastNameField)) {
          return firstNameField;
        } else if (aComponent.equals(firstNameField)) {
          return emailField;
        } else if (aComponent.equals(emailField)) {
          return companyField;
        } else if (aComponent.equals(companyField)) {
          return phoneField;
        } else if (aComponent.equals(phoneField)) {
          return faxField;
        } else if (aComponent.equals(faxField)) {
          return evalButton;
        } else if (aComponent.equals(evalButton)) {
          return cancelButton;
        } else if (aComponent.equals(cancelButton)) {
          return lastNameField;
        }
        // Any component not in the cycle, such as a label or strut, sends focus forward to the
        // last-name field.
        return lastNameField;
      }

      @Override
      public Component getComponentBefore(Container focusCycleRoot,
                                          Component aComponent) {
        // This is the exact reverse of the forward cycle, so Shift+Tab from the last-name field
        // wraps to Cancel.
        if (aComponent.equals(lastNameField)) {
          return cancelButton;
        } else if (aComponent.equals(firstNameField)) {
          return lastNameField;
        } else if (aComponent.equals(emailField)) {
          return firstNameField;
        } else if (aComponent.equals(companyField)) {
          return emailField;
        } else if (aComponent.equals(phoneField)) {
          return companyField;
        } else if (aComponent.equals(faxField)) {
          return phoneField;
        } else if (aComponent.equals(evalButton)) {
          return faxField;
        } else if (aComponent.equals(cancelButton)) {
          return evalButton;
        }
        return lastNameField;
      }

      @Override
      public Component getDefaultComponent(Container focusCycleRoot) {
        return lastNameField;
      }

      @Override
      public Component getFirstComponent(Container focusCycleRoot) {
        return lastNameField;
      }

      @Override
      public Component getLastComponent(Container focusCycleRoot) {
        return cancelButton;
      }
    };
    this.setFocusTraversalPolicy(focusTraversal);
    // With no earlier data, the fields start empty.
    if (previous != null) {
      fillFields(previous);
    }
    setVisible(true);
  }

  /**
   * The array reference is stored before the layout is built, and the look and feel is applied
   * before any component is created.
   */
  private void initialize(JFrame frame, String[] regData) {
    registrationData = regData;
    BaseFrame.applyLookAndFeel(this);
    buildLayout();
  }

  /**
   * Stacks three panels vertically in the content pane: the title icon, then the help text above
   * the field grid, then the button row. The 500x425 size is set before the centring arithmetic at
   * the end of the method, which reads it back through getSize.
   */
  public void buildLayout() {
    JPanel panel = (JPanel) this.getContentPane();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    setSize(new Dimension(500, 425));
    this.setResizable(false);
    panel.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
    JPanel mainPanel = new JPanel();
    JPanel titlePanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JPanel texteBrique = new JPanel();

    BoxLayout titlePanelLayout = new BoxLayout(titlePanel, BoxLayout.X_AXIS);
    BoxLayout mainPanelLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
    BoxLayout bottomPanelLayout = new BoxLayout(bottomPanel, BoxLayout.X_AXIS);
    GridBagLayout texteBriqueLayout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    titlePanel.setLayout(titlePanelLayout);
    mainPanel.setLayout(mainPanelLayout);
    bottomPanel.setLayout(bottomPanelLayout);
    texteBrique.setLayout(texteBriqueLayout);

    titlePanel.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
    mainPanel.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
    texteBrique.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, MetalLookAndFeel.getInactiveControlTextColor()));
    bottomPanel.setBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));

    titlePanel.setMaximumSize(new Dimension(500, 200));
    titlePanel.setAlignmentX(0.5f);
    mainPanel.setMaximumSize(new Dimension(500, 400));
    mainPanel.setAlignmentX(0.5f);

    titlePanel.add(Box.createHorizontalGlue());
    // The image path is a plain concatenation of the base path and two message strings, with no
    // separator added here.
    ImageIcon icon = new ImageIcon(SearchUtil.getAbsolutePath()
                                   + Messages.getMessage("BRAND")
                                   + Messages.getMessage("GARVIVIK"));
    JLabel titreIcon = new JLabel(icon);
    titlePanel.add(titreIcon);
    titlePanel.add(Box.createHorizontalGlue());

    Font textFont = new Font("Verdana", Font.PLAIN, 12);
    // A read-only, word-wrapped text area whose background is set to the control colour, so it
    // reads as a multi-line label.
    JTextArea texte1 = new JTextArea();
    texte1.setEditable(false);
    texte1.setBackground(MetalLookAndFeel.getControl());
    texte1.setMaximumSize(new Dimension(600, 150));
    texte1.setFont(textFont);
    texte1.setLineWrap(true);
    texte1.setWrapStyleWord(true);
    texte1.setText(Messages.getMessage("RegistrationGUI_H1"));
    JPanel texte1Panel = new JPanel();
    texte1Panel.setMaximumSize(new Dimension(500, 150));
    texte1Panel.setLayout(new BoxLayout(texte1Panel, BoxLayout.X_AXIS));
    texte1Panel.add(Box.createHorizontalStrut(12));
    texte1Panel.add(texte1);
    texte1Panel.add(Box.createHorizontalStrut(12));

    mainPanel.add(texte1Panel);

    // Invisible 8-pixel struts in grid rows 0 and 4 pad the field grid above and below.
    Component vspace = Box.createVerticalStrut(8);
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(10, 0, 0, 10);
    texteBriqueLayout.setConstraints(vspace, c);
    texteBrique.add(vspace);

    JLabel lastName = new JLabel(Messages.getMessage("RegistrationGUI_Nom"));
    c.gridx = 0;
    c.gridy = 1;
    lastName.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
    // The single constraints object c is reused for every cell, so the EAST anchor and the last
    // insets carry over to every later component until they are reassigned.
    // GridBagLayout.setConstraints stores a copy, so later changes to c do not move components
    // that were already placed.
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0, 12, 0, 5);
    texteBriqueLayout.setConstraints(lastName, c);

    texteBrique.add(lastName);
    lastNameField = new JTextField(15);
    lastNameField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
    c.gridx = 1;
    c.gridy = 1;
    c.insets = new Insets(0, 0, 0, 10);
    texteBriqueLayout.setConstraints(lastNameField, c);
    texteBrique.add(lastNameField);

    JLabel firstName = new JLabel(Messages.getMessage("RegistrationGUI_PNom"));
    c.gridx = 0;
    c.gridy = 2;
    c.insets = new Insets(5, 0, 0, 5);
    texteBriqueLayout.setConstraints(firstName, c);
    texteBrique.add(firstName);
    firstNameField = new JTextField(15);
    c.gridx = 1;
    c.gridy = 2;
    c.insets = new Insets(5, 0, 0, 10);
    texteBriqueLayout.setConstraints(firstNameField, c);
    texteBrique.add(firstNameField);

    JLabel emailLabel = new JLabel(Messages.getMessage("RegistrationGUI_EMail"));
    c.gridx = 0;
    c.gridy = 3;
    c.insets = new Insets(5, 0, 0, 5);
    texteBriqueLayout.setConstraints(emailLabel, c);
    texteBrique.add(emailLabel);
    emailField = new JTextField(15);
    c.gridx = 1;
    c.gridy = 3;
    c.insets = new Insets(5, 0, 0, 10);
    texteBriqueLayout.setConstraints(emailField, c);
    texteBrique.add(emailField);

    // The right-hand pair of columns (2 for labels, 3 for fields) reuses rows 1-3, so company,
    // phone and fax sit beside last name, first name and email.
    JLabel companyNameLabel = new JLabel(Messages.getMessage("RegistrationGUI_Entre"));
    c.gridx = 2;
    c.gridy = 1;
    c.insets = new Insets(0, 12, 0, 5);
    texteBriqueLayout.setConstraints(companyNameLabel, c);
    texteBrique.add(companyNameLabel);
    companyField = new JTextField(15);
    c.gridx = 3;
    c.gridy = 1;
    c.insets = new Insets(0, 0, 0, 10);
    texteBriqueLayout.setConstraints(companyField, c);
    texteBrique.add(companyField);

    JLabel phoneLabel = new JLabel(Messages.getMessage("RegistrationGUI_Tele"));
    c.gridx = 2;
    c.gridy = 2;
    c.insets = new Insets(5, 0, 0, 5);
    c.anchor = GridBagConstraints.EAST;
    texteBriqueLayout.setConstraints(phoneLabel, c);
    texteBrique.add(phoneLabel);
    phoneField = new JTextField(15);
    c.gridx = 3;
    c.gridy = 2;
    c.insets = new Insets(5, 0, 0, 10);
    texteBriqueLayout.setConstraints(phoneField, c);
    texteBrique.add(phoneField);

    JLabel faxLabel = new JLabel(Messages.getMessage("RegistrationGUI_Fax"));
    c.gridx = 2;
    c.gridy = 3;
    c.insets = new Insets(5, 0, 0, 5);
    texteBriqueLayout.setConstraints(faxLabel, c);
    texteBrique.add(faxLabel);
    faxField = new JTextField(15);
    c.gridx = 3;
    c.gridy = 3;
    c.insets = new Insets(5, 0, 0, 10);
    texteBriqueLayout.setConstraints(faxField, c);
    texteBrique.add(faxField);
    vspace = Box.createVerticalStrut(8);
    c.gridx = 0;
    c.gridy = 4;
    c.insets = new Insets(10, 0, 0, 10);
    texteBriqueLayout.setConstraints(vspace, c);

    texteBrique.add(vspace);

    mainPanel.add(texteBrique);
    bottomPanel.add(Box.createHorizontalGlue());
    // Both buttons share this dialog as their listener; actionPerformed tells them apart by event
    // source.
    evalButton = new JButton(Messages.getMessage("RegistrationGUI_Eval"));
    evalButton.addActionListener(this);
    evalButton.setToolTipText(Messages.getMessage("RegistrationGUI_EvalToolTip"));
    bottomPanel.add(evalButton);
    bottomPanel.add(Box.createHorizontalStrut(5));
    cancelButton = new JButton(Messages.getMessage("RegistrationGUI_Cancel"));
    cancelButton.addActionListener(this);
    bottomPanel.add(cancelButton);
    bottomPanel.add(Box.createHorizontalStrut(11));
    panel.add(titlePanel);
    panel.add(mainPanel);
    panel.add(bottomPanel);
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    // Centres the dialog on the screen. For example, on a 1920x1080 screen: (1920-500)/2 = 710 and
    // (1080-425)/2 = 327.5, which the int cast truncates to 327.
    int x = (int) ( (screenSize.getWidth() - this.getSize().getWidth()) / 2);
    int y = (int) ( (screenSize.getHeight() - this.getSize().getHeight()) / 2);
    this.setLocation(x, y);
  }

  /**
   * Copies the fields into fixed slots: 0 last name, 1 first name, 2 email, 4 company, 5 fax, 6
   * phone. An empty field becomes null. Text is otherwise stored as typed, untrimmed, except for
   * the email.
   */
  private void readFieldsIntoData() {
    String lastNameValue = lastNameField.getText();
    if (lastNameValue.compareTo("") == 0) {
      lastNameValue = null;
    }
    registrationData[0] = lastNameValue;

    String firstNameValue = firstNameField.getText();
    if (firstNameValue.compareTo("") == 0) {
      firstNameValue = null;
    }
    registrationData[1] = firstNameValue;

    StringTokenizer tokenizer = new StringTokenizer(emailField.getText());
    if (tokenizer.hasMoreTokens()) {
      registrationData[2] = tokenizer.nextToken();
    } else {
      registrationData[2] = null;
    }

    String companyNameValue = companyField.getText();
    if (companyNameValue.compareTo("") == 0) {
      companyNameValue = null;
    }
    registrationData[4] = companyNameValue;

    String faxValue = faxField.getText();
    if (faxValue.compareTo("") == 0) {
      faxValue = null;
    }
    registrationData[5] = faxValue;

    String phoneValue = phoneField.getText();
    if (phoneValue.compareTo("") == 0) {
      phoneValue = null;
    }
    registrationData[6] = phoneValue;
  }

  /**
   * Reads the same slot layout that readFieldsIntoData writes, so previous needs at least seven
   * elements. Slot 3 is skipped, and a null slot simply leaves that field empty.
   */
  private void fillFields(String[] previous) {
    // registrationdata
    // 0 nom
    // 1 prenom
    // 2 email
    // 4 nom d'entreprise
    // 5 fax
    // 6 phone
    if (previous != null) {
      lastNameField.setText(previous[0]);
      firstNameField.setText(previous[1]);
      emailField.setText(previous[2]);
      companyField.setText(previous[4]);
      phoneField.setText(previous[6]);
      faxField.setText(previous[5]);
      // Re-lays out the dialog after the field texts change.
      validate();
    }
  }

  /**
   * Returns the index of the button the user picks, or JOptionPane.CLOSED_OPTION (-1) if the
   * option pane is closed without a choice. choices must hold at least one element because
   * choices[0] is the preselected default.
   */
  public static int askChoice(Component parent, Object[] choices,
                              String message, String title) {
    return JOptionPane.showOptionDialog(parent,
                                        message,
                                        title,
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE,
                                        null,
                                        choices,
                                        choices[0]);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source.equals(cancelButton)) {
      // Only the marker in slot 7 is written on cancel; every other slot keeps whatever the caller
      // put there.
      registrationData[7] = "NODATA";
      this.dispose();
    } else if (source.equals(evalButton)) {
      String lastNameValue = lastNameField.getText();
      String firstNameValue = firstNameField.getText();
      String emailValue = emailField.getText();
      // The check compares the raw text, so a value made only of spaces counts as filled in here.
      if ( (lastNameValue.compareTo("") == 0) ||
          (firstNameValue.compareTo("") == 0) ||
          (emailValue.compareTo("") == 0)) {
        // An information box with a single button; its result is ignored, and the dialog stays
        // open so the user can complete the fields.
        askChoice(this,
                  new Object[] {Messages.getMessage("RegistrationMSG_OK") },
                  Messages.getMessage("RegistrationGUI_MSGERR1"),
                  Messages.getMessage("RegistrationGUI_MSGERR1_Titre"));
      } else {
        Object[] options = {Messages.getMessage("IndexConfigGUI_WARN_OUI"), Messages.getMessage("IndexConfigGUI_WARN_NON")};
        int answer = askChoice(this,
                               options,
                               Messages.getMessage("RegistrationGUI_MSGERR2"),
                               Messages.getMessage("RegistrationGUI_MSGERR2_Titre"));
        // Index 0 is the first option; choosing the second option or closing the option pane (-1)
        // leaves the dialog open and the array unchanged.
        if (answer == 0) {
          readFieldsIntoData();
          // The marker is written after the fields are copied, so the array is fully filled before
          // the caller can see the marker.
          registrationData[7] = "TRIAL";
          this.dispose();
        }
      }
    }
  }
}
