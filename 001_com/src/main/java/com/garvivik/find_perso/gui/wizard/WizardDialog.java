/*
 * Runs a modal four-page wizard that collects an alias and a folder, scans that folder, and lets
 * the user confirm the scanned entries before writing them into the shared IndexInfo. Two
 * CardLayout decks move together, pages on the right and help on the left, while a tabbed step
 * panel highlights the current step. The navigation buttons route to actionPerformed, which
 * branches on the action command and on the static currentStep. Moving from step 1 to 2 starts a
 * folder scan whose completion advances to the confirm page.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.IndexInfo;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.util.BackgroundTask;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Collect information(document originel et tous les partipations) from the user using a sequence of dialog boxes
 *
 */
public class WizardDialog extends JDialog implements ActionListener {
    /**
     * These are the card names: both decks register their four cards under the same names in the
     * same order, so next, previous and show keep help and page aligned.
     */
    static final String PAGE_0 = "diapo_0";
    static final String PAGE_1 = "diapo_1";
    static final String PAGE_2 = "diapo_2";
    static final String PAGE_3 = "diapo_3";
    static String BACK_LABEL;
    static String NEXT_LABEL;
    static String CANCEL_LABEL;
    static String CONFIRM_LABEL = Messages.getMessage("Right_Pane4_CONFIRM");
    /**
     * Static, so the step, settings and base path are shared by every instance, and the
     * constructor and initComponents reset currentStep to 0. The steps are 0 intro, 1 file
     * chooser, 2 scanning and 3 confirm.
     */
    public static int currentStep = 0;
    public static IndexInfo settings;
    public static String basePath;
    public IntroPanel introPage;
    public FileChooserPanel filePage;
    public WelcomePanel optionsPage;
    public EntryTablePanel confirmPage;
    JPanel rightCards;
    JPanel leftCards;
    StepPanel stepPanel;
    HelpPanel helpPanel0;
    HelpPanel helpPanel2;
    HelpPanel helpPanel3;
    HelpPanel helpPanel4;
    NavigationPanel navBar;
    /**
     * scanDone is set when the scan finishes, and restored records the modified flag passed to
     * restoreSettings.
     */
    boolean scanDone = false;
    boolean restored = false;

