/*
 * Stand-in for WebRTC's native library jingle_peerconnection_so (io.github.webrtc-sdk:android ships
 * it for Android only): the org.webrtc methods that a voice call's page calls as it opens
 * (SpeechRTCVM.init: the library's init, a connection factory with the Java audio device, one
 * microphone source and track). Each handle is a number that nothing reads; no peer connection is
 * made, so a call does not connect under the JVM.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInitializeAndroidGlobals(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeInitializeFieldTrials(JNIEnv *env, jclass c, jstring trials) {}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeDeleteLoggable(JNIEnv *env, jclass c) {}

JNIEXPORT jlong JNICALL Java_org_webrtc_audio_JavaAudioDeviceModule_nativeCreateAudioDeviceModule(JNIEnv *env, jclass c,
        jobject context, jobject audioManager, jobject record, jobject track, jint inRate, jint outRate,
        jboolean stereoIn, jboolean stereoOut) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_org_webrtc_BuiltinAudioEncoderFactoryFactory_nativeCreateBuiltinAudioEncoderFactory(JNIEnv *env, jclass c) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_org_webrtc_BuiltinAudioDecoderFactoryFactory_nativeCreateBuiltinAudioDecoderFactory(JNIEnv *env, jclass c) {
    return 1;
}

/* The factory as the library hands it back: a PeerConnectionFactory around its handle. */
JNIEXPORT jobject JNICALL Java_org_webrtc_PeerConnectionFactory_nativeCreatePeerConnectionFactory(JNIEnv *env, jclass c,
        jobject context, jobject options, jlong adm, jlong encoders, jlong decoders, jobject videoEncoders,
        jobject videoDecoders, jlong processing, jlong fec, jlong network, jlong predictor, jlong neteq) {
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(J)V"), (jlong) 1);
}

JNIEXPORT void JNICALL Java_org_webrtc_PeerConnectionFactory_nativeFreeFactory(JNIEnv *env, jclass c, jlong factory) {}

JNIEXPORT jlong JNICALL Java_org_webrtc_PeerConnectionFactory_nativeCreateAudioSource(JNIEnv *env, jclass c, jlong factory, jobject constraints) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_org_webrtc_PeerConnectionFactory_nativeCreateAudioTrack(JNIEnv *env, jclass c, jlong factory, jstring id, jlong source) {
    return 1;
}

JNIEXPORT jstring JNICALL Java_org_webrtc_MediaStreamTrack_nativeGetKind(JNIEnv *env, jclass c, jlong track) {
    return (*env)->NewStringUTF(env, "audio");
}

JNIEXPORT jboolean JNICALL Java_org_webrtc_MediaStreamTrack_nativeSetEnabled(JNIEnv *env, jclass c, jlong track, jboolean enabled) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_org_webrtc_JniCommon_nativeAddRef(JNIEnv *env, jclass c, jlong ref) {}

JNIEXPORT void JNICALL Java_org_webrtc_JniCommon_nativeReleaseRef(JNIEnv *env, jclass c, jlong ref) {}
