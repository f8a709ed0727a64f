/*
 * Wraps a native Opus encoder library, loaded once when the companion is first used and exposed
 * through one lazily created instance. Calls run in the order initEncoder, then writeSamples for
 * each frame, then release. The initialized flag makes a repeated init or release a no-op, and it
 * makes writeSamples return -1 before init or after release.
 */
package com.netease.opus

import android.util.Log

class OpusEncoder private constructor() {
    private var initialized = false
    /**
     * Only the first call returns the native init result; later calls return 0 without
     * reinitializing. The flag is set even when init reports a failure.
     */
    fun initEncoder(path: String, sampleRate: Int): Int {
        var result = 0
        if (!initialized) {
            result = init(path, sampleRate)
            initialized = true
        }
        return result
    }

    fun release() {
        if (initialized) {
            encoderRelease()
            initialized = false
        }
    }

    fun writeSamples(samplesArray: ShortArray, samplesPerChannel: Int): Int {
        if (initialized) {
            return writeFrame(samplesArray, samplesPerChannel)
        }
        return -1
    }

    external fun init(path: String, sampleRate: Int): Int
    external fun encoderRelease()
    external fun writeFrame(frame: ShortArray, len: Int): Int
    external fun setEncoderBitrate(bitrate: Int): Int

    companion object {
        private var sInstance: OpusEncoder? = null

        init {
            try {
                // A load failure is only logged, so the class still loads.
                System.loadLibrary("opusWrapper")
            } catch (e: Throwable) {
                Log.e("OpusEncoder", "Couldn't load opus library: $e")
            }
        }

        private fun ensureInstance(): OpusEncoder? {
            if (sInstance == null) {
                sInstance = OpusEncoder()
            }
            return sInstance
        }

        /**
         * The synchronized getter lets concurrent callers create and share one instance.
         */
        @get:Synchronized
        val instance: OpusEncoder
            get() {
                ensureInstance()
                return sInstance!!
            }
    }
}
