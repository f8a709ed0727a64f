/*
 * Stand-in for the project's native library speexDspWrapper (its C source is not in the tree):
 * the JNI methods of com.netease.opus.SpeexDspUtils, handed on to Debian's libspeexdsp. One
 * preprocessor denoises a frame and levels its gain, in place; it is used under a lock, since one
 * recorder may release it while the next starts.
 */
#include <jni.h>
#include <pthread.h>
#include <speex/speex_preprocess.h>

static SpeexPreprocessState *state;
static int frameLength;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jboolean JNICALL Java_com_netease_opus_SpeexDspUtils_initSpeexDsp(JNIEnv *env, jobject self, jint sampleRate, jint frameSize,
        jint noiseSuppress, jfloat agcLevel, jint agcMaxGain) {
    int on = 1;
    float level = agcLevel;
    int maxGain = agcMaxGain, suppress = noiseSuppress;
    pthread_mutex_lock(&lock);
    if (state != NULL) speex_preprocess_state_destroy(state);
    state = speex_preprocess_state_init(frameSize, sampleRate);
    frameLength = frameSize;
    if (state != NULL) {
        speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_DENOISE, &on);
        speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_NOISE_SUPPRESS, &suppress);
        speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC, &on);
        speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC_LEVEL, &level);
        speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_AGC_MAX_GAIN, &maxGain);
    }
    pthread_mutex_unlock(&lock);
    return state != NULL;
}

JNIEXPORT void JNICALL Java_com_netease_opus_SpeexDspUtils_processAudioFrame(JNIEnv *env, jobject self, jshortArray pcm) {
    if (pcm == NULL) return;
    jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    pthread_mutex_lock(&lock);
    if (state != NULL && (*env)->GetArrayLength(env, pcm) >= frameLength) speex_preprocess_run(state, samples);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseShortArrayElements(env, pcm, samples, 0);
}

JNIEXPORT void JNICALL Java_com_netease_opus_SpeexDspUtils_releaseSpeexDsp(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (state != NULL) speex_preprocess_state_destroy(state);
    state = NULL;
    pthread_mutex_unlock(&lock);
}
