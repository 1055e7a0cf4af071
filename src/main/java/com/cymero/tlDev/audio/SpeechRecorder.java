/*
 * Singleton that captures 16 kHz mono 16-bit PCM in 640-byte chunks on an EncoderThread, encodes
 * each chunk and stores it in a ring of 6000 slots of 41 bytes that callers drain with readFrames
 * or trimFrames. startRecording opens the recorder and starts the thread; stopRecording clears the
 * flag, interrupts, waits up to 100 ms and may report stored frames to the callback. readIndex and
 * frameCount are changed only under the SpeechRecorder lock, shared by the encoder thread and
 * readers.
 */
package com.cymero.tlDev.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.cymero.tlDev.Logger2;
import com.cymero.tlDev.PcmConverter;
import com.cymero.tlDev.entity.CallEvent;

public class SpeechRecorder {

	private static volatile SpeechRecorder instance = null;

	/**
	 * readIndex is the slot of the oldest stored frame and frameCount how many follow it; the next
	 * write goes to (readIndex + frameCount) % 6000.
	 */
	private int readIndex, frameCount;
	private SpeechCallback callback;

	// ring buffer of 6000 slots, each 1 length byte + 40 encoded bytes
	private byte[] frameBuffer = new byte[6000 * 41];

	private AudioRecord audioRecord = null;
	private Thread encoderThread = null;
	private SpeechAgc agc = null;
	private int bufferSize = 2560;
	/**
	 * While set, the encoder thread keeps reading the recorder but each chunk is discarded, so
	 * nothing enters the ring.
	 */
	private volatile boolean drainMode = false;
	private volatile boolean recording = false;

	public static SpeechRecorder getInstance() {
		if (instance == null) {
			synchronized (MediaMux.class) { // 静态  类锁
				if (instance == null) {
					instance = new SpeechRecorder();
				}
			}
		}
		return instance;
	}

