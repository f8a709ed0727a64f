/*
 * Shows a single page of user information that cannot be refreshed. The configured request's
 * parser takes the "data" field from the JSON reply and turns it into an InfoListResponse.
 * bindAdapterData then flattens that response with toInfoItemList into adapter rows. The adapter
 * picks a title or info holder for each row from the item's isTitle flag, and each holder sets its
 * own text, image and theme colours in setData2. Pull-to-refresh is off, the footer loader is
 * hidden, and the paging hooks report no more data and no local cache, so one network response
 * fills the whole list.
 */
package com.netease.community.biz.setting.info.query

import adapter.ListAdapter2
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.request2.RequestDefine
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import glide.mediastore.ImageSession
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import org.json.JSONException
import org.json.JSONObject
import request.ConfiguredRequest
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringRes2
import app.res.ViewIds
import theme.ThemeManager
import actionbar.createTitleBar
import topbar.SectionBuilder
import app.touch.ViewUtils

class UserInfoQueryListFragment : BaseRequestListFragment<InfoItem, InfoListResponse, Void>() {
    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        // Makes the list background transparent, so whatever lies behind the RecyclerView shows
        // through.
        recyclerView.setBackgroundColor(Core.context().resources.getColor(ColorRes2.transparent))
        // With pull-to-refresh off, the list is filled only by the fragment's own request.
        setPullRefreshEnabled(false)
    }

    override fun createDataAdapter(): ListAdapter2<InfoItem, Void>? {
        // The adapter is built on the fragment's tracker, which is the same tracker passed to XRay
        // in createXrayBuilder.
        return object : ListAdapter2<InfoItem, Void>(tracker) {
            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                // viewType comes from getItemType below. VIEW_TYPE_TITLE gives a TitleViewHolder,
                // and every other value, including VIEW_TYPE_INFO, gives an InfoViewHolder.
                return when (viewType) {
                    VIEW_TYPE_TITLE -> TitleViewHolder(requestManager, parent)
                    else -> InfoViewHolder(requestManager, parent)
                }
            }

            override fun onCreateFooterViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                val footerHolder = super.onCreateFooterViewHolder(requestManager, parent, viewType)
                // The list never loads a second page, so a loading footer is hidden at once.
                // Footer holders of any other type are returned unchanged.
                if (footerHolder is FooterLoadingHolder) {
                    footerHolder.hide()
                }
                return footerHolder
            }

            override fun getItemType(position: Int): Int {
                // A null item counts as an info row. For example, an item with isTitle true yields
                // 1, and any other item yields 2.
                val item = items.get(position)
                if (item != null && item.isTitle) {
                    return VIEW_TYPE_TITLE
                }
                return VIEW_TYPE_INFO
            }
        }
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<InfoListResponse>? {
        // Builds the request from the user-info config, with parseResponse as the parser and this
        // fragment as the transformer. isRefresh is ignored, so every call builds the same
        // request.
        return ConfiguredRequest(
            RequestDefine.getUserInfoConfig(),
            InfoListResponse::class.java
        )
            .setParser { responseString: String? -> parseResponse(this, responseString) }
            .setTransformer(this)
    }

    override fun createTopBar(): SectionBuilder {
        return createTitleBar(this, StringRes2.basic_info_query)
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
        // The skeleton placeholder covers the same recyclerView and tracker as the adapter and
        // uses the MY_FOLLOW list-item style.
        return XRay.newListAdapterBuilder(this.recyclerView, this.tracker)
            .setConfig(
                XRay
                    .newListItemBuilder(XRay.ListItemType.MY_FOLLOW)
            )
    }

    /**
     * The response is never reported as a usable page, whatever it contains.
     */
    override fun hasUsablePage(response: InfoListResponse?): Boolean {
        return false
    }

    override fun hasMoreData(response: InfoListResponse?): Boolean {
        // The list is a single page, so there is never more data to load.
        return false
    }

    override fun loadLocalData(): InfoListResponse? {
        // No cached copy exists, so the list only ever shows a network response.
        return null
    }

    override fun bindAdapterData(
        adapter: ListAdapter2<InfoItem, Void>?, response: InfoListResponse?,
        isRefresh: Boolean, isNetResponse: Boolean
    ) {
        // A null response, such as a failed parse, leaves the rows already shown untouched.
        if (response == null) {
            return
        }
        // isRefresh goes straight to setItems, and notifyDataSetChanged then redraws every row
        // rather than only the changed range.
        adapter?.setItems(response.toInfoItemList(), isRefresh)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Binds one info row: name goes to the title, info to the sub-title, and icon to the image,
     * with themed text colours. A null item leaves the recycled views as they were.
     */
    inner class InfoViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
        BaseViewHolder<InfoItem>(
            requestManager, parent,
            LayoutRes2.biz_info_list_info_item
        ) {
        override fun setData2(itemData: InfoItem?) {
            super.setData2(itemData)
            if (itemData != null) {
                ViewUtils.setText(findView(ViewIds.text_title) as TextView, itemData.name)
                ViewUtils.setText(
                    findView(ViewIds.text_sub_title) as TextView,
                    itemData.info
                )
                ViewUtils.loadImage(
                    findView(ViewIds.image_icon) as NTESImageView2,
                    getAdapter(),
                    itemData.icon,
                    true
                )
                ThemeManager.getInstance().setTextColor(
                    findView(ViewIds.text_title) as TextView,
                    ColorRes2.milk_black33
                )
                ThemeManager.getInstance().setTextColor(
                    findView(ViewIds.text_sub_title) as TextView,
                    ColorRes2.bee_Black99
                )
                // Holders are recycled, so the else branch must hide the divider again. Without
                // it, a row without showBottomLine could keep the line from an earlier item. GONE
                // also removes the space the line takes up.
                if (itemData.showBottomLine) {
                    findView(ViewIds.bottom_normal_divider_line).visibility = View.VISIBLE
                    (findView(ViewIds.bottom_normal_divider_line) as ThemeView).setThemeBackgroundResId(
                        ColorRes2.bee_Bluegrey0
                    )
                } else {
                    findView(ViewIds.bottom_normal_divider_line).visibility = View.GONE
                }
                // The row background is set again on every bind so that it follows the current
                // theme.
                ThemeManager.getInstance().setViewBackground(
                    itemView,
                    ColorRes2.bee_BG_FF
                )
            }
        }
    }

    /**
     * Binds a section header row: only the item's name is shown, in grey text on a blue-grey
     * background, and a null item changes nothing.
     */
    inner class TitleViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
        BaseViewHolder<InfoItem>(
            requestManager,
            parent, LayoutRes2.biz_info_list_title_item
        ) {
        override fun setData2(itemData: InfoItem?) {
            super.setData2(itemData)
            if (itemData != null) {
                ViewUtils.setText(findView(ViewIds.text_title) as TextView, itemData.name)
                ThemeManager.getInstance().setTextColor(
                    findView(ViewIds.text_title) as TextView,
                    ColorRes2.bee_Black99
                )
                ThemeManager.getInstance().setViewBackground(
                    itemView,
                    ColorRes2.bee_Bluegrey0
                )
            }
        }
    }

    companion object {
        // view types returned by the adapter: title rows and info rows
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_INFO = 2

        /**
         * Returns null for a null or empty string. Otherwise it parses the outer object, reads its
         * "data" entry as a string and maps that into InfoListResponse. Malformed JSON or a
         * missing "data" key throws JSONException, which is logged under the fragment's logTag and
         * becomes null.
         */
        private fun parseResponse(
            fragment: UserInfoQueryListFragment,
            responseString: String?
        ): InfoListResponse? {
            if (TextUtils.isEmpty(responseString)) {
                return null
            }
            return try {
                JsonUtils.fromJsonClass(
                    JSONObject(responseString).getString("data"),
                    InfoListResponse::class.java
                )
            } catch (e: JSONException) {
                NTLog.e(fragment.logTag, e)
                null
            }
        }

        @JvmStatic
        fun start(context: Context) {
            // Opens the fragment through FragmentIntentHelper with a null argument bundle, since
            // the page needs no input.
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context, UserInfoQueryListFragment::class.java.name,
                    "UserInfoQueryListFragment", null
                )
            )
        }
    }
}
