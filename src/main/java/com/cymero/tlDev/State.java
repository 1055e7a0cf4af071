package com.cymero.tlDev;

/**
 * States of PocFsm.
 */
public final class State {
	public static final int POC_IDLE = 0;
	public static final int POC_WAIT_SPEAKER = 1;
	public static final int POC_NOTIFY_SOUND = 2;
	public static final int POC_WORKING = 3;
	public static final int POC_PLAY_LAST = 4;
	public static final int POC_PL_WAIT_SCO = 5;

	private State() {
	}
}
