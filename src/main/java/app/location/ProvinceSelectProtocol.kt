/*
 * Opens the same country selector panel as CountrySelectProtocol, but passes a code taken from the
 * call params, then returns the picked item's name and code as a JSON object through the callback.
 * Nothing is shown, and the callback is not called, when the activity is not this FragmentActivity
 * type or has no fragment manager.
 */
package app.location

import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.countryselect.CountrySelectorFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class ProvinceSelectProtocol : BaseJsPlugin() {

    private val protocolName3 ="NtesPostCommentProtocol"

    override fun getDefaultModuleName(): String =  "location"

    override fun getModuleName(): String =  "selectProvince"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {

        (activity as? FragmentActivity)?.let { fragmentActivity ->
            fragmentActivity.supportFragmentManager?.let {
                // optString without a fallback yields an empty string when params has no code, so
                // the selector always gets a non-null value.
                var code = params.optString("code")
                PagePanelHelper.showPanelWithOffset(
                    it,
                    CountrySelectorFragment(
                        ProvinceSelectCallback(callback),
                        "选择地区",
                        code
                    )
                )
            }
        }

    }

    class ProvinceSelectCallback(private val callback: (CallResult) -> Unit) : ResultCallback<IVerifyItem> {

        override fun onResult(t: IVerifyItem?) {
            val obj = JSONObject()
            obj.put("name", t?.name)
            obj.put("code", t?.code)
            callback(CallResult.FACTORY.ofObject(obj))

        }
    }
}
