/*
 * Asks the server for newer firmware for a bound device, stores the answer, and downloads the file
 * in the background when the local copy does not already match. The check saves the info first,
 * then compares the MD5 of the stored local file with the server's value. On a mismatch it clears
 * the stored path and starts a download. When the download completes, its MD5 is compared with the
 * value the check stored, and only a matching file's path is saved.
 */
package com.zaldemex.beebird.device.bleDevice.a108.upgrade;

import android.annotation.SuppressLint;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.EnocdeUtil;
import com.zaldemex.baselib.utils.StringUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.blelib.BleLogger;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;

public class LiteFirmwareUpdater {

    private static final String TAG = "";
    private static LiteFirmwareUpdater instance;

    /**
     * Lazily created singleton; it keeps no state of its own, and all persisted state lives in
     * FirmwareInfoStore.
     */
    public static LiteFirmwareUpdater getInstance() {
        if (instance == null) {
            instance = new LiteFirmwareUpdater();
        }
        return instance;
    }

    /**
     * 检查固件版本更新
     */
    @SuppressLint("CheckResult")
    public void checkFirmwareUpdate(BindDeviceEntity bindDevice) {
        // The request sends the device's software and hardware versions and the app's version
        // name; the result and any error arrive in the two subscribe callbacks.
        ApiProvider.getService()
                .checkA108Firmware("", bindDevice.getVersionSoft(),
                        bindDevice.getVersionHw(), CommonUtils.packageVersionName(BaseApp.getInstance()))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe((firmwareInfo) -> {
                    BleLogger.logDebug(TAG,  "checkLiteVersion->wrapFirmwareInfo: " + firmwareInfo.toString());
                    // 保存更新固件信息
                    FirmwareInfoStore instance = FirmwareInfoStore.getInstance(BaseApp.getInstance());
                    // Saved before any download starts, because taskEnd reads the expected md5
                    // back from the store rather than from this object.
                    instance.saveFirmwareInfo(firmwareInfo);
                    String md5 = EnocdeUtil.encodeFileMD5(instance.getLocalPath());
                    // If the local file already is the latest version, no need to download
                    if (!StringUtils.isEmpty(md5) && md5.equals(firmwareInfo.getMd5())) {
                        BleLogger.logDebug(TAG, "checkLiteVersion->lite latest firmware already exists, no need to download repeatedly");
                        return;
                    }
                    // The stored info now names the new version, so the old file is no longer its
                    // firmware; the path is set again once the new file is downloaded and checked.
                    instance.setLocalPath("");
                    if (StringUtils.isEmpty(firmwareInfo.getUrl())) {
                        BleLogger.logError(TAG, "checkLiteVersion->lite source is null");
                        return;
                    }
                    // If the download fails, the path stays empty, so the next check downloads
                    // again.
                    downloadFirmware(firmwareInfo.getUrl());
                }, throwable -> {
                    BleLogger.logError(TAG, "checkLiteVersion", throwable);
        });
    }

    private void downloadFirmware(String url) {
        // App-specific external directory; it can be null when shared storage is unavailable, and
        // then nothing is downloaded and the path stays empty.
        File sdFile = BaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (sdFile == null) {
            return;
        }
        com.liulishuo.okdownload.DownloadTask.Builder builder = new com.liulishuo.okdownload.DownloadTask.Builder(url, sdFile);
        builder.setPreAllocateLength(true);
        builder.build().enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener2() {
            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task) {
                BleLogger.logDebug(TAG, "taskStart->task: " + task.toString());
            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                BleLogger.logDebug(TAG, "taskEnd->cause: " + cause.toString());
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    String filePath = task.getFile().getAbsolutePath();
                    FirmwareInfoStore instance = FirmwareInfoStore.getInstance(BaseApp.getInstance());
                    // The expected hash is read when the download ends, so it comes from whatever
                    // info was saved last, which is the newest check's info if several checks ran.
                    String expectedMd5 = instance.loadFirmwareInfo().getMd5();
                    String fileMd5 = EnocdeUtil.encodeFileMD5(filePath);
                    // Letter case is ignored, so an upper-case server hash still matches a
                    // lower-case one; a mismatching file is deleted so it cannot be picked up
                    // later.
                    if (StringUtils.isEmpty(fileMd5) || !fileMd5.equalsIgnoreCase(expectedMd5)) {
                        BleLogger.logError(TAG, "taskEnd->downloaded firmware md5 mismatch");
                        task.getFile().delete();
                        return;
                    }
                    instance.setLocalPath(filePath);
                } else {
                    // Any end other than COMPLETED, such as an error or a cancel, only logs; the
                    // stored path stays empty.
                    BleLogger.logError(TAG, "taskEnd->realCause: " + (realCause != null ? realCause.toString() : ""));
                }
            }
        });
    }


}
