/*
 * Routes audio over a Bluetooth SCO link through a state machine that runs on one Handler.
 * ScoReceiver turns SCO audio-state broadcasts into handler messages, and ScoEventListener does
 * the same for device events. processScoEvent dispatches each event by scoState to one handle*
 * method, while startOutput, stopOutput and setInCall inject open and close events directly.
 * activate() schedules a probe that brings SCO up and down in the UNINITIALIZED sub-states before
 * settling in SCO_DISCONNECTED. A phone call parks the machine until SCO_CALL_RECOVER reconnects,
 * and CountDownTimers re-request SCO start or stop, feeding a synthetic completion event when no
 * broadcast arrives.
 */
package com.cymero.tlDev;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

@TargetApi(17)
public class BluetoothScoController extends AudioOutput {

	/**
	 * These fields are static, so the mode chosen by enableInCallMode in any constructor applies
	 * to every instance.
	 */
	private static int normalAudioMode = AudioManager.MODE_NORMAL, inCallAudioMode = AudioManager.MODE_IN_CALL;
	
	private Context context = null;	
	private AudioManager audioManager = null;
	private BluetoothDeviceManager.DeviceConnection eventListener = null;
	private AudioOutput.AudioOutputCallback outputListener = null;
	
	private volatile boolean inCall = false;
	/**
	 * Set by activate and cleared by MSG_OUTPUT_OFF. While false, startOutput and startOutputRoute
	 * bypass SCO and play through the speaker.
	 */
	private boolean outputActive = false;
	/**
	 * True only after a CONNECTED broadcast that followed receiver registration or a CONNECTING
	 * broadcast. A ScoConnected fed by the connect timer leaves it false, which is how the
	 * handlers tell a real link from a timeout.
	 */
	private boolean scoConnected = false;
	private boolean keepScoOn = false;
	
	// handler message codes
	private static final int MSG_SCO_CONNECTED    = 1068;
	private static final int MSG_SCO_DISCONNECTED = 1070;
	private static final int MSG_OUTPUT_ON        = 1072;
	private static final int MSG_OUTPUT_OFF       = 1074;
	private static final int MSG_SCO_RECONNECTED  = 1076; // sent by the receiver, not handled
	private static final int MSG_SCO_ERROR        = 1078;
	private static final int MSG_SOURCE_FAIL      = 1080;
	private static final int MSG_INIT_TIMEOUT     = 1082;
	private static final int MSG_DELAY_STOP       = 1084;
	private static final int MSG_SCO_CONNECTING   = 1086;
	
	/**
	 * ScoReceiver sends the MSG_ codes, and ScoEventListener posts device-manager event codes
	 * unchanged into the same switch. A device event is therefore acted on only if its value
	 * matches one of these cases.
	 */
	private @SuppressLint("HandlerLeak") Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case MSG_SCO_CONNECTED:
					// cancelConnectTimer returns true only if the connect timer was still running,
					// so scoRequested records whether this link answered our own start request.
					scoRequested = cancelConnectTimer();
					processScoEvent(Blt_EV_ScoConnected);
					break;

				case MSG_SCO_DISCONNECTED:
					// The broadcast has arrived, so the stop timer must not later feed a second
					// ScoDisconnected.
					cancelDisconnectTimer();
					processScoEvent(Blt_EV_ScoDisconnected);
					break;
					
				case Blt_EV_ScoConTimeout:
					processScoEvent(Blt_EV_ScoConTimeout);
					break;
					
				case MSG_OUTPUT_OFF:
					// Acts only when outputActive actually changes, so repeated OFF or ON messages
					// notify the listener once.
					if(outputActive) {
						outputActive = false;
						outputListener.onSourceRequest(0);
						unregisterScoReceiver();
					}
					break;
					
				case MSG_OUTPUT_ON:
					if(!outputActive) {
						outputActive = true;
						outputListener.onSourceRequest(1);
					}
					break;
					
				case MSG_SCO_ERROR:
				case MSG_SOURCE_FAIL:
					outputListener.onSourceAlarm(0);
					break;
					
