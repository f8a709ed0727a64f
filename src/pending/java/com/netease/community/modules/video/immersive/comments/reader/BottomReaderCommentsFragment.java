/*
 * Shows a bottom sheet of reader comments for one piece of content: hot and new comment lists and,
 * when the content belongs to the viewer, a like/favourite list, all hosted in one view pager.
 * onViewCreated reads the arguments into fields, builds the views through initViews and only then
 * creates the comment bar presenter, so selectTab and applyTheme can run before the presenter
 * exists. A reply page opens on request in a sliding container, is animated in and out through
 * that container's content offset, and is removed once it slides away or back is pressed.
 * Cache-provider listeners and a comment publish listener keep the header's comment total in step
 * with sends, deletes and publishes. Each listener is registered and removed in a matching pair of
 * lifecycle callbacks.
 */
package com.netease.community.modules.video.immersive.comments.reader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import androidx.fragment.app.FragmentManager;

import dispatch.RequestDispatcher;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.view.CommentSupervisionView;
import com.netease.community.user.UserLikeFavListFragment;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import theme.ThemeManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BottomSheetPagerHelper;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import app.theme.ThemeSetter;
import com.netease.newsreader.common.view.BottomSheetFragment;
import com.netease.newsreader.support.Support;

import listener.ChangeListener;

import java.util.Map;

import anim.AnimatorEndListener;
import commentbar.CommentBarController;
import commentbar.CommentBarHelper;
import commentdata.CommentDataHelper;
import commentreply.ReplyController.ReplyListener;
import format.CountFormatter;
import pager.TabPagerAdapter;
import publish.BaseCommentPublishListener;
import reply.ReplyHelper;
import ui.ViewUtils;

public class BottomReaderCommentsFragment extends BottomSheetFragment {
    private String boardId;
    private String topUserId;
    private String action;
    private String recommendId;
    private String contentType;
    /**
     * One handler serves both the header clicks and the slide callbacks of the reply-page
     * container.
     */
    private ReaderCommentsEventHandler clickListener = new ReaderCommentsEventHandler();
    /**
     * Listens for comment publishes, but only between onResume and onPause, so publishes made
     * while paused do not change the total.
     */
    private CommentPublishListener publishListener = new CommentPublishListener();

    private MyTextView commentCount;
    private MyTextView hotTab;
    private MyTextView newTab;
    private MyTextView likeFavTab;
    private ViewGroup headerOne;
    private View likeFavHeaderCount;
    private View commentCountLayout;
    private View commentListContainer;
    private View likeFavTabLayout;
    private NTESImageView2 closeButton;
    private NTESImageView2 backButton;
    private MyTextView secondCommentCount;
    private ViewGroup secondHeader;
    private ViewPagerForSlider commentViewPager;
    /**
     * Non-null and added only while the reply page is open. removeSecondPage sets it back to null,
     * and while it is added the header count is not refreshed.
     */
    private ReaderPointCommentListFragment secondCommentFragment;
    private GestureFrameLayout secondCommentContainer;
    /**
     * Read from the "default_page_index" argument: 0 is hot, 1 is new, 2 is the like/favourite
     * list.
     */
    private int defaultPageIndex = 0;

    private boolean contentIsMine;
    /**
     * Last comment tab chosen, 0 or 1. selectTab never stores 2, so tapping the comment header can
     * return to the list that was last shown.
     */
    private int currentTab = 0;
    /**
     * Starts from the "replyCount" argument and is then adjusted by publishes and deletes. Values
     * of 0 or below are shown as an empty count.
     */
    private long commentTotal;
    private ReplyHelper replyHelper;
    private CommentBarController commentPresenter;
    private IDetailBean detailBean;
    private boolean recommendRewardEnabled;
    private ReplyListener replyListener;
    private CommentDataHelper dataHelper;


