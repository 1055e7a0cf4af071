/*
 * Holds firmware update details as plain fields with getters and setters. Nothing in it compares
 * versions, checks values or derives one field from another, so haveNewVersion is true only when
 * some caller sets it.
 */
package com.zaldemex.beebird.device.bleDevice.a308.models;

public class A308FirmwareInfo {
    /**
     * Defaults to false and changes only through setHaveNewVersion.
     */
    private boolean haveNewVersion;

    /**
     * No method in this class links this group of fields to the local-prefixed group below, either
     * by copying or by comparing them.
     */
    private int version;
    private int hwVersion;
    private String versionName;
    private String description;
    private String md5;
    private int mode;
    private int size;
    private String url;

    /**
     * Kept apart from the fields above. Any comparison, such as version against localVerSoft, is
     * left to callers.
     */
    private int localVerHw;
    private int localVerSoft;
    private String localVerName;
    private String localPath;

    public String getDescription() {
        return description;
    }

    public int getHwVersion() {
        return hwVersion;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getLocalVerHw() {
        return localVerHw;
    }

    public String getLocalVerName() {
        return localVerName;
    }

    public int getLocalVerSoft() {
        return localVerSoft;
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

    public void setLocalVerHw(int localVerHw) {
        this.localVerHw = localVerHw;
    }

    public void setLocalVerName(String localVerName) {
        this.localVerName = localVerName;
    }

    public void setLocalVerSoft(int localVerSoft) {
        this.localVerSoft = localVerSoft;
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

    /**
     * Prints every field, including url, md5 and localPath, so one log line shows the whole state.
     */
    @Override
    public String toString() {
        return "A308FirmwareInfo{" +
                "haveNewVersion=" + haveNewVersion +
                ", version=" + version +
                ", hwVersion=" + hwVersion +
                ", versionName='" + versionName + '\'' +
                ", description='" + description + '\'' +
                ", md5='" + md5 + '\'' +
                ", mode=" + mode +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", localVerHw=" + localVerHw +
                ", localVerSoft=" + localVerSoft +
                ", localVerName='" + localVerName + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
