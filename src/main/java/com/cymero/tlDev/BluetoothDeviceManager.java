package com.cymero.tlDev;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;

/**
 * Finds the bonded Bluetooth handset PocFsm selected and watches its link: the connection gets
 * onBluetoothEvent(name, 1072) when the handset link is up, 1074 when it goes down and 1080 when
 * the device cannot be used (the message codes of BluetoothScoController's handler).
 */
public class BluetoothDeviceManager {

	/**
	 * Receiver of the events of the connected handset.
	 */
	public interface DeviceConnection {
		void onBluetoothEvent(String name, int event);
	}

	private static final int EV_LINK_UP = 1072;
	private static final int EV_LINK_DOWN = 1074;
	private static final int EV_LINK_FAIL = 1080;

	private final Context context;
	private BluetoothAdapter adapter;
	private Set<BluetoothDevice> bonded = null;
	private String address = null;
	private DeviceConnection connection = null;
	private BroadcastReceiver receiver = null;

	public BluetoothDeviceManager(Context context) {
		this.context = context;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Reloads the bonded devices.
	 */
	@SuppressLint("MissingPermission")
	public void refresh() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			bonded = adapter != null ? adapter.getBondedDevices() : null;
		} catch (SecurityException e) {
			bonded = null;
		}
	}

	public BluetoothDevice findDevice(String mac) {
		if (bonded == null || mac == null)
			return null;
		for (BluetoothDevice d : bonded) {
			if (mac.equalsIgnoreCase(d.getAddress()))
				return d;
		}
		return null;
	}

	/**
	 * Watches the device at address (connect true) or stops watching (connect false or a null
	 * address).
	 */
	@SuppressLint("MissingPermission")
	public void connect(String address, boolean connect, DeviceConnection listener) {
		unregister();
		this.address = address;
		this.connection = listener;
		if (!connect || address == null || listener == null)
			return;

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (d == null || !d.getAddress().equalsIgnoreCase(BluetoothDeviceManager.this.address))
					return;
				DeviceConnection c = connection;
				if (c == null)
					return;
				if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction()))
					c.onBluetoothEvent(d.getName(), EV_LINK_UP);
				else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()))
					c.onBluetoothEvent(d.getName(), EV_LINK_DOWN);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context.registerReceiver(receiver, filter);

		BluetoothDevice device = findDevice(address);
		try {
			if (device == null || adapter == null || !adapter.isEnabled())
				listener.onBluetoothEvent(address, EV_LINK_FAIL);
			else if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
				// With no other bonded device the connected headset is this one; else the profile
				// tells whether it is.
				if (bonded.size() == 1)
					listener.onBluetoothEvent(device.getName(), EV_LINK_UP);
				else
					reportIfConnected(device, listener);
			}
		} catch (SecurityException e) {
			listener.onBluetoothEvent(address, EV_LINK_FAIL);
		}
	}

	private void reportIfConnected(final BluetoothDevice device, final DeviceConnection listener) {
		final BluetoothAdapter a = adapter;
		a.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
			@SuppressLint("MissingPermission")
			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				try {
					if (listener == connection && device.getAddress().equalsIgnoreCase(address)
							&& proxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED)
						listener.onBluetoothEvent(device.getName(), EV_LINK_UP);
				} catch (SecurityException e) {
					listener.onBluetoothEvent(device.getAddress(), EV_LINK_FAIL);
				} finally {
					a.closeProfileProxy(profile, proxy);
				}
			}

			@Override
			public void onServiceDisconnected(int profile) {
			}
		}, BluetoothProfile.HEADSET);
	}

	private void unregister() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
			}
			receiver = null;
		}
	}

	public void release() {
		unregister();
		connection = null;
		address = null;
	}
}
