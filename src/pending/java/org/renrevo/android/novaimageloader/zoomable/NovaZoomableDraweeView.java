/*
 * Zoomable Drawee view that adds fling scrolling, long-image support and deferred image loading on
 * top of ZoomableDraweeView. Touch events first go to a gesture detector, whose fling callback
 * starts ViewFlinger. ViewFlinger drives an OverScroller frame by frame and translates the
 * zoomable controller's transform. Whenever the bounds or transform change, the view pushes the
 * view rectangle and matrix to a LongImageDrawable if one sits inside the hierarchy.
 * loadImageAfterLayout holds a load request until the first layout has set mViewBounds.
 */
package org.renrevo.android.novaimageloader.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.samples.zoomable.DefaultZoomableController;
import com.facebook.samples.zoomable.ZoomableDraweeView;

import org.renrevo.android.novaimageloader.drawee.drawable.LongImageDrawable;

public class NovaZoomableDraweeView extends ZoomableDraweeView {

    private GestureDetector mFlingGestureDetector;
    private ViewFlinger mViewFlinger;
    private LoadImageListener mLoadImageListener;
    /**
     * Set when a load was requested before the first layout, and cleared once onLayout has
     * delivered it.
     */
    private boolean mRequestLoadImageAfterLayout;
    /**
     * Becomes true the first time a LongImageDrawable is found during a bounds update and is never
     * cleared. It enables the velocity cap in ViewFlinger.
     */
    private boolean mLongImage;
    /**
     * Set on the first layout and never reset, so later load requests run immediately.
     */
    private boolean mLayout;

