/*
 * Plays one whole payload of length-prefixed AMR or Opus frames through a streaming 16 kHz mono
 * 16-bit AudioTrack. play copies the payload; startPlayback builds a fresh track, pre-writes
 * decoded frames topped up with silence, and starts it. After that, each periodic notification
 * (every 1280 samples) writes four more frames. markerPosition counts samples written. Once the
 * payload runs out, the marker is set there and silence keeps the track fed until onMarkerReached
 * releases the track and reports the position to the listener. Track fields are guarded by the
 * instance lock.
 */
package com.cymero.tlDev.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.cymero.tlDev.Logger2;
import com.cymero.tlDev.PcmConverter;

public class SpeechPlayer2 {
	private AudioTrack track = null;
	/**
	 * Samples written so far, 320 per 640-byte frame; this becomes the end marker.
	 */
	private int markerPosition = 0;
	/**
	 * Copy of the current payload; startPlayback grows it when a larger one arrives and never
	 * shrinks it.
	 */
	private byte[] payload = new byte[246000];
	private int payloadLength = 0;
	private int totalFrames = 0;
	/**
	 * Frames written so far, silence padding included, so it can pass totalFrames.
	 */
	private int framesPlayed = 0;
	/**
	 * Byte offset of the next unread length prefix in payload; only writeFrames advances it.
	 */
	private int bytesConsumed = 0;
	/**
	 * The caller's position from play, returned by stop and passed to onPipeClosed.
	 */
	private int position = 0;
	private int bufferSize = 0;
	private PipeListener listener;
	private AmrDecoder amrDecoder;
	private DaSG smoother = null;
	private long opusDecoder;

	public SpeechPlayer2(PipeListener l) {
		listener = l;
		amrDecoder = new AmrDecoder();
		amrDecoder.initDecoder();

		// instance is not kept
		new com.cymero.tlDev.audio.AudioSetup();

	    smoother = new DaSG();
	    smoother.init(1, 24, 50, 1200, 3400, 0);
		opusDecoder = OpusUtils.createDecoder(16000, 1, 3);
	}

	private class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
		@Override
		public void onMarkerReached(AudioTrack track) {
			// The track is released under the lock, but the listener is called outside it.
			synchronized (SpeechPlayer2.this)
			{
				if(SpeechPlayer2.this.track != null) {
					SpeechPlayer2.this.track.stop();
					SpeechPlayer2.this.track.release();
					SpeechPlayer2.this.track = null;
					framesPlayed = 0;
				}
			}
			
			if(listener != null) {
				listener.onPipeClosed(position);
			}
		}

