package com.zaldemex.beebird.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.utils.UIUtils;
import com.wang.avi.R;

/**
 * Foreground service that only holds an ongoing notification. TimeTickReceiver starts it again
 * when it stops running.
 */
public class HostMonitor extends Service {

    private Notification buildNotification() {
        /* create pending intent to launch the app */
        Intent activityIntent = getPackageManager().getLaunchIntentForPackage("com.zaldemex.beebird");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);

        Notification.Builder builder;
        // From Android O a notification needs a channel. Creating the same channel id again does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "BEEBIRD_HOSTMONITOR_SERVICE";
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), importance);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(BaseApp.getInstance().getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(BaseApp.getInstance().getApplicationContext());
        }
        // Ongoing and no auto-cancel keep the notification from being swiped away or cleared on
        // tap.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setTicker(UIUtils.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle(UIUtils.getString(R.string.app_name))
                .setContentText(UIUtils.getString(R.string.notification_content))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("HostMonitor", "onBind");
        // Binding returns no interface, so the service is meant to be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        Log.i("HostMonitor", "onDestroy");
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("HostMonitor", "onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("HostMonitor", "onStartCommand");
        // The id is fixed, so repeated starts replace the same notification instead of adding new
        // ones.
        startForeground(10499, buildNotification());
        // START_STICKY makes the system recreate the service after killing it, with a null intent.
        // This method never reads the intent.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("HostMonitor", "onUnbind");
        // Returning true requests onRebind for later binds.
        return true;
    }
}
