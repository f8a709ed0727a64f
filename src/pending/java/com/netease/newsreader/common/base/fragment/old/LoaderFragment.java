/*
 * Base fragment that runs a refresh loader and a load-more loader through a LoaderHelper and hands
 * results to overridable hooks. Refresh and load-more calls made before onStart are stored as
 * runnables and replayed in onStart. A refresh can also be parked as a flag while the fragment is
 * marked visible and later released by refreshWithFlag. State bits live in one int, and each real
 * change is reported to onFlagsChanged. On save, the fragment's toString() goes into the Bundle,
 * and the paging counters and running loader ID go into a map keyed by that string; onCreate reads
 * this map back from the activity's retained state, restores the counters and restarts that
 * loader.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;

import event.EventCenter;

import java.util.HashMap;
import java.util.Map;

import loader.DataLoader;
import loader.FlagUtils;
import loader.LoaderHelper;

import maputil.BundleUtils;

import state.ExtraStateSource;

import theme.ThemeManager;

/**
 * 带刷新和加载更多能力的Fragment
 */
public class LoaderFragment<D> extends Fragment implements LoaderHelper.Callback<D>, FragmentActivity.EventListener, ThemeManager.ThemeListener, ExtraStateSource {
    final static String TAG = LoaderFragment.class.getName();
    /**
     * Bundle key under which onSaveInstanceState stores this fragment's toString(); onCreate uses
     * the stored string to find the retained map.
     */
    private final static String CUSTOM_RETAIN_NAME = "CUSTOM_RETAIN_NAME";

    // 标志位
    private final static int FLAG_VISIBLE = 0x0004;
    /**
     * Separate bits combined in stateFlags through FlagUtils; each value is distinct, so they can
     * be set and tested independently.
     */
    private final static int FLAG_IN_REFRESH = 0x0010;
    private final static int FLAG_PERMISSION_REQUESTING = 0x0008;
    private final static int FLAG_REFRESH_REQUESTED = 0x0020;
    private final static int FLAG_APPLY_THEME = 0x0040;
    /**
     * Keys inside the per-fragment map written by saveStateTo and read by onCreate.
     */
    private static final String LOAD_START = "LOAD_START";
    private static final String LOAD_PAGE = "LOAD_PAGE";
    private static final String LOADER_ID = "LOADER_ID";

    // Loader ID
    private static final int REFRESH_LOADER_ID = 1002;
    /**
     * These two IDs select the factory in onCreateLoader and the hook in onLoadFinished and
     * onLoaderReset. They are also saved as LOADER_ID and carry a privacy requirement.
     */
    private static final int LOAD_MORE_LOADER_ID = 1003;

    // 事件码
    private static final int EVENT_BACK_PRESSED = 1;
    /**
     * Codes handled in onEvent; any other code returns false.
     */
    private static final int EVENT_ACTION_BAR_CLICKED = 2;
    private static final int EVENT_ACTIVITY_RESULT = 7;

    /**
     * Saved and restored with the retained state. refresh resets them to 0.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;

    private int stateFlags;     // 各种标志的组合
    private boolean started;    // Fragment 是否处于 onStart 与 onStop 之间
    private boolean themeApplied;   // 用于检查子类是否调用了父类的 onApplyTheme 方法

    /**
     * Deferred calls kept while the fragment is not started; onStart runs each one once and then
     * clears it. A newer deferred call of the same kind replaces the older one.
     */
    private Runnable pendingAction;
    private Runnable pendingRefresh;
    private Runnable pendingLoadMore;

    /**
     * Retained extra state found in onCreate; onActivityCreated sets it back to null.
     */
    private Object restoredState;

    /**
     * Created lazily in onStart; refresh and loadMore only reach it once started is true, by which
     * point it exists.
     */
    LoaderHelper<D> loaderHelper;

    public static void setVisibleFlagIfNeeded(LoaderFragment fragment, boolean visible) {
        if (fragment != null) {
            // Sets FLAG_PERMISSION_REQUESTING to true only when FLAG_VISIBLE is already set and
            // visible is true; in every other case it clears it.
            fragment.setFlag(FLAG_PERMISSION_REQUESTING, fragment.hasFlag(FLAG_VISIBLE) && visible);
        }
    }

