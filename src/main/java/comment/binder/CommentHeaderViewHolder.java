/*
 * Binds the header row shown above a comment list from a pair whose first value is a publish
 * listener key and whose second is a map of values. setData2 is the entry point: it reads the map,
 * then runs a series of bind methods, and each one shows or hides its own sub-view and attaches
 * click handlers that report an entry event and then route elsewhere. Vote state runs in two
 * directions. Live updates from a NoteVoteVM held by the context are written back into the item
 * and passed to the vote listener. Taps on "write reason" push the item's latest vote info and
 * post a comment-send change. The music chip's click reads the presenter, so setPresenter must be
 * called before that chip can be tapped.
 */
package comment.binder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.music.info.MusicInfoPanelFragment;
import com.netease.community.biz.ranklib.label.EvaScrollLabelView;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.views.PoiInfoView;
import com.netease.community.biz.reader.detail.views.reward.CommentWelreVioView;
import com.netease.community.biz.reader.detail.views.reward.CommentRewardView;
import com.netease.community.biz.square.bean.LabelInfo;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.reward.CommentRewardFragment;
import com.netease.community.modules.comment.view.PublishCommentProgressView;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.publishnew.utils.TimeFormatter;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.community.modules.video.immersive.view.DetailComp;
import com.netease.community.modules.video.immersive.view.ImmersiveScoreObjView;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.modules.vote.view.NotePkView;
import com.netease.community.modules.vote.view.NoteVoteView;
import com.netease.community.modules.vote.vm.NoteVoteVM;
import com.netease.newsreader.chat.session.basic.ChatRouter;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.chat_api.router.SourceNoteInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.BaseUserInfo;
import com.netease.newsreader.common.bean.VerifyInfo;
import com.netease.newsreader.common.bean.chat.PrivateChatInfo;
import com.netease.newsreader.common.biz.video.MusicVideoBean;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;
import com.netease.newsreader.search.SearchNavigator;
import com.netease.newsreader.support.Support;

import comment.helper.CommentListHelper;
import comment.helper.PressableLinkMovement;

import app.card.holder.BaseViewHolder;
import app.theme.ThemeRefreshable;
import app.touch.ViewUtils;
import app.clipboard.ClipboardHelper;
import app.emoji.EmojiManager;
import app.databinding.CommentHeaderBinding;
import app.comment.presenter.ReplyInputContract;
import app.reader.AuthorStatementSpans;
import app.reader.ReaderDetailActionModeCallback;
import app.reader.SourceNoteResolver;
import app.text2.TimeUtils;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import analytics.GalaxyReporter;
import feed.immersive.ImmersiveContract;
import immersive.comment2.ImmersiveCommentPresenter;
import glide.mediastore.ImageSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * The pair's first value drives the publish-progress view. The second value maps string keys such
 * as detailInfo, scoreObjInfo and the hide-comment flags to values that are type-checked on every
 * bind.
 */
public class CommentHeaderViewHolder extends BaseViewHolder<Pair<String/*listenerKey*/, Map<String, Object>>> implements ThemeRefreshable {

    /**
     * Host used to open the collection list and to read the player's playing state; it is set from
     * outside through setPresenter.
     */
    private ImmersiveContract.ImmersiveHost presenter;
    /**
     * Receives vote info with false when a live update arrives through the observer, and with true
     * when the user taps write-reason.
     */
    private ReplyInputContract voteListener;
    /**
     * Kept so the next observeVoteInfo call can remove this holder's old observer from the shared
     * LiveData before it adds a new one; otherwise observers would pile up across rebinds.
     */
    private Observer<VoteInfo> voteInfoObserver;

    /**
     * Sub-views are not cached here; each bind method looks its views up again with findView.
     */
    public CommentHeaderViewHolder(ImageSession mS, ViewGroup root) {
        super(mS, root, AppLayouts.biz_comment_header_holder_layout);
        CommentHeaderBinding.bind(getConvertView());
        setTransformType(HolderTransformType.DO_NOT_TOUCH_ME);
    }

