/*
 * Combines a RecyclerView-based content view and a custom refresh header inside the
 * pull-to-refresh base layout, and adds a prompt that can stay visible above the list after a
 * refresh. The base class calls createRefreshHeader and createContentView to build the two
 * children, and most public setters forward to one of them. showPrompt pushes the list down to the
 * header's refresh threshold. recoverDelayed or recoverQuickly later animate the recycler view's
 * top offset back to 0 through one shared animator. Touches interact with that animator: a touch
 * ends a running recovery or cancels a pending one, and the offset is cleared on the following up
 * or cancel event.
 */
package com.netease.newsreader.common.base.view.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.newsreader.common.base.view.ThemeMarker;

import app.theme.ThemeSetter;

public class PullRefreshRecyclerView extends AbsPullRefreshLayout {

    /**
     * 复原的动画
     */
    private Animator animator;


    /**
     * Set when a touch cancels a recovery that is still in its start delay; cancel() runs no
     * update frames, so the top offset would otherwise stay at its prompt position.
     */
    private boolean animationCancelled;

    protected RefreshContract refreshView;

    private NRRefreshHeaderViewNew refreshHeader3;
    /**
     * Forwarded every frame of the recovery animation, so a caller can fade the prompt in step
     * with the list moving back.
     */
    private ValueAnimator.AnimatorUpdateListener promptDismissListener;

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void notifyRefresh() {
        super.notifyRefresh();
        // After the base class reports the refresh, the list jumps to its first item.
        getRecyclerView().scrollToPosition(0);
    }

    /**
     * The indicator is reset on every ACTION_DOWN, before the event reaches children or
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //复位指示器
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getRefreshHeaderView() instanceof NRRefreshHeaderViewNew) {
            ((NRRefreshHeaderViewNew) getRefreshHeaderView()).resetIndicator();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected RefreshHeader createRefreshHeader() {
        // Kept in a field so the ad, prompt, theme and listener calls below can reach the header;
        // they return early or yield 0 while it is null.
        refreshHeader3 = new NRRefreshHeaderViewNew(getContext());

        refreshHeader3.setRefreshingEndAnimationListener(new NRRefreshHeaderViewNew.RefreshingEndAnimationListener() {
            @Override
            public void onRefreshEnd() {
                animateReset();
            }
        });
        return refreshHeader3;
    }

    @Override
    protected View createContentView() {
        // Methods such as getRecyclerView and showPrompt dereference refreshView without a check,
        // so they require this method to have run.
        refreshView = new RefreshView(getContext());
        return refreshView.getView();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops a pending or running recovery so it no longer writes the top offset after the
            // view leaves the window.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean hasCompleteState() {
        return true;
    }

    public int getAdDisplayDistance() {
        if (null != refreshHeader3) {
            return refreshHeader3.getAdDisplayDistance();
        }
        return 0;
    }

    public void setAdViewStatus(boolean hasAdData) {
        if (refreshHeader3 != null) {
            refreshHeader3.setAdViewStatus(hasAdData);
        }
    }

    public RecyclerView getRecyclerView() {
        return refreshView.getRecyclerView();
    }

    @Override
    public View getRefreshHeaderView() {
        if (refreshHeader3 != null) {
            return refreshHeader3.getView();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Completes a reset deferred by a cancel during the start delay: the top offset
                // goes to 0 and the flag is cleared.
                if (animationCancelled) {
                    refreshView.setRecyclerViewTop(0);
                    animationCancelled = false;
                }
                break;
            default:
                // For any other action, such as a move: if frames are playing, end() jumps to the
                // final value 0. If only the start delay is pending (isStarted true, isRunning
                // false), cancel() leaves the offset in place, so the flag defers the reset.
                if (animator != null) {
                    if (animator.isRunning()) {
                        // 直接结束当前的复位动画
                        animator.end();
                    } else if (animator.isStarted()) {
                        // 停止即将开始的复位动画
                        animationCancelled = true;
                        animator.cancel();
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The header and the content view are re-themed separately, and each only if it exists.
     */
    public void applyTheme(ThemeSetter themeSetter) {
        if (refreshHeader3 != null) {
            refreshHeader3.refreshTheme();
        }
        if (refreshView != null) {
            refreshView.applyTheme(themeSetter);
        }
    }

