/*
 * Runs the motif feed's list. createAdapter builds a MotifAdapter that reports item selection back
 * to this class, and each selection is passed on as a command. Between onCreate and onDestroy the
 * class listens for follow-status cache changes. A follow refreshes the list, and an unfollow
 * removes the matching row from the adapter. A subscribed event turns the adapter's footer on or
 * off.
 */
package com.netease.community.biz.feed.mymotif;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.common.interactor.FeedListViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.Support;

import m2.MotifCommands;

import m2.MotifEvents;

import o3.MotifAdapter;

import p3.MotifSelectHolder;

import k2.Subscribe;

import t2.FeedParam;

public class MyMotifFeedListViewUseCase extends FeedListViewUseCase implements MotifSelectHolder.OnItemSelectListener {
    private MotifAdapter mAdapter;

    public MyMotifFeedListViewUseCase(Context context, FeedParam feedParam) {
        super(context, feedParam);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field so that follow-status changes and footer events can edit the adapter's
        // rows directly.
        mAdapter = new MotifAdapter(getRequestManager(), this);
        return mAdapter;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        super.executeUseCase(requestValues);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added in onCreate and removed in onDestroy. The pair must stay matched so that a
        // destroyed screen gets no follow-status callbacks.
        Support.get().getCacheProvider().addListener("key_follow_status_changed", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Support.get().getCacheProvider().removeListener("key_follow_status_changed", this);
    }

    @Override
    public void onItemSelect(NewsItemBean newsItemBean, boolean b) {
        // Neither the item nor the flag is forwarded, so any receiver has to read the check states
        // itself.
        dispatchCommand(MotifEvents.b);
    }

    @Override
    public void onListenerChange(String key, int tid, int actionId, Object value) {
        super.onListenerChange(key, tid, actionId, value);
        if (value instanceof SubjectFollowResultBean) {
            SubjectFollowResultBean subjectFollowResultBean = (SubjectFollowResultBean) value;
            if (subjectFollowResultBean.getData() == null || subjectFollowResultBean.getResult() == null) {
                return;
            }
            // A new follow reloads the whole list. An unfollow removes only the matching row of
            // holder type 4, the followed rows built by the load use case.
            if (subjectFollowResultBean.isToFollow()) {
                dispatchCommand(MotifCommands.a, FeedLoadNetUseCase.RequestValues.manualRefresh());
            } else {
                String followId = subjectFollowResultBean.getData().getFavTopicId();
                // Stays -1 when no row matches; the loop stops at the first match.
                int index = -1;
                for (int i = 0; i < mAdapter.getItems().size(); i++) {
                    IListBean listBean = (IListBean) mAdapter.getItems().get(i);
                    if (listBean instanceof NewsItemBean && ((NewsItemBean) listBean).getMotif() != null && followId.equals(((NewsItemBean) listBean).getMotif().getId()) && ((NewsItemBean) listBean).getHolderType() == 4) {
                        index = i;
                        break;
                    }
                }
                // Requiring index > 0 also skips a match at position 0, so index - 1 below can
                // never go negative.
                if (index > 0) {
                    // Read before removal: whether the removed row was the last one. If so, and
                    // the row above is the holder type 3 header, that header now heads an empty
                    // section.
                    boolean notifyFootWidget = mAdapter.getItems().size() - 1 == index;
                    mAdapter.removeItem(index);
                    if (notifyFootWidget) {
                        IListBean lastIndexData = (IListBean) mAdapter.getItems().get(index - 1);
                        if (lastIndexData instanceof NewsItemBean && ((NewsItemBean) lastIndexData).getHolderType() == 3) {
                            dispatchCommand(MotifCommands.b);
                        }
                    }

                }
            }
        }
    }


    @SuppressWarnings("MethodOnlyUsedFromInnerClass")
    @Subscribe("ListViewID_SET_NO_FOOTER")
    public void onRecommendMotifSelectedChanged(boolean needFoot) {
        if (mAdapter != null) {
            mAdapter.updateFooter(needFoot);
        }
    }
}
