/*
 * Hosts a renderer's view inside a centered inner container, fits that view to the video's aspect
 * ratio, rounds its corners and passes drawing surfaces to the player. The renderer reports each
 * new or destroyed surface through surfaceCallback to notifySurfaceChanged. That method releases
 * the previous Surface and passes the new one to every SurfaceListener; after attach, these
 * include VideoEventListener, which hands it to player.surface. Player events arrive through
 * handleEvent and VideoEventListener; they update the video size and aspect ratio and request a
 * layout. onMeasure then either resizes the container exactly (scale type 0) or has the renderer
 * apply a matrix (types 1 and 2). The container stays empty until refreshSurface creates the
 * renderer view, and attach must run before any method that reads player.
 */
package com.netease.community.modules.bzplayer.components.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;

import gesture.GestureHost;

import log.LogTag;

import debug.DebugConfig;

import app.sysinfo.SystemUtils2;

import app.playback.PlaybackState;

import app.player.source.PlayerSource;

import player.core.PlayerHost;

import player.components.OrientationControl;

import player.components.VideoSurface;

import video.player.DefaultPlayerListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 视频渲染控件
 */
public class BaseDisplayComp extends FrameLayout implements VideoSurface, GestureHost.GestureCallbacks {

    private final INTTag logTag = LogTag.create(NTTagCategory.PLAYER_EVENT, "BaseDisplayComp");
    private PlayerHost player;

    /**
     * 渲染器
     */
    private Renderer2 renderer;
    /**
     * The only renderer ever assigned; refreshSurface puts it back each time it rebuilds the view.
     */
    private Renderer2 defaultRenderer = new NormalRenderer();
    /**
     * Routes every surface change reported by the renderer into notifySurfaceChanged.
     */
    private Renderer2.SurfaceCallback surfaceCallback = new Renderer2.SurfaceCallback() {
        @Override
        public void onSurfaceChanged(Surface surface, boolean isRelease) {
            notifySurfaceChanged(surface, isRelease);
        }
    };

    /**
     * Registered both as a player listener and as one of this view's SurfaceListeners, so it
     * carries events in both directions.
     */
    private VideoEventListener eventListener;

    /**
     * 截取的视频帧
     */
    private static Bitmap captureFrame;

    /**
     * 播放Surface
     */
    private Surface surface;

    /**
     * Video width divided by height; 0 means unknown, and remeasureChildren then leaves the
     * children as measured.
     */
    private float aspectRatio;

    /*
        视频自身大小
     */
    private int videoWidth;
    /**
     * Video size used for scale transforms and frame capture; set by onVideoSizeChanged or
     * handleEvent code 1, and zeroed by codes 4 and 7.
     */
    private int videoHeight;

    /* 当前缩放类型 */
    private int scaleType = 0;

    /**
     * Copy-on-write, so the loops in posted runnables are unaffected by add or clear during
     * iteration; adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<SurfaceListener> listeners;

    /**
     * Holds the renderer view as its first child; it is the child resized in remeasureChildren and
     * clipped for corners.
     */
    private FrameLayout container;

    /**
     * 圆角
     */
    private int cornerRadius = -1;

    /*
        Renderer的圆角遮盖颜色
     */
    private int cornerCoverColor = Color.TRANSPARENT;

    /**
     * Returned by onDown; refreshSurface sets it back to false.
     */
    private boolean gestureEnabled;

    public BaseDisplayComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The renderer view is not created here, so no surface exists until refreshSurface runs.
     */
    public BaseDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = defaultRenderer;
        renderer.setCallback(surfaceCallback);

        eventListener = new VideoEventListener();
        listeners = new CopyOnWriteArraySet<>();
        container = new FrameLayout(context);
        // Centered gravity keeps the container in the middle when remeasureChildren makes it
        // smaller than this view.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);
        addView(container);