    public void setFrostedChanged(ThemeMarker marker) {
    }

    @Override
    protected void setChildrenTranslationY(float distanceY) {
        super.setChildrenTranslationY(distanceY);
    }

    public void setListPromptTextSize(float textSize) {
        refreshView.setPromptTextSize(textSize);
    }

    public void setEnableSupportOperation(boolean enableSupportOperation) {
        refreshHeader3.setSupportOperation(enableSupportOperation);
    }


    public void setPromptDismissUpdateListener(ValueAnimator.AnimatorUpdateListener promptDismissListener) {
        this.promptDismissListener = promptDismissListener;
    }

    public void setRefreshHeaderPrompt(String prompt) {
        if (refreshHeader3 != null) {
            refreshHeader3.setPromptText(prompt);
        }
    }

    public void setRefreshStateListener(RefreshStateListener refreshStateListener) {
        if (refreshHeader3 != null) {
            refreshHeader3.setRefreshStateListener(refreshStateListener);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The indicator is reset before the base class changes the refreshing state.
        if (getRefreshHeaderView() instanceof NRRefreshHeaderViewNew) {
            //复位指示器
            ((NRRefreshHeaderViewNew) getRefreshHeaderView()).resetIndicator();
        }
        super.setRefreshing(refreshing);
    }

    public void setStickyHeaderViewAdapter(RefreshView.StickyHeaderAdapter adapter) {
        if (refreshView != null) {
            refreshView.setStickyHeaderViewAdapter(adapter);
        }
    }

    /**
     * 延迟复位列表
     */
    public void recoverDelayed() {
        // The prompt stays for 1600 ms, then the 360 ms recovery runs, about 1.96 s in total.
        startRecoverAnimation(1600);
    }

    /**
     * 快速复位列表
     */
    public void recoverQuickly() {
        // With a 500 ms delay, the list is back at 0 about 860 ms after the call.
        startRecoverAnimation(500);
    }

    /**
     * 是否已经展开提示词
     */
    public boolean isHeaderShown() {
        // The header counts as shown when the recycler view has a nonzero top offset.
        return refreshView.hasRecyclerViewTop();
    }

    public void showPrompt(String prompt) {
        refreshView.setPromptText(prompt);

        // 将列表下移到刷新阈值处，并按提示词高度调整偏移，使提示词保持显示
        int finalHeadHeight = refreshHeader3.getRefreshThreshold();
        int promptTopSpace = refreshView.getPromptViewHeight();

        refreshView.setRefreshThreshold(finalHeadHeight);
        refreshView.setRecyclerViewTop(finalHeadHeight);
        // Example: a threshold of 200 and a prompt height of 60 give a top offset of 200 and a
        // translation of 140.
        setChildrenTranslationY(finalHeadHeight - promptTopSpace);

        holdOffset = true;
    }

    public void resetHeader() {
        refreshView.resetPromptView();
    }

    private Animator createRecoverAnimator(long startDelay) {
        // Animates from the current top offset to 0, for example 200 down to 0, over 360 ms after
        // the given delay.
        ValueAnimator animator = ValueAnimator
                .ofInt(refreshView.getRecyclerViewTop(), 0)
                .setDuration(360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the top offset first, then passes the same animation to the
                // prompt listener.
                refreshView.setRecyclerViewTop((Integer) animation.getAnimatedValue());
                if (promptDismissListener != null) {
                    promptDismissListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.setStartDelay(startDelay);
        return animator;
    }

    private void startRecoverAnimation(long startDelay) {
        // Only one recovery may write the offset at a time. The new animator starts from wherever
        // the cancelled one left the top.
        if (animator != null) {
            animator.cancel();
        }
        animator = createRecoverAnimator(startDelay);
        if (animator != null) {
            animator.start();
        }
    }
}
