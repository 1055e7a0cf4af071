/*
 * Parcelable holder for one user taken into group creation: user id, nickname, avatar address,
 * friend code and user type. It is built through the public constructor, or rebuilt from a Parcel
 * through CREATOR. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.zaldemex.talkie.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群创建时用户中间实体
 */
public class CodeCreateGroupMemberEntity implements Parcelable {

    private Long userId; // 用户id
    private String nickname; // 昵称
    private String avatar; // 头像地址
    private String code; // 好友逆向码
    private int userType; // 用户类型

    public CodeCreateGroupMemberEntity(Long userId, String nickname, String avatar, String code, int userType) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.code = code;
        this.userType = userType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public Long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeValue rather than writeLong so that a null userId survives the parcel.
        // The order id, nickname, avatar, code, userType must match the Parcel constructor
        // exactly, or values land in the wrong fields.
        dest.writeValue(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.code);
        dest.writeInt(this.userType);
    }

    protected CodeCreateGroupMemberEntity(Parcel in) {
        // readValue resolves the stored type with this class loader. The cast holds because
        // writeToParcel writes only a Long or null here.
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.code = in.readString();
        this.userType = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to unmarshal instances; newArray supplies typed
     * arrays for parcel array reads.
     */
    public static final Parcelable.Creator<CodeCreateGroupMemberEntity> CREATOR = new Parcelable.Creator<CodeCreateGroupMemberEntity>() {
        @Override
        public CodeCreateGroupMemberEntity createFromParcel(Parcel source) {
            return new CodeCreateGroupMemberEntity(source);
        }

        @Override
        public CodeCreateGroupMemberEntity[] newArray(int size) {
            return new CodeCreateGroupMemberEntity[size];
        }
    };
}
