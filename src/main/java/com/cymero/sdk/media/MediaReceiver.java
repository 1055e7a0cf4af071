/*
 * Runs a thread that reads UDP datagrams from the sender's socket, separates RTCP control packets
 * from RTP media packets, and routes them. RTCP receiver reports, SDES and APP packets whose SSRC
 * matches the current session are handled here and forwarded to the sender or posted to the
 * handler. Other RTCP types and RTP media go to the first ReceiverSession that accepts them. Other
 * threads change the session list and the current id through addSession, endSession and
 * updateSession while run() iterates, and holdCurrent lets one session be both listed and current
 * until both sides let go.
 */
package com.cymero.sdk.media;

import android.os.Handler;
import android.os.Message;

import com.cymero.sdk.API;
import com.cymero.sdk.entity.TLLogger;
import com.cymero.tlDev.audio.MediaMux;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class MediaReceiver extends Thread {

    private InetAddress remoteAddress;
    private UdpChannel packetReader;
    // Not "this": Thread.join locks the thread object, and the loop holds its lock during the
    // blocking receive, so shutdown()'s bounded join would wait for the next datagram.
    private final Object readLock = new Object();
    private Handler handler;
    private MediaSender sender;
    private MediaMux rttEstimator;
    /**
     * Cleared by shutdown() or by a read failure; the loop checks it on every pass.
     */
    private volatile boolean running;
    private int port;
    /**
     * 0 or less means no current session. Only updateSession sets it, and run() compares incoming
     * SSRC fields against it.
     */
    private volatile int currentSession;
    /**
     * True when the current session was also requested through addSession; whichever side ends
     * first only clears this flag, and the second removes the session. E.g. addSession(7) then
     * updateSession(true,7) sets it; updateSession(false,…) clears it and leaves 7 listed until
     * endSession(7).
     */
    private boolean holdCurrent;
    /**
     * Copy-on-write, so run() can iterate while other threads add or remove sessions without a
     * ConcurrentModificationException.
     */
    private List<ReceiverSession> sessions;
    MediaReceiver(Handler parent, InetAddress address, int port, MediaSender controller, MediaMux rtt)
    {
        packetReader = null;
        remoteAddress = null;
        handler = null;
        running = false;
        holdCurrent = false;
        currentSession = 0;
        sessions = new CopyOnWriteArrayList<>();
        remoteAddress = address;
        this.port = port;
        sender = controller;
        handler = parent;
        rttEstimator = rtt;
        running = false;
    }
    /**
     * Walks length-prefixed items: the byte at the current position gives an item's length, and
     * the walk skips that many bytes plus the length byte. E.g. bytes 2,a,b,0 with length 4: pos
     * 0→3, then 3→4, count 2. It also stops at the end of buf.
     */
    static int countRtcpItems(byte[] buf, int offset, int length) {
        int pos = 0;
        int cnt = 0;
        int count;
        for(count = length; pos < count && offset + pos < buf.length; ++cnt) {
            pos += (buf[offset + pos] & 0xff)+1;
        }
        return cnt;
    }
    static JSONObject buildReceiverReport(long maxSeq, int rtt, int fraction, int cumulate, int jitter ){

        JSONObject data = new JSONObject();
        // A JSONException is swallowed, so the object may hold only the fields put before it.
        try {
            data.put("max_seq", maxSeq);
            data.put("rtt", rtt);
            data.put("fraction", fraction);
            data.put("cumulate", cumulate);
            data.put("jitter", jitter);
        } catch (JSONException e) {
        }
        return data;
    }
    private void sendReceiverReport(long maxSeq, int rtt, int fraction, int cumulate, int jitter )
    {
        JSONObject report = buildReceiverReport(maxSeq,rtt,fraction, cumulate, jitter);
        // The JSON text travels as the message object, so the handler processes it on its own
        // thread.
        Message msg = handler.obtainMessage(410, 18, 0, report.toString());
        handler.sendMessage(msg);
    }
    private boolean removeSession(int  target )
    {
        // Ids of 0 or below are never searched. The first matching session is told to stop
        // listening before it leaves the list.
        if(target > 0) {
            int pos = -1;
            for (int x = 0; x < sessions.size(); x++) {
                if (sessions.get(x).getSessionId() == target) {
                    pos = x;
                    break;
                }
            }
            if (pos >= 0) {
                sessions.get(pos).stopListening();
                sessions.remove(pos);
                return true;
            } else
                return false;
        }else
            return false;
    }
    /**
     * Asks the first session with this id to begin listening and returns its result; -999 means no
     * listed session has that id.
     */
    int startListen(int sessionId, int ref, int secure){
        for(int pos = 0; pos<sessions.size(); pos++)
        {
            TLLogger.Log().i("media.receiver", "start listen search: "+ sessions.get(pos).getSessionId());
            if(sessions.get(pos).getSessionId() ==  sessionId){
                return sessions.get(pos).checkBeginListening(sessionId, ref,secure);
            }
        }
        TLLogger.Log().i("media.receiver", sessionId + " is not in list. drop startlisten.");
        return  -999;
    }

    /**
     * The flag is set before the interrupt so the loop exits even if a sleep consumes the
     * interrupt; the join waits at most 100 ms.
     */
    void shutdown(){
        running = false;
        interrupt();
        try {
            join(100);
        } catch (InterruptedException ignored) {

        }
    }
    void endSession(int sessionId)
    {
        // Ending the held current session only releases the hold and leaves it listed for
        // updateSession to remove; any other id is removed at once.
        if(sessionId == currentSession && holdCurrent == true){
            holdCurrent = false;
        }
        else
        removeSession(sessionId);
    }
    void addSession(int sessionId, boolean bl)
    {

        // Asking for the current id only marks it held, because it is already listed as current.
        // Other ids are added once, and duplicates are ignored.
        if(sessionId == currentSession)
            holdCurrent = true;
        else
        {
            for (ReceiverSession z : sessions)
            {
                if(z.getSessionId() == sessionId)
                    return;
            }
            sessions.add(new ReceiverSession(sessionId,bl,remoteAddress,port,handler,sender,rttEstimator ));
        }
    }
    void setActive(boolean flg)
    {

    }
    void updateSession(boolean add, int sess, boolean bln)
    {
        if(add)
        {
            // A new current session is taken only when none is set; otherwise the call is ignored.
            // An id already listed from addSession is marked held instead of being added twice.
            if(currentSession <= 0) {
                currentSession = sess;
                for (ReceiverSession z : sessions) {
                    if (z.getSessionId() == currentSession) {
                        holdCurrent = true;
                        return;
                    }
                }
                sessions.add(new ReceiverSession(currentSession, bln, remoteAddress, port, handler, sender,rttEstimator));
            }
        }
        else{
            // Detaching ignores sess and acts on currentSession. A held session stays listed with
            // its hold released, an unheld one is removed, and currentSession returns to 0 either
            // way.
            if(!holdCurrent) {
                if (!removeSession(currentSession))
                    TLLogger.Log().i("media.receiver", "remove current session not found.");
            } else
                holdCurrent = false;
            currentSession = 0;
        }
    }
    public void run()
    {
        // One buffer is reused for every datagram. packet wraps it, and the header bytes are read
        // straight from receiveBuffer after receive, so each datagram is fully handled before the
        // next read.
        byte[] receiveBuffer = new byte[2048];
        RtpPacket packet = new RtpPacket(receiveBuffer,0);
        running = true;
        int ver = 0;
        int type = 0;

        // The try wraps each pass, so an IOException or InterruptedException sets running false
        // and the loop test then ends the loop. An interrupt caught in the sleep has already
        // cleared the thread's flag, so running is what stops it.
        while(!Thread.currentThread().isInterrupted() && running) try {
            synchronized (readLock){
                // The socket is fetched from the sender on every pass, so the loop waits in 200 ms
                // steps until the sender has one; continue returns to the loop test.
                DatagramSocket socket = sender.getSocket();
                if(socket == null){
                    Thread.sleep(200);
                    continue;
                }
                packetReader = new UdpChannel(socket);
                int rc = packetReader.receive(packet);
                API.runtimeInfo.putUdpReceBytes(rc);
            }
            // Shorter datagrams cannot hold the 8 bytes the RTCP branches read, such as the SSRC
            // at bytes 4 to 8.
            if(packet.getLength() < 8)
               continue;
            InetAddress src = packetReader.getSourceAddress();

            int port = packetReader.getSourcePort();
            long now = System.currentTimeMillis();
            ver = receiveBuffer[0] >> 6 & 3;
            type =  (int)receiveBuffer[1] & 255;
            // RTCP needs version 2, a type of 200 to 204 and a length field that fits the
            // datagram: the value read from bytes 2 to 4, plus one, times four must equal the
            // length, so a 24-byte packet needs 5. Anything else falls to the RTP branch.
            if(ver == 2 && type >= 200 && type <=204 && (RtpHeaderWriter.readInt(receiveBuffer,2,4)+1)*4 == packet.getLength())
            {
                switch(type){
                    // Types 200 and 203 are offered to the sessions in order until one's onRtcp
                    // accepts the packet.
                    default:
                        for(ReceiverSession x: sessions)
                        {
                            if(x.onRtcp(src, port, now,  type, receiveBuffer, packet.getLength())){
                                break;
                            }
                        }
                        break;
                    case 201:
                        // Fields are read up to byte 24, so shorter reports are dropped, and only
                        // reports whose SSRC is the current session are used.
                        if(packet.getLength() < 24)
                            break;
                        long sentStamp = RtpHeaderWriter.readInt(receiveBuffer,4,8);
                        int ssrc = RtpHeaderWriter.readInt(receiveBuffer,8,12);
                        TLLogger.Log().i("media.receiver", "receive rtcp rr " +ssrc+ " for tag: " + sentStamp);
                        if(ssrc == currentSession) {
                            float rtt = ReportPacket.computeRtt(now,receiveBuffer);
                            int loss = RtpHeaderWriter.readInt(receiveBuffer,12,13);
                            int totalLoss = RtpHeaderWriter.readInt(receiveBuffer,13,16);
                            long lastTs = RtpHeaderWriter.readLong(receiveBuffer,16,20);
                            int jitter = RtpHeaderWriter.readInt(receiveBuffer,20,24);
                            // The loss byte is scaled from 256ths to percent, so 64 becomes 25.
                            // The rtt value is multiplied by 1000 and truncated.
                            sendReceiverReport(lastTs, (int)(rtt * 1000), loss*100/256, totalLoss, jitter);
                            sender.onPacketReceived(ssrc, sentStamp, (int)lastTs );
                        }
                        break;
                    case 202:
                        int fromRef = RtpHeaderWriter.readInt(receiveBuffer,4,8);
                        if( fromRef == currentSession) {
                            TLLogger.Log().i("media.receiver", "receive rtcp sdes in: "+currentSession);
                            sender.onTransInitialized(currentSession);
                            break;
                        }
                        break;
                    case 204:
                        // The subtype is read at byte 16, so at least 17 bytes are needed.
                        // Subtypes 2 and 4 go to the sender, 5 is only logged, and others are
                        // ignored.
                        if(packet.getLength() < 17)
                            break;
                        int from = RtpHeaderWriter.readInt(receiveBuffer,4,8);
                        long stamp = RtpHeaderWriter.readInt(receiveBuffer,12,16);
                        TLLogger.Log().i("media.receiver", "receive rtcp app, ssrc: " +from+ " tag "+stamp);

                        if(from ==  currentSession)
                        {
                            int subType = RtpHeaderWriter.readInt(receiveBuffer, 16,17);
                            if(subType == 2)
                            {
                                sender.onDelayReceived();
                            }
                            else
                            if(subType == 4)
                            {
                                sender.onCutReceived(stamp);

                            }
                            else if(subType == 5){
                                TLLogger.Log().i("media.receiver", "sender stream terminated.");

                            }
                        }
                        break;
                }

            }else{
                // RTP media packets are dispatched to the sessions
                int payloadType = packet.getPayloadType();
                // Media with payload types 114 to 118 go to the first session whose onRtp accepts
                // them; other packets are dropped.
                if(ver == 2 && payloadType >= 114 && payloadType <= 118){

                    for(ReceiverSession x: sessions)
                    {
                        if(x.onRtp(src, port, now, payloadType,  receiveBuffer, packet)){
                            break;
                        }
                    }
                }
            }


        }catch (IOException|InterruptedException e) {
            running = false;
        }

        // Every session is told to stop listening when the loop ends, whether through shutdown or
        // a read error.
        for(ReceiverSession x: sessions)
        {
            x.stopListening();
        }
        running = false;

    }
}
