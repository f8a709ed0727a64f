/*
 * Shows a picture set as a swipeable pager inside a drop-down-to-close container, with a top bar,
 * a bottom caption view, a second full-screen caption view and a reply bar. The fragment is the
 * view side of a presenter pairing: createPresenter builds a PicSetPresenterImpl, and loading,
 * emptiness, page tags, events, clicks and page changes are handed to that presenter, while the
 * fragment mostly switches views on and off. Data comes through the base request fragment using
 * the loader from the presenter's createDataLoader; onDataLoaded then stores the post id and
 * passes the pair on. The fullScreen flag is the shared state that decides which caption view
 * shows and whether the top bar and reply bar are visible.
 */
package com.netease.community.modules.picset.set.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.bean.CommentSummaryBean;
import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.modules.picset.api.bean.PicSetBean;
import com.netease.community.modules.picset.api.bean.PicShowBean;
import com.netease.community.modules.picset.api.router.PicSetBundleBuilder;
import com.netease.community.modules.picset.api.view.DropDownCloseLayout;
import com.netease.community.modules.picset.api.view.PicShowView2;
import com.netease.community.modules.picset.set.view.child.PicSetFullScreenInfoView;
import com.netease.community.modules.picset.set.view.child.PicSetInfoView;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.fragment.BaseListDialogFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.EmptyViewStrategy;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.ViewThemeHelper;
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CommentCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.HorizontalNameAuthCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.biz.support.AttitudeView;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import accessibility.AccessibilityHelper;

import analytics.PhotoSetAnalytics;

import attitude.AttitudeHelper;

import dragclose.BrowserCloseViewBuilder;
import dragclose.ScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

import loader.DataLoader;

import picsetcontract.PicSetPresenter;
import picsetcontract.PicSetView;

import picsetimpl.PicSetPagerAdapter;
import picsetimpl.PicSetPresenterImpl;

import picsetmodel.PicSetModel;

import picsetrouter.ActivityNavigator;

import presenter.BasePresenter;

import reply.ReplyBar;

import replyevent.OnReplyClickListener;

import replyfactory.ReplyBarFactory;

import theme.SkinConfig;
import theme.ThemeManager;

import ui.topbar.TopBarFactory;

import topbar2.ResultCallback;

/**
 * The loaded result pairs the set's metadata with its list of pictures. The fragment also acts as
 * the pager's swipe-out and page-change listener, because initPager registers this instance for
 * both.
 */
public class ViperPicSetFragment extends BaseRequestFragment<Pair<PicSetBean, List<PicShowBean>>> implements PicSetView {

    /**
     * Closes the page on a drop-down drag. Back presses and setDragChildView go through it, and
     * both skip that work while it is null.
     */
    private DropDownCloseLayout dragGroup;

    private PicSetInfoView bottomInfo;

    private PicSetFullScreenInfoView fullScreenInfo;

    /**
     * False while the bottom caption, top bar and reply bar show; true while the full-screen
     * caption shows instead. toggleFullScreen flips it, and hideTipOnce resets it from true to
     * false.
     */
    private boolean fullScreen;

    /**
     * Set once markBrowsed has reached the presenter and cleared in onResume. The presenter's
     * markBrowsed therefore runs at most once between two resumes.
     */
    private boolean pending = false;

    private ReplyBar replyBar;

    private HackyViewPager picturePager;

    private View contentContainer;

    /**
     * Views passed to the accessibility delegate in initViews. Top bar cells are added from
     * registerCallback results, and the remaining views are added directly in
     * collectAccessibleViews.
     */
    private List<View> accessibilityViews = new ArrayList<>();

    @Override
    public PicSetPresenter getPresenter() {
        // The cast relies on createPresenter having built a PicSetPresenterImpl.
        return (PicSetPresenter) super.getPresenter();
    }

    /**
     * Only the reply bar receives the skin here. The null guard covers theme passes that run while
     * no reply bar exists.
     */
    private void attachSkin(SkinConfig config) {
        if (replyBar == null) {
            return;
        }

        replyBar.getBarView().applyTheme(config);
    }

