/*
 * Helpers for 16-bit PCM: byte-to-short conversion, a mean-square power figure and a hard-clipping
 * linear gain stage.
 */
package audio.process

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.log10

object PcmUtils {
    /**
     * 字节转换为short数组
     */
    fun bytesToShorts(byteArray: ByteArray): ShortArray {
        val shorts = ShortArray(byteArray.size / 2)
        // Bytes are read in the platform's native order, and an odd trailing byte is dropped by
        // the size / 2 division.
        ByteBuffer.wrap(byteArray).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts)
        return shorts
    }

    /**
     * 对PCM格式数据进行功率的计算
     */
    fun computePowerDb(audioData: ShortArray, readSize: Int): Double {
        var sumSquares: Long = 0
        for (i in 0 until readSize) {
            val sample = audioData[i]
            sumSquares += sample * sample
        }
        // Power is relative to a sample value of 1, not full scale: samples all at 100 give 10000
        // and 40 dB, and an all-zero range gives negative infinity.
        val meanSquare = sumSquares.toDouble() / readSize
        val ratio = meanSquare
        return 10.0 * log10(ratio)
    }

    /**
     * 对PCM数据应用线性增益
     * @param pcmData PCM格式数据
     * @param gain 线性增益因子
     * @return 新的PCM格式数据
     */
    fun applyGain(pcmData: ShortArray, gain: Float): ShortArray {
        // With unity gain the input array itself is returned; otherwise a new array is filled and
        // the input is left unchanged.
        if (gain == 1.0f) return pcmData

        val newData = ShortArray(pcmData.size)

        for (i in pcmData.indices) {
            val amplifiedSample = pcmData[i] * gain

            newData[i] = when {
                // 上溢时，直接将sample置为32767的最大值
                amplifiedSample > Short.MAX_VALUE.toFloat() -> Short.MAX_VALUE
                // 下溢时，直接将sample置为-32768的最小值
                amplifiedSample < Short.MIN_VALUE.toFloat() -> Short.MIN_VALUE
                // 其他范围直接取整转换
                else -> amplifiedSample.toInt().toShort()
            }
        }

        return newData
    }
}
