/*
 * Reads the ShareParam from its arguments, builds the ShareBean on a task tied to the host
 * activity, then passes it to ShareManager for the param's platform. Each branch ends in
 * dismissSelf, so the dialog closes whether the share works or fails.
 */
package com.netease.newsreader.share.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.share_api.data.ShareParam;

import java.util.concurrent.Callable;

import app.share.ShareManager;
import app.share.sdk.ShareCallbacks;
import share2.ShareContentRouter;

/**
 * The loading dialog of a share to a platform: builds the share from its ShareParam off the main
 * thread (the share link may be fetched from the server), hands it to the platform and closes.
 */
public class ShareLoadingFragment extends NRProgressDialog {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument key must be "shareParam". A missing bundle or value closes the dialog at
        // once, without calling ShareCallbacks.
        final ShareParam param = getArguments() == null ? null : (ShareParam) getArguments().getSerializable("shareParam");
        final Activity activity = getActivity();
        if (param == null || activity == null) {
            dismissSelf();
            return;
        }
        Core.task().with(activity).call(new Callable<ShareBean>() {
            @Override
            public ShareBean call() {
                // The content builder is picked by the param's biz share type, and its result is
                // cast to ShareBean.
                return (ShareBean) ShareContentRouter.getInstance().createContent(param.getBizShareType()).create(param);
            }
        }).enqueue(new Callback<ShareBean>() {
            @Override
            public void onFailure(Failure failure) {
                super.onFailure(failure);
                ShareCallbacks.notifyFail(param.getPlatform());
                dismissSelf();
            }

            @Override
            public void onSuccess(ShareBean bean) {
                super.onSuccess(bean);
                // A null bean is reported to ShareCallbacks as a failure, just as a task failure
                // is.
                if (bean == null) {
                    ShareCallbacks.notifyFail(param.getPlatform());
                } else {
                    ShareManager.getInstance().share(activity, param.getPlatform(), bean, null);
                }
                dismissSelf();
            }
        });
    }
}
