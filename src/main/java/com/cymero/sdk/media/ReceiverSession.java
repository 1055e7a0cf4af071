/*
 * Tracks one remote sender's media stream, identified by sessionId, which must match the SSRC read
 * from each incoming packet. onRtcp opens a listening period on a type 200 sender report or closes
 * it on a type 203 bye. onRtp opens a period on the first media packet and hands decoded frames to
 * the MediaMux. Both record the peer's latest address for the MediaSender. While listening, loss
 * figures from SequenceTracker and SessionRecord are posted to the Handler and passed to
 * packetSender.setInitPacket, and RrTask repeats this every 2 s, closing the period after six runs
 * with no media. Results leave as Handler messages with arg1 18.
 */
package com.cymero.sdk.media;

import android.os.Handler;
import android.os.Message;

import com.cymero.sdk.API;
import com.cymero.sdk.entity.SessionRecord;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.tlDev.audio.MediaMux;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One receiving session for a remote speaker.
 */
public class ReceiverSession
{
    /**
     * True between activateListening and beginListening; selects how sender reports, byes and
     * media packets are handled.
     */
    private boolean listening = false;
    private int sessionId = 0;
    private int speaker = 0;
    /**
     * Tag of the current or last period; onRtp increments it when media arrives before any sender
     * report, and checkBeginListening compares against it.
     */
    private long tag = 0;
    private InetAddress remoteAddress;
    private int remotePort;
    private MediaSender packetSender;
    private MediaMux audioSink;
    /**
     * Timestamp from the sender report that opened the period, subtracted from later report
     * timestamps for reportEnd.
     */
    private int lastTimestamp = 0;
    private long startMillis = 0;
    private boolean verbose = false;
    private SessionRecord stats = null;
    /**
     * Frames counted since the last reception report; more than 60 forces a report.
     */
    private int pendingCount = 0;
    private int sequence;
    private long timestamp;
    /**
     * Sequence of the last accepted media packet; the gap to the next one decides which redundant
     * blocks are replayed.
     */
    private int  lastSequence = 0;

    private SequenceTracker jitter = new SequenceTracker();
    private Handler handler;
    /**
     * A single runnable instance, so removeCallbacks cancels whichever post of it is pending.
     */
    private RrTask rrTask = new RrTask();

    public ReceiverSession(int sid, boolean debug, InetAddress addr, int port,
        Handler h,
        MediaSender sender, MediaMux mux) 
    {
        sessionId = sid;
        handler = h;
        remoteAddress = addr;
        remotePort = port;
        verbose = debug;
        packetSender = sender;
        audioSink = mux;
    }

    /**
     * Ends the listening period despite the name: it stops the recorder pipe, unpauses the sender,
     * cancels the RR timer, reports the tag and passes the milliseconds since activateListening to
     * putListenMSeconds. The sid, spk and t arguments only reach stopPipeRecord.
     */
    private void beginListening(int sid, int spk, long t)
    {
        listening = false;

        audioSink.stopPipeRecord(sid, spk, t);
        packetSender.setPaused(false);
        cancelRr();

        reportTag(t);
        API.runtimeInfo.putListenMSeconds(
            (int)(System.currentTimeMillis() - startMillis));
    }

