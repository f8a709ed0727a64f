/*
 * Streams the whole of an input stream through GZIP compression into an output stream, and closes
 * the GZIP wrapper, and with it the output stream, even when reading fails.
 */
package com.netease.urs;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static void gzip(InputStream inputStream, OutputStream outputStream) throws Exception {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
        try {

        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
            gzipOutputStream.write(buffer, 0, read);
        }

        // finish writes the GZIP trailer before the close; the input stream is never closed here
        // and stays with the caller.
        gzipOutputStream.finish();
        gzipOutputStream.flush();
        } finally {
            gzipOutputStream.close();
        }

    }

}
