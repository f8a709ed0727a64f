/*
 * Encrypts and decrypts strings with an RSA key pair stored in the Android keystore under
 * keyAlias, which comes from KeyStoreCipher along with the keyStore field. initialize creates the
 * pair eagerly, and encrypt and decrypt create it on first use. encrypt splits the UTF-8 bytes
 * into 240-byte chunks, encrypts each with the public key from the entry's certificate, and
 * returns the joined ciphertext as lowercase hex. decrypt reverses this in 256-byte blocks with
 * the private key.
 */
package com.netease.urs;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import com.netease.urs.utils.LogcatUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;

/**
 * @description: RSA加解密器，利用KeyStore生成RSA公私钥对，存储到Keystore中，通过指定别名，完成公钥加密和私钥解密
 */
public class KeyStoreRsaCryptor extends KeyStoreCipher {
    private static final String TAG = "s3";
    public KeyStoreRsaCryptor(Context context, String keyAlias) {
       super(context,keyAlias);
    }

    /**
     * Returns at once when the alias exists, so a stored key is never replaced. Otherwise
     * generateKeyPair stores the new pair under keyAlias, and the returned KeyPair object is not
     * kept.
     */
    private void generateKey() throws Exception {
        if(keyStore.containsAlias(keyAlias)){
            return;
        }
        long stamp = System.currentTimeMillis();
        LogcatUtils.i(TAG, "GenerateKeyPair Start...");
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.YEAR, 999);
        keyPairGenerator.initialize(
                new KeyGenParameterSpec.Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA512)
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setCertificateNotBefore(startTime.getTime())
                        .setCertificateNotAfter(endTime.getTime())
                        .build()
        );
        keyPairGenerator.generateKeyPair();
        LogcatUtils.ih(TAG, "GenerateKeyPair End, cost: " + (System.currentTimeMillis() - stamp) + "ms");
    }
    @Override
    public String encrypt(String value) throws Exception {
        if(TextUtils.isEmpty(value)){
            return null;
        }
        if(!keyStore.containsAlias(keyAlias)){
            generateKey();
        }
        // A freshly loaded local instance shadows the inherited keyStore field for this lookup; a
        // missing alias or an entry that is not a private-key entry ends in null.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            PublicKey publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
            // 对明文明细加密
            byte[] source = value.getBytes(StandardCharsets.UTF_8);
            List<byte[]> cipherByteList = new ArrayList<byte[]>();
            int sourceStartPos = 0;
            // e.g. 500 bytes split as 240, 240 and 20, which encrypt to three 256-byte blocks: 768
            // bytes, or 1536 hex characters.
            int offset = 240;// setKeySize(2048)，可加密的最大长度=2048/8-11=245，须对加密密文进行拆分
            while(sourceStartPos < source.length){
                int dataSize = Math.min(offset, source.length - sourceStartPos);
                byte[] splitData = new byte[dataSize];
                System.arraycopy(source, sourceStartPos, splitData, 0, splitData.length);
                cipherByteList.add(rsaEncrypt(splitData, publicKey));
                sourceStartPos += dataSize;
            }
            // The total is summed first so the buffer is allocated once at exact size and array()
            // holds only ciphertext.
            int cipherBytesLen = 0;
            for(byte[] item : cipherByteList){
                cipherBytesLen+=item.length;
            }
            ByteBuffer cipherBytesByteBuffer = ByteBuffer.allocate(cipherBytesLen);
            for(byte[] item : cipherByteList){
                cipherBytesByteBuffer.put(item);
            }
            byte[] cipherBytes = cipherBytesByteBuffer.array();
            return HexUtils.bytesToLowerHex(cipherBytes);
        }
        return null;
    }
    private byte[] rsaEncrypt(byte[] bytes, PublicKey publicKey) throws Exception {
        // A new Cipher is made per chunk; PKCS#1 v1.5 matches the only encryption padding allowed
        // when the key was generated.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(bytes);
    }
    @Override
    public String decrypt(String value) throws Exception {
        if(TextUtils.isEmpty(value)){
            return null;
        }

        if(!keyStore.containsAlias(keyAlias)){
            generateKey();
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) entry;
            PrivateKey privateKey = keyEntry.getPrivateKey();

            // 对密文解密
            byte[] cipherBytes = HexUtils.hexToBytes(value);
            List<byte[]> clearByteList = new ArrayList<byte[]>();
            int cipherStartPos = 0;
            // The input must be whole 256-byte blocks as produced by encrypt; each block decrypts
            // on its own back to a chunk of at most 240 bytes.
            while(cipherStartPos < cipherBytes.length){
                byte[] splitData = new byte[256];// setKeySize(2048), 密文是2048bits=256byte
                System.arraycopy(cipherBytes, cipherStartPos, splitData, 0, splitData.length);
                cipherStartPos += splitData.length;
                clearByteList.add(rsaDecrypt(splitData, privateKey));
            }
            int clearBytesLen = 0;
            for(byte[] item : clearByteList){
                clearBytesLen+=item.length;
            }
            ByteBuffer clearBytesByteBuffer = ByteBuffer.allocate(clearBytesLen);
            for(byte[] item : clearByteList){
                clearBytesByteBuffer.put(item);
            }
            byte[] clearBytes = clearBytesByteBuffer.array();
            // Chunks are joined before UTF-8 decoding, so a multi-byte character split across a
            // 240-byte boundary is rebuilt intact.
            return new String(clearBytes, StandardCharsets.UTF_8);
        }
        return null;
    }
    private byte[] rsaDecrypt(byte[] bytes, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(bytes);
    }
    @Override
    public String getKey() {
        // A fixed identifier, independent of keyAlias.
        return "RSAKeyStoreEncryptor";
    }

    @Override
    public void initialize() throws Exception {
        // The eager form of the lazy key creation in encrypt and decrypt; it does nothing when the
        // alias already exists.
        generateKey();
    }
}
