/*
 * Shows pull-to-refresh progress with two stacked ImageViews holding frame animations. pullView
 * steps through a pull animation frame by frame as setPullProgress climbs to 1, and past 1 plays a
 * looping loading animation instead. startRefreshing switches to refreshingView and starts its
 * animation; stopRefreshing fades refreshingView out over 200 ms and then returns to pullView. The
 * refreshing flag stops progress updates from swapping views until that fade begins. When
 * supportOperation is on, the end of a fade is where a pending pair of drawables may replace the
 * default pair, at most once per view.
 */
package com.netease.newsreader.common.base.view.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;

import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeRefreshable;

/**
 * 下拉刷新头部的view
 */
public class RefreshRedIndicatorViewNew extends FrameLayout implements PullRefreshListAware, ThemeRefreshable {
    /**
     * Read once at class load from Core's context resources; every instance measures to this
     * height.
     */
    public static final int defaultHeight = Core.context().getResources().getDimensionPixelSize(DimenIds.pull_refresh_header_indicator_height);
    private ImageView refreshingView;
    private ImageView pullView;
    /**
     * Set once the pending pair has replaced the defaults; swapPendingDrawables then does nothing
     * more.
     */
    private boolean drawablesSwapped;

    private AnimationDrawable refreshingDrawable = null;
    /**
     * Loop played in pullView while progress is above 1; non-null means it is already playing, and
     * progress at or below 1 stops and drops it.
     */
    private AnimationDrawable loadingDrawable = null;
    private AnimationDrawable pullDrawable = null;
    private boolean refreshing = false;
    private boolean supportOperation = false;
    private AnimationDrawable pendingRefreshingDrawable = null;
    private AnimationDrawable pendingPullDrawable = null;
    /**
     * One fade from 1 to 0 over 200 ms, reused; startHideAnimation replaces its listeners on each
     * use so they don't pile up.
     */
    private final ValueAnimator hideAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200L);

    public RefreshRedIndicatorViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRedIndicatorViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void showRefreshingView() {
        pullView.setVisibility(INVISIBLE);
        // Alpha is reset because a cancelled fade may have left the view partly transparent.
        refreshingView.setAlpha(1f);
        refreshingView.setVisibility(VISIBLE);
    }

    private void startHideAnimation() {
        // A second stop during the fade jumps straight to the pull view. Cancelling also fires
        // onAnimationEnd, which shows the pull view and tries the drawable swap.
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
            showPullView();
        } else {
            // Cleared when the fade starts, so setPullProgress calls during the fade are no longer
            // blocked and can switch to pullView at once.
            refreshing = false;
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (refreshingView != null) {
                        refreshingView.setAlpha((float) animation.getAnimatedValue());
                    }
                }
            });
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showPullView();
                    swapPendingDrawables();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideAnimator.start();
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(AppLayouts.base_list_frefresh_red_indicator_view_new, this, true);
        refreshingView = (ImageView) findViewById(ViewIds.refreshing);
        pullView = (ImageView) findViewById(ViewIds.pull);
        pendingRefreshingDrawable = null;
        pendingPullDrawable = null;
        // The default pair uses wrap_content so the frames keep their own size;
        // swapPendingDrawables switches both views to match_parent for the replacement pair.
        refreshingDrawable = (AnimationDrawable) getResources().getDrawable(DrawableIds.biz_refreshing_indicator);
        ViewGroup.LayoutParams params = refreshingView.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        refreshingView.setLayoutParams(params);
        refreshingView.setImageDrawable(refreshingDrawable);
        pullDrawable = (AnimationDrawable) getResources().getDrawable(DrawableIds.biz_refreshing_before_indicator);
        ViewGroup.LayoutParams pullParams = pullView.getLayoutParams();
        if (pullParams != null) {
            pullParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pullParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        pullView.setLayoutParams(pullParams);
        pullView.setImageDrawable(pullDrawable);
    }

    private void setupSupportOperation() {
    }

    private void showPullView() {
        // Alpha goes back to 1 so the next show isn't left faded, and the refreshing animation is
        // stopped while its view is hidden.
        refreshing = false;
        refreshingView.setAlpha(1f);
        refreshingView.setVisibility(INVISIBLE);
        pullView.setVisibility(VISIBLE);
        if (refreshingDrawable != null && refreshingDrawable.isRunning()) {
            refreshingDrawable.stop();
        }
    }

    private void swapPendingDrawables() {
        // Swaps only when supportOperation is on, no swap has happened yet and both pending
        // drawables are set; otherwise the pending ones wait for a later fade end.
        if (!supportOperation || drawablesSwapped) {
            return;
        }
        if (pendingRefreshingDrawable != null && pendingPullDrawable != null) {
            refreshingDrawable = pendingRefreshingDrawable;
            pullDrawable = pendingPullDrawable;
            drawablesSwapped = true;

            ViewGroup.LayoutParams params = refreshingView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            refreshingView.setLayoutParams(params);
            refreshingView.setImageDrawable(refreshingDrawable);

            ViewGroup.LayoutParams pullParams = pullView.getLayoutParams();
            if (pullParams != null) {
                pullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                pullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            pullView.setLayoutParams(pullParams);
            pullView.setImageDrawable(pullDrawable);

            // The pending references are cleared once they become current.
            pendingRefreshingDrawable = null;
            pendingPullDrawable = null;
        }
    }

    /**
     * Ignores the incoming spec and forces exactly defaultHeight; it is protected so subclasses
     * can return another height.
     */
    protected int getFixedHeightSpec(int heightMeasureSpec) {
        return MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, getFixedHeightSpec(heightMeasureSpec));
    }


    @Override
    public void setPullRefreshListView(PullRefreshListView pullRefreshListView) {

    }

    @Override
    public void refreshTheme() {

    }

    /**
     * 控制列表下拉进度，到1.0后会显示无限循环动画
     * @param progress 最大值无限制
     */
    public void setPullProgress(float progress) {
        if (progress <= 1f) {
            // Returning to 1 or below stops the loading loop and puts the pull animation back in
            // pullView.
            if (loadingDrawable != null) {
                loadingDrawable.stop();
                loadingDrawable = null;
            }
            if (pullDrawable != null) {
                pullView.setImageDrawable(pullDrawable);
            }
            // While refreshing, the refreshing view stays visible; only pullView's image was reset
            // above.
            if (refreshing) {
                return;
            }
            showPullView();
            // Example: with a 30-frame pull animation, progress 0.5 selects frame (int) (29 * 0.5)
            // = 14, and progress 1.0 selects the last frame, 29.
            if (pullDrawable != null) {
                ((AnimationDrawable) pullView.getDrawable()).selectDrawable((int) ((pullDrawable.getNumberOfFrames() - 1) * progress));
            }
            invalidate();
        } else {
            // The loading loop is created once per stretch above 1, so later calls with larger
            // progress leave it running.
            if (loadingDrawable != null) {
                return;
            }
            // A fresh drawable from the same resource as the default refreshing animation, played
            // in pullView rather than refreshingView.
            loadingDrawable = (AnimationDrawable) getResources().getDrawable(DrawableIds.biz_refreshing_indicator);
            pullView.setImageDrawable(loadingDrawable);
            loadingDrawable.start();
        }
    }

    public void startRefreshing() {
        // The order matters: cancelling runs onAnimationEnd, whose showPullView clears refreshing,
        // so refreshing must be set after the cancel.
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        refreshing = true;
        showRefreshingView();
        if (refreshingDrawable != null) {
            refreshingDrawable.start();
        }
    }

    public void stopRefreshing() {
        startHideAnimation();
    }

    public void setSupportOperation(boolean isSupportOperation) {
        supportOperation = isSupportOperation;
        if (supportOperation) {
            setupSupportOperation();
        }
    }
}
