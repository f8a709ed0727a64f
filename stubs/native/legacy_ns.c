/*
 * Stand-in for the project's native library legacy_ns-lib (WebRTC's fixed-point noise suppressor,
 * NSX, whose C source is not in the tree): the NSX methods of com.netease.webrtc3a.
 * NoiseSuppressorUtils that the app calls, handed on to Debian's libspeexdsp denoiser. A handle
 * is a preprocessor for 10 ms frames; the policy 0-3 (mild to very aggressive) sets how far noise
 * is pushed down.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <speex/speex_preprocess.h>

typedef struct {
    SpeexPreprocessState *state;
    int frameLength;
} Suppressor;

JNIEXPORT jlong JNICALL Java_com_netease_webrtc3a_NoiseSuppressorUtils_nsxCreate(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(Suppressor));
}

JNIEXPORT jint JNICALL Java_com_netease_webrtc3a_NoiseSuppressorUtils_nsxInit(JNIEnv *env, jobject self, jlong handle, jint fs) {
    Suppressor *ns = (Suppressor *) (intptr_t) handle;
    if (ns == NULL || fs <= 0) return -1;
    if (ns->state != NULL) speex_preprocess_state_destroy(ns->state);
    ns->frameLength = fs / 100;
    ns->state = speex_preprocess_state_init(ns->frameLength, fs);
    int on = 1;
    speex_preprocess_ctl(ns->state, SPEEX_PREPROCESS_SET_DENOISE, &on);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_netease_webrtc3a_NoiseSuppressorUtils_nsxSetPolicy(JNIEnv *env, jobject self, jlong handle, jint mode) {
    static const int suppressDb[] = {-6, -10, -15, -20};
    Suppressor *ns = (Suppressor *) (intptr_t) handle;
    if (ns == NULL || ns->state == NULL || mode < 0 || mode > 3) return -1;
    int suppress = suppressDb[mode];
    speex_preprocess_ctl(ns->state, SPEEX_PREPROCESS_SET_NOISE_SUPPRESS, &suppress);
    return 0;
}

/* Denoises one 10 ms frame of the input into the output; numBands is 1 for 8 and 16 kHz. */
JNIEXPORT jint JNICALL Java_com_netease_webrtc3a_NoiseSuppressorUtils_nsxProcess(JNIEnv *env, jobject self, jlong handle,
        jshortArray in, jint numBands, jshortArray out) {
    Suppressor *ns = (Suppressor *) (intptr_t) handle;
    if (ns == NULL || ns->state == NULL || numBands != 1
            || (*env)->GetArrayLength(env, in) < ns->frameLength || (*env)->GetArrayLength(env, out) < ns->frameLength) {
        return -1;
    }
    spx_int16_t frame[ns->frameLength];
    (*env)->GetShortArrayRegion(env, in, 0, ns->frameLength, frame);
    speex_preprocess_run(ns->state, frame);
    (*env)->SetShortArrayRegion(env, out, 0, ns->frameLength, frame);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_netease_webrtc3a_NoiseSuppressorUtils_nsxFree(JNIEnv *env, jobject self, jlong handle) {
    Suppressor *ns = (Suppressor *) (intptr_t) handle;
    if (ns == NULL) return -1;
    if (ns->state != NULL) speex_preprocess_state_destroy(ns->state);
    free(ns);
    return 0;
}