    /**
     * Handles sends under a fixed key, and deletes under a key suffixed with recommendId, so only
     * deletions in this content change the total.
     */
    private ChangeListener<Object> commentEventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String setName, int id, int remindType, Object remindData) {
            if (TextUtils.isEmpty(setName)) {
                return;
            }
            // A send whose data is not a ReaderCommentBean is still forwarded, as null, so the
            // presenter and the reply helper both see it.
            if ("key_reader_comment_send".equals(setName)) {
                if (remindData instanceof ReaderCommentBean) {
                    ReaderCommentBean comment = (ReaderCommentBean) remindData;
                    onCommentSent(comment);
                } else {
                    onCommentSent(null);
                }
            } else if (TextUtils.equals("key_comment_delete" + recommendId, setName)) {
                // 有删除操作，总数-1.
                commentTotal--;

                // A deleted comment takes its replies with it. The reply count is read from the
                // "replyCount" entry of the map held in the Pair's second element; with 3 replies
                // the total drops by 1 + 3 = 4.
                int replyCount = 0;
                if (remindData instanceof Pair) {
                    Object data = ((Pair<?, ?>) remindData).second;
                    if (data instanceof Map) {
                        replyCount = (int) ((Map<?, ?>) data).get("replyCount");
                    }
                }
                commentTotal -= replyCount;

                // While the reply page is open the header is left alone. removeSecondPage
                // refreshes it on close, which picks up the new total.
                if (secondCommentFragment == null || !secondCommentFragment.isAdded()) {
                    updateCommentCount();
                }
            }
        }
    };

    /* 二楼评论 */
    private ChangeListener<Object> secondCommentEventListener = new ChangeListener<Object>() {
        @Override
        public void onListenerChange(String setName, int id, int remindType, Object remindData) {
            if (TextUtils.isEmpty(setName)) {
                return;
            }
            if ("key_immersive_show_reader_second_comment_page".equals(setName)) {
                if (remindData instanceof Bundle) {
                    showSecondCommentPage((Bundle) remindData);
                }
            } else if ("key_immersive_reader_second_comment_update_title".equals(setName)) {
                if (remindData instanceof String) {
                    updateSecondCommentTitle((String) remindData);
                }
            }
        }
    };

    /**
     * Gives the presenter this content's board, id and type, and resets its reply data to null.
     * Called after the presenter is created.
     */
    private void initPresenterData() {
        if (commentPresenter != null) {
            commentPresenter.setContentInfo(boardId, recommendId, contentType);
            commentPresenter.setReplyData(null);
        }
    }

    /**
     * Index 2 hides the comment list container and marks the like/favourite header. Index 0 or 1
     * records currentTab and shows the list. For example, selectTab(1) makes the comment header
     * and the new tab bold and dark, turns hot normal and grey, and moves the pager to page 1.
     */
    private void selectTab(int tabIndex) {
        if (tabIndex != 2) {
            currentTab = tabIndex;
            ViewUtils.show(commentListContainer);
        } else {
            ViewUtils.setGone(commentListContainer);
        }
        commentCountLayout.setSelected(tabIndex != 2);
        likeFavTabLayout.setSelected(tabIndex == 2);

        commentCount.setTypeface(null, tabIndex != 2 ? Typeface.BOLD : Typeface.NORMAL);
        likeFavTab.setTypeface(null, tabIndex == 2 ? Typeface.BOLD : Typeface.NORMAL);

        hotTab.setSelected(tabIndex == 0);
        hotTab.setTypeface(null, tabIndex == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ThemeManager.getInstance().setTextColor(hotTab, tabIndex == 0 ? R.color.milk_black33 : R.color.milk_blackB4);

        newTab.setSelected(tabIndex == 1);
        newTab.setTypeface(null, tabIndex == 1 ? Typeface.BOLD : Typeface.NORMAL);
        ThemeManager.getInstance().setTextColor(newTab, tabIndex == 1 ? R.color.milk_black33 : R.color.milk_blackB4);

        // Pager pages match tab indexes, because the adapter puts the like/favourite list at
        // position 2.
        commentViewPager.setCurrentItem(tabIndex);
        if (replyHelper != null) {
            // 记录tab
            replyHelper.recordTab(tabIndex);
        }
    }

    /**
     * Forwards a sent comment, which may be null, to both the presenter and the reply helper.
     */
    private void onCommentSent(ReaderCommentBean comment) {
        if (commentPresenter != null) {
            commentPresenter.onCommentSent(comment);
        }
        if (replyHelper != null) {
            replyHelper.onCommentSent(comment);
        }
    }

    /**
     * Animates the container's offset from its current value to 0 over 300 ms. The "ContentLeft"
     * property resolves to GestureFrameLayout's getContentLeft and setContentLeft.
     */
    private void showSecondPage() {
        ObjectAnimator s = ObjectAnimator.ofInt(secondCommentContainer, "ContentLeft", secondCommentContainer.getContentLeft(), 0);
        s.setDuration(300);
        s.start();
    }

    private boolean isSecondPageShowing() {
        return secondCommentFragment != null && secondCommentFragment.isAdded();
    }

    /**
     * Slides the page out to the container's full width. The fragment is removed only when the
     * animation ends, so it stays visible while sliding.
     */
    private void hideSecondPage() {
        ObjectAnimator s = ObjectAnimator.ofInt(secondCommentContainer, "ContentLeft", secondCommentContainer.getContentLeft(), secondCommentContainer.getWidth());
        s.setDuration(300);
        s.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeSecondPage();
            }
        });
        s.start();
    }

    private void bindClickListeners() {
        hotTab.setOnClickListener(clickListener);
        newTab.setOnClickListener(clickListener);
        likeFavTabLayout.setOnClickListener(clickListener);
        commentCountLayout.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        secondCommentContainer.setSlideListener(clickListener);
    }

    /**
     * Looks up every view, then sets up the pager and header layout. The adapter is set before
     * selectTab, because selectTab calls setCurrentItem.
     */
    private void initViews(View rootView) {
        commentCount = rootView.findViewById(R.id.comment_count);
        commentCountLayout = rootView.findViewById(R.id.comment_count_layout);

        likeFavTab = rootView.findViewById(R.id.comment_like_fav_tab);
        likeFavTabLayout = rootView.findViewById(R.id.comment_like_fav_tab_layout);
        commentListContainer = rootView.findViewById(R.id.comment_list_container);
        likeFavHeaderCount = rootView.findViewById(R.id.header_tab_count_likefav);

        secondCommentCount = rootView.findViewById(R.id.second_comment_count);

        closeButton = rootView.findViewById(R.id.close_button);
        backButton = rootView.findViewById(R.id.back_button);
        hotTab = rootView.findViewById(R.id.comment_list_hot);
        newTab = rootView.findViewById(R.id.comment_list_new);
        secondCommentContainer = rootView.findViewById(R.id.second_comment_container);

        headerOne = rootView.findViewById(R.id.header_one);
        secondHeader = rootView.findViewById(R.id.second_header);

        commentViewPager = rootView.findViewById(R.id.comment_container);

        commentViewPager.setAdapter(new CommentPagerAdapter(getChildFragmentManager()));
        BottomSheetPagerHelper.bind(commentViewPager);

        selectTab(defaultPageIndex);
        commentViewPager.setEnableMoveTouch(false);
        // With a limit of 2, all three possible pages stay alive when switching tabs.
        commentViewPager.setOffscreenPageLimit(2);

        // For the owner's content, the like/favourite count sits at the left with a 64 dp margin.
        // For anyone else it is centred, and the like/favourite tab and the count indicator are
        // hidden.
        ViewGroup.LayoutParams layoutParams = likeFavHeaderCount.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            if (contentIsMine) {
                RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) layoutParams);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.leftMargin = (int) ScreenUtils.dp2px(64);
            } else {
                RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) layoutParams);
                lp.leftMargin = 0;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                ViewUtils.setGone(likeFavTabLayout);
                ViewUtils.setGone(rootView.findViewById(R.id.comment_count_indicator));
                
            }
        }


        // Bound after every view has been found, because the handler targets views looked up
        // above.
        bindClickListeners();
        updateCommentCount();
    }

    private void updateCommentCount() {
        // For example, a total of 12 is formatted by CountFormatter and placed into the
        // comment-number string; a total of 0 puts an empty string there instead.
        String count = commentTotal > 0 ? CountFormatter.format(commentTotal) : "";
        commentCount.setText(String.format(getString(R.string.biz_reader_comment_number), count));
    }

    /**
     * Does nothing unless the reply page is added. commitAllowingStateLoss lets the removal run
     * from an animation callback even after state is saved, and the header count is refreshed with
     * any changes made meanwhile.
     */
    private void removeSecondPage() {
        if (secondCommentFragment != null && secondCommentFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(secondCommentFragment).commitAllowingStateLoss();
            secondCommentFragment = null;
            updateCommentCount();
        }
    }

    /**
     * Returns early if the activity is gone. Otherwise it builds the page arguments from this
     * fragment's content fields plus commentId, hasSetTopComment and tabType taken from the event
     * bundle.
     */
    private void showSecondCommentPage(Bundle data) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("recommendId", recommendId);
        bundle.putString("contentType", contentType);
        bundle.putString("boardId", boardId);
        bundle.putSerializable("recommend_comment_reward", detailBean);
        bundle.putString("commentId", data.getString("commentId"));
        bundle.putBoolean("contentIsMine", contentIsMine);
        bundle.putBoolean("hasSetTopComment", data.getBoolean("hasSetTopComment"));
        bundle.putInt("tabType", data.getInt("tabType"));
        secondCommentFragment = (ReaderPointCommentListFragment) Fragment.instantiate(getActivity(), ReaderPointCommentListFragment.class.getName(), bundle);
        getChildFragmentManager().beginTransaction().add(R.id.second_comment_container, secondCommentFragment).commitAllowingStateLoss();

        // 初始化位置
        secondCommentContainer.setContentLeft(secondCommentContainer.getWidth());
        showSecondPage();
    }

    /**
     * Dispatches a request for this fragment, then shows the supervised container and resets its
     * view, but only while the view exists.
     */
    private void showSupervision() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RequestDispatcher.dispatch(this);
        if (getView() != null) {
            ViewUtils.show(getView().findViewById(R.id.comment_supervised_container));
            CommentSupervisionView supervisionView = getView().findViewById(R.id.comment_supervised_view);
            supervisionView.setActionListener(new CommentSupervisionView.ActionListener() {
            });
            supervisionView.clear();
            supervisionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * progress is offset divided by width: 0 means the reply page is fully shown. Below 0.5 the
     * reply header is shown and fades out; for example, 0.25 gives alpha 0.5. From 0.5 to 1 the
     * main header returns and fades in; 0.75 gives alpha 0.5. Above 1 nothing changes.
     */
    private void updateHeaderAlpha(float progress) {
        if (progress < 0.5) {
            ViewUtils.setGone(headerOne);
            ViewUtils.show(secondHeader);
            backButton.setAlpha(1 - progress * 2);
            secondCommentCount.setAlpha(1 - progress * 2);
        } else if (progress <= 1) {
            ViewUtils.setGone(secondHeader);
            ViewUtils.show(headerOne);
            closeButton.setAlpha(progress * 2 - 1);
            likeFavHeaderCount.setAlpha(progress * 2 - 1);
            newTab.setAlpha(progress * 2 - 1);
        }
    }

    private void updateSecondCommentTitle(String rid) {
        // The given string is formatted into the reply-number resource and shown as the reply
        // page's title.
        ViewUtils.setText(secondCommentCount, Core.context().getString(R.string.biz_reader_comment_list_repy_number, rid));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.biz_bottom_reader_comments_layout;
    }

    @Override
    protected void applyTheme(ThemeSetter setter, View container) {
        super.applyTheme(setter, container);
        ThemeManager.getInstance().setViewBackgroundDrawable(container.findViewById(R.id.bottom_sheet_layout), R.drawable.biz_bottom_comments_layout_bg);

        ThemeManager.getInstance().setImageDrawable(closeButton, R.drawable.base_actionbar_close);
        ThemeManager.getInstance().setImageDrawable(backButton, R.drawable.arrow_back);

        // Tab colours follow the selected state that selectTab set, so a theme change keeps the
        // current highlight.
        ThemeManager.getInstance().setTextColor(hotTab, hotTab.isSelected() ? R.color.milk_black33 : R.color.milk_blackB4);
        ThemeManager.getInstance().setTextColor(newTab, newTab.isSelected() ? R.color.milk_black33 : R.color.milk_blackB4);

        ThemeManager.getInstance().setTextColor(secondCommentCount, R.color.milk_black33);

        if (commentPresenter != null) {
            commentPresenter.applyTheme(setter);
        }
    }

    /**
     * contentIsMine decides the page count and the header layout in initViews, so call this before
     * the view is created.
     */
    public void setDetailInfo(boolean rewardEnabled, IDetailBean detailBean, boolean contentIsMine) {
        this.recommendRewardEnabled = rewardEnabled;
        this.detailBean = detailBean;
        this.contentIsMine = contentIsMine;
    }

    /**
     * Passed to each comment list page when the adapter creates it, so set it before the pages are
     * built.
     */
    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes an open reply page first, and only otherwise falls through to the sheet's
        // own handling.
        if (isSecondPageShowing()) {
            hideSecondPage();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys do not depend on arguments, so they are registered for the fragment's whole
        // life. The delete key needs recommendId and is registered in onViewCreated instead.
        Support.getInstance().getCacheProvider().addListener("key_reader_comment_send", commentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_immersive_show_reader_second_comment_page", secondCommentEventListener);
        Support.getInstance().getCacheProvider().addListener("key_immersive_reader_second_comment_update_title", secondCommentEventListener);

        dataHelper = new CommentDataHelper();
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_reader_comment_send", commentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_immersive_show_reader_second_comment_page", secondCommentEventListener);
        Support.getInstance().getCacheProvider().removeListener("key_immersive_reader_second_comment_update_title", secondCommentEventListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        if (dataHelper != null) {
            dataHelper.clear();
        }
        // The key is rebuilt from the same recommendId that onViewCreated used to register it.
        Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + recommendId, commentEventListener);
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int code, IEventData data) {
        // Code 60011 marks the presenter as supervised, hides the pager, the like/favourite count
        // and the new tab, shows the supervision view and consumes the event.
        if (60011 == code) {
            commentPresenter.setSupervised(true);
            ViewUtils.setGone(commentViewPager);
            ViewUtils.setGone(likeFavHeaderCount);
            ViewUtils.setGone(newTab);
            showSupervision();
            return true;
        }
        return super.onEvent(code, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        CommentPublishManager.INSTANCE.removeCommentPublishListener(publishListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPublishManager.INSTANCE.addCommentPublishListener(publishListener);
    }

    /**
     * Arguments are read first, because ReplyHelper and initViews depend on recommendId, the total
     * and the default tab. The presenter is created after the views exist and then gets its
     * content data.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            boardId = arguments.getString("boardId");
            recommendId = arguments.getString("recommendId");
            topUserId = arguments.getString("topUserId");
            action = arguments.getString("action");
            contentType = arguments.getString("contentType");
            commentTotal = arguments.getLong("replyCount");
            defaultPageIndex = arguments.getInt("default_page_index");
        }
        replyHelper = new ReplyHelper(recommendId);
        initViews(view);
        commentPresenter = new CommentBarHelper((FragmentActivity) getActivity(), view, replyHelper);
        commentPresenter.init();
        commentPresenter.bindViews();
        commentPresenter.updateCommentCount(0L, false);
        initPresenterData();
        // 监听评论删除事件
        Support.getInstance().getCacheProvider().addListener("key_comment_delete" + recommendId, commentEventListener);
    }

    /**
     * Has 3 pages for the owner's content and 2 otherwise, which matches the hidden like/favourite
     * tab.
     */
    private class CommentPagerAdapter extends TabPagerAdapter {
        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return contentIsMine ? 3 : 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 2) {
                // The like/favourite list gets the content id, the top user and the action.
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_DOC_ID", recommendId);
                bundle.putString("PARAM_TOP_USER_ID", topUserId);
                bundle.putString("PARAM_TOP_ACTION", action);
                Fragment userFavourState = getChildFragmentManager().getFragmentFactory().instantiate(Core.context().getClassLoader(), UserLikeFavListFragment.class.getName());
                userFavourState.setArguments(bundle);
                return userFavourState;
            } else {
                // Comment pages copy this fragment's arguments, creating empty ones if there are
                // none. They then add commentType 0 for hot or 1 for new and share the presenter,
                // the detail info and the reply listener.
                if (getArguments() == null) {
                    Bundle bundle = new Bundle();
                    setArguments(bundle);
                }
                Bundle bundle = new Bundle(getArguments());
                bundle.putInt("commentType", position == 0 ? 0 : 1);
                bundle.putBoolean("contentIsMine", contentIsMine);
                Fragment commentFragment = Fragment.instantiate(getContext(), ReaderCommentsListFragment.class.getName(), bundle);
                ((ReaderCommentsListFragment) commentFragment).setSwitchesHelper(commentPresenter);
                ((ReaderCommentsListFragment) commentFragment).setDetailInfo(recommendRewardEnabled, detailBean);
                ((ReaderCommentsListFragment) commentFragment).setCommentListener(replyListener);
                return commentFragment;
            }
        }
    }

    /**
     * Routes header clicks to tab selection, closing or back, and turns container slide events
     * into reply-page animations and header fades.
     */
    private class ReaderCommentsEventHandler implements View.OnClickListener, GestureFrameLayout.SlideListener {
        @Override
        public void onSlideReset() {
            if (isSecondPageShowing()) {
                showSecondPage();
            }
        }

        @Override
        public void onSlideDismiss() {
            if (isSecondPageShowing()) {
                hideSecondPage();
            }
        }

        @Override
        public void onSlideChanged(int left, int width) {
            NTLog.i("BottomReaderCommentsFragment", "onSlideChanged left = " + left + " width = " + width);
            // Before layout the width is 0, and dividing by it would give a meaningless progress,
            // so the update is skipped.
            if (width == 0) {
                return;
            }
            updateHeaderAlpha(left / (float) width);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_list_hot:
                    selectTab(0);
                    break;

                case R.id.comment_list_new:
                    selectTab(1);
                    break;

                case R.id.comment_like_fav_tab_layout:
                    selectTab(2);
                    break;

                case R.id.comment_count_layout:
                    // The comment header returns to the last comment list, for example after
                    // viewing the like/favourite tab.
                    selectTab(currentTab);
                    break;
                case R.id.close_button:
                    dismiss();
                    break;

                case R.id.back_button:
                    if (isSecondPageShowing()) {
                        hideSecondPage();
                    }
                    break;
            }
        }
    }

    /**
     * Raises the total when a publish lands on this content and refreshes the header unless the
     * reply page is open.
     */
    private class CommentPublishListener extends BaseCommentPublishListener {
        @Override
        public void onCommentPublished(String requestId, @NonNull CommentPublishTaskInfo info, @NonNull SendCommentResultBean resultBean) {
            super.onCommentPublished(requestId, info, resultBean);
            String postId = resultBean.getPostId();
            // A post id with a suffix is cut at the first underscore, so "123_4" becomes "123"
            // before it is compared with recommendId.
            if (postId != null && postId.contains("_")) {
                postId = postId.split("_")[0];
            }
            // 有新增的操作，自己总数+1.
            if (TextUtils.equals(postId, recommendId)) {
                commentTotal += 1;
                if (secondCommentFragment == null || !secondCommentFragment.isAdded()) {
                    updateCommentCount();
                }
            }
        }
    }
}
