/*
 * A user search popup that gives SearchPopupBase's view model both data paths. loadPage fetches
 * matching users from the network, and filterLocal matches a supplied list case-insensitively.
 * Results are shown through UserListAdapter, built with the given ImageSession.
 */
package app.usersearch

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.netease.community.user.UerItemResponseBean
import com.netease.newsreader.chat.base.bean.ErrorCodeException
import com.netease.newsreader.chat.base.bean.ListData
import com.netease.newsreader.chat.base.list.LoadNetParams
import com.netease.newsreader.chat.search.bean.ISearchData
import glide.mediastore.ImageSession
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import usertab.UserListAdapter
import volley.VolleyManager
import data.result.Result2

class UserSearchPopup(
    context: Context,
    locationRootView: ViewGroup,
    locationView: ViewGroup,
    targetFragment: Fragment,
    requestManager: ImageSession?
) : SearchPopupBase(context, locationRootView, locationView, targetFragment) {

    private val requestManager: ImageSession? = requestManager
    private var lastKeyWord: String? = ""

    override fun loadPage(
        keyWord: String,
        params: LoadNetParams
    ): Result2<ListData<ISearchData, Unit>> {
        val url = RequestDefine.updateNick(keyWord)
        val bean: UerItemResponseBean? =
            VolleyManager.requestSyncOrNull(BodyRequest(url, UserResponseParser(), null))
        // Every returned item is tagged with scene 6 before the code check, so items are marked
        // even when the result becomes a Failure.
        bean?.data?.items?.forEach {
            it.scene = 6
        }
        // Only a response that passes the code check becomes Success. Missing data or items then
        // yield an empty list rather than an error.
        if (ResponseCodeChecker.isSuccessNgCode(bean)) {
            return Result2.Success(
                ListData(
                    bean?.data?.items ?: emptyList(), null
                )
            )
        }
        return Result2.Failure(ErrorCodeException())
    }

    /**
     * This is a case-insensitive substring match on each target's keyWord; for example, "li"
     * matches "Alice". A null keyWord never matches, an empty keyword matches every non-null
     * keyWord, and null targets give an empty list.
     */
    override fun filterLocal(
        keyWord: String,
        targets: List<ISearchData>?
    ): List<ISearchData> {
        val list = arrayListOf<ISearchData>()
        targets?.forEach {
            if (it.keyWord?.contains(keyWord, true) == true) {
                list.add(it)
            }
        }
        return list
    }

    override fun createAdapter(): RecyclerView.Adapter<*>? {
        return UserListAdapter(requestManager)
    }

    /**
     * Turns the raw response body into UerItemResponseBean through JsonUtils.
     */
    class UserResponseParser : Parser2<UerItemResponseBean> {
        override fun parse(jsonStr: String): UerItemResponseBean {
            return JsonUtils.fromJsonClass(jsonStr, UerItemResponseBean::class.java)
        }

    }
}
