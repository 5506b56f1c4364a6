package com.garvivik.find_perso.gui.search;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.IndexInfo;
import com.garvivik.find_perso.gui.util.BackgroundTask;

/**
 * Swing worker to run indexing tasks in the background, asynchronously
 * to the GUI event thread
 */
class SearchTask extends BackgroundTask {
    /**
     * The search frame whose controller will perform the time-consuming
     * indexing operation
     */
    private final SearchFrame frame;

    /**
     * Indexing operation configuration
     */
    private final IndexInfo config;

    SearchTask(SearchFrame frame, IndexInfo config) {
        this.frame = frame;
        this.config = config;
    }

    public Object compute() {
        SearchFrame.setBusy(frame, false);

        int job = frame.controller.startIndexing(config);

        /* Wait 5 seconds, then poll the controller at one second intervals
         * to see if the job has completed */
        try { Thread.sleep(5000); } catch (Exception e) { com.garvivik.find_srv.AppLog.logException(e); }
        while (FileUtil.isRunning(job)) {
            try { Thread.sleep(1000); } catch (Exception e) { com.garvivik.find_srv.AppLog.logException(e); }
        }

        return new Object();
    }

    public void onFinished() {
        SearchFrame.setBusy(frame, true);
        frame.statusPanel.refresh();
    }
}
