// Stand-in for IBM's message logger: a named logger handed out by a factory, one per name.
package com.ibm.etools.logging.util;

import java.util.HashMap;
import java.util.Map;

public class MsgLogger {

	private static final Factory FACTORY = new Factory();

	private final String name;

	MsgLogger(String name) {
		this.name = name;
	}

	public static Factory getFactory() {
		return FACTORY;
	}

	public String getName() {
		return name;
	}

	public static class Factory {

		private final Map<String, MsgLogger> loggers = new HashMap<>();

		public synchronized Object getLogger(String name, Object owner) {
			return loggers.computeIfAbsent(name, MsgLogger::new);
		}
	}
}
