/*
 * Keeps one TCP connection to host:port alive on its own HandlerThread, using a small state
 * machine (0 idle, 1 connecting, 3 connected) whose events arrive as numbered messages on
 * workHandler. Network-monitor callbacks, the receiver thread's RetryNotifier, the stop and
 * restart calls and the retry timers all post these messages. ConnectionHandler handles each
 * message according to the current state, opens or closes the socket and reports changes to the
 * ConnectionListener. Outgoing JSON is deflated, length-prefixed and written on the work thread,
 * and each send can carry one extra pending request. The generation counter initTimes lets a newer
 * event cancel older delayed timers.
 */
package com.cymero.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.cymero.sdk.entity.TLLogger;
import com.cymero.tlDev.NetworkMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import org.json.JSONObject;

public class MessageConnection {
    private MessageChannel.ConnectionListener callback;
    private SignalReceiver connectThread;
    private Context context;
    /**
     * Counts connect failures. The idle handler resets it to 0 when it starts a fresh attempt; at
     * 3 the initializing handler falls back to state 0 with a longer delay.
     */
    private int failCount;
    /**
     * Generation counter. Each delayed 2002, 2012 or 2014 carries the value current when it was
     * posted in arg2, and the idle handler acts only if it still matches, so each increment voids
     * earlier timers. Increments run under synchronized(this) because ++ on a volatile is not
     * atomic.
     */
    private volatile int initTimes;
    private volatile long lastConnectTime;
    private NetworkMonitor netiMonitor;
    /**
     * Last readiness flag from the network monitor. It picks network type 1 (ready) or 2 in
     * callbacks and, after a failure while connected, chooses a 200 ms retry over a 5 s one.
     */
    private boolean networkReady;
    private String host = null;
    private int port = 0;
    private NetworkStateListener netiListener = null;
    private Socket socket = null;
    private Handler handler = null;
    private HandlerThread handlerThread = null;
    private Handler workHandler = null;
    private volatile boolean reconnecting = false;
    /**
     * 0 = idle, 1 = connecting (set before the first attempt and kept after a plain failure), 3 =
     * connected. ConnectionHandler handles each message according to this value, and sendPacket
     * refuses to send unless it is 3.
     */
    private int state = 0;
    /**
     * Selects the shorter of two back-off delays in the initializing handler: 7 s instead of 35 s
     * after EBADF, and 14 s instead of 70 s after three failures.
     */
    private boolean shortRetry = true;
    /**
     * Requests waiting to ride along with the next outgoing packet, guarded by the list's own
     * monitor. addPendingMessage keeps at most one entry per what, and a successful connect from
     * state 1 discards them all.
     */
    private List<Message> pendingMessages = new ArrayList<>();

    /**
     * Starts the work thread before the network monitor, so the listener's first callback already
     * finds workHandler set. The handler holds this object only weakly.
     */
    MessageConnection(Context context, Handler handler, String host, int port, MessageChannel.ConnectionListener callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.host = host;
        this.port = port;
        this.handlerThread = new HandlerThread("PocMsg.HandlerThread", 0);
        this.handlerThread.start();
        this.workHandler = new ConnectionHandler(this.handlerThread.getLooper(), this);
        this.initTimes = 0;
        this.netiListener = new NetworkStateListener();
        this.netiMonitor = new NetworkMonitor(context, this.netiListener);
        this.netiMonitor.start();
    }

    @SuppressLint(value = {"Wakelock"})
    private void acquireWakeLock(int timeoutMs) {
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK. The timed acquire releases itself, so callers
        // never release it.
        PowerManager powerManager = (PowerManager) this.context.getSystemService("power");
        if (powerManager != null) {
            powerManager.newWakeLock(1, "AlgebraPOC:msgconnection").acquire(timeoutMs);
        }
    }

    /**
     * Writes length big-endian into out[0..3]; e.g. 300 (0x12C) gives 00 00 01 2C. The byte cast
     * drops the sign bits that >> 24 drags in for lengths with the top bit set.
     */
    private static void writeLength(int length, byte[] out) {
        out[0] = (byte) ((length & (-16777216)) >> 24);
        out[1] = (byte) ((16711680 & length) >> 16);
        out[2] = (byte) ((length & 65280) >> 8);
        out[3] = (byte) ((length & 255) >> 0);
    }

