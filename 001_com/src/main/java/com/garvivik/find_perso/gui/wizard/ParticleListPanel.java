/*
 * Shows an editable list of IndexTerm entries as a three-column table (selected flag, particle
 * text, count), with an add button and a button supplied by the caller. The panel keeps the
 * entries in a Vector that the inner table model reads directly. Each change to that Vector is
 * followed by refreshRows, which rebuilds a padded cell grid, and then by fireTableDataChanged so
 * the JTable redraws. Edits made in the table go back into the IndexTerm objects through
 * setValueAt, and callers read the result with getSelectedEntries once isNotEditing reports that
 * no cell edit is pending.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ParticleListPanel extends JPanel implements ActionListener{
    
    JTable table;
    ParticleTableModel tableModel; 
    static final String selectColumnName = Messages.getMessage("Right_Pane3_Select");
    static final String particuleColumnName = Messages.getMessage("Right_Pane3_Particule");
    static final String nbrColumnName = Messages.getMessage("Right_Pane3_Nbr");
    
    static final String addCommand = "";
    static final String emptyText = "";
    static final String emptyString = "";
    
    /**
     * Holds IndexTerm objects and is shared with ParticleTableModel, which reads it on every
     * refresh, so it must be assigned before the model is built.
     */
    Vector entries;
    
    /**
     * Builds a vertical stack: title row, scrolling table, then a button row. The listener and
     * btnText belong only to the second button, while the add button is handled by this panel.
     */
    public ParticleListPanel(ActionListener listener, String btnText){
        
        super();
        entries = new Vector();
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setPreferredSize(new Dimension(200, 200));
        this.setBackground(MetalLookAndFeel.getControlShadow());
        this.add(Box.createRigidArea(new Dimension(0,20)));
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        Font font = new Font("Verdana",Font.BOLD,12);
        
        JPanel lblPanel = new JPanel();
        lblPanel.setBackground(MetalLookAndFeel.getControlShadow());
        lblPanel.setPreferredSize(new Dimension(200, 15));
        lblPanel.setLayout(new BoxLayout(lblPanel, BoxLayout.X_AXIS));
        
        JLabel lblTitre = new JLabel("   " + Messages.getMessage("Right_Pane3_titre"));
        lblTitre.setHorizontalAlignment(JLabel.LEFT);
        lblTitre.setAlignmentX(0.0f);
        lblTitre.setFont(font);
        
        lblPanel.add(lblTitre);
        lblPanel.add(Box.createHorizontalGlue());
        
        this.add(lblPanel);
        this.add(Box.createRigidArea(new Dimension(0,12)));
        
        tableModel = new ParticleTableModel();
        //Create the table and set its default characteristics
        table = new JTable(tableModel);
        table.setGridColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
        table.setSize(new Dimension(150, 120));
        table.setPreferredScrollableViewportSize(new Dimension(150, 120));
        configureColumns();
        
        //Create the scrollpane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table, 
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setSize(new Dimension(150, 120));
        // The side-only matte border in the background colour leaves a 15-pixel margin left and
        // right of the table.
        scrollPane.setBorder(BorderFactory.createMatteBorder(0, 15 , 0, 15, MetalLookAndFeel.getControlShadow()));
        
        
        this.add(scrollPane);
        this.add(Box.createRigidArea(new Dimension(0,12)));
        
        
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        btnPanel.setBackground(MetalLookAndFeel.getControlShadow());
        btnPanel.setSize(new Dimension(400, 40));
        btnPanel.setPreferredSize(new Dimension(400, 40));
        btnPanel.setMinimumSize(new Dimension(400, 40));
        btnPanel.setMaximumSize(new Dimension(400, 40));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        JButton btn = new JButton(Messages.getMessage("Right_Pane3_Ajout"));
        btn.setHorizontalAlignment(JButton.LEFT);
        btn.setAlignmentX(0.0f);
        btn.setActionCommand(addCommand);
        btn.addActionListener(this);
        btnPanel.add(btn);
        btnPanel.add(Box.createHorizontalStrut(5));
        // The second button reuses the btn variable, and its clicks go straight to the caller's
        // listener rather than to actionPerformed.
        btn = new JButton(btnText);
        btn.addActionListener(listener);
        btn.setHorizontalAlignment(JButton.RIGHT);
        btn.setAlignmentX(1.0f);
        btnPanel.add(btn);
        btnPanel.add(Box.createHorizontalStrut(5));
         
        this.add(btnPanel);
        this.add(Box.createRigidArea(new Dimension(0,12)));
        this.setVisible(true);
    
    }
    /**
     * Appends every element of v2 to the end of v1 in order. Neither argument is tied to the
     * panel's entries.
     */
    public void addAll(Vector v1, Vector v2){
        
        Enumeration e = v2.elements();
        while(e.hasMoreElements()){ 
            Object el = e.nextElement();
            v1.add(el);
        }
        
    }
    /**
     * The previous vector is cleared in place before the new one is stored without a copy, so any
     * other holder of the old vector sees it empty. Passing the same vector again skips the clear
     * and only refreshes the table.
     */
    public void setEntries(Vector v){
        
        if(entries != v){
            entries.clear();
        }
        this.entries = v;
        tableModel.refreshRows();
        tableModel.fireTableDataChanged();
    }
    
    public void clearEntries(){
        
        entries.clear();
        tableModel.refreshRows();
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Returns a new Vector holding the same IndexTerm objects whose selected flag is set, in list
     * order.
     */
    public Vector getSelectedEntries(){
        
        Vector result = new Vector();
        Enumeration en = entries.elements();
        IndexTerm it;
        while(en.hasMoreElements()){
            it = (IndexTerm)en.nextElement();
            if(it.selected){
               result.add(it);
            }
        }
        return result;
    }
    
    /**
     * A cell being edited is written to the model only when editing stops, so entries may not yet
     * reflect what the user typed while this returns false.
     */
    public boolean isNotEditing(){
        
    	return !table.isEditing();
    }
    
    private void configureColumns(){
        
    	TableColumn column = null;
    	int colArgNum = 0;
    	for(int i =0; i< table.getColumnCount();i++){
    		column =table.getColumnModel().getColumn(i);
	    	
	    	// The identity check works because JTable returns the model's column names, which are
	    	// these same static string objects. Widths come out as 20 for the select column, 100
	    	// for the particle column and 50 for the count column.
	    	if(table.getColumnName(i)==selectColumnName){
	    	    colArgNum = 20;
	            column.setPreferredWidth(colArgNum);
	    	}else{
	    	    if(table.getColumnName(i)==particuleColumnName){
	    	        colArgNum = 100;
	                column.setPreferredWidth(colArgNum);
	    	    }else{
	    	        if(table.getColumnName(i)==nbrColumnName){
                        colArgNum = 50;
                        column.setPreferredWidth(colArgNum);
                    }
	    	    }
	    	}
    	}
    }
    
    private void addNewEntry(){
        
        // An edit in progress is bound to a row index, and inserting at index 0 would shift every
        // row down by one under it, so nothing is added while editing.
        if(!table.isEditing()){
            entries.add(0, new IndexTerm(emptyString, 0, true));
            tableModel.refreshRows();
            tableModel.fireTableDataChanged();
            // Starts editing the particle column of the new top row so the user can type its text
            // at once.
            table.setEditingRow(0);
            table.editCellAt(0, 1);
        } 
    }
    
    public void actionPerformed(ActionEvent evt){
        
    	if(addCommand.equals(evt.getActionCommand())){
            addNewEntry();
        }
    }
    
    /**
     * Presents entries as rows, padded with blank rows up to a minimum count, and writes cell
     * edits back into the IndexTerm objects.
     */
    private class ParticleTableModel extends AbstractTableModel{
        String[] columnNames = {selectColumnName, particuleColumnName, nbrColumnName};
        Object[][] cells ; 
        
        /**
         * Counts the selected entries found during the last refreshRows.
         */
        int checkedCount;
        
        {
            checkedCount = 0;
            // Runs after columnNames is set and relies on the enclosing panel's entries already
            // existing.
            refreshRows();
        }
        
        public void refreshRows(){
            
            int cellLength = 25;
            boolean selected;
            String particle;
            int count;
            
            checkedCount = 0;
            // Row count is the larger of entries.size() and 25. For example, 3 entries give 25
            // rows (3 filled, 22 padding) and 30 entries give 30 rows with no padding. Five
            // columns are allocated, but only the first three are shown.
            if(entries.toArray().length >= cellLength){
                 cells= new Object[entries.toArray().length][5];
            }else{
                cells= new Object[cellLength][5];
            }
            if(entries != null){
                
                Enumeration en = entries.elements();
                IndexTerm it;
                // Despite its name, this is the row index being filled.
                int columnCount = 0;
                while(en.hasMoreElements()){
                    it = (IndexTerm)en.nextElement();
                    selected = it.selected;
                    particle = it.particle;
                    count = it.count;
                    cells[columnCount][0] = new Boolean(selected);
                    cells[columnCount][1] = particle;
                    cells[columnCount][2] = new Integer(count);
                    columnCount++;
                    if(selected){
                        checkedCount++;
                    }
                }
                
                // pad the table with empty rows up to the minimum row count
                for(int i= columnCount;i < cellLength; i++){
                  cells[i][0] = new Boolean(false);
                  cells[i][1] = emptyString;
                  cells[i][2] = new Integer(0);
                  columnCount++;
                }
            }
        }
        
        public String getColumnName(int column){
            return columnNames[column];
        }
        public int getRowCount() {
            return cells.length;
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }

        public Object getValueAt(int row, int col){
            return cells[row][col];
        }
        
        /**
         * The cell is stored first, then copied to the IndexTerm at that row when one exists. A
         * Boolean updates the selected flag and a String updates the particle.
         */
        public void setValueAt(Object value, int row, int col){
            
            cells[row][col] = value;
            if(row < entries.size()){
                IndexTerm it = (IndexTerm)entries.get(row);
                
                if(value instanceof Boolean){
                    
                    it.selected = ((Boolean)value).booleanValue();
                }else{
                    if(value instanceof String){
                        it.setParticle((String)value);
                    }
                }
            }
            else{
                IndexTerm it = new IndexTerm(emptyString, 0, true);
                
                if(value instanceof Boolean){
                    
                    it.selected = ((Boolean)value).booleanValue();
                }else{
                    if(value instanceof String){
                        it.setParticle((String)value);
                        it.selected = true;
                    }
                }
                entries.add(it);
            }
            // The rebuild keeps the grid in step with entries, including the padding and the row
            // count, before listeners are told of the change.
            refreshRows();
            fireTableCellUpdated(row, col);
            fireTableDataChanged();
        }
        /**
         * Only the select and particle columns accept edits, so the count shown in column 2 is
         * read-only.
         */
        public boolean isCellEditable(int row, int col) {
            if(col < 2){
                
                return true;
            }
            else{
                
                return false;
            }
        }
        /**
         * Row 0 always holds a Boolean, a String and an Integer, so JTable draws the first column
         * as a checkbox and the count as a number.
         */
        public Class getColumnClass(int column){
            
            return cells[0][column].getClass();
        }
    }

}
