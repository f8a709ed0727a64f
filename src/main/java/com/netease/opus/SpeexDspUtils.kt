/*
 * Wraps a native Speex DSP library for per-frame audio processing; the library is loaded once in
 * the companion and reached through one lazily created instance. initialize reads tuning values
 * through the support HTTP client and passes them to native init. processFrame hands each PCM
 * frame to native code, and release frees the native state.
 */
package com.netease.opus

import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.support.Support

class SpeexDspUtils private constructor() {
    companion object {
        private var sInstance: SpeexDspUtils? = null

        init {
            try {
                System.loadLibrary("speexDspWrapper")
            } catch (e: Throwable) {
                // A load failure is printed and logged but not rethrown, so the class still loads.
                e.printStackTrace()
                NTLog.e("SpeexUtils", "加载异常")
            }
        }

        private fun ensureInstance(): SpeexDspUtils? {
            if (sInstance == null) {
                sInstance = SpeexDspUtils()
            }
            return sInstance
        }

        /**
         * The synchronized getter lets concurrent callers create and share one instance.
         */
        @get:Synchronized
        val instance: SpeexDspUtils
            get() {
                ensureInstance()
                return sInstance!!
            }
    }

    fun initialize(sampleRate: Int, frameSize: Int): Boolean {
        // The value getInt returns for noiseSuppressKey, with 50 as its default, is negated; for
        // example, 50 becomes -50.
        val noiseSuppress = Support.getInstance().getHttpClient(Core.context()).getInt("noiseSuppressKey", 50) * -1
        Support.getInstance().getHttpClient(Core.context()).getInt("speexAGCKey", 1)
        // Returns the native init's success flag unchanged.
        return initSpeexDsp(sampleRate, frameSize, noiseSuppress, 24000f, 100)
    }

    fun processFrame(pcm: ShortArray) {
        processAudioFrame(pcm)
    }

    fun release() {
        releaseSpeexDsp()
    }

    private external fun initSpeexDsp(sampleRate: Int, frameSize: Int, noiseSuppress: Int, agcLevel: Float, agcMaxGain: Int): Boolean
    private external fun processAudioFrame(pcm: ShortArray?)
    private external fun releaseSpeexDsp()
}
