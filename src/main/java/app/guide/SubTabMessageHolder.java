/*
 * Renders one row of the message sub-tab list: avatar, joined user names with relation and marks,
 * a media or text preview, the comment and any quoted reply as styled spans, a voice player, the
 * time and a sync-recommendation guide. setData2 looks up the views, rebuilds the click handlers
 * around the bound item and runs the bind steps in order, ending with an asynchronous sync
 * request. Taps are forwarded to the list's child listener as numbered events, except taps on the
 * user area, which open the item's skip URL. The sync state field is written by the request
 * callback and by cache-provider updates keyed by post id, and it is read by the user-area click.
 */
package app.guide;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.modules.comment.ai.view.CommentFullContentPanelFragment;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.fragment.view.CommentItemGiftPrefixView;
import com.netease.community.modules.comment.fragment.view.CommentVotePrefixView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.chat.session.basic.view.input.ViewLeadingMarginSpan;
import com.netease.newsreader.chat.session.basic.view.input.ViewReplacementSpan;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.head.NickInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

import analytics.GalaxyReporter;

import comment.binder.CommentItemBinder;

import app.databinding.SubTabItemBinding;

import app.emoji.EmojiUtils;

import comment.helper.CommentListHelper;
import comment.helper.PressableLinkMovement;

import ui.holder.ListItemHolder;

import glide.mediastore.ImageSession;

import app.listener.ChangeListener;

import app.net.volley.ResponseListener;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import request.helpers.ResponseCodeChecker;

import theme.ThemeManager;

import newslist.TextSpanUtils;

import app.theme.ThemeManager2.ThemeListener;

import app.text2.TimeUtils;

import app.util.res.ResourceUtilsKt;

import app.touch.ViewUtils;

/**
 * Theme callbacks refresh the avatar. ChangeListener callbacks are registered only while the row
 * is attached, and they update the sync guide for the matching post.
 */
public class SubTabMessageHolder extends ListItemHolder<MessageSubTabBean> implements ThemeListener, ChangeListener<Object> {
    private NTESImageView2 avatarView;
    private NTESImageView2 coverView;
    private NTESImageView2 playIconView;
    private NTESImageView2 moreActionView;
    private NTESImageView2 praiseIconView;
    private TextView nameView;
    private TextView relationView;
    private TextView infoView;
    private TextView textPreviewView;
    /**
     * Quoted text: the comment itself on supported tabs, and the replied-to comment on other tabs.
     */
    private TextView referenceView;
    private TextView timeView;
    /**
     * Foldable view that holds the comment on tabs that are not supported tabs.
     */
    private FoldTextView contentView;
    private View infoPraiseView;
    /**
     * Sync guide container; it is hidden at the start of each bind and then handed to the binder.
     */
    private View syncRecView;
    /**
     * Post id of the bound item; onListenerChange ignores updates that carry any other id.
     */
    private String postId;
    private TextView syncRecGuideTipView;
    private ThemeTextView syncRecGuideSyncView;
    /**
     * Sync guide state. It starts at 0 and is set to 1 on success, 2 on failure or the not-synced
     * update, and 3 while syncing. States 1 and 3 stop onUserContainerClick from adding guide data
     * to the URL.
     */
    private int syncRecState;
    /**
     * Tapping this area opens the item's skip URL instead of raising a child event.
     */
    private View userContainerView;
    private VoicePlayComp voicePlayView;

