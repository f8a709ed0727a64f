package com.netease.community.biz.feed.mymotif;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.base.feed.constant.FeedNetRequestType;
import com.netease.community.biz.feed.mymotif.bean.MyMotifFeedResponse;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.LinkedList;
import java.util.List;

import m2.FeedCommands;

import m2.MotifEvents;

import r2.MotifSelectEvent;

import tn.JsonParser;

import t2.FeedParam;

import x5.MotifUrls;

public class MyMotifFeedLoadNetUseCase extends FeedLoadNetUseCase {
    /**
     * Shared by parsing and onResponse; cleared on every parse and filled only on the first page,
     * so it is empty after a later page.
     */
    List<NewsItemBean> recommandList = new LinkedList<>();

    public MyMotifFeedLoadNetUseCase(Context context, FeedParam feedParam) {
        super(context, feedParam);
    }

    @Override
    protected FeedLoadNetUseCase.ResponseBean onParsingResponse(FeedNetRequestType feedNetRequestType, String content) {
        NGBaseDataBean<MyMotifFeedResponse> response = JsonParser.parse(content, new TypeToken<NGBaseDataBean<MyMotifFeedResponse>>() {
        });
        List<NewsItemBean> newsItemBeans = new LinkedList<>();
        recommandList.clear();
        // Each item gets holder type 4, as on the first page; a missing body returns an empty
        // list, and this early return also skips the command dispatch at the end.
        if (mPageIndex > 0) {//前端自己加载更多的时候只需要关注的更多的内容
            if (response == null || response.getData() == null || !DataUtils.valid(response.getData().getFollowMotifList())) {
                return new FeedLoadNetUseCase.ResponseBean(newsItemBeans);
            }
            for (NewsItemBean newsItemBean : response.getData().getFollowMotifList()) {
                newsItemBean.setHolderType(4);
                newsItemBeans.add(newsItemBean);
            }
        } else if (response != null && response.getData() != null) {
            if (DataUtils.valid(response.getData().getCreateMotifList())) {
                NewsItemBean motifsHead = new NewsItemBean();
                motifsHead.setHolderTransformType(4);
                motifsHead.setHolderType(0);
                newsItemBeans.add(motifsHead);
                for (NewsItemBean newsItemBean : response.getData().getCreateMotifList()) {
                    newsItemBean.setHolderType(2);
                    newsItemBeans.add(newsItemBean);
                }
            } else {
                // The same transform type 3 / holder type 1 bean is used below when the response
                // or its data is null.
                NewsItemBean createMotif = new NewsItemBean();
                createMotif.setHolderTransformType(3);
                createMotif.setHolderType(1);
                newsItemBeans.add(createMotif);
            }
            if (DataUtils.valid(response.getData().getFollowMotifList())) {
                NewsItemBean followHead = new NewsItemBean();
                followHead.setHolderTransformType(4);
                followHead.setHolderType(3);
                newsItemBeans.add(followHead);
                for (NewsItemBean newsItemBean : response.getData().getFollowMotifList()) {
                    newsItemBean.setHolderType(4);
                    newsItemBeans.add(newsItemBean);
                }
            } else if (DataUtils.valid(response.getData().getRecMotifList())) {
                NewsItemBean recommendHead = new NewsItemBean();
                recommendHead.setHolderTransformType(4);
                recommendHead.setHolderType(5);
                newsItemBeans.add(recommendHead);
                for (NewsItemBean newsItemBean : response.getData().getRecMotifList()) {
                    // Kept items take their motif id as docid.
                    if (newsItemBean == null || newsItemBean.getMotif() == null) {
                        continue;
                    }
                    newsItemBean.setDocid(newsItemBean.getMotif().getId());
                    newsItemBean.setHolderType(6);
                    newsItemBeans.add(newsItemBean);
                }
                recommandList.addAll(response.getData().getRecMotifList());

            }
        } else {
            NewsItemBean error = new NewsItemBean();
            error.setHolderTransformType(3);
            error.setHolderType(1);
            newsItemBeans.add(error);
        }
        // Sends false whenever the first page shows followed motifs, since recommandList stays
        // empty then.
        dispatchCommand(FeedCommands.d, DataUtils.valid(recommandList));
        return new FeedLoadNetUseCase.ResponseBean(newsItemBeans);
    }

    @Override
    protected String createNormalRequestUrl(String url, int type, int reqSize) {
        // Type 0 always asks for page 1; other types use the current index plus one, so index 2
        // requests page 3 with 20 items per page.
        int pageIndex = 0;
        if (type != 0) {
            pageIndex = mPageIndex;
        }
        return MotifUrls.MyMotif.build(pageIndex + 1, getReqSizePerPage());
    }

    @Override
    public boolean checkHasMore(List<? extends IListBean> items) {
        return super.checkHasMore(items);
    }

    @Override
    protected int getReqSizePerPage() {
        return 20;
    }

    @Override
    public void onResponse(int type, FeedLoadNetUseCase.ResponseBean result) {
        super.onResponse(type, result);
        // Sent after the base handling, even when the list is empty.
        dispatchCommand(MotifEvents.c, new MotifSelectEvent(recommandList));
    }
}
