/*
 * Holds one SOS message record: who started it, the record type, when it was last updated and the
 * device location. It is Parcelable so it can travel between Android components in an Intent or
 * Bundle. Its natural order puts the newest record first. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order.
 */
package com.zaldemex.beebird.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;

public class SosMsgRecordEntity implements Parcelable, Comparable<SosMsgRecordEntity> {

    /**
     * These are the two values defined for type. The setter and constructors store any int without
     * checking it.
     */
    public static final int TYPE_ADD_BE_SOS_CONTACT_BY_DEVICE = 1;
    public static final int TYPE_SEND_SOS_INFO_BY_DEVICE = 2;

    private long id;
    private long initiatorId;
    private String initiatorAvatar;
    private String initiatorName;
    private int type;
    private long updateTime;
    private DeviceLocationEntity location;

    public SosMsgRecordEntity(long id, long initiatorId, String initiatorAvatar, String initiatorName, int type, long updateTime, DeviceLocationEntity location) {
        this.id = id;
        this.initiatorId = initiatorId;
        this.initiatorAvatar = initiatorAvatar;
        this.initiatorName = initiatorName;
        this.type = type;
        this.updateTime = updateTime;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public String getInitiatorAvatar() {
        return initiatorAvatar;
    }

    public long getInitiatorId() {
        return initiatorId;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public DeviceLocationEntity getLocation() {
        return location;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInitiatorAvatar(String initiatorAvatar) {
        this.initiatorAvatar = initiatorAvatar;
    }

    public void setInitiatorId(long initiatorId) {
        this.initiatorId = initiatorId;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setLocation(DeviceLocationEntity location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, initiatorId, avatar, name, type, updateTime, location) must
        // match the read order in the Parcel constructor, or the fields come back shifted.
        dest.writeLong(this.id);
        dest.writeLong(this.initiatorId);
        dest.writeString(this.initiatorAvatar);
        dest.writeString(this.initiatorName);
        dest.writeInt(this.type);
        dest.writeLong(this.updateTime);
        // Parcel.writeParcelable accepts a null location and writes a null marker, which
        // readParcelable turns back into null.
        dest.writeParcelable(this.location, flags);
    }

    /**
     * Called only through CREATOR to rebuild a record from a Parcel filled by writeToParcel.
     */
    protected SosMsgRecordEntity(Parcel in) {
        this.id = in.readLong();
        this.initiatorId = in.readLong();
        this.initiatorAvatar = in.readString();
        this.initiatorName = in.readString();
        this.type = in.readInt();
        this.updateTime = in.readLong();
        // The DeviceLocationEntity class loader lets the Parcel find that class when it unmarshals
        // the nested object.
        this.location = in.readParcelable(DeviceLocationEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<SosMsgRecordEntity> CREATOR = new Parcelable.Creator<SosMsgRecordEntity>() {
        @Override
        public SosMsgRecordEntity createFromParcel(Parcel source) {return new SosMsgRecordEntity(source);}

        @Override
        public SosMsgRecordEntity[] newArray(int size) {return new SosMsgRecordEntity[size];}
    };

    @Override
    public int compareTo(SosMsgRecordEntity o) {
        // Descending by updateTime. Equal timestamps give 0, so records with the same time
        // compare as equal.
        if (this.getUpdateTime() < o.getUpdateTime()) {
            // Example: this record at 100 and o at 200 gives 1, so when a list is sorted the
            // record at 200 comes first.
            return 1;
        }
        return this.getUpdateTime() == o.getUpdateTime() ? 0 : -1;
    }
}
