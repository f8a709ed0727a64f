/*
 * Turns a draft name into publish request parameters for a FragmentActivity host. fetchDraft looks
 * for a usable local draft by name and converts it on a Core task. When no draft is found, or its
 * status isn't accepted, it fetches the parameters from the recommend API through Volley instead.
 * Both paths show a cancelable progress dialog, dismiss it when done and report through
 * PublishTargetCallback. Cancelling the dialog finishes the activity.
 */
package app.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.DraftResultBean;
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.data2.PublishDraft;
import app.db.PublishDraftManager;
import dialog.DialogHelper;
import app.net.volley.ResponseListener;
import app.recommend.PublishRecommendApi;
import app.res.ResourceIds;
import app.util3.JsonUtils;

import request.BodyRequest;

import request2.Request2;

import volley.VolleyManager;

public class DraftFetcher {

    private Context context;
    private PublishTargetCallback listener;


    public DraftFetcher(Context context, @NonNull PublishTargetCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Finishing the activity is all this handler does; it does not stop the pending work.
     */
    private void onDraftDialogCancel(DialogInterface dialog) {
        // 取消时关闭页面
        ((FragmentActivity) context).finish();
    }

    private static PublishTargetReqBean toPublishTarget(PublishDraft draft) throws Exception {
        // 将草稿转成 target 对象
        return PublishHelper.parseDraftToRequest(draft);
    }

    private void onPublishDialogCancel(DialogInterface dialog) {
        // 取消时关闭页面
        ((FragmentActivity) context).finish();
    }

    /**
     * Parses the raw response body into DraftResultBean through a TypeToken, acting as the
     * BodyRequest's parser.
     */
    private DraftResultBean parseDraftResult(String content) {
        return JsonUtils.fromJsonToken(content, new TypeToken<DraftResultBean>() {});
    }

    /**
     * 根据草稿名获取发布参数，本地没有可用草稿时请求接口获取
     */
    public void fetchDraft(String name) {
        // Does nothing unless the context is a FragmentActivity, which the dialog and dismiss
        // calls cast to, and a listener is set. An invalid name also returns without any callback.
        if (context instanceof FragmentActivity && listener != null) {
            if (!DataUtils.valid(name)) {
                return;
            }

            PublishDraft draft = PublishDraftManager.findDraftByName(name);

            // Only statuses 10, 12, 20 and 22 allow the local draft to be used; a missing draft or
            // any other status goes to the network.
            if (draft == null || (draft.getStatus() != 10
                    && draft.getStatus() != 12
                    && draft.getStatus() != 10
                    && draft.getStatus() != 20
                    && draft.getStatus() != 22)) {
                // 本地没有可用草稿，调用接口获取
                DialogHelper.builder()
                        .message(ResourceIds.biz_publish_fetch_draft)
                        .cancelable(true)
                        .onCancel(dialog -> onPublishDialogCancel(dialog))
                        .dimAmount(0f)
                        .show((FragmentActivity) context);

                // Requests the parameters for the given name; the body is parsed by
                // parseDraftResult and handed to the anonymous ResponseListener below.
                Request2 request = PublishRecommendApi.requestRecommendByIdAlt(name);
                VolleyManager.addRequest(new BodyRequest<>(request,
                        result -> parseDraftResult(result),
                        new ResponseListener<DraftResultBean>() {
                            @Override
                            public void onResponse(int status, DraftResultBean data) {
                                // An empty payload counts as missing. The listener is told before
                                // the progress dialog is dismissed.
                                if (data.getData() == null
                                        || data.getData().getParam() == null) {
                                    // 调用结果为空
                                    listener.onTargetMissing();
                                    DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                                    return;
                                }

                                // errorTip only adds a toast: the parameters are still delivered
                                // through onTargetLoaded.
                                if (!TextUtils.isEmpty(data.getData().getParam().errorTip)) {
                                    ToastUtils.showToast(context, data.getData().getParam().errorTip);
                                }
                                listener.onTargetLoaded(data.getData().getParam());
                                DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                            }

                            @Override
                            public void onErrorResponse(int status, VolleyError error) {
                                // Any Volley error is reported as missing, then the dialog closes.
                                listener.onTargetMissing();
                                DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                            }
                        }
                ));
                return;
            }

            DialogHelper.builder()
                    .message(ResourceIds.biz_publish_fetch_draft)
                    .cancelable(true)
                    .onCancel(dialog -> onDraftDialogCancel(dialog))
                    .dimAmount(0f)
                    .show((FragmentActivity) context);

            // Unlike the network branch, both callbacks here dismiss the dialog before notifying
            // the listener, and a null conversion result is reported as missing.
            Core.task()
                    .call(() -> toPublishTarget(draft))
                    .enqueue(new ICallback<PublishTargetReqBean>() {
                        @Override
                        public void onSuccess(PublishTargetReqBean result) {
                            DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                            if (result == null) {
                                // 草稿转换结果为空
                                listener.onTargetMissing();
                                return;
                            }
                            listener.onTargetLoaded(result);
                        }

                        @Override
                        public void onFailure(Failure f) {
                            DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                            listener.onTargetMissing();
                        }
                    });
        }
    }
}
