/*
 * Holds firmware upgrade information (current and new version, change log, firmware path and a
 * mode) as a Parcelable so it can be passed in bundles or intents.
 */
package com.zaldemex.beebird.device.bleDevice.a108.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Populated through setters and rebuilt from a Parcel by CREATOR; the two version codes have
 * setters but no getters, so outside this class they show up only in toString and the parcel.
 */
public class UpgradeInfoDTO implements Parcelable {

    /**
     * Returned by isNewVersion; this class never derives it from the version codes.
     */
    private boolean newVersion;
    private int currentVersionCode;
    private String currentVersionName;
    private int newVersionCode;
    private String newVersionName;
    private String changeLog;
    private String firmwarePath;
    /**
     * Stored and parcelled as a plain int; this class gives its values no meaning.
     */
    private int mode;

    public UpgradeInfoDTO() {
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }

    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getFirmwarePath() {
        return firmwarePath;
    }

    public void setFirmwarePath(String firmwarePath) {
        this.firmwarePath = firmwarePath;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "UpgradeInfoDTO{" +
                "newVersion=" + newVersion +
                ", currentVersionCode=" + currentVersionCode +
                ", currentVersionName='" + currentVersionName + '\'' +
                ", newVersionCode=" + newVersionCode +
                ", newVersionName='" + newVersionName + '\'' +
                ", changeLog='" + changeLog + '\'' +
                ", firmwarePath='" + firmwarePath + '\'' +
                ", mode=" + mode +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer used here, so true goes out as byte 1 and false as byte 0.
        dest.writeByte(this.newVersion ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentVersionCode);
        dest.writeString(this.currentVersionName);
        dest.writeInt(this.newVersionCode);
        dest.writeString(this.newVersionName);
        dest.writeString(this.changeLog);
        dest.writeString(this.firmwarePath);
        dest.writeInt(this.mode);
    }

    /**
     * Fields must be read in exactly the order writeToParcel wrote them; swapping two reads of the
     * same type would silently move values between fields.
     */
    protected UpgradeInfoDTO(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.newVersion = in.readByte() != 0;
        this.currentVersionCode = in.readInt();
        this.currentVersionName = in.readString();
        this.newVersionCode = in.readInt();
        this.newVersionName = in.readString();
        this.changeLog = in.readString();
        this.firmwarePath = in.readString();
        this.mode = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<UpgradeInfoDTO> CREATOR = new Parcelable.Creator<UpgradeInfoDTO>() {
        @Override
        public UpgradeInfoDTO createFromParcel(Parcel source) {
            return new UpgradeInfoDTO(source);
        }

        @Override
        public UpgradeInfoDTO[] newArray(int size) {
            return new UpgradeInfoDTO[size];
        }
    };
}
