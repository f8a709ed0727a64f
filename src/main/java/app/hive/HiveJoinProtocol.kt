/*
 * Bridges a web-page "join" call in the "hive" module into app state. It broadcasts the hive's
 * join status through the cache provider, stores the flag in the cached profile, and then reports
 * success to the caller.
 */
package app.hive

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.support.Support
import org.json.JSONObject

class HiveJoinProtocol : BaseJsPlugin() {
    private val tag = "HiveJoinProtocol"

    override fun getDefaultModuleName(): String = "hive"

    override fun getModuleName() = "join"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val hiveCode = params.optString("hiveCode")
        val action = params.optString("action")
        // Any action other than "join", including a missing one, counts as leaving, and the
        // notification then carries 2 instead of 1 in both numeric slots.
        val joined = action == "join"
        Support.getInstance().getCacheProvider()
            .notifyChangeDetailed(
                "key_join_hive_status_changed",
                if (joined) 1 else 2,
                if (joined) 1 else 2,
                hiveCode
            )
        val holder = ProfileManager
        // This assumes ProfileManager holds a ProfileData; if it holds anything else, the cast
        // throws before the callback runs.
        val profile = holder.getData() as ProfileData
        profile.isJoinedHive = joined
        holder.update(profile)
        callback.invoke(CallResult.success())
    }
}
