/*
 * Keeps one full-screen overlay for each top-layer key. Each overlay holds two decoration
 * animation views and two Lottie views used for support and reward effects. getInstance finds the
 * overlay in a static LRU cache of soft references, keyed by TopViewLayerManager's key for the
 * given view; it creates the overlay and adds it at layer 100 when none exists, or re-adds it when
 * it has been detached. Callers start effects through the launch and play methods, which take
 * screen coordinates and pick a launch direction from the touch x. All entry points share the
 * animPlaying flag: play methods refuse to start while it is set, and end listeners, pause, reset
 * and stop clear it. End and per-frame events go to a DecorContainerCallback held by soft
 * reference, and its getKey2 value also keys the stored click counts.
 */
package com.netease.newsreader.common.biz.support.animview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.biz.support.animview.decorationview.DecorEventCallback;
import com.netease.newsreader.common.biz.support.animview.decorationview.DecorProviderFactory;
import com.netease.newsreader.common.biz.support.animview.decorationview.DecorationView;
import com.netease.newsreader.common.biz.support.animview.decorationview.LaunchTypeConfig;
import com.netease.newsreader.common.biz.support.bean.SupportBean;
import com.netease.newsreader.common.biz.support.bean.SupportLottieBean;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import device.DeviceUtils;

import feature.SupportFeatureConfig;

import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import k.e_2;

/**
 * Desc : 打赏动效
 */
