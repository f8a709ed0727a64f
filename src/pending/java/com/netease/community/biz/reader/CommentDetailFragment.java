/*
 * Shows the comments of one recommended item in a two-page pager of child comment fragments, one
 * page for hot and one for new, with a count header, a reply entry and a comment bar controller.
 * Arguments read in onCreate feed everything else. They are copied into each page's bundle, and
 * recommendId is appended to the cache-provider listener keys that onCreate registers and
 * onDestroy removes. Those listeners adjust the local replyCount, show a draft in the reply tip,
 * or pass sent comments to the adapter and controller. Tab choice comes from the header tabs, an
 * optional RankTopicTabComp and the parent's RankDetailVM LiveData, and the first two route into
 * selectTab.
 */
package com.netease.community.biz.reader;

import android.content.Context;
import android.graphics.Typeface;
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.reader.detail.ReaderDetailChildCommentFragment;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.square.rankdetail.RankDetailVM;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reply.bean.DraftBean;
import comment.input.DraftRepositoryImpl;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import theme.ThemeManager;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.Support;

import uikit.ViewUtils;

import commentapi.CommentToastListener;

import java.io.Serializable;
import java.util.Map;

import kotlin.Unit;

import emoji.EmojiManager;

import scoredialog.ScoreDialogHelper;

import format.CountFormatter;

import readercomment.ReaderCommentAdapter;
import readercomment.DetailCommentBarController;

import stats.ChatStatistics;

import commentbar.CommentBarController;

import app.listener.ChangeListener;

import pager.SimplePagerAdapter;

/**
 * 评论详情页
 */
public class CommentDetailFragment extends BaseFragment implements CommentToastListener {

    /**
     * Public argument keys. Of these, useWithScoreCommentKey and anonymousCommentSwitchKey are
     * read from the arguments in onCreate.
     */
    public static String useWithScoreCommentKey = "use_with_score_comment";
    public static String anonymousCommentSwitchKey = "anonymous_comment_switch";
    public static String scoreSwitchKey = "score_switch";
    public static String commentSwitchKey = "comment_switch";

    /**
     * Created in onViewCreated and set to null in onDestroyView. selectTab calls it without a null
     * check, so it must exist whenever a tab is selected.
     */
    protected ReaderCommentAdapter commentAdapter;
    private CommentBarController commentPresenter;
    /**
     * Identifies the item whose comments are shown. It is appended to the per-item listener keys,
     * so the same value must be used when adding and removing those listeners.
     */
    private String recommendId;

    private ViewPagerForSlider viewPager;
    private TextView hotTab;
    private TextView newTab;
    private View replyView;

    private MyTextView commentCountView;
    private View commentLayout;

    private IDetailBean rewardBean;
    private String docId;
    private String contentType;
    private String topCommentId;
    private String topReplyCommentId;
    private String topRootCommentId;
    private String rootId;
    /**
     * Controls whether the child header row is visible. It is applied once in initViews.
     */
    private boolean commentTabEnable = false;
    private boolean useWithScoreComment = false;
    private boolean anonymousCommentSwitch = false;
    /**
     * Reset in setupViews according to anonymousCommentSwitch. It is shown again whenever a draft
     * turns out empty.
     */
    private String replyHint = Core.context().getString(R.string.biz_tie_comment_reply_say_in_enable_anonymous);
    /**
     * The initial tab: 0 is hot and 1 is new. The same index serves as the pager position and the
     * adapter sort type.
     */
    private int commentType = 0;


    /**
     * Holds 1 until onAttach replaces it with the parent's RankDetailVM tab data. A value of 2
     * refreshes the comment bar and hides the reply entry.
     */
    private LiveData<Integer> tabTypeData = new MutableLiveData<>(1);
    private View replyContainer;
    private View contentView;
    private View tabsLayout;
    private RankTopicTabComp topicTabComp;

    /**
     * Read by applyTheme for the root view's background. setBackgroundColorRes changes it.
     */
    private int backgroundColorRes = R.color.bee_BG_FF;

    private ScoreObjInfoBean scoreObjInfo;

