/*
 * Models one device-sharing record between an initiator user and a receiver user. It holds the
 * device's id, name and color, plus type, status and validity codes and an update time. Most
 * fields are boxed so they can be null, and they are parcelled with writeValue and readValue in a
 * fixed order. compareTo orders records by updateTime, newest first, so sorting a list puts the
 * latest records at the top.
 */
package com.zaldemex.beebird.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareContactEntity implements Parcelable, Comparable<ShareContactEntity> {
    /**
     * Values for status. Like the valid and type constants below, they are not checked by the
     * constructor or by any setter.
     */
    public static final int STATUS_REFUSED = 0;
    public static final int STATUS_AGREED = 1;
    public static final int STATUS_UNTREATED = 2;
    public static final int VALID_UNABLE = 0;
    public static final int VALID_ENABLE = 1;
    /**
     * The type values start at 1 rather than 0.
     */
    public static final int TYPE_IMMEDIATE_ADD = 1;
    public static final int TYPE_BY_SHARE = 2;
    public static final int TYPE_BY_APPLY = 3;

    /**
     * id is the only primitive among the record's fields. It can never be null and is parcelled
     * with writeInt, while every numeric field after it is a boxed Long or Integer.
     */
    private int id;
    private Long initiatorId;
    private String initiatorName;
    private String initiatorAvatar;
    private Long receiverId;
    private String receiverName;
    private String receiverAvatar;
    private String deviceId;
    private String deviceName;
    private Integer deviceColor;
    private Integer type;
    private Integer status;
    private Integer valid;
    private Long updateTime;

    /**
     * Takes all fourteen values in field order. Several neighbouring parameters share a type, such
     * as the four Integer values and the name and avatar strings, so swapped arguments compile
     * silently.
     */
    public ShareContactEntity(int id, Long initiatorId, String initiatorName, String initiatorAvatar, Long receiverId, String receiverName, String receiverAvatar, String deviceId, String deviceName, Integer deviceColor, Integer type, Integer status, Integer valid, Long updateTime) {
        this.id = id;
        this.initiatorId = initiatorId;
        this.initiatorName = initiatorName;
        this.initiatorAvatar = initiatorAvatar;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.receiverAvatar = receiverAvatar;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceColor = deviceColor;
        this.type = type;
        this.status = status;
        this.valid = valid;
        this.updateTime = updateTime;
    }

    public Integer getDeviceColor() {
        return deviceColor;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getId() {
        return id;
    }

    public String getInitiatorAvatar() {
        return initiatorAvatar;
    }

    public Long getInitiatorId() {
        return initiatorId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getValid() {
        return valid;
    }

    public void setDeviceColor(Integer deviceColor) {
        this.deviceColor = deviceColor;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiatorAvatar(String initiatorAvatar) {
        this.initiatorAvatar = initiatorAvatar;
    }

    public void setInitiatorId(Long initiatorId) {
        this.initiatorId = initiatorId;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeValue writes a type tag before the value, so a null Long or Integer survives the
        // round trip and comes back as null.
        dest.writeValue(this.initiatorId);
        dest.writeString(this.initiatorName);
        dest.writeString(this.initiatorAvatar);
        dest.writeValue(this.receiverId);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverAvatar);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeValue(this.deviceColor);
        dest.writeValue(this.type);
        dest.writeValue(this.status);
        dest.writeValue(this.valid);
        dest.writeValue(this.updateTime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and each readValue result is cast back to
     * Long or Integer. Reordering either side misaligns the reads and can give wrong values or a
     * ClassCastException.
     */
    protected ShareContactEntity(Parcel in) {
        this.id = in.readInt();
        this.initiatorId = (Long) in.readValue(Long.class.getClassLoader());
        this.initiatorName = in.readString();
        this.initiatorAvatar = in.readString();
        this.receiverId = (Long) in.readValue(Long.class.getClassLoader());
        this.receiverName = in.readString();
        this.receiverAvatar = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.deviceColor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.valid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild entities from a Parcel; newArray returns an array
     * filled with null.
     */
    public static final Creator<ShareContactEntity> CREATOR = new Creator<ShareContactEntity>() {
        @Override
        public ShareContactEntity createFromParcel(Parcel source) {
            return new ShareContactEntity(source);
        }

        @Override
        public ShareContactEntity[] newArray(int size) {
            return new ShareContactEntity[size];
        }
    };

    /**
     * Compares the other record's updateTime to this one's, which reverses natural order. With
     * this at 100 and o at 200, the result is positive, so this sorts after o and newer times come
     * first. Both updateTime values must be non-null, because calling compareTo on a null Long, or
     * with one, throws NullPointerException.
     */
    @Override
    public int compareTo(ShareContactEntity o) {
        return o.getUpdateTime().compareTo(getUpdateTime());
    }
}