    /**
     * Posts the tag as JSON in message 418; a JSONException from put is ignored, leaving an empty
     * object.
     */
    private void reportTag(long tag)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put("tag", tag);
        }
        catch (JSONException e) {}

        Message msg = handler.obtainMessage(
            418, 18, 0, data.toString());
        msg.sendToTarget();
    }

    private void reportStats(long tag, int ssrc, int lost, int jitter,
        int instantBitrate)
    {
        // The JSON comes from MediaReceiver.buildReceiverReport and is posted as message 420.
        JSONObject data = MediaReceiver.buildReceiverReport(tag, ssrc, lost,
            jitter, instantBitrate);
        Message msg = handler.obtainMessage(
            420, 18, 0, data.toString());
        msg.sendToTarget();
    }

    /**
     * Opens a listening period: starts the recorder pipe, pauses the sender and primes its init
     * packet with zero counts and the peer address, starts the 2 s RR timer, posts an all-zero
     * stats report and records startMillis for beginListening's duration.
     */
    private void activateListening(long tag, int speaker, long t)
    {
        listening = true;
        this.tag = tag;
        this.speaker = speaker;

        audioSink.startPipeRecord(sessionId, speaker, tag);

        packetSender.setPaused(true);
        packetSender.setInitPacket(0, 0, 0, 0, this.tag, t, sessionId, 
            remoteAddress, remotePort);
        startRrPull();

        reportStats(0, 0, 0, 0, 0);

        startMillis = System.currentTimeMillis();
    }

    private void logReceived(long tag, int sessionId, boolean isSr,
        JSONObject rtcp, int instantBitRate)
    {
        // The RTCP JSON is always logged, but it is posted as message 430 with the session id in
        // arg2 only in verbose mode.
        TLLogger.Log().i("RcvMD_pro", rtcp.toString());
        if (false == verbose)
            return;

        Message msg = handler.obtainMessage(
            430, 18, sessionId, rtcp.toString());
        msg.sendToTarget();
    }

    private void reportReception(SequenceTracker jitter)
    {
        // The extended highest sequence is cycles + maxSeq; the expected count is that minus
        // baseSeq plus one, and cumulative loss is expected minus received.
        int statsCycles = jitter.cycles + jitter.maxSeq;
        int extendedMax = statsCycles - jitter.baseSeq + 1;
        int lost = extendedMax - jitter.receivedCount;
        // Interval figures subtract lastSrPackets and receivedPrior, and both are read before
        // updateExpected is called with the new expected count.
        int expected_interval = extendedMax - jitter.lastSrPackets;
        int received_interval = jitter.receivedCount - jitter.receivedPrior;
        jitter.updateExpected(extendedMax);
        int lost_interval = expected_interval - received_interval;
        // Fraction lost is in 1/256 units. It is zero when nothing was expected or no packets were
        // lost in the interval, including when duplicates make the interval loss negative. For
        // example, 10 lost of 100 expected gives (10 << 8) / 100 = 25.
        if (0 == expected_interval || 0 >= lost_interval)
            expected_interval = 0;
        else
            expected_interval = (lost_interval << 8) / expected_interval;
        reportStats(statsCycles, 0, expected_interval, lost, 
            jitter.expectedPrior);
        // The same figures, plus the tracker's ntpTimestamp and rtpTimestamp and the current peer
        // address, go to the sender's init packet.
        packetSender.setInitPacket(lost, expected_interval, 
            statsCycles, jitter.expectedPrior, jitter.ntpTimestamp,
            jitter.rtpTimestamp, sessionId, remoteAddress, remotePort);
    }

    /**
     * Posts message 408 with the period's tag, session, speaker, the elapsed report timestamp and
     * the packet and byte counts.
     */
    private void reportEnd(int elapsed, int packetCount, int numOctets)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put("tag", tag);
            data.put("session_id", sessionId);
            data.put("speaker", speaker);
            data.put("timestamp", elapsed);
            data.put("packets", packetCount);
            data.put("bytes", numOctets);
        }
        catch (JSONException e) {}
        Message msg = handler.obtainMessage(
            408, 18, 0, data.toString());
        msg.sendToTarget();
    }

    /**
     * Called for each accepted media packet: it removes the pending RR post, resets the timeout
     * count and waits 2 s again, so RrTask only runs after 2 s without media.
     */
    private void scheduleRr()
    {
        handler.removeCallbacks(rrTask);
        rrTask.resetTimeouts();
        handler.postDelayed(rrTask, 2000L);
    }

    /**
     * Only called from activateListening; unlike scheduleRr, it does not remove a pending post
     * first.
     */
    private void startRrPull()
    {
        rrTask.resetTimeouts();
        handler.postDelayed(rrTask, 2000L);
    }

    private void cancelRr()
    {
        handler.removeCallbacks(rrTask);
    }

    int getSessionId()
    {
        return sessionId;
    }

    /**
     * Classifies a begin-listening notice. It returns -999 for another session. While listening,
     * it returns -2, 0 or 2 when timestamp is below, equal to or above the current tag. When idle,
     * it returns -1 if timestamp is not newer than tag, or 1 after pointing the sender's initiate
     * target at the peer. The int timestamp is widened to long for these comparisons.
     */
    int checkBeginListening(int cachedId, int spk, int timestamp)
    {
        if (cachedId != sessionId) return -999;
        if (listening)
        {
            if (timestamp < tag)
            {
              TLLogger.Log().e("RcvMD_pro", "tcp begin_listening "+ 
                spk + " too too too late");
              return -2;    // timestamp is shorter than cached one
            }
            else if (timestamp == tag)
            {
              TLLogger.Log().i("RcvMD_pro", "tcp begin listening for:"+ spk +
                  " ts:"+ timestamp);
              return 0;    // ok, this is the right receiver
            }
            else
            {
              TLLogger.Log().e("RcvMD_pro", "tcp begin_listening "+ 
                spk + " so fast!!!");
              return 2;
            }
        }
        else
        {
            if (timestamp <= tag)
            {
                TLLogger.Log().e("RcvMD_pro", "tcp begin_listening "+ spk +
                    " too late");
                return -1;    // too late
            }
            packetSender.setInitiateTarget(sessionId, remoteAddress, 
                remotePort);
            return 1;         // need to open this receiver
        }
    }

    /**
     * Handles RTCP types 200 and 203. It returns false for other types or another SSRC, and true
     * once the packet matched this session.
     */
    boolean onRtcp(InetAddress addr, int port, long now, int pt, byte[] data,
        int len)
    {
        int instantBitrate = 0;
        int ssrc;
        switch (pt)
        {
        case 200:
            // The sender report is read as SSRC at bytes 4-8, tag 8-12, speaker 12-16, timestamp
            // 16-20, packet count 20-24 and octets 24-28, all big-endian.
            ssrc = RtpHeaderWriter.readInt(data, 4, 8);
            if (ssrc != sessionId) return false; // not the right receiver

            // Every matching packet moves the peer target to its source, so later setInitPacket
            // and setInitiateTarget calls use the latest address.
            remoteAddress = addr;
            remotePort = port;

            long newTag = RtpHeaderWriter.readLong(data, 8, 12);
            int speaker = RtpHeaderWriter.readInt(data, 12, 16);
            int timestamp = RtpHeaderWriter.readInt(data, 16, 20);
            int packetCount = RtpHeaderWriter.readInt(data, 20, 24);
            int numOctets = RtpHeaderWriter.readInt(data, 24, 28);

            TLLogger.Log().i("RcvMD_pro", "receive rtcp sr in session: "+ 
                sessionId + " speaker:" + speaker + " tag: "+ newTag + " ts:"+ 
                timestamp);
            packetSender.onTransInitialized(sessionId);

            if (listening)
            {
                // A different tag while listening closes the old period with the old speaker and
                // tag, then opens the new one. Because lastTimestamp is set to this timestamp
                // first, the reportEnd below sends an elapsed time of 0.
                if (newTag != tag)
                {
                    TLLogger.Log().e("RcvMD_pro", 
                        "error tag when busy receiving. old:"+ tag +" this:"+ 
                        newTag);
                    beginListening(sessionId, this.speaker, tag);
                    instantBitrate = stats.finish(tag, false);
                    reportStats(tag, sessionId, stats.getLostCount(), stats.getJitter(), 
                        instantBitrate);
                    stats = null;

                    pendingCount = 0;
                    jitter.reset();
                    lastTimestamp = timestamp; 
                    lastSequence = 0;
                    activateListening(newTag, speaker, now);
                    stats = new SessionRecord(newTag, false, 0);
                    reportEnd(timestamp - lastTimestamp,
                        packetCount, numOctets);
                    return true;
                }

                // With the same tag, only the tracker and stats are updated and lastTimestamp is
                // kept, so reportEnd sends the time since the opening report, e.g. 4800 - 800 =
                // 4000.
                jitter.setSenderReport(tag, now);
                stats.onSenderReport(newTag);
            }
            else
            {
                // When idle, a fresh period starts from this report, and as above the elapsed time
                // reported is 0.
                pendingCount = 0;
                jitter.reset();
                lastTimestamp = timestamp; 
                lastSequence = 0;
                activateListening(newTag, speaker, now);
                stats = new SessionRecord(newTag, false, 0);
            }
            reportEnd(timestamp - lastTimestamp, packetCount, numOctets);
            return true;
        case 203:
            // The bye is read as tag at bytes 4-8 and SSRC at 8-12, the reverse of the sender
            // report order.
            ssrc = RtpHeaderWriter.readInt(data, 8,12);
            if (ssrc != sessionId) return false;

            remoteAddress = addr;
            remotePort = port;

          newTag = RtpHeaderWriter.readLong(data, 4, 8);
          TLLogger.Log().i("RcvMD_pro", "receive rtcp bye of "+ newTag);
            // A bye while idle is still consumed and returns true; when listening, the stats are
            // finished with the bye's tag and the flag true.
            if (listening)
            {
                beginListening(sessionId, this.speaker, tag);
                instantBitrate = stats.finish(newTag, true);
                reportStats(tag, sessionId, stats.getLostCount(), stats.getJitter(), 
                    instantBitrate);
                stats = null;
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * Accepts a media packet for this session, opening a period if needed, then decodes frames by
     * payload type and feeds the jitter and stats trackers. It returns false only for another
     * SSRC; the long SSRC is cast to int before the comparison.
     */
    boolean onRtp(InetAddress addr, int port, long now, int pt, byte[] data,
       RtpPacket rtp)
    {
        if ((int)rtp.getSsrc()!= sessionId)
            return false;
        remoteAddress = addr;
        remotePort = port;
        sequence = rtp.getSequence();
        timestamp = rtp.getTimestamp();
        // Media before any sender report opens a period under tag + 1 with the last known speaker.
        // Setting lastSequence to sequence - 1 makes the gap 1, so no redundant block is replayed
        // for this first packet.
        if (!listening)
        {
            TLLogger.Log().i("RcvMD_pro", "media packet "+ sequence +
                " before SR.");
            pendingCount = 0;
            jitter.reset();
            jitter.initSeq(sequence - 1);
            lastTimestamp = 0;
            tag++;
            lastSequence = sequence - 1;
            activateListening(tag, speaker, now);    // speaker by latest session
            stats = new SessionRecord(tag, true, sequence);
        }

        // Packets the tracker rejects count as handled but skip the RR restart, frame output and
        // stats.
        if (0 == jitter.updateSequence(sequence))
        {
            TLLogger.Log().e("RcvMD_pro", 
                "error iseq: " + sequence + ", dropped!");
            return true;    // out of order
        }

        scheduleRr();
        // getPayloadLength subtracts a 16-byte header plus 4 per CSRC, so adding 4 gives the bytes
        // after the 12-byte fixed header, i.e. length - 12 when the CSRC count is 0.
        int headerLength = rtp.getPayloadLength() + 4;
        int byteCount = 0;
        int frameCount = 0;
        // Type 115 from offset 12 holds a count byte and that many current bytes, then an older
        // block with its own count byte, then an oldest block. Each count is zeroed if its block
        // would run past headerLength, and a block is read only if the one before it is non-empty.
        if (pt == 115)
        {
            byteCount = data[12] & 0xff;
            if (byteCount + 1 > headerLength)
                byteCount = 0;
            int i_block = byteCount + 1;
            int pFrameCount2 = 0;
            int iFrameCount = 0;
            if (headerLength > i_block && byteCount > 0)
            {
                iFrameCount = data[i_block + 12] & 0xff;
                if (i_block + 1 + iFrameCount > headerLength)
                    iFrameCount = 0;
            }
            // For example, byteCount 24 puts the second count byte at data[37], and with
            // iFrameCount 36 the third count byte sits at data[74].
            int p_block = i_block + 1 + iFrameCount;
            if (headerLength > p_block && byteCount > 0 && iFrameCount > 0)
            {
                pFrameCount2 = data[p_block + 12] & 0xff;
                if (p_block + 1 + pFrameCount2 > headerLength)
                    pFrameCount2 = 0;
            }
            // the extra blocks carry earlier packets, used when those were missed
            if (sequence - lastSequence >= 3 && pFrameCount2 > 0)
            {
                // Frames are 12 bytes each. With last 10 and now 13, the oldest block is replayed
                // as 11 and the next as 12 before the current frames, so output stays in sequence
                // order. Replayed frames go straight to pendingCount and stats, while current
                // frames wait in frameCount.
                int frameInto = pFrameCount2 / 12;
                pendingCount += frameInto;
                audioSink.packFrames(sessionId, tag, data,
                    p_block + 13, frameInto);
                stats.addPacket(sequence - 2, frameInto);
            }
            if (sequence - lastSequence >= 2 && iFrameCount > 0)
            {
                int frameInto = iFrameCount / 12;
                pendingCount += frameInto;
                audioSink.packFrames(sessionId, tag, data,
                    i_block + 13, frameInto);
                stats.addPacket(sequence - 1, frameInto);
            }
            if (byteCount > 0)
            {
                int frameInto = byteCount / 12;
                frameCount += frameInto;
                audioSink.packFrames(sessionId, tag, data, 13, frameInto);
            }
        }
        else if (pt == 114)
        {
            // The payload is split into 12-byte frames from offset 12, and max stops a negative
            // count.
            frameCount = Math.max(0, (rtp.getPayloadLength() + 4) / 12);
            audioSink.packFrames(sessionId, tag, data, 12, frameCount);
        }
        else if (pt == 116)
        {
            // Types 116 and 118 both count items with MediaReceiver.countRtcpItems over the same
            // region and differ only in the MediaMux writer used.
            frameCount = MediaReceiver.countRtcpItems(data,
                12, rtp.getPayloadLength() + 4);
            audioSink.writeFrames(sessionId, tag, data, 12, frameCount);
        }
        else if (pt == 118)
        {
            frameCount = MediaReceiver.countRtcpItems(data,
                12, rtp.getPayloadLength() + 4);
            audioSink.writeFramesRaw(sessionId, tag, data, 12, frameCount);
        }
        // This runs for every type, including unknown ones that output nothing, so the next
        // packet's gap is measured from here.
        lastSequence = sequence;
        pendingCount += frameCount;

        // This forced report is separate from RrTask's 2 s report and clears the frame count.
        if (pendingCount > 60 || jitter.isValid())
        {
            pendingCount = 0;
            reportReception(jitter);
            stats.updateBitrate();
        }
        // Current frames are recorded after any sequences replayed by the 115 branch.
        stats.addPacket(sequence, frameCount);
        return true;
    }

    /**
     * Closes an open period with finish(tag, false) and does nothing when idle; RrTask also calls
     * it after six runs with no media.
     */
    void stopListening()
    {
        if (listening)
        {
            beginListening(sessionId, speaker, tag);
            int instantBitrate = stats.finish(tag, false);
            reportStats(tag, sessionId, stats.getLostCount(), stats.getJitter(), instantBitrate);
            stats = null;
        }
    }

    /**
     * Runs on the handler's thread; timeouts counts runs since the last media packet or
     * activation.
     */
    private class RrTask implements Runnable
    {
        private int timeouts = 0;

        void resetTimeouts()
        {
            timeouts = 0;
        }

        @Override
        public void run()
        {
            TLLogger.Log().i("RcvMD_pro", "timeout RR when busy:"+ listening);
            // When not listening it neither reports nor reposts, which ends the cycle.
            if (listening)
            {
                reportReception(jitter);
                if (null != stats) stats.updateBitrate();
                // Runs at about 2, 4, 6, 8 and 10 s repost; the sixth, about 12 s after the last
                // reset, calls stopListening.
                if (++timeouts < 6)
                    handler.postDelayed(rrTask, 2000L);
                else
                {
                    TLLogger.Log().i("RcvMD_pro", "RR timeouts "+ timeouts + 
                        " times, stop RR pull.");
                    stopListening();
                }
            }
        }
    }
}
