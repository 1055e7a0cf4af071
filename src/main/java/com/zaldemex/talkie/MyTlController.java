/*
 * Extends the SDK controller service. On Android 8.0 and later, it creates a low-importance
 * notification channel and puts the service in the foreground with a minimal notification. On
 * earlier versions, only the base onCreate runs.
 */
package com.zaldemex.talkie;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cymero.sdk.Controller;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.logger.Logger;

/**
 * 自定义TlController
 */
public class MyTlController extends Controller {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d("MyTlController", " start 8.0 service");
            NotificationManager notificationManager = (NotificationManager) BaseApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("beebird_tl_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            // The builder uses the channel ID created just above, and the notification has no
            // title or text. Calling startForeground from onCreate is needed because TlManager
            // starts this class with startForegroundService on these versions.
            Notification notification = new Notification.Builder(getApplicationContext(), "beebird_tl_service").build();
            startForeground(10008, notification);
        }
    }
}
