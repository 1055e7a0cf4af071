package com.cymero.sdk;

import static org.junit.Assert.assertEquals;

import com.cymero.sdk.entity.MyLog;
import com.cymero.sdk.entity.TLLogger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * A request is framed as [4-byte big-endian length][zlib JSON]; the server-side reader takes the
 * length from bytes 2-3 and inflates the body back to the same JSON.
 */
public class SignalCodecTest {

    @Before
    public void quietLog() {
        TLLogger.Log().setMyLogger(new MyLog() {
            public void d(String t, String s) { }
            public void i(String t, String s) { }
            public void e(String t, String s) { }
        });
    }

    @Test
    public void requestIsFramedCompressedAndParsedBack() throws Exception {
        JSONObject request = new JSONObject();
        request.put("code", "session_call");
        request.put("uid", "1001");
        request.put("type", "channel");
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < 200; i++) pad.append("abc");
        request.put("cid", pad.toString());

        byte[] frame = MessageConnection.encode(request);

        int length = ((frame[0] & 0xff) << 24) | ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        assertEquals(frame.length - 4, length);
        assertEquals(length, SignalReceiver.readPayloadLength(frame, 0));
        // compressed: the repeated text must shrink
        assertEquals(true, length < request.toString().length());

        byte[] body = new byte[length];
        System.arraycopy(frame, 4, body, 0, length);
        JSONObject parsed = new JSONObject(SignalReceiver.inflate(body));
        assertEquals("session_call", parsed.getString("code"));
        assertEquals("1001", parsed.getString("uid"));
        assertEquals(pad.toString(), parsed.getString("cid"));
    }
}
