package com.zaldemex.beebird.ui.my.apkupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldemex.baselib.utils.FileProviderHelper;
import com.zaldemex.beebird.R;

import java.io.File;

/**
 * Progress notification for the apk download, one per download task id. When the download is
 * complete, tapping it opens the installer for the downloaded apk.
 */
public class DownloadNotification {

    private static final String CHANNEL_ID = "beebird_apk_download";

    private final Context context;
    private final int id;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public DownloadNotification(Context context, int id) {
        this.context = context.getApplicationContext();
        this.id = id;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        this.builder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(this.context.getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    public void show() {
        builder.setProgress(100, 0, false).setContentText("0%");
        manager.notify(id, builder.build());
    }

    public void updateProgress(int percent) {
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        manager.notify(id, builder.build());
    }

    /**
     * Replaces the progress with a finished notification that installs the apk at path when tapped.
     * If the file is gone (its MD5 did not match), the notification is removed instead.
     */
    public void showComplete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            cancel();
            return;
        }
        Uri uri = FileProviderHelper.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setProgress(0, 0, false)
                .setContentText("100%")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    public void cancel() {
        manager.cancel(id);
    }
}
