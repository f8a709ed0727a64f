/*
 * Shows the users who liked or favorited a document, without a top bar and with the same paging as
 * the collection panel. onCreate reads the document id, top user id and top action from the
 * arguments, and createRequest sends them with the last item's cursor. The fragment is its own
 * transformer, so transform copies userInfo fields and the document id onto each item before the
 * base class handles the page.
 */
package com.netease.community.user

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.request2.RequestDefine
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import app.util.res.dpToPxRounded
import app.card.holder.BaseFooterHolder
import app.card.holder.FooterLoadingHolder
import glide.mediastore.ImageSession
import ui.item.TitledItem
import app.util3.JsonUtils
import adapter.ListAdapter2
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import request2.Request2
import app.res.DrawableIds
import app.res.ResourceIds
import topbar.SectionBuilder
import usertab.UserListAdapter

class UserLikeFavListFragment : UserListBaseFragment() {

    /**
     * Filled from the arguments in onCreate; null values are sent as empty strings in the request.
     */
    private var docId: String? = null
    private var topUserId: String? = null
    private var topAction: String? = null

    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, response: UerItemResponseBean?) {
        super.handleResult(isRefresh, hasMore, response)
    }

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        // Copies the display fields, follow status and claw info from the nested userInfo onto
        // each item, and sets the document id from the arguments. When userInfo or its
        // followStatus is null, followStatus becomes 0, while the other copied fields become null.
        data?.data?.items?.forEach { bean ->
            bean.scene = 5
            bean.head = bean.userInfo?.head
            bean.nick = bean.userInfo?.nick
            bean.nickRemark = bean.userInfo?.nickRemark
            bean.verifyInfo = bean.userInfo?.verifyInfo
            bean.userId = bean.userInfo?.userId
            bean.docId = docId // 这个是点赞用户数据，docId应该来自参数
            bean.followStatus = bean.userInfo?.followStatus ?: 0
            bean.clawInfo = bean.userInfo?.clawInfo
        }
        return super.transform(requestId, data)
    }

    override fun createDataAdapter(): ListAdapter2<IListBean, TitledItem> {
        // The footer holder is swapped so the end-of-list text comes from this fragment.
        return object : UserListAdapter(tracker) {
            override fun createFooterHolder(requestManager: ImageSession, parent: ViewGroup, viewType: Int): BaseFooterHolder {
                return FavFooterHolder(parent, this@UserLikeFavListFragment)
            }
        }.setTopUserId(topUserId)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(viewStubInRoot, DrawableIds.news_base_empty_img, ResourceIds.no_new_like_fav, 0, null, false)
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<UerItemResponseBean> {
        // Pages on from the cursor of the last loaded item
        val cursor = (adapter?.items?.lastOrNull() as UserItemBean?)?.cursor ?: ""
        // The cursor is an empty string when the list is empty, which requests the first page.
        // Null ids and action become empty strings.
        return ConfiguredRequest<UerItemResponseBean>(RequestDefine.getLikeFavoriteListRequest(docId ?: "",cursor, topUserId ?: "", topAction ?: ""),
            { parseResponse(it) },null
        ).apply {
            setTransformer(this@UserLikeFavListFragment)
        }
    }

    override fun createTopBar(): SectionBuilder? {
        // Returning null leaves this list without a top bar.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the values are set while the base class's onCreate runs.
        docId = arguments?.getString("PARAM_DOC_ID")
        topUserId = arguments?.getString("PARAM_TOP_USER_ID")
        topAction = arguments?.getString("PARAM_TOP_ACTION")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setPadding sets all four sides, so this leaves only 40dp of bottom padding and sets the
        // other sides to 0.
        recyclerView?.setPadding(0, 0, 0, 40.dpToPxRounded())
    }

    override fun hasUsablePage(response: UerItemResponseBean?): Boolean {
        // A page is usable only if it has at least one item; a null response or data counts as
        // empty.
        return !response?.data?.items.isNullOrEmpty()
    }

    override fun createListRequest(userId: String, cursor: String?): Request2 {
        return RequestDefine.getLikeFavoriteListRequest("", "", "", "")
    }

    /**
     * Renders the normal footer, and in the NO_MORE state swaps in the fragment's no-more text.
     */
    private class FavFooterHolder(group: ViewGroup, private val fragment: UserLikeFavListFragment)
        : FooterLoadingHolder(group) {

        override fun renderFooter(footerData: FooterData) {
            super.renderFooter(footerData)
            if (FooterState.NO_MORE == footerData.value) {
                setTextValue(fragment.getNoMoreText())
            }
        }

    }

    companion object {

        /**
         * Parses the response body into UerItemResponseBean through JsonUtils.
         */
        private fun parseResponse(json: String): UerItemResponseBean {
            return JsonUtils.fromJsonClass(json, UerItemResponseBean::class.java)
        }

    }

}
