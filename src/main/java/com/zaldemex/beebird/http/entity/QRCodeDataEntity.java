/*
 * Describes the data behind a QR code: its id, its type, the creator's id and a device id. It is
 * Parcelable and writes and reads the four fields in the same order, so it can be passed between
 * Android components.
 */
package com.zaldemex.beebird.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeDataEntity implements Parcelable {

    // 二维码的类型
    public static final int CODE_TYPE_USER = 1;     // 用户的二维码
    /**
     * These constants name the codeType values, but neither the constructor nor setCodeType checks
     * against them, so any int is stored.
     */
    public static final int CODE_TYPE_GROUP = 2;    // 群组的二维码
    public static final int CODE_TYPE_MANAGER = 3;  // 群管理员的二维码

    private long codeId;
    private int codeType;
    private long creatorId;
    private String deviceId;

    public QRCodeDataEntity(long codeId, int codeType, long creatorId, String deviceId) {
        this.codeId = codeId;
        this.codeType = codeType;
        this.creatorId = creatorId;
        this.deviceId = deviceId;
    }

    public long getCodeId() {
        return codeId;
    }

    public int getCodeType() {
        return codeType;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.codeId);
        dest.writeInt(this.codeType);
        dest.writeLong(this.creatorId);
        dest.writeString(this.deviceId);
    }

    /**
     * Reads long, int, long, string, the same sequence writeToParcel uses; changing one side alone
     * corrupts every field read after the change.
     */
    protected QRCodeDataEntity(Parcel in) {
        this.codeId = in.readLong();
        this.codeType = in.readInt();
        this.creatorId = in.readLong();
        this.deviceId = in.readString();
    }

    /**
     * Android needs this field to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<QRCodeDataEntity> CREATOR = new Parcelable.Creator<QRCodeDataEntity>() {
        @Override
        public QRCodeDataEntity createFromParcel(Parcel source) {
            return new QRCodeDataEntity(source);
        }

        @Override
        public QRCodeDataEntity[] newArray(int size) {
            return new QRCodeDataEntity[size];
        }
    };
}