    public WizardDialog(final IndexInfo settings, final JFrame parent) {
        super(parent, "Wizard", true);
        // Resolves a dummy relative file against the working directory and keeps everything before
        // the last separator, turning backslashes into slashes; for example, C:\app\bidon becomes
        // C:/app.
        WizardDialog.basePath = new File("bidon").getAbsolutePath();
        WizardDialog.basePath = WizardDialog.basePath.substring(0, WizardDialog.basePath.lastIndexOf(File.separatorChar)).replace('\\', '/');
        WizardDialog.currentStep = 0;
        WizardDialog.settings = settings;
        // Any failure while building the UI is only printed, so the dialog is still constructed,
        // possibly partly built.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        final Container contentPane = this.getContentPane();
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(layout);

        // apply the LAF
        BaseFrame.applyLookAndFeel(this);

        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.setBackground(MetalLookAndFeel.getControlShadow());

        /*
         * Navigation
         */
        WizardDialog.BACK_LABEL = Messages.getMessage("Wizard_PREC");
        WizardDialog.CANCEL_LABEL = Messages.getMessage("Wizard_CANC");
        WizardDialog.NEXT_LABEL = Messages.getMessage("Wizard_SUIV");

        /*
         * LEFT
         */

        this.stepPanel = new StepPanel();
        this.stepPanel.highlightStep(WizardDialog.currentStep);

        this.helpPanel0 = new HelpPanel(Messages.getMessage("Wizard_HELP0"));
        this.helpPanel2 = new HelpPanel(Messages.getMessage("Wizard_HELP2"));
        this.helpPanel3 = new HelpPanel(Messages.getMessage("Wizard_HELP3"));
        this.helpPanel4 = new HelpPanel(Messages.getMessage("Wizard_HELP4"));

        final CardLayout cardLayout1 = new CardLayout();
        this.leftCards = new JPanel(cardLayout1);
        this.leftCards.add(WizardDialog.PAGE_0, this.helpPanel0);
        this.leftCards.add(WizardDialog.PAGE_1, this.helpPanel2);
        this.leftCards.add(WizardDialog.PAGE_2, this.helpPanel3);
        this.leftCards.add(WizardDialog.PAGE_3, this.helpPanel4);

        final JTabbedPane tabbed = new JTabbedPane();
        tabbed.putClientProperty("jgoodies.embeddedTabs", Boolean.TRUE);
        tabbed.setTabPlacement(SwingConstants.BOTTOM);
        tabbed.addTab(Messages.getMessage("Wizard_tabbedPane_Etape"), this.stepPanel);
        tabbed.setSelectedIndex(0);
        tabbed.addTab(Messages.getMessage("Wizard_tabbedPane_Aide"), this.leftCards);
        c.ipady = 100;
        c.ipadx = 50;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        layout.setConstraints(tabbed, c);
        contentPane.add(tabbed);

        /*
         * RIGHT PANEL
         */
        WizardDialog.CONFIRM_LABEL = Messages.getMessage("Right_Pane4_CONFIRM");
        this.introPage = new IntroPanel();
        this.filePage = new FileChooserPanel(this.navBar);
        this.optionsPage = new WelcomePanel();
        this.confirmPage = new EntryTablePanel(this, WizardDialog.CONFIRM_LABEL);

        final CardLayout cardLayout2 = new CardLayout();
        this.rightCards = new JPanel(cardLayout2);
        this.rightCards.add(WizardDialog.PAGE_0, this.introPage);
        this.rightCards.add(WizardDialog.PAGE_1, this.filePage);
        this.rightCards.add(WizardDialog.PAGE_2, this.optionsPage);
        this.rightCards.add(WizardDialog.PAGE_3, this.confirmPage);
        c.ipadx = 200;
        c.gridx = 1;
        c.gridy = 0;
        layout.setConstraints(this.rightCards, c);
        contentPane.add(this.rightCards);

        this.navBar = new NavigationPanel(this, WizardDialog.BACK_LABEL, WizardDialog.NEXT_LABEL, WizardDialog.CANCEL_LABEL);
        c.ipady = 30;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.SOUTH;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 0;
        c.gridwidth = 3;
        c.gridy = 2;
        layout.setConstraints(this.navBar, c);
        contentPane.add(this.navBar);

        this.setResizable(false);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Back is disabled on the intro page because nothing comes before step 0.
        this.navBar.previousButton.setEnabled(false);

        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog from its preferred size: a 1280-pixel-wide screen and a 600-pixel
        // preferred width give x = (1280 - 600) / 2 = 340.
        final int xx = (int) ((dim.getWidth() - this.getPreferredSize().getWidth()) / 2);
        final int yy = (int) ((dim.getHeight() - this.getPreferredSize().getHeight()) / 2);
        this.setLocation(xx, yy);

        WizardDialog.currentStep = 0;
        this.pack();
        this.initWindow();
    }

    /**
     * This is the dialog's ActionListener and its primary point of control.
     * It begins with a little debugging verification, and then follows
     * by checking what step in the wizard we currently are on and what
     * action the user just committed.	 If an action needs to be taken
     * before we go on, it's done now.
     */

