/*
 * Mutable holder pairing a member id with an int dialog status; the constructor sets both, and
 * either can be replaced later through its setter.
 */
package com.zaldemex.talkie.msgevent.msgcontent.m2u.entity;

public class DialogMemberStatusEntity {
    /**
     * Boxed Long, so a null id is stored and returned as is.
     */
    private Long memberId;
    private int dialogStatus;

    public DialogMemberStatusEntity(Long memberId, int dialogStatus) {
        this.memberId = memberId;
        this.dialogStatus = dialogStatus;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
