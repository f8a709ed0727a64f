/*
 * Holds one row's config in mData and pushes changes to the list through a SettingItemUpdater.
 * onInit fills mData from createData, and subclasses then change it through the updateItem
 * variants. The resume, destroy, theme and account hooks are empty for subclasses to override, and
 * the owning fragment supplies context and activity.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.theme.ThemeManager2;

/**
 * 将界面按行来划分，每行的布局都不同，所以有对应的每行的数据模型{@link BaseSettingItemDM}
 */
public abstract class BaseSettingItemDM<D extends BaseSettingItemConfig> implements Identifiable, ThemeManager2.ThemeListener {

    /**
     * 数据模型绑定的 {@link Fragment}
     */
    protected Fragment mFragment;

    /**
     * 每个 item 的数据
     */
    protected D mData;

    /**
     * May be null; in that case updates still replace mData but nothing is pushed to the list.
     */
    private SettingItemUpdater mListOperator;

    /**
     * 数据模型初始化
     *
     * @param mListOperator 当前条目数据更新之后，更新到整个列表的方式
     */
    public BaseSettingItemDM(Fragment fragment, SettingItemUpdater mListOperator) {
        mFragment = fragment;
        this.mListOperator = mListOperator;
    }

    /**
     * 条目的初始化，主要是初始化数据
     */
    public void onInit() {
        // Until this runs mData is null, and the list model leaves out rows whose data is null.
        mData = createData();
    }

    /**
     * 列表数据模型回调
     */
    public void onResume() {
        // do nothing
    }

    /**
     * 列表数据模型回调
     */
    public void onDestroy() {
        // do nothing
    }

    /**
     * 主题更新回调
     */
    @Override
    public void applyTheme(boolean isDayMode) {
        // do nothing
    }

    /**
     * 登录状态或者，帐号信息变化回调，可以用来更新界面
     */
    public void onAccountProfileChanged(boolean isLogin, ProfileData data) {
        // do nothing
    }

    /**
     * 生成数据
     */
    protected abstract D createData();

    /**
     * 当 item 的某些数据变化时，可以调用此方法
     */
    protected final void updateItem() {
        // Pushes mData as it stands, with no equality check.
        if (mListOperator != null) {
            mListOperator.putItemAtTop(mData);
        }
    }

    /**
     * 如果 item 的数据变化，则应该调用此方法来更新数据
     */
    public final void updateItem(D data) {
        // Equality is decided by DataUtils.isEqual; on a match neither mData nor the list changes.
        if (DataUtils.isEqual(mData, data)) {//数据相同，不必更新
            return;
        }
        mData = data;
        if (mListOperator != null) {
            mListOperator.putItemAtTop(mData);
        }
    }

    public final void updateItemForce(D data) {
        // Same as updateItem(D) but without the equality check, so an equal config is still
        // pushed.
        mData = data;
        if (mListOperator != null) {
            mListOperator.putItemAtTop(mData);
        }
    }

    protected final FragmentActivity getActivity() {
        // Null when no fragment was given; the fragment's own getActivity is also null while it is
        // not attached.
        return (mFragment != null) ? mFragment.getActivity() : null;
    }

    public final Context getContext() {
        return (mFragment != null) ? mFragment.getContext() : null;
    }

    /**
     * 列表中各个item，用来唯一确定自己的 id 标识
     */
    @Override
    public abstract String getId();


    public D getData() {
        return mData;
    }

    /**
     * 点击事件回调，返回值为是否捕获了事件，有的话返回{@code true}，否则返回{@code false}
     *
     * @param eventType 为事件类型
     */
    protected boolean onClickEvent(String eventType) {
        return false;
    }
}
