/*
 * Holds one user or contact: numeric and third-party ids, profile text, gender and type codes, a
 * friend flag, and uppercase pinyin spellings of nickname and alias used for sorting.
 * getDisplayName and getDisplayNameSpelling choose the alias when it is non-empty and fall back to
 * the nickname. compareTo orders users by that spelling, so initNicknameAndAliasSpelling, or a
 * constructor given spellings, must run before sorting. Instances travel as Parcelables, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.zaldemex.talkie.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldemex.baselib.utils.PinyinUtils;

public class UserEntity implements Parcelable, Comparable<UserEntity> {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_DEVICE = 1;  // 对讲机
    /**
     * Values meant for the from field; nothing in this class checks that from holds one of them.
     */
    public static final int FROM_ID_SEARACH = 0;
    public static final int FROM_PHONE_SEARACH = 1;
    /**
     * 用户性别
     */
    public static final int GENDER_UNKONW = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Nullable Long, written with writeValue so a null id survives parceling, while userId is a
     * primitive that defaults to 0.
     */
    private Long id;
    private long userId;
    private String thirdUid;

    private String nickname;
    private String avatar;
    /**
     * Starts as GENDER_UNKONW after the no-arg constructor; the field constructor and the Parcel
     * constructor overwrite it.
     */
    private int gender = GENDER_UNKONW;
    private String phone;
    private String email;
    private String alias;
    /**
     * Derived fields: setNickname and setAlias do not refresh them, only
     * initNicknameAndAliasSpelling or their own setters do.
     */
    private String nicknameSpelling;
    private String aliasSpelling;
    private int from;
    private int userType = TYPE_PHONE ;

    /**
     * 是否是自己的好友
     */
    private boolean isMyFriend;

    public UserEntity() {
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasSpelling() {
        return aliasSpelling;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Alias wins only when non-empty: alias "" with nickname "Tom" gives "Tom", and null is
     * returned if both are unset.
     */
    public String getDisplayName() {
        if(!TextUtils.isEmpty(getAlias())){
            return getAlias();
        }else{
            return getNickname();
        }
    }
    /**
     * Same alias-first rule applied to the spelling fields; this is the key that compareTo sorts
     * on.
     */
    public String getDisplayNameSpelling() {
        if(!TextUtils.isEmpty(getAliasSpelling())){
            return getAliasSpelling();
        }else{
            return getNicknameSpelling();
        }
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

    public Long getId() {
        return id;
    }

    public boolean getIsMyFriend() {
        return isMyFriend;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNicknameSpelling() {
        return nicknameSpelling;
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

    /**
     * Nickname spelling is always recomputed; aliasSpelling is only written when alias is
     * non-empty, otherwise its previous value is kept.
     */
    public void initNicknameAndAliasSpelling(){
        setNicknameSpelling(PinyinUtils.getPinyin(getNickname()).toUpperCase());
        if(!TextUtils.isEmpty(getAlias())){
            setAliasSpelling(PinyinUtils.getPinyin(getAlias()).toUpperCase());
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasSpelling(String aliasSpelling) {
        this.aliasSpelling = aliasSpelling;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsMyFriend(boolean isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknameSpelling(String nicknameSpelling) {
        this.nicknameSpelling = nicknameSpelling;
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

    /**
     * Stores the spelling fields exactly as passed; nothing is recomputed from nickname or alias.
     */
    public UserEntity(Long id, long userId, String thirdUid, String nickname, String avatar, int gender, String phone, String email, String alias, String nicknameSpelling, String aliasSpelling, int from, int userType, boolean isMyFriend) {
        this.id = id;
        this.userId = userId;
        this.thirdUid = thirdUid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.alias = alias;
        this.nicknameSpelling = nicknameSpelling;
        this.aliasSpelling = aliasSpelling;
        this.from = from;
        this.userType = userType;
        this.isMyFriend = isMyFriend;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected UserEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readLong();
        this.thirdUid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.phone = in.readString();
        this.email = in.readString();
        this.alias = in.readString();
        this.nicknameSpelling = in.readString();
        this.aliasSpelling = in.readString();
        this.from = in.readInt();
        this.userType = in.readInt();
        this.isMyFriend = in.readByte() != 0;
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.thirdUid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.alias);
        dest.writeString(this.nicknameSpelling);
        dest.writeString(this.aliasSpelling);
        dest.writeInt(this.from);
        dest.writeInt(this.userType);
        // The flag travels as byte 1 or 0 and is turned back into a boolean by the readByte() != 0
        // test.
        dest.writeByte(this.isMyFriend ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    @Override
    public int compareTo(@NonNull UserEntity o) {
        // Plain String comparison of uppercase pinyin, so "LI" sorts before "WANG"; a null display
        // spelling on either side throws NullPointerException.
        return getDisplayNameSpelling().compareTo(o.getDisplayNameSpelling());
    }
}
