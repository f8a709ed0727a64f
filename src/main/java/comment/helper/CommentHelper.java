/*
 * Static helpers for comment screens: dialogs that delete or pin a comment, span builders that
 * turn topic and url keywords into clickable links, and a duration formatter. The dialog helpers
 * show a progress dialog and call deleteComment or requestSetTop. Those methods send a Volley
 * request and report (success, message) through a Func2. The callback then dismisses the progress
 * dialog and either toasts the message or publishes the change through the cache provider, under a
 * key made from a fixed prefix plus docId. setTopicContent and setUrlContent install a pressable
 * link movement method on the TextView before returning the spanned text.
 */
package comment.helper;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.comment.api.data.ActionItem;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.menu.CommentMenuFragment;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;
import com.netease.newsreader.common.dialog.panel.PagePanelHelper;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.DialogHelper;

import request.BodyRequest;
import request.ConfiguredRequest;

import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import app.util3.JsonUtils;

import parser.Parser2;
import parser.TypedParser;

import app.net.volley.ResponseListener;

import request2.Request2;

import app.request2.RequestDefine;

import volley.VolleyManager;

import functional.Func0;
import functional.Func2;

import request.helpers.ResponseCodeChecker;

import analytics.GalaxyReporter;

import comment.base.CommentDataCallback;

import comment.menu.CommentMenuBuilder;

import app.theme.ThemeManager2;

public class CommentHelper {

    /**
     * On confirm this shows a cancelable progress dialog and runs deleteComment. On success it
     * publishes the deleted comment to observers of this document instead of toasting; on failure
     * it toasts the message that deleteComment gave.
     */
    public static void showDeleteCommentDialog(final FragmentActivity fragmentActivity, final String docId, final String commentId, final String parentId, final int replyCount) {
        // Without an activity there is nowhere to show the dialog, so the call does nothing.
        if (fragmentActivity == null) {
            return;
        }
        // The payload is built before the dialog opens so the click lambda can publish it as is,
        // e.g. ("c1", {parentId="p1", replyCount=3}).
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("parentId", parentId);
        extraInfo.put("replyCount", replyCount);
        final Pair<String, Map<String, Object>> deletedInfo = new Pair<>(commentId, extraInfo);
        StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
        builder.setTitle(Core.context().getString(ResourceIds.biz_comment_deleted_title));
        // The subtitle appears only when the comment has replies: replyCount 3 shows it, 0 does
        // not.
        if (replyCount > 0) {
            builder.setSubtitle(Core.context().getString(ResourceIds.biz_comment_deleted_sub_title));
        }
        builder.setNegativeText(Core.context().getString(ResourceIds.app_cancel)).setPositiveText(Core.context().getString(ResourceIds.app_delete)).setPositiveListener(view -> {
            DialogHelper.progressDialog().setMessageRes(ResourceIds.biz_comment_delete).setCancelable(true).show(fragmentActivity);
            CommentHelper.deleteComment(docId, commentId, (aBoolean, s) -> {
                // The progress dialog is dismissed first on both outcomes, so it does not outlive
                // the request.
                DialogHelper.dismiss(fragmentActivity, NRProgressDialog.class);
                if (aBoolean) {
                    // Because docId is part of the key, only observers registered for this exact
                    // document see the deletion.
                    Support.getInstance().getCacheProvider().notifyChange("key_comment_delete" + docId, deletedInfo);
                } else {
                    ToastUtils.showToast(fragmentActivity, s);
                }
                return null;
            });
            return false;
        }).setNegativeListener(view -> false).setCancelable(false).show(fragmentActivity);
    }

    /**
     * Turns a count of seconds into zero-padded minutes and seconds without wrapping into hours:
     * 125 gives "02:05", 3725 gives "62:05", and 0 or a negative value gives an empty string.
     */
    public static String formatDuration(int time) {
        if (time > 0) {
            int min = time / 60;
            int sec = time % 60;
            String minStr = min >= 10 ? String.valueOf(min) : "0" + min;
            String secStr = sec >= 10 ? String.valueOf(sec) : "0" + sec;
            return minStr + ":" + secStr;
        }
        return "";
    }

    /**
     * When topics is not valid, the content is returned unchanged and the TextView is not touched.
     * Otherwise the TextView gets a pressable link movement method so the topic spans can be
     * clicked, and the caller must set the returned text.
     */
    public static CharSequence setTopicContent(TextView textView, CharSequence originContent, List<TopicBean> topics, String referId, String moduleId, String from) {
        CharSequence content = originContent;
        if (!DataUtils.valid(topics)) {
            return content;
        }
        textView.setMovementMethod(new PressableLinkMovement());
        return CommentHelper.getTopicContent(content, topics, referId, moduleId, from);
    }

