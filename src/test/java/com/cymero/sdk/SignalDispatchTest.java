package com.cymero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.Deflater;

/**
 * A server reply read off the socket is posted to the handler as its message id with arg1 40
 * (reply) and the JSON text.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalDispatchTest {

    @Test
    public void replyIsDispatchedToItsHandler() throws Exception {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        Controller controller = Robolectric.buildService(Controller.class).get();

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket client = new Socket("127.0.0.1", server.getLocalPort());
             Socket peer = server.accept()) {
            SignalReceiver receiver = new SignalReceiver(controller, handler, client, null);
            receiver.start();

            String json = "{\"code\":\"session_established\",\"type\":\"channel\",\"cid\":\"7\",\"m_num\":\"2\",\"p_num\":\"1\"}";
            Deflater deflater = new Deflater();
            deflater.setInput(json.getBytes("UTF-8"));
            deflater.finish();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[256];
            while (!deflater.finished()) body.write(chunk, 0, deflater.deflate(chunk));
            byte[] z = body.toByteArray();
            OutputStream out = peer.getOutputStream();
            out.write(new byte[]{0, 0, (byte) (z.length >> 8), (byte) z.length});
            out.write(z);
            out.flush();

            long end = System.currentTimeMillis() + 5000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            receiver.terminate();
        }

        assertNotNull(got[0]);
        assertEquals(354, got[0].what);
        assertEquals(40, got[0].arg1);
        assertEquals("7", new JSONObject((String) got[0].obj).getString("cid"));
    }
}
