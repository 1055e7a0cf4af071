/*
 * Checks once whether a Bluetooth headset whose address equals the given string is connected, and
 * reports the answer to the callback. The constructor asks the default adapter for a headset
 * profile proxy. When the proxy arrives, ServiceConnectionListener scans its connected devices and
 * calls onSourceRequest(1) on a match or onSourceRequest(0) otherwise. It then closes the proxy,
 * so each instance reports once.
 */
package com.cymero.tlDev;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BluetoothHeadsetDetector {

	private String deviceName = null;
	private boolean connected = false;
	private AudioOutput.AudioOutputCallback listener = null;
	private BluetoothAdapter adapter = null;
	private BluetoothHeadset headset = null;
	
	public BluetoothHeadsetDetector(Context context, String deviceName, 
			AudioOutput.AudioOutputCallback listener) {
		this.deviceName = deviceName;
		this.connected = false;
		this.listener = listener;
		
		Logger2.getInstance().info("blt.hfp", "bluetooth connectivity detecotor for " + deviceName);				
		
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The proxy is delivered later through ServiceConnectionListener, not returned here.
		// close() does nothing until it has arrived.
		adapter.getProfileProxy(context, new ServiceConnectionListener(), BluetoothProfile.HEADSET);
	}
	
	public void close() {
		if(adapter != null && headset != null) {
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
		}
	}
	
	private class ServiceConnectionListener implements BluetoothProfile.ServiceListener {

		private void checkConnectedDevices(String deviceName, List<BluetoothDevice> devices) {
			if(devices != null && devices.size() != 0) {
				for(BluetoothDevice d : devices) {					
					Logger2.getInstance().debug("blt.hfp", "check " + d.getName() + " with " + deviceName);	
					// The device address, not its name, is compared with the deviceName string.
					if(d.getAddress().equals(deviceName)) {
						connected = true;
						listener.onSourceRequest(1);
						break;
					}
				}
			}
			
			// connected is only ever set to true, so once a match has been seen this branch is
			// skipped.
			if(!connected)
				listener.onSourceRequest(0);
				
		}
		
		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if(profile == BluetoothProfile.HEADSET) {
				headset = (BluetoothHeadset) proxy;
				checkConnectedDevices(deviceName, headset.getConnectedDevices());
				// Releases the proxy straight after the single check. No later connection changes
				// are reported.
				close();
			}
		}

		@Override
		public void onServiceDisconnected(int profile) {
			if(profile == BluetoothProfile.HEADSET)
				headset = null;
		}		
	}
}
