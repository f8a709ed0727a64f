/*
 * Computes a file's MD5 as a lowercase hex string by streaming the file through a
 * DigestInputStream in 512 KiB reads; it returns null for a null file or on any exception.
 */
package app.upload;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class FileMd5 {

    /**
     * Turns each byte into exactly two hex digits: adding 0x100 forces a three-digit base-16
     * string, and the leading "1" is dropped. For example, 0x0a becomes 266, then "10a", then
     * "0a", and -1 becomes 511, then "1ff", then "ff".
     */
    private static String toHex(byte[] data) {
        String hex = "";
        for (int i = 0; i < data.length; i++) {
            hex += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return hex.toLowerCase();
    }

    public static String computeFileMd5(File file) {
        DigestInputStream dis = null;
        FileInputStream fis = null;
        if (file == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[512 * 1024];
            // reading through the stream feeds the digest
            while (dis.read(buffer) > 0)
                ;
            // For an empty file, the first read returns -1 and the digest of no bytes is returned;
            // the finally block closes both streams after this value is computed.
            return toHex(dis.getMessageDigest().digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
