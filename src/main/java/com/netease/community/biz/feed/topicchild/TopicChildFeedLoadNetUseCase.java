/*
 * Network loader for a topic tab list that pages with a cursor. The topic id and tab type are read
 * from the arguments at attach time, and a refresh clears the cursor. The request URL is built
 * from the cursor, with load style 2 for load-more and 1 otherwise. After each non-empty response
 * the cursor becomes that of the last item, so the next load-more continues from there.
 */
package com.netease.community.biz.feed.topicchild;

import android.content.Context;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.biz.topic.bean.TopicChildBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.Map;

import app.feed.FeedRequests;
import app.util3.JsonUtils;
import app.viper.ActionDispatcher;

public class TopicChildFeedLoadNetUseCase extends FeedLoadNetUseCase {

    private String mCurCursor="";
    private String topicId;
    private String tabType;

    @Override
    protected FeedLoadNetUseCase.ResponseBean onParsingResponse(FeedNetRequestType requestType, String response) {
        TopicChildBean bean = JsonUtils.fromJsonClass(response, TopicChildBean.class);
        // Any missing level (unparsable JSON, no data, no contents) returns null rather than an
        // empty page.
        if (bean != null && bean.getData() != null && bean.getData().getContents() != null) {
            FeedLoadNetUseCase.ResponseBean responseBean = new FeedLoadNetUseCase.ResponseBean(bean.getData().getContents());
            responseBean.setPrompt(bean.getData().getPrompt());
            return responseBean;
        }
        return null;
    }

    @Override
    public boolean forceRefreshWhenEmptyResponse() {
        // Opts in to the base class's forced refresh for empty responses.
        return true;
    }

    public TopicChildFeedLoadNetUseCase(Context context, ActionDispatcher mViper) {
        super(context, mViper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            topicId = getArguments().getString("topic_id_key", "");
            tabType = getArguments().getString("tab_type_key", "");
        }
    }


    @Override
    protected void executeUseCase(FeedLoadNetUseCase.RequestValues requestValues) {
        // The cursor must be cleared before super builds the request, or a refresh would resume
        // from the old position.
        if (isRefresh(requestValues)) {
            mCurCursor = "";
        }
        super.executeUseCase(requestValues);
    }

    @Override
    protected String createPersonalizedRequestUrl(String requestId, int numberMax, int offsetRate, int offsetRecent, Map<String, Object> excludeId) {
        int loadStyle = getRequestValues().getRequestType() == FeedNetRequestType.LOAD_MORE ? 2 : 1;
        String newRequestPath = FeedRequests.TopicRequests.buildTopicListUrl(numberMax, tabType, loadStyle, topicId, mCurCursor, offsetRate, offsetRecent);
        return newRequestPath;
    }


    @Override
    public void onResponse(int requestManagerToken, FeedLoadNetUseCase.ResponseBean responseBean) {
        // Base handling runs first, while the old cursor is still set. A null last item leaves the
        // cursor unchanged, so the next load-more repeats the same cursor.
        super.onResponse(requestManagerToken, responseBean);
        if (responseBean != null && !DataUtils.isEmpty(responseBean.getItems())) {
            NewsItemBean bean = responseBean.getItems().get(responseBean.getItems().size() - 1);
            if (bean != null) {
                mCurCursor = bean.getCursor();
            }
        }
    }
}
