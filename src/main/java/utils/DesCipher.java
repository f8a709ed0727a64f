/*
 * Decrypts a Base64 string with DES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the
 * key and a fixed IV, and returns the plaintext decoded as UTF-8.
 */
package utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {
    public static String decrypt(String key, String data) {
        // DESKeySpec needs at least 8 key bytes, so keys shorter than 8 chars are rejected before
        // the data is even checked.
        if (key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        // Null or empty data yields null rather than an exception.
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            String fixedIv = "12345678";
            // 初始化key，Cipher对象和算法
            DESKeySpec desSpec = new DESKeySpec(key.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desSpec);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(fixedIv.getBytes("utf-8"));
            c.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] dataBytes = Base64.getDecoder().decode(data.getBytes("utf-8"));
            byte[] decryptedData = c.doFinal(dataBytes);
            return new String(decryptedData, "utf-8");
        } catch (Throwable th) {
            // Any failure, such as bad Base64, a wrong key or bad padding, returns the input
            // unchanged, so the return value alone does not show whether decryption happened.
            return data;
        }
    }

}
