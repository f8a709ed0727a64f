/*
 * Passes bytes through unchanged while feeding every byte returned by either read method into an
 * MD5 digest.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5InputStream extends FilterInputStream {
    private MessageDigest digest = MessageDigest.getInstance("MD5");

    public Md5InputStream(InputStream in) throws NoSuchAlgorithmException {
        super(in);
    }

    public byte[] getDigest() {
        // MessageDigest.digest resets its state, so a second call hashes only the bytes read since
        // the first call.
        return digest.digest();
    }

    @Override
    public int read() throws IOException {
        int b = this.in.read();
        if (b != -1) {
            digest.update((byte) b);
        }

        return b;
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            // Starting a fresh digest on reset makes the hash cover only the bytes read after
            // rewinding to the mark.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
        this.in.reset();
    }

    @Override
    public int read(byte[] b, int offset, int len) throws IOException {
        int bytesRead = this.in.read(b, offset, len);
        if (bytesRead != -1) {
            digest.update(b, offset, bytesRead);
        }

        return bytesRead;
    }
}
