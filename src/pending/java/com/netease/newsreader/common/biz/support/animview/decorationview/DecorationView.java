/*
 * Draws layered decoration animations on a transparent SurfaceView, using a dedicated render
 * thread. Taps and long presses arrive on the main thread and become launch messages that carry
 * the view-local touch origin, direction, type mask and element type. The render thread's handler
 * turns each launch into animation frames held by a frame manager, then redraws every 16 ms while
 * any frame is active. Launch completion and the recycling of the last active frame are reported
 * back through a main-thread handler. The surface callbacks gate all drawing: the render thread
 * starts when the surface is created, and on destruction a locked state change stops drawing while
 * the renderer is asked to release frames and quit.
 */
package com.netease.newsreader.common.biz.support.animview.decorationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.newsreader.common.biz.support.animview.decorationview.FrameProviderFactory.FrameProvider;
import com.netease.newsreader.common.biz.support.bean.SupportBean;

import animframe.FrameElement;
import animframe.FrameRecycleCallback;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Registers itself as the surface callback in setupSurfaceHolder. It is also set as the recycle
 * callback of every prepared frame, so onFrameRecycled runs once per finished frame.
 */
public class DecorationView extends SurfaceView implements FrameRecycleCallback, SurfaceHolder.Callback {

    private static final String TAG = "DecorationView";

    private SupportBean.HeadSource animConfig;

    //主线程Handler
    private Handler handler;

    //绘制线程
    private HandlerThread renderThread;
    /**
     * Every render thread started in surfaceCreated gets this same name.
     */
    private String threadName = "DecorationViewThread";

    /**
     * 当前长按的定时任务
     */
    private LongPressThread longPressThread;

    /**
     * Set by startLongPress and cleared by stopLongPress, cancelLongPress and setTouchPosition.
     * LongPressThread checks it on each tick and stops rescheduling once it is false.
     */
    private boolean longPressing = false;

    /**
     * 手势触摸位置
     */
    private float launchOriginX;

    /**
     * Together with launchOriginX, this is a view-local coordinate set by updateLaunchOrigin. Both
     * are copied into the launch bundle when the message is sent.
     */
    private float launchOriginY;

    /**
     * 动画绘制消息
     */
    private AnimFrameHandler animFrameHandler;

    /**
     * 事件回调对象
     */
    private EventCallback eventCallback;

    /**
     * Created in init with the direction read from XML attributes. Frames are obtained, added,
     * drawn and recycled through it on the render thread.
     */
    private FrameManager frameManager;

    private SurfaceHolder surfaceHolder;

    /**
     * Assigned only inside drawFrame while surfaceLock is held.
     */
    private Canvas canvas;

    /**
     * Bit mask of the frame types allowed. prepareEffects ANDs every requested type with it, and
     * it is built with defaults on first use unless setSupprotLaunchType supplied one.
     */
    private LaunchTypeConfig supportAnimFrameType;

    private FrameProvider provider;

    private DecorationEndListener decorationEndListener;

    private SurfaceDestroyedListener surfaceDestroyedListener;

    /**
     * surfaceState三个值分别为：
     * 0 - 初始化
     * 1 - Surface已创建，可以正常绘制
     * 2 - Surface已销毁
     */
    private volatile int surfaceState = 0;

    /**
     * Guards the change to state 2 against a drawFrame in progress. surfaceDestroyed on the UI
     * thread blocks until the current canvas has been unlocked and posted.
     */
    private final Object surfaceLock = new Object();

    /**
     * Direction used for click and long-press launches; it defaults to 0. It is separate from the
     * attribute direction given to FrameManager.
     */
    private int launchDirection = 0;

    /**
     * Runs on the render thread's looper. It holds the view weakly, so if the view has been
     * collected, queued messages are simply dropped.
     */
    private static class AnimFrameHandler extends Handler {

        private final static int REFRESH_FRAME = 1001;