    /**
     * Switches to the full-screen caption. The top bar is hidden first, even when the view is
     * already gone. The bottom caption slides out only if it is still not GONE, so a second call
     * does not replay its exit animation.
     */
    private void showFullScreenInfo() {
        setTopBarVisible(false);

        if (getView() == null) {
            return;
        }
        if (bottomInfo.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_out);
            bottomInfo.startAnimation(animation);
            bottomInfo.setVisibility(View.GONE);
        }

        // The full-screen caption is made visible before its slide-in starts.
        fullScreenInfo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_in);
        fullScreenInfo.startAnimation(animation);
        if (replyBar != null) {
            replyBar.getBarView().setVisible(false);
        }
    }

    /**
     * Reverse of showFullScreenInfo. Unlike it, both animations here always run: the bottom
     * caption always slides in and the full-screen caption always slides out, with no check of
     * current visibility.
     */
    private void showBottomInfo() {
        setTopBarVisible(true);

        if (getView() == null) {
            return;
        }

        bottomInfo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_in);
        bottomInfo.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_out);
        fullScreenInfo.startAnimation(animation);
        fullScreenInfo.setVisibility(View.GONE);

        if (replyBar != null) {
            replyBar.getBarView().setVisible(true);
        }
    }

    /**
     * Set in bindInfoViews. It serves as the drag-close root and as the target of the background
     * colour in applyTheme.
     */
    private View rootView;

    /**
     * Order matters. bindInfoViews must set contentContainer and rootView before initDragLayout
     * reads them. applyTheme dereferences bottomInfo and fullScreenInfo. collectAccessibleViews
     * reads picturePager and replyBar, so it has to come last.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        bindInfoViews(view);
        initReplyBar(view);
        initDragLayout(view);
        initPager(view);
        applyTheme(ThemeManager.getInstance(), view);
        collectAccessibleViews();
        if (accessibilityViews != null && accessibilityViews.size() > 0) {
            ViewCompat.setAccessibilityDelegate(view, AccessibilityHelper.createDelegate(view, accessibilityViews));
        }
    }

    private void bindInfoViews(View view) {
        rootView = view;
        bottomInfo = view.findViewById(R.id.bottom_info);
        fullScreenInfo = view.findViewById(R.id.picture_info_fullscreen);
        contentContainer = view.findViewById(R.id.content_container);
        // Only the full-screen caption gets a download handler here, and that handler forwards the
        // tap straight to the presenter.
        fullScreenInfo.setDownloadClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onDownloadClick();
            }
        });
    }

    private void initReplyBar(View view) {
        ViewGroup reply_container = view.findViewById(R.id.reply_container);

        // Casts getActivity() to the base FragmentActivity. Hosting this fragment in any other
        // activity type therefore throws ClassCastException.
        replyBar = ReplyBarFactory.create((FragmentActivity) getActivity(), reply_container
                , 1
                , "图集");
        replyBar.getBarView().setOnReplyClickListener(new OnReplyClickListener() {
            @Override
            public void onReplyClick() {
                // Reply-bar taps open comments with argument 2, while the top bar's comment cell
                // in createTopBar passes 1.
                getPresenter().openComment(2);
            }
        });
        AttitudeHelper.bind((AttitudeView) replyBar.getBarView().getAttitudeView());
    }

    private void initDragLayout(View view) {
        dragGroup = view.findViewById(R.id.drag_group);
        // Needs contentContainer and rootView, which bindInfoViews has already set.
        dragGroup.setIBrowserCloseView(new BrowserCloseViewBuilder()
                .setActivity(getActivity())
                .setContentView(contentContainer)
                .setRootView(rootView));
    }

    /**
     * Does nothing unless DataUtils.valid accepts both the pair and its metadata. In that case
     * postId keeps its previous value, which is null before the first valid load. Otherwise it
     * stores the post id for applySwitches and records a view event whose extra parameter gets a
     * dark suffix.
     */
    private void updatePostId(Pair<PicSetBean, List<PicShowBean>> data) {
        if (DataUtils.valid(data) && DataUtils.valid(data.first)) {
            postId = data.first.getPostid();
            PhotoSetAnalytics.record(3, data.first.getPostid(), 0L, 0, "详情页", "photoset").getExtraParam().appendSuffix("_dark");
        }
    }

    private void initPager(View view) {
        picturePager = view.findViewById(R.id.picture_show_pager);
        // getPresenter() is dereferenced here, so the presenter must already exist when initViews
        // runs.
        picturePager.setAdapter(getPresenter().getAdapter());
        picturePager.setOnScrollChangedListener(new ScrollChangedListener());
        // This fragment handles both swipe-out checks, through handleSwipeOut, and page changes,
        // through onPageScrolled and onPageSelected.
        picturePager.setOnSwipeOutListener(this);
        picturePager.setOnPageChangeListener(this);
    }

    /**
     * Precondition: the top bar exists. Unlike applyTopBarBackground and setAuthAlpha, this method
     * does not null-check getTopBar().
     */
    private void setTopBarVisible(boolean is_visible) {
        getTopBar().setVisibility(is_visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by showInfoViews, hideInfoViews and hideTipOnce. Does nothing while there is no reply
     * bar.
     */
    public void setReplyBarVisible(boolean isVisible) {
        if (replyBar == null) {
            return;
        }

        replyBar.getBarView().setVisible(isVisible);
    }

    public void setContentVisible(boolean isVisible) {
        setViewVisible(contentContainer, isVisible);
    }

    /**
     * Restores the views that match the current mode. With fullScreen false, the top view shows,
     * the bottom view hides and the reply bar shows; with fullScreen true, the reverse happens.
     */
    @Override
    public void showInfoViews(View topView, View bottomView) {
        topView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        bottomView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        setReplyBarVisible(!fullScreen);
    }

    /**
     * Hides both passed views and the reply bar in either mode. fullScreen is left unchanged, so a
     * later showInfoViews brings back the same mode.
     */
    @Override
    public void hideInfoViews(View topView, View bottomView) {
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        setReplyBarVisible(false);
    }

    @Override
    public Pair<PicSetBean, List<PicShowBean>> getData() {
        return getPresenter().getData();
    }

    @Override
    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            showFullScreenInfo();
        } else {
            showBottomInfo();
        }
    }

    /**
     * Leaves full-screen mode without animation. The passed view is hidden, the top bar and reply
     * bar come back, and fullScreen goes from true to false. Unlike showBottomInfo, this does not
     * make bottomInfo visible. Outside full-screen mode it does nothing.
     */
    private void hideTipOnce(View view) {
        if (!fullScreen) {
            return;
        }
        setTopBarVisible(true);
        view.setVisibility(View.GONE);
        setReplyBarVisible(true);
        fullScreen = !fullScreen;
    }

    @Override
    public String getContentId() {
        return getPresenter().getContentId();
    }

    @Override
    public void onImageStateChanged(int position, int state) {
        // Returns early once the view is gone, because both branches touch views. State 0 hands
        // the captions to the presenter and updates the pager's spoken position; state 1 leaves
        // full-screen mode through hideTipOnce; any other state is ignored.
        if (getView() == null) {
            return;
        }
        switch (state) {
            case 0:
                getPresenter().onImageOpened(position, bottomInfo, fullScreenInfo);
                // 加无障碍模式
                if (picturePager != null && getPresenter() != null) {
                    // The spoken position is one-based. For example, position 0 in a set of 5
                    // images is formatted with "1" and "5".
                    picturePager.setContentDescription(getContext().getString(R.string.biz_pic_sum_content_desc, String.valueOf(position+1), String.valueOf(getPresenter().getImageCount())));
                }
                break;
            case 1:
                hideTipOnce(fullScreenInfo);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_pic_set_layout_new;
    }

    @Override
    public void onLockChanged(boolean isLocked) {
        super.onLockChanged(isLocked);
    }

    @Override
    protected void onLoadingChanged(boolean firstTime) {
        // The content is hidden while the first load shows its loading state and shown on later
        // loading changes.
        super.onLoadingChanged(firstTime);
        setContentVisible(!firstTime);
    }

    @Override
    protected void applyTheme(@NonNull SkinConfig skinConfig, View root) {
        // bottomInfo and fullScreenInfo are dereferenced without checks, so this must not run
        // before bindInfoViews. initViews calls it after that.
        super.applyTheme(skinConfig, root);
        ViewThemeHelper.apply(getContext(), ThemeManager.getInstance(), root);
        attachSkin(skinConfig);
        skinConfig.applyBackground(rootView, R.color.news_video_immersive_bg);
        bottomInfo.refreshTheme();
        fullScreenInfo.refreshTheme();
    }

    @Override
    public void applyTopBarBackground() {
        if (getTopBar() == null) {
            return;
        }
        getTopBar().registerCallback("top_bar", new ResultCallback<BaseTopBarImpl>() {
            @Override
            public void onResult(@NonNull BaseTopBarImpl cellImpl) {
                // The gradient runs top to bottom from alpha 229 of 255, about 90 percent opaque,
                // down to fully transparent, all in the same dark grey (17, 17, 17).
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(229, 17, 17, 17), Color.argb(0, 17, 17, 17)});
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                cellImpl.setBackgroundDrawable(gradientDrawable);
            }
        });
    }

    @Override
    public void showImageList(ArrayList<String> list) {
        getActivity();
    }

    @Override
    protected EmptyViewStrategy createEmptyView(ViewStub stub) {
        // The empty view and the error view both get the same setTheme(2) applied to the base
        // strategy.
        return super.createEmptyView(stub).setTheme(2);
    }

    @Override
    protected EmptyViewStrategy createErrorView(ViewStub loadingStub) {
        return super.createErrorView(loadingStub).setTheme(2);
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean handleSwipeOut(MotionEvent ev) {
        // A swipe may leave the pager only when it cannot scroll further toward earlier pages,
        // that is when canScrollHorizontally(-1) is false, and the presenter allows dragging. With
        // no pager, this returns false.
        boolean isDrag = false;
        if (picturePager != null && !picturePager.canScrollHorizontally(-1)) {
            isDrag = getPresenter().isDragEnabled();
        }
        return isDrag;
    }

    @Override
    public void showMenuDialog(final ArrayList<String> urllist) {
        // The items are the passed strings in order, under an empty title. Each tap resets the
        // full-screen caption's click time before the presenter handles the chosen index.
        new BaseListDialogFragment.Builder()
                .setTitle("")
                .setItems(urllist)
                .setTarget(this)
                .setOnItemClickListener(new BaseListDialogFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseListDialogFragment dialog, final int position) {
                        fullScreenInfo.resetClickTime();
                        getPresenter().onMenuItemClick(position);
                    }
                })
                .show((FragmentActivity) getActivity());
    }

    /**
     * Written by updatePostId and read by applySwitches for analytics. It stays null until data
     * with valid metadata has loaded.
     */
    private String postId;

    @Override
    public void applySwitches(SwitchesBean switchesBean) {
        // Needs a reply bar, a switches bean and its comment summary; if any is missing, nothing
        // changes.
        if (replyBar == null || switchesBean == null || switchesBean.getComment() == null) {
            return;
        }

        CommentSummaryBean commentSummary = switchesBean.getComment();
        // The first config value is true only when getNeedCheck() is exactly the string "1".
        replyBar.setCommentConfig("1".equals(commentSummary.getNeedCheck()), commentSummary.getSwitches(), commentSummary.getPkGameText(), commentSummary.getCmtCount(), commentSummary.isShowSupervisionGuide());
        // Turns the reply bar's comment entry back on; disableComment is what turns it off.
        replyBar.getBarView().setCommentDisabled(false);
        // Voting stays enabled for every vote status except 2.
        replyBar.setVoteEnabled(switchesBean.getVoteStatus() != 2, true, true);
        PhotoSetAnalytics.record(3, postId, 0L, 0, "详情页", "photoset");
    }

    @Override
    public int getCurrentIndex() {
        // Throws after onDestroyView, because that method sets picturePager to null.
        return picturePager.getCurrentItem();
    }

    @Override
    public void updateCommentCount(String comment_count) {
        String countDesc = "";
        // A count of zero or less uses the zero text. For example, "12" fills the bar text with
        // 12, while "0" or "-3" show the zero string.
        if (DataUtils.getInt(comment_count) <= 0) {
            countDesc = getContext().getString(R.string.news_detailpage_red_bg_comment_info_zero);
        } else {
            countDesc = getContext().getString(R.string.news_detailpage_red_bg_comment_info_bar, String.valueOf(comment_count));
        }

        getTopBar().setCommentText(countDesc);
    }

    @Override
    public void markBrowsed() {
        // Repeated calls between two resumes are absorbed here, and onResume clears the flag.
        if (pending) {
            return;
        }
        getPresenter().markBrowsed();
        pending = true;
    }

    @Override
    public void onDownloadFinished(String message) {
        // Any non-empty message leads to the same fixed success toast; the message itself is not
        // shown. The toast is skipped once the view is gone or the fragment is detached.
        if (!TextUtils.isEmpty(message)) {
            if (getView() != null && isAdded()) {
                ToastUtils.show(getActivity(), R.string.biz_pic_download_successed);
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showText(getActivity(), message);
    }

    @Override
    public void checkStoragePermission() {
        // When SdkVersion.isQ() is true, the image is saved without a permission request.
        // Otherwise the storage permission is requested first, and the image is saved only if it
        // is granted.
        if (SdkVersion.isQ()) {
            getPresenter().saveImage();
        } else {
            // With no activity to request through, the save is silently dropped.
            if (getActivity() == null) {
                return;
            }
            PermissionConfigManager.INSTANCE.request(PermissionConfig.STORAGE, getActivity(), true, new PermissionConfigManager.PermissionCallback() {
                @Override
                public void onResult(@NonNull PermissionConfig item) {
                    // The callback reacts only to the STORAGE item that was requested.
                    if (item == PermissionConfig.STORAGE) {
                        if (item.getEnable()) {
                            getPresenter().saveImage();
                        } else {
                            // Uses the application context from Core instead of the activity.
                            ToastUtils.show(Core.context(), R.string.biz_android_m_permission_storage_detail);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the comment fragment tagged pics_comment is visible, this returns false and does
        // not consume the press. Otherwise the drag layout plays its close animation and the press
        // is consumed. The base handling runs only when there is no drag layout.
        Fragment fragment = getFragmentManager().findFragmentByTag("pics_comment");
        if (fragment != null && fragment.isVisible()) {
            return false;
        } else if (dragGroup != null) {
            dragGroup.closeWithAnimation();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean isLastPage() {
        // By operator precedence this reads as: no pager, OR (adapter set AND current item is the
        // last index). For example, with 4 pages, current item 3 gives true, and a pager with no
        // adapter gives false.
        return picturePager == null
                || picturePager.getAdapter() != null
                && picturePager.getCurrentItem() == picturePager.getAdapter().getCount() - 1;
    }

    @Override
    public boolean isNewsState() {
        return false;
    }

    @Override
    public void setReplyDraft(String key, String value) {
        if (replyBar == null) {
            return;
        }

        // The bar takes the value first and the key second. Comment params are refreshed from the
        // presenter after the draft is set.
        replyBar.setDraft(value, key);
        if (getPresenter() != null) {
            replyBar.setCommentParams(getPresenter().getCommentParams());
        }
    }

    @Override
    public void disableComment() {
        if (replyBar == null) {
            return;
        }

        // Disables the reply bar's comment entry and clears the top bar's comment flag. When there
        // is no reply bar, neither change happens.
        replyBar.getBarView().setCommentDisabled(true);
        getTopBar().setFlagByTag("top_bar_comment_view", false);
    }

    @Override
    public void setReplyText(String variable) {
        if (replyBar == null) {
            return;
        }
        replyBar.getBarView().setText(variable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window neither resizes nor pans when the soft keyboard
        // opens. The fade transition then replaces the activity's open animation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
        getActivity().overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
        setHasOptionsMenu(true);
        ((com.netease.newsreader.common.base.activity.FragmentActivity) getActivity()).applyWindowStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets markBrowsed reach the presenter again after each resume.
        pending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置相应的作者的透明度
     *
     * @param alpha alpha
     */
    private void setAuthAlpha(float alpha) {
        // No effect before the top bar exists. The alpha reaches the author cell through the
        // registered callback.
        if (getTopBar() == null) {
            return;
        }
        getTopBar().registerCallback("top_bar_horizontal_auth_profile", new ResultCallback<HorizontalNameAuthCellImpl>() {
            @Override
            public void onResult(@NonNull HorizontalNameAuthCellImpl cellImpl) {
                if (cellImpl != null) {
                    cellImpl.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * 在onPageScrolled中调整作者的透明度
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs only while scrolling from a type-0 page to a type-1 page. The author fades with the
        // offset: halfway, at offset 0.5, gives alpha 0.5, and fully across gives 0. Other
        // transitions leave the alpha as it was last set.
        if (picturePager != null && picturePager.getAdapter() != null && ((PicSetPagerAdapter) picturePager.getAdapter()).getItemType(position) == 0 && 1 == ((PicSetPagerAdapter) picturePager.getAdapter()).getItemType(position + 1)) {
            setAuthAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        if (getView() == null) {
            return;
        }
        // The presenter updates both captions for the new page before focus and the spoken
        // description change.
        getPresenter().onPageSelected(position, bottomInfo, fullScreenInfo);

        picturePager.requestFocus();

        // 加无障碍功能
        if (picturePager != null && picturePager.getAdapter() != null && getPresenter() != null) {
            picturePager.setContentDescription(getContext().getString(R.string.biz_pic_sum_content_desc, String.valueOf(position+1), String.valueOf(getPresenter().getImageCount())));
        }

        // 根据页面类型显示或隐藏更多按钮
        getTopBar().registerCallback("top_bar_more", new ResultCallback<ImageBtnCellImpl>() {
            @Override
            public void onResult(@NonNull ImageBtnCellImpl cellImpl) {
                // The position was captured as final when the callback was created. Type-1 pages
                // hide the more button, and every other type shows it.
                if (1 == ((PicSetPagerAdapter) picturePager.getAdapter()).getItemType(position)) {
                    cellImpl.setVisibility(View.GONE);
                } else {
                    cellImpl.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDropDownMove(int dropDownX, int dropDownY) {
    }

    @Override
    public void onDropDownStart(ViewPager viewPager, final int dropDownX, int dropDownY, int maxDragDistance, int windowWidth) {
        // Searches from the last child for the child whose left edge equals dropDownX. If none
        // matches, the method returns without changes.
        int dropDownIndex = -1;
        for (int index = viewPager.getChildCount() - 1; index >= 0; index--) {
            View view = viewPager.getChildAt(index);
            if (view.getLeft() == dropDownX) {
                dropDownIndex = index;
                break;
            }
        }
        if (dropDownIndex < 0) {
            return;
        }

        // Every child except the dragged one has its picture view given its own current drawable
        // again. Children without a picture view are skipped.
        for (int index = viewPager.getChildCount() - 1; index >= 0; index--) {
            if (dropDownIndex == index) {
                continue;
            }

            View view = viewPager.getChildAt(index);
            PicShowView2 picView = view.findViewById(R.id.picture);
            if (picView != null) {
                picView.setImageDrawable(picView.getDrawable());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The pager reference is cleared before the base tears down the view. Methods that
        // null-check picturePager then skip their pager work.
        picturePager = null;
        super.onDestroyView();
    }

    @Override
    public void setDragChildView(View view) {
        if (dragGroup == null) {
            return;
        }
        dragGroup.setChildView(view);
    }

    @Override
    public boolean onEvent(int pid, IEventData data) {
        // The presenter goes first; the base handler runs only when the presenter's handleEvent
        // returns false.
        return getPresenter().handleEvent(pid) || super.onEvent(pid, data);
    }

    @Override
    protected String getPageTag() {
        return getPresenter().getPageTag();
    }

    @Override
    protected boolean isDataEmpty(Pair<PicSetBean, List<PicShowBean>> result) {
        // Asks the presenter whether it is empty instead of inspecting the passed result.
        return getPresenter().isEmpty();
    }

    @Override
    protected void onDataLoaded(boolean isRefresh, boolean isNetResponse, Pair<PicSetBean, List<PicShowBean>> result) {
        // Base handling runs first, then postId is updated before the presenter receives the data.
        super.onDataLoaded(isRefresh, isNetResponse, result);
        updatePostId(result);
        getPresenter().onDataLoaded(isRefresh, result);
    }

    @Override
    protected DataLoader<Pair<PicSetBean, List<PicShowBean>>> createLoader(boolean refresh) {
        return getPresenter().createDataLoader();
    }

    @Override
    public void onLoadError(boolean loadMore, VolleyError error) {
        super.onLoadError(loadMore, error);
        // Passes the presenter's emptiness to showErrorView.
        showErrorView(getPresenter().isEmpty());
    }

    @Override
    protected TopBarElement createTopBar() {
        // The four handlers are, in order, back, profile, more and comment. Each ignores taps
        // while the presenter is null, and the comment handler opens comments with argument 1.
        return TopBarFactory.create(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() == null) {
                    return;
                }
                getPresenter().onTopBarBackClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() == null) {
                    return;
                }
                getPresenter().onTopBarProfileClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() == null) {
                    return;
                }
                getPresenter().onTopBarMoreClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() == null) {
                    return;
                }
                getPresenter().openComment(1);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // Connects the presenter to this view, a new model, an activity navigator and the
        // arguments converted by PicSetBundleBuilder. getActivity() and getArguments() are read
        // when this runs.
        return new PicSetPresenterImpl(this
                , new PicSetModel()
                , new ActivityNavigator(getActivity())
                , new PicSetBundleBuilder().convert(getArguments())
        );
    }

    /**
     * Each registered cell gets a fixed id, is marked important for accessibility and is added to
     * accessibilityViews. The back and more cells get fixed spoken labels, while
     * ContentDescriptionUtils labels the comment cell.
     */
    private void initTopBarCells() {
        getTopBar().registerCallback("top_bar_back", new ResultCallback<ImageBtnCellImpl>() {
            @Override
            public void onResult(@NonNull ImageBtnCellImpl cellImpl) {
                cellImpl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                cellImpl.setContentDescription("返回");
                cellImpl.setId(R.id.biz_pic_set_back);
                accessibilityViews.add(cellImpl);
            }
        });

        getTopBar().registerCallback("top_bar_comment_view", new ResultCallback<CommentCellImpl>() {
            @Override
            public void onResult(@NonNull CommentCellImpl cellImpl) {
                cellImpl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                com.netease.community.utils.ContentDescriptionUtils.apply(cellImpl);
                cellImpl.setId(R.id.biz_pic_set_comment);
                accessibilityViews.add(cellImpl);
            }
        });

        getTopBar().registerCallback("top_bar_more", new ResultCallback<ImageBtnCellImpl>() {
            @Override
            public void onResult(@NonNull ImageBtnCellImpl cellImpl) {
                cellImpl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                cellImpl.setContentDescription("更多");
                cellImpl.setId(R.id.biz_pic_set_more);
                accessibilityViews.add(cellImpl);
            }
        });
    }

    /**
     * Requires bindInfoViews, initReplyBar and initPager to have run, because it adds the pager,
     * the bottom caption and three reply-bar views without null checks.
     */
    private void collectAccessibleViews() {
        initTopBarCells();
        accessibilityViews.add(picturePager);
        accessibilityViews.add(bottomInfo);
        accessibilityViews.add(replyBar.getBarView().getInputView());
        accessibilityViews.add(replyBar.getBarView().getCommentButton());
        accessibilityViews.add(replyBar.getBarView().getAttitudeView());
    }
}
