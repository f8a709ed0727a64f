/*
 * Receives the outcome of an HttpURLConnection through callbacks. handleResponse reads the status,
 * length, URL and headers, then reads the body or error stream in full through readBytes. It
 * passes the bytes to onSuccess for 2xx codes and to onError otherwise, while readBytes reports
 * each chunk to onProgress. Exceptions from either method are rethrown unchanged via sneakyThrow,
 * not wrapped.
 */
package com.netease.yunxin.artemis.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface ResponseCallback {
  default byte[] readBytes(final InputStream stream, final long totalSize) {
    if (stream == null) {
      // getErrorStream can return null when there is no error body, so a missing stream gives an
      // empty array instead of null.
      return new byte[0];
    }
    final byte[] buffer = new byte[8192];
    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    try {
      for (; ; ) {
        final int size = stream.read(buffer, 0, buffer.length);
        if (size == -1) {
          break;
        }

        outputStream.write(buffer, 0, size);
        // current is the size of this chunk, not a running total; total is the declared content
        // length, which is -1 when the server sends none.
        onProgress(size, totalSize);
      }
      outputStream.flush();
      outputStream.close();
    } catch (Throwable e) {
      // sneakyThrow always throws; its return type only lets the call be written after throw.
      throw sneakyThrow(e);
    }

    return outputStream.toByteArray();
  }

  default void handleResponse(final HttpURLConnection connection) {
    final int responseCode;
    final long contentLength;
    try {
      responseCode = connection.getResponseCode();
      contentLength = connection.getContentLength();
      final URL url = connection.getURL();
      final Map<String, List<String>> headers = connection.getHeaderFields();
      // Only 200–299 count as success; e.g. 404 goes to onError with the bytes of the error
      // stream.
      if (responseCode >= 200 && responseCode < 300) {
        try (final InputStream inputStream = connection.getInputStream()) {
          onSuccess(responseCode, url, headers, readBytes(inputStream, contentLength));
        }
      } else {
        try (final InputStream errorStream = connection.getErrorStream()) {
          onError(responseCode, headers, readBytes(errorStream, contentLength));
        }
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  void onSuccess(
      final int responseCode,
      final URL url,
      final Map<String, List<String>> headers,
      final byte[] response);

  void onProgress(final long current, final long total);

  void onConnected(final HttpURLConnection connection);

  void onError(
      final int responseCode,
      final Map<String, List<String>> headers,
      final byte[] error);

  void onException(final Throwable throwable);

  void onFinish();

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
    throw (T) throwable;
  }
}
