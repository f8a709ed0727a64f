package com.netease.cloudmusic.utils;

import android.content.Context;

public class BsdiffPatcher {
    private static boolean libraryLoaded;
    private static boolean libraryAvailable;

    /**
     * Loads the native library only for the first instance. Later instances reuse it. Where the
     * platform has no such library, every patch reports failure.
     */
    public BsdiffPatcher(Context ctx) {
        if (!libraryLoaded) {
            libraryLoaded = true;
            try {
                System.loadLibrary("patcher");
                libraryAvailable = true;
            } catch (UnsatisfiedLinkError e) {
                libraryAvailable = false;
            }
        }
    }

    private native boolean nativeApplyPatch(String oldFilePath, String patchFilePath, String newFilePath);

    /**
     * Returns newFilePath when the native patch reports success, otherwise null.
     */
    public String applyPatch(String oldFilePath, String patchFilePath, String newFilePath) {
        if (libraryAvailable && this.nativeApplyPatch(oldFilePath, patchFilePath, newFilePath))
            return newFilePath;
        return null;
    }
}
