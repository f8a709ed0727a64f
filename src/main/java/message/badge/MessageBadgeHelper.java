/*
 * Sends the current per-category number-badge switches to the server and, when the call does not
 * succeed, writes a badge value back locally. refreshBadge reads the shared status bean from
 * MessageStatusManager, encodes the comment, support, private-chat, group-chat and new-fans
 * switches as 1 or 0, and queues the request on Volley. The body is parsed by parseResponse, and
 * the listener calls updateBadge only on a non-success code or a network error.
 */
package message.badge;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.message.MessageStatusBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import app.util3.JsonUtils;

import api.MessageApi;

import message.MessageStatusManager;

import volley.VolleyManager;

import gateway.SoftInstanceCache;

import request.BodyRequest;

import request.helpers.ResponseCodeChecker;

import app.net.volley.ResponseListener;

public class MessageBadgeHelper {
    /**
     * Encodes a category switch as the int the request takes: true gives 1, false gives 0.
     */
    private static int toFlag(boolean isCategoryNoticeOpen) {
        return isCategoryNoticeOpen ? 1 : 0;
    }

    /**
     * Returns null for a null or empty body and for any parse exception, which is swallowed.
     */
    private static BaseCodeMsgBean parseResponse(String response) {
        BaseCodeMsgBean bean = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                bean = JsonUtils.fromJsonClass(response, BaseCodeMsgBean.class);
            } catch (Exception ignored) {
            }
        }
        return bean;
    }

    public static void refreshBadge(MessageStatusBean.StatusAttr attr, ProfileData profileData) {
        MessageStatusBean statusBean = MessageStatusManager.getInstance().getStatusBean();
        // Without a status bean there are no switches to send, so no request is made.
        if (statusBean == null) {
            return;
        }

        // Each flag is the current switch of one category, read when the request is built; attr
        // names the category the call is about.
        BodyRequest<BaseCodeMsgBean> request = new BodyRequest<BaseCodeMsgBean>(
                SoftInstanceCache.getInstance(MessageApi.class).updateBadgeCategory(attr, MessageBadgeHelper.toFlag(statusBean.isCommentNumberBadgeCategory()), MessageBadgeHelper.toFlag(statusBean.isSupportNumberBadgeCategory()), MessageBadgeHelper.toFlag(statusBean.isPrivateChatNumberBadgeCategory()), MessageBadgeHelper.toFlag(statusBean.isGroupChatNumberBadgeCategory()), MessageBadgeHelper.toFlag(statusBean.isNewFansNumberBadgeCategory())),
                response -> parseResponse(response),
                new ResponseListener<BaseCodeMsgBean>() {
                    // Reads the status bean again at callback time and sets the badge of attr to
                    // the opposite of its switch, e.g. COMMENT with its switch on gets false; any
                    // other attr only leads to the profile update.
                    private void updateBadge() {
                        MessageStatusBean statusBean = MessageStatusManager.getInstance().getStatusBean();
                        if (MessageStatusBean.StatusAttr.COMMENT.equals(attr)) {
                            MessageStatusManager.getInstance().setNumberBadge(attr, !statusBean.isCommentNumberBadgeCategory());
                        } else if (MessageStatusBean.StatusAttr.NEW_FANS.equals(attr)) {
                            MessageStatusManager.getInstance().setNumberBadge(attr, !statusBean.isNewFansNumberBadgeCategory());
                        } else if (MessageStatusBean.StatusAttr.SUPPORT.equals(attr)) {
                            MessageStatusManager.getInstance().setNumberBadge(attr, !statusBean.isSupportNumberBadgeCategory());
                        } else if (MessageStatusBean.StatusAttr.PRIVATE_CHAT.equals(attr)) {
                            MessageStatusManager.getInstance().setNumberBadge(attr, !statusBean.isPrivateChatNumberBadgeCategory());
                        } else if (MessageStatusBean.StatusAttr.GROUP_CHAT.equals(attr)) {
                            MessageStatusManager.getInstance().setNumberBadge(attr, !statusBean.isGroupChatNumberBadgeCategory());
                        }
                        ProfileManager.INSTANCE.update(profileData);
                    }

                    @Override
                    public void onResponse(int reqTag, BaseCodeMsgBean response) {
                        // Only a non-success code reaches updateBadge; on success the local state
                        // is left as it is.
                        if (!ResponseCodeChecker.isSuccessCode(response)) {
                            updateBadge();
                        }
                    }

                    @Override
                    public void onErrorResponse(int reqTag, VolleyError error) {
                        // A network error is handled the same way as a failed code.
                        updateBadge();
                    }
                });
        VolleyManager.addRequest(request);
    }
}
