package com.melvavan.nconnect;

/**
 * The Gen2 inventory session (S0 to S3) a reader scans in.
 */
public enum RfidSession {
	ZERO(0), ONE(1), TWO(2), THREE(3);

	private int sessionID;

	RfidSession(int sessionID) {
		this.sessionID = sessionID;
	}

	public int getSessionID() {
		return this.sessionID;
	}

	/**
	 * @return the session with the given number, or ONE, the readers' default, for a number outside
	 * 0..3 (a reader that reports none)
	 */
	public static RfidSession resolve(int sessionID) {
		for (RfidSession session : values()) {
			if (session.sessionID == sessionID) {
				return session;
			}
		}
		return ONE;
	}
}
