/*
 * Sends each monitor log call to one log4j logger, with trace messages written at debug level and
 * system messages at info level.
 */
package com.lormevia.ResponseMaster.monitor;

import org.apache.log4j.Logger;

public class MonitorLog4j extends CMonitorBase {
	/**
	 * Static, so every instance writes through the same logger, which is named after this class.
	 */
	private static Logger log = Logger.getLogger(MonitorLog4j.class);

	public void LogError(String details) {
		log.error(details);
	}

	public void LogError(String details, Throwable t) {
		log.error(details, t);
	}

	public void LogWarning(String details) {
		log.warn(details);
	}

	public void LogWarning(String details, Throwable t) {
		log.warn(details, t);
	}

	public void LogTrace(String details) {
		log.debug(details);
	}

	public void LogTrace(String details, Throwable t) {
		log.debug(details, t);
	}

	public void LogSystem(String details) {
		log.info(details);
	}
}
