/*
 * Lists the downloads that DownloadManageModel knows about, newest first, and lets the user act on
 * each one or switch to an edit mode to select rows and delete them. loadLocalData turns the
 * model's map into an ordered key list. bindAdapterData turns those keys into DownloadManageBean
 * rows, and DownloadManageViewHolder draws each row from the model's bean for its URL. The
 * editMode flag and each row's selected flag are shared state: a row learns the mode from its bind
 * payload, and the bottom bar's labels are recomputed by counting selected rows after every
 * change. Per-row status listeners keep the rows current and are registered again on every rebind.
 */
package com.netease.community.modules.download.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.download.download_api.bean.DownloadBean;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;

import adapter.ListAdapter2;

import garvirex.EditModeCallback;
import garvirex.FavoriteBarKtKt;

import app.card.holder.BaseViewHolder;

import glide.mediastore.ImageSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.refresh.RefreshState;
import app.refresh.TimedRefreshState;

import app.net.volley.BaseRequest;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import topbar.SectionBuilder;

import app.touch.ViewUtils;

import selection.callback.SelectionListener;

/**
 * 下载管理页
 *
 */
public class DownloadManageFragment extends BaseRequestListFragment<DownloadManageBean, List<String>, Void> implements View.OnClickListener, EditModeCallback {
    /**
     * Views of the edit-mode bottom bar, found in onViewReady. setEditMode and the update methods
     * check them for null before touching them.
     */
    private View bottomLayout;
    private TextView selectAllView;
    private TextView deleteSelectedView;
    private View centerLineView;
    private View bottomHorizontalLineView;
    /**
     * Decides the bind payload (1 or 2), whether a row tap toggles selection, and whether back
     * only leaves edit mode.
     */
    private boolean editMode = false;
    /**
     * Holds the status listener for each shown URL, so that the next listenToRows call and
     * onDestroy unregister exactly the listeners this page added.
     */
    private final Map<String, SelectionListener> rowListeners = new HashMap<>();


    /**
     * No request is built here; the page's List<String> data is the key list that loadLocalData
     * assembles from DownloadManageModel.
     */
    @Override
    protected BaseRequest<List<String>> createRequest(boolean isRefresh) {
        //不需要网络请求
        return null;
    }

    @Override
    protected ListAdapter2<DownloadManageBean, Void> createDataAdapter() {
        // Full binds always send a single payload, 1 in edit mode and 2 otherwise, which the
        // holder maps to its select or normal layout.
        return new ListAdapter2<DownloadManageBean, Void>(getTracker()) {
            @Override
            public void onBindBasicItemViewHolder(BaseViewHolder<DownloadManageBean> holder, int position) {
                final List<Object> payloads = new ArrayList<>();
                payloads.add(editMode ? 1 : 2);
                holder.bindWithPayloads(getItem(position), payloads);
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
                return new DownloadManageViewHolder(imageSession, parent);
            }
        };
    }

    @Override
    protected void onAdapterCreated(@NonNull ListAdapter2 adapter) {
        super.onAdapterCreated(adapter);
        // A row reports its taps (4001, 4002) to the child listener: this page's onItemClick.
        adapter.setChildEventListener(this);
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        bottomLayout = ViewUtils.findView(rootView, ViewIds.bottom_layout);
        selectAllView = ViewUtils.findView(rootView, ViewIds.select_all);
        deleteSelectedView = ViewUtils.findView(rootView, ViewIds.delete_selected);
        centerLineView = ViewUtils.findView(rootView, ViewIds.center_line_view);
        bottomHorizontalLineView = ViewUtils.findView(rootView, ViewIds.bottom_horizontal_line);
        selectAllView.setOnClickListener(this);
        deleteSelectedView.setOnClickListener(this);
        // Rows come only from local data, so pull-to-refresh is turned off.
        setPullRefreshEnabled(false);


    }

