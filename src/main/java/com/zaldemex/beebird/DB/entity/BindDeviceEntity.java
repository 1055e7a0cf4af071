/*
 * Holds one bound device's record (identity, naming, hardware and status values, sharing details,
 * owner, timestamps) plus an optional DeviceLocationEntity. It can be passed between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor write and read
 * the fields in one fixed order, with the location nested last through its own Parcelable code.
 * compareTo orders records by createTime, so sorting puts the newest first. deviceNameSpelling is
 * not kept in step with deviceName on its own; initDeviceNameSpelling has to be called after the
 * name changes.
 */
package com.zaldemex.beebird.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.baselib.utils.PinyinUtils;

public class BindDeviceEntity implements Parcelable, Comparable<BindDeviceEntity> {
    /**
     * The value sets below are plain ints, and every setter accepts any int, so these constants
     * are a convention for callers rather than a range the class enforces.
     */
    public static final int DEVICE_STATUS_OFFLINE       = 0;    //在线状态
    public static final int DEVICE_STATUS_ONLINE        = 1;

    public static final int BEE_BIRD_DEVICE_COLOR_WHITE  = 0;    //设备颜色
    public static final int BEE_BIRD_DEVICE_COLOR_BLACK  = 1;

    public static final int BEE_BIRD_PERMISSION_SHARE     = 0;    // 权限分享
    public static final int BEE_BIRD_PERMISSION_ADMIN     = 1;    // 权限管理员

    public static final int BEE_BIRD_POWER_LEVEL_HIGH     = 6;    // 电量高
    public static final int BEE_BIRD_POWER_LEVEL_MIDDLE    = 3;    // 电量中

    /**
     * Boxed so it can be null; writeToParcel uses writeValue for it and for userId, so null
     * survives the round trip, which writeLong could not carry.
     */
    private Long id;
    private int deviceType;
    private String deviceId;
    private String deviceMac;
    private String deviceName;
    /**
     * Derived from deviceName by initDeviceNameSpelling and then stored and parcelled on its own,
     * so it keeps its old value if deviceName changes without that call.
     */
    private String deviceNameSpelling;
    private String deviceAvatar;
    private String devicePhone;
    private int deviceColor;
    private int versionSoft;
    private int versionHw;
    private int devicePower;
    private int onlineStatus;
    private int permission;
    private long fromId;
    private String fromName;
    private int authorized;
    private Long userId;
    private String thirdUid;
    /**
     * createTime drives compareTo; updateTime is only stored and parcelled in this class.
     */
    private long createTime;
    private long updateTime;
    private String token;

    /**
     * Not a constructor parameter: both public constructors leave it null, and only setLocation or
     * the Parcel constructor fill it.
     */
    private DeviceLocationEntity location;