    /**
     * A frame is a 4-byte big-endian length of the deflated body followed by the body, which is a
     * zlib stream (Deflater's default wrapper). The JSON text is turned into bytes with the
     * platform default charset.
     */
    public static byte[] encode(JSONObject jsonObject) {
        String text = jsonObject.toString();
        byte[] bytes = text.getBytes();
        byte[] zipped = deflate(bytes);
        TLLogger.Log().d("msg.connection", "original bytes " + bytes.length + " zip bytes " + zipped.length);
        int length = 80;
        byte[] packet = new byte[zipped.length + 4];
        writeLength(zipped.length, packet);
        System.arraycopy(zipped, 0, packet, 4, zipped.length);
        TLLogger logger = TLLogger.Log();
        StringBuilder sb = new StringBuilder();
        sb.append("--S ");
        // This affects the log excerpt only. Text of 80 chars or fewer is logged from index 1 to
        // length-2 (never below 1); longer text from index 1 to 80.
        if (text.length() <= 80) {
            length = Math.max(1, text.length() - 2);
        }
        sb.append(text.substring(1, length));
        logger.i("msg.connection", sb.toString());
        return packet;
    }

    /**
     * Compresses the whole input at the default level in 256-byte steps until the deflater reports
     * finished, then calls end() to free its native memory.
     */
    private static byte[] deflate(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        while (!deflater.finished()) {
            stream.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return stream.toByteArray();
    }

    /**
     * Removes only the first entry with the given what. The caller holds the list lock, and every
     * add passes through here first, so a second entry with the same what never exists.
     */
    private void removePendingMessage(int what) {
        int index = 0;
        int found = -1;
        while (true) {
            if (index >= this.pendingMessages.size()) {
                break;
            }
            if (what != this.pendingMessages.get(index).what) {
                index++;
            } else {
                found = index;
                break;
            }
        }
        if (found >= 0) {
            this.pendingMessages.remove(found);
        }
    }

    /**
     * Each outgoing packet is this request's frame followed by at most one more chunk: the oldest
     * pending request, encoded the same way, or else whatever the listener's getPayload returns.
     */
    private byte[] buildPacket(JSONObject jsonObject) {
        byte[] head = encode(jsonObject);
        byte[] tail = pollPendingPacket();
        if (tail != null) {
            byte[] combined = new byte[head.length + tail.length];
            System.arraycopy(head, 0, combined, 0, head.length);
            System.arraycopy(tail, 0, combined, head.length, tail.length);
            return combined;
        }
        return head;
    }

    /**
     * Arms one 2014 timer delaySeconds ahead under a fresh generation, replacing any earlier one.
     * The wake lock lasts one second longer than the delay so the device stays awake until the
     * timer fires; e.g. 7 gives a 7000 ms timer and an 8000 ms lock. It does nothing once
     * release() has nulled workHandler.
     */
    private void scheduleReconnect(int delaySeconds) {
        this.reconnecting = false;
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeMessages(2014);
            // The increment and the arg2 copy happen under the lock, so a listener thread cannot
            // slip its own increment between them.
            synchronized (this) {
                this.initTimes = this.initTimes + 1;
                Message message = this.workHandler.obtainMessage(2014, 2000, this.initTimes);
                this.workHandler.sendMessageDelayed(message, delaySeconds * 1000);
            }
            acquireWakeLock((delaySeconds + 1) * 1000);
        }
    }

    private void clearPending() {
        synchronized (this.pendingMessages) {
            this.pendingMessages.clear();
        }
    }

    /**
     * Starts the receiver only if none is running. The receiver reads from the current socket and
     * reports failures back as 2010 through RetryNotifier. context must be a Controller, or the
     * cast throws.
     */
    private void startConnectThread() {
        if (this.connectThread == null) {
            this.connectThread = new SignalReceiver((Controller) this.context, this.handler, this.socket, new RetryNotifier());
            this.connectThread.start();
        }
    }

