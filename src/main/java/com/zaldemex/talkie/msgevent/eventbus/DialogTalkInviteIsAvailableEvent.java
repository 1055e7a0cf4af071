/*
 * Event asking whether a one-to-one call can be answered, identified only by its dialogTlGid.
 */
package com.zaldemex.talkie.msgevent.eventbus;

// 一对一时是否可以接听通话
public class DialogTalkInviteIsAvailableEvent {
    private int dialogTlGid;

    public DialogTalkInviteIsAvailableEvent(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

    public int getDialogTlGid() {
        return dialogTlGid;
    }

    public void setDialogTlGid(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }
}
