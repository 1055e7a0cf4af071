/*
 * Keeps a queue of decoded audio for each speech, keyed by speech id and session id, filled from
 * packets of length-prefixed frames and drained one 640-byte frame at a time. addSpeech registers
 * an entry. pushFrames stores the raw packet and decodes each frame in it, as AMR when the length
 * byte is 12 and as Opus otherwise. markEnded stops further decoding and sets the final frame
 * count. frameFor hands out decoded frames or silence: output is held back until smoothFrames
 * frames are queued, then plays until the queue runs dry, then waits again. Mutating entry points
 * lock on the instance.
 */
package com.cymero.tlDev.audio;

import com.cymero.tlDev.Logger2;
import com.cymero.tlDev.PcmConverter;

import java.util.ArrayList;
import java.util.List;

class SpeechJitterBuffer {
	/**
	 * State of one speech: the raw packets as received, their decoded PCM frames, and a read
	 * cursor. exhausted is set only after the speech has ended and every decoded frame has been
	 * read.
	 */
	class SpeechEntry {
		public long sessionId;
		public int speechId;
		public int frameCount;
		boolean exhausted = false;
		boolean ended = false;
		
		SpeechEntry(long sessionId, int speechId, int frameCount) {
			this.sessionId = sessionId;
			this.speechId = speechId;
			this.frameCount = frameCount;
		}
		
		/**
		 * Index of the next decoded frame to hand out; frames before it stay in the list.
		 */
		int readIndex = 0;
		
		ArrayList<byte[]> encodedFrames = new ArrayList<byte[]>();
		ArrayList<byte[]> decodedFrames = new ArrayList<byte[]>();
	}
	
	/**
	 * 640 zero bytes, the size of one decoded frame; returned whenever output must wait.
	 */
	private byte[] silenceFrame = new byte[640];
	private byte[] amrBuffer = new byte[41];
	private DaSG smoother = null;
	private AmrDecoder amrDecoder;
	private long opusDecoder;
	private volatile List<SpeechEntry> speeches;
	/**
	 * True while output is held back so the queue can refill; it starts true, so playback first
	 * waits for smoothFrames frames. It is shared by all speeches in this buffer.
	 */
	private boolean primed = true;
	/**
	 * Static, so every buffer shares one threshold; setSmoothFrames clamps it to 20..100, and the
	 * starting 15 applies until it is called.
	 */
	private static int smoothFrames = 15;

	SpeechJitterBuffer() {
		speeches = new ArrayList<SpeechEntry>();
		amrDecoder = new AmrDecoder();
		amrDecoder.initDecoder();
		opusDecoder = OpusUtils.createDecoder(16000, 1, 3);

		for (int i = 0; i < silenceFrame.length; i++) {
			silenceFrame[i] = 0;
		}
		smoother = new DaSG();
	    smoother.init(1, 24, 50, 1200, 3400, 0);
	}

	/**
	 * Linear search on both ids; logs and returns null when nothing matches.
	 */
	private SpeechEntry findSpeech(int speechId, long sessionId) {
		for (SpeechEntry se : speeches) {
			if (se.speechId == speechId && se.sessionId == sessionId) {
				return se;
			}
		}

		Logger2.getInstance().error("Speech.Pipe", "speech " + speechId + ":" + sessionId + " not found.");
		return null;
	}

	/**
	 * A second registration of the same id pair is ignored, so the first frameCount is kept.
	 */
	void addSpeech(int speechId, long sessionId, int frameCount) {
		synchronized (this) {
			for (SpeechEntry se : speeches) {
				if (se.speechId == speechId && se.sessionId == sessionId) {
					return;
				}
			}

			SpeechEntry se = new SpeechEntry(sessionId, speechId, frameCount);
			speeches.add(se);
		}

		return;
	}

