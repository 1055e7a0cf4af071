package com.zaldemex.talkie.connection;

import com.cymero.tlDev.l;
import com.cymero.tlDev.entity.a_2;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Maps the SDK's one-letter callbacks onto PlaybackListener: b to onPlayStopped, a(int, int) to
 * onPlayLastSpeaking, a(int) to onPlayLastSpeakingEnd, a(a_2) to onNewSpeakingCaught, a(int, int,
 * int) to onStartPlaying. c and d only log a level.
 */
public class PlaybackEventDispatcher implements l {
    private static final String TAG = "d";

    public PlaybackEventDispatcher(TlManager client) {
    }

    private Set<PlaybackListener> listeners = new HashSet<>();

    @Override
    public void b(int i) {
        Logger.d(TAG, "onPlayStopped tag:" + i);
        for (PlaybackListener listener : listeners) {
            listener.onPlayStopped(i);
        }
    }

    @Override
    public void a(int idx, int n2) {
        Logger.d(TAG, "onPlayLastSpeaking idx:" + idx);
        for (PlaybackListener listener : listeners) {
            listener.onPlayLastSpeaking(idx, n2);
        }
    }

    @Override
    public void a(int idx) {
        Logger.d(TAG, "onPlayLastSpeakingEnd idx:" + idx);
        for (PlaybackListener listener : listeners) {
            listener.onPlayLastSpeakingEnd(idx);
        }
    }

    @Override
    public void d(int n) {
        Logger.d(TAG, "onPlayerMeter level:" + n);
    }

    /**
     * event must be non-null, because its fields are read for the log before any listener runs.
     */
    @Override
    public void a(a_2 event) {
        Logger.d(TAG, "onNewSpeakingCatched length:" + event.e + " tag:" + event.d);
        for (PlaybackListener listener : listeners) {
            listener.onNewSpeakingCaught(event);
        }
    }

    @Override
    public void c(int n) {
        Logger.d(TAG, "onRecorderMeter level:" + n);
    }

    /**
     * Forwarded only when the first two arguments are positive; the third passes through
     * unchecked.
     */
    @Override
    public void a(int n, int n2, int n3) {
        Logger.d(TAG, "onStartPlaying speaker:" + n + " sessionId:" + n2 + " tag:" + n3);
        if (n > 0 && n2 > 0) {
            for (PlaybackListener listener : listeners) {
                listener.onStartPlaying(n, n2, n3);
            }
        }
    }

    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static interface PlaybackListener {
        void onPlayLastSpeakingEnd(int userId);

        void onPlayLastSpeaking(int userId, int cid);

        void onStartPlaying(int userId, int cid, int tag);

        void onNewSpeakingCaught(a_2 event);

        void onPlayStopped(int tag);
    }
}
