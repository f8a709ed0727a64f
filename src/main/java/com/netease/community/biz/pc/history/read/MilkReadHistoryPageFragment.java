/*
 * Shows the read history as a two-column staggered grid and keeps the parent MilkHistoryFragment's
 * edit bar, date tip and delete button in step with it. Pages come from
 * ReadHistoryUtils.getReadHistoryPage, driven by the shared cursor rather than by page indexes.
 * Checkbox state lives in static NewsItemCache sets plus the ReadHistoryUtils editing flag, and
 * onCreate and onDestroy reset both. In normal selection, checked items go into the selected set.
 * Once everything is selected, the editing flag switches on and unchecked items are kept in the
 * favorite set. Deletions arrive through onItemsChanged or through the content-id listener
 * registered in onCreate.
 */
package com.netease.community.biz.pc.history.read;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import feed.callback.ExposureTagKeys;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.feed.common.StaggeredItemDecoration;
import com.netease.community.biz.pc.history.MilkBaseLocalPagingGroupListFragment;
import com.netease.community.biz.pc.history.MilkHistoryFragment;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;
import com.netease.newsreader.support.Support;
import android.util.Pair;

import glide.mediastore.ImageSession;

import adapter.ListAdapter2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import topbar.SectionBuilder;

import app.res.ViewIds;
import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;

import topbar2.ResultCallback;

import callback.ClickCallback;

import app.sysavan.ItemSelectionListener;
import app.sysavan.NewsItemCache;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import callback.Callback2;

import newsfeed.adapter.NewsListAdapter;

import app.card.holder.BaseViewHolder;

import app.dorlaza.DorlaZaItemHolder;
import app.dorlaza.ReadHistoryUtils;

import app.history2.ViewHistory;

import app.feed.list.GalaxyEvents;
import app.feed.list.ExposureTagUtils;

import analytics.GalaxyReporter;

import app.text2.TimeUtils;

public class MilkReadHistoryPageFragment extends MilkBaseLocalPagingGroupListFragment<IListBean> implements ItemSelectionListener {
    /**
     * Shared paging position, starting at -1. Every call to getReadHistoryPage stores the cursor
     * it returns, so each page load continues from where the previous one stopped; a full reload
     * starts again from -1.
     */
    private volatile long   cursor   = -1;
    /**
     * Last dy passed to onListScrolled, so it is positive when the latest scroll step moved
     * forward through the list. onScrollStateChange reads it when scrolling stops and then resets
     * it to 0.
     */
    private int             scrollState;
    /**
     * Exposure tracker with a fixed page key and no title. It is bound to the RecyclerView in
     * onViewCreated and follows onResume, onPause, visibility changes and onDestroy.
     */
    private GalaxyEvents    exposureHelper = new GalaxyEvents(new GalaxyEvents.GalaxyEvConfig() {
        @Override
        public String getPageKey() {
            return "阅读历史";
        }

        @Override
        public String getTitle() {
            return null;
        }
    });

    /**
     * Does something only when the parent is a MilkHistoryFragment. It asks the parent's top bar
     * for its cancel cell and clicks that cell from the callback, which leaves edit mode after a
     * deletion.
     */
    private void performCancelClick(){
        Fragment fragment = getParentFragment();
        if (MilkHistoryFragment.class.isInstance(fragment)) {
            MilkHistoryFragment historyFragment = (MilkHistoryFragment) fragment;
            historyFragment.getTopBar().registerCallback("top_bar_edit_bar_cancel", new ResultCallback<TextBtnCellImpl>(){
                @Override
                public void onResult(@NonNull TextBtnCellImpl cell) {
                    cell.performClick();
                }
            });
        }
    }

    /**
     * Compares the input with today's and then yesterday's date, both formatted as yyyy-MM-dd. A
     * match returns the matching fixed label. Any other value, including one in a different format
     * or null, is returned unchanged.
     */
    private String formatDateLabel(String date) {
        String now = TimeUtils.formatNow("yyyy-MM-dd");
        if (now.equals(date)) {
            return "今天";
        }else{
            String yesterday = TimeUtils.yesterday("yyyy-MM-dd");
            if (yesterday.equals(date)) {
                return "昨天";
            }
        }
        return date;
    }

    /**
     * Same lookup as performCancelClick, but clicks the edit cell; a long press outside mode two
     * uses it to enter editing.
     */
    private void performEditClick(){
        Fragment fragment = getParentFragment();
        if (MilkHistoryFragment.class.isInstance(fragment)) {
            MilkHistoryFragment historyFragment = (MilkHistoryFragment) fragment;
            historyFragment.getTopBar().registerCallback("top_bar_edit_bar_edit", new ResultCallback<TextBtnCellImpl>(){
                @Override
                public void onResult(@NonNull TextBtnCellImpl cell) {
                    cell.performClick();
                }
            });
        }
    }

