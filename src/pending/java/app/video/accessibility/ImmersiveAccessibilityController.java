/*
 * Presenter that wires accessibility for the immersive video page. onExit looks up and caches the
 * controller, decor and more-icon views from the player's immersive root, then adds a one-shot
 * pre-draw listener. That listener sizes the controller view to fill the space between the more
 * icon and the decor view. onBack runs onExit and then installs the play/pause, seek bar and
 * traversal-order delegates; Video_Started and Video_Behavior_Attach events call onBack again.
 * onViewReady attaches a list delegate to the list's proxy container. onTabSelected speaks the
 * seek bar's progress after a 500 ms delay.
 */
package app.video.accessibility;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.netease.cm.core.Core;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.view.AccessibilityCompatFrameLayout;
import com.netease.community.modules.video.immersive.view.ImmersivePullRefreshRecyclerView;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;

import player.components.FullscreenControl;

public class ImmersiveAccessibilityController extends BaseImmersivePresenter<Void> implements ImmersiveContract.PageControlContract {
    /**
     * Set in onExit and cleared in onDestroy. It is also the view that
     * PlayPauseAccessibilityDelegate announces through.
     */
    private View controllerView;
    private View decorView;

    private View moreIconView;
    private AccessibilityManager accessibilityManager;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this presenter.
     */
    private final Handler handler = new Handler();

    private final Runnable refreshRunnable = this::announceProgress;

    // Fits the controller view between the more icon and the decor view, once per layout pass
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (getDecorView() != null && getControllerView() != null) {
                int[] location = new int[2];
                getDecorView().getLocationInWindow(location);
                // getLocationInWindow fills location with x then y, so decorViewBottom holds the
                // decor view's y in the window.
                int decorViewBottom = location[1];

                // Stays 0 when there is no more icon. The controller then starts at the top and
                // its height equals decorViewBottom.
                int moreIconViewBottom = 0;
                if (getMoreIconView() != null) {
                    getMoreIconView().getLocationInWindow(location);
                    moreIconViewBottom = location[1] + getMoreIconView().getMeasuredHeight();
                }
                ViewGroup.MarginLayoutParams lyp = (ViewGroup.MarginLayoutParams) getControllerView().getLayoutParams();
                if (lyp != null) {
                    // For example, decor at y 1800 and a more icon at y 100 with height 60 give
                    // moreIconViewBottom 160. That makes the height 1640 with a 160 top margin.
                    lyp.height = decorViewBottom - moreIconViewBottom;
                    lyp.topMargin = moreIconViewBottom;
                    getControllerView().setLayoutParams(lyp);
                }
            }

