/*
 * Connects a feed's list adapter to its interactor's use cases. The constructor looks up the
 * "ListView" use case once and caches its adapter, which may be null. bindListener installs a
 * FooterEventListener on that adapter, and bindFooterParams pushes the adapter into every use case
 * whose params are AdapterAware; both return this so they can be chained. The listener forwards
 * footer binding to the FeedListFooterViewUseCase and ends a performance trace when position 0
 * binds.
 */
package feed.helper;

import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.common.base.list.IListBean;

import app.viper.InteractorUseCase;
import app.viper.Interactor;

import adapter.EmojiBaseAdapter;
import adapter.ListAdapter2;

import app.card.holder.BaseViewHolder;

import params.UseCaseParams;

import app.perf.PerfTracker;
import app.perf.TraceKeys;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class FeedFooterBinder {
    private final Interactor interactor;
    private final ListAdapter2<IListBean, IListBean> adapter;

    public FeedFooterBinder(@NotNull Interactor interactor) {
        this.interactor = interactor;
        // The cast assumes that whatever is registered as "ListView" is a FeedListViewUseCase; any
        // other type throws ClassCastException here.
        final FeedListViewUseCase useCase =
                ((FeedListViewUseCase) interactor.findUseCase("ListView"));
        // The adapter is captured once, so later changes to the use case's adapter are not seen by
        // this binder.
        adapter = useCase == null ? null : useCase.getAdapter();
    }

    public ListAdapter2<IListBean, IListBean> getAdapter() {
        return adapter;
    }

    public FeedFooterBinder bindListener() {
        EmojiBaseAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setCallback(new FooterEventListener(interactor));
        }
        return this;
    }

    /**
     * Only use cases present on the interactor at the time of this call receive the adapter, so it
     * belongs after all use cases are registered.
     */
    public FeedFooterBinder bindFooterParams() {
        ListAdapter2<IListBean, IListBean> adapter = getAdapter();
        if (adapter != null) {
            Collection<InteractorUseCase<?, ?, ?>> useCases = interactor.getUseCases();
            if (useCases != null && useCases.size() > 0) {
                for (InteractorUseCase useCase : useCases) {
                    if (useCase == null) {
                        continue;
                    }
                    Object params = useCase.getParams();
                    if (params instanceof UseCaseParams.AdapterAware) {
                        ((UseCaseParams.AdapterAware) params).setAdapter(adapter);
                    }
                }
            }
        }
        return this;
    }

    public static class FooterEventListener implements EmojiBaseAdapter.ListAdapterCallback<IListBean, IListBean, FooterData> {
        private final Interactor interactor;

        public FooterEventListener(Interactor interactor) {
            this.interactor = interactor;
        }

        private static void bindFooter(BaseViewHolder<FooterData> holder, FooterData footerData, FeedListFooterViewUseCase useCase) {
            useCase.onBindFooter(holder, footerData);
        }

        @Override
        public void onViewHolderBind(BaseViewHolder<IListBean> holder, int position) {
            // Runs every time position 0 is bound, not only the first time; each call ends the
            // trace key derived from this interactor.
            if (position == 0) {
                PerfTracker.finishKey(TraceKeys.feedKey(interactor));
            }
        }

        @Override
        public void onItemBind(BaseViewHolder<IListBean> holder, IListBean data) {

        }

        @Override
        public void onFooterBind(BaseViewHolder<FooterData> holder, FooterData data) {
            // Footer binding is handed to the interactor's FeedListFooterViewUseCase through a
            // callback that captures the holder and the data.
            interactor.requestUseCase(FeedListFooterViewUseCase.class, useCase -> {
                bindFooter(holder, data, useCase);
            });
        }
    }
}
