/*
 * Maps a share-channel name to an app package name and asks SystemUtils2 whether that package is
 * installed.
 */
package app.share.ui;

import com.netease.cm.core.utils.DataUtils;

import app.sysinfo.SystemUtils2;

public class AppInstallChecker {
    /**
     * @param appName 需传统一定义的字符串：weixin/weixin_timeline/qq/qzone/sina
     * @return boolean true表示安装 false表示未安装
     */
    public static boolean isAppInstalled(String appName) {
        if (!DataUtils.valid(appName)) {
            return false;
        }
        switch (appName) {
            case "weixin": //微信
            case "weixin_timeline":
                return SystemUtils2.isPackageInstalled("com.tencent.mm");
            case "qzone":
            case "qq":
                return SystemUtils2.isPackageInstalled("com.tencent.mobileqq");
            case "sina":
                return SystemUtils2.isPackageInstalled("com.sina.weibo");
            // An unrecognised name, such as "email", reports true, while a name that fails
            // DataUtils.valid reports false.
            default:
                return true;
        }
    }
}
