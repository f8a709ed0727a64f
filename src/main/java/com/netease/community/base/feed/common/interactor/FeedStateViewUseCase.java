/*
 * Switches a feed list between its empty, error, loading and normal states. onInitView builds
 * state controllers from the view stubs using StateViewParams, and onViewCreated builds an XRay
 * loading overlay on the list's RecyclerView. executeUseCase maps each StateViewType to one
 * combination of the three visibilities. The error view's button sets the loading state and
 * dispatches an auto-refresh load, which links this use case to the network loader.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.xray.XRay;
import com.netease.newsreader.common.xray.XRayTarget;
import com.netease.newsreader.search.api.bean.HotWord;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import params.ParamsInjection;
import params.UseCaseParams;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import app.feed.command.LoadNetCommands;

import app.touch.ViewUtils;

import xray.adapter.XRayManager;

/**
 * 用以定义列表的状态，包括空白、错误和加载态 <br>
 * 空白态：展示空白提示图 <br>
 * 错误态：展示加载失败的空白视图以及重试按钮 <br>
 * 加载态：展示进度加载框
 */
@ViperRoute("StateView")
public class FeedStateViewUseCase
        extends AbstractFeedUseCase<FeedStateViewUseCase.StateViewParams, FeedStateViewUseCase.StateViewType, VoidResponseValues> {

    /**
     * The controllers are null until onInitView runs, and mProgressView is null until
     * onViewCreated runs. The visibility setters check for null, so early state changes are
     * ignored.
     */
    private StateViewController mEmptyViewController;
    private StateViewController mErrorViewController;

    private XRayTarget mProgressView;

    public FeedStateViewUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    @NotNull
    public StateViewParams defaultParam() {
        return new StateViewParams();
    }

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);
        StateViewParams params = getParams();
        // Built from the empty stub with the configured image, title, button text and listener.
        // The listener is passed even when it was never set and is still null.
        mEmptyViewController = new StateViewController(((ViewStub) ViewUtils.findView(parent, ViewIds.empty_view_stub)),
                params.emptyImageRes,
                params.emptyTitleRes,
                params.emptyButtonTextRes,
                params.emptyViewListener);

        mErrorViewController = new StateViewController(((ViewStub) ViewUtils.findView(parent, ViewIds.error_view_stub)),
                params.errorImageRes,
                params.errorTitleRes,
                params.errorButtonTextRes,
                new StateViewController.StateClickAdapter() {
                    @Override
                    public void onButtonClick(View view) {
                        // The loading state is shown before the reload is dispatched, so the error
                        // view hides as soon as the button is pressed.
                        FeedStateViewUseCase.this.executeUseCase(StateViewType.LOADING);
                        // 点击按钮后重新加载数据
                        dispatchCommand(LoadNetCommands.LoadNet, FeedLoadNetUseCase.RequestValues.autoRefresh());
                    }
                });
        // Subclasses choose the layouts by overriding these two methods. Both return the same
        // layout by default.
        mEmptyViewController.setLayoutResId(getEmptyStateViewLayoutId());
        // Nested scrolling on both the empty and the error view follows supportNestedScroll; the
        // error view has no flag of its own.
        mEmptyViewController.setNestedScrollingEnabled(params.supportNestedScroll);
        mErrorViewController.setLayoutResId(getStateViewLayoutId());
        mErrorViewController.setNestedScrollingEnabled(params.supportNestedScroll);
    }

    /**
     * 使用XRay实现加载动画
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The XRay builder gets the list's RecyclerView, the request manager and the configured
        // background colour. buildXRay lets subclasses adjust the builder before it is built.
        mProgressView =
                buildXRay(
                        XRay.newListAdapterBuilder(((PullRefreshRecyclerView) ViewUtils.findView(view, ViewIds.list)).getRecyclerView(), getRequestManager())
                                .setBackgroundRes(getParams().recyclerBackgroundRes));
    }

    protected XRayTarget buildXRay(XRayManager.Builder builder) {
        return builder.build();
    }

    protected int getEmptyStateViewLayoutId() {
        return AppLayouts.news_base_state_view;
    }

    public StateViewController getEmptyViewController() {
        return mEmptyViewController;
    }

    protected int getStateViewLayoutId() {
        return AppLayouts.news_base_state_view;
    }


    @Override
    protected void executeUseCase(StateViewType newStateViewType) {
        // super runs first, even for null. A null type then changes no view.
        super.executeUseCase(newStateViewType);
        if (newStateViewType == null) {
            return;
        }
        switch (newStateViewType) {
            case ERROR:
                // Each state shows at most one of the three views. GONE hides all three, leaving
                // only the list.
                setSubViewsVisibility(false, true, false);
                // The network-error toast appears only for ERROR and only while showErrorToast is
                // true, which is the default.
                if (getParams().showErrorToast) {
                    ToastUtils.showToastFromRes(getContext(), ResourceIds.net_err);
                }
                break;
            case EMPTY:
                setSubViewsVisibility(true, false, false);
                break;
            case LOADING:
                setSubViewsVisibility(false, false, true);
                break;
            case GONE:
                setSubViewsVisibility(false, false, false);
                break;
        }
    }

    /**
     * This is protected while the error and loading setters are private, so subclasses can show or
     * hide only the empty view directly.
     */
    protected void setEmptyViewVisibility(boolean show) {
        if (mEmptyViewController != null) {
            mEmptyViewController.setVisible(show);
        }
    }

    private void setErrorViewVisibility(boolean show) {
        if (mErrorViewController != null) {
            mErrorViewController.setVisible(show);
        }
    }

    private void setLoadingViewVisibility(boolean show) {
        if (mProgressView != null) {
            // The loading overlay is toggled with setEnabled on the XRay target rather than with
            // view visibility.
            mProgressView.setEnabled(show);
        }
    }

    /**
     * Applied in the order empty, error, loading, and each value is applied even when unchanged.
     */
    private void setSubViewsVisibility(boolean showEmpty, boolean showError, boolean showLoading) {
        setEmptyViewVisibility(showEmpty);
        setErrorViewVisibility(showError);
        setLoadingViewVisibility(showLoading);
    }

    public enum StateViewType {
        GONE,
        EMPTY,
        ERROR,
        LOADING
    }

    public static class StateViewParams extends UseCaseParams implements ParamsInjection.BundleInjectable, ParamsInjection.FragmentInjectable {

        /**
         * The defaults apply unless a setter or code in the same package changes them. Only the
         * empty-state fields, hotWords, the listener and the nested-scroll flag have setters here.
         */
        @DrawableRes
        int errorImageRes = DrawableIds.news_base_empty_error_net_img;
        @StringRes
        int errorTitleRes = ResourceIds.news_base_empty_error_net_title;
        @StringRes
        int errorButtonTextRes = ResourceIds.news_base_empty_error_net_btn_text;


        @DrawableRes
        int emptyImageRes = DrawableIds.news_base_empty_img;
        @StringRes
        int emptyTitleRes = ResourceIds.news_base_empty_title;
        /**
         * Defaults to 0, while the error button has a text resource set by default.
         */
        @StringRes
        int emptyButtonTextRes = 0;
        boolean showErrorToast = true;
        /**
         * Nested scrolling of the empty view, and also of the error view, as set in onInitView.
         */
        boolean supportNestedScroll = false;
        /**
         * 动画加载bg区域颜色
         */
        int recyclerBackgroundRes = ColorRes2.milk_card_recycler_background;

        public List<HotWord> hotWords = null;

        /**
         * Null unless setEmptyViewListener is called. onInitView reads it when it builds the empty
         * controller.
         */
        StateViewController.StateClickListener emptyViewListener;

        /**
         * 空态页面点击的监听器
         */
        public StateViewParams setEmptyViewListener(StateViewController.StateClickListener stateClickListener) {
            this.emptyViewListener = stateClickListener;
            return this;
        }

        public StateViewParams setEmptyImageRes(int emptyImageRes) {
            this.emptyImageRes = emptyImageRes;
            return this;
        }

        public StateViewParams setEmptyButtonTextRes(int emptyButtonTextRes) {
            this.emptyButtonTextRes = emptyButtonTextRes;
            return this;
        }

        public StateViewParams setEmptyTitleRes(int emptyTitleRes) {
            this.emptyTitleRes = emptyTitleRes;
            return this;
        }

        public StateViewParams setHotWords(List<HotWord> hotWords) {
            this.hotWords = hotWords;
            return this;
        }

        public StateViewParams isSupportNestedScroll(boolean supportNestedScroll) {
            this.supportNestedScroll = supportNestedScroll;
            return this;
        }

        @Override
        public void injectBundle(Bundle bundle) {
            // Each injected object is stored under the injection interface that delivered it.
            putInjected(ParamsInjection.BundleInjectable.class, bundle);
        }

        @Override
        public void injectFragment(Fragment fragment) {
            putInjected(ParamsInjection.FragmentInjectable.class, fragment);
        }
    }

}