    /**
     * One listener serves four recommendId-suffixed keys. Each branch compares the tag against its
     * full key string to decide what happened.
     */
    private ChangeListener<Object> commentListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String tag, int msg, int intValue, Object value) {
            // A delete delivers a Pair whose second element may be a map holding an Integer under
            // replyCount. The count drops by the comment itself plus those replies.
            if (("key_comment_delete" + recommendId).equals(tag) && value instanceof Pair) {
                int replyCount = 0;
                Object secondObj = ((Pair) value).second;
                if (secondObj instanceof Map) {
                    replyCount = ((Integer) (((Map) secondObj).get("replyCount"))).intValue();
                }
                updateReplyCount(false, replyCount);
            }

            // A successful comment adds exactly one to the count.
            if (("key_reader_comment_success_" + recommendId).equals(tag)) {
                updateReplyCount(true, 0);
            }

            // Cancelling the score-comment input hands back a draft. Its text, with emoji replaced
            // and any media label appended, becomes the reply tip and the icon is hidden. An empty
            // draft, or a value that is not a draft, restores the hint and the icon.
            if (("key_score_object_comment_cancel" + recommendId).equals(tag)) {
                if(value instanceof DraftBean){
                    DraftBean draftBean = (DraftBean)value;
                    String content = draftBean.content;
                    SpannableStringBuilder labelsProcess = new SpannableStringBuilder(content);
                    EmojiManager.getInstance().replaceEmoji(labelsProcess);
                    if (draftBean.media != null) {
                        labelsProcess.append(" " + draftBean.media.toDisplayText());
                    }
                    if (TextUtils.isEmpty(labelsProcess.toString())) {
                        ViewUtils.setText(replyTipView,replyHint);
                        ViewUtils.show(replyIconView);
                    } else {
                        //展示草稿
                        ViewUtils.setSpannableText(replyTipView,labelsProcess);
                        ViewUtils.setGone(replyIconView);
                    }
                }else{
                    ViewUtils.setText(replyTipView,replyHint);
                    ViewUtils.show(replyIconView);
                }
            }

            // A sent score comment is inserted straight into the adapter. The adapter is null
            // between onDestroyView and the next onViewCreated.
            if (("key_score_object_comment_send_success" + recommendId).equals(tag)) {
                if(value instanceof ReaderCommentBean){
                    if(commentAdapter !=null){
                        commentAdapter.addScoreComment((ReaderCommentBean) value);
                    }
                }
            }
        }
    };

    /**
     * Registered on the key without a suffix, so it hears sends from any item. handleCommentSend
     * drops them unless this fragment is resumed.
     */
    private ChangeListener<ReaderCommentBean> replySendListener = new ChangeListener<ReaderCommentBean>() {
        @Override
        public void onListenerChange(String tag, int msg, int intValue, ReaderCommentBean comment) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if ("key_reader_comment_send".equals(tag)) {
                handleCommentSend(comment);
            }
        }
    };
    private TextView replyTipView;
    private View replyIconView;
    /**
     * The header count. onViewCreated seeds it from the replyCount argument, and the listeners
     * then adjust it locally without reloading it.
     */
    private long replyCount;

    /**
     * Finds the header views, sets up the two-page pager, applies the initial tab and wires the
     * clicks. setupViews calls it after the reply views are looked up. It reads getView(), so the
     * view must already exist.
     */
    private void initViews() {
        commentCountView = (MyTextView) ViewUtils.findView(getView(), R.id.reader_detail_comment_count);
        commentLayout = (View) ViewUtils.findView(getView(), R.id.reader_detail_comment_layout);
        hotTab = (TextView) ViewUtils.findView(getView(), R.id.reader_detail_header_hot);
        newTab = (TextView) ViewUtils.findView(getView(), R.id.reader_detail_header_new);
        tabsLayout = (View) ViewUtils.findView(getView(), R.id.comments_hot_new_layout);

        viewPager = (ViewPagerForSlider) ViewUtils.findView(getView(), R.id.id_nr_stickylayout_content);
        // A limit of 2 keeps both pages instantiated, so neither child fragment is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CommentPagerAdapter(getChildFragmentManager()));
        viewPager.setEnableMoveTouch(false);
        // Runs after setAdapter, so setCurrentItem has pages to select.
        selectTab(commentType);

        if (topicTabComp != null) {
            // commentType 0 maps to hot and any other value maps to new, matching selectTab's
            // indices.
            topicTabComp.setSelectedTab(commentType == 0 ? RankTopicTabComp.TabType.TabByHot : RankTopicTabComp.TabType.TabByNew);
            topicTabComp.setTabChangeListener(type -> {return onTabTypeChanged(type);});
            topicTabComp.setGalaxyPrefix(null);
        }
        ViewUtils.setVisible(getView().findViewById(R.id.reader_detail_child_header), commentTabEnable);
        updateCommentCountText(replyCount);
        // commentType is only set in onCreate and selectTab never changes it. Tapping the count
        // therefore always returns to the initial tab.
        commentLayout.setOnClickListener(view -> onCommentCountClick(view));
        hotTab.setOnClickListener(view -> onHotTabClick(view));
        newTab.setOnClickListener(view -> onNewTabClick(view));
    }

    /**
     * When score comments are enabled, score info exists and the comment is null, it opens the
     * score dialog with the user's existing score, or 0 if there is none. Otherwise it passes the
     * comment to both the bar controller and the adapter. Because the send key is shared, calls
     * are ignored while this fragment is not resumed.
     */
    private void handleCommentSend(ReaderCommentBean comment ){
        if (!isResumed()) {
            return;
        }
        if(useWithScoreComment && scoreObjInfo!=null && comment == null){
            ScoreDialogHelper.INSTANCE.show(getParentFragmentManager(),scoreObjInfo,scoreObjInfo.getMyScoreInfo() == null ? 0f : scoreObjInfo.getMyScoreInfo().getScoreValue());
        }else{
            if (commentPresenter != null) {
                commentPresenter.onCommentSent(comment);
            }

            if(commentAdapter != null){
                commentAdapter.onCommentSent(comment);
            }
        }
    }

    /**
     * With add true the count goes up by one. Otherwise the deleted comment and its replies are
     * removed: delta 0 gives -1, and delta 3 gives -1 - 3 = -4. There is no lower bound, and
     * updateCommentCountText shows no number for zero or less.
     */
    private void updateReplyCount(boolean add, int delta) {
        replyCount += add ? 1 : (delta == 0 ? -1 : -1 - delta);
        updateCommentCountText(replyCount);
    }

    /**
     * Bridges RankTopicTabComp's callback to selectTab: hot maps to tab 0 and every other type to
     * tab 1. It returns null as the Kotlin Unit result.
     */
    private Unit onTabTypeChanged(RankTopicTabComp.TabType type) {
        selectTab(type == RankTopicTabComp.TabType.TabByHot ? 0 : 1);
        return null;
    }

    private void onCommentCountClick(View view) {
        selectTab(commentType);
    }

    private void onHotTabClick(View view) {
        selectTab(0);
    }

    private void onNewTabClick(View view) {
        selectTab(1);
    }

    /**
     * Opens the score dialog preset to the user's own score, falling back to 0 when either nested
     * object is missing, and records a statistics event. Without score info the tap does nothing.
     */
    private void onReplyEntryClick(View v) {
        if(scoreObjInfo!=null){
            float myScoreValue = scoreObjInfo.getScoreInfo() != null && scoreObjInfo.getScoreInfo().getMyScoreInfo() != null ? scoreObjInfo.getScoreInfo().getMyScoreInfo().getScoreValue() : 0f;
            ScoreDialogHelper.INSTANCE.show(getParentFragmentManager(),scoreObjInfo,myScoreValue);
            ChatStatistics.trackEvent("评分对象详情_评论输入");
        }
    }

    /**
     * Tab type 2 refreshes the comment bar. The reply entry is visible only when score comments
     * are enabled and the type is not 2. commentPresenter is used without a check, which relies on
     * the observer being registered after the controller is created in onViewCreated.
     */
    private void onTabDataChanged(Integer tabType) {
        if (tabType == 2) {
            commentPresenter.refreshBar();
        }
        ViewUtils.setVisible(replyView, useWithScoreComment && tabType != 2);
    }

    /**
     * Forwards visibility to the bar controller, which can be null before onViewCreated or after
     * onDestroyView.
     */
    private void dispatchUserVisibility(boolean visible) {
        if (visible) {
            if (commentPresenter != null) {
                commentPresenter.onShow();
            }
        } else {
            if (commentPresenter != null) {
                commentPresenter.onHide();
            }
        }
    }

    /**
     * Positive counts go through CountFormatter. Zero or negative counts put an empty string into
     * the format.
     */
    private void updateCommentCountText(long count) {
        String countStr = count > 0 ? CountFormatter.format(count) : "";
        commentCountView.setText(String.format(Core.context().getString(R.string.biz_reader_comment_number), countStr));
    }

    @Override
    protected void applyTheme(@NonNull ThemeSetter setter, View eye) {
        super.applyTheme(setter, eye);
        // The root uses the configurable colour, while the xray area always uses the default
        // background.
        ThemeManager.getInstance().setViewBackground(ViewUtils.findView(eye, R.id.rootview), backgroundColorRes);
        ThemeManager.getInstance().setViewBackground(ViewUtils.findView(eye, R.id.reader_detail_news_page_xray), R.color.bee_BG_FF);
        if (commentPresenter != null) {
            commentPresenter.applyTheme(setter);
        }
        // 评论的热点/最新
        ThemeManager.getInstance().setTextColor(ViewUtils.findView(eye, R.id.reader_detail_header_hot), R.color.detail_header_tab_textcolor);
        ThemeManager.getInstance().setTextColor(ViewUtils.findView(eye, R.id.reader_detail_header_new), R.color.detail_header_tab_textcolor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_comment_detail_layout;
    }

    @Nullable
    @Override
    protected TopBarBar createTopBar() {
        return super.createTopBar();
    }

    protected ReaderCommentAdapter createCommentAdapter() {
        return new ReaderCommentAdapter();
    }

    /**
     * Returns "_" followed by the recommendId argument, or an empty string when the arguments or
     * the id are not valid. onAttach uses it as the tag suffix.
     */
    protected String getRecommendIdSuffix() {
        Bundle args = getArguments();
        if (!DataUtils.valid(args)) {
            return "";
        }
        String recommendId = args.getString("recommendId");
        return DataUtils.valid(recommendId) ? "_" + recommendId : "";
    }

    @Override
    public void onAttach(Context context) {
        // The tag suffix is set before super.onAttach runs.
        setTagSuffix(getRecommendIdSuffix());
        super.onAttach(context);
        // requireParentFragment throws if there is no parent fragment. The LiveData is the
        // parent's RankDetailVM field, so tab changes made there reach onTabDataChanged.
        tabTypeData = new ViewModelProvider(requireParentFragment()).get(RankDetailVM.class).getTabTypeData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ADJUST_NOTHING keeps the activity window from resizing or panning when the keyboard
        // opens. It applies to the whole hosting activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        // getArguments() is used unchecked here and below, so the fragment must be created with
        // arguments.
        recommendId = getArguments().getString("recommendId");
        Serializable detailBaseBeanSerializable = getArguments().getSerializable("recommend_comment_reward");
        if (detailBaseBeanSerializable instanceof IDetailBean) {
            this.rewardBean = (IDetailBean) detailBaseBeanSerializable;
        }
        this.docId = getArguments().getString("docId");
        this.contentType = getArguments().getString("contentType");
        this.topCommentId = getArguments().getString("topCommentId", "");
        this.topReplyCommentId = getArguments().getString("topReplyCommentId", "");
        this.topRootCommentId = getArguments().getString("topRootCommentId", "");
        this.rootId = getArguments().getString("rootId");
        this.commentType = getArguments().getInt("commentType", 0);
        this.commentTabEnable = getArguments().getBoolean("commentTabEnable", false);

        this.useWithScoreComment = getArguments().getBoolean(useWithScoreCommentKey,false);
        this.anonymousCommentSwitch = getArguments().getBoolean(anonymousCommentSwitchKey,false);
        Serializable scoreObj = getArguments().getSerializable("scoreObjInfo");
        if(scoreObj instanceof ScoreObjInfoBean){
          scoreObjInfo =  (ScoreObjInfoBean) getArguments().getSerializable("scoreObjInfo");
        };

        // 监听评论发送成功之后的消息
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_success_" + recommendId, commentListener);
        // 监听删除评论，更新评论数
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, commentListener);

        // 监听评论发送之后的消息
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_send", replySendListener);
        // The cancel and send-success keys share commentListener with the first two. Every key
        // added here is removed in onDestroy using the same recommendId.
        Support.getInstance().getCacheProvider().addListener("key_score_object_comment_cancel" + recommendId, commentListener);
        Support.getInstance().getCacheProvider().addListener("key_score_object_comment_send_success" + recommendId, commentListener);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_success_" + recommendId, commentListener);
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, commentListener);

        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_send", replySendListener);

        Support.getInstance().getCacheProvider().removeListener("key_score_object_comment_cancel" + recommendId, commentListener);

        Support.getInstance().getCacheProvider().removeListener("key_score_object_comment_send_success" + recommendId, commentListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter and releases the controller, so listener branches that check for null
        // skip them until the next onViewCreated.
        if (commentAdapter != null) {
            commentAdapter = null;
        }
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        // Cleared only when it is this fragment's own view, so a view supplied through
        // setContentView is kept.
        if (contentView == getView()) {
            contentView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int what, IEventData data) {
        // Event 13 triggers back handling, and the event still goes on to the base class.
        if (what == 13) {
            onBackPressed();
        }
        return super.onEvent(what, data);
    }

    @Override
    public void onPause() {
        // The toast-button listener is registered only while resumed. onToastBtnClick returns
        // false.
        CommentPublishManager.INSTANCE.removeToastBtnClickListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addToastBtnClickListener(this);
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isUserVisibleHint) {
        super.onUserVisibleHintChanged(isUserVisibleHint);
        dispatchUserVisibility(isUserVisibleHint);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        commentAdapter = createCommentAdapter();
        commentAdapter.setRecommendId(recommendId);

        String packetId = getArguments().getString("packetId", "");
        // Read here rather than in onCreate, so each time the view is recreated the count resets
        // to the argument value.
        replyCount = getArguments().getInt("replyCount", 0);
        commentAdapter.setPacketId(packetId);
        // Keeps a view supplied through setContentView; otherwise the fragment's own view becomes
        // the container for the reply and bar views.
        if (contentView == null) {
            contentView = view;

        }
        commentPresenter = new DetailCommentBarController((FragmentActivity) getActivity(), contentView,commentAdapter);
        // The controller starts hidden with a count of 0. onUserVisibleHintChanged later shows or
        // hides it.
        commentPresenter.onHide();
        commentPresenter.initBar();
        commentPresenter.initListeners();
        commentPresenter.setCommentCount(0L, false);
        commentPresenter.setSource("", recommendId,"");
        if (tabTypeData != null) {
            // Observed with the view lifecycle, so the observer goes away with the view. It is
            // registered after the controller exists.
            tabTypeData.observe(getViewLifecycleOwner(), tabType -> onTabDataChanged(tabType));
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void setBackgroundColorRes(int eyeColor) {
        backgroundColorRes = eyeColor;
    }

    /**
     * Must be set before initViews runs for its selection and listener to be wired.
     */
    public void setTopicTabComp(RankTopicTabComp topicTabComp) {
        this.topicTabComp = topicTabComp;
    }

    /**
     * Lets a host provide the hierarchy that setupViews and the bar controller search. It has to
     * be set before onViewCreated to take effect.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;;
    }

    /**
     * Takes index 0 for hot and 1 for new, used both as the adapter sort type and the pager
     * position. It returns early until initViews has found the pager and tabs. It changes neither
     * commentType nor topicTabComp.
     */
    public void selectTab(int tab) {
        if (viewPager == null) {
            return;
        }
        if (hotTab == null || newTab == null) {
            return;
        }

        commentAdapter.setSortType(tab);
        ViewUtils.setVisible(tabsLayout, true);


        hotTab.setSelected(tab == 0);
        newTab.setSelected(tab == 1);
        hotTab.setTypeface(null, tab == 0 ? Typeface.BOLD : Typeface.NORMAL);
        newTab.setTypeface(null, tab == 1 ? Typeface.BOLD : Typeface.NORMAL);

        // Passing false switches pages without a smooth scroll animation.
        viewPager.setCurrentItem(tab, false);
        ChatStatistics.trackCommentTab("评论_" + (tab == 0 ? "热门" : "最新"));
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Looked up in contentView, which may be a host-supplied view rather than this fragment's
        // own.
        replyContainer = (View) ViewUtils.findView(contentView, R.id.reply_container);
        if (replyContainer != null) {
            replyContainer.setTag(Boolean.FALSE);
        }
        replyView = (View) ViewUtils.findView(contentView, R.id.comment_reply_view);
        replyTipView = (TextView) ViewUtils.findView(contentView, R.id.reply_comment_tip_view);
        replyIconView = (View) ViewUtils.findView(contentView, R.id.reply_comment_icon);

        // The anonymous switch chooses which hint text is shown. The default field value is the
        // anonymous one.
        replyHint = anonymousCommentSwitch?
                Core.context().getString(R.string.biz_tie_comment_reply_say_in_enable_anonymous):
                Core.context().getString(R.string.biz_tie_comment_reply_say_in_rank_detail);
        ViewUtils.setText(replyTipView, replyHint);
        // Restores the saved draft for this recommendId, formatted the same way as in the cancel
        // branch. A draft with empty text is not shown even if it has media.
        DraftBean draftBean = DraftRepositoryImpl.getInstance().getDraft(recommendId);
        if (draftBean != null && DataUtils.valid(draftBean.content)) {
            String content = draftBean.content;
            SpannableStringBuilder labelsProcess = new SpannableStringBuilder(content);
            EmojiManager.getInstance().replaceEmoji(labelsProcess);
            if (draftBean.media != null) {
                labelsProcess.append(" ").append(draftBean.media.toDisplayText());
            }
            ViewUtils.setSpannableText(replyTipView,labelsProcess);
            ViewUtils.setGone(replyIconView);
        }
        ViewUtils.setOnClick(replyView, view1 -> onReplyEntryClick(view1));
        initViews();
    }

    @Override
    public boolean onToastBtnClick(CommentPublishTaskInfo info) {
        return false;
    }

    /**
     * Builds two pages that share the same arguments except commentType: position 0 gets 0 (hot)
     * and any other position gets 1.
     */
    private class CommentPagerAdapter extends SimplePagerAdapter {
        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private Fragment createChildFragment(int position) {
            Bundle args = new Bundle();
            args.putString("docId", docId);
            args.putString("recommendId", recommendId);
            args.putString("contentType", contentType);
            args.putString("topCommentId", topCommentId);
            args.putString("topReplyCommentId", topReplyCommentId);
            args.putString("topRootCommentId", topRootCommentId);
            args.putString("rootId", rootId);
            // The reward bean and score info pass through as Serializable. Either may be null if
            // the arguments lacked a matching value.
            args.putSerializable("recommend_comment_reward", rewardBean);
            args.putSerializable("scoreObjInfo",scoreObjInfo);
            args.putInt("commentType", position == 0 ? 0 : 1);

            ReaderDetailChildCommentFragment fragment = (ReaderDetailChildCommentFragment) Fragment.instantiate(
                    getContext(),
                    ReaderDetailChildCommentFragment.class.getName(),
                    args
            );

            // Each child page is told to refresh on its own.
            fragment.setAutoRefresh(true);
            return fragment;
        }

        @Override
        public Fragment createItem(int position) {
            return createChildFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
