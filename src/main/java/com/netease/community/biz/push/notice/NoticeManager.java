/*
 * Shows at most one notice at a time as a small window attached to the current activity, slides it
 * down from above the screen, and slides it back out after a delay. showDelayed either queues the
 * request when no non-push activity is visible, or waits 500 ms, builds the layout through a
 * LayoutFactory and adds it to the WindowManager. A pre-draw listener then starts the slide-in,
 * whose end schedules dismissRunnable. All work runs on one main-looper Handler, and every call
 * shares layoutRef, activityRef, the queued request and the display delay.
 */
package com.netease.community.biz.push.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;


import com.netease.cm.core.log.NTLog;
import com.netease.community.App;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import app.lifecycle5.ActivityTracker;

import popup.PopupListener;

import theme.ThemeManager;

import app.sysinfo.StatusBarHelper;
import app.sysinfo.SystemUtils;

public class NoticeManager {

  private WindowManager windowManager;

  private Handler handler;

  /**
   * Auto-dismiss step, posted when the slide-in ends and reposted by the drag listener when the
   * notice returns to rest.
   */
  private Runnable dismissRunnable = new Runnable() {
    @Override
    public void run() {
      animateSlide(false);
    }
  };

  /**
   * How long a fully shown notice stays before sliding out, in milliseconds, set by each
   * showDelayed call that is not queued.
   */
  private long ANIMATE_DELAY_MILLS;

  private PendingData pendingData = new PendingData();

  private WeakReference<Activity> activityRef;

  /**
   * Holds only the latest queued request; store overwrites any earlier one.
   */
  class PendingData {
    private Bundle bundle;
    private LayoutFactory listener;
    /**
     * Seconds to display, set by showDelayed when queuing; clear leaves it, as each queuing call
     * sets it again.
     */
    private int delay;

    public void clear() {
      store(null, null);
    }

    public Bundle getBundle() {
      return bundle;
    }

    public LayoutFactory getListener() {
      return listener;
    }

    public boolean hasPending() {
      return (bundle != null || listener != null);
    }

    public void store(Bundle b, LayoutFactory l) {
      bundle = b;
      listener = l;
    }
  }

  private WeakReference<BaseNoticeLayout> layoutRef;

  private static final class SingletonHolder {

    private static final NoticeManager INSTANCE = new NoticeManager();

    static NoticeManager getInstance() {
      return SingletonHolder.INSTANCE;
    }
  }

  private NoticeManager() {
    // The handler is bound to the main looper, so posted work runs on the UI thread.
    windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
    handler = new Handler(Looper.getMainLooper());
    registerActivityCallbacks();
  }

  private boolean queuePending(Bundle bundle, LayoutFactory listener) {
    // Queued when no visible non-push activity exists; the caller then returns without showing.
    boolean hasVisibleNonPushActivity = SystemUtils.hasVisibleNonPushActivity();
    if (!hasVisibleNonPushActivity) {
      pendingData.store(bundle, listener);
      return true;
    }
    return false;
  }

