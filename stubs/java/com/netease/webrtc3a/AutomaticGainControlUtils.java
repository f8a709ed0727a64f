// Stand-in for the automatic gain control of the webrtc3a audio SDK (a native library that no
// package registry serves). It keeps no native state: samples pass through unchanged.
package com.netease.webrtc3a;

import java.util.concurrent.atomic.AtomicLong;

public class AutomaticGainControlUtils {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /**
     * create AGC instance
     */
    public long agcCreate() {
        return NEXT_HANDLE.getAndIncrement();
    }

    public int agcInit(long agcHandle, int minLevel, int maxLevel, int agcMode, int fs) {
        return agcHandle > 0 ? 0 : -1;
    }

    public int agcSetConfig(long agcHandle, short targetLevelDbfs, short compressionGaindB, boolean limiterEnable) {
        return agcHandle > 0 ? 0 : -1;
    }

    /**
     * Copies the first numBands * samples input samples to the output.
     */
    public int agcProcess(long agcHandle, short[] audioInDataArray, int numBands, int samples, short[] audioOutDataArray,
                          int inMicLevel, int outMicLevel, int echo, boolean saturationWarning) {
        if (agcHandle <= 0 || audioInDataArray == null || audioOutDataArray == null) {
            return -1;
        }
        int length = Math.min(Math.min(audioInDataArray.length, audioOutDataArray.length), numBands * samples);
        System.arraycopy(audioInDataArray, 0, audioOutDataArray, 0, length);
        return 0;
    }

    public int agcFree(long agcHandle) {
        return agcHandle > 0 ? 0 : -1;
    }
}
