package com.garvivik.find_perso.gui.search;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Monitors the controller here to know when an indexing job has finished,
 * and signals that on the progressDialog if necessary.
 */
class TimerActionListener implements ActionListener {
    private final SearchFrame owner;

    /**
     * Makes a listener to perform the timer actions in the search frame.
     * @param owner search frame to provide the timer and progress dialog
     */
    TimerActionListener(SearchFrame owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent arg0) {
        /* Check whether the job running in the background
         * is finished or not. If finished the progressDialog vanishes and the timer
         * stops. This provides synchronization between the worker-thread and the
         * dispatch thread.
         */
        if (SearchFrame.isBusy(owner)) {
            owner.progressDialog.dispose();
            Toolkit.getDefaultToolkit().beep();
            owner.timer.stop();
        } else {
            owner.progressDialog.update(owner.controller.getProgressLabel(),
                                    owner.controller.getProgressValue());
        }
    }
}
