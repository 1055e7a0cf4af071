package com.cymero.tlDev.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cymero.tlDev.PcmConverter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Round trips through the native codec libraries (java.library.path = the build output of
 * stubs/native/build.sh): a tone keeps its frequency through Opus and through AMR-NB, and a DTMF
 * digit holds its row and column frequencies. Runs under Robolectric because a JVM binds each
 * native library to one class loader: the voice-path tests load the same libraries in the sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeCodecTest {

    private static short[] tone(double hz, int rate, int from, int count) {
        short[] s = new short[count];
        for (int i = 0; i < count; i++) {
            s[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * (from + i) / rate));
        }
        return s;
    }

    /** Goertzel power of frequency hz in samples. */
    private static double power(short[] x, double hz, int rate) {
        double c = 2 * Math.cos(2 * Math.PI * hz / rate), s1 = 0, s2 = 0;
        for (short v : x) {
            double s0 = v + c * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - c * s1 * s2;
    }

    private static int dominant(short[] x, int rate) {
        int best = 0;
        double bestPower = -1;
        for (int hz = 100; hz < rate / 2; hz += 25) {
            double p = power(x, hz, rate);
            if (p > bestPower) {
                bestPower = p;
                best = hz;
            }
        }
        return best;
    }

    @Test
    public void opusRoundTripKeepsTheTone() {
        long enc = OpusUtils.createEncoder(16000, 1, 16, 3);
        long dec = OpusUtils.createDecoder(16000, 1, 3);
        short[] out = new short[0];
        byte[] packet = new byte[41];
        for (int f = 0; f < 25; f++) {
            assertEquals(40, OpusUtils.encode(enc, tone(1000, 16000, f * 320, 320), 0, packet));
            short[] pcm = new short[640];
            int n = OpusUtils.decode(dec, Arrays.copyOf(packet, 40), pcm);
            assertEquals(320, n);
            if (f >= 5) {
                out = concat(out, Arrays.copyOf(pcm, n));
            }
        }
        OpusUtils.destroyEncoder(enc);
        assertEquals(1000, dominant(out, 16000), 25);
    }

    @Test
    public void amrRoundTripKeepsTheTone() {
        AmrEncoder encoder = new AmrEncoder();
        AmrDecoder decoder = new AmrDecoder();
        encoder.initEncoder();
        decoder.initDecoder();
        short[] out = new short[0];
        for (int f = 0; f < 25; f++) {
            byte[] pcm = PcmConverter.toByteArray(tone(600, 16000, f * 320, 320), 320);
            byte[] amr = new byte[41];
            assertEquals(13, encoder.encodeFrame(pcm, 0, 320, amr, 0));
            assertEquals(4, amr[0]);
            // the receive side carries 12 bytes and puts the 0x04 header back
            byte[] frame = Arrays.copyOf(amr, 13);
            byte[] decoded = new byte[640];
            assertEquals(640, decoder.decodeFrame(frame, 0, frame.length, decoded, 0));
            if (f >= 5) {
                out = concat(out, PcmConverter.toShortArray(decoded, 640));
            }
        }
        encoder.releaseEncoder();
        assertEquals(600, dominant(out, 16000), 25);
    }

    @Test
    public void dtmfDigitHasItsRowAndColumnFrequencies() {
        // called as NotifySoundPlayer does: 20 ms frames at 8 kHz, the remainder carried on
        byte[] first = new byte[320], second = new byte[320];
        int rem = ToneGen.getToneDTMF(2, first, 320, 5, 0);
        ToneGen.getToneDTMF(2, second, 320, 5, rem);
        short[] x = concat(PcmConverter.toShortArray(first, 320), PcmConverter.toShortArray(second, 320));

        int[] dtmf = {697, 770, 852, 941, 1209, 1336, 1477, 1633};
        double[] p = new double[dtmf.length];
        for (int i = 0; i < dtmf.length; i++) {
            p[i] = power(x, dtmf[i], 8000);
        }
        double weakestOfDigit5 = Math.min(p[1], p[5]);
        for (int i = 0; i < dtmf.length; i++) {
            if (i != 1 && i != 5) {
                assertTrue("digit 5 is 770 + 1336 Hz, not " + dtmf[i] + " Hz", p[i] * 20 < weakestOfDigit5);
            }
        }
    }

    private static short[] concat(short[] a, short[] b) {
        short[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
