package com.cymero.tlDev;

import android.content.Context;

/**
 * Base of the audio output routes PocFsm switches between (loudspeaker, wired headset, Bluetooth
 * SCO). It keeps the output / activation flags; subclasses do the platform routing and report to
 * the AudioOutputCallback.
 */
public abstract class AudioOutput {

	/**
	 * Reports of an output route to PocFsm: onConversionChanged / onSpeakerChanged 1 = output on,
	 * 0 = off; onSourceRequest 0 / 1 = handset link down / up, 4 = SCO link up; onSourceAlarm
	 * 0 = handset failed, other values = link trouble.
	 */
	public interface AudioOutputCallback {
		void onConversionChanged(int state);

		void onSpeakerChanged(int state);

		void onSourceRequest(int value);

		void onSourceAlarm(int value);
	}

	protected Context context;
	/** output switched on by startOutput / startOutputRoute and off by stopOutput. */
	protected boolean outputOn = false;
	/** set while a phone call wants the earpiece and our output is still on. */
	protected boolean earpiecePending = false;
	/** number of output buffers the player should keep for this route. */
	protected int OUTBUF_COUNT = 4;

	private boolean active = false;
	private boolean inCall = false;
	private int sessionType = 0;

	public AudioOutput(Context context) {
		this.context = context;
	}

	public void routeToEarpiece() {
	}

	public void routeToSpeaker() {
	}

	public void routeToBluetooth() {
	}

	public void resetRoute() {
	}

	/**
	 * Ends the current route.
	 */
	public void stopRouting() {
		resetRoute();
	}

	/**
	 * Prepares output ahead of playback; the route reports when output is on.
	 */
	public void prepareOutput() {
		startOutput();
	}

	public void startOutput() {
		outputOn = true;
		routeToSpeaker();
	}

	/**
	 * Output for a talk: marks output on without routing again.
	 */
	public void startOutputRoute() {
		outputOn = true;
	}

	public void stopOutput() {
		outputOn = false;
		stopRouting();
	}

	public boolean isActive() {
		return active;
	}

	public void activate() {
		active = true;
	}

	/**
	 * Deactivates the route; returns whether it was active.
	 */
	public boolean stop() {
		boolean was = active;
		active = false;
		return was;
	}

	public void release() {
		stop();
		if (outputOn)
			stopOutput();
	}

	public void setInCall(boolean inCall) {
		if (inCall && !this.inCall && outputOn)
			earpiecePending = true;
		this.inCall = inCall;
	}

	public void setSessionType(int type) {
		sessionType = type;
	}

	public int getDelay(long delay) {
		return 0;
	}

	public int getLatency(long baseTime) {
		return getDelay(baseTime);
	}
}
