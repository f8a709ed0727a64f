/*
 * Accepts an activity only when the com.tencent.mobileqq package is installed; otherwise it shows
 * the share_qq_no_client toast and returns false.
 */
package app.share3;

import android.app.Activity;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.gate.ActivityChecker;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

public class QqShareGuard implements ActivityChecker {

    @Override
    public boolean accepts(Activity activity) {
        if (!SystemUtils2.isPackageInstalled("com.tencent.mobileqq")) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_qq_no_client);
            return false;
        }
        return true;
    }

}
