/*
 * Stores and reads strings in a per-product SharedPreferences file, encrypting on write and
 * decrypting on read through the security module obtained from the IServiceKeeperMaster. Both
 * public methods derive the file name from the configured product ID, so the config must be
 * reachable. Reads turn every failure into null, while writes report failures through
 * ErrorLogBuilder instead of throwing.
 */
package com.netease.urs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

public class SpUtils {

    /**
     * Yields "urs_" plus the configured product ID, e.g. "urs_abc"; any exception while reading
     * the config gives null.
     */
    private static String buildPrefsName(IServiceKeeperMaster skm, Context context){
        try {
            String productId = ModuleAccessor.getConfig(skm).getProductId();
            return "urs_" + productId;
        } catch (Exception ignored){}
        return null;
    }

    /**
     * Null passes through unencrypted; a missing skm or security module throws, which callers
     * catch and treat as failure.
     */
    private static String encrypt(IServiceKeeperMaster skm, String value) throws Exception {
        if (value == null){
            return null;
        }
        if (skm != null) {
            SecurityModule2 securityModule = skm.obtainProxyOrNull(ServiceIds.securityId);
            if (securityModule != null) {
                return securityModule.encrypt(value);
            }
        }
        throw new Exception("SpUtils encrypt failed, because of skm or ISecurityModule is null!");
    }

    /**
     * Reverses encrypt with the security module's unwrapKey; null passes through and a missing
     * module throws as in encrypt.
     */
    private static String decrypt(IServiceKeeperMaster skm, String value) throws Exception {
        if (value == null){
            return null;
        }
        if (skm != null) {
            SecurityModule2 securityModule = skm.obtainProxyOrNull(ServiceIds.securityId);
            if (securityModule != null) {
                return securityModule.unwrapKey(value);
            }
        }
        throw new Exception("SpUtils decrypt failed, because of skm or ISecurityModule is null!");
    }

    public static String getString3(IServiceKeeperMaster skm, Context ctx, SpKey key) {
        // A null skm returns null silently, while a null context or key is also logged; an absent
        // entry, a decryption failure or any other exception all give null, so callers cannot tell
        // them apart.
        if (skm == null){
            return null;
        }
        if (ctx == null || key == null){
            LogcatUtils.e("SpUtils getString failed, because of context or key is null!");
            return null;
        }
        try {
            String filename = buildPrefsName(skm, ctx);
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(filename,
                    Context.MODE_PRIVATE);
            String result = sharedPreferences.getString(key.getKeyName(), null);
            if (result != null){
                return decrypt(skm, result);
            }
            return null;
        } catch (Exception e){
            LogcatUtils.e("SpUtils getString failed, because of exception", e);
            return null;
        }
    }

    public static void putString(IServiceKeeperMaster skm, Context ctx, SpKey key,
                                 String value) {
        // A null skm drops the write silently; a null context or key is reported with error code
        // 660002 and nothing is stored.
        if (skm == null){
            return;
        }
        if (ctx == null || key == null){
            ErrorLogBuilder.createUrsException()
                    .setFunction2(SpUtils.class.getName() + ":" + "putString")
                    .setErrorCode2(660002)
                    .setMessage("context = " + ctx + " ; key" + key)
                    .report(skm);
            return;
        }
        try {
            String filename = buildPrefsName(skm, ctx);
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(filename,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A null value is encrypted to null, and putString with null removes the key from
            // SharedPreferences.
            editor.putString(key.getKeyName(), encrypt(skm, value));
            // commit persists synchronously before returning.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            String encryptorName = null;
            // The security module's public key is read only to label the error report; if that
            // fails, the label stays null.
            try {
                ILocalEncryptor localEncryptor = ModuleAccessor.getSecurityModule(skm);
                encryptorName = localEncryptor.getPublicKey();
            } catch (URSException e1) {
                LogcatUtils.e("putString error", e1);
            }

            // Code 661002 carries the exception message, stack trace, encryptor label and the key
            // and value parameters.
            ErrorLogBuilder.createUrsException()
                    .setFunction2(SpUtils.class.getName() + ":" + "putString")
                    .setErrorCode2(661002)
                    .setMessage(e.getMessage() + "; " + Log.getStackTraceString(e)
                            + "\nlocalEncryptorName: " + encryptorName)
                    .putParam("key", key)
                    .putParam("value", value)
                    .report(skm);
        }
    }
}
