// Stand-in for the EVL library's EvlCommandManager (Datalogic, served by no registry): the engine's
// commands. Properties are kept as set; they are written only inside OpenConfig and CloseConfig.
// PhaseOn makes the engine look for a symbol (see EvlManager), PhaseOff stops it. Each command answers
// 1 when done and 0 when refused.
package com.datalogic.iptech.evl.command;

import com.datalogic.iptech.evl.utils.EVLException;
import java.util.HashMap;
import java.util.Map;

public class EvlCommandManager {
    private final Runnable phaseOn;
    private final Map<Integer, Integer> properties = new HashMap<>();
    private boolean configOpen;
    private boolean phase;
    private boolean aim;

    public EvlCommandManager(Runnable phaseOn) {
        this.phaseOn = phaseOn;
    }

    public synchronized int PhaseOn() throws EVLException {
        if (phase) {
            return 0;
        }
        phase = true;
        phaseOn.run();
        return 1;
    }

    public synchronized int PhaseOff() throws EVLException {
        phase = false;
        return 1;
    }

    public synchronized boolean isPhaseOn() {
        return phase;
    }

    public synchronized int AimStart() throws EVLException {
        aim = true;
        return 1;
    }

    public synchronized int AimStop() throws EVLException {
        aim = false;
        return 1;
    }

    public synchronized int OpenConfig() throws EVLException {
        configOpen = true;
        return 1;
    }

    public synchronized int CloseConfig() throws EVLException {
        configOpen = false;
        return 1;
    }

    public synchronized int SetProperty(EvlProperty property) throws EVLException {
        if (!configOpen) {
            return 0;
        }
        properties.put(property.id, property.value);
        return 1;
    }

    public synchronized int SetProperties(EvlProperty[] properties) throws EVLException {
        for (EvlProperty property : properties) {
            if (SetProperty(property) != 1) {
                return 0;
            }
        }
        return 1;
    }

    /** Fills in the property's value; 0 for a property never set. */
    public synchronized int GetProperty(EvlProperty property) throws EVLException {
        Integer value = properties.get(property.id);
        if (value == null) {
            return 0;
        }
        property.value = value;
        return 1;
    }

    public synchronized int GetProperties(EvlProperty[] properties) throws EVLException {
        int result = 1;
        for (EvlProperty property : properties) {
            if (GetProperty(property) != 1) {
                result = 0;
            }
        }
        return result;
    }
}
