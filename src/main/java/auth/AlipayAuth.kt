/*
 * Runs Alipay authorization through AuthTask and pulls auth_code out of the query-style result
 * string it returns.
 */
package auth

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.netease.cm.core.log.NTLog

object AlipayAuth {
    /**
     * The first matching key wins. A pair that does not split into exactly two parts is skipped.
     * Null input or no match gives null.
     */
    fun getQueryParam(queryString: String?, queryKey: String?): String? {
        queryString?.split("&")?.forEach { param ->
            param.split("=").let {
                if (it.size == 2 && it[0] == queryKey) {
                    return it[1]
                }
            }
        }
        return null
    }

    fun getAuthCode(activity: Activity, authInfo: String): String? {
        val result = AuthTask(activity).authV2(authInfo, true)
        // Any status other than 9000 is logged and gives an empty string, whereas a 9000 result
        // with no auth_code gives null.
        return if (result?.get("resultStatus") == "9000") {
            getQueryParam(result?.get("result"), "auth_code")
        } else {
            NTLog.i("AliBind", result?.get("resultStatus"))
            ""
        }
    }
}
