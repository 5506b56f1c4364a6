package com.ellevio.lib.util;

import android.content.Context;

public class SysUtil {

	// The application that runs the SDK: the SDK is handed no context, so it asks the
	// process's ActivityThread for its application.
	public static Context getContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	public static void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
