/*
 * AES-encrypts strings and Base64-encodes the bytes into one-line ASCII text, and decrypts such
 * text again with a given key. Encryption with the default key goes through a cache grouped by id,
 * so the same plaintext is encrypted once per id. Encryption with a caller key and all decryption
 * skip the cache. Failures are caught and printed: encryption then yields an empty string or null
 * bytes, and decryption returns its input unchanged.
 */
package com.netease.nr.biz.pc.sync;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.api.base64.IBase64Api;

import crypto.AesCipher;

import java.util.HashMap;
import java.util.Map;

import sdk.toggle.ModuleLoader;

/**
 * 加密解密
 */
public class Encrypt implements IPatchBean {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Maps a cache group id to a map from plaintext to its encrypted Base64 text. Access is
     * guarded by synchronizing on this array, and this class only ever adds entries.
     */
    private static SparseArray<Map<String, String>> sEncryptCache = new SparseArray<>();

    /**
     * Encodes through whatever IBase64Api implementation ModuleLoader supplies, using the given
     * Base64 flag. Any exception, including a missing implementation, gives an empty string.
     */
    private static String encodeToString(byte[] input, int flag) {
        try {
            IBase64Api impl = ModuleLoader.getInstance(IBase64Api.class);
            byte[] encode = impl.encode(input, flag);
            return new String(encode, "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encrypts the input's bytes in the platform default charset with the cipher's built-in key.
     * Errors are caught as well as exceptions, and either one gives null.
     */
    private static byte[] callAES(String input) {
        try {
            return AesCipher.encryptWithDefaultKey(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the overload above, but uses the caller's key bytes in the default charset.
     */
    private static byte[] callAES(String input, String key) {
        try {
            return AesCipher.encrypt(input.getBytes(), key.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    public static String getBase64Str(byte[] src) {
        // One line: the text goes into request headers and parameters.
        return encodeToString(src, Base64.NO_WRAP);
    }

    public static String getDecryptedParams(String input) {
        return getDecryptedParams(input, "AES_KEY_16_BYTES");
    }

    /**
     * 带id参数的AES加密接口，结果按id缓存
     *
     * @param input 原始字符串
     * @param id    缓存分组id
     * @return 加密后的字符串
     */
    public static String getEncryptedParams(String input, int id) {
        // Null or empty input is returned as is and never cached.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        synchronized (sEncryptCache) {
            Map<String, String> map = sEncryptCache.get(id);
            // A cached empty result counts as a miss, so a failed encryption that produced an
            // empty string is retried on the next call.
            if (map == null || TextUtils.isEmpty(map.get(input))) {
                String encrypted = getEncryptedParamsInner(input, id); //获得加密串
                if (map == null) {
                    map = new HashMap<>(2);
                    sEncryptCache.put(id, map);
                }
                map.put(input, encrypted);
                return encrypted;
            } else {
                return map.get(input);
            }
        }
    }

    /**
     * The id only picks the cache group, so the same input under ids 0 and 1 yields the same
     * ciphertext.
     */
    private static String getEncryptedParamsInner(String input, int id) {
        byte[] srcEnc = callAES(input); //对字符串加密
        return getBase64Str(srcEnc);//Base64 编码
    }

    public static String getBase64Str(String src) {
        // Null and empty input both give an empty string. Other input is encoded from its
        // default-charset bytes, for example "ab" gives "YWI=".
        return src == null ? "" : !TextUtils.isEmpty(src) ? getBase64Str(src.getBytes()) : "";
    }


    public static String getEncryptedParams(String input) {
        return getEncryptedParams(input, 0);
    }

    public static String getEncryptedParams(String input, String key) {
        // No caching here, so every call encrypts again.
        return TextUtils.isEmpty(input) ? input : getEncryptedParamsInner(input, key);
    }

    private static String getEncryptedParamsInner(String input, String key) {
        byte[] srcEnc = callAES(input, key); //对字符串加密
        return getBase64Str(srcEnc);//Base64 编码
    }

    /**
     * @param cipherText Base64编码的密文
     * @param key        解密密钥
     * @return 解密后的字符串，失败时返回原字符串
     */
    public static String getDecryptedParams(String cipherText, String key) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {

            // 对Base64字符串解码
            IBase64Api impl = ModuleLoader.getInstance(IBase64Api.class);
            // Decodes the text as ASCII, the same charset encodeToString produces.
            byte[] base64Decoded = impl.decode(cipherText.getBytes("US-ASCII"));
            if (base64Decoded == null) {
                return cipherText;
            }
            // The key bytes come from the default charset, as in callAES.
            byte[] cihperBytes = AesCipher.decrypt(base64Decoded, key.getBytes());
            if (cihperBytes == null) {
                return cipherText;
            }
            return new String(cihperBytes, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception. Like the null checks above, it hands back the
        // ciphertext unchanged.
        return cipherText;
    }
}
