package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.ResultRecord;
import com.garvivik.find_perso.gui.BaseFrame;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.util.AboutDialog;
import com.garvivik.find_perso.gui.util.Messages;
import com.garvivik.find_perso.gui.util.ProgressDialog;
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
import java.io.File;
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
import javax.swing.ListSelectionModel;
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
	JLabel statusLabel;
	int selectedIndex = -1;
	int lastSortColumn = -1;
	boolean sortAscending = true;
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

		JPanel queryPanel = new JPanel(new BorderLayout(6, 0));
		queryPanel.add(new JLabel(Messages.getMessage("SearchGUI_Query")), BorderLayout.WEST);
		searchField = new JTextField(30);
		searchField.setActionCommand(SEARCH_COMMAND);
		searchField.addActionListener(this);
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
		resultsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && resultsTable.getSelectedRow() != -1) {
					selectedIndex = resultsTable.getSelectedRow();
					loadSelected();
				}
			}
		});
		preview = new HighlightTextArea();
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(resultsTable), new JScrollPane(preview));
		statusLabel = new JLabel(" ");

		getContentPane().add(queryPanel, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		setSize(1000, 600);
		addComponentListener(new ResizeListener(this));
		setVisible(true);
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
			statusLabel.setText(results.size() + " " + Messages.getMessage("SearchGUI_Found"));
		} catch (Exception e) {
			AppLog.logError(e);
			statusLabel.setText(Messages.getMessage("SearchGUI_BadQuery") + " " + e.getMessage());
		}
		lastSortColumn = -1;
		sortAscending = true;
		selectedIndex = -1;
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

	/** Trie les résultats sur une colonne du tableau */
	public static void sortByColumn(SearchFrame frame, final int column, final boolean ascending) {
		Collections.sort(frame.results, new Comparator() {
			public int compare(Object a, Object b) {
				int order = value((ResultRecord) a).compareTo(value((ResultRecord) b));
				return ascending ? order : -order;
			}

			Comparable value(ResultRecord record) {
				switch (column) {
				case 1: return record.getSize();
				case 2: return record.getDate();
				case 3: return record.getAuthor();
				case 4: return record.getType();
				default: return record.getFile();
				}
			}
		});
		frame.selectedIndex = -1;
		frame.tableModel.reload();
		frame.tableModel.fireTableDataChanged();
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
