/*
 * Collects static helpers for signing and integrity checks: an HMAC-SHA1 of a string returned as
 * Base64, a Base64 of a sorted and filtered parameter string, a Base64 of a secret, and lowercase
 * hex MD5 of a file or a string. The signing helpers pass failures to the caller as exceptions.
 * The file MD5 helper returns null on failure, while the string one returns an empty string.
 */
package com.netease.newsreader.support.utils.encrypt;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import crypto.Base64Util;

/**
 * 加密相关工具类
 *
 */
public class EncryptUtils implements IPatchBean{

    private final static String TAG = "EncryptUtils";

    private EncryptUtils() {

    }

    private static final String HMACSHA1 = "HmacSHA1";

    /**
     * Key and data are both encoded as UTF-8. Key and algorithm errors are wrapped in a plain
     * Exception, and an encoding error leaves the method unwrapped.
     */
    public static String HMACSHA1Encode(String data, String keyString) throws Exception {
        byte[] rawHmac;
        try {
            Mac mac = Mac.getInstance(HMACSHA1);
            SecretKeySpec key = new SecretKeySpec(keyString.getBytes("utf8"), HMACSHA1);
            mac.init(key);
            byte[] rawBytes = data.getBytes("utf8");
            rawHmac = mac.doFinal(rawBytes);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new Exception(e);
        }
        return new String(Base64Util.encode(rawHmac));
    }

    /**
     * A null or empty map yields null rather than an encoded empty string.
     */
    public static String getBaseString(Map<String, String> additional) throws Exception {
        if (additional == null || additional.size() == 0) {
            return null;
        }
        // Copying into a TreeMap orders the keys by natural String order, so the output does not
        // depend on the order of the caller's map.
        Map<String, String> param = new TreeMap<>(additional);
        StringBuilder ret = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = param.entrySet();
        for (Map.Entry<String, String> o : entrys) {
            // Entries with an empty key or value are dropped. For example, {b=2, a=1, c=""}
            // becomes "a%3D1&b%3D2" before Base64 encoding.
            if (!TextUtils.isEmpty(o.getKey()) && !TextUtils.isEmpty(o.getValue())) {
                ret.append(o.getKey());
                ret.append("%3D");
                ret.append(o.getValue());
                ret.append("&");
            }
        }
        // Removes the trailing "&". If every entry was dropped, the string stays empty and the
        // Base64 of zero bytes is returned.
        if (ret.length() > 0) {
            ret.deleteCharAt(ret.length() - 1);
        }
        String signQuery = ret.toString();
        return new String(Base64Util.encode(signQuery.getBytes("utf8")));
    }

    public static String getKey(String appSecret) throws Exception {
        return new String(Base64Util.encode(appSecret.getBytes("utf8")));
    }

    /** 获取MD5校验码 */
    public static String getMd5Code(File file) {
        // A null or missing file returns null without opening anything.
        if (file != null && file.exists()) {
            FileInputStream inputStream = null;
            String md5;
            try {
                inputStream = new FileInputStream(file);
                FileChannel fileChannel = inputStream.getChannel();
                // Maps the whole file read-only, so the digest reads it without copying it into a
                // heap array.
                MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(buffer);

                byte[] binaryBytes = messageDigest.digest();

                StringBuilder stringBuilder = new StringBuilder();
                for (byte data : binaryBytes) {
                    // Masking with 0xFF turns the signed byte into 0 to 255. Single digits are
                    // padded, so 0x0A gives "0a" and -1 gives "ff".
                    String value = Integer.toHexString(data & 0xFF);
                    if (value.length() == 1) {
                        value = "0" + value;
                    }
                    stringBuilder.append(value);
                }
                md5 = stringBuilder.toString();
            } catch (Throwable ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
            return md5;
        }
        return null;
    }

    public static boolean verifyFileMD5(String md5,File file){
        String fileMd5 = getMd5Code(file);
        NTLog.i(TAG,"param md5:"+md5+",file md5:"+fileMd5);
        // Fails when the expected value is empty or differs. The comparison ignores case, so
        // uppercase hex matches the lowercase output, and a null file hash never matches.
        if (TextUtils.isEmpty(md5)||!md5.equalsIgnoreCase(fileMd5)){
            return false;
        }
        return true;
    }

    /**
     * Empty input returns "". getBytes() uses the platform default charset, unlike the UTF-8 used
     * by the signing helpers.
     */
    public static String getMd5Code(String resource) {
        if (TextUtils.isEmpty(resource)){
            return "";
        }

        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] binaryBytes = messageDigest.digest(resource.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte data : binaryBytes) {
                String value = Integer.toHexString(data & 0xFF);
                if (value.length() == 1) {
                    value = "0" + value;
                }
                stringBuilder.append(value);
            }
            md5 = stringBuilder.toString();
        }catch (Throwable e){
            e.printStackTrace();

        }

        return md5;

    }
}
