/*
 * Shows a list of wizard items as an editable three-column table (a check box, a text and a count)
 * and keeps the table and the shared `entries` Vector in step. The table is rebuilt from `entries`
 * by `reload()` after every change. Cell edits write back into `entries`. Edits to padding rows
 * below the real items append new items. The add button puts a new item at the top and starts
 * editing it, and `getSelectedEntries()` gives the caller the checked items.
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
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class EntryTablePanel extends JPanel implements ActionListener
{
	JTable table;
	/**
	 * Holds the anonymous model built in the constructor; `setEntries` and `addEntry` call
	 * `reload()` on it and then fire a data change so the table repaints.
	 */
	ReloadableTableModel tableModel;
	
	static final String COLUMN_SELECT = Messages.getMessage("Right_Pane3_Select");
	static final String COLUMN_PARTICULE = Messages.getMessage("Right_Pane3_Particule");
	static final String COLUMN_NBR = Messages.getMessage("Right_Pane3_Nbr");
	
	//actions de l'ajout
	static final String ADD_COMMAND = "";

	
	static final String EMPTY_TEXT  = "";
	static final String PLACEHOLDER_TEXT = "";
	
	
	/**
	 * Backing list of `WizardItem` objects; row i of the table shows element i, and every row at
	 * or past `entries.size()` is padding.
	 */
	Vector entries = new Vector();

	//modèle de table qui peut être rechargé depuis le panneau
	abstract class ReloadableTableModel extends AbstractTableModel
	{
		/**
		 * Rebuilds the model's row array from `entries`; callers must fire a table event
		 * afterwards for the view to update.
		 */
		public abstract void reload();
	}

	/**
	 * Lays out a title, the scrolling table and a button row; the second button takes `buttonName`
	 * as its label and reports to the caller's listener, not to this panel.
	 */
	public EntryTablePanel(ActionListener buttonActionListener, String buttonName)
	{
		super();
		this.setBorder(BorderFactory.createEmptyBorder());
		setPreferredSize(new Dimension(200, 200));  
		setBackground(MetalLookAndFeel.getControlShadow());
		add(Box.createRigidArea(new Dimension(0, 20)));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		Font mFromTitleFont = new Font("Verdana", Font.BOLD, 12);
		JPanel lblContainer = new JPanel();
		lblContainer.setBackground(MetalLookAndFeel.getControlShadow());
		lblContainer.setPreferredSize(new Dimension(200, 15));
		lblContainer.setLayout(new BoxLayout(lblContainer, BoxLayout.X_AXIS));
		JLabel lblMFrom = new JLabel("   " +Messages.getMessage("Right_Pane3_titre"));
		lblMFrom.setHorizontalAlignment(SwingConstants.LEFT);
		lblMFrom.setAlignmentX(LEFT_ALIGNMENT);
		lblMFrom.setFont(mFromTitleFont);
		lblContainer.add(lblMFrom);
		lblContainer.add(Box.createHorizontalGlue());
		add(lblContainer);
		add(Box.createRigidArea(new Dimension(0, 12)));
		
		// Each row of `data` is filled from one `WizardItem` field by field, so the model never
		// holds the items themselves and must be reloaded after `entries` changes.
		this.tableModel = new ReloadableTableModel() 
		{
			      //défini les entêtes
          String[] columnNames = {COLUMN_SELECT,COLUMN_PARTICULE,COLUMN_NBR};
          //contient les lignes
          Object[][] data;
          //nombre de lignes sélectionnées
          int selectedCount = 0;
          
          //chargement initial
          {
        	  // Runs when the anonymous model is constructed, so `data` is filled before the
        	  // JTable first asks for row counts or column classes.
        	  reload();
          }
          
          public void reload()
          {
        	  selectedCount = 0;
        	  // The table always shows at least 25 rows; with 3 entries `data` gets 25 rows, with
        	  // 30 entries it gets 30 and the padding loop below does nothing.
        	  int nbrows = 25;
        	  if (entries.toArray().length>=nbrows)
        	  {
        		  data = new Object[entries.toArray().length][5];
        	  } else
        	  {
        		  data = new Object[nbrows][5];        		
        	  }
			if (entries!=null)
			{
				Enumeration enum_ = entries.elements();
				int i=0;
				while (enum_.hasMoreElements())
				{
					i++;
					WizardItem im = (WizardItem) enum_.nextElement();
					boolean select = im.selected;
					String particule = im.text;
					int nb = im.count;
					data[i-1][0] = new Boolean(select);
					data[i-1][1] = particule;
					data[i-1][2] = new Integer(nb);
					if (select) selectedCount++;
				}
				//remplir jusqu'au nbrows
				for (int j = i; j < nbrows;j++)
				{
					// Padding rows get the same value types as real rows (Boolean, String,
					// Integer), so the check-box renderer and column classes hold on every row.
					data[j][0] = new Boolean(false);
					data[j][1] = "";
					data[j][2] = new Integer(0);
					i++;
				}

			}
        	  
          }
          public String getColumnName(int col) {
              return columnNames[col];
          }
          public int getRowCount() { return data.length; }
          public int getColumnCount() { return columnNames.length; }
          public Object getValueAt(int row, int col) {
              return data[row][col];
          }

          // Row indexes below `entries.size()` edit the existing item; any higher row creates a
          // new item. With 3 entries, typing text on row 10 appends item 3, which then shows on
          // row 3 after the reload.
          public void setValueAt(Object value, int row, int col)
          {
        	 data[row][col] = value; 
        	 if (row < entries.size() )
        	 {
        		 //modification
        		 WizardItem im = (WizardItem) entries.get(row);
        		 if (value instanceof Boolean)
        		 {
        			 im.selected = ((Boolean) value).booleanValue();
        		 }
        		 else if (value instanceof String)
        		 {
        			 im.setText((String) value);
        		 }	
        	 } else
        	 {
        		 //ajout
        		 WizardItem im = new WizardItem("", 0, true);
        		 // A check-box edit on a padding row only sets the flag, while a text edit on a
        		 // padding row also checks the new item.
        		 if (value instanceof Boolean)
        		 {
        			 im.selected = ((Boolean) value).booleanValue();
        		 }
        		 else if (value instanceof String)
        		 {
        			 im.setText((String) value);
                                        //la selection est automatique.
                                        im.selected = true;
        		 }	
                         entries.add(im);      		 
        	 }
        	 // The reload replaces `data`, so the value stored at the top of the method is kept
        	 // only through the item it was copied into.
        	 reload();
        	 fireTableCellUpdated(row, col);
        	 fireTableDataChanged();
          }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                    // Only the check box and the text can be edited; the count column is
                    // read-only.
                    if (columnIndex<2) return true;
                    else return false;
            }

            /*
* JTable uses this method to determine the default renderer/
* editor for each cell. If we didn't implement this method,
* then the first column would contain text ("true"/"false"),
* rather than a check box.
*/
public Class getColumnClass(int c) {
	// Row 0 always exists because `reload()` makes at least 25 rows, so this yields Boolean,
	// String and Integer for the three columns.
	return data[0][c].getClass();
}	              
}; 

