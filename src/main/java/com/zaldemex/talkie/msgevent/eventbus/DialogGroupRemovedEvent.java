/*
 * Event carrying the dialogTlGid of a removed dialog group as a plain int.
 */
package com.zaldemex.talkie.msgevent.eventbus;

public class DialogGroupRemovedEvent {
    private int dialogTlGid;

    public DialogGroupRemovedEvent(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

    public int getDialogTlGid() {
        return dialogTlGid;
    }

    public void setDialogTlGid(int dialogTlGid) {
        this.dialogTlGid = dialogTlGid;
    }

}
