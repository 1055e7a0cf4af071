/*
 * Shared helper of the JNI replacements in this folder (not a library of its own).
 * AmrEncoder, AmrDecoder, SpeechAgc and DaSG keep no native handle in a Java field, so the native
 * state of each Java object is kept here, keyed by a weak reference to the object. The state of an
 * object the JVM has collected is freed on the next look-up.
 */
#ifndef TL_INSTANCE_H
#define TL_INSTANCE_H

#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

typedef void (*tl_free_fn)(void *state);

struct tl_slot {
    jweak obj;
    void *state;
};

static struct tl_slot *tl_slots = NULL;
static int tl_nslots = 0;
static pthread_mutex_t tl_lock = PTHREAD_MUTEX_INITIALIZER;

/* Frees the states of collected objects; returns the slot of obj or -1. Caller holds tl_lock. */
static inline int tl_find_locked(JNIEnv *env, jobject obj, tl_free_fn fr) {
    int found = -1;
    for (int i = 0; i < tl_nslots; i++) {
        if (tl_slots[i].obj == NULL)
            continue;
        if ((*env)->IsSameObject(env, tl_slots[i].obj, NULL)) {
            (*env)->DeleteWeakGlobalRef(env, tl_slots[i].obj);
            if (tl_slots[i].state != NULL && fr != NULL)
                fr(tl_slots[i].state);
            tl_slots[i].obj = NULL;
            tl_slots[i].state = NULL;
        } else if (found < 0 && (*env)->IsSameObject(env, tl_slots[i].obj, obj)) {
            found = i;
        }
    }
    return found;
}

/* The state of obj, or NULL. */
static inline void *tl_get(JNIEnv *env, jobject obj, tl_free_fn fr) {
    pthread_mutex_lock(&tl_lock);
    int i = tl_find_locked(env, obj, fr);
    void *st = i >= 0 ? tl_slots[i].state : NULL;
    pthread_mutex_unlock(&tl_lock);
    return st;
}

/* Sets the state of obj (freeing a previous one); state NULL removes obj. Returns 0, or -1 if out
 * of memory. */
static inline int tl_put(JNIEnv *env, jobject obj, void *state, tl_free_fn fr) {
    int rc = 0;
    pthread_mutex_lock(&tl_lock);
    int i = tl_find_locked(env, obj, fr);
    if (i >= 0) {
        if (tl_slots[i].state != NULL && tl_slots[i].state != state && fr != NULL)
            fr(tl_slots[i].state);
        if (state == NULL) {
            (*env)->DeleteWeakGlobalRef(env, tl_slots[i].obj);
            tl_slots[i].obj = NULL;
        }
        tl_slots[i].state = state;
    } else if (state != NULL) {
        for (i = 0; i < tl_nslots && tl_slots[i].obj != NULL; i++)
            ;
        if (i == tl_nslots) {
            struct tl_slot *grown = realloc(tl_slots, sizeof(*grown) * (tl_nslots * 2 + 8));
            if (grown == NULL) {
                rc = -1;
            } else {
                for (int k = tl_nslots; k < tl_nslots * 2 + 8; k++) {
                    grown[k].obj = NULL;
                    grown[k].state = NULL;
                }
                tl_slots = grown;
                tl_nslots = tl_nslots * 2 + 8;
            }
        }
        if (rc == 0) {
            tl_slots[i].obj = (*env)->NewWeakGlobalRef(env, obj);
            tl_slots[i].state = state;
        }
    }
    pthread_mutex_unlock(&tl_lock);
    return rc;
}

#endif