    /**
     * Shows the bottom bar only in edit mode and refreshes its two labels. Leaving edit mode
     * clears every row's selection. The full notifyDataSetChanged rebinds each row with the new
     * mode payload, so checkboxes appear or disappear.
     */
    @Override
    public void setEditMode(boolean edit) {
        editMode = edit;
        if (bottomLayout != null) {
            bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        updateDeleteButton();
        updateSelectAllText();

        if (!editMode) {
            List<DownloadManageBean> bean = getAdapter().getItems();
            if (DataUtils.valid(bean)) {
                for (DownloadManageBean b : bean) {
                    b.setSelected(false);
                }
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter setter, View rootView) {
        super.onApplyTheme(setter, rootView);
        // With a null root view the bottom-bar views are not styled.
        if(rootView == null){
            return;
        }
        ThemeManager2.getInstance().setTextColor(selectAllView, ColorRes2.milk_black33);
        ThemeManager2.getInstance().setTextColor(deleteSelectedView, ColorRes2.news_pc_history_delete_text_selector);
        ThemeManager2.getInstance().setViewBackgroundDrawable(centerLineView, ColorRes2.milk_blackEE);
        ThemeManager2.getInstance().setViewBackgroundDrawable(bottomHorizontalLineView, ColorRes2.milk_blackEE);
    }

    /**
     * Selects every row unless all of them are already selected, in which case it clears them all.
     * With 3 rows and 2 selected, all 3 become selected; with 3 of 3 selected, none stay. Payload
     * 5 makes each holder redraw only its checkbox, and then both bottom labels are recounted.
     */
    private void toggleSelectAll() {
        boolean allSelected = getSelectedCount() == getAdapter().getDataCount();
        List<DownloadManageBean> bean = getAdapter().getItems();
        if (DataUtils.valid(bean)) {
            for (DownloadManageBean b : bean) {
                b.setSelected(!allSelected);
            }
        }
        getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), 5);
        updateSelectAllText();
        updateDeleteButton();
    }

    /**
     * Flips edit mode and resizes the top bar, passing 1 while editing and 0 otherwise.
     */
    private void toggleEditMode() {
        setEditMode(!editMode);
        getTopBar().setHeight(editMode ? 1 : 0);
    }

    //底部删除按钮的显示
    private void updateDeleteButton() {
        // With zero rows selected the button shows the plain delete text, grey and disabled.
        // Otherwise the text carries the count, so 2 selected rows format the count string with 2,
        // shown in red and enabled.
        int selectCount = getSelectedCount();
        Context context = Core.context();
        String text = selectCount == 0 ?
                context.getString(ResourceIds.news_pc_history_delete_text) :
                context.getString(ResourceIds.news_pc_history_delete_count_text, selectCount);

        int colorId = selectCount == 0 ? ColorRes2.milk_blackB4 : ColorRes2.red_4e;
        ThemeManager2.getInstance().setTextColor(deleteSelectedView, colorId);
        ViewUtils.setText(deleteSelectedView, text);
        if (deleteSelectedView != null) {
            deleteSelectedView.setEnabled(selectCount != 0);
        }
    }


    //底部全选按钮的显示
    private void updateSelectAllText() {
        if (selectAllView != null) {
            // The cancel-select-all label shows when every data row is selected. With no rows both
            // counts are 0, so that label shows in this case too.
            int resId = getSelectedCount() == getAdapter().getDataCount() ? ResourceIds.news_pc_hisotry_cancel_selecte_all_text : ResourceIds.news_pc_hisotry_selecte_all_text;
            selectAllView.setText(resId);
        }
    }

    private void deleteSelected() {
        // Walks a copy of the adapter's items and collects the URL of each selected row in list
        // order. It hands them to DownloadManageModel.startDownloadService and then reloads. The
        // reload's bindAdapterData keeps only URLs the model still holds and leaves edit mode.
        Iterator<DownloadManageBean> manageBeanIterator = new ArrayList<>(getAdapter().getItems()).iterator();
        ArrayList<String> downloadUrls = new ArrayList<>();
        while (manageBeanIterator.hasNext()) {
            DownloadManageBean manageBean = manageBeanIterator.next();
            if (manageBean.isSelected()) {
                downloadUrls.add(manageBean.getDownloadUrl());
                manageBeanIterator.remove();
            }
        }
        DownloadManageModel.startDownloadService(getContext(), downloadUrls);
        loadFirstTime();
    }

    /**
     * Counts by scanning all items on each call; the bottom labels and toggleSelectAll all depend
     * on this count rather than on a stored one.
     */
    private int getSelectedCount() {
        List<DownloadManageBean> items = getAdapter().getItems();
        int count = 0;
        if (DataUtils.valid(items)) {
            for (DownloadManageBean item : items) {
                count += item.isSelected() ? 1 : 0;
            }
        }
        return count;
    }

    @Override
    protected boolean hasUsablePage(List<String> data) {
        // Always false, whatever the list holds; an empty list is still bound through bindAdapterData.
        return false;
    }

    @Override
    protected boolean hasMoreData(List<String> data) {
        return DataUtils.valid(data);
    }

    @Override
    protected void bindAdapterData(ListAdapter2<DownloadManageBean, Void> adapter, List<String> data, boolean isRefresh, boolean isFromCache) {
        // Builds one row for each key that is non-empty and still present in DownloadManageModel's
        // bean map, so a download removed after loadLocalData ran gets no row. Null data gives an
        // empty list.
        List<DownloadManageBean> downloadManageList = new ArrayList<>();
        if (data != null) {
            for (String item : data) {
                if (!TextUtils.isEmpty(item) && DownloadManageModel.getDownloadBeans().get(item) != null) {
                    DownloadManageBean manageBean = new DownloadManageBean();
                    manageBean.setDownloadUrl(item);
                    downloadManageList.add(manageBean);
                }
            }
        }
        // A reload during editing first leaves edit mode, so the new rows bind in normal mode with
        // nothing selected.
        if (editMode) {
            toggleEditMode();
        }
        getAdapter().setItems(downloadManageList, true);
        // Listeners are registered after setItems, for exactly the rows now shown.
        listenToRows(downloadManageList);
    }

    /**
     * Each shown download redraws its row as its status arrives: the progress (payload 3) while
     * it runs, the whole row otherwise (no payload, so that it is not merged behind a 3, as the
     * holder reads only the first payload). A removed download reloads the list.
     */
    private void listenToRows(List<DownloadManageBean> rows) {
        // Drops the listeners of the previous row set first, so that each reload leaves one
        // listener per shown URL.
        for (SelectionListener listener : rowListeners.values()) {
            DownloadManageModel.removeListener(listener);
        }
        rowListeners.clear();
        for (DownloadManageBean row : rows) {
            final String url = row.getDownloadUrl();
            SelectionListener listener = status -> {
                // Status 1011 rebuilds the whole list instead of redrawing one row.
                if (status == 1011) {
                    loadFirstTime();
                    return;
                }
                // The position is looked up when the status arrives, because the list may have
                // been replaced or reordered since the listener was made.
                List<DownloadManageBean> items = getAdapter().getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (TextUtils.equals(url, items.get(i).getDownloadUrl())) {
                        if (status == 1002) {
                            getAdapter().notifyItemChanged(i, 3);
                        } else {
                            getAdapter().notifyItemChanged(i);
                        }
                    }
                }
            };
            rowListeners.put(url, listener);
            DownloadManageModel.addListener(url, listener);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters every row listener, so that status callbacks no longer reach this page's
        // adapter once it is destroyed.
        for (SelectionListener listener : rowListeners.values()) {
            DownloadManageModel.removeListener(listener);
        }
        super.onDestroy();
    }

    @Override
    protected RefreshState createCacheStrategy(String refreshKey) {
        return new TimedRefreshState(refreshKey);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.news_download_manage_layout;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return FavoriteBarKtKt.createManageBar(this, this);
    }

    @Override
    public void onItemClick(BaseViewHolder<DownloadManageBean> holder, int action) {
        super.onItemClick(holder, action);
        // A row tap changes selection only in edit mode. Payload 5 redraws just that row's
        // checkbox, and then both bottom labels are recounted.
        if (action == 4002 && editMode) {
            DownloadManageBean bean = holder.getData2();
            bean.setSelected(!bean.isSelected());
            getAdapter().notifyItemChanged(holder.getAdapterPosition(), 5);
            updateSelectAllText();
            updateDeleteButton();
        } else if (action == 4001) {
            // The action button pauses a running download, opens an installed app, and otherwise
            // starts the download again; onDownloadAction decides from the refreshed status.
            String url = holder.getData2().getDownloadUrl();
            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(url);
            int status = downloadBean == null ? 1008 : downloadBean.extra.status;
            // Worked cases: status 1002 gives action 2001, 1007 gives 2007, and 1004 or a missing
            // bean (1008) gives 0.
            int downloadAction = (status == 1001 || status == 1002) ? 2001 : status == 1007 ? 2007 : 0;
            DownloadManageModel.onDownloadAction(getContext(), url, downloadAction, DownloadManageModel.getAppName(downloadBean), DownloadManageModel.getPackageName(downloadBean), null, 0);
        }

    }

    @Override
    protected boolean onBackPressed() {
        // In edit mode, back only leaves edit mode and is consumed; the default handling runs only
        // outside edit mode.
        if (editMode) {
            toggleEditMode();
            return true;
        }
        return super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.select_all) {
            toggleSelectAll();
        } else if (id == ViewIds.delete_selected) {
            deleteSelected();
        }
    }

