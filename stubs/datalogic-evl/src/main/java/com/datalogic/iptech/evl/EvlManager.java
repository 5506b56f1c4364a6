// Stand-in for the EVL library's EvlManager (Datalogic, served by no registry): a plain simulated scan
// engine. The symbol in front of it is the file named by the system property evl.scene: its first
// line is the symbology code, the rest the symbol's data. After PhaseOn the engine decodes it on its
// own thread, queues the result and notifies the observer; with no such file it sees nothing.
package com.datalogic.iptech.evl;

import com.datalogic.iptech.evl.command.EvlCommandManager;
import com.datalogic.iptech.evl.event.EvlEventManager;
import com.datalogic.iptech.evl.event.EvlEventRegistrationParams;
import com.datalogic.iptech.evl.result.EvlResult;
import com.datalogic.iptech.evl.result.EvlResultManager;
import com.datalogic.iptech.evl.result.EvlResultRegistrationParams;
import com.datalogic.iptech.evl.utils.EVLException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class EvlManager {
    private static final EvlManager INSTANCE = new EvlManager();

    private IEvlObserver observer;
    private EvlResultManager resultManager;
    private EvlCommandManager commandManager;
    private long nextId = 1;

    public static EvlManager getEvlInstance() {
        return INSTANCE;
    }

    public synchronized int EVLCreate(IEvlObserver observer) throws EVLException {
        if (observer == null) {
            return 0;
        }
        this.observer = observer;
        this.commandManager = new EvlCommandManager(this::lookForSymbol);
        return 1;
    }

    public synchronized int EVLDestroy() throws EVLException {
        observer = null;
        resultManager = null;
        commandManager = null;
        return 1;
    }

    public synchronized EvlResultManager CreateResultManager(EvlResultRegistrationParams params) throws EVLException {
        resultManager = new EvlResultManager(nextId++);
        return resultManager;
    }

    public synchronized EvlEventManager CreateEventManager(EvlEventRegistrationParams params) throws EVLException {
        return new EvlEventManager(nextId++);
    }

    public synchronized EvlCommandManager GetCommandManager() throws EVLException {
        if (commandManager == null) {
            throw new EVLException("EVL not created");
        }
        return commandManager;
    }

    private void lookForSymbol() {
        String scene = System.getProperty("evl.scene");
        if (scene == null || !Files.isRegularFile(Paths.get(scene))) {
            return;
        }
        EvlCommandManager commands = commandManager;
        new Thread(() -> decode(Paths.get(scene), commands), "evl-engine").start();
    }

    private void decode(Path scene, EvlCommandManager commands) {
        try {
            Thread.sleep(50);
            byte[] content = Files.readAllBytes(scene);
            int newline = 0;
            while (newline < content.length && content[newline] != '\n') {
                newline++;
            }
            EvlResult result = new EvlResult();
            result.symbology = Integer.parseInt(new String(content, 0, newline).trim());
            result.stringValue = Arrays.copyOfRange(content, Math.min(newline + 1, content.length), content.length);
            result.stringLength = result.stringValue.length;
            IEvlObserver notify;
            EvlResultManager results;
            synchronized (this) {
                notify = observer;
                results = resultManager;
            }
            if (notify != null && results != null && commands.isPhaseOn()) {
                results.add(result);
                notify.NotificationCallback(results.GetID());
            }
        } catch (InterruptedException | IOException | NumberFormatException e) {
            // an unreadable symbol gives no result
        }
    }
}
