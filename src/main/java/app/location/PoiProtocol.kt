/*
 * Lets a web page pick a point of interest near the device's current location. It requests a
 * location for the publish-content scene, opens SelectLocationFragment at those coordinates, and
 * returns the chosen POI or a failure through the callback. Each request gets one Ref.BooleanRef,
 * shared by PoiSelectCallback and the fragment's trailing block, and the flag is set on first use
 * so the picker path fires the callback at most once.
 */
package app.location

import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.publish.api.bean.PoiInfo
import com.netease.community.modules.publishnew.location.SelectLocationFragment
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import kotlin.jvm.internal.Ref
import location.NtesLocationController
import org.json.JSONObject

class PoiProtocol : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "location"

    override fun getModuleName(): String = "poi"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // A missing poiId becomes an empty string, which is turned into null before it reaches the
        // fragment.
        val poiId = params.optString("poiId", "")
        NTLog.i("NtesLocationPoiProtocol", "handleProtocol poiId=$poiId")

        val activity = this.activity as? FragmentActivity
        if (activity == null) {
            callback(CallResult.FACTORY.failure("activity is null"))
            return
        }

        // The lambda receives null when no location could be obtained, which ends the call with a
        // failure instead of opening the picker.
        NtesLocationController().requestLocation(SceneConfig.LOCATION_PUBLISH_CONTENT, activity) { locationBean ->
            if (locationBean == null) {
                callback(CallResult.FACTORY.failure("定位失败"))
                return@requestLocation
            }
            val lat = locationBean.latitude.toString()
            val lng = locationBean.longitude.toString()
            val resultDelivered = Ref.BooleanRef()
            SelectLocationFragment.show(
                activity,
                lat,
                lng,
                poiId.takeIf { it.isNotEmpty() },
                PoiSelectCallback(resultDelivered, callback),
            ) {
                // Sends the cancel failure only when no selection was delivered first; if this
                // runs after onPoiSelected, the flag is already true and nothing more is sent.
                if (!resultDelivered.element) {
                    resultDelivered.element = true
                    callback(CallResult.FACTORY.failure("取消选择"))
                }
            }
        }
    }

    companion object {
        /**
         * It is private to the companion, yet the nested PoiSelectCallback can still call it; the
         * check-and-set makes any second delivery for the same request do nothing.
         */
        private fun deliverResult(
            resultDelivered: Ref.BooleanRef,
            callback: (CallResult) -> Unit,
            result: CallResult
        ) {
            if (!resultDelivered.element) {
                resultDelivered.element = true
                callback(result)
            }
        }
    }

    class PoiSelectCallback(
        private val resultDelivered: Ref.BooleanRef,
        private val callback: (CallResult) -> Unit
    ) : SelectLocationFragment.PoiSelectListener {
        override fun onPoiSelected(poi: PoiInfo?) {
            if (poi == null) {
                deliverResult(
                    resultDelivered,
                    callback,
                    CallResult.FACTORY.ofEmpty()
                )
            } else {
                val result = JSONObject()
                // Each null field becomes an empty string, so every key is present in the result
                // object, which is then wrapped under "result".
                result.put("id", poi.id ?: "")
                result.put("name", poi.name ?: "")
                result.put("address", poi.address ?: "")
                result.put("location", poi.location ?: "")
                result.put("pcode", poi.pcode ?: "")
                result.put("pname", poi.pname ?: "")
                result.put("citycode", poi.citycode ?: "")
                result.put("cityname", poi.cityname ?: "")
                result.put("adcode", poi.adcode ?: "")
                result.put("adname", poi.adname ?: "")
                result.put("businessArea", poi.businessArea ?: "")
                val obj = JSONObject()
                obj.put("result", result)
                deliverResult(
                    resultDelivered,
                    callback,
                    CallResult.FACTORY.ofObject(obj)
                )
            }
        }
    }
}
