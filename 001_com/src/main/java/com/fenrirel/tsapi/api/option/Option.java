package com.fenrirel.tsapi.api.option;

import com.fenrirel.tsapi.api.OptionVisitor;

/** An option value that a transport converts through its OptionVisitor. */
public abstract class Option {
	public abstract Object accept(OptionVisitor visitor, String key);
}
