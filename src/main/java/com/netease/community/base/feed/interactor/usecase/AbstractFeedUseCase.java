/*
 * Base class for feed use cases. The constructor fixes the context, the action dispatcher and the
 * params from defaultParam. When the params are a ParamsContainer, typed accessors pull the
 * fragment arguments, list adapter, fragment and image session from them by key class; otherwise
 * each accessor returns null. Commands go out through the dispatcher. Execution records a flag and
 * stores the request values, and subclasses override the empty lifecycle and listener hooks they
 * need.
 */
package com.netease.community.base.feed.interactor.usecase;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import params.ParamKeys;
import params.ParamsContainer;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.log.NTTagCategory;

import app.viper.ActionDispatcher;
import app.viper.InteractorUseCase;
import app.viper.ScrollerProvider;
import app.listener.ChangeListener;
import glide.mediastore.ImageSession;
import adapter.ListAdapter2;
import log.LogTag;

import com.netease.community.base.feed.struct.FeedCommandContract;

import org.jetbrains.annotations.NotNull;

/**
 * feed的use case
 */

public abstract class AbstractFeedUseCase<PARAM extends ScrollerProvider, Q, P> extends InteractorUseCase<PARAM, Q, P>
        implements ChangeListener<Object> {

    /**
     * Each subclass gets its own UI log tag named after its runtime simple class name.
     */
    public final INTTag TAG = LogTag.create(NTTagCategory.UI, getClass().getSimpleName());

    private final Context mContext;
    private final ActionDispatcher mDispatcher;
    private final PARAM mParams;
    /**
     * Set by executeUseCase(Q) and never reset here, so it reports whether execution ever
     * happened, not whether it is running.
     */
    private boolean mHasExecuted = false;

    public AbstractFeedUseCase(Context context, ActionDispatcher dispatcher) {
        mContext = context;
        mDispatcher = dispatcher;
        // defaultParam is called while the base constructor runs, before subclass fields are
        // initialised, so overrides must build params without using them.
        mParams = defaultParam();
    }

    @Nullable
    protected final Bundle getArguments() {
        if (mParams instanceof ParamsContainer) {
            return (Bundle) ((ParamsContainer)mParams).get(ParamKeys.ArgumentsKey.class);
        }

        return null;
    }

    /**
     * 初始化操作
     */
    @Override
    public void onInit() {

    }

    /**
     * 获取List，便于更新
     */
    @Nullable
    public final ListAdapter2<IListBean, IListBean> getAdapter() {
        // The raw ListAdapter2 stored under AdapterKey is cast to the IListBean-typed adapter
        // unchecked.
        if (mParams instanceof ParamsContainer) {
            return (ListAdapter2) ((ParamsContainer)mParams).get(ParamKeys.AdapterKey.class);
        }

        return null;
    }

    /**
     * 获取Fragment
     */
    @Nullable
    protected final Fragment getFragment() {
        if (mParams instanceof ParamsContainer) {
            return (Fragment) ((ParamsContainer)mParams).get(ParamKeys.FragmentKey.class);
        }
        return null;
    }

    /**
     * 获取RequestManager
     */
    @Nullable
    protected final ImageSession getRequestManager() {
        if (mParams instanceof ParamsContainer) {
            return (ImageSession) ((ParamsContainer)mParams).get(ParamKeys.RequestManagerKey.class);
        }

        return null;
    }

    /**
     * 获取Context
     */
    protected final Context getContext() {
        return mContext;
    }

    /**
     * 获取当前使用类的所有参数设定
     */
    @NotNull
    @Override
    public final PARAM getParams() {
        return mParams;
    }

    /**
     * Returns false without dispatching when no dispatcher was supplied; otherwise returns the
     * dispatcher's result.
     */
    protected <CP> boolean dispatchCommand(FeedCommandContract<CP> command, CP param) {
        return mDispatcher != null && mDispatcher.dispatchWithParam(command, param);
    }

    /**
     * Raw-typed shortcut for commands that take no parameter; it dispatches with a null param.
     */
    protected boolean dispatchCommand(FeedCommandContract command) {
        return dispatchCommand(command, null);
    }

    /**
     * Re-runs execution with the request values currently stored, which are the ones from the last
     * setRequestValues call.
     */
    @Override
    public final void executeUseCase() {
        executeUseCase(getRequestValues());
    }

    /**
     * Subclasses that override this should call super so that hasExecuted and the stored request
     * values stay in step.
     */
    @Override
    protected void executeUseCase(Q requestValues) {
        NTLog.d(TAG, "executeUseCase");
        // The flag is set before the values are stored, so hasExecuted is already true even when
        // requestValues is null.
        mHasExecuted = true;
        setRequestValues(requestValues);
    }

    public boolean hasExecuted() {
        return mHasExecuted;
    }

    /**
     * The lifecycle and listener callbacks below are empty defaults, so a subclass overrides only
     * the hooks it needs.
     */
    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onInitView(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAttach(Context content) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onListenerChange(String registry, int type, int key, Object msg) {

    }

    /**
     * Narrows the return type of the superclass setter to this class with an unchecked cast, so
     * calls can be chained without casting.
     */
    @Override
    public AbstractFeedUseCase<PARAM, Q, P> setRequestValues(Q q) {
        return (AbstractFeedUseCase<PARAM, Q, P>)super.setRequestValues(q);
    }
}
