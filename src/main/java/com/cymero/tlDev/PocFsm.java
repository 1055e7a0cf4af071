/*
 * Drives push-to-talk audio as a state machine over six states, choosing an AudioOutput route
 * (AudioRouteController, WiredHeadsetOutput or BluetoothScoController) and saving the chosen mode
 * and handset address in SharedPreferences. onEvent handles state-independent events itself (PTT
 * key, link changes, speech start and stop, screen) and passes the rest to dispatchEvent, which
 * picks one handler per current state. Callbacks from the route, mux, recorder and player are
 * mostly turned into messages on the supplied Handler, with arg1 16 and the value in arg2, instead
 * of changing state directly. The flags pttHeld, talkPending and outputRequested are shared by all
 * handlers and decide when a state may fall back to POC_IDLE.
 */
package com.cymero.tlDev;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cymero.tlDev.audio.MediaMux;
import com.cymero.tlDev.audio.PipeListener;
import com.cymero.tlDev.audio.SpeechCallback;
import com.cymero.tlDev.audio.SpeechPlayer2;
import com.cymero.tlDev.audio.SpeechRecorder;
import com.cymero.tlDev.entity.CallEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PocFsm  implements  AudioOutput.AudioOutputCallback {

	/**
	 * Maps route output state 1 to EvBltAudioTurnedOn and 0 to EvBltAudioTurnedOff; any other
	 * value posts nothing.
	 */
	@Override
	public void onConversionChanged(int state) {
		if (state == 1)
			handler.obtainMessage(FsmEvents.EvBltAudioTurnedOn, 16, state).sendToTarget();
		else if (state == 0)
			handler.obtainMessage(FsmEvents.EvBltAudioTurnedOff, 16, state).sendToTarget();
	}

	/**
	 * The loudspeaker route reports its output state like the other routes.
	 */
	@Override
	public void onSpeakerChanged(int state) {
		// Because the same mapping is used, a speaker state of 1 also posts EvBltAudioTurnedOn.
		onConversionChanged(state);
	}

	private CallEventListener deviceStateListener = null;
	/**
	 * True from a PTT press (EvBltPttReceived value 1) until its release, a talk deny, id 1062
	 * with value 1, or a link-change event.
	 */
	private boolean pttHeld = false;
	private Context context;
	private PttEventListener pttListener = null;
	private PipeListener audioListener = null;
	private MediaMux sender = null;
	private SpeechRecorder receiver = null;
	private NotifySoundPlayer scoController = null;
	private SpeechPlayer2 audioOutput = null;
	/**
	 * Set by EvAudioOutputRequest and cleared by EvAudioOutputRelease; while true, PTT release and
	 * sender-delay events do not drop the machine to POC_IDLE.
	 */
	private boolean outputRequested = false;
	private int outputVolume;
	private boolean outputReady = true;
	private AudioOutput session;
	private int sessionType;
	private boolean hfpAvailable;
	private long tag;
	private BluetoothDeviceManager deviceManager = null;
	/**
	 * 2 is stored after a handset connects through connectAndSave; resetSession and the
	 * constructor fall back to 3 when hfpAvailable, else 1.
	 */
	private int audioMode = 1;
	/**
	 * True only while connectDevice has found the saved or requested handset; resetSession clears
	 * it.
	 */
	private boolean started = false;
	private Handler handler;
	private boolean connected = false;
	private BluetoothDevice device;
	/**
	 * scoActive is set when onSourceRequest reports 4; busy blocks repeated activate calls in
	 * notifyHandsetLost.
	 */
	private boolean scoActive, busy = false;
	private ArrayList<StateEntry> lst = null;
	/**
	 * Recording bytes handed over with EvPlayLastSpeaking and passed to the player when audio
	 * turns on.
	 */
	private byte[] currentSpeakerData = null;

	/**
	 * Set once talking is allowed (EvNotifyAllowSpeaking); the end of notify sound 1 then opens
	 * the output route only while it is set.
	 */
	private boolean talkPending = false;
	/**
	 * Notify sound id being repeated in POC_PLAY_LAST, or -1 when a recording is played instead.
	 */
	private int speaker = -1;
	private int retries = 0;

	/**
	 * Code-to-name pair used only for log text; states and events share one list.
	 */
	private class StateEntry {
		StateEntry(int code, String name) {
			this.code = code;
			this.name = name;
		}

		int code;
		String name;
	}

	private int state = State.POC_IDLE;

	private void setState(int value) {
		state = value;
	}

	/**
	 * Drops the handset link, releases the current route and builds a replacement:
	 * WiredHeadsetOutput with mode 3 when hfpAvailable, otherwise AudioRouteController with mode
	 * 1. The mode is returned for the caller to store.
	 */
	private int resetSession() {

		started = false;

		deviceManager.connect(null, false, null);

		// The old route is released before the field is overwritten, so it is not left holding
		// audio.
		stopSession();


		int uiMode = 1;
		int mediaMode = 1;
		if (hfpAvailable) {
			mediaMode = 3;
			uiMode = 3;
		}

		if (uiMode == 3)
			session = new WiredHeadsetOutput(context, this);
		else {
			session = new AudioRouteController(context, this);
		}

		session.getLatency(mediaMode);
		session.setSessionType(sessionType);

		return mediaMode;

	}

	/**
	 * Linear search where the first match wins; an unlisted code such as 9999 is logged as "
	 * 9999".
	 */
	private String stateName(int code) {

		for (StateEntry e : lst) {
			if (e.code == code)
				return e.name;
		}

		return " " + code;
	}

	private ArrayList<StateEntry> buildStateNames() {
		ArrayList<StateEntry> lst = new ArrayList<StateEntry>();

		lst.add(new StateEntry(State.POC_IDLE, "POC_IDLE"));
		lst.add(new StateEntry(State.POC_WAIT_SPEAKER, "POC_WAIT_SPEAKER"));
		lst.add(new StateEntry(State.POC_NOTIFY_SOUND, "POC_NOTIFY_SOUND"));
		lst.add(new StateEntry(State.POC_WORKING, "POC_WORKING"));
		lst.add(new StateEntry(State.POC_PLAY_LAST, "POC_PLAY_LAST"));
		lst.add(new StateEntry(State.POC_PL_WAIT_SCO, "POC_PL_WAIT_SCO"));

		lst.add(new StateEntry(FsmEvents.EvBltSppConnected, "EvBltSppConnected"));
		lst.add(new StateEntry(FsmEvents.EvBltAudioStateChange, "EvBltAudioStateChange"));
		lst.add(new StateEntry(FsmEvents.EvAclConnectivityChange, "EvAclConnectivityChange"));
		lst.add(new StateEntry(FsmEvents.EvBltProfileConnected, "EvBltProfileConnected"));
		lst.add(new StateEntry(FsmEvents.EvNotifyAllowSpeaking, "EvNotifyAllowSpeaking"));
		lst.add(new StateEntry(FsmEvents.EvAudioOutputRequest, "EvAudioOutputRequest"));
		lst.add(new StateEntry(FsmEvents.EvBltRfBroken, "EvBltRfBroken"));
		lst.add(new StateEntry(FsmEvents.EvAudioOutputRelease, "EvAudioOutputRelease"));
		lst.add(new StateEntry(FsmEvents.EvDelayStopEnd, "EvDelayStopEnd"));
		lst.add(new StateEntry(FsmEvents.EvBltBroken, "EvBltBroken"));
		lst.add(new StateEntry(FsmEvents.EvBltPttReceived, "EvBltPttReceived"));
		lst.add(new StateEntry(FsmEvents.EvPlayLastSpeaking, "EvPlayLastSpeaking"));
		lst.add(new StateEntry(FsmEvents.EvPlayLastSpeakingEnd, "EvPlayLastSpeakingEnd"));
		lst.add(new StateEntry(FsmEvents.EvBltPttPressed, "EvBltPttPressed"));
		lst.add(new StateEntry(FsmEvents.EvBltPttReleased, "EvBltPttReleased"));
		lst.add(new StateEntry(FsmEvents.EvBltAudioTurnedOn, "EvBltAudioTurnedOn"));
		lst.add(new StateEntry(FsmEvents.EvBltAudioTurnedOff, "EvBltAudioTurnedOff"));

		lst.add(new StateEntry(FsmEvents.EvSpeechSenderDelayed, "EvSpeechSenderDelayed"));


		lst.add(new StateEntry(CallEvents.EvRtStartPlay, "EvRtStartPlay"));
		lst.add(new StateEntry(FsmEvents.EvPlayNotifySound, "EvPlayNotifySound"));
		lst.add(new StateEntry(FsmEvents.EvMakeVibrate, "EvMakeVibrate"));
		lst.add(new StateEntry(FsmEvents.EvNotifySoundEnd, "EvNotifySoundEnd"));
		lst.add(new StateEntry(FsmEvents.EvTalkRequestDeny, "EvTalkRequestDeny"));
		lst.add(new StateEntry(FsmEvents.EvScreenOn, "EvScreenOn"));
		lst.add(new StateEntry(CallEvents.EvRtStopPlay, "EvRtStopPlay"));

		lst.add(new StateEntry(GaiaEvent.GaiaUnhandled, "GaiaUnhandled"));
		lst.add(new StateEntry(GaiaEvent.GaiaConnected, "GaiaConnected"));
		lst.add(new StateEntry(GaiaEvent.GaiaError, "GaiaError"));
		lst.add(new StateEntry(GaiaEvent.GaiaDisconnected, "GaiaDisconnected"));


		return lst;
	}

	/**
	 * Acts only in mode 2: rebuilds the route, saves the new mode (1 or 3) and forces POC_IDLE;
	 * returns whether anything changed.
	 */
	private boolean leaveHandset() {
		Logger2.getInstance().info("poc.FSM", "leave bluetooth hs.");
		if (audioMode == 2) {

			audioMode = resetSession();

			saveAudioMode(audioMode);

			setState(State.POC_IDLE);

			return true;
		}

		return false;
	}

	/**
	 * Audio objects are created before any route, then the saved mode is loaded; mode 2 retries
	 * the saved handset, and if that does not start, a route is chosen from hfpAvailable as
	 * resetSession does.
	 */
	public PocFsm(Context context, Handler uiHandler, PttEventListener listener) {

		started = false;
		this.context = context;
		handler = uiHandler;
		pttListener = listener;

		HfpEventCallbacks cb = new HfpEventCallbacks();

		// The mux and recorder are shared instances; both report through the same
		// HfpEventCallbacks.
		sender = MediaMux.getInstance();
		sender.attachListener(cb);

		receiver = SpeechRecorder.getInstance();
		receiver.setCallback(cb);

		audioOutput = new SpeechPlayer2(new AudioEventCallbacks());

		session = new AudioRouteController(context, this);
		deviceManager = new BluetoothDeviceManager(context);

		scoController = new NotifySoundPlayer(handler, sender);

		// With nothing saved, the current field value 1 is returned as the default.
		audioMode = loadAudioMode();

		if (audioMode == 2) {
			String addr = loadHandsetAddress();
			connectAndSave(addr);
		}
		// A failed handset reconnect replaces mode 2 in memory only; the stored value is left as
		// it was.
		if (!started) {
			if (hfpAvailable) {
				audioMode = 3;
				session = new WiredHeadsetOutput(context, this);
				session.getLatency(3);
			} else {
				audioMode = 1;
				session = new AudioRouteController(context, this);
				session.getLatency(audioMode);
			}
		}

		lst = buildStateNames();

		setState(State.POC_IDLE);

	}

	private int loadAudioMode() {
		SharedPreferences sp = context.getSharedPreferences("PocFsmConf.AudioMode", context.MODE_PRIVATE);
		return sp.getInt("audio.output.dev", audioMode);
	}

	private String loadHandsetAddress() {
		SharedPreferences sp = context.getSharedPreferences("PocFsmConf.AudioMode", context.MODE_PRIVATE);
		return sp.getString("bluetooth.handset.addr", "");
	}

	/**
	 * Plays notify sound 1; onTalkingEvent and onPlayEvent open the output route when
	 * EvNotifySoundEnd arrives with value 1 while talkPending is set.
	 */
	private void requestScoOutput() {
		scoController.playNotify(1);
	}

	private void releaseTalk() {
		Logger2.getInstance().info("poc.FSM", "talk released, stop sender!");

		sender.setMuted(false);

		pttListener.onPttPressed(false);
	}

	/**
	 * Returns the listener's decision; on false the sender is left untouched and onEvent plays
	 * sound 6 instead.
	 */
	private boolean requestTalk() {

		Logger2.getInstance().info("poc.FSM", "talk request, start sender!");

		if (pttListener.onPttPressed(true) == true) {

			sender.setMuted(true);
			return true;
		}

		return false;
	}

	void setDeviceStateListener(CallEventListener listener) {
		deviceStateListener = listener;
	}

	/**
	 * In POC_IDLE only these events start work; any other event is dropped.
	 */
	private void onIdleEvent(int id, int value) {
		switch (id) {

			case FsmEvents.EvPlayNotifySound:
				// low 16 bits: sound id, bits 16-19: repeat count
				sessionId = -1;
				// Example: value 0x30006 gives speaker 6 and retries 3; the value 6 sent on a
				// denied talk gives retries 0, so the sound plays once.
				speaker = value & 0x0000ffff;
				retries = (value & 0x000f0000) >> 16;
				session.prepareOutput();
				setState(State.POC_PL_WAIT_SCO);
				break;

			case FsmEvents.EvPlayLastSpeaking:
				sessionId = value;
				speaker = -1;
				session.prepareOutput();
				setState(State.POC_PL_WAIT_SCO);
				break;

			// Audio came on while nothing needs it, so the route is turned off again.
			case FsmEvents.EvBltAudioTurnedOn:
				session.stopOutput();
				break;

			// Output is started here and POC_WAIT_SPEAKER waits for EvBltAudioTurnedOn before
			// acting.
			case FsmEvents.EvBltPttPressed:
				talkPending = false;
				session.startOutput();
				setState(State.POC_WAIT_SPEAKER);
				break;

			case FsmEvents.EvAudioOutputRequest:
				outputRequested = true;
				session.prepareOutput();
				setState(State.POC_WAIT_SPEAKER);
				break;

		}
	}

	/**
	 * Refreshes the device list and looks up the address; when found, the old route is released
	 * and a Bluetooth SCO route is created and passed to the manager. The result only says whether
	 * the device was found, not whether the link came up.
	 */
	private boolean connectDevice(String mac) {

		boolean ret = true;

		deviceManager.refresh();

		device = deviceManager.findDevice(mac);

		if (device != null) {

			stopSession();

			String name = device.getName();
			device.getAddress();

			busy = false;
			scoActive = false;

			BluetoothDeviceManager.DeviceConnection deviceListener = createSession(device.getName());

			Logger2.getInstance().info("poc.FSM", "unknow HFP device: " + name + " used.");

			deviceManager.connect(device.getAddress(), true, deviceListener);

		}

		return device != null ? ret : false;
	}

	/**
	 * Sets the in-call flag on the route and switches the sender's phone-call mode; turning it off
	 * is deferred by 4000 ms and checks the field again when it runs.
	 */
	private void applyHandset(boolean value) {
		connected = value;

		if(session != null)
			session.setInCall(connected);

		if (connected == true)
			sender.setPhoneCall(true);
		else {
			// leave phone-call mode after a delay unless it was switched on again
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(connected == false)
						sender.setPhoneCall(false);
				}
			}, 4000);
		}
	}

	private void updateOutputReady(boolean value) {

		if (!outputReady && value)
			outputReady = value;

		outputReady = value;
	}

	public void setSpeakerphone(boolean enabled) {
		if (sender != null)
			sender.setUndisturbed(enabled);
	}

	/**
	 * Stops sender and recorder, removes the saved mode, then leaves the handset, releases the
	 * route and drops the device manager. When audioMode is 2, leaveHandset writes a mode back
	 * after the removal.
	 */
	public void release() {

		Logger2.getInstance().info("poc.FSM", "PocFSM released.");

		if (sender != null)
			sender.stop();

		if (receiver != null)
			receiver.stopRecording(0, 0, 0);

		SharedPreferences sp = context.getSharedPreferences("PocFsmConf.AudioMode", context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.remove("audio.output.dev");
		editor.apply();

		if (started == true)
			leaveHandset();

		stopSession();

		if (deviceManager != null) {
			deviceManager.release();
			deviceManager = null;
		}

	}

	/**
	 * The new BluetoothScoController becomes the current route, and its listener is returned so
	 * the manager can report link events to it.
	 */
	private BluetoothDeviceManager.DeviceConnection createSession(String title) {

		BluetoothScoController controller = new BluetoothScoController(context, this, tag);
		BluetoothDeviceManager.DeviceConnection deviceListener = controller.getEventListener();
		session = controller;

		return deviceListener;
	}

	/**
	 * Called for link-change events whose value is not 1; ends a held PTT the same way as a key
	 * release.
	 */
	private void endTalkRequest() {
		if (pttHeld) {
			pttHeld = false;
			releaseTalk();
			dispatchEvent(FsmEvents.EvBltPttReleased, 0);
		}

	}

	/**
	 * busy stops repeated activate calls until onSourceAlarm or onSourceRequest with value 4 clears it.
	 */
	private void notifyHandsetLost() {

		// EvAclConnectivityChange clears busy just before calling here, so each such event with
		// value 1 may call activate again.
		if (!busy) {

			if (session != null)
				session.activate();

			busy = true;
			scoActive = false;

		}
	}

	/**
	 * Relies on session never being null; the constructor always assigns one.
	 */
	private void stopSession() {
		session.release();
	}


	// 播放预缓冲语音
	private void onWaitSpeakerEvent(int id, int value) {

		// Runs in POC_PL_WAIT_SCO, waiting for audio to come on before playing the recording or
		// notify sound chosen in POC_IDLE.
		switch (id) {

			case FsmEvents.EvBltPttPressed:
				setState(State.POC_WAIT_SPEAKER);
				break;

			case FsmEvents.EvBltAudioTurnedOn:
				// When the player refuses the recording, the route is closed and the listener gets
				// onPipeOpened(1), the same report onEvent gives when playback cannot start.
				if (sessionId >= 0) {
					if (audioOutput.play(sessionId, currentSpeakerData))
						setState(State.POC_PLAY_LAST);
					else {
						session.stopOutput();

						if (audioListener != null)
							audioListener.onPipeOpened(1);

						setState(State.POC_IDLE);
					}
				} else {
					scoController.playNotify(speaker);
					setState(State.POC_PLAY_LAST);
				}
				break;

			case FsmEvents.EvAudioOutputRequest:
				// 等待时候接收到
				outputRequested = true;
				setState(State.POC_WAIT_SPEAKER);
				break;
		}
	}

	// 播放语音
	private void onSpeakingEvent(int id, int value) {

		switch (id) {
			// Matches the id posted by stopPlayLastSpeaking (1004 + 50); playback and route are
			// both stopped.
			case 1054:

				int rSid = audioOutput.stop();
				session.stopOutput();

				if (audioListener != null)
					audioListener.onPipeClosed(rSid);

				setState(State.POC_IDLE);
				break;

			case FsmEvents.EvBltPttPressed:

				// The route stays open because the machine moves on to POC_NOTIFY_SOUND for the
				// press.
				int cSid = audioOutput.stop();

				if (audioListener != null)
					audioListener.onPipeClosed(cSid);

				setState(State.POC_NOTIFY_SOUND);

				break;

			// Posted by AudioEventCallbacks.onPipeClosed when the player finishes.
			case FsmEvents.EvPlayLastSpeakingEnd:

				session.stopOutput();

				setState(State.POC_IDLE);

				break;

			case FsmEvents.EvAudioOutputRequest:

				int id1 = audioOutput.stop();

				if (audioListener != null)
					audioListener.onPipeClosed(id1);

				// Incoming live audio takes over from playback and moves the machine to
				// POC_WORKING.
				outputRequested = true;
				sender.startPlay();
				setState(State.POC_WORKING);

				break;

			case FsmEvents.EvNotifySoundEnd:
				// Ends of other sounds are ignored; with retries 3 the sound plays three times
				// before the route is closed.
				if (value == speaker) {
					retries--;
					if (retries > 0)
						scoController.playNotify(speaker);
					else {
						speaker = -1;
						session.stopOutput();
						setState(State.POC_IDLE);
					}
				}
				break;
		}
	}

	/**
	 * Index of the recording to play, set from EvPlayLastSpeaking, or -1 for the notify-sound
	 * path.
	 */
	private int sessionId = -1;

	/**
	 * Runs in POC_WAIT_SPEAKER; once audio is on, live output takes priority, then granted talk
	 * (sound 1), then a still-held PTT; otherwise the state stays unchanged.
	 */
	private void onNotifyEvent(int id, int value) {
		switch (id) {
			case FsmEvents.EvBltAudioTurnedOn:
				if (outputRequested) {
					sender.flushPipe(outputVolume);
					sender.startPlay();

					setState(State.POC_WORKING);
				} else if (talkPending) {
					requestScoOutput();
					setState(State.POC_NOTIFY_SOUND);
				} else if (pttHeld)
					setState(State.POC_NOTIFY_SOUND);
				break;

			case FsmEvents.EvAudioOutputRequest:
				// Only prepares the route here; moving to POC_WORKING waits for
				// EvBltAudioTurnedOn.
				session.prepareOutput();

				outputRequested = true;

				break;

			case FsmEvents.EvNotifyAllowSpeaking:
				if (pttHeld) {
					talkPending = true;
					sender.setMuted(true);
				}

				break;

			// onEvent has already cleared pttHeld, so only a pending output request keeps this
			// state.
			case FsmEvents.EvBltPttReleased:
				talkPending = false;
				if (!outputRequested)
					setState(State.POC_IDLE);

				break;

			case FsmEvents.EvAudioOutputRelease:
				outputRequested = false;
				if (!pttHeld)
					setState(State.POC_IDLE);
				break;
		}
	}

	/**
	 * When set, the next onSourceAlarm with value 0 is ignored once and the flag is cleared.
	 */
	private boolean skipDisconnect = false;

	private void saveHandsetAddress(String address) {
		SharedPreferences sp = context.getSharedPreferences("PocFsmConf.AudioMode", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bluetooth.handset.addr", address);
		editor.apply();
	}

	private void saveAudioMode(int newMode) {
		SharedPreferences sp = context.getSharedPreferences("PocFsmConf.AudioMode", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("audio.output.dev", newMode);
		editor.apply();
	}

	public void stopPlayLastSpeaking() {
		handler.obtainMessage(1004 + 50, 16, 0).sendToTarget();
	}

	/**
	 * Value 0 leaves the handset unless skipDisconnect is set, and value 2 posts message 2026;
	 * every value clears scoActive and busy so activate can be tried again.
	 */
	@Override
	public void onSourceAlarm(int value) {
		if (value == 0x00) {
			if (!skipDisconnect)
				leaveHandset();
			else
				skipDisconnect = false;
		} else if (value == 0x02) {
			handler.obtainMessage(2026, 16, value).sendToTarget();
		}

		scoActive = false;
		busy = false;
	}

	/**
	 * On success, mode 2 and the address are both saved so the next construction reconnects.
	 */
	private boolean connectAndSave(String address) {
		started = connectDevice(address);

		if (started) {
			audioMode = 2;
			saveAudioMode(audioMode);
			saveHandsetAddress(address);
		}

		return started;
	}

	/**
	 * Events listed here are handled in every state; only the final branch goes through
	 * dispatchEvent and the current state.
	 */
	public void onEvent(int id, int value, Object ctx) {

		Logger2.getInstance().info("poc.FSM", "PocFSM onEvent " + stateName(id) + " arg2: " + value + " when " + stateName(state));

		if (id == FsmEvents.EvScreenOn) {
			updateOutputReady(value == 1 ? true : false);
		} else if (id == FsmEvents.EvAclConnectivityChange) {
			// busy is cleared first so a repeated value 1 reaches activate again.
			busy = false;

			if (started == true) {
				if (value == 1)
					notifyHandsetLost();
				else
					endTalkRequest();
			}

		} else if (id == 1048) {
			if (pttHeld) {
				sender.setMuted(false);
			}
		} else if (id == FsmEvents.EvMakeVibrate) {
			if (scoController != null)
				scoController.playNotify(16);
		} else if (id == CallEvents.EvRtStartPlay) {

			JSONObject ext = null;

			try {
				// ctx is the JSON text built in onSpeechStart; the local tag shadows the field and
				// is narrowed to int, and malformed JSON is skipped without a report.
				ext = new JSONObject((String) ctx);

				long tag = ext.getLong("tag");
				int idx = ext.getInt("session_id");
				int orgId = ext.getInt("speaker");
				if (deviceStateListener != null) {
					deviceStateListener.onDataReceived(orgId, idx, (int)tag);
				}
			} catch (JSONException e) {
			}
		} else if (id == 1090 || id == CallEvents.EvRtStopPlay) {

			if (deviceStateListener != null)
				deviceStateListener.onRinging(value);

		} else if (id == 1094) {
			if (deviceStateListener != null)
				deviceStateListener.onConnected(value);
		} else if (id == 1096) {
			if (deviceStateListener != null)
				deviceStateListener.onEnded(value);
		} else if (id == FsmEvents.EvBltPttReceived) {
			// A press with a handset selected but SCO inactive first tries to reactivate the link.
			if (started && !scoActive) {
				Logger2.getInstance().error("poc.FSM", "bluetooth handset selected, but SCO de-actived.");
				if (!busy)
					notifyHandsetLost();
			}

			// Whether allowed or denied, sound 16 is played after the state handler has run.
			if (value == 1) {

				pttHeld = true;

				// 请求通话
				boolean allow = requestTalk();
				if (allow) {
					dispatchEvent(FsmEvents.EvBltPttPressed, value);
				} else {
					dispatchEvent(FsmEvents.EvPlayNotifySound, 6);
				}
				scoController.playNotify(16);
			}

			// Releases are acted on only while pttHeld is set, so a repeated release does nothing.
			if (value == 0 && pttHeld) {

				pttHeld = false;

				releaseTalk();

				dispatchEvent(FsmEvents.EvBltPttReleased, value);
			}
		} else if (id == FsmEvents.EvPlayLastSpeaking) {

			// Recordings are accepted only from POC_IDLE with data; otherwise the listener gets
			// onPipeOpened(1).
			if (state == State.POC_IDLE && ctx != null) {
				currentSpeakerData = (byte[]) ctx;
				dispatchEvent(id, value);

			} else if (audioListener != null)
				audioListener.onPipeOpened(1);
		} else if (id == 1050) {
			Logger2.getInstance().info("poc.FSM", "unmute output.");

			session.stop();

			scoController.playNotify(6);

		} else if (id == FsmEvents.EvPlayNotifySound) {
			dispatchEvent(id, value);

		} else if (id == FsmEvents.EvTalkRequestDeny) {
			if (pttHeld) {

				pttHeld = false;

				releaseTalk();

				dispatchEvent(FsmEvents.EvBltPttReleased, value);
			}

			dispatchEvent(FsmEvents.EvPlayNotifySound, 6);
		} else if (id == 1062) {
			// Value 1 ends a held talk before applyHandset(true); any other value turns the
			// in-call flag off.
			if (value == 1 && pttHeld) {

				pttHeld = false;

				releaseTalk();

				dispatchEvent(FsmEvents.EvBltPttReleased, 0);
			}

			applyHandset(value == 1 ? true : false);
		} else {
			dispatchEvent(id, value);
		}
	}

	/**
	 * Runs in POC_WORKING while talking or receiving live audio.
	 */
	private void onTalkingEvent(int id, int value) {

		switch (id) {
			case FsmEvents.EvSpeechSenderDelayed:

				sender.setMuted(false);

				if (talkPending) {
					talkPending = false;
					pttHeld = false;
					session.stop();
				}

				// Stays in POC_WORKING while live output is still requested.
				if (!outputRequested)
					setState(State.POC_IDLE);

				break;

			case FsmEvents.EvNotifySoundEnd:
				if (talkPending && value == 1) {
					pttListener.onPttBeepEnd();
					session.startOutputRoute();
				}
				break;

			case FsmEvents.EvPlayNotifySound:
				// Only the low 16 bits are used, so 0x30006 plays sound 6 and its repeat bits are
				// dropped.
				scoController.playNotify(value & 0xffff);
				break;

			case FsmEvents.EvAudioOutputRequest:
				outputRequested = true;
				sender.flushPipe(outputVolume);
				sender.startPlay();
				break;

			case FsmEvents.EvAudioOutputRelease:

				if (outputRequested) {
					outputRequested = false;

					// With talk pending the state is kept; otherwise a held PTT goes to
					// POC_NOTIFY_SOUND and anything else closes the route.
					if (!talkPending) {
						if (pttHeld) {
							setState(State.POC_NOTIFY_SOUND);
						} else {
							session.stopOutput();
							setState(State.POC_IDLE);
						}
					}
				}

				break;

			case FsmEvents.EvBltPttReleased:
				if (talkPending) {
					talkPending = false;
					boolean connected = session.stop();

					// Plays sound 2; its end is caught at the top of dispatchEvent, which closes
					// the route only if the machine is idle by then.
					requestScoDisconnect(connected);

					if (!outputRequested)
						setState(State.POC_IDLE);
				}
				break;

			case FsmEvents.EvNotifyAllowSpeaking:
				talkPending = true;
				sender.setMuted(true);
				requestScoOutput();
				setState(State.POC_NOTIFY_SOUND);
				break;
		}
	}

	private void requestScoDisconnect(boolean released) {

		/*
		 * 延时释放
		 */
		scoController.playNotify(2);

	}

	/**
	 * Runs in POC_NOTIFY_SOUND, between a PTT press and the granted-talk beep.
	 */
	private void onPlayEvent(int id, int value) {
		switch (id) {

			case FsmEvents.EvPlayNotifySound:
				session.prepareOutput();
				scoController.playNotify(value & 0xffff);
				break;

			case FsmEvents.EvBltPttReleased:
				session.stopOutput();
				talkPending = false;

				setState(State.POC_IDLE);

				break;

			case FsmEvents.EvAudioOutputRequest:
				outputRequested = true;
				sender.flushPipe(outputVolume);
				sender.startPlay();
				setState(State.POC_WORKING);
				break;

			// The state stays here until sound 1 ends and the EvNotifySoundEnd case below moves to
			// POC_WORKING.
			case FsmEvents.EvNotifyAllowSpeaking:
				talkPending = true;
				sender.setMuted(true);
				requestScoOutput();
				break;

			case FsmEvents.EvNotifySoundEnd:

				if (value == 1 && talkPending) {
					pttListener.onPttBeepEnd();
					session.startOutputRoute();
					setState(State.POC_WORKING);
				}
				break;
		}
	}

	/**
	 * The end of sound 2 is handled before the state switch in every state; other events unknown
	 * to the current state's handler are dropped.
	 */
	private void dispatchEvent(int id, int value) {

		if (id == FsmEvents.EvNotifySoundEnd && value == 2) {
			if (state == State.POC_IDLE) {
				session.stopOutput();
			}
			return;
		}

		switch (state) {
			case State.POC_IDLE:
				onIdleEvent(id, value);
				break;
			case State.POC_WAIT_SPEAKER:
				onNotifyEvent(id, value);
				break;
			case State.POC_NOTIFY_SOUND:
				onPlayEvent(id, value);
				break;
			case State.POC_WORKING:
				onTalkingEvent(id, value);
				break;
			case State.POC_PLAY_LAST:
				onSpeakingEvent(id, value);
				break;
			case State.POC_PL_WAIT_SCO:
				onWaitSpeakerEvent(id, value);
				break;
		}
	}

	/**
	 * Values 0 and 1 are posted as EvAclConnectivityChange, with 0 also clearing scoActive at
	 * once; value 4 marks SCO active, clears busy and plays sound 5; other values are ignored.
	 */
	@Override
	public void onSourceRequest(int value) {

		if (value == 0x01 || value == 0x00) {

			if (value == 0x00) {
				scoActive = false;
			}

			handler.obtainMessage(FsmEvents.EvAclConnectivityChange, 16, value).sendToTarget();

		} else if (value == 0x04) {
			scoActive = true;
			busy = false;

			scoController.playNotify(5);
		}
	}

	/**
	 * The data travels as the message object; onEvent uses it only in POC_IDLE and when it is not
	 * null.
	 */
	public void playLastSpeaking(int sessionId, byte[] data) {
		Logger2.getInstance().info("poc.FSM", "playLastSpeaking idx " + sessionId);
		handler.obtainMessage(FsmEvents.EvPlayLastSpeaking, 16, sessionId, data).sendToTarget();
	}

	/**
	 * Player callbacks: volume and open events go straight to the listener, while a closed pipe is
	 * posted so POC_PLAY_LAST returns to idle.
	 */
	private class AudioEventCallbacks implements PipeListener {

		@Override
		public void onPipeWritten(int idx, int volume) {
			if (deviceStateListener != null)
				deviceStateListener.onVolumeChanged(idx, volume);
		}

		@Override
		public void onPipeOpened(int idx) {
			if (deviceStateListener != null)
				deviceStateListener.onVolumeChanged(0, 0);
		}

		@Override
		public void onPipeClosed(int idx) {
			/*
			 * 播放完成
			 */
			handler.obtainMessage(FsmEvents.EvPlayLastSpeakingEnd, 16, idx).sendToTarget();

			if (deviceStateListener != null)
				deviceStateListener.onSoundStarted(idx);
		}
	}

	/**
	 * Shared by the mux and the recorder; start, stop and end reports become handler messages,
	 * while recorded events go straight to the listener.
	 */
	private class HfpEventCallbacks implements SpeechCallback {

		@Override
		public void onPlayStatus(int status, long l) {
			// Status 0 requests output with the long narrowed to int; any other status posts 1064
			// (1004 + 60) with value 200.
			if (status == 0)
				handler.obtainMessage(FsmEvents.EvAudioOutputRequest, 16, (int) l).sendToTarget();
			else
				handler.obtainMessage(1004 + 60, 16, 200).sendToTarget();
		}

		@Override
		public void onSpeechEnd(long tag) {

			JSONObject msg = new JSONObject();

			try {
				msg.put("tag", tag);
			} catch (JSONException e) {
			}

			handler.obtainMessage(CallEvents.EvRtStopPlay, 16, (int) tag, msg.toString()).sendToTarget();
		}

		@Override
		public void onSpeechStop(long tag) {
			handler.obtainMessage(FsmEvents.EvAudioOutputRelease, 16, (int) tag).sendToTarget();
		}

		@Override
		public void onSpeechStart(int idx, int orgId, long tag) {

			// The keys match those read back in onEvent for EvRtStartPlay.
			JSONObject list = new JSONObject();

			try {
				list.put("tag", tag);
				list.put("session_id", idx);
				list.put("speaker", orgId);
			} catch (JSONException e) {
			}

			handler.obtainMessage(CallEvents.EvRtStartPlay, 16, (int) tag, list.toString()).sendToTarget();
		}

		@Override
		public void onSpeechRecord(int idx, int orgId, CallEvent data) {

			if (deviceStateListener != null) {
				deviceStateListener.onEventReceived(data);
			}
		}
	}

}
