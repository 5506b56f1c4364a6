package com.garvivik.find_perso.gui.treetable;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * A node of the tree view that the tree sorter orders: its children, set back sorted, and the
 * tree's model told of the change.
 */
class SortableNode
{
    final TreeNodeWrapper node;
    final DefaultTreeModel model;

    SortableNode(TreeNodeWrapper node, DefaultTreeModel model)
    {
        this.node = node;
        this.model = model;
    }

    SortableNode[] getChildren()
    {
        Object[] children = node.getChildrenArray();
        SortableNode[] items = new SortableNode[children.length];
        for (int i = 0; i < children.length; i++)
            items[i] = new SortableNode((TreeNodeWrapper) children[i], model);
        return items;
    }

    void setChildren(SortableNode[] items, boolean sorted)
    {
        Vector children = new Vector();
        for (int i = 0; i < items.length; i++)
            children.add(items[i].node);
        node.children = children;
        if (sorted)
            for (int i = 0; i < items.length; i++)
                if (items[i].node.isLoaded())
                    new NodeSorter().sort(items[i]);
    }

    void update()
    {
        model.nodeStructureChanged(node);
    }

    public String toString()
    {
        return node.getLabel();
    }
}
