package com.garvivik.find_perso.gui.admin;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.IndexInfo;
import com.garvivik.find_perso.control.SearchUtil;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.reg.Registration;
import com.garvivik.find_perso.gui.reg.RegistrationDialog3;
import com.garvivik.find_perso.gui.util.AboutDialog;
import com.garvivik.find_perso.gui.util.BackgroundTask;
import com.garvivik.find_perso.gui.util.BrowserLauncher;
import com.garvivik.find_perso.gui.util.MessageBundle;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_perso.gui.util.ProgressDialog;
import com.garvivik.find_perso.gui.wizard.WizardDialog;
import com.garvivik.find_perso.gui.wizard.WizardItem;
import com.garvivik.find_srv.AppLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class IndexConfigFrame extends BaseFrame
							  implements ActionListener,
				   						 ListSelectionListener {
	
	/**La référence au contrôleur.
	 */
	FileUtil controller;
	
	/**La référence à la fenêtre principale du GUI.
	 */
	GuiManager mainWindow;
	
	/**Les informations d'indexation des dossiers.
	 */
	public static Vector entries		= new Vector();
	
	/**Les commandes pour les boutons.
	 */
	final static String ADD_COMMAND 		= "PLUS";
	final static String REMOVE_COMMAND	= "MOINS";
	final static String MODIFY_COMMAND	= "MODIF";
	final static String INDEX_COMMAND		= "INDX";
	final static String UPDATE_COMMAND	= "MAJ";
	final static String CANCEL_COMMAND	= "CAN";
	final static String REBUILD_COMMAND	= "REB";
	
	final static String BEE_EVENT			= "BEEEVENT";
	final static String DOC_EVENT			= "DOCEVENT";
	final static String QUIT_EVENT		= "QUITEVENT";
	final static String ABOUT_EVENT		= "ABOUTEVENT";
	final static String SAVE_EVENT		= "ENREVENT";
	final static String FR_LOCALE_COMMAND	= "frAC";
	final static String EN_LOCALE_COMMAND	= "enAC";
	final static String DE_LOCALE_COMMAND	= "deAC";
	final static String ES_LOCALE_COMMAND	= "esAC";
	final static String PROGRESS_COMMAND	= "proAC";
	
	/**
	 * Les libellés oui / non.
	 */
	final static String YES_LABEL 	= "Oui";
	final static String NO_LABEL 		= "Non";
	
	/**
	 * Les libellés pour les colonnes du tableau.
	 * Sert à retrouver le numero de la colonne.
	 */
	final String fileNameHeader	= Messages.getMessage("IndexConfigGUI_TblNmDosTAG");
	final String aliasHeader		= Messages.getMessage("IndexConfigGUI_TblAliasTAG");
	final String stateHeader		= Messages.getMessage("IndexConfigGUI_TblEtatTAG");
	final String docCountHeader 	= Messages.getMessage("IndexConfigGUI_TblNbrDocTAG");
	final String partHeader		= Messages.getMessage("IndexConfigGUI_TblPartTAG");
	
	final String emptyText		= "";	// texte des cellules vides
	
	JTable table;
	IndexTableModel tableModel;
	int selectedRow = -1;
	
	/**
	 * La font du panel.
	 */
	Font tableFont = new Font("Verdana",Font.PLAIN,10);
	
	/**La zone de boutons pour le panel.
	 */
	JButton addButton, removeButton, modifyButton, updateButton,
					cancelButton, rebuildButton;

	/**Les panels de défilement.
	 */
	JScrollPane	scrollPane, tableScrollPane;

	/**Le dialogue de la barre de progression.
	 */
	private ProgressDialog 	progressDialog;
	private boolean    		taskDone = true;
	private Timer      		refreshTimer;
	public static final int TIMER_DELAY = 200;
	
	/**Les composants à traduire, par clé de message.
	 */
	MessageBundle bundle;
	
	/**
	 * Détermine l'heure de début d'une procédure particulière. */
	Date startTime;
	
	/**Le constructeur du panel.
	 * 
	 * @param controller	Une reference à l'instance de la classe utilitaire des fichiers.
	 * @param mainWindow	Une reference à l'instance de la classe GUI.
	 */
	public IndexConfigFrame(FileUtil controller, GuiManager mainWindow) {
		super();
		// spécifie le contrôleur
		this.controller = controller;
		this.mainWindow = mainWindow;
		// charge les informations d'indexation
		this.entries = controller.getIndexInfos();
		
		this.buildUi();
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (dim.getWidth() - getSize().getWidth()) / 2,
					(int) (dim.getHeight() - getSize().getHeight()) / 2);
		toFront();
	}
	
	public void buildUi(){
		// build the containers for the message bundle
		Vector objectVector	= new Vector();
		Vector keysVector	= new Vector();

		// Appliquer une image personnalisée dans la barre de titre
		super.setIconImage(super.getToolkit().createImage(SearchUtil.getAbsolutePath()+
			Messages.getMessage("BRAND")+Messages.getMessage("BEELOGO")));
		
		// set the title of the frame then put it on the component list
		super.setTitle(Messages.getMessage("IndexConfigGUI_Title"));
		objectVector.add(this);	keysVector.add("IndexConfigGUI_Title");
		
		// get a reference to the content pane
		JPanel contentPane = (JPanel) this.getContentPane();
		this.setSize(700,500);

		// build a panel for center
		JPanel centerPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		centerPanel.setLayout(gridbag);
		JMenuBar mb	= new JMenuBar();
		
		JMenu helpMenu = new JMenu(Messages.getMessage("FiNDGUI_MENU_AIDE"));
		objectVector.add(helpMenu);		keysVector.add("FiNDGUI_MENU_AIDE");
		
		JMenuItem findMi 	= new JMenuItem(Messages.getMessage("FiNDGUI_MENU_ABOUT"),KeyEvent.VK_B);
		objectVector.add(findMi);		keysVector.add("FiNDGUI_MENU_ABOUT");
		
		JMenuItem docMi 		= new JMenuItem(Messages.getMessage("FiNDGUI_MENU_HELP"),KeyEvent.VK_D);
		objectVector.add(docMi);		keysVector.add("FiNDGUI_MENU_HELP");
		
		JMenuItem aboutMi 	= new JMenuItem(Messages.getMessage("FiNDGUI_MENU_A_PROPOS"),KeyEvent.VK_F);
		objectVector.add(aboutMi);		keysVector.add("FiNDGUI_MENU_A_PROPOS");
		findMi.setActionCommand(BEE_EVENT);
		findMi.addActionListener(this);
		
		docMi.setActionCommand(DOC_EVENT);
		docMi.addActionListener(this);
		
		aboutMi.setActionCommand(ABOUT_EVENT);
		aboutMi.addActionListener(this);

		// set the labels for the menus
		helpMenu.add(docMi);
		helpMenu.add(findMi);
		helpMenu.addSeparator();
		helpMenu.add(aboutMi);

		// create the File menu
		JMenu fileMenu = new JMenu(Messages.getMessage("FiNDGUI_MENU_MAJ"));
		objectVector.add(fileMenu);			keysVector.add("FiNDGUI_MENU_MAJ");
		
		JMenuItem closeMi = new JMenuItem(Messages.getMessage("FiNDGUI_MENU_QUIT"),KeyEvent.VK_Q);
		objectVector.add(closeMi);			keysVector.add("FiNDGUI_MENU_QUIT");
		closeMi.setActionCommand(QUIT_EVENT);
		closeMi.addActionListener(this);
		
		fileMenu.add(closeMi);
		
		// create the save menu
		JMenu saveMenu = new JMenu(Messages.getMessage("FiNDGUI_MENU_ENR"));
		objectVector.add(saveMenu);			keysVector.add("FiNDGUI_MENU_ENR");
		
		JMenuItem registerMi = new JMenuItem(Messages.getMessage("FiNDGUI_MENU_ENR_FiND"),KeyEvent.VK_E);
		objectVector.add(registerMi);		keysVector.add("FiNDGUI_MENU_ENR_FiND");
		registerMi.setActionCommand(SAVE_EVENT);
		registerMi.addActionListener(this);
		saveMenu.add(registerMi);
		// add the menus in the bar
		mb.add(fileMenu);
		mb.add(saveMenu);
		mb.add(helpMenu);
		this.setJMenuBar(mb);
		
		// build and add the northern components
		Component rigidArea = Box.createRigidArea(new Dimension(0,12));
		c.gridy = 1; gridbag.setConstraints(rigidArea,c);
		centerPanel.add(rigidArea);

		JLabel title = new JLabel(Messages.getMessage("IndexConfigGUI_titreSrc"),
								  new ImageIcon(SearchUtil.getAbsolutePath()+
								  	Messages.getMessage("BRAND")+"Closed_folder_blue.png"),
								  JLabel.CENTER);
		objectVector.add(title); 			keysVector.add("IndexConfigGUI_titreSrc");
		c.gridx=0; c.gridy = 2; c.insets = new Insets(0,10,0,25); c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx=0; gridbag.setConstraints(title,c);
		centerPanel.add(title);

		// build the table model
		this.tableModel = new IndexTableModel();
		this.table = new JTable(this.tableModel);
		// set the cell renderer
		this.table.setDefaultRenderer(HighlightedValue.class,
									  new RedCellRenderer());
		this.table.setDefaultRenderer(String.class,
			  						  new TextCellRenderer());
		this.table.setDefaultRenderer(Integer.class,
		  						  	  new TextCellRenderer());
		
		// set the selection mode
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setGridColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		
		// set the selection listener
		ListSelectionModel rowSelectionModel = table.getSelectionModel();
		rowSelectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;
			
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty() || lsm.getMinSelectionIndex() >= entries.size()) {
					//no rows are selected, or an empty row below the indexes
					IndexConfigFrame.this.selectedRow = -1;
				} else {
					IndexConfigFrame.this.selectedRow = lsm.getMinSelectionIndex();
				}
			}
		});
		table.setSize(new Dimension(400,600));
		table.setPreferredScrollableViewportSize(new Dimension(430,700));
		this.registerColumns(objectVector,keysVector);

		// add it to a scroll pane
		this.tableScrollPane = new JScrollPane(this.table,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.tableScrollPane.setSize(new Dimension(430,600));
		
		// add it on the center panel
		c.gridy = 3; c.insets = new Insets(10,15,0,15);
		c.anchor = GridBagConstraints.NORTHEAST; c.weightx = 1.; c.weighty = 1.; c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(this.tableScrollPane,c);
		centerPanel.add(this.tableScrollPane);
		
		// add the south component: build the south buttons
		this.addButton = new JButton(Messages.getMessage("IndexConfigGUI_ajoutBtNm"));
		objectVector.add(addButton);		keysVector.add("IndexConfigGUI_ajoutBtNm");
		this.addButton.addActionListener(this);
		this.addButton.setActionCommand(ADD_COMMAND);
		this.addButton.setToolTipText(Messages.getMessage("IndexConfigGUI_ajoutBt"));
		
		this.removeButton = new JButton(Messages.getMessage("IndexConfigGUI_soustBtNm"));
		this.removeButton.addActionListener(this);
		this.removeButton.setActionCommand(REMOVE_COMMAND);
		this.removeButton.setToolTipText(Messages.getMessage("IndexConfigGUI_soustBt"));
		objectVector.add(removeButton);		keysVector.add("IndexConfigGUI_soustBtNm");
		
		this.modifyButton = new JButton(Messages.getMessage("IndexConfigGUI_modifBtNm"));
		this.modifyButton.addActionListener(this);
		this.modifyButton.setActionCommand(MODIFY_COMMAND);
		this.modifyButton.setToolTipText(Messages.getMessage("IndexConfigGUI_modifBt"));
		objectVector.add(modifyButton);		keysVector.add("IndexConfigGUI_modifBtNm");
		
		this.updateButton = new JButton(Messages.getMessage("IndexConfigGUI_majBtNm"));
		this.updateButton.addActionListener(this);
		this.updateButton.setActionCommand(UPDATE_COMMAND);
		this.updateButton.setToolTipText(Messages.getMessage("IndexConfigGUI_majBt"));
		objectVector.add(updateButton);		keysVector.add("IndexConfigGUI_majBtNm");
		
		this.rebuildButton = new JButton(Messages.getMessage("IndexConfigGUI_rebuildBtNm"));
		this.rebuildButton.addActionListener(this);
		this.rebuildButton.setActionCommand(REBUILD_COMMAND);
		this.rebuildButton.setToolTipText(Messages.getMessage("IndexConfigGUI_rebuildBt"));
		objectVector.add(rebuildButton);	keysVector.add("IndexConfigGUI_rebuildBtNm");
		
		// set the same width for all the main buttons
		this.addButton.setPreferredSize(this.updateButton.getPreferredSize());
		this.removeButton.setPreferredSize(this.updateButton.getPreferredSize());
		this.modifyButton.setPreferredSize(this.updateButton.getPreferredSize());
		
		// build the south panel
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.X_AXIS));
		
		// build the cancel button
		this.cancelButton = new JButton(Messages.getMessage("IndexConfigGUI_cancelBt"));
		objectVector.add(cancelButton);		keysVector.add("IndexConfigGUI_cancelBt");
		this.cancelButton.setActionCommand(CANCEL_COMMAND);
		this.cancelButton.addActionListener(this);
		
		// set the southPanel border
		southPanel.setBorder(BorderFactory.createMatteBorder
							(2,0,0,0,MetalLookAndFeel.getPrimaryControlDarkShadow()));
		southPanel.add(Box.createHorizontalStrut(15));
		southPanel.add(new SpacedRowPanel(this, new Component[] {
									this.addButton,this.removeButton,
									this.modifyButton,this.updateButton}
							, 5));
		southPanel.add(Box.createHorizontalGlue());
		southPanel.add(new SpacedRowPanel
							(this, new Component[] {this.rebuildButton, this.cancelButton}, 5));
		southPanel.add(Box.createHorizontalStrut(10));

		// add the southPanel on the bottom of the panel UI
		c.gridy = 4; c.insets = new Insets(10,0,0,0);
		c.weightx = .5; c.weighty = 0; c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(southPanel,c);
		centerPanel.add(southPanel);

		// set the center panel
		contentPane.add(centerPanel);
		
		// actualise le statut de la progression de la tache et le statut d'execution
		this.refreshTimer = new Timer
									(TIMER_DELAY,
									 // déclare qu'on doit écouter aux évenements scéancier
									 new ActionListener(){
										// décrit l'action a exécuter
									 	public void actionPerformed(ActionEvent evt){
									 		if(IndexConfigFrame.this.taskDone){
												System.out.println("Début : " + startTime);
												System.out.println("Fin : " + new Date());
									 			// referme la barre de progression
									 			IndexConfigFrame.this.progressDialog.dispose();
									 			// émet un beep pour signaler la fin de la procedure
									 			Toolkit.getDefaultToolkit().beep();
									 			// arrête le temporisateur
									 			IndexConfigFrame.this.refreshTimer.stop();
									 			// re-active le bouton annuler
									 			IndexConfigFrame.this.cancelButton.setEnabled(true);
									 		}else{
												IndexConfigFrame.this.progressDialog.updateProgress
													(IndexConfigFrame.this.controller.getProgressValue(),
												     IndexConfigFrame.this.controller.getProgressMaximum());
									 		}
									 	}
									 });

		this.setResizable(true);
		this.addComponentListener(new ComponentAdapter() {
		     public void componentResized(ComponentEvent event) {
			   JFrame resizeFrame = ((JFrame) event.getComponent());
		       int x = resizeFrame.getWidth();
		       int y = resizeFrame.getHeight();
			   
			   if (resizeFrame.getWidth() < 700)
			     x =700;
			   if (resizeFrame.getHeight() < 350)
			     y=350;
		       resizeFrame.setSize(x, y);
		     }
		});

		bundle = new MessageBundle(keysVector.toArray(),
												objectVector.toArray());
	}

	@Override
	protected void processWindowEvent(WindowEvent evt){
		if(evt.getID() == WindowEvent.WINDOW_CLOSING)
			mainWindow.disposeIndexConfigWindow();
	}

	/**Démarre l'Assistant.
	 */
	public void startWizard(){
		// log
		com.garvivik.find_srv.AppLog.info("Start the Wizard");
		
		// trigger the add action
		this.addButton.doClick();
	}
	
	/** actionPerformed
	 * Gerer les interactions de la souris.
	 */
	public void actionPerformed(ActionEvent evt){
		// récupère la commande d'action
		String ac = evt.getActionCommand();
		System.out.println("AC == "+ac);
		// examine la source de l'evénement pour décider quel type d'action répondre
		if(evt.getSource() instanceof JButton){
			// répond aux boutons
			if (ac.equals(IndexConfigFrame.ADD_COMMAND)) {
				// déclare et initialise le dossier a ajouter
				final IndexInfo info = new IndexInfo();
				// déclare et initialise l'Assistant
				WizardDialog wizard = new WizardDialog(info,this);
				// affiche l'Assistant
				wizard.setVisible(true);
				
				// ajoute les informations d'indexation par une tache en arrière plan					
				// si les informations ont étés modifiées
				if (info.modified) {
					// affiche la zone de progression
					IndexConfigFrame.this.progressDialog = new ProgressDialog(
											IndexConfigFrame.this, this,
											IndexConfigFrame.PROGRESS_COMMAND);
					// Désactive le bouton cancel
					cancelButton.setEnabled(false);
					// Exécute la tache en arrière plan
					new BackgroundTask() {
						/**
						 * Execute la tache en arrière plan. */
						@Override
						public Object compute() {
							// signale que la tache est en cours
							IndexConfigFrame.this.taskDone = false;
							// Déclare le numéro de la tache d'indexation
							int taskNo = IndexConfigFrame.this.controller.addIndex(info);
							try{
								Thread.sleep(5000);
							}catch(Exception ex){
								// niet
							}
							
							// tant que la tache n'est pas terminé
							while(FileUtil.isRunning(taskNo)){
								try{
									Thread.sleep(1000);
								}catch(Exception ex){
									// niet
								}
							}
							return new Object();
						}									
	
						/**
						 * Décharge la tache en arrière plan. */
						@Override
						public void onFinished() {
							// signale que la tache est terminée
							IndexConfigFrame.this.taskDone = true;
							// actualise les informations d'indexation
							IndexConfigFrame.this.reloadEntries();
	
							// relance la recherche
							mainWindow.enableSearchProgress();
	
							// réactive le bouton cancel
							cancelButton.setEnabled(true);
						}
					}.start(); // fin de tache en arrière plan
					
					IndexConfigFrame.this.refreshTimer = new Timer
								(TIMER_DELAY,
								 // déclare qu'on doit écouter aux évenements scéancier
								 new ActionListener(){
									// décrit l'action a exécuter
								 	public void actionPerformed(ActionEvent evt){
								 		if(IndexConfigFrame.this.taskDone){
											System.out.println("Début : " + startTime);
											System.out.println("Fin : " + new Date());
								 			// referme la barre de progression
								 			IndexConfigFrame.this.progressDialog.dispose();
								 			// émet un beep pour signaler la fin de la procedure
								 			Toolkit.getDefaultToolkit().beep();
								 			// arrête le temporisateur
								 			IndexConfigFrame.this.refreshTimer.stop();
								 			// re-active le bouton annuler
								 			IndexConfigFrame.this.cancelButton.setEnabled(true);
								 		}else{
											IndexConfigFrame.this.progressDialog.updateProgress
												(IndexConfigFrame.this.controller.getProgressValue(),
											     IndexConfigFrame.this.controller.getProgressMaximum());
								 		}
								 	}
								 });
					// lance le temporisateur
					IndexConfigFrame.this.refreshTimer.start();
				}
				
			} else if (ac.equals(IndexConfigFrame.REMOVE_COMMAND)) {

				// examine s'il faut l'efface le dossier
				if (RegistrationDialog3.showChoiceDialog(this,
					new Object[] {Messages.getMessage("IndexConfigGUI_WARN_OUI"),
                              	  Messages.getMessage("IndexConfigGUI_WARN_NON")},
					Messages.getMessage("IndexConfigGUI_WARN_Q"), Messages.getMessage("IndexConfigGUI_WARN_T"))
						== JOptionPane.OK_OPTION) {

					//construit la position du elemnt dans le vector
					final int infoIdx = selectedRow;
					if(infoIdx != -1) {
						// déclare et initialise une information d'indexation
						final IndexInfo info =
								(IndexInfo) IndexConfigFrame.this.entries.elementAt(selectedRow);
	
						// affiche la zone de progression
						IndexConfigFrame.this.progressDialog = new ProgressDialog(
												IndexConfigFrame.this, this,
												IndexConfigFrame.PROGRESS_COMMAND);
						cancelButton.setEnabled(false);
						
						// Exécute la tache en arrière plan
						new BackgroundTask() {
							/**
							 * Execute la tache en arrière plan. */
							@Override
							public Object compute() {
								// signale que la tache est en cours
								IndexConfigFrame.this.taskDone = false;
								// supprime les informations d'indexation
								IndexConfigFrame.this.controller.removeIndex(info);
								
								return new Object();
							}
		
							/**
							 * Décharge la tache en arrière plan. */
							@Override
							public void onFinished() {
								// signale que la tache est terminée
								IndexConfigFrame.this.taskDone = true;
								// actualise les informations d'indexation
								IndexConfigFrame.this.reloadEntries();
								// actualise la presentation
								IndexConfigFrame.this.refreshTable();
		
								// relance la recherche
								mainWindow.enableSearchProgress();
		
								// active le bouton cancel
								cancelButton.setEnabled(true);
							}
						}.start(); // fin de tache en arrière plan
						
						IndexConfigFrame.this.refreshTimer = new Timer
									(TIMER_DELAY,
									 // déclare qu'on doit écouter aux évenements scéancier
									 new ActionListener(){
										// décrit l'action a exécuter
									 	public void actionPerformed(ActionEvent evt){
									 		if(IndexConfigFrame.this.taskDone){
												System.out.println("Début : " + startTime);
												System.out.println("Fin : " + new Date());
									 			// referme la barre de progression
									 			IndexConfigFrame.this.progressDialog.dispose();
									 			// émet un beep pour signaler la fin de la procedure
									 			Toolkit.getDefaultToolkit().beep();
									 			// arrête le temporisateur
									 			IndexConfigFrame.this.refreshTimer.stop();
									 			// re-active le bouton annuler
									 			IndexConfigFrame.this.cancelButton.setEnabled(true);
									 		}else{
												IndexConfigFrame.this.progressDialog.updateProgress
													(IndexConfigFrame.this.controller.getProgressValue(),
												     IndexConfigFrame.this.controller.getProgressMaximum());
									 		}
									 	}
									 });
						// lance le temporisateur
						IndexConfigFrame.this.refreshTimer.start();
					}
				}
	
			} else if (ac.equals(IndexConfigFrame.MODIFY_COMMAND)) {
				// déclare et initialise une information d'indexation
				final int infoIdx = selectedRow;
				if(infoIdx != -1) {
					// déclare et initialise une information d'indexation
					final IndexInfo info =
							(IndexInfo) IndexConfigFrame.this.entries.elementAt(selectedRow);
					
					// déclare et initialise l'Assistant
					WizardDialog wizard = new WizardDialog(info, this);
					wizard.restoreSettings(info, true);

					// affiche l'Assistant
					wizard.setVisible(true);
					System.out.println("-- ac.equals(MODIFACTCMD) --");

					// ajoute les informations d'indexation par une tache en arrière plan					
					// si les informations ont étés modifiées
					if (info.modified) {
						// affiche la zone de progression
						IndexConfigFrame.this.progressDialog = new ProgressDialog(
												IndexConfigFrame.this, this,
												IndexConfigFrame.PROGRESS_COMMAND);
						cancelButton.setEnabled(false);

						// Exécute la tache en arrière plan
						new BackgroundTask() {
							/**
							 * Execute la tache en arrière plan. */
							@Override
							public Object compute() {
								// signale que la tache est en cours
								IndexConfigFrame.this.taskDone = false;
								// Déclare le numéro de la tache d'indexation
								int taskNo = IndexConfigFrame.this.controller.modifyIndex(info);
								try{
									Thread.sleep(5000);
								}catch(Exception ex){
									// niet
								}
								
								// tant que la tache n'est pas terminé
								while(FileUtil.isRunning(taskNo)){
									try{
										Thread.sleep(5000);
									}catch(Exception ex){
										// niet
									}
								}
								
								return new Object();
							}									
	
							/**
							 * Décharge la tache en arrière plan. */
							@Override
							public void onFinished() {
								// signale que la tache est terminée
								IndexConfigFrame.this.taskDone = true;
								// actualise les informations d'indexation
								IndexConfigFrame.this.reloadEntries();
								// actualise la presentation
								IndexConfigFrame.this.refreshTable();
		
								// relance la recherche
								mainWindow.enableSearchProgress();
		
								// réactive le bouton cancel
								cancelButton.setEnabled(true);
							}
						}.start(); // fin de tache en arrière plan
						
						IndexConfigFrame.this.refreshTimer = new Timer
								(TIMER_DELAY,
								 // déclare qu'on doit écouter aux évenements scéancier
								 new ActionListener(){
									// décrit l'action a exécuter
								 	public void actionPerformed(ActionEvent evt){
								 		if(IndexConfigFrame.this.taskDone){
											System.out.println("Début : " + startTime);
											System.out.println("Fin : " + new Date());
								 			// referme la barre de progression
								 			IndexConfigFrame.this.progressDialog.dispose();
								 			// émet un beep pour signaler la fin de la procedure
								 			Toolkit.getDefaultToolkit().beep();
								 			// arrête le temporisateur
								 			IndexConfigFrame.this.refreshTimer.stop();
								 			// re-active le bouton annuler
								 			IndexConfigFrame.this.cancelButton.setEnabled(true);
								 		}else{
											IndexConfigFrame.this.progressDialog.updateProgress
												(IndexConfigFrame.this.controller.getProgressValue(),
											     IndexConfigFrame.this.controller.getProgressMaximum());
								 		}
								 	}
								 });
						// lance le temporisateur
						IndexConfigFrame.this.refreshTimer.start();
					}
				}
			} else if (ac.equals(IndexConfigFrame.UPDATE_COMMAND)) {
				// déclare et initialise une information d'indexation
				final int infoIdx = selectedRow;
				if(infoIdx != -1) {
					// déclare et initialise une information d'indexation
					final IndexInfo info =
							(IndexInfo) IndexConfigFrame.this.entries.elementAt(selectedRow);
	
					// affiche la zone de progression
					IndexConfigFrame.this.progressDialog = new ProgressDialog(
											IndexConfigFrame.this, this,
											IndexConfigFrame.PROGRESS_COMMAND);
					cancelButton.setEnabled(false);
					try{
						Thread.sleep(1000);
					}catch(Exception ex){
						AppLog.error(ex);
					}

					// Exécute la tache en arrière plan
					new BackgroundTask() {
						/**
						 * Execute la tache en arrière plan. */
						@Override
						public Object compute() {
							// signale que la tache est en cours
							IndexConfigFrame.this.taskDone = false;
							// Déclare le numéro de la tache d'indexation
							int taskNo = IndexConfigFrame.this.controller.updateIndex(info);
							try{
								Thread.sleep(5000);
							}catch(Exception ex){
								// niet
							}
							
							// tant que la tache n'est pas terminé
							while(FileUtil.isRunning(taskNo)){
								try{
									Thread.sleep(5000);
								}catch(Exception ex){
									// niet
								}
							}
							
							return new Object();
						}									

						/**
						 * Décharge la tache en arrière plan. */
						@Override
						public void onFinished() {
							// signale que la tache est terminée
							IndexConfigFrame.this.taskDone = true;
							// actualise les informations d'indexation
							IndexConfigFrame.this.reloadEntries();
							// actualise la presentation
							IndexConfigFrame.this.refreshTable();

							// relance la recherche
							mainWindow.enableSearchProgress();

							// réactive le bouton cancel
							cancelButton.setEnabled(true);
						}
					}.start(); // fin de tache en arrière plan
					
					IndexConfigFrame.this.refreshTimer = new Timer
							(TIMER_DELAY,
							 // déclare qu'on doit écouter aux évenements scéancier
							 new ActionListener(){
								// décrit l'action a exécuter
							 	public void actionPerformed(ActionEvent evt){
							 		if(IndexConfigFrame.this.taskDone){
										System.out.println("Début : " + startTime);
										System.out.println("Fin : " + new Date());
							 			// referme la barre de progression
							 			IndexConfigFrame.this.progressDialog.dispose();
							 			// émet un beep pour signaler la fin de la procedure
							 			Toolkit.getDefaultToolkit().beep();
							 			// arrête le temporisateur
							 			IndexConfigFrame.this.refreshTimer.stop();
							 			// re-active le bouton annuler
							 			IndexConfigFrame.this.cancelButton.setEnabled(true);
							 		}else{
										IndexConfigFrame.this.progressDialog.updateProgress
											(IndexConfigFrame.this.controller.getProgressValue(),
										     IndexConfigFrame.this.controller.getProgressMaximum());
							 		}
							 	}
							 });
					// lance le temporisateur
					IndexConfigFrame.this.refreshTimer.start();
				}
			} else if (ac.equals(IndexConfigFrame.REBUILD_COMMAND)) {

				// affiche la zone de progression
				IndexConfigFrame.this.progressDialog = new ProgressDialog(
										IndexConfigFrame.this, this,
										IndexConfigFrame.PROGRESS_COMMAND);
				cancelButton.setEnabled(false);
				try{
					Thread.sleep(1000);
				}catch(Exception ex){
					AppLog.error(ex);
				}

				// Exécute la tache en arrière plan
				new BackgroundTask() {
					/**
					 * Execute la tache en arrière plan. */
					@Override
					public Object compute() {
						// signale que la tache est en cours
						IndexConfigFrame.this.taskDone = false;
						// Déclare le numéro de la tache d'indexation
						int taskNo = IndexConfigFrame.this.controller.rebuildIndexes();
						try{
							Thread.sleep(5000);
						}catch(Exception ex){
							// niet
						}
						
						// tant que la tache n'est pas terminé
						while(FileUtil.isRunning(taskNo)){
							try{
								Thread.sleep(5000);
							}catch(Exception ex){
								// niet
							}
						}
						
						return new Object();
					}									

					/**
					 * Décharge la tache en arrière plan. */
					@Override
					public void onFinished() {
						// signale que la tache est terminée
						IndexConfigFrame.this.taskDone = true;
						// actualise les informations d'indexation
						IndexConfigFrame.this.reloadEntries();
						// actualise la presentation
						IndexConfigFrame.this.refreshTable();

						// relance la recherche
						mainWindow.enableSearchProgress();

						// réactive le bouton cancel
						cancelButton.setEnabled(true);
					}
				}.start(); // fin de tache en arrière plan
				
				IndexConfigFrame.this.refreshTimer = new Timer
						(TIMER_DELAY,
						 // déclare qu'on doit écouter aux évenements scéancier
						 new ActionListener(){
							// décrit l'action a exécuter
						 	public void actionPerformed(ActionEvent evt){
						 		if(IndexConfigFrame.this.taskDone){
									System.out.println("Début : " + startTime);
									System.out.println("Fin : " + new Date());
						 			// referme la barre de progression
						 			IndexConfigFrame.this.progressDialog.dispose();
						 			// émet un beep pour signaler la fin de la procedure
						 			Toolkit.getDefaultToolkit().beep();
						 			// arrête le temporisateur
						 			IndexConfigFrame.this.refreshTimer.stop();
						 			// re-active le bouton annuler
						 			IndexConfigFrame.this.cancelButton.setEnabled(true);
						 		}else{
									IndexConfigFrame.this.progressDialog.updateProgress
										(IndexConfigFrame.this.controller.getProgressValue(),
									     IndexConfigFrame.this.controller.getProgressMaximum());
						 		}
						 	}
						 });
				// lance le temporisateur
				IndexConfigFrame.this.refreshTimer.start();
				
			} else if (ac.equals(IndexConfigFrame.CANCEL_COMMAND)) {
				// relache la référence à la fenêtre principal
				this.mainWindow.disposeIndexConfigWindow();
			} else if (ac.equals(IndexConfigFrame.PROGRESS_COMMAND)) {
				// interrompt la procedure
				FileUtil.interruptTask();
			}
			
		}else if(evt.getSource() instanceof JMenuItem){
			if (BEE_EVENT.equals(ac)) {
				try{
					BrowserLauncher.openURL(
						Messages.getMessage("Site_Web"));
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else if (ABOUT_EVENT.equals(ac)) {
				new AboutDialog(this);
			}else if (QUIT_EVENT.equals(ac)) {
				// relache la référence à la fenêtre principal
				this.mainWindow.disposeIndexConfigWindow();
			}else if (SAVE_EVENT.equals(ac)) {
				this.showRegistration();
			}else if (DOC_EVENT.equals(ac)) {
				try{
					BrowserLauncher.openURL(
						SearchUtil.getAbsolutePath()+Messages.getMessage("DocPath"));
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else if (FR_LOCALE_COMMAND.equals(ac)) {
				Messages.loadBundle("MessagesBundle", Locale.FRENCH);
				setBusy(false);
				// relance la recherche
				mainWindow.enableSearchProgress();
			}
			else if (EN_LOCALE_COMMAND.equals(ac)) {
				Messages.loadBundle("MessagesBundle", Locale.ENGLISH);
				setBusy(false);
				// relance la recherche
				mainWindow.enableSearchProgress();
			}
			else if (DE_LOCALE_COMMAND.equals(ac)) {
				Messages.loadBundle("MessagesBundle", Locale.GERMAN);
				setBusy(false);
				// relance la recherche
				mainWindow.enableSearchProgress();
			}
			else if (ES_LOCALE_COMMAND.equals(ac)) {
				Messages.loadBundle("MessagesBundle", new Locale("es"));
				setBusy(false);
				// relance la recherche
				mainWindow.enableSearchProgress();
			}
		}
	}
	
	/**
	* valueChanged
	* Re-etalonner le selectedRow apres une selection sur le tableau.
	* @param e
	*/
	public void valueChanged(ListSelectionEvent e) {
		//Ignore extra messages.
		if (e.getValueIsAdjusting()) return;
		
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty() || lsm.getMinSelectionIndex() >= entries.size()) {
			//no rows are selected, or an empty row below the indexes
			this.selectedRow = -1;
		} else {
			this.selectedRow = lsm.getMinSelectionIndex();
		}
	}

	/**
	 * Enregistre  le produit. */
	private void showRegistration(){
		Registration.checkRegistrationWith(this,
				controller.getRegistrationData());
	}


	// IndexController Methods ********************************************

	/**
	 * Recharge le modèle du tableau et actualise l'affichage.
	 */
	public void refreshTable(){
		// recharger et fire !
		tableModel.loadRows();
		tableModel.fireTableDataChanged();
	}
	
	/**
	 * Renvoie le dialogue des resultats a la fenêtre principale.
	 */
	@Override
	public ProgressDialog getStatusPanel() {
		return progressDialog;
	}
	
	/**
	 * Demande une confirmation oui / non à l'utilisateur.
	 */
	public int askConfirmation() {
		//Custom button text
		Object[] options = {Messages.getMessage("IndexConfigGUI_WARN_OUI"),
		                    Messages.getMessage("IndexConfigGUI_WARN_NON")};
		return JOptionPane.showOptionDialog(this,
		    					Messages.getMessage("IndexConfigGUI_showOptionDialog"),
		    					Messages.getMessage("IndexConfigGUI_showOptionDialog_Title"),
		    					JOptionPane.DEFAULT_OPTION,
		    					JOptionPane.WARNING_MESSAGE,
		    					null,
		    					options,
		    					options[0]);
	}

	/**
	 * Recharge les informations d'indexation dans "entries"
	 * et actualise le tableau.
	 */
	public void reloadEntries(){
		entries = controller.getIndexInfos();
		this.refreshTable();
		if(selectedRow != -1){
		}
	}
	
	/**
	 * Indique un mise à jour de la langue du GUI.
	 */
	@Override
	public void setBusy(boolean busyFlag){
		Enumeration keys = bundle.getKeys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			Object obj = bundle.handleGetObject(key);
			if(obj instanceof AbstractButton){
				String s = ((AbstractButton)obj).getActionCommand();
				if(s.equals(IndexConfigFrame.ADD_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_ajoutBtNm"));
					((AbstractButton)obj).setToolTipText(Messages.getMessage("IndexConfigGUI_ajoutBt"));
				}else if(s.equals(IndexConfigFrame.REMOVE_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_soustBtNm"));
					((AbstractButton)obj).setToolTipText(Messages.getMessage("IndexConfigGUI_soustBt"));
				}else if(s.equals(IndexConfigFrame.UPDATE_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_majBtNm"));
					((AbstractButton)obj).setToolTipText(Messages.getMessage("IndexConfigGUI_majBt"));
				}else if(s.equals(IndexConfigFrame.MODIFY_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_modifBtNm"));
					((AbstractButton)obj).setToolTipText(Messages.getMessage("IndexConfigGUI_modifBt"));
				}else if(s.equals(IndexConfigFrame.CANCEL_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_cancelBt"));
				}else if(s.equals(IndexConfigFrame.REBUILD_COMMAND)){
					((AbstractButton)obj).setText(Messages.getMessage("IndexConfigGUI_rebuildBtNm"));
					((AbstractButton)obj).setToolTipText(Messages.getMessage("IndexConfigGUI_rebuildBt"));
				}else{
					((AbstractButton)obj).setText(Messages.getMessage(key));
				}
			}else if(obj instanceof JLabel){
				((JLabel)obj).setText(Messages.getMessage(key));
			}else if(obj instanceof JFrame){
				((JFrame)obj).setTitle(Messages.getMessage(key));
			}else if(obj instanceof TableColumn){
				((TableColumn)obj).setHeaderValue(Messages.getMessage(key));
			}
		}
		
		this.reloadEntries();
		this.validateTree();
	}
	
	// Helper Methods ***************************************************
	
	/**
	 * Initialise les colonnes du tableau et leurs dimensions max & min.
	 */
	private void registerColumns(Vector objectVector, Vector keysVector) {
		String currentColumnName =  null;
		TableColumn currentColumn =  null;
		
		for (int i = 0; i < table.getColumnCount(); i++ ) {
			currentColumn = table.getColumnModel().getColumn(i);
			
			if (table.getColumnName(i) == aliasHeader) {
				currentColumn.setPreferredWidth(35);
				objectVector.add(currentColumn);
				keysVector.add("IndexConfigGUI_TblAliasTAG");
			} else if (table.getColumnName(i) == fileNameHeader) {
				currentColumn.setPreferredWidth(155);
				objectVector.add(currentColumn);
				keysVector.add("IndexConfigGUI_TblNmDosTAG");
			} else if (table.getColumnName(i) == stateHeader) {
				currentColumn.setMaxWidth(78);
				currentColumn.setPreferredWidth(78);
				objectVector.add(currentColumn);
				keysVector.add("IndexConfigGUI_TblEtatTAG");
			} else if (table.getColumnName(i) == docCountHeader) {
				currentColumn.setMaxWidth(78);
				currentColumn.setPreferredWidth(78);
				objectVector.add(currentColumn);
				keysVector.add("IndexConfigGUI_TblNbrDocTAG");
			} else if (table.getColumnName(i) == partHeader) {
				currentColumn.setPreferredWidth(90);
				objectVector.add(currentColumn);
				keysVector.add("IndexConfigGUI_TblPartTAG");
			}
		}
	}
	
	/***************************************************************
	 * Core class for the database table
	 *
	 **************************************************************/
	class IndexTableModel	extends AbstractTableModel
	{
		// define the table's column formats
		String[] columnNames =
			{
				aliasHeader,
				fileNameHeader,
				stateHeader,
				docCountHeader,
				partHeader
				};
		
		Object[][] rows;
		
		// load the rows as soon as the model is built
		{
			loadRows();
		}
		
		/**
		 * loadRows activates the table by the initialisation of its rows.
		 * It reloads the internal table from 'entries' vector
		 * that was set by controller.getIndexInfos.
		 */
		public void loadRows(){
			int minimum = 51;
			// toArray converts Vector to Object[]
			if(IndexConfigFrame.entries.toArray().length >= minimum)
				rows = new Object[IndexConfigFrame.entries.size()][5];
			else
				rows =new Object[minimum][5];
	
			// fill the rows with data from the Vector 'entries'
			if(IndexConfigFrame.entries != null){
				// enumerate the elements of entries
				int idxIn = 0;
				Enumeration enu = IndexConfigFrame.entries.elements();
				while(enu.hasMoreElements()){
					// get the index information
					IndexInfo tmp =(IndexInfo)enu.nextElement();
					// get folder info
					String folder = tmp.folder;
					String name = tmp.name;
					int docCount = tmp.totalSize;
					int fileCount = tmp.fileCount;
					// join the parts to a String
					String part = this.joinParts(tmp.children.toArray());
					// set the cell data
					rows[idxIn][0] = name;
					rows[idxIn][1] = folder;
					rows[idxIn][2] = new Integer(fileCount);
					rows[idxIn][3] = new Integer(docCount);
					rows[idxIn][4] = part;
					idxIn++;}
				// reset for bottom zone of the table
				for(int idx=idxIn;idx<minimum;idx++){
					for(int i=0;i<5;i++)
						rows[idxIn][i] = emptyText;
					idxIn++;}
			}
		}

		/**
		 * joinParts joins the parts name together in a string.
		 * @param obj	the parts to be merged.
		 * @return the merged string.
		 */
		public String joinParts(Object []obj){
			String name = new String();
			// test its size
			if(obj.length > 0){
				// run through the elements of the WizardItem's array
				for(int i=0;i<obj.length;i++){
					// join them to a String with , as delimiter
					name+=", "+((WizardItem)obj[i]).getWord();
				}
				return name.substring(1,name.length());
			}
			// return an empty string
			return emptyText;
		}
		/**
		 * Override method - return the column name.
		 */
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}
		
		/**
		 * Override method - calculate a rows count.
		 */
		public int getRowCount() {
			return this.rows.length;
		}
	
		/**
		 * Override method - calculate a columns count.
		 */
		public int getColumnCount() {
			return this.columnNames.length;
		}
	
		/**
		 * Override method - return the object at given column.
		 */
		public Object getValueAt(int row, int col) {
			return this.rows[row][col];
		}
	
		/**
		 * Override method - set the value in a cell.
		 */
		public void setValueAt(Object aValue, int row, int col) {
			this.rows[row][col] = aValue;
			fireTableCellUpdated(row, col);
		}
		
		/**
		 * Override method - no cell is editable.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
		
		/**
		 * getColumnClass
		 * Verify the class type of the current column.
		 * @param columnIdx	the given column.
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int columnIdx) {
			return rows[0][columnIdx].getClass();
		}
	}

	/***************************************************************
	 * Core class for the cell renderer
	 *
	 **************************************************************/
	protected class TextCellRenderer extends JLabel implements TableCellRenderer {
		
		/**
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
		 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			this.setText(value.toString());
			this.setFont(tableFont);
			this.setForeground(Color.black);
			this.setHorizontalTextPosition(SwingConstants.CENTER);
			
			if (isSelected){
				setBorder(BorderFactory.createMatteBorder
						(2,0,2,0,table.getSelectionBackground()));
				super.setBackground(IndexConfigFrame.this.table.getSelectionBackground());
			}else{
				setBorder(BorderFactory.createMatteBorder
						(1,1,1,1,table.getBackground()));
				super.setBackground(IndexConfigFrame.this.table.getBackground());
			}
			
			// align the numbers to the right
			if(value instanceof Integer)
				this.setHorizontalAlignment(JLabel.RIGHT);
			
			// return the JLabel which renders the cell
			return this;
		}
	}

	/***************************************************************
	 * Core class for the cell renderer
	 *
	 **************************************************************/
	protected class RedCellRenderer extends JLabel implements TableCellRenderer {
		
		/**
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
		 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			if (isSelected){
				setBorder(BorderFactory.createMatteBorder
						(2,0,2,0,table.getSelectionBackground()));
				// set the background color
				super.setBackground(table.getSelectionBackground());
			}else{
				setBorder(BorderFactory.createMatteBorder
						(1,2,1,2,table.getBackground()));
				// set the background color
				super.setBackground(table.getBackground());
			}
			
			// calculate the display text
			this.setText(value.toString());
			// set the font
			this.setFont(tableFont);
			this.setForeground(Color.red);
			this.setHorizontalAlignment(JLabel.CENTER);
		
			// return the JLabel which renders the cell
			return this;
		}
	}

}