    /**
     * Removes and encodes the oldest pending request. Only when the queue is empty is the listener
     * asked for a payload, and that call happens outside the lock. Null means there is nothing to
     * append.
     */
    private byte[] pollPendingPacket() {
        synchronized (this.pendingMessages) {
            if (this.pendingMessages.size() > 0) {
                byte[] packet = encode((JSONObject) this.pendingMessages.get(0).obj);
                this.pendingMessages.remove(0);
                return packet;
            }
        }
        MessageChannel.ConnectionListener connectionListener = this.callback;
        if (connectionListener != null) {
            return connectionListener.getPayload();
        }
        return null;
    }

    private boolean isRecentlyConnected() {
        return System.currentTimeMillis() - this.lastConnectTime < 2000;
    }

    /**
     * Asks the receiver to stop, interrupts any blocking wait and waits at most 200 ms. The
     * reference is cleared even if the thread is still alive, so a later startConnectThread
     * creates a new one.
     */
    private void stopConnectThread() {
        SignalReceiver thread = this.connectThread;
        if (thread != null) {
            thread.terminate();
            this.connectThread.interrupt();
            try {
                this.connectThread.join(200L);
            } catch (InterruptedException e) {
            }
            this.connectThread = null;
        }
    }

    /**
     * Works like scheduleReconnect but fires after 200 ms with a 1 s wake lock, and leaves the
     * reconnecting flag unchanged.
     */
    private void scheduleQuickReconnect() {
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeMessages(2014);
            synchronized (this) {
                this.initTimes = this.initTimes + 1;
                Message message = this.workHandler.obtainMessage(2014, 2000, this.initTimes);
                this.workHandler.sendMessageDelayed(message, 200L);
            }
            acquireWakeLock(1000);
        }
    }

    /**
     * Only the 2014 timer is cancelled, so a queued 2002 or 2012 can still start a new connection.
     * In state 0 the handler ignores 2016.
     */
    public void requestStop() {
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeMessages(2014);
            this.workHandler.obtainMessage(2016, 2000, 0).sendToTarget();
        }
    }

    /**
     * Acts only in state 3. Encoding and picking the piggybacked request happen on the calling
     * thread; the write is queued as 2020, and the byte count is recorded at queue time even if
     * the write later fails. In any other state it returns false without queuing the message.
     */
    boolean sendPacket(Message message) {
        if (this.state == 3 && this.workHandler != null) {
            byte[] packet = buildPacket((JSONObject) message.obj);
            this.workHandler.obtainMessage(2020, packet).sendToTarget();
            API.runtimeInfo.putTcpSentBytes(packet.length);
            return true;
        }
        return false;
    }

    /**
     * Replaces any queued request with the same what and appends this one, so the newest copy wins
     * but moves to the back of the queue.
     */
    void addPendingMessage(Message message) {
        TLLogger.Log().i("msg.connection", "set attached request:" + message.what);
        synchronized (this.pendingMessages) {
            removePendingMessage(message.what);
            this.pendingMessages.add(message);
        }
    }

    boolean isConnected() {
        return this.state == 3;
    }

    /**
     * Replays a ready-network event, which posts 2002 after 1200 ms. Nothing happens while the
     * monitor reports no network.
     */
    void refreshNetworkState() {
        if (this.netiMonitor.isConnected()) {
            TLLogger.Log().i("msg.connection", "reFlash neti = true");
            this.netiListener.onNetiInitialized(true);
        }
    }

    /**
     * Closes now with 2016 and posts 2012 one second later under a new generation, so a 2014 timer
     * still queued is ignored if it reaches the idle handler. The whole call is skipped when the
     * monitor reports no network.
     */
    void restartSocket() {
        TLLogger.Log().d("msg.connection", "restart socket: EvSTOPSOCKET and 1s then EvSTARTSOCKET.");
        if (this.netiMonitor.isConnected()) {
            this.workHandler.obtainMessage(2016, 2000, 0).sendToTarget();
            synchronized (this) {
                this.initTimes++;
                Message message = this.workHandler.obtainMessage(2012, 2000, this.initTimes);
                this.workHandler.sendMessageDelayed(message, 1000L);
            }
        }
    }

    /**
     * Teardown order: stop network callbacks, then drop queued messages and null workHandler so
     * the guarded paths post nothing more, then stop and join the work thread, then close the
     * receiver and the socket. Nothing in this class recreates the work thread afterwards.
     */
    public void release() {
        this.netiMonitor.stop();
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.workHandler = null;
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            try {
                this.handlerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.handlerThread = null;
        }
        stopConnectThread();
        Socket openSocket = this.socket;
        if (openSocket != null) {
            try {
                openSocket.close();
            } catch (IOException e) {
            }
            this.socket = null;
        }
        this.state = 0;
    }

    /**
     * Handed to the receiver thread so it can report a broken connection. The code goes into arg2,
     * but the connected handler treats every 2010 the same way.
     */
    class RetryNotifier {
        RetryNotifier() {
        }

        void postRetry(int code) {
            if (MessageConnection.this.workHandler != null) {
                try {
                    // The field is read again after the null check. If release() clears it in
                    // between, the NullPointerException is swallowed and the report is lost.
                    MessageConnection.this.workHandler.obtainMessage(2010, 2000, code).sendToTarget();
                } catch (NullPointerException e) {
                }
            }
        }
    }

    private class NetworkStateListener implements com.cymero.tlDev.NetiEventListener {
        private NetworkStateListener() {
        }

        @Override // com.cymero.tlDev.NetiEventListener
        public void onNetiBroken() {
            // Incrementing the generation first voids every delayed start; 2004 is then handled at
            // once in whatever state the connection is in.
            synchronized (MessageConnection.this) {
                MessageConnection.this.initTimes++;
                MessageConnection.this.workHandler.obtainMessage(2004, 2000, 0).sendToTarget();
            }
        }

        @Override // com.cymero.tlDev.NetiEventListener
        public void onNetiInitialized(boolean ready) {
            // The 1200 ms delay debounces bursts. Each call bumps the generation, so only the last
            // 2002 of a burst passes the generation check in states 0 and 1.
            synchronized (MessageConnection.this) {
                MessageConnection.this.networkReady = ready;
                MessageConnection.this.initTimes++;
                Message message = MessageConnection.this.workHandler.obtainMessage(2002, 2000, MessageConnection.this.initTimes);
                MessageConnection.this.workHandler.sendMessageDelayed(message, 1200L);
            }
        }

        @Override // com.cymero.tlDev.NetiEventListener
        public void onNetiChanged(boolean ready) {
            // Leaves the generation unchanged. The handler reads networkReady rather than arg2,
            // and only in state 3 does 2006 have an effect: a fresh state report.
            MessageConnection.this.networkReady = ready;
            MessageConnection.this.workHandler.obtainMessage(2006, 2000, ready ? 1 : 0).sendToTarget();
        }
    }

    /**
     * Static, and holds its owner only through a WeakReference, so queued messages don't keep the
     * connection alive. owner is reloaded at the start of each message.
     */
    private static class ConnectionHandler extends Handler {
        MessageConnection owner = null;
        /**
         * Output stream of the socket opened by connect; used only on the work thread.
         */
        private OutputStream outputStream = null;
        WeakReference<MessageConnection> ownerRef;

        ConnectionHandler(Looper looper, MessageConnection messageConnection) {
            super(looper);
            this.ownerRef = new WeakReference<>(messageConnection);
        }

        /**
         * Returns the low byte as unpadded hex for the send log; e.g. 10 becomes "a".
         */
        private String toHex(int value) {
            return Integer.toHexString(value & 255);
        }

        /**
         * Blocks the work thread for up to the 8000 ms connect timeout while holding a wake lock
         * 200 ms longer. Returns null on success or the exception message on failure, and releases
         * the lock on both paths.
         */
        private String connect(Socket socket) {
            PowerManager.WakeLock wakeLock;
            PowerManager powerManager = (PowerManager) this.owner.context.getSystemService("power");
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(1, "AlgebraPOC:msgconnection");
                wakeLock.acquire(8200L);
            } else {
                wakeLock = null;
            }
            try {
                socket.connect(new InetSocketAddress(this.owner.host, this.owner.port), 8000);
                this.outputStream = socket.getOutputStream();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                return null;
            } catch (IOException e) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                return e.getMessage();
            }
        }

        /**
         * Closes the stream, then the socket, ignoring close errors. Both references end up null,
         * so a repeated call does nothing.
         */
        private void closeStreams() {
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
                this.outputStream = null;
            }
            if (this.owner.socket != null) {
                try {
                    this.owner.socket.close();
                } catch (IOException e2) {
                }
                this.owner.socket = null;
            }
        }

        /**
         * State 3 handling: 2002 and 2006 report state 3 again with the current network type. 2004
         * reports 0 and closes without scheduling a retry. 2016 closes without a callback. 2010
         * and 2018 close, report 0 and retry after 200 ms if networkReady, otherwise after 5 s.
         * 2020 writes the packet.
         */
        private void handleConnectedMessage(Message message) {
            MessageChannel.ConnectionListener connectionListener;
            int networkType;
            int what = message.what;
            if (what != 2002) {
                if (what == 2004) {
                    this.owner.callback.onConnectionStateChanged(0, 0);
                    this.owner.stopConnectThread();
                    closeStreams();
                    this.owner.state = 0;
                    return;
                }
                if (what != 2006) {
                    if (what != 2010) {
                        if (what == 2016) {
                            this.owner.stopConnectThread();
                            closeStreams();
                            this.owner.state = 0;
                            return;
                        }
                        if (what != 2018) {
                            if (what != 2020) {
                                return;
                            }
                            sendBytes((byte[]) message.obj);
                            return;
                        }
                    }
                    this.owner.stopConnectThread();
                    closeStreams();
                    this.owner.callback.onConnectionStateChanged(0, 0);
                    this.owner.state = 0;
                    if (this.owner.networkReady) {
                        this.owner.scheduleQuickReconnect();
                        return;
                    }
                    this.owner.scheduleReconnect(5);
                    return;
                }
                connectionListener = this.owner.callback;
                networkType = this.owner.networkReady ? 1 : 2;
            } else {
                TLLogger.Log().d("msg.connection", "EvINITIALIZEWORK after connected. msg times:" + message.arg2 + " receiver times:" + this.owner.initTimes);
                connectionListener = this.owner.callback;
                networkType = this.owner.networkReady ? 1 : 2;
            }
            connectionListener.onConnectionStateChanged(3, networkType);
        }

        /**
         * Logs the first eight bytes, so data must hold at least eight, which every encode frame
         * does. A write IOException posts 2018, which tears the connection down and reconnects. A
         * null stream, left by closeStreams, silently drops the data.
         */
        private void sendBytes(byte[] data) {
            try {
                TLLogger.Log().i("msg.connection", "socket send: " + toHex(data[0]) + toHex(data[1]) + toHex(data[2]) + toHex(data[3]) + toHex(data[4]) + toHex(data[5]) + toHex(data[6]) + toHex(data[7]));
                this.outputStream.write(data);
            } catch (IOException e) {
                if (this.owner.workHandler != null) {
                    this.owner.workHandler.obtainMessage(2018, 2000, 0).sendToTarget();
                }
            } catch (NullPointerException e2) {
            }
        }

        /**
         * State 1 is reached after an idle connect attempt has failed. 2002 with the current
         * generation and 2014 both start over on a new socket. 2004
         * closes and schedules a retry in 300 s, and 2016 just closes.
         */
        private void handleInitializingMessage(Message message) {
            int what = message.what;
            if (what != 2002) {
                if (what == 2004) {
                    this.owner.scheduleReconnect(300);
                    closeStreams();
                    this.owner.state = 0;
                    return;
                }
                if (what != 2014) {
                    if (what != 2016) {
                        return;
                    }
                    closeStreams();
                    this.owner.state = 0;
                    return;
                }
            } else {
                // A stale 2002 is dropped; 2014 skips this check in this state.
                if (message.arg2 != this.owner.initTimes) {
                    return;
                }
                TLLogger.Log().d("msg.connection", "EvINITIALIZEWORK when initializing...");
            }
            // Closes the previous failed socket before replacing it.
            closeStreams();
            this.owner.socket = new Socket();
            String error = connect(this.owner.socket);
            if (error != null) {
                TLLogger.Log().i("msg.connection", "socket error when initializing network. " + error);
                // Retry policy: an EBADF message resets to state 0 and waits 7 s (35 s without
                // shortRetry). The third failure does the same with 14 s (70 s). Otherwise the
                // state stays 1 and the next 2014, in 7 s, comes back here. E.g. the idle attempt
                // fails (count 1), a retry here fails (2, 7 s), and the next fails (3): a 14 s
                // timer from state 0, where the idle handler resets the count.
                this.owner.failCount++;
                if (error.contains("EBADF")) {
                    closeStreams();
                    this.owner.state = 0;
                    this.owner.scheduleReconnect((!this.owner.shortRetry ? 5 : 1) * 7);
                    return;
                }
                if (this.owner.failCount >= 3) {
                    closeStreams();
                    this.owner.state = 0;
                    this.owner.scheduleReconnect((!this.owner.shortRetry ? 10 : 2) * 7);
                    return;
                }
                this.owner.scheduleReconnect(7);
                return;
            }
            TLLogger.Log().i("msg.connection", "connected socket: " + this.owner.socket.toString());
            this.owner.state = 3;
            this.owner.startConnectThread();
            this.owner.callback.onConnectionStateChanged(1, this.owner.networkReady ? 1 : 2);
            // Pending requests are discarded on this success path, unlike the idle path.
            this.owner.clearPending();
        }

        /**
         * State 0 handling: 2004 only reports. 2012 and 2014 require the monitor to show a
         * network, while 2002 skips that check. All three then connect only if arg2 still equals
         * initTimes.
         */
        private void handleIdleMessage(Message message) {
            int what = message.what;
            if (what != 2002) {
                if (what == 2004) {
                    TLLogger.Log().i("msg.connection", "network not available when tcp un-initialized.");
                    this.owner.callback.onConnectionStateChanged(0, 0);
                    return;
                }
                if (what != 2012) {
                    if (what != 2014) {
                        return;
                    }
                } else {
                    if (!this.owner.netiMonitor.isConnected()) {
                        TLLogger.Log().i("msg.connection", "network not available when tcp starting.");
                        this.owner.callback.onConnectionStateChanged(0, 0);
                    }
                    this.owner.reconnecting = false;
                }
                if (!this.owner.netiMonitor.isConnected()) {
                    if (this.owner.reconnecting) {
                        this.owner.reconnecting = false;
                        this.owner.callback.onConnectionStateChanged(0, 0);
                        return;
                    }
                    return;
                }
            }
            Log.i("msg.connection", "arg2: " + message.arg2 + " initTimes: " + this.owner.initTimes);
            if (message.arg2 == this.owner.initTimes) {
                // State 1 is set before connecting, so after a failure the next 2014 goes to
                // handleInitializingMessage with failCount 1.
                this.owner.state = 1;
                this.owner.failCount = 0;
                this.owner.socket = new Socket();
                TLLogger.Log().i("msg.connection", "new msg-connection, " + this.owner.host + ":" + this.owner.port);
                String error = connect(this.owner.socket);
                if (error != null) {
                    TLLogger.Log().d("msg.connection", "socket timeout error when connecting server. " + error);
                    this.owner.failCount++;
                    this.owner.callback.onConnectionStateChanged(0, 0);
                    this.owner.scheduleReconnect(7);
                    return;
                }
                TLLogger.Log().i("msg.connection", "connected socket: " + this.owner.socket.toString());
                this.owner.state = 3;
                this.owner.startConnectThread();
                // Reports 2 with network type 1 for a reconnect that lands within 2 s of
                // lastConnectTime; otherwise it reports 1 with the current network type.
                if (this.owner.reconnecting && this.owner.networkReady && this.owner.isRecentlyConnected()) {
                    this.owner.callback.onConnectionStateChanged(2, 1);
                    return;
                } else {
                    this.owner.callback.onConnectionStateChanged(1, this.owner.networkReady ? 1 : 2);
                    return;
                }
            }
            // Stale timer: reports disconnected only if the reconnecting flag is set.
            if (!this.owner.reconnecting) {
                return;
            }
            this.owner.reconnecting = false;
            this.owner.callback.onConnectionStateChanged(0, 0);
        }

        /**
         * Drops the message if the connection has been garbage-collected. State values other than
         * 0, 1 and 3 also drop it.
         */
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            this.owner = this.ownerRef.get();
            MessageConnection messageConnection = this.owner;
            if (messageConnection == null) {
                return;
            }
            int state = messageConnection.state;
            if (state != 0) {
                if (state != 1) {
                    if (state != 3) {
                        return;
                    }
                    handleConnectedMessage(message);
                    return;
                }
                handleInitializingMessage(message);
                return;
            }
            handleIdleMessage(message);
        }
    }
}
