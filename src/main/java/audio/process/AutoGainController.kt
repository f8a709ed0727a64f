/*
 * Applies automatic gain control to 16-bit PCM frames in place, steering each frame's RMS level
 * toward targetLevelDbfs. process measures the raw frame, turns the gap to the target into a
 * clamped dB gain, converts it to a linear factor, smooths it against the gain kept from the
 * previous frame, and then scales and soft-limits the samples. currentGain is the state carried
 * between calls, so frames must arrive in stream order, and reset returns the gain to unity when a
 * stream restarts.
 */
package audio.process

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sqrt

class AutoGainController(
    private val sampleRate: Int,
    private val frameSize: Int,
    private val targetLevelDbfs: Double
) {
    companion object {
        /**
         * 根据时间常数计算每帧的平滑系数
         */
        private fun smoothingFactor(timeSec: Double, sampleRate: Int, frameSize: Int): Double {
            // One-pole coefficient 1 - exp(-frameDuration / timeSec); for 16000 Hz and 160-sample
            // frames (10 ms), 5 ms gives about 0.865 and 300 ms about 0.033.
            return 1.0 - exp(-(frameSize.toDouble() / sampleRate) / timeSec)
        }
    }

    private var levelDb = 0.0
    private var currentGain = 1.0
    private val attackCoefficient = smoothingFactor(0.005, sampleRate, frameSize)
    private val releaseCoefficient = smoothingFactor(0.3, sampleRate, frameSize)

    /**
     * 对PCM数据进行自动增益控制
     * @param pcmData PCM数据
     * @return 实际的增益因子
     */
    fun process(pcmData: ShortArray): Float {
        val inputLevel = measureLevelDbfs(pcmData)
        val desiredGainDb = computeGainDb(inputLevel)
        val desiredGainLinear = dbToLinear(desiredGainDb)
        val smoothedGain = smoothGain(desiredGainLinear)
        applyGain(pcmData, smoothedGain)
        return smoothedGain.toFloat()
    }

    fun reset() {
        currentGain = 1.0
        levelDb = 0.0
    }

    /**
     * 对PCM数据应用线性增益，并在必要时软饱和防破音
     */
    private fun applyGain(pcmData: ShortArray, gainLinear: Double) {
        val clipThreshold = 28000.0

        for (i in pcmData.indices) {
            var sample = pcmData[i].toDouble() * gainLinear
            // 如果采样会明显接近/超过削顶阈值，则进行软饱和（tanh）以避免硬削顶破音
            if (abs(sample) > clipThreshold) {
                val excess = abs(sample) - clipThreshold
                // Headroom is 32767 - 28000 = 4767; for example, a scaled sample of 40000 has an
                // excess of 12000, tanh(12000 / 4767) is about 0.987, and the result is about
                // 32705.
                val headroom = Short.MAX_VALUE.toDouble() - clipThreshold
                // The excess over the threshold is bent with tanh into the remaining headroom, so the
                // curve is continuous at the threshold and large samples approach 32767 instead of cut flat.
                sample = kotlin.math.sign(sample) * (clipThreshold + headroom * kotlin.math.tanh(excess / headroom))
            }
            sample = sample.coerceIn(-Short.MAX_VALUE.toDouble() - 1.0, Short.MAX_VALUE.toDouble())
            pcmData[i] = sample.toInt().toShort()
        }
    }

    private fun measureLevelDbfs(pcmData: ShortArray): Double {
        var sumSquares = 0.0
        for (sample in pcmData) {
            val s = sample.toDouble()
            sumSquares += s * s
        }

        val rms = sqrt(sumSquares / pcmData.size)
        // Frames with RMS below one unit, such as digital silence, are reported as -120 dBFS so
        // the log never sees zero.
        if (rms < 1.0) return -120.0
        return 20.0 * log10(rms / Short.MAX_VALUE.toDouble())
    }

    private fun computeGainDb(inputLevelDbfs: Double): Double {
        // Frames quieter than -50 dBFS, including silence, get unity gain rather than being
        // boosted.
        if (inputLevelDbfs < -50.0) return 0.0
        val baseGainDb = targetLevelDbfs - inputLevelDbfs
        var gainDb = baseGainDb
        // predictedPeak always equals targetLevelDbfs, so the reduction applies only when the
        // target is above -6 dBFS; then three quarters of the excess is removed, e.g. target -3
        // and input -20 give 17 dB, an excess of 3, a reduction of 2.25 and 14.75 dB.
        val predictedPeak = inputLevelDbfs + gainDb
        val peakLimit = -6.0
        if (predictedPeak > peakLimit) {
            val overPeak = predictedPeak - peakLimit
            val reduction = overPeak  - (overPeak / 4.0)
            gainDb -= reduction
        }
        return gainDb.coerceIn(-6.0, 30.0)
    }

    private fun dbToLinear(db: Double): Double {
        return 10.0.pow(db / 20.0)
    }

    private fun smoothGain(targetGainLinear: Double): Double {
        // A falling gain uses the fast attack coefficient and a rising gain the slow release one,
        // so loud onsets are pulled down quickly and recovery is gradual.
        val coeff = if (targetGainLinear < currentGain) attackCoefficient else releaseCoefficient
        currentGain += coeff * (targetGainLinear - currentGain)
        return currentGain
    }
}
