package org.apache.xerces.util;

public class SynchronizedXMLGrammarPoolImpl
extends XMLGrammarPoolImpl {
	/** Default constructor. */
	public SynchronizedXMLGrammarPoolImpl() {
		super();
	} // <init>()
	
	/**
	 * Clears the pool while holding the lock on the grammar table.
	 */
	@Override
	public void clear() {
		synchronized (fGrammars) {
			super.clear();
		}
	} // clear()
} // class SynchronizedXMLGrammarPoolImpl
