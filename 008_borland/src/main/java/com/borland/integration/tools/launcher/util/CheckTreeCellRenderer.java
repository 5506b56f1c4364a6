/*
 * Configures one shared CheckCellRenderer for each tree row. Check-tree nodes get their icon,
 * text, colors, focus rectangle and check state, while any other object is shown by its toString
 * with no box. The same component is returned for every row.
 */
package com.borland.integration.tools.launcher.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * <b><font face="Dialog" size="-1">CheckTreeCellRenderer.java</font></b><br>
 * <blockquote><font face="Dialog" size="-2">CheckTreeCellRenderer to work
 * with the CheckTreeNode object.
 * Without the use of images.</font></blockquote>
 *
 */
public class CheckTreeCellRenderer extends CheckCellRenderer implements TreeCellRenderer {
    private static final long serialVersionUID = 1007L;

    public Component getTreeCellRendererComponent(final JTree tree, final Object object, final boolean isSelected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        if (object instanceof CheckTreeNode) {
            final CheckTreeNode node = (CheckTreeNode) object;
            Color foreground, selectedForeground, selectedBackground;
            // Selected rows take the look-and-feel selection colors; other rows use the tree's own
            // foreground and background.
            if (isSelected) {
                foreground = UIManager.getColor("Tree.selectionForeground");
                selectedForeground = foreground;
                selectedBackground = UIManager.getColor("Tree.selectionBackground");
            } else {
                selectedForeground = tree.getForeground();
                foreground = selectedForeground;
                selectedBackground = tree.getBackground();
            }
            setForeground(foreground);
            setBackground(selectedBackground);
            setIcon(node.getIcon());
            setText(node.getText());
            setPaintFocusRect(hasFocus);
            // Nodes that are not checkable hide the box, which also removes the extra left inset
            // and takes the box out of hit testing.
            if (node.isCheckable()) {
                setSelected(node.isChecked());
                setCheckVisible(true);
            } else {
                setCheckVisible(false);
            }
        } else {
            // Objects that are not nodes keep the icon and colors of the previously rendered row,
            // because neither is reset here.
            setCheckVisible(false);
            setText(object.toString());
        }
        return (this);
    }
}
