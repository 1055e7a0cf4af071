/*
 * Routes error, info and debug messages to a LogSink when one is set, and otherwise to Android's
 * Log, through one shared instance obtained from getInstance.
 */
package com.cymero.tlDev;

import android.util.Log;

public class Logger2 {

	private LogSink sink = null;
	private static Logger2 instance = new Logger2();

	public static Logger2 getInstance(){
		return instance;
	}

	public void error(String tag, String text){
		if(sink != null)
			sink.e(tag, text);
		else
			Log.e(tag, text);
	}

	public void info(String tag, String text){
		if(sink != null)
			sink.i(tag, text);
		else
			Log.i(tag, text);
	}

	public void debug(String tag, String text){
		if(sink != null)
			sink.d(tag, text);
		else
			Log.i(tag, text);
	}

}
