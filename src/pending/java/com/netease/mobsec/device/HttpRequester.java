/*
 * Builds an encoded payload through the native bridge, POSTs it to the configured URL, and maps
 * the outcome to a Result code. request returns 1000 when there is no payload and 1003 when
 * DeviceIds.isHttpUrl rejects the URL. It returns 1002 for malformed JSON and 201 with the payload
 * in Base64 when the reply is empty or another exception occurs. Otherwise it returns the server's
 * code if that is not 200, 1005 if the native conversion of the body yields nothing, and 200 with
 * the converted token otherwise. postBytes returns null for any failure or non-200 status, which
 * request treats as the 201 fallback.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mobsec.xs.network.Result;
import com.netease.mobsec.xs.poly.NativeBridge;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    public final Context context;
    public final String url;
    public final int timeout;

    public HttpRequester(Context context, String url, int timeout) {
        this.context = context;
        this.url = url;
        // Clamps the timeout to 500..10000 ms. For example, 200 becomes 500, 3000 stays 3000, and
        // 60000 becomes 10000.
        this.timeout = timeout < 10000 ? (timeout < 500 ? 500 : timeout) : 10000;
    }

    // Decodes an obfuscated string in place with the given key.
    public static String decode(char[] chars, String key) {
        // Same scheme as AppSignatureHelper.decode, but with the constants 187 and 69 in the byte
        // branch.
        int keyLength = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % keyLength)) & 0xffff);
            } else {
                int mixed = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 187 & 0xff;
                int shifted = ((mixed << 7 & 0xff ^ mixed >> 1 & 0xff) & 0xff) - 69 & 0xff;
                chars[i] = (char) (((shifted << 5 & 0xff | shifted >> 3 & 0xff) & 0xff ^ key.charAt(i % keyLength)) & 0xff);
            }
        }
        return new String(chars);
    }

    public Result request(String appId, String ip, String userId, String userKey,
                   boolean isCn, boolean needNetworkRequest,
                   boolean needLocationRequest, boolean needAmsRequest,
                   boolean needAlsRequest) {
        byte[] bytes = null;
        // Without a context or a userId the native call is skipped and the result is code 1000.
        if (context != null && !TextUtils.isEmpty(userId)) {
            bytes = NativeBridge.aec4f0df9b91(context, appId, ip, userId, userKey,
                    isCn, needNetworkRequest, 0, needLocationRequest,
                    needAmsRequest, needAlsRequest);
        }
        if (bytes == null || bytes.length <= 0) {
            return Result.fromCode(1000);
        }
        Result result;
        try {
            if (!DeviceIds.isHttpUrl(url)) {
                result = Result.fromCode(1003);
            } else {
                String responseText = postBytes(url, timeout, bytes);
                if (TextUtils.isEmpty(responseText)) {
                    // Flags 10 are URL_SAFE (8) plus NO_WRAP (2): the URL-safe alphabet with no
                    // line breaks.
                    String dyToken = Base64.encodeToString(bytes, 10);
                    result = new Result(201, dyToken);
                } else {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getInt throws JSONException if the key is missing or not numeric, which
                    // yields 1002.
                    int resultCode = jsonObject.getInt(decode(new char[]{}, ""));
                    if (resultCode != 200) {
                        result = new Result(resultCode, "");
                    } else {
                        JSONObject bodyObject = jsonObject.getJSONObject(decode(new char[]{}, ""));
                        String bodyJson = bodyObject.toString();
                        // The native bridge converts the body object's JSON text into the token; a
                        // null or empty result is downgraded to 1005 with an empty token.
                        String dyToken = context != null && !bodyJson.isEmpty()
                                ? NativeBridge.wwy66f7bc987(context, bodyJson)
                                : null;
                        if (TextUtils.isEmpty(dyToken)) {
                            resultCode = 1005;
                            dyToken = "";
                        }
                        result = new Result(resultCode, dyToken);
                    }
                }
            }
        } catch (JSONException ex) {
            result = Result.fromCode(1002);
        } catch (Exception ex) {
            String dyToken = Base64.encodeToString(bytes, 10);
            result = new Result(201, dyToken);
        }
        return result;
    }

    public final String postBytes(String url, int timeoutMs, byte[] payload) {
        HttpURLConnection connection = null;
        String responseText = null;
        try {
            // Proxy.NO_PROXY makes the connection ignore system and per-app proxy settings.
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            if (connection instanceof HttpsURLConnection) {
                // The null managers select the default key and trust managers; a new SecureRandom
                // seeds the context.
                SSLContext context = SSLContext.getInstance(decode(new char[]{}, ""));
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
            }
            connection.setRequestMethod(decode(new char[]{}, ""));
            connection.setRequestProperty(
                    decode(new char[]{}, ""),
                    decode(new char[]{}, ""));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            // Sends a Content-Length header and streams the body without buffering; writing a
            // different number of bytes would fail.
            connection.setFixedLengthStreamingMode(payload.length);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(payload);
            dos.flush();
            dos.close();
            // Only a 200 response body is read; any other status leaves responseText null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                String charset = decode(new char[]{}, "");
                if (in != null) {
                    boolean allWhite = true;
                    // A charset name that is empty or all whitespace leaves responseText null
                    // rather than reaching new String.
                    for (int i = 0, n = charset.length(); i < n; i++) {
                        if (!Character.isWhitespace(charset.charAt(i))) {
                            allWhite = false;
                            break;
                        }
                    }
                    if (!allWhite) {
                        try {
                            // An unsupported charset also leaves responseText null.
                            responseText = new String(DeviceIds.readAllBytes(in), charset);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                // Disconnects on every path, including after exceptions.
                connection.disconnect();
            }
        }
        return responseText;
    }
}
