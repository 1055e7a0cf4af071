package com.cymero.sdk;

import com.cymero.sdk.entity.Contact;

import java.util.List;

/**
 * Session events of the talk SDK (entering / leaving a channel or dialog, presence, talk
 * indications). Controller.SessionEventHandler receives them from the SessionDispatcher and passes
 * them on to the app's listener.
 */
public interface OnSessionListener {
    void onMonitorSessionSync(int type, int id, List<Integer> monitored);

    void onSessionEstablished(int code, int type, int cid, int memberCount, int presenceCount);

    void onSessionMonitored(int code, int type, int cid);

    void onSessionPresenceAdded(int type, int cid, List<Contact> presences);

    void onSessionPresenceRemoved(int type, int cid, List<Integer> uids);

    void onSessionPresenceReport(int type, int cid, int memberCount, int presenceCount);

    void onSessionReleased(int code, int type, int cid);

    void onSessionTalkIndicate(int type, int cid, int speaker, int tag, String name, int linkCid);

    void onSessionUnmonitored(int code, int type, int cid);

    void onVirtualChannelInfo(int code, int uid, String name, int memberCount, int presenceCount);
}
