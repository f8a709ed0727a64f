/*
 * Encrypts and decrypts strings with a 128-bit AES key kept in a password-protected keystore file
 * whose path, alias and password come from KeyStoreConfig. initialize writes the file once;
 * encrypt and decrypt reopen it on every call, read the key and hand its hex form to AesUtils for
 * CBC work. The file's presence is the only sign that setup has run, which isKeyStoreCreated
 * reports.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesKeyStoreFileEncryptor implements CryptoProvider {

    private static final String logTag = "d";

    private final Context context;
    private final KeyStoreConfig config;

    public AesKeyStoreFileEncryptor(Context context, KeyStoreConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Synchronized so two initialize calls on one instance cannot both pass the existence check
     * and write the file twice; separate instances sharing a path do not share this lock.
     */
    private synchronized void createKeyStore() throws URSException {
        try {
            if (this.keyStoreExists()) {
                return;
            }
            long startTime = System.currentTimeMillis();
            String durationTag1 = logTag;
            LogcatUtils.i(durationTag1, "CreateKeyStore Start...");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream gives an empty in-memory keystore that is filled and then
            // stored.
            keyStore.load(null, null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128, new SecureRandom());
            SecretKeySpec secretKeySpec = (SecretKeySpec) keyGenerator.generateKey();

            // One password protects both the key entry and the file; a secret key needs no
            // certificate chain, so null is passed.
            keyStore.setKeyEntry(this.config.alias, secretKeySpec, this.config.password.toCharArray(), null);
            FileOutputStream outputStream = new FileOutputStream(this.config.filePath);
            try {
                keyStore.store(outputStream, this.config.password.toCharArray());
            } finally {
                outputStream.close();
            }
            LogcatUtils.ih(durationTag1, "CreateKeyStore End, cost: " + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
            throw URSException.create(661001, "创建KeyStore文件失败", e);
        }
    }

    /**
     * Checks only that the file exists, not that it holds the alias or opens with the password.
     */
    private boolean keyStoreExists() {
        return new File(this.config.filePath).exists();
    }

    /**
     * Without a prior initialize the file is missing and FileInputStream throws; a wrong password
     * makes load fail. On success the 16 key bytes come back as 32 lowercase hex characters.
     */
    private String loadKey() throws Exception {
        InputStream inputStream = new FileInputStream(this.config.filePath);
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(inputStream, this.config.password.toCharArray());
            return HexUtils.bytesToLowerHex(keyStore.getKey(this.config.alias, this.config.password.toCharArray()).getEncoded());
        } finally {
            inputStream.close();
        }
    }

    @Override
    public String encrypt(String plainText) throws Exception {
        // The key is read from disk on each call; nothing is cached between calls.
        String key = this.loadKey();
        return AesUtils.encryptAesCbc(plainText, key, key);
    }

    @Override
    public String decrypt(String cipherText) throws Exception {
        String key = this.loadKey();
        return AesUtils.decryptAesCbc(cipherText, key, key);
    }

    @Override
    public void initialize() throws Exception {
        this.createKeyStore();
    }

    @Override
    public String getKey() {
        return "AESKeyStoreFileEncryptor";
    }

    public boolean isKeyStoreCreated() {
        return this.keyStoreExists();
    }

    /**
     * Immutable holder for the file path, entry alias and the password used for both the file and
     * the entry.
     */
    public static class KeyStoreConfig {
        public final String filePath;
        public final String alias;
        public final String password;

        public KeyStoreConfig(String filePath, String alias, String password) {
            this.filePath = filePath;
            this.alias = alias;
            this.password = password;
        }
    }
}
