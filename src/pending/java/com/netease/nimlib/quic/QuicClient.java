/*
 * Wraps a native QUIC client reached through JNI, keeping the native object as an opaque long
 * handle. The static initializer tries to load the library once and records a failure in loaded
 * instead of throwing. The expected order is init to create the native object, then connect, send
 * and close, which forward to it. Each of these returns early while the handle is zero, with
 * connect returning -1. destroy frees the native object and zeroes the handle, so a later destroy
 * or finalization frees nothing twice.
 */
package com.netease.nimlib.quic;

import com.netease.nimlib.log.core.base.Logger2;

public class QuicClient {
    /**
     * Zero means there is no native object: before init, after a failed init, or after destroy.
     */
    private long handle;
    private static boolean loaded = true;

    static {
        try {
            System.loadLibrary("quicclient-jni");
        } catch (UnsatisfiedLinkError e) {
            // Catching the error keeps class initialization from failing, and isLoaded reports the
            // outcome.
            loaded = false;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public void destroy() {
        if (handle != 0) {
            nativeDestroy(handle);
            // Zeroing the handle makes any later destroy, including the one from finalize, do
            // nothing.
            handle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    private native long nativeCreate(QuicSink sink, long localStreamWindow, long localSessionWindow,
                                                int keepaliveInterval, int maxRetransmissions, int preDirMegas);
    private native void nativeDestroy(long handle);
    private native int nativeConnect(long handle, String sid, byte[] token);
    private native void nativeSend(long handle, int stream, byte[] data);
    private native void nativeClose(long handle, int stream);

    public boolean init(
            QuicSink sink, long localStreamWindow, long localSessionWindow,
            int keepaliveInterval, int maxRetransmissions, int preDirMegas) {
        Logger2.d("QuicClient", "initialize " + localStreamWindow + " " + localSessionWindow + " " + keepaliveInterval + " " + maxRetransmissions + " " + preDirMegas);
        handle = nativeCreate(sink, localStreamWindow, localSessionWindow, keepaliveInterval, maxRetransmissions, preDirMegas);
        // The native side returns zero when creation fails.
        return handle != 0;
    }

    public int connect(String sid, byte[] token) {
        // -1 means there is no native client; any other value comes from the native connect.
        if (handle == 0) return -1;
        return nativeConnect(handle, sid, token);
    }

    public void send(int stream, byte[] data) {
        if (handle == 0) return;
        nativeSend(handle, stream, data);
    }

    public void close(int stream) {
        if (handle == 0) return;
        nativeClose(handle, stream);
    }

}
