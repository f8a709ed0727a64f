/*
 * Drives the join button under a list of recommended motifs. It holds the latest recommendation
 * list, and relabels and enables the button from how many items are checked. On click it sends the
 * checked ids in one request. On success, every id the server did not report as failed is saved as
 * followed on a background task, then the listeners are notified on the main thread. Showing the
 * custom view also adds bottom padding to the list, and hiding it removes that padding.
 */
package com.netease.community.biz.feed.mymotif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.base.feed.common.interactor.FeedCustomViewViewUserCase;
import com.netease.community.biz.feed.mymotif.bean.BatchJoinMotifResponse;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowListBean;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ja.FollowDataManager;

import jl.MotifStats;

import m2.MotifCommands;

import k2.Subscribe;

import lp.JsonRequest;

import on.RequestExecutor;

import ra.UrlBuilder;

import rn.NetRequest;

import app.net.volley.ResponseListener;

import tn.JsonParser;

import xe.ResultCallback;

import pp.ResponseChecker;

import t2.FeedParam;

import r2.MotifSelectEvent;

public class MyMotifFeedCustomViewUserCase extends FeedCustomViewViewUserCase {

    /**
     * 推荐的motif列表
     */
    private List<NewsItemBean> mRecommendItems;

    /**
     * Found in onInitView; joinMotif and the count handler call methods on it, so both assume
     * onInitView has already run.
     */
    private LoadingButton mButton;

    public MyMotifFeedCustomViewUserCase(Context context, FeedParam feedParam) {
        super(context, feedParam);
    }

    @Override
    @LayoutRes
    protected int onCustomViewCreated() {
        // The inflated layout must contain the join_button view that onInitView looks up.
        return R.layout.biz_my_motif_join_button_item;
    }

    @Override
    public void onInitView(View itemView) {
        super.onInitView(itemView);
        mButton = itemView.findViewById(R.id.join_button);
        mButton.setOnClickListener(v -> {
            joinMotif();
        });
    }

    /**
     * Does nothing without a held list. Otherwise it collects checked items that have a motif with
     * a non-empty id, both as a comma-joined string and as a set: items A checked, B unchecked and
     * C checked give "A,C" and {A, C}.
     */
    private void joinMotif() {
        if (DataUtils.valid(mRecommendItems)) {
            mButton.startLoading();
            StringBuilder ids = new StringBuilder();
            Set<String> motifIds = new HashSet<>();
            for (NewsItemBean item : mRecommendItems) {
                if (item.isChecked() && item.getMotif() != null && !TextUtils.isEmpty(item.getMotif().getId())) {
                    ids.append(item.getMotif().getId()).append(",");
                    motifIds.add(item.getMotif().getId());
                }
            }
            // Drops the trailing comma; if nothing qualified, the string stays empty and is still
            // sent.
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
            MotifStats.trackJoinMotifs(ids.toString(), true);
            // The callback stops loading and shows the message either way, then returns the id
            // set, which joinMotifs trims of failed ids.
            joinMotifs(ids.toString(), (aBoolean, s) -> {
                if (aBoolean) {
                    mButton.stopLoading();
                    ToastHelper.show(getContext(), s);
                } else {
                    mButton.stopLoading();
                    ToastHelper.show(getContext(), s);
                }
                return motifIds;
            });

        }
    }

