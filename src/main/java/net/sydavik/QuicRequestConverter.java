/*
 * Copies an OkHttp Request onto an HttpURLConnection: the method, then the headers, then the body.
 * convert keeps this order because HttpURLConnection refuses request property changes once
 * getOutputStream has connected, so the method and headers must be set before writeBody runs.
 */
package net.sydavik;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class QuicRequestConverter {
    /**
     * May be null; convert then returns null and leaves the request untouched.
     */
    private HttpURLConnection connection;

    public QuicRequestConverter(HttpURLConnection connection) {
        this.connection = connection;
    }


    /**
     * Content-Type comes from the body's media type and is set before writeBody opens the stream;
     * a request without a body gets neither.
     */
    private void applyRequestBody(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return;
        }
        MediaType contentType = body.contentType();

        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType.toString());
        }

        writeBody(body);
    }


    /**
     * addRequestProperty keeps repeated header names as separate values; only Accept-Encoding is
     * left out.
     */
    private void copyHeaders(Request request) {
        Headers headers = request.headers();
        for (int i = 0, size = headers.size(); i < size; i++) {
            String name = headers.name(i);
            if(!DataUtils.isEqual(name,"Accept-Encoding")){
                connection.addRequestProperty(name, headers.value(i));
            }
        }
    }

    /**
     * A ProtocolException for an unsupported method becomes an unchecked IllegalArgumentException,
     * so convert declares no checked exception.
     */
    private void applyMethod(Request request) {
        try {
            connection.setRequestMethod(request.method());
        } catch (ProtocolException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void writeBody(RequestBody body) {
        OutputStream os = null;
        try {
            // doOutput must be set before getOutputStream. Write errors are logged and rethrown,
            // so convert does not return a connection with a missing or partial body.
            connection.setDoOutput(true);
            os = connection.getOutputStream();
            if (os != null) {
                // The Okio buffer lets body.writeTo write into the raw stream, and flush pushes
                // the buffered bytes out before the close.
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(os));
                body.writeTo(bufferedSink);
                bufferedSink.flush();
                os.close();
            }

        } catch (Exception e) {
            NTLog.e("QuicUrlConnectionConverter",e.toString());
            throw new IllegalStateException(e);
        }finally {
            try {
                if(os!= null)   os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Returns the same connection object it was built with, now carrying the method, the headers
     * and any body.
     */
    public HttpURLConnection convert(Request request) {
        if (connection == null) {
            return null;
        }
        applyMethod(request);
        copyHeaders(request);
        applyRequestBody(request);
        return connection;
    }

}
