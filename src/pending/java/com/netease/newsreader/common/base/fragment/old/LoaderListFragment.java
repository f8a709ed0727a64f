/*
 * Hosts a paged list in a ListFragment and hands loading to a DataLoader, which reports back
 * through onCreateLoader, onLoadFinished and onLoaderReset. Loader id 1002 is the full list and
 * 1003 is a further page. Loads asked for before onStart are queued as Runnables and run in
 * onStart. In lazy mode a list load is held as pending until setRefreshing allows it or
 * reloadFragment forces it. A bitmask of state flags drives scroll-triggered paging, lazy loading
 * and list visibility, and updateListShown picks list or progress from adapter emptiness and
 * loader state. Instance state saves the page position and active loader id so onCreate can
 * re-issue the same load.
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

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;

import java.util.HashMap;
import java.util.Map;

import mk.EventHandler;

import ok.DataLoader;
import ok.FlagHelper;
import ok.PagedLoader;

import theme.ThemeManager;

import yr.StateHelper;

/**
 * 基于 ListFragment 的列表片段，按 Loader ID 区分列表读取和分页读取，并封装 CursorLoader。<br>
 * 要实现的方法如下：
 * <p/>
 * ------------------列表读取和分页读取的 Loader---------------
 * <p/>
 * public PagedLoader<D> createListLoader(Bundle args)
 * <p/>
 * public PagedLoader<D> createPageLoader(Bundle args)
 * <p/>
 * ------------------Cursor 的 Loader---------------
 * <p/>
 * public CursorLoader createCursorLoader(Bundle args)
 * <p/>
 * public void onCursorLoaded(Loader<Cursor> loader, Cursor data)
 * <p/>
 * public void onCursorReset(Loader<Cursor> loader)
 * <p/>
 * 可选实现或重写方法：
 * <p/>
 * public Object getTrackData()
 * <p/>
 * protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data)
 * <p/>
 * protected boolean onBackPressed()
 * <p/>
 * --------------------------------其他要注意的方法------------
 * <p/>
 * protected void onApplyTheme(ThemeManager themeSettings, View rootView)，重写时必须调用 super
 */
