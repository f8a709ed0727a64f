/*
 * Wires a pull-to-refresh RecyclerView to an adapter held in ListViewParams and feeds it item
 * lists. onInit creates the adapter and registers it in the params, and onInitView then binds it
 * to the list view, so onInit must run first. executeUseCase either prepends items or updates the
 * list from RequestValues. Action-labelled methods scroll the list or tell visible video holders
 * that their header pager was selected. Pull-refresh settings and the decoration helper come from
 * the params and are read in onInitView and refreshTheme.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.command.HeaderVideoCommands;
import app.header.model.FeedListConfig;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;
import app.touch.ViewUtils;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;
import app.video.model.VideoItem;

import params.BaseParams;
import params.ParamListeners;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

import feed.helper.FeedBundleUtils;

import glide.mediastore.ImageSession;

import wrapper.HeaderShadeDecoration;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import action.ActionLabel;
import feedlist.AdapterWithFlag;

@ViperRoute("ListView")
public abstract class FeedListViewUseCase extends AbstractFeedUseCase<FeedListViewUseCase.ListViewParams, FeedListViewUseCase.RequestValues, VoidResponseValues> implements ThemeRefreshable {

    private PullRefreshRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;

    public FeedListViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    /**
     * Jumps straight to the position without animation, unlike the single-argument
     * scrollToPosition, which scrolls smoothly.
     */
    @ActionLabel("ListViewCHECK_TO_PLAY_VIDEO")
    private void checkAutoPlayOnScroll(int position) {
        getRecyclerView().scrollToPosition(position);
    }

    /**
     * True only when a footer exists and the position is one of the last two adapter slots; for
     * example, with 10 items and a footer, positions 8 and 9 return true.
     */
    public boolean isFooterLastItem(int position) {
        return getAdapter().hasFooter() && (position >= getAdapter().getItemCount() - 2);
    }

    /**
     * A missing adapter counts as empty, so callers need no separate null check.
     */
    public boolean isAdapterEmpty() {
        return getAdapter() == null || getAdapter().isEmpty();
    }

    /**
     * Subclasses supply the adapter; if it carries a flag, it is marked personalized from the
     * fragment arguments before anyone uses it.
     */
    private RecyclerView.Adapter newAdapter() {
        RecyclerView.Adapter newAdapter = createAdapter();
        if (newAdapter instanceof AdapterWithFlag) {
            AdapterWithFlag adapter = (AdapterWithFlag) newAdapter;
            adapter.setPersonalized(FeedBundleUtils.isPersonalized(getArguments()));
        }
        return newAdapter;
    }

    @Override
    public void onDestroy() {
        // Params are released before the base teardown runs.
        getParams().release();
        super.onDestroy();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Registering the adapter in the params is what makes getAdapter non-null later in
        // onInitView and executeUseCase.
        getParams().setAdapter(newAdapter());
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);
        // The recycler is set up before the adapter is attached, and the adapter is bound only if
        // onInit produced one.
        mRecyclerView = ((PullRefreshRecyclerView) ViewUtils.findView(view, ViewIds.list)).getRecyclerView();
        mRecyclerView.setLayoutManager(createLayoutManager());
        if (getAdapter() != null) {
            mRecyclerView.setAdapter(getAdapter());
        }
        mRefreshView = (PullRefreshRecyclerView) ViewUtils.findView(view, ViewIds.list);
        // The helper is attached to the inner RecyclerView and not to the refresh wrapper.
        if (ListViewParams.getPullRefreshHelper(getParams()) != null) {
            ListViewParams.getPullRefreshHelper(getParams()).attach(mRecyclerView);
        }
        mRefreshView.setEnablePullRefresh(ListViewParams.isPullRefreshEnabled(getParams()));
    }

    /**
     * Subclasses may override this; the default is a vertical linear list.
     */
    protected RecyclerView.LayoutManager createLayoutManager(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * Null until onInitView has run.
     */
    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public PullRefreshRecyclerView getRefreshView() {
        return mRefreshView;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Uses mRecyclerView, so it only works after onInitView.
     */
    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance().setViewBackgroundDrawable(mRecyclerView, ColorRes2.bee_BG_F5);
        if (ListViewParams.getPullRefreshHelper(getParams()) != null) {
            ListViewParams.getPullRefreshHelper(getParams()).updateTheme();
        }
    }

    @Override
    @NotNull
    public ListViewParams defaultParam() {
        return new ListViewParams()
                .setPullRefreshHelper(new HeaderShadeDecoration());
    }

    @Override
    protected void executeUseCase(FeedListViewUseCase.RequestValues requestValues) {
        // The data list must have been set, because copying a null list into a LinkedList throws.
        // The copy gives the adapter a list of its own.
        super.executeUseCase(requestValues);
        if (getAdapter() != null) {
            List<IListBean> dataList = new LinkedList<>(requestValues.mDataList);
            // Head insertion takes priority, and the refresh flag is ignored on that path.
            if (requestValues.mIsInsertHead){
                getAdapter().addItemsToHead(dataList);
            }else {
                getAdapter().updateItems(dataList, requestValues.mIsRefresh);
            }

        }
    }

    @ActionLabel("ListViewSCROLL_TO_POSITION")
    public void scrollToPosition() {
        int childCount = getRecyclerView().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getRecyclerView().getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder holder = getRecyclerView().getChildViewHolder(child);
                if (holder instanceof VideoItem){
                    dispatchCommand(HeaderVideoCommands.HeaderVideoPagerSelected, (VideoItem) holder);
                }
            }
        }
    }

    @ActionLabel("ListViewSCROLL_TO_POSITION")
    public void scrollToPosition(int lastReadPosition) {
        getRecyclerView().smoothScrollToPosition(lastReadPosition);
    }

    /**
     * Each setter registers its value under its listener interface key, so the base params can
     * distribute fragment, bundle, image session and adapter to listeners.
     */
    public static class ListViewParams extends BaseParams implements
            ParamListeners.BundleListener, ParamListeners.FragmentListener, ParamListeners.AdapterListener, ParamListeners.ImageSessionListener {

        /**
         * Defaults to enabled; onInitView applies it to the refresh view.
         */
        private boolean pullRefreshEnabled = true;

        private HeaderShadeDecoration pullRefreshHelper;

        private FeedListConfig config;

        static boolean isPullRefreshEnabled(ListViewParams p) {
            return p.pullRefreshEnabled;
        }

        static HeaderShadeDecoration getPullRefreshHelper(ListViewParams p) {
            return p.pullRefreshHelper;
        }

        @Override
        public void setFragment(Fragment fragment) {
            register(ParamListeners.FragmentListener.class, fragment);
        }

        @Override
        public void setBundle(Bundle arguments) {
            register(ParamListeners.BundleListener.class, arguments);
        }

        @Override
        public void setImageSession(ImageSession session) {
            register(ParamListeners.ImageSessionListener.class, session);
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            register(ParamListeners.AdapterListener.class, adapter);
        }

        public ListViewParams setConfig(FeedListConfig config) {
            this.config = config;
            return this;
        }

        public ListViewParams setPullRefreshHelper(HeaderShadeDecoration pullRefreshHelper) {
            this.pullRefreshHelper = pullRefreshHelper;
            return this;
        }
    }

    /**
     * A fluent builder: chain dataList, refresh and insertHead before passing it to
     * executeUseCase. All flags default to false.
     */
    public static class RequestValues implements FeedContract.IRequestValues {

        List<IListBean> mDataList;

        boolean mIsRefresh;

        boolean mIsInsertHead;

        public RequestValues dataList(List<IListBean> dataList){
            mDataList = dataList;
            return this;
        }

        public RequestValues refresh(boolean refresh){
            mIsRefresh = refresh;
            return this;
        }

        public RequestValues insertHead(boolean insertHead) {
            mIsInsertHead = insertHead;
            return this;
        }


    }
}
