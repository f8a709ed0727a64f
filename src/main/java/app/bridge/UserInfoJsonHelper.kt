/*
 * Builds the user info JSON for web pages. It serializes the current account info and nests the
 * serialized profile beside it.
 */
package app.bridge

import android.text.TextUtils
import com.netease.community.biz.account.AccountHelper
import com.netease.community.biz.account.ProfileManager
import app.util3.JsonUtils
import org.json.JSONObject

object UserInfoJsonHelper {

    fun getUserInfoJson(): JSONObject {
        val accountInfo = AccountHelper.getAccountInfo()
        val profileData = ProfileManager.getProfile()
        // An account without a name yields an empty object
        return if (TextUtils.isEmpty(accountInfo.name)) {
            JSONObject()
        } else {
            // Account fields form the top level and the profile sits under the "profile" key, so
            // readers find profile fields one level deeper.
            JSONObject(JsonUtils.toJsonSafe(accountInfo)).apply {
                putOpt("profile", JSONObject(JsonUtils.toJsonSafe(profileData)))
            }
        }
    }
}
