/*
 * Overlay for an immersive video that shows the author header, a title or a source line, and at
 * most one entry card picked by priority from AI statement, collection, reward, prize draw, vote,
 * location, link, score object, group chat, private chat and music. bindData stores the item in a
 * field and runs each card binder in a fixed order; the first binder that claims the slot blocks
 * all later ones. The title and source line are laid out afterwards, because they depend on which
 * card won. Click handlers read the stored item and the callback field at tap time, open pages
 * through routers, report entry clicks, and forward events to the host callback. Each shown card
 * reports an entry show on every bind, and a configuration change rebinds the same item.
 */
package com.netease.community.modules.video.immersive.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.GalaxyReporter;

import app.emoji.EmojiManager;
import app.media.CommonVideoPlayController;
import app.reader.AuthorStatementSpans;
import app.reader.SourceNoteResolver;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.text2.TimeUtils;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.reader.detail.views.PoiInfoView;
import com.netease.community.biz.reader.detail.views.SuggestedSearchView;
import com.netease.community.biz.reader.detail.views.reward.CommentWelreVioImmersiveView;
import com.netease.community.biz.reader.detail.views.reward.CommentRewardImmersiveView;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.view.LargePlaceholderImageSpan;
import com.netease.community.modules.comment.reward.CommentRewardFragment;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.community.modules.publishnew.utils.TimeFormatter;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.video.VideoFrom;
import com.netease.newsreader.chat.session.basic.ChatRouter;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.chat_api.router.SourceNoteInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.chat.PrivateChatInfo;
import com.netease.newsreader.common.biz.video.MusicVideoBean;

import comment.helper.CommentListHelper;

import kotlin.Unit;

/**
 * FrameLayout that inflates its whole layout in the constructor, so every child reference below is
 * set before any bind call; it is registered as a theme listener only while attached to a window.
 */
public class GalroNoDecorView extends FrameLayout implements ThemeManager2.ThemeListener {
    private WithTipsTextViewComp immersiveTitleComp;
    protected ImmersiveScoreObjView scoreObjView;
    protected ImmersiveDetailComp linkComp;
    protected ImmersiveDetailComp privateChatComp;
    protected ImmersiveDetailComp groupComp;
    protected ImmersiveDetailComp musicComp;
    protected ImmersiveDetailComp authorStatementComp;
    /**
     * Header view that receives the item first in bindData; setCallback forwards the host callback
     * to it, and getVideoHeadView exposes it.
     */
    private GalroNoHeadWithNameView videoHeadView;
    private TextView ipLocationView;
    private NTESImageView2 tipIconView;
    private ImmersiveCollectionlComp collectionComp;
    private CommentRewardImmersiveView commentRewardComp;
    private CommentWelreVioImmersiveView commentWelreVioComp;
    private ImmersiveVoteComp voteComp;
    
    /**
     * Last item passed to bindData, possibly null. Click handlers and refreshContent read it again
     * later, so it must stay the item the views were bound from.
     */
    private NewsItemBean newsItem;
    /**
     * Host listener, null until setCallback runs. Every forward checks for null, so taps that
     * happen before a callback is set do nothing.
     */
    private DecorCallback callback;
    private PoiInfoView poiInfoComp;
    private SuggestedSearchView suggestedSearchComp;
    /**
     * Source id set through setFrom. bindCollectionComp compares it with the collection source id
     * to pick the card variant, so it must be set before bindData to take effect.
     */
    private String from;

    public GalroNoDecorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalroNoDecorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs here in the constructor, before any caller can bind data, so the finders
        // in initViews always search a filled tree.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the root, so the layout's children attach directly to this
        // FrameLayout.
        View.inflate(context, AppLayouts.biz_video_immersive_video_decor_layout, this);
        final View videoContainer = findViewById(ViewIds.video_immersed_child_container);
        // The cast requires the container's parent to give it margin layout params. The right
        // margin is read from the player controller each time the view is built, not from the
        // layout file.
        MarginLayoutParams layoutParams = (MarginLayoutParams) videoContainer.getLayoutParams();
        int rightMargin = CommonVideoPlayController.getRightMargin();
        layoutParams.rightMargin = rightMargin;
        videoContainer.setLayoutParams(layoutParams);

