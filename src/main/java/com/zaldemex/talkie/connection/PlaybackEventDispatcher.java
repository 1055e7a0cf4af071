/*
 * Relays the SDK's device-side events to registered PlaybackListeners, which GroupTalkManager
 * implements. Five callbacks are forwarded, four of them without filtering, and onDataReceived
 * needs its first two arguments to be positive. The log labels follow the listener method names
 * rather than the SDK method names.
 */
package com.zaldemex.talkie.connection;

import com.cymero.tlDev.CallEventListener;
import com.cymero.tlDev.entity.CallEvent;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Maps the SDK's device callbacks onto PlaybackListener: onRinging to onPlayStopped, onVolumeChanged
 * to onPlayLastSpeaking, onSoundStarted to onPlayLastSpeakingEnd, onEventReceived to
 * onNewSpeakingCaught, onDataReceived to onStartPlaying. onConnected and onEnded only log a level;
 * the call callbacks only log.
 */
public class PlaybackEventDispatcher implements CallEventListener {
    private static final String TAG = "d";

    public PlaybackEventDispatcher(TlManager client) {
    }

    private Set<PlaybackListener> listeners = new HashSet<>();

    @Override
    public void onRinging(int i) {
        Logger.d(TAG, "onPlayStopped tag:" + i);
        for (PlaybackListener listener : listeners) {
            listener.onPlayStopped(i);
        }
    }

    /**
     * Both ints go through unchanged, and the listener names them userId and cid. Only the first
     * is logged, as idx.
     */
    @Override
    public void onVolumeChanged(int idx, int n2) {
        Logger.d(TAG, "onPlayLastSpeaking idx:" + idx);
        for (PlaybackListener listener : listeners) {
            listener.onPlayLastSpeaking(idx, n2);
        }
    }

    @Override
    public void onSoundStarted(int idx) {
        Logger.d(TAG, "onPlayLastSpeakingEnd idx:" + idx);
        for (PlaybackListener listener : listeners) {
            listener.onPlayLastSpeakingEnd(idx);
        }
    }

    /**
     * The value is only logged; nothing reaches listeners.
     */
    @Override
    public void onEnded(int n) {
        Logger.d(TAG, "onPlayerMeter level:" + n);
    }

    /**
     * event must not be null, because its fields are read for the log before any listener runs.
     */
    @Override
    public void onEventReceived(CallEvent event) {
        Logger.d(TAG, "onNewSpeakingCatched length:" + event.e + " tag:" + event.d);
        for (PlaybackListener listener : listeners) {
            listener.onNewSpeakingCaught(event);
        }
    }

    @Override
    public void onConnected(int n) {
        Logger.d(TAG, "onRecorderMeter level:" + n);
    }

    /**
     * Forwarded only when both the first and second arguments are positive. For example, (5, 0, 3)
     * is logged and dropped.
     */
    @Override
    public void onDataReceived(int n, int n2, int n3) {
        Logger.d(TAG, "onStartPlaying speaker:" + n + " sessionId:" + n2 + " tag:" + n3);
        if (n > 0 && n2 > 0) {
            for (PlaybackListener listener : listeners) {
                listener.onStartPlaying(n, n2, n3);
            }
        }
    }

    @Override
    public void onHeadsetKey(int mes) {
        Logger.d(TAG, "onHeadsetKey:" + mes);
    }

    @Override
    public void onCallConnected(CallEvent call) {
        Logger.d(TAG, "onCallConnected");
    }

    @Override
    public void onCallFailed(int callId) {
        Logger.d(TAG, "onCallFailed:" + callId);
    }

    @Override
    public void onWeakNetwork(int callId) {
        Logger.d(TAG, "onWeakNetwork:" + callId);
    }

    @Override
    public void onPttGranted(int callId) {
        Logger.d(TAG, "onPttGranted:" + callId);
    }

    @Override
    public void onPttWaiting(int callId, int freeze) {
        Logger.d(TAG, "onPttWaiting:" + callId);
    }

    @Override
    public void onVoiceStatusChanged(int callId, int status, int printFlag) {
        Logger.d(TAG, "onVoiceStatusChanged:" + callId + " status:" + status);
    }

    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The dispatcher passes values by position, so these parameter names differ from its log
     * labels.
     */
    public static interface PlaybackListener {
        void onPlayLastSpeakingEnd(int userId);

        void onPlayLastSpeaking(int userId, int cid);

        void onStartPlaying(int userId, int cid, int tag);

        void onNewSpeakingCaught(CallEvent event);

        void onPlayStopped(int tag);
    }
}
