/*
 * Carries a user's profile, credentials and linked social accounts, and can be saved by Java
 * serialization, as UserCache stores it, or by Parcel. writeToParcel and the protected Parcel
 * constructor must list the fields in the same order with matching read and write calls, because a
 * Parcel has no field names. Adding a field means changing both methods in step.
 */
package com.zaldemex.baselib.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class UserInfo implements Serializable, Parcelable {
    /**
     * Under Java serialization, a stream written with a different serialVersionUID is rejected.
     * Keep this value fixed for as long as saved copies must stay readable.
     */
    private static final long serialVersionUID = -5049292372367031472L;

    private Long userId;
    /**
     * Kept as a String, but UserCache.getTLAccount parses it with Integer.parseInt, so it has to
     * hold a decimal int.
     */
    private String thirdUid;        // tl用户id
    private String nickname;
    private String avatar;
    private int gender;
    private String phone;
    private String email;
    private int hasPwd;         // 是否有密码
    private String apiKey;
    private String token;

    /**
     * Null on an instance from the no-arg constructor; the UserCache bind methods change the
     * returned map in place.
     */
    private HashMap<String, BindInfoEntity> bindInfoMap;

    /**
     * Leaves every reference field null and both ints at zero.
     */
    public UserInfo() {
    }

    public UserInfo(Long userId, String thirdUid, String nickname, String avatar, int gender, String phone, String email, int hasPwd, String apiKey, String token, HashMap<String, BindInfoEntity> bindInfoMap) {
        this.userId = userId;
        this.thirdUid = thirdUid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.hasPwd = hasPwd;
        this.apiKey = apiKey;
        this.token = token;
        this.bindInfoMap = bindInfoMap;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(int hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HashMap<String, BindInfoEntity> getBindInfoMap() {
        return bindInfoMap;
    }

    public void setBindInfoMap(HashMap<String, BindInfoEntity> bindInfoMap) {
        this.bindInfoMap = bindInfoMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long so that a null userId survives the round trip, which
        // writeLong would not allow. The reader must therefore use readValue.
        dest.writeValue(this.userId);
        dest.writeString(this.thirdUid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeInt(this.hasPwd);
        dest.writeString(this.apiKey);
        dest.writeString(this.token);
        // writeSerializable needs the map's values to be Serializable, which BindInfoEntity is.
        dest.writeSerializable(this.bindInfoMap);
    }

    protected UserInfo(Parcel in) {
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdUid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.phone = in.readString();
        this.email = in.readString();
        this.hasPwd = in.readInt();
        this.apiKey = in.readString();
        this.token = in.readString();
        // Unchecked cast: the parcel holds whatever writeSerializable wrote, either a HashMap or
        // null.
        this.bindInfoMap = (HashMap<String, BindInfoEntity>) in.readSerializable();
    }

    /**
     * CREATOR lets Parcel and Intent extras rebuild a UserInfo through the protected constructor,
     * and newArray sizes arrays of it.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
