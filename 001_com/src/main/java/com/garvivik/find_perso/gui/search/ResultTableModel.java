/*
 * Holds the search results as a five-column grid of file, size, date, author and type, rebuilt
 * from the frame's result collection on each reload. Fewer than two results are padded with rows
 * of empty strings, so the table never has fewer than two rows.
 */
package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.control.ResultRecord;

import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the results held by the search frame, with at least
 * two rows.
 */
class ResultTableModel extends AbstractTableModel {
    String[] columnNames = { SearchFrame.COL_FILE, SearchFrame.COL_SIZE, SearchFrame.COL_DATE,
        SearchFrame.COL_AUTHOR, SearchFrame.COL_TYPE };

    Object[][] cells;

    private final SearchFrame frame;

    public ResultTableModel(SearchFrame frame) {
        super();
        this.frame = frame;
        reload();
    }

    /**
     * Only rebuilds the cells; it fires no table event, so views see new rows only when notified
     * elsewhere.
     */
    public void reload() {
        final int MIN_LENGTH = 2;
        final int COL_COUNT = 5;

        if (frame.results == null
                || frame.results.size() < MIN_LENGTH)
            cells = new Object[MIN_LENGTH][COL_COUNT];
        else
            cells = new Object[frame.results.size()][COL_COUNT];

        if (frame.results != null
            && frame.results.size() > 0) {
            Enumeration r = frame.results.elements();
            int i = 0;

            while (r.hasMoreElements()) {
                ResultRecord current = (ResultRecord)r.nextElement();
                cells[i][0] = current.getFile();
                cells[i][1] = current.getSize();
                cells[i][2] = current.getDate();
                cells[i][3] = current.getAuthor();
                cells[i][4] = current.getType();

                i++;
            }

            // With one result the grid is 2 by 5: row 0 holds the record, and this loop fills row
            // 1 with empty strings.
            for (int y = i; y < MIN_LENGTH; y++) {
                for (int z = 0; z < COL_COUNT; z++)
                    cells[i][z] = "";
                i++;
            }
        } else {
            for (int i = 0; i < MIN_LENGTH; i++)
                for (int j = 0; j < COL_COUNT; j++)
                    cells[i][j] = "";
        }
    }
    public String getColumnName(int col) {
        return columnNames[col];
    }

    public int getRowCount() {
        return cells.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int row, int col) {
        return cells[row][col];
    }

    public void setValueAt(Object value, int row, int col) {
        cells[row][col] = value;
        fireTableCellUpdated(row, col);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Reports each column's type from row 0, so a row-0 cell must not be null; with no results
     * every column reads as String.
     */
    public Class getColumnClass(int col) {
        return cells[0][col].getClass();
    }
}
