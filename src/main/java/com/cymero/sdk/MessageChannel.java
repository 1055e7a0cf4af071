/*
 * Sends commands over a MessageConnection one at a time through a single Android Handler, which
 * picks its action from each Message's arg1. A command posted with arg1 42 is sent at once, or
 * queued if an earlier retried command still awaits its ack. An ack (40), a timeout (46) or a
 * "next" message (44) moves the queue on. Retried commands are resent on each timeout until arg2
 * runs out, and results go to the PocSession.ConnectionCallback. ConnectionListener turns
 * connection state changes into 2020/2022 messages and sets connectionState, which the processor
 * reads to reject sends.
 */
package com.cymero.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cymero.sdk.entity.TLLogger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

public class MessageChannel {
    @SuppressWarnings("FieldCanBeLocal")
    private Context context = null;
    private Handler handler = null;
    private PocSession.ConnectionCallback callback = null;
    private MessageConnection connection = null;
    /**
     * Only ConnectionListener writes this field. While it is 0, handleMessage answers each arg1 42
     * command with a failed response instead of sending it.
     */
    private int connectionState = 0; // 0: 未连接, 1: 已连接

    MessageChannel(Context context, String masterServer, int port, PocSession.ConnectionCallback callback) {
        this.context = context;
        this.callback = callback;
        // The plain Handler constructor binds to the calling thread's Looper, so the channel must
        // be built on a thread that has one. All command processing then runs on that thread.
        this.handler = new MessageProcessor(this);
        this.connection = new MessageConnection(this.context, this.handler, masterServer, port, new ConnectionListener());
        this.connectionState = 0;
    }

    /**
     * This only posts the message. handleMessage acts on arg1 later; an unknown arg1 is just
     * logged.
     */
    public void sendMessage(int what, int arg1, int arg2, JSONObject jsonObject) {
        Message msg = handler.obtainMessage(what, arg1, arg2, jsonObject);
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, JSONObject jsonObject, int delayMs) {
        Message msg = handler.obtainMessage(what, arg1, arg2, jsonObject);
        handler.sendMessageDelayed(msg, delayMs);
    }

    boolean isConnected() {
        return connection.isConnected();
    }

    void start() {
        connection.refreshNetworkState();
    }

    @SuppressWarnings("unused")
    public void enqueue(int what, int arg1, int arg2, JSONObject jsonObject) {
        Message message = handler.obtainMessage(what, arg1, arg2, jsonObject);
        if(null != connection)
            connection.addPendingMessage(message);
    }

    void stop() {
        connection.restartSocket();
    }

    public void release() {
        connection.requestStop();
        connection.release();
    }

    private static class MessageProcessor extends Handler {
        /**
         * A weak reference keeps the handler from holding the channel alive through its delayed
         * timeout messages.
         */
        WeakReference<MessageChannel> ownerRef;
        MessageChannel owner = null;
        private boolean busy = false; // 是否因为发送命令字或前面的命令没有执行完成
        /**
         * The field starts as an empty Message, so processing.what is 0 until a command is sent.
         * copyFrom is used because the Looper recycles each dispatched Message once handleMessage
         * returns.
         */
        private Message processing = new Message(); // 保存上一条已处理未回包的消息
        private Queue<Message> pending = new LinkedList<>(); // 通道忙时暂存的待发送消息
        /**
         * Timeout messages carry this as obj, so removeMessages(what, timeoutToken) cancels only a
         * command's timeout, not other messages that share its what.
         */
        private final Object timeoutToken = new Object(); // 标记重试超时消息

        MessageProcessor(MessageChannel ownerInstance) {
            ownerRef = new WeakReference<>(ownerInstance);
        }

        private int timeoutFor(int command) {
            // Commands 0x64 to 0x94 wait 7000 ms per attempt and all others wait 12000 ms. For
            // example, 0x66 gets 7000 and 0x95 gets 12000.
            return ((command > 0x63) && (command < 0x95)) ? 7000 : 12000;
        }