    private void setFlag(int flag, boolean value) {
        int flags = stateFlags;
        // onFlagsChanged fires only on a real change, so setting a bit that is already set, or
        // clearing one that is already clear, makes no callback.
        stateFlags = FlagUtils.setFlag(stateFlags, flag, value);
        if (stateFlags != flags) {
            onFlagsChanged(stateFlags, flag);
        }
    }

    /**
     * 获取类名
     * @return  类名
     */
    private String getSimpleTag() {
        return getClass().getSimpleName();
    }

    /**
     * 对于标记了需要刷新的 Fragment 如果需要刷新则开始刷新
     * @param fragment  {@link LoaderFragment}
     */
    public static void refreshWithFlag(LoaderFragment fragment) {
        if (fragment == null || !fragment.hasFlag(FLAG_REFRESH_REQUESTED)) {
            return;
        }
        // FLAG_IN_REFRESH makes tryBeginRefresh return false during this call, so refresh runs
        // instead of parking the request again; refresh also clears FLAG_REFRESH_REQUESTED.
        fragment.setFlag(FLAG_IN_REFRESH, true);
        fragment.refresh();
        fragment.setFlag(FLAG_IN_REFRESH, false);
    }

    /**
     * 点击 ActionBar 时调用
     *
     * @return true 表示不再把事件传递给其他 Listener
     */
    protected boolean onActionBarClicked() {
        NTLog.i(getSimpleTag(), "onActionBarClick");
        return false;
    }

