/*
 * Encrypts and decrypts strings with a 256-bit AES/GCM key held in the Android Keystore under the
 * alias given to the constructor; keyStore and keyAlias come from KeyStoreCipher. The key is made
 * lazily by generateKey, either from initialize or on the first encrypt or decrypt call, and later
 * calls reuse it. Cipher text travels as lowercase hex of the IV followed by the GCM output, and
 * decrypt splits the two apart again.
 */
package com.netease.urs;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.netease.urs.utils.LogcatUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class AesKeyStoreEncryptor extends KeyStoreCipher {

    private static final String logTag = "c";

    public AesKeyStoreEncryptor(Context context, String keyAlias) {
        super(context, keyAlias);
    }

    /**
     * Returns at once when the alias already exists, so repeated calls never replace a key or make
     * earlier cipher text unreadable.
     */
    private void generateKey() throws Exception {
        if (this.keyStore.containsAlias(this.keyAlias)) {
            return;
        }
        long startTime = System.currentTimeMillis();
        String durationTag1 = logTag;
        LogcatUtils.i(durationTag1, "GenerateKey Start...");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The certificate window runs from now until 999 years later.
        end.add(Calendar.YEAR, 999);
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // Encrypt and decrypt purposes, GCM mode and no padding are bound into the key, so the
        // cipher must be initialized as AES/GCM/NoPadding to use it.
        KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(
                this.keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setKeySize(256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setCertificateNotBefore(start.getTime())
                .setCertificateNotAfter(end.getTime())
                .build();
        keyGenerator.init(parameterSpec);
        keyGenerator.generateKey();
        LogcatUtils.ih(durationTag1, "GenerateKey End, cost: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    private SecretKey loadKey() throws Exception {
        // Keystore entries are read here without a password, hence null.
        return (SecretKey) this.keyStore.getKey(this.keyAlias, null);
    }

    @Override
    public String encrypt(String plainText) throws Exception {
        // Null or empty plain text yields null rather than the encryption of an empty string.
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }
        if (!this.keyStore.containsAlias(this.keyAlias)) {
            this.generateKey();
        }

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, this.loadKey());
        // The cipher picks a fresh IV at init, so each call gets its own; decrypt expects it to be
        // 12 bytes long.
        byte[] iv = cipher.getIV();
        byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Example: "abc" is 3 UTF-8 bytes and GCM appends a 16-byte tag, giving 19 bytes; with the
        // 12-byte IV in front the array holds 31 bytes and the hex string has 62 characters.
        byte[] encrypted = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, encrypted, 0, iv.length);
        System.arraycopy(cipherText, 0, encrypted, iv.length, cipherText.length);
        return HexUtils.bytesToLowerHex(encrypted);
    }

    @Override
    public String decrypt(String encryptedText) throws Exception {
        if (TextUtils.isEmpty(encryptedText)) {
            return null;
        }
        // On a device without the key this creates a new one, and doFinal then fails the tag check
        // for text made under any other key.
        if (!this.keyStore.containsAlias(this.keyAlias)) {
            this.generateKey();
        }

        // the first 12 bytes hold the GCM IV, the rest is the ciphertext
        byte[] encrypted = HexUtils.hexToBytes(encryptedText);
        byte[] iv = new byte[12];
        // Input shorter than 12 bytes makes this length negative, and the allocation throws.
        byte[] cipherText = new byte[encrypted.length - 12];
        System.arraycopy(encrypted, 0, iv, 0, 12);
        System.arraycopy(encrypted, 12, cipherText, 0, encrypted.length - 12);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag length matches the 16-byte tag encrypt appended; doFinal throws if the
        // IV or cipher text was altered.
        cipher.init(Cipher.DECRYPT_MODE, this.loadKey(), new GCMParameterSpec(128, iv));
        byte[] plainText = cipher.doFinal(cipherText);
        return new String(plainText, StandardCharsets.UTF_8);
    }

    @Override
    public void initialize() throws Exception {
        this.generateKey();
    }

    @Override
    public String getKey() {
        // Fixed identifier for this provider, distinct from the file-based one.
        return "AESKeyStoreEncryptor";
    }
}
