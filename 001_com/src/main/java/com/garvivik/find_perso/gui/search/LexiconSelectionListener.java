/*
 * Reacts to a finished selection change in the results list by recording the chosen row in the
 * frame and loading it, after asking whether unsaved edits should be saved.
 */
package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.gui.util.Messages;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Loads the selected entry, offering to save unsaved changes first.
 */
public class LexiconSelectionListener implements ListSelectionListener {

    private final SearchFrame frame;

    public LexiconSelectionListener(SearchFrame frame) {
        this.frame = frame;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            // An empty selection leaves the previously stored index in place, so the entry
            // selected before is loaded again.
            if (lsm.isSelectionEmpty())
                ;
            else
                frame.selectedIndex = lsm.getMinSelectionIndex();
            // Nothing happens until a row has been picked and results exist.
            if (frame.selectedIndex == -1
                || frame.results == null)
                return;
            if (frame.hasUnsavedChanges()) {
                int response = JOptionPane.showConfirmDialog(null, Messages.getMessage("FIND_Lexicon_notSaved"), Messages.getMessage("FIND_Lexicon_notSaved_title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                // Yes saves before loading, No drops the unsaved flag and loads, and Cancel or
                // closing the dialog loads nothing.
                switch (response) {
                case JOptionPane.YES_OPTION:
                    frame.save();
                    frame.loadSelected();
                    break;
                case JOptionPane.NO_OPTION:
                    frame.unsaved = false;
                    frame.loadSelected();
                    break;
                default:
                    break;
                }
            } else {
                frame.loadSelected();
            }

        }
    }
}
