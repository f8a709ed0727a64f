/*
 * Owns the in-memory list of news items for one feed column and pushes copies of it to the list
 * view through ListView commands. executeUseCase applies replace, append or prepend requests, then
 * sends either only the new items or a full refresh, and finally signals the cache provider.
 * processData merges network results through NewsListHelper while holding the list's monitor,
 * writes refreshes to the database and stashes the merged items. Pin and unpin go through network
 * requests tagged with this use case, and onDestroy cancels them. Cache-provider listeners, added
 * in onViewCreated and removed in onDestroyView, patch nickname remarks and visible ranges in
 * place.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.community.biz.pc.NickRemarkData;
import com.netease.community.biz.pc.ProfileRequests;
import com.netease.community.biz.dalvetix.DalvetixDataItemBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publishnew.advanced.VisibleRangeItem;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import android.util.Pair;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.res.ResourceIds;
import app.db.NewsTableManager;
import app.feed.command.ListViewCommands;
import app.feed.command.ReadHistoryViewCommands;
import app.feed.command.StateViewCommands;
import app.net.volley.ResponseListener;
import feed.helper.FeedBundleUtils;
import newslist.NewsListHelper;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;

import org.jetbrains.annotations.NotNull;

import action.ActionLabel;

@ViperRoute("ListData")
public class FeedListDataUseCase extends AbstractFeedUseCase<FeedListDataUseCase.ListParams, FeedListDataUseCase.RequestValues, VoidResponseValues> {

    private static final String TAG = "FeedListDataUseCase";
    /**
     * Read from the arguments in onInit. processData and saveDataToDB use it, so calls made before
     * onInit see null.
     */
    private String mColumnId;
    private boolean mIsPersonalizedColumn;
    /**
     * The single backing list. Each notify sends a fresh copy to the view, and getNewsList exposes
     * it read-only.
     */
    private final List<NewsItemBean> mNewsList = new ArrayList<>();

    public FeedListDataUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @NotNull
    @Override
    public ListParams defaultParam() {
        return new ListParams();
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        super.executeUseCase(values);
        if (values == null || values.mOperateType == null) {
            return;
        }
        List<NewsItemBean> responseList = values.mList;
        switch (values.mOperateType) {
            case UPDATE_ALL:
                // A response list that DataUtils.valid rejects leaves the current items in place
                // instead of clearing them.
                if (DataUtils.valid(responseList)) {
                    mNewsList.clear();
                    mNewsList.addAll(responseList);
                }
                break;
            case APPEND_END:
                if (DataUtils.valid(responseList)) {
                    try {
                        mNewsList.addAll(responseList);
                    } catch (Exception e) {
                        NTLog.e(TAG, e);
                    }
                }
                break;
            case INSERT_HEAD:
                if (DataUtils.valid(responseList)) {
                    mNewsList.addAll(0, responseList);
                }
                break;
            default:
                break;
        }
        if (values.mUseRangeNotify && values.mOperateType == OperateType.APPEND_END) {
            List<IListBean> list = new ArrayList<>();
            // A null or empty response still dispatches, with an empty list.
            if (responseList != null && !responseList.isEmpty()) {
                list.addAll(responseList);
            }
            dispatchCommand(ListViewCommands.ListView, new FeedListViewUseCase.RequestValues().refresh(false).dataList(list));
        } else if (values.mUseRangeNotify && values.mOperateType == OperateType.INSERT_HEAD) {
            List<IListBean> list = new ArrayList<>();
            if (responseList != null && !responseList.isEmpty()) {
                list.addAll(responseList);
            }
            dispatchCommand(ListViewCommands.ListView, new FeedListViewUseCase.RequestValues().insertHead(true).dataList(list));
        } else {
            notifyAdapter();
        }

        // Fires after every request, whether or not the list changed.
        Support.getInstance().getCacheProvider().notifyChange("feed_data_list", this);
    }

    /**
     * Copies the list so the view gets a snapshot that later edits to mNewsList do not touch.
     */
    private void notifyAdapter() {
        List<IListBean> list = new ArrayList<>(mNewsList);
        dispatchCommand(ListViewCommands.ListView, new FeedListViewUseCase.RequestValues().refresh(true).dataList(list));
    }

    /**
     * 打印网络响应数据log
     *
     * @param data 响应的数据列表
     */
    private void printNetResponseLog(List<NewsItemBean> data) {
        // Logs each item's index and docid, using an empty id for null entries.
        if (data != null && !data.isEmpty()) {
            for (int j = 0; j < data.size(); j++) {
                NewsItemBean bean = data.get(j);
                NTLog.i(TAG, "Processed response data " + j + " id: " + ((bean == null) ? "" : bean.getDocid()));
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Both values are read once here and kept for the life of the use case.
        mColumnId = FeedBundleUtils.getColumnId(getArguments());
        mIsPersonalizedColumn = FeedBundleUtils.isPersonalized(getArguments());
    }

    public static RequestValues newUpdateAllOP(List<NewsItemBean> list) {
        return new RequestValues().operateType(OperateType.UPDATE_ALL).list(list);
    }

    public static RequestValues newAppendEndOP(List<NewsItemBean> list) {
        return new RequestValues().operateType(OperateType.APPEND_END).list(list);
    }

    public static RequestValues newInsertHeadOP(List<NewsItemBean> list) {
        return new RequestValues().operateType(OperateType.INSERT_HEAD).list(list);
    }

    /**
     * 处理保存数据
     *
     * @param listRequest  网络请求的list
     * @param isAutoRefresh 是否是系统自动刷新
     * @param isCacheData   此时的数据是否是缓存数据
     * @return 处理后的数据
     */
    public List<NewsItemBean> processData(boolean isRefresh, final boolean isAutoRefresh, boolean isCacheData, List<NewsItemBean> listRequest) {
        // The helper merges listRequest with the current list. The raw request, not the merged
        // result, goes to the database. The merged result is then stashed: a refresh replaces the
        // list, otherwise the result is appended, so 10 existing items plus 5 returned gives 15.
        synchronized (mNewsList) {
            boolean needRunRefreshMonitor = shouldProcessAsAutoRefresh(isRefresh, isAutoRefresh);
            List<NewsItemBean> finalList = NewsListHelper.prepareNewsList(mColumnId, listRequest, mNewsList, needRunRefreshMonitor, isRefresh, isAutoRefresh, mIsPersonalizedColumn, isCacheData, getArguments());
            saveDataToDB(listRequest, isRefresh, isAutoRefresh);
            stashListNews(finalList, isRefresh, isAutoRefresh);
            printNetResponseLog(finalList);
            return finalList;
        }
    }


    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this use case, which are the pin and unpin requests,
        // before the base class tears down.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    /**
     * 更新本地缓存文章内容为最新内容。
     */
    protected void saveDataToDB(List<NewsItemBean> list, boolean isRefresh, boolean isAutoRefresh) {
        NTLog.i(TAG, "saveDataToDB executed with columnId:" + mColumnId
                + ", isAutoRefresh:" + isAutoRefresh + ", isRefresh:" + isRefresh
                + ", isPersonalized:" + mIsPersonalizedColumn);
        // Only refreshes reach the database; appended pages stay in memory only.
        if (isRefresh) {
            NewsTableManager.updateNewsAsync(mColumnId, list, true, false);
        }
    }

    /**
     * Personalized columns follow isAutoRefresh, others follow isRefresh. For example, a manual
     * pull-down on a personalized column (isRefresh true, isAutoRefresh false) returns false.
     */
    protected boolean shouldProcessAsAutoRefresh(boolean isRefresh, boolean isAutoRefresh) {
        String columnId = FeedBundleUtils.getColumnId(getArguments());
        if (FeedBundleUtils.isPersonalized(getArguments())) {
            return isAutoRefresh;
        } else {
            return isRefresh;
        }
    }

    /**
     * 暂存列表数据
     */
    protected void stashListNews(List<NewsItemBean> listLocal, boolean isRefresh, boolean isAutoRefresh) {
        if (mNewsList == null) return;
        // On a refresh the old items are dropped first, so the stashed list equals listLocal.
        if (isRefresh) {
            mNewsList.clear();
        }
        // 添加列表数据
        if (DataUtils.valid(listLocal)) {
            mNewsList.addAll(listLocal);
        }
    }

    @ActionLabel("ListDataupdateItem")
    public void updateItemData(Pair<?, ?> params) {
        if (getAdapter() == null) return;
        int position = (Integer) params.first;
        NewsItemBean newsItemBean = (NewsItemBean) params.second;
        // 有头部时位置需减一
        int adapterPosition = getAdapter().getHeaderData() != null ? position - 1 : position;
        List<IListBean> items = getAdapter().getItems();
        if (items != null && adapterPosition >= 0 && adapterPosition < items.size()) {
            int index = mNewsList.indexOf(items.get(adapterPosition));
            if (index >= 0) {
                mNewsList.set(index, newsItemBean);
            }
        }
        // The adapter is updated at the header-adjusted position whether or not a matching item
        // was found in mNewsList.
        getAdapter().setItem(adapterPosition, newsItemBean);
    }

    /**
     * position indexes mNewsList directly, with no header shift. The first remaining item gets
     * transform type BOTTOM and the rest NORMAL. An emptied list shows the EMPTY state.
     */
    public void itemToDelete(int position) {
        // An out-of-range position is ignored and nothing is dispatched.
        if (position < 0 || position >= mNewsList.size()) {
            return;
        }
        mNewsList.remove(position);
        for (int i = 0; i < mNewsList.size(); i++) {
            if (i == 0) {
                mNewsList.get(i).setHolderTransformType(NewsItemBean.HOLDER_TRANSFORM_TYPE_BOTTOM);

            } else {

                mNewsList.get(i).setHolderTransformType(NewsItemBean.HOLDER_TRANSFORM_TYPE_NORMAL);
            }
        }
        // Sends a full refresh first, then switches to the empty state if nothing remains.
        notifyAdapter();
        if (mNewsList.isEmpty()) {
            dispatchCommand(StateViewCommands.StateView, FeedStateViewUseCase.StateViewType.EMPTY);
        }
    }

    /**
     * The wrapper reflects later changes to mNewsList but rejects edits through it.
     */
    public List<NewsItemBean> getNewsList() {
        return Collections.unmodifiableList(mNewsList);
    }

    @ActionLabel("ListViewID_ITEM_TO_UN_TOP")
    public void itemToUnTop(String recommendId) {
        // The request is tagged with this use case so onDestroy can cancel it. Network errors
        // reach an empty callback, so no toast is shown.
        VolleyManager.addRequest(ProfileRequests.INSTANCE.requestUnpinRecommend(recommendId, new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int requestCode, BaseCodeMsgBean response) {
                if (ResponseCodeChecker.isSuccessCode(response)) {
                    // Items matching recommendId are unpinned, and their unpin entry goes back
                    // to pin, the reverse of itemToTop. Every item's transform type is reset:
                    // BOTTOM for the first, ITEM for the rest.
                    for (int i = 0; i < mNewsList.size(); i++) {
                        // TextUtils.equals treats two nulls as equal, so a null recommendId
                        // matches items with no recommend id.
                        if (TextUtils.equals(mNewsList.get(i).getRecommendId(), recommendId)) {
                            mNewsList.get(i).setPind(false);
                            List<DalvetixDataItemBean> dalveTixDataList = mNewsList.get(i).getDalveTixDataList();
                            if (dalveTixDataList != null) {
                                for (DalvetixDataItemBean item : dalveTixDataList) {
                                    if (item.getDalveTixType() == DalvetixDataItemBean.DALVETIX_TYPE_UN_PIN_CONTENT) {
                                        item.setDalveTixType(DalvetixDataItemBean.DALVETIX_TYPE_PIN_CONTENT);
                                    }
                                }
                            }
                        }
                        mNewsList.get(i).setHolderTransformType(i == 0 ? NewsItemBean.HOLDER_TRANSFORM_TYPE_BOTTOM : NewsItemBean.HOLDER_TRANSFORM_TYPE_ITEM);
                    }
                    notifyAdapter();
                    ToastUtils.showToastFromRes(getContext(), ResourceIds.unpinned_success);
                } else {
                    // On failure the feedback key is signalled. The server message is shown if
                    // present, otherwise the stock error string.
                    Support.getInstance().getCacheProvider().notifyKeyChange("KEY_DISMISS_FEED_FEED_BACK");
                    if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showToast(getContext(), response.getMsg());
                    } else {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.unpinned_error_toast));
                    }
                }
            }

            @Override
            public void onErrorResponse(int requestCode, VolleyError error) {
            }
        }).setTag(this));
    }

    //置顶
    @ActionLabel("ListViewID_ITEM_TO_TOP")
    public void itemToTop(int position) {
        // The bound is checked before the request. The captured item is removed when the
        // response arrives.
        if (position < 0 || position >= mNewsList.size()) {
            return;
        }
        // The item is captured now, so a later change to the list does not change which item is
        // pinned.
        final NewsItemBean item = mNewsList.get(position);
        if (item != null && !TextUtils.isEmpty(item.getRecommendId())) {
            // Only items with a non-empty recommend id send a request; others are ignored without
            // feedback.
            VolleyManager.addRequest(ProfileRequests.INSTANCE.requestPinRecommend(item.getRecommendId(), new ResponseListener<BaseCodeMsgBean>() {

                @Override
                public void onResponse(int requestCode, BaseCodeMsgBean response) {
                    if (ResponseCodeChecker.isSuccessCode(response)) {
                        item.setPind(true);
                        List<DalvetixDataItemBean> dalveTixDataList = item.getDalveTixDataList();
                        if (dalveTixDataList != null) {
                            // This loop variable shadows the pinned item, so inside the loop item
                            // is an dalvetix entry.
                            for (DalvetixDataItemBean item : dalveTixDataList) {
                                if (item.getDalveTixType() == DalvetixDataItemBean.DALVETIX_TYPE_PIN_CONTENT) {
                                    item.setDalveTixType(DalvetixDataItemBean.DALVETIX_TYPE_UN_PIN_CONTENT);
                                }
                            }
                        }
                        // Moves the item to the head by removing it by equality and inserting it
                        // at 0. For example, pinning index 4 in [a,b,c,d,e,f] gives [e,a,b,c,d,f].
                        // If the item was already gone, remove does nothing and it is still
                        // inserted.
                        mNewsList.remove(item);
                        mNewsList.add(0, item);
                        for (int i = 0; i < mNewsList.size(); i++) {
                            mNewsList.get(i).setHolderTransformType(i == 0 ? NewsItemBean.HOLDER_TRANSFORM_TYPE_BOTTOM : NewsItemBean.HOLDER_TRANSFORM_TYPE_NORMAL);
                        }
                        notifyAdapter();
                        // Scrolls to the top after the refresh so the newly pinned item is
                        // visible.
                        dispatchCommand(ListViewCommands.ScrollToPosition, 0);
                        ToastUtils.showToastFromRes(getContext(), ResourceIds.pinned_success);
                    } else {
                        Support.getInstance().getCacheProvider().notifyKeyChange("KEY_DISMISS_FEED_FEED_BACK");
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            ToastUtils.showToast(getContext(), response.getMsg());
                        } else {
                            ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.pinned_error_toast));
                        }
                    }
                }

                @Override
                public void onErrorResponse(int requestCode, VolleyError error) {
                }
            }).setTag(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the two listeners added in onViewCreated, keeping registration tied to the
        // view's lifetime.
        Support.getInstance().getCacheProvider().removeListener("KEY_USER_NICK_REMARK_CHANGED", this);
        Support.getInstance().getCacheProvider().removeListener("key_rec_permission_change", this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Support.getInstance().getCacheProvider().addListener("KEY_USER_NICK_REMARK_CHANGED", this);
        Support.getInstance().getCacheProvider().addListener("key_rec_permission_change", this);
    }

    /**
     * The private constructor forces use of the newUpdateAllOP, newAppendEndOP and newInsertHeadOP
     * factories. Range notify defaults to on.
     */
    public static class RequestValues implements FeedContract.IRequestValues {

        List<NewsItemBean> mList;
        OperateType mOperateType;
        boolean mUseRangeNotify = true;

        private RequestValues() {
        }

        public RequestValues list(List<NewsItemBean> list) {
            mList = list;
            return this;
        }

        public RequestValues operateType(OperateType type) {
            mOperateType = type;
            return this;
        }

        public RequestValues useRangeNotify(boolean useRangeNotify) {
            mUseRangeNotify = useRangeNotify;
            return this;
        }
    }

    /**
     * executeUseCase acts on UPDATE_ALL, APPEND_END and INSERT_HEAD only; the other values fall
     * through to a plain full refresh.
     */
    public enum OperateType {
        CLEAR,
        UPDATE_ALL,
        APPEND_END,
        INSERT_HEAD,
        MODIFY_ITEM,
    }

    @Override
    public void onListenerChange(String key, int type, int what, Object o) {
        super.onListenerChange(key, type, what, o);
        // The read agent's passport is compared with the encoded passport using Objects.equals, so
        // two null values also match. Every matching bean gets the new remark, followed by one
        // full refresh.
        if ("KEY_USER_NICK_REMARK_CHANGED".equals(key) && (o instanceof NickRemarkData)) {
            if (mNewsList != null) {
                for (NewsItemBean bean : mNewsList) {
                    if (bean != null
                            && bean.getRecommendInfo() != null
                            && bean.getRecommendInfo().getReadAgent() != null
                            && Objects.equals(bean.getRecommendInfo().getReadAgent().getPassport(), ((NickRemarkData) o).getEncPassport())) {
                        bean.getRecommendInfo().getReadAgent().setNickRemark(((NickRemarkData) o).getNickRemark());
                    }
                }
                notifyAdapter();
            }
        } else if ("key_rec_permission_change".equals(key) && (o instanceof VisibleRangeItem)) {
            if (mNewsList != null) {
                for (NewsItemBean bean : mNewsList) {
                    if (bean != null
                            && TextUtils.equals(bean.getSkipId(), ((VisibleRangeItem) o).getExtraText())
                            && bean.getVisibleRangeInfo() != null) {
                        bean.getVisibleRangeInfo().setVisibleRange(((VisibleRangeItem) o).getVisibleRange());
                        bean.getVisibleRangeInfo().setVisibleRangeText(((VisibleRangeItem) o).getTitle());
                        bean.getVisibleRangeInfo().setSelectedUserList(((VisibleRangeItem) o).getSelectedUsers());
                    }
                }
                notifyAdapter();
            }
        }
    }

    /**
     * 用于移除列表项并更新列表
     */
    @ActionLabel("ListDataRemoveItemAndUpdate")
    public void removeItemAndUpdateList(int position) {
        if (getAdapter() == null) {
            return;
        }
        if (getAdapter().getHeaderData() != null) {
            position--;
        }
        List<IListBean> lists = getAdapter().getItems();
        if (DataUtils.valid(lists) && position >= 0 && position < lists.size()) {
            IListBean item = lists.get(position);
            if (item instanceof NewsItemBean) {
                mNewsList.remove(item);
                dispatchCommand(ReadHistoryViewCommands.ReadHistoryRemoveItem, position);
            }
        }
        getAdapter().removeItem(position);
        if (mNewsList.isEmpty()) {
            dispatchCommand(StateViewCommands.StateView, FeedStateViewUseCase.StateViewType.EMPTY);
        }
    }

    /**
     * Stores the arguments and the adapter under their interface class keys, where the base class
     * getters can find them.
     */
    public static class ListParams extends params.BaseParams
            implements params.ParamTypes.ArgumentsParam, params.ParamTypes.AdapterParam {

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
