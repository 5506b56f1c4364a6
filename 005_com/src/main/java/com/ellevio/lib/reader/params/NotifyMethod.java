/*
 * Holds three on/off notification flags for beep, vibrate and light, indexed 0 to 2 by the
 * constants, and converts them to and from an int bitmask where flag i is bit i. The int
 * constructor starts all flags false and then decodes the mask through setValue. Flag access and
 * the bitmask methods lock on the instance, while getName and toString read without locking.
 */
package com.ellevio.lib.reader.params;

public class NotifyMethod {

	public static final int BEEP = 0;
	public static final int VIBRATE = 1;
	public static final int LIGHT = 2;
	public static final int MAX_METHOD = 3;
	
	private final String[] methodNames = {
			"Beep",
			"Vibrate",
			"Light"
	};
	
	/**
	 * Always three entries, so an index outside 0 to 2 in getMethod or setMethods throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean[] methodStates;
	
	public NotifyMethod() {
		this(false, false, false);
	}

	public NotifyMethod(boolean beep, boolean vibrate, boolean light) {
		methodStates = new boolean[] { beep, vibrate, light };
	}

	public NotifyMethod(int value) {
		methodStates = new boolean[] { false, false, false };
		setValue(value);
	}

	public String getName(int index) {
		return methodNames[index];
	}

	public synchronized boolean getMethod(int index) {
		return methodStates[index];
	}

	public synchronized void setMethods(int index, boolean value) {
		methodStates[index] = value;
	}

	/**
	 * Adds 1 << i for each set flag, so beep plus light gives 1 + 4 = 5.
	 */
	public synchronized int getValue() {
		int result = 0;

		for (int i = 0; i < MAX_METHOD; i++) {
			if ( methodStates[i]) {
				result += 0x1 << i;
			}
		}

		return result;
	}

	/**
	 * Only bits 0 to 2 are read and each flag is overwritten, so 6 (binary 110) clears beep and
	 * sets vibrate and light, while 8 clears all three.
	 */
	public synchronized void setValue(int value) {
		for (int i = 0; i < MAX_METHOD; i++) {
			if ((value & (0x1 << i)) > 0) {
				methodStates[i] = true;
			} else {
				methodStates[i] = false;
			}
		}
	}

	@Override
	public String toString() {
		// Lists set flags in index order with comma separators, for example "Beep, Light", and
		// returns an empty string when none are set.
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < MAX_METHOD; i++) {
			if (methodStates[i]) {
				if (builder.length() > 0) {
					builder.append(", ");
				}

				builder.append(methodNames[i]);
			}
		}

		return builder.toString();
	}
}
