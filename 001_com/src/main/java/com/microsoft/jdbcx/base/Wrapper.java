package com.microsoft.jdbcx.base;

/** A wrapper that can be detached from the driver object it forwards to. */
public interface Wrapper {
	void invalidate();
}
