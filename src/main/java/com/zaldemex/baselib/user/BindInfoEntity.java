/*
 * Holds the nickname of a linked social account and can be carried either as Serializable or as
 * Parcelable. The parcel holds just the nickname string, and the protected Parcel constructor
 * reads it back in the same order that writeToParcel wrote it.
 */
package com.zaldemex.baselib.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BindInfoEntity implements Serializable, Parcelable {

    public static final String BINDTYPE_WECHAT = "wechat";
    public static final String BINDTYPE_XIAOMI = "xiaomi";

    private String nickname;

    public BindInfoEntity(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
    }

    protected BindInfoEntity(Parcel in) {
        this.nickname = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<BindInfoEntity> CREATOR = new Creator<BindInfoEntity>() {
        @Override
        public BindInfoEntity createFromParcel(Parcel source) {
            return new BindInfoEntity(source);
        }

        @Override
        public BindInfoEntity[] newArray(int size) {
            return new BindInfoEntity[size];
        }
    };
}
