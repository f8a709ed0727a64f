/*
 * Holds the feed's selected adapter position as LiveData and runs the confirmation dialogs for
 * unfollowing an author and removing hive content. setPosition sets the selection. clearPosition
 * clears it, as do both dialog buttons and any change notified under KEY_DISMISS_FEED_FEED_BACK.
 * That listener is added in init and removed in onCleared. Each confirmation sends a network
 * request, and the supplied ActionCallback receives the original position and item only when the
 * request succeeds.
 */
package com.netease.community.biz.feed.common

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.share4.ShareTargets
import follow2.FollowApi
import volley.VolleyManager
import viewmodel.BaseViewModel
import app.listener.ChangeListener
import app.listener.ChangeListenerHolder
import app.follow.ResultCallback
import callback.ActionCallback
import app.net.volley.ResponseListener
import request.helpers.ResponseCodeChecker
import app.R as AppR
import dialog.DialogCallback
import dialog.DialogDelegate

/**
 * 公共 FeedViewModel。
 */
class FeedViewModel : BaseViewModel() {

    /**
     * Null means no row is selected; it is exposed read-only as positionData.
     */
    private val mutablePosition = MutableLiveData<Int?>(null)
    val positionData: LiveData<Int?> = mutablePosition

    /**
     * Only the dismiss key clears the selection; old and new values are ignored.
     */
    private val feedbackListener = ChangeListener<Any?> { s, oldValue, newValue, regValue ->
        if (s == "KEY_DISMISS_FEED_FEED_BACK") {
            clearPosition()
        }
    }

    init {
        ChangeListenerHolder.getManager()
                .addListener("KEY_DISMISS_FEED_FEED_BACK", feedbackListener)
    }

    /**
     * On a success code the removal callback runs. Otherwise the server message is shown, and a
     * network error shows a fixed failure toast.
     */
    private class RemoveCallback constructor(
            private val callback: ActionCallback<Int, NewsItemBean, Unit>,
            private val position: Int,
            private val data: NewsItemBean
    ) : ResponseListener<BaseCodeMsgBean?> {
        override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
            if (ResponseCodeChecker.isSuccessCode(response)) {
                callback(position, data)
            } else {
                ToastUtils.showToast(Core.context(), response?.msg)
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            ToastUtils.showToast(Core.context(), "移除失败")
        }
    }

    fun followUser(context: Context, newsItemBean: NewsItemBean?, listener: ResultCallback<FollowResultBean?>) {
        val profileUserId = newsItemBean?.profileUserId
        // With no valid profile user ID no request is sent and the listener is never called, so
        // nothing is removed.
        if (!DataUtils.valid(profileUserId)) {
            return
        }

        val param = FollowParams()
        param.followUserId = profileUserId
        param.followStatus = 1
        // The follow request is made on behalf of the currently signed-in profile.
        param.userId = ProfileManager.getProfile().userId
        param.gFrom = "信息流列表"
        VolleyManager.addRequest(FollowApi.followUser(context, param, listener))
    }

    /** 清除选择的 position。*/
    fun clearPosition() {
        // Setting LiveData.value must happen on the main thread.
        mutablePosition.value = null
    }

    fun showFeedActionMenu(
            context: FragmentActivity,
            data: NewsItemBean,
            position: Int,
            onRemoveItemClick: ActionCallback<Int, NewsItemBean, Unit>
    ) {
        // Both buttons clear the selection before anything else, so the indicator hides whether or
        // not the request succeeds.
        ShareTargets.showCancelFollowDialog(context, data, object : DialogCallback {
            override fun onConfirm(dialog: DialogDelegate?): Boolean {
                clearPosition()
                // The item is removed only when the follow request reports success.
                followUser(context, data, ResultCallback { isSuccess, _ ->
                    if (isSuccess) {
                        onRemoveItemClick(position, data)
                    }
                })
                return false
            }

            override fun onCancel2(dialog: DialogDelegate?): Boolean {
                clearPosition()
                return false
            }
        })
    }

    fun showRemoveConfirm(
            context: FragmentActivity,
            data: NewsItemBean,
            position: Int,
            onRemoveItemClick: ActionCallback<Int, NewsItemBean, Unit>
    ) {
        // The subtitle is filled with the item's hive name. Confirming sends the hive request with
        // the item's hive code and content ID, and RemoveCallback gates the removal.
        StandardCornerDialog.newBuilder().setTitle(
                Core.context().getString(AppR.string.biz_hive_content_remove_title))
                .setSubtitle(String.format(Core.context().getString(AppR.string.biz_hive_content_remove_sub_title),
                        data.hiveName))
                .setNegativeText(Core.context().getString(AppR.string.app_cancel))
                .setPositiveText(Core.context().getString(AppR.string.app_sure))
                .setPositiveListener {
                    clearPosition()
                    HiveUtils.approveJoinHive(data.hiveCode, data.contentId,
                            RemoveCallback(onRemoveItemClick, position, data))
                    false
                }.setNegativeListener {
                    clearPosition()
                    false
                }.setShowCloseButton(false)
                .show(context)
    }

    /**
     * Removing the listener keeps the manager from holding this view model after it is cleared.
     */
    override fun onCleared() {
        ChangeListenerHolder.getManager()
                .removeListener("KEY_DISMISS_FEED_FEED_BACK", feedbackListener)
        super.onCleared()
    }

    /** 对外暴露的接口，设置选中的 position。*/
    fun setPosition(position: Int) {
        // Observers compare this value with their own adapter position to decide whether to show
        // the indicator.
        mutablePosition.value = position
    }
}
