/*
 * Binds one comment bean onto the views of a list item holder: body text, attached emoji, image,
 * video or voice, AI replies, name, avatar, score, verify badge, praise button and a sync guide.
 * bindComment is the main entry. It resets the shared content view, sends AI comments to
 * bindAiComment, and otherwise builds a SpannableStringBuilder from content, emoji, at-user and
 * reward spans, then adds view-backed spans (bottom suffix, vote prefix, gift prefix) before
 * handing the text to a FoldTextView. Click handlers route actions to the
 * CommentItemActionListener or open preview and profile pages. bindSyncGuide and
 * startSyncRecommend drive a sync button whose request result is handled by SyncRecordCallback.
 * Every method is static, and the only state carried between binds lives in the bean, such as its
 * expanded flag, and in the views.
 */
package comment.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import comment.base.CommentItemActionListener;
import analytics.GalaxyReporter;
import app.emoji.EmojiManager;
import app.feed.list.ExposureTagUtils;
import feed.callback.ExposureTagKeys;
import app.file.FileTypeUtils;
import gift.GiftHelper;
import comment.helper.CommentHelper;
import comment.helper.CommentListHelper;
import comment.helper.LinkSpan;
import comment.helper.PressableLinkMovement;
import kotlin.Unit;
import app.media.CommonVideoPlayController;
import volley.VolleyManager;
import app.ratio.RatioUtils;
import comment2.CommentRequests;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.net.volley.ResponseListener;
import app.theme.ThemeManager2;
import theme.ThemeManager;
import app.touch.ViewUtils;
import app.card.holder.BaseViewHolder;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.community.livephoto.data.LivePhotoData;
import com.netease.community.livephoto.data.NetLivePhoto;
import com.netease.community.modules.comment.ai.view.BeeAiIntroPanelFragment;
import com.netease.community.modules.comment.ai.view.CommentFullContentPanelFragment;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.comment.api.view.PlaceholderImageSpan;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.modules.comment.fragment.view.CommentAiThinkingView;
import com.netease.community.modules.comment.fragment.view.CommentItemGiftPrefixView;
import com.netease.community.modules.comment.fragment.view.CommentItemSuffixView;
import com.netease.community.modules.comment.fragment.view.CommentSubsReplyView;
import com.netease.community.modules.comment.fragment.view.CommentVotePrefixView;
import com.netease.community.modules.comment.reply.view.emoji.EmojiPreviewFragment;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.utils.DimensionUtils;
import com.netease.community.view.zoompreview.ImagePreviewBiz;
import com.netease.community.view.zoompreview.ImagePreviewFragment;
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper;
import com.netease.newsreader.chat.session.basic.view.input.ViewReplacementSpan;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.head.CommentNameInfoView;
import com.netease.newsreader.common.base.view.head.NameInfoBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.SimpleUserInfo;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.ui.CommentSingleImageView;

/**
 * 评论item绑定，把抽象数据按照评论item的绑定方法绑定数据，并处理一些交互逻辑
 *
 */
public class CommentItemBinder {

    /**
     * Builds the failure text: the failed message, a space, a one-character placeholder that the
     * retry icon replaces, then the retry label as a tappable LinkSpan. For example, if the failed
     * message has length 10, the first space makes length 11, the icon covers [11,12), and the
     * link covers from 12 to the end. Tapping the label passes the bean to listener.onItemExposed,
     * and does nothing when the listener is null.
     */
    private static CharSequence buildAiFailedText(Context context, CommentItemBean bean, CommentItemActionListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(ResourceIds.biz_comment_ai_failed));
        builder.append(" ");
        int iconIdx = builder.length();
        builder.append(" ");
        PlaceholderImageSpan iconSpan = new PlaceholderImageSpan(context, DrawableIds.biz_ai_comment_retry);
        // A right margin of 2dp on the icon span separates the icon from the retry label.
        iconSpan.rightMargin = (int) DimensionUtils.dipToPx(2);
        builder.setSpan(iconSpan, iconIdx, iconIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int iconTxtIdx = builder.length();
        builder.append(context.getString(ResourceIds.biz_comment_ai_retry));
        builder.setSpan(new LinkSpan(ColorRes2.bee_Black66) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                if (listener != null) {
                    listener.onItemExposed(bean);
                }
            }
        }, iconTxtIdx, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Opens the user profile route for the comment. The third argument is the post id for
     * anonymous comments and the recommend id otherwise. The user id stays empty when the bean has
     * no user, and a null bean does nothing.
     */
    public static void openCommentDetail(Context context, CommentItemBean bean, String feedExposure) {
        if (bean == null) {
            return;
        }

        String userId = "";
        if (bean.getUser() != null) {
            userId = bean.getUser().getUserId();
        }
        if (bean.isAnonymous()) {
            AppRouter.openUserProfile(context, userId, bean.getPostId(), bean.getCommentId(), feedExposure);
        } else {
            AppRouter.openUserProfile(context, userId, bean.getRecommendId(), bean.getCommentId(), feedExposure);
        }
    }

    /**
     * For an AI user, opens the intro panel, and any at-user choice made there is forwarded
     * through notifyAtUserInTitle. Any other user, including a missing one, triggers
     * listener.onReplyClick.
     */
    private static void handleUserClick(BaseViewHolder holder, CommentItemBean bean, CommentItemActionListener listener) {
        if (bean == null) {
            return;
        }
        SimpleUserInfo userInfo = bean.getUser();
        if (userInfo != null && userInfo.isBeeAi()) {
            BeeAiIntroPanelFragment.start(holder.getContext2(), userInfo.getUserId(), userInfo.getUserTag(), info -> {
                notifyAtUserInTitle(listener, info);
            });
        } else {
            if (listener != null) {
                listener.onReplyClick(holder, bean);
            }
        }

    }