    /**
     * Requests the batch-join URL for the comma-joined ids and parses the body into
     * NGBaseDataBean<BatchJoinMotifResponse>; results reach the caller only through the callback,
     * and nothing is reported or saved when the callback is null.
     */
    private void joinMotifs(String motifIds, ResultCallback<Boolean, String, Set<String>> callback) {
        NetRequest request = new JsonRequest<NGBaseDataBean<BatchJoinMotifResponse>>(UrlBuilder.joinMotifsUrl(motifIds),
                s -> JsonParser.parse(s, new TypeToken<NGBaseDataBean<BatchJoinMotifResponse>>() {
                }));
        request.setResponseListener(new ResponseListener<NGBaseDataBean<BatchJoinMotifResponse>>() {
            @Override
            public void onResponse(int id, NGBaseDataBean<BatchJoinMotifResponse> response) {
                if (callback != null) {
                    if (ResponseChecker.isSuccess(response)) {
                        String msg;
                        // A non-empty server toast wins; otherwise the fixed success text is used.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getToast())) {
                            msg = response.getData().getToast();
                        } else {
                            msg = "加入成功";
                        }
                        // The set the callback returns is edited in place: returned {A, C} with
                        // failed [C] leaves {A}.
                        Set<String> success = callback.call(true, msg);
                        if (response.getData() != null && DataUtils.valid(response.getData().getFailedMotifIds())) {
                            for (String failId : response.getData().getFailedMotifIds()) {
                                success.remove(failId);
                            }
                        }
                        // Only when some id remains is a follow list built, one entry per id with
                        // 0 as the second argument, then saved on a background task.
                        if (DataUtils.valid(success)) {
                            SubjectFollowListBean subjectFollowListBean = new SubjectFollowListBean();
                            SubjectFollowListBean.SubjectFollowData subjectFollowData = new SubjectFollowListBean.SubjectFollowData();
                            List<SubjectFollowListBean.SubjectFollowBean> subjectFollowBeans = new ArrayList<>();
                            for (String motifId : success) {
                                SubjectFollowListBean.SubjectFollowBean subjectFollowBean = new SubjectFollowListBean.SubjectFollowBean(motifId, 0);
                                subjectFollowBeans.add(subjectFollowBean);
                            }
                            subjectFollowData.setItems(subjectFollowBeans);
                            subjectFollowListBean.setData(subjectFollowData);
                            Core.task().call(() -> {
                                saveFollowAndNotify(subjectFollowListBean);
                            }).enqueue();
                        }
                    } else {
                        // Sends false with the server message, or with the network-error string
                        // when there is no response.
                        callback.call(false, response == null ? Core.context().getString(R.string.net_err) : response.getMsg());
                    }
                }
            }

            // Runs inside the queued task; the save completes before the notification is posted to
            // the main looper.
            private void saveFollowAndNotify(SubjectFollowListBean subjectFollowListBean) {
                FollowDataManager.getInstance().saveFollowList(subjectFollowListBean);
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyFollowChanged(subjectFollowListBean);
                });
            }

            private void notifyFollowChanged(SubjectFollowListBean subjectFollowListBean) {
                dispatchCommand(MotifCommands.b);
                Support.get().getCacheProvider().triggerListener("key_follow_status_changed", 1, 0, subjectFollowListBean);
            }

            @Override
            public void onErrorResponse(int id, VolleyError error) {
                if (callback != null) {
                    callback.call(false, Core.context().getString(R.string.net_err));
                }
            }
        });
        RequestExecutor.execute(request);
    }

    @Subscribe("CustomViewUPDATE_RECOMMEND_ITEMS")
    @SuppressWarnings("MethodOnlyUsedFromInnerClass")
    public void onRecommendMotifSelectedChanged(MotifSelectEvent event) {
        if (event == null || DataUtils.isEmpty(event.getItems())) {
            mRecommendItems = null;
            onHideCustomView(false);
        } else {
            mRecommendItems = event.getItems();
            onHideCustomView(true);
            onRecommendMotifSelectedChanged();
        }
    }

    @Subscribe("CustomViewUPDATE_CUSTOM_RECOMMEND_CHECK_CHANGED")
    @SuppressWarnings("MethodOnlyUsedFromInnerClass")
    public void onRecommendMotifSelectedChanged() {
        int selectCount = 0;
        if (DataUtils.valid(mRecommendItems)) {
            for (NewsItemBean newsItemBean : mRecommendItems) {
                if (newsItemBean.isChecked()) {
                    selectCount++;
                }
            }
        }
        if (selectCount > 0) {
            mButton.setText(getContext().getString(R.string.biz_my_motif_select_count, selectCount));
            mButton.setEnabled(true);
        } else {
            mButton.setText(getContext().getString(R.string.biz_my_motif_select_at_least_1));
            mButton.setEnabled(false);
        }
    }

    @Override
    public void onHideCustomView(boolean show) {
        super.onHideCustomView(show);
        if (mRecyclerView != null) {
            if (show) {
                mRecyclerView.setPadding(0, 0, 0, 200);
            } else {
                mRecyclerView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
