package com.cymero.sdk;

/**
 * Channel handle of the talk SDK: channel members.
 */
public class ChannelApi {
    private final Controller controller;

    ChannelApi(Controller controller) {
        this.controller = controller;
    }

    public void channelMemberGet(int uid, int type, int cid) {
        controller.getChannelMembers(uid, type, cid);
    }

    public void setOnChannelListener(OnChannelListener listener) {
        controller.setChannelListener(listener);
    }
}
