/*
 * Holds one contact entry: a numeric contact id, a third-party user id string, a nickname and an
 * avatar. It is Parcelable: it writes the long first and then the three strings, and the Parcel
 * constructor reads them back in that same order.
 */
package com.zaldemex.beebird.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SosContactEntity implements Parcelable {

    private long contactId;
    private String thirdUid;
    private String nickname;
    private String avatar;

    public SosContactEntity(long contactId, String thirdUid, String nickname, String avatar) {
        this.contactId = contactId;
        this.thirdUid = thirdUid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getContactId() {
        return contactId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
        // The order is the long, then thirdUid, nickname and avatar. The three strings share a
        // type, so swapping two of them would not fail; it would just exchange their values on the
        // reading side.
        dest.writeLong(this.contactId);
        dest.writeString(this.thirdUid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
    }

    protected SosContactEntity(Parcel in) {
        this.contactId = in.readLong();
        this.thirdUid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Android calls createFromParcel through this field to rebuild contacts.
     */
    public static final Parcelable.Creator<SosContactEntity> CREATOR = new Parcelable.Creator<SosContactEntity>() {
        @Override
        public SosContactEntity createFromParcel(Parcel source) {
            return new SosContactEntity(source);
        }

        @Override
        public SosContactEntity[] newArray(int size) {
            return new SosContactEntity[size];
        }
    };
}
