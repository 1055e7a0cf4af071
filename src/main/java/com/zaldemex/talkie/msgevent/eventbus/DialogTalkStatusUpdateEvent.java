/*
 * Event for a status change of the other party in a call. It carries the dialogTlGid, the uid
 * whose status changed and the new status code. The status values are plain ints with no meaning
 * defined here.
 */
package com.zaldemex.talkie.msgevent.eventbus;

// 对方通话状态变化广播
public class DialogTalkStatusUpdateEvent {
    private int dialogTlGid;
    private int uid;
    private int status;

    /**
     * The arguments follow the field order: dialog id, then uid, then status.
     */
    public DialogTalkStatusUpdateEvent(int dialogTlGid, int uid, int status) {
        this.dialogTlGid = dialogTlGid;
        this.uid = uid;
        this.status = status;
    }

    public int getDialogTlGid() {
        return dialogTlGid;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setDialogTlGid(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