    public SubTabMessageHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_message_sub_tab_item);
        SubTabItemBinding.bind(getItemView());
    }

    /**
     * Returns the builder with at-user link spans applied for the bound post. When the builder is
     * null or the list is invalid, the input is returned unchanged.
     */
    private SpannableStringBuilder buildAtUserText(SpannableStringBuilder stringBuilder, List<AtUserInfo> atUserInfoList, MessageSubTabBean data) {
        if (stringBuilder != null && DataUtils.valid(atUserInfoList)) {
            // 结尾空格的问题, 处理一下, 直接多加个空格, 如果最后一定是@用户名
            for (AtUserInfo atUserInfo : atUserInfoList) {
                if (atUserInfo != null && !TextUtils.isEmpty(atUserInfo.getAtUserName())) {
                    // Example: the text "hi @bob" with bob in the list gets one trailing space and
                    // becomes "hi @bob ". The loop stops at the first user that matches, so at
                    // most one space is added.
                    boolean isEndAt = stringBuilder.toString().endsWith("@" + atUserInfo.getAtUserName());
                    if (isEndAt) {// 是结尾@, 那就补个空格.
                        stringBuilder.append(" ");
                        break;
                    }
                }
            }
            return (SpannableStringBuilder) CommentListHelper.applyAtUserSpans(stringBuilder, atUserInfoList, data.getPostId(), "", "",
                    0, null, null);
        } else {
            return stringBuilder;
        }
    }

    /**
     * Shows the avatar of the first user only. With no valid data or no users, it returns before
     * touching the view.
     */
    private void bindAvatar(MessageSubTabBean data) {
        if (!DataUtils.valid(data) || !DataUtils.valid(data.getUserInfos())) {
            return;
        }
        List<UserInfo> userInfos = data.getUserInfos();
        if (userInfos == null || userInfos.size() < 1) {
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        // A first user flagged as bee AI gets a bundled drawable instead of a loaded head image.
        if (userInfos.get(0).isBeeAi()) {
            avatarView.loadImageByResId(DrawableIds.ic_bee_ai_avatar);
        } else {
            avatarView.loadImage(userInfos.get(0).getHead());
        }
        avatarView.setOnClickListener((View v) -> {
            onAvatarClick(v);
        });
    }

    /**
     * Fills the header and preview area: user names, relation, claw mark, the info line with its
     * praise icon, and a cover or text preview chosen by content type.
     */
    private void bindMainInfo(MessageSubTabBean data) {
        if (!DataUtils.valid(data)) {
            return;
        }
        nameView.setVisibility(View.VISIBLE);
        // 主体内容.
        if (!DataUtils.valid(data.getUserInfos())) {
            nameView.setText("");
        } else {
            List<UserInfo> userInfos = data.getUserInfos();
            StringBuilder userNames = new StringBuilder();
            for (UserInfo userInfo : userInfos) {
                if (!DataUtils.valid(userInfo)) {// 跳过无效用户
                    continue;
                }
                // A remark wins over the nickname. Each name is followed by "、" and the last one
                // is deleted below, so a user with remark "Al" and a user with nick "Bo" give
                // "Al、Bo".
                userNames.append(TextUtils.isEmpty(userInfo.getNickRemark()) ? userInfo.getNick() : userInfo.getNickRemark()).append("、");
            }
            if (userNames.length() > 0) {
                userNames.deleteCharAt(userNames.length() - 1);
            }
            nameView.setText(userNames.toString());
            // 按第一个用户显示关系
            if (userInfos.size() > 0) {
                // Only the first user's follow status picks the relation label: 1 gives follow, 2
                // friend and 3 fan. Any other value hides the label.
                int followStatus = userInfos.get(0).getFollowStatus();
                String status = "";
                if (followStatus == 2) {
                    status = "你的好友";
                } else if (followStatus == 1) {
                    status = "你的关注";
                } else if (followStatus == 3) {
                    status = "你的粉丝";
                }
                if (!TextUtils.isEmpty(status)) {
                    ViewUtils.show(relationView);
                    relationView.setText(status);
                } else {
                    ViewUtils.setGone(relationView);
                }
            } else {
                ViewUtils.setGone(relationView);
            }
            // 是否显示编外.
            boolean isClawMark = false;
            UserInfo userInfo = userInfos.get(0);
            ClawInfo clawInfo = userInfo.getClawInfo();
            // The type is a boxed value, so it is null-checked before the comparison with 1
            // unboxes it. Only type 1 shows the claw mark.
            if (clawInfo != null && clawInfo.getType() != null && clawInfo.getType() == 1) {
                isClawMark = true;
            }
            ViewUtils.setVisible(findView(ViewIds.claw_mark), isClawMark);

            nameView.setOnClickListener((View v) -> {
                onNameClick(v);
            });
        }
        // 信息
        if (!DataUtils.valid(data.getText())) {
            infoView.setVisibility(View.GONE);
            praiseIconView.setVisibility(View.GONE);
            infoPraiseView.setVisibility(View.GONE);
        } else {
            infoPraiseView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(data.getText());
            // The praise icon is loaded and shown only when an icon URL is present.
            if (!TextUtils.isEmpty(data.getPraiseIcon())) {
                praiseIconView.loadImage(data.getPraiseIcon());
                praiseIconView.setVisibility(View.VISIBLE);
            } else {
                praiseIconView.setVisibility(View.GONE);
            }
        }
        // Content type drives the preview. Video shows the cover with a play icon, image shows the
        // cover alone, and text shows the title in the text preview. Any other type hides all
        // three.
        if (TextUtils.equals(data.getContentType(), "video")) {
            coverView.loadImage(data.getImgUrl());
            coverView.setVisibility(View.VISIBLE);
            playIconView.setVisibility(View.VISIBLE);
            textPreviewView.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.getContentType(), "image")) {
            coverView.loadImage(data.getImgUrl());
            coverView.setVisibility(View.VISIBLE);
            playIconView.setVisibility(View.GONE);
            textPreviewView.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.getContentType(), "text")) {
            coverView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
            textPreviewView.setText(data.getTitle());
            textPreviewView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
            textPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses one of two layouts. On a supported tab, the comment alone goes into the compact
     * reference view. On other tabs, the comment fills the foldable content view and any reply is
     * quoted in the reference view.
     */
    private void bindComment(MessageSubTabBean data) {
        if (!DataUtils.valid(data)) {
            return;
        }
        // 内容信息.
        if (data.isSupportedTab()) {
            if (DataUtils.valid(data.getCommentContent())) {
                contentView.setVisibility(View.GONE);
                referenceView.setVisibility(View.VISIBLE);
                // Card style. The comment's own voice is passed as the reply-voice argument
                // because buildCommentTextFull adds a voice span only from that argument, and only
                // in card style.
                SpannableStringBuilder commentText = buildCommentText(referenceView, true, data.getCommentGiftInfo(), data.getCommentContent(), data.getEmoticonInfo(), null, data.getVoiceInfo());
                commentText = buildAtUserText(commentText, data.getAtUserInfo(), data);
                referenceView.setText(commentText);
            } else {
                contentView.setVisibility(View.GONE);
                referenceView.setVisibility(View.GONE);
            }
        } else {
            if (!DataUtils.valid(data.getCommentContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                setupExpandText(data);
                // Not card style, so no voice span is added here; bindVoice shows this voice in
                // its player instead. Vote info may add a prefix icon.
                SpannableStringBuilder commentText = buildCommentTextFull(contentView, false, data.getCommentGiftInfo(), data.getCommentContent(), data.getEmoticonInfo(), data.getVoiceInfo(), data.getReplyVoiceInfo(), data.getVoteInfo());
                commentText = buildAtUserText(commentText, data.getAtUserInfo(), data);
                contentView.setText(commentText);
            }
            contentView.setOnClickListener((View v) -> {
                onCommentClick(data, v);
            });
            if (!DataUtils.valid(data.getReplyCommentContent())) {
                referenceView.setVisibility(View.GONE);
            } else {
                referenceView.setVisibility(View.VISIBLE);
                // Card style, with the reply's voice as the source of the voice span.
                CharSequence commentText = buildCommentText(referenceView, true, data.getReplyCommentGiftInfo(), data.getReplyCommentContent(), data.getReplyEmoticonInfo(), data.getVoiceInfo(), data.getReplyVoiceInfo());
                referenceView.setText(commentText);
            }
        }
        // A create time of 0 hides the time view; any other value is shown as relative time.
        if (data.getCreateAt() == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatRelative(data.getCreateAt()));
        }
        // The more button appears only on tabs that are not supported tabs and never for the
        // rec-at-me action. Tapping it sends child event 2033.
        if (!data.isSupportedTab() && data.getAction() != MessageSubTabBean.ACTION_TYPE_REC_AT_ME) {
            moreActionView.setVisibility(View.VISIBLE);
            moreActionView.setOnClickListener((View v) -> {
                onMoreClick(v);
            });
        } else {
            moreActionView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the comment bean for the full-content panel from the text, markdown, ids and time.
     * The doc id becomes the recommend id, and the first user, when present, becomes the author.
     */
    private CommentItemBean buildCommentItem(MessageSubTabBean data) {
        CommentItemBean commentItemBean = new CommentItemBean();
        commentItemBean.setContent(data.getCommentContent());
        commentItemBean.setMarkdownContent(data.getMarkdownCommentContent());
        commentItemBean.setCommentId(data.getCommentId());
        commentItemBean.setRecommendId(data.getDocId());
        commentItemBean.setCreateTime(data.getCreateAt());
        if (DataUtils.valid(data.getUserInfos()) && data.getUserInfos().get(0) != null) {
            UserInfo userInfo = data.getUserInfos().get(0);
            CommentRichUserBean richUserBean = new CommentRichUserBean();
            richUserBean.setUserId(userInfo.getUserId());
            richUserBean.setHead(userInfo.getHead());
            richUserBean.setUserTag(userInfo.getUserTag());
            NickInfo nickInfo = new NickInfo();
            nickInfo.setNick(userInfo.getNick());
            nickInfo.setNickRemark(userInfo.getNickRemark());
            richUserBean.setNickInfo(nickInfo);
            commentItemBean.setUser(richUserBean);
        }
        return commentItemBean;
    }


    /**
     * Shorthand for buildCommentTextFull without vote info, so no vote icon is ever added.
     */
    static SpannableStringBuilder buildCommentText(TextView textView, boolean isSubTabCard, CommentItemBean.CommentGiftInfo giftInfo, String commentContent, Emoji emojiInfo, VoiceInfo voiceInfo, VoiceInfo replyVoiceInfo) {
        return buildCommentTextFull(textView, isSubTabCard, giftInfo, commentContent, emojiInfo, voiceInfo, replyVoiceInfo, null);
    }

    /**
     * Builds the comment text as spans in a fixed order: the emoji-converted body, then a gift
     * prefix as a leading margin on the first character, then a vote icon placeholder at the front
     * (non-card only), then a voice span (card only). The text view supplies the context and, when
     * there is a gift, receives a minimum height.
     */
    static SpannableStringBuilder buildCommentTextFull(TextView textView, boolean isSubTabCard, CommentItemBean.CommentGiftInfo giftInfo, String commentContent, Emoji emojiInfo, VoiceInfo voiceInfo, VoiceInfo replyVoiceInfo, VoteInfo voteInfo) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (emojiInfo == null) {
            CharSequence builderResult = EmojiUtils.convertEmojiText(commentContent);
            spannableStringBuilder.append(builderResult);
        } else {
            // When the emoji key ends the content, it is cut from the body and appended back
            // unconverted after the converted body. Example: "nice [k]" with key "[k]" becomes
            // converted "nice" plus " [k]". If neither form ends the content, the bare key is
            // still appended.
            String emoji = " " + emojiInfo.getNameKey();
            if (commentContent.endsWith(emoji)) {
                commentContent = commentContent.substring(0, commentContent.lastIndexOf(emoji));
            } else {
                emoji = emojiInfo.getNameKey();
                if (commentContent.endsWith(emoji)) {
                    commentContent = commentContent.substring(0, commentContent.lastIndexOf(emoji));
                }
            }
            spannableStringBuilder.append(EmojiUtils.convertEmojiText(commentContent));
            spannableStringBuilder.append(emoji);
        }
        if (giftInfo != null) {// 有礼物时最小高度设为23dp
            textView.setMinHeight(ResourceUtilsKt.dpToPxRounded(23));
            CommentItemGiftPrefixView giftPrefixView = new CommentItemGiftPrefixView(textView.getContext());
            giftPrefixView.setTextBackground(0);
            // Card style uses 12.5 text with 2dp of left padding; full style uses 14.4 text. The
            // two styles use different color resources.
            if (isSubTabCard) {
                giftPrefixView.setTextColorResId(ColorRes2.bee_Black99);
                giftPrefixView.setTextSize(12.5f);
                giftPrefixView.setPadding(ResourceUtilsKt.dpToPxRounded(2), 0, 0, 0);
            } else {
                giftPrefixView.setTextSize(14.4f);
                giftPrefixView.setTextColorResId(ColorRes2.bee_Black33);
            }
            // The callback given to bindGift invalidates the text view once at once and once more
            // after a delay, so the span's view is redrawn.
            giftPrefixView.bindGift(giftInfo, () -> {
                        return refreshText(textView);
                    }
            );
            ViewLeadingMarginSpan span = new ViewLeadingMarginSpan(giftPrefixView, 33);
            // The span covers index 0 to 1, so the builder must hold at least one character at
            // this point.
            spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 投票图标
        if (!isSubTabCard && (voteInfo != null) && DataUtils.valid(voteInfo.getVoteItems())) {
            CommentVotePrefixView votePrefixView = new CommentVotePrefixView(textView.getContext());
            votePrefixView.bindVoteInfo(voteInfo);
            // Inserting "*" at index 0 gives the vote icon its own placeholder character. The
            // earlier exclusive gift span shifts to index 1 rather than sharing that character.
            spannableStringBuilder.insert(0, "*");
            // Gap of 6dp between the vote icon and the text.
            int iconPadding = (int) DensityUtils.dp2px(6);
            ViewReplacementSpan span = new ViewReplacementSpan(votePrefixView, 33, iconPadding);
            spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isSubTabCard) {
            TextSpanUtils.addVoiceSpan(textView.getContext(), spannableStringBuilder, replyVoiceInfo, true);
        }
        return spannableStringBuilder;
    }

    /**
     * 回复用户是否是 BeeAi
     *
     * @return true or false
     */
    private static boolean isBeeAi2(MessageSubTabBean rc) {
        // False unless the data, the user list and the first user are all valid; only the first
        // user is checked.
        if (DataUtils.valid(rc)
                && DataUtils.valid(rc.getUserInfos())
                && rc.getUserInfos().get(0) != null
        ) {
            return rc.getUserInfos().get(0).isBeeAi();
        } else {
            return false;
        }
    }


    /**
     * Avatar and name taps both raise child event 2029 with no payload.
     */
    private void onAvatarClick(View v) {
        getChildClickListener().onItemChildEvent(this, null, 2029);
    }

    private void onNameClick(View v) {
        getChildClickListener().onItemChildEvent(this, null, 2029);
    }

    private void onCommentClick(MessageSubTabBean data, View v) {
        // A deleted or filtered comment, or a comment switch of 2, swallows the click. Otherwise
        // event 2034 is sent.
        if (data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE || data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE_BY_AUTHOR || data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_FILTER || data.getCommentSwitch() == 2) {

        } else {
            getChildClickListener().onItemChildEvent(this, null, 2034);
        }
    }


    private void onMoreClick(View v) {
        getChildClickListener().onItemChildEvent(this, null, 2033);
    }

    private void onUserContainerClick(MessageSubTabBean data, View v) {
        String url;
        // The guide extra is added only when the flag is SYNC_REC_GUIDE_SHOW and the state is
        // neither 1 nor 3. For example, "x?a=1" becomes "x?a=1&extra={...}". The "&" joiner means
        // the skip URL must already contain a query string.
        if (data.getSyncRecGuideFlag() == MessageSubTabBean.SYNC_REC_GUIDE_SHOW && syncRecState != 3 && syncRecState != 1) {
            // Both values are stored as strings. If a put throws, the trace is printed and the
            // partly filled object is still appended.
            JSONObject obj = new JSONObject();
            try {
                obj.put("syncRecGuideFlag", String.valueOf(data.getSyncRecGuideFlag()));
                obj.put("commentPraiseCount", String.valueOf(data.getCommentPraiseCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = data.getSkipUrl() + "&extra=" + obj.toString();
        } else {
            url = data.getSkipUrl();
        }
        AppRouter.openUrl(getContext2(), url);
        if (data.getAction() == 1) {//收到的赞
            GalaxyReporter.reportEntranceWithId("收到的赞", data.getTargetId());
        } else {//收到的收藏
            GalaxyReporter.reportEntranceWithId("收到的收藏", data.getTargetId());
        }
    }

    /**
     * Row taps follow the same rule as onCommentClick: they are swallowed for deleted,
     * author-deleted or filtered comments or comment switch 2, and otherwise send event 2034.
     */
    private void onItemClick(MessageSubTabBean data, View v) {
        if (data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE || data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_DELETE_BY_AUTHOR || data.getCommentStatus() == MessageSubTabBean.COMMENT_STATUS_FILTER || data.getCommentSwitch() == 2) {

        } else {
            getChildClickListener().onItemChildEvent(this, null, 2034);
        }
    }

    /**
     * Invalidates once at once and again after the delay. It returns null because the Kotlin
     * callback it serves expects a Unit result.
     */
    private static Unit refreshText(TextView textView) {//200ms后刷新一下
        textView.invalidate();
        textView.postDelayed(() -> {
            textView.invalidate();
        }, 200);
        return null;
    }

    /**
     * Reports an entrance event only for AI replies, using the doc id and comment id joined by
     * "_", for example "d1_c9". The panel then opens with the bean from buildCommentItem.
     */
    private void openFullComment(boolean isAi, MessageSubTabBean data, boolean isAiRes) {
        if (isAi) {
            String commentId = data.getCommentId();
            String replyId = data.getDocId();
            GalaxyReporter.reportEntranceWithId("查看评论完整回答", replyId + "_" + commentId);
        }
        CommentFullContentPanelFragment.show(getContext2(), buildCommentItem(data), Boolean.TRUE);
    }

    /**
     * The expand label depends on whether the first user is AI. Collapsing and in-place expanding
     * are turned off, so tapping the expand text opens the full comment panel instead of unfolding
     * the view.
     */
    private void setupExpandText(MessageSubTabBean message) {
        boolean isAI = isBeeAi2(message);

        contentView.setExpandText(getContext2().getString(isAI ?
                ResourceIds.biz_comment_ai_full_answer
                : ResourceIds.biz_comment_view_full_answer
        ));
        contentView.setCollapseEnabled(false);
        contentView.setExpandOnClick(false);
        contentView.setOnExpandClickListener(v -> openFullComment(isAI, message, isAI));
    }

    /**
     * Registration is tied to window attachment, so only attached rows receive sync state updates;
     * detaching removes the holder from the provider's listeners.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Support.getInstance().getCacheProvider().addListener("key_sync_rec_state", this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Support.getInstance().getCacheProvider().removeListener("key_sync_rec_state", this);
    }

    @Override
    public void applyTheme(boolean updateResource) {
        // Runs at the end of every bind as well as on theme changes.
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.refreshTheme();
        }
    }

    /**
     * Hides the sync view first, then hands it to the shared binder with the post's ids, guide
     * flag and praise count. A success code sets state 1; a failure code or a network error sets
     * state 2. A null message leaves the view hidden.
     */
    public void requestSyncRecState(MessageSubTabBean message) {
        ViewUtils.setGone(syncRecView);
        if (message == null){
            return;
        }
        CommentItemBinder.bindSyncGuide(syncRecView, message.getPostId(), message.getScoreObjId(), message.getSyncRecGuideFlag(), message.getCommentPraiseCount(), new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int what, BaseCodeMsgBean ncode) {
                if (ResponseCodeChecker.isSuccessCode(ncode)) {
                    setSyncRecState(SubTabMessageHolder.this, 1);
                } else {
                    setSyncRecState(SubTabMessageHolder.this, 2);
                }
            }

            @Override
            public void onErrorResponse(int what, VolleyError error) {
                setSyncRecState(SubTabMessageHolder.this, 2);
            }
        },false);
    }

    /**
     * Views are looked up on every bind, and both click listeners are rebuilt so they capture this
     * item. The bind steps run avatar, header, comment, voice, then the sync request, and the
     * theme is applied last.
     */
    @Override
    public void setData2(MessageSubTabBean data) {
        super.setData2(data);
        postId = data.getPostId();
        avatarView = (NTESImageView2) findView(ViewIds.avatar);
        coverView = (NTESImageView2) findView(ViewIds.cover);
        playIconView = (NTESImageView2) findView(ViewIds.play_icon);
        moreActionView = (NTESImageView2) findView(ViewIds.more_action);
        nameView = (TextView) findView(ViewIds.name);
        infoView = (TextView) findView(ViewIds.info);
        infoPraiseView = findView(ViewIds.info_praise);
        praiseIconView = (NTESImageView2) findView(ViewIds.praise_icon);
        textPreviewView = (TextView) findView(ViewIds.text_preview);
        contentView = (FoldTextView) findView(ViewIds.content);
        // The link movement method lets clickable spans, such as the at-user links, react to
        // touches.
        contentView.setMovementMethod(PressableLinkMovement.getSharedInstance());
        referenceView = (TextView) findView(ViewIds.reference);
        referenceView.setMovementMethod(PressableLinkMovement.getSharedInstance());
        voicePlayView = (VoicePlayComp) findView(ViewIds.voice_play_comp);
        timeView = (TextView) findView(ViewIds.time);
        relationView = (TextView) findView(ViewIds.user_relation);
        syncRecView = findView(ViewIds.sync_rec_view);
        syncRecGuideTipView = (TextView) findView(ViewIds.sync_rec_guide_tip);
        syncRecGuideSyncView = (ThemeTextView) findView(ViewIds.sync_rec_guide_sync);
        userContainerView = findView(ViewIds.user_container);
        userContainerView.setOnClickListener((v) -> {
            onUserContainerClick(data, v);
        });
        itemView.setOnClickListener((v) -> {
            onItemClick(data, v);
        });
        bindAvatar(data);
        bindMainInfo(data);
        bindComment(data);
        bindVoice(data);
        requestSyncRecState(data);
        applyTheme(true);
    }

    /**
     * The player is shown only on tabs that are not supported tabs, and only when there is a voice
     * with a non-empty audio URL. On supported tabs the voice appears instead as a span in the
     * reference text.
     */
    public void bindVoice(MessageSubTabBean bean) {
        if (bean.getVoiceInfo() == null || TextUtils.isEmpty(bean.getVoiceInfo().getAudioUrl()) || bean.isSupportedTab()) {
            ViewUtils.setGone(voicePlayView);
        } else {
            ViewUtils.show(voicePlayView);
            voicePlayView.setVoiceInfo(bean.getVoiceInfo());
            voicePlayView.setTextFontScaleMax(1.9f);
            voicePlayView.setMaxWidthDp(180);
            voicePlayView.setShowTransInfo(Boolean.FALSE);
        }
    }

    /**
     * Static setter used by the anonymous response listener to write the given holder's state.
     */
    private static void setSyncRecState(SubTabMessageHolder holder, int state) {
        holder.syncRecState = state;
    }

    @Override
    public void onListenerChange(String key, int code, int type, Object data) {
        // Acts only on the sync state key, and only when the payload is this row's post id. Code 1
        // marks success, hides the tip and shows the success icon. Code 2 resets to the unsynced
        // label in red and shows the tip. Code 3 shows the in-progress label. Other codes change
        // nothing.
        if (TextUtils.equals(key, "key_sync_rec_state") && data instanceof String && TextUtils.equals((String) data, postId)) {
            if (code == 1) {
                syncRecState = 1;
                ViewUtils.setText(syncRecGuideSyncView, Core.context().getString(ResourceIds.biz_sync_rec_sync_state_success));
                ThemeManager.getInstance().setTextColor(syncRecGuideSyncView, ColorRes2.milk_black33);
                ThemeManager.getInstance().setTextDrawablesWithPadding(syncRecGuideSyncView, 0, 0, 0, DrawableIds.biz_sync_rec_success_icon, 0);
                ViewUtils.setGone(syncRecGuideTipView);
            } else if (code == 2) {
                syncRecState = 2;
                ViewUtils.setText(syncRecGuideSyncView, Core.context().getString(ResourceIds.biz_sync_rec_sync_state_init));
                ThemeManager.getInstance().setTextColor(syncRecGuideSyncView, ColorRes2.bee_New_Red);
                ThemeManager.getInstance().setTextDrawablesWithPadding(syncRecGuideSyncView, 0, 0, 0, 0, 0);
                ViewUtils.show(syncRecGuideTipView);
            } else if (code == 3) {
                syncRecState = 3;
                ViewUtils.setText(syncRecGuideSyncView, Core.context().getString(ResourceIds.biz_sync_rec_sync_state_ing));
                ThemeManager.getInstance().setTextColor(syncRecGuideSyncView, ColorRes2.milk_black99);
                ThemeManager.getInstance().setTextDrawablesWithPadding(syncRecGuideSyncView, 0, 0, 0, 0, 0);
                ViewUtils.show(syncRecGuideTipView);
            }
        }
    }
}
