package com.microsoft.jdbcx.base;

import java.util.ArrayList;
import java.util.List;

/** The child wrappers a ConnectionWrapper has handed out, closed together with it. */
class ResourceList {
	private final List<Object> items = new ArrayList<>();

	synchronized void add(Object item) {
		items.add(item);
	}

	synchronized void remove(Object item) {
		items.remove(item);
	}

	/** The wrapper whose delegate is the given driver object, or null. */
	synchronized Object find(Object delegate) {
		for (Object item : items) {
			if (item instanceof Delegating && ((Delegating) item).getDelegate() == delegate)
				return item;
		}
		return null;
	}

	/** Closes every statement and result set, then detaches every wrapper. */
	void close() {
		List<Object> copy;
		synchronized (this) {
			copy = new ArrayList<>(items);
			items.clear();
		}
		for (Object item : copy) {
			try {
				if (item instanceof AutoCloseable)
					((AutoCloseable) item).close();
			} catch (Exception e) {
				// the parent is closing: a child that fails to close is dropped all the same
			}
			if (item instanceof Wrapper)
				((Wrapper) item).invalidate();
		}
	}
}