    public void actionPerformed(final ActionEvent e) {
        // Only button events are handled, and each block compares the command with one label, so
        // the labels must be distinct for one click to trigger one branch.
        final String cmd = e.getActionCommand();

        if (e.getSource() instanceof JButton) {
            if (WizardDialog.BACK_LABEL.equals(cmd)) {
                System.out.println("PREC - Current : " + WizardDialog.currentStep);
                final CardLayout cl1 = (CardLayout) this.rightCards.getLayout();
                final CardLayout cl2 = (CardLayout) this.leftCards.getLayout();
                // Back from step 1 returns to the intro and disables Back. Back from step 3 jumps
                // straight to the file page, skipping the scanning page, and re-enables Next. At
                // step 0 or 2 it only re-highlights.
                if (WizardDialog.currentStep == 1) {
                    cl1.previous(this.rightCards);
                    cl2.previous(this.leftCards);
                    this.navBar.previousButton.setEnabled(false);
                    this.navBar.nextButton.setEnabled(true);
                    WizardDialog.currentStep--;
                } else if (WizardDialog.currentStep == 3) {
                    cl1.show(this.rightCards, WizardDialog.PAGE_1);
                    cl2.show(this.leftCards, WizardDialog.PAGE_1);
                    this.navBar.nextButton.setEnabled(true);
                    WizardDialog.currentStep = 1;
                }
                this.stepPanel.highlightStep(WizardDialog.currentStep);

            }

            if (WizardDialog.NEXT_LABEL.equals(cmd)) {
                System.out.println("SUIV - Current : " + WizardDialog.currentStep);
                final CardLayout cl1 = (CardLayout) this.rightCards.getLayout();
                final CardLayout cl2 = (CardLayout) this.leftCards.getLayout();

                if (WizardDialog.currentStep == 0) {
                    // On leaving the intro, Next stays enabled only if the navigation bar's
                    // modified flag is true.
                    this.navBar.nextButton.setEnabled(this.navBar.modified);
                    this.navBar.previousButton.setEnabled(true);
                    cl1.next(this.rightCards);
                    cl2.next(this.leftCards);
                    WizardDialog.currentStep++;
                    this.stepPanel.highlightStep(WizardDialog.currentStep);
                } else if (WizardDialog.currentStep == 1) {
                    // Both buttons are disabled while page 2 shows the scan, so the user cannot
                    // move until onFinished re-enables Back.
                    this.navBar.nextButton.setEnabled(false);
                    this.navBar.previousButton.setEnabled(false);
                    cl1.next(this.rightCards);
                    cl2.next(this.leftCards);
                    WizardDialog.currentStep++;
                    this.stepPanel.highlightStep(WizardDialog.currentStep);
                    System.out.println(" - Do the work - ");

                    // compute scans the folder typed in the file page's path field and keeps the
                    // result. onFinished hands that result to the confirm page, moves both decks
                    // one more card to page 3, and sets currentStep to 3.
                    new BackgroundTask() {
                        Vector results;

                        @Override
                        public Object compute() {
                            this.results = FileUtil.scanDirectory(new File(WizardDialog.this.filePage.pathField.getText()));
                            return this.results;
                        }

                        @Override
                        public void onFinished() {
                            // Faire passer les resultats de la collecte dans la vue
                            WizardDialog.this.confirmPage.setEntries(this.results);
                            WizardDialog.this.scanDone = true;
                            cl1.next(WizardDialog.this.rightCards);
                            cl2.next(WizardDialog.this.leftCards);
                            WizardDialog.currentStep++;
                            WizardDialog.this.stepPanel.highlightStep(WizardDialog.currentStep);
                            WizardDialog.this.navBar.previousButton.setEnabled(true);
                        }
                    }.start();
                }
            }
            if (WizardDialog.CANCEL_LABEL.equals(cmd)) {
                this.dispose();
            }
            // Confirmation is ignored while the entry table reports it is still editing. Otherwise
            // the alias, selected folder and chosen entries are written into the shared settings,
            // modified is set, and the dialog closes.
            if (WizardDialog.CONFIRM_LABEL.equals(cmd) && this.confirmPage.isNotEditing()) {
                WizardDialog.settings.name = this.filePage.aliasField.getText();
                WizardDialog.settings.folder = this.filePage.selectedPath;
                WizardDialog.settings.children = this.confirmPage.getSelectedEntries();
                WizardDialog.settings.modified = true;
                this.dispose();
            }
        }
    }

    private void initWindow() {
        JFrame.setDefaultLookAndFeelDecorated(true);

        this.setTitle(Messages.getMessage("Wizard_Title"));

        this.pack();
    }

    /**
     * Returns a new vector holding every element of vec1 followed by every element of vec2, with
     * duplicates kept and neither input changed; [a, b] and [b, c] yield [a, b, b, c].
     */
    public Vector mergeVectors(final Vector vec1, final Vector vec2) {
        final Vector base = new Vector();
        final Enumeration base1 = vec1.elements();
        final Enumeration en2 = vec2.elements();

        while (base1.hasMoreElements()) {
            base.add(base1.nextElement());
        }
        while (en2.hasMoreElements()) {
            base.add(en2.nextElement());
        }
        return base;
    }

    /**
     * Loads a previous IndexInfo into the file and confirm pages. The alias and path fields get
     * the saved name and folder, selectedPath is set to the same folder, and the saved children
     * fill the entry table. Passing modified = true also sets the navigation bar's flag, which
     * lets Next leave the intro page; passing false leaves that flag as it is.
     */
    public void restoreSettings(final IndexInfo settings, final boolean modified) {
        this.filePage.aliasField.setText(new String(settings.name));
        this.filePage.pathField.setText(this.filePage.selectedPath = new String(settings.folder));
        this.confirmPage.setEntries(settings.children);
        this.restored = modified;
        if (modified) {
            this.navBar.modified = true;
        }
    }

}
