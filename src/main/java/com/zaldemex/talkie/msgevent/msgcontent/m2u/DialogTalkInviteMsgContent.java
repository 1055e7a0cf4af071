/*
 * Holds a dialog invitation: the group id, the dialog id, the inviter's id and the list of member
 * ids. Each value is stored as passed and returned unchanged.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

import java.util.List;

/**
 * M->U 收到M分配会话时候的消息，在收到M为用户分配了会话(U:dialog/member.assigned)前收到
 */
public class DialogTalkInviteMsgContent {
    private Long groupId;         // 资产id
    private Long dialogId;        // 会话id
    private Long inviterId;       // 邀请人id
    /**
     * Kept by reference and unchecked, so it may be null or empty, may hold duplicates, and may or
     * may not include inviterId.
     */
    private List<Long> membersId; // 会话成员id列表

    /**
     * All four values are reference types, so any of them may be null.
     */
    public DialogTalkInviteMsgContent(Long groupId, Long dialogId, Long inviterId, List<Long> membersId) {
        this.groupId = groupId;
        this.dialogId = dialogId;
        this.inviterId = inviterId;
        this.membersId = membersId;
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

    public List<Long> getMembersId() {
        return membersId;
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

    public void setMembersId(List<Long> membersId) {
        this.membersId = membersId;
    }
}
