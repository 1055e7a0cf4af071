/*
 * Stand-in for the unserved FastBle library (com.clj.fastble): progress of a write, reported per
 * written chunk (current of total, 1-based), or its failure.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
