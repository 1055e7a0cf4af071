/*
 * Persists the latest firmware-update info from the server, plus the path of a downloaded firmware
 * file, in one private SharedPreferences file behind a process-wide singleton. The updater saves
 * the info after each check and sets the path only after a download's MD5 matches. The upgrade
 * screen reads both back through loadFirmwareInfo. The path has its own key and setter, and
 * saveFirmwareInfo never touches it.
 */
package com.zaldemex.beebird.device.bleDevice.a108.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldemex.beebird.http.entity.A108FirmwareInfo;

public class FirmwareInfoStore {

    /**
     * Static and assigned by the constructor, so every caller shares the file opened from the
     * first Context's application context; using the application context keeps no Activity alive.
     */
    private static SharedPreferences prefs;
    private static FirmwareInfoStore instance;

    private FirmwareInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lite_firmware", Context.MODE_PRIVATE);
    }

    public static FirmwareInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareInfoStore(context);
        }
        return instance;
    }

    public String getLocalPath() {
        return prefs.getString("firmware_local_path", "");
    }

    public void setLocalPath(String localPath) {
        prefs.edit().putString("firmware_local_path", localPath).apply();
    }

    /**
     * A null argument writes nothing and keeps the previous values. apply() updates the in-memory
     * values at once and writes to disk in the background, so a following loadFirmwareInfo already
     * sees them.
     */
    public void saveFirmwareInfo(A108FirmwareInfo firmwareInfo) {
        if (firmwareInfo == null) {
            return;
        }
        prefs.edit()
                .putBoolean("firmware_have_new_version", firmwareInfo.isHaveNewVersion())
                .putInt("firmware_version", firmwareInfo.getVersion())
                .putInt("firmware_hw_version", firmwareInfo.getHwVersion())
                .putString("firmware_version_name", firmwareInfo.getVersionName())
                .putString("firmware_version_description", firmwareInfo.getDescription())
                .putString("firmware_version_md5", firmwareInfo.getMd5())
                .putInt("firmware_upgrade_mode", firmwareInfo.getMode())
                .putInt("firmware_upgrade_size", firmwareInfo.getSize())
                .putString("firmware_version_url", firmwareInfo.getUrl())
                .apply();
    }

    /**
     * Keys never saved fall back to defaults: haveNewVersion true, mode 1, numbers 0 and strings
     * empty. The local path comes from its own key, so it may still point at an earlier download
     * until setLocalPath changes it.
     */
    public A108FirmwareInfo loadFirmwareInfo() {
        boolean haveNewVersion = prefs.getBoolean("firmware_have_new_version", true);
        int version = prefs.getInt("firmware_version", 0);
        int hwVersion = prefs.getInt("firmware_hw_version", 0);
        String versionName = prefs.getString("firmware_version_name", "");
        String description = prefs.getString("firmware_version_description", "");
        String md5 = prefs.getString("firmware_version_md5", "");
        int mode = prefs.getInt("firmware_upgrade_mode", 1);
        int size = prefs.getInt("firmware_upgrade_size", 0);
        String url = prefs.getString("firmware_version_url", "");
        String localPath =  prefs.getString("firmware_local_path", "");

        A108FirmwareInfo firmwareInfo = new A108FirmwareInfo();
        firmwareInfo.setHaveNewVersion(haveNewVersion);
        firmwareInfo.setVersion(version);
        firmwareInfo.setHwVersion(hwVersion);
        firmwareInfo.setVersionName(versionName);
        firmwareInfo.setDescription(description);
        firmwareInfo.setMd5(md5);
        firmwareInfo.setMode(mode);
        firmwareInfo.setSize(size);
        firmwareInfo.setUrl(url);
        firmwareInfo.setLocalPath(localPath);
        return firmwareInfo;
    }
}
