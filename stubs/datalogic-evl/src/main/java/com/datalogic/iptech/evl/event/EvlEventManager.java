// Stand-in for the EVL library's EvlEventManager (Datalogic, served by no registry): the queue of
// engine events of the subscribed type.
package com.datalogic.iptech.evl.event;

import com.datalogic.iptech.evl.utils.EVLException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EvlEventManager {
    private final long id;
    private final ConcurrentLinkedQueue<Integer> events = new ConcurrentLinkedQueue<>();

    public EvlEventManager(long id) {
        this.id = id;
    }

    public long GetID() {
        return id;
    }

    /** The next event code, or 0 when there is none. */
    public int GetEvent() throws EVLException {
        Integer event = events.poll();
        return event == null ? 0 : event;
    }
}
