/*
 * Static JNI bindings loaded from opusJni; encoders and decoders live as native handles held in
 * long values that callers pass back into each later call.
 */
package com.cymero.tlDev.audio;

class OpusUtils {

	static {
		System.loadLibrary("opusJni");
	}

	public static native int decode(long decoder, byte[] buff_in, short[] buff_out);

	public static native long createDecoder(int sampleRate, int channels, int imdext);
	public static native long createEncoder(int sampleRate, int channels, int bps, int imdext);
	public static native int encode( long encoder,  short[] buff_in, int nsamples,
			byte[] buff_out );
	public static native void destroyEncoder(long encoder) ;

}