        /**
         * This runs on connect. It drops queued commands without an onResponse for them and clears
         * busy, so the next command is sent at once.
         */
        private void clearQueue() {
            TLLogger.Log().d("msg.processor", "clear msg queue, drop " + pending.size() + " messages.");
            pending.clear();
            busy = false;
        }

        // arg1: 40 回包, 42 发送命令, 44 处理下一条命令, 46 命令超时; what 50 为"下一条命令"消息
        private void processMessage(Message msg) {
            switch (msg.arg1) {
                case 40: {
                    TLLogger.Log().i("msg.processor", "cch busy:" + busy + ". cmd (" + msg.what + ") ack,  msgProcessing: " + processing.what);
                    // An ack for 0x66 that does not match the current command counts as that
                    // command failing. If a retried command is waiting, its timeout is cancelled
                    // and it is reported failed. If nothing is waiting, the ack is ignored and no
                    // 44 is posted.
                    if (msg.what == 0x66 && processing.what != msg.what) {
                        if (!busy)
                            break; // 之前的命令已经执行完毕
                        owner.handler.removeMessages(processing.what, timeoutToken);
                        owner.callback.onResponse(false, processing.what, -1, null);
                    } else {
                        // Any other ack cancels the current command's timeout and reports success,
                        // using the ack's own what, arg2 and String obj.
                        owner.handler.removeMessages(processing.what, timeoutToken);
                        owner.callback.onResponse(true, msg.what, msg.arg2, (String) msg.obj);
                    }
                    TLLogger.Log().i("msg.processor", "cmd next 3");
                    owner.handler.obtainMessage(50, 44, 0).sendToTarget();
                    owner.callback.onStatusUpdate(true, msg.what);
                    break;
                }
                case 42: {
                    if(busy) {
                        TLLogger.Log().i("msg.processor", "channel busy save: " + msg.what);
                        Message backup = new Message();
                        backup.copyFrom(msg);
                        pending.add(backup);
                        break;
                    }
                    boolean sended = owner.connection.sendPacket(msg);
                    if (!sended) {
                        TLLogger.Log().i("msg.processor", "cmd send error 1: " + msg.what);
                        owner.callback.onResponse(false, msg.what, -1, null);
                        abortQueued();
                        break;
                    } else if (msg.arg2 > 0) {
                        // 需要重试
                        busy = true;
                        // A retried command keeps busy set and arms a timeout. The ack cancels
                        // that timeout; otherwise case 46 resends the command.
                        Message m = owner.handler.obtainMessage(
                                msg.what,
                                46,
                                0, timeoutToken);
                        owner.handler.sendMessageDelayed(m, timeoutFor(msg.what));
                    } else {
                        TLLogger.Log().i("msg.processor", "cmd " + msg.what + ", next 1");
                        // With arg2 <= 0 no ack is expected: success is reported at once and a 44
                        // is posted to send the next queued command.
                        owner.callback.onResponse(true, msg.what, 0, null);
                        owner.handler.obtainMessage(50, 44, 0).sendToTarget();
                    }
                    processing.copyFrom(msg);
                    break;
                }
                case 44: {
                    // Each 44 sends at most one queued command. A no-retry send posts another 44,
                    // so the queue drains one command per turn until a retried command sets busy.
                    if (!pending.isEmpty()) {
                        Message msgSaved = pending.poll();
                        TLLogger.Log().i("msg.processor", "poll saved: " + msgSaved.what + " " + msgSaved.arg1 + " " + msgSaved.arg2);
                        boolean sended = owner.connection.sendPacket(msgSaved);
                        if (sended) {
                            if (msgSaved.arg2 > 0) {
                                // 需要重试
                                busy = true;
                                Message m = owner.handler.obtainMessage(
                                        msgSaved.what,
                                        46,
                                        0, timeoutToken);
                                owner.handler.sendMessageDelayed(m, timeoutFor(msgSaved.what));
                            } else {
                                TLLogger.Log().i("msg.processor", "cmd " + msg.what + ", next 2");
                                owner.callback.onResponse(true, msgSaved.what, 0, null);
                                owner.handler.obtainMessage(50, 44, 0).sendToTarget();
                                busy = false;
                            }
                            processing.copyFrom(msgSaved);
                            break;
                        } else {
                            TLLogger.Log().i("msg.processor", "cmd send error 2: " + msg.what);
                            owner.callback.onResponse(false, msgSaved.what, -1, null);
                            abortQueued();
                        }
                    }
                    busy = false;
                    break;
                }
                case 46: {
                    // A timeout whose what differs from the current command is stale and is
                    // ignored.
                    if (msg.what == processing.what) {
                        TLLogger.Log().i("msg.processor", "cmd timeout, msg.what: " + processing.what);
                        // arg2 counts attempts left. With arg2 = 3, the first two timeouts resend
                        // at 2 and 1 left, and the third timeout drops it to 0 and fails the
                        // command, so it is sent 3 times in all.
                        if(0 == --processing.arg2) {
                            // The command and all queued commands fail here. The 44 posted below
                            // then finds the queue empty and clears busy.
                            owner.callback.onResponse(false, processing.what, -1, null);
                            failQueued();
                            TLLogger.Log().i("msg.processor", "cmd next 4");
                            owner.handler.obtainMessage(50, 44, 0).sendToTarget();
                            owner.callback.onStatusUpdate(false, processing.what);
                            break;
                        }

                        boolean sended = owner.connection.sendPacket(processing);
                        if(sended) {
                            Message m = owner.handler.obtainMessage(
                                    msg.what,
                                    46,
                                    0, timeoutToken);
                            owner.handler.sendMessageDelayed(m, timeoutFor(msg.what));
                        } else {
                            owner.callback.onResponse(false, processing.what, -1, null);
                            failQueued();
                            TLLogger.Log().i("msg.processor", "cmd next 5");
                            owner.handler.obtainMessage(50, 44, 0).sendToTarget();
                            owner.callback.onStatusUpdate(false, processing.what);
                        }
                    } else {
                        TLLogger.Log().e("msg.processor", "cmd timeout. timeout.what (" + msg.what + ") =/= msgProcessing.what (" + processing.what + "), ignored.");
                    }
                    break;
                }
            }
        }

