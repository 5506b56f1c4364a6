package com.garvivik.find_perso.gui.search;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Mouse listener that sorts a table by the clicked column header,
 * toggling the order on repeated clicks of the same column.
 */
class ColumnSortListener extends MouseAdapter {
    private final JTable table;
    private final SearchFrame frame;

    ColumnSortListener(SearchFrame frame, JTable table) {
        this.frame = frame;
        this.table = table;
    }

    public void mouseClicked(MouseEvent e) {
        /* Get index of column clicked*/
        TableColumnModel colModel = table.getColumnModel();
        int index = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = table.convertColumnIndexToModel(index);

        if (e.getClickCount() == 1
                && modelIndex != -1) {
            if (modelIndex != frame.previousSortColumn)
                frame.ascendingSort = true;

            SearchFrame.sortByColumn(frame, modelIndex);
            frame.ascendingSort = !frame.ascendingSort;
            frame.previousSortColumn = modelIndex;
        }
    }
}
