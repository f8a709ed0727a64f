/*
 * Feeds the RN host environment values to the JS side. getLibraryVersions starts from the
 * superclass map and adds several string entries, each a JSON document or plain string. appEnv
 * carries theme, status bar and toolbar heights in dp, font scale and app name and version.
 * supportedApi lists the registered protocol methods and is computed once, when the provider is
 * constructed. queryParams holds the orpheus URL's query as JSON. appHosts maps a release-host key
 * to its value, and appPath holds the app, cache and files directories. isOfflineMode lets a
 * stored debug flag switch offline mode off. When the flag is unset or true, offline mode follows
 * the build's DEBUG value.
 */
package com.netease.community.multiplatform.rn.service

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import app.config2.ApiPaths
import app.res.BuildConfig
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.font.FontManager
import com.netease.community.multiplatform.rn.RNHostManager
import com.netease.newsreader.support.Support
import rn.host.RNHostConfig
import app.jsbridge.ProtocolManager
import app.util4.JsonUtils
import org.json.JSONObject
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.sysinfo.SystemUtils2
import theme.ThemeManager
import sdk.webview.DimenRes2

/**
 * rn环境参数提供者
 */
internal class RnEnvironmentParamsProvider : RNHostConfig() {

    override fun isOfflineMode(): Boolean {
        // If the stored flag is false, the result is false. If it is true or missing (default
        // true), the result is BuildConfig.DEBUG, so a release build always returns false.
        return if (!Support.getInstance()
                .getHttpClient(Core.context())
                .getBoolean(DEBUG_KEY_NAME, true)
        ) {
            false
        } else {
            BuildConfig.DEBUG
        }
    }

    override fun getLibraryVersions(orpheus: String?): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        // Superclass entries come first, so the entries added below overwrite any superclass keys
        // with the same names.
        val superValues = super.getLibraryVersions(orpheus)
        if (DataUtils.valid(superValues)) {
            map.putAll(superValues)
        }

        val appEnv = JSONObject()
        appEnv.putOpt("theme", if (ThemeManager.getInstance().isDarkMode()) "dark" else "light")
        // When the status bar dimension cannot be found, the getter returns -1 px, which is passed
        // through px2dp unchanged in meaning.
        appEnv.putOpt("statusBarHeight", ScreenUtils.px2dp(statusBarHeight))
        appEnv.putOpt(
            "navBarHeight",
            ScreenUtils.px2dp(Core.context().resources.getDimensionPixelSize(DimenRes2.neweb_sdk_view_toolbar_height))
        )
        appEnv.putOpt("fontScale", FontManager.getInstance().currentScale)
        appEnv.putOpt("appVersion", SystemUtils2.getAppVersionName())
        appEnv.putOpt("appName", SystemUtils2.getAppName())
        var appEnvStr = appEnv.toString()
        NTLog.d(RNHostManager.TAG, "appEnv=$appEnvStr")
        map["appEnv"] = appEnvStr

        appEnvStr = supportedApi
        map["supportedApi"] = appEnvStr

        // A null orpheus becomes an empty string, which buildQueryParams turns into an empty
        // string rather than JSON.
        appEnvStr = buildQueryParams(orpheus ?: "")
        map["queryParams"] = appEnvStr

        val appHosts: JSONObject = buildAppHosts()
        map["appHosts"] = appHosts.toString()

        val appPath = JSONObject()
        val filesDir = Core.context().filesDir
        // app is the parent directory of filesDir.
        appPath.putOpt("app", filesDir.parentFile.absolutePath)
        appPath.putOpt("cache", Core.context().cacheDir.absolutePath)
        appPath.putOpt("file", filesDir.absolutePath)
        map["appPath"] = appPath.toString()
        return map
    }

    /**
     * 支持的API列表
     */
    private val supportedApi: String = JsonUtils.toJson(ProtocolManager.getAllMethods())

    private fun buildAppHosts(): JSONObject {
        val appHosts = JSONObject()
        // The key drops the http or https scheme and turns every dot into an underscore, so a host
        // with two dots gives a key with two underscores.
        val key =
            ApiPaths.HOST_RELEASE.replace("https://", "").replace("http://", "").replace(".", "_")
        appHosts.putOpt(key, ApiPaths.HOST_RELEASE_VALUE)
        return appHosts
    }

    private fun buildQueryParams(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val params: MutableMap<String, String> = HashMap()
        val uri = Uri.parse(url)
        if (uri != null) {
            try {
                // On Android, queryParameterNames throws UnsupportedOperationException for opaque
                // (non-hierarchical) URIs. In that case the map stays empty and the result is an
                // empty JSON object.
                val paramsNames = uri.queryParameterNames
                if (paramsNames != null) {
                    for (key in paramsNames) {
                        key ?: continue
                        // getQueryParameter returns the first value for a repeated key. For
                        // example, "?a=1&a=2&b=" gives {"a":"1","b":""}.
                        val value = uri.getQueryParameter(key) ?: ""
                        params[key] = value
                    }
                }
            } catch (unsupportedOperationException: UnsupportedOperationException) {
                unsupportedOperationException.printStackTrace()
            }
        }

        return JsonUtils.toJson(params)
    }

    @get:SuppressLint("InternalInsetResource")
    private val statusBarHeight: Int
        get() {
            val resources = Core.context().resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource does not exist, which leads to the -1
            // fallback.
            if (resourceId > 0) {
                return Core.context().resources.getDimensionPixelSize(resourceId)
            }
            return -1
        }

    companion object {
        private val DEBUG_KEY_NAME = "rn_debug_key"

        /**
         * Lets other code read and write the same debug setting that isOfflineMode checks.
         */
        val debugKeyName: String
            get() = DEBUG_KEY_NAME
    }
}
