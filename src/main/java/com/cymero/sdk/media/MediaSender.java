/*
 * Runs a UDP sender thread for push-to-talk voice. Public methods called from other threads set
 * volatile flags and the state number, then interrupt the thread so that run wakes from its
 * state-dependent sleep and acts on them. The loop goes through initiation (50, then 52), idle
 * (55) with optional pings, a talk attempt (60) that becomes a confirmed talk (65) when
 * onPacketReceived sees a new tag, and a stop step (70) that returns to idle. Audio is read in
 * three-frame blocks, optionally followed by the two previous blocks from PayloadRing. Events go
 * to the handler as messages carrying JSON text.
 */
package com.cymero.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.cymero.sdk.API;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.tlDev.audio.SpeechRecorder;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体发送线程：维护发送状态机，发送RTP音频包及控制包，并通过handler上报事件。
 */
class MediaSender extends Thread {
	/** 用户标识 */
	private int ssrc;

	/** 用户名称 */
	private String cname;

	/** 会话id */
	private volatile int sessionId;
	/** 当前是否正在运行 */
	private volatile boolean running = false;
	/** 当前播报是否有请求停止 */
	private volatile boolean stopRequested = false;

	/**
	 * Sender state number that drives run's switch; this initial 50 is replaced when run starts,
	 * with 50 if a session is set and 55 otherwise.
	 */
	private volatile int state = 50;
	/**
	 * Asks the loop for one-time entry work on its next tick: a stop report in state 55, or
	 * resetting counters and sending the first report in state 60.
	 */
	private volatile boolean stateChanged = false;
	/**
	 * Values seen in the code: 1 beep not started, 2 beep running, 3 beep ended early by
	 * onPttBeepEnd, 5 beep handling finished.
	 */
	private volatile int beepState = 1;	// 哔声状态
	/**
	 * Set by onDelayReceived during an attempt; while true, state 60 sends no audio and skips the
	 * tick-8 tag report, and a later confirmation reports the tag instead.
	 */
	private volatile boolean delayed = false;
	/**
	 * Ticks in state 65 since the last confirmation; onPacketReceived resets it to 0 and it is
	 * pinned at 30 when drain mode ends.
	 */
	private volatile int muteCount = 0;

	private volatile boolean initPending = false;		// 指示当前是否需要发送媒体初始化包
	private volatile boolean initiatePending = false;		// 指示当前是否需要初始化传输通道
	/**
	 * One-shot ping request from requestKeepAlive; it is used only when periodic pings are off,
	 * and it is held over any tick that sent an out-of-band packet.
	 */
	private volatile boolean keepAlivePending = false;
	private volatile boolean triesReset = false;	// a new session restarts the initiate tries

	/** ping包时间间隔，0表示未启用 */
	private volatile int pingIntervalMs = 0;
	/**
	 * Number embedded in each ping's name; it grows after every ping and is never reset.
	 */
	private int pingCount = 1; 		// ping包计数,id

	private volatile boolean paused = false; // 为true时空闲状态下不发送ping包


	/**
	 * RTP sequence number; it grows with each audio packet and is reset to 1 when startSpeech
	 * opens a new attempt from idle.
	 */
	private volatile int sequence = 1;
	/**
	 * Sender tag from the report that confirmed the talk; it is zero until then and is cast to int
	 * where it is passed as a handler argument.
	 */
	private volatile long tag = 0L;

	/** redundant audio data encoding enable flag */
	private boolean redEnabled = false;

	/**
	 * Static, so all instances share this endpoint; each construction overwrites it before its
	 * thread builds the UdpChannel.
	 */
	private static InetAddress serverAddress;
	private static int serverPort;

	/**
	 * Destination of the next initiate or init packet; setInitiateTarget or setInitPacket writes
	 * it before raising the flag that makes the loop send.
	 */
	private int targetSessionId;
	private InetAddress remoteAddress;
	private int remotePort;
	/**
	 * Created in run and closed when the loop exits; every send checks transport for null inside
	 * synchronized(this).
	 */
	private DatagramSocket socket = null;
	private UdpChannel transport = null;
	/** data handler to publish events */
	private Handler handler = null;
	/**
	 * Used only to get the PowerManager for ping wake locks.
	 */
	private Context context = null;
	/** audio data recorder */
	private SpeechRecorder recorder = null;

	/**
	 * At most one RR check is posted at a time; it clears this field when it runs, and stopSession
	 * removes it.
	 */
	private RrWaiter rrWaiter = null;
	/** sender is turning talking mode */
	private boolean talking = false;
	/**
	 * Set only on the first startSpeech of a press, so repeated calls do not restart the timing
	 * used by stopSpeech.
	 */
	private long talkStartMs = 0L;
	/** set while the recorder is active for a talk */
	private boolean recorderMuted = false;

	/**
	 * Backing bytes of the prepared init packet; setInitPacket fills rtpHeader, and
	 * sendMediaPacket stamps the time on it and sends it.
	 */
	private byte[] headerBytes = new byte[52];
	private SenderReportPacket rtpHeader = new SenderReportPacket(headerBytes, 0);