// Create and set up the scroll pane.
table = new JTable(tableModel);
table.setGridColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
table.setSize(new Dimension(150, 120));
table.setPreferredScrollableViewportSize(new Dimension(150, 120));
setColumnWidths();
JScrollPane scrollPane = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
scrollPane.setSize(new Dimension(150, 120));
// Side borders of 15 pixels in the panel colour inset the table from the panel edges.
scrollPane.setBorder(BorderFactory.createMatteBorder(0,15,0,15,MetalLookAndFeel.getControlShadow()));
add(scrollPane);

add(Box.createRigidArea(new Dimension(0, 12)));
JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.TRAILING));
buttonRow.setBackground(MetalLookAndFeel.getControlShadow());
buttonRow.setSize(new Dimension(400, 40));
buttonRow.setPreferredSize(new Dimension(400, 40));
buttonRow.setMinimumSize(new Dimension(400, 40));
buttonRow.setMaximumSize(new Dimension(400, 40));
buttonRow.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
JButton addButton = new JButton(Messages.getMessage("Right_Pane3_Ajout"));
addButton.setHorizontalAlignment(SwingConstants.LEFT);
addButton.setAlignmentX(LEFT_ALIGNMENT);
// Routed to this panel's `actionPerformed`, which matches this same command to call `addEntry`.
addButton.setActionCommand(ADD_COMMAND);
addButton.addActionListener(this);
//Create and initialize the buttons.
JButton nextButton = new JButton(buttonName);
nextButton.addActionListener(buttonActionListener);
nextButton.setHorizontalAlignment(SwingConstants.RIGHT);
nextButton.setAlignmentX(RIGHT_ALIGNMENT);


