/*
 * Base activity that sends key presses, lifecycle points and activity results through the attached
 * fragment tree as integer event ids, and runs a drag-to-close gesture through a slide delegate. A
 * GestureDetector sees touches first while sliding is enabled; the delegate reports size changes
 * back through onSizeChanged, which fades the status bar and finishes the page. onEvent2 offers
 * each event to fragments depth-first, last in the list first, before the activity's own onEvent.
 * Dialogs asked for while the page is not resumed are queued until onPostResume. In debug builds,
 * onSaveInstanceState snapshots the saved state on the main thread and measures it on a background
 * task.
 */
package com.netease.newsreader.common.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.debug.SavedStateStats;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.viper.wrapper.MvpActivityWrapper;
import com.netease.newsreader.support.api.tencent.ITencentApi;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.slide.ActivityDecorSlideDelegate;
import app.common.slide.SlideActivityDelegate;
import app.common.slide.SlideSizeListener;

import app.lifecycle.ActivityFinisher;
import app.net.volley.BaseRequest;
import volley.VolleyManager;
import app.lifecycle.ActivityTracker;
import app.lifecycle5.TaskGroup;

import app.res.AnimIds;
import app.res.ColorRes2;
import app.res.DimenIds;

import app.sysinfo.StatusBarHelper;
import app.sysinfo.SystemUtils2;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.event.EventHandler;
import app.context.FragmentActivityHolder;
import event.EventInterceptor;
import log.LogTag;
import sdk.toggle.ModuleLoader;
import debug.DebugConfig;
import news.mvp.LifecycleView;
import ui.gesture.SwipeBackGestureListener;

public class FragmentActivity extends MvpActivityWrapper implements ThemeManager2.ThemeListener, EventInterceptor, SlideSizeListener, EventHandler {

    /**
     * Filler for the map that onRetainCustomNonConfigurationInstance returns; every listener
     * writes into the same map, so a later listener overwrites an earlier one's equal key.
     */
    public interface RetainStateListener {
        void saveState(Map<String, Object> state);
    }
    /**
     * Created in onCreate only when isSlideSupported returns true and otherwise stays null, which
     * is why every use checks it for null first.
     */
    private SlideActivityDelegate slideController;
    private GestureDetector gestureDetector;
    /**
     * Gates gesture handling in dispatchTouchEvent and the back-slide check in canSlideBack;
     * disableSlide leaves it true while the horizontal slide is open.
     */
    private boolean slideEnabled;
    /**
     * Last theme id given to setTheme; it is 0 until the first call, and that first call is the
     * only one setTheme passes through resolveTheme.
     */
    private int themeRes;
    /**
     * True from onPostResume until onPause; while it is false, showDialogSafely queues dialogs
     * instead of showing them.
     */
    private boolean resumed;
    /**
     * When true, startActivityForResult finishes this activity after the launch, and the flag is
     * also handed to ActivityTracker with each tracked intent.
     */
    private boolean finishAfterTransition;
    public static final String DEFAULT_TAG = null;
    /**
     * Dialogs queued while not resumed, kept in request order and shown in onPostResume.
     */
    private List<PendingDialog> pendingDialogs = new ArrayList<>();
    private List<RetainStateListener> retainListeners = new ArrayList<>();
    /**
     * Holds the retained map only from before super.onCreate until just after it returns; it is
     * null at every other time.
     */
    private Map<String, Object> retainedState;
    private ActivityFinisher lifecycleTracker;
    /**
     * Task group tied to the lifecycle: runTasks at the end of onCreate, executeTasks on every
     * onResume, flushTasks after each finish and runTasksAgain in onDestroy.
     */
    private TaskGroup activityMonitor = new TaskGroup();
    private INTTag logTag;
    /**
     * Read from the "theme_no_dark" intent extra in onCreate; while true, getResources forces the
     * day configuration. Before onCreate it is false.
     */
    private boolean noDarkTheme = false;
    protected final INTTag getLogTag() {
        return logTag;
    }