public class LoaderListFragment<D> extends ListFragment implements DataLoader.Callback<D>,
        AbsListView.OnScrollListener, EventHandler, FragmentActivity.EventCallback, ThemeManager.ThemeListener {
    /**
     * 不使用列表滑动加载更多
     */
    protected static final int FLAG_MANUAL_LOAD_MORE = 0x0001;
    /**
     * Must be set for onScroll to start paging when the list end is reached.
     */
    protected static final int FLAG_CAN_LOAD_BY_GESTURE = 0x0002;
    /**
     * 延迟加载：未允许加载时，列表加载被挂起
     */
    protected static final int FLAG_LAZY_LOAD = 0x0004;
    /**
     * Set by setRefreshing; in lazy mode a list load runs only while this or FLAG_FORCE_LOAD is
     * set.
     */
    protected static final int FLAG_CAN_LOAD = 0x0008;
    /**
     * Held only for the duration of the loadData call inside reloadFragment, letting a held load
     * pass beginLoadIfIdle.
     */
    private static final int FLAG_FORCE_LOAD = 0x0010;
    /**
     * Set when beginLoadIfIdle holds a load and cleared once loadData proceeds; reloadFragment
     * acts only while it is set, and together with FLAG_LAZY_LOAD it keeps an empty list hidden in
     * updateListShown.
     */
    private static final int FLAG_LOAD_PENDING = 0x0020;
    /**
     * Checked the same way when the theme listener is added in onViewStateRestored and removed in
     * onDestroyView, so the two calls pair up.
     */
    private static final int FLAG_THEME_ENABLED = 0x0040;
    /**
     * 是否在列表数据不会空的情况下才展示列表
     */
    protected static final int FLAG_CONTROL_LVS_BY_EMPTY = 0x0080;
    /**
     * Set only while onScroll's loadMore call runs, so onFlagsChanged can tell gesture paging from
     * other calls.
     */
    protected static final int FLAG_IS_LOADING_MORE = 0x0100;
    static final String TAG = LoaderFragment.class.getName();
    /**
     * Paging position, saved and restored with instance state and reset to zero by loadData.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    /**
     * Default page size of 20 items, left for subclasses and loaders to read.
     */
    protected int pageSize = 20;
    /**
     * Created in the first onStart, so it is null before then; loadData and loadMore only touch it
     * once started is true.
     */
    DataLoader<D> dataLoader;
    /**
     * Bitmask of the FLAG_ constants, changed only through updateFlags so onFlagsChanged sees
     * every change.
     */
    private int stateFlags;
    /**
     * True between onStart and onStop; loads asked for outside that window are queued in the
     * pending Runnables.
     */
    private boolean started;
    private Runnable pendingAction;
    /**
     * Each pending slot keeps only the latest queued request; onStart runs and then clears them.
     */
    private Runnable pendingReload;
    private Runnable pendingLoadMore;
    /**
     * Filled in onCreate from retained activity data and cleared again in onActivityCreated.
     */
    private Object restoredState;
    /**
     * Reset before onApplyTheme and set by the base implementation, so applyTheme can detect an
     * override that skipped super.
     */
    private boolean themeApplied;
    /**
     * End index (first visible plus visible count) from the previous onScroll; it starts at -1 so
     * the first event that reaches the end can trigger paging.
     */
    private int lastVisibleEnd = -1;
    private Tracker tracker = new Tracker();

    /**
     * Cursor loader callbacks that mirror the paging callbacks: each finish or reset clears the
     * DataLoader busy flag before handing the cursor to the subclass.
     */
    private LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return LoaderListFragment.this.createCursorLoader(args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            //数据有变化，可能用户观察不到
            if (!isResumed()) {
                // Lets a subclass note data that arrived while the fragment is not resumed.
                onPendingLoadFinished();
            }
            if (dataLoader != null) {
                // Cleared before updateListShown so a finished cursor load no longer counts as
                // busy and the list can be shown.
                dataLoader.loading = false;
            }
            LoaderListFragment.this.onCursorLoaded(loader, data);
            updateListShown();
            onLoadComplete();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (dataLoader != null) {
                dataLoader.loading = false;
            }
            LoaderListFragment.this.onCursorReset(loader);
        }
    };

    /**
     * 执行被挂起的列表加载
     */
    public static void reloadFragment(LoaderListFragment fragment) {
        // Does nothing unless a lazy load is pending; the force flag lets loadData get past
        // beginLoadIfIdle and is cleared right after, so later loads are held again.
        if (fragment != null && fragment.hasFlag(LoaderListFragment.FLAG_LOAD_PENDING)) {
            fragment.updateFlags(LoaderListFragment.FLAG_FORCE_LOAD, true);
            fragment.loadData();
            fragment.updateFlags(LoaderListFragment.FLAG_FORCE_LOAD, false);
        }
    }

    /**
     * 延迟加载时设置是否允许加载
     */
    public static void setRefreshing(LoaderListFragment fragment, boolean shouldRefreshing) {
        if (fragment != null) {
            // Only takes effect in lazy mode: without FLAG_LAZY_LOAD, FLAG_CAN_LOAD is always
            // cleared whatever shouldRefreshing is. It does not start a load by itself.
            fragment.updateFlags(LoaderListFragment.FLAG_CAN_LOAD, fragment.hasFlag(LoaderListFragment.FLAG_LAZY_LOAD) && shouldRefreshing);
        }
    }

    private void updateFlags(int flag, boolean enabled) {
        int oldFlags = stateFlags;
        // Every flag change passes through here so onFlagsChanged receives the new flags, the old
        // flags and the single flag touched.
        stateFlags = FlagHelper.set(stateFlags, flag, enabled);
        onFlagsChanged(stateFlags, oldFlags, flag);
    }

    private String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Loads the first page: a held lazy load returns at once, and a call before onStart queues
     * itself to rerun in onStart. Otherwise the DataLoader starts the list load and list
     * visibility is refreshed.
     */
    public void loadData() {
        if (beginLoadIfIdle()) {
            return;
        }
        // Cleared here so updateListShown no longer treats an empty list as held.
        updateFlags(FLAG_LOAD_PENDING, false);
        boolean started = this.started;
        if (!started) {
            // Replaces any earlier queued reload; onStart runs it once started is true.
            pendingReload = new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            };
        } else {
            // Start and page are reset to zero so the list loader sees the first page and later
            // pages continue from it. E.g. loadStart 40, loadPage 2 become 0, 0.
            this.loadStart = 0;
            this.loadPage = 0;
            dataLoader.loadList(started);
            updateListShown();
        }
    }

    /**
     * 延迟加载且未允许加载时挂起列表加载，返回 true 表示已挂起
     */
    public boolean beginLoadIfIdle() {
        // Holds the load only in lazy mode with neither force nor permission set; e.g.
        // FLAG_LAZY_LOAD alone holds it, while adding FLAG_CAN_LOAD or FLAG_FORCE_LOAD lets it
        // run.
        if (hasFlag(FLAG_LAZY_LOAD) && !hasFlag(FLAG_FORCE_LOAD) && !hasFlag(FLAG_CAN_LOAD)) {
            updateFlags(FLAG_LOAD_PENDING, true);
            return true;
        }
        return false;
    }

    /**
     * Default event handlers return false, leaving the event unhandled; subclasses return true to
     * consume it.
     */
    protected boolean onActionBarClick() {
        NTLog.i(getSimpleClassName(), "onActionBarClick");
        return false;
    }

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
     * Hook called after a cursor load finishes and list visibility has been updated.
     */
    protected void onLoadComplete() {
        //do nothing
    }

    @Override
    public final void onSaveRetainedData(Map<String, Object> map) {
        // Stores a map keyed by toString() that holds the track data under the same key when it is
        // non-null. onSaveInstanceState saves that same name so onCreate can find it again.
        Object trackData = getTrackData();
        String name = toString();
        Map retainedData = new HashMap<>(2);
        if (trackData != null) {
            retainedData.put(name, trackData);
        }
        map.put(name, retainedData);
    }

    /**
     * Turns on lazy mode, so later loadData calls are held until setRefreshing allows loading or
     * reloadFragment forces it.
     */
    public void enableLoading() {
        updateFlags(FLAG_LAZY_LOAD, true);
    }

    @Override
    public final void applyTheme(boolean useDayMode) {
        // Skips theming when there is no view yet or no ThemeManager instance.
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
     * Recreates the tracker if it was cleared, so callers never get null.
     */
    protected Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    @Override
    public final Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    public boolean isEmpty() {
        final ListAdapter adapter = getListAdapter();
        // A missing adapter counts as empty, which also makes loadMore do nothing before an
        // adapter is set.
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
            // Restores what onSaveInstanceState wrote; getInt yields 0 for a missing key, so with
            // no saved loader id no load is re-issued.
            customRetainName = savedInstanceState.getString("CUSTOM_RETAIN_NAME");
            loadStart = savedInstanceState.getInt("LOAD_START");
            loadPage = savedInstanceState.getInt("LOAD_PAGE");
            final int id = savedInstanceState.getInt("LOADER_ID");
            // Started is still false here, so loadData queues itself for onStart, while loadMore
            // returns early if the adapter is still null or empty at this point.
            if (id == 1002) {
                loadData();
            } else if (id == 1003) {
                loadMore();
            }
        }
        // The saved name keys the retained map written by onSaveRetainedData; the host must be a
        // FragmentActivity, which is also where this fragment registers for events until
        // onDestroy.
        if (!TextUtils.isEmpty(customRetainName)) {
            restoredState = StateHelper.getValue((Map)((FragmentActivity)getActivity()).getRetainedData(customRetainName), customRetainName);
        }
        ((FragmentActivity) getActivity()).register(this);
        // Tracking starts at creation; hiding, showing, stopping and resuming then pause or resume
        // it.
        getTracker().setStartTime(System.currentTimeMillis());
        NTLog.d(TAG, getClass().getCanonicalName() + "-----onCreate");
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        // Maps the two loader ids to the subclass factories; any other id yields null.
        switch (id) {
            case 1002:
                return createListLoader(args);
            case 1003:
                return createPageLoader(args);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        ((FragmentActivity) getActivity()).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Below API 14 the adapter is detached before the view is destroyed.
        if (Build.VERSION.SDK_INT < 14) {
            ListView lv = getListView();
            if (lv != null) {
                lv.setAdapter(null);
            }
        }
        if (getListView() != null) {
            // Detaches the listeners so the destroyed list no longer calls back into this
            // fragment.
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
        // Tracking pauses while hidden and resumes when shown, matching onStop and onResume.
        if (hidden) {
            getTracker().pause();
        } else {
            getTracker().resume();
        }
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Dispatches by loader id: a list result goes to onListLoaded and may refresh visibility,
        // while a page result goes only to onExtraLoaded.
        switch (loader.getId()) {
            case 1002:
                onListLoaded(loader, data);
                // With this flag, visibility is recomputed from emptiness and loader state in
                // updateListShown.
                if (hasFlag(FLAG_CONTROL_LVS_BY_EMPTY)) {
                    updateListShown();
                } else if (isEmpty()) {
                }
                break;
            case 1003:
                onExtraLoaded(loader, data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        switch (loader.getId()) {
            case 1002:
                onListReset(loader);
                break;
            case 1003:
                onExtraReset(loader);
                break;
        }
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
        if(dataLoader != null) {
            // The active loader id lets onCreate re-issue the same kind of load after recreation.
            outState.putInt("LOADER_ID", dataLoader.currentLoaderId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging needs the gesture flag, a DataLoader, no page load already current and automatic
        // paging allowed.
        if (hasFlag(FLAG_CAN_LOAD_BY_GESTURE)) {
            if (dataLoader != null && dataLoader.currentLoaderId != 1003 && !hasFlag(FLAG_MANUAL_LOAD_MORE)) {
                // Fires once per arrival at the end. E.g. first 10 plus 10 visible equals total 20
                // while the previous end was 15, so it loads; the next event at that end sees 20
                // and does not. Once a page grows the total, the end can trigger again.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && lastVisibleEnd != totalItemCount
                        && canLoadMore()) {
                    updateFlags(FLAG_IS_LOADING_MORE, true);
                    loadMore();
                    updateFlags(FLAG_IS_LOADING_MORE, false);
                }
            }
        }
        // Updated on every scroll event, including ones that did not qualify, so the next event
        // compares against the latest end.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    /**
     * Empty hooks for subclasses; onLoadFinished and onLoaderReset call them by loader id.
     */
    public void onExtraLoaded(Loader<D> loader, D data) {
        //当做分页读取加载数据使用
    }

    public void onExtraReset(Loader<D> loader) {
        //当做分页读取重置数据
    }

    public void onListLoaded(Loader<D> loader, D data) {
        //当做列表读取加载数据使用
    }

    public void onListReset(Loader<D> loader) {
        //当做列表读取重置数据
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //do nothing
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before the queued Runnables run so their loadData or loadMore calls take the started
        // branch instead of queueing again.
        started = true;
        if (dataLoader == null) {
            // Created once and kept across stop and start.
            dataLoader = new DataLoader<>(getLoaderManager(), this);
        }
        if (pendingAction != null) {
            // Queued work runs in a fixed order: generic action, then reload, then load more.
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
        // The scroll listener is attached only when automatic paging is allowed, so that flag must
        // be set before the view is created to take effect.
        if (getListView() != null && !hasFlag(FLAG_MANUAL_LOAD_MORE)) {
            getListView().setOnScrollListener(this);
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        //注册主题监听器
        final ThemeManager manager = ThemeManager.getInstance();
        // Registering here pairs with removal in onDestroyView under the same flag check.
        if (manager != null && hasFlag(FLAG_THEME_ENABLED)) {
            manager.addListener(this);
        }
    }

    @Override
    public void onEventCode(int eventType) {
        //do nothing
    }

    @Override
    public boolean isShown(int id, IEventData eventData) {
        // Counts as shown only when visible and the user-visible hint is set; in lazy mode the
        // hint keeps its earlier value, since setUserVisibleHint ignores updates then.
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public int getPrivacyRequirement(int id) {
        switch (id) {
            case 1003:
            case 1002:
                // For the list and page loader ids the result is 0 when privacy is granted and 2
                // otherwise; every other id gets 0.
                return ASMPrivacyUtil.isPrivacyGranted() ? 0 : 2;
        }
        return 0;
    }

    public CursorLoader createCursorLoader(Bundle args) {
        return null;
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
        // In lazy mode visibility hints are dropped entirely and never reach the base class.
        if (hasFlag(FLAG_LAZY_LOAD)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public final boolean hasFlag(int flag) {
        return FlagHelper.has(stateFlags, flag);
    }


    protected void onPendingLoadFinished() {

    }

    protected void updateListShown() {
        final boolean isEmpty = isEmpty();
        // Shown if the adapter has items, or if it is empty while no list load is current and the
        // loader is idle; an empty list held by a lazy pending load stays hidden. E.g. empty with
        // loader id 1002 hides it, while empty and idle shows it.
        final boolean shouldListShown = (!isEmpty || !(isLoadingList() || isCurrentLoaderBusy()))
                && !(isEmpty && hasFlag(FLAG_LAZY_LOAD) && hasFlag(FLAG_LOAD_PENDING));
        // Animates only when resumed; otherwise switches without animation.
        if (isResumed()) {
            setListShown(shouldListShown);
        } else {
            setListShownNoAnimation(shouldListShown);
        }
    }

    protected boolean isCurrentLoaderBusy() {
        // Cleared by the cursor callbacks when a cursor load finishes or resets.
        return dataLoader != null && dataLoader.loading;
    }

    protected boolean isLoadingList() {
        return dataLoader != null && dataLoader.currentLoaderId == 1002;
    }

    public PagedLoader<D> createListLoader(Bundle args) {
        return null;
    }

    public PagedLoader<D> createPageLoader(Bundle args) {
        return null;
    }

    public Object getTrackData() {
        return null;
    }

    /**
     * Returning false stops scroll-triggered paging; explicit loadMore calls do not check it.
     */
    protected boolean canLoadMore() {
        return true;
    }

    public void loadMore() {
        // With no items there is nothing to page from, so the request is dropped rather than
        // queued.
        if (isEmpty()) {
            return;
        }

        boolean started = this.started;
        if (!started) {
            // Replaces any earlier queued load-more; when run in onStart it checks emptiness
            // again.
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
        } else {
            // Reached for both gesture and manual load-more once started.
            dataLoader.loadMore(started);
            updateListShown();
        }
    }
}
