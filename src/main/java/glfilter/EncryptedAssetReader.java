/*
 * Reads encrypted text assets. A key is derived with PBKDF2-HMAC-SHA1 from a password and a
 * 32-byte salt asset, and a 16-byte IV is read from another asset. decrypt then turns a hex string
 * into bytes and decrypts them with AES-CBC. Callers call deriveKey and loadIv and pass their
 * results into decrypt. Instances come only from the package-level create factory.
 */
package glfilter;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedAssetReader {

    private Context context;

    private EncryptedAssetReader(Context context) {
        this.context = context;
    }

    private void loadAsset(String path, byte[] key) {
        readAsset(path, key);
    }

    private byte[] hexToBytes(String hex) {
        String tmp = hex.replace("\n", "");

        int length = tmp.length();

        int finalLength = length / 2;

        byte[] res = new byte[finalLength];

        for (int i = 0; i < finalLength; ++i) {
            // Each pair of hex digits becomes one byte, and Integer.valueOf followed by byteValue
            // turns "ff" into -1. With an odd length the last digit is dropped, so 9 characters
            // yield 4 bytes.
            res[i] = Integer.valueOf(tmp.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        return res;
    }

    private byte[] aesCrypt(byte[] in, SecretKey key, byte[] iv, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");

            // The same method serves both directions; any GeneralSecurityException, such as bad
            // padding from a wrong key, prints its trace and makes the method return null.
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            return cipher.doFinal(in);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] loadSalt() {
        byte[] salt = new byte[32];
        loadAsset("filter/lfcsa", salt);
        return salt;
    }

    static EncryptedAssetReader create(Context context) {
        return new EncryptedAssetReader(context);
    }

    public SecretKey deriveKey(String password, int keySize) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The password is stretched with 100 iterations. keySize is in bytes and is multiplied
            // by 8 because PBEKeySpec takes bits, so 16 yields a 128-bit key.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), loadSalt(), 100, keySize * 8);
            SecretKey tmp = factory.generateSecret(spec);
            // Rewraps the raw derived bytes so that Cipher accepts them as an AES key.
            SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");

            return key;
        } catch (Exception e) {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    public byte[] loadIv() {
        byte[] iv = new byte[16];
        loadAsset("filter/lfciv", iv);
        return iv;
    }

    public String decrypt(String assetString, byte[] iv, SecretKey key) {
        byte[] cryp = hexToBytes(assetString);
        byte[] in = aesCrypt(cryp, key, iv, false);
        // Null signals a failed decrypt. The plaintext is decoded with the platform default
        // charset, and trim removes surrounding whitespace.
        return in == null ? null : new String(in).trim();
    }



    private byte[] readAsset(String path, byte[] out) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(path);
            // One read fills at most out.length bytes, so the salt and IV lengths are set by the
            // arrays that loadSalt and loadIv allocate.
            inputStream.read(out);
            inputStream.close();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