    @Override
    public List<String> loadLocalData() {

        List<String> beans = new ArrayList<>();
        //过期30天的下载项会被删除
        ArrayList<String> deletePaths = new ArrayList<>();
        for (Map.Entry<String, DownloadBean> item : DownloadManageModel.getDownloadBeans().entrySet()) {
            // An entry added 31 days ago is over the 2592000000 ms limit and expires; one added 29
            // days ago is kept.
            boolean expired = System.currentTimeMillis() - item.getValue().extra.addTime > 2592000000L;
            if (expired) {
                // What goes to startDownloadService is the expired entry's dlBean.realUrl, not its
                // map key.
                deletePaths.add(item.getValue().dlBean.realUrl);
            }
            // Only entries that are neither expired nor at status 1006 become rows.
            if (!(item.getValue().extra.status == 1006) && !expired) {
                beans.add(item.getKey());
            }
        }
        if (deletePaths.size() > 0) {
            DownloadManageModel.startDownloadService(getContext(), deletePaths);
        }
        // Newest first: the result is key2's addTime minus key1's. With key1 at 4000 and key2 at
        // 1000 it is -3000, so key1 sorts first. A difference too large for an int is folded to 1
        // or -1.
        Collections.sort(beans, new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                long t = DownloadManageModel.getDownloadBeans().get(key2).extra.addTime - DownloadManageModel.getDownloadBeans().get(key1).extra.addTime;
                return Math.abs(t) > Integer.MAX_VALUE ? (t * Integer.MAX_VALUE) > 0 ? 1 : -1 : (int) t;
            }
        });
        return beans;
    }

}
