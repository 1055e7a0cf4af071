/*
 * Switches the audio route through the system AudioManager after the parent AudioOutput has done
 * its own routing, then reports the result to the callback. onSpeakerChanged gets 0 for the
 * earpiece and 1 for the speaker or Bluetooth route.
 */
package com.cymero.tlDev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

public class AudioRouteController extends AudioOutput {
	private AudioManager audioManager = null;
	private Handler handler = null;
	private int routeState = 0;
	private AudioOutputCallback listener = null;
	private static int audioMode;

	@SuppressLint("HandlerLeak")
	public AudioRouteController(Context context, AudioOutputCallback listener) {
		super(context);
		this.listener = listener;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void routeToEarpiece() {
		super.routeToEarpiece();
		audioManager.setSpeakerphoneOn(false);
		listener.onSpeakerChanged(0);
	}

	@Override
	public void routeToSpeaker() {
		super.routeToSpeaker();
		audioManager.setMode(audioMode);
		audioManager.setSpeakerphoneOn(true);
		listener.onSpeakerChanged(1);
	}

	@Override
	public void routeToBluetooth() {
		super.routeToBluetooth();
		audioManager.setMode(audioMode);

		// With routeState 1 and A2DP on, the speaker callback is posted 700 ms later through the
		// handler instead of firing at once.
		if (routeState == 1 && audioManager.isBluetoothA2dpOn()) {
			audioManager.setSpeakerphoneOn(true);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					listener.onSpeakerChanged(1);
				}
			}, 700);
		} else {
			audioManager.setSpeakerphoneOn(true);
			listener.onSpeakerChanged(1);
		}
	}
	@Override
	public void stopRouting() {
		// The parent reset runs first, then an earpiece switch left pending by AudioOutput is
		// applied once and its flag cleared.
		super.resetRoute();
		if(earpiecePending) {
			routeToEarpiece();
			earpiecePending = false;
		}
	}

	@Override
	public int getDelay(long delay) {
        return 1;
	}
}
