/*
 * Pairs a dialog id with an int dialog status, in the same shape as DialogMemberStatusEntity but
 * keyed by dialog instead of member.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

public class DialogManagerStatusMsgContent {
    /**
     * Boxed Long, so null is stored and returned unchanged.
     */
    private Long dialogId;
    private int dialogStatus;

    public DialogManagerStatusMsgContent(Long dialogId, int dialogStatus) {
        this.dialogId = dialogId;
        this.dialogStatus = dialogStatus;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }
}
