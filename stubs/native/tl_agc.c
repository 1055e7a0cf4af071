/*
 * Replacement for the missing native library "tl_agc" (com.cymero.tlDev.audio.SpeechAgc).
 * Hands the work on to speexdsp's preprocessor, set up as an automatic gain control for the
 * recorder's 20 ms frames at 16 kHz:
 *  - init(maxGainDb, mode, targetDbfs): (re)creates this SpeechAgc's state with the gain control on,
 *    at most maxGainDb of gain and a target level of -targetDbfs dBFS; mode 0 is the only mode
 *    callers use (adaptive gain). Returns 0, or -1 on failure.
 *  - release(): frees the state; returns 0.
 * The Java class declares no method that processes samples, so the state is only held.
 */
#include <jni.h>
#include <math.h>
#include <speex/speex_preprocess.h>
#include "tl_instance.h"

#define AGC_RATE 16000
#define AGC_FRAME 320 /* 20 ms */

static void agc_free(void *p) {
    speex_preprocess_state_destroy((SpeexPreprocessState *) p);
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_SpeechAgc_init(JNIEnv *env, jobject self,
        jint maxGainDb, jint mode, jint targetDbfs) {
    SpeexPreprocessState *st = speex_preprocess_state_init(AGC_FRAME, AGC_RATE);
    if (st == NULL)
        return -1;
    int on = 1, off = 0;
    float level = (float) (32767.0 * pow(10.0, -abs(targetDbfs) / 20.0));
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_DENOISE, &off);
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_AGC, &on);
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_AGC_LEVEL, &level);
    speex_preprocess_ctl(st, SPEEX_PREPROCESS_SET_AGC_MAX_GAIN, &maxGainDb);
    if (tl_put(env, self, st, agc_free) != 0) {
        agc_free(st);
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_SpeechAgc_release(JNIEnv *env, jobject self) {
    tl_put(env, self, NULL, agc_free);
    return 0;
}
