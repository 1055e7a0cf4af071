/*
 * Replacement for the missing native library "tl_amr_dec" (com.cymero.tlDev.audio.AmrDecoder).
 * Hands the work on to opencore-amr (AMR-NB) and speexdsp's resampler:
 *  - init(): creates this AmrDecoder's decoder state; returns 0 (-1 on failure).
 *  - process(in, byteOffset, length, out, rtpHeadSkip): decodes the AMR-NB storage-format frames
 *    (header byte, e.g. 0x04 = 4.75 kbit/s, then the speech bytes) found in
 *    in[byteOffset + rtpHeadSkip .. byteOffset + length); each 20 ms frame is decoded at 8 kHz and
 *    brought to the player's 16 kHz, written as 320 16-bit little-endian samples (640 bytes) into
 *    out. Returns the PCM bytes written, or -1 without init.
 */
#include <jni.h>
#include <stdlib.h>
#include <opencore-amrnb/interf_dec.h>
#include <speex/speex_resampler.h>
#include "tl_instance.h"

#define PCM_RATE 16000
#define WIDE_FRAME 320
#define NARROW_FRAME 160

/* speech bytes after the header byte, per frame type (AMR-NB storage format) */
static const int amr_frame_bytes[16] = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

struct amr_dec {
    void *amr;
    SpeexResamplerState *up;
};

static void amr_dec_free(void *p) {
    struct amr_dec *s = p;
    if (s->amr != NULL)
        Decoder_Interface_exit(s->amr);
    if (s->up != NULL)
        speex_resampler_destroy(s->up);
    free(s);
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_AmrDecoder_init(JNIEnv *env, jobject self) {
    struct amr_dec *s = calloc(1, sizeof(*s));
    if (s == NULL)
        return -1;
    int err = 0;
    s->amr = Decoder_Interface_init();
    s->up = speex_resampler_init(1, 8000, PCM_RATE, SPEEX_RESAMPLER_QUALITY_VOIP, &err);
    if (s->amr == NULL || s->up == NULL || tl_put(env, self, s, amr_dec_free) != 0) {
        amr_dec_free(s);
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_AmrDecoder_process(JNIEnv *env, jobject self,
        jbyteArray buffIn, jint byteOffset, jint length, jbyteArray buffOut, jint rtpHeadSkip) {
    struct amr_dec *s = tl_get(env, self, amr_dec_free);
    if (s == NULL)
        return -1;
    int inLen = (*env)->GetArrayLength(env, buffIn);
    int outLen = (*env)->GetArrayLength(env, buffOut);
    int pos = byteOffset + rtpHeadSkip, end = byteOffset + length;
    if (byteOffset < 0 || rtpHeadSkip < 0 || end > inLen)
        return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, buffIn, NULL);
    const unsigned char *b = (const unsigned char *) in;
    int written = 0;
    while (pos < end && written + 2 * WIDE_FRAME <= outLen) {
        int size = 1 + amr_frame_bytes[(b[pos] >> 3) & 0x0f];
        if (pos + size > end)
            break;
        unsigned char frame[32];
        for (int i = 0; i < size; i++)
            frame[i] = b[pos + i];
        short narrow[NARROW_FRAME], wide[WIDE_FRAME];
        Decoder_Interface_Decode(s->amr, frame, narrow, 0);
        spx_uint32_t narrowLen = NARROW_FRAME, wideLen = WIDE_FRAME;
        speex_resampler_process_int(s->up, 0, narrow, &narrowLen, wide, &wideLen);
        for (int i = wideLen; i < WIDE_FRAME; i++)
            wide[i] = 0;
        jbyte pcm[2 * WIDE_FRAME];
        for (int i = 0; i < WIDE_FRAME; i++) {
            pcm[2 * i] = (jbyte) (wide[i] & 0xff);
            pcm[2 * i + 1] = (jbyte) ((wide[i] >> 8) & 0xff);
        }
        (*env)->SetByteArrayRegion(env, buffOut, written, 2 * WIDE_FRAME, pcm);
        written += 2 * WIDE_FRAME;
        pos += size;
    }
    (*env)->ReleaseByteArrayElements(env, buffIn, in, JNI_ABORT);
    return written;
}