public class SupportDecorContainerView extends FrameLayout implements DecorationView.DecorationEndListener,
        ThemeManager.ThemeListener {

    /**
     * Pixel sizes are computed once at class load from dp values. The small Lottie view is 86x43
     * dp and the large one below is 146x77 dp.
     */
    private static final int SMALL_LOTTIE_WIDTH = (int) ScreenUtils.dp2px(86.0F);
    private static final int SMALL_LOTTIE_HEIGHT = (int) ScreenUtils.dp2px(43.0F);

    private static final int LARGE_LOTTIE_WIDTH = (int) ScreenUtils.dp2px(146.0F);
    private static final int LARGE_LOTTIE_HEIGHT = (int) ScreenUtils.dp2px(77.0F);

    // 大的lottie相对点击区域顶部下移10dp
    private static final int LARGE_LOTTIE_OFFSET = (int) ScreenUtils.dp2px(10.0F);

    /**
     * Holds at most 5 overlays, keyed by top-layer key, and evicts the least recently used one
     * when a sixth key is added. The collector may clear a soft reference under memory pressure,
     * and getInstance then builds a new overlay for that key.
     */
    private static LruCache<Integer, SoftReference<SupportDecorContainerView>> viewCache = new LruCache<>(5);
    /**
     * The collector may clear this soft reference, so every use checks both the reference and its
     * referent for null before calling the callback.
     */
    private SoftReference<DecorContainerCallback> callbackRef;

    private DecorationView primaryDecorView;
    private DecorationView secondaryDecorView;
    private NTESLottieView smallLottieView;
    private NTESLottieView largeLottieView;
    private FileInputStream lottieFileStream;

    /**
     * Click counts per callback key, capped at 665 when saved and cleared when the overlay
     * detaches from its window.
     */
    private Map<String, Integer> clickCounts = new HashMap<>();
    /**
     * Holds up to 10 e_2 entries keyed by Lottie file path; playLottie looks entries up here
     * before opening the file.
     */
    private LruCache<String, e_2> compositionCache = new LruCache<>(10);

    /**
     * 动画是否执行中
     */

    private boolean animPlaying = false;
    /**
     * 是否锁定当前 SupportDecorContainerView 的 touch 事件，默认 false
     */

    private boolean touchEventLocked = false;

    /**
     * Private, so instances come only from getInstance. Builds the child views from the root
     * view's context and attaches itself to the top layer straight away.
     */
    private SupportDecorContainerView(View rootView) {
        super(rootView.getContext());
        init(rootView);
    }

    // 在顶层view上添加打赏动效层
    private static void addToTopLayer(SupportDecorContainerView view) {
        // Full-screen params are set before the view is added at layer 100, the same layer id used
        // when a surface is destroyed to remove this overlay.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TopViewLayerManager.instance().addView(view, 100, null);
    }

    /**
     * Returns null when the view or its context is null. The first call for a key builds a
     * container whose constructor already attaches it; later calls with the same key return the
     * cached one and re-add it only when getParent() is null, for example after a
     * surface-destroyed removal.
     */
    public static SupportDecorContainerView getInstance(View targetParentView) {
        if (targetParentView == null || targetParentView.getContext() == null) {
            return null;
        }
        SupportDecorContainerView container = null;
        int key = TopViewLayerManager.instance().getKey(targetParentView);
        SoftReference<SupportDecorContainerView> ref = viewCache.get(key);
        if (ref != null) {
            container = ref.get();
        }
        // A missing cache entry and a cleared soft reference are handled the same way, by building
        // a new container.
        if (container == null) {
            container = new SupportDecorContainerView(targetParentView);
            viewCache.put(key, new SoftReference<>(container));
            // 打赏动效层没挂到顶层时，重新挂一次
        } else if (container.getParent() == null) {
            addToTopLayer(container);
        }
        return container;
    }

    private void init(View rootView) {
        ensureViews(rootView.getContext());
        addToTopLayer(this);
    }

    /**
     * Returns 1 for touches in the left 40% of the screen width and 0 otherwise. With a 1080 px
     * wide screen the threshold is 432, so touchX 300 gives 1 and touchX 500 gives 0.
     */
    private int getLaunchDirection(int touchX) {
        // 靠近屏幕最左边40%范围内的拉起方向改变
        if (touchX < DeviceUtils.getScreenWidth(true) * 0.4) {
            return 1;
        }

        return 0;
    }

    /**
     * x becomes the view's horizontal centre on screen while y stays at its top edge. A view that
     * has not been measured has width 0, so x is just its left edge.
     */
    private int[] getCenterLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0] += (view.getMeasuredWidth() / 2);
        return location;
    }

    /**
     * Returns the view's top-left corner on screen, unlike getCenterLocation.
     */
    private int[] getLocationOnScreen2(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * After removal, getClickNum returns 0 for this key until a new count is saved.
     */
    public void removeClickCount(String countKey) {
        clickCounts.remove(countKey);
    }

    /**
     * 在指定的View位置拉起打赏动画
     */
    public void launchSecondaryAtView(final View touchView) {
        if (touchView == null) {
            return;
        }
        // The location is read later from the view's message queue, so the launch happens after
        // this method has returned.
        touchView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = getLocationOnScreen2(touchView);
                launchSecondaryAt(location);
            }
        });
    }

    /**
     * 在指定位置拉起打赏动画
     */
    public void launchSecondaryAt(int[] position) {
        // Does nothing when the secondary view was not created because the feature config had it
        // disabled.
        if (secondaryDecorView == null) {
            return;
        }
        // 在执行时才设置
        setAnimPlaying(true);
        secondaryDecorView.setVisibility(VISIBLE);
        secondaryDecorView.setTouchPosition(position);
        // position[0] is the screen x; the array must have at least one element.
        int launchToward = getLaunchDirection(position[0]);
        secondaryDecorView.setLaunchDirection(launchToward);
        secondaryDecorView.performClickLaunch();
        setAnimPlaying(false);
    }

    /**
     * 在指定的View中心点拉起打赏动画
     */
    public void launchPrimaryAtView(View touchView) {
        if (touchView == null) {
            return;
        }
        // Unlike playPrimaryAtView, this path does not check isAnimPlaying before launching.
        int[] position = getCenterLocation(touchView);
        launchPrimaryAt(position);
    }

    /**
     * 在指定位置拉起打赏动画
     */
    public void launchPrimaryAt(int[] position) {
        if (primaryDecorView == null) {
            return;
        }
        // 在执行时才设置
        setAnimPlaying(true);
        primaryDecorView.setVisibility(VISIBLE);
        primaryDecorView.setTouchPosition(position);

        final int launchToward = getLaunchDirection(position[0]);
        primaryDecorView.setLaunchDirection(launchToward);
        primaryDecorView.performClickLaunch();
        setAnimPlaying(false);
    }

    /**
     * 设置打赏逻辑配置
     */
    public void setSupportBean(SupportBean.HeadSource source) {
        // Only the primary view takes this config; the call is ignored when that view is disabled.
        if (primaryDecorView != null) {
            primaryDecorView.setAnimConfig(source);
        }
    }

    /**
     * 在指定的View中心点拉起打赏动画
     */
    public void playPrimaryAtView(View touchView) {
        // Returns early while any effect is marked as playing.
        if (touchView == null || isAnimPlaying()) {
            return;
        }
        int[] position = getCenterLocation(touchView);
        playPrimaryAt(position);
    }

    /**
     * 在指定位置拉起打赏动画
     */
    public void playPrimaryAt(int[] position) {
        if (isAnimPlaying() || primaryDecorView == null) {
            return;
        }
        // Starts the long-press path. The flag stays set until pauseDecorViews, resetDecorViews,
        // stopPlaying or onDecorationEnd clears it, and a second call in the meantime is ignored.
        setAnimPlaying(true);
        primaryDecorView.setVisibility(View.VISIBLE);
        primaryDecorView.setTouchPosition(position);
        final int launchToward = getLaunchDirection(position[0]);
        primaryDecorView.setLaunchDirection(launchToward);

        primaryDecorView.startLongPress();
    }

    /**
     * Only the primary view is stopped, because the secondary view is built with click launch
     * only.
     */
    public void pauseDecorViews() {
        if (primaryDecorView != null) {
            primaryDecorView.stopLongPress();
        }
        setAnimPlaying(false);
    }

    /**
     * Cancels long-press launches on both views and clears the flag.
     */
    public void resetDecorViews() {
        if (primaryDecorView != null) {
            primaryDecorView.cancelLongPressLaunch();
        }
        if (secondaryDecorView != null) {
            secondaryDecorView.cancelLongPressLaunch();
        }
        setAnimPlaying(false);
    }

    /**
     * 确保View
     *
     * @param context context
     */
    private void ensureViews(Context context) {
        // Each view is created only while its field is null, so a view built earlier stays even if
        // the feature flags change later. Children are added in the order primary, secondary,
        // small Lottie, large Lottie, and FrameLayout draws later children on top, so the large
        // Lottie appears above the rest.
        if (context == null) {
            return;
        }
        if (SupportFeatureConfig.instance().isPrimaryDecorEnabled() && primaryDecorView == null) {
            primaryDecorView = createPrimaryDecorView(context);
        }
        if (SupportFeatureConfig.instance().isSecondaryDecorEnabled() && secondaryDecorView == null) {
            secondaryDecorView = createSecondaryDecorView(context);
        }
        if (smallLottieView == null) {
            smallLottieView = createSmallLottieView(context);
        }
        if (largeLottieView == null) {
            largeLottieView = createLargeLottieView(context);
        }
    }

    private void setAnimPlaying(boolean isPlay) {
        this.animPlaying = isPlay;
    }

    /**
     * Wires the primary view: this container is its end listener, frame events go to the callback,
     * click counts are kept per getKey2 value, and a destroyed surface removes the overlay from
     * the top layer.
     */
    private DecorationView createPrimaryDecorView(Context context) {
        if (context == null) {
            return null;
        }
        final DecorationView decorView = new DecorationView(context);
        decorView.setProvider(DecorProviderFactory.createPrimaryProvider(context));
        decorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        decorView.setDecorAnimationEndListener(this);

        decorView.setEventCallback(new DecorEventCallback() {
            @Override
            public void onAnimFramePerform() {
                NTLog.i("SupportDecorContainerView",
                        "callback onAnimFramePerform in thread named " + Thread.currentThread().getName());
                super.onAnimFramePerform();
                if (callbackRef != null) {
                    DecorContainerCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onAnimationFrame();
                    }
                }
            }

            @Override
            public void onSaveClickNum(int value) {
                NTLog.i("SupportDecorContainerView", "callback onSaveClickNum in thread named " + Thread.currentThread().getName() + " and count = " + value);
                // Counts are capped before saving, so 700 is stored as 665 and 12 as 12. Nothing
                // is stored when there is no callback or its key is empty.
                value = (value >= 665 ? 665 : value);
                if (callbackRef != null) {
                    DecorContainerCallback callback = callbackRef.get();
                    if (callback != null && !TextUtils.isEmpty(callback.getKey2())) {
                        clickCounts.put(callback.getKey2(), value);
                    }
                }
            }

            @Override
            public int getClickNum() {
                NTLog.i("SupportDecorContainerView", "callback getClickNum in thread named " + Thread.currentThread().getName());
                // Falls back to 0 when there is no callback, the key is empty or no count has been
                // saved.
                int clickNum = 0;
                if (callbackRef != null) {
                    DecorContainerCallback callback = callbackRef.get();
                    if (callback != null && !TextUtils.isEmpty(callback.getKey2())) {
                        Integer value = clickCounts.get(callback.getKey2());
                        if (value != null) {
                            clickNum = value.intValue();
                        }
                    }
                }
                return clickNum;
            }
        });
        // Removal from the top layer leaves the cache entry in place; getInstance re-adds the
        // container on its next call because its parent is then null.
        decorView.setOnSurfaceDestroyed(new DecorationView.SurfaceDestroyedListener() {
            @Override
            public void onSurfaceDestroyed() {
                TopViewLayerManager.instance().removeWithView(SupportDecorContainerView.this, 100);
            }
        });

        this.addView(decorView);

        return decorView;
    }

    /**
     * The secondary view accepts click launches only. Its end listener is empty, so its end
     * neither clears animPlaying nor notifies the callback, and its click counts are not kept,
     * since getClickNum always returns 0.
     */
    private DecorationView createSecondaryDecorView(Context context) {
        if (context == null) {
            return null;
        }
        DecorationView native_decorationView = new DecorationView(context);
        native_decorationView.setProvider(DecorProviderFactory.createSecondaryProvider(context));
        native_decorationView.setSupprotLaunchType(
                new LaunchTypeConfig.Builder()
                        .clickLaunchOnly()
                        .build());
        native_decorationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        native_decorationView.setDecorAnimationEndListener(new DecorationView.DecorationEndListener() {
            @Override
            public void onDecorationEnd() {
            }
        });
        native_decorationView.setEventCallback(new DecorEventCallback() {
            @Override
            public void onAnimFramePerform() {
                NTLog.i("SupportDecorContainerView", "callback onAnimFramePerform in thread named " + Thread.currentThread().getName());
                super.onAnimFramePerform();
                if (callbackRef != null) {
                    DecorContainerCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onAnimationFrame();
                    }
                }
            }

            @Override
            public int getClickNum() {
                return 0;
            }

            @Override
            public void onSaveClickNum(int value) {

            }
        });
        native_decorationView.setOnSurfaceDestroyed(new DecorationView.SurfaceDestroyedListener() {
            @Override
            public void onSurfaceDestroyed() {
                TopViewLayerManager.instance().removeWithView(SupportDecorContainerView.this, 100);
            }
        });
        this.addView(native_decorationView);
        return native_decorationView;
    }

    /**
     * 创建一个小的lottie动效
     *
     * @param context context
     * @return 打赏点赞lottie view
     */
    private NTESLottieView createSmallLottieView(Context context) {
        // Images are loaded from the lottie/images/ asset folder. When the context has no
        // resources, null is returned and no view is added. The view starts invisible.
        if (context == null) {
            return null;
        }
        final NTESLottieView lottieView = new NTESLottieView(context);
        lottieView.setImagesAssetsFolder("lottie/images/");
        if (context.getResources() == null) {
            return null;
        }
        lottieView.setLayoutParams(new FrameLayout.LayoutParams(SMALL_LOTTIE_WIDTH, SMALL_LOTTIE_HEIGHT));
        // Plain end, cancel and the reverse-aware end overload all go to onSmallLottieEnd. The
        // smallLottieView field is read when a callback fires, and by then ensureViews has
        // assigned it.
        lottieView.j(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSmallLottieEnd(smallLottieView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onSmallLottieEnd(smallLottieView);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                onSmallLottieEnd(smallLottieView);
            }
        });
        lottieView.setVisibility(View.INVISIBLE);
        this.addView(lottieView);
        return lottieView;
    }

    /**
     * 创建一个大的lottie
     *
     * @param context context
     * @return lottie view
     */
    private NTESLottieView createLargeLottieView(Context context) {
        // Built like the small view but without an image asset folder, with the larger size, and
        // with onLargeLottieEnd as its end handler.
        if (context == null) {
            return null;
        }
        final NTESLottieView lottieView = new NTESLottieView(context);
        if (context.getResources() == null) {
            return null;
        }
        lottieView.setLayoutParams(new FrameLayout.LayoutParams(LARGE_LOTTIE_WIDTH, LARGE_LOTTIE_HEIGHT));
        lottieView.j(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onLargeLottieEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onLargeLottieEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                onLargeLottieEnd();
            }
        });
        lottieView.setVisibility(View.INVISIBLE);
        this.addView(lottieView);
        return lottieView;
    }

    /**
     * Clears the flag and hides the view with GONE, which playLottie reverses by setting it
     * VISIBLE, then tells the callback.
     */
    private void onLargeLottieEnd() {
        setAnimPlaying(false);
        largeLottieView.setVisibility(View.GONE);
        if (callbackRef != null) {
            DecorContainerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onLargeLottieEnd(SupportDecorContainerView.this);
            }
        }
    }

    /**
     * Same steps as onLargeLottieEnd, applied to the view that is passed in.
     */
    private void onSmallLottieEnd(View lottieView) {
        setAnimPlaying(false);
        lottieView.setVisibility(View.GONE);
        if (callbackRef != null) {
            DecorContainerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSmallLottieEnd(SupportDecorContainerView.this);
            }
        }
    }

    /**
     * Called when the primary decoration ends; clears the flag so play calls can start again, then
     * notifies the callback.
     */
    @Override
    public void onDecorationEnd() {
        setAnimPlaying(false);
        if (callbackRef != null) {
            DecorContainerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onDecorEnd(SupportDecorContainerView.this);
            }
        }
    }

    /**
     * 播放大的lottie
     *
     * @param position targetParentView
     * @param data     lottieBean
     */
    public void playLottie(View position, SupportLottieBean data) {
        // Returns early while another effect is playing or when data is null. Otherwise it sets
        // the flag, which onLargeLottieEnd or the catch block below clears.
        if (isAnimPlaying() || data == null) {
            return;
        }
        setAnimPlaying(true);
        try {
            // When the given view contains a child with id support_container, that child becomes
            // the anchor.
            View newPos = position.findViewById(R.id.support_container);
            if (newPos != null) {
                position = newPos;
            }

            if (largeLottieView != null) {
                if (largeLottieView.u()) {
                    largeLottieView.m();
                }
                largeLottieView.setVisibility(View.VISIBLE);

                // At density 3 the view is 438x231 px with a 30 px offset. An anchor whose visible
                // rect spans x 100 to 300 with top 800 gives x = 200 - 219 = -19 and y = 800 - 231
                // + 30 = 599, so the animation's bottom sits 10 dp below the anchor's top.
                Rect rect = new Rect();
                position.getGlobalVisibleRect(rect);
                largeLottieView.setX(rect.centerX() - LARGE_LOTTIE_WIDTH / 2);
                largeLottieView.setY(rect.top - LARGE_LOTTIE_HEIGHT + LARGE_LOTTIE_OFFSET);
                largeLottieView.setStartAlpha(255);
                largeLottieView.setProgressAlpha(255);

                // The file path depends on whether dark mode is active.
                String path = data.getLottieFilePath(ThemeManager.getInstance().isDarkMode());
                e_2 composition = compositionCache.get(path);
                // On a cache hit, the composition is set and rewound to progress 0 before x() is
                // called.
                if (composition != null) {
                    largeLottieView.setComposition(composition);
                    largeLottieView.setProgress(0);
                    largeLottieView.x();
                } else {
                    // On a miss, any earlier stream is closed before a new one is opened on the
                    // path. A missing file throws into the outer catch, which clears the flag.
                    if (lottieFileStream != null) {
                        try {
                            lottieFileStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    lottieFileStream = new FileInputStream(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setAnimPlaying(false);
        }
    }

    // 如果播放组件播放中，改变播放状态，可以重新播放
    public void stopPlaying() {
        // Only the flag is cleared; the views keep whatever state they are in.
        setAnimPlaying(false);
    }

    @Override
    public void applyTheme(boolean isDayMode) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered as a theme listener only while attached; onDetachedFromWindow removes it.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops all click counts, hides the small Lottie view and closes the file
        // stream, ignoring any exception from the close.
        clickCounts.clear();
        if (smallLottieView != null) {
            smallLottieView.setVisibility(View.GONE);
        }
        try {
            lottieFileStream.close();
        } catch (Exception ignore) {
        }
        ThemeManager.getInstance().removeListener(this);
    }

    public void setDecorContainerCallback(DecorContainerCallback callback) {
        // Ignored while the flag is set, so the callback is never swapped in the middle of an
        // animation. Passing null clears the reference.
        if (isAnimPlaying()) {
            return; // 动效不在运行中去替换listener
        }
        if (callback == null) {
            callbackRef = null;
        } else {
            callbackRef = new SoftReference<>(callback);
        }
    }

    public void setTouchEventLock(boolean touchEventLock) {
        this.touchEventLocked = touchEventLock;
    }

    public boolean isAnimPlaying() {
        return animPlaying;
    }

    public boolean isTouchEventLocked() {
        return touchEventLocked;
    }

    /**
     * getKey2 keys the primary view's click counts, and a null or empty key turns saving and
     * reading off. onDecorEnd comes from the primary view's end, onAnimationFrame from frames of
     * either decoration view, and the two Lottie methods from the end or cancel of their views.
     */
    public interface DecorContainerCallback {

        String getKey2();

        void onDecorEnd(SupportDecorContainerView containerView);

        void onAnimationFrame();

        void onLargeLottieEnd(SupportDecorContainerView container);

        void onSmallLottieEnd(SupportDecorContainerView container);
    }
}
