/*
 * Holds the details of one firmware update: whether a newer version exists, its version numbers,
 * checksum, mode, size, download URL and a local path. It is a mutable bean filled through
 * setters. It is Parcelable so it can be passed between Android components, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.zaldemex.beebird.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class A108FirmwareInfo implements Parcelable {
    private boolean haveNewVersion;
    private int version;
    private int hwVersion;
    private String versionName;
    private String description;
    private String md5;
    private int mode;
    private int size;
    private String url;
    /**
     * Like every field, starts at the Java default (null here) after the empty constructor, and is
     * filled only by setLocalPath or by reading a parcel.
     */
    private String localPath;

    public A108FirmwareInfo() {
    }

    public String getDescription() {
        return description;
    }

    public int getHwVersion() {
        return hwVersion;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public int getMode() {
        return mode;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }

    public void setHwVersion(int hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "A108FirmwareInfo{" +
                "haveNewVersion=" + haveNewVersion +
                ", version=" + version +
                ", hwVersion=" + hwVersion +
                ", versionName='" + versionName + '\'' +
                ", description='" + description + '\'' +
                ", md5='" + md5 + '\'' +
                ", mode=" + mode +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.haveNewVersion ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        dest.writeInt(this.hwVersion);
        dest.writeString(this.versionName);
        dest.writeString(this.description);
        dest.writeString(this.md5);
        dest.writeInt(this.mode);
        dest.writeInt(this.size);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel has no field names,
     * so swapping two reads such as version and hwVersion would silently exchange their values,
     * and moving a string read among the ints would misalign every read after it.
     */
    protected A108FirmwareInfo(Parcel in) {
        this.haveNewVersion = in.readByte() != 0;
        this.version = in.readInt();
        this.hwVersion = in.readInt();
        this.versionName = in.readString();
        this.description = in.readString();
        this.md5 = in.readString();
        this.mode = in.readInt();
        this.size = in.readInt();
        this.url = in.readString();
        this.localPath = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Parcelable.Creator<A108FirmwareInfo> CREATOR = new Parcelable.Creator<A108FirmwareInfo>() {
        @Override
        public A108FirmwareInfo createFromParcel(Parcel source) {
            return new A108FirmwareInfo(source);
        }

        @Override
        public A108FirmwareInfo[] newArray(int size) {
            return new A108FirmwareInfo[size];
        }
    };
}
