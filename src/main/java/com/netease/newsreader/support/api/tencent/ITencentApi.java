/*
 * Declares the QQ SDK operations used for sharing: creating a Tencent instance for an app id, then
 * sharing a parameter bundle to QQ or Qzone with a UI listener that receives the result.
 */
package com.netease.newsreader.support.api.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import toggle.IApi;

public interface ITencentApi extends IApi {
    Tencent createInstance(String appId, Context context);
    void shareToQQ(Activity activity, Bundle params, IUiListener listener);
    void shareToQzone(Activity activity, Bundle params, IUiListener listener);
}
