/*
 * Hosts a two-page comment area, hot at page 0 and new at page 1, with a reply bar for one piece
 * of content identified by recommendId. onCreate reads every setting from the arguments and
 * registers listeners on the shared cache provider, which onDestroy removes with the same keys.
 * onViewCreated builds the list presenter and reply input before the base class runs, and
 * onViewReady then wires the reply bar and calls initViews. From there, selectTab keeps the pager,
 * the header styles and the presenter type in step. Cache events adjust the comment count, refresh
 * the reply hint or pass new comments to the presenter.
 */
package com.netease.community.modules.comment.container;

import comment.input.DraftRepositoryImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.GalaxyReporter;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.square.rankdetail.RankDetailFragment;
import com.netease.community.biz.square.rankdetail.RankDetailVM;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.fragment.CommentListFragment;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.support.Support;

import java.io.Serializable;
import java.util.Map;

import kotlin.Unit;

import comment.publish.CommentPublishChecker;

import topbar.SectionBuilder;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;

import app.comment2.FakeCommentSaver;
import app.comment2.CommentListView;

import app.emoji.EmojiManager;

import app.comment.presenter.ReplyInputContract;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

import rating.ScoreApi;

import app.text2.StringUtils;

import pager.SliderPagerAdapter;

import app.listener.ChangeListener;

public class CommentTabFragment extends BaseFragment implements CommentPublishChecker {

    /**
     * Built by createPresenter2 in onViewCreated and set to null in onDestroyView, so a null value
     * means there is no live view; selectTab and the cache listeners check for this.
     */
    protected FakeCommentSaver listPresenter;
    private ReplyInputContract replyInput;
    private String recommendId;
    private String contentId;
    private String contentType;
    private String contentFrom;
    private String topCommentId;
    private String topReplyCommentId;
    private String topRootCommentId;

    private IDetailBean detailBean;
    private ScoreObjInfoBean scoreObjInfo;
    private int syncRecGuideFlag;
    private int commentPraiseCount;
    private boolean commentTabEnable = false;
    private boolean useWithScoreComment = false;
    private boolean anonymousCommentSwitch = false;

    private View replyContainer;
    private View replyView;
    private TextView replyTipView;
    private View replyIconView;
    /**
     * Replaced in onViewReady by the anonymous or ranking hint according to
     * anonymousCommentSwitch; the listener falls back to this value whenever it clears a draft.
     */
    private String replyHint = Core.context().getString(ResourceIds.biz_tie_comment_reply_say_in_enable_anonymous);
    private View contentView;
    /**
     * Read once from the arguments in onCreate and never changed afterwards, so it always names
     * the tab chosen by the caller, not the one currently shown.
     */
    private int commentType = 0;
    /**
     * Starts from the "replyCount" argument and then changes by events only: +1 per published
     * comment, and -(1 + sub-replies) per deletion.
     */
    private long replyCount;
    //跟帖总数
    private MyTextView commentCountView;
    private View commentLayout;
    private TextView hotHeader;
    private TextView newHeader;
    private View hotNewLayout;
    private ViewPagerForSlider viewPager;
    private RankTopicTabComp rankTopicTab;
    /**
     * Stays null unless the parent fragment is a RankDetailFragment; onAttach sets it from that
     * parent's view model.
     */
    private LiveData<Integer> tabSwitchData = null;

    private int backgroundColorRes = ColorRes2.bee_BG_FF;

