/*
 * Handles server replies and pushes about topics. handleResponse routes each one by type: topic
 * changes go into the shared TopicCache singleton, TopicNotifier announces them, and the waiting
 * call is completed through notifyResult or a MessageTransaction. The create-topic-and-send reply
 * follows its own path. resolveRequest finds the request, and a single scheduler thread evicts
 * cached requests after the configured second timeout. updateMessageAfterSend then writes the sent
 * message's status to the database, receipts, session and conversation state. It also emits V1 and
 * V2 message status events.
 */
package com.netease.nimlib.biz.topic;

import android.text.TextUtils;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.biz.SyncTimeStore;
import com.netease.nimlib.biz.handler.BaseHandler;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.request.feature.topic.RemoveTopicRequest;
import com.netease.nimlib.biz.response.BaseResponse;
import com.netease.nimlib.biz.response.feature.topic.AddTopicNotify;
import com.netease.nimlib.biz.response.feature.topic.CreateTopicAndSendResponse;
import com.netease.nimlib.biz.response.feature.topic.QueryTopicListResponse;
import com.netease.nimlib.biz.response.feature.topic.QueryTopicResponse;
import com.netease.nimlib.biz.response.feature.topic.RemoveTopicNotify;
import com.netease.nimlib.biz.response.feature.topic.RemoveTopicResponse;
import com.netease.nimlib.biz.response.feature.topic.UpdateTopicNotify;
import com.netease.nimlib.biz.response.feature.topic.UpdateTopicResponse;
import com.netease.nimlib.dispatch.EventDispatcher;
import com.netease.nimlib.dispatch.MessageTransaction;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.sdk.SecondTimeoutConfig;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMLastMessageState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.topic.V2NIMTopic;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.MessageSessionUpdate;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.session.SessionCache;
import com.netease.nimlib.session.SessionUpdater;
import com.netease.nimlib.team.TeamReceiptManager;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.v2.conversation.cache.ConversationUpdateCache;
import com.netease.nimlib.v2.conversation.cache.LastMessageCache;
import com.netease.nimlib.v2.conversation.model.ConversationUpdate;
import com.netease.nimlib.v2.delivery.MessageStateHelper;
import com.netease.nimlib.v2.delivery.SendingStateTracker;
import com.netease.nimlib.v2.message.MessageSendingCache;
import com.netease.nimlib.v2.message.common.BaseV2Message;
import com.netease.nimlib.v2.message.common.MessageConverter;
import com.netease.nimlib.v2.message.impl.V2MessageImpl;
import com.netease.nimlib.v2.message.impl.result.SendMessageResult;
import com.netease.nimlib.v2.message.impl.result.SendingMessageInfo;
import com.netease.nimlib.v2.notify.ConversationNotifier;
import com.netease.nimlib.v2.notify.TopicNotifier;
import com.netease.nimlib.v2.topic.TopicCache;
import com.netease.nimlib.v2.topic.TopicConverter;
import com.netease.nimlib.v2.topic.model.RemovedTopicInfo;
import com.netease.nimlib.v2.topic.model.TopicListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TopicResponseHandler extends BaseHandler {

    /**
     * Keyed by the header serial id. Entries are added only when a live request exists and the
     * timeout is positive. Each entry is removed by a task on timeoutExecutor once that timeout
     * passes, so removals run on the scheduler thread.
     */
    private final Map<Short, BaseRequest> requestCache = new ConcurrentHashMap<>();
    /**
     * One thread, named by newThread. Its only job in this class is to evict requestCache entries.
     */
    private final ScheduledExecutorService timeoutExecutor = Executors.newSingleThreadScheduledExecutor(TopicResponseHandler::newThread);

    /**
     * Returns 0 when no second timeout is configured, which turns off request caching in
     * resolveRequest. The value is scheduled in milliseconds.
     */
    private long getSendMessageTimeout() {
        SecondTimeoutConfig secondTimeoutConfig = SdkContext.getConfig().secondTimeoutForSendMessage;
        return secondTimeoutConfig == null ? 0L : secondTimeoutConfig.sendMessageSecondTimeout;
    }

    private static Thread newThread(Runnable r) {
        final Thread thread = new Thread(r);
        thread.setName("TopicResponseSingleThread");
        return thread;
    }

    // Keeps the request by serial id for the second timeout so a repeated response can still find it
    private BaseRequest resolveRequest(BaseResponse response) {
        // There are three cases. With a live request and a positive timeout, the request is cached
        // and its removal is scheduled. With no live request and a positive timeout, the cached
        // one is looked up, which may be null if it was evicted or never stored. Otherwise the
        // live request, or null, is returned as is.
        final BaseRequest currentRequest = getRequest(response);
        final long timeout = getSendMessageTimeout();
        final short serialId = response.getHeader().getSerialId();
        final BaseRequest request;
        // Example: with a 5000 timeout, a first reply with serial 17 caches its request. A second
        // reply with serial 17 within 5000 ms finds it here, even though getRequest returns null
        // for it.
        if (currentRequest != null && timeout > 0L) {
            requestCache.put(serialId, currentRequest);
            timeoutExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    requestCache.remove(serialId);
                }
            }, timeout, TimeUnit.MILLISECONDS);
            request = currentRequest;
        } else if (currentRequest == null && timeout > 0L) {
            request = requestCache.get(serialId);
        } else {
            request = currentRequest;
        }
        return request;
    }

    /**
     * Returns the same object when it is already V1, converts a V2MessageImpl, and otherwise logs
     * and returns null. The caller skips V1 status updates on null.
     */
    private IMMessageImpl toV1Message(BaseV2Message v2Message) {
        if (v2Message instanceof IMMessageImpl) {
            return (IMMessageImpl) v2Message;
        } else if (v2Message instanceof V2MessageImpl) {
            return MessageConverter.toV1Message((V2MessageImpl) v2Message);
        }
        Logger2.e("TopicResponseHandler", "getV1Message instanceof mismatch: " + v2Message);
        return null;
    }

    @Override
    public void handleResponse(BaseResponse response) {
        Logger2.d("TopicResponseHandler", "processResponse, type: " + response.getClass().getSimpleName() + ", resCode: " + response.getResCode());
        // Checked before the success test because this path handles failures itself: it still
        // updates the message and commits the transaction with the failure code.
        if (response instanceof CreateTopicAndSendResponse) {
            onCreateTopicAndSendMessageResponse((CreateTopicAndSendResponse) response);
            return;
        }

        // Every other failed reply completes the pending call with a null result and changes no
        // cache.
        if (!response.isSuccess()) {
            Logger2.e("TopicResponseHandler", "processResponse failed, type: " + response.getClass().getSimpleName() + ", resCode: " + response.getResCode());
            notifyResult(response, null);
            return;
        }

        if (response instanceof UpdateTopicResponse) {
            onUpdateTopicResponse((UpdateTopicResponse) response);
        } else if (response instanceof RemoveTopicResponse) {
            onRemoveTopicResponse((RemoveTopicResponse) response);
        } else if (response instanceof QueryTopicListResponse) {
            onQueryTopicListResponse((QueryTopicListResponse) response);
        } else if (response instanceof QueryTopicResponse) {
            onQueryTopicResponse((QueryTopicResponse) response);
        } else if (response instanceof AddTopicNotify) {
            onAddTopicNotify((AddTopicNotify) response);
        } else if (response instanceof RemoveTopicNotify) {
            onRemoveTopicNotify((RemoveTopicNotify) response);
        } else if (response instanceof UpdateTopicNotify) {
            onUpdateTopicNotify((UpdateTopicNotify) response);
        } else {
            notifyResult(response, null);
        }
    }

    /**
     * The removed topics are taken from the original request, not from the reply body. If the
     * request is not a RemoveTopicRequest, the call is completed without touching the cache.
     */
    private void onRemoveTopicResponse(RemoveTopicResponse response) {
        BaseRequest request = getRequest(response);
        if (!(request instanceof RemoveTopicRequest)) {
            Logger2.e("TopicResponseHandler", "onRemoveTopicResponse, request is not RemoveTopicRequest: " + request);
            notifyResult(response, null);
            return;
        }

        RemoveTopicRequest removeTopicRequest = (RemoveTopicRequest) request;
        List<Long> topicIds = new ArrayList<>();
        ArrayList<V2NIMTopic> topics = new ArrayList<>(removeTopicRequest.getTopics());
        
        for (V2NIMTopic topic : removeTopicRequest.getTopics()) {
            topicIds.add(topic.getTopicId());
        }

        // The conversation id of the first topic is used for all ids, so the ids are removed from
        // that one conversation. With an empty list the cache is left alone, but listeners still
        // get an empty removal event.
        String conversationId = !removeTopicRequest.getTopics().isEmpty() ? removeTopicRequest.getTopics().get(0).getConversationId() : null;
        Logger2.d("TopicResponseHandler", "onRemoveTopicResponse, conversationId: " + conversationId + ", topicIds: " + topicIds);

        if (conversationId != null) {
            TopicCache.getInstance().removeTopics(conversationId, topicIds);
        }

        // Listeners receive the copy made above rather than the request's own list.
        TopicNotifier.notifyTopicsRemoved(topics);
        notifyResult(response, null);
    }

    /**
     * Converts the reply, stores it in the cache, announces the update and returns the topic as
     * the call's result.
     */
    private void onUpdateTopicResponse(UpdateTopicResponse response) {
        V2NIMTopic topic = TopicConverter.toTopic(response.getTopicProperty());
        Logger2.d("TopicResponseHandler", "onUpdateTopicResponse, topic: " + topic);
        TopicCache.getInstance().putTopic(topic);
        TopicNotifier.notifyTopicUpdated(topic);
        notifyResult(response, topic);
    }

    private void onQueryTopicListResponse(QueryTopicListResponse response) {
        List<V2NIMTopic> topics = new ArrayList<>();
        // A null property list yields an empty result rather than a failure.
        if (response.getTopicProperties() != null) {
            for (PacketPropertyReader reader : response.getTopicProperties()) {
                topics.add(TopicConverter.toTopic(reader));
            }
        }
        
        Logger2.d("TopicResponseHandler", "onQueryTopicListResponse, totalCount: " + response.getTotalCount() +
                ", topics.size: " + topics.size() +
                ", hasMore: " + response.hasMore() +
                ", hasNextToken: " + (response.getNextToken() != null));

        TopicCache.getInstance().putTopics(topics);
        // The result carries the next token and the hasMore flag so the caller can request the
        // following page.
        notifyResult(response, new TopicListResult(topics, response.getNextToken(), response.hasMore()));
    }

    private void onQueryTopicResponse(QueryTopicResponse response) {
        V2NIMTopic topic = TopicConverter.toTopic(response.getTopicProperty());
        Logger2.d("TopicResponseHandler", "onQueryTopicResponse, topic: " + topic);
        // Unlike the update paths, a single-topic query only refreshes the cache and fires no
        // notifier event.
        TopicCache.getInstance().putTopic(topic);
        notifyResult(response, topic);
    }

    private void onCreateTopicAndSendMessageResponse(CreateTopicAndSendResponse response) {
        BaseRequest request = resolveRequest(response);
        MessageTransaction transaction = null;
        boolean enableV2CloudConversation = false;
        BaseV2Message v2Message = null;
        // The message being sent is the first transaction argument. The needsCallback flag of the
        // request decides later whether a V2 status event is emitted.
        if (request != null && request.getHeader() instanceof MessageTransaction) {
            transaction = (MessageTransaction) request.getHeader();
            Object[] args = transaction.getArgs();
            if (args != null && args.length > 0 && args[0] instanceof BaseV2Message) {
                v2Message = (BaseV2Message) args[0];
            }
            enableV2CloudConversation = request.needsCallback();
        }

        final long time;
        final long msgID;
        String messageTopicTag = null;
        String yidunAntiSpamRes = null;
        int antiSpamCode = 0;
        PacketPropertyReader payload = response.getMessageProperty();
        // Server fields are read only from a successful reply with a payload. Otherwise time and
        // msgID stay 0, which updateMessageAfterSend uses to keep the local time. The server time
        // also advances the stored sync timestamp.
        if (response.isSuccess() && payload != null) {
            time = payload.getLong(7);
            msgID = payload.getLong(12);
            messageTopicTag = payload.getString(40);
            yidunAntiSpamRes = payload.getString(45);
            antiSpamCode = payload.getInt(61);
            SyncTimeStore.updateSyncTimestamp(time);
        } else {
            time = 0L;
            msgID = 0L;
        }

        V2NIMTopic topic = null;
        // A topic is built and cached only on success. On failure topic stays null, so no added
        // event is fired and the message topic tag falls back to the payload alone.
        if (response.isSuccess() && response.getTopicProperty() != null) {
            topic = TopicConverter.toTopic(response.getTopicProperty());
            TopicCache.getInstance().putTopic(topic);
        }

        Logger2.d("TopicResponseHandler", "onCreateTopicAndSendMessageResponse, resCode: " + response.getResCode() +
                ", rawMessage: " + (v2Message == null ? null : v2Message.getMessageClientId()) +
                ", topic: " + topic +
                ", request: " + (request == null ? "null" : "found") +
                ", transaction: " + (transaction == null ? "null" : "found"));
        // A missing request is only logged. The topic is still cached and announced, but the
        // message is not updated and no transaction is committed.
        if (request == null) {
            Logger2.e("TopicResponseHandler", "onCreateTopicAndSendMessageResponse, request is null, serialId: " + response.getHeader().getSerialId());
        }

        if (v2Message != null) {
            updateMessageAfterSend(v2Message, response, payload, topic, time, msgID, messageTopicTag, yidunAntiSpamRes, antiSpamCode, enableV2CloudConversation);
        }

        // The added event follows the message update, so listeners see the message in its final
        // state.
        if (response.isSuccess() && topic != null) {
            TopicNotifier.notifyTopicAdded(topic);
        }

        // The transaction is committed with the reply's own code, even on failure. Sending info is
        // looked up by client id and may be null.
        if (transaction != null) {
            V2MessageImpl v2MessageImpl = v2Message == null ? null : toV2Message(v2Message);
            SendingMessageInfo sendingInfo = v2MessageImpl == null ? null : MessageSendingCache.getInstance().get(v2MessageImpl.getMessageClientId());
            transaction.setResult(new SendMessageResult(v2MessageImpl, yidunAntiSpamRes, sendingInfo));
            transaction.setResultCode(response.getResCode()).commit();
        }
    }

    /**
     * A server push, so only the cache and listeners are updated and no pending call is completed.
     */
    private void onAddTopicNotify(AddTopicNotify response) {
        V2NIMTopic topic = TopicConverter.toTopic(response.getTopicProperty());
        Logger2.d("TopicResponseHandler", "onAddTopicNotify, topic: " + topic);
        TopicCache.getInstance().putTopic(topic);
        TopicNotifier.notifyTopicAdded(topic);
    }

    private void onRemoveTopicNotify(RemoveTopicNotify response) {
        // The LinkedHashMap keeps conversations in first-seen order, so cache removals follow the
        // order of the push.
        Map<String, List<Long>> topicIdsByConversation = new LinkedHashMap<>();
        List<RemovedTopicInfo> topics = new ArrayList<>();
        if (response.getTopicProperties() != null) {
            for (PacketPropertyReader reader : response.getTopicProperties()) {
                if (reader == null) {
                    continue;
                }
                int conversationType = reader.getInt(1);
                String conversationId = V2NIMConversationIdUtil.conversationId(reader.getString(2), V2NIMConversationType.typeOfValue(conversationType));
                long topicId = reader.getLong(3);
                // Entries with a null reader, an empty conversation id or a non-positive topic id
                // are dropped from both the cache removal and the event.
                if (TextUtils.isEmpty(conversationId) || topicId <= 0L) {
                    continue;
                }
                List<Long> topicIds = topicIdsByConversation.get(conversationId);
                if (topicIds == null) {
                    topicIds = new ArrayList<>();
                    topicIdsByConversation.put(conversationId, topicIds);
                }
                topicIds.add(topicId);
                long deleteTime = reader.getLong(4);
                // The delete time falls back to a second field when the first is zero or negative.
                if (deleteTime <= 0L) {
                    deleteTime = reader.getLong(9);
                }
                topics.add(new RemovedTopicInfo(conversationId, topicId, deleteTime));
            }
        }
        Logger2.d("TopicResponseHandler", "onRemoveTopicNotify, topicIdsByConversation: " + topicIdsByConversation + ", topics: " + topics);

        // Example: topics 5 and 6 in conversation A and topic 9 in B lead to removeTopics(A, [5,
        // 6]) and removeTopics(B, [9]), followed by one event with three entries.
        for (Map.Entry<String, List<Long>> entry : topicIdsByConversation.entrySet()) {
            TopicCache.getInstance().removeTopics(entry.getKey(), entry.getValue());
        }
        TopicNotifier.notifyTopicsRemoved(topics);
    }

    /**
     * Server push: the cache is refreshed and the update announced, with no pending call to
     * complete.
     */
    private void onUpdateTopicNotify(UpdateTopicNotify response) {
        V2NIMTopic topic = TopicConverter.toTopic(response.getTopicProperty());
        Logger2.d("TopicResponseHandler", "onUpdateTopicNotify, topic: " + topic);
        TopicCache.getInstance().putTopic(topic);
        TopicNotifier.notifyTopicUpdated(topic);
    }

    /**
     * Takes the sent message to its final state in a fixed order: database status, in-memory
     * fields, status code, reports, receipts, session and conversation updates, then status
     * events. The state chosen here decides which V2 status event is sent at the end.
     */
    private void updateMessageAfterSend(BaseV2Message rawMessage,
                                        CreateTopicAndSendResponse response,
                                        PacketPropertyReader payload,
                                        V2NIMTopic topic,
                                        long time,
                                        long msgID,
                                        String messageTopicTag,
                                        String yidunAntiSpamRes,
                                        int antiSpamCodeFallback,
                                        boolean enableV2CloudConversation) {
        final MsgStatusEnum status = response.isSuccess() ? MsgStatusEnum.success : MsgStatusEnum.fail;
        int statusValue = status.getValue();
        if (rawMessage instanceof V2MessageImpl) {
            // Only a V2MessageImpl takes the topic tag, and an empty tag leaves any existing one
            // in place.
            String syncTag = getMessageTopicTag(payload, topic);
            Logger2.d("TopicResponseHandler", "handleCreateTopicSendMessage, messageTopicTag: " + syncTag);
            if (!TextUtils.isEmpty(syncTag)) {
                ((V2MessageImpl) rawMessage).setMessageTopicTag(syncTag);
            }
        }

        V2NIMMessageSendingState state;
        // On success the database row gets the server time and id. A non-empty anti-spam result
        // still makes the sending state FAILED, even though the stored status is success.
        if (status != MsgStatusEnum.fail) {
            MsgDBHelper.setMessageStatus(rawMessage.getMessageId(), statusValue, time, msgID);
            if (TextUtils.isEmpty(yidunAntiSpamRes)) {
                SendingStateTracker.onSendSucceeded(rawMessage.getMessageClientId());
                state = V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED;
            } else {
                state = V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED;
                SendingStateTracker.onSendStateChanged(rawMessage.getMessageClientId(), state);
            }
            MsgDBHelper.updateMessageCallbackExt(rawMessage.getMessageId(), messageTopicTag);
        } else {
            state = V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED;
            SendingStateTracker.onSendStateChanged(rawMessage.getMessageClientId(), state);
        }

        rawMessage.setStatus(status);
        // On failure time is 0, so the local send time is kept. The server id is still set to
        // msgID, which is 0 in that case.
        if (time > 0L) {
            rawMessage.setTime(time);
        }
        rawMessage.setServerId(msgID);
        rawMessage.setCallbackExtension(messageTopicTag);
        rawMessage.setYidunAntiSpamRes(yidunAntiSpamRes);

        // On success the code is replaced: a nonzero anti-spam code wins, and otherwise a
        // non-empty anti-spam result yields the server anti-spam code. Example: a reply of 200
        // with code 0 and result "x" gives the server anti-spam code. Failures keep the reply's
        // code.
        int resCode = response.getResCode();
        if (response.isSuccess()) {
            if (antiSpamCodeFallback != 0) {
                resCode = antiSpamCodeFallback;
            } else if (!DeviceInfo.isEmpty((CharSequence) yidunAntiSpamRes)) {
                resCode = V2NIMErrorCode.V2NIM_ERROR_CODE_SERVER_ANTISPAM.getCode();
            }
        }

        MsgDBHelper.setMessageStatusCode(rawMessage.getMessageClientId(), resCode);
        rawMessage.setErrorCodeOfMessageStatus(resCode);

        // Only V2MessageImpl messages go through MessageStateHelper.
        if (rawMessage instanceof V2MessageImpl) {
            MessageStateHelper.onSendFinished((V2MessageImpl) rawMessage, true);
        }

        com.netease.nimlib.report.ReportManager.getInstance().onSendResponse(rawMessage);
        SessionCache.getInstance().untrackId(rawMessage.getMessageClientId());

        // Receipts are sent only on success, when the payload carries the unacknowledged-count
        // field and its value is not negative. The result is a one-element receipt list, stored
        // and then dispatched.
        if (response.isSuccess()) {
            com.netease.nimlib.session.tracker.SentMessageTracker.getInstance().onMessageSent(rawMessage);
            if (payload != null && payload.has(112)) {
                int unAckCount = payload.getInt(112);
                if (unAckCount >= 0) {
                    TeamMessageReceipt receipt = new TeamMessageReceipt(new TeamMsgAckInfo(rawMessage.getSessionId(), rawMessage.getMessageClientId(), rawMessage.getServerIdString(), 0, unAckCount));
                    List<TeamMessageReceipt> receipts = new ArrayList<>(1);
                    receipts.add(receipt);
                    TeamReceiptManager.getInstance().updateMessageReceipts(receipts);
                    EventDispatcher.notifyTeamMessageReceipts(receipts);
                }
            }
        }

        // Reporting uses the reply's raw code, not the adjusted resCode.
        com.netease.nimlib.report.ReportManager.getInstance().reportSendResult(rawMessage, response.getResCode());

        String sessionId = rawMessage.getSessionId();
        String uuid = rawMessage.getMessageClientId();
        IMMessageImpl queryMsg = MsgDBHelper.queryLatestSessionUpdateMessage(sessionId, rawMessage.getConversationTypeV1().getValue());
        // A session update is built only when this message is the latest session-updating message
        // in the database for its session. A conversation update also needs the SDK to be running
        // and a non-null update.
        if (queryMsg != null && !TextUtils.isEmpty(uuid) && uuid.equals(queryMsg.getUuid())) {
            MessageSessionUpdate update = SessionUpdater.buildSessionUpdate(rawMessage, MsgStatusEnum.statusOfValue(statusValue), time);
            EventDispatcher.notifySessionUpdate(update);
            if (update != null && SdkContext.isRunning()) {
                ConversationUpdate conversationUpdate = ConversationUpdateCache.getInstance().apply(update, queryMsg);
                if (conversationUpdate != null) {
                    ConversationNotifier.notifyConversationsChanged(Collections.singletonList(conversationUpdate));
                }
            }
        }

        IMMessageImpl msg = toV1Message(rawMessage);
        if (msg != null) {
            // Any code other than 200, including an adjusted anti-spam code, marks the last
            // message as failed. A successful message with history disabled is filled in as
            // success.
            if (resCode != 200) {
                LastMessageCache.getInstance().updateLastMessage(msg, MsgStatusEnum.fail, V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL, true);
            } else if (msg.getConfig() != null && !msg.getConfig().enableHistory) {
                LastMessageCache.getInstance().updateLastMessage(msg, MsgStatusEnum.success, V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL, true);
            }
            msg.setAIErrorCode(antiSpamCodeFallback);
            EventDispatcher.notifyMessageStatus(msg);
        }

        // The V2 status event goes out only when the request asked for a callback, and it uses the
        // state chosen above.
        if (enableV2CloudConversation) {
            V2MessageImpl v2Msg = toV2Message(rawMessage);
            if (v2Msg != null) {
                v2Msg.setAiErrorCode(antiSpamCodeFallback);
                EventDispatcher.notifyV2MessageStatus(v2Msg, state, null);
            }
        }

        // The session notification also uses the reply's raw code.
        SessionUpdater.notifySessionUpdate(rawMessage, response.getResCode());
    }

    /**
     * Prefers the tag carried in the payload and falls back to one derived from the topic. It
     * returns null when both are missing.
     */
    static String getMessageTopicTag(PacketPropertyReader payload, V2NIMTopic topic) {
        String messageTopicTag = payload == null ? null : payload.getString(68);
        if (!TextUtils.isEmpty(messageTopicTag)) {
            return messageTopicTag;
        }
        return topic != null ? TopicConverter.toMessageTopicTag(topic) : null;
    }

    /**
     * Mirrors toV1Message: it returns the object as is, converts an IMMessageImpl, or logs and
     * returns null.
     */
    private V2MessageImpl toV2Message(BaseV2Message rawMessage) {
        if (rawMessage instanceof V2MessageImpl) {
            return (V2MessageImpl) rawMessage;
        } else if (rawMessage instanceof IMMessageImpl) {
            return MessageConverter.toV2Message((IMMessageImpl) rawMessage);
        }
        Logger2.e("TopicResponseHandler", "getV2Message instanceof mismatch: " + rawMessage);
        return null;
    }
}
