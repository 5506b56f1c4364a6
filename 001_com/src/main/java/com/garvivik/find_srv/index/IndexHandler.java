/*
 * Callbacks that a handler implements to process each search hit with its index entry, finish, and
 * build messages.
 */
package com.garvivik.find_srv.index;

import java.util.Vector;

public abstract class IndexHandler {

    public abstract int processResource(SearchHit aHit, IndexEntry aMetadata, Vector aMessages);
    public abstract void notifyDone();
    public abstract String buildMessage(String aMessage, Vector aMessages);
}
