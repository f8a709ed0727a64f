/*
 * Builds a settings screen from per-row data models and binds their configs to a RecyclerView
 * adapter. The constructor registers the object on the fragment's lifecycle and creates the
 * adapter and the updater that rows push changes through. onInit needs the fragment's view: it
 * finds the list, builds the row map from createItemDataModels keyed by each row's id, initialises
 * every row, subscribes to profile and login changes, and loads the rows' configs into the
 * adapter. Lifecycle, theme and account events are then passed to the rows in map order, and
 * updateListDataModel rebuilds every row from scratch.
 */
package com.netease.newsreader.ui.setting.datamodel.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.item.Identifiable;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import functional.Action1;
import functional.Func1;

import adapter.AdapterDelegate;
import adapter.DefaultAdapterDelegate;
import adapter.SettingDataModel;

import app.theme.ThemeManager2;

import glide.mediastore.ImageSession;

/**
 * 设置列表的数据模型，管理各条目的数据模型并绑定到 RecyclerView
 */
public abstract class BaseSettingListDM implements Identifiable, LifecycleObserver, ThemeManager2.ThemeListener {

    /**
     * 用于该Fragment上的所有view的显示与交互
     */
    protected Fragment mFragment;
    /**
     * 列表 RecyclerView 的 id
     */
    protected int mRecyclerViewId;
    /**
     * 列表本身数据操作最终操作的对象
     */
    protected SettingItemUpdater mListOperator;

    /**
     * 为 true 时 {@link #mRecyclerView} 不可纵向滚动，且关闭嵌套滚动
     * 为 false 时为正常的一个 RecyclerView
     */
    protected boolean mIsExpanded;

    /**
     * RecyclerView 的 adapter
     */
    protected SettingDataModel mAdapter;

    /**
     * 列表item 映射关系
     * key 为 每个item 层数据模型的 id
     * value 为 每个 item 项的数据模型
     */
    protected Map<String, BaseSettingItemDM> mItemDataModelMap;

    /**
     * 展示数据的列表
     */
    protected RecyclerView mRecyclerView;

    public BaseSettingListDM(Fragment fragment, ImageSession imageSession, @IdRes int recyclerViewId) {
        this(fragment, imageSession, recyclerViewId, false, null);
    }

    public BaseSettingListDM(Fragment fragment, ImageSession imageSession, @IdRes int recyclerViewId, boolean isExpanded) {
        this(fragment, imageSession, recyclerViewId, isExpanded, null);
    }