            if (getDecorView() != null) {
                // The listener removes itself after one run, so it acts only again when it is
                // added again.
                getDecorView().getViewTreeObserver().removeOnPreDrawListener(getPreDrawListener());
            }
            // Returning true lets the current draw go ahead.
            return true;
        }
    };

    View getMoreIconView() {
        return moreIconView;
    }

    View getControllerView() {
        return controllerView;
    }

    View getDecorView() {
        return decorView;
    }

    ViewTreeObserver.OnPreDrawListener getPreDrawListener() {
        return preDrawListener;
    }

    public ImmersiveAccessibilityController(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    private void announceProgress() {

        FullscreenControl fullscreenControl = getBizContext().getPlayer().getComponent(FullscreenControl.class);

        // Progress is spoken only when the fullscreen control is itself a SeekBar.
        if (!(fullscreenControl instanceof SeekBar)) {
            return;
        }

        SeekBar seekBar = (SeekBar) fullscreenControl;

        // Speaks only if the seek bar currently has screen-reader focus.
        if (seekBar.isAccessibilityFocused()) {
            String progressTip = SeekBarAccessibilityDelegate.describeProgress(getBizContext());
            if (TextUtils.isEmpty(progressTip)) {
                return;
            }

            // The AccessibilityManager is fetched once and reused.
            if (accessibilityManager == null) {
                accessibilityManager = (AccessibilityManager) Core.context().getSystemService(Context.ACCESSIBILITY_SERVICE);
            }

            if (accessibilityManager != null) {
                // Cuts off any speech in progress so the progress tip is heard straight away.
                accessibilityManager.interrupt();
            }
            seekBar.announceForAccessibility(progressTip);
        }
    }

    private void installControllerDelegate(View playerControllerView) {
        // Announcements go through the cached controllerView field. If onExit did not set it,
        // clicks still toggle playback but nothing is announced.
        ViewCompat.setAccessibilityDelegate(playerControllerView, new PlayPauseAccessibilityDelegate(controllerView, getBizContext()));
    }

    private void installTraversalDelegate(View postView) {
        ViewCompat.setAccessibilityDelegate(postView, AccessibilityOrderDelegate.create(host));
    }

    private void addPreDrawListener() {
        if (getDecorView() != null) {
            getDecorView().getViewTreeObserver().addOnPreDrawListener(getPreDrawListener());
        }
    }

    private void setupSeekBar() {
        FullscreenControl fullscreenControl = getBizContext().getPlayer().getComponent(FullscreenControl.class);

        if (!(fullscreenControl instanceof SeekBar)) {
            return;
        }

        SeekBar seekBar = (SeekBar) fullscreenControl;
        // A fixed id lets other views point to the seek bar, for example in traversal-after links.
        seekBar.setId(ViewIds.biz_video_immersive_seek_bar);
        seekBar.setFocusable(true);
        // setScreenReaderFocusable exists only from API 28. On older versions focusable alone is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            seekBar.setScreenReaderFocusable(true);
        }
        ViewCompat.setAccessibilityDelegate(seekBar, new SeekBarAccessibilityDelegate(getBizContext()));
    }

    private void setupControllerAccessibility() {
        ImmersiveComponent immersiveComponent = getBizContext().getPlayer().getComponent(ImmersiveComponent.class);

        View rootView = immersiveComponent.getImmersiveRootView();

        if (rootView == null) {
            return;
        }

        View playerControllerView = rootView.findViewById(ViewIds.accessibility_player_controller_view);

        if (playerControllerView != null) {
            // Posted, so the delegate is installed after the work already queued on the root view.
            rootView.post(() -> {
                installControllerDelegate(playerControllerView);
            });
        }
    }

    private void setupTraversalOrder() {
        View postView = getBizContext().getPlayer().view();
        if (postView != null) {
            // Posted so the views the order delegate looks up are gathered after pending work on
            // the player view.
            postView.post(() -> {
                installTraversalDelegate(postView);
            });
        }
    }

    @Override
    public void onBack() {
        // onExit comes first so the cached views and the pre-draw listener are refreshed before
        // the delegates are installed.
        onExit();
        setupControllerAccessibility();
        setupSeekBar();
        setupTraversalOrder();
    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType event, ViewStateProvider provider) {
        super.onBizEvent(event, provider);
        switch (event) {
            // Both events run the full setup again for the player now in view.
            case Video_Started:
            case Video_Behavior_Attach:
                onBack();
                break;
            case Video_Behavior_Detach: {
                // On detach only the sizing listener is removed. The cached views and delegates
                // stay in place.
                if (getDecorView() != null) {
                    getDecorView().getViewTreeObserver().removeOnPreDrawListener(getPreDrawListener());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onViewReady(@NonNull View rootView) {
        super.onViewReady(rootView);

        ImmersivePullRefreshRecyclerView pullRecyclerView = rootView.findViewById(ViewIds.list);

        RecyclerView recyclerView = null;

        if (pullRecyclerView != null) {
            recyclerView = pullRecyclerView.getRecyclerView();
        }

        AccessibilityCompatFrameLayout frameLayout = rootView.findViewById(ViewIds.list_accessibility_proxy_container);

        // The delegate is installed only when both the proxy container and the inner RecyclerView
        // exist. It acts both as the container's child interceptor and as its accessibility
        // delegate.
        if (frameLayout != null && recyclerView != null) {
            ListAccessibilityDelegate delegate = new ListAccessibilityDelegate(frameLayout, recyclerView);
            frameLayout.setAccessibilityInterceptor(delegate);
            ViewCompat.setAccessibilityDelegate(frameLayout, delegate);
        }
    }

    @Override
    public void onDestroy() {
        // The listener must be removed before decorView is cleared, because it is reached through
        // the decor view's tree observer.
        if (getDecorView() != null) {
            getDecorView().getViewTreeObserver().removeOnPreDrawListener(getPreDrawListener());
        }
        decorView = null;
        controllerView = null;
        moreIconView = null;
        // Drops any announcement still pending from onTabSelected.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onTabSelected() {
        // Removing the pending runnable first means quick repeated selections only announce once,
        // 500 ms after the last one.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 500);
    }

    @Override
    public void onExit() {
        ImmersiveComponent immersiveComponent = getBizContext().getPlayer().getComponent(ImmersiveComponent.class);

        View rootView = immersiveComponent.getImmersiveRootView();

        // With no root view, the views cached earlier are kept unchanged.
        if (rootView == null) {
            return;
        }

        // The listener is removed from the previously cached decor view before the views are
        // looked up again.
        if (getDecorView() != null) {
            getDecorView().getViewTreeObserver().removeOnPreDrawListener(getPreDrawListener());
        }

        controllerView = rootView.findViewById(ViewIds.accessibility_player_controller_view);

        // With no controller view, decorView and moreIconView keep their earlier values and no
        // listener is added.
        if (controllerView == null) {
            return;
        }

        decorView = rootView.findViewById(ViewIds.immersive_decor_view);

        moreIconView = rootView.findViewById(ViewIds.immersive_more_icon);

        if (decorView != null) {
            // Adding the listener is posted through the controller view, so it runs after the work
            // already queued there.
            controllerView.post(() -> {
                addPreDrawListener();
            });
        }
    }
}
