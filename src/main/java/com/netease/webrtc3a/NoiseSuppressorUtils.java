package com.netease.webrtc3a;

public class NoiseSuppressorUtils {

    static {
        // Loaded when the class is first initialised. If the library is missing, that first use
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("legacy_ns-lib");
    }

    /**
     * create NS instance
     */
    public native long nsCreate();

    /**
     * NS instance init
     * @param nsHandle returned by nsCreate()
     * @param fs sampling frequency
     */
    public native int nsInit(long nsHandle, int fs);

    /**
     * set NS policy
     * @param nsHandle returned by nsCreate()
     */
    public native int nsSetPolicy(long nsHandle, int nsLevel);

    /**
     * do NS process, for float[] audio datas
     * @param nsHandle returned by nsCreate()
     * @param audioInDataArray input audio datas
     * @param length datas length
     */
    public native int nsProcess(long nsHandle, float[] audioInDataArray, int length, float[] audioOutDataArray);

    /**
     * free NS instance
     * @param nsHandle returned by nsCreate()
     */
    public native int nsFree(long nsHandle);

    /**
     * create NSX instance
     */
    public native long nsxCreate();

    /**
     * NSX instance init
     * @param nsxHandle returned by nsxCreate()
     * @param fs sampling frequency
     */
    public native int nsxInit(long nsxHandle, int fs);

    /**
     * set NSX policy
     * @param nsxHandle returned by nsxCreate()
     */
    public native int nsxSetPolicy(long nsxHandle, int nsxMode);

    /**
     * do NSX process, for short[] audio datas
     * @param nsxHandle returned by nsxCreate()
     * @param audioInDataArray input audio datas
     * @param length datas length
     */
    public native int nsxProcess(long nsxHandle, short[] audioInDataArray, int length, short[] audioOutDataArray);

    /**
     * free NSX instance
     * @param nsxHandle returned by nsxCreate()
     */
    public native int nsxFree(long nsxHandle);
}