    public NovaZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public NovaZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NovaZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NovaZoomableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    /**
     * The fling listener uses mViewFlinger, which is assigned a line later; this works because
     * fling callbacks only arrive with touch events after construction.
     */
    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER_OR_X);
        ((DefaultZoomableController)getZoomableController()).setMaxScaleFactor(3);
        mFlingGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocities are negated because the scroller tracks a scroll offset, which grows
                // in the opposite direction to the finger's motion.
                mViewFlinger.fling((int)-velocityX, (int)-velocityY);
                return true;
            }
        });
        mViewFlinger = new ViewFlinger();
    }

    @Override
    protected void getLimitBounds(RectF bounds) {
        // Limits are the view's content area inside its padding, e.g. a 1080-wide view with 20 px
        // padding on each side gives 20 to 1060.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    public LongImageDrawable getLongImageDrawable(){
        Drawable drawable = getHierarchy().getActualImageDrawable();
        // Peels off any chain of forwarding wrappers to reach the innermost drawable. The result
        // is null when that drawable isn't a LongImageDrawable.
        while (drawable instanceof ForwardingDrawable) {
            drawable = ((ForwardingDrawable) drawable).getDrawable();
        }
        if (drawable instanceof LongImageDrawable) {
            return (LongImageDrawable) drawable;
        }
        return null;
    }

    /**
     * If no layout has happened yet, only the latest listener is kept and it is called once from
     * onLayout.
     */
    public void loadImageAfterLayout(LoadImageListener listener){
        if(mLayout){
            listener.loadImage(mViewBounds, getHierarchy().getActualImageScaleType());
        }else {
            mRequestLoadImageAfterLayout = true;
            mLoadImageListener = listener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mViewFlinger.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mLayout = true;
        if(mRequestLoadImageAfterLayout) {
            mRequestLoadImageAfterLayout = false;
            mLoadImageListener.loadImage(mViewBounds, getHierarchy().getActualImageScaleType());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Any new finger cancels a running fling, so the user's touch takes over the image
        // immediately.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            mViewFlinger.stop();
        }
        // When the detector reports the event as handled, super does not receive it.
        return mFlingGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onTransformChanged(Matrix transform) {
        LongImageDrawable longImageDrawable = getLongImageDrawable();
        if(longImageDrawable != null){
            // The long image drawable is handed the new matrix before super applies the transform.
            longImageDrawable.updateViewTransform(transform);
        }
        super.onTransformChanged(transform);
    }

    @Override
    protected void updateZoomableControllerBounds() {
        getLimitBounds(mViewBounds);
        LongImageDrawable longImageDrawable = getLongImageDrawable();
        if(longImageDrawable != null){
            mLongImage = true;
            // A fresh RectF is passed, so the drawable keeps its own copy and later changes to
            // mViewBounds do not affect it.
            longImageDrawable.setViewRect(new RectF(mViewBounds.left, mViewBounds.top, mViewBounds.right, mViewBounds.bottom));
        }
        DefaultZoomableController mZoomableController = (DefaultZoomableController) getZoomableController();
        // Any existing zoom or pan is discarded before super applies the new bounds.
        if (!mZoomableController.isIdentity()) {
            mZoomableController.reset();
        }
        super.updateZoomableControllerBounds();
    }

    public interface LoadImageListener{
        void loadImage(RectF imageBounds, ScalingUtils.ScaleType scaleType);
    }

    private class ViewFlinger implements Runnable {

        private OverScroller mScroller = new OverScroller(getContext());
        private int mLastFlingX;
        private int mLastFlingY;
        private int mMaxVelocity;

        /**
         * Works in scroll-offset space, where startX is how far the image's left edge sits left of
         * the view. Example: a 2000-wide image in a 1000-wide view with left at -300 gives startX
         * 300, minX 0 and maxX 1000. An axis where the image fits keeps min equal to max equal to
         * start, so it cannot move. No fling starts if neither axis can move.
         */
        private void fling(int velocityX, int velocityY) {
            DefaultZoomableController mZoomableController = (DefaultZoomableController) NovaZoomableDraweeView.this.getZoomableController();
            RectF mImageBounds = mZoomableController.getTransformedImageBounds();
            RectF mViewBounds = mZoomableController.getViewBounds();
            float imageWidth = mImageBounds.width();
            float imageHeight = mImageBounds.height();
            float viewWidth = mViewBounds.width();
            float viewHeight = mViewBounds.height();
            int startX = Math.round(-mImageBounds.left);
            int minX;
            int maxX;
            minX = maxX = startX;
            if (viewWidth < imageWidth) {
                maxX = Math.round(imageWidth - viewWidth);
                minX = 0;
            }
            int startY = Math.round(-mImageBounds.top);
            int minY;
            int maxY;
            minY = maxY = startY;
            if (viewHeight < imageHeight) {
                maxY = Math.round(imageHeight - viewHeight);
                minY = 0;
            }
            mLastFlingX = startX;
            mLastFlingY = startY;
            if (minX != maxX || minY != maxY) {
                velocityX = limitVelocity(velocityX);
                velocityY = limitVelocity(velocityY);
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                ViewCompat.postOnAnimation(NovaZoomableDraweeView.this, this);
            }
        }

        private int limitVelocity(int velocity){
            // Only long images are capped; for others the velocity is returned unchanged.
            if(mLongImage) {
                // The cap is computed once from the longer side of mViewBounds, the platform
                // scroll friction and the screen density, then cached. A later change in view size
                // does not recompute it.
                if(mMaxVelocity == 0){
                    double length = Math.max(mViewBounds.width(), mViewBounds.height());
                    float flingFriction = ViewConfiguration.getScrollFriction()
                            * (getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f);
                    double decelerationLog = Math.log(0.8666666666666667);
                    mMaxVelocity = (int) (Math.exp(decelerationLog / ((decelerationLog - 1.0) * Math.log(length / flingFriction)))
                            * flingFriction / 0.35);
                }
                if(Math.abs(velocity) > mMaxVelocity){
                    // The sign is kept, e.g. with a cap of 5000 a velocity of -8000 becomes -5000.
                    velocity = velocity > 0 ? mMaxVelocity : -mMaxVelocity;
                }
            }
            return velocity;
        }

        private void stop() {
            mScroller.abortAnimation();
        }

        @Override
        public void run() {
            // Returning without reposting ends the frame loop. This happens once the scroller
            // finishes or is aborted by stop().
            if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
                return;
            }
            int newX = mScroller.getCurrX();
            int newY = mScroller.getCurrY();
            // The delta is the old offset minus the new one, because a larger scroll offset means
            // the image moves left or up. An offset change from 300 to 320 gives dx -20.
            int dx = mLastFlingX - newX;
            int dy = mLastFlingY - newY;
            mLastFlingX = newX;
            mLastFlingY = newY;

            DefaultZoomableController mZoomableController = (DefaultZoomableController) NovaZoomableDraweeView.this.getZoomableController();
            Matrix matrix = mZoomableController.getTransform();
            matrix.postTranslate(dx, dy);
            // The translated matrix is clamped by the controller before it is applied, so the
            // fling cannot push the image beyond what the controller allows.
            mZoomableController.limitTranslation(matrix, 7);
            mZoomableController.setTransform(matrix);
            ViewCompat.postOnAnimation(NovaZoomableDraweeView.this, this);
        }
    }


}
