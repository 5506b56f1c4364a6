/*
 * Shows a modal registration form that collects a person's name, first name, e-mail, company,
 * phone, fax and a three-part key, and writes the answers into a caller-supplied string array. The
 * constructor builds the layout, optionally pre-fills the fields from earlier answers, then shows
 * the dialog; because the dialog is modal, the constructor returns only after one of the buttons
 * or the window close disposes it. The Save, Cancel and Eval buttons share one listener that fills
 * the shared result array through collectFields and marks the outcome in slot 7. The caller reads
 * the array after the constructor returns.
 */
package com.garvivik.find_perso.gui.reg;

import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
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
import javax.swing.text.AbstractDocument;

/**
 * Modal dialog that is also its own button listener, so every button click arrives in
 * actionPerformed with the button as event source.
 */
public class RegistrationDialog3 extends JDialog implements ActionListener {
    JTextField nomField;
    JTextField prenomField;
    JTextField emailField;
    JTextField entrepriseField;
    JTextField telephoneField;
    JTextField faxField;
    JTextField key1Field;
    JTextField key2Field;
    JTextField key3Field;

    JButton saveButton;
    JButton cancelButton;
    JButton evalButton;

    /**
     * Caller's array, written in place: 0 name, 1 first name, 2 e-mail, 3 key, 4 company, 5 fax, 6
     * phone, 7 outcome marker; it must therefore hold at least 8 slots.
     */
    String[] result;

    /**
     * @param result
     *            Destination field-values array
     * @param previousValues
     *            Values returned in a previous registration
     */

    public RegistrationDialog3(JFrame parent, String[] result,
            String[] previousValues) {
        // The final true makes the dialog modal, which blocks the later setVisible call until
        // dispose.
        super(parent, Messages.getMessage("RegistrationGUI_Titre"), true);
        // Layout must exist before fillFields runs, since fillFields writes into the text fields
        // created here.
        initialize(parent, result);

        // Recherche de réponses pour faciliter les MAJ.
        if (previousValues != null) {
            // Pre-filling happens before setVisible because, with a modal dialog, nothing after
            // setVisible runs until the dialog closes.
            fillFields(previousValues);
        }

        // Blocks here while the user interacts; when dispose is called from a button or the close
        // handler, control returns to the caller, who then reads the result array.
        setVisible(true);
    }

    private void initialize(JFrame parent, String[] result) {
        this.result = result;

        // Applied before buildLayout so the components created there pick up the look and feel.
        BaseFrame.applyLookAndFeel(this);
        buildLayout();
    }

    /**
     * Stacks three panels vertically: a logo row, a dialogue area (intro text, a 4-column grid of
     * contact fields, a second text, the key row) and a button row, then centres the dialog on the
     * screen.
     */
    public void buildLayout() {
        JPanel contentPane = (JPanel) getContentPane();
        JPanel jpanel;
        JPanel buttonPanel;
        BoxLayout layout;
        BoxLayout buttonLayout;
        BoxLayout dialogueLayout;
        System.out.println("Registration panel");
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // The size must be set before the centring step at the end, which reads it back with
        // getSize.
        setSize(new Dimension(600, 525));
        setResizable(false);

        contentPane.setBorder(BorderFactory
                .createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));

        // Constantes
        final int ESPACE_PANEL_LABELS = 10;

        // Préparation des panels de dialogue.
        jpanel = new JPanel();
        JPanel jpanelDialogue = new JPanel();
        buttonPanel = new JPanel();
        layout = new BoxLayout(jpanel, BoxLayout.X_AXIS);
        buttonLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
        dialogueLayout = new BoxLayout(jpanelDialogue, BoxLayout.Y_AXIS);

        jpanel.setLayout(layout);
        jpanelDialogue.setLayout(dialogueLayout);
        buttonPanel.setLayout(buttonLayout);

