package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.ResultRecord;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.util.AboutDialog;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_perso.gui.util.EntryComparators;
import com.garvivik.find_perso.gui.util.ProgressDialog;
import com.garvivik.find_perso.gui.util.TripleDesCipher;
import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.FindAnalyzer;
import com.garvivik.find_srv.index.FindIndexSearcher;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.Indexer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.Query;

/**
 * La fenêtre de recherche : une requête sur les index choisis dans la vue en arbre (tous sans
 * choix), les fichiers trouvés dans un tableau triable par colonne, et le texte du fichier choisi
 * avec les termes cherchés en rouge.
 */
public class SearchFrame extends BaseFrame implements ActionListener {

	public static final String COL_FILE = Messages.getMessage("SearchGUI_ColFile");
	public static final String COL_SIZE = Messages.getMessage("SearchGUI_ColSize");
	public static final String COL_DATE = Messages.getMessage("SearchGUI_ColDate");
	public static final String COL_AUTHOR = Messages.getMessage("SearchGUI_ColAuthor");
	public static final String COL_TYPE = Messages.getMessage("SearchGUI_ColType");

	static final String SEARCH_COMMAND = "SEARCH";
	static final String CONFIG_COMMAND = "CONFIG";
	static final String TREE_COMMAND = "TREE";
	static final String ABOUT_COMMAND = "ABOUT";
	static final String QUIT_COMMAND = "QUIT";
	static final String SAVE_COMMAND = "SAVE_LEXICON";
	static final String OPEN_COMMAND = "OPEN_LEXICON";
	/** Le lexique enregistré (chiffré), dans le dossier de travail */
	static final String LEXICON_FILE = "lexicon.fnd";

	public FileUtil controller;
	GuiManager gui;
	public ProgressDialog progressDialog;

	/** Les fichiers trouvés (ResultRecord) */
	Vector results = new Vector();
	ResultTableModel tableModel;
	JTable resultsTable;
	JTextField searchField;
	HighlightTextArea preview;
	JSplitPane splitPane;
	StatusBar statusPanel;
	JPanel leftPanel, rightPanel;
	JButton searchOptions, rightOptions, closeButton;
	JTableHeader resultsHeader;
	JTextField searchInput, replaceInput;
	Timer timer;
	int selectedIndex = -1;
	int lastSortColumn = -1, previousSortColumn = -1;
	boolean sortAscending = true, ascendingSort = true;
	/** Le lexique (la liste des résultats) a changé depuis son enregistrement */
	boolean unsaved;
	/** La tâche d'indexation lancée de cette fenêtre est finie */
	boolean indexingDone = true;
	/** Les termes de la dernière requête */
	HashSet terms = new HashSet();