    /**
     * 处理 Activity 返回结果
     *
     * @param requestCode   请求码
     * @param resultCode    结果码
     * @param data  返回数据
     * @return  true 表示不再把事件传递给其他 Listener
     */
    @SuppressWarnings("UnusedParameters")
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        NTLog.i(getSimpleTag(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    /**
     * 当需要应用主题时调用此方法。子类覆写此方法时必须调用
     * super.onApplyTheme(themeHost, view);
     *
     * @param themeHost 主题
     * @param view      视图
     */
    protected void onApplyTheme(ThemeManager themeHost, View view) {
        themeApplied = true;
    }

    public void markVisible() {
        setFlag(FLAG_VISIBLE, true);
    }

    @Override
    public final void saveStateTo(Map<String, Object> out) {
        Object currentTaskRetained = getExtraState();
        // The tag is the same toString() that onSaveInstanceState puts in the Bundle, so onCreate
        // can find this map again. Extra state goes inside the inner map under that same tag, and
        // the loader ID is stored only when a helper exists.
        String tag = this.toString();
        Map<String, Object> state = new HashMap<>(8);
        if (currentTaskRetained != null) {
            state.put(tag, currentTaskRetained);
        }
        state.put(LOAD_START, loadStart);
        state.put(LOAD_PAGE, loadPage);
        if (loaderHelper != null) {
            state.put(LOADER_ID, loaderHelper.loaderId);
        }
        out.put(tag, state);
    }

    /**
     * 对视图应用主题
     *
     * @param isNight 对于只有日夜两种主题的应用，此参数表示是否为夜间模式
     */
    @Override
    public final void applyTheme(boolean isNight) {
        final View view = getView();
        if (view == null) {
            return;
        }
        final ThemeManager themeHost = ThemeManager.getInstance();
        if (themeHost == null) {
            return;
        }
        // themeApplied is cleared before the hook and checked after it, so an override that skips
        // super.onApplyTheme throws IllegalStateException.
        themeApplied = false;
        onApplyTheme(themeHost, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    /**
     * 创建用于加载更多的 Loader
     * @param args  参数
     * @return  用于加载更多的 Loader
     */
    public DataLoader<D> createLoadMoreLoader(Bundle args) {
        return null;
    }

    /**
     * 创建用于刷新的 Loader
     * @param args  参数
     * @return  用于刷新的 Loader
     */
    @SuppressWarnings("SameParameterValue")
    public DataLoader<D> createRefreshLoader(Bundle args) {
        return null;
    }

    @Override
    public final Context getContext() {
        // This method is final, so subclasses always get the host activity here.
        return getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoredState = null;
    }


    /**
     * 按回退按钮时调用
     *
     * @return  true 表示不再把事件传递给其他 Listener
     */
    protected boolean onBackPressed() {
        NTLog.i(getSimpleTag(), "onBackPressed");
        return false;
    }

    /**
     * 创建 Fragment 时调用
     * @param savedInstance 用于恢复状态的参数
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        String tag = null;
        if (savedInstance != null) {
            tag = savedInstance.getString(CUSTOM_RETAIN_NAME);
        }
        // Without a saved tag, as on first creation or with no saved Bundle, nothing is restored.
        if (!TextUtils.isEmpty(tag)) {
            final Map<String, Object> map = (Map<String, Object>) ((FragmentActivity) getActivity()).getRetainedState(tag);
            restoredState = BundleUtils.getRetained(map, tag);
            loadStart = BundleUtils.getInt(map, LOAD_START, 0);
            loadPage = BundleUtils.getInt(map, LOAD_PAGE, 0);
            int loaderId = BundleUtils.getInt(map, LOADER_ID, 0);
            // Restarts the loader that was running when state was saved. Before onStart, started
            // is false, so a refresh that tryBeginRefresh does not park is stored as pending. When
            // it runs, it resets the restored loadStart and loadPage to 0. loadMore does nothing
            // while isEmpty() returns true.
            if (loaderId == REFRESH_LOADER_ID) {
                refresh();
            } else if (loaderId == LOAD_MORE_LOADER_ID) {
                loadMore();
            }
        }
        ((FragmentActivity) getActivity()).addListener(this);
        NTLog.i(TAG, getClass().getCanonicalName() + "-----onCreate");
    }

    /**
     * 创建 Loader
     * @param id    ID
     * @param args  参数
     * @return  Loader
     */
    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        // Both factory methods return null here, so a subclass must override the one it uses;
        // other IDs also give null.
        switch (id) {
            case LOAD_MORE_LOADER_ID:
                return createLoadMoreLoader(args);
            case REFRESH_LOADER_ID:
                return createRefreshLoader(args);
            default:
                break;
        }
        return null;
    }

    /**
     * Fragment 被销毁时调用
     */
    @Override
    public void onDestroy() {
        ((FragmentActivity) getActivity()).removeListener(this);
        EventCenter.unregister(this);
        super.onDestroy();
    }


    /**
     * 视图被销毁时调用
     */
    @Override
    public void onDestroyView() {
        ThemeManager themeHost = ThemeManager.getInstance();
        // Removing the listener mirrors the addition in onViewStateRestored and uses the same flag
        // check.
        if (themeHost != null && hasFlag(FLAG_APPLY_THEME)) {
            themeHost.removeListener(this);
        }
        super.onDestroyView();
    }

    /**
     * 处理事件
     * @param eventCode 事件码
     * @param data  事件数据
     * @return  true 表示不再把事件传递给其他 Listener
     */
    @Override
    public boolean onEvent(int eventCode, IEventData data) {
        switch (eventCode) {
            case EVENT_BACK_PRESSED:
                return onBackPressed();
            case EVENT_ACTION_BAR_CLICKED:
                return onActionBarClicked();
            case EVENT_ACTIVITY_RESULT:
                // Activity-result events carrying any other data type fall through and return
                // false.
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData eventData = (ActivityResultEventData) data;
                    return onActivityResultEvent(eventData.getRequestCode(), eventData.getResultCode(), eventData.getIntent());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onEventCode(int eventCode) {
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        switch (loader.getId()) {
            case LOAD_MORE_LOADER_ID:
                onLoadMoreFinished(loader, data);
                break;
            case REFRESH_LOADER_ID:
                onRefreshFinished(loader, data);
                // Only a finished refresh triggers syncLoaderState here; other loader IDs are
                // ignored.
                syncLoaderState();
                break;
        }
    }

    /**
     * 加载更多完成时调用此方法
     *
     * @param loader Loader
     * @param data   返回结果
     */
    public void onLoadMoreFinished(Loader<D> loader, D data) {
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        switch (loader.getId()) {
            case LOAD_MORE_LOADER_ID:
                onLoadMoreReset(loader);
                break;
            case REFRESH_LOADER_ID:
                onRefreshReset(loader);
                break;
        }
    }

    /**
     * 重置加载更多的 Loader
     * @param loader Loader
     */
    public void onLoadMoreReset(Loader<D> loader) {}

    /**
     * 重置刷新的 Loader
     * @param loader Loader
     */
    public void onRefreshReset(Loader<D> loader) {
    }

    /**
     * 刷新完成时调用此方法
     *
     * @param loader Loader
     * @param data   返回结果
     */
    public void onRefreshFinished(Loader<D> loader, D data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        syncLoaderState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tag that saveStateTo uses as its map key, which links the Bundle to the
        // retained map.
        outState.putString(CUSTOM_RETAIN_NAME, this.toString());
    }

    /**
     * 执行在未 start 期间推迟的刷新和加载更多
     */
    @Override
    public void onStart() {
        super.onStart();

        // started is set before the pending runnables run because each one calls refresh or
        // loadMore again, and those would queue themselves again if started were still false. The
        // helper is created before them because those calls use it once started is true.
        started = true;
        if (loaderHelper == null) {
            loaderHelper = new LoaderHelper<>(getLoaderManager(), this);
        }

        // Pending work runs in a fixed order: action, then refresh, then load more.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        if (pendingRefresh != null) {
            pendingRefresh.run();
            pendingRefresh = null;
        }
        if (pendingLoadMore != null) {
            pendingLoadMore.run();
            pendingLoadMore = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here until the next onStart, refresh and loadMore are deferred.
        started = false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeManager themeHost = ThemeManager.getInstance();
        if (themeHost != null && hasFlag(FLAG_APPLY_THEME)) {
            themeHost.addListener(this);
        }
    }

    /**
     * @param eventCode 事件码
     * @param eventData 事件数据
     * @return true -接收 eventData, false-不接收 eventData
     */
    @Override
    public boolean isShown(int eventCode, IEventData eventData) {
        return isVisible() && getUserVisibleHint();
    }

    /**
     * 获取指定 Loader 的隐私要求，0 表示没有要求
     * @param permissionCode    Loader ID
     * @return  隐私要求
     */
    @Override
    public int getPrivacyRequirement(int permissionCode) {
        switch (permissionCode) {
            case REFRESH_LOADER_ID:
            case LOAD_MORE_LOADER_ID:
                // Either loader ID needs 0 once privacy is agreed and 2 before that; all other
                // codes need 0.
                if (ASMPrivacyUtil.isPrivacyAgreed()) {
                    return 0;
                } else {
                    return 2;
                }
            default:
                return 0;
        }
    }

    /**
     * 仅当没有调用 {@link #markVisible()} 时才把可视性回调传递给父类
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (hasFlag(FLAG_VISIBLE)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected boolean isEmpty() {
        // Returning true by default makes loadMore a no-op until a subclass overrides this.
        return true;
    }

    /**
     * 在刷新完成、发起刷新或加载更多以及 onResume 之后调用
     */
    protected void syncLoaderState() {
    }

    public Object getExtraState() {
        return null;
    }

    /**
     * 请求当前状态为是否有特定的标记位
     * @param flag  待判断的标记位
     * @return  true - 拥有特定的标记位，false - 没有指定的标记位
     */
    public final boolean hasFlag(int flag) {
        return FlagUtils.hasFlag(stateFlags, flag);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (isEmpty()) {
            return;
        }
        if (!started) {
            // Only the latest deferred load more is kept. The runnable calls loadMore again, so
            // isEmpty and started are checked anew in onStart.
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
            return;
        }
        loaderHelper.loadMore(started);
        syncLoaderState();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // A true result means the request was only marked with FLAG_REFRESH_REQUESTED;
        // refreshWithFlag performs it later.
        if (tryBeginRefresh()) {
            return;
        }

        // Cleared before the start check, so a deferred refresh also consumes the pending request
        // flag.
        setFlag(FLAG_REFRESH_REQUESTED, false);

        if (!started) {
            pendingRefresh = new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            };
            return;
        }

        // Start and page are reset to the first page before the refresh, for example 40 becomes
        // 0, and later pages continue from there.
        loadStart = 0;
        loadPage = 0;
        loaderHelper.refresh(started);
        syncLoaderState();
    }

    /**
     * 若已标记可见且不在刷新和权限请求中，则只记下刷新请求并返回 true，刷新推迟到 {@link #refreshWithFlag(LoaderFragment)}
     */
    public boolean tryBeginRefresh() {
        // For example, with FLAG_VISIBLE set and no other flag, this returns true. Inside
        // refreshWithFlag, FLAG_IN_REFRESH is set, so it returns false.
        if (hasFlag(FLAG_VISIBLE) && !hasFlag(FLAG_IN_REFRESH) && !hasFlag(FLAG_PERMISSION_REQUESTING)) {
            setFlag(FLAG_REFRESH_REQUESTED, true);
            return true;
        }
        return false;
    }

    /**
     * 当标记位改变后被调用
     *
     * @param newFlags 当前标记位
     * @param changedFlag 被改变的标记位
     */
    protected void onFlagsChanged(int newFlags, int changedFlag) {
    }
}
