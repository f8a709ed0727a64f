/*
 * Handles the result of the sync request queued in startSyncRecommend and sets the sync button and
 * tip to their final look. A success code shows the success label with an icon and hides the tip.
 * Non-success codes and network errors restore the initial red label, show the tip again and show
 * a toast. The outer listener always receives the raw result first. When recordSync is set, code 1
 * (success) or 2 (failure) is published under key_sync_rec_state for recommendId.
 */
package comment.binder;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.net.volley.ResponseListener;
import request.helpers.ResponseCodeChecker;
import theme.ThemeManager;
import app.touch.ViewUtils;

class SyncRecordCallback implements ResponseListener<BaseCodeMsgBean> {
    final ResponseListener listener;
    final ThemeTextView syncView;
    final TextView tipView;
    final boolean recordSync;
    /**
     * Holds the post id passed from startSyncRecommend, which is used as the cache key argument.
     */
    final String recommendId;

    SyncRecordCallback(ResponseListener listener, ThemeTextView syncView, TextView tipView, boolean recordSync, String recommendId) {
        this.listener = listener;
        this.syncView = syncView;
        this.tipView = tipView;
        this.recordSync = recordSync;
        this.recommendId = recommendId;
    }

    @Override
    public void onResponse(int vid, BaseCodeMsgBean resp) {
        if (listener != null) {
            listener.onResponse(vid, resp);
        }
        // ResponseCodeChecker decides success, so a response that arrives but carries a failing
        // code takes the failure path.
        if (ResponseCodeChecker.isSuccessCode(resp)) {
            syncView.setText(Core.context().getString(ResourceIds.biz_sync_rec_sync_state_success));
            syncView.setTextColor(Core.context().getColor(ColorRes2.milk_black33));
            ThemeManager.getInstance().setTextDrawablesWithPadding(syncView, 0, 0, 0, DrawableIds.biz_sync_rec_success_icon, 0);
            ViewUtils.setGone(tipView);

            if (recordSync) {
                Support.getInstance().getCacheProvider().notifyChangeDetailed("key_sync_rec_state",
                        1, 0, recommendId);
            }
        } else {
            syncView.setText(Core.context().getString(ResourceIds.biz_sync_rec_sync_state_init));
            syncView.setTextColor(Core.context().getColor(ColorRes2.bee_New_Red));
            ThemeManager.getInstance().setTextDrawablesWithPadding(syncView, 0, 0, 0, 0, 0);
            ViewUtils.show(tipView);
            // Shows the server message when there is one, otherwise the generic network error
            // string.
            if (resp != null && !TextUtils.isEmpty(resp.getMsg())) {
                ToastUtils.showToast(Core.context(), resp.getMsg());
            } else {
                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.net_error));
            }

            if (recordSync) {
                Support.getInstance().getCacheProvider().notifyChangeDetailed("key_sync_rec_state",
                        2, 0, recommendId);
            }
        }
    }

    @Override
    public void onErrorResponse(int vid, VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(vid, error);
        }
        // Transport errors always show the generic network error, because no response message
        // exists.
        syncView.setText(Core.context().getString(ResourceIds.biz_sync_rec_sync_state_init));
        syncView.setTextColor(Core.context().getColor(ColorRes2.bee_New_Red));
        ThemeManager.getInstance().setTextDrawablesWithPadding(syncView, 0, 0, 0, 0, 0);
        ViewUtils.show(tipView);
        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.net_error));

        if (recordSync) {
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_sync_rec_state",
                    2, 0, recommendId);
        }
    }
}
