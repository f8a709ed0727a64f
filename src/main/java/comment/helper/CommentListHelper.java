/*
 * Keeps a RecyclerView comment list in a flat form and edits it in place: each top-level comment
 * is followed by its reply items and, while some replies are still unloaded, by a
 * CommentSubFooterBean tied to that floor. An item counts as a reply when its parentId is
 * non-empty, and most lookups depend on that rule. Edits such as local replies, deletions and AI
 * comment updates first change a floor's subComments list and replyCount, then refreshSubComments
 * applies only the changed items to the ListAdapter2. The remaining static methods add clickable
 * spans for @users, reward winners and #topics, strip trailing media tags from text, scroll the
 * list and build exposure cells; no state is kept between calls.
 */
package comment.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.GalaxyReporter;

import adapter.ListAdapter2;
import app.data.ListItemEventCell;
import app.res.ColorRes2;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.modules.comment.ai.AtUserListener;
import com.netease.community.modules.comment.ai.view.BeeAiIntroPanelFragment;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.community.modules.comment.bean.CommentSubFooterBean;
import com.netease.community.modules.comment.reward.CommentRewardFragment;
import com.netease.community.modules.comment.reward.CommentRewardInfo;
import com.netease.community.modules.comment.reward.CommentRewardUserInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.Support;

import textspan.ClickableColorSpan;
import textspan.ColorLinkSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 评论列表相关的数据与文本操作，包括：扁平化列表、父级查找、高亮 span、删除与本地回复、局部刷新、滚动定位等。
 */
public class CommentListHelper {

    /**
     * 判断一条评论的逻辑上是否属于顶级评论
     *
     * @param comment 评论项
     * @return true 表示逻辑上的顶级评论
     */
    public static boolean isTopLevelComment(CommentItemBean comment) {
        // AI comments are never top-level here, even with an empty parentId; "0" is accepted as
        // the empty parent marker alongside null or "".
        if (comment == null || comment.isAiComment()) {
            return false;
        }
        String parentId = comment.getParentId();
        return TextUtils.isEmpty(parentId) || "0".equals(parentId);
    }

    /**
     * When textSpanAction is given, it replaces the default behaviour completely, so neither the
     * click report nor the navigation happens.
     */
    private static void onAtUserClick(Function0<Unit> textSpanAction, AtUserInfo data, String replyId, String id, String channel, AtUserListener aiInvoke, View v) {
        if (textSpanAction != null) {
            textSpanAction.invoke();
            return;
        }
        GalaxyReporter.reportEntryClickWithFrom("AT_用户_" + data.getAtUserName(), data.getAtUserId(), replyId, id, channel);
        // A "beeAI" user tag opens the AI intro panel and passes aiInvoke through to it; every
        // other @user opens their profile page.
        if ("beeAI".equals(data.getUserTag())) {
            BeeAiIntroPanelFragment.start(v.getContext(), data.getAtUserId(), data.getUserTag(), aiInvoke);
        } else {
            AppRouter.openProfile(v.getContext(), data.getAtUserId());
        }
    }

    private static Unit notifyCommentSent() {
        // Notifies key_reader_comment_send listeners, with null data, once the reward panel callback fires.
        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_send", null);
        // Returns null to satisfy the Function0<Unit> signature of the lambda that calls it.
        return null;
    }

    /**
     * bizId marks the entry that opens the reward target instead of a profile;
     * applyRewardWinnerSpans passes "-000000", which is also the userId it gives its synthetic
     * "others" entry.
     */
    private static void handleRewardUserClick(Function0<Unit> textSpanAction, CommentRewardUserInfo data, String bizId, String platform, Context context, String id, String commentId, View v) {
        if (textSpanAction != null) {
            textSpanAction.invoke();
            return;
        }
        if (TextUtils.equals(data.getUserId(), bizId)) {
            // Only the "welreVio" platform routes to the lottery page, built from id; any other
            // platform shows the reward panel for commentId.
            if (TextUtils.equals(platform, "welreVio")) {
                AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-note-physical-lottery&noteId=" + id);
            } else {
                // The cast needs context to be a FragmentActivity; any other Context throws
                // ClassCastException here.
                CommentRewardFragment.Companion.show(
                        (FragmentActivity) context,
                        commentId,
                        null,
                        0,
                        () -> notifyCommentSent()
                );
            }
        } else {
            AppRouter.openProfile(v.getContext(), data.getUserId());
        }
    }

    /**
     * 标记 AI 子评论已完成（resultType=1）
     *
     * @param adapter      列表适配器
     * @param aiCommentId  与 AI 子评论 parentId 匹配的评论 id
     * @return true 表示已成功标记
     */
    public static boolean markAiCommentDone(ListAdapter2 adapter,
                                            String aiCommentId) {
        // Passes null info with onlyMark true, so the first matching AI sub-comment gets
        // resultType 1 and no data is swapped.
        return updateAiComment(adapter, aiCommentId, null, true);
    }

    private static void notifyCommentChanged(ListAdapter2 adapter,
                                             CommentItemBean comment) {
        // indexOf returns a position in the item list, which toAdapterPosition maps to the
        // adapter's own numbering before notifying; a comment not shown in the list is silently
        // skipped.
        int position = adapter.getItems().indexOf(comment);
        if (position >= 0) {
            adapter.notifyItemChanged(adapter.toAdapterPosition(position));
        }
    }

