/*
 * Loads native library tl_dsg and declares three native methods whose behavior lives entirely on
 * the native side.
 */
package com.cymero.tlDev.audio;

public class DaSG {
    static {
        System.loadLibrary("tl_dsg");
    }
    
    public native int init(int frame_size, int sampleRate,
			int asi, int asb, int dsr, int flags);
    public native int trans(byte[] speech, int duration, byte[] snsPcm);
    public native int X10(int grp, byte[] sns, int snsLen, byte[] cmd);
}
