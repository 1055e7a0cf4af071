package com.cymero.sdk;

import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.Contact;

import java.util.List;

/**
 * Channel (group) events of the talk SDK.
 */
public interface OnChannelListener {
    void onVirtualChannelRemoved(int userId, int cid);

    void onVirtualChannelAdded(int userId, int cid, String name);

    void onChannelAdded(int userId, int action, int type, int cid, Channel channel);

    void onChannelRemoved(int userId, int type, int cid);

    void onChannelNameChanged(int userId, int type, int cid, String name);

    void onChannelMemberListGet(int userId, int type, int cid, List<Contact> members);

    void onChannelMemberAdded(int type, int cid, List<Contact> members);

    void onChannelMemberRemoved(int type, int cid, List<Integer> uids);

    void onChannelListGet(int userId, List<Channel> channels);

    void onChannelMemberSectionGet(int userId, int type, int cid, int begin, int end, List<Contact> members);

    void onStartVirtualChannel(int userId, int result);

    void onStopVirtualChannel(int userId);
}
