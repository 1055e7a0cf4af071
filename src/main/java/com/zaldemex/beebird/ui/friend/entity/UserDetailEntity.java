/*
 * Carries the profile of one user or bound device to a detail screen, with getters, setters and
 * Android Parcelable support. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel stores values without names. The CREATOR field is how
 * Android rebuilds an instance from that stream.
 */
package com.zaldemex.beebird.ui.friend.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetailEntity implements Parcelable {

    private long userId;
    private String thirdUid;
    private String avatar;
    private String nickname;
    private String alias;
    private String nicknameIn;
    private String phone;
    private String email;
    private int from;
    private int gender = 0;
    private int userType = 0; //用户类型,0正常,1当前用户的设备

    private boolean isMyFriend;
    private boolean isMyBindDevice; //是否是我的绑定设备, nickname存储的是device_name

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public int getFrom() {
        return from;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNicknameIn() {
        return nicknameIn;
    }

    public String getPhone() {
        return phone;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isMyBindDevice() {
        return isMyBindDevice;
    }

    public boolean isMyFriend() {
        return isMyFriend;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMyBindDevice(boolean myBindDevice) {
        isMyBindDevice = myBindDevice;
    }

    public void setMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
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

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public UserDetailEntity() {
    }

    /**
     * Sets every field directly. userType sits between gender and the two flags, so callers
     * passing positional ints must keep gender before userType.
     */
    public UserDetailEntity(long userId, String thirdUid, String avatar, String nickname,
                            String alias, String nicknameIn, String phone, String email,
                            int from, int gender,int userType, boolean isMyFriend, boolean isMyBindDevice) {
        this.userId = userId;
        this.thirdUid = thirdUid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.alias = alias;
        this.nicknameIn = nicknameIn;
        this.phone = phone;
        this.email = email;
        this.from = from;
        this.gender = gender;
        this.userType = userType;
        this.isMyFriend = isMyFriend;
        this.isMyBindDevice = isMyBindDevice;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them: a long, seven strings,
     * three ints and two bytes. Adding, removing or reordering a field on only one side shifts
     * every later value, so the reads would land in the wrong fields.
     */
    protected UserDetailEntity(Parcel in) {
        userId = in.readLong();
        thirdUid = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        alias = in.readString();
        nicknameIn = in.readString();
        phone = in.readString();
        email = in.readString();
        from = in.readInt();
        gender = in.readInt();
        userType = in.readInt();
        // Each flag travels as one byte, and any nonzero byte reads back as true, matching the 1
        // or 0 written below.
        isMyFriend = in.readByte() != 0;
        isMyBindDevice = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an entity passed through a Bundle or Intent, and
     * newArray when it needs a typed array of them.
     */
    public static final Creator<UserDetailEntity> CREATOR = new Creator<UserDetailEntity>() {
        @Override
        public UserDetailEntity createFromParcel(Parcel in) {
            return new UserDetailEntity(in);
        }

        @Override
        public UserDetailEntity[] newArray(int size) {
            return new UserDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor depends on.
        // Parcel.writeString accepts null, so unset text fields come back as null.
        dest.writeLong(userId);
        dest.writeString(thirdUid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(alias);
        dest.writeString(nicknameIn);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeInt(from);
        dest.writeInt(gender);
        dest.writeInt(userType);
        dest.writeByte((byte) (isMyFriend ? 1 : 0));
        dest.writeByte((byte) (isMyBindDevice ? 1 : 0));
    }
}
