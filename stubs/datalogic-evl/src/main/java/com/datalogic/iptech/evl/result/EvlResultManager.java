// Stand-in for the EVL library's EvlResultManager (Datalogic, served by no registry): the queue of
// decoded symbols.
package com.datalogic.iptech.evl.result;

import com.datalogic.iptech.evl.utils.EVLException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EvlResultManager {
    private final long id;
    private final ConcurrentLinkedQueue<EvlResult> results = new ConcurrentLinkedQueue<>();

    public EvlResultManager(long id) {
        this.id = id;
    }

    public long GetID() {
        return id;
    }

    /** The next decoded symbol, or null. */
    public EvlResult GetResult() throws EVLException {
        return results.poll();
    }

    public void add(EvlResult result) {
        results.add(result);
    }
}
