/*
 * Wraps a native encoder loaded from tl_amr_enc: initEncoder, encodeFrame and releaseEncoder each
 * forward to a private native method, and the init and release status codes are dropped.
 */
package com.cymero.tlDev.audio;

public class AmrEncoder {
    static {
        System.loadLibrary("tl_amr_enc");
    }
    
    public int encodeFrame(byte[] buff_in, int byteOffset, int nsamples, 
 
    	byte[] buff_out, int rtpHeadSkip ) {
    	return process( buff_in, byteOffset, nsamples, buff_out, rtpHeadSkip);
    }
    
    public void initEncoder() {
    	init();
    }
    
    public void releaseEncoder() {
    	release();
    }

	private native int init();

	/*
	 *nsamples: 每次读取PCM的样本个数
	 *buff_out: 存放编码后的AMR数据,为40字节+1的长度
	 */
	private native int process( byte[] buff_in, int byteOffset, int nsamples, 
 
    	byte[] buff_out, int rtpHeadSkip );
	private native int release() ;
}
