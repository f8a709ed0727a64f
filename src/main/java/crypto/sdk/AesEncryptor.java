/*
 * Encrypts a string with AES and returns the ciphertext as an ASCII string from the Base64
 * encoder. encrypt passes flag 0 to encryptToString, which runs encryptAes and then bytesToString.
 * encryptAes builds its key from KEY_OFFSETS through buildKey on every call. The result goes
 * through toAsciiString.
 */
package crypto.sdk;

import android.text.TextUtils;

import codec2.Base64Streams;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AesEncryptor {

    private static final int[] KEY_OFFSETS = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Any exception from encoding or charset conversion is printed and turns into an empty string,
     * so callers never see an exception from this step.
     */
    private static String toAsciiString(byte[] bytes, int length) {
        String asciiStr = "";
        try {
            byte[] chunked = Base64Streams.encodeBytesChunked(bytes, length);
            asciiStr = new String(chunked, "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return asciiStr;
    }

    /**
     * AES加密
     */
    public static String encrypt(String content) {
        return encryptToString(content, 0);
    }

    /**
     * AES加密
     *
     * @param content 加密内容
     */
    private static byte[] encryptAes(String content, int flag) {
        byte[] result = null;
        String key = buildKey();
        try {
            // An empty key returns null. With flag 0 the key must also be exactly 16 characters.
            // Other flag values skip the length check.
            if (TextUtils.isEmpty(key) || (flag == 0 && key.length() != 16)) {
                return null;
            }
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The "BC" provider must be registered; otherwise getInstance throws and the catch
            // below rethrows it.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            result = encrypted;
        } catch (Exception e) {
            // Failures from the cipher setup or from doFinal reach the caller as an unchecked
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("AES encryption failed", e);
        }
        return result;
    }

    /**
     * 二进制数据转字符串
     *
     * @param bytes 数据
     */
    private static String bytesToString(byte[] bytes) {
        return toAsciiString(bytes, 0);
    }

    private static String encryptToString(String content, int flag) {
        return bytesToString(encryptAes(content, flag));
    }

    /**
     * 构造key
     */
    private static String buildKey() {
        // The first character is 97 minus the first offset. Each later character subtracts its
        // offset from the running value, so the offsets add up along the key. The key length
        // equals the table length.
        StringBuilder sb = new StringBuilder();
        int keyOffset = 0;
        for (int i = 0, len = KEY_OFFSETS.length; i < len; i++) {
            if (i == 0) {
                keyOffset = 97 - KEY_OFFSETS[i];
                sb.append((char) keyOffset);
            } else {
                sb.append((char) (keyOffset - KEY_OFFSETS[i]));
                keyOffset = keyOffset - KEY_OFFSETS[i];
            }
        }
        return sb.toString();
    }
}