        private final static int LAUNCH_FRMAE = 1002;

        private final static int RECYCLE_RENDERER = 1003;

        private WeakReference<DecorationView> viewRef;

        public AnimFrameHandler(Looper looper, DecorationView view) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DecorationView view = viewRef != null && viewRef.get() != null ? viewRef.get() : null;
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case LAUNCH_FRMAE:
                    NTLog.d(TAG, "AnimFrameHandler launch in thread named : " + Thread.currentThread().getName());
                    Bundle data = msg.getData();
                    view.launchAnim(data.getFloat(Constants.LAUNCH_ORIGIN_X),
                            data.getFloat(Constants.LAUNCH_ORIGIN_Y),
                            data.getInt(Constants.KEY_LAUNCH_DIRECTION),
                            data.getInt(Constants.KEY_LAUNCH_TYPE),
                            data.getInt(Constants.KEY_LAUNCH_ELEMENT_TYPE));
                    break;
                case RECYCLE_RENDERER:
                    NTLog.d(TAG, "AnimFrameHandler recycle in thread named : " + Thread.currentThread().getName());
                    view.releaseRenderer();
                    break;
                case REFRESH_FRAME:
                    NTLog.d(TAG, "AnimFrameHandler refresh in thread named : " + Thread.currentThread().getName());
                    // The next refresh is queued before drawing, and only while frames are active,
                    // so the 16 ms chain ends by itself after the last frame finishes. launchAnim
                    // removes pending refreshes first so that only one chain runs.
                    if (view.isAnimating()) {
                        this.sendEmptyMessageDelayed(REFRESH_FRAME, 16);
                    }
                    view.drawFrame();
                    break;
            }
        }

    }

    /**
     * Bundle keys shared by sendLaunchMessage, which writes them, and the LAUNCH_FRMAE case, which
     * reads them.
     */
    private static class Constants {

        private final static String LAUNCH_ORIGIN_X = "launch_origin_x";

        private final static String LAUNCH_ORIGIN_Y = "launch_origin_y";

        private final static String KEY_LAUNCH_DIRECTION = "launch_anim_direction";

        private final static String KEY_LAUNCH_TYPE = "launch_anim_type";

        private final static String KEY_LAUNCH_ELEMENT_TYPE = "launch_anim_element_type";

    }

    public DecorationView(Context context) {
        this(context, null);
    }

    public DecorationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 保持工作主线程
     *
     * @return FrameProvider
     */
    @WorkerThread
    private FrameProvider getProvider() {
        // Built lazily on the render thread unless setProvider has already supplied one.
        if (provider == null) {
            provider = new FrameProviderFactory.Builder(getContext()).build();
        }
        return provider;
    }

    /**
     * 保持工作主线程
     *
     * @return LaunchTypeConfig
     */
    @WorkerThread
    private LaunchTypeConfig getSupportAnimFrameType() {
        if (supportAnimFrameType == null) {
            supportAnimFrameType = new LaunchTypeConfig.Builder().withDefaultType().withDefaultElement().build();
        }
        return supportAnimFrameType;
    }

    /**
     * Converts screen coordinates to view-local ones. For example, a touch at (500, 900) on a view
     * whose top-left is at (0, 200) on screen gives an origin of (500, 700).
     */
    private void updateLaunchOrigin(float launchX, float launchY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        this.launchOriginX = launchX - location[0];
        this.launchOriginY = launchY - location[1];
    }

    @WorkerThread
    private boolean isAnimating() {
        // Also decides in releaseRenderer whether frames need releasing.
        return frameManager.hasActiveFrames();
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        createHandler();
        setupSurfaceHolder();
        // Reads index 0 of the DecorationView styleable, falling back to 16 when it is unset; the
        // value goes only to FrameManager.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DecorationView, defStyleAttr, 0);
        int launchDirection = t.getInt(0, 16);
        t.recycle();
        frameManager = new FrameManager(launchDirection);
    }

    /**
     * A new thread and handler are made on each surface creation. Until then animFrameHandler is
     * null, so sendLaunchMessage and launchAnim return early and those launches are dropped.
     */
    private void startRenderThread() {
        renderThread = new HandlerThread(threadName);
        renderThread.start();
        animFrameHandler = new AnimFrameHandler(renderThread.getLooper(), this);
    }

    private void setupSurfaceHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Puts the surface above the window and gives it an alpha channel, so the transparent
        // areas cleared in drawFrame show the content underneath.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    private void createHandler() {
        // Message 100 is sent after each launch and calls onLaunchEnd; message 101 is sent once no
        // frames remain active and calls onDecorationEnd. Both run on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        if (eventCallback != null) {
                            eventCallback.onLaunchEnd();
                        }
                        break;
                    case 101:
                        if (decorationEndListener != null) {
                            decorationEndListener.onDecorationEnd();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Runs on the render thread. The order matters: pending refreshes are removed, frames are
     * prepared, the count is reported, and then a single refresh chain is restarted before the
     * main thread is told the launch ended.
     */
    private void launchAnim(float x, float y, int launchDirection, int launchType, int launchElement) {
        if (animFrameHandler == null) return;
        NTLog.d(TAG, "launch  X = " + x + " Y = " + y + " and in thread named " + Thread.currentThread().getName());
        //移除尚未处理的刷新消息
        animFrameHandler.removeMessages(AnimFrameHandler.REFRESH_FRAME);
        // The callback's count plus one, or 0 without a callback. For example, a stored count of 3
        // prepares frames with clickCount 4.
        int clickCount = eventCallback == null ? 0 : eventCallback.getClickCount() + 1;
        NTLog.d(TAG, "clickCount =  " + clickCount);
        prepareEffects(x, y, launchDirection, launchType, clickCount, launchElement);
        if (eventCallback != null) {
            eventCallback.onClickCountChanged(clickCount);
        }
        //发消息开始绘制
        animFrameHandler.sendEmptyMessage(AnimFrameHandler.REFRESH_FRAME);
        handler.sendEmptyMessage(100);
    }

    /**
     * 发出特效绘制的消息。启动的消息是有UI线程发出的，不用改线程，效果的准备、分发必须在工作线程
     *
     * @param supportConfig
     */
    private void sendLaunchMessage(LaunchTypeConfig supportConfig) {
        // Copies the origin fields on the sending thread, so a later touch does not move a launch
        // that is already queued.
        if (animFrameHandler == null) return;
        Message launchMsg = Message.obtain();
        launchMsg.what = AnimFrameHandler.LAUNCH_FRMAE;
        Bundle data = new Bundle();
        data.putFloat(Constants.LAUNCH_ORIGIN_X, launchOriginX);
        data.putFloat(Constants.LAUNCH_ORIGIN_Y, launchOriginY);
        data.putInt(Constants.KEY_LAUNCH_DIRECTION, supportConfig.getDirection());
        data.putInt(Constants.KEY_LAUNCH_TYPE, supportConfig.getType());
        data.putInt(Constants.KEY_LAUNCH_ELEMENT_TYPE, supportConfig.getElementType());
        launchMsg.setData(data);
        animFrameHandler.sendMessage(launchMsg);
    }

    @WorkerThread
    private void prepareEffects(float x, float y, int direction, int type, int clickCount, int elementType) {
        // For example, a request of 0b110 against a supported mask of 0b011 leaves 0b010. With no
        // shared bits it returns before any frame is made.
        type &= getSupportAnimFrameType().getType();
        if (type <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        // Walks the bits from the lowest upward and clears each bit once it is tried, whether or
        // not a frame is obtained, so the loop ends after the highest requested bit. For example,
        // type 0b101 gives targets 0x1, 0x0 and 0x4 in turn.
        for (int bit = 0x1; type > 0; bit = bit << 1) {
            int target = type & bit;
            AnimationFrame frame = frameManager.obtainFrame(target);
            type = type & ~target;
            if (frame != null) {
                // Lets the frame call onFrameRecycled on this view when it finishes.
                frame.setRecycleCallback(this);
                frame.prepare(x, y, direction, clickCount, elementType, getProvider());
                frameManager.addFrame(frame);
            }
        }
        NTLog.i(TAG, "prepare support effect res cost " + (System.currentTimeMillis() - start) + " ms.");
    }

    public void setAnimConfig(SupportBean.HeadSource animConfig) {
        this.animConfig = animConfig;
    }

    /**
     * 动画帧的回收回调。来自动画帧绘制的工作线程。处理参数用的函数在工作主线程运行
     *
     * @param animationFrame
     */
    @WorkerThread
    @Override
    public void onFrameRecycled(AnimationFrame animationFrame) {
        NTLog.i(TAG, " AnimationFrame recycle in thread named " + Thread.currentThread().getName());
        frameManager.recycleFrame(animationFrame);
        // Only the recycle that leaves no active frames notifies the main thread.
        if (!frameManager.hasActiveFrames()) {
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending main-thread messages, including queued long-press ticks, so no callbacks
        // run after detach. The render thread's queue is not touched here.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * UI线程
     */
    public void performClickLaunch() {
        if (eventCallback != null) {
            eventCallback.onClick();
        }
        // Unlike long-press ticks, clicks add the click type; the config is built fresh on each
        // call with the current launchDirection.
        LaunchTypeConfig supportAnimFrameType = new LaunchTypeConfig.Builder().withDefaultType().withDefaultElement()
                .withClickType().setDirection(launchDirection).build();
        sendLaunchMessage(supportAnimFrameType);
    }

    public void setDecorAnimationEndListener(DecorationEndListener listener) {
        this.decorationEndListener = listener;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setLaunchDirection(int launchDirection) {
        this.launchDirection = launchDirection;
    }

    public void setOnSurfaceDestroyed(SurfaceDestroyedListener listener) {
        this.surfaceDestroyedListener = listener;
    }

    public void setProvider(FrameProvider provider) {
        this.provider = provider;
    }

    public void setSupprotLaunchType(LaunchTypeConfig supportLaunchType) {
        this.supportAnimFrameType = supportLaunchType;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the thread starts, so the first drawFrame passes the state check.
        surfaceState = 1;
        startRenderThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears queued launches and refreshes so that the recycle message is next on the render
        // thread. The listener is posted and therefore runs after this callback returns.
        animFrameHandler.removeCallbacksAndMessages(null);
        animFrameHandler.sendEmptyMessage(AnimFrameHandler.RECYCLE_RENDERER);
        //先回收渲染线程。surfaceDestroyed是在UI线程
        long start = System.currentTimeMillis();
        NTLog.i(TAG, "surface before surfaceDestroyed ");
        synchronized (surfaceLock) {
            surfaceState = 2;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (surfaceDestroyedListener != null) {
                    surfaceDestroyedListener.onSurfaceDestroyed();
                }
            }
        });
        NTLog.i(TAG, "surface after surfaceDestroyed duration = " + (System.currentTimeMillis() - start));
    }

    /**
     * 释放渲染线程的工作。保持在工作线程执行结束
     */
    public void releaseRenderer() {
        // When called through RECYCLE_RENDERER, the current thread is the render HandlerThread, so
        // its own looper is quit. Otherwise the stored renderThread is quit.
        if (isAnimating()) {
            frameManager.release();
        }
        Thread current = Thread.currentThread();
        if (current instanceof HandlerThread) {
            ((HandlerThread) current).quit();
        } else {
            renderThread.quit();
        }
    }

    /**
     * 绘制帧动画
     */
    public void drawFrame() {
        NTLog.d(TAG, "refreshAnimFrame in thread named : " + Thread.currentThread().getName());
        // A cheap check made without the lock; the surface state is then checked under the lock,
        // so drawing never overlaps the change to state 2.
        if (!isAnimating()) return;
        synchronized (surfaceLock) {
            if (surfaceState != 1) return;
            try {
                //锁定整个画布
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                //清除画布上一帧绘制的内容
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                final List<AnimationFrame> frames = frameManager.getFrames();
                // Iterates from the last frame to the first, so frames earlier in the list are
                // painted on top. Each frame advances by 16 ms, matching the refresh interval.
                for (int i = frames.size() - 1; i >= 0; i--) {
                    List<FrameElement> elements = frames.get(i).nextElements(16L);

                    for (FrameElement en : elements) {
                        // Because && binds tighter, an element is skipped when it has a paint with
                        // alpha 0, or when it has no bitmap at all.
                        if (en.getPaint() != null && en.getPaint().getAlpha() == 0 || en.getBitmap() == null) {
                            continue;
                        }
                        // save and restore keep each element's matrix from affecting the next
                        // element.
                        canvas.save();
                        canvas.concat(en.getMatrix());
                        canvas.drawBitmap(en.getBitmap(), 0, 0, en.getPaint());
                        canvas.restore();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (surfaceHolder != null && canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A Runnable on the main handler, not a thread. Each tick sends one launch without the click
     * type and reschedules itself every 96 ms while longPressing stays true; only the first tick
     * calls onLongPressStart.
     */
    public class LongPressThread implements Runnable {
        int pressCount = 0;

        @Override
        public void run() {
            NTLog.d(TAG, "LongPressedThread in thread named : " + Thread.currentThread().getName());
            if (!longPressing) {
                return;
            }
            pressCount++;
            if (pressCount == 1 && eventCallback != null) {
                eventCallback.onLongPressStart();
            }
            LaunchTypeConfig supportAnimFrameType = new LaunchTypeConfig.Builder().withDefaultType().withDefaultElement()
                    .setDirection(launchDirection).build();
            sendLaunchMessage(supportAnimFrameType);
            if (eventCallback != null) {
                eventCallback.onLongPressTick();
            }
            handler.postDelayed(this, 96L);
        }
    }

    /**
     * onLongPressEnd is called only when a long press was active; cancelLongPress does the same
     * work without that callback.
     */
    public void stopLongPress() {
        handler.removeCallbacks(longPressThread);
        if (eventCallback != null && longPressing) {
            eventCallback.onLongPressEnd();
        }
        longPressing = false;
    }

    public void startLongPress() {
        longPressing = true;
        longPressThread = new LongPressThread();
        handler.post(longPressThread);
    }

    public void cancelLongPress() {
        handler.removeCallbacks(longPressThread);
        longPressing = false;
    }

    /**
     * Expects screen coordinates in elements 0 and 1. Clearing longPressing also ends a running
     * long press at its next tick, without calling onLongPressEnd.
     */
    public void setTouchPosition(int[] originPosition) {
        longPressing = false;
        updateLaunchOrigin(originPosition[0], originPosition[1]);
    }

    /**
     * getClickCount and onClickCountChanged are called from launchAnim on the render thread; the
     * others run on the main thread.
     */
    public interface EventCallback {

        @MainThread
        void onLongPressStart();

        @MainThread
        void onLongPressEnd();

        @MainThread
        void onLongPressTick();

        @MainThread
        void onClick();

        @MainThread
        void onLaunchEnd();

        /**
         * 工作线程回调
         *
         * @param clickCount
         */
        @WorkerThread
        void onClickCountChanged(int clickCount);

        @WorkerThread
        int getClickCount();

    }

    /**
     * Called on the main thread through message 101.
     */
    public interface DecorationEndListener {

        void onDecorationEnd();

    }

    /**
     * Called through a post to this view's main-thread queue.
     */
    public interface SurfaceDestroyedListener {

        void onSurfaceDestroyed();

    }

}
