/*
 * Screen that requests download information and lists it in a DownloadInfoGroup. onViewReady binds
 * the views, hides the container and wires the download button. createRequest builds the request
 * with a parser that turns the response body into a DownloadInfoResponse. handleResult shows the
 * rows only when a network result has code "0" and a valid item list, and otherwise shows the
 * error view, as onRequestError also does. Nothing is loaded locally, so the network is the only
 * source of data.
 */
package com.netease.community.biz.setting.info.query

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.android.volley.VolleyError
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.fragment.BaseRequestFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2

import app.request2.RequestDefine
import app.config2.ApiPaths
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import app.R
import app.callback2.FragmentIntentHelper
import theme.ThemeManager
import app.theme.ThemeSetter
import garvirex.createTitleResBar
import topbar.SectionBuilder
import app.util3.JsonUtils

import org.json.JSONException

class UserInfoDownloadFragment : BaseRequestFragment<DownloadInfoResponse?>() {
    /**
     * All view fields are null until onViewReady assigns them from the inflated layout.
     */
    private var iconView: NTESImageView2? = null
    private var tipView: MyTextView? = null
    private var downloadTitleView: MyTextView? = null
    private var infoGroup: DownloadInfoGroup? = null
    private var downloadInfoView: MyTextView? = null
    private var topLayout: LinearLayout? = null
    private var containerView: FrameLayout? = null

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = FragmentIntentHelper.createIntent(context,
                    UserInfoDownloadFragment::class.java.name,
                    "UserInfoDownloadFragment",
                    null)
            context.startActivity(intent)
        }

        /**
         * Null or empty input returns null without parsing. A JSONException is logged under the
         * fragment's log tag and also yields null.
         */
        private fun parseResponse(fragment: UserInfoDownloadFragment, obj: String?): DownloadInfoResponse? = let {
            if (TextUtils.isEmpty(obj)) return null
            return try {
                JsonUtils.fromJsonClass(obj, DownloadInfoResponse::class.java)
            } catch (e: JSONException) {
                NTLog.e(fragment.logTag, e)
                null
            }
        }

        /**
         * Opens ApiPaths.Links.INFO_DOWNLOAD through AppRouter using the fragment's current
         * context. The clicked view is not read.
         */
        private fun onDownloadClick(fragment: UserInfoDownloadFragment, view: View) {
            val context = fragment.context
            AppRouter.openUrl(context, ApiPaths.Links.INFO_DOWNLOAD)
        }
    }

    /**
     * The list is force-unwrapped, and the only caller passes a list that has passed the check in
     * handleResult. Each call appends rows to the group.
     */
    private fun showInfoList(infoS: List<InfoItem>?) {
        infoGroup?.setInfoS(infoS!!)
        containerView?.visibility = View.VISIBLE
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        containerView = view?.findViewById(R.id.container_view)
        topLayout = view?.findViewById(R.id.top_layout)
        iconView = view?.findViewById(R.id.image_icon)
        tipView = view?.findViewById(R.id.text_tip)
        downloadTitleView = view?.findViewById(R.id.text_download_title)
        infoGroup = view?.findViewById(R.id.download_info_layout)
        downloadInfoView = view?.findViewById(R.id.text_download_info)
        // INVISIBLE keeps the layout's space but hides the content until a successful result makes
        // it visible.
        containerView?.visibility = View.INVISIBLE
        downloadInfoView?.setOnClickListener { v -> onDownloadClick(this, v) }
    }

    /**
     * Returning null means no cached data, so the screen fills only from the network.
     */
    override fun loadLocalData(): DownloadInfoResponse? = null

    override fun handleResult(isNetResponse: Boolean,
                              isSuccess: Boolean, response: DownloadInfoResponse?) {
        super.handleResult(isNetResponse, isSuccess, response)
        // Skips all UI updates once the host activity is gone, finishing or destroyed.
        if (activity == null) return
        if (activity?.isFinishing == true) return
        if (activity?.isDestroyed == true) return
        // Only network results are handled. A result that is not from the network leaves the view
        // unchanged.
        if (isNetResponse) {
            var infoItems: List<InfoItem>? = null
            if (response?.data != null) {
                infoItems = response.data?.infoList

            }
            // Both conditions must hold. For example, a response with code "0" but null data, or
            // with code "1" and items, goes to the error view.
            if (TextUtils.equals(response?.code, "0") && DataUtils.valid(infoItems)) {
                showInfoList(infoItems)
            } else {
                updateErrorView(true)
            }
        }
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, parent: View?) {
        super.onApplyTheme(themeSettingsHelper, parent)
        // The container and the download title share the grey background, while the top area and
        // the row group use the main background.
        ThemeManager.getInstance().setViewBackground(containerView, R.color.milk_Grey_BG0)
        ThemeManager.getInstance().setViewBackground(topLayout, R.color.milk_background)
        ThemeManager.getInstance().setImageDrawable(iconView, R.drawable.biz_info_info_download_icon)
        ThemeManager.getInstance().setTextColor(tipView, R.color.milk_black33)
        ThemeManager.getInstance().setTextColor(downloadTitleView, R.color.milk_black99)
        ThemeManager.getInstance().setViewBackground(downloadTitleView,
                R.color.milk_Grey_BG0)
        ThemeManager.getInstance().setViewBackground(infoGroup, R.color.milk_background)
        ThemeManager.getInstance().setTextColor(downloadInfoView, R.color.milk_white)
        ThemeManager.getInstance().setViewBackgroundDrawable(downloadInfoView,
                R.drawable.biz_info_download_button_bg)
    }

    /**
     * The custom parser replaces the default parsing of the response body, and the lambda captures
     * this fragment for logging.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<DownloadInfoResponse?> {
        return ConfiguredRequest<DownloadInfoResponse>(
                RequestDefine.getUnreadCount(),
                DownloadInfoResponse::class.java
        ).setParser { parseResponse(this, it) }
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_info_info_download_layout
    }

    /**
     * The top bar shows the title from the basic_info_download string resource.
     */
    override fun createTopBar(): SectionBuilder =
            createTitleResBar(this, R.string.basic_info_download, null)

    /**
     * Any request error shows the error view, whether or not it came from a refresh.
     */
    override fun onRequestError(isRefresh: Boolean, error: VolleyError?) {
        updateErrorView(true)
    }
}
