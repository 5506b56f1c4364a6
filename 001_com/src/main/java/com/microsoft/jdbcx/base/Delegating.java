package com.microsoft.jdbcx.base;

/** A wrapper that exposes the driver object it forwards to. */
public interface Delegating {
	Object getDelegate();
}
