/*
 * Receives the SDK's session callbacks and logs each one. Four of them (session established,
 * presence added, presence removed and presence report) are then passed on to every registered
 * SessionEventListener; the rest only log. Listeners are registered through addListener and held
 * in a set. Each forwarded callback calls the listeners one after another on the thread that
 * invoked it.
 */
package com.zaldemex.talkie.connection;

import com.cymero.sdk.OnSessionListener;
import com.cymero.sdk.entity.Contact;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionEventDispatcher implements OnSessionListener {
    private static final String TAG = "e";

    /**
     * Because this is a set, a listener equal to one already held is kept once and so is notified
     * once per event. The order in which listeners are called is unspecified.
     */
    private Set<SessionEventListener> listeners = new HashSet<>();

    public SessionEventDispatcher(TlManager tlManager) {
    }

    /**
     * Null is ignored, so the dispatch loops never meet a null element.
     */
    public void addListener(SessionEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }


    /**
     * Contract for receivers of the forwarded session events; arguments arrive in the order the
     * dispatcher passes them.
     */
    public interface SessionEventListener {

        void onSessionEstablished2(int cType, int cid, int member_count, int presence_count);

        void onSessionPresenceAdded(int ctype, int cid, List<Contact> contacts);

        void onSessionPresenceRemoved(int ctype, int cid, List<Integer> uids);

        void onSessionPresenceReport(int cType, int cid, int member_count, int online_count);
    }


    /**
     * Only logs; nothing is forwarded to listeners.
     */
    @Override
    public void onMonitorSessionSync(int method, int ctype, List list) {
        Logger.d(TAG, "onMonitorSessionSync selfUid:" + method + " ctype:" + ctype);
    }

    @Override
    public void onSessionEstablished(int ctype, int ctid, int cid, int device_count, int online_count) {
        // Logs first, then notifies listeners in the loop below.
        Logger.d(TAG, "onSessionEstablished cType:" + ctid + " cId：" + cid + " member_count:" + device_count + " presence_count:" + online_count);
        // Listeners should not call addListener from inside a callback: changing the HashSet while
        // this loop iterates makes the iterator throw ConcurrentModificationException.
        for (SessionEventListener listener : listeners) {
            // Passes ctid in the first position, then cid, device_count and online_count as the
            // member and presence counts; ctype is not passed on.
            listener.onSessionEstablished2(ctid, cid, device_count, online_count);
        }
    }

    @Override
    public void onSessionMonitored(int ctype, int ctid, int code) {
        Logger.d(TAG, "onSessionMonitored cid：" + code);
        // The code is always logged once above; only a positive code adds the success line, and
        // zero or a negative value logs nothing more.
        if (code > 0) {
            Logger.d(TAG, "onSessionMonitored success cid：" + code);
        }
    }

    @Override
    public void onSessionPresenceAdded(int ctype, int ctid, List<Contact> contacts) {
        Logger.d(TAG, "onSessionPresenceAdded cType:" + ctype + " cId:" + ctid);
        for (SessionEventListener listener : listeners) {
            listener.onSessionPresenceAdded(ctype, ctid, contacts);
        }
    }

    @Override
    public void onSessionPresenceRemoved(int ctype, int ctid, List<Integer> uids) {
        Logger.d(TAG, "onSessionPresenceRemoved cType:" + ctype + " cId:" + ctid);
        for (SessionEventListener listener : listeners) {
            listener.onSessionPresenceRemoved(ctype, ctid, uids);
        }
    }

    @Override
    public void onSessionPresenceReport(int ctype, int ctid, int cid, int device_count) {
        Logger.d(TAG, "onSessionPresenceReport cType:" + ctype + " cid:" + ctid + " members:" + cid + " presences:" + device_count);
        for (SessionEventListener listener : listeners) {
            // All four arguments are forwarded unchanged and in the same order.
            listener.onSessionPresenceReport(ctype, ctid, cid, device_count);
        }
    }

    /**
     * This callback and the talk-indicate, unmonitored and virtual-channel callbacks below only
     * log and reach no listener.
     */
    @Override
    public void onSessionReleased(int uid, int ctype, int ctid) {
        Logger.d(TAG, "onSessionReleased");
    }

    @Override
    public void onSessionTalkIndicate(int uid, int ascTalkStatIndication, int cid, int status, String name, int link_ch) {
        Logger.d(TAG, "onSessionTalkIndicate ctype:" + uid + " cid:" + ascTalkStatIndication + " speaker:" + cid + " tag:" + status + " linkCh:" + link_ch + " nick:" + name);
    }

    @Override
    public void onSessionUnmonitored(int uid, int ctype, int ctid) {
        Logger.d(TAG, "onSessionUnmonitored cid：" + ctid);
    }

    @Override
    public void onVirtualChannelInfo(int uid, int ctype, String name, int value1, int value2) {
        Logger.d(TAG, "onVirtualChannelInfo");
    }


}