        // BoxLayout requires us to set these to the maximum sizes we want, not
        // the preferred ones.
        jpanel.setBorder(BorderFactory
                .createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
        jpanelDialogue
                .setBorder(BorderFactory
                        .createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
        buttonPanel.setBorder(BorderFactory
                .createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
        jpanel.setMaximumSize(new Dimension(600, 200));
        jpanelDialogue.setMaximumSize(new Dimension(600, 400));
        buttonPanel.setMaximumSize(new Dimension(600, 50));
        // Center the logo and dialogue panels horizontally.
        jpanel.setAlignmentX(0.5f);
        jpanelDialogue.setAlignmentX(0.5f);

        // Add logo image to the panel.
        jpanel.add(Box.createHorizontalGlue());
        // The logo path is built by concatenating the application path with two message entries,
        // so any change to those messages moves the image lookup.
        jpanel.add(new JLabel(new ImageIcon(SearchUtil.getAbsolutePath()
                + Messages.getMessage("BRAND") + Messages.getMessage("GARVIVIK"))));
        jpanel.add(Box.createHorizontalGlue());

        // Regular TextArea components
        Font font = new Font("Verdana", Font.PLAIN, 12);
        JPanel textBox;
        JTextArea textZone = new JTextArea();
        textZone.setEditable(false);
        textZone.setBackground(MetalLookAndFeel.getControl());
        textZone.setMaximumSize(new Dimension(600, 150));
        textZone.setFont(font);
        textZone.setLineWrap(true);
        textZone.setWrapStyleWord(true);
        textZone.setText(Messages.getMessage("RegistrationGUI_H1"));

        // Adjust JPanel to our liking
        textBox = new JPanel();
        textBox.setMaximumSize(new Dimension(600, 150));
        textBox.setLayout(new BoxLayout(textBox, BoxLayout.X_AXIS));
        textBox.add(Box.createHorizontalStrut(12));
        textBox.add(textZone);
        textBox.add(Box.createHorizontalStrut(12));

        // The dialogue panel is a vertical BoxLayout, so the order of add calls is the
        // top-to-bottom order on screen.
        jpanelDialogue.add(textBox);

        // Nom, Prénom, E-mail, Entreprise, Téléphone, Fax en deux
        // colonnes.
        JPanel jpanelInterne2 = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        // One constraints object is reused for every cell; setConstraints takes a snapshot, and
        // fields not reset, such as anchor EAST set below, carry over to every later label and
        // field.
        GridBagConstraints constraints = new GridBagConstraints();
        jpanelInterne2.setLayout(gridBag);
        jpanelInterne2.setBorder(BorderFactory
                .createLineBorder(MetalLookAndFeel.getInactiveControlTextColor()));
        JLabel label = new JLabel(Messages.getMessage("RegistrationGUI_Nom"));
        label.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Grid columns 0 and 1 hold name, first name and e-mail on rows 0 to 2; columns 2 and 3
        // hold company, phone and fax on the same rows.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 12, 0, 5);
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        nomField = new JTextField(15);
        nomField.setAlignmentX(Component.LEFT_ALIGNMENT);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 10);
        gridBag.setConstraints(nomField, constraints);
        jpanelInterne2.add(nomField);

        label = new JLabel(Messages.getMessage("RegistrationGUI_PNom"));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 5);
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        prenomField = new JTextField(15);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 10);
        gridBag.setConstraints(prenomField, constraints);
        jpanelInterne2.add(prenomField);

        label = new JLabel(Messages.getMessage("RegistrationGUI_EMail"));
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(10, 12, 0, 5);
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        emailField = new JTextField(15);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.insets = new Insets(10, 0, 0, 10);
        gridBag.setConstraints(emailField, constraints);
        jpanelInterne2.add(emailField);

        label = new JLabel(Messages.getMessage("RegistrationGUI_Entre"));
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.insets = new Insets(10, 12, 0, 5);
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        entrepriseField = new JTextField(15);
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.insets = new Insets(10, 0, 0, 10);
        gridBag.setConstraints(entrepriseField, constraints);
        jpanelInterne2.add(entrepriseField);

