/*
 * Opens the share panel for a collection and adds a delete entry when the collection belongs to
 * the current user. The panel gets a provider that builds share parameters for each chosen
 * platform type, and an interceptor that claims only the delete entry. Choosing delete shows a
 * confirmation dialog. Its positive button calls CollectionApi.deleteCollection in the given
 * scope, then finishes the activity on success or shows the server message otherwise.
 */
package com.netease.community.biz.collection.utils

import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.res.ResourceIds
import request.helpers.ResponseCodeChecker
import app.share4.ShareParamFactory

object CollectionShareHelper {
    fun showShareDialog(
        scope: CoroutineScope,
        info: CollectionInfoBean?,
        activity: FragmentActivity?,
        galaxyFrom: String
    ) {
        // With no data or no host activity, nothing is shown and the call returns silently.
        if (info == null || activity == null) return

        SnsSelectFragment.Builder().apply {
            setParamProvider(PlatformShareParamProvider(info, galaxyFrom))
            setInterceptor { s ->
                handleMenuAction(activity, scope, info, s)
            }
            loadDefaultTypes()
            setShowRecentContact(true)
            // The delete entry is added only for the user's own collection, so other users never
            // see it.
            if (info.isMySelfCollection()) {
                addNormalType("delete")
            }
            build(activity)
        }
    }

    // Only the delete option is intercepted: it asks for confirmation before deleting.
    private fun handleMenuAction(
        activity: FragmentActivity,
        scope: CoroutineScope,
        bean: CollectionInfoBean,
        type: String
    ): Boolean {
        // Returning false leaves every other type unclaimed by this interceptor, while returning
        // true marks delete as handled here.
        if (type != "delete") {
            return false
        }

        StandardCornerDialog.newBuilder()
            .setTitle("确认删除合集？\n合集内的笔记不会被删除")
            .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
            .setPositiveText(Core.context().getString(ResourceIds.app_sure))
            .setPositiveListener {
                // The request runs on the IO dispatcher within the caller's scope, so cancelling
                // that scope cancels the delete.
                scope.launch(Dispatchers.IO) {
                    // A missing collectionId is sent as an empty string instead of skipping the
                    // call.
                    val res = CollectionApi.deleteCollection(bean.collectionId ?: "")
                    if (ResponseCodeChecker.isSuccessCode(res)) {
                        activity.finish()
                    } else {
                        // The server's msg is shown when present; a null result or a null msg
                        // falls back to the fixed failure text.
                        ToastUtils.showToast(Core.context(), res?.msg ?: "删除失败")
                    }
                }
                false
            }
            .setNegativeListener { false }
            .setCancelable(false)
            .show(activity)

        return true
    }

    /**
     * Hands every platform type to ShareParamFactory with the same bean and galaxyFrom, so the
     * share content varies only by type.
     */
    private class PlatformShareParamProvider(
        private val bean: CollectionInfoBean,
        private val galaxyFrom: String
    ) : SnsSelectFragment.ShareParamProvider {
        override fun getShareParam(type: String): ShareParam {
            return ShareParamFactory.collectionShareParam(bean, type, galaxyFrom)
        }
    }
}
