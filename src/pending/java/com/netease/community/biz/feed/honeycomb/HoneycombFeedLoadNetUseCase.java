/*
 * Builds the cursor-paged request for the honeycomb feed and parses its response. The cursor of
 * the last loaded item drives paging. Each valid response is returned as the page data. Its
 * recommended groups are also copied into a RecommendGroupData, the type the state view's tagged
 * handler accepts, and sent as a RECOMMEND command through a posted Runnable. Responses are not
 * deduplicated, and an empty response is flagged to force a refresh.
 */
package com.netease.community.biz.feed.honeycomb;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.common.request.NGRequestVar;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import response.ResponseUtils;
import param.RequestParam;
import thread.ThreadManager;
import url.UrlBuilder;
import feedcommand.Command;
import app.util3.JsonUtils;
import api.ApiConfig;
import usecase.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜂巢加载列表接口的响应处理
 */
public class HoneycombFeedLoadNetUseCase extends FeedLoadNetUseCase {

    public HoneycombFeedLoadNetUseCase(Context context, Dispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected String createNormalRequestUrl(String url, int pageIndex, int pageSize) {
        // Paging continues from the cursor of the last loaded item. With no items yet, the cursor
        // is an empty string.
        String cursor = null == getLastItem() ? "" : getLastItem().getCursor();
        // A first-page request (pageIndex 0) always resets the cursor, so a refresh starts from
        // the top even while old items are still held.
        if (pageIndex == 0) {
            cursor = "";
        }
        // The request carries only the page size and the cursor, e.g. size 20 plus cursor "" on
        // the first page.
        return UrlBuilder.build(ApiConfig.Honeycomb.URL,
                new NGRequestVar()
                        .setSize(pageSize)
                        .addExtraParam(new RequestParam("cursor", cursor))
        );
    }

    @Override
    protected ResponseBean onParsingResponse(FeedNetRequestType requestType, String rspStr) {
        NGBaseDataBean<HoneycombResponseBean> nGBaseDataBean = JsonUtils.fromJson(rspStr, new TypeToken<NGBaseDataBean<HoneycombResponseBean>>() {
        });

        if (ResponseUtils.isValid(nGBaseDataBean)) {
            HoneycombResponseBean responseBean = nGBaseDataBean.getData();
            // The list stays empty when the data or its recommendGroup is missing, so a RECOMMEND
            // command is still sent. This lets any receiver clear recommendations left from an
            // earlier load.
            List<GroupInfo> items = new ArrayList<>();
            if (null != responseBean) {
                if (null != responseBean.recommendGroup && DataUtils.valid(responseBean.recommendGroup.items)) {
                    items.addAll(responseBean.recommendGroup.items);
                }
            }

            // The dispatch is posted through ThreadManager rather than made during parsing. items
            // is captured by the Runnable and is not changed afterwards.
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCommand(Command.RECOMMEND, new RecommendGroupData().withItems(items));
                }
            });
        }

        // An invalid response yields null and sends no RECOMMEND command. A valid one returns the
        // parsed data even when it has no recommendations.
        return ResponseUtils.isValid(nGBaseDataBean) ? nGBaseDataBean.getData() : null;
    }

    @Override
    public boolean needDeduplicateData() {
        return false;
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        return true;
    }

    /**
     * Response data extended with the optional recommendGroup block that onParsingResponse reads.
     */
    static class HoneycombResponseBean extends ResponseBean {
        RecommendGroupBean recommendGroup;

        public RecommendGroupBean getRecommendGroup() {
            return recommendGroup;
        }

        public void setRecommendGroup(RecommendGroupBean recommendGroup) {
            this.recommendGroup = recommendGroup;
        }
    }

    /**
     * Gson-mapped holder for the recommended group list. items may be null or empty when absent.
     */
    static class RecommendGroupBean implements IPatchBean, IGsonBean {
        List<GroupInfo> items;

        public List<GroupInfo> getItems() {
            return items;
        }

        public void setItems(List<GroupInfo> items) {
            this.items = items;
        }
    }
}
