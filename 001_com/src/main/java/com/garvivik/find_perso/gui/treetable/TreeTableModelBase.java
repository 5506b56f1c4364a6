/*
 * Gives tree-table models a root, a listener list and default TreeModel behavior built on the
 * subclass's getChildCount and getChild. The four fire methods notify registered
 * TreeModelListeners. Column methods default to Object-typed cells that are read-only and ignore
 * values set on them.
 */
package com.garvivik.find_perso.gui.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class TreeTableModelBase
    implements TreeTableModel
{

    protected Object root;
    protected EventListenerList listeners;

    public TreeTableModelBase()
    {
        listeners = new EventListenerList();
    }

    public void setRoot(Object root)
    {
        // Only replaces the reference; no event is fired here.
        this.root = root;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf(Object node)
    {
        return getChildCount(node) == 0;
    }

    /**
     * Edits coming from a tree view are ignored.
     */
    public void valueForPathChanged(TreePath treepath, Object obj)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // Linear scan using equals; getChildCount is read again on each pass, and -1 means the
        // child was not found.
        for(int i = 0; i < getChildCount(parent); i++)
            if(getChild(parent, i).equals(child))
                return i;

        return -1;
    }

    public void addTreeModelListener(TreeModelListener listener)
    {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener)
    {
        listeners.remove(TreeModelListener.class, listener);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int childIndices[], Object children[])
    {
        // The listener list stores class and listener in pairs, so stepping back by two from the
        // end visits each listener, last-added first: two listeners give a length of 4 and indices
        // 2 then 0. The event is built once, only when a listener exists, and shared by all.
        Object list[] = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = list.length - 2; i >= 0; i -= 2)
            if(list[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)list[i + 1]).treeNodesChanged(event);
            }

    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int childIndices[], Object children[])
    {
        Object list[] = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = list.length - 2; i >= 0; i -= 2)
            if(list[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)list[i + 1]).treeNodesInserted(event);
            }

    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int childIndices[], Object children[])
    {
        Object list[] = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = list.length - 2; i >= 0; i -= 2)
            if(list[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)list[i + 1]).treeNodesRemoved(event);
            }

    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int childIndices[], Object children[])
    {
        Object list[] = listeners.getListenerList();
        TreeModelEvent event = null;
        for(int i = list.length - 2; i >= 0; i -= 2)
            if(list[i] == TreeModelListener.class)
            {
                if(event == null)
                    event = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener)list[i + 1]).treeStructureChanged(event);
            }

    }

    public Class getColumnClass(int column)
    {
        return Object.class;
    }

    public boolean isCellEditable(Object node, int column)
    {
        // Editable only when the column class is TreeTableModel.class, which the default
        // getColumnClass never returns, so every cell is read-only unless a subclass overrides it.
        return getColumnClass(column) == TreeTableModel.class;
    }

    /**
     * Values set through the table are discarded by default.
     */
    public void setValueAt(Object value, Object obj, int column)
    {
    }
}
