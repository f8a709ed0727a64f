/*
 * Shows the users who applied to a group as a list screen: Launcher builds the arguments and opens
 * it, onCreate reads the group id and count back, createRequest fetches the list for that group
 * and parseResponse unwraps its data object, and bindAdapterData hands the items to the adapter
 * from createDataAdapter. Each row is an AssistantUserViewHolder that shows avatar and nickname
 * and opens a private chat on tap, and the footer comes from ApplicationListFooterHolder. The top
 * bar title carries a count: the one passed in or, when that is negative, the number of loaded
 * items.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.chat.fake.FakeGroupChatBean.AssistantUserInfoBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.xray.XRay
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.bridge3.CommonUiHelper
import app.callback2.FragmentIntentHelper
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.text2.StringUtils
import app.theme.ThemeSetter
import app.util3.JsonUtils
import theme.ThemeManager
import org.json.JSONException
import org.json.JSONObject
import topbar.SectionBuilder
import xray.adapter.XRayManager

open class ApplicationListFragment : BaseRequestListFragment<AssistantUserInfoBean, ApplicationsListResponse, Nothing>() {

    private var groupId: String? = null
    /**
     * A negative value makes the title follow the loaded item count; with no arguments at all it
     * stays 0.
     */
    private var applicationCount = 0L

    companion object Launcher {
        fun open(context: Context?, groupId: String?, applicationCount: Long) {
            // Any other context, including null, opens nothing.
            if (context is FragmentActivity) {
                val intent = FragmentIntentHelper.createIntent(
                    context,
                    ApplicationListFragment::class.java.name,
                    "ApplicationsListFragment",
                    createArguments(groupId, applicationCount)
                )
                context.startActivity(intent)
            }
        }

        fun createArguments(groupId: String?, applicationCount: Long): Bundle =
            Bundle().apply {
                putString(Arguments.GROUP_ID, groupId)
                putLong(Arguments.APPLICATION_COUNT, applicationCount)
            }
    }

    /**
     * No empty placeholder response is offered, so nothing is bound before the request returns.
     */
    override fun createEmptyResponse(): ApplicationsListResponse? = null

    override fun createXrayBuilder(rootView: View): XRayManager.Builder {
        return XRay.newListAdapterBuilder(recyclerView, tracker).setConfig(
            XRay.newListItemBuilder(
                XRay.ListItemType.MY_FOLLOW
            )
        )
    }

    override fun bindAdapterData(
        adapter: ListAdapter2<AssistantUserInfoBean, Nothing>?,
        response: ApplicationsListResponse?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // A failed or empty parse leaves the current list and title as they are.
        if (response == null) {
            return
        }
        if (adapter != null) {
            adapter.setItems(response.items, isRefresh)
            adapter.notifyDataSetChanged()

            // Without a count passed in, the title shows the number of loaded items
            response.items?.size?.toLong()?.let {
                // For example, a count of -1 with 5 loaded items retitles the bar with 5; a count
                // of 0 or more is never replaced.
                if (applicationCount < 0) {
                    topBar.updateView("top_bar_title") { view ->
                        view.text = buildTopBarTitle(it)
                    }
                }
            }
        }
    }

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        // Only the one request from createRequest fills the list; there is no pull to reload it.
        setPullRefreshEnabled(false)
        recyclerView.setBackgroundColor(Core.context().resources.getColor(ColorRes2.milk_background))
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // Re-set here so the background follows a theme change, not just the colour taken in
        // onViewReady.
        themeSettingsHelper.setViewBackground(recyclerView, ColorRes2.milk_background)
    }

    override fun createDataAdapter(): ListAdapter2<AssistantUserInfoBean, Nothing>? {
        return object : ListAdapter2<AssistantUserInfoBean, Nothing>(tracker) {
            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                return AssistantUserViewHolder(requestManager, parent)
            }

            override fun onCreateFooterViewHolder(
                requestManager: ImageSession?,
                parent: ViewGroup?,
                viewType: Int
            ): BaseFooterHolder {
                return ApplicationListFooterHolder(parent)
            }

        }
    }

    /**
     * The group id read in onCreate selects the list, and the custom parser replaces the default
     * parsing of the body.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<ApplicationsListResponse?>? {
        return ConfiguredRequest<ApplicationsListResponse>(
            ChatRequestApi.instance.getApplicationListRequest(groupId),
            ApplicationsListResponse::class.java
        ).setParser {
            parseResponse(it)
        }.setListener(this)
    }

    private fun parseResponse(json: String?): ApplicationsListResponse? {
        // Null or empty bodies give null without attempting to parse them.
        if (TextUtils.isEmpty(json)) {
            return null
        }

        return try {
            val jsonObject = JSONObject(json ?: "")
            // getString returns a nested object as its JSON text, which is then mapped onto the
            // response class; a missing data key throws and is logged below.
            return JsonUtils.fromJsonClass(
                jsonObject.getString("data"),
                ApplicationsListResponse::class.java
            )
        } catch (e: JSONException) {
            NTLog.e(logTag, e)
            null
        }
    }

    override fun createTopBar(): SectionBuilder {
        // Built from the passed-in count before any data loads; bindAdapterData may replace it
        // later.
        return CommonUiHelper.getApplicationListTopBar(this, buildTopBarTitle(applicationCount))
    }

    private fun buildTopBarTitle(count: Long): String {
        // The fixed label is followed by the formatted count in parentheses.
        return "预约入群(${StringUtils.formatCount(count)})"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupId = it.getString(Arguments.GROUP_ID)
            // A missing count key yields -1, the marker for counting loaded items instead.
            applicationCount = it.getLong(Arguments.APPLICATION_COUNT, -1)
        }
    }

    override fun hasUsablePage(response: ApplicationsListResponse?): Boolean {
        // Always false, whatever the response holds.
        return false
    }

    override fun hasMoreData(response: ApplicationsListResponse?): Boolean {
        return DataUtils.valid(response)
    }

    /**
     * Inner class so each row can reach the fragment's context when it is built.
     */
    inner class AssistantUserViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
        BaseViewHolder<AssistantUserInfoBean?>(
            requestManager,
            parent,
            LayoutRes2.biz_chat_application_list_item
        ) {
        override fun setData2(itemData: AssistantUserInfoBean?) {
            super.setData2(itemData)
            // A null item leaves the recycled row showing whatever it held before.
            itemData?.let {
                val avatar: NTESImageView2 = itemView.findViewById(ViewIds.iv_avatar)
                val nameView: MyTextView = itemView.findViewById(ViewIds.text_name)
                val bottomLine: View = itemView.findViewById(ViewIds.bottom_line)

                avatar.loadImage(it.head)
                nameView.text = it.nick
                // The listener is replaced on each bind, so a tap always uses the item currently
                // shown.
                itemView.setOnClickListener { v: View ->
                    onItemClick(
                        itemData,
                        this,
                        v
                    )
                }
                ThemeManager.getInstance().setTextColor(nameView, ColorRes2.milk_black33)
                ThemeManager.getInstance().setViewBackground(bottomLine, ColorRes2.milk_bluegrey0)
            }
        }

        private fun onItemClick(
            bean: AssistantUserInfoBean?,
            holder: AssistantUserViewHolder,
            v: View
        ) {
            bean?.apply {
                // A null user id is passed on as is.
                CommonUiHelper.openPrivateChat(holder.itemView.context, this.userId)
            }
        }
    }

    /**
     * Bundle keys written by createArguments and read back in onCreate, so both sides must use the
     * same constants.
     */
    object Arguments {
        const val GROUP_ID = "group_id"
        const val APPLICATION_COUNT = "application_count"
    }
}
