/*
 * Pairs a dialog id with the status entries of its members, each a DialogMemberStatusEntity. The
 * list is kept by reference, so any change the caller makes to it after construction shows through
 * getMembers.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u;

import com.zaldemex.talkie.msgevent.msgcontent.m2u.entity.DialogMemberStatusEntity;

import java.util.List;

/**
 * 收到M为用户分配了对讲会话(U:dialog/member.assigned)
 */
public class DialogMemberStatusMsgContent {
    private Long dialogId;
    /**
     * May be null or empty; nothing here checks either case.
     */
    private List<DialogMemberStatusEntity> members;

    public DialogMemberStatusMsgContent(Long dialogId, List<DialogMemberStatusEntity> members) {
        this.dialogId = dialogId;
        this.members = members;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public List<DialogMemberStatusEntity> getMembers() {
        return members;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setMembers(List<DialogMemberStatusEntity> members) {
        this.members = members;
    }
}
