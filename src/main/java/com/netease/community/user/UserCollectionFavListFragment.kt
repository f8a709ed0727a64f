/*
 * Shows, in a fixed-height page panel, the users attached to one document, loaded one page at a
 * time from the like/favorite list request. onCreate reads the document id, top user id and top
 * action from the arguments, and createRequest sends them with the cursor of the last loaded item.
 * Because createRequest registers the fragment as the request's transformer, transform copies each
 * item's nested userInfo fields onto the item itself before the base class sees the page.
 * onPanelShow stores the hosting panel so the close button can step back in it or dismiss it.
 */
package com.netease.community.user

import actionbar.createCloseBar
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import app.request2.RequestDefine
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.card.holder.BaseFooterHolder
import app.card.holder.FooterLoadingHolder
import glide.mediastore.ImageSession
import ui.item.TitledItem
import app.util3.JsonUtils
import adapter.ListAdapter2
import app.net.volley.BaseRequest
import app.pager.PanelListener
import request.ConfiguredRequest
import request2.Request2
import app.res.DrawableIds
import app.res.ResourceIds
import topbar.SectionBuilder
import usertab.UserListAdapter

class UserCollectionFavListFragment : UserListBaseFragment(), PanelListener {

    /**
     * Read from the arguments in onCreate and null when absent; createRequest sends an empty
     * string in place of null.
     */
    private var docId: String? = null
    private var topUserId: String? = null
    private var topAction: String? = null
    /**
     * Stays null until onPanelShow runs, and while it is null the close button does nothing.
     */
    private var panel: FragmentPagePanel? = null

    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, response: UerItemResponseBean?) {
        super.handleResult(isRefresh, hasMore, response)
    }

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        // Copies the fields of the nested userInfo up to the top level of each item, since the
        // list shows the item's own fields; a null userInfo clears those fields. A null response,
        // data or items list skips the loop, and super still gets the data.
        data?.data?.items?.forEach { bean ->
            bean.scene = 8
            bean.head = bean.userInfo?.head
            bean.nick = bean.userInfo?.nick
            bean.nickRemark = bean.userInfo?.nickRemark
            bean.verifyInfo = bean.userInfo?.verifyInfo
            bean.userId = bean.userInfo?.userId
        }
        return super.transform(requestId, data)
    }

    override fun createDataAdapter(): ListAdapter2<IListBean, TitledItem> {
        // The top user id passed here is the one onCreate read from the arguments.
        return object : UserListAdapter(tracker) {
            override fun createFooterHolder(requestManager: ImageSession, parent: ViewGroup, viewType: Int): BaseFooterHolder {
                // The holder keeps this fragment so it can ask it for the end-of-list text.
                return FavFooterHolder(parent, this@UserCollectionFavListFragment)
            }
        }.setTopUserId(topUserId)
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(viewStubInRoot, DrawableIds.news_base_empty_img, ResourceIds.no_new_like_fav, 0, null, false)
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<UerItemResponseBean> {
        // Pages on from the cursor of the last loaded item
        val cursor = (adapter?.items?.lastOrNull() as UserItemBean?)?.cursor ?: ""
        // A null id or action is sent as an empty string. Registering the fragment as transformer
        // is what makes transform run on each parsed page.
        return ConfiguredRequest<UerItemResponseBean>(RequestDefine.getLikeFavoriteListRequest(docId ?: "",cursor, topUserId ?: "", topAction ?: ""), { parseResponse(it) }, null).apply {
            setTransformer(this@UserCollectionFavListFragment)
        }
    }

    override fun createTopBar(): SectionBuilder? {
        // The close action uses the panel stored by onPanelShow, so it is a no-op if the fragment
        // is not shown in a panel.
        return createCloseBar(this, "收藏") { 
            panel?.goBackOrDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so the fields are already set while the
        // base class's onCreate runs.
        docId = arguments?.getString("PARAM_DOC_ID")
        topUserId = arguments?.getString("PARAM_TOP_USER_ID")
        topAction = arguments?.getString("PARAM_TOP_ACTION")
        super.onCreate(savedInstanceState)
    }

    override fun hasUsablePage(response: UerItemResponseBean?): Boolean {
        // A page counts only when it has at least one item; a null response, null data or an empty
        // list all give false.
        return !response?.data?.items.isNullOrEmpty()
    }

    override fun hasTopBar() = true

    override fun createListRequest(userId: String, cursor: String?): Request2 {
        return RequestDefine.getLikeFavoriteListRequest("", "", "", "")
    }

    /**
     * Keeps the base footer rendering and, only in the NO_MORE state, replaces the text with the
     * fragment's no-more text.
     */
    private class FavFooterHolder(group: ViewGroup, private val fragment: UserCollectionFavListFragment)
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
         * Turns the raw response body into the response bean through JsonUtils.
         */
        private fun parseResponse(json: String): UerItemResponseBean {
            return JsonUtils.fromJsonClass(json, UerItemResponseBean::class.java)
        }

        /**
         * Only the document id goes into the arguments, as an empty string when targetId is null,
         * so the top user id and top action reach the request as empty strings. The panel is built
         * only when the context is a FragmentActivity; for any other context the fragment is
         * created but never shown. The panel height is 545dp converted to pixels.
         */
        fun open(context: Context, targetId: String?) {
            val args = Bundle()
            args.putString("PARAM_DOC_ID", targetId ?: "")
            val fragment = Fragment.instantiate(context, UserCollectionFavListFragment::class.java.name, args)
            if (context is FragmentActivity) {
                PagePanelHelper.FACTORY.newPanelWithFixedHeight(context.supportFragmentManager, fragment as UserCollectionFavListFragment, args, false, 0, ScreenUtils.dp2px(545f).toInt(), null)
            }
        }

    }

}