	/**
	 * After this, decodeInto drops new packets for the entry and frameFor stops waiting for the
	 * threshold.
	 */
	void markEnded(int speechId, long sessionId, int frameCount) {
		synchronized (this) {
			SpeechEntry se = findSpeech(speechId, sessionId);
			if (se != null) {
				se.ended = true;
				se.frameCount = frameCount;
			}
		}
	}

	void removeSpeech(int speechId, long sessionId) {
		Logger2.getInstance().info("Speech.Pipe", "remove speech " + sessionId);

		synchronized (this) {
			SpeechEntry se = findSpeech(speechId, sessionId);
			if (se != null) {
				speeches.remove(se);
			}
			else {
				Logger2.getInstance().error("Speech.Pipe", "remove speech " + speechId + ":" + sessionId + " not found.");
			}
		}
	}

	private int bufferedFrames(SpeechEntry se) {
		if (se == null) {
			return 0;
		}

		if (se.readIndex >= se.decodedFrames.size()) {
			return 0;
		}

		return se.decodedFrames.size() - se.readIndex;
	}
	
	/**
	 * Also true for an unknown or removed speech, so callers that poll this will stop.
	 */
	boolean isFinished(int speechId, long sessionId) {
		synchronized (this) {
			SpeechEntry se = findSpeech(speechId, sessionId);
			return (se == null) || se.exhausted;
		}
	}

	private byte[] pollDecoded(SpeechEntry se) {
		if (se.readIndex >= se.decodedFrames.size()) {
			return null;
		}

		return se.decodedFrames.get(se.readIndex++);
	}

	/**
	 * The frame count comes from countFrames, so decoding stops before a truncated tail or a
	 * negative length byte.
	 */
	void pushFrames(int speechId, long sessionId, byte[] data, int offset, int len) {
		synchronized (this) {
			SpeechEntry se = findSpeech(speechId, sessionId);
			if (se != null) {
				decodeInto(se, data, offset, countFrames(data, offset, len), len);
			}
		}
	}
	
	/**
	 * Returns the next decoded frame; if none is left, returns null and marks the speech exhausted
	 * once it has ended, and silence otherwise while more may arrive.
	 */
	private byte[] pickFrame(SpeechEntry se) {
		byte[] frame = pollDecoded(se);
		if (frame == null) {
			if (se.ended) {
				se.exhausted = true;
				frame = null;
			}
			else {				
				frame = silenceFrame;
			}
		}
		return frame;
	}

	/**
	 * Frames are walked by their one-byte length prefix, and readed is the offset of the current
	 * prefix. For example, with lengths 12 then 40, the AMR frame starts at 0, the Opus frame at
	 * 13, and the next at 54.
	 */
	private void decodeInto(SpeechEntry se, byte[] data, int offset, int frames, int len) {
		if (se == null || se.ended) {
			return;
		}

		byte[] copy = new byte[len];
		System.arraycopy(data, offset, copy, 0, len);
		se.encodedFrames.add(copy);

		int readed = 0;
		for (int i = 0; i < frames; i++) {
			int block = data[offset + readed];
			if (block == 12) {
				byte[] frame = new byte[640];
				byte[] pcm = new byte[640];

				// The AMR input is the byte 4 followed by the 12 payload bytes, 13 bytes in all;
				// amrBuffer is reused for every frame.
				amrBuffer[0] = 4;
				System.arraycopy(data, offset + 1 + readed, amrBuffer, 1, 12);
				amrDecoder.decodeFrame(amrBuffer, 0, 13, frame, 0);
				smoother.trans(frame, 640, pcm);
				// Step past the payload plus its length byte.
				block ++;
				readed += block;
				se.decodedFrames.add(pcm);
			} else {
				// Any other length is taken as an Opus packet; its decoded samples go through
				// smoother.X10 into a new 640-byte frame.
				byte[] frame = new byte[640];
				byte[] frameBytes = new byte[block];
				System.arraycopy(data, offset + 1 + readed, frameBytes, 0, block);
				short[] shortValues = new short[640];
				int len1 = OpusUtils.decode(opusDecoder, frameBytes, shortValues);
				byte[] pcm = PcmConverter.toByteArray(shortValues, len1);
				smoother.X10(5, pcm, 640, frame);
				block ++;
				readed += block;
				se.decodedFrames.add(frame);
			}
		}
	}

