/*
 * Overlays the player to show a one-time double-tap guide and to pass double taps on to gesture
 * listeners as raw screen coordinates. resetGesture shows the guide mask and hint when the
 * caller-reported guide count equals the configured count and the persisted shown flag is unset,
 * then schedules hideGuide three seconds later. The guide is hidden by that task, by the next
 * touch down, or by detach. Listeners hear onGestureEnd only when a guide that was shown gets
 * hidden. setScreenSize sets this component's height and places the hint at the given bottom
 * margin.
 */
package com.netease.community.modules.bzplayer.components.support;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.PlayerManager;
import com.netease.community.view.DoubleTapCheckContainer;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import video.player.DefaultVideoCallbacks;
import player.components.GestureView;
import gesture.GestureHost;
import player.core.PlayerHost;
import app.res.DimenIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.video.VideoSettings;
import app.touch.ViewUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseDoubleTapSupportComp extends FrameLayout implements GestureView, GestureHost.GestureCallbacks, Animator.AnimatorListener {

    /**
     * Public layout constants, fixed at class load from screen density and the application
     * resources.
     */
    public static final int GUIDE_MARGIN = (int) ScreenUtils.dp2px(40);
    /**
     * Half of the anim height dimension; for example, a 120px dimension gives 60.
     */
    public static final int GUIDE_ANIM_OFFSET = Core.context()
        .getResources().getDimensionPixelSize(DimenIds.ntes_video_support_view_anim_height) /2;

    private LinearLayout guideView;
    private DoubleTapCheckContainer doubleTapContainer;
    private CopyOnWriteArraySet<GestureListener> listeners;
    private PlayerHost player;
    private PlayerStateListener playerListener;
    private boolean guideEnabled = true;
    /**
     * Ensures onGestureEnd fires once per shown guide, even though hideGuide runs on every touch
     * down.
     */
    private boolean guideShowing = false;
    // 引导展示3秒后自动隐藏
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            hideGuide();
        }
    };

    public BaseDoubleTapSupportComp(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseDoubleTapSupportComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseDoubleTapSupportComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), AppLayouts.common_player_double_support_layout, this);
        guideView = findViewById(ViewIds.support_guide);
        doubleTapContainer = ViewUtils.findView(this, ViewIds.double_tap_check);
        // The container's double-tap check is routed to acceptTouch, which returns false for every
        // point.
        doubleTapContainer.setOnDoubleTapListener((x,y) -> BaseDoubleTapSupportComp.acceptTouch(x,y));
        listeners = new CopyOnWriteArraySet<>();
        playerListener = new PlayerStateListener();
        onViewsReady();
        // Keeps this overlay out of accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private static boolean acceptTouch(float x, float y) {
        return false;
    }

    public void onViewsReady() {
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        player.addListener(playerListener);
    }

    @Override
    public void detach() {
        // The null check lets detach run before attach, or run twice. hideGuide then cancels the
        // pending task and ends any guide still on screen.
        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }
        listeners.clear();
        hideGuide();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Taps are forwarded only when the context is a FragmentActivity whose window decor view
        // is a ViewGroup. The tap is reported as handled either way.
        if (getContext() instanceof FragmentActivity
            && ((FragmentActivity) getContext()).getWindow() != null
            && ((FragmentActivity) getContext()).getWindow().getDecorView() instanceof ViewGroup) {
            for (GestureListener listener : listeners) {
                // Raw coordinates are relative to the screen, not to this view.
                listener.onDoubleTapAt(e.getRawX(), e.getRawY());
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void setGestureListener(GestureListener listener) {
        listeners.add(listener);
    }

    @Override
    public void handleEvent(int code, Object extra) {

    }

    @Override
    public void setScreenSize(int height, int bottomMargin) {
        if (guideView == null) {
            return;
        }
        ViewGroup.LayoutParams params = guideView.getLayoutParams();
        // The bottom margin is applied only when the params are FrameLayout layout params;
        // otherwise the params are set back unchanged.
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).bottomMargin = bottomMargin;
        }
        guideView.setLayoutParams(params);
        params = getLayoutParams();
        // The component's own height is then set, which needs this view to already have layout
        // params from a parent.
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any new touch dismisses a showing guide, while returning false leaves the down event
        // unconsumed.
        hideGuide();
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * 满足条件且未展示过时，展示双击点赞引导
     */
    @Override
    public void resetGesture() {
        if(guideEnabled) {
            int guideCount = PlayerManager.getCallback().getGuideCount();
            // The shown flag is saved before the views appear, so a later reset with the same
            // count does not show the guide again, even if it was dismissed early.
            if(guideCount == VideoSettings.getVideoGuideCount() && !VideoSettings.isDoubleTapSupportGuideShown()) {
                VideoSettings.setDoubleTapSupportGuideShown(true);
                ViewUtils.show(this, ViewIds.guide_mask);
                ViewUtils.show(this, ViewIds.support_guide);
                postDelayed(hideGuideTask, 3000);
                guideShowing = true;
            }
        }
    }

    public void setEnable(boolean enable) {
        guideEnabled = enable;
    }

    public void hideGuide() {
        // Cancelling the pending task first stops a queued hide from running again after a manual
        // or early hide.
        removeCallbacks(hideGuideTask);
        ViewUtils.setGone(BaseDoubleTapSupportComp.this, ViewIds.guide_mask);
        ViewUtils.setGone(BaseDoubleTapSupportComp.this, ViewIds.support_guide);
        if (guideShowing) {
            guideShowing = false;
            for (GestureListener listener : listeners) {
                listener.onGestureEnd();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    private class PlayerStateListener extends DefaultVideoCallbacks {
    }

}
