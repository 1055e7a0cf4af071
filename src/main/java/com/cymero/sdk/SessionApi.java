package com.cymero.sdk;

/**
 * Session handle of the talk SDK: enter / leave a channel, start a dialog, request and release the
 * floor.
 */
public class SessionApi {
    private final Controller controller;

    SessionApi(Controller controller) {
        this.controller = controller;
    }

    public void sessionCall(int uid, int type, int cid) {
        controller.requestSession(uid, type, cid);
    }

    public void sessionBye(int uid, int type, int cid) {
        controller.requestChannelRelease(uid, type, cid);
    }

    public void startDialog(int uid, int[] ids) {
        controller.postSessionMembers(uid, ids);
    }

    /**
     * The floor is asked for like a PTT key press (button 0) in channel cid.
     */
    public void talkRequest(int uid, int type, int cid) {
        controller.onPttPress(uid, 0, cid);
    }

    public void talkRelease(int uid, int type, int cid) {
        controller.onPttRelease(uid, 0, cid);
    }

    public void setOnSessionListener(OnSessionListener listener) {
        controller.setSessionListener(listener);
    }

    public void setOnMediaListener(OnMediaListener listener) {
        controller.setMediaListener(listener);
    }
}
