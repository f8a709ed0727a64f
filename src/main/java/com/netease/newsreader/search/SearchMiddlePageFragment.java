/*
 * Hosts the search page shown before a query is submitted: a two-column grid of search history
 * capsules, hot words and other suggestion sections, plus an empty-state view. All sections live
 * in one MiddlePageList. Each update returns a callback that is then run against the adapter.
 * History is read synchronously from SearchRepository when the view is created and when the
 * fragment is shown again. Hot words arrive later over the network. updateEmptyView runs after
 * each change so the empty state stays in step with the data. Taps either send search events to
 * the host or open URLs.
 */
package com.netease.newsreader.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.search.api.ClickItemType;
import com.netease.newsreader.search.api.bean.HotWordBean;
import com.netease.newsreader.search.api.bean.MiddlePage;
import com.netease.newsreader.search.api.bean.MiddlePageList;
import com.netease.newsreader.search.api.bean.SearchWordEventBean;
import com.netease.newsreader.support.Support;

import java.util.List;

import topbar.SectionBuilder;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import app.search.ui2.MiddlePageAdapter;
import app.bridge3.SearchRepository;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.listener.ChangeListenerHolder;
import app.feed.list.GalaxyEvents;
import app.util3.JsonUtils;
import app.theme.ThemeSetter;
import feed.callback.FeedListener;
import volley.VolleyManager;

