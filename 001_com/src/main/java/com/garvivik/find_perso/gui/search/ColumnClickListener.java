package com.garvivik.find_perso.gui.search;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * This class defines a mouse listener to sort the entries in the search results
 * list by column values when the column headers are clicked.
 */
class ColumnClickListener extends MouseAdapter {
    private final JTable table;
    private final SearchFrame frame;

    ColumnClickListener(SearchFrame frame, JTable table) {
        this.frame = frame;
        this.table = table;
    }

    public void mouseClicked(MouseEvent e) {
        /* Get index of column clicked*/
        TableColumnModel colModel = table.getColumnModel();
        int index = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = table.convertColumnIndexToModel(index);

        if (e.getClickCount() == 1 && modelIndex != -1) {

            if (modelIndex != frame.lastSortColumn)
                frame.sortAscending = true;

            SearchFrame.sortByColumn(frame, modelIndex, frame.sortAscending);
            frame.sortAscending = !frame.sortAscending;
            frame.lastSortColumn = modelIndex;
    }
  }
}
