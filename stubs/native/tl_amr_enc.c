/*
 * Replacement for the missing native library "tl_amr_enc" (com.cymero.tlDev.audio.AmrEncoder).
 * Hands the work on to opencore-amr (AMR-NB) and speexdsp's resampler:
 *  - init(): creates this AmrEncoder's encoder state; returns 0 (-1 on failure).
 *  - process(pcm, byteOffset, nsamples, out, rtpHeadSkip): takes nsamples 16-bit little-endian
 *    samples at 16 kHz from pcm[byteOffset] (320 = one 20 ms frame), brings each 20 ms to 8 kHz
 *    and encodes it as AMR-NB 4.75 kbit/s, the mode the receive side decodes (12 speech bytes after
 *    the 0x04 header byte). Frames are written in storage format (header byte + 12 bytes, 13 in all)
 *    from out[rtpHeadSkip]; returns the bytes written, or -1 without init.
 *  - release(): frees the state; returns 0.
 */
#include <jni.h>
#include <stdlib.h>
#include <opencore-amrnb/interf_enc.h>
#include <speex/speex_resampler.h>
#include "tl_instance.h"

#define PCM_RATE 16000
#define WIDE_FRAME 320    /* 20 ms at 16 kHz */
#define NARROW_FRAME 160  /* 20 ms at 8 kHz */
#define AMR_MODE MR475
#define AMR_FRAME_BYTES 13

struct amr_enc {
    void *amr;
    SpeexResamplerState *down;
};

static void amr_enc_free(void *p) {
    struct amr_enc *s = p;
    if (s->amr != NULL)
        Encoder_Interface_exit(s->amr);
    if (s->down != NULL)
        speex_resampler_destroy(s->down);
    free(s);
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_AmrEncoder_init(JNIEnv *env, jobject self) {
    struct amr_enc *s = calloc(1, sizeof(*s));
    if (s == NULL)
        return -1;
    int err = 0;
    s->amr = Encoder_Interface_init(0);
    s->down = speex_resampler_init(1, PCM_RATE, 8000, SPEEX_RESAMPLER_QUALITY_VOIP, &err);
    if (s->amr == NULL || s->down == NULL || tl_put(env, self, s, amr_enc_free) != 0) {
        amr_enc_free(s);
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_AmrEncoder_process(JNIEnv *env, jobject self,
        jbyteArray buffIn, jint byteOffset, jint nsamples, jbyteArray buffOut, jint rtpHeadSkip) {
    struct amr_enc *s = tl_get(env, self, amr_enc_free);
    if (s == NULL)
        return -1;
    int inLen = (*env)->GetArrayLength(env, buffIn);
    int outLen = (*env)->GetArrayLength(env, buffOut);
    if (byteOffset < 0 || rtpHeadSkip < 0 || byteOffset + 2 * nsamples > inLen)
        return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, buffIn, NULL);
    int written = 0;
    for (int f = 0; f + WIDE_FRAME <= nsamples
            && rtpHeadSkip + written + AMR_FRAME_BYTES <= outLen; f += WIDE_FRAME) {
        short wide[WIDE_FRAME], narrow[NARROW_FRAME];
        unsigned char bits[64];
        const unsigned char *b = (const unsigned char *) in + byteOffset + 2 * f;
        for (int i = 0; i < WIDE_FRAME; i++)
            wide[i] = (short) (b[2 * i] | (b[2 * i + 1] << 8));
        spx_uint32_t wideLen = WIDE_FRAME, narrowLen = NARROW_FRAME;
        speex_resampler_process_int(s->down, 0, wide, &wideLen, narrow, &narrowLen);
        for (int i = narrowLen; i < NARROW_FRAME; i++)
            narrow[i] = 0;
        int n = Encoder_Interface_Encode(s->amr, AMR_MODE, narrow, bits, 0);
        if (n <= 0)
            break;
        (*env)->SetByteArrayRegion(env, buffOut, rtpHeadSkip + written, n, (const jbyte *) bits);
        written += n;
    }
    (*env)->ReleaseByteArrayElements(env, buffIn, in, JNI_ABORT);
    return written;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_AmrEncoder_release(JNIEnv *env, jobject self) {
    tl_put(env, self, NULL, amr_enc_free);
    return 0;
}
