/*
 * Loads a stored draft by path or key and turns it into publish request parameters for a
 * FragmentActivity host. loadDraft shows a cancelable progress dialog and runs loadPublishTarget
 * through Core.task. It then reports onTargetLoaded or onTargetMissing and dismisses the dialog.
 * Cancelling the dialog finishes the activity.
 */
package app.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.community.modules.publish.api.bean.PublishTargetReqBean;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.community.modules.publishnew.PublishManager;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;

import app.data2.PublishDraft;
import app.db.PublishDraftManager;
import dialog.DialogHelper;
import app.res.ResourceIds;

public class PublishTargetLoader {

    private Context context;
    private PublishTargetCallback listener;

    public PublishTargetLoader(Context context, @NonNull PublishTargetCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onLoadDialogCancel(DialogInterface dialog) {
        // 取消时关闭页面
        ((FragmentActivity) context).finish();
    }

    /**
     * A null return means no draft was found; conversion failures leave as the thrown exception.
     */
    private static PublishTargetReqBean loadPublishTarget(String path) throws Exception {
        PublishDraft draft;
        // The draft held by PublishManager is used when the path equals its media path or
        // the literal "local_draft_temp".
        if (PublishManager.getInstance().getDraft() != null
                && (TextUtils.equals(path, PublishManager.getInstance().getDraft().getMediaPath() )
                    || TextUtils.equals(path, "local_draft_temp"))) {
            draft = PublishManager.getInstance().getDraft();
            // The in-memory draft is consumed. Clearing it makes a later call with the same path
            // read from PublishDraftManager by key instead.
            PublishManager.getInstance().setDraft(null);
        } else {
            draft = PublishDraftManager.findDraftByKey(path);
        }

        if (draft == null) {
            return null;
        }

        // 将草稿转成 target 对象
        return PublishHelper.parseDraftToRequest(draft);
    }


    /**
     * 根据草稿标识加载草稿并转换为发布参数
     */
    public void loadDraft(String path) {
        // Without a FragmentActivity context and a listener the call does nothing: no dialog and
        // no callback.
        if (context instanceof FragmentActivity && listener != null) {
            DialogHelper.builder()
                    .message(ResourceIds.biz_publish_fetch_draft)
                    .cancelable(true)
                    .onCancel(dialog -> onLoadDialogCancel(dialog))
                    .dimAmount(0f)
                    .show((FragmentActivity) context);

            Core.task()
                    .call(() -> loadPublishTarget(path))
                    .enqueue(new ICallback<PublishTargetReqBean>() {
                        @Override
                        public void onSuccess(PublishTargetReqBean result) {
                            // A null result, from a missing draft or a null conversion, is
                            // reported as missing.
                            if (result == null) {
                                // 草稿转换结果为空
                                listener.onTargetMissing();
                            } else {
                                listener.onTargetLoaded(result);
                            }

                            // The listener is notified before the dialog is dismissed, on success
                            // and on failure alike.
                            DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                        }

                        @Override
                        public void onFailure(Failure f) {
                            // A task failure is reported the same way as a missing draft.
                            listener.onTargetMissing();
                            DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                        }
                    });
        }
    }

}
