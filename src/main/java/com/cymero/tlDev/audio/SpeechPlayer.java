/*
 * Plays speeches from a SpeechJitterBuffer through a 16 kHz mono 16-bit streaming AudioTrack,
 * written in 640-byte (320-sample) frames. From STOP, startPlaySpeech creates the track, prefills
 * it and starts a WriterThread that wakes about every 80 ms and, holding the player's lock, either
 * tops the track up from the current speech or, once the playback head passes playbackTarget,
 * takes the next speech. writtenSamples and the head position share the sample unit, so their
 * difference is audio still queued in the track. With no speech left the player holds on silence,
 * then stops; releasing the track makes the writer exit.
 */
package com.cymero.tlDev.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.cymero.tlDev.Logger2;
import com.cymero.tlDev.audio.SpeechJitterBuffer.SpeechEntry;

class SpeechPlayer {
	private SpeechJitterBuffer pipe = null;
	private AudioTrack track = null;
	/**
	 * Samples written to the current track since startRtPlay reset it to 0.
	 */
	private int writtenSamples = 0;
	private SpeechEntry currentSpeech = null;
	private WriterThread writerThread = null;
	/**
	 * One zeroed frame: 640 bytes, 320 samples.
	 */
	private byte[] silence = new byte[640];
	private volatile boolean tempRateMute = false;

	// Logical player state machine.
	private static final int STOP = 0,
			PAUSE = 2,
			PLAY_NEXT_SPEECH = 3,
			PLAY_HOLDING = 4;
	private int state = STOP;
	/**
	 * Last tag accepted by queueSpeech; startPlaySpeech reports it through onSpeechStop when no
	 * speech is found.
	 */
	private long pendingTag = 0L;
	// Playback head position after which the next speech is taken from the pipe.
	private volatile int playbackTarget = 0;

	private long lastTag = 0L;
	/**
	 * Track buffer size in samples: createAudThread allocates bufferFrames * 2 bytes.
	 */
	private int bufferFrames = 0;
	private SpeechCallback listener;

	/**
	 * Rounds the track buffer up to whole frames: bufferFrames 2560 gives 5120 bytes, 8 frames.
	 */
	private int bufferFrameCount() {
		int bytesPerFrame = 640;
		int bytesPerSample = 2;// 16bits PCM
		int bytesAtTrack =  bufferFrames * bytesPerSample;
		int frames = (bytesAtTrack + bytesPerFrame -1) / bytesPerFrame;
		return frames;
	}
	
	/*
	 * Refills the track with silence up to its buffer size and resumes playback.
	 */
	private void pushPlayback() {
		
		synchronized (this) {
			if (track == null)
				return;
			
			int at = track.getPlaybackHeadPosition();
			// Free space in samples: buffer size minus written-but-unplayed. With 2560, 5000
			// written and head 3000, distance 560 becomes one silence block plus 480 bytes; a
			// negative distance writes nothing and only resumes play.
			int distance = (bufferFrames * 2) / 2 - (writtenSamples - at);

			Logger2 log = Logger2.getInstance();
			log.debug("media.player", "PUSH at playstate: " + track.getPlayState() +
							" at playposition:" + at + " and distance: "
							+ distance );

			int bytesBuffered = distance * 2;
			int blocks = bytesBuffered / silence.length;
			if ( blocks > 0 )
				writtenSamples += writeSilence( track, blocks );
			int leftOvers = bytesBuffered % silence.length;
			if (leftOvers > 0)
			  writtenSamples += track.write( silence, 0, leftOvers) / 2;
			track.play();
		}
	}

    /**
     * The field is cleared first so the writer loop, checking track under the lock, sees null and
     * exits.
     */
    private void releaseTrack() {
		if ( track != null ) {
			AudioTrack at = track;
			track = null;
			at.stop();
			at.release();
		}
    }
    
