// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMSearchDirection;
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption;
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageSearchExParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageListResult;
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageSearchResult;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Messages of each conversation, oldest first. Sending and reading history go to the local
 * server when NIMClient.serverBase() names one; callbacks run on the main thread. In place of the
 * SDK's push, a signed-in account's conversations are read from the server every second.
 */
public class V2NIMMessageService {

    private final Map<String, List<V2NIMMessage>> store = new HashMap<>();
    /** The client ids of messages deleted here: a poll that read the server's list before the delete took does not bring them back. */
    private final Set<String> deleted = new HashSet<>();
    private final List<V2NIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "nim-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public V2NIMMessageService() {
        io.scheduleWithFixedDelay(this::poll, 1, 1, TimeUnit.SECONDS);
    }

    public void addMessageListener(V2NIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(V2NIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * This stub ignores params and progress. The SDK applies the send options it is given and
     * reports attachment upload progress through the progress callback; here no progress is
     * reported.
     */
    public void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                            V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback failure,
                            Object progress) {
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        if (self == null) {
            fail(failure, 403, "not logged in");
            return;
        }
        message.conversationId = conversationId;
        message.senderId = self;
        message.createTime = System.currentTimeMillis();
        io.execute(() -> {
            String base = NIMClient.serverBase();
            try {
                if (base != null) {
                    Map<String, String> form = new LinkedHashMap<>();
                    form.put("conversationId", conversationId);
                    form.put("sender", self);
                    form.put("clientId", message.messageClientId);
                    form.put("type", message.messageType == null ? "" : message.messageType.name());
                    form.put("subType", String.valueOf(message.subType));
                    form.put("text", message.text == null ? "" : message.text);
                    form.put("attachment", message.attachment == null ? "" : message.attachment.getRaw());
                    form.put("serverExtension", message.serverExtension == null ? "" : message.serverExtension);
                    JSONObject data = call(base + "/nim/sendMessage", form);
                    message.messageServerId = data.optString("serverId");
                    message.createTime = data.optLong("time", message.createTime);
                    message.callbackExtension = data.optString("callbackExtension", null);
                } else {
                    message.messageServerId = message.messageClientId;
                }
            } catch (Exception e) {
                fail(failure, 500, "send failed: " + e.getMessage());
                return;
            }
            // kept before the next poll (on this thread) reads the server's copy, which would be kept twice
            synchronized (store) {
                put(conversationId, message);
            }
            main.post(() -> {
                for (V2NIMMessageListener l : listeners) {
                    l.onSendMessage(message);
                }
                if (success != null) {
                    success.onSuccess(new V2NIMSendMessageResult(message));
                }
            });
        });
    }

    public void insertMessageToLocal(V2NIMMessage message, String conversationId, String senderId, long createTime,
                                     V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback failure) {
        message.conversationId = conversationId;
        message.senderId = senderId;
        message.createTime = createTime;
        synchronized (store) {
            put(conversationId, message);
        }
        done(success, message);
    }

    /**
     * This stub only sets the field on the object passed in and stores nothing. The SDK also saves
     * the local extension to its local message store, but here a copy of the message obtained
     * later carries nothing unless it is this same object.
     */
    public void updateMessageLocalExtension(V2NIMMessage message, String localExtension,
                                            V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback failure) {
        message.localExtension = localExtension;
        done(success, message);
    }

    public void getMessageListEx(V2NIMMessageListOption option, V2NIMSuccessCallback<V2NIMMessageListResult> success,
                                 V2NIMFailureCallback failure) {
        io.execute(() -> {
            try {
                pull(option.conversationId);
            } catch (Exception e) {
                fail(failure, 500, "history failed: " + e.getMessage());
                return;
            }
            List<V2NIMMessage> page = new ArrayList<>();
            synchronized (store) {
                List<V2NIMMessage> all = new ArrayList<>(list(option.conversationId));
                boolean desc = option.direction != V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC;
                if (desc) {
                    Collections.reverse(all);
                }
                boolean afterAnchor = option.anchorMessage == null;
                for (V2NIMMessage m : all) {
                    if (!afterAnchor) {
                        afterAnchor = m.messageClientId.equals(option.anchorMessage.messageClientId);
                        continue;
                    }
                    if (option.beginTime > 0 && m.createTime < option.beginTime) {
                        continue;
                    }
                    if (option.messageTypes != null && !option.messageTypes.isEmpty()
                            && !option.messageTypes.contains(m.messageType)) {
                        continue;
                    }
                    if (page.size() >= option.limit) {
                        break;
                    }
                    page.add(m);
                }
            }
            done(success, new V2NIMMessageListResult(page, null));
        });
    }

    public void getMessageListByIds(List<String> clientIds, V2NIMSuccessCallback<List<V2NIMMessage>> success,
                                    V2NIMFailureCallback failure) {
        List<V2NIMMessage> found = new ArrayList<>();
        synchronized (store) {
            for (List<V2NIMMessage> messages : store.values()) {
                for (V2NIMMessage m : messages) {
                    if (clientIds.contains(m.messageClientId)) {
                        found.add(m);
                    }
                }
            }
        }
        done(success, found);
    }

    public void searchLocalMessages(V2NIMMessageSearchExParams params,
                                    V2NIMSuccessCallback<V2NIMMessageSearchResult> success, V2NIMFailureCallback failure) {
        done(success, search(params));
    }

    public void searchCloudMessagesEx(V2NIMMessageSearchExParams params,
                                      V2NIMSuccessCallback<V2NIMMessageSearchResult> success, V2NIMFailureCallback failure) {
        io.execute(() -> {
            try {
                pull(params.conversationId);
            } catch (Exception e) {
                fail(failure, 500, "search failed: " + e.getMessage());
                return;
            }
            done(success, search(params));
        });
    }

    /** Clears the conversation for this account: the server keeps the time, and reads no earlier message to it again. */
    public void clearHistoryMessage(V2NIMClearHistoryMessageOption option, V2NIMSuccessCallback<Void> success,
                                    V2NIMFailureCallback failure) {
        io.execute(() -> {
            String base = NIMClient.serverBase();
            try {
                if (base != null) {
                    call(base + "/nim/clearHistory", Collections.singletonMap("conversationId", option.conversationId));
                }
            } catch (Exception e) {
                fail(failure, 500, "clear failed: " + e.getMessage());
                return;
            }
            synchronized (store) {
                store.remove(option.conversationId);
            }
            done(success, null);
        });
    }

    /**
     * This stub ignores serverExtension. The SDK carries it with the delete operation; here only
     * the server id is sent.
     */
    public void deleteMessage(V2NIMMessage message, String serverExtension, boolean onlyDeleteLocal,
                              V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        synchronized (store) {
            list(message.conversationId).remove(message);
            deleted.add(message.messageClientId);
        }
        String base = NIMClient.serverBase();
        if (onlyDeleteLocal || base == null || message.messageServerId == null) {
            done(success, null);
            return;
        }
        io.execute(() -> {
            try {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("serverId", message.messageServerId);
                call(base + "/nim/deleteMessage", form);
            } catch (Exception e) {
                fail(failure, 500, "delete failed: " + e.getMessage());
                return;
            }
            done(success, null);
        });
    }

    private V2NIMMessageSearchResult search(V2NIMMessageSearchExParams params) {
        List<V2NIMMessage> hits = new ArrayList<>();
        synchronized (store) {
            List<V2NIMMessage> all = new ArrayList<>(list(params.conversationId));
            boolean backward = params.searchDirection != V2NIMSearchDirection.V2NIM_SEARCH_DIRECTION_FORWARD;
            if (backward) {
                Collections.reverse(all);
            }
            for (V2NIMMessage m : all) {
                if (params.messageTypes != null && !params.messageTypes.isEmpty() && !params.messageTypes.contains(m.messageType)) {
                    continue;
                }
                if (params.messageSubtypes != null && !params.messageSubtypes.isEmpty() && !params.messageSubtypes.contains(m.subType)) {
                    continue;
                }
                if (params.searchStartTime > 0 && (backward ? m.createTime >= params.searchStartTime : m.createTime <= params.searchStartTime)) {
                    continue;
                }
                if (hits.size() >= params.limit) {
                    break;
                }
                hits.add(m);
            }
        }
        List<V2NIMMessageSearchResult.Item> items = new ArrayList<>();
        items.add(new V2NIMMessageSearchResult.Item(params.conversationId, hits));
        return new V2NIMMessageSearchResult(items);
    }

    /** Reads the conversations read before and those others wrote to this account in, as pull does. */
    private void poll() {
        String base = NIMClient.serverBase();
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        if (base == null || self == null) {
            return;
        }
        try {
            Set<String> ids;
            synchronized (store) {
                ids = new HashSet<>(store.keySet());
            }
            JSONArray more = call(base + "/nim/inbox", Collections.singletonMap("account", self)).optJSONArray("conversationIds");
            for (int i = 0; more != null && i < more.length(); i++) {
                ids.add(more.getString(i));
            }
            for (String id : ids) {
                pull(id);
            }
        } catch (Exception e) {
            // the server is away: the next round tries again
        }
    }

    /** Reads the conversation's messages from the server; new ones from others are handed to the listeners. */
    private void pull(String conversationId) throws Exception {
        String base = NIMClient.serverBase();
        if (base == null || conversationId == null) {
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("conversationId", conversationId);
        JSONArray rows = call(base + "/nim/messageList", form).optJSONArray("messages");
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        List<V2NIMMessage> received = new ArrayList<>();
        List<V2NIMMessage> modified = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String clientId = row.optString("clientId");
                boolean known = false;
                for (V2NIMMessage m : list(conversationId)) {
                    if (clientId.equals(m.messageClientId)) {
                        known = true;
                        // the server changed what it keeps with the message (a recall, reactions): the SDK's modified push
                        String ext = row.optString("serverExtension");
                        if (!ext.equals(m.serverExtension == null ? "" : m.serverExtension)) {
                            m.serverExtension = ext;
                            modified.add(m);
                        }
                    }
                }
                if (known || deleted.contains(clientId)) {
                    continue;
                }
                V2NIMMessage m = new V2NIMMessage();
                m.messageClientId = clientId;
                m.messageServerId = row.optString("serverId");
                m.conversationId = conversationId;
                m.senderId = row.optString("sender");
                m.createTime = row.optLong("time");
                String type = row.optString("type");
                m.messageType = type.isEmpty() ? V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM : V2NIMMessageType.valueOf(type);
                m.subType = row.optInt("subType");
                m.text = row.optString("text");
                final String raw = row.optString("attachment");
                m.attachment = raw.isEmpty() ? null : () -> raw;
                m.serverExtension = row.optString("serverExtension");
                put(conversationId, m);
                if (!m.senderId.equals(self)) {
                    received.add(m);
                }
            }
        }
        if (!received.isEmpty()) {
            main.post(() -> {
                for (V2NIMMessageListener l : listeners) {
                    l.onReceiveMessages(received);
                }
            });
        }
        if (!modified.isEmpty()) {
            main.post(() -> {
                for (V2NIMMessageListener l : listeners) {
                    l.onReceiveMessagesModified(modified);
                }
            });
        }
    }

    private List<V2NIMMessage> list(String conversationId) {
        List<V2NIMMessage> messages = store.get(conversationId);
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(conversationId, messages);
        }
        return messages;
    }

    /** Adds the message in time order, once. */
    private void put(String conversationId, V2NIMMessage message) {
        List<V2NIMMessage> messages = list(conversationId);
        if (messages.contains(message)) {
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).createTime > message.createTime) {
            i--;
        }
        messages.add(i, message);
    }

    private static JSONObject call(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = form.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            if (it.hasNext()) {
                body.append('&');
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        JSONObject reply = new JSONObject(buf.toString("UTF-8"));
        if (!"0".equals(reply.optString("code"))) {
            throw new IllegalStateException(reply.optString("msg"));
        }
        JSONObject data = reply.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private <T> void done(V2NIMSuccessCallback<T> success, T value) {
        if (success != null) {
            main.post(() -> success.onSuccess(value));
        }
    }

    private void fail(V2NIMFailureCallback failure, int code, String desc) {
        if (failure != null) {
            V2NIMError error = new NIMClient.StubError(code, desc);
            main.post(() -> failure.onFailure(error));
        }
    }
}
