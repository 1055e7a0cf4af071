/*
 * Callback interface with three notifications keyed by a dsr value.
 */
package com.cymero.tlDev.audio;

public interface PipeListener {
	public void onPipeOpened(int dsr);
	public void onPipeWritten(int dsr, int bytesDecoded);
	public void onPipeClosed(int dsr);
}