    /**
     * Both vote views are hidden on three early paths: the item is not a NewsItemBean, it has no
     * vote items, or the context is not a LifecycleOwner, which both bindData and the LiveData
     * observer require.
     */
    private void bindVoteInfo(IDetailBean dataInfo) {
        NoteVoteView noteVoteView = (NoteVoteView) findView(ViewIds.noteVoteView);
        NotePkView notePkView = (NotePkView) findView(ViewIds.notePkView);

        if (dataInfo == null || !(dataInfo instanceof NewsItemBean)) {
            ViewUtils.setGone(noteVoteView);
            ViewUtils.setGone(notePkView);
            return;
        }

        VoteInfo voteInfo = ((NewsItemBean) dataInfo).getVoteInfo();
        if (voteInfo == null || voteInfo.getVoteItems() == null
                || voteInfo.getVoteItems().isEmpty()) {
            ViewUtils.setGone(noteVoteView);
            ViewUtils.setGone(notePkView);
            return;
        }

        // The context doubles as the lifecycle owner, so vote views and observers are tied to the
        // hosting activity's lifecycle, not to this holder's reuse.
        LifecycleOwner lifecycleOwner = getContext2() instanceof LifecycleOwner
                ? (LifecycleOwner) getContext2() : null;
        if (lifecycleOwner == null) {
            ViewUtils.setGone(noteVoteView);
            ViewUtils.setGone(notePkView);
            return;
        }

        boolean authorIsMe = dataInfo.isMine();
        // Marks the shared view model with whether the current user wrote the item; any exception
        // is swallowed so that binding still goes on.
        try {
            Context context = getContext2();
            if (context instanceof ViewModelStoreOwner) {
                new ViewModelProvider((ViewModelStoreOwner) context)
                        .get(NoteVoteVM.class)
                        .setInitialized(authorIsMe);
            }
        } catch (Exception ignore) {
        }

        // Only the exact, case-sensitive value "pk" selects the PK view. Null or any other vote
        // type falls through to the normal vote view.
        if ("pk".equals(voteInfo.getVoteType())) {
            ViewUtils.setGone(noteVoteView);
            ViewUtils.show(notePkView);
            if (notePkView != null) {
                notePkView.bindData(voteInfo, lifecycleOwner);
                notePkView.setOnWriteReasonClick(() -> onPkWriteReason(dataInfo, voteInfo));
            }
        } else {
            ViewUtils.setGone(notePkView);
            ViewUtils.show(noteVoteView);
            if (noteVoteView != null) {
                noteVoteView.bindData(voteInfo, lifecycleOwner);
                noteVoteView.setOnWriteReasonClick(() -> onVoteWriteReason(dataInfo, voteInfo));
            }
        }
        // This show report fires on every bind, so rebinding the same item reports it again.
        GalaxyReporter.reportEntryShowWithFrom("投票PK", voteInfo.getVoteId(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());

        // Observation starts after the views are bound, so a value delivered at once goes through
        // applyVoteInfo to data that is already shown.
        observeVoteInfo(dataInfo, lifecycleOwner);
    }

    /**
     * The collection list opens only when a presenter has been set, while the click report below
     * is sent either way.
     */
    private void onCollectionClick(DetailComp compCollection, IDetailBean dataInfo, View v) {
        if (presenter != null)
            presenter.getContract(ImmersiveCommentPresenter.class).showCollectionList(compCollection);
        GalaxyReporter.reportEntryClickWithFrom("笔记内合集", dataInfo.getCollectionInfo().getCollectionId(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
    }

    /**
     * Posts a change on the same cache key that sendVoteUpdate uses, with no payload; the reward
     * panel runs it as its completion callback.
     */
    private static Unit sendCommentEvent() {
        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_send", null);
        return null;
    }

    /**
     * The report label is the reward view's status string at the moment of the click. The panel
     * opens only from a FragmentActivity context, and when the item has no user it gets a null
     * author id and a follow status of 0.
     */
    private static void onCommentRewardClick(CommentRewardView commentRewardView,
                                             IDetailBean dataInfo,
                                             View v) {
        GalaxyReporter.reportEntryClickWithFrom("悬赏_" + commentRewardView.getStatusStr(), "", dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        if (commentRewardView.getContext() instanceof FragmentActivity) {
            CommentRewardFragment.Companion.show(
                    (FragmentActivity) commentRewardView.getContext(),
                    dataInfo.getContentId(),
                    dataInfo.getUser() != null ? dataInfo.getUser().getUserId() : null,
                    dataInfo.getUser() != null ? dataInfo.getUser().getFollowStatus() : 0,
                    () -> sendCommentEvent()
            );
        }
    }

    /**
     * Opens the fixed comment-introduction page; bindHideTip attaches it to the hide-tip icon for
     * readers who are not the author.
     */
    private void onCommentIntroClick(View v) {
        AppRouter.openUrl(getContext2(), "https://wp.example/page/word/comment/introduction.html?__sf=d");
    }


    /**
     * The click is reported whatever the context is, but the lottery page, which is given the
     * item's content id as noteId, opens only from a FragmentActivity.
     */
    private void onWelreVioClick(CommentWelreVioView commentWelreVioView,
                                  IDetailBean dataInfo,
                                  View v) {
        GalaxyReporter.reportEntryClickWithFrom("实物抽奖_" + commentWelreVioView.getStatusStr(),
                "",
                dataInfo.getRefreshId(),
                dataInfo.getContentType(), dataInfo.getContentId());
        if (getContext2() instanceof FragmentActivity) {
            AppRouter.openUrl(getContext2(), "ntescommunity://nc/page?id=rn-note-physical-lottery&noteId=" + dataInfo.getContentId());
        }
    }

    /**
     * Boolean.TRUE.equals treats a null in-group flag as false, so an unknown membership opens the
     * group info page rather than the platform page.
     */
    private void onGroupChatClick(GroupInfo groupInfo, IDetailBean dataInfo, View v) {
        GalaxyReporter.reportEntryClickWithFrom("群聊卡片", groupInfo.getGroupId(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        if (Boolean.TRUE.equals(groupInfo.getInGroup())) {
            AppRouter.openPlatformPage(getContext2(), groupInfo.getGroupId());
        } else {
            AppRouter.openGroupChatInfo(getContext2(), groupInfo.getGroupId());
        }
    }

    /**
     * Opens the tapped user's profile with the current content id and a fixed source label.
     */
    private static void onUserAvatarClick(BaseUserInfo userInfo, IDetailBean dataInfo, View v) {
        AppRouter.openOwnProfile(
                v.getContext(),
                userInfo.getUserId(),
                dataInfo.getContentId(),
                "视频详情页"
        );
    }

    /**
     * Needs presenter and its player. The panel receives whether the player is playing now.
     */
    private void onMusicClick(MusicVideoBean musicInfo, View v) {
        boolean playWhenReady = presenter.getDataHolder().isPlaying();
        MusicInfoPanelFragment.Companion.show(v.getContext(), musicInfo, playWhenReady);
    }


    /**
     * Empty callback that bindPoi passes to the POI view.
     */
    private static void noOp() {
    }

    /**
     * Builds private-chat arguments from the card. An empty first argument and false are passed as
     * they stand, and the passport and nick come from the card.
     */
    private void onPrivateChatClick(PrivateChatInfo privateChatInfo, IDetailBean dataInfo, View v) {
        GalaxyReporter.reportEntryClickWithFrom("私聊卡片", privateChatInfo.userId, dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        PrivateChatPageArgs args = new PrivateChatPageArgs(
                "",
                privateChatInfo.passport,
                privateChatInfo.nick,
                false
        );
        // A submit-contact record is attached only when both bizId and bizType are non-empty; if
        // either one is missing, no contact is submitted.
        if (!TextUtils.isEmpty(privateChatInfo.bizId) && !TextUtils.isEmpty(privateChatInfo.bizType)) {
            args.setSubmitContact(new PrivateChatPageArgs.SubmitContactInfo(privateChatInfo.bizType, privateChatInfo.bizId));
        }
        // For bizType "job" no source-note card is attached; for every other type, null included,
        // the chat gets a preview of this item.
        if (!"job".equals(privateChatInfo.bizType)) {
            String coverImage = null;
            // The cover prefers the item's content cover and falls back to the first image.
            if (dataInfo instanceof NewsItemBean) {
                coverImage = ((NewsItemBean) dataInfo).uiContentCover();
            }
            if (TextUtils.isEmpty(coverImage)) {
                if (dataInfo.getImages() != null && !dataInfo.getImages().isEmpty()) {
                    coverImage = dataInfo.getImages().get(0).getUrl();
                }
            }
            // The preview title is the detail title and falls back to the detail content when the
            // title is null. An empty, non-null title is still used.
            SourceNoteInfo sourceNoteInfo = new SourceNoteInfo(
                    coverImage,
                    dataInfo.getDetailTitle() != null ? dataInfo.getDetailTitle() : dataInfo.getDetailContent(),
                    null,
                    dataInfo.getContentId(),
                    dataInfo.getContentType(),
                    SourceNoteResolver.resolve(dataInfo.getContentType()));
            args.setSourceNoteInfo(sourceNoteInfo);
        }
        ChatRouter.INSTANCE.openPrivateChat(getContext2(), args);

    }

    /**
     * scoreObjId is the composite "rankingId_scoreObjId" built in bindScoreObj and is used only
     * for the report. The detail page is opened with the plain id read from dataInfo; for example,
     * ranking r1 and object o9 report "r1_o9" and open "o9".
     */
    private static void onScoreObjClick(String scoreObjId, IDetailBean dataInfo, View v) {
        GalaxyReporter.reportEntryClickWithFrom("评分对象", scoreObjId, dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        ScoreObjectDetailFragment.Companion.launch(v.getContext(), dataInfo.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId());
    }

    /**
     * Kotlin-facing callback for the normal vote view; it returns Unit.INSTANCE so it fits the
     * view's function type.
     */
    private Unit onVoteWriteReason(IDetailBean dataInfo, VoteInfo voteInfo) {
        sendVoteUpdate(dataInfo, voteInfo);
        return Unit.INSTANCE;
    }

    /**
     * Kotlin-facing callback for the PK view; its behaviour matches onVoteWriteReason.
     */
    private Unit onPkWriteReason(IDetailBean dataInfo, VoteInfo voteInfo) {
        sendVoteUpdate(dataInfo, voteInfo);
        return Unit.INSTANCE;
    }

    /**
     * Called by the LiveData observer. A null value is ignored. Otherwise the value is stored on
     * the item, so a later sendVoteUpdate sends it, and it is forwarded to the listener with
     * false.
     */
    private void applyVoteInfo(IDetailBean dataInfo, VoteInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        if (dataInfo instanceof NewsItemBean) {
            ((NewsItemBean) dataInfo).setVoteInfo(voteInfo);
        }
        if (voteListener != null) {
            voteListener.setVoteInfo(voteInfo, false);
        }
    }

    /**
     * The query is the currently selected text, and it is empty when the start is after the end.
     * Menu items are matched by comparing their title with localized strings, so a renamed menu
     * title would stop matching. Search and copy finish the action mode and return true; any other
     * item returns false so it is handled elsewhere.
     */
    private boolean onActionItemSelected(MyTextView bodyText, IDetailBean dataInfo, ReaderDetailActionModeCallback actionModeCallback, MenuItem item) {
        String queryText = "";
        if (bodyText.getSelectionStart() <= bodyText.getSelectionEnd()) {
            queryText = bodyText.getText().subSequence(bodyText.getSelectionStart(), bodyText.getSelectionEnd()).toString();
        }
        if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search))) {
            GalaxyReporter.reportEntrance("笔记内容划词搜索");
            SearchNavigator.openSearch(getContext2(), queryText, "笔记内容划词", dataInfo.getContentId(), "");
            actionModeCallback.finish();
            return true;
        } else if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_copy))) {
            ClipboardHelper.getInstance().copy("", queryText);
            actionModeCallback.finish();
            return true;
        }
        return false;
    }

    /**
     * The returned callback is whatever ReaderDetailActionModeCallback.setCallback gives back
     * after wrapping the system callback.
     */
    private static ActionMode.Callback wrapActionModeCallback(ReaderDetailActionModeCallback actionModeCallback, ActionMode.Callback originCallback) {
        return actionModeCallback.setCallback(originCallback);
    }

    /**
     * The ViewModel comes from the context, so every holder bound in the same activity shares one
     * NoteVoteVM. The observer lives as long as lifecycleOwner. Each call replaces this holder's
     * previous observer, and the new one keeps dataInfo captured in it. Failures are logged and the vote view stays bound without
     * live updates.
     */
    private void observeVoteInfo(IDetailBean dataInfo, LifecycleOwner lifecycleOwner) {
        try {
            Context context = getContext2();
            if (!(context instanceof ViewModelStoreOwner)) {
                return;
            }

            NoteVoteVM voteVM = new ViewModelProvider((ViewModelStoreOwner) context)
                    .get(NoteVoteVM.class);
            if (voteInfoObserver != null) {
                voteVM.getVoteInfoLiveData().removeObserver(voteInfoObserver);
            }
            voteInfoObserver = voteInfo -> applyVoteInfo(dataInfo, voteInfo);
            voteVM.getVoteInfoLiveData().observe(lifecycleOwner, voteInfoObserver);
        } catch (Exception e) {
            NTLog.e("HeaderViewHolder", e);
        }
    }

    /**
     * A new action-mode callback is made on every bind, so its menu handler always refers to the
     * current dataInfo and text view instead of those of a recycled item.
     */
    private void setupTextSelection(MyTextView contentTv, IDetailBean dataInfo) {
        if (contentTv == null) {
            return;
        }
        ReaderDetailActionModeCallback actionModeCallback = new ReaderDetailActionModeCallback();
        actionModeCallback.setCopyEnabled(true);
        actionModeCallback.setMenuItemClickListener(item -> this.onActionItemSelected(contentTv, dataInfo, actionModeCallback, item));
        contentTv.setActionModeListener(
                callback -> wrapActionModeCallback(actionModeCallback, callback)
        );
    }

    /**
     * The vote info stored on the item is preferred over the one captured when the view was bound.
     * For example, after a live update set new counts through applyVoteInfo, those counts are sent
     * rather than the stale bind-time copy. A NewsItemBean with null vote info falls back to the
     * argument.
     */
    private void sendVoteUpdate(IDetailBean dataInfo, VoteInfo outVoteInfo) {
        VoteInfo sourceVoteInfo = outVoteInfo;
        if (dataInfo instanceof NewsItemBean) {
            VoteInfo itemVoteInfo = ((NewsItemBean) dataInfo).getVoteInfo();
            if (itemVoteInfo != null) {
                sourceVoteInfo = itemVoteInfo;
            }
        }

        if (voteListener != null) {
            voteListener.setVoteInfo(sourceVoteInfo, true);
        }

        // Posts the same comment-send change as sendCommentEvent, after the listener has been
        // told.
        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_send", null);
    }

    /**
     * Builds the meta line in a fixed order: time and IP text, then the author-statement span,
     * then the hive suffix, then the visible-range text.
     */
    private void bindTimeAndLocation(IDetailBean dataInfo, TextView timeView, NTESImageView2 tipIcon) {
        String showTime = buildTimeText(dataInfo);
        SpannableStringBuilder timeStringBuilder = new SpannableStringBuilder();
        timeStringBuilder.append(showTime);

        // Width of the time text alone, measured with the time view's paint before anything else
        // is appended. AuthorStatementSpans.createStatementSpan receives it as the offset where its spans start.
        int timeTextWidth = (int) timeView.getPaint().measureText(showTime);
        timeStringBuilder.append(AuthorStatementSpans.createStatementSpan(dataInfo.getAuthorStatement(), timeView, timeTextWidth));
        // The hive suffix is added only when hive info exists and its name is non-empty; a name H
        // appends "·来自H蜂巢".
        if (dataInfo.getHiveInfo() != null && !TextUtils.isEmpty(dataInfo.getHiveInfo().getName())) {
            String hiveStr = "·来自" + dataInfo.getHiveInfo().getName() + "蜂巢";
            timeStringBuilder.append(hiveStr);
        }
        // Visible range text is shown only for values 2 through 6. Null, 0, 1 and any other value
        // hide it; for example, range 4 with text T appends "·T".
        boolean showVisibleRange = dataInfo.getVisibleRangeInfo() != null
                && dataInfo.getVisibleRangeInfo().getVisibleRange() != null
                && (dataInfo.getVisibleRangeInfo().getVisibleRange() == 2
                || dataInfo.getVisibleRangeInfo().getVisibleRange() == 3
                || dataInfo.getVisibleRangeInfo().getVisibleRange() == 4
                || dataInfo.getVisibleRangeInfo().getVisibleRange() == 5
                || dataInfo.getVisibleRangeInfo().getVisibleRange() == 6);
        if (dataInfo.getVisibleRangeInfo() != null
                && showVisibleRange
                && !TextUtils.isEmpty(dataInfo.getVisibleRangeInfo().getVisibleRangeText())) {
            timeStringBuilder.append("·").append(dataInfo.getVisibleRangeInfo().getVisibleRangeText());
        }
        // When the built text is empty the time view is hidden, and the tip icon is not touched on
        // that path.
        if (!TextUtils.isEmpty(timeStringBuilder)) {
            ViewUtils.show(timeView);
            ViewUtils.setText(timeView, timeStringBuilder);
            // The schedule icon is shown only while the item is waiting for scheduled publishing.
            if (dataInfo.isScheduledIng()) {
                ViewUtils.show(tipIcon);
                ViewUtils.loadImageRes(tipIcon, DrawableIds.biz_schedule_tip_icon);
            } else {
                ViewUtils.setGone(tipIcon);
                ViewUtils.loadImageRes(tipIcon, 0);
            }

            // The link movement method makes clickable spans inside the statement text respond to
            // taps.
            timeView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ViewUtils.setGone(timeView);
        }
    }

    /**
     * 笔记内合集
     */
    private void bindCollection(IDetailBean dataInfo) {
        // Hides the chip when the item or its collection info is missing. Otherwise the chip shows
        // the icon, the formatted collection title and the note-count text.
        DetailComp compCollection = (DetailComp) findView(ViewIds.collectionView);
        if (dataInfo == null || dataInfo.getCollectionInfo() == null) {
            ViewUtils.setGone(compCollection);
            return;
        }
        CollectionInfoBean collectionInfoBean = dataInfo.getCollectionInfo();
        if (collectionInfoBean != null) {
            ViewUtils.show(compCollection);
            if (compCollection != null) {
                compCollection.bindData(
                        new CompData(
                                DrawableIds.immersive_in_comments_collection_icon,
                                Core.context().getString(ResourceIds.biz_comp_collection, collectionInfoBean.getTitle()),
                                collectionInfoBean.uiNoteNumText()
                        ));
                // The click handler captures this bind's chip and item, so a recycled holder's
                // earlier listener is replaced on every bind.
                compCollection.setOnClickListener(v -> onCollectionClick(compCollection, dataInfo, v));
                GalaxyReporter.reportEntryShowWithFrom("笔记内合集", dataInfo.getCollectionInfo().getCollectionId(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
            }
        } else {
            ViewUtils.setGone(compCollection);
        }
    }

    /**
     * The view is found without a null check, unlike the chip-based binders, so the layout has to
     * contain it.
     */
    private void bindCommentReward(IDetailBean dataInfo) {
        CommentRewardView commentRewardView = (CommentRewardView) findView(ViewIds.commentRewardView);
        if (dataInfo.getCommentReward() != null) {
            ViewUtils.show(commentRewardView);
            commentRewardView.bindReward(dataInfo.getCommentReward(), dataInfo.getContentId());
            commentRewardView.setOnClickListener(v -> onCommentRewardClick(commentRewardView, dataInfo, v));
            // The status string is read after bindReward, so the label reflects the reward that
            // was just bound.
            GalaxyReporter.reportEntryShowWithFrom("悬赏_" + commentRewardView.getStatusStr(), "", dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        } else {
            ViewUtils.setGone(commentRewardView);
        }
    }

    /**
     * Each key falls back to a default when it is absent or holds another type. For example, a
     * hideCommentCount stored as a Long becomes 0 and the tip stays hidden.
     */
    private void bindHideComment(Pair<String, Map<String, Object>> data) {
        Object hideCommentValue = data.second.get("setHideComment");
        Object contentIsMineValue = data.second.get("contentIsMine");
        Object hideCountValue = data.second.get("hideCommentCount");
        int hideCount = hideCountValue instanceof Integer ? (int) hideCountValue : 0;
        boolean setHideComment = hideCommentValue instanceof Boolean ? (boolean) hideCommentValue : false;
        boolean contentIsMine = contentIsMineValue instanceof Boolean ? (boolean) contentIsMineValue : false;
        bindHideTip(contentIsMine, setHideComment, hideCount);
    }

    /**
     * The tip container appears only when hiding is on and at least one comment is hidden. The
     * author sees the count in the message, for example 3, and everyone else sees a fixed message
     * plus an icon that opens the introduction page.
     */
    private void bindHideTip(boolean contentIsMine, boolean setHideComment, int hideCount) {
        MyTextView hideTip = (MyTextView) findView(ViewIds.header_comment_hide_tip);
        NTESImageView2 hideTipIcon = (NTESImageView2) findView(ViewIds.header_comment_hide_icon);
        if (!setHideComment || hideCount <= 0) {
            ViewUtils.setGone(findView(ViewIds.header_comment_tip_container));
            return;
        }

        ViewUtils.show(findView(ViewIds.header_comment_tip_container));
        // In the author branch the icon is hidden and no click listener is set, so a listener from
        // an earlier non-author bind stays on the hidden icon.
        if (contentIsMine) {
            ViewUtils.setGone(hideTipIcon);
            ViewUtils.setText(hideTip, String.format(Core.context().getString(ResourceIds.biz_tie_msg_hide_comment), String.valueOf(hideCount)));
        } else {
            ViewUtils.show(hideTipIcon);
            ViewUtils.setText(hideTip, Core.context().getString(ResourceIds.biz_tie_msg_hide_comment_by_author));
            ViewUtils.setOnClickListener(hideTipIcon, this::onCommentIntroClick);
        }
    }

    /**
     * Assembles the body text as a bold title, a separating space and then the processed content,
     * and gives it a pressable link movement so topic and at-user spans respond to taps.
     */
    private void bindContent(IDetailBean dataInfo) {
        MyTextView contentTv = (MyTextView) findView(ViewIds.detail_content);
        contentTv.setMovementMethod(new PressableLinkMovement());
        SpannableStringBuilder contentStr = new SpannableStringBuilder();
        String title = dataInfo.getDetailTitle();
        if (!TextUtils.isEmpty(title)) {
            contentStr.append(title);
            // The bold span is set before anything else is appended and uses exclusive bounds, so
            // it covers only the title and later text is not bolded.
            contentStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String content = dataInfo.getDetailContent();
        // Paragraph separators (U+2029) become plain newlines before any span work is done.
        if (!TextUtils.isEmpty(content) && content.contains("\u2029")) {
            content = content.replace("\u2029", "\n");
        }
        SpannableStringBuilder msgsb = new SpannableStringBuilder(content != null ? content : "");
        if (!TextUtils.isEmpty(msgsb)) {
            // 话题末尾添加空格
            if (contentStr.length() > 0) {
                contentStr.append(" ");
            }
            List<TopicBean> topicInfoList = dataInfo.getTopicInfoList();
            // When the content ends with a topic keyword, one space is appended. The labeled block
            // stops at the first match, so at most one space is added; for example, "great #trip"
            // becomes "great #trip ".
            if (DataUtils.valid(topicInfoList)) {
                a:
                {
                    for (TopicBean topicBean : topicInfoList) {
                        if (topicBean != null
                                && !TextUtils.isEmpty(topicBean.getKeyword())
                                && msgsb.toString().endsWith(topicBean.getKeyword())) {
                            msgsb.append(" ");
                            break a;
                        }
                    }
                }
            }
            List<AtUserInfo> atUserInfo = dataInfo.getAtUserInfo();
            // This check runs on text that may already be padded, so after a topic space an
            // at-name at the very end no longer matches. At most one more space is added here.
            if (DataUtils.valid(atUserInfo)) {
                b:
                {
                    for (AtUserInfo atInfo : atUserInfo) {
                        if (atInfo != null
                                && !TextUtils.isEmpty(atInfo.getAtUserName())
                                && msgsb.toString().endsWith(atInfo.getAtUserName())) {
                            msgsb.append(" ");
                            break b;
                        }
                    }
                }
            }
            // Spans are applied to the padded text, then emoji spans are added last so they sit
            // alongside the topic and at-user spans.
            CommentListHelper.applyTopicSpans(msgsb, dataInfo.getTopicInfoList(),
                    dataInfo.getContentId(), dataInfo.getContentType(), dataInfo.getRefreshId(), 0, null);
            CommentListHelper.applyAtUserSpans(msgsb, atUserInfo,
                    dataInfo.getContentId(), dataInfo.getContentType(), dataInfo.getRefreshId(), 0, null, null);
            EmojiManager.getInstance().replaceEmojiSpans(msgsb);
            if (!TextUtils.isEmpty(msgsb)) {
                contentStr.append(msgsb);
            }
        }
        // Text selection is wired only when there is something to show; an empty title and body
        // hide the view.
        if (!TextUtils.isEmpty(contentStr)) {
            contentTv.setText(contentStr);
            setupTextSelection(contentTv, dataInfo);
            ViewUtils.show(contentTv);
        } else {
            ViewUtils.setGone(contentTv);
        }
    }

    /**
     * Follows the same show, bind, click and report pattern as bindCommentReward, and likewise
     * needs the view to exist in the layout.
     */
    private void bindWelreVio(IDetailBean dataInfo) {
        CommentWelreVioView commentWelreVioView = (CommentWelreVioView) findView(ViewIds.commentWelreVioView);
        if (dataInfo.getWelreVioInfo() != null) {
            ViewUtils.show(commentWelreVioView);
            commentWelreVioView.bind(dataInfo.getWelreVioInfo(), dataInfo.getContentId());
            commentWelreVioView.setOnClickListener(v -> onWelreVioClick(commentWelreVioView, dataInfo, v));
            GalaxyReporter.reportEntryShowWithFrom("实物抽奖_" + commentWelreVioView.getStatusStr(), "", dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        } else {
            ViewUtils.setGone(commentWelreVioView);
        }
    }

    /**
     * When scoreObjInfo is present the label view is shown. Its LabelInfo is rebuilt around a
     * fresh ArrayList copy of the label list, so the view does not share the bean's list. If
     * labelInfo is null the view is shown but not rebound.
     */
    private void bindEvaLabel(Pair<String, Map<String, Object>> data) {
        EvaScrollLabelView evaLabel = (EvaScrollLabelView) findView(ViewIds.eva_label);
        Object scoreObjValue = data.second.get("scoreObjInfo");
        if (scoreObjValue instanceof ScoreObjInfoBean) {
            ScoreObjInfoBean scoreObjInfo = (ScoreObjInfoBean) scoreObjValue;
            ViewUtils.show(findView(ViewIds.eva_label));
            LabelInfo labelInfo = scoreObjInfo.getLabelInfo();
            if (labelInfo != null) {
                evaLabel.bindLabels(new LabelInfo(labelInfo.getHasMore(), new ArrayList<>(labelInfo.getLabelList()), labelInfo.getLabelSwitch(), labelInfo.getMyCount(),
                        labelInfo.getMyMaxCount(), labelInfo.getMaxCount(), labelInfo.getTotal()), scoreObjInfo.getScoreObjId(), "scoreObj", 2, scoreObjInfo.getScoreObjName());
            }
        } else {
            ViewUtils.setGone(findView(ViewIds.eva_label));
        }
    }

    /**
     * Only the first group in the list is shown; a null first entry hides the chip.
     */
    private void bindChatGroup(IDetailBean dataInfo) {
        DetailComp detailComp = (DetailComp) findView(ViewIds.chatGroupView);
        if (dataInfo == null || dataInfo.getChatInfo() == null || DataUtils.isEmpty(dataInfo.getChatInfo().groupChatList)) {
            ViewUtils.setGone(detailComp);
            return;
        }
        GroupInfo groupInfo = dataInfo.getChatInfo().groupChatList.get(0);
        if (groupInfo != null) {
            ViewUtils.show(detailComp);
            if (detailComp != null) {
                detailComp.bindData(
                        new CompData(
                                DrawableIds.immersive_in_comments_chat_group_icon,
                                Core.context().getString(ResourceIds.biz_comp_group_chat, groupInfo.getName()),
                                Core.context().getString(ResourceIds.biz_comp_group_chat_member_num, groupInfo.getMemberNum())
                        ));
                detailComp.setOnClickListener(v -> onGroupChatClick(groupInfo, dataInfo, v));

                GalaxyReporter.reportEntryShowWithFrom("群聊卡片", groupInfo.getGroupId(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
            }
        } else {
            ViewUtils.setGone(detailComp);
        }
    }

    /**
     * The author icon image is loaded on every bind. The remaining author views are updated only
     * when both the avatar view and the user exist, and otherwise they keep their earlier state.
     */
    private void bindAuthor(IDetailBean dataInfo) {
        BaseUserInfo item = dataInfo.getUser();
        AvatarView detailUserAvatar = (AvatarView) findView(ViewIds.detail_user_avatar);
        NTESImageView2 authorIcon = (NTESImageView2) findView(ViewIds.detail_author_icon);
        authorIcon.loadImage("http://static.example/2024/1206/adf551cbp00so2dg40002d0002o001ip.png");
        if (detailUserAvatar != null
                && item != null) {
            ViewUtils.makeUnfocusable(detailUserAvatar);
            detailUserAvatar.setBorder(0, 0);
            detailUserAvatar.setAvatarUrl(item.getHead());
            detailUserAvatar.setOnClickListener(v -> onUserAvatarClick(item, dataInfo, v));
            MyTextView detailUserName = (MyTextView) findView(ViewIds.detail_user_name);
            // A non-empty remark name takes precedence over the user's nickname.
            detailUserName.setText(!TextUtils.isEmpty(item.getNickRemark()) ? item.getNickRemark() : item.getNick());
            ViewUtils.setVisible(findView(ViewIds.aiMark), item.isAi);
            ClawInfo clawInfo = item.getClawInfo();
            // The claw icon shows only when the claw type is exactly 1; a null type or any other
            // value hides it.
            boolean isClawUser = clawInfo != null && clawInfo.getType() != null && clawInfo.getType() == 1;
            ViewUtils.setVisible(findView(ViewIds.detail_claw_icon), isClawUser);
            VerifyInfo verifyInfo = item.getFirstVerifyInfo();
            VerifyInfoView detailVerifyInfoView = (VerifyInfoView) findView(ViewIds.detail_verify_info_view);
            if (verifyInfo != null
                    && detailVerifyInfoView != null) {
                ViewUtils.show(detailVerifyInfoView);
                detailVerifyInfoView.bindVerifyInfo(verifyInfo);
            } else {
                ViewUtils.setGone(detailVerifyInfoView);
            }
        }
    }

    /**
     * Only a recommend with skip type "web" is shown. The skip id is used as the URL to open and
     * as the report id.
     */
    private void bindLink(IDetailBean dataInfo) {
        DetailComp detailComp = (DetailComp) findView(ViewIds.linkView);
        if (dataInfo.getRecommendInfo() == null
                || !TextUtils.equals("web", dataInfo.getRecommendInfo().getSkipType())) {
            ViewUtils.setGone(detailComp);
            return;
        }
        ViewUtils.show(detailComp);
        detailComp.bindData(
                new CompData(
                        DrawableIds.immersive_in_comments_link_icon,
                        dataInfo.getRecommendInfo().getTitle(),
                        Core.context().getString(ResourceIds.immersive_link_go)
                ));

        ViewUtils.setOnClickListener(detailComp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recommend info is read again at click time, not captured at bind time.
                GalaxyReporter.reportEntryClickWithFrom("链接卡片", dataInfo.getRecommendInfo().getSkipID(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
                AppRouter.openUrl(v.getContext(), dataInfo.getRecommendInfo().getSkipID());
            }
        });
        GalaxyReporter.reportEntryShowWithFrom("链接卡片", dataInfo.getRecommendInfo().getSkipID(), dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
    }

    /**
     * Shown only for a music photo set whose music info exists and is not marked silent; the chip
     * has no subtitle.
     */
    private void bindMusic(IDetailBean dataInfo) {
        DetailComp compMusic = (DetailComp) findView(ViewIds.musicInfoView);
        if (!(dataInfo instanceof NewsItemBean) || !((NewsItemBean) dataInfo).isMusicPhotoSet()) {
            ViewUtils.setGone(compMusic);
            return;
        }

        MusicVideoBean musicInfo = ((NewsItemBean) dataInfo).getMusicInfo();
        if (musicInfo == null || musicInfo.isSilent()) {
            ViewUtils.setGone(compMusic);
            return;
        }

        ViewUtils.show(compMusic);
        if (compMusic != null) {
            compMusic.bindData(new CompData(
                    DrawableIds.comment_header_music_icon,
                    musicInfo.getName(),
                    null));
            compMusic.setOnClickListener(v -> onMusicClick(musicInfo, v));
        }
    }

    /**
     * When the POI view is absent the method returns without reporting. A non-FragmentActivity
     * context passes a null activity, and a null same-city flag counts as false.
     */
    private void bindPoi(IDetailBean dataInfo) {
        PoiInfoView poiView = (PoiInfoView) findView(ViewIds.poiInfoView);
        if (poiView == null) {
            return;
        }
        if (!(dataInfo instanceof NewsItemBean) || ((NewsItemBean) dataInfo).getLocationInfo() == null) {
            ViewUtils.setGone(poiView);
            return;
        }
        NewsItemBean itemBean = (NewsItemBean) dataInfo;
        poiView.bindPoi(
                getContext2() instanceof FragmentActivity ? (FragmentActivity) getContext2() : null,
                itemBean.getLocationInfo().getPoiInfo(),
                itemBean.getLocationInfo().getDistance(),
                Boolean.TRUE.equals(itemBean.getLocationInfo().getSameCity()),
                false,
                dataInfo.isMine(),
                () -> noOp(),
                new PoiInfoView.TrackParams(dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId())
        );
        // The report id is the POI id, or an empty string when there is no POI info.
        GalaxyReporter.reportEntryShowWithFrom("位置信息", itemBean.getLocationInfo().getPoiInfo() != null ? itemBean.getLocationInfo().getPoiInfo().getId() : "", dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
    }

    /**
     * Shows one private-chat chip with the card's text and a fixed action label, and reports its
     * user id.
     */
    private void bindPrivateChat(IDetailBean dataInfo) {
        DetailComp compPrivateChat = (DetailComp) findView(ViewIds.privateChatComp);
        if (dataInfo == null || dataInfo.getChatInfo() == null || dataInfo.getChatInfo().privateChat == null) {
            ViewUtils.setGone(compPrivateChat);
            return;
        }

        PrivateChatInfo privateChatInfo = dataInfo.getChatInfo().privateChat;
        if (privateChatInfo != null) {
            ViewUtils.show(compPrivateChat);
            if (compPrivateChat != null) {
                compPrivateChat.bindData(
                        new CompData(
                                DrawableIds.immersive_in_comments_private_chat_icon,
                                privateChatInfo.getTextStr(),
                                "私聊TA"
                        ));
                compPrivateChat.setOnClickListener(v -> onPrivateChatClick(privateChatInfo, dataInfo, v));

                GalaxyReporter.reportEntryShowWithFrom("私聊卡片", privateChatInfo.userId, dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
            }
        } else {
            ViewUtils.setGone(compPrivateChat);
        }
    }

    /**
     * An empty or null listener key hides the progress view; otherwise the view is shown and given
     * the key so it can follow that publish.
     */
    private void bindPublishLoading(Pair<String, Map<String, Object>> data) {
        if (TextUtils.isEmpty(data.first)) {
            ViewUtils.setGone(findView(ViewIds.publish_loading));
        } else {
            ViewUtils.show(findView(ViewIds.publish_loading));
            PublishCommentProgressView pv = (PublishCommentProgressView) findView(ViewIds.publish_loading);
            pv.setListenerKey(data.first);
        }
    }

    /**
     * A scheduled item shows the schedule tip with its publish time. Otherwise the relative modify
     * time is used when there is one, with an edit prefix, or the publish time when there is not.
     * The IP location is appended after a space. If the time text is empty, the result is the IP
     * location alone, or "" when that is null too.
     */
    private String buildTimeText(IDetailBean dataInfo) {
        boolean timeIsModify;
        String timeString;
        if (dataInfo.isScheduledIng()) {
            timeString = String.format(Core.context().getString(ResourceIds.biz_schedule_release_time_tip), TimeFormatter.format2(dataInfo.getScheduledPublishTime()));
            timeIsModify = false;
        } else if (TextUtils.isEmpty(dataInfo.getModifyTime())) {
            timeString = TimeUtils.formatRelativeFromString(dataInfo.getPtime());
            timeIsModify = false;
        } else {
            timeString = TimeUtils.formatRelativeFromString(dataInfo.getModifyTime());
            timeIsModify = true;
        }
        String showTime = dataInfo.getIpLocation();
        if (!TextUtils.isEmpty(timeString)) {
            if (timeIsModify) {
                timeString = Core.context().getString(ResourceIds.biz_edit_time_pre, timeString);
            }
            if (!TextUtils.isEmpty(showTime)) {
                timeString += " " + showTime;
            }
            showTime = timeString;
        }
        return showTime != null ? showTime : "";
    }

    /**
     * Needs rank info that carries score-object info. The click and show events use the id
     * "rankingId_scoreObjId".
     */
    private void bindScoreObj(IDetailBean dataInfo) {
        ImmersiveScoreObjView topicScoreView = (ImmersiveScoreObjView) findView(ViewIds.topicScoreView);
        if (dataInfo == null || dataInfo.getScoreObjRankInfo() == null || dataInfo.getScoreObjRankInfo().getScoreObjInfo() == null) {
            ViewUtils.setGone(topicScoreView);
        } else {
            ViewUtils.show(topicScoreView);
            topicScoreView.bindScoreInfo(dataInfo.getScoreObjRankInfo());
            String scoreId = dataInfo.getScoreObjRankInfo().getRankingId() + "_" + dataInfo.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId();
            ViewUtils.setOnClickListener(topicScoreView, v -> onScoreObjClick(scoreId, dataInfo, v));
            GalaxyReporter.reportEntryShowWithFrom("评分对象", scoreId, dataInfo.getRefreshId(), dataInfo.getContentType(), dataInfo.getContentId());
        }
    }

    /**
     * Theme refresh does nothing here.
     */
    @Override
    public void refreshTheme() {
    }

    /**
     * Null data hides the whole row. The publish, hide-comment and label binders read only the
     * map, so they run before the detail check and still apply when no detail item is present.
     */
    @Override
    public void setData2(Pair<String, Map<String, Object>> data) {
        super.setData2(data);
        if (data == null) {
            ViewUtils.setGone(getConvertView());
            return;
        }

        bindPublishLoading(data);
        bindHideComment(data);
        bindEvaLabel(data);

        Object detailValue = data.second.get("detailInfo");
        IDetailBean item = detailValue instanceof IDetailBean ? (IDetailBean) detailValue : null;
        // A missing or mistyped detailInfo value hides only the header content; the parts bound
        // above stay as they are.
        if (item == null) {
            ViewUtils.setGone(findView(ViewIds.header_content));
            return;
        }

        ViewUtils.show(findView(ViewIds.header_content));
        bindAuthor(item);
        bindContent(item);
        bindCommentReward(item);
        bindWelreVio(item);
        bindCollection(item);
        bindScoreObj(item);
        bindVoteInfo(item);
        bindPoi(item);
        bindLink(item);
        bindPrivateChat(item);
        bindChatGroup(item);
        // The time and tip views are looked up from itemView directly and passed in, not found
        // inside the method.
        bindTimeAndLocation(item, ViewUtils.findView(itemView, ViewIds.detail_time), ViewUtils.findView(itemView, ViewIds.tip_icon_view));
        bindMusic(item);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public CommentHeaderViewHolder setPresenter(ImmersiveContract.ImmersiveHost presenter) {
        this.presenter = presenter;
        return this;
    }

    /**
     * Set the vote listener before votes change; until then, updates reach only the item.
     */
    public void setVoteListener(ReplyInputContract voteListener) {
        this.voteListener = voteListener;
    }

}
