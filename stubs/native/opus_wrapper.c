/*
 * Stand-in for the project's native library opusWrapper (its C source is not in the tree). It
 * gives the JNI methods that the app calls on com.netease.opus.OpusEncoder and OpusDecoder and on
 * the chat's SpeexUtils, and hands the work on to Debian's libopusenc (Ogg Opus files), libopusfile
 * (reading them back) and libspeex (narrowband Speex frames). The encoders are shared by the
 * recorders' threads, so each is used under a lock: a recording that stops while the next starts
 * never frees what the other is using.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <opusenc.h>
#include <opusfile.h>
#include <speex/speex.h>

/* samples in a narrowband frame (20 ms at 8 kHz) */
#define NB_FRAME 160

/* ---- com.netease.opus.OpusEncoder: one Ogg Opus file at a time ---- */

static OggOpusEnc *encoder;
static pthread_mutex_t encoderLock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL Java_com_netease_opus_OpusEncoder_init(JNIEnv *env, jobject self, jstring path, jint sampleRate) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    OggOpusComments *comments = ope_comments_create();
    int error = OPE_OK;
    pthread_mutex_lock(&encoderLock);
    if (encoder != NULL) ope_encoder_destroy(encoder);
    encoder = ope_encoder_create_file(file, comments, sampleRate, 1, 0, &error);
    /* a voice message: speech tuning */
    if (encoder != NULL) ope_encoder_ctl(encoder, OPUS_SET_SIGNAL(OPUS_SIGNAL_VOICE));
    pthread_mutex_unlock(&encoderLock);
    ope_comments_destroy(comments);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return encoder == NULL ? error : 0;
}

JNIEXPORT jint JNICALL Java_com_netease_opus_OpusEncoder_writeFrame(JNIEnv *env, jobject self, jshortArray frame, jint len) {
    jshort *pcm = (*env)->GetShortArrayElements(env, frame, NULL);
    pthread_mutex_lock(&encoderLock);
    int result = encoder == NULL ? -1 : ope_encoder_write(encoder, (const opus_int16 *) pcm, len);
    pthread_mutex_unlock(&encoderLock);
    (*env)->ReleaseShortArrayElements(env, frame, pcm, JNI_ABORT);
    return result;
}

JNIEXPORT void JNICALL Java_com_netease_opus_OpusEncoder_encoderRelease(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&encoderLock);
    if (encoder != NULL) {
        ope_encoder_drain(encoder);
        ope_encoder_destroy(encoder);
        encoder = NULL;
    }
    pthread_mutex_unlock(&encoderLock);
}

/* ---- com.netease.opus.OpusDecoder: the open file is kept in its nativePtr field; a player may
 * close it from another thread while its play thread reads ---- */

static pthread_mutex_t decoderLock = PTHREAD_MUTEX_INITIALIZER;

static jfieldID pointerField(JNIEnv *env, jobject self) {
    jclass type = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, type, "nativePtr", "J");
}

static OggOpusFile *openedFile(JNIEnv *env, jobject self) {
    return (OggOpusFile *) (intptr_t) (*env)->GetLongField(env, self, pointerField(env, self));
}

JNIEXPORT jboolean JNICALL Java_com_netease_opus_OpusDecoder_openFile(JNIEnv *env, jobject self, jstring path) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    int error = 0;
    OggOpusFile *opened = op_open_file(file, &error);
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (opened == NULL) return JNI_FALSE;
    (*env)->SetLongField(env, self, pointerField(env, self), (jlong) (intptr_t) opened);
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL Java_com_netease_opus_OpusDecoder_getFileInfo(JNIEnv *env, jobject self) {
    OggOpusFile *file = openedFile(env, self);
    if (file == NULL) return NULL;
    const OpusHead *head = op_head(file, -1);
    jclass type = (*env)->FindClass(env, "com/netease/opus/OpusDecoder$OpusFileInfo");
    jobject info = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    ogg_int64_t samples = op_pcm_total(file, -1);
    /* libopusfile always decodes at 48 kHz */
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, type, "inputSampleRate", "I"), (jint) head->input_sample_rate);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, type, "sampleRate", "I"), 48000);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, type, "channels", "I"), head->channel_count);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, type, "preSkip", "I"), (jint) head->pre_skip);
    (*env)->SetIntField(env, info, (*env)->GetFieldID(env, type, "version", "I"), head->version);
    (*env)->SetLongField(env, info, (*env)->GetFieldID(env, type, "totalSamples", "J"), (jlong) samples);
    (*env)->SetDoubleField(env, info, (*env)->GetFieldID(env, type, "duration", "D"), samples < 0 ? 0 : samples / 48000.0);
    return info;
}

/* Fills the buffer with up to samplesPerChannel 16-bit samples a channel; returns the samples a
 * channel read, 0 at the end of the file, or a negative libopusfile error. */