    /**
     * Writes w and h into the view's existing layout params and reassigns them so a new layout
     * pass happens. Nothing happens when the view has no layout params.
     */
    private static void setViewSize(View target, int w, int h) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp != null) {
            lp.width = w;
            lp.height = h;
            target.setLayoutParams(lp);
        }
    }

    /**
     * The preview only starts when the holder's context is an Activity, but the emoji view's own
     * context is passed to the fragment.
     */
    private static void previewEmoji(BaseViewHolder holder, LargeEmojiView emoji, Emoji emoji1, View view) {
        if (!(holder.getContext2() instanceof Activity)) {
            return;
        }
        EmojiPreviewFragment.Companion.start(emoji.getContext(), emoji1);
    }

    /**
     * For a valid video bean, sends child event 1001 to the holder's child click listener and
     * reports an item click; w, h and url are not used on this path. Otherwise, opens the image
     * preview animated from a w×h rectangle at the origin. Live photo data is attached only when
     * the bean flags a live photo, and the download descriptor receives it only when it is a
     * NetLivePhoto.
     */
    private static void openImagePreview(BaseViewHolder holder, BaseVideoBean videoInfo, CommentItemBean bean, int w, int h, String url, CommentSingleImageView image, View view) {
        if (!(holder.getContext2() instanceof Activity)) {
            return;
        }

        if (DataUtils.valid(videoInfo)) {
            if (holder.getChildClickListener() != null) {
                holder.getChildClickListener().onItemChildEvent(holder, bean, 1001);
            }
            GalaxyReporter.reportPageListItemClick("", bean.getRecommendId(), ExposureTagUtils.getTaggedItem(ExposureTagKeys.ITEM_TAG, holder.getItemView()));
        } else {
            // The start rectangle uses the size captured in bindComment; for example, 300×200
            // gives RectF(0,0,300,200).
            RectF startRect = new RectF(0, 0, w, h);
            LivePhotoData livePhotoData = null;
            if (bean.getLivePhotoInfo() != null && bean.getLivePhotoInfo().isLivePhoto()) {
                livePhotoData = bean.getLivePhotoInfo().getLivePhotoData();
            }
            ImagePreviewOperationHelper.ImageDownloadUrl imageDownloadUrl = new ImagePreviewOperationHelper.ImageDownloadUrl(livePhotoData != null, url,
                    livePhotoData instanceof NetLivePhoto ? (NetLivePhoto) livePhotoData : null, bean.getPostId(), true);
            ImagePreviewFragment.ImagePreviewParam imageParam = new ImagePreviewFragment.ImagePreviewParam(startRect, new RectF(), url, livePhotoData, null, imageDownloadUrl, ImagePreviewBiz.COMMENT);

            ImagePreviewFragment.Companion.startFromView(image.getContext(), image, imageParam);
        }
    }

    /**
     * Forwards mentions tapped in the body spans built by CommentListHelper.applyAtUserSpans. The
     * call is skipped when there is no listener.
     */
    private static void notifyAtUser(CommentItemActionListener listener, AtUserInfo info) {
        if (listener != null) {
            listener.onAtUserClick(info);
        }
    }

    /**
     * Redraws the fold text at once and again after 200 ms, so the gift view drawn through its
     * replacement span gets repainted. Returns null typed as Unit to satisfy the Kotlin callback
     * of bindGift.
     */
    private static Unit refreshFoldText(FoldTextView tvContent) {
        tvContent.invalidate();
        tvContent.postDelayed(() -> tvContent.invalidate(), 200);
        return null;
    }

    /**
     * Forwards mentions from the CommentSubsReplyView body bound in bindComment. The call is
     * skipped without a listener.
     */
    private static void notifyAtUserInBody(CommentItemActionListener listener, AtUserInfo info) {
        if (listener != null) {
            listener.onAtUserClick(info);
        }
    }

    /**
     * Used when the whole item is tapped. It reports a comment-entrance event and then calls
     * listener.onItemLongClick. Without a listener, nothing is reported.
     */
    private static void onContentClick(CommentItemActionListener listener, CommentItemBean bean, View v) {
        if (listener != null) {
            GalaxyReporter.reportCommentEntrance(bean.getRecommendId(), bean.getCommentId(), "", "");
            listener.onItemLongClick(bean);
        }
    }

    /**
     * Calls listener.onItemClick with the pressed view. It always returns true so the long press
     * is consumed, and Android then fires no click for the same touch.
     */
    private static boolean onContentLongClick(CommentItemActionListener listener, CommentItemBean bean, View v) {
        if (listener != null) {
            listener.onItemClick(bean, v);
        }
        return true;
    }

    /**
     * Reads the button's current label to block re-entry: if it already shows the in-progress or
     * success string, the tap is ignored. Otherwise it switches to the in-progress look (gray
     * text, drawables cleared) and shows the tip view. History recommendations publish code 3 for
     * postId under key_sync_rec_state before the request is queued. The SyncRecordCallback then
     * restores the button and receives postId as its recommendId.
     */
    private static void startSyncRecommend(ThemeTextView sync, TextView guidePanel, boolean isHistoryRec, String postId, String commentId, ResponseListener listener, View v) {
        String syncTxt = sync.getText().toString();
        if (TextUtils.equals(syncTxt, Core.context().getString(ResourceIds.biz_sync_rec_sync_state_ing))
                || TextUtils.equals(syncTxt, Core.context().getString(ResourceIds.biz_sync_rec_sync_state_success))) {
            return;
        }
        sync.setText(Core.context().getString(ResourceIds.biz_sync_rec_sync_state_ing));
        sync.setTextColor(Core.context().getColor(ColorRes2.milk_black99));
        ThemeManager.getInstance().setTextDrawablesWithPadding(sync, 0, 0, 0, 0, 0);
        ViewUtils.show(guidePanel);

        if (isHistoryRec) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_sync_rec_state",
                    3, 0, postId);
        }
        VolleyManager.addRequest(CommentRequests.loadComments(postId, commentId, new SyncRecordCallback(listener, sync, guidePanel, isHistoryRec, postId)));
    }

    /**
     * Forwards mentions picked in the AI intro panel that handleUserClick opens. The call is
     * skipped without a listener.
     */
    private static void notifyAtUserInTitle(CommentItemActionListener listener, AtUserInfo info) {
        if (listener != null) {
            listener.onAtUserClick(info);
        }
    }

    /**
     * Package-level entry used by the name and avatar click listeners. Both routes share the
     * AI-panel-or-reply decision in handleUserClick.
     */
    static void dispatchUserClick(BaseViewHolder holder, CommentItemBean bean, CommentItemActionListener listener) {
        handleUserClick(holder, bean, listener);
    }

    /**
     * Forwards mentions from the sub-reply view that bindExpandableText binds for AI comments.
     */
    private static void notifyAtUserInSubs(CommentItemActionListener listener, AtUserInfo info) {
        if (listener != null) {
            listener.onAtUserClick(info);
        }
    }

    /**
     * CommentSubsReplyView takes the bean and text together with its own mention callback. Any
     * other FoldTextView gets the bean's expanded state first, through the returned view, and the
     * text after it.
     */
    private static void bindExpandableText(FoldTextView tvContent, CommentItemBean bean, CharSequence text, CommentItemActionListener listener) {
        if (tvContent instanceof CommentSubsReplyView) {
            ((CommentSubsReplyView) tvContent).bindComment(bean, text, info -> notifyAtUserInSubs(listener, info));
        } else {
            tvContent.setExpandedState(bean.isExpanded()).setText(text);
        }
    }

    /**
     * Sets the flash color at once, then after duration milliseconds resolves resId against the
     * context's theme and restores its default color. If the view is not valid, nothing changes.
     */
    public static void flashBackground(Context context, final View view, int color, int resId, int duration) {
        if (!DataUtils.valid(view)) {
            return;
        }

        view.setBackgroundColor(color);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(ThemeManager2.getInstance().resolveColorStateList(context, resId).getDefaultColor());
            }
        }, duration);
    }

    /**
     * Creates a fresh CommentItemSuffixView bound to the bean and embeds it as the last character
     * of the text, so the bottom bar flows inline after the words. Empty text gets one space;
     * otherwise three spaces are added and only the last is replaced, which leaves a two-space
     * gap. For example, "hi" becomes length 5 with the span on [4,5). A null ssb or bean returns
     * ssb unchanged.
     */
    private static SpannableStringBuilder appendBottomSuffix(Context context, SpannableStringBuilder ssb, CommentItemBean bean, CommentItemActionListener listener) {
        if (ssb != null && bean != null) {
            CommentItemSuffixView suffixView = new CommentItemSuffixView(context);
            suffixView.bindData(bean, listener);
            if (ssb.length() == 0) {
                ssb.append(" ");
            } else {
                ssb.append("   ");
            }
            ssb.setSpan(
                    new ViewReplacementSpan(suffixView, 33),
                    ssb.length() - 1,
                    ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Binds an AI reply in place of a normal comment. It hides the image, emoji and reward views,
     * then shows either the thinking view or the folded answer text.
     */
    private static void bindAiComment(BaseViewHolder holder, CommentItemBean bean, FoldTextView tvContent, CommentItemActionListener listener, CommentResponseBean.ReaderThreadInfo threadInfo, OnToggleListener toggleListener) {
        ViewUtils.setGone(holder.findView(ViewIds.geng_container));
        ViewUtils.setGone(holder.findView(ViewIds.emoji_icon));
        ViewUtils.setGone(holder.findView(ViewIds.comment_content_ass_text));

        // The thinking state takes over only if the layout really contains a
        // CommentAiThinkingView. In that case the text is hidden and onToggle(true) is sent before
        // returning; otherwise the answer text is bound.
        if (bean.isAiThinking()) {
            View aiThinkingView = holder.findView(ViewIds.aiThinkingView);
            if (aiThinkingView instanceof CommentAiThinkingView) {
                ((CommentAiThinkingView) aiThinkingView).bindData(bean, listener);
                ViewUtils.show(aiThinkingView);
                ViewUtils.setGone(tvContent);
                toggleListener.onToggle(true);
                return;
            }
        }
        ViewUtils.setGone(holder.findView(ViewIds.aiThinkingView));

        ViewUtils.show(tvContent);
        tvContent.setExpandText(Core.context().getString(ResourceIds.biz_comment_ai_full_answer));
        tvContent.setExpandable(false);
        // The expand label reports an entry click and opens CommentFullContentPanelFragment. It
        // does not write the expanded flag back to the bean.
        tvContent.setExpandListener(new FoldTextView.ExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
                GalaxyReporter.reportEntryClick("查看评论完整回答", bean.getRecommendId() + "_" + bean.getCommentId());
                CommentFullContentPanelFragment.show(holder.getContext2(), bean, Boolean.FALSE);
            }
        });

        CharSequence text = null;
        boolean isNormal = true;
        // Result type 4 shows the reply-deleted string and type 3 the retry text from
        // buildAiFailedText. Both are marked not normal, so they get no emoji replacement, suffix
        // or collapse callback. Any other type shows the content, using empty text when it is
        // null.
        switch (bean.getAiResultType()) {
            case 4:
                text = holder.getContext2().getString(ResourceIds.biz_comment_ai_reply_deleted);
                isNormal = false;
                break;
            case 3:
                text = buildAiFailedText(holder.getContext2(), bean, listener);
                isNormal = false;
                break;
            default:
                text = bean.getContent() == null ? "" : bean.getContent();
                // A just-finished answer is forced to expanded on the bean, so bindExpandableText
                // shows it unfolded.
                if (bean.isAiJustFinished()) {
                    bean.setExpanded(true);
                }
                break;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (isNormal) {
            if (threadInfo == null || !threadInfo.isEmojiClose()) {
                EmojiManager.getInstance().replaceEmojiSpans(ssb);
            }
        }
        // The inline suffix is added only to normal, non-empty answers.
        if (isNormal && !TextUtils.isEmpty(text)) {
            ssb = appendBottomSuffix(holder.getContext2(), ssb, bean, listener);
        }

        // onToggle(true) is sent first. For normal answers, a later collapse switches it to false.
        // Deleted and failed texts clear the collapse callback, so the toggle stays true.
        toggleListener.onToggle(true);
        if (isNormal) {
            tvContent.setCollapseListener(new FoldTextView.CollapseListener() {
                @Override
                public void onCollapse() {
                    toggleListener.onToggle(false);
                }
            });
        } else {
            tvContent.setCollapseListener(null);
        }

        bindExpandableText(tvContent, bean, ssb, listener);
        // Visibility is based on the original text, not on ssb. An empty answer stays hidden even
        // though it has been bound.
        ViewUtils.setVisible(tvContent, !TextUtils.isEmpty(text));
    }

    /**
     * Main binder. It returns true when media sits below the text (emoji, image, video cover or
     * voice). The same flag decides the toggle value and whether the suffix goes inline. An
     * invalid bean, a missing content view or an AI comment returns false.
     */
    public static boolean bindComment(BaseViewHolder holder, CommentItemBean bean, CommentItemActionListener listener,
                                      CommentResponseBean.ReaderThreadInfo threadInfo, OnToggleListener toggleListener) {
        boolean isImgOrVideoBelow = false;
        if (!DataUtils.valid(bean)) {
            return isImgOrVideoBelow;
        }
        FoldTextView tvContent = (FoldTextView) holder.findView(ViewIds.comment_content);
        MyTextView tvOnlyAssContent = (MyTextView) holder.findView(ViewIds.comment_content_ass_text);
        NTESImageView2 videoPlayIcon = (NTESImageView2) holder.findView(ViewIds.video_play_icon);
        TextView tvVideoDuration = (TextView) holder.findView(ViewIds.video_duration);
        MyTextView tvImageTypeTag = (MyTextView) holder.findView(ViewIds.image_type_tag);
        // Video and type badges start hidden; only the image or video branch below shows them
        // again.
        ViewUtils.setGone(videoPlayIcon, tvVideoDuration);
        ViewUtils.setGone(tvImageTypeTag);

        final FrameLayout flImage = (FrameLayout) holder.findView(ViewIds.geng_container);
        final CommentSingleImageView ivImage = (CommentSingleImageView) holder.findView(ViewIds.geng_icon);
        final LargeEmojiView emoji = (LargeEmojiView) holder.findView(ViewIds.emoji_icon);
        View tvLiveIcon = holder.findView(ViewIds.image_live_tip);
        ViewUtils.setGone(tvLiveIcon);
        View shadowImage = holder.findView(ViewIds.shadow_geng_icon);

        if (tvContent == null) {
            return isImgOrVideoBelow;
        }
        // Resets per-bind state on the shared content view (link movement, collapse callback,
        // expandable flag, colors, hidden thinking view), because the AI path changes these same
        // properties.
        tvContent.setMovementMethod(PressableLinkMovement.getSharedInstance());
        tvContent.setCollapseListener(null);
        tvContent.setExpandable(true);
        ViewUtils.makeUnfocusable(tvContent);
        ThemeManager2.getInstance().setTextColor(tvContent, ColorRes2.milk_black33);
        tvContent.setFoldTextColor(ColorRes2.bee_Black99);
        ViewUtils.setGone(holder.findView(ViewIds.aiThinkingView));
        ViewUtils.show(tvContent);

        // AI comments return here with false; bindAiComment sends its own toggle values.
        if (bean.isAiComment()) {
            bindAiComment(holder, bean, tvContent, listener, threadInfo, toggleListener);
            return isImgOrVideoBelow;
        }

        String noticeText = "";
        // Without the media container, all media handling is skipped, so the flag stays false and
        // no notice text is added.
        if (flImage != null) {
            flImage.setVisibility(View.GONE);

            ImageInfo imageInfo = bean.getImageInfo();
            BaseVideoBean videoBean = bean.getVideoInfo();

            int width = 0, height = 0;
            String url = null;
            // A valid image takes precedence over video. If the thread closes pictures, the image
            // name becomes notice text and no URL is set. If the thread closes videos, nothing is
            // shown and no text is added.
            if (imageInfo != null && imageInfo.isValid()) {
                if (threadInfo != null && threadInfo.isPicClose()) {
                    noticeText = imageInfo.getName();
                } else {
                    url = imageInfo.getUrl();
                    width = imageInfo.getWidth();
                    height = imageInfo.getHeight();
                }
            } else if (videoBean != null) {
                if (threadInfo != null && threadInfo.isVideoClose()) {
                    noticeText = "";
                } else {
                    url = videoBean.getCover();
                }
            }

            Emoji emoticonInfo = bean.getEmoticonInfo();
            ViewUtils.setVisible(emoji, emoticonInfo != null);

            // An emoji takes precedence over any image or video URL. The image view is hidden, and
            // the emoji is sized from CommentRequests.defaultHeight.
            if (emoticonInfo != null) {
                isImgOrVideoBelow = true;
                flImage.setVisibility(View.VISIBLE);
                ViewUtils.setVisible(ivImage, false);
                // The shadow overlay follows the emoji's laid-out size.
                emoji.setLayoutChangeCallback((w, h) -> {
                    setViewSize(shadowImage, w, h);
                });
                emoji.setEmojiWithWidth(CommentRequests.defaultHeight, emoticonInfo);
                emoji.setOnClickListener(v -> previewEmoji(holder, emoji, emoticonInfo, v));
            } else if (!TextUtils.isEmpty(url)) {
                ViewUtils.setVisible(ivImage, true);
                // Keeps the shadow overlay and the live-photo tip the same size as the rendered
                // image each time it resizes.
                ivImage.setWidthHeightChangeCallback(new CommentSingleImageView.CommentSizeChangeListener() {
                    @Override
                    public void onSizeChanged(int width, int height) {
                        ViewGroup.LayoutParams lp = shadowImage.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        shadowImage.setLayoutParams(lp);

                        lp = tvLiveIcon.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        tvLiveIcon.setLayoutParams(lp);
                    }
                });
                isImgOrVideoBelow = true;
                flImage.setVisibility(View.VISIBLE);
                ViewUtils.setVisible(tvLiveIcon, bean.getLivePhotoInfo() != null);
                // A valid video uses its cover thumbnail and video ratio and shows the duration
                // and play badge. A plain image passes its own width and height and may get a type
                // tag.
                if (DataUtils.valid(videoBean)) {
                    tvVideoDuration.setText(CommentHelper.formatDuration(videoBean.getDuration()));

                    ThemeManager2.getInstance().setTextColor(tvVideoDuration, ColorRes2.bee_WhiteFF);
                    ThemeManager2.getInstance().setImageDrawable(videoPlayIcon, DrawableIds.biz_comment_video_play_icon_badge);

                    ViewUtils.show(tvVideoDuration, videoPlayIcon);
                    ivImage.bindImage(CommentRequests.defaultHeight, CommonVideoPlayController.getThumbUrl(url), videoBean.getVideoRatio());
                } else {
                    ViewUtils.setGone(tvVideoDuration, videoPlayIcon);
                    ivImage.bindImage(CommentRequests.defaultHeight, url, width, height);
                    bindImageTag(tvImageTypeTag, url, width, height);
                }

                // Tapping the container around the image behaves like onContentClick: it reports
                // an entrance event and calls onItemLongClick.
                flImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            GalaxyReporter.reportCommentEntrance(bean.getRecommendId(), bean.getCommentId(), "", "");
                            listener.onItemLongClick(bean);
                        }
                    }
                });

                // Copies into final locals for the lambda. On the video path, width and height
                // stay 0, which openImagePreview ignores there.
                int finalWidth = width;
                int finalHeight = height;
                String finalUrl = url;
                ivImage.setOnClickListener(v -> openImagePreview(holder, videoBean, bean, finalWidth, finalHeight, finalUrl, ivImage, v));
            }

            // A voice clip with an audio URL also counts as media below, but only when the media
            // container exists.
            if (bean.getVoiceInfo() != null && !TextUtils.isEmpty(bean.getVoiceInfo().getAudioUrl())) {
                isImgOrVideoBelow = true;
            }
        }

        String text = "";
        if (bean.getContent() != null) {
            text = bean.getContent();
        }
        // Notice text is joined with no separator; for example, "look" plus "photo" gives
        // "lookphoto".
        if (!TextUtils.isEmpty(noticeText) && text != null) {
            text += noticeText;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (threadInfo == null || !threadInfo.isEmojiClose()) {
            EmojiManager.getInstance().replaceEmojiSpans(ssb);
        }

        // When the text ends exactly with "@name" for some mentioned user, one space is appended
        // so the text no longer ends on the mention. Only the first match counts; for example, "hi
        // @Ann" becomes "hi @Ann ".
        if (DataUtils.valid(bean.getAtUserInfo())) {
            for (AtUserInfo atUserInfo : bean.getAtUserInfo()) {
                if (atUserInfo == null || TextUtils.isEmpty(atUserInfo.getAtUserName())) {
                    continue;
                }
                if (ssb.toString().endsWith("@" + atUserInfo.getAtUserName())) {
                    ssb.append(" ");
                    break;
                }
            }
        }
        if (tvOnlyAssContent != null) {
            // The separate reward line appears only for notice type "welreVio" with at least one
            // prize winner. Tapping it opens a route built from the recommend id and reports the
            // entry.
            if (TextUtils.equals(bean.getNoticeType(), "welreVio") && bean.getCommentRewardInfo() != null && bean.getCommentRewardInfo().getPrizeWinnerList() != null && bean.getCommentRewardInfo().getPrizeWinnerList().size() > 0) {
                tvOnlyAssContent.setVisibility(View.VISIBLE);
                tvOnlyAssContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppRouter.openUrl(holder.getContext2(), "examplecommunity://nc.example/page?id=rn-note-physical-lottery&noteId=" + bean.getRecommendId());
                        GalaxyReporter.reportEntryClick("", bean.getRecommendId());
                    }
                });
            } else {
                tvOnlyAssContent.setVisibility(View.GONE);
            }
        }

        // Mention and reward spans are applied before the prefixes and the suffix are added, so
        // they are placed on the plain content. Later inserts at index 0 shift them along
        // automatically.
        CommentListHelper.applyAtUserSpans(ssb, bean.getAtUserInfo(), bean.getPostId(), "", "", 0, null, specialThreadAtUserInfoNew -> notifyAtUser(listener, specialThreadAtUserInfoNew));
        CommentListHelper.applyRewardWinnerSpans(holder.getContext2(), ssb, bean.getCommentRewardInfo(), bean.getPostId(), 0, null, bean.getNoticeType(), bean.getRecommendId());

        // The toggle gets the inverse of the media flag: true when nothing sits below the text.
        toggleListener.onToggle(!isImgOrVideoBelow);

        //有套红图片或视频，底部信息铺满一行
        //评论红包，底部信息单独展示
        if (!isImgOrVideoBelow && !bean.isRewardNotice()) {
            ssb = appendBottomSuffix(holder.getContext2(), ssb, bean, listener);
        }

        VoteInfo voteInfo = bean.getVoteInfo();
        // The vote view replaces a "*" inserted at index 0, with 6dp of vertical spacing. Empty
        // text first gets a space, so the prefix is followed by something. For example, "ok"
        // becomes "*ok" with the vote span on [0,1).
        if (voteInfo != null && DataUtils.valid(voteInfo.getVoteItems())) {
            if (TextUtils.isEmpty(ssb)) {
                ssb.append(" ");
            }

            CommentVotePrefixView votePrefixView = new CommentVotePrefixView(holder.getContext2());
            votePrefixView.bindVoteInfo(voteInfo);

            ssb.insert(0, "*");
            final int vertical = (int) DensityUtils.dp2px(6);
            ssb.setSpan(new ViewReplacementSpan(votePrefixView, 33, vertical),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Empty here means no content, suffix or vote prefix, so the text view is hidden and no
        // gift prefix is added.
        if (TextUtils.isEmpty(ssb)) {
            ViewUtils.setVisible(tvContent, false);
        } else {
            final FoldTextView textView = tvContent;
            ViewUtils.setVisible(textView, true);

            final CommentItemBean.CommentGiftInfo giftInfo = bean.getCommentGiftInfo();
            // The gift prefix is inserted at index 0 after the vote prefix, which pushes the vote
            // span to [1,2), so the order is gift, vote, text. The same character also gets a
            // LinkSpan; tapping it plays the gift effect unless one is already showing, and the
            // gift view's load callback redraws the text.
            if (giftInfo != null) {
                CommentItemGiftPrefixView giftView = new CommentItemGiftPrefixView(holder.getContext2());
                giftView.bindGift(giftInfo, () -> refreshFoldText(textView));
                ssb.insert(0, "*");
                ssb.setSpan(new ViewReplacementSpan(giftView, 33),
                        0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.setSpan(new LinkSpan(ColorRes2.red_4e) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        GiftHelper sender = GiftHelper.getInstance();
                        if (!sender.isShowing()) {
                            sender.showGiftEffect(
                                    textView,
                                    giftInfo.getGiftCode(), 1, false, null, null
                            );
                        }
                    }
                }, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (textView instanceof CommentSubsReplyView) {
                ((CommentSubsReplyView) textView).bindComment(bean, ssb, info -> notifyAtUserInBody(listener, info));
            } else {
                textView.setExpandedState(bean.isExpanded()).setText(ssb);
            }
            // Writes the fold state back to the bean, so the next bind restores it through
            // setExpandedState.
            textView.setExpandListener(new FoldTextView.ExpandListener() {
                @Override
                public void onExpandChanged(boolean isExpanded) {
                    bean.setExpanded(isExpanded);
                }
            });
        }

        return isImgOrVideoBelow;
    }

    /**
     * Shows the score container only when score object info exists. The star rating needs author
     * score info, and the name view is hidden when the name is empty. Tapping the name launches
     * the detail page and reports the object id; a null context makes the tap do nothing.
     */
    public static void bindScoreObject(BaseViewHolder holder, CommentItemBean bean) {
        View container = holder.findView(ViewIds.score_obj_info_container);
        if (DataUtils.valid(bean) && bean.getScoreObjInfo() != null) {
            ViewUtils.show(container);
            TopicRateDoneComp rateView = (TopicRateDoneComp) holder.findView(ViewIds.score_obj_star);
            if (rateView != null && bean.getScoreObjInfo().getAuthorScoreInfo() != null) {
                ViewUtils.show(rateView);
                rateView.renderScore("", bean.getScoreObjInfo().getAuthorScoreInfo().getScoreValue(), true, true);
            } else {
                ViewUtils.setGone(rateView);
            }
            TextView tvInfo = (TextView) holder.findView(ViewIds.score_obj_name_view);
            if (tvInfo != null) {
                tvInfo.setText(bean.getScoreObjInfo().getScoreObjName());
            }
            Context context = holder.getContext2();
            ViewUtils.setOnClickListener(tvInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null) {
                        return;
                    }
                    ScoreObjectDetailFragment.Companion.launch(context, bean.getScoreObjInfo().getScoreObjId());
                    GalaxyReporter.reportEntryClick("", bean.getScoreObjInfo().getScoreObjId());
                }
            });

            ViewUtils.setVisible(tvInfo, !TextUtils.isEmpty(bean.getScoreObjInfo().getScoreObjName()));
        } else {
            ViewUtils.setGone(container);
        }
    }

    /**
     * Binds the separate bottom bar only when enableDynamicBottomBar is true, and hides it
     * otherwise. The bar view is cast to CommentItemSuffixView, the same class used for the inline
     * suffix.
     */
    public static void bindBottomSuffix(BaseViewHolder holder, CommentItemBean bean, CommentItemActionListener listener, boolean enableDynamicBottomBar) {

        if (!DataUtils.valid(bean)) {
            return;
        }

        if (enableDynamicBottomBar) {
            ViewUtils.show(holder.findView(ViewIds.comment_bottom_container));
            CommentItemSuffixView bottomContainer = (CommentItemSuffixView) holder.findView(ViewIds.comment_bottom_container);
            bottomContainer.bindData(bean, listener);
        } else {
            ViewUtils.setGone(holder.findView(ViewIds.comment_bottom_container));
        }
    }

    /**
     * Three cases. A reward notice hides the praise view and sets the content's right margin to 0.
     * An AI comment that cannot be supported hides it and keeps the margin. Otherwise the margin
     * is 16dp, the touch area grows by 10dp on the left and right, and the bean is applied.
     * Nothing happens unless the content container has margin params.
     */
    public static void bindSupportView(BaseViewHolder holder, CommentItemBean bean) {
        if (!DataUtils.valid(bean)) {
            return;
        }
        final CommonPraiseView supportView = (CommonPraiseView) holder.findView(ViewIds.comment_support);
        if (supportView == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) holder.findView(ViewIds.comment_content_container);
        if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (bean.isRewardNotice()) {
                ViewUtils.setGone(supportView);
                ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).rightMargin = 0;
            } else if (!bean.canSupportAiComment()) {
                ViewUtils.setGone(supportView);
            } else {
                ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).rightMargin = (int) DimensionUtils.dipToPx(16);
                ViewUtils.expandTouchArea(supportView, (int) DimensionUtils.dipToPx(10), 0, (int) DimensionUtils.dipToPx(10), 0);
                ViewUtils.show(supportView);
                supportView.applyData(bean);
            }
            // The margin is changed inside the existing params object, so a relayout is requested
            // explicitly.
            contentView.requestLayout();
        }
    }

    /**
     * Shows the user's first verify info, or hides the badge when the bean, user or info is
     * missing.
     */
    public static void bindVerifyInfo(BaseViewHolder holder, CommentItemBean bean) {
        final VerifyInfoView vivVerify = ((VerifyInfoView) holder.findView(ViewIds.item_header_verify_info_view));
        if (DataUtils.valid(bean) && bean.getUser() != null && bean.getUser().getFirstVerifyInfo() != null) {
            ViewUtils.show(vivVerify);
            vivVerify.bindVerifyInfo(bean.getUser().getFirstVerifyInfo());
        } else {
            ViewUtils.setGone(vivVerify);
        }
    }

    /**
     * Picks a type tag for a plain image: GIF by URL first, then wide or long from the
     * width-to-height ratio through RatioUtils. For example, 900×300 gives 3.0. Empty URLs or
     * non-positive sizes are skipped, and when no tag matches, the view stays hidden as
     * bindComment left it.
     */
    private static void bindImageTag(MyTextView textView, String url, int width, int height) {
        if (textView != null && !TextUtils.isEmpty(url) && width > 0 && height > 0) {
            int tagRes = 0;
            float ratio = ((float) width) / ((float) height);
            if (FileTypeUtils.isGif(url)) {
                tagRes = ResourceIds.biz_comment_image_tag_gif;
            } else if (RatioUtils.isAtLeastDouble(ratio)) {
                tagRes = ResourceIds.biz_comment_image_tag_wide;
            } else if (RatioUtils.isAtMostOneThird(ratio)) {
                tagRes = ResourceIds.biz_comment_image_tag_long;
            }
            if (tagRes != 0) {
                textView.setText(tagRes);
                ViewUtils.show(textView);
            }
        }
    }

    /**
     * Clears the enabled flags and listeners first, because bindComment may have left some from an
     * earlier bean.
     */
    public static void bindInteraction(View itemView, CommentItemBean bean, CommentItemActionListener listener, CommentResponseBean.ReaderThreadInfo threadInfo) {
        if (itemView == null) {
            return;
        }
        TextView tvContent = itemView.findViewById(ViewIds.comment_content);
        View ivImage = itemView.findViewById(ViewIds.geng_icon);
        View emoji = itemView.findViewById(ViewIds.emoji_icon);
        //先重置，再设置
        itemView.setEnabled(true);
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);

        if (tvContent != null) {
            tvContent.setEnabled(true);
            tvContent.setOnLongClickListener(null);
        }
        if (ivImage != null) {
            ivImage.setOnLongClickListener(null);
        }
        if (emoji != null) {
            emoji.setOnLongClickListener(null);
        }
        // A null bean, or an AI comment that allows interaction, enters the first branch. Inside
        // it, a non-null bean that is not a reward notice gets the pressable background and
        // listeners; a null bean or a reward notice gets a transparent background with item and
        // text disabled. The last branch keeps the background but swallows both tap and long
        // press.
        if (bean == null || bean.canInteractAiComment()) {
            if (bean != null && !bean.isRewardNotice()) {
                ThemeManager2.getInstance().setViewBackgroundDrawable(itemView, DrawableIds.biz_comments_content_text_background);
                // One long-click listener is shared by text, item, image and emoji, so a long
                // press on any region does the same thing.
                View.OnLongClickListener onLongClickListener = (view) -> onContentLongClick(listener, bean, view);
                tvContent.setOnLongClickListener(onLongClickListener);
                itemView.setOnLongClickListener(onLongClickListener);
                itemView.setOnClickListener((view) -> onContentClick(listener, bean, view));
                if (ivImage != null)
                    ivImage.setOnLongClickListener(onLongClickListener);
                if (emoji != null)
                    emoji.setOnLongClickListener(onLongClickListener);
            } else {
                ThemeManager2.getInstance().setViewBackgroundDrawable(itemView, ColorRes2.transparent);
                itemView.setEnabled(false);
                tvContent.setEnabled(false);
            }
        } else {
            ThemeManager2.getInstance().setViewBackgroundDrawable(itemView, DrawableIds.biz_comments_content_text_background);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
    }

    /**
     * Anonymous comments get a subtitle: the "mine" tag when the comment is the viewer's own,
     * otherwise the anonymous tag. Tapping the name uses the same user-click route as the avatar.
     */
    public static void bindUserName(BaseViewHolder holder, CommentItemBean bean, CommentItemActionListener listener, boolean enableUserNameLable) {
        if (!DataUtils.valid(bean)) {
            return;
        }

        final CommentRichUserBean userBean = bean.getUser();

        if (!DataUtils.valid(userBean)) {
            return;
        }
        final CommentNameInfoView nameInfoView = (CommentNameInfoView) holder.findView(ViewIds.comment_name_view);
        ViewUtils.makeUnfocusable(nameInfoView);
        NameInfoBean nameInfoBean = userBean.getNameInfoBean(enableUserNameLable);

        String subTitle = "";
        if (bean.isAnonymous()) {
            if (bean.isMine()) {
                subTitle = Core.context().getString(ResourceIds.biz_tie_comment_tag_mine);
            } else {
                subTitle = Core.context().getString(ResourceIds.biz_tie_comment_tag_anonymous);
            }
        }
        nameInfoView.bind(holder, userBean.getUserId(), nameInfoBean, subTitle, bean.getPostUserType());
        nameInfoView.getNameInfoView().setNameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchUserClick(holder, bean, listener);
            }
        });
    }

    /**
     * The view shows if either the day or the dark URL is present, and both are passed for
     * theme-based loading.
     */
    public static void bindShineImage(NTESImageView2 shineImage, CommentItemBean bean) {
        if (shineImage == null || bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getShineUrl()) && TextUtils.isEmpty(bean.getShineDarkUrl())) {
            ViewUtils.setGone(shineImage);
        } else {
            ViewUtils.show(shineImage);
            shineImage.loadImageDayAndDark(bean.getShineUrl(), bean.getShineDarkUrl());
        }
    }

    /**
     * The panel is visible only when syncState is 1; any other state hides it. The tip is
     * formatted with syncCount, and tapping sync starts startSyncRecommend with the tip as its
     * guide view.
     */
    public static void bindSyncGuide(View syncPanel, String postId, String commentId, int syncState, int syncCount,
                                     ResponseListener<BaseCodeMsgBean> listener, boolean isHistoryRec) {
        if (syncPanel == null) {
            return;
        }
        TextView guideTip = syncPanel.findViewById(ViewIds.sync_rec_guide_tip);
        ThemeTextView guideSync = syncPanel.findViewById(ViewIds.sync_rec_guide_sync);
        if (guideTip == null || guideSync == null) {
            return;
        }
        if (syncState == 1) {
            ViewUtils.show(syncPanel);
            ViewUtils.setText(guideTip, Core.context().getString(ResourceIds.biz_sync_rec_tip, syncCount));
            ViewUtils.setOnClickListener(guideSync, v -> startSyncRecommend(guideSync, guideTip, isHistoryRec, postId, commentId, listener, v));
        } else {
            ViewUtils.setGone(syncPanel);
        }
    }

    public static void bindAvatar(BaseViewHolder holder, CommentItemBean data, CommentItemActionListener listener, boolean avatarToEachComment) {
        if (DataUtils.valid(data) && DataUtils.valid(data.getUser())) {
            final CommentRichUserBean userBean = data.getUser();
            final AvatarView avatarView = (AvatarView) holder.findView(ViewIds.comment_user_avatar);
            if (avatarView != null) {
                if (userBean != null) {
                    ViewUtils.makeUnfocusable(avatarView);
                    avatarView.setBorder(0, 0);
                    // The avatar's anonymous flag comes from avatarToEachComment, while the bean's
                    // own anonymous flag is written into the user's head info. That changes the
                    // shared user bean.
                    avatarView.getParams().setAnonymous(avatarToEachComment);
                    if (userBean.getHeadInfo() != null) {
                        userBean.getHeadInfo().setAnonymous(data.isAnonymous());
                    }
                    // AI users get the built-in avatar instead of loading their head info.
                    if (userBean.isBeeAi()) {
                        avatarView.setDefaultAvatar(DrawableIds.ic_bee_ai_avatar);
                    } else {
                        avatarView.setUser(userBean.getUserId(), userBean.getHeadInfo());
                    }
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatchUserClick(holder, data, listener);
                        }
                    });
                }
            }
        }
    }

    /**
     * Before handing the voice info to the player, stamps it with content type "comment" and the
     * comment id. The player's width is capped at 160dp and its text font scale at 1.9. It is
     * hidden when there is no audio URL.
     */
    public static void bindVoicePlay(BaseViewHolder holder, CommentItemBean data) {
        VoicePlayComp voicePlayComp = (VoicePlayComp) holder.findView(ViewIds.voice_play_comp);
        if (data.getVoiceInfo() != null && !TextUtils.isEmpty(data.getVoiceInfo().getAudioUrl())) {
            ViewUtils.show(voicePlayComp);
            data.getVoiceInfo().setContentType("comment");
            data.getVoiceInfo().setContentId(data.getCommentId());
            voicePlayComp.setMaxWidthDp(160);
            voicePlayComp.setMaxRangeLines(3);
            voicePlayComp.setMaxShowLines(5);
            voicePlayComp.setShowTransInfo(true);
            voicePlayComp.setVoiceInfo(data.getVoiceInfo());
            voicePlayComp.setTextFontScaleMax(1.9f);
        } else {
            ViewUtils.setGone(voicePlayComp);
        }
    }

}
