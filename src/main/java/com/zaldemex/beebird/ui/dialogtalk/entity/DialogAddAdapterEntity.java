/*
 * Wraps one candidate for adding to a talk group. It holds a user id, the member data and three
 * flags: owner, enable (whether the row can be chosen) and check (whether it is chosen now). It
 * can be written to and rebuilt from a Parcel. As a Comparable, a sorted list puts owners first
 * and the rest by ascending join time. The adapters read enable and check when binding, and
 * setCheck changes the selection between binds.
 */
package com.zaldemex.beebird.ui.dialogtalk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogAddAdapterEntity implements Parcelable,Comparable<DialogAddAdapterEntity> {
    /**
     * Parcel calls this to rebuild entities through the protected Parcel constructor below.
     */
    public static final Creator<DialogAddAdapterEntity> CREATOR = new Creator<DialogAddAdapterEntity>() {
        @Override
        public DialogAddAdapterEntity createFromParcel(Parcel source) {
            return new DialogAddAdapterEntity(source);
        }

        @Override
        public DialogAddAdapterEntity[] newArray(int size) {
            return new DialogAddAdapterEntity[size];
        }
    };
    private long userId;
    private DialogAddEntity dialogAddEntity;
    private boolean isOwner;
    private boolean isEnable;
    private boolean isCheck;

    public DialogAddAdapterEntity(long userId, DialogAddEntity dialogAddEntity, boolean isOwner, boolean isEnable, boolean isCheck) {
        this.userId = userId;
        this.dialogAddEntity = dialogAddEntity;
        this.isOwner = isOwner;
        this.isEnable = isEnable;
        this.isCheck = isCheck;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing either order alone
     * would misread every field after the change.
     */
    protected DialogAddAdapterEntity(Parcel in) {
        this.userId = in.readLong();
        // The nested entity is read with DialogAddEntity's class loader, so it can be rebuilt from
        // its own CREATOR.
        this.dialogAddEntity = in.readParcelable(DialogAddEntity.class.getClassLoader());
        // Each boolean takes one byte, and any nonzero byte reads back as true.
        this.isOwner = in.readByte() != 0;
        this.isEnable = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
    }

    public DialogAddEntity getDialogAddEntity() {
        return dialogAddEntity;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDialogAddEntity(DialogAddEntity dialogAddEntity) {
        this.dialogAddEntity = dialogAddEntity;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, nested entity, then owner, enable and
        // check bytes.
        dest.writeLong(this.userId);
        dest.writeParcelable(this.dialogAddEntity, flags);
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * If either side lacks a DialogAddEntity, the result is 0 whatever the owner flags are.
     */
    @Override
    public int compareTo(DialogAddAdapterEntity o) {
        if (this.getDialogAddEntity() != null && o.getDialogAddEntity() != null) {
            // Two owners compare equal. Otherwise an owner always sorts before a non-owner.
            if (isOwner && o.isOwner) {
                return 0;
            } else if (isOwner) {
                return -1;
            } else if (o.isOwner){
                return 1;
            } else {
                // Compares with < and > instead of subtracting, so long join times cannot overflow
                // the int result. For join times 100 and 200 this returns -1, so the earlier
                // joiner sorts first.
                return (this.getDialogAddEntity().getMemberEntity().getJoinTime() > o.getDialogAddEntity().getMemberEntity().getJoinTime()) ? 1 : ((this.getDialogAddEntity().getMemberEntity().getJoinTime() < o.getDialogAddEntity().getMemberEntity().getJoinTime()) ? -1 : 0);//自定义排序
            }
        } else {
            return 0;
        }
    }
}