	/**
	 * Runs once the head passes playbackTarget. With no buffered speech or an uninitialized track
	 * it stops; otherwise it starts the first speech with four silence blocks (1280 samples)
	 * before four speech frames and moves the target past them.
	 */
	private void playNewSpeech() {
		SpeechEntry newSpeech = pipe.firstSpeech();
        
		if (newSpeech == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
			stopPlayback();
			return;
		} 

		if ( currentSpeech != null &&
			 newSpeech.speechId == currentSpeech.speechId &&
			 newSpeech.sessionId == currentSpeech.sessionId )
			newSpeech.ended = true;

		Logger2.getInstance().info("media.player", "play last then new sp:" + newSpeech.sessionId );

		setState( PLAY_NEXT_SPEECH );

		currentSpeech = newSpeech;
		if (listener != null)
			listener.onSpeechStart(currentSpeech.speechId,
					currentSpeech.frameCount, currentSpeech.sessionId);

		writtenSamples += writeSilence(track, 4);
		writtenSamples += writeSpeechSamples( track, 4,
				currentSpeech);
		playbackTarget = writtenSamples;
	}

	private void continuePlayback() {
		if ( state==PAUSE ||
			 state==STOP) {
			Logger2.getInstance().info( "media.player", "player muted/paused. no write.");
		} else if (state==PLAY_NEXT_SPEECH) {
			// A finished speech is removed and followed by four silence blocks; the next speech
			// starts with no further lead-in, otherwise four more blocks are written and the
			// player enters PLAY_HOLDING and reports onSpeechEnd.
			if (pipe.isFinished(currentSpeech.speechId, currentSpeech.sessionId)) {
				Logger2.getInstance().info( "media.player",
						"tag " + currentSpeech.sessionId + " played end.");
				pipe.removeSpeech(currentSpeech.speechId, currentSpeech.sessionId);
				writtenSamples += writeSilence(track, 4);
				playbackTarget = writtenSamples;
				SpeechEntry next = pipe.firstSpeech();
				if (next != null) {
					if ( next.speechId == currentSpeech.speechId &&
						 next.sessionId == currentSpeech.sessionId )
						next.ended = true;
					currentSpeech = next;
					if (listener != null)
						listener.onSpeechStart( currentSpeech.speechId,
								currentSpeech.frameCount,
								currentSpeech.sessionId);
					Logger2.getInstance().info("media.player",
							"RT continuely play next speech "
									+ currentSpeech.speechId + ":"
									+ currentSpeech.sessionId);
				} else {

					writtenSamples += writeSilence(track, 4);
					playbackTarget = writtenSamples;
					
					setState( PLAY_HOLDING );

					lastTag = currentSpeech.sessionId;
					if (listener != null)
						listener.onSpeechEnd(lastTag);
					currentSpeech = null;

				}
			} else {
				// Writes one frame, then as many as fit: with 2560, head 10000 and 11600 written,
				// 960 samples are free, so three more frames fill the track to 12560.
				int at = track.getPlaybackHeadPosition();
				writtenSamples += writeSpeechSamples( track, 1,
													  currentSpeech);
				int samplesBuffered = (bufferFrames * 2) / 2 - ( writtenSamples - at);
				if (samplesBuffered >= 320) {
					int n = samplesBuffered / 320;
					writtenSamples += writeSpeechSamples( track, n,
							currentSpeech);
					playbackTarget = writtenSamples;
				} else
					Logger2.getInstance().error("media.player",
							"AT skip write.");
			}
		} else if (state==PLAY_HOLDING) {
			int fed = writeSilence( track, 4 );
			writtenSamples += fed;
			if (fed == 0) {
				Logger2.getInstance().error("media.player",
						"STOP-ing state, write atrack failed.");
				stopPlayback();
			}
		}
	}

	/**
	 * lastTag is nonzero only after PLAY_HOLDING was entered, so other stops report 0.
	 */
	private void stopPlayback() {

		releaseTrack();

		setState( STOP );
		if (listener != null)
			listener.onSpeechStop(lastTag);
		lastTag = 0;

	}

	SpeechPlayer( SpeechCallback ntf, SpeechJitterBuffer pipe ) {
		listener = ntf;
		this.pipe = pipe;
		track = null;
		for (int i = 0; i < silence.length ; i++) { 
			silence[i] = 0;
		}
	}

