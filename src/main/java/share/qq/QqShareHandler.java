/*
 * buildMessage fills a Bundle from the handler's title, description, share url and image url; it
 * does not read the ShareBean argument. launchShareSdk passes that Bundle to the ITencentApi
 * module with a listener tagged by getPlatform(). A subclass can change the name and the launch
 * call while keeping both.
 */
package share.qq;

import android.os.Bundle;

import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.support.api.tencent.ITencentApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.share.sdk.ShareCallbacks;
import sdk.toggle.ModuleLoader;
import share6.ShareHandler;

/**
 * Shares a link with its title, text and image to a QQ chat through the QQ SDK; the SDK's answer
 * goes to ShareCallbacks under the platform's name.
 */
public class QqShareHandler extends ShareHandler<Bundle> {

    @Override
    protected Bundle buildMessage(ShareBean shareBean) {
        Bundle params = new Bundle();
        params.putString("title", getTitle());
        params.putString("summary", getDescription());
        params.putString("targetUrl", getShareUrl());
        params.putString("imageUrl", getImageUrl());
        return params;
    }

    @Override
    protected void launchShareSdk(Bundle params) {
        // Without an activity nothing is launched, and no success, fail or cancel is reported.
        if (getActivity() != null) {
            ModuleLoader.getInstance(ITencentApi.class).shareToQQ(getActivity(), params, resultListener(getPlatform()));
        }
    }

    /**
     * QzoneShareHandler overrides this, so the same listener reports under that handler's own
     * name.
     */
    protected String getPlatform() {
        return "qq";
    }

    /**
     * This is static so QzoneShareHandler can use it. The platform is captured per call, so each
     * launch reports under the name it was built with.
     */
    static IUiListener resultListener(final String platform) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ShareCallbacks.notifySuccess(platform);
            }

            @Override
            public void onError(UiError error) {
                ShareCallbacks.notifyFail(platform);
            }

            @Override
            public void onCancel() {
                ShareCallbacks.notifyCancel(platform);
            }

            // Warnings report neither success, fail nor cancel.
            @Override
            public void onWarning(int code) {
            }
        };
    }
}