        label = new JLabel(Messages.getMessage("RegistrationGUI_Tele"));
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.insets = new Insets(10, 12, 0, 5);
        constraints.anchor = GridBagConstraints.EAST;
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        telephoneField = new JTextField(15);
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.insets = new Insets(10, 0, 0, 10);
        gridBag.setConstraints(telephoneField, constraints);
        jpanelInterne2.add(telephoneField);

        label = new JLabel(Messages.getMessage("RegistrationGUI_Fax"));
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.insets = new Insets(10, 0, 0, 5);
        gridBag.setConstraints(label, constraints);
        jpanelInterne2.add(label);
        faxField = new JTextField(15);
        constraints.gridx = 3;
        constraints.gridy = 2;
        constraints.insets = new Insets(10, 0, 0, 10);
        gridBag.setConstraints(faxField, constraints);
        jpanelInterne2.add(faxField);

        jpanelDialogue.add(jpanelInterne2);

        // Deuxième zone de paragraphe.
        textZone = new JTextArea();
        textZone.setEditable(false);
        textZone.setBackground(MetalLookAndFeel.getControl());
        textZone.setMaximumSize(new Dimension(600, 100));
        textZone.setFont(font);
        textZone.setLineWrap(true);
        textZone.setWrapStyleWord(true);
        textZone.setText(Messages.getMessage("RegistrationGUI_H2"));
        // Ajuster
        textBox = new JPanel();
        textBox.setLayout(new BoxLayout(textBox, BoxLayout.X_AXIS));
        textBox.add(Box.createHorizontalStrut(12));
        textBox.add(textZone);
        textBox.add(Box.createHorizontalStrut(12));
        jpanelDialogue.add(textBox);

        jpanelDialogue.add(Box.createVerticalStrut(10));

        // Zone de codes
        JPanel jpanelCodes;
        jpanelCodes = new JPanel();
        jpanelCodes.setMaximumSize(new Dimension(600, 70));
        jpanelCodes.setLayout(new BoxLayout(jpanelCodes, BoxLayout.X_AXIS));
        JLabel labelCodes = new JLabel(Messages.getMessage("RegistrationGUI_Cle"));
        // Column widths 5, 6 and 5 match the lengths that collectFields requires for each key
        // part.
        key1Field = new JTextField(5);
        key2Field = new JTextField(6);
        key3Field = new JTextField(5);
        // Limiter la taille des champs à 5,6,5 caractères.
        ((AbstractDocument) key1Field.getDocument())
                .setDocumentFilter(new MaxLengthFilter(5));
        ((AbstractDocument) key2Field.getDocument())
                .setDocumentFilter(new MaxLengthFilter(6));
        ((AbstractDocument) key3Field.getDocument())
                .setDocumentFilter(new MaxLengthFilter(5));
        // Equal 200-pixel struts on both sides keep the key label and fields centred in the
        // 600-pixel row.
        jpanelCodes.add(Box.createHorizontalStrut(200));
        jpanelCodes.add(labelCodes);
        jpanelCodes.add(Box.createHorizontalStrut(5));
        jpanelCodes.add(key1Field);
        jpanelCodes.add(Box.createHorizontalStrut(3));
        jpanelCodes.add(key2Field);
        jpanelCodes.add(Box.createHorizontalStrut(3));
        jpanelCodes.add(key3Field);
        jpanelCodes.add(Box.createHorizontalStrut(200));
        jpanelDialogue.add(jpanelCodes);
        jpanelDialogue.add(Box.createVerticalStrut(ESPACE_PANEL_LABELS));

        // Panel of the Eval, Save and Cancel buttons.
        buttonPanel.add(Box.createHorizontalGlue());