    /**
     * Uses the default topic color and no custom action, so a click reports the event and opens
     * the topic's url.
     */
    public static CharSequence getTopicContent(CharSequence originContent, List<TopicBean> topics, String referId, String moduleId, String from) {
        return CommentHelper.getTopicContentWithStyle(originContent, topics, referId, moduleId, from, ColorRes2.topic_color, null);
    }

    /**
     * 用于给"#文字 "加上一个链接的效果
     *
     * @param originContent 原生带话题的内容字符串
     * @param topics        话题列表
     * @param topicColorRes 话题颜色
     * @param clickAction   点击事件，传null的时候默认跳转
     * @return 处理后的Spanned字符串
     */
    public static CharSequence getTopicContentWithStyle(CharSequence originContent, List<TopicBean> topics, String referId, String moduleId, String from, int topicColorRes, @Nullable Func0 clickAction) {
        CharSequence contentStr = originContent;
        if (!DataUtils.valid(topics)) {
            return contentStr;
        }
        // Each usable topic is keyed by its keyword plus one trailing space, the same way every
        // pattern match ends. A later topic with the same keyword replaces an earlier one.
        Map<String, TopicBean> topicMap = new HashMap<>(topics.size());
        Set<String> keywords = new HashSet<>();
        for (int i = 0; i < topics.size(); i++) {
            TopicBean topicBean = topics.get(i);
            // A topic without a url is kept only when clickAction is given, because the default
            // click would have no url to open.
            if (!TextUtils.isEmpty(topicBean.getKeyword()) && (clickAction != null || !TextUtils.isEmpty(topicBean.getUrl()))) {
                String topicText = topicBean.getKeyword() + " ";
                keywords.add(topicText);
                topicMap.put(topicText, topicBean);
            }
        }
        // If no topic qualifies, the original text is returned with no spans.
        if (keywords.isEmpty()) {
            return contentStr;
        }
        SpannableString spannableString = new SpannableString(contentStr);
        // Matches '#' followed by letters, digits, CJK characters, emoji ranges and joiners, then
        // one space. A keyword links only if it starts with '#' and uses only those characters:
        // "#travel" links "#travel " in "go #travel now", indexes 3 to 11.
        Matcher matcher = Pattern
                .compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+ )")
                .matcher(contentStr);
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            String group = matcher.group();
            // Matches that are not one of the given keywords stay plain text.
            if (keywords.contains(group)) {
                TopicBean topic = topicMap.get(group);
                if (topic == null) {
                    continue;
                }
                // A color of 0 or less falls back to the default topic color.
                final int linkTopicColor = topicColorRes > 0 ? topicColorRes : ColorRes2.topic_color;
                LinkSpan span = new LinkSpan(linkTopicColor) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // A supplied clickAction replaces both the click report and the url
                        // navigation.
                        if (clickAction != null) {
                            clickAction.call();
                        } else {
                            GalaxyReporter.reportEntryClickWithFrom("话题_" + topic.getKeyword(), topic.getTopicId(), from, moduleId, referId);
                            AppRouter.openUrl(widget.getContext(), topic.getUrl());
                        }
                    }
                };
                // The span covers the trailing space as well. SPAN_INCLUSIVE_EXCLUSIVE makes text
                // inserted at the start join the span, but text inserted at the end does not.
                spannableString.setSpan(
                        span,
                        s,
                        e,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // A show event is reported for every linked occurrence on every call, so binding
                // the same text again reports again.
                GalaxyReporter.reportEntryShowWithFrom("话题_" + topic.getKeyword(), topic.getTopicId(), from, moduleId, referId);
            }
        }
        return spannableString;

    }

    /**
     * 处理ugc内容批量url的逻辑
     *
     * @param textView    textView
     * @param content     ugc内容
     * @param entranceId  页面id
     * @param urlInfoList urlList
     * @return 处理后的内容
     */
    public static CharSequence setUrlContent(TextView textView, CharSequence content, String entranceId, List<UrlInfoBean> urlInfoList) {
        // With no url entries, nothing changes and no movement method is set.
        if (!DataUtils.valid(urlInfoList) || urlInfoList.size() <= 0) {
            return content;
        }
        textView.setMovementMethod(new PressableLinkMovement());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        // stringBile mirrors the builder's current text. It is searched for each keyword and
        // refreshed after each edit, because every conversion shortens the text by one character.
        String stringBile = content.toString();
        for (int i = 0; i < urlInfoList.size(); i++) {
            UrlInfoBean urlInfoBean = urlInfoList.get(i);
            if (TextUtils.isEmpty(urlInfoBean.getKeyword()) || TextUtils.isEmpty(urlInfoBean.getUrl())) {
                continue;
            }
            String urlText = urlInfoBean.getKeyword();
            // Only the first occurrence of each keyword is converted. Keywords shorter than two
            // characters are skipped, because the first and last characters must be at different
            // positions.
            if (!stringBile.contains(urlText) || urlText.length() < 2) {
                continue;
            }
            // For "see [link] now" with keyword "[link]": start 4, end 10, secondStart 9,
            // secondEnd 5. The result is "see " + placeholder + "link now".
            int start = stringBile.indexOf(urlText);
            int end = start + urlText.length();
            int secondStart = end - 1;
            //首字符替换为图标占位，末字符删除
            int secondEnd = start + 1;
            // The first character is swapped for a one-character placeholder before the last is
            // deleted. Swapping one character for one character keeps secondStart valid.
            stringBuilder.replace(start, secondEnd, "图");
            stringBuilder.replace(secondStart, end, "");
            stringBile = stringBuilder.toString();
            final String url = urlInfoBean.getUrl();
            LinkSpan latestShareSpan = new LinkSpan(ColorRes2.milk_Blue) {
                @Override
                public void onClick(@NonNull View widget) {
                    AppRouter.openUrl(widget.getContext(), url);
                    GalaxyReporter.reportEntranceWithId("讲讲文字链接_" + url, entranceId);
                }
            };
            // The icon is resolved through the theme manager so it follows the current theme.
            int urlIconRes = ThemeManager2.getInstance().resolveDrawableRes(Core.context(), DrawableIds.biz_news_url_link_icon);
            // The icon span covers only the placeholder. The link span runs from the placeholder
            // to secondStart, which after the deletion is the end of the converted keyword.
            stringBuilder.setSpan(new CenteredImageSpan(textView.getContext(), urlIconRes), start, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(latestShareSpan, start, secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 删除评论
     *
     * @param docId     文档id
     * @param commentId 删除的评论id
     * @param listener  删除结果回调
     */
    public static void deleteComment(String docId, String commentId, Func2<Boolean, String, Void> listener) {
        // Empty ids call the listener immediately with false and a fixed message, and no request
        // is sent.
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(commentId)) {
            listener.call(false, "评论id或回复id不能为空");
            return;
        }

        Request2 request = RequestDefine.CommentApi.getCommentReplyStatus(docId, commentId);
        // The response JSON is parsed into a BaseCodeMsgBean, and a network error reports the
        // generic retry message.
        VolleyManager.addRequest(new ConfiguredRequest<BaseCodeMsgBean>(request, new Parser2<BaseCodeMsgBean>() {
            @Override
            public BaseCodeMsgBean parse(String json) {
                return JsonUtils.fromJson(json, BaseCodeMsgBean.class);
            }
        }, new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                listener.call(false, "删除失败，请稍后重试");
            }

            @Override
            public void onResponse(int requestId, BaseCodeMsgBean bean) {
                // A success code reports true with an empty message. Otherwise the server's
                // message is passed on when present, else the generic retry message.
                if (ResponseCodeChecker.isSuccessCode(bean)) {
                    listener.call(true, "");
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        listener.call(false, bean.getMsg());
                    } else {
                        listener.call(false, "删除失败，请稍后重试");
                    }
                }
            }
        }));
    }

    /**
     * 评论置顶或取消置顶
     *
     * @param docId     文档id
     * @param commentId 评论id
     * @param tabType   评论tab类型
     * @param topAction 1为置顶，其他为取消置顶
     * @param listener  评论置顶结果对象
     */
    public static void requestSetTop(String docId, String commentId, int tabType, final int topAction, Func2<Boolean, String, Void> listener) {
        // As in deleteComment, empty ids fail immediately without a request.
        if (TextUtils.isEmpty(docId) || TextUtils.isEmpty(commentId)) {
            listener.call(false, "评论id不能为空");
            return;
        }

        Request2 request = RequestDefine.CommentApi.setCommentTopAction(docId, commentId, tabType, topAction);
        BodyRequest<NGBaseDataBean> requestBean = new BodyRequest<NGBaseDataBean>(request,
                new TypedParser<NGBaseDataBean>(NGBaseDataBean.class));
        ResponseListener<NGBaseDataBean> responseListener = new ResponseListener<NGBaseDataBean>() {
            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                // The failure text depends on topAction: 1 gives the pin error text, and any other
                // value gives the unpin error text.
                listener.call(false, topAction == 1 ? Core.context().getString(ResourceIds.biz_comment_top_error_toast) : Core.context().getString(ResourceIds.biz_comment_un_top_error_toast));
            }

            @Override
            public void onResponse(int requestId, NGBaseDataBean bean) {
                // The response is checked with the NG success-code check, unlike deleteComment's
                // plain success-code check.
                if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                    listener.call(true, "");
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        listener.call(false, bean.getMsg());
                    } else {
                        listener.call(false, topAction == 1 ? Core.context().getString(ResourceIds.biz_comment_top_error_toast) : Core.context().getString(ResourceIds.biz_comment_un_top_error_toast));
                    }
                }
            }
        };
        // The listener is attached before addRequest hands the request to the queue.
        requestBean.setListener(responseListener);
        VolleyManager.addRequest(requestBean);
    }

    /**
     * Builds menu items from the comment and detail bean and shows them in a panel fragment whose
     * actions go to callback. fragmentActivity must be non-null, since its fragment manager is
     * read directly.
     */
    public static void showCommentMenu(FragmentActivity fragmentActivity, CommentItemBean itemBean, IDetailBean iDetailBean, final CommentDataCallback callback) {
        List<ActionItem> actionItems = CommentMenuBuilder.buildMenuItems(itemBean, iDetailBean);
        CommentMenuFragment fragment = new CommentMenuFragment();
        fragment.setActionListener(callback);
        fragment.setItems(actionItems);
        PagePanelHelper.FACTORY.showPanel(fragmentActivity.getSupportFragmentManager(), fragment, null, null);
    }

    public static void setCommentTop(FragmentActivity fragmentActivity, String docId, String commentId, int tabType, final int topAction, boolean isAlreadySetTop) {
        // Pinning while a pin already exists asks for confirmation first. Unpinning, or pinning
        // with nothing pinned, shows progress and sends the request at once.
        if (topAction == 1 && isAlreadySetTop) {
            StandardCornerDialog.CornerDialogBuilder builder = StandardCornerDialog.newBuilder();
            builder.setTitle(Core.context().getString(ResourceIds.biz_comment_replace_top_title));
            builder.setSubtitle(Core.context().getString(ResourceIds.biz_comment_replace_top_sub_title));
            builder.setNegativeText(Core.context().getString(ResourceIds.app_cancel)).setPositiveText(Core.context().getString(ResourceIds.biz_comment_replace_top_confirm)).setPositiveListener(v -> {
                DialogHelper.progressDialog().setMessageRes(ResourceIds.biz_comment_replace_top_loading).setCancelable(true).show(fragmentActivity);
                CommentHelper.requestSetTop(docId, commentId, tabType, topAction, (aBoolean, s) -> {
                    DialogHelper.dismiss(fragmentActivity, NRProgressDialog.class);
                    if (aBoolean) {
                        ToastUtils.showToast(fragmentActivity, Core.context().getString(ResourceIds.biz_comment_replace_top_success_toast));
                        Bundle bundle = new Bundle();
                        bundle.putString("commentId", commentId);
                        bundle.putInt("topAction", topAction);
                        bundle.putInt("tabType", tabType);
                        // Observers of this document receive a Bundle with commentId, topAction
                        // and tabType, the same data the direct branch publishes.
                        Support.getInstance().getCacheProvider().notifyChange("key_comment_set_top" + docId, bundle);
                    } else {
                        ToastUtils.showToast(fragmentActivity, s);
                    }
                    return null;
                });
                return false;
            }).setNegativeListener(view -> false).setCancelable(false).setCancelOnTouch(true).show(fragmentActivity);
        } else {
            // The loading text depends on topAction: 1 shows the pin message, and any other value
            // shows the unpin message.
            DialogHelper.progressDialog().setMessage(Core.context().getString(topAction == 1 ? ResourceIds.biz_comment_top_loading : ResourceIds.biz_comment_un_top_loading)).setCancelable(true).show(fragmentActivity);
            CommentHelper.requestSetTop(docId, commentId, tabType, topAction, (aBoolean, s) -> {
                DialogHelper.dismiss(fragmentActivity, NRProgressDialog.class);
                if (aBoolean) {
                    // The success toast also depends on topAction, whereas the replace branch
                    // always uses its replace-success text.
                    ToastUtils.showToast(fragmentActivity, topAction == 1 ? Core.context().getString(ResourceIds.biz_comment_top_success_toast) : Core.context().getString(ResourceIds.biz_comment_un_top_success_toast));
                    Bundle bundle = new Bundle();
                    bundle.putString("commentId", commentId);
                    bundle.putInt("topAction", topAction);
                    bundle.putInt("tabType", tabType);
                    Support.getInstance().getCacheProvider().notifyChange("key_comment_set_top" + docId, bundle);
                } else {
                    ToastUtils.showToast(fragmentActivity, s);
                }
                return null;
            });
        }
    }
}
