package app.scheme2;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.web.scheme.model.NEResponseMessage;

import app.util4.JsonUtils;
import app.util4.LogUtils;
import sdk.callback.TypedHandler;
import app.web.ContainerWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferDispatcher {
    /**
     * Handlers keyed "namespace/name"; a blank namespace is stored as "common".
     */
    private Map<String, TypedHandler> methods = new HashMap<>();

    /**
     * Bare method names without a namespace; the set collapses duplicates.
     */
    private Set<String> names = new ArraySet<>();

    /**
     * For example, register("share", "", h) stores key "common/share" and adds "share" to names.
     * Registering again under the same key replaces the handler.
     */
    public void register(String name, String nameSpace, TypedHandler transferHandler) {
        if(TextUtils.isEmpty(name)) {
            return;
        }
        if(TextUtils.isEmpty(nameSpace)) {
            nameSpace = "common";
        }
        methods.put(nameSpace + "/" + name, transferHandler);
        names.add(name);
        // A handler that answers to several names adds all of them to names, though only the main
        // key goes into the map.
        if(transferHandler instanceof TypedHandler.NameProvider) {
            Set<String> additional = ((TypedHandler.NameProvider) transferHandler).getNames();
            if(additional != null && additional.size() > 0) {
                names.addAll(additional);
            }
        }
    }

    public void clear() {
        methods.clear();
        names.clear();
    }

    /**
     * Entries from other overwrite this instance's entries on equal keys; other itself is not
     * modified.
     */
    public void merge(TransferDispatcher other) {
       if(other == null) {
           return;
       }
       methods.putAll(other.methods);
       names.addAll(other.names);
    }

    /**
     * Returns the live set, so changes a caller makes show up in this dispatcher.
     */
    public Set<String> getNames2() {
        return names;
    }

    public TypedHandler find(String key) {
        return methods != null ? methods.get(key) : null;
    }

    /**
     * Name takes priority over responseId when building the key. Returns true when the call was
     * handled, was refused, or arrived for a destroyed view; returns false when no handler
     * matched.
     */
    public boolean invoke(ContainerWebView webview, final String name, String responseId, String domain, final String message, final String callbackId, String result, boolean requestFromWhiteList) {
        LogUtils.logInfo("WebSchemeKitTransfer", NTESWebView.sessionLabel(webview) + " 执行transfer://name: "+ name +"; message: "+ message + "; responseId: " + responseId + "; callbackId: " + callbackId + "; nameSpace: " + domain + "; result: " + result);
        if(webview != null && webview.isDestroyed()) {
            return true;
        }
        String key = "";
        if(TextUtils.isEmpty(domain)) {
            domain = "common";
        }
        // For example, an empty name with responseId "r7" in namespace "ns" is looked up as the
        // reply key "ns/r7".
        boolean fromWeb = false;
        if(!TextUtils.isEmpty(name)) {
            key = domain + "/" + name;
        } else if(!TextUtils.isEmpty(responseId)) {
            key = domain + "/" + responseId;
            fromWeb = true;
        }

        if(!TextUtils.isEmpty(key)) {
            TypedHandler handler = find(key);

            // A reply key is used at most once: it is removed from the map and from names before
            // running, even when no handler is found.
            if (fromWeb) {
                removeMethod(key);
                removeName(responseId);
                if (handler != null) {
                    // Reply handlers get no callback; the result JSON is converted to the
                    // handler's declared type.
                    handler.handle(JsonUtils.fromJson(result, handler.getType()), null);
                    return true;
                }
                return false;
            } else {
                if (handler != null) {
                    Object value = JsonUtils.fromJson(message, handler.getType());
                    // A String handler still gets the raw message when JSON conversion yields
                    // null.
                    if (value == null && handler.getType() == String.class) {
                        value = message;
                    }

                    TransferCallback callback;

                    // With a callback id, outcomes go back to the page through sendCallback;
                    // without one, the no-op callback below discards them.
                    if(!TextUtils.isEmpty(callbackId)) {
                        callback = new TransferCallback() {
                            @Override
                            public void fail(String contents) {
                                TransferDispatcher.this
                                        .sendCallback(webview, name, callbackId, null, false, "error", contents);
                            }

                            @Override
                            public <T> void succeed(T value) {
                                TransferDispatcher.this
                                        .sendCallback(webview, name, callbackId, value, true, "", "");
                            }
                        };
                    } else {
                        callback = new TransferCallback() {
                            @Override
                            public void fail(String contents) {
                                return;
                            }

                            @Override
                            public <T> void succeed(T value) {
                                return;
                            }
                        };
                    }

                    // A request from outside the whitelist is served only by TypedHandlerBase
                    // handlers; any other handler fails with "unsupported domain!" and the method
                    // still returns true.
                    if(requestFromWhiteList || handler instanceof TypedHandler.TypedHandlerBase) {
                        handler.handle(value, callback);
                    } else {
                        callback.fail("unsupported domain!");
                        LogUtils.logError("WebSchemeKitTransfer", NTESWebView.sessionLabel(webview) + " unsupported domain!");
                    }
                        return true;

                }
            }
        }

        // Reached when both name and responseId are blank or when a named call has no handler; the
        // page hears "no such method" only if a callback id was given.
        sendCallback(webview, name, callbackId, null, false, "no such method", "");
        LogUtils.logError("WebSchemeKitTransfer", NTESWebView.sessionLabel(webview) + " transfer协议失败->协议名称:"+name+" 协议内容: " + message);
        return false;
    }

    /**
     * Missing fields read as empty strings through optString; malformed JSON returns false and
     * nothing is sent back to the page.
     */
    public boolean handleJson(ContainerWebView webView, String nameSpace, String jsonObjectsStr, boolean requestFromWhiteList) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectsStr);
            String name = jsonObject.optString("name");
            String message = jsonObject.optString("params");
            String responseId = jsonObject.optString("responseId");
            String callbackId = jsonObject.optString("callbackId");
            String result = jsonObject.optString("result");
            return this.invoke(webView, name, responseId, nameSpace, message, callbackId, result, requestFromWhiteList);
        } catch (JSONException e) {
        }
        return false;
    }

    public boolean handleTransferUrl(ContainerWebView webView, String url, boolean requestFromWhiteList) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && url.startsWith("transfer://")) {
            // Runs the page's handleConfirmFromNative before any call is processed.
            webView.loadUrl("javascript:handleConfirmFromNative()");
            String nameSpace = "";
            url = url.substring("transfer://".length());
            int index = url.indexOf("/");
            if (index != -1) {
                nameSpace = url.substring(0, index);
                url = url.substring(index + 1);
                LogUtils.logInfo("WebSchemeKitTransfer", NTESWebView.sessionLabel(webView) + " nameSpace: " + nameSpace);
            }
            try {
                JSONArray jsonArray = new JSONArray(url);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.optString("name");
                        String message = jsonObject.optString("params");
                        String responseId = jsonObject.optString("responseId");
                        String callbackId = jsonObject.optString("callbackId");
                        String result2 = jsonObject.optString("result");
                        result = this.invoke(webView, name, responseId, nameSpace, message, callbackId, result2, requestFromWhiteList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a response keyed by the callback id and passes it to handleMessageFromNative. Nothing
     * is sent without a callback id or to a destroyed view.
     */
    public <T> void sendCallback(ContainerWebView webView, String name, String callbackId, T result, boolean isSuccess, String errorMsg, String errorDesc) {
        LogUtils.logInfo("WebSchemeKitTransfer", NTESWebView.sessionLabel(webView) + " doSendCallBackMessage name:" + name + " success:" + isSuccess + " callbackId:" + callbackId + " errorMsg:" + errorMsg + " errorMsg:" + errorDesc);
        if(TextUtils.isEmpty(callbackId)) {
            return;
        }
        if (name == null) {
            name = "";
        }

        NEResponseMessage nativeMessage = new NEResponseMessage();
        NEResponseMessage.ResultBean resultBean = new NEResponseMessage.ResultBean();
        nativeMessage.setResponseId(callbackId);
        // A null result leaves both data fields unset; errorMsg is always set, and errorDesc only
        // on failure.
        if(result != null) {
            if(isSuccess) {
                resultBean.setData(result);
            } else {
                resultBean.setErrorData(result);
            }
        }
        resultBean.setErrorMsg(errorMsg);
        if(!isSuccess) {
            String log = name + ":" + errorMsg +" "+ errorDesc;
            resultBean.setErrorDesc(errorDesc);
            LogUtils.logError("WebSchemeKitTransfer", NTESWebView.sessionLabel(webView) + " " + log);
        }
        nativeMessage.setResult(resultBean);

        String str = JsonUtils.toJson(nativeMessage);
        if(webView != null && !webView.isDestroyed()) {
            // The JSON is inserted as-is as a JavaScript object literal argument.
            String script = String.format("javascript:handleMessageFromNative(%s)", str);
            webView.loadUrl(script);
        }
    }

    public void removeMethod(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        methods.remove(key);
    }

    public void removeName(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        }
        names.remove(name);
    }

    /**
     * Removes entries only from names; handlers in the map stay.
     */
    public void removeNames(Set<String> names) {
        if(names == null) {
            return;
        }
        this.names.removeAll(names);
    }
}
