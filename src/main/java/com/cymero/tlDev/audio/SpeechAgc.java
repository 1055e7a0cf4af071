/*
 * Native bindings from tl_agc; SpeechRecorder calls init(12, 0, 1) and release.
 */
package com.cymero.tlDev.audio;

public class SpeechAgc {
	static {
		System.loadLibrary("tl_agc");
	}
    
	public native int init(int maxGainDb, int mode, int targetDbfs);
	public native int release(); 
}
