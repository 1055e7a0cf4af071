/*
 * Converts 16-bit little-endian PCM between byte and short arrays.
 */
package com.cymero.tlDev;

public class PcmConverter {

	// convert byte[] to short[]
	public static short[] toShortArray(byte[] pcm, int size) {
		// size counts bytes, and an odd last byte is dropped. Example: bytes 0x34,0x12 become
		// 0x1234, and 0xFF,0xFF wraps to -1.
		short[] samples = new short[size >> 1];
		
		for(int i = 0; i < samples.length; ++i) {
			samples[i] = (short) ((pcm[i << 1] & 0xff) + 
					((pcm[(i << 1) + 1] & 0xff) << 8));
		}
		
		return samples;
	}
	
	// convert short[] to byte[]
	public static byte[] toByteArray(short[] smps, int size) {
		// Here size counts samples, giving twice as many bytes, low byte first.
		byte[] data = new byte[size << 1];		
		for(int i = 0; i < size; ++i) {
			data[(i << 1)] = (byte) (smps[i]);
			data[(i << 1) + 1] = (byte) (smps[i] >> 8);
		}
		
		return data;
	}
}
