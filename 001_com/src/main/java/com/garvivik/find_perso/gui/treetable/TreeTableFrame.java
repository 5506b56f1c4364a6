package com.garvivik.find_perso.gui.treetable;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.IndexTreeNode;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * La vue en arbre des index : la racine « tous les index », chaque index avec ses dossiers, et les
 * groupes d'index. Les index choisis sont ceux que la recherche parcourt.
 */
public class TreeTableFrame extends JFrame {

	/** L'arbre de la fenêtre ouverte */
	static JTree tree;
	static TreeNodeWrapper root;

	public TreeTableFrame(GuiManager gui, FileUtil controller, Object target) {
		setTitle(Messages.getMessage("TreeGUI_Title"));
		if (root == null)
			root = new TreeNodeWrapper(new IndexTreeNode(target));
		tree = new JTree(root);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton expand = new JButton(Messages.getMessage("TreeGUI_Expand"));
		expand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expandAll();
			}
		});
		JButton sort = new JButton(Messages.getMessage("TreeGUI_Sort"));
		sort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortTree(!TreeTableSorter.ascending || tree.getModel().getRoot() != sorted);
			}
		});
		buttons.add(sort);
		JButton close = new JButton(Messages.getMessage("IndexConfigGUI_cancelBt"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(expand);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 450);
	}

	/** Déplie tout l'arbre */
	public static void expandAll() {
		if (tree != null)
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
	}

	/** La racine triée en dernier */
	static Object sorted;

	/** Trie les noeuds dépliés de l'arbre par leur nom */
	public static void sortTree(boolean ascending) {
		sorted = tree.getModel().getRoot();
		TreeTableSorter.sort(new SortableNode((TreeNodeWrapper) sorted, (javax.swing.tree.DefaultTreeModel) tree.getModel()), ascending);
	}

	/** Oublie l'arbre : il sera relu à la prochaine ouverture */
	public static void reset() {
		root = null;
	}

	/** Les objets (index, dossiers, groupes) des noeuds choisis */
	public Collection getSelection() {
		Vector selection = new Vector();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			TreeNodeWrapper node = (TreeNodeWrapper) paths[i].getLastPathComponent();
			if (node.entry.getSource() != null)
				selection.add(node.entry.getSource());
		}
		return selection;
	}

	/** Relit l'arbre des index */
	public void refresh() {
		root = new TreeNodeWrapper(new IndexTreeNode(null));
		tree.setModel(new javax.swing.tree.DefaultTreeModel(root));
	}
}
