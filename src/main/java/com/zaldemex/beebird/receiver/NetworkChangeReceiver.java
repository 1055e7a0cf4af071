package com.zaldemex.beebird.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.talkie.TlManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered at runtime by the screens that watch the network (talk, device Wi-Fi setup).
 * Wi-Fi changes are posted as SimpleEvent 41, a lost network as SimpleEvent 40; when a network is
 * back the talk SDK is told through TlManager.sendNetChangeBroadcast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.BROADCAST_RECEIVER_WIFI_CHANGED));
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                EventBus.getDefault().post(new SimpleEvent(SimpleEvent.BROADCAST_RECEIVER_WIFI_CHANGED));
            }
            TlManager.getInstance().sendNetChangeBroadcast();
        } else {
            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.BROADCAST_RECEIVER_NETWORK_UNABLE));
        }
    }
}
