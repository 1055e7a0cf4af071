/*
 * Loads tl_tonegen for two native tone generators; zeroFill clears the first length bytes of a
 * buffer in Java.
 */
package com.cymero.tlDev.audio;

public class ToneGen {
    static {
        System.loadLibrary("tl_tonegen");
    }
    
    public static void zeroFill(byte[] buffer, int length) {
		for( int i=0; i<length; i++  )
			buffer[i] = 0x00;
    }
    
    public static native int getToneDTMF(int dtmfIndex,
			byte[] buffer, int offset, int length, int amp);

    public static native double getTonePCM(int wtIndex,
			byte[] buffer, int index, int rate, double phase);
}