        // Only changes scaleType when debugging is enabled.
        initScaleType();
    }

    /**
     * Uses the container's first child, which refreshSurface adds, as the renderer view; if the
     * container is empty, only the container itself is clipped.
     */
    private void updateCornerClip() {
        View rendererView = container != null && container.getChildCount() > 0
                ? container.getChildAt(0)
                : null;
        applyCornerClip(rendererView);
    }

    /**
     * A radius of 0 or less removes the cover background and turns outline clipping off. A
     * positive radius installs the corner cover drawable and clips both the renderer view and the
     * container to the same rounded outline.
     */
    private void applyCornerClip(View rendererView) {
        if (container == null) return;

        if (cornerRadius <= 0) {
            container.setBackground(null);
            if (rendererView != null) {
                rendererView.setClipToOutline(false);
                rendererView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
            container.setClipToOutline(false);
            container.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            return;
        }

        container.setBackground(getCornerBackground());

        if (rendererView != null) {
            rendererView.setOutlineProvider(outlineProvider);
            rendererView.setClipToOutline(true);
            rendererView.invalidateOutline();
        }

        container.setOutlineProvider(outlineProvider);
        container.setClipToOutline(true);
        container.invalidateOutline();
    }

    /**
     * Gives left, top, right and bottom of the container in this view's parent's coordinates.
     * Example: this view at (0, 100) with the container at (0, 20) and size 1080x600 gives [0,
     * 120, 1080, 720].
     */
    private int[] computeContainerBounds() {
        return new int[]{
                getLeft() + container.getLeft(),
                getTop() + container.getTop(),
                getLeft() + container.getRight(),
                getTop() + container.getBottom()
        };
    }

    /**
     * Reads cornerRadius each time an outline is requested, so invalidateOutline picks up a
     * changed radius without a new provider.
     */
    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(
                    0,
                    0,
                    view.getWidth(),
                    view.getHeight(),
                    cornerRadius
            );
        }
    };

    /**
     * Removes the renderer view and lets the renderer drop its own reference to it.
     */
    private void clearContainer() {
        container.removeAllViews();
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the outline is rebuilt on a later message-loop turn, after this layout pass
        // has set the new sizes.
        post(new Runnable() {
            @Override
            public void run() {
                updateCornerClip();
            }
        });
    }

    /**
     * Letterboxes every child to aspectRatio inside the measured size. Example: 1080x1080 with
     * aspectRatio 1.778 gives dif 0.778 > 0, so the child becomes 1080x607. With aspectRatio
     * 0.5625, dif is -0.4375 and the child becomes 607x1080. A difference within 1% keeps the
     * sizes from super.onMeasure.
     */
    private void remeasureChildren () {
        if (aspectRatio <= 0) return;
        int width;
        int height;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float ratio = ((float) w) / h;
        float dif = aspectRatio / ratio - 1;

        if (Math.abs(dif) <= 0.01f) {
            return;
        }

        if (dif > 0) {
            width = w;
            height = (int) (w / aspectRatio);
        } else {
            width = (int) (h * aspectRatio);
            height = h;
        }

        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Debug settings 0, 1 and 2 map to scale types 0, 2 and -1; any other value falls through to
     * 0. Type -1 matches no case in onMeasure, so the children keep their plain measured size.
     */
    private void initScaleType() {
        if (DebugConfig.debugEnabled) {
            switch (DebugConfig.getDebugVideoScaleType()) {
                default:
                case 0:
                    scaleType = 0;
                    break;
                case 1:
                    scaleType = 2;
                    break;
                case 2:
                    scaleType = -1;
                    break;
            }
        }
    }

    /**
     * A repeat of the current surface, including null twice, is ignored. Otherwise the previous
     * Surface is released before the new one is stored and announced.
     */
    private void notifySurfaceChanged(Surface surfaceIn, boolean isRelease) {
        if (surfaceIn == this.surface) return;
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surfaceIn;
        for (SurfaceListener listener : listeners) {
            listener.onSurfaceChanged(surfaceIn, isRelease);
        }
    }

    @Override
    public View view() {
        return null;
    }

    /**
     * Registers eventListener with the player for playback events, and with this view so that
     * surface changes reach player.surface.
     */
    @Override
    public void attach(PlayerHost host) {
        player = host;
        player.addListener(eventListener);
        addListener(eventListener);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return gestureEnabled;
    }

    /**
     * Scroll gestures go to the renderer; NormalRenderer consumes none.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return renderer.onScroll(distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    /**
     * The frame is static, so all instances share one snapshot.
     */
    @Override
    public Bitmap getCaptureFrame() {
        return captureFrame;
    }

    /**
     * Recycles the previous snapshot before taking a new one at the video size; the new one is
     * null if the renderer currently has no view.
     */
    @Override
    public void releaseSurface() {
        if (captureFrame != null) {
            captureFrame.recycle();
            captureFrame = null;
        }
        captureFrame = renderer.getBitmap(videoWidth, videoHeight);
    }

    @Override
    public void reset() {
        renderer.reset();
    }

    /**
     * Tears down any previous view and reinstalls the default renderer with its callback. It then
     * creates a fresh view and applies the corner clip before adding it; the surface itself
     * arrives later through the callback.
     */
    @Override
    public void refreshSurface() {
        clearContainer();
        renderer = defaultRenderer;
        gestureEnabled = false;
        renderer.setCallback(surfaceCallback);
        View view = renderer.createView(getContext());
        applyCornerClip(view);
        container.addView(view);
    }

    /**
     * Code 1 takes the aspect ratio from the current source's option. An adaptive source sizes the
     * video to the screen width, otherwise to this view's measured width once it has been laid
     * out; for example, 1080 at ratio 1.778 gives a height of 607. A ratio of 0 or less changes
     * nothing. Codes 4 and 7 clear the view, and code 5 reports the render result with param as
     * its boolean flag.
     */
    @Override
    public void handleEvent(int code, Object param) {
        switch (code) {
            case 1:
                PlayerSource curSource = player.report().source();
                if (curSource != null) {
                    float ratio = curSource.getOption().getAspectRatio();
                    if (curSource.getOption().isAdaptive()) {
                        if (ratio > 0) {
                            videoWidth = SystemUtils2.getScreenWidth();
                            videoHeight = (int) (videoWidth / ratio);
                        }
                    } else if (ratio > 0 && getMeasuredWidth() > 0) {
                        videoWidth = getMeasuredWidth();
                        videoHeight = (int) (videoWidth / ratio);
                    }
                    if(ratio > 0 ) {
                        setAspectRatio(ratio);
                    }
                }
                break;
            case 7:
            case 4:
                clearContainer();
                videoWidth = 0;
                videoHeight = 0;
                break;
            case 5:
                // Posted to the container so the bounds and height are read after the pending
                // layout.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SurfaceListener listener : listeners) {
                            listener.onRenderResult((boolean) param, getLayoutParams().height, computeContainerBounds());
                        }
                    }
                });
                break;
        }
    }

    /**
     * The parameters are height then width. Height is always applied, but width only once an
     * aspect ratio is known and width is nonzero. Listeners then get the orientation component's
     * landscape state.
     */
    @Override
    public void setVideoSize(int height, int width) {
        this.getLayoutParams().height = height;
        if(width != 0 && aspectRatio > 0) {
            this.getLayoutParams().width = width;
        }
        requestLayout();
        container.post(new Runnable() {
            @Override
            public void run() {
                for (SurfaceListener listener : listeners) {
                    listener.onRenderResult(player.getComponent(OrientationControl.class).isLandscape(), getLayoutParams().height, computeContainerBounds());
                }
            }
        });
    }

    /**
     * Also removes eventListener from this view's listeners, so surface changes stop reaching the
     * player until attach runs again.
     */
    @Override
    public void detach() {
        listeners.clear();
        player.removeListener(eventListener);
    }

    /**
     * Type 0 clears any matrix and letterboxes the container. Types 1 and 2 keep the container
     * full size and let the renderer transform the content from the video size to this view's
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        NTLog.i(logTag, "scaleType : " + scaleType );
        NTLog.i(logTag, "params : " + getMeasuredWidth() + ","+getMeasuredHeight() + "    " + videoWidth + ","+ videoHeight );
        switch (scaleType){
            case 0:
                renderer.clearTransform();
                remeasureChildren();
                break;
            case 1:
            case 2:
                renderer.applyScaleTransform(getMeasuredWidth(), getMeasuredHeight(), videoWidth, videoHeight, scaleType);
                break;
        }
    }

    public void addListener(SurfaceListener listener) {
        listeners.add(listener);
    }

    /**
     * Casts this view's layout params to FrameLayout params, so the parent must be a FrameLayout.
     */
    @Override
    public void setRotation(int gravity) {
        ((LayoutParams) getLayoutParams()).gravity = gravity;
    }

    /**
     * 设置渲染区域圆角
     */
    @Override
    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius == cornerRadius) {
            return;
        } else {
            // The cached drawable fixed the old radius when it was built, so it is dropped and
            // rebuilt on the next clip update.
            this.cornerRadius = cornerRadius;
            cornerDrawable = null;
            updateCornerClip();
        }
    }

    /**
     * 设置圆角颜色
     */
    @Override
    public void setCornerCoverColor(int color) {
        if (cornerCoverColor == color) {
            return;
        } else {
            // The cached drawable took its paint color when built, so it must be rebuilt for the
            // new color.
            cornerCoverColor = color;
            cornerDrawable = null;
            updateCornerClip();
        }
    }

    /**
     * 设置缩放类型
     */
    @Override
    public void setScaleType(int scaleType) {
        // Requests no layout; the new type applies at the next measure pass.
        this.scaleType = scaleType;
    }

    /**
     * Lazily built by getCornerBackground and set to null whenever the radius or color changes.
     */
    private RoundCornerDrawable cornerDrawable;

    /**
     * Paints only the four corner areas outside a rounded rectangle, in the cover color, over the
     * whole bounds. Radius and color are fixed at construction.
     */
    private class RoundCornerDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final Path clipPath = new Path();
        private final RectF rect = new RectF();
        private final int radius;

        RoundCornerDrawable(int radius) {
            this.radius = radius;
            paint.setColor(cornerCoverColor);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Uses only the bounds' size, drawing from the canvas origin.
            rect.set(0, 0, getBounds().width(), getBounds().height());

            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CCW);

            clipPath.reset();
            clipPath.addRect(rect, Path.Direction.CCW);
            // Subtracting the rounded rectangle from the full rectangle leaves just the corner
            // pieces.
            clipPath.op(path, Path.Op.DIFFERENCE);

            canvas.drawPath(clipPath, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Mostly transparent, since only the corners are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    private Drawable getCornerBackground() {
        if (cornerDrawable == null) {
            cornerDrawable = new RoundCornerDrawable(cornerRadius);
        }
        return cornerDrawable;
    }

    /**
     * 对内提供的事件回调，主要使用该回调接口告知外界播放器一些变化事件
     */
    private class VideoEventListener extends DefaultPlayerListener implements SurfaceListener {
        /**
         * Every playback state change makes listeners recompute the render area on a later turn;
         * this needs attach to have run first.
         */
        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            super.onPlayFlowChanged(state);
            container.post(new Runnable() {
                @Override
                public void run() {
                    for (SurfaceListener listener : listeners) {
                        listener.onRenderResult(player.getComponent(OrientationControl.class).isLandscape(), getLayoutParams().height,  computeContainerBounds());
                    }
                }
            });
        }

        /**
         * Also called with null when the texture is destroyed, which clears the player's surface.
         */
        @Override
        public void onSurfaceChanged(Surface surface, boolean isRelease) {
            player.surface(surface);
        }

        @Override
        public void onRenderResult(boolean isFullScreen, int renderHeight,int[] containerBounds) {

        }

        /**
         * Width is scaled by the pixel aspect ratio. Example: 720x576 with pixelRatio 1.422 gives
         * videoWidth 1023 and a ratio of about 1.777. A zero height falls back to ratio 1.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int orientation, float pixelRatio) {
            videoWidth = (int) (width * pixelRatio);
            videoHeight = height;
            float ratio = 1;
            if(height != 0) {
                ratio = width * pixelRatio / height;
            }
            setAspectRatio(ratio);
            NTLog.i(logTag, "onVideoSizeChanged : " + width + ", " + height);
        }

        @Override
        public void onSizesResolved(int[] sizes) {

        }

        /**
         * Any message rebuilds the renderer view and its surface.
         */
        @Override
        public void onMessage(String msg) {
            refreshSurface();
        }
    }

    /**
     * Always requests a layout, even for an unchanged ratio, so onMeasure reapplies sizing.
     */
    private void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
        }
        requestLayout();
    }
}
