/*
 * Shows a paged list of users fetched from the server and keeps the loaded rows in step with
 * blacklist and fan-removal events. createRequest picks a cursor from the last loaded item, lets
 * the subclass build the actual request in createListRequest, and wraps it in a BodyRequest that
 * parses JSON into UerItemResponseBean and runs this fragment as its transformer. bindAdapterData
 * hands the page's items to the adapter, and hasMoreData decides whether paging continues. For the
 * fans, follow, new-fans and blacklist subclasses, onViewCreated subscribes to two cache-provider
 * keys, onListenerChange edits matching rows, and onDestroy unsubscribes.
 */
package com.netease.community.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import adapter.ListAdapter2

import request.helpers.ResponseCodeChecker

import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.Support

import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder

import glide.mediastore.ImageSession

import ui.item.TitledItem

import app.util3.JsonUtils

import app.net.volley.BaseRequest

import parser.Parser2

import app.refresh.FixedRefreshState
import app.refresh.RefreshState

import request.BodyRequest

import request2.Request2

import app.res.ColorRes2
import app.res.ResourceIds
import theme.ThemeManager

import usertab.UserListAdapter

abstract class UserListBaseFragment : BaseRequestListFragment<IListBean, UerItemResponseBean, TitledItem>() {

    companion object {}

    protected override fun bindAdapterData(
        adapter: ListAdapter2<IListBean, TitledItem>?,
        response: UerItemResponseBean?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // A null response or missing data yields null items, which are passed to the adapter as
        // they are together with the refresh flag.
        val items = response?.getData()?.items
        adapter?.setItems(items, isRefresh)
    }

