/*
 * Opens a country selector panel from the host activity and returns the picked item's name and
 * code to the caller as a JSON object. The callback is reached only through CountrySelectCallback,
 * when the selector reports a result.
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

class CountrySelectProtocol : BaseJsPlugin() {

    private val protocolName3 ="NtesPostCommentProtocol"

    override fun getDefaultModuleName(): String =  "location"

    override fun getModuleName(): String =  "selectCountry"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {

        (activity as? FragmentActivity)?.let { fragmentActivity ->
            fragmentActivity.supportFragmentManager?.let {
                // This runs only when the activity is this FragmentActivity type and has a
                // fragment manager; otherwise nothing is shown and the callback is not called.
                PagePanelHelper.showPanelWithOffset(
                    it,
                    CountrySelectorFragment(
                        CountrySelectCallback(callback),
                        "选择地区",
                    )
                )
            }
        }

    }

    class CountrySelectCallback(private val callback: (CallResult) -> Unit) : ResultCallback<IVerifyItem> {

        override fun onResult(t: IVerifyItem?) {
            val obj = JSONObject()
            // With a null item both values are null, and org.json's put removes the key for a null
            // value, so the reply is an empty object.
            obj.put("name", t?.name)
            obj.put("code", t?.code)
            callback(CallResult.FACTORY.ofObject(obj))

        }
    }
}