	private AudioRecord createAudioRecord() {

		AudioRecord rec = null;

		bufferSize = AudioRecord.getMinBufferSize(16000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		Logger2.getInstance().info("media.recorder",
				"create AudioRecord getMinBufferSize:" + bufferSize);
		// Rounds up to whole 640-byte chunks with a floor of 2560: 3000 gives 5 chunks, 3200
		// bytes, while 1280 or a negative error code ends at 2560.
		int frames = (bufferSize - 2) / 640 + 1;
		bufferSize = frames * 640;
		if ( bufferSize < 2560 )
			bufferSize = 2560;

		int audioSource = MediaRecorder.AudioSource.DEFAULT;

		// The initial value is always replaced: DEFAULT above API 19, MIC otherwise.
		if (Build.VERSION.SDK_INT > 19)
			audioSource = MediaRecorder.AudioSource.DEFAULT;
		else
			audioSource = MediaRecorder.AudioSource.MIC;

		rec = new AudioRecord(audioSource, 16000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
			Logger2.getInstance().error("media.recorder",
					"recorder initialized error.");
			rec.release();
			rec = null;
		}
		return rec;
	}
 
	public boolean startRecording() {

		Logger2.getInstance().info("media.recorder",
				"start recording, was:" + recording);

		// recording is set before the thread starts so its loop runs; the thread reads audioRecord
		// when it begins, and a recorder that fails to build leaves it unstarted with false
		// returned.
		if (!recording) {
			encoderThread = new EncoderThread();
			recording = true;
			drainMode = false;
			// audio hardware
			audioRecord = createAudioRecord();
			if (audioRecord == null) {
				recording = false;
				return false;
			}
			 
			Logger2.getInstance().info("media.recorder",
					"recorder read thread started.");
			audioRecord.setRecordPositionUpdateListener(null);
			audioRecord.startRecording();
			encoderThread.start();

			agc = new SpeechAgc();
			agc.init(12, 0, 1);

			return true;
		} else {
			return false;
		}
	}

	public void setCallback(SpeechCallback cb) {
		callback = cb;
	}

	/**
	 * The join waits at most 100 ms; the thread releases its own AudioRecord when it ends. A
	 * CallEvent over the first readIndex slots is sent only when frames is positive and readIndex
	 * exceeds 25.
	 */
	public void stopRecording(int chn, int frames, long tag) {
		Logger2.getInstance().info("media.recorder", "stop recorder for " + tag);

		if (recording) {
			recording = false;
			encoderThread.interrupt();
			try {
				encoderThread.join(100);
			} catch (InterruptedException e) {
			}

			agc.release();
			agc = null;
		}
		if (frames > 0) {

			if (readIndex > 25) {
				CallEvent ev = new CallEvent(true, frames, chn, tag, 2 * readIndex);
				ev.setData( frameBuffer, 41 * readIndex );
				if (callback != null) {
					callback.onSpeechRecord(chn, frames, ev);
				}
			}

		}
	}

	public void setDrainMode(boolean on) {
		if (on)
			drainMode = true;
		else
			drainMode = false;

	}

	/**
	 * Keeps only the newest outCache frames: readIndex 5990, count 30, outCache 10 gives readIndex
	 * 10, count 10.
	 */
	public synchronized void trimFrames(int outCache) {
		Logger2.getInstance().info("media.recorder",
				"prefix enc frames is " + frameCount);
		if (frameCount > outCache) {
			readIndex = (readIndex + frameCount - outCache) % 6000;
			frameCount = outCache;
		}
	}

	/**
	 * Returns 0 unless at least left frames are stored, else min(frameCount, exp): count 12, left
	 * 10, exp 5 reads 5, using 40 bytes per frame for type 114 and whole 41-byte slots otherwise.
	 */
	public synchronized int readFrames(int left, int exp, byte[] buffer, int destOffset) {
		int read = frameCount < left ? 0 : Math.min( frameCount, exp);
		for (int k = 0; k < read; k++) {
			if (getCodecType() == 114) {
			  System.arraycopy(frameBuffer, ((readIndex + k) % 6000) * 41 + 1, buffer, destOffset + k * 40, 40);
			} else {
			  System.arraycopy(frameBuffer, ((readIndex + k) % 6000) * 41 + 0, buffer, destOffset + k * 41, 41);
			}
		}

		// moving rd
		if (read > 0) {
			readIndex = (readIndex + read) % 6000;
			frameCount = frameCount - read;
		}

		return read;
	}

	public int getCodecType() {
		return 118;
	}

	/*
	 * Reads PCM from the recorder and encodes it into the frame ring buffer.
	 */
	private class EncoderThread extends Thread {
		private long opusEncoder;
		private AudioRecord ownRecord;
		private int writeCount = 0, readCount = 0;
		/**
		 * Four-slot PCM queue: writeCount and readCount index it modulo 4 and never differ by more
		 * than 4.
		 */
		private byte[][] readBuffers = new byte[4][640];
		private PassThroughProcessor processor = null;
		private AmrEncoder amrEncoder = null;
		private int loopCount=0;
		private byte[] amrFrame = new byte[41];
		private byte[] pcmFrame = new byte[640];
		
		/**
		 * The first four passes (warmUp) and drain-mode reads leave writeCount unchanged, so the
		 * next read overwrites that slot; when five chunks are pending the oldest is dropped, e.g.
		 * writeCount 5, readCount 0 moves readCount to 1.
		 */
		private boolean readPcm(boolean warmUp, boolean exhaust) {
			if (ownRecord == null
					|| ownRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				Logger2.getInstance().error("media.recorder",
						"recorder state error.");
				return false;
			}

			int rc = ownRecord.read(readBuffers[writeCount % 4], 0, 640);
			if (rc != 640) {
				Logger2.getInstance().error("media.recorder",
						"recorder read error.");
				return false;
			}
			if (exhaust)
				return true;
			if (warmUp)
				return true;

			writeCount++;
			if (writeCount - readCount > 4) {
				readCount++;
			}
			return true;
		}
		
		private void resetCounters() {
			synchronized (SpeechRecorder.this) {
				readIndex = 0;
				frameCount = 0;
			}
			writeCount = 0;
			readCount = 0;
		}

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

			// audioRecord is cleared at exit only if still this thread's recorder, so a later
			// startRecording's recorder is left alone.
			ownRecord = audioRecord;
			resetCounters();
			
			boolean readSuccess;

			processor = new PassThroughProcessor();
			processor.process();
			
			amrEncoder = new AmrEncoder();
			amrEncoder.initEncoder();
			
			opusEncoder = OpusUtils.createEncoder(16000, 1, 16, 3);

			while (recording && !isInterrupted()) {
				readSuccess = readPcm(++loopCount < 5, drainMode);
				if (readSuccess)
					encodeAndStore();
				else{
					try {
						Thread.sleep(50);
					} catch (InterruptedException igh) {
						// Catching the interrupt clears the flag, so it is set again for the loop
						// test.
						interrupt();
					}
				}
			}
			amrEncoder.releaseEncoder();

			if (ownRecord != null) {
				try{
					ownRecord.stop();
					}
					catch(java.lang.IllegalStateException e)
					{
						e.printStackTrace();
					}
					finally{

						ownRecord.release();
						if (audioRecord == ownRecord)
							audioRecord = null;
					}
			}
			OpusUtils.destroyEncoder(opusEncoder);
			Logger2.getInstance().info("media.recorder",
					"encRec reader thread exit.");

		}

		/**
		 * Drains every queued chunk into slot (readIndex + frameCount) % 6000; when full that slot
		 * is readIndex, e.g. readIndex 7 is overwritten and advances to 8 with the count held at
		 * 6000.
		 */
		private void encodeAndStore() {
			while (readCount < writeCount) {
				byte[] pcm640 = readBuffers[readCount % 4];
				readCount++;

				System.currentTimeMillis();

				synchronized (SpeechRecorder.this) {
				if (getCodecType() == 12) {
					amrEncoder.encodeFrame(pcmFrame, 0, 320, amrFrame, 0);
					frameBuffer[(((readIndex + frameCount) % 6000)) * 41] = (byte) 40;
					System.arraycopy(amrFrame, 1, frameBuffer,
							((readIndex + frameCount) % 6000) * 41 + 1, 40);
				} else {
					short[] asPcm = PcmConverter.toShortArray(pcm640, 640);
					OpusUtils.encode(opusEncoder, asPcm, 0, amrFrame);
					// The stored length byte is fixed at 40, followed by the first 40 bytes of
					// encoder output.
					int destOff = ((readIndex + frameCount) % 6000) * 41;
					frameBuffer[destOff + 0] = (byte) 40;
					System.arraycopy(amrFrame, 0, frameBuffer, destOff + 1, 40);
				}

				// on overflow the oldest frame is dropped
				if (frameCount >= 6000) {
					readIndex = (readIndex + 1) % 6000;
					frameCount = 6000;
				} else {
					frameCount++;
				}
				}

			}
			
		}

	}

}
