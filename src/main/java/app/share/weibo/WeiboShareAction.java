/*
 * Lets the share go ahead only when the com.sina.weibo package is installed; otherwise it shows a
 * missing-client toast and returns false. Before returning true, it reads BaseBundle's static
 * sShouldDefuse flag by reflection and, if the flag is false, calls setShouldDefuse(true).
 */
package app.share.weibo;

import android.app.Activity;
import android.os.BaseBundle;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.gate.ActivityChecker;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

public class WeiboShareAction implements ActivityChecker {
    @Override
    public boolean accepts(Activity top) {
        if (!SystemUtils2.isPackageInstalled("com.sina.weibo")) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_wb_no_client);
            return false;
        }
        try {
            Object value = ReflectUtils.on(BaseBundle.class).get("sShouldDefuse");
            if (value instanceof Boolean && !(Boolean) value) {
                ReflectUtils.on(BaseBundle.class).call("setShouldDefuse", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
