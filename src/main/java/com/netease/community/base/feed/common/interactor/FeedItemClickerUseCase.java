/*
 * Turns taps on feed list items into navigation and follow-up commands. onInitView registers two
 * listeners on the adapter. A whole-item tap is wrapped in RequestValues and run through
 * executeUseCase. That opens a detail page for news items, then dispatches a read-status command
 * and an item-click command. Child events are handed to ChildEventForwarder, which passes them to
 * the handler built in onViewCreated; until that handler exists, child events are dropped.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.list.IListBean;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import adapter.EmojiBaseAdapter;

import feed.callback.FeedListener;

import newslist.DalveTixHandler;

import org.jetbrains.annotations.NotNull;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemClickListener;
import app.card.holder.OnItemEventListener;

import app.feed.command.GalaxyCommands;
import app.feed.command.ReadStatusCommands;

import app.video.model.VideoPlayer;

/**
 * Takes ClickerParams as its parameters and RequestValues as its input, and returns no response
 * values.
 */
@ViperRoute("ItemClicker")
public class FeedItemClickerUseCase extends AbstractFeedUseCase<FeedItemClickerUseCase.ClickerParams, FeedItemClickerUseCase.RequestValues, VoidResponseValues> {

    public FeedItemClickerUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @NotNull
    @Override
    public ClickerParams defaultParam() {
        return new ClickerParams();
    }

    /**
     * Registered as the adapter's child event listener. Only onItemClick does anything: it routes
     * to handleHolderChildEvent, while onItemChildEvent is ignored.
     */
    public class ChildEventForwarder implements OnItemEventListener<IListBean> {
        @Override
        public void onItemClick(BaseViewHolder<IListBean> holder, int position) {
            handleHolderChildEvent(holder, position);
        }

        @Override
        public void onItemChildEvent(BaseViewHolder<IListBean> holder, Object o, int position) {

        }
    }

    /**
     * Stays null until onViewCreated builds the handler, so it is read only through the null check
     * in handleHolderChildEvent.
     */
    private OnItemClickListener<IListBean> mChildEventListener;

    /**
     * A null holder, or a handler that has not been built yet, makes the event a silent no-op
     * rather than an exception.
     */
    protected void handleHolderChildEvent(@Nullable BaseViewHolder<IListBean> holder, int position) {
        if (holder == null) {
            return;
        }
        if (mChildEventListener != null) {
            mChildEventListener.onItemClick(holder, position);
        }
    }

    @Override
    public void onInitView(View attachView) {
        super.onInitView(attachView);
        // With no adapter, no listeners are registered, so item taps never reach executeUseCase.
        EmojiBaseAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setOnItemEventListener(new OnItemEventListener<IListBean>() {
                @Override
                public void onItemClick(BaseViewHolder<IListBean> holder, int position) {
                    // A null holder gives null data. executeUseCase then skips navigation, because
                    // null is not a NewsItemBean, but still dispatches both commands.
                    executeUseCase(new RequestValues().holder(holder).data(holder == null ? null : holder.getData2()));
                }

                @Override
                public void onItemChildEvent(BaseViewHolder<IListBean> holder, Object extra, int position) {

                }
            });
            adapter.setChildEventListener(new ChildEventForwarder());
        }
    }

    @Override
    public void onViewCreated(View attachView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(attachView, savedInstanceState);
        // Built from the fragment's activity, the context and the page source from params. The
        // fragment is cast to BaseFragment only when it is one, otherwise null is passed.
        // getFragment() must be non-null here because getActivity() is called on it.
        mChildEventListener = new DalveTixHandler(new DalveTixHandler.Builder()
                .setActivity(getFragment().getActivity())
                .setContext(getContext())
                .setFragment(getFragment() instanceof BaseFragment?(BaseFragment) getFragment():null)
                .setPresenter(getParams().pageSource)
                .setColumnId("列表页")
                .setListener(new OnItemClickListener.ClickMarker() {}));
    }

    /**
     * Runs the base class first. A null request stops before any navigation or dispatch.
     */
    @Override
    protected void executeUseCase(RequestValues values) {
        super.executeUseCase(values);
        if (values == null) {
            return;
        }
        BaseViewHolder<IListBean> holder = values.mHolder;
        IListBean data = values.mListData;
        // 跳转到详情
        boolean isNews = data instanceof NewsItemBean;
        // Only NewsItemBean data opens a detail page. Other list beans skip navigation but still
        // get the read-status and click commands below.
        if (isNews) {
            AppRouter.openNewsItem(getContext(), (NewsItemBean) data);
        }
        // 更新已读状态
        dispatchCommand(ReadStatusCommands.ReadStatus, new FeedReadStatusUseCase.RequestValues()
                .itemBean(isNews ? (NewsItemBean) data:null)
                .itemPosition(isNews ? holder.getAdapterPosition() : -1));
        // The holder is passed as received, so receivers of this command may get null.
        dispatchCommand(GalaxyCommands.FeedItemClick, holder);
    }
    
    /**
     * Builder-style setters return this for chaining. executeUseCase reads the package-private
     * fields directly rather than through the getters.
     */
    public static class RequestValues implements FeedContract.IRequestValues {

        public IListBean getData() {
            return mListData;
        }

        public RequestValues data(IListBean data) {
            mListData = data;
            return this;
        }

        public BaseViewHolder<IListBean> getHolder() {
            return mHolder;
        }

        public RequestValues holder(BaseViewHolder<IListBean> holder) {
            mHolder = holder;
            return this;
        }

        BaseViewHolder<IListBean> mHolder;
        IListBean mListData;
    }

    /**
     * Stores the fragment, arguments and adapter under their interface class keys via put.
     * pageSource is read in onViewCreated as the handler's presenter.
     */
    public static class ClickerParams extends params.BaseParams
            implements params.ParamTypes.ArgumentsParam, params.ParamTypes.AdapterParam, params.ParamTypes.FragmentParam {
        VideoPlayer pageConfig;
        FeedListener pageSource;

        public ClickerParams setPageSource(FeedListener pageSource) {
            this.pageSource = pageSource;
            return this;
        }

        public ClickerParams setPageConfig(VideoPlayer pageConfig) {
            this.pageConfig = pageConfig;
            return this;
        }

        @Override
        public void putFragment(Fragment fragment) {
            put(params.ParamTypes.FragmentParam.class, fragment);
        }

        @Override
        public void putArguments(Bundle bundle) {
            put(params.ParamTypes.ArgumentsParam.class, bundle);
        }

        @Override
        public void putAdapter(RecyclerView.Adapter adapter) {
            put(params.ParamTypes.AdapterParam.class, adapter);
        }
    }
}
