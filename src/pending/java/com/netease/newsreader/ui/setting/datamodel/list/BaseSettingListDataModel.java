/*
 * Abstract base that builds a settings list from CollectionItem models supplied by subclasses,
 * keyed by id in insertion order and created lazily. onInit binds the adapter to a RecyclerView
 * found in the fragment view, initializes the items, subscribes to profile and login LiveData and
 * passes the items' configs to the adapter. Fragment lifecycle events forward resume and destroy
 * to the items, and theme changes refresh the adapter and then each item. Account changes reach
 * each item first and then the overridable onAccountProfileChanged hook. updateListDataModel
 * destroys the items, rebuilds them and resets the adapter.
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

import func.Action;
import func.Transformer;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import theme.ThemeManager;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.CollectionItem;
import com.netease.newsreader.ui.setting.datamodel.item.ISettingDataModel;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingListOperator;

import adapter.AdapterPolicy;
import adapter.DefaultAdapterPolicy;
import adapter.SettingListAdapter;
import config.SettingAdapterConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析数据并绑定到list列表上
 */
public abstract class BaseSettingListDataModel implements ISettingDataModel, LifecycleObserver, ThemeManager.ThemeListener {

    protected int mRecyclerViewId;

    protected boolean mIsExpanded;

    protected Fragment mFragment;

    protected RecyclerView mRecyclerView;

    protected SettingListOperator mListOperator;

    protected SettingListAdapter mAdapter;

    protected Map<String, CollectionItem> mItemDataModelMap;

    /**
     * Not expanded, and uses the default adapter policy.
     */
    public BaseSettingListDataModel(Fragment fragment, SettingAdapterConfig config, @IdRes int rvId) {
        this(fragment, config, rvId, false, null);
    }

    public BaseSettingListDataModel(Fragment fragment, SettingAdapterConfig config, @IdRes int rvId, boolean expand) {
        this(fragment, config, rvId, expand, null);
    }

    public BaseSettingListDataModel(Fragment fragment, SettingAdapterConfig config, @IdRes int rvId, boolean expand, Class<? extends AdapterPolicy> classAdapterPolicy) {
        // Observes the fragment lifecycle rather than the view lifecycle, so onResume and
        // onDestroy here follow the fragment itself.
        fragment.getLifecycle().addObserver(this);
        mFragment = fragment;
        mRecyclerViewId = rvId;
        mIsExpanded = expand;

        AdapterPolicy policy = null;
        if (classAdapterPolicy != null) {
            // newInstance needs an accessible no-argument constructor. Any failure leaves policy
            // null, which falls back to DefaultAdapterPolicy below.
            try {
                policy = classAdapterPolicy.newInstance();
            } catch (Exception e) {
                policy = null;
            }
        }
        if (policy == null) {
            policy = new DefaultAdapterPolicy();
        }

        // The adapter exists before any view does; it is attached to a RecyclerView only in
        // onInit.
        mAdapter = new SettingListAdapter(config, policy);
        mListOperator = new SettingListOperator(mAdapter);
    }

    /**
     * The default returns null, which yields an empty map and an empty list.
     */
    protected List<CollectionItem> createItemDataModels(){
        return null;
    }

    /**
     * LinkedHashMap keeps the list order of createItemDataModels and skips null items. On a
     * duplicate id the later item wins but keeps the first position: with A("x"), B("y") and
     * C("x") the map is x→C, y→B.
     */
    private Map<String, CollectionItem> createItemDataModelMap(){
        Map<String, CollectionItem> collectionItemMap = new LinkedHashMap<>();
        List<CollectionItem> collectionItems = createItemDataModels();
        if (collectionItems != null) {
            for (CollectionItem dataModel : collectionItems) {
                if (dataModel != null) {
                    collectionItemMap.put(dataModel.getId(), dataModel);
                }
            }
        }
        return collectionItemMap;
    }

    /**
     * Returns null if the id is not in the view, and in that case no adapter is attached.
     */
    private RecyclerView createRecyclerView(final View rootView) {
        RecyclerView rv = rootView.findViewById(mRecyclerViewId);
        if (rv != null) {
            LinearLayoutManager layoutManager;
            if (mIsExpanded) {
                // In expanded mode the list never scrolls vertically on its own and nested
                // scrolling is off, so all its rows are laid out inside whatever contains it.
                layoutManager = new LinearLayoutManager(mFragment.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            } else {
                layoutManager = new LinearLayoutManager(mFragment.getActivity());
            }

            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(layoutManager);

            if (mIsExpanded) {
                rv.setNestedScrollingEnabled(false);
                rv.setHasFixedSize(true);
                rv.setFocusable(false);
            }

            rv.setAdapter(mAdapter);
        }
        return rv;
    }

    /**
     * Never returns null, because createItemDataModelMap always returns a map, so the null checks
     * in callers always pass.
     */
    private Map<String, CollectionItem> getItemDataModelMap(){
        if (mItemDataModelMap == null) {
            mItemDataModelMap = createItemDataModelMap();
        }
        return mItemDataModelMap;
    }

    /**
     * The login flag comes from LiveData and the profile is read from ProfileManager at that
     * moment. Items are notified before the subclass hook.
     */
    private void onLoginStatusChanged(boolean status) {
        if (getItemDataModelMap() != null) {
            ProfileData profileData = ProfileManager.INSTANCE.getProfile();
            for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
                if (itemDataModelEntry != null && itemDataModelEntry.getValue()!= null) {
                    itemDataModelEntry.getValue().onAccountProfileChanged(status, profileData);
                }
            }
            onAccountProfileChanged(status, profileData);
        }
    }

