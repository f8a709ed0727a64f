/*
 * Keeps a target view pinned over an anchor view that moves inside a container, by hosting the
 * target in its own FrameLayout added to the attach view and repositioning both before each draw
 * of the container. init must run first, since it creates that host layout; start adds the target
 * once and registers a pre-draw listener, stop removes the listener and clears the tracked
 * rectangles, and destroy also detaches the target. Each pass fits the host to the container's
 * visible rectangle, places the target at the anchor's position, and reports clipped-rectangle
 * changes or hiding through LayoutCallback. In full screen the target fills the host and passes
 * are skipped.
 */
package com.netease.community.modules.bzplayer.listvideo;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.concurrent.atomic.AtomicBoolean;

public class LayoutHelper implements IPatchBean{
    private static final String TAG = "LayoutHelper";

    /**
     * Scratch buffers reused on every pre-draw pass, so nothing is allocated per frame.
     */
    private int[] mAnchorViewLoc = new int[2];
    private int[] mAttachViewLoc = new int[2];
    private Rect mContainerViewRect = new Rect();
    private Rect mTargetRect = new Rect();
    /**
     * Clipped target rectangle from the previous pass, compared with mTargetRect to decide whether
     * to report a change.
     */
    private Rect mOldTargetRect = new Rect();
    private Rect mAttachViewRect = new Rect();
    private ViewGroup mAttachView;
    private View mAnchorView;
    private View mDecorView;
    private View mContainerView;//固定的
    private View mTargetView;//固定的
    private Context mContext;
    private FrameLayout mTargetContainerLayout;
    private LayoutCallback mCallback;

    private int mAnchorViewWith, mAnchorViewHeight;

    private boolean mIsFullScreen;

    /**
     * True between start and stop; volatile so any thread reads the latest value.
     */
    private volatile boolean mIsWorking;

    private boolean mFirstLayout = true;