	/**
	 * Counts every received report; RrWaiter compares it with the count taken at startSpeech to
	 * tell whether any report arrived.
	 */
	private int rrReceivedCount = 0;
	/**
	 * State 65 reports a timeout when 4500 ms pass without a report, then restarts the wait from
	 * that moment.
	 */
	private long lastReportMs;
	/** history of sent payloads for redundancy */
	private PayloadRing payloadRing = new PayloadRing();
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Only stores collaborators; the socket and the initial state are set up in run, so nothing is
	 * sent before the thread starts.
	 */
	MediaSender(int ssrc, String cname,
			Context context, Handler handler,
			InetAddress address, int port,
			SpeechRecorder recorder) {
		this.ssrc = ssrc;
		this.cname = cname;
		this.handler = handler;
		this.context = context;
		serverAddress = address;
		serverPort = port;
		this.transport = null;
		this.recorder = recorder;
		this.sessionId = 0;
		this.transport = null;
		this.running = false;
	}
	
	/**
	 * Returns null before run creates the socket and after the loop closes it.
	 */
	DatagramSocket getSocket() {
		return socket;
	}

	/**
	 * Marks the media transport of the given session as initialized.
	 */
	void onTransInitialized(int sessionId) {
		// Only an initiating sender of the same session goes idle; a mismatched id is logged, and
		// a match in any other state is ignored.
		if (sessionId == this.sessionId &&
				(state == 50 || state == 52)) {
			state = 55;
			JSONObject obj = new JSONObject();
			try {
				obj.put("session_id", this.sessionId);
			} catch (JSONException e) {}

			handler.obtainMessage(412, 18, 0, obj.toString()).sendToTarget();
		} else if (sessionId != this.sessionId) {
			TLLogger.Log().e("media.sender", "setMediaTransInitialized " +
					sessionId + ", sender sessionId = " + this.sessionId);
		}
	}

	/**
	 * <p>
	 * Enable the ping mechanism with specified interval in seconds.
	 * </p>
	 * <p>
	 * A timed wake lock is acquired with each PING to cover the interval.
	 * </p>
	 *
	 * @param sessionId is NOT used yet
	 * @param mode is NOT used yet
	 * @param seconds the interval gap between two PINGs
	 */
	void startPing(int sessionId, int mode, int seconds) {
		TLLogger.Log().i("media.sender", "start media ping " + seconds + " when:" + state);

		boolean enable = false;
		// Only a change from disabled to enabled wakes an idle thread, because idle sleeps 30
		// minutes when pings are off; a new nonzero interval otherwise applies after the current
		// sleep.
		if (pingIntervalMs == 0 && seconds > 0) {
			enable = true;
		}
		// Zero or negative seconds turn periodic pings off, since timeoutFor and the idle case
		// test for a value above zero.
		pingIntervalMs = seconds * 1000;
		if (enable && state == 55) {
			this.interrupt();
		}
	}

	/**
	 * <p>
	 * Set configurations or necessary information before the media initialization
	 * packet is sent out by the sender thread.
	 * </p>
	 */
	void setInitPacket(int versionType, int packetInfo,
			int mediaSessionId, int startTime,
			long senderTag, long pulse,
			int groupId, InetAddress address, int port) {

		targetSessionId = groupId;
		remoteAddress = address;
		remotePort = port;
		rtpHeader.senderTag = senderTag;
		rtpHeader.startMillis = pulse;
		rtpHeader.setHeader(packetInfo, versionType);
		rtpHeader.setSsrc(mediaSessionId);
		rtpHeader.setPacketCount(startTime);
		// The loop sends the prepared packet on its next tick in any state; the interrupt only
		// cuts short the long idle sleep.
		initPending = true;
		if (state== 55) {
			this.interrupt();
		}
	}


	/**
	 * Handles a received report for the current talk.
	 */
	void onPacketReceived(int packetType, long senderTag, int sessionId) {
		rrReceivedCount++;
		lastReportMs = System.currentTimeMillis();
		// A new tag during an attempt confirms the talk; a repeat of the same tag only updates the
		// counters above.
		if (state == 60 && this.tag != senderTag) {
			this.muteCount = 0;
			this.tag = senderTag;
			state = 65;
			// The tag is reported here only if the beep never started or the attempt was delayed;
			// otherwise the tick-8 report with tag 0 has already gone out.
			if (delayed || beepState == 1) {
				this.delayed = false;
				reportSessionTag(this.tag);
			}

		} else if (state == 55) {
			// In idle, a report makes the next tick send a stop report at once.
			stateChanged = true;
			this.interrupt();
		}
	}

	/**
	 * Sets the target of the next initiate packet.
	 */
	void setInitiateTarget(int session, InetAddress address, int port) {
		targetSessionId = session;
		remoteAddress = address;
		remotePort = port;
		initiatePending = true;
		// Interrupting in idle or re-init sends the initiate without waiting out the long sleep.
		if (state == 55 || state == 52) {
			this.interrupt();
		}
	}
	
	

