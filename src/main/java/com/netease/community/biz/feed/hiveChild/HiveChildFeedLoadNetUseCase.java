/*
 * Loads a hive child feed using cursor paging. onAttach reads the hive code and tab type from the
 * arguments before any request. A refresh clears the cursor, the URL carries the cursor and a
 * request type, and after each response the cursor moves to the last item's cursor. Parsing copies
 * the hive code and name onto every item and, on the "follow" tab, attaches dalvetix data to each
 * item.
 */
package com.netease.community.biz.feed.hiveChild;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.biz.feed.common.DalvetixDataProvider;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.Map;

import app.util3.JsonUtils;

import app.feed.FeedRequests;

import app.viper.ActionDispatcher;

public class HiveChildFeedLoadNetUseCase extends FeedLoadNetUseCase {

    private String hiveCode;
    private String tabType;
    /**
     * An empty cursor requests the first page. It is reset on every refresh.
     */
    private String mCurCursor="";

    public HiveChildFeedLoadNetUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected String createPersonalizedRequestUrl(String GUID, int fn, int reqSize, int reqCount, Map<String, Object> extraParams) {
        // LOAD_MORE sends type 2 and every other request type sends 1. For example, a
        // pull-to-refresh sends 1 with an empty cursor, and the next scroll sends 2 with the last
        // cursor.
        int reqType = getRequestValues().getRequestType() == FeedNetRequestType.LOAD_MORE ? 2 : 1;
        return FeedRequests.HiveRequests.buildHiveListUrl(fn, tabType, reqType, hiveCode, mCurCursor, reqSize, reqCount);
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        // Returning true asks the parent to force a refresh when the response is empty.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments can be null. In that case hiveCode and tabType stay null and are passed to the
        // URL builder as null.
        if (getArguments() != null) {
            hiveCode = getArguments().getString("Bundle_Key_Hive_Code", "");
            tabType = getArguments().getString("Bundle_Key_Tab_Type", "");
        }
    }

    @Override
    protected ResponseBean onParsingResponse(FeedNetRequestType method, String response) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson parses the nested data
        // as ResponseBean.
        NGBaseDataBean<ResponseBean> orgResponse = JsonUtils.fromJsonToken(response, new TypeToken<NGBaseDataBean<ResponseBean>>() {
        });
        // Returns null when the JSON does not parse or has no data or no items.
        if (orgResponse == null || orgResponse.getData() == null || orgResponse.getData().getItems() == null) {
            return null;
        }
        for (NewsItemBean item : orgResponse.getData().getItems()) {
            // Items keep their own hive fields when the response carries no hive info.
            if (orgResponse.getData().getHiveInfo() != null) {
                item.setHiveCode(orgResponse.getData().getHiveInfo().getHiveCode());
                item.setHiveName(orgResponse.getData().getHiveInfo().getName());
            }
            // Compared with TextUtils.equals, so a null tabType simply skips this step.
            if (TextUtils.equals(tabType, "follow")) {
                //关注tab, 设置不感兴趣数据
                item.setDalveTixDataList(DalvetixDataProvider.INSTANCE.getDalvetixItems(item, true));
            }
        }
        return orgResponse.getData();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The cursor is cleared before the parent runs, so a refresh builds its URL from the first
        // page.
        if (isRefresh(requestValues)) {
            mCurCursor = "";
        }
        NTLog.i(TAG, "hiveCode = " + hiveCode + " tabType = " + tabType + " requestValues = " + requestValues);
        super.executeUseCase(requestValues);
    }

    @Override
    public void onResponse(int requestID, ResponseBean response) {
        // The parent handles the response first. The cursor then moves only when items exist and
        // the last item is non-null, so otherwise it keeps its previous value.
        super.onResponse(requestID, response);
        if (response != null && !DataUtils.isEmpty(response.getItems())) {
            NewsItemBean itemBean = response.getItems().get(response.getItems().size() - 1);
            if (itemBean != null) {
                mCurCursor = itemBean.getCursor();
            }
        }
    }
}