				case MSG_INIT_TIMEOUT:
					processScoEvent(Blt_EV_InitTimeout);
					break;
					
				case MSG_DELAY_STOP:
					processScoEvent(Blt_EV_DelayStop);
					break;
					
				case MSG_SCO_CONNECTING:
					BluetoothScoController.this.processScoEvent(Blt_EV_ScoConnecting);
					break;
			}
		}
	};
	
	// controller events
	private static final int Blt_EV_OpenSco         = 11;
	private static final int Blt_EV_CloseSco        = 12;
	private static final int Blt_EV_ExitSco         = 13;
	private static final int Blt_EV_ScoConnected  	= 15;
	private static final int Blt_EV_ScoDisconnected = 16;
	private static final int Blt_EV_InitTimeout 	= 17;
	private static final int Blt_EV_DelayStop 		= 18;
	private static final int Blt_EV_ScoConnecting 	= 19;
	private static final int Blt_EV_ScoConTimeout 	= 20;
	private static final int Blt_EV_AclBroken 		= 14;
	
	// sub-states of SCO_UNINITIALIZED
	private static final int RECOVER_IDLE       = 0;
	private static final int RECOVER_CONNECTING = 1;
	private static final int RECOVER_CONNECTED  = 2;
	private static final int RECOVER_STOPPING   = 3;
	private static final int RECOVER_BREAKING   = 5;
	
	/**
	 * Changed only through setScoState, so entering SCO_CONNECTED always clears retryCount.
	 */
	private int scoState = SCO_UNINITIALIZED;
	/**
	 * Whether SCO was asked for by an open. In CONNECTED it decides between retrying after an
	 * unexpected drop and simply going to DISCONNECTED, and between delayed stop and immediate
	 * disconnect on close.
	 */
	private boolean scoRequested = false;
	private int retryCount = 0;
	/**
	 * Meaningful only while scoState is SCO_UNINITIALIZED. RECOVER_BREAKING has no case in
	 * handleUninitialized, so every event is ignored while it is set.
	 */
	private int recoverState = RECOVER_IDLE;

	private CountDownTimer connectTimer = null;
	private CountDownTimer disconnectTimer = null;
	
	/**
	 * An unexpected drop in CONNECTED restarts SCO while retryCount is 0 or 1. The third drop in a
	 * row (i == 2) falls back to the speaker and resets the count.
	 */
	private static final int SCO_CONN_RETRY = 2;
	/**
	 * Milliseconds a link is kept in SCO_DELAY_STOP after a close, so a reopen inside this window
	 * reuses it.
	 */
	private static final int SCO_STOP_TIMEOUT = 12000;
	
	ScoReceiver scoReceiver = null;	
	/**
	 * Set on registration and by a CONNECTING broadcast, and cleared by any other state. It gates
	 * whether the next CONNECTED broadcast marks the link real.
	 */
	private boolean awaitingScoState = false;
	
	// init
	@SuppressLint("HandlerLeak")
	public BluetoothScoController(Context context, AudioOutput.AudioOutputCallback listener, long codecLatencyLimited) {		
		super(context);
		
		this.context = context;
		this.outputListener = listener;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.eventListener = new ScoEventListener();
		
		// Above KitKat the in-call mode becomes MODE_IN_COMMUNICATION, and because the field is
		// static this holds for all instances.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
			enableInCallMode();
		
		OUTBUF_COUNT = 6;
	}
	
	/**
	 * Reapplies the in-call mode only in SCO_DISCONNECTED, before an open. Other states keep the
	 * current mode.
	 */
	private void restoreAudioMode() {
		if(scoState == SCO_DISCONNECTED)
			audioManager.setMode(inCallAudioMode);
	}
	
	private void resetAudioMode() {
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
	
	private static final int SCO_UNINITIALIZED  = 0;
	private static final int SCO_DISCONNECTED   = 1;
	private static final int SCO_CONNECTING     = 2;
	private static final int SCO_CONNECTED      = 3;
	private static final int SCO_DISCONNECTING  = 4;
	private static final int SCO_WAIT_CONN		= 5;
	private static final int SCO_WAIT_DISCON	= 6;
	private static final int SCO_CALL_RECOVER   = 7;
	private static final int SCO_DELAY_STOP     = 8;
	
	private void setScoState(int state) {
		if(state == SCO_CONNECTED)
			retryCount = 0;
		scoState = state;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableInCallMode() {
		inCallAudioMode = AudioManager.MODE_IN_COMMUNICATION;
	}

	
	private void startConnectTimer() {
		// Runs 3000 ms with a 2000 ms interval, re-requesting startBluetoothSco on each tick. If
		// MSG_SCO_CONNECTED does not cancel it first, onFinish switches to the speaker and feeds
		// ScoConnected with scoConnected still false.
		connectTimer = new CountDownTimer(3000, 2000) {

			@Override
			public void onTick(long interval) {
				Logger2.getInstance().info("blt.SCO", "ScoBroner tick:" + interval);
				audioManager.startBluetoothSco();
			}

			@Override
			public void onFinish() {
				Logger2.getInstance().error("blt.SCO", "start SCO failed.");
				audioManager.setSpeakerphoneOn(true);
				connectTimer = null;
				// Handlers treat this as a failed connect. For example, handleConnecting reports
				// conversion 1 and enters CONNECTED, while RECOVER_CONNECTING raises
				// onSourceAlarm(3).
				processScoEvent(Blt_EV_ScoConnected);
			}			
		};
		
		Logger2.getInstance().info("blt.SCO", "start ScoBroner.");
		audioManager.setBluetoothScoOn(true);
		connectTimer.start();
	}
	
	private void startDisconnectTimer() {
		// Runs 2100 ms with a 1400 ms interval, and each tick forces normal mode and stops SCO.
		// onFinish sends ScoDisconnected even if no broadcast confirmed the stop.
		disconnectTimer = new CountDownTimer(2100, 1400) {

			@Override
			public void onTick(long interval) {
				Logger2.getInstance().info("blt.SCO", "ScoKiller tick:" + interval);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
			}

			@Override
			public void onFinish() {
				Logger2.getInstance().error("blt.SCO", "stop SCO failed.");
				disconnectTimer = null;
				processScoEvent(Blt_EV_ScoDisconnected);
			}
			
		};
		
		Logger2.getInstance().info("blt.SCO", "start ScoKiller.");
		disconnectTimer.start();
	}
		
	/**
	 * The return value tells the caller whether a connect attempt was still pending.
	 */
	private boolean cancelConnectTimer() {
		if(connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
			return true;
		}
		
		return false;
	}
	
	private void cancelDisconnectTimer() {
		if(disconnectTimer != null) {
			disconnectTimer.cancel();
			disconnectTimer = null;
		}
	}
	
	private void unregisterScoReceiver() {
		if(scoReceiver != null) {
			context.unregisterReceiver(scoReceiver);
			scoReceiver = null;
		}
	}
		
	/**
	 * Reached when an open came in during DISCONNECTING. A further close goes back to
	 * DISCONNECTING. Once the old link is down, it reconnects through the connect timer or, if SCO
	 * already reports connected, goes straight to CONNECTED.
	 */
	private void handleWaitDisconnect(int ev) {
		switch(ev) {
		case Blt_EV_CloseSco:
			outputListener.onConversionChanged(1);
			setScoState(SCO_DISCONNECTING);
			break;
			
		case Blt_EV_ScoDisconnected:
			outputListener.onConversionChanged(0);
			if(!scoConnected) {
				startConnectTimer();
				setScoState(SCO_CONNECTING);
			} else {
				outputListener.onConversionChanged(1);				
				setScoState(SCO_CONNECTED);
			}
		}
	}
	
	/**
	 * Called from handler messages, timer callbacks and the public output methods. It synchronizes
	 * on this, like setInCall, so state changes do not interleave.
	 */
	private void processScoEvent(int ev) {
		Logger2.getInstance().info("blt.SCO", "processSco EV: " + scoEventName(ev) + " at ST: " + scoStateName(scoState));
		
		synchronized (this) {
			
			// unconditional event handle
			if(ev == Blt_EV_ExitSco) {
				if(scoConnected) {
					scoConnected = false;
					audioManager.setBluetoothScoOn(false);
					audioManager.stopBluetoothSco();
				}

				setScoState(SCO_UNINITIALIZED);
				return;
			}

			switch (scoState) {
				case SCO_UNINITIALIZED:
					handleUninitialized(ev);
					break;

				case SCO_DISCONNECTED:
					handleDisconnected(ev);
					break;

				case SCO_CONNECTING:
					handleConnecting(ev);
					break;

				case SCO_CONNECTED:
					handleConnected(ev);
					break;

				case SCO_DISCONNECTING:
					handleDisconnecting(ev);
					break;

				case SCO_WAIT_CONN:
					handleWaitConnect(ev);
					break;

				case SCO_WAIT_DISCON:
					handleWaitDisconnect(ev);
					break;

				case SCO_CALL_RECOVER:
					handleCallRecover(ev);
					break;

				case SCO_DELAY_STOP:
					handleDelayStop(ev);
					break;
			}
		}
	}

	@Override
	public boolean isActive() {
		return(super.isActive());
	}
	
	@Override
	public void startOutput() {		
		// Without an active output, or while the probe or call recovery owns SCO, audio goes to
		// the speaker in normal mode and the listener is told the conversion is on.
		if(!outputActive || scoState == SCO_UNINITIALIZED || scoState == SCO_CALL_RECOVER) {			
			audioManager.setMode(normalAudioMode);
			audioManager.setSpeakerphoneOn(true);
			super.startOutputRoute();
			outputListener.onConversionChanged(1);
		} else {
			// Otherwise SCO is requested through OpenSco, whose effect depends on scoState.
			restoreAudioMode();
			super.startOutput();
			processScoEvent(Blt_EV_OpenSco);
		}
	}

	@Override
	public void startOutputRoute() {		
		// Same decision as startOutput, except the SCO branch calls super.startOutputRoute instead
		// of super.startOutput.
		if(!outputActive || scoState == SCO_UNINITIALIZED || scoState == SCO_CALL_RECOVER) {			
			audioManager.setMode(normalAudioMode);
			audioManager.setSpeakerphoneOn(true);
			super.startOutputRoute();
			outputListener.onConversionChanged(1);
		} else {
			restoreAudioMode();
			super.startOutputRoute();
			processScoEvent(Blt_EV_OpenSco);
		}
	}
	
	public BluetoothDeviceManager.DeviceConnection getEventListener() {
		return(eventListener);
	}

	/**
	 * With a real link, the conversion-on notice is posted 240 ms later; with a timer-fed event it
	 * is sent at once, and both paths enter CONNECTED. A close during connecting waits in
	 * SCO_WAIT_CONN for the attempt to finish.
	 */
	private void handleConnecting(int ev) {
		switch(ev) {
			case Blt_EV_ScoConnected:
				if(scoConnected) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(outputListener != null)
								outputListener.onConversionChanged(1);
						}
					}, 240);
					
					setScoState(SCO_CONNECTED);
				} else {
					outputListener.onConversionChanged(1);				
					setScoState(SCO_CONNECTED);
				}
				break;
				
			case Blt_EV_CloseSco:
				outputListener.onConversionChanged(1);
				setScoState(SCO_WAIT_CONN);
				break;				
		}
	}
	
	/**
	 * An open during the stop waits in SCO_WAIT_DISCON until the old link is down.
	 */
	private void handleDisconnecting(int ev) {
		switch(ev) {
		case Blt_EV_ScoDisconnected:
			outputListener.onConversionChanged(0);
			setScoState(SCO_DISCONNECTED);
			break;

		case Blt_EV_OpenSco:
			outputListener.onConversionChanged(0);
			setScoState(SCO_WAIT_DISCON);
			break;
		}
	}
	
	/**
	 * Startup probe run by scheduleStart. IDLE goes to CONNECTED, or to CONNECTING via the connect
	 * timer. After 1000 ms, DelayStop stops SCO, and STOPPING waits for the disconnect that lands
	 * in SCO_DISCONNECTED. onSourceRequest(4) reports a link was seen, and onSourceAlarm(3)
	 * reports a timed-out connect or a missing disconnect within 1000 ms.
	 */
	private void handleUninitialized(int ev) {		
		switch(recoverState) {
		case RECOVER_IDLE:
			switch(ev) {
			case Blt_EV_ScoConnected:
				audioManager.setBluetoothScoOn(true);
				if(outputListener != null)
					outputListener.onSourceRequest(4);
				
				handler.sendEmptyMessageDelayed(MSG_DELAY_STOP, 1000);
				recoverState = RECOVER_CONNECTED;
				break;
				
			case Blt_EV_ScoDisconnected:
			case Blt_EV_ScoConnecting:
				startConnectTimer();
				recoverState = RECOVER_CONNECTING;
				break;
			}
			break;
			
		case RECOVER_CONNECTING:
			switch(ev) {
			case Blt_EV_ScoConnected:
				if(scoConnected) {
					if(outputListener != null)
						outputListener.onSourceRequest(4);
					
					handler.sendEmptyMessageDelayed(MSG_DELAY_STOP, 1000);
					recoverState = RECOVER_CONNECTED;
				} else {					
					// This is the timer-fed ScoConnected, meaning no link came up.
					audioManager.setMode(AudioManager.MODE_NORMAL);
					if(outputListener != null)
						outputListener.onSourceAlarm(3);
				}
				break;
				
			case Blt_EV_ScoDisconnected:
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
				break;
			}
			break;
			
		case RECOVER_CONNECTED:
			switch(ev) {
			case Blt_EV_DelayStop:
				if(!keepScoOn) {
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setBluetoothScoOn(false);
					audioManager.stopBluetoothSco();
					
					handler.sendEmptyMessageDelayed(MSG_INIT_TIMEOUT, 1000);
					recoverState = RECOVER_STOPPING;
				} else {
					scoRequested = true;
					setScoState(SCO_CONNECTED);
					audioManager.stopBluetoothSco();
				}
				break;
			}
			break;
			
		case RECOVER_STOPPING:
			switch(ev) {
			case Blt_EV_ScoDisconnected:
				// The disconnect came in time, so the pending InitTimeout alarm is dropped.
				handler.removeMessages(MSG_INIT_TIMEOUT);
				setScoState(SCO_DISCONNECTED);
				break;
				
			case Blt_EV_InitTimeout:
				if(outputListener != null)
					outputListener.onSourceAlarm(3);
				break;
			}
			break; 
		}
	}
	
	/**
	 * A close arrived while connecting. A real link is then held for SCO_STOP_TIMEOUT in
	 * DELAY_STOP, while a timed-out connect returns to DISCONNECTED in normal mode.
	 */
	private void handleWaitConnect(int ev) {
		switch(ev) {
		case Blt_EV_OpenSco:
			outputListener.onConversionChanged(0);
			setScoState(SCO_CONNECTING);
			break;
			
		case Blt_EV_ScoConnected:
			outputListener.onConversionChanged(1);				
			if(scoConnected) {
				handler.sendEmptyMessageDelayed(MSG_DELAY_STOP, SCO_STOP_TIMEOUT);
				setScoState(SCO_DELAY_STOP);
			} else {
				setScoState(SCO_DISCONNECTED);
				outputListener.onConversionChanged(0);
				resetAudioMode();
			}
			break;
			
		case Blt_EV_ScoDisconnected:
			Logger2.getInstance().error("blt.SCO", "connecting SCO get sco-disconnected.");	
			break;			
		}
	}
	
	/**
	 * Registering clears scoConnected and sets awaitingScoState, so the next CONNECTED broadcast
	 * counts as a fresh link. A call while already registered does nothing.
	 */
	private void registerScoReceiver() {		
		if(scoReceiver == null) {
			awaitingScoState = true;
			scoConnected = false;
			
			scoReceiver = new ScoReceiver();
			IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
			context.registerReceiver(scoReceiver, filter);
		}
	}
	
	@Override
	public void stopOutput() {
		if(scoState != SCO_UNINITIALIZED && scoState != SCO_CALL_RECOVER) {
			if(!keepScoOn) {
				processScoEvent(Blt_EV_CloseSco);				
			} else {
				Logger2.getInstance().info("blt.SCO", "ignore turnOffOutput, because of Bluetooth-is-KeepedOn.");
			}
			super.stopOutput();
		} else {
			// While the probe or call recovery owns SCO, only the listener is notified: no close
			// event is sent and super.stopOutput is not called.
			outputListener.onConversionChanged(0);
		}	
	}
	
	@Override
	public boolean stop() {
		return(super.stop());
	}
	
	/**
	 * Entered 2000 ms after a call ends. Any connected or connecting report is reconnected through
	 * the connect timer, and a disconnect settles in DISCONNECTED.
	 */
	private void handleCallRecover(int ev) {
		switch (ev) {
			case Blt_EV_ScoConnected:
			case Blt_EV_ScoConnecting:
				scoConnected = false;
				startConnectTimer();
				setScoState(SCO_CONNECTING);
				break;

			case Blt_EV_ScoDisconnected:
				audioManager.setMode(AudioManager.MODE_NORMAL);
				setScoState(SCO_DISCONNECTED);
				break;
		}
	}

	@Override
	public void release() {
		// Timers are cancelled and ExitSco forces SCO_UNINITIALIZED. The handler is then nulled,
		// which makes ScoReceiver and ScoEventListener drop later events. scheduleStart uses the
		// handler without a null check, so activate must not follow release.
		super.stop();
		unregisterScoReceiver();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		cancelConnectTimer();
		cancelDisconnectTimer();
		
		processScoEvent(Blt_EV_ExitSco);
		
		handler.removeCallbacksAndMessages(null);
		handler = null;
		outputListener = null;
	}

	@Override
	public void activate() {
		// outputActive becomes true at once, but the SCO probe starts 1500 ms later through
		// scheduleStart.
		super.activate();
		
		outputActive = true;
		scheduleStart(1500);
	}

	private void scheduleStart(int delay) {
		// Also set here, not only in the runnable, so outputs started during the delay take the
		// speaker path.
		setScoState(SCO_UNINITIALIZED);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {	
				recoverState = RECOVER_IDLE;
				setScoState(SCO_UNINITIALIZED);
				
				audioManager.setMode(inCallAudioMode);
				registerScoReceiver();
			}
		}, delay);
	}
	
	private void handleConnected(int ev) {
		int i = -1;
		
		switch(ev) {
			case Blt_EV_OpenSco:
				scoRequested = true;
				outputListener.onConversionChanged(1);
				break;
				
			case Blt_EV_CloseSco:
				if(scoConnected) {
					// On a close with a real link: a requested link outside a call is held for
					// SCO_STOP_TIMEOUT, a call parks the machine in RECOVER_BREAKING, and anything
					// else disconnects through the stop timer.
					if(scoRequested && !inCall) {										
						handler.sendEmptyMessageDelayed(MSG_DELAY_STOP, SCO_STOP_TIMEOUT);
						setScoState(SCO_DELAY_STOP);
					} else if(inCall) {
						recoverState = RECOVER_BREAKING;
						setScoState(SCO_UNINITIALIZED);
					} else {
						setScoState(SCO_DISCONNECTING);
						startDisconnectTimer();
					}
				} else {
					// No real link. A nonzero retryCount means a reconnect is under way, so the
					// close is deferred like a delayed stop.
					if(retryCount > 0) {
						Logger2.getInstance().error("blt.SCO", "close SCO when sco RECOVERING.");
						
						handler.sendEmptyMessageDelayed(MSG_DELAY_STOP, SCO_STOP_TIMEOUT);
						setScoState(SCO_DELAY_STOP);
					} else {						
						resetAudioMode();
						audioManager.stopBluetoothSco();
						
						outputListener.onConversionChanged(0);
						setScoState(SCO_DISCONNECTED);
					}
				}
				break;
				
			case Blt_EV_ScoDisconnected:					
				if(inCall) {
					scoRequested = false;
					setScoState(SCO_DISCONNECTED);
				} else {					
					// Example trace: with retryCount 0 the first drop logs "1-times", and since
					// i=0 < 2 SCO restarts. The second drop restarts again with i=1. The third has
					// i=2, so it falls back to the speaker.
					i = retryCount;			
					if(scoRequested || keepScoOn) {
						Logger2.getInstance().error("blt.SCO", 
								"un-excepted sco disconnect " + (i + 1) + 
								"-times CONNECTED state. duringCall:" + inCall);

						++retryCount;
						
						if(i < SCO_CONN_RETRY) {
							audioManager.startBluetoothSco();							
						} else {
							audioManager.setMode(normalAudioMode);
							audioManager.setSpeakerphoneOn(true);
							setScoState(SCO_DISCONNECTED);
							retryCount = 0;
						}
					} else
						setScoState(SCO_DISCONNECTED);
				}
				break;
				
			case Blt_EV_ScoConnected:
				if(retryCount > 0) {
					Logger2.getInstance().info("blt.SCO", "sco connection RECOVER successfully.");
					retryCount = 0;
				}
				break;
		}		
	}
	
	/**
	 * Holds a link after a close for SCO_STOP_TIMEOUT ms. An open in that window removes the
	 * pending MSG_DELAY_STOP and returns to CONNECTED without reconnecting.
	 */
	private void handleDelayStop(int ev) {
		switch(ev) {
		case Blt_EV_DelayStop:
			if(!inCall) {
				if(scoConnected) {
					setScoState(SCO_DISCONNECTING);
					startDisconnectTimer();
				} else {
					audioManager.setMode(AudioManager.MODE_NORMAL);
					setScoState(SCO_DISCONNECTED);
				}
			} else {
				setScoState(SCO_DISCONNECTED);
			}
			break;
			
		case Blt_EV_ScoDisconnected:
			retryCount = 0;
			
			handler.removeMessages(MSG_DELAY_STOP);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			setScoState(SCO_DISCONNECTED);
			break;
			
		case Blt_EV_CloseSco:
			handler.removeMessages(MSG_DELAY_STOP);			
			if(inCall) {
				recoverState = RECOVER_BREAKING;
				setScoState(SCO_UNINITIALIZED);
			} else {
				setScoState(SCO_DISCONNECTING);
				startDisconnectTimer();
			}
			break;
			
		case Blt_EV_OpenSco:
			handler.removeMessages(MSG_DELAY_STOP);
			scoRequested = true;
			outputListener.onConversionChanged(1);
			setScoState(SCO_CONNECTED);
			break;
			
		case Blt_EV_ScoConnected:
			retryCount = 0;
			break;
		}		
	}
	
	private void handleDisconnected(int ev) {		
		switch(ev) {
		case Blt_EV_ScoConnected:
			setScoState(SCO_CONNECTED);
			break;
			
		case Blt_EV_OpenSco:
			// Without a real link, the connect timer drives the attempt. With one, SCO is reused
			// and routed at once.
			if(!scoConnected) {
				startConnectTimer();
				setScoState(SCO_CONNECTING);
			} else {
				outputListener.onConversionChanged(1);				
				audioManager.setBluetoothScoOn(true);
				audioManager.startBluetoothSco();
				setScoState(SCO_CONNECTED);
			}
			break;	
			
		case Blt_EV_CloseSco:
			outputListener.onConversionChanged(0);
			break;		
		}		
	}
	
	@Override
	public void setInCall(boolean inCall) {
		synchronized(this) {
			if(this.inCall && !inCall) {
				Logger2.getInstance().debug("blt.SCO", "init SCO after phone-call.");
				scoConnected = false;
				unregisterScoReceiver();
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setScoState(SCO_CALL_RECOVER);
						audioManager.setMode(inCallAudioMode);
						registerScoReceiver();						
					}				
				}, 2000);
				
			} else if(!this.inCall && inCall) { 
				Logger2.getInstance().debug("blt.SCO", "phone-call started, in: " + scoStateName(scoState));
				
				recoverState = RECOVER_BREAKING;
				setScoState(SCO_UNINITIALIZED);		
				cancelConnectTimer();
				handler.removeCallbacksAndMessages(null);
			}
			
			this.inCall = inCall;
		}		
	}
	
	private class ScoEventListener implements BluetoothDeviceManager.DeviceConnection {

		@Override
		public void onBluetoothEvent(String name, int event) {
			// handler is null after release, so events arriving afterwards are dropped.
			if(handler != null)
				handler.obtainMessage(event).sendToTarget();
		}		
	}
	
	private String scoEventName(int ev) {
		switch(ev) {
		case Blt_EV_OpenSco: return "Blt_EV_OpenSco";
		case Blt_EV_CloseSco: return "Blt_EV_CloseSco";
		case Blt_EV_ExitSco: return "Blt_EV_ExitSco";
		case Blt_EV_AclBroken: return "Blt_EV_AclBroken";
		case Blt_EV_ScoConnected: return "Blt_EV_ScoConnected";
		case Blt_EV_ScoDisconnected: return "Blt_EV_ScoDisconnected";
		case Blt_EV_InitTimeout: return "Blt_EV_InitTimeout";
		case Blt_EV_DelayStop: return "Blt_EV_DelayStop";
		case Blt_EV_ScoConnecting: return "Blt_EV_ScoConnecting";
		case Blt_EV_ScoConTimeout: return "Blt_EV_ScoConTimeout";
		}
		
		return "???";
	}
	
	private String scoStateName(int st) {
		switch(st) {
		case SCO_UNINITIALIZED: return "SCO_UNINITIALIZED";
		case SCO_DISCONNECTED: return "SCO_DISCONNECTED";
		case SCO_CONNECTING: return "SCO_CONNECTING";
		case SCO_CONNECTED: return "SCO_CONNECTED";
		case SCO_DISCONNECTING: return "SCO_DISCONNECTING";
		case SCO_WAIT_CONN: return "SCO_WAIT_CONN";
		case SCO_WAIT_DISCON: return "SCO_WAIT_DISCON";
		case SCO_CALL_RECOVER: return "SCO_CALL_RECOVER";
		case SCO_DELAY_STOP: return "SCO_DELAY_STOP";
		}
		
		return "???";
	}

	@Override
	public int getLatency(long baseTime) {
		return 0;
	}
	
	private class ScoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
			Logger2.getInstance().info("blt.SCO", "SCO receiver get sco state: " + state);
			
			if(state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
			
				// Only a CONNECTED that follows registration or a CONNECTING broadcast marks the
				// link real and reaches the state machine as MSG_SCO_CONNECTED.
				if(awaitingScoState) {
					awaitingScoState = false;
					scoConnected = true;
					
					if(handler != null)
						handler.sendEmptyMessage(MSG_SCO_CONNECTED);
					
				} else {			
					if(handler != null)
						handler.sendEmptyMessage(MSG_SCO_RECONNECTED);
				}
				
			} else if(state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
				
				awaitingScoState = false;
				scoConnected = false;
				
				if(handler != null)
					handler.sendEmptyMessage(MSG_SCO_DISCONNECTED);
				
			} else if(state == AudioManager.SCO_AUDIO_STATE_ERROR) {					
					
				awaitingScoState = false;
				if(handler != null)
					handler.sendEmptyMessage(MSG_SCO_ERROR);					
				
			} else if(state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
				
				awaitingScoState = true;
				if(handler != null)
					handler.sendEmptyMessage(MSG_SCO_CONNECTING);
			}
		}		
	}
}