	public SearchFrame(FileUtil controller, GuiManager gui) {
		this.controller = controller;
		this.gui = gui;
		setTitle(Messages.getMessage("SearchGUI_Title"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar bar = new JMenuBar();
		JMenu fileMenu = new JMenu(Messages.getMessage("FiNDGUI_MENU_MAJ"));
		fileMenu.add(menuItem("SearchGUI_MenuConfig", CONFIG_COMMAND));
		fileMenu.add(menuItem("SearchGUI_MenuTree", TREE_COMMAND));
		fileMenu.addSeparator();
		fileMenu.add(menuItem("FiNDGUI_MENU_QUIT", QUIT_COMMAND));
		JMenu helpMenu = new JMenu(Messages.getMessage("FiNDGUI_MENU_AIDE"));
		helpMenu.add(menuItem("FiNDGUI_MENU_A_PROPOS", ABOUT_COMMAND));
		bar.add(fileMenu);
		bar.add(helpMenu);
		setJMenuBar(bar);

		JPanel queryPanel = leftPanel = new JPanel(new BorderLayout(6, 0));
		queryPanel.add(new JLabel(Messages.getMessage("SearchGUI_Query")), BorderLayout.WEST);
		searchField = new JTextField(30);
		searchField.setActionCommand(SEARCH_COMMAND);
		searchField.addActionListener(this);
		searchInput = searchField;
		searchField.setCaret(new FocusLostCaret(this));
		queryPanel.add(searchField, BorderLayout.CENTER);
		JButton searchButton = new JButton(Messages.getMessage("SearchGUI_Search"));
		searchButton.setActionCommand(SEARCH_COMMAND);
		searchButton.addActionListener(this);
		queryPanel.add(searchButton, BorderLayout.EAST);

		tableModel = new ResultTableModel(this);
		resultsTable = new JTable(tableModel);
		resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// the model fills its blank rows with "": the size and date cells show any value as text
		resultsTable.setDefaultRenderer(Number.class, new DefaultTableCellRenderer());
		resultsTable.setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				setText(value instanceof Date ? DateFormat.getDateTimeInstance().format(value) : String.valueOf(value));
			}
		});
		resultsTable.getColumnModel().getColumn(0).setPreferredWidth(250);
		resultsTable.getTableHeader().addMouseListener(new ColumnClickListener(this, resultsTable));
		resultsHeader = resultsTable.getTableHeader();
		resultsTable.getSelectionModel().addListSelectionListener(new LexiconSelectionListener(this));
		preview = new HighlightTextArea();
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(resultsTable), new JScrollPane(preview));
		statusPanel = new StatusBar();
		searchOptions = button("FIND_Lexicon_save", SAVE_COMMAND);
		rightOptions = button("FIND_Lexicon_open", OPEN_COMMAND);
		closeButton = button("FiNDGUI_MENU_QUIT", QUIT_COMMAND);
		rightPanel = new JPanel();
		rightPanel.add(searchOptions);
		rightPanel.add(rightOptions);
		rightPanel.add(closeButton);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(statusPanel, BorderLayout.CENTER);
		bottom.add(rightPanel, BorderLayout.EAST);

		getContentPane().add(queryPanel, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setFocusTraversalPolicy(new FocusOrder(this));
		setSize(1000, 600);
		addComponentListener(new ResizeListener(this));
		setVisible(true);
	}

	private JButton button(String key, String command) {
		JButton button = new JButton(Messages.getMessage(key));
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	private JMenuItem menuItem(String key, String command) {
		JMenuItem item = new JMenuItem(Messages.getMessage(key));
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (SEARCH_COMMAND.equals(command))
			search(searchField.getText());
		else if (CONFIG_COMMAND.equals(command))
			gui.showIndexRegistration();
		else if (TREE_COMMAND.equals(command))
			gui.showTreeTable(null);
		else if (ABOUT_COMMAND.equals(command))
			new AboutDialog(this);
		else if (SAVE_COMMAND.equals(command))
			save();
		else if (OPEN_COMMAND.equals(command))
			loadLexicon();
		else if (QUIT_COMMAND.equals(command)) {
			gui.closeAllWindows();
			System.exit(0);
		}
	}

	/**
	 * Cherche la requête dans les index choisis dans la vue en arbre, ou dans tous ; une requête
	 * mal formée est dite dans la barre d'état.
	 */
	public void search(String text) {
		results = new Vector();
		terms = new HashSet();
		try {
			Query query = QueryParser.parse(text, Indexer.TEXT_FIELD, new FindAnalyzer());
			String[] words = text.split("[^\\p{L}\\p{N}]+");
			for (int i = 0; i < words.length; i++)
				if (words[i].length() > 0 && !words[i].equals("AND") && !words[i].equals("OR") && !words[i].equals("NOT"))
					terms.add(words[i]);
			Iterator indexes = searchedIndexes().iterator();
			while (indexes.hasNext()) {
				FindIndexSearcher searcher = IndexManager.getSearchers(((IndexEntry) indexes.next()).getIndexNo())[0];
				try {
					Hits hits = searcher.search(query);
					for (int i = 0; i < hits.length(); i++) {
						Document doc = hits.doc(i);
						File file = new File(doc.get("usable_path"), doc.get("file_name"));
						String author = file.exists() ? Files.getOwner(file.toPath()).getName() : "";
						results.add(new ResultRecord(file, author, Integer.parseInt(doc.get("folder_id"))));
					}
				} finally {
					searcher.release();
				}
			}
			statusPanel.setText(results.size() + " " + Messages.getMessage("SearchGUI_Found"));
		} catch (Exception e) {
			AppLog.logError(e);
			statusPanel.setText(Messages.getMessage("SearchGUI_BadQuery") + " " + e.getMessage());
		}
		lastSortColumn = previousSortColumn = -1;
		sortAscending = ascendingSort = true;
		selectedIndex = -1;
		unsaved = !results.isEmpty();
		preview.displayText("plaintxt");
		tableModel.reload();
		tableModel.fireTableDataChanged();
	}

	/** Les index choisis dans la vue en arbre, sinon tous */
	Collection searchedIndexes() {
		Vector indexes = new Vector();
		Collection selection = gui.getTreeTableSelection();
		if (selection != null) {
			Iterator it = selection.iterator();
			while (it.hasNext()) {
				Object item = it.next();
				if (item instanceof IndexEntry)
					indexes.add(item);
			}
		}
		return indexes.isEmpty() ? FileUtil.getAllIndex() : indexes;
	}

	/** Montre le texte extrait du fichier choisi, les termes cherchés en rouge */
	void loadSelected() {
		if (selectedIndex < 0 || selectedIndex >= results.size())
			return;
		ResultRecord record = (ResultRecord) results.get(selectedIndex);
		try {
			FileRecord file = DocumentStore.getFile(new File(record.getFile()).getName(), record.folderId);
			InputStream in = ArchiveManager.openFileStream(file, false);
			preview.displayText(new String(in.readAllBytes(), "UTF-8"));
			in.close();
			preview.highlight(terms, true);
			preview.display();
			preview.setCaretPosition(0);
		} catch (Exception e) {
			AppLog.logError(e);
			preview.displayText("plaintxt");
		}
	}

	/** Trie les résultats sur une colonne du tableau, dans l'ordre de ascendingSort */
	public static void sortByColumn(SearchFrame frame, int column) {
		sortByColumn(frame, column, frame.ascendingSort);
	}

	/** Trie les résultats sur une colonne du tableau */
	public static void sortByColumn(SearchFrame frame, final int column, final boolean ascending) {
		Comparator[][] comparators = {
			{ EntryComparators.compareByFirstColumn, EntryComparators.compareByFirstColumnDescending },
			{ EntryComparators.compareBySecondColumn, EntryComparators.compareBySecondColumnDescending },
			{ EntryComparators.compareByThirdColumn, EntryComparators.compareByThirdColumnDescending },
			{ EntryComparators.compareByFourthColumn, EntryComparators.compareByFourthColumnDescending },
			{ EntryComparators.compareByFifthColumn, EntryComparators.compareByFifthColumnDescending } };
		Collections.sort(frame.results, comparators[column][ascending ? 0 : 1]);
		frame.selectedIndex = -1;
		frame.tableModel.reload();
		frame.tableModel.fireTableDataChanged();
	}

	boolean hasUnsavedChanges() {
		return unsaved;
	}

	/** Enregistre le lexique (les fichiers trouvés), chaque entrée chiffrée par TripleDesCipher */
	void save() {
		try {
			TripleDesCipher cipher = new TripleDesCipher(TripleDesCipher.ALGORITHM);
			DataOutputStream out = new DataOutputStream(new FileOutputStream(LEXICON_FILE));
			out.writeInt(results.size());
			for (int i = 0; i < results.size(); i++) {
				ResultRecord record = (ResultRecord) results.get(i);
				out.writeUTF(cipher.encrypt(record.getFile() + "\t" + record.getAuthor() + "\t" + record.folderId));
			}
			out.close();
			unsaved = false;
			statusPanel.setText(Messages.getMessage("FIND_Lexicon_saved") + " " + results.size());
		} catch (Exception e) {
			AppLog.logError(e);
			statusPanel.setText(Messages.getMessage("FIND_Lexicon_error") + " " + e.getMessage());
		}
	}

	/** Relit le lexique enregistré dans la liste des fichiers */
	void loadLexicon() {
		if (unsaved && JOptionPane.showConfirmDialog(this, TripleDesCipher.UNSAVED_LEXICON_MESSAGE, Messages.getMessage("FIND_Lexicon_notSaved_title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			save();
		try {
			TripleDesCipher cipher = new TripleDesCipher(TripleDesCipher.ALGORITHM);
			DataInputStream in = new DataInputStream(new FileInputStream(LEXICON_FILE));
			Vector entries = new Vector();
			for (int n = in.readInt(); n > 0; n--) {
				String[] entry = cipher.decrypt(in.readUTF()).split("\t");
				entries.add(new ResultRecord(new File(entry[0]), entry[1], Integer.parseInt(entry[2])));
			}
			in.close();
			results = entries;
			unsaved = false;
			selectedIndex = lastSortColumn = previousSortColumn = -1;
			tableModel.reload();
			tableModel.fireTableDataChanged();
			statusPanel.setText(Messages.getMessage("FIND_Lexicon_loaded") + " " + results.size());
		} catch (Exception e) {
			AppLog.logError(e);
			statusPanel.setText(Messages.getMessage("FIND_Lexicon_error") + " " + e.getMessage());
		}
	}

	/** La barre d'état de la fenêtre */
	static class StatusBar extends JLabel {
		StatusBar() {
			super(" ");
		}

		/** Efface le message */
		void refresh() {
			setText(" ");
		}
	}

	/** Marque la tâche d'indexation lancée de la fenêtre comme finie (true) ou en cours */
	static void setBusy(SearchFrame frame, boolean done) {
		frame.indexingDone = done;
		if (done)
			frame.setBusy(true);
	}

	static boolean isBusy(SearchFrame frame) {
		return frame.indexingDone;
	}

	@Override
	public ProgressDialog getStatusPanel() {
		return progressDialog;
	}

	/** Les index ont changé : relance la recherche */
	@Override
	public void setBusy(boolean busy) {
		if (busy && searchField.getText().length() > 0)
			search(searchField.getText());
	}

	public void setProgressVisible(boolean visible) {
		if (progressDialog != null)
			progressDialog.setVisible(visible);
	}
}