    public static Spannable applyAtUserSpans(Spannable sp, List<AtUserInfo> atList, String channel, String id, String replyId, @ColorRes int color, Function0<Unit> textSpanAction, AtUserListener aiInvoke) {
        if (TextUtils.isEmpty(sp) || DataUtils.isEmpty(atList)) {
            return sp;
        }
        StringBuilder tmpSb = new StringBuilder();
        Map<String, AtUserInfo> tmpMap = new HashMap<>();
        for (AtUserInfo data : atList) {
            if (data == null || TextUtils.isEmpty(data.getAtUserName())) {
                continue;
            }
            if (tmpSb.length() > 0) {
                tmpSb.append("|");
            }
            // Pattern.quote makes characters such as '.' or '(' in a name match literally; the
            // same text is the map key, so a match maps back to its AtUserInfo.
            tmpSb.append(Pattern.quote(String.valueOf(data.getAtText())));
            tmpMap.put(data.getAtText(), data);
        }
        // If every entry was skipped, the pattern is empty and only matches empty ranges; map
        // lookups for "" fail, so no span is added.
        Pattern pattern = Pattern.compile(tmpSb.toString());
        Matcher matcher = pattern.matcher(sp);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String tmp = String.valueOf(sp.subSequence(start, end));
            // A duplicate atText keeps the last entry put into the map, so every occurrence of
            // that text links to that one user.
            AtUserInfo tmpData = tmpMap.get(tmp);
            ClickableColorSpan span = new ColorLinkSpan(color);
            if (tmpData == null) {
                continue;
            }
            span.setClickListener(v -> onAtUserClick(textSpanAction, tmpData, replyId, id, channel, aiInvoke, v));
            GalaxyReporter.reportEntryShowWithFrom("AT_用户_" + tmpData.getAtUserName(), tmpData.getAtUserId(), replyId, id, channel);
            // SPAN_INCLUSIVE_EXCLUSIVE lets text typed at the start of the range take the span,
            // but not text typed at its end.
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static Spannable applyRewardWinnerSpans(Context context, Spannable sp, CommentRewardInfo rewardInfo, String gameId, @ColorRes int color, Function0<Unit> textSpanAction, String boardId, String id) {
        if (TextUtils.isEmpty(sp) || rewardInfo == null || !DataUtils.valid(rewardInfo.getPrizeWinnerList())) {
            return sp;
        }
        StringBuilder tmpSb = new StringBuilder();
        Map<String, CommentRewardUserInfo> tmpMap = new HashMap<>();
        for (CommentRewardUserInfo data : rewardInfo.getPrizeWinnerList()) {
            if (data == null || TextUtils.isEmpty(data.getNick())) {
                continue;
            }
            if (tmpSb.length() > 0) {
                tmpSb.append("|");
            }
            // Winners are matched as "@" plus nick; entries with an empty nick are left out, so
            // they get no link.
            tmpSb.append(Pattern.quote("@" + data.getNick()));
            tmpMap.put("@" + data.getNick(), data);
        }
        // The summary entry is added even when every winner was skipped. Its userId equals the
        // bizId given to onRewardUserClick, so clicking it opens the lottery or reward panel
        // rather than a profile.
        CommentRewardUserInfo otherData = new CommentRewardUserInfo();
        otherData.setUserId("-000000");
        if (tmpSb.length() > 0) {
            tmpSb.append("|");
        }
        // With getRewardNum() 12 the summary text is "...等12人"; the regex, the map key and the
        // displayed text must all agree exactly for it to be linked.
        tmpSb.append(Pattern.quote("...等" + rewardInfo.getRewardNum() + "人"));
        tmpMap.put("...等" + rewardInfo.getRewardNum() + "人", otherData);
        Pattern pattern = Pattern.compile(tmpSb.toString());
        Matcher matcher = pattern.matcher(sp);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String tmp = String.valueOf(sp.subSequence(start, end));
            CommentRewardUserInfo tmpData = tmpMap.get(tmp);
            ClickableColorSpan span = new ColorLinkSpan(color);
            if (tmpData == null) {
                continue;
            }
            // Clicks go through the public onRewardUserClick, passing boardId as the platform and
            // gameId as the comment id.
            span.setClickListener(v -> onRewardUserClick(textSpanAction, tmpData, "-000000", boardId, context, id, gameId, v));
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 调用后，会把 comment 的文本中的图片tag去掉
     */
    public static void stripImageTag(CommentItemBean comment) {
        // Does nothing unless the comment carries a valid image; then only a tag at the very end
        // of the content is removed.
        ImageInfo imageInfo = comment.getImageInfo();
        if (imageInfo == null || !imageInfo.isValid()) {
            return;
        }

        String content = comment.getContent();
        // The spaced form is tried first so that its separator goes too: "nice [图片]" becomes
        // "nice", while "nice[图片]" takes the second branch and also becomes "nice".
        if (content.endsWith(" [图片]")) {
            content = content.substring(0, content.lastIndexOf(" [图片]"));
        } else if (content.endsWith("[图片]")) {
            content = content.substring(0, content.lastIndexOf("[图片]"));
        }
        comment.setContent(content);
    }

    /**
     * 移除评论中的表情字符
     */
    public static void stripEmoticonTag(CommentItemBean comment) {
        // Needs a named emoticon; the suffix stripped is getNameKey(), not the name checked here.
        Emoji emoji = comment.getEmoticonInfo();
        if (emoji == null || TextUtils.isEmpty(emoji.getName())) {
            return;
        }
        // 表情标记可能带前导空格，也可能不带，两种形式都需去掉
        String content = comment.getContent();
        String special = " " + emoji.getNameKey();
        // Because endsWith was just checked, lastIndexOf finds that suffix, so the cut is at
        // length minus suffix length.
        if (content.endsWith(special)) {
            content = content.substring(0, content.lastIndexOf(special));
        } else {
            special = emoji.getNameKey();
            if (content.endsWith(special)) {
                content = content.substring(0, content.lastIndexOf(special));
            }
        }
        comment.setContent(content);
    }

    /**
     * 调用后，会把 comment 的文本中的视频tag去掉
     */
    public static void stripVideoTag(CommentItemBean comment) {
        // Same suffix rule as the image tag, but any non-null video info is enough, with no
        // validity check.
        if (comment.getVideoInfo() == null) {
            return;
        }
        String content = comment.getContent();
        if (content.endsWith(" [视频]")) {
            content = content.substring(0, content.lastIndexOf(" [视频]"));
        } else if (content.endsWith("[视频]")) {
            content = content.substring(0, content.lastIndexOf("[视频]"));
        }
        comment.setContent(content);
    }


    /**
     * Works on the message bean's commentContent field; otherwise it matches stripVoiceTag line
     * for line.
     */
    public static void stripVoiceTagFromMessage(MessageSubTabBean messageSubTabBean) {
        if (messageSubTabBean.getVoiceInfo() == null) {
            return;
        }
        String content = messageSubTabBean.getCommentContent();
        if (content.endsWith(" [语音]")) {
            content = content.substring(0, content.lastIndexOf(" [语音]"));
        } else if (content.endsWith("[语音]")) {
            content = content.substring(0, content.lastIndexOf("[语音]"));
        }
        messageSubTabBean.setCommentContent(content);
    }

    /**
     * 调用后，会把 comment 的文本中的语音tag去掉
     */
    public static void stripVoiceTag(CommentItemBean comment) {
        // Any non-null voice info triggers the strip; content without the tag is written back
        // unchanged.
        if (comment.getVoiceInfo() == null) {
            return;
        }
        String content = comment.getContent();
        if (content.endsWith(" [语音]")) {
            content = content.substring(0, content.lastIndexOf(" [语音]"));
        } else if (content.endsWith("[语音]")) {
            content = content.substring(0, content.lastIndexOf("[语音]"));
        }
        comment.setContent(content);
    }

    /**
     * Highlights topics whose keyword plus a trailing space appears in the text, then returns the
     * same builder. Topics need a URL unless topicTextSpanAction is set, because that action then
     * handles every click.
     */
    public static SpannableStringBuilder applyTopicSpans(SpannableStringBuilder sb, List<TopicBean> topicList, String channelId, String id, String replyId, int urlColor, Function0<Unit> topicTextSpanAction) {
        if (!DataUtils.valid(topicList)) {
            return sb;
        }
        // Caps how many spans one text receives; only matches that resolve to a known topic count
        // towards it.
        final int maxTopiCount = 50;

        HashMap<String, TopicBean> topics = new HashMap<>(topicList.size());
        HashSet<String> topicSet = new HashSet<>();
        for (int i = 0; i < topicList.size(); i++) {
            TopicBean bean = topicList.get(i);
            if (!TextUtils.isEmpty(bean.getKeyword()) && (topicTextSpanAction != null || !TextUtils.isEmpty(bean.getUrl()))) {
                // Keys end in a space because the regex requires one; keyword "#abc" is therefore
                // only found as "#abc " followed by a space in the text.
                String key = bean.getKeyword() + " ";
                topicSet.add(key);
                topics.put(key, bean);
            }
        }

        if (topicSet.isEmpty()) {
            return sb;
        }

        // 匹配以 # 开头、以空格结尾的话题，话题中可包含 emoji
        Pattern regex = Pattern.compile("(#[a-zA-Z0-9\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+ )");

        // Only text starting with '#' can match, so a keyword is highlighted only when the whole
        // match, '#' included, equals that keyword plus a space.
        Matcher matcher = regex.matcher(sb);
        int count = 0;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String match = matcher.group();

            final TopicBean topic;
            if (topicSet.contains(match) && (topic = topics.get(match)) != null) {
                count++;
                // A urlColor of 0 or below falls back to the default topic colour.
                int color = urlColor > 0 ? urlColor : ColorRes2.topic_color;
                ColorLinkSpan colorSpan = new ColorLinkSpan(color) {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (topicTextSpanAction != null) {
                            topicTextSpanAction.invoke();
                        } else {
                            GalaxyReporter.reportEntryClickWithFrom("话题_" + topic.getKeyword(), topic.getTopicId(), replyId, id, channelId);
                            AppRouter.openUrl(view.getContext(), topic.getUrl());
                        }
                    }
                };
                sb.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                GalaxyReporter.reportEntryShowWithFrom("话题_" + topic.getKeyword(), topic.getTopicId(), replyId, id, channelId);

                if (count >= maxTopiCount) {
                    // 最多高亮 50 个话题
                    break;
                }
            }
        }

        return sb;
    }