    /**
     * Mirror of onLoginStatusChanged: here the profile comes from LiveData and the login flag is
     * read from AccountManager.
     */
    private void onProfileChanged(@NonNull ProfileData profileData) {
        if (getItemDataModelMap() != null) {
            boolean status = AccountManager.INSTANCE.isLogin2();
            for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
                if (itemDataModelEntry != null && itemDataModelEntry.getValue()!= null) {
                    itemDataModelEntry.getValue().onAccountProfileChanged(status, profileData);
                }
            }
            onAccountProfileChanged(status, profileData);
        }
    }

    /**
     * Items whose config is null get no row; the rows follow the map order.
     */
    private List<BaseSettingItemConfig> processItemConfig(){
        List<BaseSettingItemConfig> datas = new ArrayList<>();
        for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
            if (itemDataModelEntry == null) {
                continue;
            }
            CollectionItem collectionItem = itemDataModelEntry.getValue();
            if (collectionItem != null && collectionItem.getData() != null) {
                datas.add(collectionItem.getData());
            }
        }
        return datas;
    }

    /**
     * Skips null items, unlike the loop in onInit.
     */
    private void travelDataMapAndDo(Action<CollectionItem> function) {
        if (getItemDataModelMap() != null && function != null) {
            for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
                if (itemDataModelEntry.getValue() != null) {
                    function.call(itemDataModelEntry.getValue());
                }
            }
        }
    }

    /**
     * No-op hook, called after every item has received the same change.
     */
    public void onAccountProfileChanged(boolean isAccountLogin, ProfileData profileData) {

    }

    @Override
    public void applyTheme(boolean isDark) {
        // The adapter is refreshed before each item applies the theme itself.
        mAdapter.notifyDataSetChanged();
        travelDataMapAndDo(itemDataModel -> itemDataModel.applyTheme(isDark));
    }

    public Context getContext(){
        return mFragment == null ? null : mFragment.getContext();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Items are told to destroy but the cached map is kept.
        travelDataMapAndDo(CollectionItem::onDestroy);
    }

    /**
     * Requires the fragment view to exist. getViewLifecycleOwner throws while the view is null,
     * and each call adds another pair of LiveData observers.
     */
    public void onInit() {
        if (mFragment != null && mFragment.getView() != null) {
            mRecyclerView = createRecyclerView(mFragment.getView());
            mListOperator.bindRecyclerView(mRecyclerView);
        }

        for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
            if (itemDataModelEntry.getValue() != null) {
                itemDataModelEntry.getValue().onInit();
            }
        }

        BaseSettingListDataModel that = this;
        // Observers tied to the view lifecycle are removed when the view is destroyed, not when
        // the fragment is.
        ProfileManager.INSTANCE.getLiveData().observe(mFragment.getViewLifecycleOwner(), data -> that.onProfileChanged(data));
        AccountManager.INSTANCE.getLoginStateLiveData().observe(mFragment.getViewLifecycleOwner(), aBoolean -> that.onLoginStatusChanged((boolean) aBoolean));

        mAdapter.setItems(processItemConfig(), true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        travelDataMapAndDo(CollectionItem::onResume);
    }

    /**
     * The transformer receives the item's current config and its result is passed to the item. An
     * unknown id or a null function does nothing.
     */
    public void updateItem(String id, Transformer<BaseSettingItemConfig, BaseSettingItemConfig> function) {
        if (getItemDataModelMap() != null) {
            CollectionItem itemDataModel = getItemDataModelMap().get(id);
            if (itemDataModel != null && function != null) {
                itemDataModel.updateItem(function.call(itemDataModel.getData()));
            }
        }
    }

    /**
     * New items are initialized here but get no account callback until the LiveData emits again,
     * and the observers are not added again.
     */
    public void updateListDataModel() {
        Map<String, CollectionItem> collectionItemMap = getItemDataModelMap();
        if (collectionItemMap != null) {
            for (Map.Entry<String, CollectionItem> itemDataModelEntry : collectionItemMap.entrySet()) {
                if (itemDataModelEntry.getValue() != null) {
                    itemDataModelEntry.getValue().onDestroy();
                }
            }
            // Clearing the cache makes the next getItemDataModelMap call createItemDataModels
            // again.
            mItemDataModelMap = null;
        }

        // This getItemDataModelMap call rebuilds the map, so the new items are initialized before
        // the adapter gets their configs.
        for (Map.Entry<String, CollectionItem> itemDataModelEntry : getItemDataModelMap().entrySet()) {
            if (itemDataModelEntry.getValue() != null) {
                itemDataModelEntry.getValue().onInit();
            }
        }

        mAdapter.setItems(processItemConfig(), true);
    }
}
