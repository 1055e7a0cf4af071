package com.cymero.tlDev.audio;

/**
 * Audio setup step of SpeechPlayer2's constructor; the player keeps no instance and no state is
 * needed by it.
 */
public class AudioSetup {
	public AudioSetup() {
	}
}