    /**
     * 从 from 中移除 id 为空、重复或已存在于 deleted 中的评论
     */
    public static void removeDuplicateComments(List<IListBean> from, List<IListBean> deleted) {

        // Items that are not CommentItemBean are never removed; for comments the first occurrence
        // of an id is kept.
        if (from == null || from.isEmpty()) {
            return;
        }

        // fromIdSet holds ids already kept during this pass; excessId holds ids to drop because
        // they appear in deleted.
        HashSet<String> fromIdSet = new HashSet<>();
        HashSet<String> excessId = new HashSet<>();
        if (deleted != null && !deleted.isEmpty()) {

            for (IListBean bean : deleted) {//init 待删除的id
                if (bean != null && bean instanceof CommentItemBean) {
                    CommentItemBean comment = (CommentItemBean) bean;
                    if (!TextUtils.isEmpty(comment.getCommentId())) {
                        excessId.add(comment.getCommentId());
                    }
                }
            }
        }
        Iterator<IListBean> it = from.iterator();
        while (it.hasNext()) {
            IListBean bean = it.next();
            String commentId = null;
            if (bean instanceof CommentItemBean) {
                commentId = ((CommentItemBean) bean).getCommentId();
            } else {
                continue;
            }
            // For from [A1, B, A1, C] with deleted [C], the result is [A1, B]: the second A1 is a
            // duplicate and C is in deleted.
            if (TextUtils.isEmpty(commentId) || fromIdSet.contains(commentId)) {
                it.remove();
            } else if (excessId.contains(commentId)) {
                it.remove();
            } else {
                fromIdSet.add(commentId);
            }
        }
    }