        evalButton = new JButton(Messages.getMessage("RegistrationGUI_Eval"));
        evalButton.setToolTipText(Messages.getMessage("RegistrationGUI_EvalToolTip"));
        buttonPanel.add(evalButton);
        buttonPanel.add(Box.createHorizontalStrut(5));

        saveButton = new JButton(Messages.getMessage("RegistrationGUI_Enregistrer"));
        buttonPanel.add(saveButton);
        buttonPanel.add(Box.createHorizontalStrut(5));

        cancelButton = new JButton(Messages.getMessage("RegistrationGUI_Cancel"));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalStrut(11));

        contentPane.add(jpanel);
        contentPane.add(jpanelDialogue);
        contentPane.add(buttonPanel);

        // Only the three buttons are registered with this listener; the text fields are not.
        evalButton.addActionListener(this);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Positionner la boîte de dialogue (et pas sur le parent).
        Dimension frameSize = getSize();
        Dimension screenSize2 = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen rather than the parent, e.g. a 1920x1080 screen with the 600x525
        // dialog gives posX (1920-600)/2 = 660 and posY (1080-525)/2 = 277 after truncation.
        int posX = (int) ((screenSize2.getWidth() - frameSize.getWidth()) / 2);
        int posY = (int) ((screenSize2.getHeight() - frameSize.getHeight()) / 2);

        setLocation(posX, posY);
    }

    /**
     * Process the window event.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing from the title bar nulls only this dialog's reference, so the caller's array
        // keeps whatever was in it before, and slot 7 is not marked.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) { // Closing the window
                                                       // discards the result
            result = null;
            dispose();
        }
    }

    /**
     * Process the button selections on the dialog.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {

        // Ignore actions coming from text fields
        Object source = ae.getSource();
        // Action events from text fields are dropped so that only button clicks are handled below.
        if (source instanceof JTextField) {
            return;
        }

        // Handle some buttons...
        if (source instanceof JButton) {

            // Save fills slots 0 to 6 but leaves slot 7 untouched, which is how the caller can
            // tell a save apart from Cancel or Eval.
            if (source.equals(saveButton)) {
                collectFields();
                dispose();

            } else if (source.equals(cancelButton)) {

                // Cancel marks slot 7 only and leaves slots 0 to 6 as they were.
                result[7] = "NODATA";
                dispose();

            } else if (source.equals(evalButton)) {
                String nom = nomField.getText();
                String pnom = prenomField.getText();
                String email = emailField.getText();

                // Eval needs name, first name and e-mail all non-empty; any blank one shows a
                // single-button error and keeps the dialog open.
                if ((nom.compareTo("") == 0) || (pnom.compareTo("") == 0)
                        || (email.compareTo("") == 0)) {
                    showChoiceDialog(this,
                            new Object[] { Messages.getMessage("RegistrationMSG_OK") },
                            Messages.getMessage("RegistrationGUI_MSGERR1"),
                            Messages.getMessage("RegistrationGUI_MSGERR1_Titre"));
                } else {
                    Object[] boutons = {
                            Messages.getMessage("IndexConfigGUI_WARN_OUI"),
                            Messages.getMessage("IndexConfigGUI_WARN_NON") };
                    int value = showChoiceDialog(this, boutons,
                            Messages.getMessage("RegistrationGUI_MSGERR2"),
                            Messages.getMessage("RegistrationGUI_MSGERR2_Titre"));
                    // Index 0 is the first button, OUI; choosing NON or closing the prompt returns
                    // another value, so the form stays open and nothing is written.
                    if (value == 0) { // OUI
                        // The fields are collected before the marker so that the trial request
                        // also carries the contact data.
                        collectFields();
                        result[7] = "TRIAL";
                        dispose();
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the chosen entry in buttons, or JOptionPane.CLOSED_OPTION (-1) when the
     * prompt is closed; buttons must be non-empty because buttons[0] is the default choice.
     */
    public static int showChoiceDialog(Component parent, Object[] buttons,
            String message, String title) {
        int value = JOptionPane.showOptionDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                buttons, buttons[0]);
        return value;
    }

    /**
     * Shows an information box with a plain message type, so the branded image given as icon is
     * the only icon displayed.
     */
    public static void showMessage(Component parent, String message,
            String title) {
        JOptionPane.showMessageDialog(parent, message, title,
                JOptionPane.PLAIN_MESSAGE, new ImageIcon(
                        SearchUtil.getAbsolutePath() + Messages.getMessage("BRAND")
                                + Messages.getMessage("FINDGROSLOGO32")));
    }

    /**
     * Méthode interne de récupération des données du formulaire.
     */
    private void collectFields() {

        String valeur = nomField.getText();
        // Le nom de famille est-il connu?
        result[0] = (valeur.compareTo("") == 0) ? null : valeur;

        // Le prénom est-il connu?
        valeur = prenomField.getText();
        result[1] = (valeur.compareTo("") == 0) ? null : valeur;

        // Préféré au getText du champ e-mail, tokenise l'adresse.
        // On s'assure que l'adresse n'a pas d'espace entre parties.

        StringTokenizer tkparms = new StringTokenizer(emailField.getText());
        if (tkparms.hasMoreTokens()) {
            result[2] = tkparms.nextToken();
        } else {
            result[2] = null;
        }

        // Récupérer les codes
        valeur = key1Field.getText();
        // Each part must have its exact length, 5, 6 and 5 in that order; the first part that
        // fails stops the checks and stores null. For example ABCDE, 123456 and FGHIJ give
        // "ABCDE-123456-FGHIJ", while a 4-character first part gives null.
        if (valeur.compareTo("") == 0 || valeur.length() != 5) {
            result[3] = null;
        } else {
            valeur = key2Field.getText();
            if (valeur.compareTo("") == 0 || valeur.length() != 6) {
                result[3] = null;
            } else {
                valeur = key3Field.getText();
                if (valeur.compareTo("") == 0 || valeur.length() != 5) {
                    result[3] = null;
                } else {
                    // The parts are re-read from the fields because valeur now holds only the
                    // third part.
                    result[3] = key1Field.getText() + "-" + key2Field.getText()
                            + "-" + key3Field.getText();
                }
            }

        }

        // l'entreprise ?
        valeur = entrepriseField.getText();
        // Company, fax and phone follow the same empty-to-null rule as the name fields.
        result[4] = (valeur.compareTo("") == 0) ? null : valeur;

        // Le fax?
        valeur = faxField.getText();
        result[5] = (valeur.compareTo("") == 0) ? null : valeur;

        // Le téléphone?
        valeur = telephoneField.getText();
        result[6] = (valeur.compareTo("") == 0) ? null : valeur;
    }

    /**
     * @param result
     *            Champs de réponses.
     */
    private void fillFields(String[] result) {
        // Expects the key in slot 3 as three parts joined by "-"; the text fields are filled only
        // when the split gives exactly three pieces, so other key shapes leave the key fields
        // empty.
        if (result != null) {
            nomField.setText(result[0]);
            prenomField.setText(result[1]);
            emailField.setText(result[2]);

            String clevaleur = result[3];
            String[] bouts = clevaleur.split("-");
            // For example "ABCDE-123456-FGHIJ" splits into three pieces and fills all three key
            // fields, while "ABCDE123456" gives one piece and leaves them empty.
            if (bouts.length == 3) {
                key1Field.setText(bouts[0]);
                key2Field.setText(bouts[1]);
                key3Field.setText(bouts[2]);
            }

            // Slot 5 is written to the phone field and slot 6 to the fax field.
            entrepriseField.setText(result[4]);
            telephoneField.setText(result[5]);
            faxField.setText(result[6]);
            // Revalidates the dialog after the text fields have been changed.
            validate();
        }
    }

}
