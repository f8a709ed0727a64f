/*
 * Wraps a subclass's page layout in a base container that can host a top bar, and ties the
 * fragment's lifecycle, visibility and events together. onCreate registers for app pause/resume
 * changes, writes a page log entry and attaches visibility listeners; onViewCreated adds the theme
 * listener, which onDestroyView removes. onResume and onPause push the visibility state, pause or
 * resume the duration timer and move view-level lifecycles to STARTED or CREATED. Numbered events
 * go first to onEvent, then to the hosting activity. When the activity intent carries a finish
 * callback id, that callback runs after the view is destroyed.
 */
package com.netease.newsreader.common.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.App;
import com.netease.community.utils.SlideDownCallback;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.viper.wrapper.MvpFragmentWrapper;
import com.netease.newsreader.support.Support;

import app.data.DurationTimer;

import app.lifecycle.EventLog;

import volley.VolleyManager;

import pagestate.VisibilityStateOwner;
import pagestate.VisibilityState;

import topbar.SectionBuilder;

import visibility.FragmentVisibilityHelper;

import res.AppLayouts;
import app.res.ViewIds;

import event.EventInterceptor;

import app.callback2.CallbackRegistry;
import app.callback2.ListenerRegistry;

import topbar2.TopBarHost;
import topbar2.TopBarUtils;

import ui.topbar.TopBarFactory;

import app.lifecycle5.AppStateManager;

import callback.Callback2;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.listener.ChangeListener;

import app.event.EventHandler;

import glide.mediastore.ImageLoaderImpl;
import glide.mediastore.ImageSession;

import listener.BooleanCallback;

import log.LogTag;

import mvp.ViewFragment;
import mvp.PresenterView;
import mvp.view.MvpView;

import mvp.presenter.Presenter;

import app.net.volley.BaseRequest;

import app.touch.ViewUtils;

import debug.DebugConfig;

public abstract class BaseFragment extends MvpFragmentWrapper<MvpView, PresenterView<MvpView>> implements ThemeManager2.ThemeListener, EventInterceptor, ChangeListener, VisibilityStateOwner {

    /**
     * Set to true in onViewCreated; nothing in this class sets it back to false, so it stays true
     * after onDestroyView.
     */
    protected boolean viewCreated;
    protected final String simpleClassName = getClass().getSimpleName();
    /**
     * Base-class lifecycle messages log under this tag and subclass messages under logTag;
     * setLogSuffix rebuilds both.
     */
    private LogTag baseLogTag = LogTag.create(NTTagCategory.UI_BASE, simpleClassName);
    private LogTag logTag = LogTag.create(NTTagCategory.UI, simpleClassName);
    /**
     * Paused and resumed from onPause, onStop, onResume, user-visibility changes and app
     * pause/resume notices; subclasses reach it through getVisibleHelper.
     */
    private DurationTimer visibleHelper = new DurationTimer();
    private ImageSession tracker;
    /**
     * Holds the last value passed to setUserVisibleHint; getUserVisibleHint ORs it with the
     * framework flag.
     */
    private boolean userVisible = false;
    private VisibilityState visibilityHelper = new FragmentVisibilityHelper(this);
    /**
     * The most recent lifecycle callback, recorded before each super call; it stays ON_ANY until
     * onCreate runs.
     */
    private Lifecycle.Event lifecycleEvent = Lifecycle.Event.ON_ANY;
    /**
     * Empty means no finish callback; onCreate fills it from the activity intent extra
     * "finish_callback_id".
     */
    private String finishCallbackId = "";
    private Object finishCallbackData = null;

    /**
     * Takes the callback registered under finishCallbackId and calls it with true and
     * finishCallbackData; nothing happens if the registry returns null.
     */
    private void invokeFinishCallback() {
        Callback2<Object> callback = CallbackRegistry.INSTANCE.take(finishCallbackId);
        if (callback != null) {
            callback.onCallback(true, finishCallbackData);
        }
    }

    protected String getLogParams() {
        return "";
    }

