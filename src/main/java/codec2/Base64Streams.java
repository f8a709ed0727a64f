package codec2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Encoding and decoding using Base64 streams
 * </p>
 *
 */
public class Base64Streams {
  /**
   * Reads in 1024-byte chunks until read returns -1; neither stream is closed here.
   */
  private static void copyStream(final InputStream in, final OutputStream out) throws IOException {
    byte[] buf = new byte[1024];
    int len;

    while( (len = in.read(buf)) != -1 ) {
      out.write(buf, 0, len);
    }
  }

  /**
   * Decode a Base64 stream.
   * 
   * @param in The BASE64 data
   * @param out The place to put the decoded stream
   * @throws IOException if an I/O error occurs
   */
  public static void decodeStream(InputStream in, OutputStream out) throws IOException {
    // The wrapper is not closed, so in and out stay open for the caller.
    final InputStream decodeIn = new Base64InputStream(in);
    copyStream(decodeIn, out);
  }

  /**
   * Decode Base64 data.
   * 
   * @param data The BASE64 data
   * @return The decoded bytes
   * @throws RuntimeException if an I/O error occurs
   */
  public static byte[] decodeBytes(byte[] data) throws RuntimeException {
    // Malformed input raises IOException inside the decoder, so it surfaces here as the
    // RuntimeException below.
    ByteArrayInputStream bin = new ByteArrayInputStream(data);
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    try {
      decodeStream(bin, bout);
    } catch( IOException ex ) {
      throw new RuntimeException("Unexpected I/O error", ex);
    } finally {
      // Close failures are ignored so the decoded bytes are still returned.
      try {
        bin.close();
      } catch( Throwable t ) {}
      try {
        bout.close();
      } catch( Throwable t ) {}
    }
    return bout.toByteArray();
  }

  /**
   * Encode a stream as Base64 data.
   * 
   * @param in The stream to encode
   * @param out The place to write the encoded data
   * @param linelength The number of characters per line, a value of 0 or less specifies a continuous
   *        line, no carriage returns
   * @throws IOException if an I/O error occurs
   */
  public static void encodeStream(final InputStream in, final OutputStream out, final int linelength)
      throws IOException {
    // flushBuffer must run after the copy so the last 1 or 2 bytes are written with padding; out
    // stays open.
    final OutputStream encodeOut = new Base64OutputStream(out, linelength);
    copyStream(in, encodeOut);
    ((Base64OutputStream)encodeOut).flushBuffer();
  }

  /**
   * Encode data as Base64.
   * 
   * @param data The data to encode
   * @return The encoded data as a single continuous line
   * @throws RuntimeException if an I/O error occurs
   */
  public static byte[] encodeBytes(byte[] data) throws RuntimeException {
    // A chunk size of 0 means one continuous line with no CRLF.
    return encodeBytesChunked(data, 0);
  }

  /**
   * Encode data as Base64.
   * 
   * @param data The data to encode
   * @param chunkSize The number of encoded characters per line
   * @return The encoded data broken into lines of chunkSize characters separated by a CRLF
   * @throws RuntimeException if an I/O error occurs
   */
  public static byte[] encodeBytesChunked(byte[] data, int chunkSize) throws RuntimeException {
    // A CRLF is written only when the line length equals chunkSize exactly. For example, chunkSize
    // 4 and 6 bytes give "xxxx\r\nxxxx". A chunkSize not divisible by 4 yields one unbroken line.
    ByteArrayInputStream bin = new ByteArrayInputStream(data);
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    try {
      encodeStream(bin, bout, chunkSize);
    } catch( IOException ex ) {
      throw new RuntimeException("Unexpected I/O error", ex);
    } finally {
      try {
        bin.close();
      } catch( Throwable t ) {}
      try {
        bout.close();
      } catch( Throwable t ) {}
    }
    return bout.toByteArray();
  }
}
