/*
 * Answers the location.checkPoi call with state 1 only when the app's location permission config,
 * the publish-content location scene config and a device location provider are all enabled, and
 * with state 0 otherwise. All three checks are read again on every call, and the reply goes
 * through the callback before the method returns.
 */
package app.location

import android.content.Context
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.SceneConfig
import org.json.JSONObject

/**
 * 定位权限check能力
 * 1、终端配置是否支持定位权限
 * 2、终端是否打开定位开关
 * 3、系统的定位开关上否打开
 * 三个条件都开启，则认为是可用的
 */
class CheckPoiProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "location"

    override fun getModuleName(): String = "checkPoi"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val isT = PermissionConfig.LOCATION.enable
        val isSubT = SceneConfig.LOCATION_PUBLISH_CONTENT.enable
        val isSysT = isLocationEnabled()

        // Example: if both configs are enabled but the GPS and network providers are off, the
        // third check is false, so state is 0.
        val state = if (isT && isSubT && isSysT) {
            1
        } else {
            0
        }
        val obj = JSONObject()
        obj.put("state", state)
        callback(CallResult.FACTORY.ofObject(obj))
    }

    /**
     * 判断设备上的GPS位置服务是否可用。
     *
     * 该方法通过系统服务判断GPS或网络定位服务是否启用，适用于大多数场景下检测是否能获取到位置信息。
     * 注意：即使返回 true，并不代表App已获得定位权限。
     */
    private fun isLocationEnabled(): Boolean {
        return try {
            // With no host activity there is no context to query, so the check reports the service
            // as off instead of throwing.
            val context: Context = activity ?: return false

            val lm = context.getSystemService(Context.LOCATION_SERVICE)
                    as? android.location.LocationManager ?: return false

            lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)

        } catch (e: Exception) {
            false
        }
    }
}
