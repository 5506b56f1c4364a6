/*
 * Lets the user build a list of distinct strings. Text in the field is appended to the items
 * Vector when Enter is pressed or the plus button is clicked, and the minus button removes the
 * selected row. The panel is its own listener for the field and both buttons, and after every
 * change it pushes the Vector back into the JList so the view matches. Items keep insertion order,
 * and duplicates are refused by an exact string comparison.
 */
package com.garvivik.find_perso.gui.wizard;

import com.garvivik.find_perso.gui.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Allows the user to add/remove items in/from a list
 *
 */
public class ItemListPanel extends JPanel implements ActionListener {
    /**
     * The button labels double as action commands, since a JButton's default action command is its
     * text; actionPerformed matches on these values.
     */
    final String SUPPRIMER = "-";
    final String AJOUTER = "+";
    /**
     * Backing store for the list, public so callers can read the entries; every element must be a
     * String because containsItem casts each one.
     */
    public Vector items;
    JButton removeButton;
    JButton addButton;
    JTextField inputField;
    JList itemList;

    public ItemListPanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        super.setLayout(layout);

        this.setMaximumSize(new Dimension(700, 150));
        this.setBackground(MetalLookAndFeel.getControlShadow());
        JLabel inputLabel = new JLabel("  " + Messages.getMessage("usrInput_Pane3_Titre"));
        inputField = new JTextField(20);
        inputField.setBorder((LineBorder) BorderFactory.createLineBorder(Color.black));
        inputField.setMinimumSize(new Dimension(215, 18));
        inputField.addActionListener(this);

        items = new Vector();
        itemList = new JList(items);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(itemList,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setMinimumSize(new Dimension(230, 75));
        scrollPane.setBackground(MetalLookAndFeel.getControlShadow());

        addButton = new JButton(AJOUTER);
        addButton.setMargin(new Insets(3, 3, 3, 3));
        addButton.addActionListener(this);

        removeButton = new JButton(SUPPRIMER);
        removeButton.setMargin(new Insets(3, 5, 3, 5));
        removeButton.addActionListener(this);

        // Grid placement: label at (1,1), field at (2,1), a 65-pixel spacer at (3,1), the scroll
        // pane at (2,2), and both buttons sharing cell (2,3).
        c.gridx = 1;
        c.gridy = 1;

        layout.setConstraints(inputLabel, c);
        this.add(inputLabel);

        c.gridx = 2;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(inputField, c);
        this.add(inputField);

            Component add = Box.createRigidArea(new Dimension(65, 5));
            c.gridx = 3;
            c.gridy = 1;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, 0);
            layout.setConstraints(add, c);
            this.add(add);

        c.anchor = GridBagConstraints.CENTER;
        c.gridx = 2;
        c.gridy = 2;
        c.insets = new Insets(0, 0, 0, 0);
        layout.setConstraints(scrollPane, c);
        this.add(scrollPane);
        //JButton
        c.gridx = 2;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 0, 0, 0);

        layout.setConstraints(addButton, c);
        this.add(addButton);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 2;
        c.gridy = 3;
        // The left inset shifts the minus button past the plus button's maximum width plus 2
        // pixels, so both buttons sit side by side in the same grid cell.
        c.insets = new Insets(5, addButton.getMaximumSize().width + 2, 0, 0);

        layout.setConstraints(removeButton, c);
        this.add(removeButton);

        this.setAlignmentX(LEFT_ALIGNMENT);

    }

    /**
     * Walks the vector and returns true on the first element whose compareTo with key is 0, which
     * is an exact, case-sensitive match; an empty vector returns false.
     */
    public static boolean containsItem(Vector vec, String key) {
        for (Enumeration en = vec.elements(); en.hasMoreElements(); ) {
            if (((String) en.nextElement()).compareTo(key) == 0)
                return true;
        }

        return false;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        String name;

        if (e.getSource() instanceof JButton) {
            if (AJOUTER.equals(cmd)) {
                name = inputField.getText();
                // A duplicate is ignored without feedback, and an empty field adds the empty
                // string at most once. selectAll highlights the typed text so the next keystrokes
                // replace it.
                if (!containsItem(items, name)) {
                    items.add(name);
                    itemList.setListData(items);
                    inputField.selectAll();
                }
            } else if (SUPPRIMER.equals(cmd)) {
                int index = itemList.getSelectedIndex();
                // getSelectedIndex returns -1 when no row is selected, so the user gets a beep
                // instead of a removal.
                if (index == -1) { //Aucun item sélectionner
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    items.removeElementAt(index);
                    itemList.setListData(items);
                }
            }
        } else if (e.getSource() instanceof JTextField) {
            name = inputField.getText();
            if (!containsItem(items, name)) {
                items.add(name);
                itemList.setListData(items);
                inputField.selectAll();
            }
        }
    }
}