static jint readInto(OggOpusFile *file, opus_int16 *pcm, jint capacityBytes, jint samplesPerChannel) {
    if (file == NULL) return -1;
    int channels = op_channel_count(file, -1);
    int wanted = samplesPerChannel * channels;
    if (wanted * 2 > capacityBytes) wanted = capacityBytes / 2;
    int done = 0;
    while (done < wanted) {
        int read = op_read(file, pcm + done, wanted - done, NULL);
        if (read < 0) return done > 0 ? done / channels : read;
        if (read == 0) break;
        done += read * channels;
    }
    return done / channels;
}

JNIEXPORT jint JNICALL Java_com_netease_opus_OpusDecoder_readPcmData___3BI(JNIEnv *env, jobject self, jbyteArray buffer, jint samplesPerChannel) {
    jint capacity = (*env)->GetArrayLength(env, buffer);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    pthread_mutex_lock(&decoderLock);
    jint result = readInto(openedFile(env, self), (opus_int16 *) bytes, capacity, samplesPerChannel);
    pthread_mutex_unlock(&decoderLock);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_netease_opus_OpusDecoder_close(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&decoderLock);
    OggOpusFile *file = openedFile(env, self);
    if (file != NULL) op_free(file);
    (*env)->SetLongField(env, self, pointerField(env, self), 0);
    pthread_mutex_unlock(&decoderLock);
}

/* ---- SpeexUtils: one narrowband (8 kHz, 160-sample frames) encoder and decoder, shared: each
 * open is matched by a close, and the last close frees them ---- */

static void *speexEncoder, *speexDecoder;
static SpeexBits encodeBits, decodeBits;
static int openCount;
static pthread_mutex_t speexLock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL Java_com_netease_newsreader_chat_session_basic_audio_SpeexUtils_open(JNIEnv *env, jobject self, jint compression) {
    pthread_mutex_lock(&speexLock);
    if (openCount++ == 0) {
        speexEncoder = speex_encoder_init(&speex_nb_mode);
        speexDecoder = speex_decoder_init(&speex_nb_mode);
        speex_bits_init(&encodeBits);
        speex_bits_init(&decodeBits);
    }
    int quality = compression;
    speex_encoder_ctl(speexEncoder, SPEEX_SET_QUALITY, &quality);
    pthread_mutex_unlock(&speexLock);
    return 0;
}

JNIEXPORT void JNICALL Java_com_netease_newsreader_chat_session_basic_audio_SpeexUtils_close(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&speexLock);
    if (openCount > 0 && --openCount == 0) {
        speex_encoder_destroy(speexEncoder);
        speex_decoder_destroy(speexDecoder);
        speex_bits_destroy(&encodeBits);
        speex_bits_destroy(&decodeBits);
        speexEncoder = speexDecoder = NULL;
    }
    pthread_mutex_unlock(&speexLock);
}

/* Encodes one frame of size samples from lin[offset]; returns the bytes written to encoded. */
JNIEXPORT jint JNICALL Java_com_netease_newsreader_chat_session_basic_audio_SpeexUtils_encode(JNIEnv *env, jobject self, jshortArray lin, jint offset, jbyteArray encoded, jint size) {
    jint capacity = (*env)->GetArrayLength(env, encoded);
    char out[capacity];
    spx_int16_t frame[NB_FRAME];
    memset(frame, 0, sizeof(frame));
    (*env)->GetShortArrayRegion(env, lin, offset, size < NB_FRAME ? size : NB_FRAME, frame);
    int written = 0;
    pthread_mutex_lock(&speexLock);
    if (speexEncoder != NULL) {
        speex_bits_reset(&encodeBits);
        speex_encode_int(speexEncoder, frame, &encodeBits);
        written = speex_bits_write(&encodeBits, out, capacity);
    }
    pthread_mutex_unlock(&speexLock);
    (*env)->SetByteArrayRegion(env, encoded, 0, written, (jbyte *) out);
    return written;
}

/* Decodes the frame at the start of encoded (at most size bytes); returns the samples written. */
JNIEXPORT jint JNICALL Java_com_netease_newsreader_chat_session_basic_audio_SpeexUtils_decode(JNIEnv *env, jobject self, jbyteArray encoded, jshortArray lin, jint size) {
    jint available = (*env)->GetArrayLength(env, encoded);
    if (size > available) size = available;
    char in[size];
    (*env)->GetByteArrayRegion(env, encoded, 0, size, (jbyte *) in);
    spx_int16_t frame[NB_FRAME];
    int decoded = -1;
    pthread_mutex_lock(&speexLock);
    if (speexDecoder != NULL) {
        speex_bits_read_from(&decodeBits, in, size);
        decoded = speex_decode_int(speexDecoder, &decodeBits, frame);
    }
    pthread_mutex_unlock(&speexLock);
    if (decoded != 0) return 0;
    jint room = (*env)->GetArrayLength(env, lin);
    jint samples = NB_FRAME < room ? NB_FRAME : room;
    (*env)->SetShortArrayRegion(env, lin, 0, samples, frame);
    return samples;
}
