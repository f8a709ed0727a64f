/*
 * Shows one honor tab's user list for a hive. It reads the hive code and the tab type from the
 * fragment arguments that HonorTabPagerAdapter writes. Both the initial and the paging requests
 * come from RequestDefine.getHonorListRequest with those two values. The configured request parses
 * JSON with HiveHonorUserListParser. transform then tags every item with scene 7 before delegating
 * to the base class.
 */
package com.netease.community.biz.hive.honor

import android.view.ViewStub
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.R
import app.util3.JsonUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.user.UerItemResponseBean
import com.netease.community.user.UserListBaseFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import parser.Parser2
import request.ConfiguredRequest
import request2.Request2
import topbar.SectionBuilder

class HiveHonorUserListFragment : UserListBaseFragment() {

    companion object {
        /**
         * These keys are shared with HonorTabPagerAdapter, which writes both values into the
         * bundle.
         */
        const val PARAM_CODE = "PARAM_CODE"
        const val PARAM_TYPE = "PARAM_TYPE"
    }

    class HiveHonorUserListParser : Parser2<UerItemResponseBean> {
        override fun parse(jsonStr: String): UerItemResponseBean {
            // Maps the whole response JSON onto UerItemResponseBean in one step.
            return JsonUtils.fromJsonClass(jsonStr, UerItemResponseBean::class.java)
        }
    }

    override fun transform(
        requestId: Int,
        data: UerItemResponseBean?
    ): UerItemResponseBean? {
        // The scene tag is set on the items in place. A null response, data or item list skips
        // tagging and is passed on unchanged.
        data?.data?.items?.forEach {
            it.scene = 7
        }
        return super.transform(requestId, data)
    }

    // 补充空状态提示
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        // Reuses the shared empty-state image and title for an empty honor list.
        return StateViewController(
            viewStubInRoot,
            R.drawable.news_base_empty_img,
            R.string.news_base_empty_title,
            0,
            null,
            false
        )
    }

    override fun createTopBar(): SectionBuilder? {
        // No top bar is supplied for this list.
        return null
    }

    override fun createRequest(refresh: Boolean): BaseRequest<UerItemResponseBean> {
        // If an argument is missing, null is passed on to the request builder.
        val code = arguments?.getString(PARAM_CODE)
        val type = arguments?.getString(PARAM_TYPE)
        val request = RequestDefine.getHonorListRequest(
            code,
            type
        )
        return ConfiguredRequest(request, HiveHonorUserListParser(), null).apply {
            // Registers this fragment as the request's transformer, whose transform override tags
            // each item.
            setTransformer(this@HiveHonorUserListFragment)
        }
    }

    /**
     * Paging requests ignore userId and pass the hive code and tab type from the arguments.
     */
    override fun createListRequest(userId: String, cursor: String?): Request2 {
        return RequestDefine.getHonorListRequest(
            arguments?.getString(PARAM_CODE),
            arguments?.getString(PARAM_TYPE)
        )
    }

    override fun handleResult(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        response: UerItemResponseBean?
    ) {
        super.handleResult(isNetResponse, isRefresh, response)
    }
}
