/*
 * Replacement for the missing native library "opusJni" (com.cymero.tlDev.audio.OpusUtils).
 * Hands the work on to libopus:
 *  - createEncoder(sampleRate, channels, bps, imdext): a VoIP Opus encoder at constant bitrate
 *    bps kbit/s (16 -> 40 bytes per 20 ms frame, the size SpeechRecorder stores), complexity imdext.
 *  - encode(encoder, pcm, nsamples, out): encodes nsamples samples per channel of pcm (0 = the whole
 *    array, 320 = 20 ms at 16 kHz) into out; returns the packet length in bytes or an Opus error (<0).
 *  - destroyEncoder(encoder): frees it.
 *  - createDecoder(sampleRate, channels, imdext): an Opus decoder (imdext is not needed to decode).
 *  - decode(decoder, packet, pcm): decodes the whole packet array into pcm; returns the samples per
 *    channel written (320 for 20 ms at 16 kHz). A packet libopus rejects is concealed instead
 *    (one 20 ms frame of packet-loss concealment).
 * Handles are native pointers carried as Java long values.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <opus/opus.h>

struct opus_enc {
    OpusEncoder *enc;
    int rate, channels, bytes_per_second;
};

struct opus_dec {
    OpusDecoder *dec;
    int rate, channels;
};

JNIEXPORT jlong JNICALL Java_com_cymero_tlDev_audio_OpusUtils_createEncoder(JNIEnv *env, jclass cls,
        jint sampleRate, jint channels, jint bps, jint imdext) {
    int err = 0;
    OpusEncoder *enc = opus_encoder_create(sampleRate, channels, OPUS_APPLICATION_VOIP, &err);
    if (enc == NULL || err != OPUS_OK)
        return 0;
    opus_encoder_ctl(enc, OPUS_SET_BITRATE(bps * 1000));
    opus_encoder_ctl(enc, OPUS_SET_VBR(0));
    opus_encoder_ctl(enc, OPUS_SET_SIGNAL(OPUS_SIGNAL_VOICE));
    opus_encoder_ctl(enc, OPUS_SET_COMPLEXITY(imdext));
    struct opus_enc *e = malloc(sizeof(*e));
    if (e == NULL) {
        opus_encoder_destroy(enc);
        return 0;
    }
    e->enc = enc;
    e->rate = sampleRate;
    e->channels = channels;
    e->bytes_per_second = bps * 1000 / 8;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_OpusUtils_encode(JNIEnv *env, jclass cls,
        jlong encoder, jshortArray buffIn, jint nsamples, jbyteArray buffOut) {
    struct opus_enc *e = (struct opus_enc *) (intptr_t) encoder;
    if (e == NULL || buffIn == NULL || buffOut == NULL)
        return OPUS_BAD_ARG;
    int avail = (*env)->GetArrayLength(env, buffIn) / e->channels;
    int frame = nsamples > 0 && nsamples <= avail ? nsamples : avail;
    int outLen = (*env)->GetArrayLength(env, buffOut);
    /* constant bitrate: the packet has exactly the bitrate's share of the frame */
    int target = (int) ((long) e->bytes_per_second * frame / e->rate);
    int maxBytes = target > 0 && target < outLen ? target : outLen;
    unsigned char packet[1276];
    if (maxBytes > (int) sizeof(packet))
        maxBytes = sizeof(packet);
    jshort *pcm = (*env)->GetShortArrayElements(env, buffIn, NULL);
    int n = opus_encode(e->enc, pcm, frame, packet, maxBytes);
    (*env)->ReleaseShortArrayElements(env, buffIn, pcm, JNI_ABORT);
    if (n > 0 && n < maxBytes && opus_packet_pad(packet, n, maxBytes) == OPUS_OK)
        n = maxBytes;
    if (n > 0)
        (*env)->SetByteArrayRegion(env, buffOut, 0, n, (const jbyte *) packet);
    return n;
}

JNIEXPORT void JNICALL Java_com_cymero_tlDev_audio_OpusUtils_destroyEncoder(JNIEnv *env, jclass cls,
        jlong encoder) {
    struct opus_enc *e = (struct opus_enc *) (intptr_t) encoder;
    if (e == NULL)
        return;
    opus_encoder_destroy(e->enc);
    free(e);
}

JNIEXPORT jlong JNICALL Java_com_cymero_tlDev_audio_OpusUtils_createDecoder(JNIEnv *env, jclass cls,
        jint sampleRate, jint channels, jint imdext) {
    int err = 0;
    OpusDecoder *dec = opus_decoder_create(sampleRate, channels, &err);
    if (dec == NULL || err != OPUS_OK)
        return 0;
    struct opus_dec *d = malloc(sizeof(*d));
    if (d == NULL) {
        opus_decoder_destroy(dec);
        return 0;
    }
    d->dec = dec;
    d->rate = sampleRate;
    d->channels = channels;
    return (jlong) (intptr_t) d;
}

JNIEXPORT jint JNICALL Java_com_cymero_tlDev_audio_OpusUtils_decode(JNIEnv *env, jclass cls,
        jlong decoder, jbyteArray buffIn, jshortArray buffOut) {
    struct opus_dec *d = (struct opus_dec *) (intptr_t) decoder;
    if (d == NULL || buffOut == NULL)
        return OPUS_BAD_ARG;
    int capacity = (*env)->GetArrayLength(env, buffOut) / d->channels;
    int inLen = buffIn == NULL ? 0 : (*env)->GetArrayLength(env, buffIn);
    jbyte *in = inLen > 0 ? (*env)->GetByteArrayElements(env, buffIn, NULL) : NULL;
    jshort *pcm = (*env)->GetShortArrayElements(env, buffOut, NULL);
    int n = opus_decode(d->dec, (const unsigned char *) in, inLen, pcm, capacity, 0);
    if (n < 0) {
        int frame = d->rate / 50; /* 20 ms */
        n = opus_decode(d->dec, NULL, 0, pcm, frame < capacity ? frame : capacity, 0);
    }
    (*env)->ReleaseShortArrayElements(env, buffOut, pcm, 0);
    if (in != NULL)
        (*env)->ReleaseByteArrayElements(env, buffIn, in, JNI_ABORT);
    return n;
}
