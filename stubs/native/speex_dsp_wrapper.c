/*
 * Stand-in for the project's native library speexDspWrapper (its C source is not in the tree):
 * the JNI methods of com.netease.opus.SpeexDspUtils, handed on to Debian's libspeexdsp. One
 * preprocessor denoises a frame and levels its gain, in place.
 */
#include <jni.h>
#include <speex/speex_preprocess.h>

static SpeexPreprocessState *state;
static int frameLength;

JNIEXPORT jboolean JNICALL Java_com_netease_opus_SpeexDspUtils_initSpeexDsp(JNIEnv *env, jobject self, jint sampleRate, jint frameSize,
        jint noiseSuppress, jfloat agcLevel, jint agcMaxGain) {
    if (state != NULL) speex_preprocess_state_destroy(state);
    state = speex_preprocess_state_init(frameSize, sampleRate);
    if (state == NULL) return JNI_FALSE;
    frameLength = frameSize;
    int on = 1;
    float level = agcLevel;
    int maxGain = agcMaxGain, suppress = noiseSuppress;
    speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_DENOISE, &on);
    speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_NOISE_SUPPRESS, &suppress);
    speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC, &on);
    speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC_LEVEL, &level);
    speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC_MAX_GAIN, &maxGain);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_netease_opus_SpeexDspUtils_processAudioFrame(JNIEnv *env, jobject self, jshortArray pcm) {
    if (state == NULL || pcm == NULL || (*env)->GetArrayLength(env, pcm) < frameLength) return;
    jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    speex_preprocess_run(state, samples);
    (*env)->ReleaseShortArrayElements(env, pcm, samples, 0);
}

JNIEXPORT void JNICALL Java_com_netease_opus_SpeexDspUtils_releaseSpeexDsp(JNIEnv *env, jobject self) {
    if (state != NULL) speex_preprocess_state_destroy(state);
    state = NULL;
}
