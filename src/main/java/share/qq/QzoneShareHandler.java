/*
 * Reuses the QQ handler's Bundle and result listener, but starts the SDK's Qzone share and reports
 * outcomes as "qzone".
 */
package share.qq;

import android.os.Bundle;

import com.netease.newsreader.support.api.tencent.ITencentApi;

import sdk.toggle.ModuleLoader;

/**
 * Shares the same link message to QQ Zone.
 */
public class QzoneShareHandler extends QqShareHandler {

    @Override
    protected void launchShareSdk(Bundle params) {
        // As in the QQ handler, no activity means no share and no result.
        if (getActivity() != null) {
            ModuleLoader.getInstance(ITencentApi.class).shareToQzone(getActivity(), params, resultListener(getPlatform()));
        }
    }

    @Override
    protected String getPlatform() {
        return "qzone";
    }
}
