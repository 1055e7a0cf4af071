/*
 * Replacement for the missing native library "tl_dsg" (com.cymero.tlDev.audio.DaSG), the playback
 * smoother of SpeechPlayer2 and SpeechJitterBuffer. Computed here (no library): a slow level
 * smoother over the decoded 20 ms frames (16-bit little-endian PCM, 16 kHz) that evens out the
 * loudness of talkers and frames. Gain changes are spread linearly over a frame, so they never
 * step (no clicks); samples are clipped to 16 bits.
 *  - init(frame_size, sampleRate, asi, asb, dsr, flags): callers pass (1, 24, 50, 1200, 3400, 0).
 *    Read here as: frame_size = frames per call (the length is passed per call anyway), the second
 *    value = the largest gain or cut in dB (24), asi = noise floor (frame RMS below it is left at
 *    unity gain, so pauses are not pumped up), asb..dsr = the RMS band speech is kept in (quieter
 *    frames are raised towards asb, louder ones lowered towards dsr). flags: callers set none.
 *    Returns 0 (-1 on failure).
 *  - trans(speech, duration, out): smooths duration bytes of speech into out (AMR frames), moving
 *    the gain 1/5 of the way to its target per call; returns the bytes written.
 *  - X10(grp, in, len, out): the same for len bytes of in (Opus frames), moving the gain 1/grp of
 *    the way per call; returns the bytes written.
 * Without init the defaults above are used.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include "tl_instance.h"

#define DEFAULT_STEPS 5

struct dsg {
    double maxGain, minGain;
    double floorRms, lowRms, highRms;
    double gain;
};

static void dsg_free(void *p) {
    free(p);
}

static void dsg_setup(struct dsg *s, int rangeDb, int asi, int asb, int dsr) {
    s->maxGain = pow(10.0, abs(rangeDb) / 20.0);
    s->minGain = 1.0 / s->maxGain;
    s->floorRms = asi;
    s->lowRms = asb < dsr ? asb : dsr;
    s->highRms = asb < dsr ? dsr : asb;
    s->gain = 1.0;
}

static struct dsg *dsg_state(JNIEnv *env, jobject self) {
    struct dsg *s = tl_get(env, self, dsg_free);
    if (s == NULL) {
        s = malloc(sizeof(*s));
        if (s == NULL)
            return NULL;
        dsg_setup(s, 24, 50, 1200, 3400);
        if (tl_put(env, self, s, dsg_free) != 0) {
            free(s);
            return NULL;
        }
    }
    return s;
}

static jint dsg_smooth(JNIEnv *env, struct dsg *s, jbyteArray inArr, jint len, jbyteArray outArr,
        int steps) {
    if (s == NULL || inArr == NULL || outArr == NULL)
        return -1;
    int n = len;
    int inLen = (*env)->GetArrayLength(env, inArr), outLen = (*env)->GetArrayLength(env, outArr);
    if (n > inLen)
        n = inLen;
    if (n > outLen)
        n = outLen;
    int count = n / 2;
    if (count <= 0)
        return 0;
    if (steps < 1)
        steps = 1;

    jbyte *in = (*env)->GetByteArrayElements(env, inArr, NULL);
    short *x = malloc(sizeof(short) * count);
    if (x == NULL) {
        (*env)->ReleaseByteArrayElements(env, inArr, in, JNI_ABORT);
        return -1;
    }
    double energy = 0;
    for (int i = 0; i < count; i++) {
        x[i] = (short) (((unsigned char) in[2 * i]) | (((unsigned char) in[2 * i + 1]) << 8));
        energy += (double) x[i] * x[i];
    }
    (*env)->ReleaseByteArrayElements(env, inArr, in, JNI_ABORT);

    double rms = sqrt(energy / count);
    double target = 1.0;
    if (rms >= s->floorRms && rms > 0) {
        if (rms < s->lowRms)
            target = s->lowRms / rms;
        else if (rms > s->highRms)
            target = s->highRms / rms;
    }
    if (target > s->maxGain)
        target = s->maxGain;
    if (target < s->minGain)
        target = s->minGain;

    double from = s->gain;
    double to = from + (target - from) / steps;
    jbyte *out = malloc(2 * count);
    if (out == NULL) {
        free(x);
        return -1;
    }
    for (int i = 0; i < count; i++) {
        double g = from + (to - from) * (i + 1) / count;
        long v = lround(x[i] * g);
        if (v > 32767)
            v = 32767;
        if (v < -32768)
            v = -32768;
        out[2 * i] = (jbyte) (v & 0xff);
        out[2 * i + 1] = (jbyte) ((v >> 8) & 0xff);
    }
    s->gain = to;
    (*env)->SetByteArrayRegion(env, outArr, 0, 2 * count, out);
    free(out);
    free(x);
    return 2 * count;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_DaSG_init(JNIEnv *env, jobject self,
        jint frameSize, jint sampleRate, jint asi, jint asb, jint dsr, jint flags) {
    struct dsg *s = dsg_state(env, self);
    if (s == NULL)
        return -1;
    dsg_setup(s, sampleRate, asi, asb, dsr);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_DaSG_trans(JNIEnv *env, jobject self,
        jbyteArray speech, jint duration, jbyteArray snsPcm) {
    return dsg_smooth(env, dsg_state(env, self), speech, duration, snsPcm, DEFAULT_STEPS);
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_DaSG_X10(JNIEnv *env, jobject self,
        jint grp, jbyteArray sns, jint snsLen, jbyteArray cmd) {
    return dsg_smooth(env, dsg_state(env, self), sns, snsLen, cmd, grp);
}
