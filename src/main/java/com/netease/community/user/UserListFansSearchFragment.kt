/*
 * Searches the fan list by keyword: nothing loads on creation, and each new keyword from the
 * search box refreshes the list, whose items are tagged with scene 9 and that keyword. transform
 * reads the keyword field when the response arrives, so a keyword changed in between is the one
 * stamped on the items. Any touch on the list hides the soft keyboard.
 */
package com.netease.community.user

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.compose.runtime.internal.StabilityInferred
import app.request2.RequestDefine
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.pc.search.SearchKeywordListener
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRayTarget
import request2.Request2

@StabilityInferred(parameters = 0)
class UserListFansSearchFragment : UserListBaseFragment(), SearchKeywordListener {

    companion object {
        /**
         * Returns false so the touch is not consumed and the list still handles it and scrolls.
         */
        private fun hideKeyboardOnTouch(fragment: UserListFansSearchFragment, v: View, event: MotionEvent): Boolean {
            KeyBoardUtils.hideSoftInput(fragment.recyclerView)
            return false
        }
    }

    private var keyword: String? = null

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        data?.data?.items?.forEach {
            it.scene = 9
            it.searchKeyWord = keyword
        }
        return super.transform(requestId, data)
    }

    override fun onKeywordSearch(keyword: String?, isFromSearchButton: Boolean) {
        // TextUtils.equals treats two nulls as equal, so repeating the same keyword, or null
        // twice, sends no request.
        if (TextUtils.equals(keyword, this.keyword)) {
            return
        }
        this.keyword = keyword
        // Before the view exists the keyword is only stored; since nothing loads initially, the
        // next request made picks it up.
        if (isAdded && view != null) {
            requestData(true)
        }
    }

    override fun createEmptyView(viewStub: ViewStub?): StateViewController? {
        return StateViewController(viewStub, DrawableIds.news_base_empty_img, ResourceIds.biz_fav_search_no_user, 0, null)
    }

    override fun createXrayBuilder(views: View?): XRayTarget.Builder? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 滑动的时候收起键盘
        recyclerView.setOnTouchListener { v, event -> hideKeyboardOnTouch(this@UserListFansSearchFragment, v, event) }
    }

    override fun shouldLoadInitially(): Boolean {
        return false
    }

    override fun createListRequest(userId: String, refreshTime: String?): Request2 {
        // A refreshTime of "0" is sent as an empty string; null and any other value pass through
        // unchanged.
        return RequestDefine.getFansListSearchRequest(keyword, if (TextUtils.equals("0", refreshTime)) "" else refreshTime)
    }
}
