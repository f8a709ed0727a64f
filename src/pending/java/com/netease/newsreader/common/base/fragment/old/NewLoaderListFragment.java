/*
 * Hosts a paged list in a ListFragment whose data comes from DataCall requests built by the
 * subclass; a ListDataLoader runs them and reports back through onDataResult and onDataError. The
 * fromCache flag on each callback splits the paths: true goes to onListData and list-visibility
 * handling, false to onPageData, and errors likewise go to showRefreshError or showLoadError.
 * Loads asked for before onStart are queued as Runnables and run in onStart, and lazy mode holds
 * reloads as pending. State flags drive scroll-triggered paging, lazy loading and visibility,
 * while instance state saves the page position and active loader id for onCreate. The inherited
 * Loader callbacks are final and do nothing.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import cn.Tracker;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import app.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import mk.EventHandler;

import ok.ListDataLoader;
import ok.FlagHelper;

import theme.ThemeManager;

import ip.DataCall;

import yr.StateHelper;

/**
 * 基于 ListFragment 的列表片段，列表数据通过 Request 加载，需要实现的方法：
 * <p/>
 * ---------------需要实现的列表加载的 Request 构造----------------------
 * <p/>
 * protected DataCall<D> buildRequest(boolean fromCache);
 * <p/>
 * <p/>
 * ------------------Cursor 的 Loader---------------
 * <p/>
 * public CursorLoader createCursorLoader(Bundle args)
 * <p/>
 * public void onCursorLoaded(Loader<Cursor> loader, Cursor data)
 * <p/>
 * public void onCursorReset(Loader<Cursor> loader)
 * <p/>
 * <p/>
 * 可选实现或重写方法：
 * <p/>
 * public void onListData(boolean fromCache, D data)
 * <p/>
 * public void onPageData(boolean fromCache, D data)
 * <p/>
 * public Object getTrackData()
 * <p/>
 * protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data)
 * <p/>
 * protected boolean onBackPressed()
 * <p/>
 * --------------------------------其他要注意的方法------------
 * <p/>
 * public final DataCall<D> createRequest(boolean fromCache)
 * <p/>
 * protected boolean canLoadMore()
 * <p/>
 * protected void updateListShown()
 * <p/>
 * protected boolean isLoadingList()
 * <p/>
 *
 * public void loadMore()
 *
 * protected void onApplyTheme(ThemeManager themeSettings, View rootView)，重写时必须调用 super
 */
