/*
 * Stand-in for the unserved JPush Android SDK (cn.jpush.android): the service base class that the
 * app extends and declares so that the push core can run in it. The stand-in keeps no connection,
 * so the service binds nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
