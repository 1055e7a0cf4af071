package com.cymero.sdk.entity;

/**
 * Reception statistics of one received speech (one talk tag): packets and frames received,
 * packets lost by sequence number, inter-arrival jitter and the frame rate.
 */
public class SessionRecord {

	/** one speech frame lasts 20 ms. */
	private static final int FRAME_MS = 20;

	private final long tag;
	private final boolean startedByRtp;
	private final long startMillis;

	private boolean first = true;
	private int firstSeq;
	private int maxSeq;
	private int received = 0;
	private int frames = 0;
	private int senderReports = 0;

	private long lastArrival = 0;
	private int lastFrames = 0;
	private double jitter = 0;

	private long rateMillis;
	private int rateFrames = 0;
	private int instantBitrate = 0;

	/**
	 * @param tag          talk tag of the speech
	 * @param startedByRtp true when media arrived before the sender report
	 * @param firstSeq     first sequence number seen (0 when not known yet)
	 */
	public SessionRecord(long tag, boolean startedByRtp, int firstSeq) {
		this.tag = tag;
		this.startedByRtp = startedByRtp;
		this.startMillis = System.currentTimeMillis();
		this.rateMillis = startMillis;
		if (firstSeq > 0) {
			this.first = false;
			this.firstSeq = firstSeq;
			this.maxSeq = firstSeq - 1;
		}
	}

	/**
	 * Counts a packet with sequence number seq carrying the given number of frames.
	 */
	public void addPacket(int seq, int frameCount) {
		long now = System.currentTimeMillis();
		if (first) {
			first = false;
			firstSeq = seq;
			maxSeq = seq;
		} else if (seq > maxSeq) {
			maxSeq = seq;
		}
		received++;
		frames += frameCount;
		rateFrames += frameCount;

		// RFC 3550 style jitter: deviation of the arrival spacing from the media spacing.
		if (lastArrival != 0) {
			long d = Math.abs((now - lastArrival) - (long) lastFrames * FRAME_MS);
			jitter += (d - jitter) / 16.0;
		}
		lastArrival = now;
		lastFrames = frameCount;
	}

	public void onSenderReport(long senderTag) {
		senderReports++;
	}

	/**
	 * Frame rate (frames per second) since the previous update.
	 */
	public void updateBitrate() {
		long now = System.currentTimeMillis();
		long span = now - rateMillis;
		if (span > 0) {
			instantBitrate = (int) (rateFrames * 1000L / span);
			rateFrames = 0;
			rateMillis = now;
		}
	}

	/**
	 * Ends the record and returns the frame rate of the last interval.
	 */
	public int finish(long endTag, boolean byBye) {
		updateBitrate();
		return instantBitrate;
	}

	public int getLostCount() {
		if (first)
			return 0;
		int expected = maxSeq - firstSeq + 1;
		return Math.max(0, expected - received);
	}

	public int getJitter() {
		return (int) jitter;
	}
}
