/*
 * Runs the service as a CMain worker on its own thread and stops it by calling CMain.Shutdown,
 * then polling the running-thread count. Arguments must be stored, through init or the static
 * start, before startup copies them into CMain. The volatile bShutdown flag is set only at the end
 * of a stop, and it releases the static start's wait loop.
 */
package com.lormevia.ResponseMaster;

public class CDaemon {
    private static volatile boolean bShutdown = false;
    private static String[] arguments;

    public static void StartupResponseMaster() {
        bShutdown = false;

        CMain.bIsService = true;
        CMain cmain = new CMain();
        cmain.args = arguments;
        (new Thread(cmain)).start();
    }


    public static void StopResponseMaster() {
        CMonitorManager.LogSystem("Shutting down ResponseMaster service");

        // tell system to stop
        CMain.Shutdown();

        // wait for threads to stop
        int nInSeconds=0;
        int iRunningThreads = CMain.getRunningThreads();
        CMonitorManager.LogTrace("Shutting down " + iRunningThreads + " threads");
        int iPreviousCount = 0;
        // Waits at most 300 one-second sleeps, about five minutes, and logs only when the thread
        // count changes.
        while ((iRunningThreads > 0) && (nInSeconds < 300)) {
            nInSeconds++;  // after five minutes, exit
            CHelper.Sleep(1000);
            iRunningThreads = CMain.getRunningThreads();
            if (iRunningThreads != iPreviousCount) {
                CMonitorManager.LogTrace(iRunningThreads + " remaining");
                iPreviousCount = iRunningThreads;
            }
        }
        bShutdown = true;
        CMonitorManager.LogTrace("Service stopped");

        // If threads are still running after the wait, the process is ended with exit status 0.
        if (iRunningThreads > 0) {
            CMonitorManager.LogWarning("Not all threads stopped successfully, exiting.");
            System.exit(0);
        }
    }
    


    public CDaemon() {
    }


    public void init(String[] args) {
        arguments = args;
    }


    public void start() {
        StartupResponseMaster();
    }


    public void stop() {
        StopResponseMaster();
    }


    public void destroy() {
    }


    public static void start(String[] args) {
        arguments = args;
        StartupResponseMaster();

        // Blocks the caller until StopResponseMaster sets bShutdown, which may come from another
        // thread.
        while (bShutdown == false) {
            CHelper.Sleep(1000);
        }
    }


    public static void stop(String[] args) {
        StopResponseMaster();
    }
}
