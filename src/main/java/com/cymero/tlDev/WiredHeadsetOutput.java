/*
 * Routes audio output to a wired headset. Start switches to communication mode with the wired
 * headset on, stop reverts to normal mode, and both report the conversion state to the listener.
 */
package com.cymero.tlDev;

import android.content.Context;
import android.media.AudioManager;

public class WiredHeadsetOutput extends AudioOutput {

	/**
	 * Static, so the mode is shared by every instance.
	 */
	private static int wiredMode = AudioManager.MODE_IN_COMMUNICATION;
	
	private AudioManager audioManager = null;	
	private AudioOutput.AudioOutputCallback outputListener = null;
	
	public WiredHeadsetOutput(Context context, AudioOutput.AudioOutputCallback listener) {
		super(context);
		
		this.outputListener = listener;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void release() {
		super.stop();
		// stopOutput runs only if output is on. Normal mode and speakerphone are restored either
		// way.
		if(outputOn) {
			stopOutput();
			outputOn = false;
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
	}

	@Override
	public void stopOutput() {
		super.stopOutput();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setWiredHeadsetOn(false);
		outputListener.onConversionChanged(0);
	}

	@Override
	public void startOutput() {
		super.startOutput();
		audioManager.setMode(wiredMode);
		audioManager.setWiredHeadsetOn(true);
		outputListener.onConversionChanged(1);
	}
	
	@Override
	public void startOutputRoute() {
		super.startOutputRoute();
		audioManager.setMode(wiredMode);
		audioManager.setWiredHeadsetOn(true);
		outputListener.onConversionChanged(1);
	}

	@Override
	public int getLatency(long baseTime) {
		return 0;
	}
}
