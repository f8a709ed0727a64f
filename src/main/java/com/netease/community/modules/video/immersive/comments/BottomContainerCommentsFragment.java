/*
 * Bottom-sheet comment panel for the immersive video feed, with hot and new comment-list pages
 * and, for the viewer's own content, a third like/favourite page. On view creation it takes the
 * detail bean from setData or from saved state, or dismisses itself when it has neither. It then
 * reads the fragment arguments, builds the reply input presenter and wires the tabs, pager and
 * slide gestures. replyCount goes up on publish successes for this docId and down on
 * cache-provider delete events, and each change redraws the count text. A sliding second-level
 * comment container cross-fades between two header rows.
 */
package com.netease.community.modules.video.immersive.comments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.SuggestedSearchBean;
import com.netease.community.biz.reader.detail.views.SuggestedSearchView;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.modules.vote.vm.NoteVoteVM;
import com.netease.community.user.UserLikeFavListFragment;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.dialog.fragment.ViewPagerHelper;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.view.BottomSheetFragment;
import com.netease.newsreader.support.Support;

import java.util.Map;

import animation.AnimationManager;
import comment.PublishInterceptor;
import feed.immersive.ImmersiveContract;
import app.listener.ChangeListener;
import pager.SliderPagerAdapter;
import comment3.EmptyCommentListener;
import app.comment.presenter.ReplyInputContract;
import app.comment.presenter.ReplyInputPresenter;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.comment5.FakeCommentSender;
import app.theme.ThemeSetter;
import app.text2.StringUtils;
import theme.ThemeManager;
import app.touch.ViewUtils;

/**
 * 视频沉浸流跟帖面板
 */
public class BottomContainerCommentsFragment extends BottomSheetFragment {
    private static final String TAG = "BottomReaderCommentsFragment";

    private View headerTabCountLikeFav;
    private View commentListContainer;
    private View commentCountLayout;
    private View likeFavTabLayout;

    private View searchContainer;
    private View headerTabContainer;

    private NTESImageView2 closeButton1;
    private NTESImageView2 closeButton2;
    private NTESImageView2 backButton;

    private MyTextView commentCountText;

    private MyTextView likeFavTab;

    /**
     * 评论列表标记
     */
    private MyTextView hotTab;
    private MyTextView newTab;

    /**
     * Comes from the "default_page_index" argument. currentPage only ever holds 0 (hot) or 1
     * (new), because selecting page 2 leaves it unchanged.
     */
    private int defaultPageIndex = 0;
    private int currentPage = 0;

    private ViewGroup headerOne;
    private ViewGroup secondHeader;

    private View commentCountIndicator;

    private ViewPagerForSlider commentPager;

    private SuggestedSearchView suggestedSearchView;

    private ReplyInputContract commentPresenter;


    private String docId;
    private String topUserId;
    private String topAction;
    private String contentType;

    /**
     * 当前评论数
     */
    private long replyCount;

    private GestureFrameLayout secondCommentContainer;

    private SlideAndClickHandler clickHandler = new SlideAndClickHandler();

    private CommentPublishReceiver publishListener = new CommentPublishReceiver();

    private boolean videoContent;

    private boolean contentIsMine;

    /**
     * 是否是定时发布视频
     */

    private int contentScheduled;

    private IDetailBean detailBean;

    private ImmersiveContract.ImmersiveHost commentSource;

    /**
     * Rebuilt for each view from docId, and kept told of the selected page and of the last comment
     * sent.
     */
    private FakeCommentSender commentTabController;

    /**
     * Created in onCreate, and its pending work is cancelled in onDestroyView.
     */
    private AnimationManager resourceHolder;

    public BottomContainerCommentsFragment() {

    }

    /**
     * Must be called before the view is created. Otherwise onViewCreated falls back to saved
     * state, or dismisses when there is none.
     */
    public void setData(boolean videoContent, IDetailBean detailBean, boolean contentIsMine) {
        this.videoContent = videoContent;
        this.detailBean = detailBean;
        this.contentIsMine = contentIsMine;
    }

    public void setCommentSource(ImmersiveContract.ImmersiveHost commentSource) {
        this.commentSource = commentSource;
    }

