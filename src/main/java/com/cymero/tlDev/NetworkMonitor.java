/*
 * Tracks whether the active network is Wi-Fi or mobile and reports changes to a NetiEventListener.
 * The constructor takes an initial reading. start registers a receiver for connectivity broadcasts
 * plus one app-specific action. Each broadcast refreshes the flags and the Wi-Fi SSID, then sends
 * exactly one notification: initialized, broken or changed. stop unregisters the receiver, and a
 * later start begins again with a first check.
 */
package com.cymero.tlDev;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public class NetworkMonitor {
	
	private Context context = null;
	private NetiEventListener listener = null;
	private NetworkChangeReceiver2 receiver = null;
	
	private boolean wifiConnected = false;
	private boolean mobileConnected = false;
	private String wifiSsid = null;
	private boolean firstCheck = true;
	
	public NetworkMonitor(Context context, NetiEventListener listener) {
		this.context = context;
		this.listener = listener;
		
		updateNetworkState();
	}
	
	/**
	 * Only an available, connected-or-connecting network of Wi-Fi or mobile type counts. Any other
	 * type, or no active network, leaves both flags false, so isConnected returns false.
	 */
	private void updateNetworkState() {
		boolean wifi = false, mbn = false;
		
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInf = (connMgr != null)? connMgr.getActiveNetworkInfo() : null;
		         
		if(netInf != null && netInf.isAvailable() && netInf.isConnectedOrConnecting()) {		       
			wifi = netInf.getType() == ConnectivityManager.TYPE_WIFI;
		 	mbn = netInf.getType() == ConnectivityManager.TYPE_MOBILE;
		}
		         
		wifiConnected = wifi;
		mobileConnected = mbn;		
	}
	
	public void start() {		
		if(receiver == null) {
			// The first broadcast after each start always notifies initialized or broken, even if
			// nothing changed since the last reading.
			firstCheck = true;
			receiver = new NetworkChangeReceiver2();
			
			IntentFilter intf = new IntentFilter();
			intf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intf.addAction("com.zaldemex.beebird.MASK_SYSTEM_NET_CHANGE");
			
			context.registerReceiver(receiver, intf);
		}
	}
	
	public void stop() {
		if(receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	public boolean isConnected() {
		return(wifiConnected || mobileConnected);
	}
	
	@SuppressLint("Wakelock")
	private void acquireWakeLock(int param) {
		PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlgebraPOC:netinf");
        wLock.acquire(param);
	}
	
	private class NetworkChangeReceiver2 extends BroadcastReceiver {
		
		private void notifyNetworkInitialized() {
			Logger2.getInstance().info("NetInterface", "notifyInitNetwork");
			
			if(listener != null) {
				Logger2.getInstance().info("NetInterface", "stateListener.onNetiInitialized");
				listener.onNetiInitialized(mobileConnected);
			}
		}
		
		private void notifyNetworkBroken() {
			Logger2.getInstance().info("NetInterface", "notifyNetworkBroken");
			
			if(listener != null) {
				Logger2.getInstance().info("NetInterface", "stateListener.onNetiBroken");				
				listener.onNetiBroken();
			}
		}
		
		private void notifyNetworkChanged() { 
			Logger2.getInstance().info("NetInterface", "notifyNetworkChange");
			
			if(listener != null) {
				Logger2.getInstance().info("NetInterface", "stateListener.onNetiChanged");
				listener.onNetiChanged(mobileConnected);
			}
		}
		
		@Override
		public void onReceive(Context ctx, Intent it) {
			boolean bWifi = wifiConnected;
			boolean bMble = mobileConnected;
			String oldSsid = wifiSsid;
			
			updateNetworkState();
			
			Logger2.getInstance().info("NetInterface", "on receive network changed. "
					+ "first time: " + firstCheck 
					+ ", wifi: " + bWifi + " -> " + wifiConnected 
					+ ", mobile: " + bMble + " -> " + mobileConnected);
			
			if(wifiConnected) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				
				wifiSsid = info.getSSID();
				Logger2.getInstance().info("NetInterface", "get wifi ssid: " + wifiSsid + ", before was:" + oldSsid);
				
			} else wifiSsid = null;
			
			// Checks run in this order: a flip of either flag, then a new SSID with unchanged
			// flags, then the first-check rule, else changed. Example: Wi-Fi to mobile flips both
			// flags and gives onNetiInitialized(true). Staying on Wi-Fi while the SSID moves to
			// another network gives onNetiInitialized(false).
			if(bWifi != wifiConnected || bMble != mobileConnected) {
				
				if(wifiConnected || mobileConnected) {
					notifyNetworkInitialized();
				} else {
					notifyNetworkBroken();
				}
				
			} else if(wifiSsid != null && !wifiSsid.equals(oldSsid)) {
				// Also fires on the first Wi-Fi broadcast, because oldSsid starts null.
				notifyNetworkInitialized();
			} else if(firstCheck) {
				
				if(wifiConnected || mobileConnected) {
					notifyNetworkInitialized(); 
				} else {
					notifyNetworkBroken();
				}
				
			} else notifyNetworkChanged();
			
			firstCheck = false;
			// Keeps the CPU awake for 12000 ms after every broadcast, whichever notification was
			// sent.
			acquireWakeLock(12000);
		}
	}
}
