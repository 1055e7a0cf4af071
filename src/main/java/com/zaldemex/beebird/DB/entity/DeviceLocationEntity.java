/*
 * Holds one reported position of a device: a coordinate-system label, latitude and longitude as
 * text, an address string and the time it was located. It is Parcelable so that BindDeviceEntity
 * can nest it with writeParcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, or every value after the first mismatch is read into the wrong field.
 */
package com.zaldemex.beebird.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceLocationEntity implements Parcelable {
    /**
     * Labels meant for coordType. coordType itself is a free String, and nothing in this class
     * converts coordinates between these systems.
     */
    public static final String COORDTYPE_WGS84      = "wgs84";
    public static final String COORDTYPE_GCJ02      = "gcj02";
    public static final String COORDTYPE_BD09LL     = "bd09ll";

    /**
     * Nullable key, parcelled with writeValue so that null is preserved.
     */
    private Long id;

    private String deviceId;
    private String coordType;
    /**
     * Latitude and longitude are kept as strings exactly as they were set. Callers have to parse
     * them to numbers, and a null or non-numeric value is not rejected here.
     */
    private String latitude;
    private String longitude;
    private String formattedAddress;
    /**
     * Boxed so a missing time stays null; it is written with writeValue for the same reason.
     */
    private Long locateTime;

    public DeviceLocationEntity(Long id, String deviceId, String coordType,
            String latitude, String longitude, String formattedAddress,
            Long locateTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.coordType = coordType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.formattedAddress = formattedAddress;
        this.locateTime = locateTime;
    }
    public DeviceLocationEntity() {
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getCoordType() {
        return coordType;
    }
    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getFormattedAddress() {
        return formattedAddress;
    }
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
    public Long getLocateTime() {
        return locateTime;
    }
    public void setLocateTime(Long locateTime) {
        this.locateTime = locateTime;
    }


    public static final Creator<DeviceLocationEntity> CREATOR = new Creator<DeviceLocationEntity>() {
        @Override
        public DeviceLocationEntity createFromParcel(Parcel source) {
            return new DeviceLocationEntity(source);
        }

        @Override
        public DeviceLocationEntity[] newArray(int size) {
            return new DeviceLocationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor below; writeValue is used for the two Long
        // fields because they may be null.
        dest.writeValue(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.coordType);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.formattedAddress);
        dest.writeValue(this.locateTime);
    }

    /**
     * Mirrors writeToParcel's order; readValue returns a Long or null for id and locateTime.
     */
    protected DeviceLocationEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.coordType = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.formattedAddress = in.readString();
        this.locateTime = (Long) in.readValue(Long.class.getClassLoader());
    }
}
