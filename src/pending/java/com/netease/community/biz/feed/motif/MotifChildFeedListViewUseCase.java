/*
 * Drives the list view of one motif tab and builds its MotifChildFeedAdapter from the
 * activity-wide MotifDetailVarScope and the tab's parent and child indexes. For a tab whose type
 * is "newest", it listens for the "key_my_dynamic_changed" cache event between onCreate and
 * onDestroy. On that event a published item for the current motif is inserted at the top, and a
 * deleted docid is removed from the list. mIsUserVisible follows the visibility hint and decides
 * whether the list scrolls to a newly inserted item.
 */
package com.netease.community.biz.feed.motif;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.community.biz.reader.publish.BizReaderPublishResultBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.Support;

import commands.ListCommands;
import news.convert.NewsItemConverter;
import usecases.UseCaseHost;
import varscope.VarScopes;

public class MotifChildFeedListViewUseCase extends FeedListViewUseCase {

    /**
     * Starts true, so an insert that comes before any visibility hint still scrolls to the top.
     */
    private boolean mIsUserVisible = true;
    private int mIndex = 0;
    private int mParentIndex = 0;

    public MotifChildFeedListViewUseCase(Context context, UseCaseHost params) {
        super(context, params);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MotifChildFeedAdapter(getRequestManager(), VarScopes.of(getFragment().getActivity()).get(MotifDetailVarScope.class),MotifArguments.getParentIndex(getArguments()), MotifArguments.getIndex(getArguments()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            mIndex = MotifArguments.getIndex(getArguments());
            mParentIndex = MotifArguments.getParentIndex(getArguments());
        }

        // needDealAddDelPublish looks up the tab by mParentIndex and mIndex, so it must run after
        // they are read; onDestroy runs the same check to remove the listener.
        if (needDealAddDelPublish()) {
            Support.getInstance().getCacheProvider().addListener("key_my_dynamic_changed", this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needDealAddDelPublish()) {
            Support.getInstance().getCacheProvider().removeListener("key_my_dynamic_changed", this);
        }
    }

    private boolean needDealAddDelPublish() {
        MotifDetailVarScope motifDetailVarScope = VarScopes.of((Activity) getContext()).get(MotifDetailVarScope.class);
        return "newest".equals(motifDetailVarScope.getTab(mParentIndex, mIndex).getTabType());
    }

    @Override
    public void onListenerChange(String name, int columnId, int code, Object target) {
        super.onListenerChange(name, columnId, code, target);
        if (name.equals("key_my_dynamic_changed")) {//新增或删除动态
            if (getAdapter() == null) {
                return;
            }
            // columnId 2 with a BizReaderPublishResultBean inserts the converted item, but only
            // for the current motif and only when the first list item is a NewsItemBean, whose
            // refresh id the new item copies.
            if (columnId == 2 && target instanceof BizReaderPublishResultBean) {//新增
                BizReaderPublishResultBean readerPublishResultBean = (BizReaderPublishResultBean) target;
                NewsItemBean newsItemBean = NewsItemConverter.convert(readerPublishResultBean.getResponse().getRecommendDetail());
                if (newsItemBean == null
                        || newsItemBean.getMotif() == null
                        || !isCurrentMotif(newsItemBean.getMotif().getId())) {
                    return;
                }
                if (getAdapter().getDataCount() > 0 && getAdapter().getItem(0) instanceof NewsItemBean) {
                    newsItemBean.setRefreshId(((NewsItemBean) getAdapter().getItem(0)).getRefreshId());
                    getAdapter().addItem(0, newsItemBean);
                    if (mIsUserVisible) {
                        // The scroll is posted 20 ms later on the main looper, after the item has
                        // been added.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> dispatchCommand(ListCommands.SCROLL_TO_POSITION, 0), 20);
                    }
                }
            } else if (columnId == 1 && target instanceof String) {//删除
                // columnId 1 with a String docid removes the first NewsItemBean with that docid;
                // when none matches, position ends equal to the data count and nothing is removed.
                String docid = (String) target;
                if (getAdapter().getDataCount() > 0) {
                    int position = 0;
                    for (IListBean bean : getAdapter().getItems()) {
                        if (bean instanceof NewsItemBean && TextUtils.equals(docid, ((NewsItemBean) bean).getDocid())) {
                            break;
                        }
                        position++;
                    }
                    if (position < getAdapter().getDataCount()) {
                        getAdapter().removeItem(position);
                    }
                }
            }
        }
    }

    /**
     * An empty id never matches; any other id must equal the motif id held in the activity's
     * MotifDetailVarScope.
     */
    private boolean isCurrentMotif(String motifid) {
        if (TextUtils.isEmpty(motifid)) {
            return false;
        }
        // activity 处理
        MotifDetailVarScope motifDetailVarScope = VarScopes.of((Activity) getContext()).get(MotifDetailVarScope.class);
        String motifId = motifDetailVarScope.getMotifId();
        return TextUtils.equals(motifid, motifId);
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        this.mIsUserVisible = isVisibleToUser;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        super.executeUseCase(values);
    }


}