    @Override
    protected int getLayoutRes() {
        return AppLayouts.biz_bottom_reader_comments_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The send-key listener lives from onCreate to onDestroy. The delete-key listener is per
        // view because its key includes docId, which is only read in onViewCreated.
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_send", commentChangeListener);
        resourceHolder = new AnimationManager();
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_send", commentChangeListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        if (resourceHolder != null) {
            resourceHolder.cancelAll();
        }
        // Uses the same docId-based key registered in onViewCreated, so docId must not change
        // while the view exists.
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + docId, commentChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Publish results are only received while resumed. Successes reported while paused do not
        // change the count.
        CommentPublishManager.INSTANCE.removeCommentPublishListener(publishListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addCommentPublishListener(publishListener);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the detail bean and contentIsMine are saved. videoContent, the comment source and
        // the arguments-derived fields are not.
        if (detailBean != null) {
            outState.putSerializable("key_saved_data", detailBean);
            outState.putBoolean("key_saved_is_mine", contentIsMine);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is used only when setData did not already supply a bean.
        if (detailBean == null && savedInstanceState != null) {
            detailBean = (IDetailBean) savedInstanceState.getSerializable("key_saved_data");
            contentIsMine = savedInstanceState.getBoolean("key_saved_is_mine");
        }
        if (detailBean == null) {
            // Without a detail bean the panel cannot build its pages, so it closes itself and
            // skips all view setup.
            dismissAllowingStateLoss();
            return;
        }
        // Without arguments, docId and the other fields keep their defaults (null, page 0, count
        // 0).
        if (getArguments() != null) {
            docId = getArguments().getString("recommendId");
            topUserId = getArguments().getString("topUserId");
            topAction = getArguments().getString("action");
            contentType = getArguments().getString("contentType");
            replyCount = getArguments().getLong("replyCount");
            defaultPageIndex = getArguments().getInt("default_page_index");
            contentScheduled = getArguments().getInt("contentScheduled");
        }
        // Created before initViews because selectTab, called inside it, passes the initial page to
        // this controller.
        commentTabController = new FakeCommentSender(docId);
        initViews(view);
        commentPresenter = new ReplyInputPresenter(
                (com.netease.newsreader.common.base.activity.FragmentActivity) getActivity(), view, commentTabController);

        // Starts the presenter from a clean state: empty input, input hidden, comment state reset
        // to 0.
        commentPresenter.clearInput();
        commentPresenter.dismissInput();
        commentPresenter.updateCommentState(0, false);
        initCommentPresenter();
        // Registered only after docId is known, so the key matches the one removed in
        // onDestroyView.
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + docId, commentChangeListener);
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        ThemeManager.getInstance().setViewBackgroundDrawable(view.findViewById(ViewIds.bottom_sheet_layout), DrawableIds.biz_bottom_comments_layout_bg);
        ThemeManager.getInstance().setImageDrawable(closeButton1, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setImageDrawable(closeButton2, DrawableIds.base_actionbar_close);
        ThemeManager.getInstance().setImageDrawable(backButton, DrawableIds.arrow_back);
        // Re-applies the same selected and unselected colours that selectTab sets, so a theme
        // change keeps the current tab highlighted.
        ThemeManager.getInstance().setTextColor(hotTab, hotTab.isSelected() ? ColorRes2.milk_black33 : ColorRes2.milk_blackB4);
        ThemeManager.getInstance().setTextColor(newTab, newTab.isSelected() ? ColorRes2.milk_black33 : ColorRes2.milk_blackB4);
        if (commentPresenter != null) {
            commentPresenter.setInputConfig(themeSetter);
        }
    }

    /**
     * Suggested search is only available when the detail bean is a NewsItemBean. When it is
     * hidden, close button 2 shows, and the tab row either sits right of it with a 32dp margin
     * (own content) or is centred with the like/favourite tab and count indicator hidden. When
     * search shows, close button 2 is hidden, centring is cleared by a subject of 0, and the tab
     * row sits right of close_button2 with 20dp.
     */
    private void updateSuggestedSearchLayout() {
        SuggestedSearchBean suggestedSearchBean = null;
        if (detailBean instanceof NewsItemBean) {
            suggestedSearchBean = ((NewsItemBean) detailBean).getCommentSuggestedSearch();
        }
        RelativeLayout.LayoutParams tabParams = null;
        if (headerTabCountLikeFav.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            tabParams = (RelativeLayout.LayoutParams) headerTabCountLikeFav.getLayoutParams();
        }

        if (suggestedSearchBean == null || !suggestedSearchBean.shouldShow()) {
            ViewUtils.setGone(searchContainer);
            ViewUtils.show(closeButton2);
            if (tabParams != null) {
                tabParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                tabParams.removeRule(RelativeLayout.RIGHT_OF);
                tabParams.leftMargin = 0;
                if (contentIsMine) {
                    tabParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.close_button2);
                    tabParams.leftMargin = (int) DimensionUtils.dipToPx(32f);
                } else {
                    // -1 is RelativeLayout's TRUE subject for a boolean rule such as
                    // CENTER_HORIZONTAL.
                    tabParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    ViewUtils.setGone(likeFavTabLayout);
                    ViewUtils.setGone(commentCountIndicator);
                }
            }
        } else {
            ViewUtils.show(searchContainer);
            ViewUtils.setGone(closeButton2);
            suggestedSearchView.bind(suggestedSearchBean, new SuggestedSearchView.TrackParams(System.currentTimeMillis() + "", "视频评论面板", docId));
            if (tabParams != null) {
                tabParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                tabParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.close_button2);
                tabParams.leftMargin = (int) DimensionUtils.dipToPx(20f);
                if (!contentIsMine) {
                    ViewUtils.setGone(likeFavTabLayout);
                    ViewUtils.setGone(commentCountIndicator);
                }
            }
        }

    }

    private void initCommentPresenter() {
        if (commentPresenter != null) {
            commentPresenter.setReplyTarget(docId, contentType);
            commentPresenter.setQuoteComment(null);
            // The interceptor stops input for scheduled content (contentScheduled == 1) with a
            // toast, and otherwise defers to the base behaviour.
            commentPresenter.setEmojiListener(new PublishInterceptor() {

                @Override
                public boolean shouldIntercept() {
                    if (contentScheduled == 1) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.biz_schedule_release_reply_tip));
                        return true;
                    }
                    return super.shouldIntercept();
                }
            });
        }

    }

    /**
     * Pages 0 and 1 are the hot and new comment lists, and page 2 is the like/favourite list,
     * which exists only when contentIsMine. For example, hot (0), then like/fav (2), then tapping
     * the count layout calls selectTab(currentPage) and returns to 0.
     */
    private void selectTab(int page) {
        if (page != 2) {
            currentPage = page;
            ViewUtils.show(commentListContainer);
        } else {
            // The comment list container is hidden only for the like/favourite page.
            ViewUtils.setGone(commentListContainer);
        }
        commentCountLayout.setSelected(page != 2);
        likeFavTabLayout.setSelected(page == 2);

        commentCountText.setTypeface(null, page != 2 ? Typeface.BOLD : Typeface.NORMAL);
        likeFavTab.setTypeface(null, page == 2 ? Typeface.BOLD : Typeface.NORMAL);

        hotTab.setSelected(page == 0);
        hotTab.setTypeface(null, page == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ThemeManager.getInstance().setTextColor(hotTab, page == 0 ? ColorRes2.milk_black33 : ColorRes2.milk_blackB4);

        newTab.setSelected(page == 1);
        newTab.setTypeface(null, page == 1 ? Typeface.BOLD : Typeface.NORMAL);
        ThemeManager.getInstance().setTextColor(newTab, page == 1 ? ColorRes2.milk_black33 : ColorRes2.milk_blackB4);

        // The tab state is set before the pager moves, and the controller is told the page last.
        commentPager.setCurrentItem(page);
        if (commentTabController != null) {
            commentTabController.setPosition(page);
        }
    }

    /**
     * Vote info is loaded before sending so the presenter has it at send time. comment may be null
     * when the send event carried no CommentItemBean.
     */
    private void onCommentSelected(CommentItemBean comment) {
        if (commentPresenter != null) {
            loadVoteInfo();
            commentPresenter.sendComment(comment);
        }
        if (commentTabController != null) {
            commentTabController.setComment(comment);
        }

    }

    private void bindListeners() {
        hotTab.setOnClickListener(clickHandler);
        newTab.setOnClickListener(clickHandler);
        likeFavTabLayout.setOnClickListener(clickHandler);
        commentCountLayout.setOnClickListener(clickHandler);

        closeButton1.setOnClickListener(clickHandler);
        closeButton2.setOnClickListener(clickHandler);
        backButton.setOnClickListener(clickHandler);

        // The same handler receives slide offsets from the second-level comment container to drive
        // the header fade.
        secondCommentContainer.setSlideListener(clickHandler);
    }

    private void initViews(View view) {

        suggestedSearchView = view.findViewById(ViewIds.comment_suggested_search_view);
        searchContainer = view.findViewById(ViewIds.header_search_container);
        headerTabContainer = view.findViewById(ViewIds.header_tab_container);
        commentCountText = view.findViewById(ViewIds.comment_count);
        commentCountIndicator = view.findViewById(ViewIds.comment_count_indicator);
        commentCountLayout = view.findViewById(ViewIds.comment_count_layout);
        likeFavTab = view.findViewById(ViewIds.comment_like_fav_tab);
        likeFavTabLayout = view.findViewById(ViewIds.comment_like_fav_tab_layout);
        commentListContainer = view.findViewById(ViewIds.comment_list_container);
        headerTabCountLikeFav = view.findViewById(ViewIds.header_tab_count_likefav);

        closeButton1 = view.findViewById(ViewIds.close_button1);
        closeButton2 = view.findViewById(ViewIds.close_button2);
        backButton = view.findViewById(ViewIds.back_button);
        hotTab = view.findViewById(ViewIds.comment_list_hot);
        newTab = view.findViewById(ViewIds.comment_list_new);


        secondCommentContainer = view.findViewById(ViewIds.second_comment_container);
        headerOne = view.findViewById(ViewIds.header_one);
        secondHeader = view.findViewById(ViewIds.second_header);
        commentPager = view.findViewById(ViewIds.comment_container);

        // Pages are created by CommentPagerAdapter, and the adapter's page count depends on
        // contentIsMine.
        commentPager.setAdapter(new CommentPagerAdapter(getChildFragmentManager()));
        ViewPagerHelper.setup(commentPager);

        selectTab(defaultPageIndex);
        // Finger swiping between pages is turned off, so only the tab clicks change the page.
        commentPager.setEnableMoveTouch(false);
        commentPager.setOffscreenPageLimit(1);

        // Runs after selectTab so it can hide the like/favourite tab and indicator for content
        // that is not the viewer's own.
        updateSuggestedSearchLayout();
        bindListeners();

        refreshCommentCount();
    }


    private void refreshCommentCount() {
        // A count of zero or less inserts an empty string, so no number is shown rather than 0 or
        // a negative value.
        String text = replyCount > 0 ? StringUtils.formatCount(replyCount) : "";
        commentCountText.setText(
                String.format(
                        getString(ResourceIds.biz_reader_comment_number),
                        text
                )
        );
    }


    /**
     * Prefers the activity-scoped NoteVoteVM's current value and falls back to the NewsItemBean's
     * own vote info. Exceptions from the lookup are only logged, and nothing is set when both
     * sources are null.
     */
    private void loadVoteInfo() {
        if (commentPresenter == null) {
            return;
        }

        VoteInfo voteInfo = null;
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                NoteVoteVM voteVM = new ViewModelProvider(activity).get(NoteVoteVM.class);
                voteInfo = voteVM.getVoteInfoLiveData().getValue();
            }
        } catch (Exception e) {
            NTLog.e(TAG, e);
        }
        if (voteInfo == null && detailBean instanceof NewsItemBean) {
            voteInfo = ((NewsItemBean) detailBean).getVoteInfo();
        }
        if (voteInfo != null) {
            commentPresenter.setVoteInfo(voteInfo, true);
        }
    }

    /**
     * offset is left / width of the sliding container. For example, 0.25 shows the second header
     * with the back button at alpha 1 - 0.5 = 0.5. 0.75 shows the first header with the close
     * buttons, tab row and new tab at alpha 0.5. Values above 1 change nothing.
     */
    private void updateHeaderAlpha(float offset) {
        if (offset < 0.5) {
            ViewUtils.setGone(headerOne);
            ViewUtils.show(secondHeader);
            backButton.setAlpha(1 - offset * 2f);
        } else if (offset <= 1.0f) {
            ViewUtils.setGone(secondHeader);
            ViewUtils.show(headerOne);
            float alpha = offset * 2 - 1f;
            closeButton1.setAlpha(alpha);
            closeButton2.setAlpha(alpha);
            headerTabCountLikeFav.setAlpha(alpha);
            newTab.setAlpha(alpha);
        }
    }

    /**
     * 滑动和点击事件处理
     */
    private class SlideAndClickHandler implements View.OnClickListener, GestureFrameLayout.SlideListener {

        @Override
        public void onContentMoved(int left, int width) {
            NTLog.i("BottomContainerCommentsFragment", "onSlideChanged left = " + left + " width = " + width);
            // Guards the division below while the container has no width.
            if (width == 0) {
                return;
            }

            updateHeaderAlpha(left / (float) width);
        }


        @Override
        public void onRestore() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == ViewIds.comment_list_hot) {
                selectTab(0);
            } else if (id == ViewIds.comment_list_new) {
                selectTab(1);
            } else if (id == ViewIds.comment_like_fav_tab_layout) {
                selectTab(2);
            } else if (id == ViewIds.comment_count_layout) {
                // Tapping the comment-count tab returns to the last comment list page, hot or new,
                // rather than a fixed page.
                selectTab(currentPage);
            } else if (id == ViewIds.close_button1 || id == ViewIds.close_button2) {
                dismiss();
            } else if (id == ViewIds.back_button) {
                // Snaps the second-level container back to left 0 and forces the first header
                // fully opaque, matching an offset of 1.
                secondCommentContainer.setContentLeft(0);
                updateHeaderAlpha(1f);
            }
        }
    }


    private class CommentPagerAdapter extends SliderPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A third page exists only for the viewer's own content, so page 2 is unreachable
            // otherwise.
            return contentIsMine ? 3 : 2;
        }

        @Override
        public Fragment getItem(int position) {
            // The like/favourite page gets docId, top user id and action as its parameters.
            if (position == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_DOC_ID", docId);
                bundle.putString("PARAM_TOP_USER_ID", topUserId);
                bundle.putString("PARAM_TOP_ACTION", topAction);
                Fragment fragment = getChildFragmentManager().getFragmentFactory().instantiate(Core.context().getClassLoader(), UserLikeFavListFragment.class.getName());
                fragment.setArguments(bundle);
                return fragment;
            }
            // Ensures arguments exist so the copy below has something to copy, then passes every
            // panel argument on to the list page.
            if (getArguments() == null) {
                Bundle bundle = new Bundle();
                setArguments(bundle);
            }
            Bundle bundle = new Bundle(getArguments());
            // commentType is 0 for the hot page and 1 for the new page.
            bundle.putInt("commentType", position == 0 ? 0 : 1);
            bundle.putBoolean("contentIsMine", contentIsMine);
            Fragment fragment = Fragment.instantiate(getContext(), VideoImmersiveCommentsListFragment.class.getName(), bundle);
            VideoImmersiveCommentsListFragment repliesFragment = (VideoImmersiveCommentsListFragment) fragment;
            // The list page receives the presenter, detail state and comment source that exist at
            // the moment the pager creates it.
            repliesFragment.setSwitchController(commentPresenter);
            repliesFragment.setDetailState(videoContent, detailBean);
            repliesFragment.setReplyActions(commentSource);
            return fragment;
        }
    }


    /**
     * 发送评论结果处理
     */
    private class CommentPublishReceiver extends EmptyCommentListener {

        @Override
        public void onPublishSucceeded(String taskId, CommentPublishTaskInfo taskInfo, SendCommentResultBean result) {
            super.onPublishSucceeded(taskId, taskInfo, result);
            // Only the part before the first underscore is compared with docId. For example,
            // "abc_7" becomes "abc", and a post id without an underscore is compared whole.
            String postId = result.getPostId();
            String pid = postId;
            if (pid != null && pid.contains("_")) {
                pid = pid.split("_")[0];
            }
            if (TextUtils.equals(pid, docId)) {
                replyCount++;
                refreshCommentCount();
            }
        }

    }

    /**
     * 评论发送与删除事件
     */
    private ChangeListener commentChangeListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String key, int from, int to, Object data) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // For scheduled content the send event only shows a toast. Any payload that is not a
            // CommentItemBean is sent as a null comment.
            if ("key_reader_comment_send".equals(key)) {
                if (contentScheduled == 1) {
                    ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.biz_schedule_release_reply_tip));
                    return;
                }
                if (data instanceof CommentItemBean) {
                    onCommentSelected((CommentItemBean) data);
                } else {
                    onCommentSelected(null);
                }
            } else if (TextUtils.equals("key_comment_delete" + docId, key)) {
                // Subtracts one for the deleted comment, then the replies under it, read from the
                // Pair's second value as a map entry "replyCount". For example, a count of 10 with
                // 3 replies under the deleted comment gives 10 - 1 - 3 = 6.
                replyCount--;
                int replyCount = 0;//被删主跟评下的跟帖数
                if (data instanceof Pair) {
                    Object o = ((Pair) data).second;
                    if (o instanceof Map) {
                        replyCount = (int) ((Map) o).get("replyCount");
                    }
                }
                // The local variable shadows the field, so the field is named explicitly here.
                BottomContainerCommentsFragment.this.replyCount -= replyCount;
                refreshCommentCount();
            }

        }
    };

}
