/*
 * Shows a single note's detail page: the note content and its optional cards in a sticky header,
 * with a swipeable pager of comment lists and, for the note's owner, a like/favourite list below.
 * Data arrives either as a preloaded bean taken from MemoryCache2 in onViewCreated or from the
 * presenter's data source. The presenter calls back into showDetail and updateSwitches, which lead
 * to bindAll and bindSwitches. Rendering of the comment area waits until both the detail and the
 * switches have arrived, tracked by the bits in readyFlags. Cache-provider listeners registered in
 * onCreate keep counts, gifts, votes, visibility and location in step with events from other
 * screens, and onDestroy removes them with the same keys.
 */
package com.netease.community.biz.reader.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import analytics.GalaxyReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.collection.detail.note.NoteItemListener;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.collection.detail.note.CollectionNotePanelListFragment;
import com.netease.community.biz.gift.GiftContentDetailFragment;
import com.netease.community.biz.gift.GiftFragment;
import com.netease.community.biz.reader.detail.beans.BatchDistanceData;
import com.netease.community.biz.reader.detail.beans.BatchDistanceItem;
import com.netease.community.biz.reader.detail.views.DetailScoreObjComp;
import com.netease.community.biz.reader.detail.views.DetailViewListener;
import com.netease.community.biz.reader.detail.views.ReaderDetailView;
import com.netease.community.biz.reader.detail.views.PhotoMixComp;
import com.netease.community.biz.reader.detail.views.PoiInfoView;
import com.netease.community.biz.reader.detail.views.ReaderDetailCompView;
import com.netease.community.biz.reader.detail.views.SuggestedSearchView;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.biz.reader.detail.views.images.ImagesBrowseView;
import com.netease.community.biz.reader.detail.views.elrevan.ElreVanContainerView;
import com.netease.community.biz.reader.detail.views.reward.CommentWelreVioView;
import com.netease.community.biz.reader.detail.views.reward.CommentRewardView;
import com.netease.community.biz.task.TaskService;
import com.netease.community.modules.card.card_api.bean.GameInfo;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.card.card_api.bean.RecommendInfo;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.comment.fragment.BaseCommentListFragment;
import com.netease.community.modules.comment.fragment.CommentListFragment;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reward.CommentRewardFragment;
import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.community.modules.publish.api.bean.Text2MediaInfo;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.community.modules.video.immersive.view.DetailComp;
import com.netease.community.modules.video.immersive.view.LinkCompData;
import com.netease.community.modules.video.immersive.view.LinkWithImageComp;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.modules.vote.view.NotePkView;
import com.netease.community.modules.vote.view.NoteVoteView;
import com.netease.community.modules.vote.vm.NoteVoteVM;
import com.netease.community.user.UserLikeFavListFragment;
import com.netease.community.utils.GradientUtils;
import com.netease.community.utils.MainHandler;
import com.netease.community.view.DoubleTapCheckContainer;
import com.netease.community.view.NtesDrawerLayout;
import com.netease.community.view.ProfileDrawerController;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.chat.gift.data.Gift;
import com.netease.newsreader.chat.session.basic.ChatRouter;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.chat_api.router.SourceNoteInfo;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.impl.ReaderProfileCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.bean.BaseUserInfo;
import com.netease.newsreader.common.bean.chat.PrivateChatInfo;
import com.netease.newsreader.common.biz.RewardProp.DownloadFileBean;
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel;
import com.netease.newsreader.common.location.NtesLocationBean;
import com.netease.newsreader.search.SearchNavigator;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.callback3.ActionCallback;
import reader.detail.ReaderDetailDataAdapter;
import app.refresh.RefreshState;
import app.refresh.NoRefreshState;
import topbar2.ResultCallback;
import comment.helper.CommentListHelper;
import comment.publish.CommentPublishChecker;
import app.comment.CommentRequests;
import app.counter.Counter;
import app.common.listener.ClickListener;
import app.io.FileUtil;
import functional.Func1;
import gift.GiftHelper;
import app.chat.gift.GiftSendState;
import app.history2.ViewHistory;
import request2.Request2;
import glide.mediastore.ImageSession;
import app.util3.JsonUtils;
import kotlin.Unit;
import app.listener.ChangeListener;
import app.storage.MemoryCache2;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import pager.SliderPagerAdapter;
import parser.Parser2;
import parser.TypedParser;
import app.perf.PerfTracker;
import app.perf.TraceKeys;
import app.reader.detail.ReaderDetailPresenter;
import app.propresource.PropResourceResolver;
import comment.PublishInterceptor;
import app.reader.ReaderDetailActions;
import app.reader.ReaderDetailBinder;
import app.reader.SourceNoteResolver;
import app.reader2.ReaderDetailHeaderItem;
import app.reader2.ReaderDetailTextItem;
import readstatus.ReadStatusManager;
import elrevan.ElreVanWebController;
import app.comment.presenter.ReplyInputContract;
import request.BodyRequest;
import request.ConfiguredRequest;
import app.request2.RequestDefine;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import request.helpers.ResponseCodeChecker;
import app.sysinfo.SystemUtils2;
import app.text2.StringUtils;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import theme.ThemeManager;
import topbar.SectionBuilder;
import actionbar.MoreActionFactory;
import actionbar.TopBarKt;
import upload.listener.UploadListener;
import app.touch.ViewUtils;
import volley.VolleyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReaderDetailFragment extends BaseRequestFragment<BaseDataBean<ReaderDetailBean>>
        implements DetailViewListener, CommentPublishChecker, ReaderDetailView {

    private static final String TAG = "ReaderDetailFragment";
    /**
     * Read from the "recommendId" argument in onCreate. It is appended to several listener keys,
     * so it must not change between onCreate and onDestroy, or the removals would miss the
     * registered keys.
     */
    private String recommendId;
    /**
     * This and the following top-comment ids come from the arguments with "" as default and are
     * copied unchanged into every comment list fragment's arguments.
     */
    private String topCommentId;
    private String topUserId;
    private String action;
    private String topReplyCommentId;
    private String topRootCommentId;
    private String topCommentBizType;
    private int commentSupportTagIndex;
    /**
     * From "isShowComments". When true the page scrolls to the comment area after rendering, and
     * the read-progress restore in bindContent is skipped.
     */
    private boolean showComments;
    /**
     * Fraction of the content height saved by an earlier visit. bindContent scrolls to totalHeight
     * * readProgress, so 0.5 with a 2000 px viewpoint scrolls to y 1000; 0 means no restore.
     */
    private float readProgress;
    /**
     * Last chosen comment tab, 0 or 1. setActiveTab never stores 2, so tapping the comment tab
     * after visiting the like/favourite page goes back to the hot or new list that was open
     * before.
     */
    private int currentTab = 0;
    /**
     * From "default_page_index". Value 2 opens the like/favourite page, which only exists when the
     * adapter has three pages, i.e. for the owner.
     */
    private int defaultPageIndex = 0;
    /**
     * Created in onCreate because onCreateView needs it to wrap the base layout, and the pager's
     * comment fragments receive it as their drawer holder.
     */
    private ProfileDrawerController drawerHelper;
    private NRStickyLayout stickyLayout;
    private View replyContainer;
    private ViewPagerForSlider viewPager;
    private ReplyInputContract bottomBar;
    private boolean commentClosed;
    private boolean commentSupervision;
    private boolean mine;
    private View commentLayout;
    private TextView hotTabText;
    private TextView newTabText;
    private View hotNewLayout;
    private View likeFavTabCountLayout;
    private MyTextView likeFavTabText;
    private View commentLikeFavTabLayout;
    private View commentCountIndicator;
    private MyTextView commentCountText;
    private CommentListFragment commentListFragment;
    protected ReaderDetailPresenter presenter;
    /**
     * Every comment list fragment the pager adapter creates, so dispatchReplyHeight can update all
     * of their bottom paddings at once. The contains check in createCommentFragment keeps repeated
     * adds of the same instance out.
     */
    private final List<BaseCommentListFragment> commentFragments = new ArrayList<>();
    /**
     * The bean currently shown. Set by onDetailLoaded or setDetailContent; many click handlers
     * read it and assume it is non-null once the views they belong to are bound.
     */
    private ReaderDetailBean readerDetailBean;
    /**
     * Set only when onViewCreated finds a matching preloaded bean. It suppresses prepareLoad and
     * the loading state on a cache error, supplies the refresh id in handleResult, and switches
     * the performance trace key to "preload".
     */
    private ReaderDetailBean preloadBean;
    private ImagesBrowseView imagesView;
    private ReaderDetailHeaderItem detailComponent;
    /**
     * Latest scrollY of the sticky layout. With visibleHeight and totalHeight it feeds
     * getReadProgressRatio.
     */
    private int scrolledOffset;
    private int replyHeight;
    /**
     * Measured height of the viewpoint text, set once by the global layout listener in
     * bindContent. It stays 0 until that layout pass, and getReadProgressRatio treats 0 as no
     * progress.
     */
    private int totalHeight;
    private int visibleHeight;
    private View contentDivider;
    private long commentCount;
    /**
     * scrollCount and lastScrollY throttle mood visibility checks during scrolling; see the top
     * view scroll callback in onViewReady.
     */
    private int scrollCount = 0;
    private int lastScrollY = 0;
    private SwitchesBean switchesBean;
    /**
     * Created lazily by the first double tap and reused after that; it is re-added to the window's
     * decor view for each double tap.
     */
    private SVGAImageView svgaView;
    private ElreVanContainerView elreVanView;
    private ViewStub elreVanStub;
    /**
     * Created together with elreVanView in initElreVan. Both are null for notes that are not of
     * skip type "elreVan".
     */
    private ElreVanWebController elreVanWebContainer;
    // bit 1: detail loaded, bit 2: switches loaded
    private int readyFlags = 0;
    /**
     * Makes reportDetailSt fire once per fragment instance, even when onDetailLoaded runs several
     * times for cached and network data.
     */
    private boolean reported = false;
    /**
     * Once set, playMoodIfVisible returns at once for the rest of the fragment's life.
     * playMoodAnimation sets it before checking the animation files, so a missing file still
     * counts as played.
     */
    private boolean moodAnimPlayed = false;
    /**
     * Holds the panel built when the collection card is clicked in bindCollection.
     */
    FragmentPagePanel collectionPanel;

    /**
     * Given to the top bar in createTopBar. A click asks the presenter to open the author's
     * profile; the null check covers clicks after onDestroyView has cleared the presenter.
     */
    protected View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                presenter.openUserProfile(getContext());
            }
        }
    };

    /**
     * Given to the more button created in bindTopBar. A click asks the presenter to open the
     * recommend detail with the host activity.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                presenter.openRecommendDetail(getActivity());
            }
        }
    };

    /**
     * Reached through detailCallback.onAction. Items that DataUtils.valid rejects are ignored;
     * otherwise the presenter shares the note from the host activity.
     */
    protected void onDetailClick(ReaderDetailHeaderItem itemView) {
        if (!DataUtils.valid(itemView)) {
            return;
        }
        if (presenter != null) {
            presenter.shareRecommend(getActivity());
        }
    }

    /**
     * Attached to the content item in createDetailComponent. onAction forwards to onDetailClick;
     * onActionWithValue handles selected text and does nothing when the fragment is detached or
     * the selection is empty.
     */
    private ActionCallback detailCallback = new ActionCallback() {
        @Override
        public void onAction(ReaderDetailHeaderItem itemView) {
            ReaderDetailFragment.this.onDetailClick(itemView);
        }

        @Override
        public void onActionWithValue(ReaderDetailHeaderItem itemView, String selectedText) {
            if (getActivity() != null && !TextUtils.isEmpty(selectedText)) {
                GalaxyReporter.reportEntrance("笔记内容划词搜索");
                // Opens search with the selected text as the query and this note's id as the
                // source.
                SearchNavigator.openSearch(getContext(), selectedText, "笔记内容划词", recommendId, "");
            }
        }
    };

    /**
     * Registered in onViewCreated and removed in onDestroy. When the profile drawer reaches the
     * Open state, any voice player inside the note content is stopped and reset.
     */
    private NtesDrawerLayout.DrawerListenerAdapter drawerListener = new NtesDrawerLayout.DrawerListenerAdapter() {
        @Override
        public void onDrawerStateChanged(@NonNull View drawerView, @NonNull NtesDrawerLayout.DrawerState newState) {
            if (newState == NtesDrawerLayout.DrawerState.Open && detailComponent != null) {
                View voiceView = detailComponent.findView(ViewIds.voicePlayComp);
                if (voiceView instanceof VoicePlayComp) {
                    ((VoicePlayComp) voiceView).stopAndReset();
                }
            }
        }
    };

    /**
     * One handler shared by several cache-provider keys. Each branch tests its own key, so one
     * event only runs the branches whose key matches it.
     */
    private ChangeListener<Object> eventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String key, int op, int index, Object items) {
            // Only block-state changes for this note's author matter here; they are ignored until
            // readerDetailBean is set. Op 1 shows the blocked empty state and hides the top-bar
            // cells. Any other op reloads the detail.
            if (TextUtils.equals(key, "key_black_user_state_change") && items instanceof BaseUserInfo
                    && readerDetailBean != null && readerDetailBean.getUser() != null
                    && TextUtils.equals(((BaseUserInfo) items).getUserId(), readerDetailBean.getUser().getUserId())) {
                if (op == 1) {
                    onVerifyResult(true, "1500000");
                    onDetailUpdated(null);
                } else {
                    requestData(true);
                }
            }

            // A deleted comment arrives as a Pair whose second part may be a Map holding
            // "replyCount"; any other shape counts as 0 replies. updateCommentCount then removes
            // the comment and its replies, e.g. replyCount 3 lowers the count by 4.
            if (("key_comment_delete" + recommendId).equals(key)
                    && items instanceof Pair) {
                Object object = ((Pair) items).second;
                int replyCount = object instanceof Map ? ((Integer) ((Map) object).get("replyCount")).intValue() : 0;
                updateCommentCount(false, replyCount);
            }
            if ("key_pin_status_changed".equals(key) && items instanceof Integer) {
                // Reads the bean held by detailComponent, which bindContent creates. The pin
                // status is written into that bean, not into readerDetailBean.
                ReaderDetailBean bean = detailComponent.getData2();
                if (bean != null) {
                    bean.setPinStatus((Integer) items);
                }
            }
            // A comment published on this note adds one to the count. dealSendGiftSuccess also
            // posts this key after a gift is recorded as a comment.
            if (("key_reader_comment_success_" + recommendId).equals(key)) {
                updateCommentCount(true, 0);
            }
            if ("key_my_dynamic_changed".equals(key) && items instanceof String) {
                handleDynamicChanged(op, (String) items);
            }
            // After the reward panel changes, the hot tab is selected and the remaining counts are
            // copied into the current bean. A null or zero remaining gift count sets the reward
            // status to 3 before the reward card is rebound.
            if (("key_refresh_comment_reward" + recommendId).equals(key)) {
                setActiveTab(0);
                if (readerDetailBean != null && readerDetailBean.getCommentReward() != null && items instanceof CommentReward) {
                    CommentReward reward = (CommentReward) items;
                    readerDetailBean.getCommentReward().setRemainingGiftCount(reward.getRemainingGiftCount());
                    readerDetailBean.getCommentReward().setRemainingRewardNum(reward.getRemainingRewardNum());
                    if (reward.getRemainingGiftCount() == null || reward.getRemainingGiftCount().intValue() == 0) {
                        readerDetailBean.getCommentReward().setStatus(3);
                    }
                    bindCommentReward(readerDetailBean);
                }
            }
            // Location updates may carry an NtesLocationBean. fetchDistance uses its coordinates,
            // or sends none when items has another type.
            if ("key_location_changed".equals(key)) {
                fetchDistance(readerDetailBean, items);
            }
        }
    };

    /**
     * Reacts to "key_reader_comment_send", which notifyCommentSend posts when the reward panel
     * asks for a comment. Empty keys are ignored, and handleCommentSend acts only while this
     * fragment is resumed.
     */
    private ChangeListener<CommentItemBean> commentSendListener = new ChangeListener<CommentItemBean>() {
        @Override
        public void onListenerChange(String key, int op, int index, CommentItemBean item) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if ("key_reader_comment_send".equals(key)) {
                handleCommentSend(item);
            }
        }
    };

    /**
     * Called once in onViewCreated. onDestroyView later detaches the presenter and clears the
     * field.
     */
    private ReaderDetailPresenter createDetailPresenter() {
        return new ReaderDetailPresenter();
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_reader_detail_layout;
    }

    public int getRootViewId() {
        return ViewIds.reader_detail_main_page;
    }

    /**
     * Builds the log suffix used in onAttach: "_" followed by the recommendId argument, e.g. "abc"
     * gives "_abc". Missing arguments or an id that DataUtils.valid rejects give "".
     */
    protected String getRecommendIdSuffix() {
        if (!DataUtils.valid(getArguments())) {
            return "";
        }
        String rid = getArguments().getString("recommendId");
        return DataUtils.valid(rid) ? "_" + rid : "";
    }

    /**
     * Ratio of the content seen so far: (scrolledOffset + visibleHeight) / totalHeight, capped at
     * 1 and rounded to two decimals. Offset 600, visible 400 and total 2000 give 0.5; offset 2000
     * gives 1.2, which is capped to 1.0. If either height is still 0 the result is 0. onDestroy
     * reports it.
     */
    public float getReadProgressRatio() {
        float progress = 0f;
        if (totalHeight != 0 && visibleHeight != 0) {
            progress = (scrolledOffset + visibleHeight) * 1f / totalHeight;
        }
        return Math.round((progress > 1 ? 1f : progress) * 100) / 100f;
    }

    /**
     * Passed to the content item as its page name in createDetailComponent.
     */
    public String getPageName() {
        return "详情页";
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Pads the bottom of the progress view by the navigation bar height.
        getProgressView().setPadding(0, 0, 0, SystemUtils2.getNavigationBarHeight());
        stickyLayout = ViewUtils.findView(view, ViewIds.sticky_view_layout);
        stickyLayout.setEnableNestedScroll(true);
        // Runs on every scroll of the sticky top view. It switches the comment drawer's slide
        // ability, records the offset for read progress and triggers throttled mood visibility
        // checks.
        stickyLayout.setTopViewScrollCallback(new NRStickyLayout.TopViewScrollCallback() {

            // Looked up once, when the callback object is created in onViewReady, and reused on
            // every scroll.
            final View header = ViewUtils.findView(getView(), ViewIds.reader_detail_child_header);

            @Override
            public void onTopViewScroll(int scrollY, float friction) {
                if (header != null) {
                    Rect rect = new Rect();
                    header.getGlobalVisibleRect(rect);
                    // This check applies only after the hot comment list exists
                    // (commentListFragment is set by createCommentFragment) and the drawer layout
                    // is attached.
                    if (commentListFragment != null && drawerHelper != null && drawerHelper.getDrawerLayout() != null) {
                        // The comment list's drawer (drawerHelper) may slide only once the header's
                        // bottom edge is above the window's bottom edge.
                        if (rect.bottom < ScreenUtils.getWindowHeight(getContext())) {
                            drawerHelper.getDrawerLayout().setSlideEnable(true);
                        } else {
                            drawerHelper.getDrawerLayout().setSlideEnable(false);
                        }
                    }
                }

                scrolledOffset = scrollY;
                // The first four callbacks only count, and record the first scrollY in
                // lastScrollY. After that a mood check runs only when the position has moved more
                // than 50 px since the last check. With lastScrollY 100, scrollY 140 does nothing
                // and scrollY 160 checks and stores 160.
                if (scrollCount > 3 && Math.abs(lastScrollY - scrollY) > 50) {
                    lastScrollY = scrollY;
                    playMoodIfVisible();
                } else {
                    scrollCount++;
                    if (lastScrollY == 0) {
                        lastScrollY = scrollY;
                    }
                }
            }
        });

        replyContainer = ViewUtils.findView(view, ViewIds.reply_container);
        replyContainer.setTag(Boolean.FALSE);
        // Half the reply container's height is pushed to the comment lists as bottom padding
        // whenever it changes and is positive; a 120 px container gives 60. The value is stored so
        // fragments created later start with it.
        replyContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = (bottom - top) / 2;
                if (height > 0 && height != replyHeight) {
                    dispatchReplyHeight(height);
                }
            }
        });

        likeFavTabCountLayout = ViewUtils.findView(view, ViewIds.reader_detail_header_tab_count_likefav);
        contentDivider = ViewUtils.findView(view, ViewIds.reader_detail_content_divider);
        likeFavTabText = ViewUtils.findView(view, ViewIds.reader_detail_like_fav_tab_text);
        commentLikeFavTabLayout = ViewUtils.findView(view, ViewIds.reader_detail_comment_like_fav_tab_layout);
        commentCountIndicator = ViewUtils.findView(view, ViewIds.reader_detail_comment_count_indicator);
        commentCountText = ViewUtils.findView(view, ViewIds.reader_detail_comment_count);
        commentLayout = ViewUtils.findView(view, ViewIds.reader_detail_comment_layout);
        hotTabText = ViewUtils.findView(getView(), ViewIds.reader_detail_header_hot);
        newTabText = ViewUtils.findView(getView(), ViewIds.reader_detail_header_new);
        hotNewLayout = ViewUtils.findView(getView(), ViewIds.comments_hot_new_layout);
        viewPager = ViewUtils.findView(getView(), ViewIds.id_nr_stickylayout_content);
    }

    /**
     * Maps a visible-range code to the bottom bar trigger icon. Null, 1 and any value not listed
     * give the default icon, and 2 and 3 share the private icon.
     */
    private int mapVisibleRangeIcon(Integer visibleRange) {
        if (visibleRange == null) {
            return DrawableIds.biz_visible_range_detail_icon_default;
        }
        switch (visibleRange.intValue()) {
            case 6:
                return DrawableIds.biz_visible_range_detail_icon_not_to;
            case 5:
                return DrawableIds.biz_visible_range_detail_icon_only_to;
            case 4:
                return DrawableIds.biz_visible_range_detail_icon_friend;
            case 2:
            case 3:
                return DrawableIds.biz_visible_range_detail_icon_private;
            default:
                return DrawableIds.biz_visible_range_detail_icon_default;
        }
    }

    /**
     * Renders the comment area only when both bit 1 (detail) and bit 2 (switches) are set. It is
     * called from onSwitchesLoaded on every switches update and from onDetailLoaded only for
     * cached data. With no bean, the sticky view is hidden and the content is laid out again.
     */
    private void tryRenderWhenReady() {
        if ((readyFlags & 1) == 1
                && ((readyFlags & 2) == 2)) {
            View stickyView = ViewUtils.findView(getView(), ViewIds.id_nr_stickylayout_sticky_view);
            final ReaderDetailBean dd = readerDetailBean;
            if (dd == null) {
                ViewUtils.setGone(stickyView);
                ((View) ViewUtils.findView(getView(), ViewIds.id_nr_stickylayout_content)).requestLayout();
                return;
            }

            ViewUtils.show(stickyView);
            ViewUtils.show(getView(), ViewIds.reader_detail_child_header);
            // Reads commentSupervision, which bindSwitches has already set because bit 2 can only
            // be set after it runs.
            bindCommentTabs(dd, commentSupervision);
            if (bottomBar != null) {
                bottomBar.setReaderDetail(readerDetailBean);
                bottomBar.setReplyTarget(recommendId, dd.getSkipType());
                bottomBar.setQuoteComment(null);
                if (dd != null) {
                    // The reward state passed with the text limit: 1 when the comment reward
                    // status is 1, otherwise 2 when the lottery status is 1, otherwise 0. If both
                    // are active the reward wins.
                    int status = 0;
                    if (dd.getCommentReward() != null && readerDetailBean.getCommentReward().getStatus() != null && readerDetailBean.getCommentReward().getStatus() == 1) {
                        status = 1;
                    } else if (readerDetailBean.getWelreVioInfo() != null && readerDetailBean.getWelreVioInfo().getStatus() != null && readerDetailBean.getWelreVioInfo().getStatus() == 1) {
                        status = 2;
                    }
                    bottomBar.setTextLimit(StringUtils.formatCount(readerDetailBean.getCommentCount()), status);
                }
                if (readerDetailBean != null) {
                    // The second argument is false only when getAnonymous equals
                    // Counter.increment.
                    bottomBar.updateCommentState(dd.getTotalGiftNum(), readerDetailBean.getAnonymous() != Counter.increment);
                    bottomBar.setPublishConfig(readerDetailBean, readerDetailBean.getSkipType());
                    // While the note is scheduled, the bottom bar's status listeners show a toast
                    // instead of acting.
                    if (readerDetailBean.isScheduledIng()) {
                        bottomBar.setStatusListener(() -> showScheduleFavoriteTip());
                        bottomBar.addStatusListener(() -> showSchedulePraiseTip());
                    }
                }
                // Only the owner sees the visible-range trigger. An empty label with range null or
                // 1 falls back to the public string; another empty label shows as "".
                if (mine) {
                    if (dd != null) {
                        Integer visibleRange = null;
                        if (dd.getVisibleRangeInfo() != null) {
                            visibleRange = dd.getVisibleRangeInfo().getVisibleRange();
                        }
                        int iconRes = mapVisibleRangeIcon(visibleRange);
                        String text = null;
                        if (dd.getVisibleRangeInfo() != null) {
                            text = dd.getVisibleRangeInfo().getVisibleRangeText();
                        }
                        if (TextUtils.isEmpty(text) && (visibleRange == null || visibleRange.intValue() == 1)) {
                            text = getString(ResourceIds.biz_visible_public);
                        }
                        bottomBar.updateTrigger(iconRes, text == null ? "" : text);
                    } else {
                        bottomBar.resetTriggers();
                    }
                } else {
                    bottomBar.resetTriggers();
                }
            }
            // A new adapter is set every time rendering runs, so a later switches update rebuilds
            // the comment pages with the current commentClosed value.
            setupPager(commentClosed, commentSupervision, dd);
            scheduleScrollToComments(dd);
            if (bottomBar != null) {
                bottomBar.refresh();
            }

            // Closes the trace that onViewCreated started; the key must be built from the same
            // preload/network choice and recommendId.
            PerfTracker.finishOnDraw(TraceKeys.noteDetailKey(preloadBean != null ? "preload" : "network", recommendId), getView());
        }
    }

    /**
     * Selects page 2, the like/favourite list, which only the owner's three-page adapter has.
     */
    private void onShareAnchorClick(View view) {
        setActiveTab(2);
    }

    /**
     * Stores the height so fragments created later get it in createCommentFragment, then applies
     * it to all existing comment lists.
     */
    private void dispatchReplyHeight(int height) {
        replyHeight = height;
        for (BaseCommentListFragment fragment : commentFragments) {
            if (fragment != null) {
                fragment.setBottomPadding(height);
            }
        }
    }

    /**
     * Reselects the last hot/new tab instead of always the hot one.
     */
    private void onCommentTabClick(View view) {
        setActiveTab(currentTab);
    }

    /**
     * Without a bean, user or top bar, the profile, right-hand and follow cells are hidden;
     * onListenerChange calls onDetailUpdated(null) to reach this branch for a blocked author.
     * Otherwise the profile cell is bound, the more button is added and the follow cell is
     * configured.
     */
    private void bindTopBar(final ReaderDetailBean bean) {
        if (bean == null || bean.getUser() == null || getTopBar() == null) {
            if (getTopBar() != null) {
                getTopBar().registerCallback("top_bar_reader_profile", new ResultCallback<ReaderProfileCellImpl>() {
                    @Override
                    public void onResult(@NonNull ReaderProfileCellImpl tar) {
                        ViewUtils.setGone(tar);
                    }
                });
                getTopBar().registerCallback("component_right", new ResultCallback<UploadListener>() {
                    @Override
                    public void onResult(@NonNull UploadListener tar) {
                        if (tar != null) {
                            ViewUtils.setGone(tar.getSelf());
                        }
                    }
                });
                getTopBar().registerCallback("top_bar_follow", new ResultCallback<FollowCellImpl>() {
                    @Override
                    public void onResult(@NonNull FollowCellImpl tar) {
                        ViewUtils.setGone(tar);
                    }
                });
            }
            return;
        }
        final String userId = bean.getUser().getUserId();

        getTopBar().registerCallback("top_bar_reader_profile", new ResultCallback<ReaderProfileCellImpl>() {
            @Override
            public void onResult(@NonNull ReaderProfileCellImpl tar) {
                tar.bindUser(ReaderDetailFragment.this, bean);
            }
        });
        getTopBar().addAction(0, "component_right", MoreActionFactory.INSTANCE.createMoreButton(mine, shareClickListener));

        getTopBar().registerCallback("top_bar_follow", new ResultCallback<FollowCellImpl>() {
            @Override
            public void onResult(@NonNull FollowCellImpl tar) {
                // No follow button for anonymous notes (getAnonymous equals Counter.increment) or
                // for notes by the signed-in user.
                if (bean.getAnonymous() == Counter.increment || TextUtils.equals(userId, ProfileManager.INSTANCE.getProfile().getUserId())) {
                    ViewUtils.setGone(tar);
                    return;
                }

                FollowView followView = new FollowView(tar.getContext());
                tar.setFollowView(followView);
                FollowParams followParams = new FollowParams.FollowParamsBuilder()
                        .setFollowUserId2(userId)
                        .setFollowStatus2(bean.getUser().getFollowStatus())
                        .setFollowStatusObserver2(new Func1<Integer, Void>() {
                            @Override
                            public Void call(Integer state2) {
                                bean.getUser().setFollowStatus(state2);
                                return null;
                            }
                        })
                        .setUserId2(ProfileManager.INSTANCE.getProfile().getUserId())
                        .setContentId2(bean.getRecommendID())
                        .setGFrom2(presenter.getPageTitle())
                        .build();

                // The builder applies the style and params to followView when build runs; the
                // returned object is not kept.
                new FollowView.FollowViewBuilder()
                        .setView(followView)
                        .setStyle("STYLE_FOLLOW_RED_BG")
                        .setParams(followParams).build();
            }
        });
    }

    /**
     * Selects the hot comment list, page 0.
     */
    private void onBackClick(View view) {
        setActiveTab(0);
    }

    /**
     * Hidden when the note has no collection. Otherwise the card shows the collection title and
     * note count, a show event is reported on every bind, and a click opens the collection panel
     * with a listener bound to this bean.
     */
    private void bindCollection(final ReaderDetailBean bean) {

        DetailComp collectionView = ViewUtils.findView(getView(), ViewIds.collectionView);
        if (bean.getCollectionInfo() == null) {
            ViewUtils.setGone(collectionView);
        } else {
            ViewUtils.show(collectionView);
            final CollectionInfoBean collectionInfo = bean.getCollectionInfo();
            CompData data = new CompData(
                    DrawableIds.immersive_in_comments_collection_icon,
                    Core.context().getString(ResourceIds.biz_comp_collection, collectionInfo.getTitle()),
                    collectionInfo.uiNoteNumText()
            );
            collectionView.bindData(data);
            collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionPanel = CollectionNotePanelListFragment.Companion.createPanel(getContext(), collectionInfo.getCollectionId(), bean.getContentId(), new ReaderD_RecommendItemClickListener(bean));
                    GalaxyReporter.reportEntryClickWithFrom("笔记内合集", collectionInfo.getCollectionId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
                }
            });
            GalaxyReporter.reportEntryShowWithFrom("笔记内合集", collectionInfo.getCollectionId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    private void onTabClickNew(View view) {
        setActiveTab(1);
    }

    /**
     * Shows the empty state for a blocked or missing note and disables opening the profile drawer
     * by sliding. The code picks the title and image; any code not listed falls back to the
     * generic empty title. The state has no button and no click listener.
     */
    @Override
    public void onVerifyResult(boolean isBlack, String code) {
        if (drawerHelper != null && drawerHelper.getDrawerLayout() != null) {
            drawerHelper.getDrawerLayout().setSlideToOpenEnable(false);
        }
        updateEmptyView(isBlack);

        int resId;
        int imageId;

        if (TextUtils.equals("1500000", code)) {
            resId = ResourceIds.biz_detail_black_error_host;
            imageId = DrawableIds.news_base_empty_image_black_host;
        } else if (TextUtils.equals("1500001", code)) {
            resId = ResourceIds.biz_detail_black_error_guest;
            imageId = DrawableIds.news_base_empty_image_black_guest;
        } else if (TextUtils.equals("1000102", code)) {
            resId = ResourceIds.news_base_empty_no_content;
            imageId = DrawableIds.news_base_empty_img;
        } else {
            resId = ResourceIds.news_base_empty_title;
            imageId = DrawableIds.news_base_empty_img;
        }

        final int title = resId;
        final int img = imageId;

        setEmptyViewStyle(new StateViewController.StateConfig() {
            @Override
            public int getButtonRes() {
                return 0;
            }

            @Override
            public int getImageRes() {
                return img;
            }

            @Override
            public int getTitleRes() {
                return title;
            }

            @Override
            public StateViewController.StateClickListener getListener() {
                return null;
            }
        });
    }

    /**
     * Hidden when the note has no lottery info or the view is missing. Otherwise the card is bound
     * and a show event is reported with the card's status string.
     */
    private void bindWelreVio(final ReaderDetailBean bean) {
        final CommentWelreVioView commentWelreVioView = ViewUtils.findView(getView(), ViewIds.commentWelreVioView);
        if (bean.getWelreVioInfo() == null || commentWelreVioView == null) {
            ViewUtils.setGone(commentWelreVioView);
        } else {
            ViewUtils.show(commentWelreVioView);
            commentWelreVioView.bind(bean.getWelreVioInfo(), bean.getRecommendID());
            commentWelreVioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhysicalLottery(commentWelreVioView, v);
                }
            });
            GalaxyReporter.reportEntryShowWithFrom("实物抽奖_" + commentWelreVioView.getStatusStr(), "", readerDetailBean.getRefreshId(), readerDetailBean.getSkipType(), readerDetailBean.getSkipID());
        }
    }

    /**
     * Reports the click, then opens an in-app page URL built from the note's content id, but only
     * when the card sits in a FragmentActivity.
     */
    private void openPhysicalLottery(CommentWelreVioView commentWelreVioView, View v) {
        GalaxyReporter.reportEntryClickWithFrom("实物抽奖_" + commentWelreVioView.getStatusStr(), "", readerDetailBean.getRefreshId(), readerDetailBean.getSkipType(), readerDetailBean.getSkipID());
        if (commentWelreVioView.getContext() instanceof FragmentActivity) {
            AppRouter.openUrl(getContext(), "ntescommunity://nc/page?id=rn-note-physical-lottery&noteId=" + readerDetailBean.getContentId());
        }
    }

    /**
     * No-op callback passed to the location view in bindPoiInfo.
     */
    private static void doNothing() {
    }

    /**
     * Posts "key_reader_comment_send", which commentSendListener turns into opening the comment
     * input. It returns null where the Kotlin callback expects Unit.
     */
    private static Unit notifyCommentSend() {
        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_send", null);
        return null;
    }

    /**
     * Also called from eventListener after a reward refresh, so it must stay correct for a bean
     * that is already bound.
     */
    private void bindCommentReward(final ReaderDetailBean bean) {
        final CommentRewardView commentRewardView = ViewUtils.findView(getView(), ViewIds.commentRewardView);
        if (bean.getCommentReward() == null || commentRewardView == null) {
            ViewUtils.setGone(commentRewardView);
        } else {
            ViewUtils.show(commentRewardView);
            commentRewardView.bindReward(bean.getCommentReward(), bean.getRecommendID());
            commentRewardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCommentReward(commentRewardView, bean, v);
                }
            });
            GalaxyReporter.reportEntryShowWithFrom("悬赏_" + commentRewardView.getStatusStr(), "", readerDetailBean.getRefreshId(), readerDetailBean.getSkipType(), readerDetailBean.getSkipID());
        }
    }

    /**
     * Opens the reward panel only from a FragmentActivity context. The author's id is null and the
     * follow status 0 when the note has no user, and the callback posts the comment-send event.
     */
    private void openCommentReward(CommentRewardView commentRewardView, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("悬赏_" + commentRewardView.getStatusStr(), "", readerDetailBean.getRefreshId(), readerDetailBean.getSkipType(), readerDetailBean.getSkipID());
        if (commentRewardView.getContext() instanceof FragmentActivity) {
            CommentRewardFragment.Companion.show((FragmentActivity) commentRewardView.getContext(),
                    bean.getSkipID(), readerDetailBean.getUser() != null ? readerDetailBean.getUser().getUserId() : null,
                    readerDetailBean.getUser() != null ? readerDetailBean.getUser().getFollowStatus() : 0,
                    () -> notifyCommentSend());
        }
    }

    /**
     * Only the first group in groupChatList is shown. The card is hidden when the list is empty or
     * that first entry is null.
     */
    private void bindGroupChat(final ReaderDetailBean bean) {

        DetailComp seeGroupChatView = ViewUtils.findView(getView(), ViewIds.detailChatGroupView);

        if (bean == null || bean.getChatInfo() == null || DataUtils.isEmpty(bean.getChatInfo().groupChatList)) {
            ViewUtils.setGone(seeGroupChatView);
        } else {
            final GroupInfo groupInfoBean = bean.getChatInfo().groupChatList.get(0);
            if (groupInfoBean == null) {
                ViewUtils.setGone(seeGroupChatView);
                return;
            }
            ViewUtils.show(seeGroupChatView);

            if (seeGroupChatView != null) {
                CompData data = new CompData(
                        DrawableIds.immersive_in_comments_chat_group_icon,
                        Core.context().getString(ResourceIds.biz_comp_group_chat, groupInfoBean.getName()),
                        Core.context().getString(ResourceIds.biz_comp_group_chat_member_num, groupInfoBean.getMemberNum())
                );
                seeGroupChatView.bindData(data);
                seeGroupChatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGroupChat(groupInfoBean, bean, v);
                    }
                });
                GalaxyReporter.reportEntryShowWithFrom("群聊卡片", groupInfoBean.getGroupId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
            }
        }

    }

    /**
     * Members go to the group's platform page; others go to the group info page.
     */
    private void openGroupChat(GroupInfo groupInfoBean, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("群聊卡片", groupInfoBean.getGroupId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        if (Boolean.TRUE.equals(groupInfoBean.getInGroup())) {
            AppRouter.openPlatformPage(getContext(), groupInfoBean.getGroupId());
        } else {
            AppRouter.openGroupChatInfo(getContext(), groupInfoBean.getGroupId());
        }
    }

    /**
     * Hidden when the note has no private chat info. The card's title comes from the chat info and
     * its action text is fixed.
     */
    private void bindPrivateChat(final ReaderDetailBean bean) {

        DetailComp privateChatView = ViewUtils.findView(getView(), ViewIds.detailPrivateCat);

        if (bean == null || bean.getChatInfo() == null || bean.getChatInfo().privateChat == null) {
            ViewUtils.setGone(privateChatView);
        } else {
            final PrivateChatInfo privateChatInfo = bean.getChatInfo().privateChat;
            if (privateChatView != null) {
                CompData data = new CompData(
                        DrawableIds.immersive_in_comments_private_chat_icon,
                        privateChatInfo.getTextStr(),
                        "私聊TA"
                );
                privateChatView.bindData(data);
                privateChatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPrivateChat(privateChatInfo, bean, v);
                    }
                });
                GalaxyReporter.reportEntryShowWithFrom("私聊卡片", privateChatInfo.userId, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
            }
        }

    }

    /**
     * Opens a private chat with the author's passport. Contact info is attached only when both
     * bizId and bizType are non-empty.
     */
    private void openPrivateChat(PrivateChatInfo privateChatInfo, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("私聊卡片", privateChatInfo.userId, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        String contentId = bean.getSkipID();
        String contentType = bean.getSkipType();
        final PrivateChatPageArgs privateChatPageArgs
                = new PrivateChatPageArgs(
                "", privateChatInfo.passport, null, false);

        if (!TextUtils.isEmpty(privateChatInfo.bizId) && !TextUtils.isEmpty(privateChatInfo.bizType)) {
            privateChatPageArgs.setSubmitContact(new PrivateChatPageArgs.SubmitContactInfo(privateChatInfo.bizType, privateChatInfo.bizId));
        }
        // no source note for the "job" biz type
        if (!"job".equals(privateChatInfo.bizType)) {
            // The source note card uses the first image's URL as its icon and recTitle as its
            // title, falling back to viewpoint when recTitle is empty.
            String iconUrl = null;
            if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                iconUrl = bean.getImages().get(0).getUrl();
            }
            String socialTitle = !TextUtils.isEmpty(bean.getRecTitle()) ? bean.getRecTitle() : bean.getViewpoint();
            SourceNoteInfo sourceNoteInfo = new SourceNoteInfo(iconUrl,
                    socialTitle, null, contentId, contentType, SourceNoteResolver.resolve(contentType));
            privateChatPageArgs.setSourceNoteInfo(sourceNoteInfo);
        }
        ChatRouter.INSTANCE.openPrivateChat(requireContext(), privateChatPageArgs);
    }

    /**
     * Hidden when the vote has no items. Otherwise the shared activity ViewModel's vote info is
     * preferred and pushed to the bottom bar, vote type "pk" uses the PK view and any other type
     * the vote view, and the ViewModel is observed for later changes.
     */
    private void bindVote(final ReaderDetailBean bean) {
        NoteVoteView noteVoteView = ViewUtils.findView(getView(), ViewIds.noteVoteView);
        NotePkView notePkView = ViewUtils.findView(getView(), ViewIds.notePkView);
        VoteInfo voteInfo = bean != null ? bean.getVoteInfo() : null;
        if (voteInfo == null || voteInfo.getVoteItems() == null || voteInfo.getVoteItems().isEmpty()) {
            ViewUtils.setGone(noteVoteView);
            ViewUtils.setGone(notePkView);
            return;
        }

        boolean isInitialized = bean.isMine();
        VoteInfo resolvedVoteInfo = fetchVoteInfo(bean);
        if (bottomBar != null) {
            bottomBar.setVoteInfo(resolvedVoteInfo, false);
        }
        // ViewModelProvider needs requireActivity, which throws when the fragment is detached; the
        // exception is logged and binding continues.
        try {
            new ViewModelProvider(requireActivity()).get(NoteVoteVM.class)
                    .setInitialized(isInitialized);
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }

        if ("pk".equals(voteInfo.getVoteType())) {
            ViewUtils.setGone(noteVoteView);
            if (notePkView == null) {
                return;
            }
            ViewUtils.show(notePkView);
            notePkView.bindData(voteInfo, getViewLifecycleOwner());
            notePkView.setOnWriteReasonClick(() -> onPkWriteReason(bean, resolvedVoteInfo));
        } else {
            ViewUtils.setGone(notePkView);
            if (noteVoteView == null) {
                return;
            }
            ViewUtils.show(noteVoteView);
            noteVoteView.bindData(voteInfo, getViewLifecycleOwner());
            noteVoteView.setOnWriteReasonClick(() -> onVoteWriteReason(bean, resolvedVoteInfo));
        }

        GalaxyReporter.reportEntryShowWithFrom("投票PK", voteInfo.getVoteId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        observeNoteVote();
    }

    /**
     * Observes with the view lifecycle owner, so the observer is dropped with the view. Each new
     * vote info is pushed to the bottom bar without the write-reason flag.
     */
    private void observeNoteVote() {
        try {
            new ViewModelProvider(requireActivity()).get(NoteVoteVM.class)
                    .getVoteInfoLiveData().observe(getViewLifecycleOwner(), info -> onVoteInfoChanged(info));
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }
    }

    /**
     * Prefers the latest vote info from the ViewModel over the one captured at bind time, sets it
     * with the write-reason flag and opens the comment input through sendComment(null).
     * onPkWriteReason does the same for PK votes.
     */
    private Unit onVoteWriteReason(ReaderDetailBean bean, VoteInfo voteInfo) {
        if (bottomBar != null) {
            VoteInfo resolvedVoteInfo = fetchVoteInfo(bean);
            bottomBar.setVoteInfo(resolvedVoteInfo != null ? resolvedVoteInfo : voteInfo, true);
            bottomBar.sendComment(null);
        }
        return Unit.INSTANCE;
    }

    private Unit onPkWriteReason(ReaderDetailBean bean, VoteInfo voteInfo) {
        if (bottomBar != null) {
            VoteInfo resolvedVoteInfo = fetchVoteInfo(bean);
            bottomBar.setVoteInfo(resolvedVoteInfo != null ? resolvedVoteInfo : voteInfo, true);
            bottomBar.sendComment(null);
        }
        return Unit.INSTANCE;
    }

    /**
     * The ViewModel's current value wins and is copied into the bean. If it is null or the lookup
     * throws, the bean's own vote info is returned; a null bean gives null.
     */
    private VoteInfo fetchVoteInfo(ReaderDetailBean bean) {
        try {
            VoteInfo currentVoteInfo = new ViewModelProvider(requireActivity()).get(NoteVoteVM.class)
                    .getVoteInfoLiveData().getValue();
            if (currentVoteInfo != null) {
                if (bean != null) {
                    bean.setVoteInfo(currentVoteInfo);
                }
                return currentVoteInfo;
            }
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }
        return bean != null ? bean.getVoteInfo() : null;
    }

    private void onVoteInfoChanged(VoteInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        if (bottomBar != null) {
            bottomBar.setVoteInfo(voteInfo, false);
        }
    }

    /**
     * Hidden without mix info. A missing view stops binding; otherwise the template card is shown,
     * opens its skip URL on click and reports a show event.
     */
    private void bindPhotoMix(final ReaderDetailBean bean) {
        PhotoMixComp mixComp = ViewUtils.findView(getView(), ViewIds.detail_photo_mix_view);
        if (bean == null || bean.getPhotoMixInfo() == null) {
            ViewUtils.setGone(mixComp);
        } else {
            if (mixComp == null) {
                return;
            }
            mixComp.setData(bean.getPhotoMixInfo());
            ViewUtils.show(mixComp);
            ViewUtils.setOnClickListener(mixComp, v -> {
                openPhotoMix(bean, v);
            });
            GalaxyReporter.reportEntryShowWithFrom("AI创意模板", bean.getPhotoMixInfo().skipUrl, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    private void openPhotoMix(final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("AI创意模板", bean.getPhotoMixInfo().skipUrl, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        AppRouter.openUrl(getContext(), bean.getPhotoMixInfo().skipUrl);
    }

    /**
     * Only recInfo with skip type "web" becomes a link card. A valid image source selects the
     * image variant and hides the plain card; otherwise the plain card shows the title with a
     * fixed action text.
     */
    private void bindLink(final ReaderDetailBean bean) {
        DetailComp linkView = ViewUtils.findView(getView(), ViewIds.detail_linkView);
        LinkWithImageComp linkWithImageComp = ViewUtils.findView(getView(), ViewIds.detail_link_with_image);
        if (bean == null || bean.getRecInfo() == null || !bean.getRecInfo().getSkipType().equals("web")) {
            ViewUtils.setGone(linkView);
            ViewUtils.setGone(linkWithImageComp);
        } else {
            final RecommendInfo recInfo = bean.getRecInfo();
            if (DataUtils.valid(recInfo.getImgsrc())) {
                ViewUtils.show(linkWithImageComp);
                ViewUtils.setGone(linkView);
                LinkCompData data = new LinkCompData(
                        recInfo.getImgsrc(),
                        recInfo.getTitle()
                );
                linkWithImageComp.bindData(data);
                linkWithImageComp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLinkCardImage(recInfo, bean, v);
                    }
                });
            } else {
                ViewUtils.show(linkView);
                ViewUtils.setGone(linkWithImageComp);
                if (linkView != null) {
                    CompData data = new CompData(
                            DrawableIds.immersive_in_comments_link_icon,
                            recInfo.getTitle(),
                            Core.context().getString(ResourceIds.immersive_link_go)
                    );
                    linkView.bindData(data);
                    linkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openLinkCard(recInfo, bean, v);
                        }
                    });
                }
            }
            GalaxyReporter.reportEntryShowWithFrom("链接卡片", recInfo.getSkipID(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    /**
     * Both link variants report the same click and open recInfo's skip id as a URL.
     */
    private static void openLinkCardImage(RecommendInfo recInfo, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("链接卡片", recInfo.getSkipID(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        AppRouter.openUrl(v.getContext(), recInfo.getSkipID());
    }

    private static void openLinkCard(RecommendInfo recInfo, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("链接卡片", recInfo.getSkipID(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        AppRouter.openUrl(v.getContext(), recInfo.getSkipID());
    }

    /**
     * Hidden without mood info. Otherwise the container's top padding is removed, the icon is
     * loaded, and the text and button depend on whether the viewer already acted (actionStatus 1).
     * The animation check is delayed by one second.
     */
    private void bindMood(final ReaderDetailBean bean) {
        final ViewGroup moodView = ViewUtils.findView(getView(), ViewIds.biz_reader_detail_mood);
        NTESLottieView bgView = ViewUtils.findView(getView(), ViewIds.mood_bg_detail);
        if (bean == null || bean.getMoodInfo() == null) {
            ViewUtils.setGone(moodView);
            ViewUtils.setGone(bgView);
        } else {
            View componentContainer = ViewUtils.findView(getView(), ViewIds.component_container);
            if (componentContainer != null) {
                componentContainer.setPadding(componentContainer.getPaddingLeft(), 0,
                        componentContainer.getPaddingRight(), componentContainer.getPaddingBottom());
            }
            ViewUtils.show(moodView, bgView);
            final NTESImageView2 iconView = moodView.findViewById(ViewIds.mood_img);
            MyTextView moodTextView = moodView.findViewById(ViewIds.mood_text);
            TextView actionBtn = moodView.findViewById(ViewIds.mood_action);
            iconView.loadImage(bean.getMoodInfo().getMoodIcon());

            // Already acted: the button is hidden and the action text is formatted with the count,
            // e.g. 1200 through formatCount.
            if (bean.getMoodInfo().actionStatus == 1) {
                ViewUtils.setGone(actionBtn);
                moodTextView.setText(String.format(bean.getMoodInfo().getActionText(), StringUtils.formatCount(bean.getMoodInfo().actionCount)));
                moodTextView.setPadding(moodTextView.getPaddingLeft(), moodTextView.getPaddingTop(),
                        ScreenUtils.dp2pxInt(10), moodTextView.getPaddingBottom());
            } else {
                // Not acted yet: the right padding is 36 dp plus the measured width of the action
                // name, leaving room for the button. A 40 px name at 3x density gives 108 + 40 =
                // 148 px.
                int leftPadding = (int) moodTextView.getPaint().measureText(bean.getMoodInfo().getActionName());
                moodTextView.setPadding(moodTextView.getPaddingLeft(), ScreenUtils.dp2pxInt(6),
                        ScreenUtils.dp2pxInt(36) + leftPadding, ScreenUtils.dp2pxInt(6));
                moodTextView.setText(bean.getMoodInfo().getMoodText());
                actionBtn.setText(bean.getMoodInfo().getActionName());
            }
            // The view is updated first, then the report request is sent; its result and any error
            // do not change the view.
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMoodAction(bean);
                    Request2 req = RequestDefine.reportMood(bean.getSkipID(), bean.getMoodInfo().getMoodId(), bean.getMoodInfo().getActionId());
                    VolleyManager.addRequest(new ConfiguredRequest<>(req, new TypedParser(BaseCodeMsgBean.class), new ResponseListener<BaseCodeMsgBean>() {
                        @Override
                        public void onResponse(int id, BaseCodeMsgBean result) {
                            ResponseCodeChecker.isSuccessCode(result);
                        }

                        @Override
                        public void onErrorResponse(int identifier, VolleyError error) {
                        }
                    }));
                    GalaxyReporter.reportEntryClickWithFrom("情绪", bean.getMoodInfo().getMoodId() + "_" + bean.getMoodInfo().getActionId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
                }
            });

            updateMoodBackground(ThemeManager.getInstance());

            // Checks visibility one second after binding, so the animation can play without the
            // user scrolling.
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMoodIfVisible();
                }
            }, 1000);
            GalaxyReporter.reportEntryShowWithFrom("情绪", bean.getMoodInfo().getMoodId() + "_" + bean.getMoodInfo().getActionId(), bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    /**
     * Marks the mood as acted locally and shows actionCount + 1 without formatCount, e.g. 99
     * becomes 100. The action animation plays only if its downloaded file exists on disk.
     */
    private void updateMoodAction(final ReaderDetailBean bean) {
        if (bean == null || bean.getMoodInfo() == null) {
            return;
        }
        bean.getMoodInfo().actionStatus = 1;
        ViewGroup moodView = ViewUtils.findView(getView(), ViewIds.biz_reader_detail_mood);
        MyTextView textView = moodView.findViewById(ViewIds.mood_text);
        TextView actionBtn = moodView.findViewById(ViewIds.mood_action);
        LottieAnimationView actionAnim = moodView.findViewById(ViewIds.mood_action_anim);
        ViewUtils.setGone(actionBtn);
        textView.setText(String.format(bean.getMoodInfo().getActionText(), bean.getMoodInfo().actionCount + 1L));
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                ScreenUtils.dp2pxInt(10), textView.getPaddingBottom());
        updateMoodBackground(ThemeManager.getInstance());

        //加载资源
        DownloadFileBean fileBean = PropResourceResolver.getActionFile(bean.getMoodInfo().getMoodId());
        if (fileBean == null || fileBean.getDownloadFilePath() == null) {
            return;
        }
        if (!new File(fileBean.getDownloadFilePath()).exists()) {
            return;
        }
        actionAnim.setAnimation(FileUtil.openInputStream3(fileBean.getDownloadFilePath()), fileBean.getDownloadFilePath());
        actionAnim.playAnimation();
    }

    /**
     * Solid background once the viewer acted. Otherwise a left-to-right gradient from the day
     * colour to transparent, starting at alpha 0.3 in dark mode and 1.0 in light mode. Called from
     * bindMood, updateMoodAction and onApplyTheme; returns early without mood info.
     */
    private void updateMoodBackground(ThemeSetter theme) {
        if (readerDetailBean == null || readerDetailBean.getMoodInfo() == null) {
            return;
        }
        ViewGroup moodView = ViewUtils.findView(getView(), ViewIds.biz_reader_detail_mood);
        MyTextView textView = moodView.findViewById(ViewIds.mood_text);
        if (readerDetailBean.getMoodInfo().actionStatus == 1) {
            textView.setBackground(GradientUtils.factory.createSolidDrawable(ColorRes2.bee_BlackF2, 1000, getContext()));
        } else {
            if (theme.isDarkMode()) {
                textView.setBackground(GradientUtils.factory.createGradientDrawable(
                        GradientUtils.factory.parseColorWithAlpha(readerDetailBean.getMoodInfo().getDayColor(), 0.3f),
                        GradientUtils.factory.parseColorWithAlpha(readerDetailBean.getMoodInfo().getDayColor(), 0f),
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        1000, 1000, 1000, 1000, true));
            } else {
                textView.setBackground(GradientUtils.factory.createGradientDrawable(
                        GradientUtils.factory.parseColorWithAlpha(readerDetailBean.getMoodInfo().getDayColor(), 1.0f),
                        GradientUtils.factory.parseColorWithAlpha(readerDetailBean.getMoodInfo().getDayColor(), 0f),
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        1000, 1000, 1000, 1000, true));
            }
        }
    }

    /**
     * Plays the mood animation at most once, when the mood row's top is above the window bottom
     * minus 83 dp and the background's top is below 80 dp. With a 2400 px window at 3x density,
     * the row must start above y 2151 and the background below y 240.
     */
    private void playMoodIfVisible() {
        if (readerDetailBean == null || readerDetailBean.getMoodInfo() == null) {
            return;
        }
        if (moodAnimPlayed) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final ViewGroup moodView = ViewUtils.findView(getView(), ViewIds.biz_reader_detail_mood);
        NTESLottieView bgView = ViewUtils.findView(getView(), ViewIds.mood_bg_detail);
        if (moodView == null || bgView == null) {
            return;
        }
        int[] mornLoc = new int[2];
        moodView.getLocationInWindow(mornLoc);

        int[] bgLoc = new int[2];
        bgView.getLocationInWindow(bgLoc);
        if (mornLoc[1] < ScreenUtils.getWindowHeight(getContext()) - ScreenUtils.dp2px(20) - ScreenUtils.dp2px(63)
                && bgLoc[1] > ScreenUtils.dp2px(80)) {
            playMoodAnimation(readerDetailBean);
        }
    }

    /**
     * Each animation plays only when its downloaded file exists. The background animation plays
     * once. The icon animation has a repeat count of 1, so it plays twice while the static icon is
     * hidden, and on end the two fade over 100 ms.
     */
    private void playMoodAnimation(final ReaderDetailBean bean) {
        if (bean == null || bean.getMoodInfo() == null) {
            return;
        }
        moodAnimPlayed = true;

        final LottieAnimationView bgView = (NTESLottieView) ViewUtils.findView(getView(), ViewIds.mood_bg_detail);
        ViewGroup moodView = ViewUtils.findView(getView(), ViewIds.biz_reader_detail_mood);
        final NTESLottieView iconView = (NTESLottieView) moodView.findViewById(ViewIds.mood_img_anim);
        final View icon = moodView.findViewById(ViewIds.mood_img);
        //加载资源
        DownloadFileBean fileBean = PropResourceResolver.getBgDetailFile(bean.getMoodInfo().getMoodId());
        if (fileBean != null && fileBean.getDownloadFilePath() != null && new File(fileBean.getDownloadFilePath()).exists()) {
            bgView.setAnimation(FileUtil.openInputStream3(fileBean.getDownloadFilePath()), fileBean.getDownloadFilePath());
            bgView.playAnimation();
        }

        fileBean = PropResourceResolver.getSmallFile(bean.getMoodInfo().getMoodId());

        if (fileBean != null && fileBean.getDownloadFilePath() != null && new File(fileBean.getDownloadFilePath()).exists()) {
            iconView.setAnimation(FileUtil.openInputStream3(fileBean.getDownloadFilePath()), fileBean.getDownloadFilePath());
            iconView.setRepeatCount(1);
            iconView.playAnimation();
            ViewUtils.setInvisible(icon);
            ViewUtils.show(iconView);

            iconView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewUtils.setInvisible(icon);
                    ViewUtils.show(iconView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.show(icon);
                    ViewUtils.setInvisible(iconView);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(100);
                    ObjectAnimator iconViewAnimator = ObjectAnimator.ofFloat(iconView, "alpha", 1.0f, 0f);
                    ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1.0f);
                    set.playTogether(iconViewAnimator, iconAnimator);
                    set.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    ViewUtils.show(icon);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
        }

    }

    /**
     * Hidden without score object info. The tracking id is the ranking id and the object id joined
     * by "_", e.g. "r1_o9".
     */
    private void bindScoreObject(final ReaderDetailBean bean) {
        final DetailScoreObjComp scoreObjComp = ViewUtils.findView(getView(), ViewIds.detail_topic_score_view);
        if (bean == null || bean.getScoreObjRankInfo() == null
                || bean.getScoreObjRankInfo().getScoreObjInfo() == null) {
            ViewUtils.setGone(scoreObjComp);
        } else {
            if (scoreObjComp == null) {
                return;
            }
            scoreObjComp.setData(bean.getScoreObjRankInfo());
            ViewUtils.show(scoreObjComp);
            String id = bean.getScoreObjRankInfo().getRankingId() + "_" + bean.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId();
            ViewUtils.setOnClickListener(scoreObjComp, v -> {
                openScoreObject(id, bean, v);
            });
            GalaxyReporter.reportEntryShowWithFrom("评分对象", id, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    private static void openScoreObject(String id, final ReaderDetailBean bean, View v) {
        GalaxyReporter.reportEntryClickWithFrom("评分对象", id, bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        ScoreObjectDetailFragment.Companion.launch(v.getContext(), bean.getScoreObjRankInfo().getScoreObjInfo().getScoreObjId());
    }

    /**
     * Returns before hiding anything when the view is missing. sameCity is true only for
     * Boolean.TRUE, so null counts as false. fetchDistance calls this again after updating the
     * distance.
     */
    private void bindPoiInfo(final ReaderDetailBean bean) {
        PoiInfoView poiInfoView = ViewUtils.findView(getView(), ViewIds.detailPoiInfoView);

        if (poiInfoView == null) {
            return;
        }
        if (bean == null || bean.getLocationInfo() == null) {
            ViewUtils.setGone(poiInfoView);
        } else {
            poiInfoView.bindPoi(
                    this.getActivity(),
                    bean.getLocationInfo().getPoiInfo(),
                    bean.getLocationInfo().getDistance(),
                    Boolean.TRUE.equals(bean.getLocationInfo().getSameCity()),
                    false,
                    bean.isMine(),
                    () -> doNothing(),
                    new PoiInfoView.TrackParams(
                            bean.getRefreshId(),
                            bean.getSkipType(),
                            bean.getSkipID()));
            GalaxyReporter.reportEntryShowWithFrom("位置信息", bean.getLocationInfo().getPoiInfo() != null ? bean.getLocationInfo().getPoiInfo().getId() : "", bean.getRefreshId(), bean.getSkipType(), bean.getSkipID());
        }
    }

    /**
     * Asks for the distance of this note alone, with the new coordinates when items is an
     * NtesLocationBean. Only the row whose recommend id matches updates the bean and redraws the
     * location view; failures and unsuccessful codes leave the old distance.
     */
    private void fetchDistance(ReaderDetailBean bean, Object items) {
        if (bean == null || bean.getLocationInfo() == null) {
            return;
        }

        String id = bean.getRecommendID();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        final String targetId = id;

        List<String> ids = new ArrayList<>();
        ids.add(id);
        String longitude = null;
        String latitude = null;
        if (items instanceof NtesLocationBean) {
            longitude = String.valueOf(((NtesLocationBean) items).getLongitude());
            latitude = String.valueOf(((NtesLocationBean) items).getLatitude());
        }
        BaseRequest tar = new BodyRequest<>(RequestDefine.getRecommendList(ids, longitude, latitude), data -> parseBatchDistance(data));
        tar.setListener(new ResponseListener<NGBaseDataBean<BatchDistanceData>>() {
            @Override
            public void onResponse(int identifier, NGBaseDataBean<BatchDistanceData> bean2) {
                if (ResponseCodeChecker.isSuccessNgCode(bean2) && bean2.getData() != null && bean2.getData().getDataList() != null) {
                    for (BatchDistanceItem row : bean2.getData().getDataList()) {
                        if (TextUtils.equals(row.getRecommendId(), targetId)) {
                            bean.getLocationInfo().setDistance(row.getDistance());
                            bindPoiInfo(bean);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(int identifier, VolleyError error) {

            }
        });
        VolleyManager.addRequest(tar);
    }

    /**
     * Parses the response body into the generic NG wrapper holding BatchDistanceData.
     */
    private NGBaseDataBean parseBatchDistance(String data) {
        return JsonUtils.fromJsonToken(data, new TypeToken<NGBaseDataBean<BatchDistanceData>>() {});
    }

    /**
     * Binds the props area. Both of its click targets open the gift content detail for the current
     * note; addGiftToList and visible-range changes call this again to redraw.
     */
    private void bindComp(final ReaderDetailBean bean) {
        final ReaderDetailCompView compView = ViewUtils.findView(getView(), ViewIds.reader_detail_comp_view);
        if (compView == null) {
            return;
        }
        compView.bind(bean);
        compView.getPropRewardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductCardClick(v);
            }
        });
        compView.getPropImgRewardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOwnerGiftClick(v);
            }
        });
    }

    /**
     * Reads readerDetailBean, which is set whenever these clickable views have been bound.
     */
    private void onProductCardClick(View view) {
        GiftContentDetailFragment.Launcher.open(
                view.getContext(),
                readerDetailBean.getRecommendID(),
                readerDetailBean.getSkipType(),
                true,
                "FROM_REC"
        );
    }

    private void onOwnerGiftClick(View view) {
        GiftContentDetailFragment.Launcher.open(
                view.getContext(),
                readerDetailBean.getRecommendID(),
                readerDetailBean.getSkipType(),
                true,
                "FROM_REC"
        );
    }

    /**
     * Plays the double-tap praise animation over the window. It returns false, showing nothing,
     * while an animation is running, without a context, or when the decor view is not a ViewGroup.
     */
    private Boolean showDoubleTapPraise(float x, float y) {
        if (svgaView != null && svgaView.isAnimating()) {
            return false;
        }
        if (getContext() == null) {
            return false;
        }
        if (svgaView == null) {
            svgaView = new SVGAImageView(getContext());
        }
        if (requireActivity().getWindow() == null
                || !(requireActivity().getWindow().getDecorView() instanceof ViewGroup)) {
            return false;
        }

        ViewGroup decor = (ViewGroup) requireActivity().getWindow().getDecorView();
        // The view is 565 x 265 dp, centred on the tap and raised by a quarter of its height. At
        // 3x density a tap at (540, 1200) gives x = 540 - 847.5 = -307.5 and y = 1200 - 397.5 -
        // 198.75 = 603.75.
        int targetW = (int) ScreenUtils.dp2px(565f);
        int targetH = (int) ScreenUtils.dp2px(265f);
        svgaView.setLayoutParams(new FrameLayout.LayoutParams(targetW, targetH));
        svgaView.setX(x - targetW / 2f);
        svgaView.setY(y - targetH / 2f - targetH / 4f);

        // Removing first lets the same view be added again on each double tap without already
        // having a parent.
        decor.removeView(svgaView);
        decor.addView(svgaView);

        // The heart asset is used when the note has no praise icon, the emoji asset otherwise. The
        // image slot "xxx" is filled with that icon URL or with the selected-like bitmap.
        String svgFile = TextUtils.isEmpty(readerDetailBean.getPraiseIcon()) ? "svga/doble_click_praise_heart.svga" : "svga/doble_click_praise_emoji.svga";
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets(svgFile, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                if (!TextUtils.isEmpty(readerDetailBean.getPraiseIcon())) {
                    dynamicEntity.setDynamicImage(readerDetailBean.getPraiseIcon(), "xxx");
                } else {
                    dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(Core.context().getResources(), DrawableIds.biz_reply_like_icon_select), "xxx");
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                svgaView.setImageDrawable(drawable);
                svgaView.setLoops(1);
                svgaView.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                releaseSvga();
            }
        });
        // Decoding runs through a callback, so the input reset and the true result happen before
        // the animation is ready.
        bottomBar.resetInput();
        return true;
    }

    /**
     * Stops, hides and clears the animation view. It is removed from the decor view only while the
     * activity is alive and still has a ViewGroup decor.
     */
    public void releaseSvga() {
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setVisibility(View.GONE);
            svgaView.clear();
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            if (getActivity().getWindow() == null || !(getActivity().getWindow().getDecorView() instanceof ViewGroup)) {
                return;
            }
            ((ViewGroup) requireActivity().getWindow().getDecorView()).removeView(svgaView);
        }
    }

    /**
     * Derives commentClosed and commentSupervision, false when the bean or its comment part is
     * null, and installs the bottom bar's interceptor. Does nothing before the bottom bar exists.
     */
    private void bindSwitches(SwitchesBean bean) {
        if (bottomBar == null) {
            return;
        }
        commentClosed = bean != null && bean.getComment() != null && bean.getComment().isCommentClose();
        commentSupervision = bean != null && bean.getComment() != null && bean.getComment().isCommentSupervision();
        bottomBar.setEmojiListener(new PublishInterceptor() {
            @Override
            public boolean shouldIntercept() {
                // While the note is scheduled, emoji publishing is blocked with a toast.
                if (presenter != null && presenter.getReaderDetail() != null && presenter.getReaderDetail().isScheduledIng()) {
                    ToastUtils.showToast(Core.context(), ReaderDetailFragment.this.getString(ResourceIds.biz_schedule_release_reply_tip));
                    return true;
                }
                return super.shouldIntercept();
            }

            @Override
            public void onSendClick() {
                GalaxyReporter.reportEntranceWithId("底部评论", recommendId);
                // If the top view is not fully scrolled away, the send button first scrolls to the
                // sticky position. Once stuck, the owner gets the comment input and anyone else is
                // scrolled back to the top in 250 ms.
                if (stickyLayout.getTopView().getMeasuredHeight() != stickyLayout.getScrollY()) {
                    stickyLayout.smoothScrollToStick();
                } else if (mine) {
                    if (bottomBar != null) {
                        bottomBar.sendComment(null);
                    }
                } else {
                    stickyLayout.smoothScrollTo(stickyLayout.getScrollX(), 0, 250);
                }
            }

            @Override
            public void onMenuClick() {
                if (presenter != null && presenter.getReaderDetail() != null) {
                    ReaderDetailActions.openCommentSettings(ReaderDetailFragment.this.getActivity(), presenter.getReaderDetail().getRecommendID());
                }
                GalaxyReporter.reportEntryClickWithRid("编辑和权限设置", recommendId, presenter.getPageTitle());
            }

            @Override
            public void onGiftClick() {
                // Gifts are refused with a toast while the note is scheduled; otherwise the gift
                // panel opens for this note's skip id and type.
                if (presenter != null && presenter.getReaderDetail() != null && presenter.getReaderDetail().isScheduledIng()) {
                    ToastUtils.showToast(Core.context(), ReaderDetailFragment.this.getString(ResourceIds.biz_schedule_release_gift_tip));
                    return;
                }
                if (ReaderDetailFragment.this.getContext() != null && presenter.getReaderDetail() != null) {
                    GiftFragment.Launcher.open(ReaderDetailFragment.this.getContext(), "giftReward", presenter.getReaderDetail().getSkipID(), presenter.getReaderDetail().getSkipType());
                }
                GalaxyReporter.reportEntryClickWithRid("送礼物", recommendId, presenter.getPageTitle());
            }
        });
        if (bean != null && bean.getComment() != null) {
            bottomBar.setSwitches(bean.getComment().getSwitches());
        }
    }

    public void onAtUserSelected(AtUserInfo item) {
        if (bottomBar != null) {
            bottomBar.addAtUser(item);
        }
    }

    /**
     * Order matters: the input is shown, switches are stored and bound (setting the flags
     * rendering reads), then bit 2 is set and rendering is attempted.
     */
    @Override
    public void onSwitchesLoaded(SwitchesBean bean) {
        setBottomBarLoading(true);
        switchesBean = bean;
        bindSwitches(bean);
        readyFlags |= 2;
        tryRenderWhenReady();
    }

    /**
     * Reapplies theme colours and the mood background, and passes the theme to the bottom bar's
     * input.
     */
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter theme, View rootView) {
        super.onApplyTheme(theme, rootView);
        ThemeManager2.getInstance().setViewBackground(ViewUtils.findView(rootView, ViewIds.rootview),
                ColorRes2.bee_BG_FF);
        if (bottomBar != null) {
            bottomBar.setInputConfig(theme);
        }
        updateMoodBackground(theme);
        ThemeManager2.getInstance().setTextColor(ViewUtils.findView(rootView, ViewIds.reader_detail_header_hot),
                ColorRes2.detail_header_tab_textcolor);
        ThemeManager2.getInstance().setTextColor(ViewUtils.findView(rootView, ViewIds.reader_detail_header_new),
                ColorRes2.detail_header_tab_textcolor);
    }

    /**
     * Under supervision, the count row and hot/new row are hidden and no tab listeners are set.
     * Otherwise the like/favourite tab and count indicator show only for the owner, and
     * commentCount is reset from the bean.
     */
    private void bindCommentTabs(ReaderDetailBean dd, boolean commentSupervision) {
        if (commentSupervision) {
            likeFavTabCountLayout.setVisibility(View.GONE);
            hotNewLayout.setVisibility(View.GONE);
        } else {
            likeFavTabCountLayout.setVisibility(View.VISIBLE);
            hotNewLayout.setVisibility(View.VISIBLE);
            ViewUtils.setVisible(commentLikeFavTabLayout, mine);
            ViewUtils.setVisible(commentCountIndicator, mine);

            updateCommentCountText(commentCount = dd.getCommentCount());

            commentLikeFavTabLayout.setOnClickListener(this::onShareAnchorClick);
            commentLayout.setOnClickListener(this::onCommentTabClick);
            hotTabText.setOnClickListener(this::onBackClick);
            newTabText.setOnClickListener(this::onTabClickNew);
        }
    }

    /**
     * Counts of 0 or below put an empty string into the format, so no number shows; 12 shows as
     * formatCount(12).
     */
    private void updateCommentCountText(long count) {
        String text = count > 0 ? StringUtils.formatCount(count) : "";
        commentCountText.setText(String.format(Core.context().getString(ResourceIds.biz_reader_comment_number), text));
    }

    /**
     * Scrolls to the sticky comment area 200 ms after rendering when comments were asked for, or
     * when page 2 is the default and the note is the viewer's.
     */
    private void scheduleScrollToComments(final ReaderDetailBean dd) {
        boolean shouldScrollToComments = dd != null && (showComments || (defaultPageIndex == 2 && dd.isMine()));
        if (!shouldScrollToComments) {
            return;
        }
        stickyLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickyLayout.smoothScrollToStick();
            }
        }, 200);
    }

    /**
     * Keeps one page off screen and disables swiping, so pages change only through setActiveTab.
     */
    private void setupPager(boolean commentClosed, boolean commentSupervision, ReaderDetailBean dd) {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ReaderPagerAdapter(getChildFragmentManager(), commentClosed, dd));
        viewPager.setEnableMoveTouch(false);
        if (defaultPageIndex == 2 && ViewUtils.isVisible(commentLikeFavTabLayout)) {
            setActiveTab(defaultPageIndex);
        } else {
            setActiveTab(defaultPageIndex);
        }
    }

    /**
     * Updates the tab styles and the pager page. Index 2 leaves currentTab unchanged and hides the
     * hot/new row; typeface style 1 is bold and 0 normal. It does nothing before the views are
     * found, and reports a tab event on every call.
     */
    private void setActiveTab(int index) {
        if (viewPager == null) {
            return;
        }
        if (hotTabText != null && newTabText != null) {
            if (index != 2) {
                currentTab = index;
            }
            commentLayout.setSelected(index != 2);
            commentLikeFavTabLayout.setSelected(index == 2);
            commentCountText.setTypeface(null, index != 2 ? 1 : 0);
            likeFavTabText.setTypeface(null, index == 2 ? 1 : 0);
            ViewUtils.setVisible(hotNewLayout, index != 2);
            hotTabText.setSelected(index == 0);
            newTabText.setSelected(index == 1);
            hotTabText.setTypeface(null, index == 0 ? 1 : 0);
            newTabText.setTypeface(null, index == 1 ? 1 : 0);
            viewPager.setCurrentItem(index);
            GalaxyReporter.reportPageTabX("笔记_评论", readerDetailBean.getSkipType(), recommendId);
        }
    }

    /**
     * Supplied to ProfileDrawerController in onCreate; it returns null until a bean with a user is
     * loaded.
     */
    private ProfileDrawerController.ProfileParam buildUserParams() {
        ProfileDrawerController.ProfileParam param = null;
        if (readerDetailBean != null && readerDetailBean.getUser() != null) {
            param = new ProfileDrawerController.ProfileParam(
                    readerDetailBean.getUser().getUserId(),
                    readerDetailBean.getRecommendID(),
                    readerDetailBean.getSkipType(),
                    Boolean.TRUE);
        }
        return param;
    }

    /**
     * Notes with images whose text2media type is long text or rn2img show them full screen, with
     * 57 + 48 dp reserved; other notes with images use the normal gallery; notes without images
     * hide it. Touches on the gallery switch the activity's slide gesture.
     */
    private void bindImages(ReaderDetailBean bean) {
        ImagesBrowseView view = ViewUtils.findView(getView(), ViewIds.reader_detail_images_view);
        view.setOnTouchForSlide(slideEnabled -> setSlideEnabled(slideEnabled));
        if (DataUtils.valid(bean.getImages())
                && (bean.getText2media() != null && Text2MediaInfo.Companion.isLongTextOrRn2Img(bean.getText2media().getMediaType()))) {
            view.setImagesFullScreen(bean.getImages(), ScreenUtils.dp2pxInt(57) + ScreenUtils.dp2pxInt(48));
            view.adjustIndicatorLayout();
            view.setPreviewInteractCallback((x, y) -> showDoubleTapPraise(x, y));
            ViewUtils.show(view);
        } else if (DataUtils.valid(bean.getImages())) {
            view.setImages(bean.getImages());
            view.setPreviewInteractCallback((x, y) -> showDoubleTapPraise(x, y));
            ViewUtils.show(view);
        } else {
            ViewUtils.setGone(view);
        }
    }

    /**
     * Only "elreVan" notes use this path, and it hides the image gallery. A URL equal to the one
     * already loaded is not reloaded.
     */
    private void bindElreVan(final ReaderDetailBean bean) {
        if ("elreVan".equals(bean.getSkipType())) {
            imagesView.setVisibility(View.GONE);
            initElreVan();
            GameInfo recommendGameBean = bean.getGameInfo();
            String url = recommendGameBean == null ? null : recommendGameBean.getGameUrl();
            // initElreVan has just created elreVanWebContainer if needed. A game URL already
            // loaded is kept, so rebinding the same note does not reload the page.
            if (url != null && url.equals(elreVanWebContainer.getCurrentUrl())) {
                return;
            } else {
                elreVanView.bind(recommendGameBean, () -> updateGameUrl(url));
                elreVanWebContainer.loadUrl(url);
            }
        }
    }

    /**
     * Callback from the game view that reloads its URL; it returns Unit for the Kotlin side.
     */
    private Unit updateGameUrl(final String url) {
        elreVanWebContainer.loadUrl(url);
        return Unit.INSTANCE;
    }

    /**
     * Inflates the stub only once per view. The inflated view takes the stub's id so the
     * double-tap container can be re-anchored below it.
     */
    private void initElreVan() {
        if (elreVanView != null) {
            return;
        }
        elreVanView = (ElreVanContainerView) elreVanStub.inflate();
        elreVanView.setId(ViewIds.elreVanStub);
        elreVanWebContainer = new ElreVanWebController(this, ViewIds.rec_game_web_container, elreVanView);
        View view = getView().findViewById(ViewIds.double_tap_check);
        if (view != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.BELOW, ViewIds.elreVanStub);
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The log suffix must be set before super.onAttach runs.
        setLogSuffix(getRecommendIdSuffix());
        super.onAttach(context);
    }

    /**
     * mine must be set first, because bindTopBar, the pager and the visible-range trigger all read
     * it. bindImages runs before bindElreVan because the rec-game branch hides the images view
     * again. bindContent creates detailComponent, which later listeners and updateCommentCount
     * depend on.
     */
    private void bindAll(ReaderDetailBean userHomeInfoBean) {
        mine = userHomeInfoBean.isMine();
        bindTopBar(userHomeInfoBean);
        bindImages(userHomeInfoBean);
        bindElreVan(userHomeInfoBean);
        bindContent(userHomeInfoBean);
        bindMood(userHomeInfoBean);
        bindPoiInfo(userHomeInfoBean);
        bindLink(userHomeInfoBean);
        bindCollection(userHomeInfoBean);
        bindPrivateChat(userHomeInfoBean);
        bindGroupChat(userHomeInfoBean);
        bindPhotoMix(userHomeInfoBean);
        bindVote(userHomeInfoBean);
        bindScoreObject(userHomeInfoBean);
        bindCommentReward(userHomeInfoBean);
        bindWelreVio(userHomeInfoBean);
        bindSuggestedSearch(userHomeInfoBean);
        bindComp(userHomeInfoBean);
    }

    /**
     * Reads readerDetailBean for tracking, which onDetailLoaded sets before bindAll runs.
     */
    private void bindSuggestedSearch(final ReaderDetailBean bean) {
        SuggestedSearchView suggestedSearchView = ViewUtils.findView(getView(), ViewIds.suggested_search_view);
        if (suggestedSearchView == null || bean == null) {
            return;
        }
        suggestedSearchView.bind(bean.getSuggestedSearch(), new SuggestedSearchView.TrackParams(readerDetailBean.getRefreshId(), readerDetailBean.getSkipType(), readerDetailBean.getSkipID()));
    }

    /**
     * Detaches and clears the presenter, releases the bottom bar and removes the web fragment.
     * elreVanView is cleared so initElreVan inflates again for a new view; every listener that
     * runs later sees null and does nothing.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (bottomBar != null) {
            bottomBar.release();
            bottomBar = null;
        }
        if (detailComponent != null) {
            detailComponent.destroy();
        }
        if (elreVanWebContainer != null) {
            elreVanWebContainer.removeWebFragment();
            elreVanWebContainer = null;
        }
        elreVanView = null;
        super.onDestroyView();
    }

    /**
     * Only the top bar is rebound. A null bean hides the profile, right-hand and follow cells.
     */
    @Override
    public void onDetailUpdated(ReaderDetailBean readerDetailBean) {
        bindTopBar(readerDetailBean);
    }

    @Override
    public void onRetry() {
        requestData(false);
    }

    /**
     * Stores the bean, clears the loading, empty and error states, shows the input, binds
     * everything and sets bit 1. Rendering runs here only for cached data; otherwise it waits for
     * the next onSwitchesLoaded. The detail report fires once, and the user task report only for
     * cached data.
     */
    @Override
    public void onDetailLoaded(final ReaderDetailBean bean, final boolean isFromCache) {
        readerDetailBean = bean;
        updateViewState(false);
        updateEmptyView(false);
        updateErrorView(false);
        setBottomBarLoading(true);
        bindAll(bean);
        readyFlags |= 1;
        if (isFromCache) {
            tryRenderWhenReady();
        }
        onRequestFinished();
        if (!reported) {
            GalaxyReporter.reportDetailSt(readerDetailBean.getSkipID());
            reported = true;
        }

        if (readerDetailBean != null && isFromCache) {
            TaskService.Companion.getService().reportUserTask("10000", readerDetailBean.getSkipID(), readerDetailBean.getSkipType(), null);
        }
    }

    /**
     * True shows the bottom bar input and false hides it.
     */
    private void setBottomBarLoading(boolean isLoading) {
        if (isLoading) {
            if (bottomBar != null) {
                bottomBar.showInput();
            }
        } else {
            if (bottomBar != null) {
                bottomBar.hideInput();
            }
        }
    }

    @Override
    public void updateErrorView(boolean show) {
        super.updateErrorView(show);
    }

    @Override
    public void setLoading(boolean loading) {
        updateViewState(loading);
    }

    /**
     * The code is not used; only the error view's visibility changes.
     */
    @Override
    public void showErrorView(boolean show, String code) {
        updateErrorView(show);
    }

    /**
     * Stores the bean without binding any view.
     */
    @Override
    public void setDetailContent(ReaderDetailBean detailBean) {
        readerDetailBean = detailBean;
    }

    @Override
    public void showDetail(ReaderDetailBean detailBean, boolean isFromCache) {
        onDetailLoaded(detailBean, isFromCache);
    }

    @Override
    public void onDetailShown() {
    }

    @Override
    public void updateSwitches(SwitchesBean switchesBean) {
        onSwitchesLoaded(switchesBean);
    }

    /**
     * Marks the note as read and sets an OK result with the note id under "docid" on the host
     * activity.
     */
    @Override
    public void onRequestFinished() {
        ReadStatusManager.markRead(recommendId);
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra("docid", recommendId);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Base preparation is skipped when a preloaded bean was bound in onViewCreated.
     */
    @Override
    protected void prepareLoad(boolean ptr, boolean hasCache) {
        if (preloadBean == null) {
            super.prepareLoad(ptr, hasCache);
        }
    }

    @Override
    protected RefreshState createCacheStrategy(String id) {
        return NoRefreshState.getInstance();
    }

    /**
     * The presenter builds the request; null after onDestroyView.
     */
    @Override
    protected BaseRequest<BaseDataBean<ReaderDetailBean>> createRequest(boolean isFromCache) {
        return presenter != null ? presenter.createDataSource() : null;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createReaderProfileBar(this, moreClickListener);
    }

    public BaseDataBean<ReaderDetailBean> createEmptyResponse() {
        return null;
    }

    /**
     * A cache error without preloaded data makes the presenter show its loading state.
     */
    @Override
    public void onRequestError(boolean isFromCache, VolleyError error) {
        super.onRequestError(isFromCache, error);
        if (isFromCache && presenter != null && preloadBean == null) {
            presenter.showLoading();
        }
    }

    /**
     * Only local results are handled here. The audit dialog may show, the refresh id comes from
     * the preload bean or the current time in milliseconds, a special code deletes the view
     * history entry, and the presenter binds the data, using code "-1" when the response is null.
     */
    @Override
    protected void handleResult(boolean isLocalData, boolean onCreateMethod,
                                BaseDataBean<ReaderDetailBean> data) {
        super.handleResult(isLocalData, onCreateMethod, data);
        if (isLocalData && presenter != null) {
            if (data != null && data.getData() != null) {
                showAuditDialog(data.getData());
                data.getData().setRefreshId(preloadBean != null ? preloadBean.getRefreshId() : String.valueOf(System.currentTimeMillis()));
            }
            if (ResponseCodeChecker.isSpecialCode(data)) {
                ViewHistory.deleteByContentId(recommendId);
            }
            presenter.bindDetail(data != null ? data.getData() : null, data != null ? data.getCode() : "-1", true);
        }
    }

    /**
     * Back is consumed while an image preview or the profile drawer is open; an open drawer is closed first.
     */
    @Override
    protected boolean onBackPressed() {
        // An open image preview consumes back without closing anything.
        if (imagesView != null && imagesView.isPreview()) {
            return true;
        }
        if (drawerHelper.closeDrawerIfOpen()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Sets the soft input mode before super, reads the arguments and registers listeners. The
     * fragment itself handles gift and permission events in onListenerChange; the other keys go to
     * eventListener and commentSendListener, and onDestroy removes each with the same key.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        recommendId = getArguments().getString("recommendId");
        topCommentId = getArguments().getString("topCommentId", "");
        topUserId = getArguments().getString("topUserId", "");
        action = getArguments().getString("action", "");
        topReplyCommentId = getArguments().getString("topReplyCommentId", "");
        topRootCommentId = getArguments().getString("topRootCommentId", "");
        topCommentBizType = getArguments().getString("topCommentBizType", "");
        commentSupportTagIndex = getArguments().getInt("commentSupportTagIndex");
        showComments = getArguments().getBoolean("isShowComments", false);
        readProgress = getArguments().getFloat("readerReadProgress", 0f);
        defaultPageIndex = getArguments().getInt("default_page_index", 0);
        drawerHelper = new ProfileDrawerController(getChildFragmentManager(), () -> buildUserParams());
        Support.getInstance().getCacheProvider().addListener("key_gift_send_success", this);
        Support.getInstance().getCacheProvider().addListener("key_rec_permission_change", this);
        Support.getInstance().getCacheProvider().addListener("key_my_dynamic_changed", eventListener);
        Support.getInstance().getCacheProvider().addListener("key_list_video_remove", eventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_send", commentSendListener);
        Support.getInstance().getCacheProvider().addListener("key_black_user_state_change", eventListener);
        Support.getInstance().getCacheProvider().addListener("key_pin_status_changed", eventListener);
        Support.getInstance().getCacheProvider().addListener("key_refresh_comment_reward" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_location_changed", eventListener);
    }

    /**
     * The base layout is wrapped by the profile drawer, so the returned root is the drawer
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return drawerHelper.attachDrawer(v, container);
    }

    /**
     * Creates a new content item inside reader_detail_content, with this fragment's image tracker
     * and detailCallback as its listener.
     */
    private ReaderDetailHeaderItem createDetailComponent(ReaderDetailBean bean) {
        ImageSession iv = getTracker();
        LinearLayout parent = ViewUtils.findView(getView(), ViewIds.reader_detail_content);
        ReaderDetailDataAdapter adapter = new ReaderDetailDataAdapter();
        String pageName = getPageName();
        return new ReaderDetailTextItem(iv, parent, adapter, pageName).setListener(detailCallback);
    }

    /**
     * Gift events count only for room ids "recImg", "elreVan" and "elreVan_h5" and only when the
     * receiver is this note's skip id. Permission events (op 1 download, op 2 watermark, op 3
     * visible range) change the presenter's bean only for this note.
     */
    @Override
    public void onListenerChange(String key, int op, int index, Object items) {
        super.onListenerChange(key, op, index, items);
        if (TextUtils.equals(key, "key_gift_send_success") && items instanceof GiftSendState) {
            // - 接收礼物事件
            GiftSendState giftSendState = (GiftSendState) items;
            NTLog.i("GiftSend", "ReaderDetailFragment 收到 KEY_GIFT_SEND_SUCCESS, targetId=" + giftSendState.getReceiverId());
            if ("recImg".equals(giftSendState.getRoomId()) || "elreVan".equals(giftSendState.getRoomId()) || "elreVan_h5".equals(giftSendState.getRoomId())) {
                Gift gift = giftSendState.getSelectedGift();
                String targetId = giftSendState.getReceiverId();
                if (presenter != null && presenter.getReaderDetail() != null && TextUtils.equals(targetId, presenter.getReaderDetail().getSkipID())) {
                    if (gift != null) {
                        // The bottom bar gets the current total plus the gift's count, e.g. 10 + 5
                        // = 15; addGiftToList then stores the same sum in the bean.
                        long totalNum = readerDetailBean.getTotalGiftNum() + gift.getCountPer();
                        bottomBar.updateCommentState(totalNum, readerDetailBean.getAnonymous() != Counter.increment);

                        String id = gift.getGiftCode();
                        GiftHelper.getInstance().showGiftEffect(
                                getView(),
                                id,
                                gift.getCountPer(),
                                false,
                                null,
                                null);
                        addGiftToList(gift);
                    }
                }

            }
        } else {
            if (TextUtils.equals(key, "key_rec_permission_change")) {
                if (op == 1) {
                    if (items instanceof String && presenter != null && presenter.getReaderDetail() != null && TextUtils.equals((String) items, presenter.getReaderDetail().getSkipID())) {
                        presenter.getReaderDetail().setAllowDownload(index);
                    }
                } else if (op == 2) {
                    if (items instanceof String && presenter != null && presenter.getReaderDetail() != null && TextUtils.equals((String) items, presenter.getReaderDetail().getSkipID())) {
                        presenter.getReaderDetail().setHasWaterMark(index);
                    }
                } else if (op == 3) {
                    // - 接收新的可见范围修改
                    if (items instanceof VisibleRangeItem && presenter != null && presenter.getReaderDetail() != null) {
                        VisibleRangeItem item = (VisibleRangeItem) items;
                        if (TextUtils.equals(item.getExtraText(), presenter.getReaderDetail().getSkipID())) {
                            VisibleRangeInfo visibleRangeInfo = new VisibleRangeInfo();
                            visibleRangeInfo.setVisibleRange(item.getVisibleRange());
                            visibleRangeInfo.setVisibleRangeText(item.getTitle());
                            visibleRangeInfo.setSelectedUserList(item.getSelectedUsers());
                            presenter.getReaderDetail().setVisibleRangeInfo(visibleRangeInfo);
                            bindComp(readerDetailBean);
                            updateVisibleRange(visibleRangeInfo);

                            // Any visible range other than null or 1 removes the collection from
                            // the bean and hides its card.
                            if (visibleRangeInfo.getVisibleRange() != null && visibleRangeInfo.getVisibleRange().intValue() != 1) {
                                readerDetailBean.setCollectionInfo(null);
                                bindCollection(readerDetailBean);
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * The key is not per note, so every live detail fragment receives it; the resumed check limits
     * the action to the resumed one.
     */
    private void handleCommentSend(CommentItemBean item) {
        if (!isResumed()) {
            return;
        }
        if (bottomBar != null) {
            bottomBar.sendComment(item);
        }
    }

    /**
     * Only events for this note count. op 1 clicks the top bar's back cell, op 0 reloads the
     * detail, and other ops do nothing.
     */
    private void handleDynamicChanged(int op, String id) {
        if (id != null && id.equals(recommendId)) {
            if (op == 1) {
                if (getTopBar() != null) {
                    getTopBar().registerCallback("top_bar_back", new ResultCallback<ImageBtnCellImpl>() {
                        @Override
                        public void onResult(@NonNull ImageBtnCellImpl tar) {
                            tar.performClick();
                        }
                    });
                }
            } else if (op == 0) {
                if (presenter != null) {
                    requestData(false);
                }
            }
        }
    }

    /**
     * Changes the count held by detailComponent's bean: +1 when added, -1 for a comment without
     * replies, -(replyCount + 1) otherwise. A count of 10 with 2 replies deleted becomes 7.
     * Nothing changes before bindContent, and the bottom bar's reward state is worked out as in
     * tryRenderWhenReady.
     */
    private void updateCommentCount(boolean added, int replyCount) {
        if (detailComponent != null) {
            ReaderDetailBean bean = detailComponent.getData2();
            long count = bean.getCommentCount() + (added ? 1 : replyCount == 0 ? -1 : -(replyCount + 1));
            commentCount = count;
            updateCommentCountText(count);
            bean.setCommentCount(count);
            detailComponent.setData2(bean);
            if (bottomBar != null) {
                int status = 0;
                if (readerDetailBean.getCommentReward() != null && readerDetailBean.getCommentReward().getStatus() != null && readerDetailBean.getCommentReward().getStatus() == 1) {
                    status = 1;
                } else if (readerDetailBean.getWelreVioInfo() != null && readerDetailBean.getWelreVioInfo().getStatus() != null && readerDetailBean.getWelreVioInfo().getStatus() == 1) {
                    status = 2;
                }
                bottomBar.setTextLimit(StringUtils.formatCount(count), status);
            }
        }
    }

    /**
     * Sends the gift as a comment request. The parser returns data only for a successful NG code,
     * so failures reach onResponse as null and do nothing. On success a fake comment is posted for
     * the list and the success key, which eventListener turns into +1. A null state or gift only
     * logs.
     */
    public static void dealSendGiftSuccess(GiftSendState state, String recommendId) {
        if (state != null && state.getSelectedGift() != null) {
            NTLog.i("GiftSend", "dealSendGiftSuccess called, targetId=" + state.getReceiverId() + ", giftCode="
                    + state.getSelectedGift().getGiftCode() + ", count=" + state.getCount() + ", stackTrace="
                    + Log.getStackTraceString(new Throwable()));
            Request2 req = CommentRequests.buildGiftRequest(state.getReceiverId(), state.getSelectedGift().getGiftCode(), String.valueOf(state.getCount()));
            VolleyManager.addRequest(new ConfiguredRequest<>(req, new Parser2<SendCommentResultBean>() {
                @Override
                public SendCommentResultBean parse(String data) {
                    NGBaseDataBean bean = JsonUtils.fromJsonToken(data, new TypeToken<NGBaseDataBean<SendCommentResultBean>>() {});
                    if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                        return (SendCommentResultBean) bean.getData();
                    }
                    return null;
                }
            }).setListener(new ResponseListener<SendCommentResultBean>() {
                @Override
                public void onResponse(int identifier, SendCommentResultBean bean) {
                    if (bean != null) {
                        CommentItemBean item = CommentListHelper.applyRecommendId(bean.getCommentItem(), recommendId);
                        Support.getInstance().getCacheProvider().notifyChangeDetailed("key_reader_comment_fake_" + recommendId, 1, 0, item);
                        Support.getInstance().getCacheProvider().notifyChange("key_reader_comment_success_" + recommendId, "");
                        ToastUtils.showToast(Core.context(), "送礼物成功，已记录为一条评论");
                    }
                }

                @Override
                public void onErrorResponse(int identifier, VolleyError error) {
                }
            }));
            return;
        }
        NTLog.i("GiftSend", "dealSendGiftSuccess return early, resultBean=" + state);
    }

    /**
     * Same icon and text rules as in tryRenderWhenReady, for a range changed on another screen.
     */
    private void updateVisibleRange(VisibleRangeInfo visibleRangeInfo) {
        if (bottomBar != null && mine && visibleRangeInfo != null) {
            int iconRes = mapVisibleRangeIcon(visibleRangeInfo.getVisibleRange());
            String text = visibleRangeInfo.getVisibleRangeText();
            if (TextUtils.isEmpty(text) && (visibleRangeInfo.getVisibleRange() == null || visibleRangeInfo.getVisibleRange().intValue() == 1)) {
                text = getString(ResourceIds.biz_visible_public);
            }
            bottomBar.updateTrigger(iconRes, text == null ? "" : text);
        } else {
            bottomBar.resetTriggers();
        }
    }

    /**
     * Puts the new gift first, then up to two other distinct names from the old list, so the list
     * never exceeds three. With old [A, B, C] and new B the result is [B, A, C]. The total is
     * raised by the gift's count and the props area is redrawn.
     */
    private void addGiftToList(Gift gift) {
        if (readerDetailBean != null && gift != null) {
            String name = gift.getGiftName();
            gift.getGiftCode();
            long count = gift.getCountPer();
            List<ReaderDetailBean.Gift> originList = readerDetailBean.getGiftList();
            List<ReaderDetailBean.Gift> list = new ArrayList<>();
            list.add(new ReaderDetailBean.Gift(name, gift.getGiftIcon(), count));
            if (!DataUtils.isEmpty(originList)) {
                for (ReaderDetailBean.Gift item : originList) {
                    if (!TextUtils.equals(item.giftName, name)) {
                        list.add(item);
                        if (list.size() >= 3) {
                            break;
                        }
                    }
                }
            }
            readerDetailBean.setGiftList(list);
            long totalNum = readerDetailBean.getTotalGiftNum() + count;
            readerDetailBean.setTotalGiftNum(totalNum);
            bindComp(readerDetailBean);
        }
    }

    /**
     * Each load creates a new content item and clears the container, so it holds only one. A
     * one-shot global layout listener measures the viewpoint text, then restores the saved read
     * progress unless comments were asked for.
     */
    private void bindContent(final ReaderDetailBean bean) {
        detailComponent = createDetailComponent(bean);
        detailComponent.setData2(bean);

        ViewUtils.show(contentDivider);

        LinearLayout contentLayout = (LinearLayout) ViewUtils.findView(getView(), ViewIds.reader_detail_content);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(detailComponent.getItemView());
        }

        DoubleTapCheckContainer container = ViewUtils.findView(getView(), ViewIds.double_tap_check);
        container.setOnDoubleTapListener((x, y) -> showDoubleTapPraise(x, y));

        if (stickyLayout != null) {
            stickyLayout.getTopView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            stickyLayout.getTopView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            MyTextView contentTarget = (MyTextView) detailComponent.findView(ViewIds.biz_read_expert_viewpoint);
                            if (contentTarget != null) {
                                Rect rect = new Rect();
                                contentTarget.getLocalVisibleRect(rect);
                                visibleHeight = rect.bottom - rect.top;
                                totalHeight = contentTarget.getMeasuredHeight();
                                if (readProgress != 0f && !showComments) {
                                    stickyLayout.smoothScrollTo(
                                            stickyLayout.getScrollX(), (int) (totalHeight * readProgress) - 0,
                                            250
                                    );
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Only a FragmentActivity host can toggle its slide gesture; other hosts are ignored.
     */
    private void setSlideEnabled(boolean slideEnabled) {
        if (!(getActivity() instanceof FragmentActivity)) {
            return;
        }
        if (slideEnabled) {
            ((FragmentActivity) getActivity()).enableSlide();
        } else {
            ((FragmentActivity) getActivity()).disableSlide();
        }
    }

    @Override
    public boolean onEvent(int what, IEventData data) {
        // Event 13 runs the back handling, and the event is still passed to the base class.
        if (what == 13) {
            onBackPressed();
        }
        return super.onEvent(what, data);
    }

    /**
     * Only someone else's note with user info and audit status "auditing" shows the dialog.
     * Gallery autoplay stops and the non-cancelable dialog finishes the activity from its button.
     */
    private void showAuditDialog(ReaderDetailBean bean) {
        if (bean != null && bean.getUser() != null && TextUtils.equals(bean.getAuditStatus(), "auditing")) {
            if (!bean.isMine()) {
                if (imagesView != null) {
                    imagesView.setEnableAutoPlay(false);
                }
                StandardCornerDialog.newBuilder()
                        .setDimAmount(0.7f)
                        .setTitle(Core.context().getString(ResourceIds.biz_audit_title))
                        .setSubtitle(Core.context().getString(ResourceIds.biz_audit_sub_title))
                        .setPositiveText(Core.context().getString(ResourceIds.biz_audit_positive_text))
                        .setPositiveListener(new ClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                getActivity().finish();
                                return false;
                            }
                        }).setCancelable(false).show(getActivity());
            }
        }
    }

    /**
     * Removes every key registered in onCreate, reports viewing time with the final read-progress
     * ratio, and drops the drawer listener.
     */
    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_list_video_remove", eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_my_dynamic_changed", eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_send", commentSendListener);
        Support.getInstance().getCacheProvider().removeListener("key_gift_send_success", this);
        Support.getInstance().getCacheProvider().removeListener("key_rec_permission_change", this);
        Support.getInstance().getCacheProvider().removeListener("key_black_user_state_change", eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_pin_status_changed", eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_refresh_comment_reward" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_location_changed", eventListener);

        GalaxyReporter.reportDetailDuration(recommendId, getVisibleHelper(), getReadProgressRatio());
        if (drawerHelper != null && drawerHelper.getDrawerLayout() != null) {
            drawerHelper.getDrawerLayout().removeDrawerListener(drawerListener);
        }
        super.onDestroy();
    }

    /**
     * Publishing is always refused here. If the layout is not at its maximum scroll it scrolls to
     * the sticky position and selects the new comment list.
     */
    @Override
    public boolean canPublish(CommentPublishTaskInfo params) {
        if (stickyLayout != null && !stickyLayout.isAtMaxScroll()) {
            stickyLayout.smoothScrollToStick();
            setActiveTab(1);
        }
        return false;
    }

    /**
     * The toast button listener is removed on pause and added again in onResume, so only a resumed
     * fragment receives it.
     */
    @Override
    public void onPause() {
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    /**
     * Returns true after the toast, which the scheduled-note status listener in tryRenderWhenReady
     * uses; showSchedulePraiseTip works the same way.
     */
    private boolean showScheduleFavoriteTip() {
        ToastUtils.showToast(getContext(), getString(ResourceIds.biz_schedule_release_favorite_tip));
        return true;
    }

    private boolean showSchedulePraiseTip() {
        ToastUtils.showToast(getContext(), getString(ResourceIds.biz_schedule_release_prise_tip));
        return true;
    }

    /**
     * Handles clicks on notes inside the collection panel. Items with video info open the
     * collection's video view with its collection id; other items open a reader detail by skip id.
     */
    private class ReaderD_RecommendItemClickListener implements NoteItemListener {

        private ReaderDetailBean bean;

        ReaderD_RecommendItemClickListener(ReaderDetailBean bean) {
            this.bean = bean;
        }

        @Override
        public void onNoteItemClick(View view, NewsItemBean recommendItem) {
            if (recommendItem == null) {
                return;
            }

            if (bean != null) {
                GalaxyReporter.reportEntryClickWithFrom("阅读场景笔记内合集笔记", recommendItem.getDocid(),
                        bean.getRefreshId(),
                        recommendItem.getSkipType(),
                        recommendItem.getSkipId());
            }

            if (recommendItem.getVideoInfo() != null) {
                VideoNavigator.openCollection(getContext(), recommendItem,
                        bean != null && bean.getCollectionInfo() != null ? bean.getCollectionInfo().getCollectionId() : null);
            } else {
                AppRouter.openReaderDetail(getContext(), recommendItem.getSkipId());
            }
        }
    }

    /**
     * The presenter and bottom bar are created before super, so both exist during the base class's
     * view setup. The preload entry is always removed from MemoryCache2, so it is used at most
     * once, and only when its reply id equals this note's id.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        presenter = createDetailPresenter();
        presenter.setSourceId(recommendId);
        String channel = getArguments().getString("packetId", "");
        presenter.setChannel(channel);
        presenter.setDetailView(this);
        bottomBar = new ReaderDetailBinder((FragmentActivity) getActivity(), view, presenter);
        bottomBar.hideInput();

        super.onViewCreated(view, savedInstanceState);
        imagesView = (ImagesBrowseView) ViewUtils.findView(getView(), ViewIds.reader_detail_images_view);
        elreVanStub = view.findViewById(ViewIds.elreVanStub);

        ReaderDetailBean preload = (ReaderDetailBean) MemoryCache2.get("PARAM_REC_DETAIL_INFO_PRELOAD");
        MemoryCache2.remove("PARAM_REC_DETAIL_INFO_PRELOAD");
        if (preload != null && TextUtils.equals(preload.getReplyid(), recommendId)) {
            preloadBean = preload;
            presenter.bindDetail(preload, "0", false);
        }

        PerfTracker.startTransaction(preloadBean != null ? "page.note.detail.preload" : "page.note.detail.network",
                TraceKeys.noteDetailKey(preloadBean != null ? "preload" : "network", recommendId), false);
        PerfTracker.addTag(TraceKeys.noteDetailKey(preloadBean != null ? "preload" : "network", recommendId), "linkId", recommendId);
        PerfTracker.recordStage(TraceKeys.noteDetailKey(preloadBean != null ? "preload" : "network", recommendId), "view");

        drawerHelper.getDrawerLayout().addDrawerListener(drawerListener);
    }

    /**
     * Owner notes get three pages (hot comments, new comments, like/favourite list); other notes
     * get two.
     */
    private class ReaderPagerAdapter extends SliderPagerAdapter {
        private boolean commentClosed;
        private ReaderDetailBean bean;

        public ReaderPagerAdapter(
                FragmentManager fm,
                boolean commentClosed,
                ReaderDetailBean bean) {
            super(fm);
            this.commentClosed = commentClosed;
            this.bean = bean;
        }

        /**
         * Page 0 becomes commentListFragment, which the top view scroll callback needs before it
         * toggles drawer sliding. Each fragment gets the current reply height and the drawer
         * holder, and commentType is 0 for hot and 1 otherwise.
         */
        private Fragment createCommentFragment(int type) {
            Bundle args = new Bundle();
            args.putString("recommendId", recommendId);
            args.putString("contentId", bean != null ? bean.getSkipID() : "");
            args.putString("contentType", bean != null ? bean.getSkipType() : "");
            args.putString("contentFrom", presenter.getPageTitle());
            args.putSerializable("recDetailInfo", bean);
            args.putInt("contentScheduled", bean != null ? bean.getScheduled() : 0);
            args.putBoolean("contentIsMine", bean != null && bean.isMine());
            args.putString("topCommentId", topCommentId);
            args.putString("topReplyCommentId", topReplyCommentId);
            args.putString("topRootCommentId", topRootCommentId);
            args.putString("topCommentBizType", topCommentBizType);
            args.putInt("commentSupportTagIndex", commentSupportTagIndex);
            args.putBoolean("commentClose", commentClosed);
            args.putBoolean("isShowComments", showComments);
            args.putInt("commentType", type == 0 ? 0 : 1);
            args.putBoolean("isAnonymous", bean != null && bean.getAnonymous() == Counter.increment);
            CommentListFragment fragment = (CommentListFragment) Fragment.instantiate(
                    ReaderDetailFragment.this.getContext(),
                    CommentListFragment.class.getName(), args);
            if (type == 0) {
                commentListFragment = fragment;
            }
            if (!commentFragments.contains(fragment)) {
                commentFragments.add(fragment);
            }
            fragment.setBottomPadding(replyHeight);
            fragment.setDrawerHolder(drawerHelper);
            return fragment;
        }

        @Override
        public int getCount() {
            if (mine) {
                return 3;
            }
            return 2;
        }

        @Override
        public Fragment createItem(int pos) {
            // Pages 0 and 1 are comment lists; page 2 is created through the child fragment
            // factory with the note id, top user id and action.
            if (pos != 2) {
                return createCommentFragment(pos);
            }
            Bundle args = new Bundle();
            args.putString("PARAM_DOC_ID", recommendId);
            args.putString("PARAM_TOP_USER_ID", topUserId);
            args.putString("PARAM_TOP_ACTION", action);
            Fragment f = ReaderDetailFragment.this.getChildFragmentManager().getFragmentFactory()
                    .instantiate(Core.context().getClassLoader(), UserLikeFavListFragment.class.getName());
            f.setArguments(args);
            return f;
        }
    }

}
