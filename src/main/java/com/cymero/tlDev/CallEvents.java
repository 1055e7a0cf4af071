package com.cymero.tlDev;

/**
 * Real-time playback events PocFsm receives from its SpeechCallback: speech start is posted as
 * 1004 + 84, speech end as 1004 + 88.
 */
public final class CallEvents {
	public static final int EvRtStartPlay = 1088;
	public static final int EvRtStopPlay = 1092;

	private CallEvents() {
	}
}
