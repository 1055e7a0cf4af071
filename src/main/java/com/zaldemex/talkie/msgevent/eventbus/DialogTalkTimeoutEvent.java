/*
 * Event raised when a call times out, carrying the dialogTlGid of the affected dialog.
 */
package com.zaldemex.talkie.msgevent.eventbus;

public class DialogTalkTimeoutEvent {
    private int dialogTlGid;

    public DialogTalkTimeoutEvent(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

    public int getDialogTlGid() {
        return dialogTlGid;
    }

    public void setDialogTlGid(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }
}
