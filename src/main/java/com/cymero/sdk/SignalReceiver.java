/*
 * Runs a background thread that reads framed, zlib-compressed JSON messages from a TCP socket and
 * forwards each one to a Handler. Each frame is a 4-byte header whose bytes 2–3 hold the
 * big-endian payload length, followed by that many compressed bytes. The loop reads a frame,
 * inflates it into a shared static buffer, drops it if its ack sequence is stale, and maps its
 * "code" field to a message number. On a read failure onReceiveError closes the stream and, if the
 * socket was still open, asks the listener to retry. The loop then idles until terminate clears
 * the running flag.
 */
package com.cymero.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.cymero.sdk.entity.TLLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalReceiver extends Thread {
   /**
    * Output buffer shared by every receiver instance, which is why inflate is static synchronized;
    * a single inflate call writes at most 131072 bytes into it.
    */
   private static byte[] inflateBuffer = new byte[131072];
   private Handler handler;
   private InputStream inputStream;
   private Socket socket;
   private PowerManager.WakeLock wakeLock = null;
   /**
    * Volatile so that terminate, called from another thread, is seen by the run loop.
    */
   private volatile boolean running = false;
   /**
    * Highest ack sequence accepted so far; starting at 0 lets the first positive sequence through.
    */
   private int lastAckSeq = 0;
   private MessageConnection.RetryNotifier listener = null;

   SignalReceiver(Controller controller, Handler handler, Socket socket, MessageConnection.RetryNotifier listener) {
      this.handler = handler;
      this.socket = socket;
      this.listener = listener;
      this.lastAckSeq = 0;

      try {
         this.inputStream = socket.getInputStream();
      } catch (IOException e) {
         e.printStackTrace();
      }

      PowerManager powerManager = (PowerManager)controller.getSystemService(Context.POWER_SERVICE);
      if (powerManager != null) {
          // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the
          // screen may be off.
          this.wakeLock = powerManager.newWakeLock(1, "AlgebraPOC:receiver");
      }

   }

   /**
    * Loops until length bytes are read, e.g. length 4 read as 3 then 1 returns 4. If a read
    * returns 0 or -1 that value is returned and the bytes already read are discarded. If the
    * stream is nulled mid-read, the partial total is returned instead.
    */
   private int readFully(int length, byte[] buffer) throws IOException {
      int total;
      int count;
      InputStream in;
      for(total = 0; total < length && (in = this.inputStream) != null; total += count) {
         count = in.read(buffer, total, length - total);
         if (count <= 0) {
            return count;
         }
      }

      return total;
   }

   // Reads the big-endian 16-bit payload length stored at offset i + 2 of the header.
   public static int readPayloadLength(byte[] input, int i) {
      // Example: header bytes 00 00 01 2C give (1 << 8) | 0x2C = 300; the result is always in
      // 0..65535.
      int len = (input[i + 2] & 255) << 8 | input[i + 3] & 255;
      return len & '\uffff';
   }

   /**
    * Decompresses zlib data into UTF-8 text and returns null on malformed input; end() in finally
    * frees the Inflater's native memory on every path.
    */
   public static synchronized String inflate(byte[] data) {
      Inflater inflater = new Inflater();
      try {
         inflater.setInput(data, 0, data.length);
         int size = inflater.inflate(inflateBuffer);
         return new String(inflateBuffer, 0, size, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (DataFormatException e) {
         e.printStackTrace();
      } finally {
         inflater.end();
      }

      return null;
   }

   /**
    * Stage is 1 for a short header, 2 for a short payload and 3 for an IOException. After this the
    * stream is null, so run idles instead of reading again.
    */
   private void onReceiveError(int stage) {
      TLLogger.Log().e("msg.processor", "signal receiver error stage: " + stage);
      // Read before the stream is closed: closing a socket's stream closes the socket too.
      boolean open = !this.socket.isClosed();
      if (this.inputStream != null) {
         try {
            this.inputStream.close();
            this.inputStream = null;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // A socket that was already closed, for example by terminate, gets no retry request.
      if (open) {
         this.listener.postRetry(stage);
      }

   }

   private void dispatch(String json) throws JSONException {
      TLLogger logger = TLLogger.Log();
      StringBuilder builder = new StringBuilder();
      int end;
      // Builds a log preview that skips the first character. Long texts are cut at index 90;
      // shorter ones also lose their last character, e.g. length 50 gives substring(1, 48).
      if (json.length() > 90) {
         end = 90;
      } else {
         end = Math.max(1, json.length() - 2);
      }

      logger.i("msg.processor", builder.append("--R ").append(json.substring(1, end)).toString());
      JSONObject message = new JSONObject(json);
      // Messages refused by acceptAck are dropped without any log.
      if (this.acceptAck(message)) {
         String code = message.getString("code");
         short what;
         // arg1 defaults to 40 and arg2 to 0. Failure codes reuse their success code's message
         // number with arg2 set to -1, e.g. login_ok and login_failed both become 102.
         int arg1 = 40;
         int arg2 = 0;
         switch(code) {
            case "session_call_failed":
               what = 352;
               arg2 = -1;
               break;
            case "current_session2":
               what = 350;
               break;
            case "session_established":
               what = 354;
               break;
            case "session_released":
               what = 356;
               break;
            case "session_presence_update":
               what = 358;
               arg1 = 14;
               break;
            case "stop_dialog_ok":
               what = 362;
               break;
            case "start_dialog_ok":
               what = 360;
               break;
            case "start_dialog_failed":
               what = 360;
               arg2 = -1;
               break;
            case "start_vchan_ok":
               what = 310;
               break;
            case "start_vchan_failed":
               what = 310;
               arg2 = -1;
               break;
            case "stop_vchan_ok":
               what = 312;
               break;
            case "vchan_info":
               what = 318;
               arg1 = 14;
               break;
            case "vchan_del":
               what = 316;
               arg1 = 14;
               break;
            case "vchan_add":
               what = 314;
               arg1 = 14;
               break;
            case "channel_name_changed":
               what = 324;
               arg1 = 14;
               break;
            case "member_add":
               what = 326;
               arg1 = 14;
               break;
            case "member_del":
               what = 328;
               arg1 = 14;
               break;
            case "presence_add":
               what = 380;
               arg1 = 14;
               break;
            case "presence_del":
               what = 382;
               arg1 = 14;
               break;
            case "channel_add":
               what = 302;
               arg1 = 14;
               break;
            case "channel_del":
               what = 304;
               arg1 = 14;
               break;
            case "channel_members":
               what = 306;
               break;
            case "channel_presences":
               what = 308;
               break;
            case "channel_list":
               what = 300;
               break;
            case "add_friend_failed":
               what = 208;
               arg2 = -1;
               break;
            case "add_friend_ok":
               what = 208;
               break;
            case "add_friends_ok":
               what = 210;
               break;
            case "remove_friend_ok":
               what = 212;
               break;
            case "friend_list":
               what = 214;
               break;
            case "ask_alive":
               what = 108;
               arg1 = 14;
               break;
            case "heartbeat_ping":
               what = 110;
               arg1 = 14;
               break;
            case "heartbeat_pong":
               what = 106;
               break;
            case "reconnect_ok":
               what = 104;
               break;
            case "reconnect_failed":
               what = 104;
               arg2 = -1;
               break;
            case "login_ok":
               what = 102;
               break;
            case "login_failed":
               what = 102;
               arg2 = -1;
               break;
            case "user_status_update":
               what = 204;
               arg1 = 14;
               break;
            case "change_nickname_ok":
               what = 200;
               break;
            case "log_out_ok":
               what = 114;
               break;
            case "session_listen_ok":
               what = 384;
               break;
            case "session_unlisten_ok":
               what = 386;
               break;
            case "change_password_ok":
               what = 206;
               break;
            case "change_password_faild":
               what = 206;
               arg2 = -1;
               break;
            case "redirect":
               what = 102;
               arg2 = -1;
               break;
            case "media_port_addr_changed":
               what = 424;
               arg1 = 14;
               break;
            case "report_gps_ok":
               what = 232;
               break;
            case "u2u":
               what = 220;
               arg1 = 14;
               break;
            case "u2u_ok":
               what = 218;
               break;
            case "talk_request_queued":
               what = 400;
               arg1 = 14;
               break;
            case "talk_request_ok":
               what = 516;
               arg1 = 14;
               break;
            case "talk_request_deny":
               what = 518;
               arg1 = 14;
               break;
            case "talk_listen":
               // talk_listen is the only code posted with a 100 ms delay, and it returns before
               // the common send below.
               Message talkMsg = this.handler.obtainMessage(404, 14, 0, json);
               this.handler.sendMessageDelayed(talkMsg, 100L);
               return;
            case "talk_request_delay":
               what = 520;
               arg1 = 14;
               break;
            case "talk_request_quit":
               what = 402;
               arg1 = 14;
               break;
            case "binding_req_accepted":
               what = 222;
               break;
            case "binding_req_rejected":
               what = 222;
               arg2 = -1;
               break;
            // format_error and unknown codes are only logged and never reach the handler.
            case "format_error":
               TLLogger.Log().e("msg.processor", " error format: " + json);
               return;
            default:
               TLLogger.Log().e("msg.processor", " receive unknow message: " + code);
               return;
         }

         // The raw JSON text, not the parsed object, travels as msg.obj.
         Message msg = this.handler.obtainMessage(what, arg1, arg2, json);
         this.handler.sendMessage(msg);
      }
   }

   // Reports the ack sequence and drops messages whose sequence is not newer than the last one seen.
   private boolean acceptAck(JSONObject message) {
      try {
         // A missing ack_seq makes getString throw JSONException, and that message is accepted.
         String ack_seq = message.getString("ack_seq");
         if (ack_seq == null) {
            return true;
         } else {
            try {
               int ackSeq = Integer.parseInt(ack_seq);
               // Every nonzero sequence is reported as message 330, even one about to be dropped
               // as a duplicate.
               if (ackSeq != 0) {
                  this.handler.obtainMessage(330, 14, ackSeq, ack_seq).sendToTarget();
               }
               // Example: with lastAckSeq 5, sequence 5 is reported but refused, and 7 is accepted
               // and becomes the new last. Sequence 0 always passes, and a non-numeric value is
               // refused.
               if (ackSeq == 0) {
                  return true;
               } else if (ackSeq <= this.lastAckSeq) {
                  return false;
               } else {
                  this.lastAckSeq = ackSeq;
                  return true;
               }
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
               return false;
            }
         }
      } catch (JSONException ex) {
         return true;
      }
   }

   @SuppressLint({"Wakelock"})
   private void acquireWakeLock() {
      // The 500 ms timeout keeps the CPU awake briefly after each frame and releases the lock
      // without an explicit release call.
      if (this.wakeLock != null && !this.wakeLock.isHeld()) {
         this.wakeLock.acquire(500L);
      }

   }

   /**
    * Closing a socket's stream closes the socket, which makes a read blocked in run throw. The
    * resulting onReceiveError then finds the socket closed and posts no retry.
    */
   void terminate() {
      if (this.inputStream != null) {
         try {
            this.inputStream.close();
            this.inputStream = null;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      this.running = false;
   }

   @Override
   @SuppressLint({"Wakelock"})
   public void run() {
      byte[] header = new byte[4];
      // -16 is Process.THREAD_PRIORITY_AUDIO, so this thread is scheduled ahead of normal work.
      android.os.Process.setThreadPriority(-16);
      this.running = true;

      while(this.running) {
         // With no stream, the loop polls every 100 ms so it can still notice terminate.
         if (this.inputStream == null) {
            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
               ;
            }
         } else {
            int len;
            byte[] payload;
            try {
               // Timeout 0 blocks indefinitely while waiting for the next header.
               this.socket.setSoTimeout(0);
               len = this.readFully(4, header);
               // A null stream here means terminate or an error closed it during the read, so the
               // frame is abandoned without reporting.
               if (this.inputStream == null) {
                  continue;
               }
               if (4 != len) {
                  TLLogger.Log().i("msg.processor", "tcp read get len: " + len);
                  onReceiveError(1);
                  continue;
               }

               len = readPayloadLength(header,0);
               // A zero length gives an empty payload; readFully returns 0, which matches, so the
               // frame goes on to inflate.
               payload = new byte[len];
               // Once a header has arrived, the payload must arrive within 10 seconds. Otherwise
               // the read throws and the frame is handled as stage 3.
               this.socket.setSoTimeout(10000);
               int read = this.readFully(len, payload);
               if (this.inputStream == null){
                  continue;
               }
               if (len != read) {
                  onReceiveError(2);
                  continue;
               }

               this.acquireWakeLock();
               // Records the payload length plus 2 as received TCP bytes.
               API.runtimeInfo.putTcpReceBytes(len + 2);
            } catch (IOException e) {
               this.onReceiveError(3);
               continue;
            }

            // Inflating and dispatching happen outside the IOException handler. A JSON error is
            // only printed and the loop continues with the next frame.
            String text = inflate(payload);
            if (text != null) {
               TLLogger.Log().i("msg.processor", "signal bytes " + len + " un-zip get " + text.length());

               try {
                  this.dispatch(text);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            } else {
               TLLogger.Log().e("msg.processor", "signal error, get null");
            }
         }
      }

      // Closes the stream once the loop exits, unless terminate or an error has already closed it.
      if (this.inputStream != null) {
         try {
            this.inputStream.close();
            this.inputStream = null;
         } catch (IOException ex) {
            ;
         }
      }
   }
}