  private WindowManager.LayoutParams buildLayoutParams(@NonNull IBinder token) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // The activity's decor-view token ties this attached-dialog window to that activity.
    params.token = token;
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    // Not focusable, so key input stays with the activity; not touch-modal, so touches outside the
    // notice reach the activity; no layout limits, so the window can cover the status-bar area.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    params.format = PixelFormat.RGBA_8888;
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // WRAP_CONTENT resolves to realHeight, because BaseNoticeLayout.onMeasure forces that height.
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    return params;
  }

  private void animateSlide(boolean show) {
    if (layoutRef != null && layoutRef.get() != null) {
      // The running animator is kept in the layout's tag, so layouts must not use setTag for
      // anything else.
      ValueAnimator tag = (ValueAnimator) layoutRef.get().getTag();
      if (tag != null) {
        // Cancelling fires the old animator's onAnimationEnd; the removal below then drops any
        // dismissRunnable that end just posted.
        tag.cancel();
      }
      // Clears every callback on the handler, including a show still waiting out its 500 ms.
      handler.removeCallbacksAndMessages(null);
      ValueAnimator animator;
      // Show moves translationY from -realHeight to 0 and hide from 0 to -realHeight; with
      // realHeight 300 a show runs -300 to 0 over 300 ms.
      float start = show ? -layoutRef.get().getRealLayoutHeight() : 0;
      float end = show ? 0 : -layoutRef.get().getRealLayoutHeight();
      animator = ValueAnimator.ofFloat(start, end);
      layoutRef.get().setTag(animator);
      final float finalEnd = end;
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          if (show) {
            updateStatusBar();
          }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (layoutRef != null && layoutRef.get() != null) {
            // Pins the final offset, which also applies when the animator was cancelled part way.
            layoutRef.get().setTranslationY(finalEnd);
          }
          if (show) {
            handler.postDelayed(dismissRunnable, ANIMATE_DELAY_MILLS);
          } else {
            Activity activity = activityRef.get();
            if (activity != null) {
              // Fully hidden: the status bar is restored from the activity's own flags before the
              // window is removed.
              StatusBarHelper.applyStatusBarStyleImpl(activity, StatusBarHelper.hasDarkStatusBarFlag(activity), StatusBarHelper.isStatusBarTransparent(activity), true, false);
            }
            dismiss(true);
          }
        }
      });
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float value = (Float) animation.getAnimatedValue();
          if (layoutRef != null && layoutRef.get() != null) {
            layoutRef.get().setTranslationY(value);
          }
        }
      });
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.setDuration(300);
      animator.start();
    }
  }

  public static final NoticeManager getInstance() {
    return SingletonHolder.getInstance();
  }

  private void registerActivityCallbacks() {
    ActivityTracker.getInstance().addListener(new ActivityTracker.ActivityListener() {
      @Override
      public void onActivityStart(Activity activity) {

      }

      @Override
      public void onActivityResume(Activity activity) {
        boolean hasVisibleNonPushActivity = SystemUtils.hasVisibleNonPushActivity();
        if (hasVisibleNonPushActivity) {
          if (pendingData.hasPending()) {
            // The replay re-checks visibility inside showDelayed, then the queue is cleared.
            showDelayed(pendingData.getBundle(), pendingData.getListener(), pendingData.delay);
            pendingData.clear();
          }
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        // Any pause removes the shown notice at once, without animation.
        dismiss(true);
      }

      @Override
      public void onActivityStop(Activity activity) {

      }
    });
  }

  public void dismiss(boolean immediate) {
    if (layoutRef != null && layoutRef.get() != null) {
      if (layoutRef.get().isShown()) {
        handler.removeCallbacksAndMessages(null);
        // Immediate mode restores the status bar and removes the window synchronously; otherwise
        // the slide-out runs and ends in an immediate dismiss.
        if (immediate) {
          Activity activity = activityRef.get();
          if (activity != null) {
            StatusBarHelper.applyStatusBarStyleImpl(activity, StatusBarHelper.hasDarkStatusBarFlag(activity), StatusBarHelper.isStatusBarTransparent(activity), true, false);
          }
          BaseNoticeLayout layout = layoutRef.get();
          windowManager.removeViewImmediate(layout);
          layoutRef.clear();
          layoutRef = null;
        } else {
          animateSlide(false);
        }
      }
    }
  }

  public boolean isActivityInvalid(Activity activity) {
    if (activity == null) {
      return true;
    }
    return activity.isFinishing();
  }

  public void show(final Bundle bundle, final LayoutFactory factory) {
    // Default display time is 3 seconds.
    showDelayed(bundle, factory, 3);
  }

  /**
   * delay is the display time in seconds after the slide-in, not the 500 ms start wait.
   */
  public void showDelayed(final Bundle bundle, final LayoutFactory factory, int delay) {
    boolean pending = queuePending(bundle, factory);
    if (pending) {
      pendingData.delay = delay;
      return;
    }
    ANIMATE_DELAY_MILLS = TimeUnit.SECONDS.toMillis(delay);
    // The current notice is removed and older callbacks dropped, so only this request remains.
    dismiss(true);
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The target is the activity current when the wait ends, which may differ from the one
        // current at call time.
        final Activity activity = app.lifecycle.ActivityTracker.getCurrentActivity();
        boolean activityInvalid = isActivityInvalid(activity);

        if (activityInvalid) {
          return;
        }
        // The layout is built with the activity as its context, which BaseNoticeLayout casts to
        // Activity.
        final BaseNoticeLayout layout = factory.createLayout(activity, bundle);
        activityRef = new WeakReference<>(activity);
        IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
        final WindowManager.LayoutParams params = buildLayoutParams(windowToken);
        layout.setOnDragListener(new PopupListener() {
          @Override
          public void onShow() {
            // A drag is in progress, so the countdown stops.
            handler.removeCallbacks(dismissRunnable);
          }

          @Override
          public void onHide() {
            // Back at rest, the full countdown restarts.
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, ANIMATE_DELAY_MILLS);
          }

          @Override
          public void onDismiss() {
            dismiss(true);
          }
        });
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            layout.getViewTreeObserver().removeOnPreDrawListener(this);
            animateSlide(true);
            return true;
          }
        });
        // The activity is checked again because the layout was created in between.
        activityInvalid = isActivityInvalid(activity);
        if (activityInvalid) {
          return;
        }
        try {
          windowManager.addView(layout, params);
          // The reference is kept only after addView succeeds; a failure is logged and leaves
          // layoutRef as it was.
          layoutRef = new WeakReference<>(layout);
        } catch (Exception e) {
          NTLog.e("NRNoticeManager", e.getMessage());
        }
      }
    }, 500);
  }

  public void updateStatusBar() {
    if (layoutRef != null && layoutRef.get() != null) {
      if (layoutRef.get().isShown()) {
        Activity activity = activityRef.get();
        // Dark status-bar icons are requested only outside dark mode; this reads ThemeManager
        // rather than ThemeManager2.
        boolean hasDarkStatusBarFlag = !ThemeManager.getInstance().isDarkMode();
        if (activity != null) {
          StatusBarHelper.applyStatusBarStyleImpl(activity, hasDarkStatusBarFlag, StatusBarHelper.isStatusBarTransparent(activity), false, false);
        }
      }
    }
  }

  public interface LayoutFactory {

    /**
     * Builds the notice for the given activity context and request bundle.
     */
    BaseNoticeLayout createLayout(Context context, Bundle data);

  }

}
