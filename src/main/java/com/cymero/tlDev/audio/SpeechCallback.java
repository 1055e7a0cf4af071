/*
 * Receives speech lifecycle events; SpeechPlayer sends some from its writer thread.
 */
package com.cymero.tlDev.audio;

import com.cymero.tlDev.entity.CallEvent;

public interface SpeechCallback {
	void onSpeechStart(int dsr, int frameTotal, long tag);

	void onSpeechRecord(int chn, int frames, CallEvent ev);
	void onPlayStatus(int code, long tag);
	void onSpeechStop(long tag);
	void onSpeechEnd(long tag);

}