    /**
     * delegateClazz 为空或无法实例化时，使用 {@link DefaultAdapterDelegate}
     */
    public BaseSettingListDM(Fragment fragment, ImageSession imageSession, @IdRes int recyclerViewId, boolean isExpanded, Class<? extends AdapterDelegate> delegateClazz) {
        // The fragment must be non-null here; registering makes the ON_RESUME and ON_DESTROY
        // methods below follow the fragment's lifecycle.
        fragment.getLifecycle().addObserver(this);
        this.mFragment = fragment;
        this.mRecyclerViewId = recyclerViewId;
        this.mIsExpanded = isExpanded;
        AdapterDelegate adapterDelegate = null;
        if (delegateClazz != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor, and any exception
                // it throws is swallowed.
                adapterDelegate = delegateClazz.newInstance();
            } catch (Exception e) {
            }
        }
        if (adapterDelegate == null) {
            adapterDelegate = new DefaultAdapterDelegate();
        }
        mAdapter = new SettingDataModel(imageSession, adapterDelegate);
        this.mListOperator = new SettingItemUpdater(mAdapter);
    }

    /**
     * 初始化mItemDataModelMap，可以覆写
     */
    protected List<BaseSettingItemDM> createItemDataModels() {
        // Returning null or an empty list gives an empty map and an empty adapter.
        return null;
    }

    /**
     * 收集各条目的数据，作为 {@code mAdapter} 的列表数据
     */
    private List<BaseSettingItemConfig> processItemConfig() {
        // Entries follow the map's insertion order. Rows that are null, or whose data is still
        // null (for example before their onInit), are left out of the adapter.
        List<BaseSettingItemConfig> list = new ArrayList<>();
        for (Map.Entry<String, BaseSettingItemDM> entry : getItemDataModelMap().entrySet()) {
            if (entry == null) {
                continue;
            }
            BaseSettingItemDM value = entry.getValue();
            if (value != null && value.getData() != null) {
                list.add(value.getData());
            }
        }
        return list;
    }

    /**
     * 初始化列表视图与各条目数据
     */
    public void onInit() {
        // Without a fragment view the list is not looked up, and getViewLifecycleOwner below then
        // throws, so onInit belongs after the view has been created.
        if (mFragment != null && mFragment.getView() != null) {
            mRecyclerView = createRecyclerView(mFragment.getView());
            mListOperator.setRecyclerView(mRecyclerView);
        }
        // Rows are initialised before the subscriptions and the adapter load, so their data exists
        // when the first account callback or processItemConfig reads it.
        Map<String, BaseSettingItemDM> map = getItemDataModelMap();
        for (Map.Entry<String, BaseSettingItemDM> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onInit();
            }
        }
        // Both observers are tied to the view lifecycle and are removed when the view is
        // destroyed. LiveData delivers a value it already holds once the view is started, and that
        // delivery reaches every row.
        ProfileManager.INSTANCE.getLiveData().observe(mFragment.getViewLifecycleOwner(), this::onProfileChanged);
        AccountManager.INSTANCE.getLoginStateLiveData().observe(mFragment.getViewLifecycleOwner(), this::onLoginStatusChanged);
        mAdapter.setData(processItemConfig(), true);

    }


    private Map<String, BaseSettingItemDM> createItemDataModelMap() {
        Map<String, BaseSettingItemDM> dataModelMap = new LinkedHashMap<>();
        List<BaseSettingItemDM> list = createItemDataModels();
        if (list != null) {
            for (BaseSettingItemDM item : list) {
                if (item == null) {
                    continue;
                }
                // A repeated id replaces the earlier model but keeps its slot. For example, ids a,
                // b, a give two entries: a, holding the second model, then b.
                dataModelMap.put(item.getId(), item);
            }
        }
        return dataModelMap;
    }

    /**
     * A login change reads the current profile and hands both values to every row first, then to
     * the list's own hook.
     */
    private void onLoginStatusChanged(boolean isLogin) {
        if (getItemDataModelMap() == null) {
            return;
        }
        ProfileData profileData = ProfileManager.INSTANCE.getProfile();
        Map<String, BaseSettingItemDM> dataModelMap = getItemDataModelMap();
        for (Map.Entry<String, BaseSettingItemDM> entry : dataModelMap.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            entry.getValue().onAccountProfileChanged(isLogin, profileData);
        }
        onAccountProfileChanged(isLogin, profileData);
    }

    private void onProfileChanged(@NonNull ProfileData profile) {
        if (getItemDataModelMap() == null) {
            return;
        }
        // A profile change reads the login state at that moment and follows the same order: rows
        // first, then the list hook.
        boolean isLogin = AccountManager.INSTANCE.isLogin2();
        Map<String, BaseSettingItemDM> dataModelMap = getItemDataModelMap();
        for (Map.Entry<String, BaseSettingItemDM> entry : dataModelMap.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            entry.getValue().onAccountProfileChanged(isLogin, profile);
        }
        onAccountProfileChanged(isLogin, profile);
    }

    /**
     * 当登录状态或者帐号数据改变的时候回调
     */
    public void onAccountProfileChanged(boolean isLogin, ProfileData profile) {

    }

    /**
     * The map is built lazily, so any method that touches the rows, such as onResume or
     * updateItem, may create it before onInit. Rows created that way are not initialised until
     * onInit runs.
     */
    private Map<String, BaseSettingItemDM> getItemDataModelMap() {
        if (mItemDataModelMap == null) {
            mItemDataModelMap = createItemDataModelMap();
        }
        return mItemDataModelMap;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        travelDataMapAndDo(BaseSettingItemDM::onResume);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Passes destroy to each row but keeps the map and the rows.
        travelDataMapAndDo(BaseSettingItemDM::onDestroy);
    }

    private void travelDataMapAndDo(Action1<BaseSettingItemDM> action) {
        if (getItemDataModelMap() == null || action == null) {
            return;
        }
        Map<String, BaseSettingItemDM> dataModelMap = getItemDataModelMap();
        for (Map.Entry<String, BaseSettingItemDM> entry : dataModelMap.entrySet()) {
            if (entry.getValue() != null) {
                action.call(entry.getValue());
            }
        }
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // The adapter rebinds all rows first; then each row gets the new mode and may push its own
        // update.
        mAdapter.notifyDataSetChanged();
        travelDataMapAndDo(dm -> dm.applyTheme(isDayMode));
    }

    public Context getContext() {
        return mFragment == null ? null : mFragment.getContext();
    }

    /**
     * 刷新某item条目，title 为该条目的 id
     */
    public void updateItem(String title, Func1<BaseSettingItemConfig, BaseSettingItemConfig> configBuilder) {
        // title is the row's id, which is the map key; an unknown id or a null function leaves
        // everything unchanged. The function receives the row's current config, which may be null
        // before onInit, and its result goes through the row's updateItem, so a result equal to
        // the current config causes no refresh.
        if (getItemDataModelMap() == null) {
            return;
        }
        BaseSettingItemDM settingItemDM = getItemDataModelMap().get(title);
        if (settingItemDM == null || configBuilder == null) {
            return;
        }
        BaseSettingItemConfig config = configBuilder.call(settingItemDM.getData());
        settingItemDM.updateItem(config);
    }

    /**
     * 根据ItemModel Data重新切换布局
     */
    public void updateListDataModel() {
        //destroy 操作
        Map<String, BaseSettingItemDM> dataMap = getItemDataModelMap();
        // Every current row is destroyed and the map is dropped, so getItemDataModelMap calls
        // createItemDataModels again and new row models replace the old ones. The account
        // observers keep working, since they call back into this object, which reads the new map.
        if (dataMap != null) {
            for (Map.Entry<String, BaseSettingItemDM> entry : dataMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onDestroy();
                }
            }
            mItemDataModelMap = null;
        }

        //init
        Map<String, BaseSettingItemDM> map = getItemDataModelMap();
        for (Map.Entry<String, BaseSettingItemDM> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onInit();
            }
        }

        // The adapter is reloaded from the new rows, while the RecyclerView and its layout manager
        // are kept.
        mAdapter.setData(processItemConfig(), true);
    }

    /**
     * 从根布局中找到列表并完成初始化
     */
    private RecyclerView createRecyclerView(@NonNull View rootView) {
        RecyclerView recyclerView = rootView.findViewById(mRecyclerViewId);
        // A missing view id returns null, which leaves mRecyclerView null and gives the updater no
        // list.
        if (recyclerView == null) {
            return recyclerView;
        }

        LinearLayoutManager layoutManager;
        if (mIsExpanded) {//是否可以滚动
            // An expanded list uses the fragment's context and a manager that reports it cannot
            // scroll vertically; otherwise the activity is the context.
            layoutManager = new LinearLayoutManager(mFragment.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        } else {
            layoutManager = new LinearLayoutManager(mFragment.getActivity());
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (mIsExpanded) {
            recyclerView.setNestedScrollingEnabled(false);
            // setHasFixedSize(true) tells RecyclerView that adapter changes do not change its own
            // size.
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
        }
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }


}
