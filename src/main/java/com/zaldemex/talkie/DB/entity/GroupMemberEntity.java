/*
 * Holds one member of a group: ids, group and personal nicknames with their spellings, avatar,
 * phone, join time, device type and a removal flag. getDisplayNickname chooses the shown name:
 * first an alias from FriendManager, then the in-group nickname, then the personal nickname.
 * Members cross Android Parcels with matching write and read order, and are ordered by join time.
 * GroupEntity.getMemberInfos relies on that order when sorting, and on the removal flag when
 * filtering.
 */
package com.zaldemex.talkie.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldemex.talkie.manager.FriendManager;

public class GroupMemberEntity implements Parcelable, Comparable<GroupMemberEntity> {
    /**
     * 0 手机设备
     */
    public static final int TYPE_PHONE = 0;
    /**
     * 1 设备
     */
    public static final int TYPE_DEVICE = 1;


    /**
     * The three Long ids are boxed so they can be null; the Parcel code uses writeValue and
     * readValue for this reason.
     */
    private Long id;
    /**
     * Links the member to its group; GroupEntity loads members by this id.
     */
    private Long groupId;
    private String thirdGid;
    private Long userId;
    private String thirdUid;
    private String nickname;
    /**
     * In-group nickname, which takes precedence over the personal nickname in getDisplayNickname.
     */
    private String nicknameIn;
    private String nameSpelling;
    private String nameInSpelling;
    private String avatar;
    private String phone;
    /**
     * Sort key used by compareTo.
     */
    private long joinTime;
    private int userType = TYPE_PHONE;
    /**
     * GroupEntity.getMemberInfos drops members with this flag set.
     */
    private boolean isBeRemoved;

    public GroupMemberEntity(Long id, Long groupId, String thirdGid, Long userId, String thirdUid,
            String nickname, String nicknameIn, String nameSpelling, String nameInSpelling, String avatar,
            String phone, long joinTime, int userType, boolean isBeRemoved) {
        this.id = id;
        this.groupId = groupId;
        this.thirdGid = thirdGid;
        this.userId = userId;
        this.thirdUid = thirdUid;
        this.nickname = nickname;
        this.nicknameIn = nicknameIn;
        this.nameSpelling = nameSpelling;
        this.nameInSpelling = nameInSpelling;
        this.avatar = avatar;
        this.phone = phone;
        this.joinTime = joinTime;
        this.userType = userType;
        this.isBeRemoved = isBeRemoved;
    }

    public GroupMemberEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Example: with no alias and nicknameIn "Bob", returns "Bob". With no alias and nicknameIn
     * empty, returns nickname, or "" when that is empty. Outside the alias branch the result is
     * never null.
     */
    public String getDisplayNickname() {
        // 通过别名管理类设置的别名最大
        String alias = FriendManager.getInstance().getAlias(userId);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }

        // 群里面有设置昵称优先于个人昵称
        if (!TextUtils.isEmpty(nicknameIn)) {
            return nicknameIn;
        }

        // 避免错误数据出现
        nicknameIn = "";
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }

        // 个人昵称次之
        return nickname;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsBeRemoved() {
        return this.isBeRemoved;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public String getNameInSpelling() {
        return this.nameInSpelling;
    }

    public String getNameSpelling() {
        return this.nameSpelling;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getNicknameIn() {
        return this.nicknameIn;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getThirdGid() {
        return this.thirdGid;
    }

    public String getThirdUid() {
        return this.thirdUid;
    }

    public Long getUserId() {
        return this.userId;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsBeRemoved(boolean isBeRemoved) {
        this.isBeRemoved = isBeRemoved;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setNameInSpelling(String nameInSpelling) {
        this.nameInSpelling = nameInSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknameIn(String nicknameIn) {
        this.nicknameIn = nicknameIn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setThirdGid(String thirdGid) {
        this.thirdGid = thirdGid;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "GroupMemberEntity{" +
            "id=" + id +
            ", groupId=" + groupId +
            ", thirdGid='" + thirdGid + '\'' +
            ", userId=" + userId +
            ", thirdUid='" + thirdUid + '\'' +
            ", nickname='" + nickname + '\'' +
            ", nicknameIn='" + nicknameIn + '\'' +
            ", nameSpelling='" + nameSpelling + '\'' +
            ", nameInSpelling='" + nameInSpelling + '\'' +
            ", avatar='" + avatar + '\'' +
            ", phone='" + phone + '\'' +
            ", joinTime=" + joinTime +
            ", userType=" + userType +
            ", isBeRemoved=" + isBeRemoved +
            '}';
    }

    /**
     * The field order must match the Parcel constructor exactly, including the single byte used
     * for the boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.groupId);
        dest.writeString(this.thirdGid);
        dest.writeValue(this.userId);
        dest.writeString(this.thirdUid);
        dest.writeString(this.nickname);
        dest.writeString(this.nicknameIn);
        dest.writeString(this.nameSpelling);
        dest.writeString(this.nameInSpelling);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
        dest.writeLong(this.joinTime);
        dest.writeInt(this.userType);
        dest.writeByte(this.isBeRemoved ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    protected GroupMemberEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdGid = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdUid = in.readString();
        this.nickname = in.readString();
        this.nicknameIn = in.readString();
        this.nameSpelling = in.readString();
        this.nameInSpelling = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
        this.joinTime = in.readLong();
        this.userType = in.readInt();
        this.isBeRemoved = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Long.compare avoids the overflow that subtracting two longs could cause. Example: join time
     * 100 sorts before 200, and equal times compare as 0.
     */
    @Override
    public int compareTo(@NonNull GroupMemberEntity o) {
        return Long.compare(getJoinTime(), o.getJoinTime());
    }

    /**
     * Also used by GroupEntity's Parcel constructor to rebuild its member list.
     */
    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel source) {
            return new GroupMemberEntity(source);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };
}