    /**
     * Keeps repeated start calls from adding the target twice, and removal from running when it
     * was never added.
     */
    private AtomicBoolean mTargetAdded = new AtomicBoolean(false);

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            performLayout(LayoutHelper.this);
            return true;
        }
    };

    public void setCallback(LayoutCallback callback) {
        mCallback = callback;
    }

    public void destroy() {
        stop();
        mCallback = null;
        removeTargetView();
    }

    public void init(Context context, View decordView, ViewGroup attachView, View containerView, View targetView) {
        // Any null argument except the decor view leaves every field unset; start expects a
        // successful init because it uses the host layout created here.
        if (context == null || attachView == null ||
                containerView == null || targetView == null) {
            return;
        }

        mContext = context;
        mTargetContainerLayout = new FrameLayout(context);
        mDecorView = decordView;
        mAttachView = attachView;
        mContainerView = containerView;
        mTargetView = targetView;
    }

    /**
     * 是否处于布局过程中
     */
    public boolean isWorking() {
        return mIsWorking;
    }

    private void addTargetContainer() {
        mAttachView.addView(mTargetContainerLayout);
    }

    private void removeTargetContainer() {
        // When attached to the decor view but not its direct child, the container is looked up in
        // the bottom top-layer. That layer is dropped once it has no children left.
        if(mAttachView == mDecorView && mTargetContainerLayout.getParent() != mAttachView){
            FrameLayout layout = (FrameLayout) TopViewLayerManager.instance().getView(mDecorView, Gravity.BOTTOM);
            if(layout==null){
                return;
            }
            layout.removeView(mTargetContainerLayout);
            if(layout.getChildCount()==0){
                TopViewLayerManager.instance().removeWithView(layout,Gravity.BOTTOM);
            }
        }else {
            mAttachView.removeView(mTargetContainerLayout);
        }

    }

    public void start(View anchorView) {
        if (anchorView == null) {
            return;
        }

        addTargetView();
        mAnchorView = anchorView;
        // The anchor size is captured only outside full screen, so leaving full screen restores
        // the size the target had before.
        if(!mIsFullScreen) {
            mAnchorViewWith = anchorView.getWidth();
            mAnchorViewHeight = anchorView.getHeight();
        }
        mFirstLayout = true;
        mIsWorking = true;
        if (mContainerView != null) {
            // Removing first keeps a second start from registering the listener twice.
            mContainerView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            mContainerView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        }
    }

    public void updateFullScreen(boolean isFull) {
        if (mTargetContainerLayout == null || mTargetView == null) {
            return;
        }

        mIsFullScreen = isFull;
        if(mIsFullScreen) {
            mTargetContainerLayout.setClickable(true);
            ViewGroup.LayoutParams layoutParams = mTargetView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTargetView.setLayoutParams(layoutParams);
        } else {
            mTargetContainerLayout.setClickable(false);
            ViewGroup.LayoutParams layoutParams = mTargetView.getLayoutParams();
            // Restores the anchor size last recorded by start or updateAnchorWH.
            layoutParams.width = mAnchorViewWith;
            layoutParams.height = mAnchorViewHeight;
            mTargetView.setLayoutParams(layoutParams);
        }
    }

    public void stop() {
        mAnchorView = null;
        resetTargetRect();
        if (mContainerView != null) {
            mContainerView.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        }
        // With both rectangles and the first-layout flag reset, the first pass after the next
        // start reports no change.
        mFirstLayout = true;
        mIsWorking = false;
    }

    private void addTargetView() {
        if (mAttachView == null || mTargetView == null) {
            return;
        }

        if (mTargetAdded.compareAndSet(false, true)) {
            NTLog.d(NTLog.defaultTag(TAG), "addTargetView: ");
            mTargetContainerLayout.addView(mTargetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addTargetContainer();
        }
    }

    private void removeTargetView() {
        if (mAttachView == null || mTargetView == null) {
            return;
        }

        if (mTargetAdded.compareAndSet(true, false)) {
            NTLog.d(NTLog.defaultTag(TAG), "removeTargetView: ");
            mTargetContainerLayout.removeAllViews();
            removeTargetContainer();
        }
    }

    static void performLayout(LayoutHelper layoutHelper) {
        layoutHelper.layoutTarget();
    }

    private void layoutTarget() {
        if (mContainerView == null || mAnchorView == null || mTargetView == null) {
            return;
        }
        if(!mTargetView.isShown()){
            return;
        }
        if(mIsFullScreen) {
            return;
        }
        mAnchorView.getLocationInWindow(mAnchorViewLoc);
        // The visible rectangle is in root-view coordinates; below it is shifted vertically by the
        // attach view's window y and horizontally by targetClientOffset to place the host in the
        // attach view's coordinates.
        mContainerView.getGlobalVisibleRect(mContainerViewRect);
        mAttachView.getLocationInWindow(mAttachViewLoc);
        // 播放控件的偏移
        if(mCallback != null) {
            Rect offset = mCallback.getContainerOffset();
            if(offset != null){
                // Each edge moves independently, so an offset can shrink the area: top 50 with
                // bottom 0 removes 50 pixels from the top.
                mContainerViewRect.top +=offset.top;
                mContainerViewRect.bottom +=offset.bottom;
                mContainerViewRect.left +=offset.left;
                mContainerViewRect.right +=offset.right;
            }
        }
        // 根据 mAttachView 的可见区域计算容器的横向偏移
        mAttachView.getGlobalVisibleRect(mAttachViewRect);
        // A positive visible left edge shifts the host left by that amount; otherwise it shifts
        // right by the attach view's hidden width. Example: measured width 1080, visible width
        // 1000 and left 0 give an offset of 80.
        int targetClientOffset = mAttachViewRect.left>0 ? -mAttachViewRect.left : mAttachView.getMeasuredWidth() - mAttachViewRect.width();
        mTargetContainerLayout.layout(
                mContainerViewRect.left + targetClientOffset,
                mContainerViewRect.top - mAttachViewLoc[1],
                mContainerViewRect.right + targetClientOffset,
                mContainerViewRect.bottom - mAttachViewLoc[1]
        );

        // Resizes the target first if the anchor's unscaled size changed since the last pass.
        updateAnchorWH();

        // Anchor edges relative to the container, with scale applied to right and bottom. Example:
        // anchor at window y 300, container top 100, height 400 and scale 1 give top 200 and
        // bottom 600.
        int left = mAnchorViewLoc[0] - mContainerViewRect.left;
        int top = mAnchorViewLoc[1] - mContainerViewRect.top;
        int right = (int) (left + mAnchorView.getWidth() * mAnchorView.getScaleX());
        int bottom = (int) (top + mAnchorView.getHeight() * mAnchorView.getScaleY());

        int targetWidth = mContainerViewRect.right - mContainerViewRect.left;
        int targetHeight = mContainerViewRect.bottom - mContainerViewRect.top;

        // Hidden when top and bottom both lie outside 0..targetHeight, or left and right both lie
        // outside 0..targetWidth. Example: with height 1000, top -500 and bottom -100 hide the
        // target; top -100 and bottom 300 show it, clipped to 0..300.
        boolean cantShow = (bottom < 0 || bottom > targetHeight) && (top < 0 || top > targetHeight)
                || (right < 0 || right > targetWidth) && (left < 0 || left > targetWidth);

        if (cantShow) {
            // A zero-size layout hides the target; onTargetHidden fires on every pass that finds
            // it hidden, not only the first.
            mTargetView.layout(0, 0, 0, 0);
            saveTargetRect();
            resetRect(mTargetRect);

            if (mCallback != null) {
                mCallback.onTargetHidden();
            }
        } else {
            mTargetView.layout(left, top, right, bottom);
            // Saved before mTargetRect is overwritten, so the old rectangle holds the previous
            // pass's value, all zeros after a hidden pass.
            saveTargetRect();

            // mTargetRect is the anchor rectangle clamped to the container, while the target
            // itself keeps the unclamped layout.
            mTargetRect.top = top > 0 ? top : 0;
            mTargetRect.left = left > 0 ? left : 0;
            mTargetRect.right = right < targetWidth ? right : targetWidth;
            mTargetRect.bottom = bottom < targetHeight ? bottom : targetHeight;

            // The first pass after start only sets the baseline and never reports a change.
            if (!mTargetRect.equals(mOldTargetRect) && !mFirstLayout) {
                if (mCallback != null) {
                    mCallback.onTargetRectChanged(mTargetView, mTargetRect, mOldTargetRect);
                }
            }
        }

        if (mFirstLayout) {
            mFirstLayout = false;
        }
    }

    private void saveTargetRect() {
        mOldTargetRect.top = mTargetRect.top;
        mOldTargetRect.left = mTargetRect.left;
        mOldTargetRect.right = mTargetRect.right;
        mOldTargetRect.bottom = mTargetRect.bottom;
    }

    private void resetRect(Rect rect) {
        rect.top = rect.left = rect.right = rect.bottom = 0;
    }

    private void resetTargetRect() {
        resetRect(mTargetRect);
        resetRect(mOldTargetRect);
    }

    private void updateAnchorWH() {
        if (mContainerView == null || mAnchorView == null || mTargetView == null) {
            return;
        }

        if (mAnchorViewWith == mAnchorView.getWidth() && mAnchorViewHeight == mAnchorView.getHeight()) {
            return;
        }

        mAnchorViewWith = mAnchorView.getWidth();
        mAnchorViewHeight = mAnchorView.getHeight();

        // Uses unscaled width and height; scale is applied only to the edges computed in
        // layoutTarget.
        ViewGroup.LayoutParams layoutParams = mTargetView.getLayoutParams();
        layoutParams.width = mAnchorViewWith;
        layoutParams.height = mAnchorViewHeight;
        mTargetView.setLayoutParams(layoutParams);
    }

    public interface LayoutCallback {
        void onTargetRectChanged(View target, Rect targetRect, Rect oldTargetRect);

        /**
         * Null leaves the container rectangle unchanged.
         */
        @Nullable
        Rect getContainerOffset();
        void onTargetHidden();
    }
}
