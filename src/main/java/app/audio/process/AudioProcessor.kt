/*
 * Runs 16-bit audio through noise suppression and then automatic gain control, using two native
 * processing instances that are each addressed by a handle. initialize creates and configures both
 * instances and stores the handles with their utility objects. process passes each input buffer
 * through the suppressor into a scratch buffer, and then through gain control into the caller's
 * buffer. release frees both instances. The intended call order is initialize, then any number of
 * process calls, then release.
 */
package app.audio.process

import com.netease.cm.core.log.NTLog
import com.netease.webrtc3a.AutomaticGainControlUtils
import com.netease.webrtc3a.NoiseSuppressorUtils

class AudioProcessor {
    companion object {
        private const val TAG = "WebRTC3AProcessor"
    }

    /**
     * Handle returned by nsxCreate and passed back on every noise suppressor call. It is 0 until
     * initialize runs and is set back to 0 by release.
     */
    private var nsxHandle = 0L
    private var agcHandle = 0L
    private var noiseSuppressor: NoiseSuppressorUtils? = null
    private var gainControl: AutomaticGainControlUtils? = null

    /**
     * The same frequency value is passed to both init calls. Every status code returned during
     * setup is only logged, so the handles are stored whatever those codes are.
     */
    fun initialize(agcMode: Int, targetLevelDbfs: Short, compressionGaindB: Short, frequency: Int) {
        var nsxId: Long?
        var agcId: Long?
        val nsxUtils = NoiseSuppressorUtils()
        nsxId = nsxUtils.nsxCreate()
        var nexInit = nsxUtils.nsxInit(nsxId, frequency)
        var nexSetPolicy = nsxUtils.nsxSetPolicy(nsxId, 2)
        NTLog.i(TAG, "nsxId : $nsxId  nsxInit: $nexInit nexSetPolicy: $nexSetPolicy")


        nsxHandle = nsxId
        noiseSuppressor = nsxUtils

        val agcUtils = AutomaticGainControlUtils()
        agcId = agcUtils.agcCreate()
        val agcInit = agcUtils.agcInit(agcId, 0, 255, agcMode, frequency)
        val agcSetConfig = agcUtils.agcSetConfig(agcId, targetLevelDbfs, compressionGaindB, true)

        NTLog.i(
            TAG,
            "create agcMode:$agcMode targetLevelDbfs:$targetLevelDbfs compressionGaindB:$compressionGaindB"
        )
        NTLog.i(TAG, "agcId : $agcId  agcInit: $agcInit agcSetConfig: $agcSetConfig")
        agcHandle = agcId
        gainControl = agcUtils
    }


    // Noise suppression first, then gain control on the suppressed samples
    fun process(inputData: ShortArray, outData: ShortArray, numBands: Int = 1) {
        // A new scratch buffer the size of the input is made on every call. Gain control reads
        // from it, so outData ends up holding the suppressed and gain-adjusted samples.
        val nsxOutData = ShortArray(inputData.size)
        val nsxProcessResult = noiseSuppressor?.nsxProcess(nsxHandle, inputData, numBands, nsxOutData)
        val agcProcessResult = gainControl?.agcProcess(
            agcHandle,
            nsxOutData,
            numBands,
            160,
            outData,
            0,
            0,
            0,
            false
        )
        // Before initialize or after release, both utility fields are null. The safe calls then
        // give null results, and null is unequal to 0, so every such call is logged.
        if (nsxProcessResult != 0 || agcProcessResult != 0) {
            NTLog.i(TAG, "nsxProcessResult: $nsxProcessResult agcProcessResult: $agcProcessResult")
        }
    }

    /**
     * Both instances are freed with their stored handles before the fields are cleared. Later
     * process calls then skip both stages.
     */
    fun release() {
        noiseSuppressor?.nsxFree(nsxHandle)
        gainControl?.agcFree(agcHandle)
        nsxHandle = 0L
        agcHandle = 0L
        noiseSuppressor = null
        gainControl = null
    }

}
