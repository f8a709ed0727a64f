package com.netease.newsreader.chat.session.basic.audio

import com.netease.cm.core.log.NTLog

/**
 * Speex 工具类
 */
class SpeexUtils private constructor() {

    /**
     * 初始化编码器
     *
     * @param compression 压缩比率级别
     */
    external fun open(compression: Int): Int

    /**
     * 释放编码器
     */
    external fun close()

    /**
     * 源音频数据编码
     *
     * @param lin     源数据
     * @param offset  起始偏移
     * @param encoded 编码后的数据
     * @param size    数据长度
     */
    external fun encode(lin: ShortArray?, offset: Int, encoded: ByteArray?, size: Int): Int

    /**
     * 源音频数据解码
     *
     * @param encoded 编码数据
     * @param lin     解码PCM数据
     * @param size    数据长度
     */
    external fun decode(encoded: ByteArray?, lin: ShortArray?, size: Int): Int

    /**
     * 获取帧大小
     *
     * @return 帧大小
     */
    external fun getFrameSize(): Int

    /**
     * 初始化3A处理
     *
     * @param sampleRate 采样率
     * @param frameSize  一次处理的帧大小
     */
    external fun init3A(sampleRate: Int, frameSize: Int): Int

    /**
     * 采集数据的3A处理
     *
     * @param micPcm    采集到的PCM数据
     * @param refPcm    参考PCM数据
     * @param outputPcm 处理后的PCM数据
     */
    external fun process3A(micPcm: ShortArray?, refPcm: ShortArray?, outputPcm: ShortArray?): Int

    /**
     * 释放3A内存
     */
    external fun destroy3A()

    companion object {
        private var INSTANCE: SpeexUtils? = null

        // Created lazily on first access under the getter's lock.
        @JvmStatic
        @Synchronized
        fun getInstance(): SpeexUtils {
                if (INSTANCE == null) INSTANCE = SpeexUtils()
                return INSTANCE as SpeexUtils
            }

        // Runs once, when the companion is first used. A load failure is only logged, so any later
        // external call throws UnsatisfiedLinkError. The Speex natives are taken from the
        // opusWrapper library.
        init {
            try {
                System.loadLibrary("opusWrapper")
            } catch (e: Throwable) {
                e.printStackTrace()
                NTLog.e("SpeexUtils", "加载异常")
            }

        }
    }
}
