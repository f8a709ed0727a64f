/*
 * Builds a notice panel whose height is a content height supplied by a subclass plus the system
 * status-bar height, and lets the user flick its drag view upward off the screen. The constructor
 * inflates the subclass layout, sizes an optional spacer, styles the status bar and installs a
 * ViewDragHelper. The helper's callbacks turn drag positions into onDismiss, onHide and onShow
 * events on the registered PopupListener. Touch events are routed to the helper, and computeScroll
 * and dispatchDraw keep a settle animation running frame by frame. The drag view's resting
 * position is captured just before the first draw, and every clamp and settle target is measured
 * from it.
 */
package com.netease.community.biz.push.notice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import androidx.customview.widget.ViewDragHelper;

import popup.PopupListener;

import app.sysinfo.StatusBarHelper;

import app.theme.ThemeManager2;

public abstract class BaseNoticeLayout extends FrameLayout implements ThemeManager2.ThemeListener {

  private int layoutHeight;

  /**
   * Height the view is always measured at (see onMeasure), and the distance the drag view travels
   * to leave the screen.
   */
  private int realHeight;

  private PopupListener dragListener;

  private ViewDragHelper dragHelper;

  private Bundle bundle;

  /**
   * Resting left and top of the drag view, recorded by the pre-draw listener; both stay 0 until
   * then.
   */
  private int dragLeft, dragTop;

  public BaseNoticeLayout(Context context, Bundle bundle) {
    super(context);
    // This override runs before the subclass constructor body, so it can only use values that need
    // no subclass field.
    layoutHeight = getLayoutHeightNoStatusBar();
    realHeight = layoutHeight + getStatusBarHeight();
    // The bundle is stored before applyStatusBarStyle below, since a subclass override of that
    // method may read getBundle().
    this.bundle = bundle;
    View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    View dragView = findDragView(view);
    View extraView = findExtraView(view);
    // extra equals the status-bar height; when positive, the subclass spacer gets exactly that
    // height. The spacer must have LinearLayout parameters or the cast fails.
    int extra = realHeight - layoutHeight;
    if (extra > 0 && extraView != null) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) extraView.getLayoutParams();
      lp.height = extra;
      extraView.setLayoutParams(lp);
    }
    applyStatusBarStyle();
    dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

      private int offsetTop;

      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        // Only the subclass drag view can be captured; other children are not draggable.
        return child == dragView;
      }

      @Override
      public int getViewVerticalDragRange(View child) {
        // A non-zero vertical range lets ViewDragHelper pass its touch-slop check for vertical
        // drags even when the drag view is clickable.
        return 1;
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
        if (child != dragView) {
          return super.clampViewPositionVertical(child, top, dy);
        }
        // Downward drags are pinned at 0 and upward ones stop at dragTop - realHeight; with
        // dragTop 0 and realHeight 300 the view moves only within -300..0.
        if(top >= 0) {
          return 0;
        }
        return Math.max(top, dragTop - realHeight);
      }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        if(changedView == dragView) {
          offsetTop = top;
          // Reaching the upper limit means the view is fully off screen, so the subclass hook runs
          // first and then the listener removes the notice.
          if(offsetTop <= dragTop - realHeight) {
            onNoticeDismissed();
            if(dragListener != null) {
              dragListener.onDismiss();
            }
          }
          // Back at or below the resting top, the listener is told the notice is at rest again.
          if (offsetTop >= dragTop) {
            if (dragListener != null) {
              dragListener.onHide();
            }
          }
          if(offsetTop > dragTop - realHeight && offsetTop < dragTop) {
            // State 1 is ViewDragHelper.STATE_DRAGGING, so onShow fires only while a finger moves
            // the view, not during a settle.
            if (dragHelper.getViewDragState() == 1) {
              if (dragListener != null) {
                dragListener.onShow();
              }
            }
          }
        }
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        if(releasedChild == dragView) {
          // A release one fifth of realHeight or more from rest slides the view off screen, else
          // back. With realHeight 300 the threshold is 60: releasing at -70 settles to -300, which
          // reaches the dismissal branch above, while releasing at -40 returns to dragTop.
          int drag = realHeight / 5;
          if (Math.abs(offsetTop - dragTop) >= drag) {
            dragHelper.settleCapturedViewAt(dragLeft, dragTop - realHeight);
          } else {
            dragHelper.settleCapturedViewAt(dragLeft, dragTop);
          }
          // Starts the per-frame loop in computeScroll and dispatchDraw that carries the settle.
          postInvalidate();
        }
      }

      @Override
      public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
      }
    });
    dragHelper.setEdgeTrackingEnabled(8);
    dragHelper.setEdgeSize((int) ScreenUtils.dp2px(realHeight));
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Runs once: the listener removes itself, then stores the drag view's laid-out position.
        getViewTreeObserver().removeOnPreDrawListener(this);
        dragLeft = dragView.getLeft();
        dragTop = dragView.getTop();
        return true;
      }
    });
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    if(dragHelper != null) {
      // continueSettling returns true while the settle has distance left, so each frame requests
      // the next until it finishes.
      if(dragHelper.continueSettling(true)) {
        postInvalidate();
      }
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if(dragHelper != null) {
      if(dragHelper.continueSettling(true)) {
        postInvalidate();
      }
    }
  }

  protected abstract int getLayoutId();

  /**
   * Returns a view inside the inflated layout that is given the status-bar height, or null for
   * none.
   */
  protected abstract View findExtraView(View view);

  protected abstract View findDragView(View view);

  protected abstract int getLayoutHeightNoStatusBar();

  public Bundle getBundle() {
    return bundle;
  }

  protected void applyStatusBarStyle() {
    // The context must be an Activity; the constructor calls this method, so the cast runs on
    // creation.
    Activity activity = (Activity) getContext();
    boolean dark = ThemeManager2.getInstance().isDarkMode();
    // Nothing changes in dark mode or when the activity already carries a dark status-bar flag;
    // otherwise the light style is applied, keeping the current transparency.
    if (dark || StatusBarHelper.hasDarkStatusBarFlag((Activity) getContext())) {
      return;
    }
    boolean transparent = StatusBarHelper.isStatusBarTransparent((Activity) getContext());
    StatusBarHelper.applyStatusBarStyleImpl(activity, true, transparent, false, false);
  }


  private static final int getStatusBarHeight() {
    Resources resources = Core.context().getResources();
    // Looks up the platform "status_bar_height" dimension through the application context's
    // resources.
    int height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    return height;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Interception is delegated to the drag helper, so a vertical drag that begins on a child
    // takes over the gesture.
    return dragHelper == null ? super.onInterceptTouchEvent(ev) : dragHelper.shouldInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if(dragHelper != null) {
      // Every event is consumed once the helper exists, so a drag that starts on this view keeps
      // arriving here.
      dragHelper.processTouchEvent(event);
      return true;
    }
    return super.onTouchEvent(event);
  }

  public int getRealLayoutHeight() {
    return realHeight;
  }

  public void setOnDragListener(PopupListener listener) {
    dragListener = listener;
  }

  /**
   * Subclass hook, called when a drag moves the notice fully off screen and before the listener's
   * onDismiss.
   */
  protected void onNoticeDismissed() {

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Theme listening follows attachment, so applyTheme reaches only a notice that is in a window.
    ThemeManager2.getInstance().addListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThemeManager2.getInstance().removeListener(this);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's height spec is replaced, so the view always measures exactly realHeight tall.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