public class SearchMiddlePageFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MiddlePageAdapter adapter;
    /**
     * Holds every section of the page; it is created with the fragment and outlives view
     * destruction, so it keeps its data across view re-creation.
     */
    private MiddlePageList searchData = new MiddlePageList();
    private GridLayoutManager layoutManager;
    private ViewStub emptyViewStub;
    private StateViewController emptyView;

    /**
     * Created in the constructor so it already exists before any lifecycle callback forwards to
     * it; it is bound to each new RecyclerView in onViewCreated.
     */
    protected FeedListener pageHelper;

    public SearchMiddlePageFragment() {
        pageHelper = createPageHelper();
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    protected FeedListener createPageHelper() {
        // The service is given a config whose isEnabled returns false; subclasses may override
        // this method to supply another helper.
        return SearchRepository.createSearchService(new DisabledViewStrategy());
    }

    public void setUserVisible(boolean visible) {
        // Passes the negation of visible to the helper; when the page is hidden, every row is
        // rebound.
        pageHelper.onUserVisibleHintChanged(!visible);
        if (!visible) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        // Rebinds all rows so existing holders pick up the new theme, since the RecyclerView keeps
        // its bound views.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void requestHotWords() {
        BaseRequest request = SearchRepository.getHotWords();
        // Both outcomes go to bindHotWords; a failure binds null, so the hot-word section and the
        // empty state are still recomputed.
        request.setListener(new ResponseListener<HotWordBean>() {

            @Override
            public void onResponse(int code, HotWordBean data) {
                bindHotWords(data);
            }

            @Override
            public void onErrorResponse(int code, VolleyError error) {
                bindHotWords(null);
            }
        });
        VolleyManager.addRequest(request);
    }

    private void updateEmptyView() {
        // Before onViewCreated, emptyView and adapter are both null, so calls made earlier change
        // nothing on screen.
        if (emptyView != null && adapter != null) {
            boolean emptyCard = true;
            if (searchData.getHistorySearch() != null) {
                if (searchData.getHistorySearch().getCapsuleList() != null && !searchData.getHistorySearch().getCapsuleList().isEmpty()) {
                    emptyCard = false;
                }
            }
            if (searchData.getTryAskItems() != null && !searchData.getTryAskItems().isEmpty()) {
                emptyCard = false;
            }
            if (searchData.getAiHelpItems() != null && !searchData.getAiHelpItems().isEmpty()) {
                emptyCard = false;
            }
            // The empty view shows only when the history capsules, try-ask items and AI-help items
            // are all null or empty; hot words are not counted. For example, two history capsules
            // and no other items give emptyCard false.
            emptyView.setVisible(emptyCard);
        }
    }

    public void bindHotWords(HotWordBean hotWordBean) {
        // A null bean comes from a failed request; whatever updateHotWords makes of it is pushed
        // to the adapter before the empty state is rechecked.
        MiddlePageList.ResultCallback callback = searchData.updateHotWords(hotWordBean);
        callback.onResult(adapter);
        updateEmptyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this fragment to both history keys for its whole life; onDestroy removes the
        // same two keys, so the add and remove calls must stay paired.
        Support.getInstance().getCacheProvider().addListener("key_search_middle_page_delete_history", this);
        Support.getInstance().getCacheProvider().addListener("key_search_middle_page_update_history", this);
    }

    @Override
    public void onDestroy() {
        Support.getInstance().getCacheProvider().removeListener("key_search_middle_page_delete_history", this);
        Support.getInstance().getCacheProvider().removeListener("key_search_middle_page_update_history", this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageHelper.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike setUserVisible, this passes the visibility itself (not hidden) to the helper.
        pageHelper.onUserVisibleHintChanged(!hidden);
        if (!hidden) {
            // Reloads stored history on each show so changes made while hidden appear, refreshing
            // the adapter right away.
            loadSearchHistory(true);
        }
    }

    @Override
    public void onListenerChange(String action, int viewId, int subViewId, Object arg) {
        super.onListenerChange(action, viewId, subViewId, arg);
        if ("key_search_middle_page_delete_history".equals(action)) {
            // Clearing is done by binding a null capsule list, then rechecking the empty state
            // because history may have been the only content.
            searchData.updateCapsuleList(null).onResult(adapter);
            updateEmptyView();
        } else if ("key_search_middle_page_update_history".equals(action)) {
            // refresh is false here, so only searchData is updated and the adapter is not
            // notified.
            loadSearchHistory(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded only while the view is on screen, so a hidden fragment
        // does not forward them.
        if (getView() != null && getView().isShown()) {
            pageHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null && getView().isShown()) {
            pageHelper.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is made for each view, but it is filled from the searchData that outlived
        // the previous view.
        adapter = new MiddlePageAdapter(this.getTracker());
        adapter.setOnItemEventListener(clickListener);
        recyclerView = view.findViewById(ViewIds.rv_search_middle_page);
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the two spans are shared evenly by the items of one line
                MiddlePage.BaseMiddlePageBean middlePageBean = adapter.getItems().get(position);
                // A line holding 2 items gets span 1 each (2 / 2), and a single-item line gets
                // span 2 (2 / 1) and fills the row.
                int spanCount = 2 / middlePageBean.getCountInSingleLine();
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setClipToPadding(false);
        // With clipToPadding off, the 90dp bottom padding lets the last rows scroll up past the
        // bottom edge instead of being cut off. At density 3.0 this is 270px.
        int bottomPadding = (int)(90 * getResources().getDisplayMetrics().density);
        recyclerView.setPadding(0, 0, 0, bottomPadding);
        // At density 2.0, smallGap is 16px and bigGap is 28px, so the left column gets 28px on the
        // left and 8px on the right, and the right column gets the mirror image.
        int smallGap = (int)(8 * getResources().getDisplayMetrics().density);
        int bigGap = (int)(14 * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 for a view that is not bound to an adapter
                // position, and this check skips such views.
                if (position >= 0 && position < adapter.getItemCount()) {
                    MiddlePage.BaseMiddlePageBean middlePageBean = adapter.getItems().get(position);
                    // items of type 5 sit two in a line and get side gaps by column
                    if (middlePageBean.getType() == 5) {
                        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                        int spanIndex = layoutParams.getSpanIndex();
                        outRect.left = spanIndex == 0 ? bigGap : smallGap / 2;
                        outRect.right = spanIndex == 0 ? smallGap / 2 : bigGap;
                    }
                }
            }
        });


        TypeToken<List<HotWordBean.BaseSearchWordBean>> hotWordBeanType = new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
        };
        // History is parsed synchronously from the stored JSON and bound before the network
        // request below, so the capsules can show before hot words arrive.
        List<HotWordBean.BaseSearchWordBean> searchHistoryList = JsonUtils.fromJsonToken(SearchRepository.getSearchHistory(""), hotWordBeanType);
        MiddlePageList.ResultCallback callback = searchData.updateCapsuleList(searchHistoryList);
        callback.onResult(adapter);

        // Runs after the layout manager and adapter are set, so the helper receives a fully
        // configured list.
        pageHelper.bindRecyclerView(recyclerView);

        emptyViewStub = view.findViewById(ViewIds.empty_view_stub);
        emptyView = createEmptyView(emptyViewStub);

        // Sets the first empty state from history alone; bindHotWords checks it again when the
        // request finishes.
        updateEmptyView();

        requestHotWords();

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardUtils.hideSoftInput(recyclerView);
                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // while any touch hides the keyboard.
                return false;
            }
        });

    }

    /**
     * Does nothing while no view exists. Otherwise it always rereads history into searchData, but
     * redraws only when refresh is true.
     */
    private void loadSearchHistory(boolean refresh) {
        if (getView() != null) {
            TypeToken<List<HotWordBean.BaseSearchWordBean>> hotWordBeanType = new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
            };
            List<HotWordBean.BaseSearchWordBean> searchHistoryList = JsonUtils.fromJsonToken(SearchRepository.getSearchHistory(""), hotWordBeanType);
            MiddlePageList.ResultCallback callback = searchData.updateCapsuleList(searchHistoryList);
            if (refresh && adapter != null) {
                callback.onResult(adapter);
                updateEmptyView();
            }
        }

    }

    /**
     * Child events carry a payload whose type depends on eventType. For 3001 it must be a
     * SearchWordEventBean, for 3003 a String that is wrapped as a HOT word with index -1, and for
     * 3004 a URL String that is opened only if not null.
     */
    private OnItemEventListener<MiddlePage.BaseMiddlePageBean> clickListener = new OnItemEventListener<MiddlePage.BaseMiddlePageBean>() {
        @Override
        public void onItemChildEvent(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, Object object, int eventType) {
            if (eventType == 3001) {
                sendEventWithData(301, (SearchWordEventBean) object);
            } else if (eventType == 3003) {
                sendEventWithData(301, new SearchWordEventBean((String) object, ClickItemType.HOT, -1));
            } else if (eventType == 3004) {
                String url = (String) object;
                if (url != null) {
                    AppRouter.openUrl(getContext(), url);
                }
            }
        }

        @Override
        public void onItemClick(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, int eventType) {
            // clear the stored search history and tell the listeners
            if (eventType == 3002) {
                SearchRepository.setSearchHistory("");
                // onListenerChange reacts to this key by binding an empty capsule list and
                // rechecking the empty state.
                ChangeListenerHolder.getManager().notifyKeyChange("key_search_middle_page_delete_history");
            }
        }
    };


    protected StateViewController createEmptyView(ViewStub viewStub) {
        // The empty state uses a fixed image and the no-history text; subclasses can override this
        // to supply a different controller.
        return new StateViewController(viewStub, DrawableIds.news_base_empty_img, ResourceIds.search_no_history, 0, null);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_plugin_searchnews_search_home_layout;
    }

    /**
     * Handed to the search service in createPageHelper; its isEnabled always returns false.
     */
    private class DisabledViewStrategy extends GalaxyEvents.GalaxyEvConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

}
