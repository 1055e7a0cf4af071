package com.zaldemex.beebird.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaldemex.beebird.service.HostMonitor;

/**
 * Uses the once-a-minute ACTION_TIME_TICK broadcast as a watchdog. It restarts HostMonitor
 * whenever that service is missing from the running-services list.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            boolean isHostMonitorServiceRunning = false;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (HostMonitor.class.getName().equals(service.service.getClassName())) {
                    isHostMonitorServiceRunning = true;
                    break;
                }
            }
            if (!isHostMonitorServiceRunning) {
                Log.d("TimeTickReceiver", "restart monitor service");
                context.startService(new Intent(context, HostMonitor.class));
            }
        }
    }
}
