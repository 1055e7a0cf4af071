/*
 * Describes one wifi network by name, password, signal strength and password flag, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR relies on that when unparceling single items or
 * arrays.
 */
package com.zaldemex.talkie.msgevent.msgcontent.u2u;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfoEntity implements Parcelable {
    /**
     * Negative thresholds, so higher means stronger: a reading of -45 lies above RSSI_LEVLE_HIGH,
     * while -60 falls between the two levels.
     */
    public static final int RSSI_LEVLE_HIGH = -50;
    public static final int RSSI_LEVLE_MIDDLE = -70;
    /**
     * Codes for hasPw; the field is 0 unless set, which matches neither code.
     */
    public static final int HAS_PW = 1;
    public static final int NO_PW = 2;

    private String name;
    private String password;
    private int rssi;
    private int hasPw;

    public WifiInfoEntity(String name) {
        this.name = name;
    }

    public int getHasPw() {
        return hasPw;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getRssi() {
        return rssi;
    }

    public void setHasPw(int hasPw) {
        this.hasPw = hasPw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes two strings and then two ints; swapping or inserting a field here without the
        // same change in the Parcel constructor misreads every later field.
        parcel.writeString(name);
        parcel.writeString(password);
        parcel.writeInt(rssi);
        parcel.writeInt(hasPw);
    }

    public WifiInfoEntity(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public WifiInfoEntity(String name, String password, int rssi, int hasPw) {
        this.name = name;
        this.password = password;
        this.rssi = rssi;
        this.hasPw = hasPw;
    }

    /**
     * Reads back in the order writeToParcel wrote, and readString gives null where null was
     * written, so name and password can return null.
     */
    protected WifiInfoEntity(Parcel parcel) {
        name = parcel.readString();
        password = parcel.readString();
        rssi = parcel.readInt();
        hasPw = parcel.readInt();
    }

    public static final Creator<WifiInfoEntity> CREATOR = new Creator<WifiInfoEntity>() {
        @Override
        public WifiInfoEntity createFromParcel(Parcel parcel) {
            return new WifiInfoEntity(parcel);
        }

        @Override
        public WifiInfoEntity[] newArray(int i) {
            return new WifiInfoEntity[i];
        }
    };
}
