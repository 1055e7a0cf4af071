/*
 * Receives the SDK's channel callbacks, logs each one, and forwards channel additions, removals
 * and member changes to the ChannelListeners added through addListener. The member callbacks pass
 * on only with a positive channel id, plus either a positive user id or a non-null list depending
 * on the callback. Virtual-channel, rename, channel-list and member-section callbacks only log.
 * The TlManager given to the constructor is not kept.
 */
package com.zaldemex.talkie.connection;

import com.cymero.sdk.OnChannelListener;
import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.Contact;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelEventDispatcher implements OnChannelListener {
    private static final String TAG = "b";

    public ChannelEventDispatcher(TlManager client) {
    }

    private Set<ChannelListener> listeners = new HashSet<>();

    @Override
    public void onVirtualChannelRemoved(int i, int i1) {
        Logger.d(TAG, "onVirtualChannelRemoved");
    }

    @Override
    public void onVirtualChannelAdded(int i, int i1, String s) {
        Logger.d(TAG, "onVirtualChannelAdded");
    }

    /**
     * Not filtered: the user id is dropped, and the action, type, id and channel go to
     * onChannelAdded2 as received, even when the channel is null.
     */
    @Override
    public void onChannelAdded(int userId, int n, int cType, int cid, Channel channel) {
        Logger.d(TAG, "onChannelAdded userId:" + userId + " action:" + n + " cType:" + cType + " channelId:" + cid);
        for (ChannelListener listener : listeners) {
            listener.onChannelAdded2(n, cType, cid, channel);
        }
    }

    @Override
    public void onChannelRemoved(int userId, int cType, int cid) {
        Logger.d(TAG, "onChannelRemoved userId:" + userId + " cType:" + cType + " channelId:" + cid);
        for (ChannelListener listener : listeners) {
            listener.onChannelRemoved2(cType, cid);
        }
    }

    /**
     * A rename is only logged; listeners are not told of it.
     */
    @Override
    public void onChannelNameChanged(int userId, int cType, int cid, String s) {
        Logger.d(TAG, "onChannelNameChanged uid:" + userId + " cType:" + cType + " channelId:" + cid + " " +
                "name:" + s);
    }

    /**
     * Both ids must be positive, so a call with uid 0 or cid 0 is dropped. The contact list is not
     * checked, so unlike the added and removed callbacks, listeners can receive null here.
     */
    @Override
    public void onChannelMemberListGet(int userId, int cType, int cid, List<Contact> contacts) {
        Logger.d(TAG, "onChannelMemberListGet userId:" + userId + " ctype:" + cType + " channelId:" + cid);
        if (userId > 0 && cid > 0) {
            for (ChannelListener listener : listeners) {
                listener.onChannelMembersLoaded(cid, contacts);
            }
        }
    }

    /**
     * Needs a non-null list and a positive channel id; the type is only logged. For example, cid
     * 12 with an empty list still reaches listeners, because emptiness is not checked.
     */
    @Override
    public void onChannelMemberAdded(int cType, int cid, List<Contact> contacts) {
        Logger.d(TAG, "onChannelMemberAdded ctype:" + cType + " channelId:" + cid);
        if (contacts != null && cid > 0) {
            for (ChannelListener listener : listeners) {
                listener.onChannelMembersAdded(cid, contacts);
            }
        }
    }

    @Override
    public void onChannelMemberRemoved(int cType, int cid, List<Integer> uids) {
        Logger.d(TAG, "onChannelMemberRemoved ctype:" + cType + " channelId:" + cid);
        if (uids != null && cid > 0) {
            for (ChannelListener listener : listeners) {
                listener.onChannelMembersRemoved(cid, uids);
            }
        }
    }

    /**
     * Checks the list but does not forward it: a non-positive user id or a null list logs an
     * error, and a valid list is neither stored nor passed on.
     */
    @Override
    public void onChannelListGet(int userId, List<Channel> channels) {
        Logger.d(TAG, "onChannelListGet userId:" + userId);
        if (userId <= 0 || channels == null) {
            Logger.e(TAG, "get channel lists error!");
        }
    }

    @Override
    public void onChannelMemberSectionGet(int userId, int cType, int cid, int i2, int i3, List<Contact> contacts) {
        Logger.d(TAG, "onChannelMemberSectionGet userId:" + userId);
    }

    @Override
    public void onStartVirtualChannel(int i, int i1) {
        Logger.d(TAG, "onStartVirtualChannel");
    }

    @Override
    public void onStopVirtualChannel(int i) {
        Logger.d(TAG, "onStopVirtualChannel");
    }

    public void addListener(ChannelListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static interface ChannelListener {
        void onChannelRemoved2(int cType, int cid);

        void onChannelAdded2(int n, int cType, int cid, Channel channel);

        void onChannelMembersLoaded(int cid, List<Contact> contacts);

        void onChannelMembersRemoved(int cid, List<Integer> uids);

        void onChannelMembersAdded(int cid, List<Contact> contacts);
    }
}
