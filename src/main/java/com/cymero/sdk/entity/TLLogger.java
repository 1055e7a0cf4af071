/*
 * Routes SDK logging through one shared instance: messages go to a custom MyLog when one is set,
 * otherwise to Android's Log.
 */
package com.cymero.sdk.entity;

import android.util.Log;

public class TLLogger {

	private static TLLogger instance = new TLLogger();
	private MyLog logger = null;

	public static TLLogger Log () {
		return instance;
	}

	public void d (String TAG, String debug) {
		// Without a custom logger, debug messages are written at Android's info level.
		if (logger != null) logger.d(TAG, debug);
		else Log.i(TAG, debug);
	}

	public void i (String TAG, String info) {
		if (logger != null) logger.i(TAG, info);
		else Log.i(TAG, info);
	}

	public void e (String TAG, String error) {
		if (logger != null) logger.e(TAG, error);
		else Log.e(TAG, error);
	}

	/**
	 * Passing null restores the Android Log fallback.
	 */
	public void setMyLogger (MyLog mylog) {
		this.logger = mylog;
	}

}
