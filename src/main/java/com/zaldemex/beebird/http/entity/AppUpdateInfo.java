/*
 * Carries the result of an app update check: download URL, file checksum and size, an upgrade
 * flag, a description, an upgrade type, and the new version's code and name. It has only the
 * all-arguments constructor plus getters and setters, and it checks no value.
 */
package com.zaldemex.beebird.http.entity;

public class AppUpdateInfo {

    private String downloadUrl;
    private String fileMd5;
    private int fileSize;
    /**
     * Kept as an int rather than a boolean; this class gives its values no meaning.
     */
    private int hasUpgrade;
    private String upgradeDescription;
    private int upgradeType;
    private int versionCode;
    private String versionName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getHasUpgrade() {
        return hasUpgrade;
    }

    public void setHasUpgrade(int hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The arguments follow the field order. fileSize and hasUpgrade are adjacent ints, and so are
     * upgradeType and versionCode, so swapped arguments compile without error.
     */
    public AppUpdateInfo(String downloadUrl, String fileMd5, int fileSize, int hasUpgrade, String upgradeDescription, int upgradeType, int versionCode, String versionName) {
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
        this.fileSize = fileSize;
        this.hasUpgrade = hasUpgrade;
        this.upgradeDescription = upgradeDescription;
        this.upgradeType = upgradeType;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