	/**
	 * Acts only in PAUSE or STOP; calls while playing or holding do nothing. From STOP it needs a
	 * buffered speech and a track, else it reports onSpeechStop.
	 */
	void startPlaySpeech() {
		
		switch (state) {
			case PAUSE:
				if ( !tempRateMute) {
					setState( PLAY_NEXT_SPEECH );
					pushPlayback();
				}
				break;
			
			case STOP:
				if (pipe != null) {
					SpeechEntry entry = pipe.firstSpeech();
					if ( entry != null ) {
						Logger2.getInstance().info("media.player",
								"start play speech tag:" + entry.sessionId);
						currentSpeech = entry;
						if ( startRtPlay(16000) ) {
							setState( PLAY_NEXT_SPEECH );
							if (listener != null)
								listener.onSpeechStart(entry.speechId,
										entry.frameCount, entry.sessionId);
						} else {
							if (listener != null)
								listener.onSpeechStop( entry.sessionId );
							currentSpeech = null;
						}
						return;
					}
				}
				Logger2.getInstance().error("media.player", "startPlaySpeech but get piped speech Returns null.");
				if (listener != null)
					listener.onSpeechStop( pendingTag );
				currentSpeech = null;
				break;
		}
	}

	/**
	 * Stop and end are reported only while a speech is current. All of it runs under the lock the
	 * writer thread holds while it feeds the current speech.
	 */
	synchronized void stopPlaySpeech() {
		if ( (state==PLAY_NEXT_SPEECH || 
			  state==PLAY_HOLDING) && currentSpeech != null ) {
			Logger2.getInstance().error("media.player", "stop play speech " + currentSpeech.sessionId );
			if (listener != null) {
				listener.onSpeechStop( currentSpeech.sessionId );
				listener.onSpeechEnd( currentSpeech.sessionId );
			}
			currentSpeech = null;
		}
		setState(STOP);

		synchronized (this) {
			releaseTrack();
		}
		
		
	}

	/**
	 * Like stopPlaySpeech but with no listener callback and currentSpeech left as it is.
	 */
	public void reset() {
		Logger2.getInstance().info("media.player", "stop audio tracks if there are.");
		state = STOP;
		synchronized(this) {
			releaseTrack();
		}

	}
	
	/**
	 * Status 0 with the tag when not muted, else -1 with tag 0.
	 */
	void queueSpeech(long tag) {
		if (!tempRateMute) {
			pendingTag = tag;
			if (listener != null)
				listener.onPlayStatus(0, tag);
		} else {
			if (listener != null)
				listener.onPlayStatus(-1, 0);
		}
	}

	private void setState(int newState) {
		state = newState;
	}

	void setTempRateMute(boolean mute) {
		Logger2 log = Logger2.getInstance();
		log.info("media.player", "set temprate mute to " + mute + ", (was " + tempRateMute + ")" + " play st:" + state );
	}

	/**
	 * Buffer is getMinBufferSize rounded up to a multiple of 640, at least 2560: 3000 gives 3200,
	 * while 1920 or a negative error code gives 2560. An uninitialized track is released and null
	 * returned.
	 */
	private AudioTrack createAudThread( int sampleRate ) {
		int channel = 4;//AudioFormat.CHANNEL_OUT_MONO;
		int sampleBits = 2;//AudioFormat.ENCODING_PCM_16BIT;
		int minSize = AudioTrack.getMinBufferSize(sampleRate, channel,
				sampleBits);
		int premium = (( minSize + 640 - 1 ) / 640) * 640;
		bufferFrames = minSize < 2560 ? 2560 : premium;
		Logger2.getInstance().info("media.player", "minSize:" + minSize + " track buffer: " + bufferFrames * 2 );
		AudioTrack thread = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRate, channel, sampleBits,
				 bufferFrames * 2, 
				AudioTrack.MODE_STREAM);
		 
