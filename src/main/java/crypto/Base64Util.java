package crypto;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * base64
 */
public class Base64Util {
    public static byte[] decode(byte[] data) {
        return Base64.decodeBase64(data);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encodeBase64(data);
    }

    /**
     * flags are android.util.Base64's (DEFAULT, NO_WRAP, URL_SAFE, ...).
     */
    public static byte[] encode(byte[] data, int flags) {
        return android.util.Base64.encode(data, flags);
    }

    /**
     * The text's bytes in the charset enc, encoded.
     */
    public static String encode(String s, String enc) {
        return new String(encode(s.getBytes(Charset.forName(enc))), StandardCharsets.US_ASCII);
    }

    public static String encode(String s) {
        return encode(s, "UTF-8");
    }

    /**
     * The decoded bytes read as text in the charset enc.
     */
    public static String decode(String s, String enc) {
        return new String(decode(s.getBytes(StandardCharsets.US_ASCII)), Charset.forName(enc));
    }

    public static String decode(String s) {
        return decode(s, "UTF-8");
    }
}
