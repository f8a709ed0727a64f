/*
 * Handles the search module's searchKeyword bridge call. It reads a keyword from the params, finds
 * the activity's search bar, submits the query there, and reports success or a failure message
 * through the callback.
 */
package app.jsbridge2

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.protocol.CallResult
import app.res.ViewIds
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesBaseProtocol
import com.netease.newsreader.search.api.view.SearchView
import org.json.JSONObject

class SearchKeywordHandler : NtesBaseProtocol() {
    override fun getDefaultModuleName(): String {
        return "search";
    }

    override fun getModuleName(): String {
        return "searchKeyword";
    }

    override fun invokeCallback(params: JSONObject, callBack: (callResult: CallResult) -> Unit) {
        // A missing text field gives an empty string. Whitespace-only input such as "  " also
        // trims to empty, so both go to the failure branch.
        val keyword = params.optString("text", "")
        val finalKeyword = keyword.trim();
        val fm: Fragment? = this.fragment
        val searchView = fm?.activity?.findViewById<SearchView>(ViewIds.search_bar)
        if (!TextUtils.isEmpty(finalKeyword) && null != searchView) {
            searchView.setQuery(finalKeyword, false)
            searchView.submit();
            callBack.invoke(CallResult.FACTORY.ofSuccess());
        } else {
            // The keyword check is tested first, so when the keyword is empty and the view is also
            // missing, the message names the keyword.
            val errorMsg: String = if (TextUtils.isEmpty(finalKeyword)) "keyword is invalid: $finalKeyword" else "searchView is null";
            callBack.invoke(CallResult.FACTORY.failure(errorMsg));
        }
    }
}
