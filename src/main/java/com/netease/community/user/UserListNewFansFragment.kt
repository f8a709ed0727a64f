/*
 * Shows the new-fans list with its own title bar, empty text and an optional push-permission
 * header, tagging each item with scene 3. A callback stored by createStartIntent in the companion
 * is told of each successful response after the base class handles it. It is held weakly and
 * shared by all instances, so the latest intent built replaces it.
 */
package com.netease.community.user

import android.content.Context
import android.content.Intent
import android.view.ViewStub
import androidx.compose.runtime.internal.StabilityInferred
import app.callback2.FragmentIntentHelper
import app.request2.RequestDefine
import app.res.DrawableIds
import app.res.ResourceIds
import actionbar.createTitleOnlyBar
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.newsconfig.ConfigMessageCenter
import push2.PushPermissions
import request.helpers.ResponseCodeChecker
import request2.Request2
import topbar.SectionBuilder
import ui.item.TitledItem
import usertab.SuccessCallback
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 1)
class UserListNewFansFragment : UserListBaseFragment() {

    override fun handleResult(isRefresh: Boolean, hasMore: Boolean, newResponse: UerItemResponseBean?) {
        super.handleResult(isRefresh, hasMore, newResponse)
        // The success check ignores isRefresh, so paged loads notify too; nothing happens if the
        // callback was null or has been collected.
        if (ResponseCodeChecker.isSuccessNgCode(newResponse)) {
            callbackRef?.get()?.onSuccess()
        }
    }

    override fun transform(requestId: Int, data: UerItemResponseBean?): UerItemResponseBean {
        data?.data?.items?.forEach { bean ->
            bean.scene = 3
        }
        return super.transform(requestId, data)
    }

    override fun createEmptyView(viewStub: ViewStub?): StateViewController {
        return StateViewController(
            viewStub,
            DrawableIds.news_base_empty_img,
            ResourceIds.no_new_fans,
            0,
            null,
            false
        )
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, getString(ResourceIds.new_fans))
    }

    override fun createAdapterConfig(): TitledItem? {
        // the push guide shows again at most once a week (604800000 ms)
        return if (PushPermissions.isSystemPushEnabled() || (System.currentTimeMillis() - ConfigMessageCenter.getReplySystemPushGuideTimeStamp() <= 604800000L)) {
            null
        } else {
            TitledItem(
                ResourceIds.biz_setting_message_center_push_guide_reply,
                { openNotificationSettings(this@UserListNewFansFragment) },
                { dismissPushGuide(this@UserListNewFansFragment) },
            )
        }
    }

    companion object {
        /**
         * Static, so it outlives any one fragment; the weak reference lets the callback be
         * collected.
         */
        private var callbackRef: WeakReference<SuccessCallback>? = null

        fun setCallbackRef(ref: WeakReference<SuccessCallback>?) {
            callbackRef = ref
        }

        fun createStartIntent(context: Context?, requestCallback: SuccessCallback?): Intent {
            // A null requestCallback still yields a non-null reference whose get() returns null.
            setCallbackRef(WeakReference(requestCallback))
            val clsName = UserListNewFansFragment::class.java.name
            return FragmentIntentHelper.createIntent(context, clsName, clsName, null)
        }

        private fun openNotificationSettings(fragment: UserListNewFansFragment) {
            AppRouter.openNotificationSettings(fragment.context)
        }

        private fun dismissPushGuide(fragment: UserListNewFansFragment) {
            // Clearing the header hides the guide at once, and the stored time stops
            // createAdapterConfig from building it again for the next 604800000 ms.
            fragment.adapter.setHeaderData(null)
            ConfigMessageCenter.setReplySystemPushGuideTimeStamp(System.currentTimeMillis())
        }
    }

    override fun createListRequest(userId: String, refreshTime: String?): Request2 {
        return RequestDefine.getNewFansListRequest(refreshTime)
    }
}
