package com.dorratra.rave.utils;

/**
 * Builds a hash code from several values: each call folds one more value into the code so far.
 */
public final class HashCodeUtils {

	private static final int PRIME = 31;

	private HashCodeUtils() {
	}

	public static int accumulateHashCode(int code, Object value) {
		return PRIME * code + (value == null ? 0 : value.hashCode());
	}

	public static int accumulateHashCode(int code, long value) {
		return PRIME * code + Long.hashCode(value);
	}

	public static int accumulateHashCode(int code, boolean value) {
		return PRIME * code + Boolean.hashCode(value);
	}
}
