/*
 * Holds a talk-status message that names a group, an inviter and a dialog, all as nullable Long
 * values.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

/**
 * M->U 收到有对讲中 (M:dialog/talk.status)
 */
public class DialogTalkStatusMsgContent {

    private Long groupId;        // 资产id
    private Long inviterId;      // 邀请人id
    private Long dialogId;       // 会话id

    /**
     * Leaves all three ids null, so the setters must run before the getters return anything
     * useful.
     */
    public DialogTalkStatusMsgContent() {
    }

    /**
     * Parameter order is group, inviter, dialog, while DialogTalkInviteMsgContent takes dialog
     * before inviter. Because every argument is a Long, swapping them still compiles.
     */
    public DialogTalkStatusMsgContent(Long groupId, Long inviterId, Long dialogId) {
        this.groupId = groupId;
        this.inviterId = inviterId;
        this.dialogId = dialogId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getInviterId() {
        return inviterId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setInviterId(Long inviterId) {
        this.inviterId = inviterId;
    }
}
