/*
 * Handles the navigator close call from the bridge. It first runs the inherited close handling,
 * then chooses the activity's exit animation from the closeType parameter.
 */
package bridge.navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import app.protocol.CallResult
import app.res.AnimIds
import com.netease.community.multiplatform.protocol.impl.ntesapp.CloseViewProtocol
import org.json.JSONObject

class NavigatorCloseProtocol : CloseViewProtocol() {
    override fun getDefaultModuleName(): String = "navigator"

    override fun getModuleName(): String = "close"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        super.invokeCallback(params, callback)

        // A missing closeType defaults to 0, which matches no branch below, so the transition is
        // left unchanged.
        val closeType = params.optInt("closeType", 0)
        val fragment: Fragment? = this.fragment
        var activity: Activity? = fragment?.activity
        // Falls back to the plugin's activity when there is no fragment or it has no activity.
        if (activity == null) {
            activity = this.activity
        }
        // Type 1 slides the page out to the right, type 2 slides it out to the bottom, and type 3
        // turns the animation off; any other value overrides nothing.
        when (closeType) {
            1 -> if (activity != null) activity.overridePendingTransition(AnimIds.slide_stay, AnimIds.base_slide_right_out)
            2 -> if (activity != null) activity.overridePendingTransition(AnimIds.slide_stay, AnimIds.base_slide_bottom_out)
            3 -> if (activity != null) activity.overridePendingTransition(0, 0)
        }
    }
}
