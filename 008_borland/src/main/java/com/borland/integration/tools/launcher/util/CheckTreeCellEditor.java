/*
 * Edits a check-tree row in place using the renderer's own drawing. getTreeCellEditorComponent
 * loads a node's icon, text and check state. A left click on the box, arriving from the tree
 * through shouldSelectCell or on the component through processMouseEvent, flips the check through
 * setSelected, which writes it straight into the node and notifies the tree model. stopCellEditing
 * writes the state once more and informs the single registered listener.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;

/**
 * <b><font face="Dialog" size="-1">CheckTreeCellEditor.java</font></b><br>
 * <blockquote><font face="Dialog" size="-2">An editor for the CheckTreeNode object.
 * Without the use of images.</font></blockquote>
 *
 */
public class CheckTreeCellEditor extends CheckCellRenderer implements TreeCellEditor {

    private static final long serialVersionUID = 1008L;
    /**
     * Only one listener is held; adding another replaces it.
     */
    protected CellEditorListener listener;
    /**
     * The node whose check this editor changes; it is null while the shown row is not checkable
     * and after editing ends.
     */
    protected CheckTreeNode currentNode;
    protected JTree tree;

    /**
     * Constructor for the CheckTreeCellEditor object
     */
    public CheckTreeCellEditor() {
        // Needed so that processMouseEvent receives mouse events even when no mouse listener is
        // attached.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * @return the check state as a Boolean
     */
    public Object getCellEditorValue() {
        return (new Boolean(isSelected()));
    }

    /**
     * @param event which is unimportant here
     * @return always true
     */
    public boolean isCellEditable(final EventObject event) {
        return (true);
    }

    /**
     * Toggles the check state when the box is hit with the left mouse button.
     * @param event the triggering event
     * @return always true
     */
    public boolean shouldSelectCell(final EventObject event) {
        if (event instanceof MouseEvent) {
            final MouseEvent mouseEvent = (MouseEvent) event;
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                // The event coordinates are shifted by this component's location so that hitTest
                // can compare them with the box, which is measured from the component's own
                // corner.
                final Point point = getLocation();
                final int deltaX = mouseEvent.getX() -
                    point.x;
                final int deltaY = mouseEvent.getY() -
                    point.y;
                if (hitTest(deltaX, deltaY)) {
                    setSelected(!isSelected());
                }
            }
        }
        return (true);
    }

    public boolean stopCellEditing() {
        if (currentNode != null) {
            currentNode.setChecked(isSelected());
            currentNode = null;
        }
        // The tree is told that editing stopped only after the node holds the final state.
        if (listener != null) {
            listener.editingStopped(new ChangeEvent(this));
        }
        return (true);
    }

    public void cancelCellEditing() {
        // Clearing the node stops further writes. Checks already made through setSelected stay on
        // the node and are not undone.
        currentNode = null;
        if (listener != null) {
            listener.editingCanceled(new ChangeEvent(this));
        }
    }

    public void addCellEditorListener(final CellEditorListener cellEditorListener) {
        listener = cellEditorListener;
    }

    public void removeCellEditorListener(final CellEditorListener cellEditorListener) {
        if (listener == cellEditorListener) {
            listener = null;
        }
    }

    public Component getTreeCellEditorComponent(final JTree tree, final Object object, final boolean isSelected, final boolean expanded, final boolean leaf,
                                                final int row) {
        this.tree = tree;
        // Cleared before setSelected runs below, so loading the node's own state neither writes
        // back nor fires nodeChanged; the node is attached only afterwards.
        currentNode = null;
        // Edited rows always use the selection colors, whatever isSelected says.
        final Color selectionForeground = UIManager.getColor("Tree.selectionForeground");
        final Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
        setForeground(selectionForeground);
        setBackground(selectionBackground);
        if (object instanceof CheckTreeNode) {
            final CheckTreeNode node = (CheckTreeNode) object;
            setIcon(node.getIcon());
            setText(node.getText());
            if (node.isCheckable()) {
                setSelected(node.isChecked());
                // Show the check mark for rows being edited.
                setCheckVisible(true);
                currentNode = node;
            } else {
                setCheckVisible(false);
            }
        } else {
            setText(object.toString());
            setCheckVisible(false);
        }
        setPaintFocusRect(true);
        return (this);
    }

    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        if ((tree != null) && (currentNode != null)) {
            // The tree's model must be a DefaultTreeModel or this cast fails; nodeChanged makes
            // the tree repaint the row.
            final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            currentNode.setChecked(selected);

            model.nodeChanged(currentNode);

        }
    }

    @Override
    protected void processMouseEvent(final MouseEvent mouseEvent) {
        super.processMouseEvent(mouseEvent);
        // The box toggles only on a left click inside it that no listener has consumed; these
        // coordinates are already relative to this component.
        if (!mouseEvent.isConsumed()) {
            if ((mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) &&
                    SwingUtilities.isLeftMouseButton(mouseEvent) &&
                    hitTest(mouseEvent.getX(), mouseEvent.getY())) {
                setSelected(!isSelected());
            }
        }
    }
}