	/**
	 * Stops at a negative length byte or at a frame that would run past len. For example, a prefix
	 * of 12 then one of 40 with len 25 gives 1, since 13 + 1 + 40 > 25.
	 */
	public static int countFrames(byte[] data, int offset, int len) {
		int readed = 0;
		int frameCount = 0;
		while (readed < len) {
			int block = data[offset + readed];
			if (block < 0 || readed + 1 + block > len) {
				break;
			}
			readed += block + 1;
			frameCount++;
		}

		return frameCount;
	}
	
	/**
	 * Copies raw frames, length bytes included, from the stored packets in order. It stops once
	 * the byte total reaches count*41 or when the next frame would not fit in buffer, and returns
	 * the number of frames copied. The limit is checked after each frame, so the total can pass
	 * count*41 by part of one frame.
	 */
	int copyFrames(int speechId, long sessionId, byte[] buffer, int count) {
		int max = count * amrBuffer.length;
		SpeechEntry se = findSpeech(speechId, sessionId);
		if (se != null) {
			int walked = 0;
			int frameCount = 0;
			for (int i = 0; i < se.encodedFrames.size(); i++) {
				byte[] frames = se.encodedFrames.get(i);
				for (int j = 0; j < frames.length; ) {
					int block = frames[j];
					if (block < 0 || j + 1 + block > frames.length || walked + 1 + block > buffer.length) {
						break;
					}
					System.arraycopy(frames, j, buffer, walked, block + 1);
					walked += block + 1;
					j += block + 1;
					frameCount++;
					if (walked >= max) {
						break;
					}
				}
				
				if (walked >= max) {
					break;
				}
			}
			return frameCount;
		}
		
		return 0;
	}
	
	/**
	 * Returns the shared entry itself, not a copy.
	 */
	SpeechEntry firstSpeech() {
		synchronized (this) {
			if (speeches != null && !speeches.isEmpty()) {
				return speeches.get(0);
			}
		}

		return null;
	}

	/**
	 * For example, 10 becomes 20, 50 stays 50 and 150 becomes 100.
	 */
	void setSmoothFrames(int count) {
		Logger2.getInstance().info("Speech.Pipe",  "set smooth buffer frames " + count);
		if (count >= 100) {
			smoothFrames = 100;
		}
		else if (count >= 20) {
			smoothFrames = count;
		}
		else {
			smoothFrames = 20;
		}
	}

	int bufferedCount(int speechId, long sessionId) {
		synchronized (this) {
			return bufferedFrames(findSpeech(speechId, sessionId));
		}
	}

	/**
	 * With smoothFrames 20 while primed, a queue of 5 yields silence. At 20 queued, primed clears
	 * and frames play, and the queue may drain to 1 and still play. At 0, primed is set again and
	 * silence returns until 20 are queued. An ended speech skips the wait and drains to
	 * exhaustion.
	 */
	byte[] frameFor(SpeechEntry se) {
		if (smoothFrames > 0) {
			int count = bufferedFrames(se);
			if ((count < smoothFrames) && !se.ended) {
				if (primed) {
					return silenceFrame;
				}
				else {
					if (count < 1) {
						primed = true;
						return silenceFrame;
					}
					else {
						return pickFrame(se);
					}
				}
			}
			else {
				primed = false;
				return pickFrame(se);
			}
		}
		else {
			return pickFrame(se);
		}
	}

	/**
	 * Byte length of the first frameCount frames including their length bytes; lengths 12 and 30
	 * give 13 + 31 = 44.
	 */
	public static int frameBytes(byte[] data, int offset, int frameCount) {
		int len = 0;
		for (int i = 0; i < frameCount; i++) {
			int frameLength = data[offset + len];
			len += 1 + frameLength;
		}
		return len;
	}
}
