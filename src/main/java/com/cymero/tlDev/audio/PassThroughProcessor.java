/*
 * process calls getStatus(0), which always returns 0, and discards it.
 */
package com.cymero.tlDev.audio;

public class PassThroughProcessor {
	public PassThroughProcessor() {
		
	}
	
	public void process() {
		getStatus(0);
	}
	
	private int getStatus(int index) {
		return 0;
	}

	
}