    /**
     * 删除评论以及紧随其后的回复条目和底部条目
     */
    private static void removeCommentWithFooter(ListAdapter2 adapter, CommentItemBean comment) {
        // indexOf looks in the adapter's list; a comment not in the list leaves everything
        // untouched.
        int index = adapter.getItems().indexOf(comment);
        if (index < 0) {
            return;
        }

        // After removing the floor, its replies and footer shift into the same index, so each
        // later removal also uses index.
        adapter.removeItem(index);

        List<IListBean> values = adapter.getItems();
        // Stops at the first item that is neither a reply nor this floor's footer, normally the
        // next top-level comment. The list is fetched again after each removal in case removeItem
        // swaps it.
        while (index < values.size() && isCommentOrFooter(values.get(index), comment)) {
            adapter.removeItem(index);
            values = adapter.getItems();
        }
    }

    /**
     * 删除评论中的某条回复（sub comment）
     *
     * @param floor 要删除的回复所挂载的评论
     * @return 是否已删除回复条目
     */
    private static boolean removeSubComment(CommentItemBean floor, String subCommentId) {
        // Removes only the first sub-comment with a matching id, from the floor's own list; the
        // adapter is not touched here.
        if (floor == null || TextUtils.isEmpty(subCommentId) || !DataUtils.valid(floor.getSubComments())) {
            return false;
        }

        Iterator<CommentItemBean> iterator = floor.getSubComments().iterator();
        while (iterator.hasNext()) {
            CommentItemBean value = iterator.next();
            if (value != null && TextUtils.equals(value.getCommentId(), subCommentId)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 滚动列表到指定位置
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // Only LinearLayoutManager is handled; the scroll is skipped when the target is already
        // the first visible row.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == position) {
            return;
        }
        recyclerView.scrollToPosition(position);
    }

    /**
     * 滚动到列表顶部
     */
    public static void scrollToTop(RecyclerView recyclerView) {
        // Same guards as scrollToPosition, with position 0.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * 局部刷新某楼层下的回复区：仅增量更新发生变化的项
     *
     * @param adapter 列表适配器
     * @param floor   要刷新回复区的楼层评论
     */
    public static void refreshSubComments(ListAdapter2 adapter, CommentItemBean floor) {
        // Precondition: floor's subComments and replyCount must already reflect the change, since
        // the adapter is rebuilt from them.
        if (adapter == null || floor == null) {
            return;
        }
        // 1. 定位楼层及其回复区范围：[floorIndex+1, end)，其中 end 之前的项仅允许是回复或该楼层的底部条目
        List<IListBean> items = adapter.getItems();
        int floorIndex = items.indexOf(floor);
        if (floorIndex < 0) {
            return;
        }
        int replyStart = floorIndex + 1;
        int replyEnd = replyStart;
        // The range stops at the first non-reply item other than this floor's footer; other
        // floors' footers end it too.
        while (replyEnd < items.size() && isCommentOrFooter(items.get(replyEnd), floor)) {
            replyEnd++;
        }

        // oldReplies leaves out the footer, while newReplies holds the floor's non-null
        // subComments in order.
        List<CommentItemBean> oldReplies = filterComments(items.subList(replyStart, replyEnd));
        List<CommentItemBean> newReplies = getSubCommentList(floor);

        // 2. 收敛公共前后缀（按引用判等），跳过未变化的条目
        int prefix = 0;
        // Comparison is by reference, so a new bean with the same id counts as changed and is
        // replaced.
        while (prefix < oldReplies.size() && prefix < newReplies.size()
                && oldReplies.get(prefix) == newReplies.get(prefix)) {
            prefix++;
        }
        int suffix = 0;
        // The bound subtracts prefix so that prefix and suffix never claim the same element. With
        // old [A,B,C] and new [A,X,Y,C], prefix is 1 and suffix is 1.
        while (suffix < oldReplies.size() - prefix && suffix < newReplies.size() - prefix
                && oldReplies.get(oldReplies.size() - 1 - suffix) == newReplies.get(newReplies.size() - 1 - suffix)) {
            suffix++;
        }

        // 3. 在收敛后的中间区间，仅对差异项做 替换 / 删除 / 插入
        int oldMid = oldReplies.size() - prefix - suffix;
        int newMid = newReplies.size() - prefix - suffix;
        int overlap = Math.min(oldMid, newMid);
        // Continuing that example, oldMid is 1 and newMid is 2, so B's slot is set to X here.
        for (int i = 0; i < overlap; i++) {
            adapter.setItem(replyStart + prefix + i, newReplies.get(prefix + i));
        }
        // Removals run from the end so that earlier indexes stay valid while items are deleted.
        for (int i = oldMid - 1; i >= overlap; i--) {
            adapter.removeItem(replyStart + prefix + i);
        }
        // Inserts the remaining new items after the replaced ones; in the example, Y goes in at
        // replyStart+2, giving [A,X,Y,C].
        for (int i = overlap; i < newMid; i++) {
            adapter.insertItem(replyStart + prefix + i, newReplies.get(prefix + i));
        }

        // 4. 调整尾部 SubFooter：出现、消失或位置移动时更新该单项
        int expectedFooterPos = replyStart + newReplies.size();
        int footerPos = indexOfSubFooter(adapter.getItems(), floor);
        if (footerPos >= 0 && footerPos != expectedFooterPos) {
            adapter.removeItem(footerPos);
            if (footerPos < expectedFooterPos) {
                expectedFooterPos--;
            }
            footerPos = -1;
        }
        // When a footer is still wanted, it is replaced with a fresh bean at the right place, or
        // inserted when none is left.
        if (getUnloadedReplyCount(floor) > 0) {
            CommentSubFooterBean footer = new CommentSubFooterBean()
                    .setFloor(floor);
            if (footerPos >= 0) {
                adapter.setItem(expectedFooterPos, footer);
            } else {
                adapter.insertItem(expectedFooterPos, footer);
            }
        } else if (footerPos >= 0) {
            // footerPos is still set only when the footer was already at expectedFooterPos, so
            // that index is the one to remove.
            adapter.removeItem(expectedFooterPos);
        }
    }

    /**
     * 用新评论替换 parentId 为 aiCommentId 的 AI 子评论
     *
     * @param adapter     列表适配器
     * @param aiCommentId 与 AI 子评论 parentId 匹配的评论 id
     * @param info        新评论，为空时标记 resultType=3
     * @return true 表示已找到对应的 AI 子评论
     */
    public static boolean replaceAiComment(ListAdapter2 adapter,
                                           String aiCommentId,
                                           CommentItemBean info) {
        return updateAiComment(adapter, aiCommentId, info, false);
    }

    /**
     * 更新 AI 评论的公共方法
     *
     * @param adapter     列表适配器
     * @param aiCommentId 与 AI 子评论 parentId 匹配的评论 id
     * @param info        新评论
     * @param onlyMark    true 表示仅标记完成，不传递新评论数据
     * @return true 表示已找到对应的 AI 子评论
     */
    private static boolean updateAiComment(ListAdapter2 adapter,
                                           String aiCommentId,
                                           CommentItemBean info,
                                           boolean onlyMark) {
        // Looks only in top-level items' subComments and changes only the first AI sub-comment
        // whose parentId equals aiCommentId; the method returns as soon as it finds one.
        if (adapter == null || TextUtils.isEmpty(aiCommentId)) {
            return false;
        }

        List<IListBean> list = adapter.getItems();
        for (IListBean item : list) {
            if (!(item instanceof CommentItemBean) || isReplyComment(item)) {
                continue;
            }
            CommentItemBean root = (CommentItemBean) item;
            List<CommentItemBean> subComments = root.getSubComments();
            if (!DataUtils.valid(subComments)) {
                continue;
            }
            for (int i = 0; i < subComments.size(); i++) {
                CommentItemBean sub = subComments.get(i);
                // Because the match is on parentId, aiCommentId names the comment the AI replied
                // to, not the AI comment's own id.
                if (sub != null && sub.isAiComment() && TextUtils.equals(sub.getParentId(), aiCommentId)) {
                    if (onlyMark) {
                        // 仅标记完成：resultType=1
                        sub.setAiResultType(1);
                        notifyCommentChanged(adapter, sub);
                    } else if (info == null) {
                        // 无新数据：标记 resultType=3
                        sub.setAiResultType(3);
                        notifyCommentChanged(adapter, sub);
                    } else {
                        // 用新评论替换原 AI 子评论，并沿用原评论的部分本地字段
                        CommentItemBean built = copyAiCommentFields(sub, info);
                        subComments.set(i, built);
                        int adapterIndex = adapter.getItems().indexOf(sub);
                        if (adapterIndex >= 0) {
                            adapter.setItem(adapterIndex, built);
                        } else {
                            // When the old AI item is not in the adapter, a full reconcile of the
                            // floor puts the new bean where its list position says.
                            refreshSubComments(adapter, root);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断列表是否为占位状态（首项为无效、错误、加载中、空或关闭状态的 CommentOtherBean）
     */
    public static boolean isPlaceholderList(List<IListBean> list) {
        // Only the first item is checked; a list whose first item is a CommentOtherBean that
        // DataUtils.valid rejects also counts as a placeholder.
        return DataUtils.valid(list)
                && list.get(0) instanceof CommentOtherBean
                && (!DataUtils.valid((CommentOtherBean) list.get(0))
                || TextUtils.equals("ERROR", ((CommentOtherBean) list.get(0)).getType())
                || TextUtils.equals("LOADING", ((CommentOtherBean) list.get(0)).getType())
                || TextUtils.equals("EMPTY", ((CommentOtherBean) list.get(0)).getType())
                || TextUtils.equals("CLOSE", ((CommentOtherBean) list.get(0)).getType()));
    }

    /**
     * 处理评论中奖/打赏用户点击：回调优先；否则 userId 与 bizId 相同时打开抽奖页或打赏列表，其余打开个人主页
     */
    public static void onRewardUserClick(Function0<Unit> textSpanAction, CommentRewardUserInfo data, String bizId, String platform, Context context, String id, String commentId, View v) {
        // Public entry that forwards to handleRewardUserClick without change.
        handleRewardUserClick(textSpanAction, data, bizId, platform, context, id, commentId, v);
    }

    /**
     * Appends incoming sub-comments that have a non-empty id and are not already present by id, in
     * their incoming order, and returns whether any were added.
     */
    public static boolean appendSubComments(CommentItemBean comment, List<CommentItemBean> subComments) {
        if (comment == null || !DataUtils.valid(subComments)) {
            return false;
        }

        List<CommentItemBean> values = comment.getSubComments();
        if (values == null) {
            values = new ArrayList<>();
        }

        // Copies are passed so that removeDuplicateComments can drop items without touching the
        // caller's list or the existing sub-comments.
        List<IListBean> normalize = new ArrayList<>(subComments);
        removeDuplicateComments(normalize, new ArrayList<>(values));

        // size counts only added comments; all items are CommentItemBean here, but the check keeps
        // the cast from IListBean sound.
        int size = 0;
        for (IListBean inner : normalize) {
            if (inner instanceof CommentItemBean) {
                values.add((CommentItemBean) inner);
                size++;
            }
        }

        // Also runs when nothing was added, so a comment with null subComments ends up with an
        // empty list.
        comment.setSubComments(values);
        return size > 0;
    }

    /**
     * 评论曝光埋点列表构建
     */
    public static List<ListItemEventCell> buildExposureList(CommentItemBean value, String channelId, int showPosition) {
        // Builds a single exposure cell. Video comments join the vid after a '|', so id "12" with
        // vid "v9" becomes "12|v9" and the type becomes "post|video".
        List<ListItemEventCell> cellList = new ArrayList<>();
        // String.valueOf turns a null comment id into the text "null" rather than failing.
        String id = String.valueOf(value.getCommentId());
        String type = "post";
        // 带视频的评论，id 与 type 追加视频信息
        if (DataUtils.valid(value.getVideoInfo())) {
            id = id + "|" + value.getVideoInfo().getVid();
            type = type + "|" + "video";
        }
        ListItemEventCell cell = new ListItemEventCell(channelId, id, type, showPosition);
        cellList.add(cell);
        return cellList;
    }

    /**
     * Changes and returns bean (the new server comment), taking local-only values from sub, the AI
     * placeholder it replaces.
     */
    private static CommentItemBean copyAiCommentFields(CommentItemBean sub, CommentItemBean bean) {
        bean.setRecommendId(sub.getRecommendId());
        // 新数据缺少 upCommentId 时沿用原值
        if (TextUtils.isEmpty(bean.getUpCommentId())) {
            bean.setUpCommentId(sub.getUpCommentId());
        }
        // 保留本地新增标记
        bean.setLocalNew(sub.isLocalNew());
        // 已回复的 AI 评论标记为刚完成
        bean.setAiJustFinished(bean.isAiReplied());
        // 父评论匿名时沿用原引用用户和匿名标识
        if (sub.isParentAnonymous() && sub.getQuoteUser() != null
                && TextUtils.equals(sub.getParentId(), bean.getParentId())) {
            // The quote user is carried over only while both beans still have the same parent, so
            // a different parent keeps the server's quote.
            bean.setQuoteUser(sub.getQuoteUser());
            bean.setParentAnonymous(true);
        }
        return bean;
    }

    /**
     * Sets the recommend id on the comment and every non-null sub-comment, then strips tags from
     * the comment's own content only.
     */
    public static CommentItemBean applyRecommendId(CommentItemBean item, String replyId) {
        item.setRecommendId(replyId);

        if (DataUtils.valid(item.getSubComments())) {
            for (CommentItemBean bean : item.getSubComments()) {
                if (bean != null) {
                    bean.setRecommendId(replyId);
                }
            }
        }

        // 去掉文末的表情、图片、视频、语音标记
        stripEmoticonTag(item);
        stripImageTag(item);
        stripVideoTag(item);
        stripVoiceTag(item);
        return item;
    }

    /**
     * 构建评论楼层下各回复条目
     *
     * @param item 父楼层评论
     */
    private static List<IListBean> buildSubCommentItems(CommentItemBean item) {
        // Returns the floor's replies followed by an optional footer; flattenComments places them
        // right after the floor.
        List<IListBean> items = new ArrayList<>();
        List<CommentItemBean> subComments = getSubCommentList(item);
        for (CommentItemBean sub : subComments) {
            // 补全缺失的 parentId
            if (TextUtils.isEmpty(sub.getParentId())) {
                sub.setParentId(item.getCommentId());
            }
            items.add(sub);
        }
        // 还有未加载的回复时追加底部条目
        if (getUnloadedReplyCount(item) > 0) {
            items.add(new CommentSubFooterBean().setFloor(item));
        }
        return items;
    }

    /**
     * Returns the top-level comment that owns the thread: either the root itself has the parent or
     * up-level id, or one of its sub-comments does.
     */
    public static CommentItemBean findParentComment(List<IListBean> items, CommentItemBean comment) {
        if (!DataUtils.valid(items) || comment == null) {
            return null;
        }

        // Both ids are tried because a reply may point at another reply; the first root in list
        // order that matches wins.
        String parentId = comment.getParentId();
        String upLevelId = comment.getUpCommentId();
        for (IListBean item : items) {
            if (!(item instanceof CommentItemBean) || isReplyComment(item)) {
                continue;
            }

            CommentItemBean root = (CommentItemBean) item;
            // An empty parent or up-level id never matches, because isCommentWithId rejects empty
            // ids.
            if (isCommentWithId(root, parentId) || isCommentWithId(root, upLevelId)) {
                return root;
            }

            if (!DataUtils.valid(root.getSubComments())) {
                continue;
            }

            for (CommentItemBean value : root.getSubComments()) {
                if (isCommentWithId(value, parentId) || isCommentWithId(value, upLevelId)) {
                    return root;
                }
            }
        }
        return null;
    }

    /**
     * 把原始评论列表平铺：每条顶级评论后挂接其全部回复条目
     *
     * @param items 原始评论列表
     */
    public static List<IListBean> flattenComments(List<IListBean> items) {
        // Reply items already present in the input are copied as they are, without expanding them.
        List<IListBean> out = new ArrayList<>();
        if (!DataUtils.valid(items)) {
            return out;
        }
        for (IListBean item : items) {
            out.add(item);
            // Only top-level comments get their sub-comment items and footer added after them.
            if (item instanceof CommentItemBean && !isReplyComment(item)) {
                out.addAll(buildSubCommentItems((CommentItemBean) item));
            }
        }
        return out;
    }

    /**
     * Returns the id of the last server-loaded sub-comment, skipping local ones and those without
     * an id, or "" when none exists.
     */
    public static String getLastSubCommentId(CommentItemBean comment) {
        if (comment != null && DataUtils.valid(comment.getSubComments())) {
            List<CommentItemBean> subComments = comment.getSubComments();
            for (int i = subComments.size() - 1; i >= 0; i--) {
                CommentItemBean subComment = subComments.get(i);
                // Scans from the end so that local replies added after server ones do not hide the
                // last server id.
                if (subComment != null && !subComment.isLocalNew() && !TextUtils.isEmpty(subComment.getCommentId())) {
                    return subComment.getCommentId();
                }
            }
        }
        return "";
    }

    /**
     * Counts non-null sub-comments not marked local, whether or not they have an id.
     */
    public static int countRemoteSubComments(CommentItemBean comment) {
        int count = 0;
        if (comment != null && DataUtils.valid(comment.getSubComments())) {
            List<CommentItemBean> subComments = comment.getSubComments();
            for (CommentItemBean subComment : subComments) {
                // Local new replies are left out because only server-loaded items are counted
                // here.
                if (subComment != null && !subComment.isLocalNew()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * 计算楼层未加载的回复数：总回复数 replyCount 减去已加载的远端回复和直接回复本楼的本地回复
     *
     * @param comment 楼层评论
     */
    public static int getUnloadedReplyCount(CommentItemBean comment) {
        // A null floor has no unloaded replies, so no footer is shown.
        if (comment == null) {
            return 0;
        }
        int count = 0;
        for (CommentItemBean value : getSubCommentList(comment)) {
            // Because && binds tighter than ||, this skips null items and local replies not made
            // directly to this floor, such as replies to another reply or AI replies.
            if (value == null || value.isLocalNew() && !isLocalReplyTo(comment, value)) {
                continue;
            }
            count++;
        }
        // Local direct replies also raised replyCount in addLocalSubComment, so they cancel out.
        // With replyCount 10, 3 remote replies loaded and 1 local direct reply, replyCount is 11
        // and the result is 11 - 4 = 7. A floor with no loaded replies returns its replyCount,
        // floored at 0.
        return Math.max(0, comment.getReplyCount() - count);
    }

    /**
     * 从混合条目列表中筛出回复条目
     */
    private static List<CommentItemBean> filterComments(List<IListBean> items) {
        // Keeps only reply items in their order; footers and top-level comments are dropped.
        List<CommentItemBean> comments = new ArrayList<>();
        for (IListBean item : items) {
            if (isReplyComment(item)) {
                comments.add((CommentItemBean) item);
            }
        }
        return comments;
    }

    /**
     * Returns a new list without nulls; it shares the same bean objects, so changing an element
     * also changes the floor's data.
     */
    private static List<CommentItemBean> getSubCommentList(CommentItemBean item) {
        List<CommentItemBean> subComments = new ArrayList<>();
        if (DataUtils.valid(item.getSubComments())) {
            for (CommentItemBean value : item.getSubComments()) {
                if (null != value) {
                    subComments.add(value);
                }
            }
        }
        return subComments;
    }

    /**
     * 删除评论或回复：递减所在楼层的 replyCount；若删除目标是顶级评论，一并移除整楼条目，否则刷新该楼层回复区。
     *
     * @param value 删除时的附加参数，Map 类型，可含回复数「replyCount」
     * @return 若删除的是顶级评论，返回该评论，否则返回 null
     */
    public static CommentItemBean deleteReply(ListAdapter2 adapter, String id, Object value) {
        // Only the first match is handled, checking each top-level comment and then its replies in
        // list order.
        if (adapter == null || TextUtils.isEmpty(id)) {
            return null;
        }
        int replyCount = 0;
        // The extra replies removed with the target come from a "replyCount" Integer in a Map
        // value; anything else counts as 0.
        if (value instanceof Map) {
            Object object = ((Map) value).get("replyCount");
            if (object instanceof Integer) {
                replyCount = (int) object;
            }
        }
        List<IListBean> items = adapter.getItems();
        // The loop returns as soon as it changes the adapter, so the list is not iterated after a
        // removal.
        for (IListBean item : items) {
            if (!(item instanceof CommentItemBean) || isReplyComment(item)) {
                continue;
            }
            CommentItemBean root = (CommentItemBean) item;
            if (TextUtils.equals(root.getCommentId(), id)) {
                // Deleting a floor with a "replyCount" of 2 lowers its replyCount by 3 before the
                // whole floor leaves the list.
                root.setReplyCount(root.getReplyCount() - (replyCount + 1));
                // 删除顶级评论，补删已挂载在其后的回复条目
                removeCommentWithFooter(adapter, root);
                return root;
            }
            // 在顶级评论的回复里尝试删除，若命中仅删除回复条目
            if (removeSubComment(root, id)) {
                // With replyCount 10 and a "replyCount" of 2, the floor goes to 7;
                // refreshSubComments then removes the item and updates the footer.
                root.setReplyCount(root.getReplyCount() - (replyCount + 1));
                refreshSubComments(adapter, root);
                return null;
            }
        }
        return null;
    }

    /**
     * True as soon as one top-level comment is found; reply items and other beans do not count.
     */
    public static boolean hasCommentItem(List<IListBean> items) {
        if (!DataUtils.valid(items)) {
            return false;
        }

        for (IListBean item : items) {
            if (item instanceof CommentItemBean && !isReplyComment(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on reply lists or mixed lists; an empty id returns -1.
     */
    private static int indexOfCommentById(List<? extends IListBean> items, String commentId) {
        if (items == null || items.isEmpty() || TextUtils.isEmpty(commentId)) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            IListBean bean = items.get(i);
            if (bean instanceof CommentItemBean && isCommentWithId((CommentItemBean) bean, commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the footer by floor reference, not by comment id, scanning the whole list.
     */
    private static int indexOfSubFooter(List<IListBean> items, CommentItemBean floor) {
        for (int i = 0; i < items.size(); i++) {
            if (isSubFooterOf(items.get(i), floor)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 将本地发表的评论加进某条评论的对应回复列表
     */
    public static boolean addLocalSubComment(CommentItemBean comment, CommentItemBean subComment) {
        // Returns false when the reply is already present by equals, so the same local reply is
        // not inserted or counted twice.
        if (comment == null || subComment == null) {
            return false;
        }

        List<CommentItemBean> subComments = comment.getSubComments();
        // An existing list is changed in place; a new list is made only when there is none.
        if (DataUtils.valid(subComments) && subComments.contains(subComment)) {
            return false;
        }

        if (!DataUtils.valid(subComments)) {
            subComments = new ArrayList<>();
        }

        // 插在被回复的子评论之后，找不到时插在最前
        int insertIndex = 0;
        // With subs [A,B,C] and a reply to B, parentIndex is 1 and the reply goes at index 2; a
        // direct reply to the floor goes first.
        int parentIndex = indexOfCommentById(subComments, subComment.getParentId());
        if (parentIndex >= 0) {
            insertIndex = parentIndex + 1;
        }
        // Must come before isLocalReplyTo, which only counts beans already marked local.
        subComment.setLocalNew(true);

        // 直接回复本楼的本地评论计入回复数
        if (isLocalReplyTo(comment, subComment)) {
            comment.setReplyCount(comment.getReplyCount() + 1);
        }

        // The floor's list is set again so that a newly created list is kept.
        subComments.add(insertIndex, subComment);
        comment.setSubComments(subComments);
        return true;
    }

    /**
     * 本地发表回复评论：定位顶级目标评论并追加至其回复列表，再增量刷新其回复区
     *
     * @param adapter 列表适配器
     * @param value   本地新评论
     * @return 是否添加成功
     */
    public static boolean addLocalReply(ListAdapter2 adapter, CommentItemBean value) {
        // Needs the reply's owning floor already in the list; otherwise nothing changes and false
        // is returned.
        if (adapter == null || value == null) {
            return false;
        }
        // 找到该回复所属的顶级评论
        CommentItemBean parent = findParentComment(adapter.getItems(), value);
        if (parent == null) {
            return false;
        }
        if (addLocalSubComment(parent, value)) {
            refreshSubComments(adapter, parent);
            return true;
        }
        return false;
    }

    /**
     * Reference comparison, so a footer built for an equal but different floor bean does not
     * match.
     */
    private static boolean isSubFooterOf(IListBean item, CommentItemBean floor) {
        return item instanceof CommentSubFooterBean && ((CommentSubFooterBean) item).getFloor() == floor;
    }

    /**
     * Defines the reply region for a floor: any reply item plus this floor's own footer.
     */
    private static boolean isCommentOrFooter(IListBean item, CommentItemBean floor) {
        return isReplyComment(item) || isSubFooterOf(item, floor);
    }

    /**
     * True only for a local, non-AI reply whose parentId is this floor's non-empty id, the case
     * that raised replyCount.
     */
    private static boolean isLocalReplyTo(CommentItemBean comment, CommentItemBean value) {
        // AI 评论不计入
        return comment != null && value != null
                && !TextUtils.isEmpty(comment.getCommentId())
                && value.isLocalNew()
                && !value.isAiComment()
                && TextUtils.equals(value.getParentId(), comment.getCommentId());
    }

    /**
     * Empty ids never match, even when the comment's id is also empty.
     */
    private static boolean isCommentWithId(CommentItemBean comment, String commentId) {
        return comment != null && !TextUtils.isEmpty(commentId) && commentId.equals(comment.getCommentId());
    }

    /**
     * 判断列表条目是否为回复条目（parentId 不为空）
     */
    public static boolean isReplyComment(Object item) {
        // Works on any object; non-comments return false, and a parentId of "0" still counts as a
        // reply here.
        return item instanceof CommentItemBean
                && !TextUtils.isEmpty(((CommentItemBean) item).getParentId());
    }
}
