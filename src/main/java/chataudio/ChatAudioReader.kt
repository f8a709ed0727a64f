/*
 * Decodes the fixed 80-byte Speex file header into a SpeexHeaderInfo. parseHeader moves a running
 * offset through the buffer, reading two fixed-width strings and then thirteen 4-byte
 * little-endian integers in a fixed order, and checks the signature only after that. A short
 * buffer, a wrong signature or any exception gives null.
 */
package chataudio

import com.netease.cm.core.log.NTLog

class ChatAudioReader {
    /** Speex音频文件头的信息 */
    data class SpeexHeaderInfo(
        val speexString: String,        // 字符串"Speex"，占8个字节，"Speex"补齐8位
        val speexVersion: String,          // 版本号，占20个字节
        val speexVersionId: Int,          // Speex的内部版本号，占4字节
        val headerSize: Int,            // Speex文件头的长度，占4字节
        val sampleRate: Int,            // 采样率，占4字节
        val mode: Int,                    // 模式，占4字节
        val modeBitstreamVersion: Int,  // 模式比特版本号，占4字节
        val channels: Int,                // 声道数，占4字节
        val bitrate: Int,                // 比特率，占4字节
        val frameSize: Int,            // 每帧的大小，占4字节
        val vbr: Boolean,                // 是否VBR，占4字节
        val framesPerPacket: Int,        // 每个包中的frame的个数，占4字节
        val extraHeaders: Int,            // 后面的extra_headers的个数，占4字节
        val reserved1: Int,            // 保留字段，占4字节
        val reserved2: Int            // 保留字段，占4字节
    )

    private val TAG = "ChatAudioReader"

    /**
     * Builds an int from four bytes starting at index, lowest byte first; masking with 255 stops
     * sign extension. Bytes 0x40 0x1F 0x00 0x00 give 0x1F40 = 8000.
     */
    private fun readLeInt(b: ByteArray, index: Int): Int {
        return b[index + 3].toInt().and(255) shl 24 or
                (b[index + 2].toInt().and(255) shl 16) or
                (b[index + 1].toInt().and(255) shl 8) or
                b[index].toInt().and(255)
    }

    /**
     * Copies len bytes from index and decodes them with the platform default charset; a range past
     * the array end throws, and parseHeader catches that.
     */
    private fun readString(b: ByteArray, index: Int, len: Int): String {
        val temp = ByteArray(len)
        System.arraycopy(b, index, temp, 0, len)
        return String(temp)
    }

    /** 读取一个 Speex 音频文件头 */
    fun parseHeader(headerData: ByteArray): SpeexHeaderInfo? {
        // 80 is the total field width, 8 + 20 + 13 × 4 = 80 bytes, so a shorter buffer cannot hold
        // every field.
        if (headerData.size < 80) {
            NTLog.e(TAG, "Header data size is too small: ${headerData.size}")
            return null
        }
        return try {
            var index = 0

            // trim() drops leading and trailing whitespace, so the padded field can be compared by
            // prefix.
            val speexString = readString(headerData, index, 8).trim()
            index += 8

            val speexVersion = readString(headerData, index, 20).trim()
            index += 20

            val speexVersionId = readLeInt(headerData, index)
            index += 4

            val headerSize = readLeInt(headerData, index)
            index += 4

            val sampleRate = readLeInt(headerData, index)
            index += 4

            val mode = readLeInt(headerData, index)
            index += 4

            val modeBitstreamVersion = readLeInt(headerData, index)
            index += 4

            val channels = readLeInt(headerData, index)
            index += 4

            val bitrate = readLeInt(headerData, index)
            index += 4

            val frameSize = readLeInt(headerData, index)
            index += 4

            // Only the exact value 1 counts as VBR; 0, 2 or any other value gives false.
            val vbr = readLeInt(headerData, index) == 1
            index += 4

            val framesPerPacket = readLeInt(headerData, index)
            index += 4

            val extraHeaders = readLeInt(headerData, index)
            index += 4

            val reserved1 = readLeInt(headerData, index)
            index += 4

            val reserved2 = readLeInt(headerData, index)

            // The signature is checked after every field has been read, so a wrong signature still
            // costs a full decode but returns null instead of a partial object.
            if (!speexString.startsWith("Speex")) {
                NTLog.e(TAG, "Invalid Speex header signature: $speexString")
                return null
            }

            return SpeexHeaderInfo(
                speexString,
                speexVersion,
                speexVersionId,
                headerSize,
                sampleRate,
                mode,
                modeBitstreamVersion,
                channels,
                bitrate,
                frameSize,
                vbr,
                framesPerPacket,
                extraHeaders,
                reserved1,
                reserved2
            )
        } catch (e: Exception) {
            // Any failure while decoding is logged and turned into null, the same result as the
            // other rejection paths.
            NTLog.e(TAG, "Error reading Speex header: ${e.message}")
            e.printStackTrace()
            null
        }
    }
}
