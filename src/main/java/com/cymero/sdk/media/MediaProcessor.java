/*
 * Wraps a media sender thread and a media receiver thread that share one remote address and port,
 * and forwards session, listening and speech calls to them. The constructor creates and starts
 * both threads, and the receiver is given the sender, whose socket it reads from. The two threads
 * therefore run as a pair from construction until stop(). After stop() both references are null,
 * so the methods that null-check then do nothing or return their failure values.
 */
package com.cymero.sdk.media;

import android.content.Context;
import android.os.Handler;

import com.cymero.sdk.entity.TLLogger;
import com.cymero.tlDev.audio.MediaMux;
import com.cymero.tlDev.audio.SpeechRecorder;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MediaProcessor {
    private MediaSender sender = null;
    private MediaReceiver receiver = null;
    private int ssrc;
    private InetAddress address;
    private int port;
    public MediaProcessor(int ref, String uid, Context context, Handler parent, String url, int port, MediaMux estimator, SpeechRecorder recorder)
    {
        ssrc = ref;
        // If the host name does not resolve, the error is logged and construction goes on with
        // address still null, and that is the value both threads receive.
        try {
            address = InetAddress.getByName(url);
        } catch (UnknownHostException e) {
            TLLogger.Log().e("media.Processor", "cannot resolve media server " + url + ": " + e.getMessage());
        }
        this.port = port;
        sender = new MediaSender(ref, uid, context, parent, address, this.port, recorder);
        receiver = new MediaReceiver(parent, address, this.port, sender, estimator);
        // Both threads start here, so callers have a running pair as soon as the constructor
        // returns; only stop() ends them.
        sender.start();
        receiver.start();
    }
    public int startListen(int sess, int ref, int transSession)
    {
        // -3 means the receiver is gone after stop(); otherwise the receiver's own code is
        // returned, which is -999 when sessionId is not in its list.
        if(receiver != null){
            return receiver.startListen(sess, ref, transSession);
        }
        return -3;
    }
    public void closeSender(){
        if(sender != null)
            sender.requestKeepAlive();
    }
    public void setListening(boolean bl)
    {
        if(receiver != null){
            receiver.setActive(bl);
        }
    }
    public void switchSession(boolean attach, int sessionId)
    {
        if(attach)
        {
            receiver.addSession(sessionId, false);
        }
        else {
            receiver.endSession(sessionId);
        }

    }
    /**
     * Attaching points the sender at sessionId and makes it the receiver's current session.
     * Detaching sets the sender's session to 0 and drops the receiver's current session, whatever
     * sessionId is passed.
     */
    public void configureSession(boolean attach, int refTs, int sessionId, boolean req, boolean recv) {
        if(attach)
        {
            sender.setSession(sessionId, req);
            receiver.updateSession(true, sessionId, recv);
        }
        else{
            sender.setSession(0, false);
            receiver.updateSession( false, sessionId, false);
        }

    }
    /**
     * Returns true whenever a sender exists, without waiting for anything to be sent.
     */
    public boolean sendFrame(int session, int ref)
    {
        if(sender != null){
            sender.startPing(session, ssrc, ref);
            return true;
        }
        return false;
    }
    public void stop(){
        TLLogger.Log().d("media.Processor","stop media threads.");
        // The receiver is stopped before the sender, and each join is bounded at 100 ms. A thread
        // still blocked after that may keep running when stop() returns.
        if(receiver != null && receiver.isAlive()) {
            receiver.shutdown();
            receiver.interrupt();
            try {
                receiver.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(sender != null && sender.isAlive()) {
            sender.stopSession();
            sender.interrupt();
            try {
                sender.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Clearing the references turns later null-checked calls into no-ops or failure returns.
        sender = null;
        receiver = null;
        TLLogger.Log().d("media.Processor","media threads stopped .");

    }
    public void setSending(boolean bln){
        if(sender != null)
            sender.setRedEnabled(bln);
    }
    public void flush(){
        if(sender != null)
            sender.onPttBeepEnd();
    }
    /**
     * Returns the sender's startSpeech() result; with no sender it logs and reports false.
     */
    public boolean isReady(){
        if(sender != null)
            return sender.startSpeech();
        else
        {
            TLLogger.Log().e("media.Processor", "null sender error.");
            return false;
        }

    }
    public void resume(){
        if(sender != null)
            sender.stopSpeech();
    }
}