	/**
	 * Set current voice media allocated session <br>
	 * 设置音频发送会话。
	 * 
	 * @param session	会话ID
	 * @param redPtEnabled	enable red in speaking
	 */
	void setSession(int session, boolean redPtEnabled) {
		TLLogger.Log().d("media.sender","set current session:" + session);

		// set specified session
		if (session > 0) {
			// A new session restarts initiation: idle or re-init go back to 50, and the next tick
			// resets tries; a sender in a talk keeps its state.
			sessionId = session;
			redEnabled = redPtEnabled;
			triesReset = true;
			if (state == 55 || state == 52) {
				state = 50;
				this.interrupt();
			} else if (state == 50) {
				this.interrupt();
			}

			// clear the session
		} else {	// 清除会话
			// Clearing during a confirmed talk is deferred: the state becomes 70, and the loop
			// zeroes sessionId after the stop packet. An attempt goes to idle, and in any other
			// state the session is cleared at once.
			int st = this.transitionState();
			if (65 == st) {
				stopRequested = true;
			} else {
				sessionId = 0;
			}
		}
	}


	/**
	 * 设置媒体发送器停止状态，<b>作为CUT消息处理回调</b>。
	 * 
	 * @param period	仅用于日志。
	 */
	void onCutReceived(long period) {
		TLLogger.Log().i("media.sender", "cut received " + period + " in state: " + this.state);
		// Only talk states react: the sender goes idle, the recorder is stopped with the current
		// tag, and the next tick sends a stop report.
		if (this.state == 65 || this.state == 60 || this.state == 70) {
			state = 55;
			JSONObject obj = new JSONObject();
			try {
				obj.put("session_id", this.sessionId);
				obj.put("tag", this.tag);

			} catch (JSONException e) {}
			handler.obtainMessage(434, 18, (int) this.tag, obj.toString())
					.sendToTarget();
			this.resumeRecorder(sessionId, ssrc, tag);
			this.stateChanged = true;
			this.interrupt();
		}
	}

	/**
	 * Pause and resume sending pings.
	 * 
	 * @param flag to indicate if pause
	 */
	void setPaused(boolean flag) {
		this.paused = flag;
	}

