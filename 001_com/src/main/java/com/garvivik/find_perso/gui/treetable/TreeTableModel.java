package com.garvivik.find_perso.gui.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    /**
     * Returns the number of columns in this model.
     */
    public int getColumnCount();

    /**
     * Returns the name of the column at columnIndex.
     */
    public String getColumnName(int columnIndex);

    /**
     * Returns the Class of the values in the column at columnIndex.
     */
    public Class getColumnClass(int columnIndex);

    /**
     * Returns the value for the node at columnIndex.
     */    
    public Object getValueAt(Object node, int columnIndex);

    /**
     * Indicates whether the cell at columnIndex is editable.
     */
    public boolean isCellEditable(Object node, int columnIndex);

    /**
     * Sets the value for node at columnIndex to aValue.
     */
    public void setValueAt(Object aValue, Object node, int columnIndex);


}
