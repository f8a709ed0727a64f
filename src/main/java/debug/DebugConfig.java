/*
 * Gives debug-only switches and the choice of server host, with debugEnabled fixed by the build's
 * DEBUG flag. Most getters return a fixed release value in non-debug builds and read ConfigDebug
 * only in debug builds. isSkipVerifyCode, isGalaxyReqBodyEncrypt and isUIAutomatorRequestEnable
 * read ConfigDebug in every build, and the setters write straight through to it.
 */
package debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.res.BuildConfig;
import com.netease.newsreader.common.newsconfig.ConfigDebug;

public class DebugConfig {
    public static final boolean debugEnabled = BuildConfig.DEBUG;

    /**
     * Cached device-id reset value; zero means not yet read, so a stored 0 is read again on every
     * call.
     */
    private static long cachedDeviceIdReset;

    /**
     * Only a positive value is cached, so once one is seen, later changes in ConfigDebug are not
     * picked up here; hasDeviceIdReset reads ConfigDebug directly instead.
     */
    public static long getDeviceIdReset() {
        if (cachedDeviceIdReset > 0) {
            return cachedDeviceIdReset;
        } else {
            cachedDeviceIdReset = ConfigDebug.getDeviceIdReset(0L);
        }
        return cachedDeviceIdReset;
    }

    public static int getDebugVideoScaleType() {
        return ConfigDebug.getDebugVideoScaleType(0);
    }

    public static String selectHostUrl(String testUrl, @NonNull String releaseUrl) {
        // Passes empty pre and QA URLs, so only the test URL or the release URL can come back.
        return selectHostUrlForType(testUrl,"",releaseUrl,"");
    }

    /**
     * In a debug build, returns the URL that matches the stored host type if that URL is
     * non-empty, otherwise releaseUrl; for example, type "host_type_pre" with an empty preUrl
     * still yields releaseUrl.
     */
    public static String selectHostUrlForType(String testUrl, String preUrl, @NonNull String releaseUrl, String galaxyQaUrl) {
        if (!debugEnabled) {
            return releaseUrl;
        }
        String type = getHostType();

        if (!TextUtils.isEmpty(testUrl) && "host_type_test".equals(type)) {
            return testUrl;
        }

        if (!TextUtils.isEmpty(preUrl) && "host_type_pre".equals(type)) {
            return preUrl;
        }

        if (!TextUtils.isEmpty(galaxyQaUrl) && "host_type_qa_test".equals(type)) {
            return galaxyQaUrl;
        }

        return releaseUrl;
    }

    public static String getHostType() {
        if (!debugEnabled) {
            return "host_type_release";
        }
        // "host_type_release" is the fallback when no host type is stored.
        return ConfigDebug.getHostType("host_type_release");
    }

    public static boolean isUseHttp() {
        if (!debugEnabled) {
            return false;
        }
        return ConfigDebug.getUseHttp(false);
    }

    public static boolean isSkipVerifyCode() {
        return ConfigDebug.getDebugSkipVerifyCode();
    }

    public static boolean hasDeviceIdReset() {
        return debugEnabled && ConfigDebug.getDeviceIdReset(0L) > 0;
    }

    /**
     * 是否对银河请求体进行加密
     */
    public static boolean isGalaxyReqBodyEncrypt() {
        return ConfigDebug.getEnableGalaxyReqBodyEncrypt(true);
    }

    /**
     * 是否在无wifi的环境下
     *
     * @return true  不能使用wifi状态
     * false 默认值，表示不处理
     */
    public static boolean isNetNoWifi() {
        return debugEnabled && ConfigDebug.getNetNoWifi(false);
    }

    public static boolean isTestHost() {
        return debugEnabled && TextUtils.equals(getHostType(), "host_type_test");
    }

    public static boolean isUIAutomatorRequestEnable() {
        return ConfigDebug.getUIAutomatorRequestEnable();
    }

    public static void setDebugSkipVerifyCode(boolean skip) {
        ConfigDebug.setDebugSkipVerifyCode(skip);
    }

    public static void setEnableGalaxyReqBodyEncrypt(boolean enable) {
        ConfigDebug.setEnableGalaxyReqBodyEncrypt(enable);
    }

    public static void setUseHttp(boolean useHttp) {
        ConfigDebug.setUseHttp(useHttp);
    }
}
