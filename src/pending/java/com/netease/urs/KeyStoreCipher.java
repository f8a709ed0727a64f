/*
 * Base cipher over the Android KeyStore: the constructor opens and loads the "AndroidKeyStore"
 * store and turns any failure into a RuntimeException, and checkKeyAvailability reports whether
 * the named key entry can still be used by running the subclass encrypt on a short test string.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.urs.utils.LogcatUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;

public abstract class KeyStoreCipher implements CryptoProvider {

    protected final String keyAlias;
    protected final Context context;

    protected KeyStore keyStore;

    public KeyStoreCipher(Context context, String keyAlias) {
        this.context = context;
        this.keyAlias = keyAlias;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean checkKeyAvailability() {
        try {
            // A missing alias and a failing lookup both report false.
            if (!keyStore.containsAlias(keyAlias)) {
                LogcatUtils.i(getClass().getSimpleName(), "checkExistAvailability, key alias not exist.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            LogcatUtils.i(getClass().getSimpleName(), "checkExistAvailability, key alias exist, encrypt test...");
            // 尝试加密
            encrypt("URS");
            LogcatUtils.i(getClass().getSimpleName(), "checkExistAvailability, key alias exist, encrypt success");
        } catch (Exception e) {
            // The entry is deleted when the test encryption fails; the method then returns false
            // whether or not the delete succeeds, so true comes back only when the alias exists
            // and the test encrypt completed.
            LogcatUtils.e(getClass().getSimpleName(), "checkExistAvailability, key alias exist, but cause exception, delete keyAlias...", e);
            // 尝试删除
            try {
                keyStore.deleteEntry(keyAlias);
                LogcatUtils.i(getClass().getSimpleName(), "checkExistAvailability, key alias exist, but cause exception, delete keyAlias success");
            } catch (KeyStoreException ex) {
                LogcatUtils.e(getClass().getSimpleName(), "checkExistAvailability, key alias exist, but cause exception, delete keyAlias fail", ex);
            }
            return false;
        }
        return true;
    }
}
