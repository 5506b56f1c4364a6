package com.borland.integration.tools.launcher.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class CheckTree extends JTree {
    private static final long serialVersionUID = 1060L;

    /**
     * Constructor for the CheckTree object
     */
    public CheckTree() {
        setCellRenderer(new CheckTreeCellRenderer());
        setCellEditor(new CheckTreeCellEditor());
        setEditable(true);
        setInvokesStopCellEditing(true);
        setRootVisible(false);
        setShowsRootHandles(true);
        final DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(selectionModel);
    }

    /**
     * Method to overide the setUI method of JTree, and
     * force "Tree.changeSelectionWithFocus" to true while
     * the new UI is installed.
     * @param ui the new ui
     */
    @Override
    public void setUI(final TreeUI ui) {
        // Set the override switch to true and save the old value
        final Object oldValue = UIManager.get("Tree.changeSelectionWithFocus");
        UIManager.put("Tree.changeSelectionWithFocus", new Boolean(true));
        // Install the new UI
        super.setUI(ui);
        // Restore old value
        UIManager.put("Tree.changeSelectionWithFocus", oldValue);
        // Add keyboard UI action, for toggling checkbox selection
        registerKeyboardAction(new ToggleCheckAction(), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), WHEN_FOCUSED);
    }

    /**
     * Inner class implementing abstract action to toggle
     * checkbox of node. Attached to the space bar.
     */
    public class ToggleCheckAction extends AbstractAction {
        private static final long serialVersionUID = 1013L;

        /**
         * Toggle the checkbox next to the selected node
         * @param ae the action event
         */
        public void actionPerformed(final ActionEvent ae) {
            final TreePath path = getSelectionPath();
            if (path != null) {
                final Object object = path.getLastPathComponent();
                if (object instanceof CheckTreeNode) {
                    final CheckTreeNode node = (CheckTreeNode) object;
                    if (node.isCheckable()) {
                        stopEditing();
                        node.setChecked(!node.isChecked());
                        // Repaint tree
                        ((DefaultTreeModel) getModel()).nodeChanged(node);
                    }
                }
            }
        }
    }
}