		if (thread.getState() == AudioTrack.STATE_UNINITIALIZED) {
			thread.release();
			Logger2.getInstance().error("media.player", "audio track init error.");
			thread = null;
		} else {
			thread.setStereoVolume(1f, 1f);
		}
		return thread;
	}

	/**
	 * Missing frames (frameFor returning null) are filled with silence; the do-while writes one
	 * frame even when frames is 0, and a short write counts its partial samples and ends the
	 * batch.
	 */
	private int writeSpeechSamples( AudioTrack atrack, int frames,
									SpeechEntry speech) {
		int n, written = 0;
		int totalWritten = 0;
		int i = 0;
		byte[] pcm640;

		do {
			pcm640 = pipe.frameFor( speech );
			if (pcm640 != null) {
				n = atrack.write(pcm640, 0, 640);
				if (n != 640) {
					atrack.play();
					Logger2.getInstance().error("media.player", "rt write Samples error." );
					totalWritten += n / 2;
					break;
				}
				written = n / 2;
			} else {
				n = atrack.write(silence, 0, silence.length);
				if (n != silence.length) {
					atrack.play();
					Logger2.getInstance().error("media.player", "rt write Samples error." );
					totalWritten += n / 2;
					break;
				}
				written = n / 2;
			}
			totalWritten += written;
		} while (++i < frames);

		return totalWritten;
	}

    /**
     * Returns samples written, 320 per full block; blocks of 0 or less writes nothing.
     */
    private int writeSilence(AudioTrack atrack, int blocks) {
    	int n, totalWritten = 0;
    	for( int i=0; i<blocks; i++ ) {
		    n = atrack.write(silence, 0, silence.length);
		    if (n != silence.length) {
		    	atrack.play();
			    Logger2.getInstance().error("media.player",
					    "write zero to Track error, at " + i + " of " + blocks);
			    totalWritten += n / 2;
			    break;
		    }
		    totalWritten += n / 2;
	    }   
    	return totalWritten;
    }

	/**
	 * Prefills exactly bufferFrameCount frames, silence first, then already buffered speech: with
	 * 8 frames and 3 buffered, 5 silence blocks precede 3 speech frames; with 8 or more buffered
	 * only speech goes in.
	 */
	private boolean startRtPlay(int sampleRate) {

		synchronized (this) {
				Logger2 log = Logger2.getInstance();
				log.info("media.player", "start play meet rt AT is null." );
				track = createAudThread( sampleRate );
				if ( track == null )
					return false;
				track.setPlaybackPositionUpdateListener(null);

				writtenSamples = 0;
				int ws, validFrames;
				validFrames = pipe.bufferedCount(currentSpeech.speechId,
						currentSpeech.sessionId);
				
				int fd = bufferFrameCount() - validFrames - writtenSamples / 320;
				if (fd > 0)
					writtenSamples += writeSilence(track, fd);
				log.info( "media.player", "valid frames " + validFrames +
							", 1st feed Zero, reach "
							+ writtenSamples + " samples." );
				ws = bufferFrameCount() - writtenSamples / 320;
				if (validFrames > 0 && ws > 0) {
					writtenSamples += writeSpeechSamples( track, ws,
							currentSpeech);
					log.info( "media.player", "rtWriteSamples reach "
							+ writtenSamples
							+ " samples. at header pos:" + track.getPlaybackHeadPosition()
							);
				}

				track.play();

				if (writerThread == null || !writerThread.isAlive()) {
					writerThread = new WriterThread();
					writerThread.start();
				}

				return true;
	    }

	}

	private class WriterThread extends Thread {
		private boolean running = false;
		private volatile long lastTick = 0;
		private int playhead = 0;

		WriterThread() {
			lastTick = System.currentTimeMillis();
			// Runs after createAudThread, so the target is the prefill's end: 8 frames give 2560
			// samples; lastTick starting now makes the first pass sleep about one slice.
			playbackTarget = bufferFrameCount() * 640 / 2;
		}

		/**
		 * Sleeps out the slice since the last tick: since 1000, now 1030, slice 80 sleeps 50 and
		 * returns 1080; gaps of 3 ms or less and overruns return now unslept, and a clock earlier
		 * than since caps the sleep at slice.
		 */
		private long throttle(long since, long slice) {
			long now = System.currentTimeMillis();

			// sleep for what is left of the slice since the last tick
			long bleed = slice - (now - since);
			if (bleed > 3) {
				try {
					if (bleed > slice) {
						Thread.sleep(slice);
						now += slice;
					} else {
						Thread.sleep(bleed);
						now += bleed;
					}
				} catch (InterruptedException igh) {
					 now = System.currentTimeMillis();
				}
			}

			return now;
		}

		@Override
		public void run() {
			Logger2.getInstance().info("media.player", "audio track write thread started.");

			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			 
			running = true;

			while (running) {
				lastTick = throttle( lastTick, 80 );

				synchronized (SpeechPlayer.this) {
					if ( track == null || pipe == null ) {
						Logger2.getInstance().error("media.player", "RT play speech meet audioTrack/sPipe is null");
						running = false;
						break;
					}
					playhead = track.getPlaybackHeadPosition();
					// Passing the target means audio written up to it has played.
					if (playhead > playbackTarget) {
						playNewSpeech();
					} else {
						continuePlayback();
					}
				}
			}
			writerThread = null;
			Logger2.getInstance().info("media.player", "audio track write thread exit.");
		}
	}
}
