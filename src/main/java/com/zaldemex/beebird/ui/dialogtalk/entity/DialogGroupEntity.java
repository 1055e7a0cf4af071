/*
 * Holds one talk group: boxed group and dialog ids, a third-party id string, the owner id, a
 * creation time and the member list. Writing to a Parcel flattens each member through its own
 * Parcelable code. Reading rebuilds the list with the member CREATOR.
 */
package com.zaldemex.beebird.ui.dialogtalk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 讨论组实体
 */

public class DialogGroupEntity implements Parcelable {
    public static final Creator<DialogGroupEntity> CREATOR = new Creator<DialogGroupEntity>() {
        @Override
        public DialogGroupEntity createFromParcel(Parcel source) {
            return new DialogGroupEntity(source);
        }

        @Override
        public DialogGroupEntity[] newArray(int size) {
            return new DialogGroupEntity[size];
        }
    };
    /**
     * The two ids are boxed Long values and may be null, so they go through writeValue and
     * readValue rather than the primitive long calls used for ownerId and createTime.
     */
    private Long groupId;
    private Long dialogId;
    private String thirdDid;
    private long ownerId;
    private long createTime;
    /**
     * getMembers returns this list itself, so callers that change it change the entity's members.
     */
    private List<DialogGroupMemberEntity> members;

    public DialogGroupEntity(Long groupId, Long dialogId, String thirdDid, long ownerId, long createTime, List<DialogGroupMemberEntity> members) {
        this.groupId = groupId;
        this.dialogId = dialogId;
        this.thirdDid = thirdDid;
        this.ownerId = ownerId;
        this.createTime = createTime;
        this.members = members;
    }

    protected DialogGroupEntity(Parcel in) {
        // readValue returns an Object that is cast back to Long. A null written by writeValue
        // reads back as null.
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.dialogId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdDid = in.readString();
        this.ownerId = in.readLong();
        this.createTime = in.readLong();
        // createTypedArrayList builds a new ArrayList using the member CREATOR, and a list written
        // as null reads back as null.
        this.members = in.createTypedArrayList(DialogGroupMemberEntity.CREATOR);
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public List<DialogGroupMemberEntity> getMembers() {
        return members;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getThirdDid() {
        return thirdDid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setMembers(List<DialogGroupMemberEntity> members) {
        this.members = members;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setThirdDid(String thirdDid) {
        this.thirdDid = thirdDid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field: the two ids, the
        // string, the two longs, then the members.
        dest.writeValue(this.groupId);
        dest.writeValue(this.dialogId);
        dest.writeString(this.thirdDid);
        dest.writeLong(this.ownerId);
        dest.writeLong(this.createTime);
        dest.writeTypedList(this.members);
    }
}