    /**
     * Sets every persisted field except location, which stays null.
     */
    public BindDeviceEntity(Long id, int deviceType, String deviceId,
                            String deviceMac, String deviceName, String deviceNameSpelling,
                            String deviceAvatar, String devicePhone, int deviceColor,
                            int versionSoft, int versionHw, int devicePower, int onlineStatus,
                            int permission, long fromId, String fromName, int authorized,
                            Long userId, String thirdUid, long createTime, long updateTime,
                            String token) {
        this.id = id;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceNameSpelling = deviceNameSpelling;
        this.deviceAvatar = deviceAvatar;
        this.devicePhone = devicePhone;
        this.deviceColor = deviceColor;
        this.versionSoft = versionSoft;
        this.versionHw = versionHw;
        this.devicePower = devicePower;
        this.onlineStatus = onlineStatus;
        this.permission = permission;
        this.fromId = fromId;
        this.fromName = fromName;
        this.authorized = authorized;
        this.userId = userId;
        this.thirdUid = thirdUid;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.token = token;
    }
    /**
     * Leaves every field at its default: 0 for the numeric primitives and null for the rest.
     */
    public BindDeviceEntity() {
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getDeviceMac() {
        return deviceMac;
    }
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * Does not refresh deviceNameSpelling; call initDeviceNameSpelling afterwards to keep the two
     * consistent.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getDeviceNameSpelling() {
        return deviceNameSpelling;
    }
    public void setDeviceNameSpelling(String deviceNameSpelling) {
        this.deviceNameSpelling = deviceNameSpelling;
    }
    public String getDeviceAvatar() {
        return deviceAvatar;
    }
    public void setDeviceAvatar(String deviceAvatar) {
        this.deviceAvatar = deviceAvatar;
    }
    public String getDevicePhone() {
        return devicePhone;
    }
    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }
    public int getDeviceColor() {
        return deviceColor;
    }
    public void setDeviceColor(int deviceColor) {
        this.deviceColor = deviceColor;
    }
    public int getVersionSoft() {
        return versionSoft;
    }
    public void setVersionSoft(int versionSoft) {
        this.versionSoft = versionSoft;
    }
    public int getVersionHw() {
        return versionHw;
    }
    public void setVersionHw(int versionHw) {
        this.versionHw = versionHw;
    }
    public int getDevicePower() {
        return devicePower;
    }
    public void setDevicePower(int devicePower) {
        this.devicePower = devicePower;
    }
    public int getOnlineStatus() {
        return onlineStatus;
    }
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
    public int getPermission() {
        return permission;
    }
    public void setPermission(int permission) {
        this.permission = permission;
    }
    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }
    public String getFromName() {
        return fromName;
    }
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
    public int getAuthorized() {
        return authorized;
    }
    public void setAuthorized(int authorized) {
        this.authorized = authorized;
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
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public DeviceLocationEntity getLocation() {
        return location;
    }
    public void setLocation(DeviceLocationEntity location) {
        this.location = location;
    }
    /**
     * Recomputes deviceNameSpelling from deviceName with PinyinUtils.getPinyin; when the name is
     * null, the previous spelling is left as it is rather than cleared.
     */
    public void initDeviceNameSpelling() {
        if (getDeviceName() != null) {
            setDeviceNameSpelling(PinyinUtils.getPinyin(getDeviceName()));
        }
    }


    /**
     * Android finds this field by the name CREATOR when it rebuilds instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray supplies typed arrays for
     * parcelled arrays and lists.
     */
    public static final Creator<BindDeviceEntity> CREATOR = new Creator<BindDeviceEntity>() {
        @Override
        public BindDeviceEntity createFromParcel(Parcel source) {
            return new BindDeviceEntity(source);
        }

        @Override
        public BindDeviceEntity[] newArray(int size) {
            return new BindDeviceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field. Inserting, removing or moving a line on only one side shifts every later value
        // and corrupts the rebuilt object.
        dest.writeValue(this.id);
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceNameSpelling);
        dest.writeString(this.deviceAvatar);
        dest.writeString(this.devicePhone);
        dest.writeInt(this.deviceColor);
        dest.writeInt(this.versionSoft);
        dest.writeInt(this.versionHw);
        dest.writeInt(this.devicePower);
        dest.writeInt(this.onlineStatus);
        dest.writeInt(this.permission);
        dest.writeLong(this.fromId);
        dest.writeString(this.fromName);
        dest.writeInt(this.authorized);
        dest.writeValue(this.userId);
        dest.writeString(this.thirdUid);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.token);
        // writeParcelable also records the concrete class and handles a null location, so the
        // reader needs DeviceLocationEntity's class loader to find its CREATOR.
        dest.writeParcelable(this.location, flags);
    }
    @Override
    public int compareTo(BindDeviceEntity bindDevice) {
        // newest first; equal creation times compare as equal
        if (this.getCreateTime() == bindDevice.getCreateTime()) {
            return 0;
        }
        // Example: a createTime of 200 against 100 gives -1, so this record sorts first; 100
        // against 200 gives 1. A null argument throws NullPointerException.
        return this.getCreateTime() > bindDevice.getCreateTime() ? -1 : 1;
    }
    /**
     * Rebuilds an instance by reading the fields in exactly writeToParcel's order; readValue
     * yields either a Long or null for id and userId.
     */
    protected BindDeviceEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceType = in.readInt();
        this.deviceId = in.readString();
        this.deviceMac = in.readString();
        this.deviceName = in.readString();
        this.deviceNameSpelling = in.readString();
        this.deviceAvatar = in.readString();
        this.devicePhone = in.readString();
        this.deviceColor = in.readInt();
        this.versionSoft = in.readInt();
        this.versionHw = in.readInt();
        this.devicePower = in.readInt();
        this.onlineStatus = in.readInt();
        this.permission = in.readInt();
        this.fromId = in.readLong();
        this.fromName = in.readString();
        this.authorized = in.readInt();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdUid = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.token = in.readString();
        this.location = in.readParcelable(DeviceLocationEntity.class.getClassLoader());
    }
}