		@Override
		public void onPeriodicNotification(AudioTrack track) {
			synchronized (SpeechPlayer2.this)
			{
				if (SpeechPlayer2.this.track == null) {
					error("audioTrack is null when playLast.");
					return;
				}

				int remainFrames = totalFrames - framesPlayed;
				if (remainFrames <= 0) {
					// speech payload over.
					if (SpeechPlayer2.this.track.getNotificationMarkerPosition() == 0) {
						SpeechPlayer2.this.track.setNotificationMarkerPosition(markerPosition);
						info("set mark " + markerPosition);
					}
					int writed = writeSilence(4, SpeechPlayer2.this.track);
					markerPosition += writed * 320;
				} else {
					// Four 320-sample frames match the 1280-sample notification period.
					int blockCount = 4;
					if (remainFrames <= 4) {
						blockCount = remainFrames;
					}
					int played = writeFrames(payload, framesPlayed, bytesConsumed, blockCount, SpeechPlayer2.this.track);
					markerPosition += played * 320;
					framesPlayed += played;
					// A short write gets one silence frame more than the shortfall, e.g. 2 played
					// plus 3 silence; the padding also counts toward framesPlayed.
					if (played < 4) {
						int writed = writeSilence(4 - played + 1, SpeechPlayer2.this.track);
						markerPosition += writed * 320;
						framesPlayed += writed;
					}
				}
			}
		}
	}

	private int prefillFrames() {
		// bufferSize/2 is samples and /320 is frames; a 4096-byte buffer gives 6 + 2 = 8 frames.
		return bufferSize / 2 / 320 + 2;
	}

	private AudioTrack createTrack() {
		bufferSize = computeBufferSize();
		AudioTrack track = newTrack(bufferSize);
		if (track != null) {
			track.setStereoVolume(1.0F, 1.0F);
		}

		return track;
	}

	/**
	 * The field is cleared before stop and release, under the same lock the callbacks take.
	 */
	private void releaseTrack() {
		synchronized (this) {
			if (track != null) {
				AudioTrack t = track;
				track = null;
				t.stop();
				t.release();
			}

			framesPlayed = 0;
		}
	}

	/**
	 * A 1280-byte minimum gives 2560 bytes, which is raised to the 4096-byte floor.
	 */
	private int computeBufferSize() {
		int minSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// 按两帧俩缓存
		int bufferSize = minSize * 2;
		if (bufferSize < 1024 * 4) {
			bufferSize = 1024 * 4;
		}
		info("minSize:" + minSize + " track buffer: " + bufferSize);

		return bufferSize;
	}

    private void info(String msg)
    {
    	Logger2.getInstance().info("lastspeaking", msg);
    }

    private void error(String msg)
    {
    	Logger2.getInstance().error("lastspeaking", msg);
    }

    /**
     * Returns false when the track cannot be built or its notification period cannot be set;
     * onPipeWritten receives twice the frame count.
     */
    public boolean play(int pos, byte[] data) {
    	info("audio track play back @" + pos + " len: " + data.length);

		this.position = pos;
    	if (startPlayback(data)) {
    		if (listener != null) {
    			listener.onPipeWritten(pos, SpeechJitterBuffer.countFrames(data, 0, data.length) * 2);
    		}
        	return true;
        }

    	return false;
    }
    
    /**
     * Returns the position given to the last play, whether or not playback finished.
     */
    public int stop() {
    	releaseTrack();
    	return position;
    }

    /**
     * Counters are reset and any previous track is stopped and released before a new one is built.
     */
    private boolean startPlayback(byte[] chunk) {
		if (chunk.length > payload.length) {
			payload = new byte[chunk.length];
		}
		System.arraycopy(chunk, 0, payload, 0, chunk.length);
		payloadLength = chunk.length;
		totalFrames = SpeechJitterBuffer.countFrames(payload, 0, chunk.length);
		framesPlayed = 0;
		bytesConsumed = 0;

		synchronized (this) {
			if (track != null) {
				track.stop();
				track.release();
				track = null;
			}
		}

		track = createTrack();
		if (track == null) {
			return false;
		}

		if (track.setPositionNotificationPeriod(1280) != AudioTrack.SUCCESS) {
			error("set callback error play last speaker");
			track.stop();
			track.release();
			track = null;
			return false;
		}
		track.setPlaybackPositionUpdateListener(new PlaybackListener());
		markerPosition = 0;

		// markerPosition was just zeroed, so this is the full prefill count, e.g. 8 frames for a
		// 4096-byte buffer. It is taken from the payload first and topped up with silence.
		int frameToWrite = prefillFrames() - markerPosition / 320;
		if (frameToWrite > 0) {
			int expect = totalFrames - framesPlayed;
			if (expect > frameToWrite) {
				expect = frameToWrite;
			}

			int played = writeFrames(payload, framesPlayed, bytesConsumed, expect, track);
			markerPosition += played * 320;
			framesPlayed = played;
			if (played < frameToWrite) {
				int writed = writeSilence(frameToWrite - played, track);
				markerPosition += writed * 320;
				framesPlayed += writed;
			}
			info("first req " + expect + " frames and played " + played + " and reach " + framesPlayed);
		}

		track.play();

		return true;
	}

	/**
	 * When the track fails to initialize, it is released and null is returned.
	 */
	private AudioTrack newTrack(int bufferSize) {
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, 
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
			track.release();
			track = null;
			error("audio track init error.");
		}
		
		return track;
	}

	/**
	 * Writes the given number of 640-byte zero frames, stopping at the first negative write
	 * result; returns how many were written.
	 */
	private int writeSilence(int blocks, AudioTrack track) {
		int block = 640;
		byte[] frame = new byte[block];
		int frameSize = block;
		for (int i = 0; i < frameSize; i++) {
			frame[i] = 0;
		}

		int writed = 0;
		for (writed = 0; writed < blocks; writed++) {
			int ret = track.write(frame, 0, block);
			if (ret < 0) {
				error("write zero to Track error ");
				break;
			}
		}

		return writed;
	}

	/**
	 * Decodes and writes up to expect frames, starting at byte offset readed. Returns how many
	 * were written and adds the bytes read to bytesConsumed. Parsing stops at the payload end or
	 * at a frame that would overrun it.
	 */
	private int writeFrames(byte[] buffer, int count, int readed, int expect, AudioTrack track) {
		byte[] frameData = new byte[13];
		byte[] pcm = new byte[640];
		byte[] compensated = new byte[640];
		short[] shortValues = new short[320];

		int consumed = 0;
		int writed = 0;
		for (writed = 0; writed < expect; writed++) {
			int limit = Math.min(payloadLength, buffer.length);
			if (readed + consumed >= limit) {
				break;
			}
			// Only the low six bits count as the length, so it ranges 0..63; 12 selects AMR and
			// anything else Opus.
			int block = buffer[readed + consumed]&0x3f;
			if (readed + consumed + 1 + block > limit) {
				break;
			}
			int ret;
			if (block == 12) {
				frameData[0] = 4;
				System.arraycopy(buffer, readed + consumed + 1, frameData, 1, 12);
				amrDecoder.decodeFrame(frameData, 0, frameData.length, pcm, 0);
				consumed += 1 + block;
				if (smoother != null) {
					smoother.trans(pcm, 640, compensated);
				}
				// The smoother's output buffer, not the raw pcm, is what reaches the track.
				ret = track.write(compensated, 0, 640);
			} else {
				byte[] frameBytes = new byte[block];
				System.arraycopy(buffer, readed + consumed + 1, frameBytes, 0, block);
				int len = OpusUtils.decode(opusDecoder, frameBytes, shortValues);
				pcm = PcmConverter.toByteArray(shortValues, len);
				consumed += 1 + block;
				if (smoother != null) {
					smoother.X10(5, pcm, 640, compensated);
				}
				ret = track.write(compensated, 0, 640);
			}

			if (ret < 0) {
				error("write to AudioTrack error ");
				break;
			}
		}

		bytesConsumed += consumed;
		return writed;
	}
}
