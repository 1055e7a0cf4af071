/*
 * Thin wrapper over native code loaded from tl_amr_dec: initDecoder and decodeFrame forward to the
 * private native init and process, and the init status is dropped.
 */
package com.cymero.tlDev.audio;

public class AmrDecoder {

    static {
        System.loadLibrary("tl_amr_dec");
    }
    
    public void initDecoder() {
        init();
    }


    private native int init();

    public int decodeFrame(byte[] buff_in, int byteOffset, int length, byte[] buff_out, int rtpHeadSkip ) {
    	return process(buff_in, byteOffset, length, buff_out, rtpHeadSkip);
    }
    private native int process(byte[] buff_in, int byteOffset, int length, byte[] buff_out, int rtpHeadSkip );


}
