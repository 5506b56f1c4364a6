/*
 * Runs compute() on a separate thread, stores its result, then queues onFinished() on the Swing
 * event thread. The constructor only creates the thread: start() launches it, awaitResult() joins
 * it and cancel() interrupts it. The holder's thread reference is cleared when compute ends or on
 * cancel, so a null reference means there is nothing left to wait for.
 */
package com.garvivik.find_perso.gui.util;

import javax.swing.SwingUtilities;

public abstract class BackgroundTask {

    private Object result;
    private Thread thread;
    private ThreadHolder threadHolder;

    private static final class ThreadHolder {
        private Thread thread;

        ThreadHolder(final Thread threadToHold) {
            thread = threadToHold;
        }
        synchronized Thread getThread() {
            return thread;
        }
        synchronized void clear() {
            thread = null;
        }
    }

    protected synchronized Object getResult() {
        return result;
    }
    private synchronized void setResult(final Object result) {
        this.result = result;
    }

    public abstract Object compute();

    public void onFinished() {}

    public void cancel() {
        final Thread t = threadHolder.getThread();
        if (t != null) {
            t.interrupt();
        }
        threadHolder.clear();
    }

    public Object awaitResult() {
        Thread t;
        // Loops until the holder is cleared; after cancel it returns at once with whatever result
        // is stored, possibly null.
        while ((t = threadHolder.getThread()) != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return this.getResult();
    }

    public BackgroundTask() {
        final Runnable doFinished = new Runnable() {
            public void run() { BackgroundTask.this.onFinished(); }
        };

        final Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    BackgroundTask.this.setResult(BackgroundTask.this.compute());
                } finally {
                    BackgroundTask.this.threadHolder.clear();
                }
                SwingUtilities.invokeLater(doFinished);
            }
        };

        final Thread t = new Thread(doConstruct);
        threadHolder = new ThreadHolder(t);
    }

    /**
     * Call at most once: a second call before the thread ends throws IllegalThreadStateException.
     */
    public void start() {
        final Thread t = threadHolder.getThread();
        if (t != null) {
            t.start();
        }
    }
}
