/*
 * Static RSA helpers that take Base64 key strings. encryptByPublicKey parses an X.509 public key,
 * encrypts the UTF-8 text in blocks sized for PKCS#1 v1.5 padding, and returns Base64 without line
 * breaks. decryptByPrivateKey parses a PKCS#8 private key and decrypts Base64 ciphertext block by
 * block. Null text returns null, an empty key throws URSException, and any other failure is
 * rethrown as URSException with the cause attached.
 */
package com.netease.urs;

import android.text.TextUtils;
import android.util.Base64;

import com.netease.urs.err.URSException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密解密工具类
 */
public class RsaCipher {
    /**
     * 根据公钥加密字符串
     *
     * @param clearText 明文
     * @param pubKey    公钥Base64字符串
     */
    public static String encryptByPublicKey(String clearText, String pubKey) throws URSException {
        ByteArrayOutputStream bya_oupstream = null;
        if (clearText == null) {
            return null;
        }
        // Checked before the try, so this error is not rewrapped as an encryption failure.
        if (TextUtils.isEmpty(pubKey)) {
            throw URSException.create(661002, "RSA加密Key为空");
        }
        try {
            byte[] dataBase64 = Base64.decode(pubKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(dataBase64);    // 根据X.509编码的key的指令生成公钥对象
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            // 加密块大小不能大于key的长度-11
            int keyByteSize = key.getModulus().bitLength() / 8 - 11;
            byte[] plaintext = clearText.getBytes(StandardCharsets.UTF_8);
            // RSA加密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int plaintextLen = plaintext.length;
            bya_oupstream = new ByteArrayOutputStream();
            // Empty text skips the loop and yields an empty Base64 string. doFinal resets the
            // cipher after each block, so one init serves all blocks.
            for (int i = 0; i < plaintext.length; i += keyByteSize) {
                byte[] doFinal;
                if ((plaintextLen - i) > keyByteSize) {
                    doFinal = cipher.doFinal(plaintext, i, keyByteSize);
                } else {
                    doFinal = cipher.doFinal(plaintext, i, plaintextLen - i);
                }
                bya_oupstream.write(doFinal, 0, doFinal.length);
            }
            byte[] cipherText = bya_oupstream.toByteArray();
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception ex) {
            throw URSException.create(661002, "RSA加密失败", ex);
        } finally {
            // Closed in finally whether or not the work succeeded; a failure while closing is
            // ignored.
            if (bya_oupstream != null) {
                try {
                    bya_oupstream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 根据私钥解密字符串
     *
     * @param secretStr     密文
     * @param privateKeyStr 私钥Base64字符串
     */
    public static String decryptByPrivateKey(String secretStr, String privateKeyStr) throws URSException {
        ByteArrayOutputStream bya_oupstream = null;
        if (secretStr == null) {
            return null;
        }
        if (TextUtils.isEmpty(privateKeyStr)) {
            throw URSException.create(661003, "RSA解密Key为空");
        }
        try {
            // Newlines are removed before decoding, so wrapped Base64 input is accepted.
            byte[] secretdata = Base64.decode(secretStr.replace("\n", ""), Base64.NO_WRAP);

            byte[] dataBase64 = Base64.decode(privateKeyStr, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(dataBase64);      // 根据PKCS#8编码的key指令生成私钥对象
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            // 密文按key的长度分块解密
            int keyByteSize = key.getModulus().bitLength() / 8;

            // RSA解密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            bya_oupstream = new ByteArrayOutputStream();
            for (int i = 0; i < secretdata.length; i += keyByteSize) {
                int enctyptLen = secretdata.length - i;
                byte[] doFinal;
                if (enctyptLen > keyByteSize) {
                    doFinal = cipher.doFinal(secretdata, i, keyByteSize);
                } else {
                    doFinal = cipher.doFinal(secretdata, i, enctyptLen);
                }
                bya_oupstream.write(doFinal, 0, doFinal.length);
            }
            return bya_oupstream.toString();
        } catch (Exception ex) {
            throw URSException.create(661003, "RSA解密失败", ex);
        } finally {
            if (bya_oupstream != null) {
                try {
                    bya_oupstream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
