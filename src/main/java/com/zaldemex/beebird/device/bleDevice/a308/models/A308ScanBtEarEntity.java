/*
 * Wraps a Bluetooth device found in a scan, together with its signal strength and a connection
 * state. compareTo orders entries so stronger signals come first, and Parcelable lets the entries
 * pass between components.
 */
package com.zaldemex.beebird.device.bleDevice.a308.models;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class A308ScanBtEarEntity implements Parcelable, Comparable<A308ScanBtEarEntity> {
    /**
     * The values meant for state. The setter and constructor accept any int.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CONNECTING = 1;

    private int state;
    private int rssi;
    private BluetoothDevice device;

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public int getState() {
        return state;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order in the Parcel constructor. The device goes in as a
        // nested Parcelable and is read back with BluetoothDevice's class loader.
        parcel.writeInt(this.state);
        parcel.writeInt(this.rssi);
        parcel.writeParcelable(this.device, i);
    }

    public A308ScanBtEarEntity() {
    }

    public A308ScanBtEarEntity(int state, int rssi, BluetoothDevice device) {
        this.state = state;
        this.rssi = rssi;
        this.device = device;
    }

    public static final Parcelable.Creator<A308ScanBtEarEntity> CREATOR = new Parcelable.Creator<A308ScanBtEarEntity>() {
        @Override
        public A308ScanBtEarEntity createFromParcel(Parcel source) {
            return new A308ScanBtEarEntity(source);
        }

        @Override
        public A308ScanBtEarEntity[] newArray(int size) {
            return new A308ScanBtEarEntity[size];
        }
    };


    /**
     * Returns the other entry's rssi minus this one's, so higher rssi sorts first. With this at
     * -40 and the other at -70, the result is -30, which places this entry first.
     */
    @Override
    public int compareTo(A308ScanBtEarEntity que) {
        return que.getRssi() - this.getRssi();
    }

    protected A308ScanBtEarEntity(Parcel in) {
        this.state = in.readInt();
        this.rssi = in.readInt();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }
}
