/*
 * Row model for the talk member grid. Type picks the provider: 1101 for a member cell, 1102 for
 * the add button. Member cells also carry a DialogGroupMemberEntity, a speak status and an owner
 * flag. compareTo orders the grid with the add button last, the owner first and entered members
 * ahead of the others.
 */
package com.zaldemex.beebird.ui.dialogtalk.entity;

public class DialogMemberAdapterMultipleEntity implements Comparable<DialogMemberAdapterMultipleEntity>  {
    /**
     * These values must match the viewType of MemberItemProvider and AddMemberItemProvider, or a
     * row has no provider.
     */
    public static final int TYPE_MEMBER = 1101;
    public static final int TYPE_OPERATE_ADD = 1102;

    /**
     * speakStatus starts at 0 until setSpeakStatus is called, and 0 matches neither constant.
     */
    public static final int SPEAK_STATUS_NORMAL = 1;
    public static final int SPEAK_STATUS_SPEAKING = 2;

    private int type;
    private DialogGroupMemberEntity memberEntity;
    private int speakStatus;
    private boolean isOwner;

    /**
     * Used for the add-button row, which has no member and is not an owner.
     */
    public DialogMemberAdapterMultipleEntity(int type) {
        this.type = type;
    }

    public DialogMemberAdapterMultipleEntity(int type, DialogGroupMemberEntity memberEntity, boolean isOwner) {
        this.type = type;
        this.memberEntity = memberEntity;
        this.isOwner = isOwner;
    }

    public DialogGroupMemberEntity getMemberEntity() {
        return memberEntity;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    public int getType() {
        return type;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setMemberEntity(DialogGroupMemberEntity memberEntity) {
        this.memberEntity = memberEntity;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(DialogMemberAdapterMultipleEntity o) {
        // An add-button row compares greater than anything, so sorting moves it to the end.
        if (this.getType() == TYPE_OPERATE_ADD) {
            return 1;
        } else if (o.getType() == TYPE_OPERATE_ADD) {
            return -1;
        } else if (this.getMemberEntity() != null && o.getMemberEntity() != null) {
            // An owner is placed before any other member, whatever the dialog statuses are.
            if (this.isOwner) {
                return -1;
            } else if (o.isOwner) {
                return 1;
            } else if (this.getMemberEntity().getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_ENTERED && o.getMemberEntity().getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_ENTERED) {
                return 0;
            } else if (this.getMemberEntity().getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_ENTERED) {
                return -1;
            } else if (o.getMemberEntity().getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_ENTERED) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // A member row with no member entity compares equal to every other non-add row.
            return 0;
        }
    }
}
