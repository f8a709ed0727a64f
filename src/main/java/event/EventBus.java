package event;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.scheme2.Context2;
import app.scheme2.TransferDispatcher;
import app.web.ContainerWebView;
import sdk.callback.TypedHandler;
import sdk.callback.UrlInterceptor;

/**
 * A web page's bridge to the app. The page calls a handler by name, either by loading a
 * transfer://namespace/[{name, params, callbackId}] url or through the "extra" JS interface; the
 * handler registered under that namespace and name answers through the callback. Other urls go to
 * the message handlers registered by callback id, then to the default handler.
 */
public class EventBus {

    private final TransferDispatcher transfer = new TransferDispatcher();
    private final Map<String, UrlInterceptor> interceptors = new LinkedHashMap<>();
    private final UrlInterceptor defaultHandler;
    /**
     * Whether the page now loading is on the allowed list: only then do handlers that are not
     * TypedHandlerBase run.
     */
    private boolean shouldIntercept;

    public EventBus(UrlInterceptor defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void setShouldIntercept(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }

    public void register(String name, String nameSpace, TypedHandler handler) {
        transfer.register(name, nameSpace, handler);
    }

    public void unregister(Set<String> names, String nameSpace) {
        if (names == null) {
            return;
        }
        String ns = TextUtils.isEmpty(nameSpace) ? "common" : nameSpace;
        for (String name : names) {
            transfer.removeMethod(ns + "/" + name);
        }
        transfer.removeNames(names);
    }

    public void merge(EventBus other) {
        if (other == null || other == this) {
            return;
        }
        transfer.merge(other.transfer);
        interceptors.putAll(other.interceptors);
    }

    public void clear() {
        transfer.clear();
        interceptors.clear();
    }

    public Set<String> getEventNames() {
        return transfer.getNames2();
    }

    /**
     * The handler names as a JSON array, e.g. ["request","pageReady"].
     */
    public String getSupportedApi() {
        return new JSONArray(getEventNames()).toString();
    }

    public void addInterceptor(String callbackId, UrlInterceptor handler) {
        if (!TextUtils.isEmpty(callbackId) && handler != null) {
            interceptors.put(callbackId, handler);
        }
    }

    public void removeInterceptor(UrlInterceptor handler) {
        interceptors.values().remove(handler);
    }

    public boolean handleUrl(ContainerWebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("transfer://")) {
            return transfer.handleTransferUrl(view, url, shouldIntercept);
        }
        Context2 context = new Context2() {
        };
        for (UrlInterceptor interceptor : interceptors.values().toArray(new UrlInterceptor[0])) {
            if (interceptor.shouldIntercept(Uri.parse(url).getScheme(), url, "", context)) {
                return true;
            }
        }
        return defaultHandler != null && defaultHandler.shouldIntercept(Uri.parse(url).getScheme(), url, "", context);
    }

    /**
     * A call the page posts through the JS interface: one {name, params, callbackId} object or an
     * array of them; callbackId fills in for an object that names none.
     */
    public void dispatchEvent(ContainerWebView view, String callbackId, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONArray calls = message.trim().startsWith("[") ? new JSONArray(message) : new JSONArray().put(new JSONObject(message));
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.optJSONObject(i);
                if (call == null) {
                    continue;
                }
                if (TextUtils.isEmpty(call.optString("callbackId")) && !TextUtils.isEmpty(callbackId)) {
                    call.put("callbackId", callbackId);
                }
                transfer.handleJson(view, call.optString("namespace"), call.toString(), shouldIntercept);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
