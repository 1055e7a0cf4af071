/*
 * One member of a talk group: id, third-party uid, dialog status, creation time and the underlying
 * group member. MemberItemProvider picks a cell's look from the dialog status.
 * DialogMemberAdapterMultipleEntity sorts entered members ahead of the others. The object can be
 * written to and rebuilt from a Parcel.
 */
package com.zaldemex.beebird.ui.dialogtalk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

public class DialogGroupMemberEntity implements Parcelable {
    public static final Creator<DialogGroupMemberEntity> CREATOR = new Creator<DialogGroupMemberEntity>() {
        @Override
        public DialogGroupMemberEntity createFromParcel(Parcel source) {
            return new DialogGroupMemberEntity(source);
        }

        @Override
        public DialogGroupMemberEntity[] newArray(int size) {
            return new DialogGroupMemberEntity[size];
        }
    };

    /**
     * The status codes are 1 unoperated, 2 entered, 3 refused and 4 timed out. The field is a
     * plain int that is not checked against this range.
     */
    public static final int DIALOG_STATUS_UNOPERATED = 1;
    public static final int DIALOG_STATUS_ENTERED = 2;
    public static final int DIALOG_STATUS_REFUSED = 3;
    public static final int DIALOG_STATUS_TIMEOUTED = 4;

    /**
     * The id is boxed and may be null, so it is written with writeValue and read back with
     * readValue.
     */
    private Long memberId;
    private String thirdUid;
    private int dialogStatus;
    private long createTime;
    private GroupMemberEntity groupMemberEntity;

    public DialogGroupMemberEntity(Long memberId, String thirdUid, int dialogStatus, long createTime, GroupMemberEntity groupMemberEntity) {
        this.memberId = memberId;
        this.thirdUid = thirdUid;
        this.dialogStatus = dialogStatus;
        this.createTime = createTime;
        this.groupMemberEntity = groupMemberEntity;
    }

    /**
     * Reads id, uid, status, time and then the group member, in the same order writeToParcel
     * writes them.
     */
    protected DialogGroupMemberEntity(Parcel in) {
        this.memberId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdUid = in.readString();
        this.dialogStatus = in.readInt();
        this.createTime = in.readLong();
        // The group member is rebuilt with its own class loader. A null one stays null, and
        // MemberItemProvider then skips the name, tag and avatar.
        this.groupMemberEntity = in.readParcelable(GroupMemberEntity.class.getClassLoader());
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDialogStatus() {
        return dialogStatus;
    }

    public GroupMemberEntity getGroupMemberEntity() {
        return groupMemberEntity;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Any int is accepted here; values outside 1 to 4 are treated by MemberItemProvider like
     * refused or timed out and draw nothing new.
     */
    public void setDialogStatus(int dialogStatus) {
        this.dialogStatus = dialogStatus;
    }

    public void setGroupMemberEntity(GroupMemberEntity groupMemberEntity) {
        this.groupMemberEntity = groupMemberEntity;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.memberId);
        dest.writeString(this.thirdUid);
        dest.writeInt(this.dialogStatus);
        dest.writeLong(this.createTime);
        // Written last with writeParcelable, which writes the class name so the matching read can
        // find its CREATOR.
        dest.writeParcelable(this.groupMemberEntity, flags);
    }
}
