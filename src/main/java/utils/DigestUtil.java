/*
 * Hashes bytes with a named MessageDigest algorithm and renders the digest as lowercase hex; sha1
 * hashes the concatenation of three strings, while md5 hashes raw bytes.
 */
package utils;

import java.security.MessageDigest;

public final class DigestUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String sha1(String pid, String productId, String token) {
        String rawStr = pid + productId + token;
        if (rawStr == null) {
            return null;
        } else {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently under another default.
            byte[] data = rawStr.getBytes();
            return digest("sha1", data);
        }
    }

    private static String digest(String algorithm, byte[] data) {
        if (data == null) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                byte[] resultBuffer = messageDigest.digest();
                int i = 0;
                int j = resultBuffer.length;
                StringBuilder sb = new StringBuilder(j * 2);
                while (i < j) {
                    char[] table = HEX_DIGITS;
                    // Each byte yields two hex chars, high nibble first, and masking with 0xf
                    // undoes sign extension; for byte 0xAB (-85), -85>>4 is -6 and &0xf gives 10
                    // ('a'), then -85&0xf gives 11 ('b').
                    sb.append(table[resultBuffer[i] >> 4 & 0xf]).append(table[resultBuffer[i] & 0xf]);
                    i++;
                }
                String result = sb.toString();
                return result;
            } catch (Throwable e) {
                // An unknown algorithm name surfaces as an unchecked RuntimeException wrapping the
                // cause.
                throw new RuntimeException(e);
            }
        }
    }

    public static String md5(byte[] data) {
        return digest("md5", data);
    }

}
