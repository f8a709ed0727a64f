/*
 * Drives the footer of a feed list. A state passed to setFooterState, which is also reachable
 * through its action label, goes through executeUseCase, and that method maps it to one adapter
 * call: show loading, show no-more, show error, or hide the footer. Once the view is initialised,
 * a click listener on the footer lets the user either load the next page or restart a refresh,
 * through commands dispatched to other use cases. FooterParams carries the bound fragment, bundle
 * and adapter, plus an optional callback that onBindFooter hands each footer holder to.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import action.ActionLabel;
import app.feed.command.LoadNetCommands;
import app.feed.command.PullRefreshViewCommands;
import functional.Action2;
import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import adapter.ListAdapter2;
import params.BaseParams;
import params.ParamBinders.AdapterBinder;
import params.ParamBinders.BundleBinder;
import params.ParamBinders.FragmentBinder;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.common.base.list.IListBean;

import org.jetbrains.annotations.NotNull;

@ViperRoute("ListFooterView")
public class FeedListFooterViewUseCase extends AbstractFeedUseCase<FeedListFooterViewUseCase.FooterParams, FeedListFooterViewUseCase.FooterState, VoidResponseValues> {
    public FeedListFooterViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    /**
     * Returns GONE whenever getRequestValues() yields null, so callers never get a null state.
     */
    public FooterState getFooterState() {
        return getRequestValues() != null ? getRequestValues() : FooterState.GONE;
    }

    /**
     * Does nothing when no callback was set through FooterParams.setBindCallback.
     */
    public void onBindFooter(BaseViewHolder<FooterData> holder, FooterData data) {
        if (getParams().bindCallback != null) {
            getParams().bindCallback.call(holder, data);
        }
    }

    @Override
    public void onInitView(View parent) {
        super.onInitView(parent);

        // If there is no adapter when the view is initialised, no footer click listener is
        // installed and footer clicks do nothing.
        if (getAdapter() != null) {
            getAdapter().setOnFooterEventListener(new OnItemEventListener<FooterData>() {
                @Override
                public void onItemClick(BaseViewHolder<FooterData> holder, int position) {
                    // Clicks on a footer whose holder or data is missing are ignored, and so are
                    // clicks after the adapter is gone.
                    if (getAdapter() == null || holder == null || holder.getData2() == null) {
                        return;
                    }
                    // Load-more takes priority over retry. When more pages can be loaded, the
                    // footer switches to loading at once and a LoadMore command is sent. Only
                    // otherwise, if retry is available, is a refresh started with SetRefreshing.
                    // If neither holds, the click does nothing.
                    if (getAdapter().canLoadMore()) {
                        getAdapter().showFooterLoading();
                        dispatchCommand(LoadNetCommands.LoadMore);
                    } else if (getAdapter().isRetryAvailable()) {
                        dispatchCommand(PullRefreshViewCommands.SetRefreshing);
                    }
                }

                @Override
                public void onItemChildEvent(BaseViewHolder<FooterData> holder, Object payload, int position) {

                }
            });
        }
    }

    @ActionLabel("ListFooterViewSET_FOOTER_NO_MORE_STATE")
    public void setFooterState(FooterState state) {
        executeUseCase(state);
    }

    @Override
    @NotNull
    public FooterParams defaultParam() {
        return new FooterParams();
    }

    @Override
    protected void executeUseCase(FooterState requestValues) {
        super.executeUseCase(requestValues);

        // The base class sees the request first; without an adapter the requested state is not
        // shown on screen.
        ListAdapter2<IListBean, IListBean> adapter = getAdapter();

        if (adapter == null) {
            return;
        }

        // A null state hides the footer, exactly as GONE does.
        if (requestValues == null) {
            adapter.hideFooter();
            return;
        }

        // Example: setFooterState(NO_MORE) reaches this switch and calls showFooterNoMore, while
        // RETRY shows the error footer instead.
        switch (requestValues) {
            case LOADING:
                adapter.showFooterLoading();
                break;
            case NO_MORE:
                adapter.showFooterNoMore();
                break;
            case RETRY:
                adapter.showFooterError();
                break;
            case GONE:
            default:
                adapter.hideFooter();
        }
    }

    /**
     * Each bind method stores its object in BaseParams, keyed by the matching binder interface
     * class.
     */
    public static class FooterParams extends BaseParams implements FragmentBinder, BundleBinder, AdapterBinder {

        /**
         * Optional; while it is null, binding a footer adds nothing beyond the adapter's own work.
         */
        Action2<BaseViewHolder<FooterData>, FooterData> bindCallback;

        @Override
        public void bindFragment(Fragment fragment) {
            putParam(FragmentBinder.class, fragment);
        }

        @Override
        public void bindBundle(Bundle bundle) {
            putParam(BundleBinder.class, bundle);
        }

        @Override
        public void bindAdapter(RecyclerView.Adapter adapter) {
            putParam(AdapterBinder.class, adapter);
        }

        /**
         * Returns this so that setup calls can be chained.
         */
        public FooterParams setBindCallback(Action2<BaseViewHolder<FooterData>, FooterData> bindCallback) {
            this.bindCallback = bindCallback;
            return this;
        }
    }

    public enum FooterState {
        GONE,
        LOADING,
        NO_MORE,
        RETRY,
    }

}
