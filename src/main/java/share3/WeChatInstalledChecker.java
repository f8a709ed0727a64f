/*
 * Gate that lets an activity proceed only when the com.tencent.mm package is installed. Otherwise
 * it shows a toast from app string resources and returns false.
 */
package share3;

import android.app.Activity;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.gate.ActivityChecker;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

/**
 * 检查微信客户端是否已安装
 */
public class WeChatInstalledChecker implements ActivityChecker {

    @Override
    public boolean accepts(Activity activity) {
        if (!SystemUtils2.isPackageInstalled("com.tencent.mm")) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_wx_no_client);
            return false;
        }

        return true;
    }
}
