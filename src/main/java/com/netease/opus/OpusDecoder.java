package com.netease.opus;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Opus音频解码器
 */
public class OpusDecoder implements Serializable {
    // JNI加载opus库
    static {
        // Runs once when the class is loaded; if the library cannot be loaded, class
        // initialization fails before any native method can be called.
        System.loadLibrary("opusWrapper");
    }

    /**
     * Opus文件信息
     */
    public static class OpusFileInfo implements Serializable {
        public int inputSampleRate;  // 编码时使用的采样率
        public int sampleRate;       // 实际采样率
        public int channels;         // 声道数
        public double duration;      // 总时长(秒)
        public int preSkip;          // 预跳过采样数
        public int version;          // 文件版本
        public long totalSamples;    // 总采样数

        @Override
        public String toString() {
            // preSkip and version are not included in this string.
            return String.format(
                    "OpusFileInfo{" +
                            "inputSampleRate=%d, " +
                            "sampleRate=%d, " +
                            "channels=%d, " +
                            "duration=%.2fs, " +
                            "totalSamples=%d}",
                    inputSampleRate, sampleRate, channels, duration, totalSamples
            );
        }
    }

    /**
     * Only the native methods read or write this handle; no Java code in this class touches it.
     */
    private long nativePtr; // JNI层指针

    /**
     * 打开Opus文件
     * @param path 文件路径
     * @return 是否打开成功
     */
    public native boolean openFile(String path);

    /**
     * 获取文件信息
     * @return OpusFileInfo对象
     */
    public native OpusFileInfo getFileInfo();

    /**
     * 读取PCM数据
     * @param buffer 输出缓冲区
     * @param samplesPerChannel 每声道采样数
     */
    public native int readPcmData(ByteBuffer buffer, int samplesPerChannel);

    /**
     * 读取PCM数据
     * @param buffer 输出缓冲区
     * @param samplesPerChannel 每声道采样数
     */
    public native int readPcmData(byte[] buffer, int samplesPerChannel);

    /**
     * 定位到指定时间位置
     * @param seconds 目标时间(秒)
     * @return 定位成功返回true
     */
    public native boolean seek(double seconds);

    /**
     * 获取当前播放位置
     * @return 当前位置(秒)
     */
    public native double getCurrentTime();

    /**
     * 关闭文件并释放资源
     */
    public native void close();
}