    protected override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is switched off only after the base view setup has run, so this setting
        // is the one that stays.
        setPullRefreshEnabled(false)
    }

    /**
     * Subclasses may return a config here; whatever is returned, null by default, is passed to
     * onItemBound from onCreate.
     */
    open fun createAdapterConfig(): TitledItem? = null

    protected override fun createDataAdapter(): ListAdapter2<IListBean, TitledItem> {
        // The adapter's footer holder renders as usual, but once the footer reaches the NO_MORE
        // state its text is replaced with getNoMoreText(), which subclasses may override.
        return object : UserListAdapter(getTracker()) {
            override fun onCreateFooterViewHolder(iRequestManager: ImageSession?, viewGroup: ViewGroup?, i: Int): BaseViewHolder<TitledItem> {
                return object : FooterLoadingHolder(viewGroup) {
                    override fun renderFooter(footerData: FooterData) {
                        super.renderFooter(footerData)
                        if (FooterState.NO_MORE == footerData.getValue()) {
                            setTextValue(getNoMoreText())
                        }
                    }
                } as BaseViewHolder<TitledItem>
            }
        }
    }

    protected override fun createRequest(isRefresh: Boolean): BaseRequest<UerItemResponseBean> {
        // Cursor paging: a refresh always starts at "0"; a load-more uses the cursor of the last
        // loaded item, so a last item with cursor "c1" makes the next offset "c1". An empty list,
        // a missing adapter or a null cursor falls back to "0".
        val offset = if (isRefresh) {
            "0"
        } else {
            val items = if (getAdapter() == null) null else getAdapter()!!.getItems()
            val itemBean = items?.lastOrNull() as UserItemBean?
            if (itemBean != null && itemBean.cursor != null) itemBean.cursor else "0"
        }

        // Without arguments, or without the PARAM_USERID key, the user id is an empty string.
        val userId = if (getArguments() != null) getArguments()!!.getString("PARAM_USERID", "") else ""

        val listRequest = createListRequest(userId, offset)
        val parser = object : Parser2<UerItemResponseBean> {
            override fun parse(jsonStr: String): UerItemResponseBean? {
                return JsonUtils.fromJsonClass<UerItemResponseBean>(jsonStr, UerItemResponseBean::class.java)
            }
        }
        val request = BodyRequest<UerItemResponseBean>(listRequest, parser, null)
        // Registering this fragment as transformer lets subclass transform overrides reshape each
        // parsed response before it is bound.
        request.setTransformer(this)
        return request
    }

    abstract fun createListRequest(userId: String, offset: String?): Request2

    protected override fun createXrayBuilder(rootView: View?): XRayTarget.Builder? {
        return XRay.newListAdapterBuilder(recyclerView, getTracker()).setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
    }

    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onItemBound receives the config during onCreate, before any view exists.
        onItemBound(createAdapterConfig())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only these four list types subscribe; every other subclass ignores both keys.
        if (this is UserListFansFragment || this is UserListFollowFragment || this is UserListNewFansFragment  || this is UserListBlackFragment ) {
            Support.getInstance().getCacheProvider().addListener("key_black_user_state_change", this)
            Support.getInstance().getCacheProvider().addListener("key_remove_fans", this)
        }
        ThemeManager.getInstance().setViewBackground(
            recyclerView,
            ColorRes2.bee_BG_FF
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().getCacheProvider().removeListener("key_black_user_state_change", this)
        Support.getInstance().getCacheProvider().removeListener("key_remove_fans", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        var index = -1
        if (TextUtils.equals(key, "key_black_user_state_change") && type == 1 && value is BaseUserInfo) {//黑名单状态改变
            val data = if (getAdapter() == null) null else getAdapter()!!.getItems()
            // The index stays -1 when there is no adapter or no UserItemBean with the same user
            // id, and then nothing changes.
            index = data?.indexOfFirst { it is UserItemBean && it.getUserId() == value.getUserId() } ?: -1
            if (index >= 0) {
                // Rows are removed from the follow and fans lists only when the list belongs to
                // the signed-in user, and a status-changed notification is sent after each
                // removal.
                if (this is UserListFollowFragment && ProfileManager.isCurrentUser(arguments?.getString("PARAM_USERID") ?: "")) {
                    getAdapter()!!.removeItem(index)
                    Support.getInstance().getCacheProvider().notifyChange("key_follow_status_changed", FollowResultBean().apply { getFollowStatus() })
                } else if (this is UserListFansFragment && ProfileManager.isCurrentUser(arguments?.getString("PARAM_USERID") ?: "")) {
                    getAdapter()!!.removeItem(index)
                    Support.getInstance().getCacheProvider().notifyChange("key_fans_status_changed", FollowResultBean().apply { getFollowStatus() })
                } else if (this is UserListNewFansFragment) {
                    // The new-fans list keeps the row and only resets its follow status to 0, then
                    // redraws that single row.
                    val item = getAdapter()?.getItems()?.get(index)
                    if (item is UserItemBean) {
                        (getAdapter()?.getItems()?.get(index) as UserItemBean).setFollowStatus(0)
                        getAdapter()!!.notifyItemChanged(index)
                    }
                }
            }
        } else if (TextUtils.equals(key, "key_black_user_state_change") && type == 2 && value is BaseUserInfo) {//黑名单状态改变
            val data = if (getAdapter() == null) null else getAdapter()!!.getItems()
            index = data?.indexOfFirst { it is UserItemBean && it.getUserId() == value.getUserId() } ?: -1
            if (index >= 0) {
                // Type 2 events only remove rows on the blacklist screen; other lists ignore them.
                if (this is UserListBlackFragment) getAdapter()!!.removeItem(index)
            }
        } else if (TextUtils.equals(key, "key_remove_fans") && this is UserListFansFragment && value is BaseUserInfo && ProfileManager.isCurrentUser(arguments?.getString("PARAM_USERID") ?: "")) {//取消粉丝
            //移除粉丝
            val data = if (getAdapter() == null) null else getAdapter()!!.getItems()
            index = data?.indexOfFirst { it is UserItemBean && it.getUserId() == value.getUserId() } ?: -1
            if (index >= 0) {
                getAdapter()!!.removeItem(index)
                Support.getInstance().getCacheProvider().notifyChange("key_fans_status_changed", FollowResultBean().apply { getFollowStatus() })
            }
        }
    }

    protected override fun hasMoreData(typeBaseResponse: UerItemResponseBean?): Boolean {
        // Paging continues only when the response exists, its more flag is true and it carries at
        // least one item; for example, more=true with an empty item list stops paging.
        return typeBaseResponse != null && typeBaseResponse.getData()?.more == true && typeBaseResponse.getData()?.items != null && typeBaseResponse.getData()?.items?.size ?: 0 > 0
    }

    protected override fun hasUsablePage(typeBaseResponse: UerItemResponseBean?): Boolean {
        // A page counts as usable only when the response code check passes.
        return ResponseCodeChecker.isSuccessNgCode(typeBaseResponse)
    }

    open fun getNoMoreText(): String {
        return Core.context().getString(ResourceIds.biz_news_no_more_data)
    }

    override fun loadLocalData(): UerItemResponseBean? {
        // With no local data to show, every list is loaded from the network.
        return null
    }

}
