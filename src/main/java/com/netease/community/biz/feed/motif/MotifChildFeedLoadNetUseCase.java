/*
 * Loads a motif tab list from the network, building request URLs from the activity-wide
 * MotifDetailVarScope and this tab's parent and child indexes. onAttach reads those indexes, so
 * URL building needs onAttach to have run first. Normal requests page by a cursor: onResponse
 * stores the timestamp of the last loaded item, and a refresh clears it so the first page is asked
 * for again. A response becomes a ResponseBean, with its prompt, only when its parsed
 * MotifChildBean holds a non-empty content list.
 */
package com.netease.community.biz.feed.motif;

import android.content.Context;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.biz.reader.motif.bean.MotifChildBean;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.Map;

import app.util3.JsonUtils;
import app.viewmodel.ViewModelModule;
import app.viper.ActionDispatcher;
import motifapi.MotifRequests;

public class MotifChildFeedLoadNetUseCase extends FeedLoadNetUseCase {
    private int mParentIndex;
    private int mIndex;
    private MotifDetailVarScope mVarScope;
    private String mCurCursor = "";

    @Override
    protected String createNormalRequestUrl(String baseUrl, int requestType, int page) {
        // Request type 0 counts as a refresh and sends direction "1" with an empty cursor; any
        // other type sends "2" with the stored cursor.
        boolean refreshType =  (requestType == 0);
        String mobileCursorDirection = refreshType ? "1" : "2";
        String url = MotifRequests.ListUrls.childListUrl(mVarScope.getMotifId(),
                mVarScope.getGroupId(mParentIndex),
                getCursorFromListData(refreshType),
                mobileCursorDirection,
                mVarScope.getListType(),
                mVarScope.getTabType(mParentIndex,mIndex),
                mVarScope.getGoParams().getDocId());
        return url;
    }

    @Override
    protected String createPersonalizedRequestUrl(String baseUrl, int listType, int actionType, int itemPosition, Map<String, Object> moreParam) {
        String pullId = "";
        // Only the group whose parent index equals the target index in the go params sends the
        // target doc id as pullId; other groups send an empty pullId.
        if (mParentIndex==mVarScope.getGoParams().getTargetIndex()){
            pullId = mVarScope.getGoParams().getDocId();
        }
        String url = MotifRequests.ListUrls.personalizedListUrl(mVarScope.getMotifId(),
                mVarScope.getGroupId(mParentIndex),
                pullId,
                actionType,
                itemPosition,
                listType,
                mVarScope.getListType());
        return url;
    }
    /**
     * 处理游标问题
     * @param isRefreshing
     * @return
     */
    protected String getCursorFromListData(boolean isRefreshing) {
        // Clearing the cursor here makes a refresh restart from the top, and later load-more calls
        // also start empty until a new response sets the cursor.
        if (isRefreshing) {
            mCurCursor = "";
        }
        return mCurCursor;
    }

    public MotifChildFeedLoadNetUseCase(Context context, ActionDispatcher params) {
        super(context, params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParentIndex = MotifArguments.getParentIndex(getArguments());
        mIndex =  MotifArguments.getIndex(getArguments());
        mVarScope = ViewModelModule.forActivity(getFragment().getActivity()).get(MotifDetailVarScope.class);
    }

    @Override
    protected ResponseBean onParsingResponse(FeedNetRequestType requestType, String response) {
        MotifChildBean motifChildBean = JsonUtils.fromJson(response, MotifChildBean.class);
        // A missing bean, missing data or empty contents returns null, so no ResponseBean is built
        // for that response.
        if (motifChildBean == null || motifChildBean.getData() ==null || !DataUtils.valid(motifChildBean.getData().getContents())){
            return null;
        }
        FeedLoadNetUseCase.ResponseBean responseBean = new ResponseBean(motifChildBean.getData().getContents());
        responseBean.setPrompt(motifChildBean.getData().getPrompt());
        return responseBean;
    }

    @Override
    public void onResponse(int requestType, ResponseBean data) {
        super.onResponse(requestType, data);
        if (data!=null && !DataUtils.isEmpty(data.getItems())){
            // The last item's timestamp becomes the next cursor: a final item with timestamp 42
            // makes the next load-more send "42". Null or empty responses keep the old cursor.
            NewsItemBean newsItemBean = data.getItems().get(data.getItems().size() - 1);
            if (newsItemBean!=null) {
                mCurCursor = String.valueOf(newsItemBean.getTimestamp());
            }
        }
    }
}