    /**
     * Shows the parent's edit bar while the adapter has items and hides it otherwise.
     */
    private void syncEditBarVisibility() {
        Fragment fragment = getParentFragment();
        if (MilkHistoryFragment.class.isInstance(fragment) && getAdapter() != null) {
            MilkHistoryFragment historyFragment = (MilkHistoryFragment) fragment;
            historyFragment.setEditBarVisible(!getAdapter().isEmpty());
        }
    }

    /**
     * A null item clears the parent's date tip to an empty string, which is used once the list has
     * become empty.
     */
    private void updateParentDateLabel(BeanContentViewCalendar item) {
        String date = item != null ? formatDateLabel(item.getCreateAt()) : "";
        Fragment fragment = getParentFragment();
        if (fragment instanceof MilkHistoryFragment) {
            ((MilkHistoryFragment) fragment).setTimeTip(date);
        }
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    protected List<NewsItemBean> loadLocalPage(int gid, int pageIndex) {
        Pair<Long, List<NewsItemBean>> create = ReadHistoryUtils.getReadHistoryPage(cursor);
        cursor = create.first;
        return create.second;
    }

    @Override
    public void onSelectModeChanged(boolean isEditMode) {
        if (!isEditMode) {
            NewsItemCache.clearSelected();
            NewsItemCache.clearFavorite();
            ReadHistoryUtils.setEditing(false);
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        if (getRecyclerView() != null) {
            ThemeManager2.getInstance().setViewBackgroundDrawable(getRecyclerView(), ColorRes2.bee_BG_F5);
            getRecyclerView().addItemDecoration(new StaggeredItemDecoration(false, null));
        }
    }

    @Override
    public List<NewsItemBean> loadLocalData() {
        Pair<Long, List<NewsItemBean>> create = ReadHistoryUtils.getReadHistoryPage(-1);
        cursor = create.first;
        return create.second;
    }

    @Override
    public void onItemUpdated(BaseViewHolder<NewsItemBean> holder, NewsItemBean data) {
        super.onItemUpdated(holder, data);
        if (NewsItemCache.isModeTwo()) {
            CheckBox checkBox = (CheckBox) holder.findView(ViewIds.edit_checkbox);
            if (ReadHistoryUtils.isEditing()) {
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        NewsItemCache.removeFavorite(data);
                    } else {
                        NewsItemCache.addFavorite(data);
                    }
                }
            } else {
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        NewsItemCache.addSelected(data);
                    } else {
                        NewsItemCache.removeSelected(data);
                    }
                }
            }