        // Taps on the content container and taps on the title text both reach the host as
        // onContentClick.
        videoContainer.setOnClickListener(view -> GalroNoDecorView.this.onContentClick(view));
        videoHeadView = findViewById(ViewIds.video_head);
        scoreObjView = findViewById(ViewIds.topicScoreView);
        ipLocationView = findViewById(ViewIds.ipLocation);
        tipIconView = findViewById(ViewIds.tip_icon_view);
        linkComp = findViewById(ViewIds.linkComp);
        privateChatComp = findViewById(ViewIds.privateChatComp);
        groupComp = findViewById(ViewIds.groupComp);
        musicComp = findViewById(ViewIds.musicComp);
        collectionComp = findViewById(ViewIds.collectionComp);
        commentRewardComp = findViewById(ViewIds.commentRewardComp);
        commentWelreVioComp = findViewById(ViewIds.commentWelreVioComp);
        voteComp = findViewById(ViewIds.voteComp);
        poiInfoComp = findViewById(ViewIds.poiInfoView);
        immersiveTitleComp = findViewById(ViewIds.immersiveTitleComp);
        authorStatementComp = findViewById(ViewIds.authorStatementComp);
        suggestedSearchComp = findViewById(ViewIds.suggestedSearchComp);
        
        // 设置标题组件点击监听器
        immersiveTitleComp.setCompClickListener(new WithTipsTextViewComp.CompClickListener() {
            @Override
            public void onTitleClick(@NonNull TextView view) {
                if (callback != null) {
                    callback.onContentClick(view);
                }
            }

            @Override
            public void onTipsClick(@NonNull TextView view) {
                if (callback != null) {
                    callback.onTitleLongClick(view);
                }
            }
        });
        ViewUtils.setOnClickListener(ipLocationView, view -> GalroNoDecorView.this.onIpLocationClick(view));
    }

    /**
     * The collection id is read from the current item at tap time. The source is the value
     * captured when the card was bound: either the fixed collection label or the item's content
     * type.
     */
    private void onCollectionClick(String source, View view) {
        GalaxyReporter.reportEntryClickWithFrom("笔记内合集",
                newsItem.collectionInfo.getCollectionId(),
                newsItem.getRefreshId(),
                source, newsItem.getContentId());
        if (callback != null) callback.onCollectionClick(view);
    }

    private void onPrizeClick(View view) {
        // The report label joins a fixed prefix with the prize card's current status tag, so the
        // label follows the state shown at tap time.
        GalaxyReporter.reportEntryClickWithFrom("实物抽奖_" + commentWelreVioComp.getStatusGalaxyTag(),
                "",
                newsItem.getRefreshId(),
                newsItem.getContentType(), newsItem.getContentId());

        // The lottery page opens with the content id appended, and only when the host context is a
        // FragmentActivity; in any other context only the report is sent.
        if (getContext() instanceof FragmentActivity) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-note-physical-lottery&noteId=" + newsItem.getContentId());
        }
    }

    /**
     * Handed to the reward sheet as its follow callback; it only forwards to the host callback
     * when one is set.
     */
    private Unit onRewardFollow() {
        if (callback != null) callback.onRewardFollow();
        return null;
    }

    /**
     * 监听悬赏卡片点击
     */
    private void onRewardClick(View view) {
        GalaxyReporter.reportEntryClickWithFrom("悬赏_" + commentRewardComp.getStatusStr(),
                "",
                newsItem.getRefreshId(),
                newsItem.getContentType(), newsItem.getContentId());

        // The reward sheet needs a FragmentActivity. When the item has no user, it gets a null
        // user id and a follow status of 0.
        if (view.getContext() instanceof FragmentActivity) {
            CommentRewardFragment.Companion.show((FragmentActivity) view.getContext(),
                    newsItem.getSkipId(),
                    newsItem.getUser() != null ? newsItem.getUser().getUserId() : null,
                    newsItem.getUser() != null ? newsItem.getUser().getFollowStatus() : 0,
                    GalroNoDecorView.this::onRewardFollow);
        }
    }

    private void onGroupClick(GroupInfo groupInfo, View view) {
        // Boolean.TRUE.equals treats a null membership flag as not in the group, so unknown
        // membership opens the group info page rather than the platform page.
        if (Boolean.TRUE.equals(groupInfo.getInGroup())) {
            AppRouter.openPlatformPage(getContext(), groupInfo.getGroupId());
        } else {
            AppRouter.openGroupChatInfo(getContext(), groupInfo.getGroupId());
        }
        GalaxyReporter.reportEntryClickWithFrom("群聊卡片",
                groupInfo.getGroupId(),
                newsItem.getRefreshId(),
                newsItem.getContentType(),
                newsItem.getContentId());
    }

    private void onRecommendLinkClick(View view) {
        // The link type is checked again at tap time, because the stored item is read again; for
        // any other recommend type the tap neither navigates nor reports.
        if (newsItem.getRecommendInfo() != null && newsItem.getRecommendInfo().isLinkType()) {
            AppRouter.openUrl(view.getContext(), newsItem.getRecommendInfo().getSkipID());
            GalaxyReporter.reportEntryClickWithFrom("链接卡片",
                    newsItem.getRecommendInfo().getSkipID(),
                    newsItem.getRefreshId(),
                    newsItem.getContentType(),
                    newsItem.getContentId());
        }
    }

    private void onMusicClick(MusicVideoBean musicVideoBean, View view) {
        if (callback != null) {
            callback.onMusicClick(view, musicVideoBean);
        }
    }

    private static void onPoiEmpty() {
    }

    private void onPrivateChatClick(PrivateChatInfo privateChatInfo, View view) {
        // Chat arguments start with an empty first value, the target passport, the nickname and
        // false.
        PrivateChatPageArgs args = new PrivateChatPageArgs("", privateChatInfo.passport, privateChatInfo.nick, false);
        // Contact submission info is attached only when both the biz type and the biz id are
        // non-empty.
        if (!TextUtils.isEmpty(privateChatInfo.bizId) && !TextUtils.isEmpty(privateChatInfo.bizType)) {
            args.setSubmitContact(new PrivateChatPageArgs.SubmitContactInfo(privateChatInfo.bizType, privateChatInfo.bizId));
        }
        
        // 对于求职私信，不需要携带 source_note_info
        if (!"job".equals(privateChatInfo.bizType)) {
            // A null biz type also fails the job check, so it gets source note info. The note
            // title prefers the detail title and falls back to the plain title.
            SourceNoteInfo sourceNoteInfo = new SourceNoteInfo(
                    newsItem.uiContentCover(),
                    newsItem.getDetailTitle() != null ? newsItem.getDetailTitle() : newsItem.getTitle(),
                    null,
                    newsItem.getSkipId(),
                    newsItem.getSkipType(),
                    SourceNoteResolver.resolve(newsItem.getSkipType()));
            args.setSourceNoteInfo(sourceNoteInfo);
        }
        ChatRouter.INSTANCE.openPrivateChat(getContext(), args);
        GalaxyReporter.reportEntryClickWithFrom("私聊卡片",
                privateChatInfo.userId,
                newsItem.getRefreshId(),
                newsItem.getContentType(),
                newsItem.getContentId());
    }

    /**
     * The report uses the composite ranking id captured at bind time, but the detail page is
     * launched with the score object id read again from the current item.
     */
    private void onScoreObjClick(String rankingID, View view) {
        GalaxyReporter.reportEntryClickWithFrom("评分对象",
                rankingID,
                newsItem.getRefreshId(),
                newsItem.getContentType(),
                newsItem.getContentId());
        ScoreObjectDetailFragment.Companion.launch(getContext(), newsItem.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId());
    }

    /**
     * A vote tap is first forwarded as a content click and then reported. A null vote id is
     * reported as an empty string.
     */
    private void onVoteClick(View view) {
        if (callback != null) {
            callback.onContentClick(view);
        }
        GalaxyReporter.reportEntryClickWithFrom("投票PK",
                newsItem.getVoteInfo().getVoteId() != null ? newsItem.getVoteInfo().getVoteId() : "",
                newsItem.getRefreshId(),
                newsItem.getContentType(),
                newsItem.getContentId());
    }

    private void onContentClick(View view) {
        if (callback != null) {
            callback.onContentClick(view);
        }
    }

    private void onIpLocationClick(View view) {
        if (callback != null) {
            callback.onIpLocationClick(view);
        }
    }

    private void refreshContent() {
        // Rebinds the stored item through the full cascade; a null item is ignored by bindData.
        bindData(newsItem);
    }


    /**
     * Shows the AI statement row only when the slot is free and the statement is AIGC, using text
     * size 11 and a 12 by 12 icon. The return value tells bindData whether this row took the slot.
     */
    private boolean bindAuthorStatement(boolean bindAble) {
        AuthorStatement authorStatementBean = newsItem.getAuthorStatement();
        boolean hasAuthorStatementView = false;
        if (bindAble && (authorStatementBean != null && authorStatementBean.isAIGC())) {
            authorStatementComp.setTextSize(11.0f);
            authorStatementComp.setSize(12,12);
            CompData authorStatementCompData = new CompData(DrawableIds.author_statement_icon, "内容可能使用AI技术生成", null);
            authorStatementComp.bindData(authorStatementCompData);
            authorStatementComp.setVisibility(VISIBLE);
            hasAuthorStatementView = true;
        } else {
            authorStatementComp.setVisibility(GONE);
        }
        return hasAuthorStatementView;
    }

    private void bindSourceLine(NewsItemBean item, TextView postInfo, NTESImageView2 tipIconView) {
        CharSequence title = item.getImmersiveTitle();
        // The tip icon is hidden first, so it stays gone when the method returns early for a
        // titled item.
        ViewUtils.setGone(tipIconView);
        if (!TextUtils.isEmpty(title)) {
            //标题显示的时候，不显示“编辑于，来自”等信息
            ipLocationView.setVisibility(View.GONE);
            // Returning here also skips buildTimeText, which would otherwise set this view visible
            // again.
            return;
        }
        String time = buildTimeText(item);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(time);
        // Only the time text is measured, and that pixel width is passed to the statement span
        // builder along with the target view.
        float textWidth = postInfo.getPaint().measureText(time);
        if (item.getAuthorStatement() != null) {
            // The statement span is appended for every statement except an AIGC statement of type
            // 1. The null check on the type comes first, because comparing it with 1 unboxes it.
            if (!(item.getAuthorStatement().isAIGC() && item.getAuthorStatement().getStatementType() != null && item.getAuthorStatement().getStatementType() == 1)) {
                builder.append(AuthorStatementSpans.buildStatementSpan(item.getAuthorStatement(), postInfo, true, (int) textWidth));
            }
        }
        if (item.getHiveInfo() != null && !TextUtils.isEmpty(item.getHiveInfo().getName())) {
            builder.append("·来自" + item.getHiveInfo().getName() + "蜂巢");
        }
        // The builder is empty only when the time text, the statement span and the hive suffix are
        // all empty. In that case the view is hidden, even though buildTimeText had just made it
        // visible.
        if (!TextUtils.isEmpty(builder)) {
            ViewUtils.show(postInfo);
            ViewUtils.setText(postInfo, builder);
            // Scheduled items show the schedule tip icon; for other items the icon is hidden and
            // its image is also cleared with resource 0.
            if (item.isScheduledIng()) {
                ViewUtils.show(tipIconView);
                ViewUtils.loadImageRes(tipIconView, DrawableIds.biz_schedule_tip_icon);
            } else {
                ViewUtils.setGone(tipIconView);
                ViewUtils.loadImageRes(tipIconView, 0);
            }
            // LinkMovementMethod lets clickable spans in the source line, such as those the
            // statement span may carry, receive taps.
            postInfo.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ViewUtils.setGone(postInfo);
        }
    }

    private boolean bindGroupComp(boolean bindAble) {
        // Only the first group in the list is used. If that entry is null, the card is hidden and
        // false is returned, which leaves the slot free for later cards.
        if (bindAble && newsItem.getChatInfo() != null && DataUtils.valid(newsItem.getChatInfo().groupChatList)) {
            GroupInfo groupInfo = newsItem.getChatInfo().groupChatList.get(0);
            if (groupInfo != null) {
                groupComp.setVisibility(VISIBLE);
                // The title and member-count texts come from format resources filled with the
                // group name and member number through the app context.
                CompData groupCompData = new CompData(
                        DrawableIds.immersive_group_icon,
                        Core.context().getString(ResourceIds.biz_comp_group_chat, groupInfo.getName()),
                        Core.context().getString(ResourceIds.biz_comp_group_chat_member_num, groupInfo.getMemberNum())
                );
                groupComp.bindData(groupCompData);
                groupComp.setOnClickListener(view -> {
                    onGroupClick(groupInfo, view);
                });
                GalaxyReporter.reportEntryShowWithFrom("群聊卡片",
                        groupInfo.getGroupId(),
                        newsItem.getRefreshId(),
                        newsItem.getContentType(),
                        newsItem.getContentId());
                return true;
            }
        }
        groupComp.setVisibility(GONE);
        return false;
    }

    /**
     * Builds the time and location text. For a scheduled item it fills the schedule tip resource
     * with the formatted publish time. Otherwise it writes the edit prefix and a space when a
     * modify time exists, followed by the relative time from the modify time, or from the publish
     * time when there is none. For example, a modify time rendering as T with location L gives the
     * prefix, a space, T, a space and L; no time text and location L gives just L.
     */
    private String buildTimeText(NewsItemBean item) {
        StringBuilder builder = new StringBuilder();
        boolean isModifyTimeEmpty = TextUtils.isEmpty(item.getModifyTime());
        
        String time = "";
        if (item.isScheduledIng()) {
            //待发布
            time = String.format(Core.context().getString(ResourceIds.biz_schedule_release_time_tip), TimeFormatter.format2(item.getScheduledPublishTime()));
        } else {
            if (!isModifyTimeEmpty) {
                builder.append("编辑于").append(" ");
            }
            time = TimeUtils.formatRelativeFromString(!isModifyTimeEmpty ? item.getModifyTime() : item.getPtime());
        }
        if (!TextUtils.isEmpty(time)) {
            builder.append(time);
        }

        String ipLocation = item.getIpLocation();
        if (!TextUtils.isEmpty(ipLocation)) {
            // The separator is added only when something comes before it, so a lone location has
            // no leading space.
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(ipLocation);
        }

        // Side effect: every call makes the location view visible. bindSourceLine hides it again
        // when the whole line turns out empty.
        ipLocationView.setVisibility(View.VISIBLE);
        return builder.toString();
    }


    private boolean bindLinkComp(boolean bindAble) {
        ReaderDetailBean recommendInfo = newsItem.getRecommendInfo();
        // The link card is shown only for link-type recommend info; its button text comes from a
        // string resource.
        if (bindAble && recommendInfo != null && recommendInfo.isLinkType()) {
            linkComp.setVisibility(VISIBLE);
            CompData linkCompData = new CompData(
                    DrawableIds.immersive_link_icon,
                    recommendInfo.getTitle(),
                    Core.context().getString(ResourceIds.immersive_link_go)
            );
            linkComp.bindData(linkCompData);
            linkComp.setOnClickListener(view -> {
                onRecommendLinkClick(view);
            });
            GalaxyReporter.reportEntryShowWithFrom("链接卡片",
                    newsItem.getRecommendInfo().getSkipID(),
                    newsItem.getRefreshId(),
                    newsItem.getContentType(),
                    newsItem.getContentId());
            return true;
        }
        linkComp.setVisibility(GONE);
        return false;
    }

    private boolean bindMusicComp(boolean bindAble) {
        MusicVideoBean musicVideoBean = newsItem.getMusicInfo();
        // Silent music gets no card, so false is returned and, as the last binder, it affects
        // nothing after it.
        if (bindAble && musicVideoBean != null && !musicVideoBean.isSilent()) {
            musicComp.applyWrap(true);
            CompData musicCompData = new CompData(
                    DrawableIds.immersive_music_icon,
                    musicVideoBean.getName(),
                    null
            );
            musicComp.bindData(musicCompData);
            musicComp.setOnClickListener(view -> {
                onMusicClick(musicVideoBean, view);
            });
            musicComp.setVisibility(VISIBLE);
            return true;
        }
        musicComp.setVisibility(GONE);
        return false;
    }

    private boolean bindPoiComp(boolean bindAble) {
        // Returns true whenever location info exists, even when poiInfoComp is missing. A null
        // same-city flag is passed as false, and the host activity is passed only when the context
        // is a FragmentActivity, otherwise null.
        if (bindAble && newsItem != null && newsItem.getLocationInfo() != null) {
            if (poiInfoComp != null) {
                poiInfoComp.bindPoi(getContext() instanceof FragmentActivity ? (FragmentActivity) getContext() : null,
                        newsItem.getLocationInfo().getPoiInfo(), newsItem.getLocationInfo().getDistance(),
                        Boolean.TRUE.equals(newsItem.getLocationInfo().getSameCity()),
                        true, newsItem.isMine(),
                        GalroNoDecorView::onPoiEmpty,
                        new PoiInfoView.TrackParams(newsItem.getRefreshId(), newsItem.getContentType(), newsItem.getContentId()));
                // The reported id falls back to an empty string when the location has no poi info.
                GalaxyReporter.reportEntryShowWithFrom("位置信息",
                        newsItem.getLocationInfo().getPoiInfo() != null ? newsItem.getLocationInfo().getPoiInfo().getId() : "",
                        newsItem.getRefreshId(),
                        newsItem.getContentType(),
                        newsItem.getContentId());
            }
            return true;
        }
        ViewUtils.setGone(poiInfoComp);
        return false;
    }

    private boolean bindPrivateChatComp(boolean bindAble) {
        // The private chat card uses the item's text as its title and a fixed button label; its
        // tap handler captures this chat info, not the item.
        if (bindAble && newsItem.getChatInfo() != null && DataUtils.valid(newsItem.getChatInfo().privateChat)) {
            PrivateChatInfo privateChatInfo = newsItem.getChatInfo().privateChat;
            privateChatComp.setVisibility(VISIBLE);
            privateChatComp.applyWrap(true);
            CompData privateChatCompData = new CompData(
                    DrawableIds.immersive_private_chat_entrance_icon,
                    privateChatInfo.getTextStr(),
                    "私聊TA"
            );

            privateChatComp.bindData(privateChatCompData);
            privateChatComp.setOnClickListener(view -> {
                onPrivateChatClick(privateChatInfo, view);
            });
            GalaxyReporter.reportEntryShowWithFrom("私聊卡片",
                    privateChatInfo.userId,
                    newsItem.getRefreshId(),
                    newsItem.getContentType(),
                    newsItem.getContentId());
            return true;
        }

        privateChatComp.setVisibility(GONE);
        return false;
    }

    public GalroNoHeadWithNameView getVideoHeadView() {
        return videoHeadView;
    }

    public void bindData(@Nullable NewsItemBean item) {
        // The field is updated even for null, but a null item returns before any view changes, so
        // the views keep showing the previous content.
        newsItem = item;
        if (item == null) {
            return;
        }

        videoHeadView.bind(item);
        // Priority cascade: each binder gets bindAble = !hasBindView and returns whether it
        // claimed the slot, and a binder called with false hides its own view. For example, an
        // item with a collection and a vote but no AIGC statement: the statement binder returns
        // false, the collection binder shows and returns true, and every later binder, including
        // the vote, gets false and hides.
        boolean hasBindView = false;
        boolean bindAble;

        //AuthorStatementView AI声明
        bindAble = !hasBindView;
        bindAble = bindAuthorStatement(bindAble);
        hasBindView |= bindAble;

        //CollectionView 笔记/视频所属合集
        bindAble = !hasBindView;
        bindAble = bindCollectionComp(bindAble);
        hasBindView |= bindAble;

        //CommentRewardView 悬赏
        bindAble = !hasBindView;
        bindAble = bindCommentRewardComp(bindAble);
        hasBindView |= bindAble;

        //WelreVioView 实物抽奖
        bindAble = !hasBindView;
        bindAble = bindWelreVioComp(bindAble);
        hasBindView |= bindAble;

        //VoteView 投票PK
        bindAble = !hasBindView;
        bindAble = bindVoteComp(bindAble);
        hasBindView |= bindAble;

        //PoiInfoView 位置组件
        bindAble = !hasBindView;
        bindAble = bindPoiComp(bindAble);
        hasBindView |= bindAble;

        //LinkComp 链接组件
        bindAble = !hasBindView;
        bindAble = bindLinkComp(bindAble);
        hasBindView |= bindAble;


        //BindRankView 排行组件
        bindAble = !hasBindView;
        bindAble = bindScoreObjComp(bindAble);
        hasBindView |= bindAble;

        //GroupComp 群聊组件
        bindAble = !hasBindView;
        bindAble = bindGroupComp(bindAble);
        hasBindView |= bindAble;

        //PrivateChatComp 私聊组件
        bindAble = !hasBindView;
        bindAble = bindPrivateChatComp(bindAble);
        hasBindView |= bindAble;

        //MusicComp 音乐卡片组件
        bindAble = !hasBindView;
        // Music is the last binder, so its result is not folded into hasBindView.
        bindMusicComp(bindAble);

        // Must run after the cascade, because it reads whether the score object and link views
        // ended up visible.
        updateTitleLayout();

        // ipLocationView is passed as the text view that receives the whole source line, not only
        // the location.
        bindSourceLine(newsItem, ipLocationView, tipIconView);

        bindSuggestedSearch();
    }

    /**
     * 绑定建议搜索
     */
    private void bindSuggestedSearch() {
        // Suggested search is bound on every bindData, whichever card won the slot.
        if(suggestedSearchComp!=null&&newsItem!=null){
            suggestedSearchComp.bind(newsItem.getSuggestedSearch(), new SuggestedSearchView.TrackParams(newsItem.getRefreshId(),newsItem.getSkipType(),newsItem.getSkipId()));
        }
    }

    /***
     * 更新标题布局
     */
    private void updateTitleLayout(){

        // 评分对象或链接卡片显示时标题只显示一行，否则最多显示两行
        boolean showSingleLine = (scoreObjView.getVisibility() == VISIBLE) || (linkComp.getVisibility() == VISIBLE);

        if(immersiveTitleComp!=null){
                immersiveTitleComp.setTitleMaxLines(showSingleLine ? 1 : 2);
                // 重置布局参数以应用新的设置
                ViewGroup.LayoutParams layoutParams = immersiveTitleComp.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                immersiveTitleComp.setLayoutParams(layoutParams);
        }

        // The title is shown only when the immersive title is non-empty; otherwise it is hidden
        // and no spans are built.
        if(newsItem!=null&&!TextUtils.isEmpty(newsItem.getImmersiveTitle())){
            ViewUtils.setVisibility(immersiveTitleComp,VISIBLE);
            bindImmersiveTitle();
        }else{
            //隐藏
            ViewUtils.setGone(immersiveTitleComp);
        }
    }

    /**
     * 绑定沉浸式标题
     */
    private void bindImmersiveTitle() {
        if(newsItem!=null){

            // Line breaks become spaces so the title fits within its one or two lines. The pattern
            // tries CRLF first, so "a\r\nb" becomes "a b" with one space, not two.
            String title = newsItem.getImmersiveTitle().toString().replaceAll("\\r\\n|\\r|\\n"," ");

            //设置话题&@话题title
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            // Topic spans, then at-user spans, then emoji replacement are applied to the same
            // builder, so all three mark up one shared text.
            CommentListHelper.applyTopicSpans(spannableStringBuilder,newsItem.getTopicInfoList(),
                    newsItem.getContentId(), newsItem.getSkipType(), newsItem.getRefreshId(), ColorRes2.immersive_topic_color, null);

            //设置@人 title
            CommentListHelper.applyAtUserSpans(spannableStringBuilder,newsItem.getAtUserInfo(),
                    newsItem.getContentId(), newsItem.getSkipType(), newsItem.getRefreshId(), ColorRes2.immersive_topic_color, null, null);

            //设置emjoy
            EmojiManager.getInstance().toSpannable(spannableStringBuilder);
            final String recTitle = newsItem.getRecTitle();
            if (!TextUtils.isEmpty(recTitle)) {
                // Placeholder image spans within the first recTitle-length characters are removed,
                // and the same range is then made bold. The code therefore treats the start of the
                // title as the rec title text.
                LargePlaceholderImageSpan[] placeholderImageSpans = spannableStringBuilder.getSpans(0, recTitle.length(), LargePlaceholderImageSpan.class);
                if(DataUtils.valid(placeholderImageSpans)){
                    for (LargePlaceholderImageSpan span : placeholderImageSpans) {
                        spannableStringBuilder.removeSpan(span);
                    }
                }
            }

            if (!TextUtils.isEmpty(newsItem.getRecTitle())) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, newsItem.getRecTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(immersiveTitleComp!=null){
                immersiveTitleComp.setTitleText(spannableStringBuilder);
            }
        }
    }

    /**
     * The card variant depends on the from field, so setFrom must run before this binder to take
     * effect.
     */
    public boolean bindCollectionComp(boolean bindAble) {
        if (bindAble && newsItem != null && newsItem.collectionInfo != null) {
            if (collectionComp != null) {
                ViewUtils.show(collectionComp);
                CollectionInfoBean collectionInfoBean = newsItem.collectionInfo;
                final String curSource;
                // When opened from a collection, the card shows the note count and an expand icon
                // and reports a fixed source label. Otherwise it shows a fixed action text, icon
                // id 0, and reports the content type.
                if (TextUtils.equals(from, VideoFrom.COLLECTION.getFromId())) {
                    CollectionCompData collectionCompData = new CollectionCompData(
                            DrawableIds.immersive_collection_icon,
                            Core.context().getString(ResourceIds.biz_comp_collection, collectionInfoBean.getTitle()),
                            collectionInfoBean.uiNoteNumText(),
                            Integer.valueOf(DrawableIds.biz_immersive_collection_expand_icon)
                    );
                    curSource = "视频合集";
                    collectionComp.bindData(collectionCompData);
                } else {
                    CollectionCompData collectionCompData = new CollectionCompData(
                            DrawableIds.immersive_collection_icon,
                            Core.context().getString(ResourceIds.biz_comp_collection, collectionInfoBean.getTitle()),
                            "去看看",
                            Integer.valueOf(0)
                    );
                    curSource = newsItem.getContentType();
                    collectionComp.bindData(collectionCompData);
                }

                // The lambda captures curSource, so the click report uses the same source value as
                // the show report below.
                ViewUtils.setOnClickListener(collectionComp, view -> GalroNoDecorView.this.onCollectionClick(curSource, view));
                GalaxyReporter.reportEntryShowWithFrom("笔记内合集",
                        newsItem.collectionInfo.getCollectionId(),
                        newsItem.getRefreshId(), curSource, newsItem.getContentId());
            }
            return true;
        }
        ViewUtils.setGone(collectionComp);
        return false;
    }


    public boolean bindWelreVioComp(boolean bindAble) {
        // The prize card binds the prize info together with the recommend id and is reported with
        // its status tag right after binding.
        if (bindAble && newsItem != null && newsItem.getWelreVioInfo() != null) {
            if (commentWelreVioComp != null) {
                ViewUtils.show(commentWelreVioComp);
                commentWelreVioComp.bind(newsItem.getWelreVioInfo(), newsItem.getRecommendId());
                ViewUtils.setOnClickListener(commentWelreVioComp, view -> GalroNoDecorView.this.onPrizeClick(view));
                GalaxyReporter.reportEntryShowWithFrom("实物抽奖_" + commentWelreVioComp.getStatusGalaxyTag(),
                        "",
                        newsItem.getRefreshId(),
                        newsItem.getContentType(), newsItem.getContentId());
            }
            // Claims the slot whenever prize data exists, even without commentWelreVioComp.
            return true;
        }
        ViewUtils.setGone(commentWelreVioComp);
        return false;
    }

    /**
     * The callback is also given to the header, since DecorCallback extends the header's Callback.
     * It can be set after binding, because handlers read the field at tap time.
     */
    public void setCallback(DecorCallback callback) {
        this.callback = callback;
        if(videoHeadView!=null){
            videoHeadView.setCallback(callback);
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean bindCommentRewardComp(boolean bindAble) {
        // The reward card binds the reward together with the recommend id. Its status string is
        // read after binding, so the show label matches the bound state.
        if (bindAble && newsItem != null && newsItem.getCommentReward() != null) {
            if (commentRewardComp != null) {
                ViewUtils.show(commentRewardComp);
                commentRewardComp.bindReward(newsItem.getCommentReward(), newsItem.getRecommendId());
                ViewUtils.setOnClickListener(commentRewardComp, view -> GalroNoDecorView.this.onRewardClick(view));
                GalaxyReporter.reportEntryShowWithFrom("悬赏_" + commentRewardComp.getStatusStr(),
                        "",
                        newsItem.getRefreshId(),
                        newsItem.getContentType(), newsItem.getContentId());
            }
            return true;
        }
        ViewUtils.setGone(commentRewardComp);
        return false;
    }

    public boolean bindVoteComp(boolean bindAble) {
        // Logs which inputs are present before deciding, including whether the vote view exists.
        NTLog.d("ImmersiveDecor", "bindVoteComp bindAble=" + bindAble + " mData=" + (newsItem != null) +
                " voteInfo=" + (newsItem != null ? newsItem.getVoteInfo() : "null") +
                " voteItems=" + (newsItem != null && newsItem.getVoteInfo() != null ? newsItem.getVoteInfo().getVoteItems() : "null") +
                " mVoteComp=" + (voteComp != null));
        // A vote needs a non-empty item list. A vote with no options hides the card and leaves the
        // slot to later binders.
        if (bindAble && newsItem != null && newsItem.getVoteInfo() != null 
                && newsItem.getVoteInfo().getVoteItems() != null 
                && !newsItem.getVoteInfo().getVoteItems().isEmpty()) {
            if (voteComp != null) {
                ViewUtils.show(voteComp);
                voteComp.bindVoteInfo(newsItem.getVoteInfo());
                ViewUtils.setOnClickListener(voteComp, view -> GalroNoDecorView.this.onVoteClick(view));
                GalaxyReporter.reportEntryShowWithFrom("投票PK",
                        newsItem.getVoteInfo().getVoteId() != null ? newsItem.getVoteInfo().getVoteId() : "",
                        newsItem.getRefreshId(),
                        newsItem.getContentType(), newsItem.getContentId());
            }
            return true;
        }
        ViewUtils.setGone(voteComp);
        return false;
    }


    private boolean bindScoreObjComp(boolean bindAble) {
        if (bindAble && newsItem != null && newsItem.getScoreObjRankInfo() != null && newsItem.getScoreObjRankInfo().getScoreObjInfo() != null) {
            if (scoreObjView != null) {
                ViewUtils.show(scoreObjView);
                scoreObjView.bindScoreInfo(newsItem.getScoreObjRankInfo());
                // Composite id made of the ranking id and the score object id joined by an
                // underscore; for example, ranking r1 and object o9 give r1_o9. It is used for
                // both the show report and the click report.
                final String rankingId = newsItem.getScoreObjRankInfo().getRankingId() + "_"
                        + newsItem.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId();
                ViewUtils.setOnClickListener(scoreObjView, view -> GalroNoDecorView.this.onScoreObjClick(rankingId, view));
                GalaxyReporter.reportEntryShowWithFrom("评分对象",
                        rankingId,
                        newsItem.getRefreshId(),
                        newsItem.getContentType(), newsItem.getContentId());
            }
            return true;
        }
        ViewUtils.setGone(scoreObjView);
        return false;
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
    }

    public WithTipsTextViewComp getImmersiveTitleComp(){
        return immersiveTitleComp;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal on detach, so the theme manager holds this view only
        // while it is attached.
        ThemeManager2.getInstance().addListener(GalroNoDecorView.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view unregisters before calling super, so no theme callback arrives while it is
        // detaching.
        ThemeManager2.getInstance().removeListener(GalroNoDecorView.this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // post defers the rebind to a later pass of the UI thread's message queue, after this
        // change has been handled. The rebind reports entry shows again for whichever card wins.
        post(this::refreshContent);
    }

    /**
     * Host events raised by this view, in addition to the header callbacks it inherits.
     */
    public interface DecorCallback extends GalroNoHeadWithNameView.Callback {

        void onContentClick(View view);

        void onCollectionClick(View view);

        /**
         * This class calls it from a tap on the title's tips text, not from a long press.
         */
        void onTitleLongClick(View view);

        void onMusicClick(View view, MusicVideoBean musicVideoBean);

        /**
         * Raised when the reward sheet's follow action completes through onRewardFollow.
         */
        void onRewardFollow();

        void onIpLocationClick(View view);
    }
}
