/*
 * Replacement for the missing native library "tl_tonegen" (com.cymero.tlDev.audio.ToneGen).
 * Computes the notification tones of NotifySoundPlayer: 16-bit little-endian mono PCM at 8000 Hz
 * (320 bytes = 20 ms per call). The arguments are taken in the order NotifySoundPlayer passes them
 * (the Java declaration names them differently):
 *  - getToneDTMF(level, buffer, byteLength, digit, sample): fills byteLength bytes of buffer with
 *    DTMF digit 0..15 (0-9, 10 = '*', 11 = '#', 12-15 = A-D): its row and column sines, each at half
 *    the level's amplitude. sample is the running sample number, which keeps the phase from one
 *    frame to the next; returns the number to pass with the next frame.
 *  - getTonePCM(level, buffer, byteLength, frequency, phase): fills byteLength bytes with a sine of
 *    frequency Hz starting at phase (radians); returns the phase after the last sample.
 * level is the loudness in quarters of full scale (NotifySoundPlayer passes 2 for DTMF, 3 for tones).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define TONE_RATE 8000

static const int dtmf_row[16] = {941, 697, 697, 697, 770, 770, 770, 852, 852, 852, 941, 941, 697, 770, 852, 941};
static const int dtmf_col[16] = {1336, 1209, 1336, 1477, 1209, 1336, 1477, 1209, 1336, 1477, 1209, 1477, 1633, 1633, 1633, 1633};

static double tone_amplitude(int level) {
    if (level < 0)
        level = 0;
    if (level > 4)
        level = 4;
    return 32767.0 * level / 4;
}

static int tone_samples(JNIEnv *env, jbyteArray buffer, int byteLength) {
    int len = (*env)->GetArrayLength(env, buffer);
    if (byteLength > len)
        byteLength = len;
    return byteLength > 0 ? byteLength / 2 : 0;
}

static void put_sample(jbyte *out, int i, double v) {
    long s = lround(v);
    if (s > 32767)
        s = 32767;
    if (s < -32768)
        s = -32768;
    out[2 * i] = (jbyte) (s & 0xff);
    out[2 * i + 1] = (jbyte) ((s >> 8) & 0xff);
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_ToneGen_getToneDTMF(JNIEnv *env, jclass cls,
        jint level, jbyteArray buffer, jint byteLength, jint digit, jint sample) {
    int count = tone_samples(env, buffer, byteLength);
    int d = digit & 0x0f;
    double a = tone_amplitude(level) / 2;
    double w1 = 2 * M_PI * dtmf_row[d] / TONE_RATE, w2 = 2 * M_PI * dtmf_col[d] / TONE_RATE;
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    /* both frequencies are whole Hz, so the sample number may wrap every second */
    int n = ((sample % TONE_RATE) + TONE_RATE) % TONE_RATE;
    for (int i = 0; i < count; i++, n = (n + 1) % TONE_RATE)
        put_sample(out, i, a * (sin(w1 * n) + sin(w2 * n)));
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    return n;
}

JNIEXPORT jdouble JNICALL Java_com_cymero_tlDev_audio_ToneGen_getTonePCM(JNIEnv *env, jclass cls,
        jint level, jbyteArray buffer, jint byteLength, jint frequency, jdouble phase) {
    int count = tone_samples(env, buffer, byteLength);
    double a = tone_amplitude(level);
    double w = 2 * M_PI * frequency / TONE_RATE;
    jbyte *out = (*env)->GetByteArrayElements(env, buffer, NULL);
    for (int i = 0; i < count; i++) {
        put_sample(out, i, a * sin(phase));
        phase = fmod(phase + w, 2 * M_PI);
    }
    (*env)->ReleaseByteArrayElements(env, buffer, out, 0);
    return phase;
}