    /**
     * The session is created once, but its tag is set again on every call when getPageName is
     * non-empty, so a page name that changes later is applied on the next call.
     */
    public ImageSession getTracker() {
        if (tracker == null) {
            tracker = ImageLoaderImpl.getInstance().fromFragment(this);
        }
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            tracker.setTag(pageName);
        }
        return tracker;
    }

    /**
     * Walks the view tree depth first and sets every view whose lifecycle is a LifecycleRegistry
     * to CREATED; a null root, as from getView after the view is gone, fails the instanceof checks
     * and does nothing.
     */
    private void markCreated(View view) {
        if (view instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).markState(Lifecycle.State.CREATED);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markCreated(vg.getChildAt(i));
            }
        }
    }

    /**
     * Same walk as markCreated but sets STARTED; called from onResume.
     */
    private void markStarted(View view) {
        if (view instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).markState(Lifecycle.State.STARTED);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markStarted(vg.getChildAt(i));
            }
        }
    }

    /**
     * Null before the view exists or after it is destroyed, and also when the layout has no view
     * with the top bar id.
     */
    public TopBarHost getTopBar() {
        if (getView() == null)
            return null;
        return getView().findViewById(ViewIds.news_top_bar);
    }

    public boolean hasTopBar() {
        return TopBarUtils.isFragmentHosted(getActivity(), this);
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    protected boolean onActionBarClick() {
        NTLog.i(getBaseLogTag(), "onActionBarClick");
        return false;
    }

    public void onRestoreData(Bundle safe) {

    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        NTLog.i(getBaseLogTag(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View rootView) {
        NTLog.i(getBaseLogTag(), "onApplyTheme isNightTheme:" + themeSetter.isDarkMode());

        if (getTopBar() != null) {
            getTopBar().applyTheme();
        }
    }

    public ViewFragment getPageConfig() {
        return null;
    }

    public boolean dispatchBackPressed() {
        return onBackPressed();
    }

    /**
     * The parent fragment's answer is used when the parent is an EventInterceptor, otherwise true,
     * and the result also requires this fragment to be visible with a combined user-visible hint.
     * For example, a parent that returns true does not help a hidden fragment, which still returns
     * false.
     */
    @Override
    public boolean interceptEvent(int eventId, IEventData data) {
        Fragment parentFragment = getParentFragment();
        boolean eventResult = parentFragment instanceof EventInterceptor ? ((EventInterceptor) parentFragment).interceptEvent(eventId, data) : true;
        return eventResult && isVisible() && getUserVisibleHint();
    }

    /**
     * Returning 0 makes onCreateView fall back to super.onCreateView with no wrapper and no top
     * bar.
     */
    protected abstract int getLayoutId3();

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Null requests are ignored, and untagged requests are tagged with this fragment so that
     * cancelByTag(this) in onDestroy covers them; a request that already has a tag keeps it.
     */
    public void showDialog(BaseRequest request) {
        if (request == null) {
            return;
        }
        if (request.getTag() == null) {
            request.setTag(this);
        }
        VolleyManager.addRequest(request);
    }

    /**
     * An invalid suffix leaves both tags unchanged; for class "NewsFragment" and suffix "_5_Tech"
     * both tags are rebuilt from "NewsFragment_5_Tech".
     */
    protected void setLogSuffix(String suffix) {
        if (!DataUtils.valid(suffix)) {
            return;
        }
        logTag = LogTag.create(NTTagCategory.UI, simpleClassName + suffix);
        baseLogTag = LogTag.create(NTTagCategory.UI_BASE, simpleClassName + suffix);
    }

    public void setViewVisible(View view, boolean b) {
        if (view != null) {
            view.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The boolean argument is not used; the theme is applied only while a view exists.
     */
    @Override
    public final void applyTheme(boolean theme) {
        if (getView() != null) {
            onApplyTheme(ThemeManager2.getInstance(), getView());
        }
    }

    @Override
    public VisibilityState getState() {
        return visibilityHelper;
    }

    @Nullable
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint() || userVisible;
    }

    @Override
    public Presenter getPresenterInstance() {
        getPageConfig();
        return null;
    }

    @Override
    public PresenterView createPresenter() {
        getPageConfig();
        return null;
    }

    @Override
    public void onAttach(Context context) {
        NTLog.i(getLogTag(), "onAttach");
        super.onAttach(context);
    }

    protected boolean onBackPressed() {
        NTLog.i(getBaseLogTag(), "onBackPressed");
        return false;
    }

    /**
     * The finish callback id is read before super.onCreate, and the listener and log steps follow
     * it; the AppStateManager listener added here is removed in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NTLog.i(getBaseLogTag(), "onCreate");
        if (getActivity() != null) {
            String api = getActivity().getIntent().getStringExtra("finish_callback_id");
            if (!TextUtils.isEmpty(api))
                finishCallbackId = api;
        }
        lifecycleEvent = Lifecycle.Event.ON_CREATE;
        super.onCreate(savedInstanceState);
        AppStateManager.getInstance().addListener(this);
        logPageInfo();
        reportVisibility();
        initPageCallback();
    }

    /**
     * Active only when the debug flag is on; each time the visibility state reports true and there
     * is no base child fragment, it sends the class-name request through showDialog, so that
     * request is tagged with this fragment.
     */
    private void initPageCallback() {
        if (!DebugConfig.isUIAutomatorRequestEnable()) return;
        getState().addListener(new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if (success && SlideDownCallback.hasNoBaseChildFragment(BaseFragment.this)) {
                    showDialog(SlideDownCallback.sendFragmentName(simpleClassName));
                }
            }
        });
    }

    /**
     * 记录页面日志到 EventLog
     */
    private void logPageInfo() {
        EventLog.addEntry(simpleClassName, getLogParams());
    }

    /**
     * 上报当前 fragment 的可见状态
     */
    private void reportVisibility() {
        getState().addListener(new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                ListenerRegistry.getInstance().notifyListener(result, BaseFragment.this.getClass().getSimpleName());
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NTLog.i(getBaseLogTag(), "onCreateView");
        // A top bar goes in only when createTopBar returns a builder and hasTopBar is true; bit 0
        // of the position picks the layout. Position 2 (2 & 1 = 0) uses the linear layout, and its
        // placeholder is replaced by the bar. Position 3 uses the overlay layout, and the bar is
        // added on top.
        int venueLayoutId = getLayoutId3();
        if (venueLayoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        SectionBuilder builder = createTopBar();
        ViewGroup base;
        // With a builder at an even position but no hosted top bar, this fails and the overlay
        // layout is used with no bar added.
        if (builder != null && hasTopBar() && (builder.getPosition() & 1) == 0) {
            base = (LinearLayout) inflater.inflate(AppLayouts.base_normal_top_bar_fragment_layout, container, false);
        } else {
            base = (FrameLayout) inflater.inflate(AppLayouts.base_overlay_top_bar_fragment_layout, container, false);
        }
        FrameLayout fragmentContent = base.findViewById(ViewIds.base_fragment_content);
        View venueLayout = inflater.inflate(venueLayoutId, container, false);
        fragmentContent.addView(venueLayout);
        if (builder != null && hasTopBar()) {
            BaseTopBarImpl topBarImpl = TopBarFactory.createTopBar(getContext(), builder);
            if ((builder.getPosition() & 1) == 0) {
                View placeholder = base.findViewById(ViewIds.top_bar_placeholder);
                ViewUtils.replaceView(placeholder, topBarImpl);
            } else {
                // The bar is added after the content, so it is drawn over it, at full width and
                // with wrap-content height.
                base.addView(topBarImpl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return base;
    }

    @Override
    public void onDestroy() {
        NTLog.i(getBaseLogTag(), "onDestroy");
        // Cancels the requests tagged with this fragment by showDialog, then drops the app-state
        // listener added in onCreate.
        lifecycleEvent = Lifecycle.Event.ON_DESTROY;
        VolleyManager.cancelByTag(this);
        AppStateManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        NTLog.i(getBaseLogTag(), "onDestroyView");
        ThemeSetter instance = ThemeManager2.getInstance();
        if (instance != null) {
            instance.removeListener(this);
        }
        super.onDestroyView();
        // The timer is paused after the framework teardown whether or not the fragment is
        // user-visible.
        getVisibleHelper().pauseAll();
        if (!TextUtils.isEmpty(finishCallbackId)) {
            // Posted to the main handler, so the finish callback runs on a later turn of the main
            // loop, after onDestroyView has returned.
            App.getInstance().mainHandler.post(() -> invokeFinishCallback());
        }
    }

    @Override
    public boolean onEvent(int eventName, IEventData data) {
        // Returning true consumes the event, and sendEventWithData then stops before reaching the
        // activity. Event 7 is handled only when its data is an ActivityResultEventData, and every
        // other id returns false.
        switch (eventName) {
            case 1:
                return onBackPressed();
            case 2:
                return onActionBarClick();
            case 7:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData event = (ActivityResultEventData) data;
                    return onActivityResultEvent(event.getRequestCode(), event.getResultCode(), event.getIntent());
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        NTLog.i(getBaseLogTag(), "onHiddenChanged isHidden：" + hidden);
        super.onHiddenChanged(hidden);
        // The visibility state takes the opposite of hidden, so hiding reports false and showing
        // reports true.
        visibilityHelper.update(!hidden);
    }

    @Override
    public void onListenerChange(String tag, int oldMode, int newMode, Object extra) {
        // Pause notices always pause the timer, but resume notices resume it only while the
        // fragment is user-visible; both are ignored without a live activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if ("key_app_pause".equals(tag)) {
            getVisibleHelper().pauseAll();
        } else if ("key_app_resume".equals(tag) && getUserVisibleHint()) {
            getVisibleHelper().resumeAll();
        }
    }

    /**
     * True between onResume and onPause; onUserVisibleHintChanged touches the timer only while it
     * is true.
     */
    private boolean resumed;

    @Override
    public void onPause() {
        NTLog.i(getBaseLogTag(), "onPause");
        lifecycleEvent = Lifecycle.Event.ON_PAUSE;
        // Visibility is reported false before super.onPause, while onResume reports true only
        // after super and the timer resume.
        visibilityHelper.update(false);
        markCreated(getView());
        super.onPause();
        resumed = false;
        if (getUserVisibleHint()) {
            getVisibleHelper().pauseAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Support.getInstance().getStorageManager().onFragmentPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        NTLog.i(getBaseLogTag(), "onResume");
        lifecycleEvent = Lifecycle.Event.ON_RESUME;
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            getVisibleHelper().resumeAll();
        }
        visibilityHelper.update(true);
        markStarted(getView());
    }

    @Override
    public void onStart() {
        NTLog.i(getBaseLogTag(), "onStart");
        lifecycleEvent = Lifecycle.Event.ON_START;
        super.onStart();
    }

    @Override
    public void onStop() {
        NTLog.i(getBaseLogTag(), "onStop");
        lifecycleEvent = Lifecycle.Event.ON_STOP;
        super.onStop();
        if (getUserVisibleHint()) {
            getVisibleHelper().pauseAll();
        }
    }

    /**
     * While not resumed the visibility change is only logged, and onResume and onPause then handle
     * the timer.
     */
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        NTLog.i(getBaseLogTag(), "onUserVisibleHintChanged:" + isVisibleToUser);
        if (resumed) {
            if (isVisibleToUser) getVisibleHelper().resumeAll();
            else getVisibleHelper().pauseAll();
        }
    }

    protected void onViewReady(View parent) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        NTLog.i(getBaseLogTag(), "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        int viewId = getViewId();
        // A getViewId of 0 leaves the root view's id unchanged.
        if (viewId != 0 && view != null) {
            view.setId(viewId);
        }
        onViewReady(view);
        // Registered here and removed in onDestroyView, so applyTheme calls arrive only while the
        // view exists.
        ThemeManager2.getInstance().addListener(this);
    }

    protected int getViewId() {
        return 0;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Acts only when the activity is a SingleFragmentActivity; otherwise it does nothing.
     */
    public void finishSingleActivity() {
        FragmentActivity c = getActivity() instanceof SingleFragmentActivity ? (FragmentActivity) getActivity() : null;
        if (c != null) {
            c.disableSlide();
        }
    }

    public void sendEvent(int eventName) {
        sendEventWithData(eventName, null);
    }

    /**
     * The event is offered to this fragment's onEvent first, then to the activity's onEvent if it
     * is an EventInterceptor. If neither consumes it, the activity's onEvent2 gets it when the
     * activity is an EventHandler.
     */
    public void sendEventWithData(int eventName, IEventData data) {
        if (onEvent(eventName, data)) {
            return;
        }
        if (getActivity() instanceof EventInterceptor) {
            EventInterceptor interceptor = (EventInterceptor) getActivity();
            if (!interceptor.onEvent(eventName, data)) { //如果 Activity 处理不了，再回调 Activity 的 EventHandler#onEvent2 方法
                if (getActivity() instanceof EventHandler) {
                    EventHandler handler = (EventHandler) getActivity();
                    handler.onEvent2(eventName, data);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The previous value is the combined hint, read before the framework flag and userVisible
        // change. For example, going from false to true calls onUserVisibleHintChanged(true),
        // while setting true again when it is already true calls nothing.
        boolean isUserVisibleHint = getUserVisibleHint();
        super.setUserVisibleHint(visible);
        userVisible = visible;
        visibilityHelper.update(visible);
        if (visible != isUserVisibleHint) {
            onUserVisibleHintChanged(visible);
        }
    }

    /**
     * Acts only when the activity is a SingleFragmentActivity.
     */
    public void onSingleActivityAction() {
        FragmentActivity c = getActivity() instanceof SingleFragmentActivity ? (FragmentActivity) getActivity() : null;
        if (c != null) {
            c.enableSlide();
        }
    }

    public DurationTimer getVisibleHelper() {
        return visibleHelper;
    }

    public Lifecycle.Event getLifecycleEvent() {
        return lifecycleEvent;
    }

    protected final LogTag getBaseLogTag() {
        return baseLogTag;
    }

    protected final LogTag getLogTag() {
        return logTag;
    }

    public String getPageName() {
        return "";
    }

}