public abstract class NewLoaderListFragment<D> extends ListFragment implements ListDataLoader.Callback<D>,
        AbsListView.OnScrollListener, EventHandler, FragmentActivity.EventCallback, ThemeManager.ThemeListener {
    /**
     * 不使用列表滑动加载更多
     */
    protected static final int FLAG_MANUAL_LOAD_MORE = 0x0001;
    /**
     * Must be set for onScroll to page automatically at the list end.
     */
    protected static final int FLAG_CAN_LOAD_BY_GESTURE = 0x0002;
    /**
     * 延迟加载：未允许加载时，列表加载被挂起
     */
    protected static final int FLAG_LAZY_LOAD = 0x0004;
    /**
     * In lazy mode a reload runs only while this or FLAG_FORCE_LOAD is set.
     */
    protected static final int FLAG_CAN_LOAD = 0x0008;
    private static final int FLAG_FORCE_LOAD = 0x0010;
    /**
     * Set when canReload holds a reload and cleared once reload proceeds; together with
     * FLAG_LAZY_LOAD it keeps an empty list hidden.
     */
    private static final int FLAG_LOAD_PENDING = 0x0020;
    /**
     * Checked the same way when the theme listener is added in onViewStateRestored and removed in
     * onDestroyView.
     */
    private static final int FLAG_THEME_ENABLED = 0x0040;
    /**
     * 是否在列表数据不会空的情况下才展示列表
     */
    protected static final int FLAG_CONTROL_LVS_BY_EMPTY = 0x0080;
    /**
     * Set only during the loadMore call made from onScroll, so onFlagsChanged can tell gesture
     * paging apart.
     */
    protected static final int FLAG_IS_LOADING_MORE = 0x0100;
    static final String TAG = NewLoaderListFragment.class.getName();
    /**
     * Paging position, saved with instance state and reset to zero by reload.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;
    /**
     * Created in the first onStart and kept across restarts; null before that.
     */
    ListDataLoader<D> dataLoader;
    /**
     * Bitmask of the FLAG_ constants, changed only through updateFlags.
     */
    private int stateFlags;
    /**
     * True between onStart and onStop; reload and loadMore called outside that window queue
     * themselves.
     */
    private boolean started;
    private Runnable pendingAction;
    /**
     * Each pending slot holds only the latest request and is run, then cleared, in onStart.
     */
    private Runnable pendingReload;
    private Runnable pendingLoadMore;
    /**
     * Filled in onCreate from retained activity data and cleared in onActivityCreated.
     */
    private Object restoredState;
    /**
     * Lets applyTheme detect an onApplyTheme override that did not call super.
     */
    private boolean themeApplied;
    /**
     * End index from the previous onScroll; -1 at start so the first arrival at the end can
     * trigger paging.
     */
    private int lastVisibleEnd = -1;
    private Tracker tracker = new Tracker();

    /**
     * Cursor callbacks clear the ListDataLoader busy flag on finish or reset before handing the
     * cursor to the subclass, so updateListShown no longer sees a load in progress.
     */
    private LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return NewLoaderListFragment.this.createCursorLoader(args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            //数据有变化，可能用户观察不到
            if (!isResumed()) {
                // Hook for cursor data that arrived while the fragment is not resumed.
                onPendingLoadFinished();
            }
            if (dataLoader != null) {
                dataLoader.loading = false;
            }
            NewLoaderListFragment.this.onCursorLoaded(loader, data);
            updateListShown();
            // Runs after visibility has been updated for the new cursor.
            onLoadFinishedHook();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (dataLoader != null) {
                dataLoader.loading = false;
            }
            NewLoaderListFragment.this.onCursorReset(loader);
        }
    };

    private void updateFlags(int flag, boolean enabled) {
        int oldFlags = stateFlags;
        // Every flag change goes through here so onFlagsChanged gets the new flags, the old flags
        // and the flag touched.
        stateFlags = FlagHelper.set(stateFlags, flag, enabled);
        onFlagsChanged(stateFlags, oldFlags, flag);
    }

    private String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    protected boolean isLoadingList() {
        return dataLoader != null && dataLoader.currentLoaderId == 1002;
    }

    @Override
    public void onDataResult(boolean fromCache, D data) {
        // The fromCache flag picks the path: true feeds onListData and updates visibility, false
        // feeds onPageData without touching visibility.
        if (fromCache) {
            onListData(fromCache, data);
            if (hasFlag(FLAG_CONTROL_LVS_BY_EMPTY)) {
                updateListShown();
            } else if (!hasMoreData()) {
                setListShownState(true);
            }
        } else {
            onPageData(fromCache, data);
        }
    }

    @Override
    public void onEventCode(int eventType) {
        //do nothing
    }

    @Override
    public void onDataError(boolean fromCache, VolleyError error) {
        // Errors follow the same split: true goes to showRefreshError, false to showLoadError;
        // both receive null data and by default show the same toast.
        if (fromCache) {
            showRefreshError(null);
        } else {
            showLoadError(null);
        }
    }

    public void onPageData(boolean fromCache, D data) {

    }

    public void onListData(boolean fromCache, D data) {
    }


    /**
     * Loads the first page: a held lazy reload returns at once, and a call before onStart queues
     * itself for onStart. Otherwise the first page is requested and visibility refreshed.
     */
    public void reload() {
        // canReload returns true when it has held the reload, so true here means stop.
        if (canReload()) {
            return;
        }
        // Cleared before loading so updateListShown no longer treats an empty list as held.
        updateFlags(FLAG_LOAD_PENDING, false);
        boolean started = this.started;
        if (!started) {
            pendingReload = new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            };
        } else {
            // Start and page are reset to the first page before loadList runs. E.g. loadStart 40,
            // loadPage 2 become 0, 0 and stay so for the list request and later pages.
            this.loadStart = 0;
            this.loadPage = 0;
            dataLoader.loadList(started);
            updateListShown();
        }
    }

    /**
     * 延迟加载且未允许加载时挂起列表加载，返回 true 表示已挂起
     */
    public boolean canReload() {
        // Holds only in lazy mode without force or permission; e.g. FLAG_LAZY_LOAD alone holds the
        // reload, while adding FLAG_CAN_LOAD lets it run.
        if (hasFlag(FLAG_LAZY_LOAD) && !hasFlag(FLAG_FORCE_LOAD) && !hasFlag(FLAG_CAN_LOAD)) {
            updateFlags(FLAG_LOAD_PENDING, true);
            return true;
        }
        return false;
    }


    protected boolean onActionBarClick() {
        NTLog.i(getSimpleClassName(), "onActionBarClick");
        return false;
    }


    @Override
    public final DataCall<D> createRequest(boolean fromCache) {
        // Wraps buildRequest for the loader callback: it logs the URL and tags an untagged request
        // with this fragment, and a null from buildRequest is passed through unchanged.
        DataCall<D> req = buildRequest(fromCache);
        if (req != null) {
            NTLog.i(getSimpleClassName(), "createRequest:" + req.getUrl());
        }
        if (req != null && req.getTag() == null) {
            req.setTag(this);
        }
        return req;
    }

    /**
     * Called afresh on every createRequest; may return null.
     */
    protected abstract DataCall<D> buildRequest(boolean fromCache);

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        NTLog.i(getSimpleClassName(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    /**
     * Overrides must call super, or applyTheme throws IllegalStateException.
     */
    protected void onApplyTheme(ThemeManager themeSettings, View rootView) {
        themeApplied = true;
    }

    /**
     * Called after a cursor load finishes and list visibility has been updated.
     */
    protected void onLoadFinishedHook() {
        //do nothing
    }

    /**
     * Default error display is a toast with base_load_err; the data argument is ignored.
     */
    public void showLoadError(D data) {
        ToastUtils.makeText(getActivity(), R.string.base_load_err, 0).show();
    }

    @Override
    public final void onSaveRetainedData(Map<String, Object> map) {
        // Stores a map keyed by toString() holding the track data under the same key when
        // non-null; onSaveInstanceState saves that name for onCreate.
        Object trackData = getTrackData();
        String name = toString();
        Map retainedData = new HashMap<>(2);
        if (trackData != null) {
            retainedData.put(name, trackData);
        }
        map.put(name, retainedData);
    }

    @Override
    public final void applyTheme(boolean useDayMode) {
        // No theming happens without a view or a ThemeManager instance.
        final View root = getView();
        if (root == null) {
            return;
        }
        final ThemeManager manager = ThemeManager.getInstance();
        if (manager == null) {
            return;
        }
        themeApplied = false;
        onApplyTheme(manager, root);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    /**
     * Recreates the tracker if it was cleared, so it never returns null.
     */
    protected Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    @Override
    public final Context getContext() {
        // Returns the host activity, which is null while detached.
        return getActivity();
    }

    public boolean isEmpty() {
        final ListAdapter adapter = getListAdapter();
        // A missing adapter counts as empty, so loadMore does nothing until items exist.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained state is readable only between onCreate and this point.
        restoredState = null;
    }

    protected boolean onBackPressed() {
        NTLog.i(getSimpleClassName(), "onBackPressed");
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String customRetainName = null;
        if (savedInstanceState != null) {
            // getInt yields 0 for absent keys, so with no saved loader id no load is re-issued.
            customRetainName = savedInstanceState.getString("CUSTOM_RETAIN_NAME");
            loadStart = savedInstanceState.getInt("LOAD_START");
            loadPage = savedInstanceState.getInt("LOAD_PAGE");
            final int id = savedInstanceState.getInt("LOADER_ID");
            // Started is still false here, so reload queues itself for onStart, while loadMore
            // returns early if the adapter is null or empty at this point.
            if (id == 1002) {
                reload();
            } else if (id == 1003) {
                loadMore();
            }
        }
        // The saved name keys the retained map from onSaveRetainedData; the host must be a
        // FragmentActivity, which is also where this fragment registers for events until
        // onDestroy.
        if (!TextUtils.isEmpty(customRetainName)) {
            restoredState = StateHelper.getValue((Map) ((FragmentActivity) getActivity()).getRetainedData(customRetainName), customRetainName);
        }
        ((FragmentActivity) getActivity()).register(this);
        // Tracking starts at creation; hiding, showing, stopping and resuming then pause or resume
        // it.
        getTracker().setStartTime(System.currentTimeMillis());
        NTLog.d(TAG, getClass().getCanonicalName() + "-----onCreate");
    }

    /**
     * Loading goes through ListDataLoader and DataCall, so this Loader factory is final and
     * returns null, and subclasses cannot route data through it.
     */
    @Deprecated
    @Override
    public final Loader<D> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onDestroy() {
        ((FragmentActivity) getActivity()).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Below API 14 the adapter is detached before the view goes away.
        if (Build.VERSION.SDK_INT < 14) {
            ListView lv = getListView();
            if (lv != null) {
                lv.setAdapter(null);
            }
        }
        // Detaches the listeners so the destroyed list stops calling back into the fragment.
        if (getListView() != null) {
            getListView().setOnScrollListener(null);
            getListView().setOnItemClickListener(null);
        }
        //注销主题监听器
        final ThemeManager manager = ThemeManager.getInstance();
        if (manager != null && hasFlag(FLAG_THEME_ENABLED)) {
            manager.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEvent(int id, IEventData eventData) {
        // Id 1 goes to onBackPressed, 2 to onActionBarClick and 7 to onActivityResultEvent; id 7
        // with other event data falls through to false.
        switch (id) {
            case 1:
                return onBackPressed();
            case 2:
                return onActionBarClick();
            case 7:
                if (eventData instanceof ActivityResultEventData) {
                    ActivityResultEventData resultEventData = (ActivityResultEventData) eventData;
                    return onActivityResultEvent(resultEventData.getRequestCode(), resultEventData.getResultCode(), resultEventData.getIntent());
                }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getTracker().pause();
        } else {
            getTracker().resume();
        }
    }

    /**
     * Final no-ops, so results arrive only through onDataResult and onDataError.
     */
    @Deprecated
    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {
        //don't use it !!!
    }

    @Deprecated
    @Override
    public final void onLoaderReset(Loader<D> loader) {
        //do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        getTracker().resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CUSTOM_RETAIN_NAME", toString());
        outState.putInt("LOAD_START", loadStart);
        outState.putInt("LOAD_PAGE", loadPage);
        if (dataLoader != null) {
            // The active loader id lets onCreate re-issue a reload or page load after recreation.
            outState.putInt("LOADER_ID", dataLoader.currentLoaderId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging needs the gesture flag, a loader, no page load already current and automatic
        // paging allowed.
        if (hasFlag(FLAG_CAN_LOAD_BY_GESTURE)) {
            if (dataLoader != null && dataLoader.currentLoaderId != 1003 && !hasFlag(FLAG_MANUAL_LOAD_MORE)) {
                // Fires once per arrival at the end: with 10 first, 10 visible and 20 total after
                // a previous end of 15 it loads; the next event at end 20 does not, until a page
                // grows the total.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && lastVisibleEnd != totalItemCount
                        && canLoadMore()) {
                    updateFlags(FLAG_IS_LOADING_MORE, true);
                    loadMore();
                    updateFlags(FLAG_IS_LOADING_MORE, false);
                }
            }
        }
        // Updated on every event, so the next comparison uses the latest end.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before queued work runs so reload and loadMore take the started branch instead of
        // queueing again.
        started = true;
        if (dataLoader == null) {
            // Created once and kept across stop and start.
            dataLoader = new ListDataLoader<D>(getLoaderManager(), this);
        }
        // Queued work runs in order: generic action, then reload, then load more.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        if (pendingReload != null) {
            pendingReload.run();
            pendingReload = null;
        }
        if (pendingLoadMore != null) {
            pendingLoadMore.run();
            pendingLoadMore = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        getTracker().pause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached only when automatic paging is allowed, so FLAG_MANUAL_LOAD_MORE must be set
        // before the view is created.
        if (getListView() != null && !hasFlag(FLAG_MANUAL_LOAD_MORE)) {
            getListView().setOnScrollListener(this);
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        //注册主题监听器
        final ThemeManager manager = ThemeManager.getInstance();
        // Paired with removal in onDestroyView under the same check.
        if (manager != null && hasFlag(FLAG_THEME_ENABLED)) {
            manager.addListener(this);
        }
    }

    @Override
    public boolean isShown(int id, IEventData eventData) {
        // Needs both visibility and the user-visible hint; in lazy mode the hint keeps its earlier
        // value, since setUserVisibleHint ignores updates.
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public int getPrivacyRequirement(int id) {
        // For the list and page ids the result is 0 if privacy is granted and 2 otherwise; every
        // other id gets 0.
        switch (id) {
            case 1003:
            case 1002:
                return ASMPrivacyUtil.isPrivacyGranted() ? 0 : 2;
        }
        return 0;
    }

    public CursorLoader createCursorLoader(Bundle args) {
        return null;
    }

    /**
     * Default false means that, with FLAG_CONTROL_LVS_BY_EMPTY unset, a cached list result forces
     * the list visible.
     */
    public boolean hasMoreData() {
        return false;
    }

    protected void onFlagsChanged(int newFlags, int oldFlags, int keyFlag) {
        //do nothing
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        //do nothing
    }

    public void onCursorReset(Loader<Cursor> loader) {

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // In lazy mode visibility hints never reach the base class.
        if (hasFlag(FLAG_LAZY_LOAD)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public final boolean hasFlag(int flag) {
        return FlagHelper.has(stateFlags, flag);
    }

    protected void updateListShown() {
        final boolean isEmpty = isEmpty();
        // Shown if the adapter has items, or if it is empty with no list load current and the
        // loader idle; an empty list held by a lazy pending reload stays hidden. E.g. empty with
        // loader id 1002 hides it, while empty and idle shows it.
        final boolean shouldListShown = (!isEmpty || !(isLoadingList() || isLoadBusy()))
                && !(isEmpty && hasFlag(FLAG_LAZY_LOAD) && hasFlag(FLAG_LOAD_PENDING));
        setListShownState(shouldListShown);
    }

    /**
     * Animates only when resumed; otherwise switches without animation.
     */
    protected void setListShownState(boolean show) {
        if (isResumed()) {
            setListShown(show);
        } else {
            setListShownNoAnimation(show);
        }
    }

    protected boolean isLoadBusy() {
        // Cleared by the cursor callbacks when a cursor load finishes or resets.
        return dataLoader != null && dataLoader.loading;
    }


    /**
     * Returning false stops scroll-triggered paging; explicit loadMore calls do not check it.
     */
    protected boolean canLoadMore() {
        return true;
    }

    public void loadMore() {
        // With no items there is nothing to page from, so the request is dropped, not queued.
        if (isEmpty()) {
            return;
        }

        boolean started = this.started;
        if (!started) {
            // Replaces any earlier queued load-more; it checks emptiness again when run in
            // onStart.
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
        } else {
            // Explicit calls load more with or without FLAG_MANUAL_LOAD_MORE; that flag only
            // disables scroll-triggered loading.
            dataLoader.loadMore(started);
            updateListShown();
        }
    }

    /**
     * Shown for errors on the fromCache path, with the same toast as showLoadError; the data
     * argument is ignored.
     */
    public void showRefreshError(D data) {
        ToastUtils.makeText(getActivity(), R.string.base_load_err, 0).show();
    }

    protected void onPendingLoadFinished() {

    }

    /**
     * Non-null data is kept in the retained map written by onSaveRetainedData.
     */
    public Object getTrackData() {
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //do nothing
    }
}