	/**
	 * 退出会话时调用，停止录音，并退出发送线程
	 */
	void stopSession() {
		if (this.state == 65) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("session_id", this.sessionId);
				obj.put("tag", this.tag);

			} catch (JSONException e) {}
			// Unlike the other event posts, this one passes the JSONObject itself rather than its
			// text.
			handler.obtainMessage(434, 18, (int) this.tag, obj).sendToTarget();
		}
		// The thread is woken from its current sleep and then closes the socket.
		this.running = false;
		this.interrupt();
		// The recorder is stopped with ssrc and tag both zero, and the pending RR check is dropped
		// so that it cannot post after the session ends.
		this.resumeRecorder(sessionId, 0, 0);
		if (null != rrWaiter) {
			handler.removeCallbacks(rrWaiter);
			rrWaiter = null;
		}
	}

	/**
	 * Redundant payload type flag configuration.
	 * 
	 * @param val
	 */
	void setRedEnabled(boolean val) {
		this.redEnabled = val;
	}

	/**
	 * 在空闲状态下请求发送一次ping包。
	 */
	void requestKeepAlive() {
		if (state == 55) {
			keepAlivePending = true;
			this.interrupt();
		}
	}

	/** 
	 * 收到延迟消息时上报，并标记为延迟。
	 */
	void onDelayReceived() {
		TLLogger.Log().i("media.sender", "delay received, in state: " + this.state);
		if (this.state == 60) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("session_id", sessionId);
				obj.put("tag", this.tag);

			} catch (JSONException e) {}
			handler.obtainMessage(432, 18, 0, obj.toString())
					.sendToTarget();
			this.delayed = true;
		}
	}

	void onPttBeepEnd() {
		TLLogger.Log().i("media.sender", "ptt pressedBeep end.");
		// An early beep end is ignored if the attempt was delayed or the beep is not in its
		// running value 2.
		if (beepState == 2 && !delayed) {
			beepState = 3;
		}
	}

	/**
	 * 按键PTT发言。
	 *
	 * @return		开始发言错误返回false
	 */
	boolean startSpeech() {
		// Speaking needs a session and a sender past initiation; otherwise a timeout with tag 0 is
		// reported and the caller gets false.
		if (state == 50 || state == 52 || sessionId <= 0) {
			TLLogger.Log().e("media.sender",
					"start speech of " + sessionId + " in error state: " + state);
			reportRrTimeout(0);
			return false;

		} else {
			TLLogger.Log().i("media.sender", "start speech in " + state + " state.");
			// Starts the recorder before any state change; recorderMuted makes repeated presses
			// start it only once.
			this.pauseRecorder();
			// A press during the stop step resumes the confirmed talk without a new attempt, so
			// the flush and stop packet of state 70 do not happen.
			if (state == 70) {
				state = 65;
			} else if (state == 55) {
				// From idle, a fresh attempt starts: the tag is cleared so that the first reported
				// tag counts as new, and the RR check records how many reports had arrived so far.
				tag = 0L;
				sequence = 1;
				state = 60;
				stateChanged = true;
				this.interrupt();
				this.scheduleRrWait(this.rrReceivedCount);
				lastReportMs = System.currentTimeMillis();
			} else {
				TLLogger.Log().e("media.sender", "sender start talk in BUSY state.");
				this.interrupt();
			}

			if (!talking) {
				talking = true;
				talkStartMs = System.currentTimeMillis();
			}

			return true;
		}
	}

	/** 停止发言的处理
	 * 1. 设置媒体发送器停止状态。
	 * 2. 清除stopRequested flag。
	 * 3. 统计发言时长。
	 */
	void stopSpeech() {
		TLLogger.Log().i("media.sender", "sender stopSpeech, state:" + state);

		// Keeps the state from before the move: 65 becomes 70 so that the loop flushes and stops,
		// and 60 becomes 55 with a stop report on the next tick.
		int st = transitionState();

		// Resets the deferred-clear flag that setSession may have set, so the next stop step sends
		// its last audio and leaves sessionId as it is.
		stopRequested = false;

		if (talking) {
			talking = false;
			int delay = (int)(System.currentTimeMillis() - talkStartMs);
			// Only an attempt that was never confirmed and lasted over 750 ms posts message 58,
			// with the duration as arg2; for example, 900 ms posts it and 600 ms does not. Every
			// timed press adds to the talk total.
			if (st == 60 && delay > 750) {
				handler.obtainMessage(58, 10, (int) delay).sendToTarget();
			}

			API.runtimeInfo.putTalkMSeconds(delay);
		}
	}

	@Override
	public void run() {

		// Shared audio buffer: the RTP header sits in bytes 0-15, the two RED header bytes at
		// 16-17 when redundancy is on, and audio starts at 16 or 18.
		byte[] payloadBuffer = new byte[768];
		// the first 16 bytes hold the RTP header
		RtpPacket rtpPkt = new RtpPacket(payloadBuffer, 0);
		// A null recorder ends the thread before any socket exists, leaving running false.
		try {
			rtpPkt.setPayloadType(recorder.getCodecType());
		} catch (NullPointerException e) {
			TLLogger.Log().e("media.sender", "unexpected null recorder in md-sender.");
			return;
		}
		rtpPkt.setCsrcs(new long[0]);

		byte[] cBuffer = new byte[52];
		RtpHeaderWriter controller = new RtpHeaderWriter(cBuffer, 0);
		// Name, report and ping payloads share this buffer, so each control packet is built and
		// sent before the next one overwrites it.
		byte[] rptBuffer = new byte[52]; // sr,sdes,ping, etc. use same buffer

		int timeout = 20;
		long current = System.currentTimeMillis();
		NamePacket cname = new NamePacket(rptBuffer, 0);
		ReportPacket report = new ReportPacket(rptBuffer, 0);
		running = true;
		state = sessionId > 0 ? 50 : 55;

		// If the socket cannot be made, running is false and the loop ends at its first check;
		// other errors are only logged.
		try {
			socket = new DatagramSocket();
			int localPort = socket.getLocalPort();
			TLLogger.Log().i("media.sender", "new UDP socket at port: " + localPort);
			socket.setSendBufferSize(768);
			TLLogger.Log().d("media.sender", "socket set sbuf = " + 768);
			transport = new UdpChannel(socket, serverAddress, serverPort);
			TLLogger.Log().d("media.sender", "socket created.");

		} catch (IOException e) {
			TLLogger.Log().e("media.sender", "make udp socket failed.");
			socket = null;
			transport = null;
			running = false;

		} catch (Throwable t) {
			TLLogger.Log().e("media.sender", "error happened.");
			t.printStackTrace();
		}

		TLLogger.Log().i("media.sender", "sender start at:" + sessionId);

		// lastTime times reports, lastPayloadTime paces reads 120 ms apart, tries counts
		// initiates, count sums bytes since the last report, and packetCount counts the ticks of
		// the current talk.
		long lastTime = current;
		long lastPayloadTime = lastTime;
		int tries = 0;
		int count = 0;
		int packetCount = -1;

		while (running || this.isInterrupted()) {
			// wait until the state's period since the previous tick has passed
			long now = System.currentTimeMillis();
			// Sleeps what is left of the state's period since the previous tick, and an interrupt
			// ends the sleep early; for example, in state 60 with 15 ms gone it sleeps 25 ms.
			long timediff = timeoutFor(state, timeout) - (now - current);
			if (timediff > 0) {
				try {
					Thread.sleep(timediff);
					now += timediff;
				} catch (InterruptedException ie) {
					// After an interrupted sleep the real time is used, so the next period is
					// measured from the wake.
					now = System.currentTimeMillis();
				}
			}
			current = now;
			if (!running) {
				break;
			}

			// Out-of-band packets go out in any state before the switch; outband stops a
			// keep-alive ping from going out on the same tick.
			boolean outband = initiatePending || initPending;
			if (this.initiatePending) {
				this.initiatePending = false;
				handler.obtainMessage(426, 12, 0, 0).sendToTarget();
				sendInitiate(controller, cname, targetSessionId, remoteAddress, remotePort);
			}
			if (this.initPending) {
				this.initPending = false;
				sendMediaPacket(controller, current, rtpHeader, targetSessionId, remoteAddress, remotePort);
				lastTime = current;
			}

			switch (state) {
			case 50: {
				// Up to nine initiates go out, one per second (20 × 50 ms), each announced with
				// its try number; the tenth tick moves to 52 without sending.
				if (triesReset) {
					triesReset = false;
					tries = 0;
				}
				tries++;
				if (tries < 10) {
					handler.obtainMessage(426, 12, 0, tries).sendToTarget();
					sendInitiateNoAddress(controller, cname);

				} else {
					state = 52;
				}
				break;
			}
			case 52: {
				// Retries every 10 s keep the same count, so tries 11 to 19 send; at 20 the thread
				// stops running and reports the count.
				tries++;
				TLLogger.Log().i("media.sender", "media broken in " + sessionId + " re-init: " + tries);
				if (tries < 20) {
					sendInitiateNoAddress(controller, cname);

				} else {
					handler.obtainMessage(426, 12, 0, tries).sendToTarget();
					running = false;
				}
				break;
			}

			case 55: {
				if (stateChanged) {
					stateChanged = false;
					sendStopReport(controller, rptBuffer);
					TLLogger.Log().i("media.sender", "report 1 speaker 73 for tag:" + tag);
					reportTimestamp(tag);
					stateChanged = false;
				}
				if (!paused) {
					// With periodic pings, each idle wake sends one and holds a wake lock 500 ms
					// longer than the interval; for example, a 30 s interval gives 30500 ms.
					if (pingIntervalMs > 0) {
						sendPing(controller, cname);
						acquireWakeLock(500 + pingIntervalMs);

					} else if (!outband && keepAlivePending) {
						sendPing(controller, cname);
						this.keepAlivePending = false;
					}
				}
				break;
			}

			case 60: {
				// The first tick of an attempt resets the beep state, counters, report totals and
				// redundancy history, and sends a report with packet count 0; no audio is read on
				// that tick.
				if (stateChanged) {
					stateChanged = false;
					delayed = false;
					beepState = 1;
					packetCount = 0;
					report.reset();
					sendReport(controller, current, 0, report);
					payloadRing.reset();
					lastTime = current;
					tries = 0;
					count = 0;
					break;
				}

				// Ticks here are 40 ms apart, so packetCount 8 is about 320 ms, 12 about 480 ms
				// and 125 about 5 s after the attempt began.
				packetCount++;
				// During an attempt a report goes out at least every 800 ms.
				if (current - lastTime > 800) {
					sendReport(controller, current, packetCount, report);
					lastTime = current;
					count = 0;
				}

				if (!delayed && packetCount == 8) {
					beepState = 2;
					reportSessionTag(0L);
				}

				// At tick 12 the beep handling ends and trimFrames(0) is called before any audio
				// is sent.
				if (packetCount == 12) {	// ptt beep ends
					beepState = 5;
					recorder.trimFrames(0);
				} else if (!delayed && packetCount > 12) {
					// read data from mic, and send
					int pcmLen = readPayload(payloadBuffer, current, lastPayloadTime);
					if (pcmLen > 0) {
						TLLogger.Log().i("media.sender",
								"sender get " + pcmLen + " bytes when TRYING state.");
						int sentLen = sendFrame(packetCount, pcmLen, payloadBuffer, rtpPkt);
						report.accumulate(1, sentLen);
						count += sentLen;
						recordHistory(payloadBuffer, packetCount, pcmLen);
						lastPayloadTime = current;
					}
				}
				// An attempt still unconfirmed after about 5 s reports a timeout with tag 0 once,
				// and the attempt goes on.
				if (packetCount == 125) {
					TLLogger.Log().i("media.sender", "media no net when trying sr.");
					reportRrTimeout(0);
				}
				break;
			}

			case 65: {
				packetCount++;
				// In a confirmed talk a report goes out every 4 s or after 2500 sent bytes,
				// whichever comes first.
				if (current - lastTime > 4000 || count > 2500) {
					sendReport(controller, current, packetCount, report);
					lastTime = current;
					count = 0;
				}

				if (current - lastReportMs > 4500) {
					reportRrTimeout(this.tag);
					lastReportMs = current;
				}

				// On the first tick after confirmation, with the beep not started, drain mode
				// turns on and trimFrames(10) is called; drain mode ends after 30 ticks (about 1.2
				// s) or when onPttBeepEnd marks the beep over.
				if (beepState == 1 && muteCount == 0) {
					recorder.setDrainMode(true);
					beepState = 2;
					recorder.trimFrames(10);
				}

				muteCount++;

				if (muteCount == 30 || beepState == 3) {
					TLLogger.Log().i("media.sender",
							"setRecordPaused false muteCount:" + muteCount + " beep end:" + beepState);
					beepState = 5;
					muteCount = 30;
					recorder.setDrainMode(false);
				}

				int pcmLen = readPayload(payloadBuffer, current, lastPayloadTime);
				if (pcmLen > 0) {
					int sentLen = sendFrame(packetCount, pcmLen, payloadBuffer, rtpPkt);
					report.accumulate(1, sentLen);
					recordHistory(payloadBuffer, packetCount, pcmLen);
					lastPayloadTime = current;
					count += sentLen;
				}

				break;
			}
			case 70: {
				// stop case
				packetCount++;
				int pcmLen = readPayload(payloadBuffer, current, lastPayloadTime);
				// After a stop, a tick too early for a read waits for the next read. The audio it
				// gets is still sent, and the stop packet follows it. A session clear that was
				// deferred by setSession takes effect here.
				if (!stopRequested && current - lastPayloadTime < 120) {
					break;
				}
				if (!stopRequested && pcmLen > 0) {
					int sentLen = sendFrame(packetCount, pcmLen, payloadBuffer, rtpPkt);
					report.accumulate(1, sentLen);
					count += sentLen;
					lastPayloadTime = current;
				}
				// The stop packet is sent whether or not audio was flushed, and the sender then
				// goes idle.
				sendStopReport(controller, rptBuffer);
				TLLogger.Log().i("media.sender", "report 2 speaker 73 for tag:" + tag);
				reportTimestamp(tag);
				state = 55;
				if (stopRequested) {
					sessionId = 0;
				}
				break;
			}
			}

		}
		running = false;
		if (socket != null) {
			socket.close();
			socket = null;
		}
		TLLogger.Log().i("media.sender", "sender exit. at:" + sessionId);
	}

	private int sendFrame(int psn, int pcmLen, byte[] payload, RtpPacket rtpPkt) {
		// Returns the bytes sent including the 16-byte header, or 0 if the send failed. For
		// example, 36 bytes of audio with RED and two history blocks make 120 payload bytes and a
		// return of 136.
		int sentLen = appendRedundancy(payload, rtpPkt, pcmLen, pcmLen + 16);
		int rtpLen = sendRtp(rtpPkt, psn, sentLen - 16);
		return rtpLen;
	}


	/**
	 * 读取录音数据，返回负载字节长度。
	 */
	private int readPayload(byte[] payload, long current, long lastTime) {
		int len = 0;
		// Reads only when 120 ms have passed since the last payload, asking for three frames; in
		// RED mode they land after the two RED bytes.
		if (current - lastTime >= 120) {
			int type = recorder.getCodecType();
			if (redEnabled && type == 114) {
				len = recorder.readFrames(3, 18, payload, 18);
			} else {
				len = recorder.readFrames(3, 18, payload, 16);
			}
			if (len > 0) {
				// The read yields a frame count: codec 114 frames are 12 bytes each, and other
				// frames are measured by their length prefixes.
				if (type == 114) {
					len = len * 12;
				} else {
					len = frameSpan(len, payload, 16);
				}
			}
		}
		return len;
	}

	/**
	 * 获取frames个音频帧的字节长度。
	 */
	private int frameSpan(int frames, byte[] payload, int offset) {
		// Each frame starts with its own length byte, so the walk adds that byte plus one per
		// frame; for example, lengths 5, 7 and 3 give 6 + 8 + 4 = 18.
		int guide = 0;
		for (int i = 0; i < frames; i++) {
			guide = guide + payload[offset + guide] + 1;
		}
		return guide;
	}

	private int writeHistory(byte[] payload, int offset) {
		int count = 0;
		// Appends up to two earlier blocks, newest first; each block is a length byte (4 + 12 ×
		// frames), a 4-byte timestamp and the frames, and the loop stops at the first empty slot.
		for (count = 0; count < 2; count++) {
			int frames = payloadRing.readPayload(count + 1, payload, offset + 1);
			if (frames > 0) {
				payload[offset] = (byte)(4 + 12 * frames);
				offset += (5 + 12 * frames);
			} else {
				break;
			}
		}

		// number of redundant blocks appended
		payload[16] = (byte)count;

		return offset;
	}

	/**
	 * 在启用RED时填充冗余数据，返回发送长度。
	 */
	private int appendRedundancy(byte[] payload, RtpPacket rtpPkt, int pcmLen, int sentLen) {

		// 填充RED
		final int type = recorder.getCodecType();
		if (redEnabled && type == 114) {
			sentLen += 2;
			// Byte 16 is later overwritten by writeHistory with the block count, and byte 17 holds
			// the current audio length.
			payload[16] = 0;
			payload[17] = (byte)pcmLen;
			rtpPkt.setPayloadType(115);
			sentLen = writeHistory(payload, sentLen);
		}
		return sentLen;
	}

	private int sendRtp(RtpPacket rtpPkt, int packetCount, int sentLen) {
		rtpPkt.setMarker(false);
		rtpPkt.writeSsrc(this.ssrc);
		rtpPkt.writeFirstCsrc(this.sessionId);
		// The timestamp is 160 per tick number, so it follows elapsed ticks rather than the amount
		// of audio sent.
		rtpPkt.setSequence(sequence++);
		rtpPkt.writeTimestamp(160 * packetCount);
		rtpPkt.setPayloadLength(sentLen);
		try {
			synchronized (this) {
				if (transport != null) {
					transport.sendPacket(rtpPkt);
				}
			}
			API.runtimeInfo.putUdpSentBytes(42 + sentLen + 16);
		} catch (IOException e) {
			// A failed audio send returns 0 and posts nothing, unlike the control-packet senders.
			return 0;
		}

		return sentLen + 16;
	}

	/**
	 * starts the recorder for a talk
	 */
	private void pauseRecorder() {
		synchronized (this) {
			// recorderMuted stays true from the start of recording until resumeRecorder stops it,
			// so neither call acts twice.
			if (!recorderMuted) {
				recorderMuted = true;
				recorder.startRecording();
			}
		}
	}

	/**
	 * recorder is stopped for the given session.
	 *
	 * @param id
	 * @param ssrcVal
	 * @param tag
	 */
	private void resumeRecorder(int id, int ssrcVal, long tag) {
		synchronized (this) {
			if (recorderMuted) {
				recorderMuted = false;
				recorder.stopRecording(id, ssrcVal, tag);
			}
		}
	}


	/**
	 * Moves a talking state to its stopping state, returns the previous state.
	 */
	private int transitionState() {
		int st = state;
		// Other states are left alone and returned as they are, so callers branch on the returned
		// value.
		if (state == 65) {
			state = 70;
			this.resumeRecorder(sessionId, ssrc, tag);

		} else if (state == 60) {
			state = 55;
			this.resumeRecorder(sessionId, ssrc, 0L);
			stateChanged = true;
			this.interrupt();
		}
		return st;
	}


	/**
	 * Fill the packet and send out the out-band control message
	 *
	 * @param controller
	 * @param mediaTime
	 * @param payload
	 * @param sessionId
	 * @param mediaTarget
	 * @param mediaPort
	 */
	private void sendMediaPacket(
			RtpHeaderWriter controller, long mediaTime, SenderReportPacket payload,
			int sessionId, InetAddress mediaTarget, int mediaPort) {

		// Unlike the other control packets, the init packet goes to the explicit destination
		// rather than to the server endpoint.
		controller.init(201, ssrc, sessionId);
		controller.setCount(1);
		payload.setTimestamp(mediaTime);
		controller.setPayload(payload);
		sendTo(controller, mediaTarget, mediaPort);
	}

	private void sendInitiate(
				RtpHeaderWriter cont, NamePacket cnamePkt,
				int sessionId, InetAddress remoteTarget, int remotePort) {

		TLLogger.Log().i("media.sender", "initiate media on " + sessionId + " by " + ssrc + ":" + cname);
		cnamePkt.setName(cname);
		cont.init(202, ssrc, sessionId);
		cont.setCount(1);
		cont.setPayload(cnamePkt);
		sendTo(cont, remoteTarget, remotePort);
	}

	private void sendInitiateNoAddress(RtpHeaderWriter controller, NamePacket cname) {
		TLLogger.Log().i("media.sender", "initiate media on " + sessionId + " by " + ssrc + ":" + this.cname);
		cname.setName(this.cname);
		controller.init(202, ssrc, sessionId);
		controller.setCount(1);
		controller.setPayload(cname);
		sendPacket(controller);
	}

	private void sendStopReport(RtpHeaderWriter controller, byte[] outband) {
		controller.init(203, ssrc, sessionId);
		controller.setCount(0);
		sendPacket(controller);
	}

	private void sendReport(RtpHeaderWriter controller, long timestamp, int packetCount, ReportPacket report) {
		TLLogger.Log().i("media.sender", "SR at: " + sessionId);
		sendSenderReport(controller, timestamp, packetCount, report);
		controller.setCount(0);
		sendPacket(controller);
	}

	private void sendPing(RtpHeaderWriter controller, NamePacket cname) {
		TLLogger.Log().i("media.sender",
				"media ping on " + sessionId + " by " + ssrc + ":"
						+ pingCount + "t, @" + (pingIntervalMs / 1000) + "s");

		// Each ping carries a distinct name built from the counter, such as "mdpg3t" for the third
		// ping.
		cname.setName("mdpg" + pingCount + "t");
		pingCount++;
		controller.init(207, ssrc, sessionId);
		controller.setCount(1);
		controller.setPayload(cname);
		sendPacket(controller);
	}

	private void sendSenderReport(
			RtpHeaderWriter controller, long current,
			int packetCount, ReportPacket report) {

		// The report writes its totals with the time and tick count; sendReport then sets the
		// count and sends.
		report.write(current, packetCount);
		controller.init(200, ssrc, sessionId);
		controller.setPayload(report);
	}

	private void sendPacket(RtpHeaderWriter controller) {
		try {
			// Control sends share one lock with audio sends; an IOException posts message 428.
			synchronized (this) {
				if (transport != null) {
					transport.send(controller);
				}
			}
			API.runtimeInfo.putUdpSentBytes(controller.length);

		} catch (IOException e) {
			handler.obtainMessage(428, 12, 0, null).sendToTarget();

		}
	}

	private void sendTo(RtpHeaderWriter controller, InetAddress address, int port) {

		try {
			synchronized (this) {
				if (transport != null) {
					transport.sendTo(controller, address, port);
				}
			}
			API.runtimeInfo.putUdpSentBytes(controller.length);

		} catch (IOException e) {
			handler.obtainMessage(428, 12, 0, null).sendToTarget();
		}
	}


	/**
	 * Provide predefined wait period for each state
	 */
	private long timeoutFor(int state, long timeout) {
		long wait = 0L;
		// ping interval while idle, multiples of the base timeout otherwise
		if (state == 55) {
			// Idle waits the ping interval, or 30 minutes without pings; state 50 waits 1 s, 52
			// waits 10 s, and the talk states wait 40 ms.
			wait = (pingIntervalMs > 0 ? pingIntervalMs : 30 * 60000L);
		} else {
			wait = timeout * (state == 50 ? 50L :
					(state == 52 ? 500L : 2L));
		}
		return wait;
	}

	private void recordHistory(byte[] payload, int psn, int pcmLen) {
		final int type = recorder.getCodecType();
		// The block is stored after sendFrame has appended the older ones, so each packet carries
		// the two blocks before it.
		if (redEnabled && type == 114) {
			payloadRing.addPayload(psn, pcmLen / 12, payload, 18);
		}
	}

	private void reportSessionTag(long tag) {
		JSONObject payload = new JSONObject();
		try {
			payload.put("session_id", this.sessionId);
			payload.put("tag", tag);
			payload.put("red_en", redEnabled ? "yes" : "no");
		} catch (JSONException e) {}
		this.handler.obtainMessage(416, 18, (int) tag, payload.toString()).sendToTarget();
	}

	private void scheduleRrWait(int count) {
		// Only one check is pending at a time, so presses within 3.8 s of each other keep the
		// first count.
		if (null == rrWaiter) {
			rrWaiter = new RrWaiter(count);
			this.handler.postDelayed(rrWaiter, 3800L);
		}
	}

	private void reportTimestamp(long tag) {
		JSONObject payload = new JSONObject();
		try {
			payload.put("timestamp", tag);
		} catch (JSONException e) {}
		Message message = handler.obtainMessage(406, 18, 0, payload.toString());
		handler.sendMessage(message);
	}

	private void reportRrTimeout(long tag) {
		TLLogger.Log().e("media.sender", "report RR timeout for tag:" + tag);
		JSONObject data = new JSONObject();
		try {
			data.put("timestamp", tag);
		} catch (JSONException e) {}
		Message msg = this.handler.obtainMessage(414, 18, 0, data.toString());
		this.handler.sendMessage(msg);
	}

	private void acquireWakeLock(int milliSecond) {
		// A new wake lock is made on each call, and timeouts of 100 ms or less are ignored.
		if (milliSecond > 100) {
			PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlgebraPOC:talklisten");
			wakeLock.acquire(milliSecond);
		}
	}

	/**
	 * 最近发送的三个音频块，用于RED冗余发送。
	 */
	private class PayloadRing {
		List<byte[]> buffers = new ArrayList<byte[]>();
		private int writeIndex;
		private int count;

		/**
		 * Slot layout: byte 0 holds the frame count, bytes 1-4 the timestamp, then the 12-byte
		 * frames; 224 bytes fit up to 18 frames.
		 */
		byte[] slot0 = new byte[224];
		byte[] slot1 = new byte[224];
		byte[] slot2 = new byte[224];

		PayloadRing() {
			count = 0;
			writeIndex = 0;
			buffers.add(slot0);
			buffers.add(slot1);
			buffers.add(slot2);
		}

		/**
		 *
		 * @param backIndex 读取的序号，从1开始
		 * @param payload 输出的部分
		 * @param offset 输出的起始位置
		 * @return 帧数，无数据时为0
		 */
		int readPayload(int backIndex, byte[] payload, int offset) {
			if (backIndex <= count) {
				// backIndex 1 is the newest block; for example, writeIndex 1 with backIndex 2
				// gives (1 + 3 − 2) % 3 = 2.
				int index = (writeIndex + 3 - backIndex) % 3;
				int frames = buffers.get(index)[0];
				// Copies the timestamp and frames but not the count byte, whose place writeHistory
				// fills with its own length byte.
				System.arraycopy(buffers.get(index), 1, payload, offset, 4 + 12 * frames);
				return frames;
				
			} else {
				return 0;
			}
		}

		void reset() {
			count = 0;
			writeIndex = 0;
		}

		void addPayload(int packetCount, int frames, byte[] payload, int offset) {
			buffers.get(writeIndex)[0] = (byte) frames;
			RtpPacket.writeUnsigned(packetCount * 160L, buffers.get(writeIndex), 1, 5);
			System.arraycopy(payload, offset, buffers.get(writeIndex), 5, frames * 12);
			writeIndex = (writeIndex + 1) % 3;
			// count rises 0, 1, 2, 3 and then stays at 3, the number of slots that hold data.
			count = count < 2 ? count + 1 : 3;
		}
	}

	private class RrWaiter implements Runnable {
		private int expectedCount = 0;

		RrWaiter(int total) {
			this.expectedCount = total;
		}

		@Override
		public void run() {
			// If no report arrived in the 3.8 s since startSpeech, message 436 carries the session
			// id as arg2.
			if (rrReceivedCount == expectedCount) {
				handler.obtainMessage(436, 12, sessionId)
						.sendToTarget();
			}
			TLLogger.Log().i("media.sender",
					"RR waiter get " + rrReceivedCount + " after " + expectedCount);
			rrWaiter = null;
		}
	}
}
