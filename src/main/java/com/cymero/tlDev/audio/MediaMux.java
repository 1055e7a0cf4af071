/*
 * Process-wide singleton that feeds incoming speech frames into a SpeechJitterBuffer and drives a
 * SpeechPlayer over that same buffer. attachListener builds both and must run before startPlay,
 * setMuted, flushPipe and the flag setters, which use them directly. After stop drops the buffer,
 * frame writes and record calls return early. Each speech runs startPipeRecord, frame writes, then
 * stopPipeRecord, which copies its frames out and reports them as a CallEvent.
 */
package com.cymero.tlDev.audio;

import com.cymero.tlDev.Logger2;
import com.cymero.tlDev.entity.CallEvent;

public class MediaMux {
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile MediaMux instance = null;

	private byte[] buffer = new byte[246000];

	private SpeechCallback listener = null;
	private SpeechPlayer player = null;
	private SpeechJitterBuffer pipe = null;
	private boolean undisturbed = false, phoneCall = false;
	
	private MediaMux() {
	}

	public static MediaMux getInstance() {
		if (instance == null) {
			synchronized (MediaMux.class) {
				if (instance == null) {
					instance = new MediaMux();
				}
			}
		}
		return instance;
	}

	public void attachListener( SpeechCallback ls) {
		pipe = new SpeechJitterBuffer();
		listener = ls;
		player = new SpeechPlayer( listener, pipe );
	}
	
	public void startPlay() {
		player.startPlaySpeech();
	}
	public void setMuted(boolean muted) {
		player.setTempRateMute(muted);
	}
	
	public void stop() {
		pipe = null;
		if (player != null) {
			player.reset();
		} 
	}
	
	/**
	 * Edge-triggered: turning the flag on stops current playback, turning it off only clears it,
	 * and repeating the current value just logs.
	 */
	public void setPhoneCall(boolean pcActive) {
		Logger2 log = Logger2.getInstance();
		log.info("media.mux", "set phone call on: " + pcActive );
		if (phoneCall && !pcActive) {
			phoneCall = false;
			return;
		}
		if (!phoneCall && pcActive) {
			phoneCall = true;
			
			player.stopPlaySpeech();
			return;
		}
	}
	/**
	 * Same edge-triggered rule as setPhoneCall, applied to the undisturbed flag.
	 */
	public void setUndisturbed(boolean und) {
		Logger2 log = Logger2.getInstance();
		log.info("media.mux", "set undistube state to: " + und );
		if (undisturbed && !und) {
			undisturbed = false;
			return;
		}
		if (!undisturbed && und) {
			undisturbed = true;
			
			player.stopPlaySpeech();
			return;
		}
	}



	/**
	 * The speech is marked ended before its frames are copied out; with either flag set it is then
	 * removed, so it is reported but not kept for playback.
	 */
	public void stopPipeRecord(int dsr, int frames, long mytag) {
		if (pipe == null)
			return;

		pipe.markEnded(dsr, mytag, frames);
		finishPipeRecord(dsr, frames, mytag);
		
		if (undisturbed || phoneCall)
			pipe.removeSpeech(dsr, mytag);
	}

	public void flushPipe(int dsr) {
		pipe.setSmoothFrames(dsr);
	}
	
	public void writeFrames( int dsr, long mytag, byte[] buff, int offset, int frames) {
		if (pipe == null)
			return;

		int n = SpeechJitterBuffer.frameBytes(buff, offset, frames);
		pipe.pushFrames(dsr, mytag, buff, offset, n);
	}

	public void writeFramesRaw( int dsr, long mytag, byte[] buff, int offset, int frames) {
		if (pipe == null)
			return;
		
		int n = SpeechJitterBuffer.frameBytes(buff, offset, frames);
		pipe.pushFrames(dsr, mytag, buff, offset, n);
	}

	// Turns packed 12-byte frames into 13-byte frames with a leading 12.
	public void packFrames( int dsr, long mytag, byte[] buff, int offset, int frames) {
		if (pipe == null)
			return;
		// Each 12-byte input frame gains a one-byte header: 3 frames (36 bytes from offset) become
		// 39 bytes, frame k read at offset + 12k and written at 13k + 1.
		int n = 13 * frames;
		byte[] frms = new byte[n];
		int inputOffset, outputOffset;
		for( int k=0; k<frames; k++ ) {
			outputOffset = k * 13;
			frms[outputOffset + 0] = 12;
			outputOffset += 1;
			inputOffset = k * 12 + offset;
			System.arraycopy(buff, inputOffset,
					frms, outputOffset, 12);
		}
		
		pipe.pushFrames(dsr, mytag, frms, 0, n );
	}

	/**
	 * The speech is registered even while playback is blocked, so its frames are still gathered
	 * and reported at stop; only queueing with the player is skipped.
	 */
	public void startPipeRecord( int dsr, int frames, long mytag ) {
		Logger2 log = Logger2.getInstance();
		log.info("media.mux", "new pipe record for: " + mytag + " pipe=" + pipe);
		if (pipe == null)
			return;
		
		pipe.addSpeech(dsr, mytag, frames);
		if ( !undisturbed && !phoneCall)
			player.queueSpeech(mytag);
	}

	/**
	 * Reports only speeches of more than 25 copied frames: 25 gives no callback and false, while
	 * 26 gives a CallEvent of frameBytes(buffer, 0, 26) bytes and true.
	 */
	private boolean finishPipeRecord( int oneChn, int amount, long tag) {
		int codeFrames = pipe.copyFrames(oneChn, tag, buffer, 6000);

		Logger2.getInstance().info("media.mux", "end pipe record for:" + tag
								+ " of " + amount + " (" + codeFrames + "), lastTag:" + tag );

		if (codeFrames <= 25)
			codeFrames = 0;

		if (codeFrames > 0) {
			int writeBytes = SpeechJitterBuffer.frameBytes(buffer, 0, codeFrames);
			boolean local = !undisturbed && !phoneCall;
			CallEvent ev = new CallEvent( local, amount, oneChn, tag, writeBytes );
			ev.setData( buffer, writeBytes );

			if (listener != null) {
				listener.onSpeechRecord( oneChn, amount, ev );
			}
		} 

		return (codeFrames > 25);
	}

}