            Fragment fragment = getParentFragment();
            if (fragment instanceof MilkHistoryFragment) {
                ((MilkHistoryFragment) fragment).updateDeleteButton();
            }
        } else if (data != null) {
            BeanContentViewCalendar item = data.getHistoryBean();
            ViewHistory.openHistoryItem(getContext(), item);
        }

        //trackExposure
        View itemView = holder.getItemView();
        if (itemView != null) {
            GalaxyReporter.reportListItemClickSimple(ExposureTagUtils.getTaggedItem(ExposureTagKeys.ITEM, itemView));
        }
    }

    @Override
    public boolean onItemLongClick(BaseViewHolder<NewsItemBean> holder, NewsItemBean data) {
        if (!NewsItemCache.isModeTwo()) {
            performEditClick();
            return true;
        }

        return super.onItemLongClick(holder, data);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        ThemeManager2.getInstance().setViewBackgroundDrawable(getRecyclerView(), ColorRes2.bee_BG_F5);
    }

    @Override
    protected ListAdapter2<NewsItemBean, IListBean> createDataAdapter() {
        return new NewsListAdapter(null, new ClickCallback<ImageSession, ViewGroup, Integer, BaseViewHolder<?>>() {

            @Override
            public BaseViewHolder<?> invoke(ImageSession imageSession, ViewGroup viewGroup, Integer w) {
                return new DorlaZaItemHolder(viewGroup);
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onIdsLoaded(Callback2<Long> idsCallback) {
        if (idsCallback == null) {
            return;
        }

        if (!NewsItemCache.isModeTwo()) {
            idsCallback.onCallback(true , 0L);
            return;
        }

        Core.task().call(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Long historyCount = ReadHistoryUtils.getReadHistoryCursor();
                return historyCount;
            }
        }).enqueue(new Callback<Long>() {
            @Override
            public void onSuccess(Long totalCount) {
                long selectedCount;
                if (ReadHistoryUtils.isEditing()) {
                    long left = totalCount - NewsItemCache.getFavoriteItems().size();
                    selectedCount = left;
                    if (left >= 0) {
                        if (idsCallback != null && left == 0) {
                            ReadHistoryUtils.setEditing(false);
                            NewsItemCache.clearSelected();
                            NewsItemCache.clearFavorite();
                        }
                    }
                } else {
                    selectedCount = NewsItemCache.getSelectedItems().size();
                    if (selectedCount == totalCount) {
                        ReadHistoryUtils.setEditing(true);
                        NewsItemCache.clearSelected();
                        NewsItemCache.clearFavorite();
                    }
                }
                ReadHistoryUtils.setAllSelected(selectedCount == totalCount);
                idsCallback.onCallback(true , selectedCount);
            }
        });
    }

    @Override
    protected StateViewController createEmptyView(ViewStub emptyStub) {
        return new StateViewController(emptyStub, DrawableIds.news_base_empty_img, ResourceIds.news_pc_history_read_empty_title, -1, null);
    }

    @Override
    public void onItemsChanged(Set<NewsItemBean> list) {
        if (getAdapter() == null) {
            return;
        }

        if (DataUtils.valid(list)) {
            List<NewsItemBean> listData = getItems();
            if (ReadHistoryUtils.isEditing()) {
                if (DataUtils.valid(listData)) {
                    Set<NewsItemBean> all = NewsItemCache.getFavoriteItems();
                    listData.clear();
                    getAdapter().setItems(listData, true);
                    ReadHistoryUtils.deleteReadHistoryWithCallback(all, new Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            loadDataWithCallback(null);
                        }
                    });
                }
            } else {
                if (DataUtils.valid(listData)) {
                    for (NewsItemBean bean : list) {
                        listData.remove(bean);
                    }
                }
                getAdapter().setItems(listData, true);
                ReadHistoryUtils.deleteReadHistory(list);
                updateLoadingState(false, listData);
            }
            syncEditBarVisibility();
            if (getAdapter().isEmpty()) {
                updateParentDateLabel(null);
            } else {
                updateParentDateLabel(getAdapter().getItems().get(0).getHistoryBean());
            }

            NewsItemCache.clearSelected();

            performCancelClick();
            ToastUtils.showToast(getContext(), "删除成功");
        }
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    protected void onScrollStateChange(int state, int preState) {
        super.onScrollStateChange(state, preState);
        if (state == RecyclerView.SCROLL_STATE_IDLE && getRecyclerView() != null) {
            int index = 0;
            if (scrollState > 0) {
                index = findLastVisiblePosition();
            }
            if (index == getAdapter().getItemCount() - 1) {
                index -= 1;
            } else {
                index = findFirstVisiblePosition();
            }
            scrollState = 0;

            NewsItemBean item = getAdapter().getItem(index);
            if (item != null) {
                updateParentDateLabel(item.getHistoryBean());
            }
        }
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dy) {
        super.onListScrolled(recyclerView, dy);
        scrollState = dy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadHistoryUtils.setEditing(false);
        Support.getInstance().getCacheProvider().addListener("key_history_delete_by_contentId", this);
    }

    @Override
    public void onDestroy() {
        ReadHistoryUtils.setEditing(false);
        NewsItemCache.clearSelected();
        NewsItemCache.clearFavorite();
        exposureHelper.onDestroyView();
        Support.getInstance().getCacheProvider().removeListener("key_history_delete_by_contentId", this);
        super.onDestroy();
    }

    @Override
    public void onListenerChange(String key, int status, int result, Object data) {
        super.onListenerChange(key, status, result, data);
        if("key_history_delete_by_contentId".equals(key) && data instanceof String) {
            String contentId = (String) data;
            List<NewsItemBean> newsItemBeans = getAdapter().getItems();
            int deletePos = -1;
            for (int i = 0; i < newsItemBeans.size(); i++) {
                if (newsItemBeans.get(i).getContentId() != null) {
                    if (newsItemBeans.get(i).getContentId().equals(contentId)) {
                        deletePos = i;
                        break;
                    }
                }
            }
            if (deletePos >= 0) {
                getAdapter().removeItem(deletePos);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        exposureHelper.onResume();
    }

    @Override
    public void onPause() {
        exposureHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);

        if (isVisibleToUser) {
            syncEditBarVisibility();
        }

        //trackExposure
        exposureHelper.onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPullRefreshView().setEnablePullRefresh(false);

        //trackExposure
        exposureHelper.bindRecyclerView(getRecyclerView());
    }

    @Override
    public void onRefresh() {
        if (getAdapter() == null) {
            return;
        }

        ReadHistoryUtils.toggleAllSelected();
        if (ReadHistoryUtils.isAllSelected()) {
            ReadHistoryUtils.setEditing(true);
            List<NewsItemBean> listData = getAdapter().getItems();
            if (DataUtils.valid(listData)) {
                NewsItemCache.clearFavorite();
                NewsItemCache.addAllSelected(listData);
                getAdapter().notifyDataSetChanged();
            }
        } else {
            ReadHistoryUtils.setEditing(false);
            NewsItemCache.clearSelected();
            NewsItemCache.clearFavorite();
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void bindAdapterData(ListAdapter2<NewsItemBean, IListBean> adapter, List<NewsItemBean> list, boolean clean, boolean isNetResponse) {
        super.bindAdapterData(adapter, list, clean, isNetResponse);
        syncEditBarVisibility();

        if (DataUtils.valid(list) && list.get(0) != null && clean) {
            updateParentDateLabel(list.get(0).getHistoryBean());
        }
    }
}
