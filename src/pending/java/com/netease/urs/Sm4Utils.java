/*
 * Static helpers for SM4 in CBC mode with PKCS7 padding through Bouncy Castle, taking key, IV and
 * data as hex strings, plus a random token maker. The public wrappers catch every exception from
 * the private encrypt and decrypt, which share createCipher.
 */
package com.netease.urs;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm4Utils {

    /**
     * Draws 32 characters uniformly from the 62 letters and digits with SecureRandom, then returns
     * them passed through EncryptUtils2.encode.
     */
    public static String generateRandomToken() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        String characters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 32; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            sb.append(randomChar);
        }
        return EncryptUtils2.encode(sb.toString());
    }

    private static String encrypt(String key, String iv, String originData) throws Exception {
        // Key and IV must each decode to 16 bytes, i.e. 32 hex characters. Text bytes use the
        // platform default charset, as in decrypt. Padding example: 5 bytes become one 16-byte
        // block, 32 hex characters; exactly 16 bytes gain a full block, giving 64.
        return HexUtils.bytesToLowerHex(createCipher(Cipher.ENCRYPT_MODE, HexUtils.hexToBytes(key), HexUtils.hexToBytes(iv)).doFinal(originData.getBytes()));
    }

    private static String decrypt(String key, String iv, String encryptedData) throws Exception {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, HexUtils.hexToBytes(key), HexUtils.hexToBytes(iv));
        return new String(cipher.doFinal(HexUtils.hexToBytes(encryptedData)));
    }

    private static Cipher createCipher(int opmode, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        // A new provider instance is passed directly, so nothing must be registered with Security
        // first.
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS7Padding", new BouncyCastleProvider());
        cipher.init(opmode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Never throws. On any failure it prints the stack trace and returns null.
     */
    public static String encryptSafely(String key, String iv, String originData) {
        String encryptedData;
        try {
            encryptedData = Sm4Utils.encrypt(key, iv, originData);
        } catch (Exception e) {
            e.printStackTrace();
            encryptedData = null;
        }
        return encryptedData;
    }

    /**
     * On any failure returns the input unchanged, so a bad key yields the hex cipher text itself
     * rather than null.
     */
    public static String decryptSafely(String key, String iv, String encryptedData) {
        String originData;
        try {
            originData = Sm4Utils.decrypt(key, iv, encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            originData = encryptedData;
        }
        return originData;
    }

}