buttonRow.add(addButton);
buttonRow.add(Box.createHorizontalStrut(5));
buttonRow.add(nextButton);
buttonRow.add(Box.createHorizontalStrut(5));
add(buttonRow);
        
add(Box.createRigidArea(new Dimension(0, 12)));
setVisible(true);

	}
	/**
	 * Adds every element of `v2` to the end of `v1` in order; `v2` is left as it was.
	 */
	public void appendAll(Vector v1, Vector v2)
	{
		Enumeration enum_ = v2.elements();
		while (enum_.hasMoreElements())
		{
			v1.add(enum_.nextElement());
		}
	}
	public void setEntries(Vector entries)
	{
		this.entries.clear();
		// From here the panel works on the caller's Vector, so later edits and additions change
		// the caller's list directly.
		this.entries = entries;
		tableModel.reload();
		tableModel.fireTableDataChanged();
	}
	public void clear()
	{
		// Only empties the list; the table keeps showing the old rows until something reloads the
		// model.
		this.entries.clear();
	}
	
	/**
	 * Returns a new Vector holding the same `WizardItem` objects (not copies) whose `selected`
	 * flag is set, in list order.
	 */
	public Vector getSelectedEntries()
	{
		Vector rep = new Vector();
		Enumeration enums = entries.elements();
		while (enums.hasMoreElements())
		{
			WizardItem im = (WizardItem) enums.nextElement();
			if (im.selected)
			{
				rep.add(im);
			}
		}
		return rep;
	}
	/**
	 * Returns false while a cell editor is open, when the typed value has not yet reached
	 * `entries`.
	 */
	public boolean isNotEditing()
	{
		return !table.isEditing();
	}
	private void setColumnWidths()
	{
		TableColumn column = null;
		String name = null;
		for (int i = 0; i < table.getColumnCount(); i++) 
		{
		    column = table.getColumnModel().getColumn(i);
		    // Identity comparison works because the model's `getColumnName` returns these same
		    // String objects from `columnNames`.
		    if (table.getColumnName(i)==COLUMN_SELECT)
		    	column.setPreferredWidth(20);
		    else if (table.getColumnName(i)==COLUMN_PARTICULE)
		    	column.setPreferredWidth(100);
		    else if (table.getColumnName(i)==COLUMN_NBR)
		    	column.setPreferredWidth(50);
		}
	}

	
	private void addEntry()
	{
		// Does nothing while a cell is being edited, so an open edit is not shifted to another row
		// by the insertion at index 0.
		if (table.isEditing()) return;
		// The new item is inserted at the front and already checked, so it lands on row 0 and is
		// returned by `getSelectedEntries` even if the user does not touch its check box.
		entries.add(0,new WizardItem(PLACEHOLDER_TEXT,0,true));
		tableModel.reload();
		tableModel.fireTableDataChanged();
		table.setEditingRow(0);
		// Opens the text cell of the new row and focuses its editor; committing the edit calls
		// `setValueAt(…, 0, 1)`, which updates this item because row 0 is below `entries.size()`.
		table.editCellAt(0, 1);
		table.getEditorComponent().requestFocusInWindow();
	}
	
	
	///Listener//
	public void actionPerformed(ActionEvent ae) {
		// Commands from any other source are ignored here.
		if (ADD_COMMAND.equals(ae.getActionCommand()))
		{
			addEntry();
		}
	}
	
}
