/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): outcome of enabling notifications on
 * a characteristic, then each value it notifies.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
