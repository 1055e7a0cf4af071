/*
 * Pairs a group member with two flags: whether the member is already in the talk group and whether
 * the member is online in the normal group. It is Parcelable so it can travel inside
 * DialogAddAdapterEntity's parcel. The adapters read the member's avatar, name and user type
 * through getMemberEntity.
 */
package com.zaldemex.beebird.ui.dialogtalk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

public class DialogAddEntity implements Parcelable {
    public static final Creator<DialogAddEntity> CREATOR = new Creator<DialogAddEntity>() {
        @Override
        public DialogAddEntity createFromParcel(Parcel source) {
            return new DialogAddEntity(source);
        }

        @Override
        public DialogAddEntity[] newArray(int size) {
            return new DialogAddEntity[size];
        }
    };
    private GroupMemberEntity memberEntity;
    private boolean isHadInDialogGroup;
    private boolean isOnlineAtNormalGroup;

    /**
     * The member is stored as given, without a copy, so later changes made to it through other
     * references show here.
     */
    public DialogAddEntity(GroupMemberEntity memberEntity, boolean isHadInDialogGroup, boolean isOnlineAtNormalGroup) {
        this.memberEntity = memberEntity;
        this.isHadInDialogGroup = isHadInDialogGroup;
        this.isOnlineAtNormalGroup = isOnlineAtNormalGroup;
    }

    protected DialogAddEntity(Parcel in) {
        // Reads the member first, then the two flag bytes, which is the order writeToParcel uses.
        this.memberEntity = in.readParcelable(GroupMemberEntity.class.getClassLoader());
        this.isHadInDialogGroup = in.readByte() != 0;
        // A nonzero byte reads back as true.
        this.isOnlineAtNormalGroup = in.readByte() != 0;
    }

    public GroupMemberEntity getMemberEntity() {
        return memberEntity;
    }

    public boolean isHadInDialogGroup() {
        return isHadInDialogGroup;
    }

    public boolean isOnlineAtNormalGroup() {
        return isOnlineAtNormalGroup;
    }

    public void setHadInDialogGroup(boolean hadInDialogGroup) {
        isHadInDialogGroup = hadInDialogGroup;
    }

    public void setMemberEntity(GroupMemberEntity memberEntity) {
        this.memberEntity = memberEntity;
    }

    public void setOnlineAtNormalGroup(boolean onlineAtNormalGroup) {
        isOnlineAtNormalGroup = onlineAtNormalGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the member's class name before its contents, and a null member
        // reads back as null.
        dest.writeParcelable(this.memberEntity, flags);
        dest.writeByte(this.isHadInDialogGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnlineAtNormalGroup ? (byte) 1 : (byte) 0);
    }
}
