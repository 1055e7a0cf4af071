package com.zaldemex.blelib.callback;

import android.os.Handler;
import android.os.Looper;

import com.zaldemex.blelib.client.BleClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pending TimedRequests by frame seq. getRequest takes a request out, so each gets one answer.
 * While started (from the link being ready until clear()), a request not taken within its
 * timeout is removed and gets onStatus(deviceType, -5); requests registered before start() are
 * timed from start().
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final Map<Integer, Entry> pending = new HashMap<>();
    private Handler handler;
    private boolean started;

    private static final class Entry {
        final TimedRequest request;
        Runnable timeoutTask;

        Entry(TimedRequest request) {
            this.request = request;
        }
    }

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public synchronized void start() {
        started = true;
        for (Map.Entry<Integer, Entry> e : pending.entrySet()) {
            if (e.getValue().timeoutTask == null) {
                arm(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * A request already waiting under the same seq is replaced, and its timeout dropped.
     */
    public synchronized void register(int seq, TimedRequest request) {
        Entry old = pending.remove(seq);
        if (old != null && old.timeoutTask != null) {
            handler().removeCallbacks(old.timeoutTask);
        }
        Entry entry = new Entry(request);
        pending.put(seq, entry);
        if (started) {
            arm(seq, entry);
        }
    }

    public synchronized TimedRequest getRequest(int seq) {
        Entry entry = pending.remove(seq);
        if (entry == null) {
            return null;
        }
        if (entry.timeoutTask != null) {
            handler().removeCallbacks(entry.timeoutTask);
        }
        return entry.request;
    }

    /**
     * Drops every pending request without answering it, and stops timing until start().
     */
    public synchronized void clear() {
        started = false;
        for (Iterator<Entry> it = pending.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.timeoutTask != null) {
                handler().removeCallbacks(entry.timeoutTask);
            }
            it.remove();
        }
    }

    private void arm(int seq, Entry entry) {
        entry.timeoutTask = () -> {
            boolean expired;
            synchronized (CallbackRegistry.this) {
                expired = pending.get(seq) == entry;
                if (expired) {
                    pending.remove(seq);
                }
            }
            if (expired) {
                entry.request.onStatus(BleClient.getInstance().getDeviceType(), -5);
            }
        };
        handler().postDelayed(entry.timeoutTask, entry.request.getTimeout());
    }
}
