package com.netease.cloudmusic.utils;

import android.content.Context;

public class BsdiffPatcher {
    private static boolean libraryLoaded;

    /**
     * Loads the native library only for the first instance. Later instances reuse it.
     */
    public BsdiffPatcher(Context ctx) {
        if (!libraryLoaded) {
            libraryLoaded = true;
            System.loadLibrary("patcher");
        }
    }

    private native boolean nativeApplyPatch(String oldFilePath, String patchFilePath, String newFilePath);

    /**
     * Returns newFilePath when the native patch reports success, otherwise null.
     */
    public String applyPatch(String oldFilePath, String patchFilePath, String newFilePath) {
        if (this.nativeApplyPatch(oldFilePath, patchFilePath, newFilePath))
            return newFilePath;
        return null;
    }
}