    /**
     * The tag uses the runtime subclass's simple name, so each page logs under its own class name.
     */
    public FragmentActivity() {
        logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());
    }

    /**
     * When true, every start-for-result path attaches this activity's id to the outgoing intent
     * through ActivityTracker.
     */
    protected boolean shouldTrackIntent() {
        return true;
    }

    /**
     * Read only by canSlideClose.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private static class PendingDialog {
        String tag;
        DialogFragment dialog;
    }

    /**
     * Once the horizontal slide is open, every scroll keeps moving it; otherwise a scroll starts
     * it only outside the edge region and when canSlideBack allows. distanceY is passed negated,
     * so a distanceY of 12 scrolls the delegate by -12.
     */
    public boolean onSlideScroll(boolean isEdgeRegion, MotionEvent e1, MotionEvent e2, float distanceY) {
        if (slideController != null && (slideController.isHorizontalOpen() || (!isEdgeRegion && canSlideBack(e1, e2)))) {
            return slideController.scrollHorizontally(-distanceY);
        }
        return false;
    }

    /**
     * The whole page may slide back only with sliding enabled and an empty fragment back stack, so
     * pushed fragments are popped first; handleBackEvent relies on this order.
     */
    protected boolean canSlideBack(MotionEvent e1, MotionEvent e2) {
        return slideEnabled && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * Gate for the vertical slide; it depends on canSlideFromEdge, which is false unless a
     * subclass overrides it.
     */
    protected boolean canSlideWithoutStack(MotionEvent e1, MotionEvent e2) {
        return canSlideFromEdge() && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * An open vertical slide keeps following the finger; a closed one opens only when
     * canSlideWithoutStack allows. The offset is -distanceY.
     */
    public boolean onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceY) {
        if (slideController != null && (slideController.isVerticalOpen() || canSlideWithoutStack(e1, e2))) {
            return slideController.scrollVertically(-distanceY);
        }
        return false;
    }

    /**
     * A left fling the swipe-back gesture does not use; a page that reacts to it overrides this.
     */
    public boolean onLeftFling() {
        return false;
    }

    /**
     * The zone is the top band from y = 0 to the action-bar height; for example, 72 + 144 = 216 px
     * admits y from 0 to 216 inclusive. x is ignored.
     */
    public boolean isInSwipeZone(float x, float y) {
        return canSlideFromEdge() && y >= 0 && y <= getActionBarHeight();
    }

    /**
     * Status bar height plus the action bar dimension, with the float dimension truncated to an
     * int.
     */
    protected int getActionBarHeight() {
        return SystemUtils2.getStatusBarHeight(this) +  (int) getResources().getDimension(DimenIds.base_action_bar_height);
    }

    public boolean isSlideLocked() {
        return slideController != null && slideController.isHorizontalOpen();
    }

    /**
     * Defaults to false, which turns off both isInSwipeZone and the vertical slide until a
     * subclass opts in.
     */
    protected boolean canSlideFromEdge() {
        return false;
    }

    protected void collapseSlide() {
        if (slideController != null) {
            slideController.slideOutHorizontal();
        }
    }

    /**
     * Pins fontScale to 1 before the base context is attached, so the system font-size setting
     * does not scale this activity's text; the override has to be applied before the activity's
     * resources are created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        resetFontScale(newBase);
        super.attachBaseContext(newBase);
    }

    private void resetFontScale(Context newBase) {
        Configuration cfg = new Configuration();
        cfg.fontScale = 1f;
        applyOverrideConfiguration(cfg);
    }

    /**
     * Read once in onCreate; it decides both slideEnabled and whether a slide delegate exists.
     */
    protected boolean isSlideSupported() {
        return true;
    }

    protected boolean shouldRegisterTheme() {
        return true;
    }

    public final boolean isSlideEnabled() {
        return slideEnabled;
    }

    /**
     * Closing by slide needs the swipe-back opt-in and a horizontal slide that is not already
     * open.
     */
    public final boolean canSlideClose() {
        return !hasSlideLock() && isSwipeBackEnabled();
    }

    public final boolean hasSlideLock() {
        return slideController != null && slideController.isHorizontalOpen();
    }

    public final void enableSlide() {
        slideEnabled = true;
    }

    /**
     * Hook that maps a theme id before it is applied; the base version returns it unchanged.
     */
    protected int resolveTheme(int originRes) {
        return originRes;
    }

    /**
     * Ignored while the horizontal slide is open, so slideEnabled stays true while the page is
     * partly slid.
     */
    public final void disableSlide() {
        if (isSlideLocked()) {
            return;
        }
        slideEnabled = false;
    }

    /**
     * Runs the event through the full fragment walk with no payload.
     */
    public final boolean dispatchEventId(int eventId) {
        return onEvent2(eventId, null);
    }

    /**
     * Only the first call, while themeRes is still 0, resolves the id here; applyTheme resolves
     * before calling, so a later id is not resolved twice.
     */
    @Override
    public void setTheme(int resid) {
        if (themeRes == 0) {
            resid = resolveTheme(resid);
        }
        themeRes = resid;
        super.setTheme(resid);
    }

    /**
     * Activity-level fallback that runs after no fragment took the event: ids 1 and 5 call
     * onBackPressed and count as handled, and any other id is reported unhandled.
     */
    @Override
    public boolean onEvent(int eventId, IEventData data) {
        switch (eventId) {
            case 1:
            case 5:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Walks the top-level fragments from the end of the list to the start, each together with its
     * children, and stops at the first that handles the event. Only when none does is the
     * activity's own onEvent asked.
     */
    @Override
    public final boolean onEvent2(int eventId, IEventData data) {
        NTLog.d(logTag,"TraverseEventTarget dispatch eventType:" + eventId +";Activity:" + this);
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (dispatchToFragment(list.get(i), eventId, data)) {
                    return true;
                }
            }
        }
        return onEvent(eventId, data);
    }

    /**
     * A fragment that is null, not added or not an EventInterceptor is skipped together with its
     * whole subtree, because the child walk sits inside that check. For one that qualifies, its
     * children go first, and the fragment itself handles the event only when interceptEvent and
     * onEvent both return true.
     */
    private boolean dispatchToFragment(Fragment fragment, int eventId, IEventData data) {
        NTLog.d(logTag,"TraverseEventTarget dispatch eventType:" + eventId +";parent:" + fragment);
        if (fragment != null && fragment.isAdded() && fragment instanceof EventInterceptor) {
            List<Fragment> list = fragment.getChildFragmentManager().getFragments();
            if (list != null && !list.isEmpty()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (dispatchToFragment(list.get(i), eventId, data)) {
                        return true;
                    }
                }
            }
            EventInterceptor interceptor = (EventInterceptor) fragment;
            if (interceptor.interceptEvent(eventId, data)) {
                if (interceptor.onEvent(eventId, data)) {
                    NTLog.d(logTag,"TraverseEventTarget handleEvent eventType:" + eventId +";parent:" + fragment);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The activity always accepts events offered to it.
     */
    @Override
    public boolean interceptEvent(int eventId, IEventData data) {
        return true;
    }

    @Override
    protected void onResume() {
        NTLog.i(logTag,"onResume!");
        super.onResume();
        // Runs after super.onResume, so queued tasks see the activity already resumed.
        activityMonitor.executeTasks();
    }

    protected void onContentReady() {
    }

    /**
     * Runs after onCreate has set the content: the decor view is wrapped for sliding, then
     * subclasses get onContentReady, then event 12 is sent to the fragments, then the theme
     * listener is added, and finally focus moves to the content.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (slideController != null) {
            slideController.wrapDecorViewInSlideLayout();
        }
        onContentReady();
        dispatchEventId(12);
        if (shouldRegisterTheme()) {
            // The listener is removed in onDestroy whether or not it was added here.
            ThemeManager2.getInstance().addListener(this);
        }
        focusContent();
    }

    /**
     * Switches on the event's own key code. A first back press always sends event 1 and consumes
     * the key; when no fragment takes it, onEvent turns it into onBackPressed. A held back key
     * with repeat count above 0 goes to super. Enter sends event 8 and Menu sends event 9, and
     * each consumes the key only when handled.
     */
    @CallSuper
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    onEvent2(1, null);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_ENTER:
                if (dispatchEventId(8)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                if (dispatchEventId(9)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * With sliding enabled, the gesture detector sees each event first and consumes any it reports
     * as handled. An UP or CANCEL it did not take settles an open slide, checking vertical before
     * horizontal, and is swallowed so children never see that release. Exceptions from normal
     * dispatch are logged and the event counts as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideEnabled) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (slideController != null && slideController.isVerticalOpen()) {
                    slideController.settleVertical();
                    return true;
                } else if (slideController != null && slideController.isHorizontalOpen()) {
                    slideController.settleHorizontal();
                    return true;
                }
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            NTLog.e(logTag,e);
        }
        return true;
    }

    /**
     * Status-bar types 2, 3 and 4 from the intent keep their colour. Other types get alpha 255 ×
     * (1 − preSize/newSize); for example, preSize 300 and newSize 1000 give 255 × 0.7, truncated
     * to 178. newSize 0 skips the fade, which avoids dividing by zero.
     */
    @Override
    public void onSizeChanged(int preSize, int newSize) {
        if (newSize != 0) {
            final int statusBarType = getIntent().getIntExtra("fragment_status_bar_type", 0);
            if (statusBarType != 3
                    && statusBarType != 2
                    && statusBarType != 4) {
                int alpha = (int) (255 * (1.0f - preSize * 1.0f / newSize));
                int oldColor = getWindow().getStatusBarColor();
                int targetColor = SystemUtils2.withAlpha(alpha, oldColor);
                StatusBarHelper.setStatusBarColor2(this, targetColor);
            }
        }
        // Any size that does not grow finishes the page, including newSize 0.
        if (preSize >= newSize) {
            finishWithSlideAnimation();
        }
    }

    /**
     * The isFinishing guard means repeated size callbacks send event 3 and call finish only once.
     * The stay animation replaces the default exit transition.
     */
    protected void finishWithSlideAnimation() {
        if (!isFinishing()) {
            dispatchEventId(3);
            finish();
            overridePendingTransition(AnimIds.slide_stay, AnimIds.slide_stay);
        }
    }

    /**
     * Exceptions from super.finish are printed and swallowed. Event 13 and flushTasks still run
     * after such a failure, and they run again on every call.
     */
    @Override
    public void finish() {
        try {
            NTLog.i(logTag, "activity finish api perform: " + this);
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dispatchEventId(13);
        activityMonitor.flushTasks();
    }

    /**
     * clearMem is not used; the stored theme id is resolved again and reapplied, and then
     * subclasses are told through onThemeApplied.
     */
    @Override
    public final void applyTheme(boolean clearMem) {
        setTheme(resolveTheme(themeRes));
        onThemeApplied(ThemeManager2.getInstance());
    }

    protected void onThemeApplied(ThemeSetter setter) {

    }

    public int getBackgroundRes() {
        return ColorRes2.bee_BG_FF;
    }

    @Override
    protected void onPause() {
        NTLog.i(logTag,"onPause!");
        super.onPause();
        // Cleared after super.onPause, so showDialogSafely starts queuing from here.
        resumed = false;
    }

    /**
     * Pops the fragment back stack first unless the horizontal slide is open, and an exception
     * while popping still counts as handled. Only when nothing was popped and canSlideBack allows
     * does the page slide out.
     */
    public final boolean handleBackEvent(MotionEvent e1, MotionEvent e2) {
        try {
            if (!hasSlideLock() && getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (canSlideBack(e1, e2)) {
            collapseSlide();
            return true;
        }
        return false;
    }

    /**
     * A failed lookup rethrows in debug builds and is logged elsewhere; a missing content view
     * leaves the background unchanged.
     */
    public void setContentBackground(int color) {
        View view = null;
        try {
            view = findViewById(android.R.id.content);
        } catch (Throwable e) {
            if (DebugConfig.debugEnabled) {
                throw e;
            }
            NTLog.e(logTag,"" + e.toString());
        }
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        NTLog.i(logTag,"onRestoreInstanceState!");
        // A null bundle passes straight through to super.
        if (savedInstanceState != null) {
            // 在有引入viewpager2后需要调用
            savedInstanceState.remove("android:viewpager2:fragments");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Teardown order: stop theme callbacks, let the slide delegate release its state, clear the
     * activity holder, run the remaining tasks, cancel this activity's requests, then call super.
     */
    @Override
    protected void onDestroy() {
        NTLog.i(logTag,"onDestroy!");
        ThemeManager2.getInstance().removeListener(this);
        if (null != slideController) {
            slideController.onPrepare();
        }
        FragmentActivityHolder.getInstance().clearActivity();
        activityMonitor.runTasksAgain();
        // Cancels every request that bindViewToActivity tagged with this activity.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    /**
     * Sends the request tied to this activity: an untagged request is tagged with it, so
     * onDestroy cancels it. A null request is ignored.
     */
    public void bindViewToActivity(BaseRequest request) {
        if (request == null) {
            return;
        }
        if (request.getTag() == null) {
            request.setTag(this);
        }
        VolleyManager.addRequest(request);
    }

    public boolean isNoDarkTheme() {
        return noDarkTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NTLog.i(logTag,"onCreate!");
        // Night mode is forced on the delegate before super.onCreate, so the day configuration is
        // in place when the delegate sets up the activity.
        noDarkTheme = getIntent().getBooleanExtra("theme_no_dark", false);
        if (noDarkTheme) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Any retained object is cast to the map that onRetainCustomNonConfigurationInstance built
        // during the previous configuration.
        Object object = getLastCustomNonConfigurationInstance();
        if (object != null) {
            retainedState = (Map<String, Object>)object;
        }
        // isSlideSupported is called only once, and the delegate is built before super.onCreate so
        // it exists before the content is set.
        final boolean slideSupported = isSlideSupported();
        if (slideSupported) {
            enableSlide();
        } else {
            disableSlide();
        }
        if (slideSupported) {
            slideController = new ActivityDecorSlideDelegate(this, this);
        }
        super.onCreate(savedInstanceState);
        FragmentActivityHolder.getInstance().setActivity(this);
        retainedState = null;
        // Built after super.onCreate; dispatchTouchEvent uses it whenever slideEnabled is true.
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
        activityMonitor.runTasks();
    }

    /**
     * The result is passed to the imported SDK's static handler only when the module loader
     * returns an instance. It is then broadcast to the fragment tree as event 7, wrapping all
     * three values in ActivityResultEventData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ModuleLoader.getInstance(ITencentApi.class).createInstance("YOUR_TENCENT_APP_ID", this) != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
        onEvent2(7, new ActivityResultEventData(requestCode, resultCode, data));
    }

    /**
     * Builds a fresh map on each call, with initial capacity 16, and returns it empty when no
     * listeners are registered.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        Map<String, Object> state = new HashMap<>(16);
        for (RetainStateListener listener: retainListeners) {
            listener.saveState(state);
        }
        return state;
    }

    /**
     * The first child of the content frame gets focus, also in touch mode, with the default focus
     * highlight turned off. An empty frame is left alone.
     */
    protected void focusContent() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null) {
            View child = content.getChildAt(0);
            if (child != null) {
                child.setFocusable(true);
                child.setFocusableInTouchMode(true);
                child.requestFocus();
                child.requestFocusFromTouch();
                child.setDefaultFocusHighlightEnabled(false);
            }
        }
    }

    /**
     * Rewrites the shared Resources configuration only when its night bits differ from the wanted
     * ones. With noDarkTheme the bits are forced to NO. Otherwise the app-wide default night mode
     * decides: YES or NO is forced, and any other mode returns the resources untouched. Example:
     * uiMode 0x21 with MODE_NIGHT_NO becomes (0x21 & ~0x30) | 0x10 = 0x11.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            if (noDarkTheme) {
                Configuration configuration = resources.getConfiguration();
                if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_NO) {
                    Configuration configurationTemp = new Configuration(configuration);
                    configurationTemp.uiMode = (configurationTemp.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
                    resources.updateConfiguration(configurationTemp, resources.getDisplayMetrics());
                }
            } else {
                int nightMode = AppCompatDelegate.getDefaultNightMode();
                int uiMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                int desiredUiMode;
                if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                    desiredUiMode = Configuration.UI_MODE_NIGHT_YES;
                } else if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                    desiredUiMode = Configuration.UI_MODE_NIGHT_NO;
                } else {
                    return resources;
                }
                if (uiMode != desiredUiMode) {
                    Configuration configurationTemp = new Configuration(resources.getConfiguration());
                    configurationTemp.uiMode = (configurationTemp.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | desiredUiMode;
                    resources.updateConfiguration(configurationTemp, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    public void setFinishAfterTransition(boolean finishAfterTransition) {
        this.finishAfterTransition = finishAfterTransition;
    }

    /**
     * An intent carrying EMPTY_INTENT_PARAMS=true is dropped without launching anything.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent.getBooleanExtra("EMPTY_INTENT_PARAMS", false)) {
            return;
        }
        super.startActivity(intent);
    }

    /**
     * resumed is set before the queue is drained, so showDialogSafely shows each dialog at once
     * instead of adding to the list being iterated. While the page is finishing, the queue is
     * neither shown nor cleared.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
        lifecycleTracker().finishIfNeeded();
        if (!isFinishing()) {
            for (PendingDialog pendingDialog: pendingDialogs) {
                showDialogSafely(pendingDialog.tag, pendingDialog.dialog);
            }
            pendingDialogs.clear();
        }
    }

    /**
     * Created lazily on the first onPostResume and reused after that.
     */
    private ActivityFinisher lifecycleTracker() {
        if (lifecycleTracker == null) {
            lifecycleTracker = new ActivityFinisher(this);
        }
        return lifecycleTracker;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }

    /**
     * Queued when not resumed, with duplicate tags all kept and shown in order. When resumed, it
     * uses the target fragment's manager if there is one, and the activity's otherwise. A manager
     * that is null drops the dialog. An existing DialogFragment under the same tag is dismissed
     * with state loss allowed, so each manager shows one dialog per tag.
     */
    public void showDialogSafely(String tag, DialogFragment dialog) {
        if (!resumed) {
            PendingDialog pendingDialog = new PendingDialog();
            pendingDialog.tag = tag;
            pendingDialog.dialog = dialog;
            pendingDialogs.add(pendingDialog);
            return;
        }
        Fragment targetFragment = dialog.getTargetFragment();
        FragmentManager fragmentManager = targetFragment != null ? targetFragment.getFragmentManager() : getSupportFragmentManager();

        if (fragmentManager == null) {
            return;
        }

        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null && existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismissAllowingStateLoss();
        }
        dialog.show(fragmentManager, tag);
    }

    @Override
    protected void onStart() {
        NTLog.i(logTag,"onStart!");
        super.onStart();
    }

    @Override
    protected void onStop() {
        NTLog.i(logTag,"onStop!");
        super.onStop();
    }

    /**
     * The tracking id is attached before launch. Launch failures are printed and swallowed, and
     * finishAfterTransition still finishes this activity even when the launch threw.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (shouldTrackIntent()) {
            ActivityTracker.attachLastActivityId(this, intent, finishAfterTransition);
        }
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (finishAfterTransition) {
            supportFinishAfterTransition();
        }
    }

    /**
     * Fragment-started launches get the same tracking, but without the exception guard or the
     * finish after the transition.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        if (shouldTrackIntent()) {
            ActivityTracker.attachLastActivityId(this, intent, finishAfterTransition);
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }
    @Override
    public void startActivityFromFragment(@NonNull android.app.Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        if (shouldTrackIntent()) {
            ActivityTracker.attachLastActivityId(this, intent, finishAfterTransition);
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The base activity supplies no presenter view.
     */
    @Override
    public LifecycleView getPresenterInstance() {
        return null;
    }

    public final Context getHostContext() {
        return this;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // MenuHelper adjusts the menu before super decides whether it is shown.
        com.netease.newsreader.common.base.view.MenuHelper.prepare(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        NTLog.i(logTag, "onSaveInstanceState!");
        super.onSaveInstanceState(outState);
        // Runs after super, so the measured bundle already holds everything the framework wrote.
        if (DebugConfig.debugEnabled) {
            NTLog.w(LogTag.create(NTTagCategory.UI_BASE, "SavedStateStats"), "[SavedStateStats] onSaveInstanceState: " + getClass().getName());
            reportSavedState(outState);
        }
    }

    /**
     * 调试模式下：统计 Bundle 状态数据，排查状态保存异常。
     */
    private void reportSavedState(Bundle outState) {
        // 1. 主线程：拷贝 Bundle
        final Bundle safeCopy;
        // Bundle's copy constructor copies the key mappings, not the values, so later key changes
        // to outState do not reach the background task; if copying fails, the report is dropped.
        try {
            safeCopy = new Bundle(outState);
        } catch (Exception e) {
            return;
        }

        // 2. 主线程：采集所有 FragmentManager 数据（FM 非线程安全）
        final String fragmentTags = describeFragments();
        // Each value the background task needs is captured here on the main thread, including the
        // log tag and the resources.
        final String className = getClass().getName();
        final INTTag logTag = getLogTag();
        final String fragmentStructure = SavedStateStats.dumpFragments(getSupportFragmentManager());
        final Resources resources = getResources();
        // Keyed by fragment class name, so two fragments of the same class keep only the arguments
        // of the one seen last.
        final Map<String, Bundle> allChildArgs = new HashMap<>();
        final Map<String, String> childToParentMap = new HashMap<>();
        try {
            collectFragmentArguments(getSupportFragmentManager().getFragments(), allChildArgs, childToParentMap, null);
        } catch (Exception e) { /* ignore */ }

        // 3. 后台线程：检查大小并输出统计
        Core.task().call(() -> saveDiagnostics(safeCopy, fragmentTags, className, logTag, allChildArgs, childToParentMap, resources, fragmentStructure)).enqueue();
    }

    /**
     * Returns null only to fit the task's callable shape. The whole bundle is checked first, then
     * each fragment's arguments, then the full dump.
     */
    @WorkerThread
    private Object saveDiagnostics(Bundle outState, String fragmentTags, String className,
                            INTTag logTag, Map<String, Bundle> allChildArgs,
                            Map<String, String> childToParentMap,
                            Resources resources, String fragmentStructure) throws Exception {
        checkBundleSize(outState, "onSaveInstanceState", fragmentTags, className, logTag);
        checkChildArguments(allChildArgs, childToParentMap, logTag);
        SavedStateStats.dump(outState, resources, className, fragmentStructure);
        return null;
    }

    /**
     * 遍历所有 Fragment 及其子 Fragment 的 arguments，收集其拷贝及父子关系。
     * 任何操作异常均吞掉，不影响主流程。
     */
    private void collectFragmentArguments(List<Fragment> fragments, Map<String, Bundle> args, Map<String, String> map, String parent) {
        // Map keys are fully qualified class names, while parent values are the parent's simple
        // name. Top-level fragments get no parent entry because parent is null there, and the
        // recursion passes each fragment's simple name down to its direct children.
        if (fragments == null) {
            return;
        }
        for (Fragment frag : fragments) {
            if (frag == null) {
                continue;
            }
            String className = frag.getClass().getName();
            Bundle fragArgs = frag.getArguments();
            if (fragArgs != null) {
                try {
                    // The arguments are copied so the background task reads a snapshot; a copy
                    // that throws leaves the fragment out of both maps.
                    args.put(className, new Bundle(fragArgs));
                    if (parent != null) {
                        map.put(className, parent);
                    }
                } catch (Exception e) {
                    // Parcelable克隆异常，跳过
                }
            }
            // The whole subtree is walked even for fragments without arguments.
            try {
                List<Fragment> childFragments = frag.getChildFragmentManager().getFragments();
                collectFragmentArguments(childFragments, args, map, frag.getClass().getSimpleName());
            } catch (Exception e) {
                // 某些Fragment可能没有ChildFragmentManager，忽略
            }
        }
    }

    @WorkerThread
    private void checkChildArguments(Map<String, Bundle> allChildArgs, Map<String, String> childToParentMap, INTTag logTag) {
        // Each argument bundle is parcelled on its own. Over 100 × 1024 = 102,400 bytes, it is
        // logged with its parent when the map has one, and then broken down by key; for example,
        // 150,000 bytes prints as 146 KB. Top-level fragments take the branch without a parent.
        if (allChildArgs == null || allChildArgs.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Bundle> entry : allChildArgs.entrySet()) {
            String fragmentName = entry.getKey();
            Bundle args = entry.getValue();
            if (args == null) {
                continue;
            }

            try {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                args.writeToParcel(parcel, 0);
                int size = parcel.dataSize();
                parcel.recycle();

                if (size > 100 * 1024) { // 单独阈值为100KB
                    String shortName = fragmentName.substring(fragmentName.lastIndexOf('.') + 1);
                    String parentTag = childToParentMap.get(fragmentName);
                    if (parentTag != null) {
                        NTLog.e(logTag, "[TransactionTooLarge] Child Fragment arguments too large!\n"
                                + "  Parent: " + parentTag + "\n"
                                + "  Child Fragment: " + fragmentName + "\n"
                                + "  Arguments size: " + size + " bytes (" + (size / 1024) + " KB)");
                    } else {
                        NTLog.e(logTag, "[TransactionTooLarge] Fragment arguments too large!\n"
                                + "  Fragment: " + fragmentName + "\n"
                                + "  Arguments size: " + size + " bytes (" + (size / 1024) + " KB)");
                    }
                    logBundleDetails(args, "Fragment[" + shortName + "].arguments", logTag);
                }
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * 获取当前 Activity 已附加的 Fragment 类名列表
     */
    private String describeFragments() {
        // Returns the simple names in brackets, comma-separated, or "[]" when there are no
        // fragments. Any exception gives a fixed error string, so the save path never fails here.
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.isEmpty()) {
                return "[]";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(f.getClass().getSimpleName());
                }
            }
            sb.append("]");
            return sb.toString();
        } catch (Exception e) {
            return "[error getting fragments]";
        }
    }

    /**
     * 检查Bundle大小并打印警告
     */
    @WorkerThread
    private void checkBundleSize(Bundle bundle, String phase, String fragmentTags, String className, INTTag logTag) {
        // Anything over 512,000 bytes is logged as an error with a per-key breakdown. Anything
        // over 307,200 bytes and up to that limit gets a single info line. Smaller bundles log
        // nothing; for example, 400,000 bytes reports 390 KB as a warning.
        if (bundle == null) {
            return;
        }

        try {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            bundle.writeToParcel(parcel, 0);
            int size = parcel.dataSize();
            parcel.recycle();

            // 阈值设置为300KB时警告，严重过大设置为500KB时报错
            if (size > 500 * 1024) {
                NTLog.e(logTag, "[TransactionTooLarge WARNING] " + phase + " Bundle size CRITICAL: "
                    + size + " bytes (" + (size / 1024) + " KB) in Activity: " + className
                    + "\n  Fragments: " + fragmentTags);
                logBundleDetails(bundle, "Activity", logTag);
            } else if (size > 300 * 1024) {
                NTLog.i(logTag, "[TransactionTooLarge WARNING] " + phase + " Bundle size warning: "
                    + size + " bytes (" + (size / 1024) + " KB) in Activity: " + className
                    + "\n  Fragments: " + fragmentTags);
            }
        } catch (Exception e) {
            NTLog.e(logTag, "checkBundleSize error: " + e.getMessage());
        }
    }

    /**
     * 详细记录Bundle中的所有key及其序列化大小，帮助定位问题
     */
    private void logBundleDetails(Bundle bundle, String source, INTTag logTag) {
        // Each value is measured by putting it alone in a fresh Bundle and parcelling that, so the
        // size includes that Bundle's own header and key, and null values count 0. Values over
        // 51,200 bytes are marked [LARGE!]. The whole breakdown goes out as one error log entry,
        // and any exception replaces it with a short error line.
        if (bundle == null) {
            return;
        }

        try {
            StringBuilder details = new StringBuilder();
            details.append("[Bundle Details] ").append(source).append(" - Keys and sizes:\n");

            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                int valueSize = 0;

                if (value != null) {
                    // 尝试获取序列化后的大小
                    android.os.Parcel p = android.os.Parcel.obtain();
                    Bundle tempBundle = new Bundle();

                    if (value instanceof android.os.Parcelable) {
                        tempBundle.putParcelable(key, (android.os.Parcelable) value);
                    } else if (value instanceof java.io.Serializable) {
                        tempBundle.putSerializable(key, (java.io.Serializable) value);
                    } else if (value instanceof String) {
                        tempBundle.putString(key, (String) value);
                    } else if (value instanceof Bundle) {
                        tempBundle.putBundle(key, (Bundle) value);
                    } else {
                        tempBundle.putString(key, value.toString());
                    }

                    tempBundle.writeToParcel(p, 0);
                    valueSize = p.dataSize();
                    p.recycle();
                }

                String valueType = value != null ? value.getClass().getSimpleName() : "null";
                details.append("  - ").append(key)
                    .append(" (").append(valueType).append("): ")
                    .append(valueSize).append(" bytes");

                if (valueSize > 50 * 1024) {
                    details.append(" [LARGE!]");
                }

                details.append("\n");
            }

            NTLog.e(logTag, details.toString());
        } catch (Exception e) {
            NTLog.e(logTag, "logBundleDetails error: " + e.getMessage());
        }
    }
}
