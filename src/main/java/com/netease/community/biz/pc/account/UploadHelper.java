/*
 * Uploads one local file through NtesUploader with the community config and reports the result to
 * an UploadCallback as success, URL and error text. A null URI returns silently, and a disabled
 * privacy SDK shows a network error toast; neither calls the callback. A missing file, a failed
 * task or a finish without a usable first URL reports failure with an empty URL and error.
 */
package com.netease.community.biz.pc.account;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.community.CommunityUploadConfig;
import app.res.ResourceIds;
import app.upload.TaskListener;

public class UploadHelper {

    /**
     * All failures go through here and reach the callback with an empty URL.
     */
    static void reportError(UploadCallback callback, String msg) {
        showError(callback, msg);
    }

    private static boolean canUpload() {
        boolean canUpload = isPrivacyAllowed();
        return canUpload;
    }

    private static boolean isPrivacyAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    private static void notifyResult(boolean isSuccess, String url, String error, UploadCallback callback) {
        // A null callback is allowed; results are then dropped.
        if (callback != null) {
            callback.onResult(isSuccess, url, error);
        }
    }

    public static void uploadImage(Uri uri, UploadCallback callback) {
        // Same as uploadFile but shows a toast when the upload starts.
        uploadFile(uri, callback, true);
    }

    public static void uploadFile(Uri uri, UploadCallback callback, boolean isImage) {
        if (uri == null) {
            return;
        }

        if (!canUpload()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.net_err);
            return;
        }

        // The URI's path is used as a plain file path; if no file exists there, the callback gets
        // failure at once.
        File file = new File(uri.getPath());
        if (! file.exists()) {
            notifyResult(false, "", "", callback);
            return;
        }

        List<Uri> uris = new ArrayList<>(1);
        uris.add(uri);

        NtesUploader.getInstance().upload(uris, CommunityUploadConfig.getInstance(), new TaskListener() {
            @Override
            public void onTaskUploadStart() {
                if (isImage) {
                    ToastUtils.showToast(Core.context(), "正在上传，请稍候...");
                }
            }

            @Override
            public void onTaskFailed(String extraData) {

                // The task's extra data is not passed on; the failure carries an empty message.
                reportError(callback, "");

            }

            @Override
            public void onTaskFinish(boolean isSuccess, List<String> fileUrls, int taskId) {
                if (fileUrls != null && fileUrls.size() != 0) {
                    String url = fileUrls.get(0);
                    if (! TextUtils.isEmpty(url)) {
                        notifyResult(true, url, "", callback);
                        return;
                    }
                }

                reportError(callback, "");
            }
        });
    }

    private static void showError(UploadCallback callback, String message) {
        notifyResult(false, "", message, callback);
    }

    public interface UploadCallback {
        void onResult(boolean isSuccess, String url, String error);
    }
}
