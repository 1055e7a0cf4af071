package com.cymero.tlDev.entity;

/**
 * One finished speech recording, handed from SpeechRecorder / MediaMux through
 * SpeechCallback.onSpeechRecord to the device listener. The one-letter field names are the ones
 * its readers use: a local, b speaker uid, c channel (session) id, d talk tag, e data length in
 * bytes, f the coded frames.
 */
public class CallEvent {
	/** true when the speech was recorded or played here (not muted / not in a phone call). */
	public boolean a;
	/** uid of the speaker. */
	public int b;
	/** channel (session) id the speech belongs to. */
	public int c;
	/** talk tag. */
	public long d;
	/** length of the coded data in bytes. */
	public int e;
	/** coded frames, copied by setData. */
	public byte[] f;

	public CallEvent(boolean local, int speaker, int channel, long tag, int length) {
		this.a = local;
		this.b = speaker;
		this.c = channel;
		this.d = tag;
		this.e = length;
	}

	/**
	 * Copies the first len bytes of data (the source buffer is reused by its owner).
	 */
	public void setData(byte[] data, int len) {
		int n = Math.max(0, Math.min(len, data == null ? 0 : data.length));
		f = new byte[n];
		if (n > 0)
			System.arraycopy(data, 0, f, 0, n);
	}
}
