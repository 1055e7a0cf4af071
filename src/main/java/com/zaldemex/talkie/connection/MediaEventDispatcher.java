/*
 * Receives the SDK's media and talk-floor callbacks, logs them, and forwards six of them to the
 * registered MediaListeners: media initialized, someone speaking, a speaker finishing, talk
 * confirmed, talk released and transmit broken. The confirm and release pass on only when the uid
 * is positive, and the other four are not filtered. All remaining callbacks only log. The
 * TlManager constructor argument is ignored.
 */
package com.zaldemex.talkie.connection;

import com.cymero.sdk.OnMediaListener;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.Set;

public class MediaEventDispatcher implements OnMediaListener {
    private static final String TAG = "c";

    public MediaEventDispatcher(TlManager client) {
    }

    private Set<MediaListener> listeners = new HashSet<>();

    @Override
    public void onMediaReceiverReport(long audioLossRate, int delay, int packetLosses, int period, int remote) {
        Logger.d(TAG, "onMediaReceiverReport");
    }

    @Override
    public void onMediaSenderCutted(int i, int i1) {
        Logger.d(TAG, "onMediaSenderCutted uid:" + i + " tag:" + i1);
    }

    @Override
    public void onTalkTransmitBroken(int uid, int cid) {
        Logger.d(TAG, "onTalkTransmitBroken userId:" + uid + " cid:" + cid);
        for (MediaListener listener : listeners) {
            listener.onTalkTransmitBroken(uid, cid);
        }
    }

    /**
     * Arguments go out in the SDK's order, so the third, logged as tag, fills the listener's
     * requestId slot. GroupTalkManager's override names that slot tag and deduplicates on it.
     */
    @Override
    public void onSomeoneSpeaking(int userId, int cid, int requestId, int idx) {
        Logger.d(TAG, "onSomeoneSpeaking speaker:" + userId + " cid:" + cid + " tag:" + requestId);
        for (MediaListener listener : listeners) {
            listener.onSomeoneSpeaking(userId, cid, requestId, idx);
        }
    }

    @Override
    public void onTalkRequestQueued(int i, int cid) {
        Logger.d(TAG, "onTalkRequestQueued uid:" + i + " cid:" + cid);
    }

    @Override
    public void onPttButtonPressed(int i1, int pressType) {
        Logger.d(TAG, "onPttButtonPressed uid:" + i1);
    }

    @Override
    public void onTalkRequestDeny(int i, int i1) {
        Logger.d(TAG, "onTalkRequestDeny uid:" + i + " cid:" + i1);
    }

    @Override
    public void onMediaInitializedEnd(int uid, int cid) {
        Logger.d(TAG, "onMediaInitializedEnd userId:" + uid + " cid:" + cid);
        for (MediaListener listener : listeners) {
            listener.onMediaInitializedEnd(uid, cid);
        }
    }

    /**
     * A failed request is only logged, so listeners receive no event from here for it.
     */
    @Override
    public void onTalkRequestFailed(int selfId, int cid) {
        Logger.d(TAG, "onTalkRequestFailed selfid:" + selfId + " cid:" + cid);
    }

    /**
     * Forwarded only for a positive uid, so a confirm with uid 0 or below reaches no listener. The
     * boolean passes unchanged, so the receiver must read it itself.
     */
    @Override
    public void onTalkRequestConfirm(int uid, int cid, int tag, boolean t) {
        Logger.d(TAG, "onTalkRequestConfirm uid:" + uid + " cid:" + cid + " tag:" + tag);
        if (uid > 0) {
            for (MediaListener listener : listeners) {
                listener.onTalkRequestConfirm(uid, cid, tag, t);
            }
        }
    }

    /**
     * Not filtered: any uid and tag, including 0, are forwarded, so receivers filter for
     * themselves.
     */
    @Override
    public void onThatoneSayOver(int userId, int tag) {
        Logger.d(TAG, "onThatoneSayOver speaker\uff1a" + userId + " tag:" + tag);
        for (MediaListener listener : listeners) {
            listener.onThatoneSayOver(userId, tag);
        }
    }

    @Override
    public void onSomeoneAttempt(int i, int i1) {
        Logger.d(TAG, "onSomeoneAttempt uid:" + i + " cid:" + i1);
    }

    /**
     * Uses the same positive-uid gate as the confirm, so a release with uid 0 is dropped.
     */
    @Override
    public void onTalkReleaseConfirm(int uid, int tag) {
        Logger.d(TAG, "onTalkReleaseConfirm uid:" + uid + " tag:" + tag);
        if (uid > 0) {
            for (MediaListener listener : listeners) {
                listener.onTalkReleaseConfirm(uid, tag);
            }
        }
    }

    @Override
    public void onBluetoothConnect(int status) {
        Logger.d(TAG, "onBluetoothConnect");

    }

    @Override
    public void onThatAttemptQuit(int i, int i1) {
        Logger.d(TAG, "onThatAttemptQuit uid:" + i + " cid:" + i1);
    }

    @Override
    public void onMediaSenderReport(long l, int i, int i1, int i2, int i3) {
        Logger.d(TAG, "onMediaSenderReport");
    }

    public void addListener(MediaListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Each method is called once per forwarded event, synchronously inside the SDK callback.
     */
    public static interface MediaListener {
        void onMediaInitializedEnd(int uid, int cid);

        void onSomeoneSpeaking(int userId, int cid, int requestId, int idx);

        void onTalkReleaseConfirm(int uid, int tag);

        void onTalkRequestConfirm(int uid, int cid, int tag, boolean t);

        void onTalkTransmitBroken(int uid, int cid);

        void onThatoneSayOver(int userId, int tag);
    }
}
