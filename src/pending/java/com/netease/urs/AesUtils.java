/*
 * Converts between UTF-8 strings and hex-encoded AES ciphertext. Callers pass the key, the IV and
 * the ciphertext as hex strings, and HexUtils turns each into bytes before the JCE Cipher is set
 * up. Encryption returns its ciphertext as hex, in the same form the decrypt methods accept. A
 * null data argument returns null before any key check. Failures inside each try block are
 * rethrown as URSException with the method's error code, and the original exception is kept as the
 * cause.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * AES CBC解密
     *
     * @param data    待解密数据
     * @param key     密钥
     * @param ivParam 初始向量
     * @return 解密后数据
     */
    public static String decryptAesCbc(final String data,
                                       final String key,
                                       final String ivParam) throws URSException {
        // Null data short-circuits here, so a missing key is never reported for null input.
        if (data == null) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ivParam)) {
                throw URSException.create(661003, "AES CBC解密key为空");
            }

            byte[] dataBytes = HexUtils.hexToBytes(data);

            // The transformation must stay identical to the one in encryptAesCbc, or ciphertext
            // produced there will not decrypt here.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding"); // 固定的，不要修改。

            // The key length after hex decoding selects the AES variant: a 32-character hex key
            // gives 16 bytes and AES-128, while 64 characters gives 32 bytes and AES-256. Any
            // other length fails in init and ends in the catch below.
            SecretKeySpec secretKeySpec = new SecretKeySpec(HexUtils.hexToBytes(key), "AES");
            // The IV must decode to exactly 16 bytes, the AES block size, which means 32 hex
            // characters; any other length makes init throw.
            IvParameterSpec iv = new IvParameterSpec(HexUtils.hexToBytes(ivParam)); //使用 CBC 模式，需要一个向量 iv，可增加加密算法的强度

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

            // doFinal also strips the padding, so a wrong key or IV usually surfaces here as a
            // padding error rather than as garbled text.
            byte[] result = cipher.doFinal(dataBytes);
            // Plaintext bytes are read as UTF-8, matching the encoding encryptAesCbc uses.
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw URSException.create(661003, "AES CBC解密失败", e);
        }
    }

    /**
     * AES CBC加密
     *
     * @param data    待加密数据
     * @param key     密钥
     * @param ivParam 初始向量
     * @return 加密后数据
     */
    public static String encryptAesCbc(final String data,
                                       final String key,
                                       final String ivParam) throws URSException {
        if (data == null) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ivParam)) {
                throw URSException.create(661002, "AES CBC加密key为空");
            }

            byte[] keyBytes = HexUtils.hexToBytes(key);
            SecretKeySpec sks = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding"); // 固定的，不要修改。

            IvParameterSpec iv = new IvParameterSpec(HexUtils.hexToBytes(ivParam));

            cipher.init(Cipher.ENCRYPT_MODE, sks, iv);

            // Padding rounds the input up to whole 16-byte blocks: the 5-byte "hello" becomes one
            // block, which encodes to 32 hex characters.
            byte[] encryptedData = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

            return HexUtils.bytesToHex(encryptedData);
        } catch (Exception e) {
            throw URSException.create(661002, "AES CBC加密失败", e);
        }
    }

    /**
     * AES ECB模式解密
     * @param data          待解密数据
     * @param key           解密用的key
     * @return              解密后的明文，
     */
    public static String decryptAesEcb(final String data, final String key) throws URSException {
        if (data == null) {
            return null;
        }
        // This key check sits outside the try block, so its URSException reaches the caller
        // exactly as created here.
        if (TextUtils.isEmpty(key)) {
            throw URSException.create(661003, "AES解密Key为空");
        }

        try {
            byte[] dataBytes = HexUtils.hexToBytes(data);
            // ECB mode takes no IV; each 16-byte block is decrypted with the key alone.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(HexUtils.hexToBytes(key), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(dataBytes);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The failure is logged before it is rethrown, which the CBC methods do not do.
            LogcatUtils.e("AESUtils", e);
            throw URSException.create(661003, "AES解密失败", e);
        }
    }
}
