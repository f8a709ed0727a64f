/*
 * Upload result listener that shows the strategy's message as a toast whether or not the upload
 * succeeded. It holds the ImagePickListener that created it, which is not read here.
 */
package com.netease.community.biz.pc.account;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.profileimage.UploadResultListener;

class ToastUploadListener implements UploadResultListener {

    final PictureSelectorDialog.ImagePickListener listener;

    ToastUploadListener(PictureSelectorDialog.ImagePickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, @NonNull String errorMsg) {
        // isSuccess is not checked, so the toast text comes entirely from errorMsg.
        ToastUtils.showToast(Core.context(), errorMsg);
    }
}
