package com.netease.android.dat.library;

/**
 * Checked error of DatManager: thrown when the DAT file cannot be read or saved, and by its native
 * calls when the native side fails.
 */
public class JNIException extends Exception {

    public JNIException(String message) {
        super(message);
    }
}