    /**
     * A single listener is registered under four keys, each ending in recommendId, so it branches
     * on the tag to decide what the event means.
     */
    private ChangeListener<Object> eventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String tag, int action, int eventcode, Object data) {
            if (("key_comment_delete" + getRecommendId()).equals(tag)) {
                if (data instanceof Pair) {
                    Object obj = ((Pair) data).second;
                    int subReplyCount = 0;
                    if (obj instanceof Map) {
                        Map map = (Map) obj;
                        // The map's "replyCount" entry counts the sub-replies removed with the
                        // comment; the total then drops by that amount plus one.
                        subReplyCount = (Integer) map.get("replyCount");
                    }
                    adjustCommentCount(false, subReplyCount);
                }
            }
            // Worked example: with replyCount at 5, a success event makes it 6, and a deletion
            // carrying 2 sub-replies then makes it 6 - 3 = 3.
            if (("key_reader_comment_success_" + getRecommendId()).equals(tag)) {
                adjustCommentCount(true, 0);
            }

            if (("key_score_object_comment_cancel" + getRecommendId()).equals(tag)) {
                //评分操作完成后更新评论输入框
                if (data instanceof DraftBean) {
                    DraftBean draftBean = (DraftBean) data;
                    String replyTipViewText = draftBean.content;
                    // The draft's text gets emoji spans, and then the caption of any attached
                    // media is appended after a space.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(replyTipViewText);
                    EmojiManager.getInstance().toSpannable(spannableStringBuilder);
                    if (draftBean.media != null) {
                        spannableStringBuilder.append(" " + draftBean.media.getCaption());
                    }
                    // If both the content and the caption are empty, the default hint and the icon
                    // come back, just as they do for data that is not a DraftBean.
                    if (TextUtils.isEmpty(spannableStringBuilder.toString())) {
                        ViewUtils.setText(replyTipView, replyHint);
                        ViewUtils.show(replyIconView);
                    } else {
                        ViewUtils.setText(replyTipView, spannableStringBuilder);
                        ViewUtils.setGone(replyIconView);
                    }
                } else {
                    ViewUtils.setText(replyTipView, replyHint);
                    ViewUtils.show(replyIconView);
                }
            }
            if (("key_score_object_comment_send_success" + getRecommendId()).equals(tag)) {
                if (data instanceof CommentItemBean) {
                    if (listPresenter != null) {
                        listPresenter.onCommentUpdated((CommentItemBean) data);
                    }
                }
            }
        }
    };

    /**
     * Registered under a key without the recommendId suffix, so every live instance receives the
     * event; handleCommentPublished filters by resume state.
     */
    private ChangeListener<CommentItemBean> commentSendListener = new ChangeListener<CommentItemBean>() {
        @Override
        public void onListenerChange(String tag, int action, int eventcode, CommentItemBean data) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if ("key_reader_comment_send".equals(tag)) {
                handleCommentPublished(data);
            }
        }
    };

    /**
     * Builds exactly two pages. Each page is a CommentListFragment that gets the same arguments as
     * the others except commentType.
     */
    private class TabPagerAdapter extends SliderPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createItem(int position) {
            return createFragment(position);
        }

        @Override
        protected Fragment createFragment(int position) {
            Bundle bundle = new Bundle();

            bundle.putString("recommendId", getRecommendId());
            bundle.putString("contentId", getContentId());
            bundle.putString("contentType", getContentType());
            bundle.putString("contentFrom", getContentFrom());
            bundle.putString("topCommentId", getTopCommentId());
            bundle.putString("topReplyCommentId", getTopReplyCommentId());
            bundle.putString("topRootCommentId", getTopRootCommentId());
            bundle.putSerializable("recDetailInfo", getDetailBean());

            bundle.putSerializable("scoreObjInfo", getScoreObjInfo());

            // Page 0 maps to commentType 0 and any other position maps to 1, which matches the hot
            // and new order used by selectTab.
            bundle.putInt("commentType", position == 0 ? 0 : 1);
            bundle.putInt("syncRecGuideFlag", getSyncRecGuideFlag());
            bundle.putInt("commentPraiseCount", getPraiseCount());

            // Fragment.instantiate builds the page by class name and attaches the bundle as its
            // arguments.
            BaseRequestListFragment fragment = (CommentListFragment) Fragment.
                    instantiate(getContext(), CommentListFragment.class.getName(), bundle);

            fragment.setLoadOnVisible(true);

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void openCommentInput(View view) {
        // The reply bar does something only when score info is present; it opens the score screen
        // rather than a text input, preset with the user's own score or 0.
        if (scoreObjInfo != null) {
            float score = 0f;
            if (scoreObjInfo.getScoreInfo() != null && scoreObjInfo.getScoreInfo().getMyScoreInfo() != null) {
                score = scoreObjInfo.getScoreInfo().getMyScoreInfo().getScoreValue();
            }
            ScoreApi.INSTANCE.openScoreFragment(getParentFragmentManager(), scoreObjInfo, score);
            GalaxyReporter.reportEntrance("评分对象详情_评论输入");
        }
    }

    private void onTabIndexChanged(Integer i) {
        updateCommentSwitch(i);
    }

    private void updateCommentSwitch(int i) {
        // Worked example: with useWithScoreComment true, a value of 0 keeps replyView visible,
        // while 2 hides it and focuses the input. replyInput is not null-checked, so this must run
        // between onViewCreated and onDestroyView.
        if (i == 2) {
            replyInput.focusInput();
        }
        ViewUtils.setVisible(replyView, useWithScoreComment && i != 2);
    }

    private void dispatchUserVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (replyInput != null) {
                replyInput.showInput();
            }
        } else {
            if (replyInput != null) {
                replyInput.hideInput();
            }
        }
    }

    /**
     * Counts of 0 or below are shown as an empty string inside the formatted label; positive
     * counts go through StringUtils.formatCount.
     */
    private void updateCommentCount(long replyCount) {
        String countStr = "";
        if (replyCount > 0) {
            countStr = StringUtils.formatCount(replyCount);
        }
        commentCountView.setText(String.format(Core.context().getString(ResourceIds.biz_reader_comment_number), countStr));
    }

    /**
     * 系统通知更新ui
     *
     * @param isNeedPlus 增加还是减少
     */
    private void adjustCommentCount(boolean isNeedPlus, int subReplyCount) {
        if (isNeedPlus) {
            replyCount++;
        } else {
            replyCount -= (1 + subReplyCount);
        }
        updateCommentCount(replyCount);
    }

    /**
     * Hot maps to page 0 and any other tab type maps to page 1.
     */
    private Unit onTabTypeChanged(RankTopicTabComp.TabType tabType) {
        selectTab(tabType == RankTopicTabComp.TabType.TabByHot ? 0 : 1);
        return null;
    }

    private void onCommentCountClick(View view) {
        // Goes back to the tab named by the arguments, because commentType is never updated when
        // the tab changes.
        selectTab(commentType);
    }

    private void onHotTabClick(View view) {
        selectTab(0);
    }

    private void onNewTabClick(View view) {
        selectTab(1);
    }

    private void initViews() {
        commentCountView = ViewUtils.findView(getView(), ViewIds.reader_detail_comment_count);
        commentLayout = ViewUtils.findView(getView(), ViewIds.reader_detail_comment_layout);
        hotHeader = ViewUtils.findView(getView(), ViewIds.reader_detail_header_hot);
        newHeader = ViewUtils.findView(getView(), ViewIds.reader_detail_header_new);
        hotNewLayout = ViewUtils.findView(getView(), ViewIds.comments_hot_new_layout);
        viewPager = ViewUtils.findView(getView(), ViewIds.id_nr_stickylayout_content);
        // With only two pages, a limit of 1 keeps both pages alive, so switching between them does
        // not rebuild either one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.setEnableMoveTouch(false);
        // This first call only takes effect if onViewCreated has already set listPresenter;
        // otherwise selectTab returns early.
        selectTab(commentType);
        if (rankTopicTab != null) {
            // Reporting is turned off and the current tab is set before the listener is attached,
            // so this initial sync neither reports nor calls back into selectTab.
            rankTopicTab.setGalaxyPrefix(null);
            rankTopicTab.selectTab(commentType == 0 ? RankTopicTabComp.TabType.TabByHot : RankTopicTabComp.TabType.TabByNew);
            rankTopicTab.setTabChangeListener(this::onTabTypeChanged);
        }
        // The child header is visible only when the "commentTabEnable" argument was true.
        ViewUtils.setVisible(getView().findViewById(ViewIds.reader_detail_child_header), commentTabEnable);

        updateCommentCount(replyCount);
        commentLayout.setOnClickListener(this::onCommentCountClick);
        hotHeader.setOnClickListener(this::onHotTabClick);
        newHeader.setOnClickListener(this::onNewTabClick);
    }

    private void handleCommentPublished(CommentItemBean commentItemBean) {
        // Because every instance hears the global send event, only the resumed one acts on it.
        if (!isResumed()) {
            return;
        }

        // If the comment is null in score-comment mode, the score screen opens instead of sending,
        // and neither replyInput nor listPresenter hears about it.
        if (useWithScoreComment && scoreObjInfo != null && commentItemBean == null) {
            //打开评分页面
            float score = scoreObjInfo.getMyScoreInfo() == null ? 0f : scoreObjInfo.getMyScoreInfo().getScoreValue();
            ScoreApi.INSTANCE.openScoreFragment(getParentFragmentManager(), scoreObjInfo, score);
            return;
        }

        if (replyInput != null) {
            replyInput.sendComment(commentItemBean);
        }
        if (listPresenter != null) {
            listPresenter.onCommentUpdated(commentItemBean);
        }
    }

    /**
     * The value in place when onApplyTheme runs is the one applied to the root view; if this is
     * never called, bee_BG_FF is used.
     */
    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    /**
     * Must be called before the view is ready for initViews to link the tab component to this
     * fragment's pages.
     */
    public void setRankTopicTab(RankTopicTabComp rankTopicTab) {
        this.rankTopicTab = rankTopicTab;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // These lookups search contentView, which is either a view supplied through setContentView
        // or, failing that, the fragment's own view assigned in onViewCreated.
        replyContainer = ViewUtils.findView(contentView, ViewIds.reply_container);
        if (replyContainer != null) {
            replyContainer.setTag(false);
        }
        replyView = ViewUtils.findView(contentView, ViewIds.comment_reply_view);
        replyTipView = ViewUtils.findView(contentView, ViewIds.reply_comment_tip_view);
        replyIconView = ViewUtils.findView(contentView, ViewIds.reply_comment_icon);

        replyHint = anonymousCommentSwitch ? Core.context().getString(ResourceIds.biz_tie_comment_reply_say_in_enable_anonymous) : Core.context().getString(ResourceIds.biz_tie_comment_reply_say_in_rank_detail);
        ViewUtils.setText(replyTipView, replyHint);
        // A temporary draft with content replaces the hint and hides the icon, so text the user
        // left unsent stays visible in the bar.
        DraftBean draftBean = DraftRepositoryImpl.getInstance().peekTempDraft(recommendId);
        if (draftBean != null && DataUtils.valid(draftBean.content)) {
            String text = draftBean.content;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            EmojiManager.getInstance().toSpannable(spannableStringBuilder);
            if (draftBean.media != null) {
                spannableStringBuilder.append(" ").append(draftBean.media.getCaption());
            }
            ViewUtils.setText(replyTipView, spannableStringBuilder);
            ViewUtils.setGone(replyIconView);
        }
        ViewUtils.setOnClickListener(replyView, this::openCommentInput);

        initViews();
        if (tabSwitchData != null) {
            // Observing with the view lifecycle owner ends the subscription when the view is
            // destroyed, so a recreated view does not get duplicate callbacks.
            tabSwitchData.observe(getViewLifecycleOwner(), this::onTabIndexChanged);
        }
        if (scoreObjInfo != null) {
            // Applies the initial comment switch from the score info; later values arrive through
            // tabSwitchData.
            updateCommentSwitch(scoreObjInfo.getCommentSwitch());
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_comment_detail_layout;
    }

    /**
     * Worked example: a recommendId of "abc" gives "_abc", while a missing bundle or id gives "".
     */
    protected String buildEventSuffix() {
        BaseBundle args = getArguments();
        if (!DataUtils.valid(args)) {
            return "";
        }
        String eventId = args.getString("recommendId");
        if (!DataUtils.valid(eventId)) {
            return "";
        }
        return "_" + eventId;
    }

    public void selectTab(int position) {
        if (viewPager == null) {
            return;
        }

        if (hotHeader == null || newHeader == null) {
            return;
        }

        // listPresenter is cleared in onDestroyView; without it there is no view to update.
        if (listPresenter == null) {
            return;
        }
        // The presenter's type is set before the pager moves, which keeps it matched to the
        // visible page.
        listPresenter.setType(position);

        ViewUtils.setVisible(hotNewLayout, true);
        hotHeader.setSelected(position == 0);
        newHeader.setSelected(position == 1);

        hotHeader.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
        newHeader.setTypeface(null, position == 1 ? Typeface.BOLD : Typeface.NORMAL);

        viewPager.setCurrentItem(position, false);

        // Reports on every call, including the initial one from initViews.
        GalaxyReporter.reportPageTabXSimple("评论_" + (position == 0 ? "热门" : "最新"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ADJUST_NOTHING stops the activity window from resizing or panning when the keyboard
        // opens. It applies to the whole activity, not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        recommendId = getArguments().getString("recommendId");
        // Both serialized beans are kept only if they have the expected type; anything else leaves
        // the field null.
        Serializable serializable = getArguments().getSerializable("recDetailInfo");
        if (serializable instanceof IDetailBean) {
            detailBean = (IDetailBean) serializable;
        }
        contentId = getArguments().getString("contentId");
        contentType = getArguments().getString("contentType");
        contentFrom = getArguments().getString("contentFrom");
        topCommentId = getArguments().getString("topCommentId", "");
        topReplyCommentId = getArguments().getString("topReplyCommentId", "");
        topRootCommentId = getArguments().getString("topRootCommentId", "");
        commentType = getArguments().getInt("commentType", 0);
        commentTabEnable = getArguments().getBoolean("commentTabEnable", false);
        useWithScoreComment = getArguments().getBoolean("use_with_score_comment", false);
        anonymousCommentSwitch = getArguments().getBoolean("anonymous_comment_switch", false);

        Serializable scoreObjInfoSerializable = getArguments().getSerializable("scoreObjInfo");
        if (scoreObjInfoSerializable instanceof ScoreObjInfoBean){
            scoreObjInfo = (ScoreObjInfoBean)getArguments().getSerializable("scoreObjInfo");
        }

        syncRecGuideFlag = getArguments().getInt("syncRecGuideFlag", 0);
        commentPraiseCount = getArguments().getInt("commentPraiseCount", 0);
        // Each key except "key_reader_comment_send" is suffixed with recommendId, so one instance
        // only hears events for its own content. onDestroy must remove exactly the same key and
        // listener pairs.
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_send", commentSendListener);
        Support.getInstance().getCacheProvider().addListener("key_score_object_comment_cancel" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().addListener("key_score_object_comment_send_success" + recommendId, eventListener);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_send", commentSendListener);
        Support.getInstance().getCacheProvider().removeListener("key_score_object_comment_cancel" + recommendId, eventListener);
        Support.getInstance().getCacheProvider().removeListener("key_score_object_comment_send_success" + recommendId, eventListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (listPresenter != null) {
            listPresenter = null;
        }
        if (replyInput != null) {
            replyInput.release();
            replyInput = null;
        }
        // Only the fragment's own view is cleared here; a contentView supplied from outside is
        // kept for the next view.
        if (contentView == getView()) {
            contentView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int event, IEventData data) {
        // Whatever the event code, the base class still handles the event afterwards.
        if (event == 13) {
            onBackPressed();
        }
        return super.onEvent(event, data);
    }

    @Override
    public void onPause() {
        // Paired with onResume, so this instance is registered with CommentPublishManager only
        // while it is resumed.
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        // The log suffix is set before super.onAttach, from the arguments, which are already
        // available at this point.
        setLogSuffix(buildEventSuffix());
        super.onAttach(context);
        // requireParentFragment throws if this fragment is not hosted inside another fragment.
        if (requireParentFragment() instanceof RankDetailFragment) {
            tabSwitchData = new ViewModelProvider(requireParentFragment()).get(RankDetailVM.class).getCommentSwitch();
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        dispatchUserVisible(isVisibleToUser);
    }

    /**
     * 获取点赞数
     */
    private int getPraiseCount() {
        return commentPraiseCount;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both presenters are built here. updateCommentSwitch uses replyInput without a null
        // check.
        listPresenter = createPresenter2();
        listPresenter.setNewsId(recommendId);
        String source = getArguments().getString("packetId", "");
        // The initial count comes from the arguments each time a view is created, so any earlier
        // adjustments made through events are replaced.
        replyCount = getArguments().getInt("replyCount", 0);
        listPresenter.setSource(source);
        if (contentView == null) {
            contentView = view;
        }
        // The host activity must be a FragmentActivity for this cast to succeed. The input shares
        // listPresenter and uses contentView.
        replyInput = new CommentListView(((FragmentActivity) getActivity()), contentView, listPresenter);
        // The input starts hidden, dismissed and empty, and is pointed at this content before the
        // base class continues setting up the view.
        replyInput.hideInput();
        replyInput.dismissInput();
        replyInput.clearInput();
        replyInput.updateCommentState(0, false);
        replyInput.setReplyTarget(recommendId, contentType);

        // super.onViewCreated runs last, so the presenter, the reply input and contentView all
        // exist before it.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Always returns false; the fragment is offered to CommentPublishManager only between onResume
     * and onPause.
     */
    @Override
    public boolean canPublish(CommentPublishTaskInfo taskInfo) {
        return false;
    }

    protected String getRecommendId() {
        return recommendId;
    }

    protected String getContentId() {
        return contentId;
    }

    protected String getContentType() {
        return contentType;
    }

    protected String getContentFrom() {
        return contentFrom;
    }

    protected String getTopCommentId() {
        return topCommentId;
    }

    protected String getTopReplyCommentId() {
        return topReplyCommentId;
    }

    protected int getSyncRecGuideFlag() {
        return syncRecGuideFlag;
    }

    protected String getTopRootCommentId() {
        return topRootCommentId;
    }

    protected IDetailBean getDetailBean() {
        return detailBean;
    }

    protected ScoreObjInfoBean getScoreObjInfo(){
        return scoreObjInfo;
    }

    @Override
    @Nullable
    protected SectionBuilder createTopBar() {
        return super.createTopBar();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View container) {
        super.onApplyTheme(themeSetter, container);
        // The root view uses the configurable background, while the page area always uses
        // bee_BG_FF.
        ThemeManager2.getInstance().setViewBackgroundDrawable(ViewUtils.findView(container, ViewIds.rootview), backgroundColorRes);
        ThemeManager2.getInstance().setViewBackgroundDrawable(ViewUtils.findView(container, ViewIds.reader_detail_news_page_xray), ColorRes2.bee_BG_FF);
        if (replyInput != null) {
            replyInput.setInputConfig(themeSetter);
        }
        ThemeManager2.getInstance().setTextColor(ViewUtils.findView(container, ViewIds.reader_detail_header_hot), ColorRes2.detail_header_tab_textcolor);
        ThemeManager2.getInstance().setTextColor(ViewUtils.findView(container, ViewIds.reader_detail_header_new), ColorRes2.detail_header_tab_textcolor);
    }

    /**
     * Subclasses can return their own presenter here; it is called once for each view created, in
     * onViewCreated.
     */
    protected FakeCommentSaver createPresenter2() {
        return new FakeCommentSaver();
    }
}
