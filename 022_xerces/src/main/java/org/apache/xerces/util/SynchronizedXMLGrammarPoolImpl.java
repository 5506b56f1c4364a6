/*
 * Exposes the inherited grammar count and makes clear() hold the lock on the inherited grammar
 * table.
 */
package org.apache.xerces.util;

public class SynchronizedXMLGrammarPoolImpl extends XMLGrammarPoolImpl {
    public int getGrammarsCount() {
        return super.fGrammarCount;
    }

    @Override
    public void clear() {
        synchronized(super.fGrammars) {
            super.clear();
        }
    }
}