        private void abortQueued() {
            failQueued();
        }

        /**
         * Each queued command is reported failed in queue order, leaving the queue empty. busy is
         * not changed.
         */
        private void failQueued() {
            while (!pending.isEmpty()) {
                Message msgSaved = pending.poll();
                owner.callback.onResponse(false, msgSaved.what, -1, null);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            MessageChannel channel = ownerRef.get();
            owner = channel;
            if (null == channel)
                return;

            switch (msg.arg1) {
                case 14: // 错误
                    channel.callback.onError(msg.what, (String)msg.obj);
                    break;
                case 40:
                case 42:
                case 44:
                case 46:
                    // A send request while disconnected fails at once and never reaches the queue.
                    // Acks, next and timeout messages are processed in any state.
                    if (msg.arg1 == 42
                            && channel.connectionState == 0) {
                        channel.callback.onResponse(false, msg.what, -1, null);
                    } else {
                        processMessage(msg);
                    }
                    break;
                case 2020: // 已连接
                    clearQueue();
                    break;
                case 2022: // 连接断开
                    abortQueued();
                    break;
                default:
                    TLLogger.Log().e("msg.processor", "unknown message, what:" + msg.what + " arg1:" + msg.arg1);
                    break;
            }
        }
    }

    public class ConnectionListener {
        public void onConnectionStateChanged(int connectionState, int networkInterfaceType) {
            TLLogger.Log().i("msg.processor", "on Connection state change: " + connectionState + " interface:" + networkInterfaceType);
            if (1 == connectionState) {
                handler.obtainMessage(2020, 2020, 0).sendToTarget();
                MessageChannel.this.connectionState = 1;
            } else {
                // Any state other than 1 posts a disconnect, but only 0 sets connectionState to 0.
                // Other values leave it as it was, so sends are still let through.
                handler.obtainMessage(2022, 2022, 0).sendToTarget();
                if(0 == connectionState)
                    MessageChannel.this.connectionState = 0;
            }
            callback.onNetworkState(connectionState, networkInterfaceType);
        }

        byte[] getPayload() {
            return callback.takeGpsPayload();
        }
    }
}
