/*
 * Encrypts and decrypts byte arrays with AES, using the provider's default transformation for
 * "AES" and either a caller key or the class constant. Checked crypto failures are printed and
 * turned into a null result instead of being thrown.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密算法
 */
public class AesCipher {

    /**
     * aes算法解密
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        // A null or empty key throws IllegalArgumentException here, outside the try. A key that is
        // not 16, 24 or 32 bytes long fails in init and yields null, and a wrong key or damaged
        // data usually ends in BadPaddingException, also null.
        SecretKeySpec decryptKey = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, decryptKey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException |
                BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * getBytes uses the platform default charset to turn DEFAULT_KEY into key bytes, and their
     * count sets the AES key size.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) {
        return AesCipher.encrypt(data, DEFAULT_KEY.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        SecretKeySpec encryptKey = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, encryptKey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException |
                IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                                参数配置                                    //
    ////////////////////////////////////////////////////////////////////////////////

    // 通用加密秘钥
    private static final String DEFAULT_KEY = "PLACEHOLDER_KEY!";
}
