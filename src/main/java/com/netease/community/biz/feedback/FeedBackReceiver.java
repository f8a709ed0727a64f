/*
 * Turns a feedback broadcast into a reply fetch, saved replies and a notification. onReceive
 * checks the action and queues fetchAndDispatch on Core.task(). That method builds a request for
 * the stored feedback ids and, in its transformer, passes the parsed bean to handleReplies.
 * handleReplies saves the replies, publishes whether any unread rows remain, and posts a
 * notification when at least one fid received a reply.
 */
package com.netease.community.biz.feedback;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

import app.net.volley.BaseRequest;
import app.db.FeedbackTableManager;
import app.request2.RequestDefine;
import app.res.ResourceIds;
import notification.PushNotifier;
import parser.TypedParser;
import request.ConfiguredRequest;
import volley.VolleyManager;

public class FeedBackReceiver extends BroadcastReceiver {
    /**
     * Registers a new receiver instance for the feedback action on the Core context each time it
     * is called.
     */
    public static void registerReceiver2() {
        Core.context().registerReceiver(new FeedBackReceiver(),
                new IntentFilter("com.netease.newsreader.feedback.FEEDBACK_RECEIVED"));
    }

    /**
     * Handle feed back reply data to DB and show notification
     */
    private void handleReplies(FeedBackReplyBean bean, Context context) {
        // Saves and counts even when the bean is null. The unread flag is published before the
        // early return, so the dot updates even when no notification is posted.
        List<String> successedFids = FeedbackHelper.saveFeedbackReplies(bean);
        int unreadCount = FeedbackTableManager.countUnread();
        Support.getInstance().getCacheProvider().notifyChange("key_feed_back_dot", unreadCount > 0);

        if (DataUtils.isEmpty(successedFids)) {
            return;
        }
        Intent intent = new Intent();
        // Several updated threads open the list screen; exactly one opens that thread's detail
        // screen through the "fid" extra.
        if (successedFids.size() > 1) {
            intent.setClass(context, FeedBackList.class);
            showReplyNotification(context, intent);
        } else if (successedFids.size() == 1) {
            intent.setClass(context, FeedBackDetailList.class);
            intent.putExtra("fid", successedFids.get(0));
            showReplyNotification(context, intent);
        }
    }

    private void showReplyNotification(Context context, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification's intent replaces the
        // extras of an earlier matching pending intent.
        PushNotifier.showSimpleNotification(
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                Core.context().getString(ResourceIds.feedback_reply),
                Core.context().getString(ResourceIds.feedback_reply_title));
    }

    public void fetchAndDispatch(Context context) {
        final String fids = FeedbackHelper.joinFeedbackFids();
        if (TextUtils.isEmpty(fids)) {
            return;
        }

        BaseRequest request =
                new ConfiguredRequest<>(RequestDefine.getFollowedTopics(fids),
                        new TypedParser<>(new TypeToken<NGBaseDataBean<FeedBackReplyBean>>() {
                        }));
        request.setTransformer(new BaseRequest.ResponseTransformer<NGBaseDataBean<FeedBackReplyBean>>() {
            @Override
            public NGBaseDataBean<FeedBackReplyBean> transform(int networkType, NGBaseDataBean<FeedBackReplyBean> data) {
                // A null response becomes a null bean. No listener is set, so all handling happens
                // in the transformer.
                handleReplies(data != null ? data.getData() : null, context);
                return data;
            }
        });
        VolleyManager.addRequest(request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.netease.newsreader.feedback.FEEDBACK_RECEIVED".equals(intent.getAction())) {
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    fetchAndDispatch(context);
                }
            }).enqueue();
        }
    }
}
