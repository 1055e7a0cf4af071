/*
 * Accumulates runtime statistics from construction onward: talk and listen time, offline periods,
 * and per-protocol packet and byte counts. Each put method adds to its counters, and the getters
 * return the running totals or sums across protocols.
 */
package com.cymero.sdk.entity;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TLRuntimeInfo {

	private long startMillis = 0;

	private long udpSentPackets = 0;

	private long udpSentBytes = 0;

	private long tcpSentPackets = 0;

	private long tcpSentBytes = 0;

	private long udpReceivedPackets = 0;

	private long udpReceivedBytes = 0;

	private long tcpReceivedPackets = 0;

	private long tcpReceivedBytes = 0;

	private long talkMillis = 0;

	private long listenMillis = 0;

	private long offlineTimes = 0;
	private long offlineSeconds = 0;

	public TLRuntimeInfo() {
		// The start time is captured once, at construction.
		this.startMillis = System.currentTimeMillis();
	}

	public String getAppStartTime() {
		Date d = new Date(this.startMillis);
		// Month-day and 24-hour time with no year; a start of 5 March at 14:07:09 formats as 03-05
		// 14:07:09.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	public long getListenMSeconds() {
		return this.listenMillis;
	}

	public long getNetworkPackets() {
		// Counts every packet, sent and received, over both UDP and TCP.
		return (this.udpSentPackets + this.tcpSentPackets + this.udpReceivedPackets + this.tcpReceivedPackets);
	}

	public long getNetworkReceived() {
		return (this.udpReceivedBytes + this.tcpReceivedBytes);
	}

	public long getNetworkSent() {
		return (this.udpSentBytes + this.tcpSentBytes);
	}

	public long getOfflineSeconds() {
		return this.offlineSeconds;
	}

	public long getOfflineTimes() {
		return this.offlineTimes;
	}

	public long getTalkMSeconds() {
		return this.talkMillis;
	}

	public void putListenMSeconds(int mSeconds) {
		this.listenMillis += mSeconds;
	}

	public void putOfflineSeconds(int seconds) {
		// Each call records one offline period plus its length, so two calls of 30 and 10 give 2
		// times and 40 seconds.
		this.offlineTimes++;
		this.offlineSeconds += seconds;
	}

	public void putTalkMSeconds(int mSeconds) {
		this.talkMillis += mSeconds;
	}

	public void putTcpReceBytes(int bytes) {
		this.tcpReceivedPackets++;
		// Each packet adds a fixed 66 bytes on top of its payload, so a 100-byte payload records
		// 166 bytes.
		this.tcpReceivedBytes += (bytes + 66);
	}

	public void putTcpSentBytes(int bytes) {
		this.tcpSentPackets++;
		this.tcpSentBytes += (bytes + 66);
	}

	public void putUdpReceBytes(int bytes) {
		this.udpReceivedPackets++;
		// UDP packets add a fixed 42 bytes, so a 100-byte payload records 142 bytes.
		this.udpReceivedBytes += (bytes + 42);
	}

	public void putUdpSentBytes(int bytes) {
		this.udpSentPackets++;
		this.udpSentBytes += (bytes + 42);
	}

}
