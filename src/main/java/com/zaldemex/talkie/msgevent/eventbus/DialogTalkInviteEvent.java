/*
 * Event for an incoming one-to-one call, carrying only the dialogTlGid it belongs to.
 */
package com.zaldemex.talkie.msgevent.eventbus;

// 一对一时收到来电通知
public class DialogTalkInviteEvent {
    private int dialogTlGid;

    public DialogTalkInviteEvent(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

    public int getDialogTlGid() {
        return dialogTlGid;
    }

    public void setDialogTlGid(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }
}
