package com.cymero.tlDev.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The jitter buffer keeps speeches in arrival order and hands out their frames in the order they
 * were pushed, then reports the ended speech as exhausted. The buffer decodes with the native AMR
 * and Opus libraries (stubs/native), loaded in Robolectric's class loader like the other audio tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechJitterBufferTest {

    private static byte[] amrFrame(int fill) {
        byte[] f = new byte[13];
        f[0] = 12;
        for (int i = 1; i < 13; i++) f[i] = (byte) fill;
        return f;
    }

    @Test
    public void framesComeOutInPushOrder() {
        SpeechJitterBuffer buffer = new SpeechJitterBuffer();
        buffer.addSpeech(1, 100L, 0);
        buffer.addSpeech(2, 200L, 0);
        assertEquals(1, buffer.firstSpeech().speechId);

        buffer.pushFrames(1, 100L, amrFrame(0x11), 0, 13);
        buffer.pushFrames(1, 100L, amrFrame(0x22), 0, 13);
        assertEquals(2, buffer.bufferedCount(1, 100L));

        byte[] out = new byte[64];
        assertEquals(2, buffer.copyFrames(1, 100L, out, 2));
        assertEquals(0x11, out[1]);
        assertEquals(0x11, out[12]);   // each frame is copied whole, its last byte too
        assertEquals(0x22, out[14]);
        assertEquals(0x22, out[25]);

        buffer.markEnded(1, 100L, 2);
        SpeechJitterBuffer.SpeechEntry se = buffer.firstSpeech();
        assertNotNull(buffer.frameFor(se));
        assertNotNull(buffer.frameFor(se));
        assertNull(buffer.frameFor(se));
        assertTrue(buffer.isFinished(1, 100L));

        buffer.removeSpeech(1, 100L);
        assertEquals(2, buffer.firstSpeech().speechId);
    }
}
