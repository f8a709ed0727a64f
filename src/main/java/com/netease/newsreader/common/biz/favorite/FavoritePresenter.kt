/*
 * Holds one FavoriteInfo for a favorite button and sends its toggle request. loadData reports the
 * click and sends the current status as the requested state. onSuccess shows a toast and
 * broadcasts the data under "key_favorite". onFavoriteChanged rolls the local status and count
 * back and shows the returned message. Presenters registered under that key copy the status and
 * count of broadcasts that match their contentId. Registration happens in addObserver and is
 * removed in deleteObserver.
 */
package com.netease.newsreader.common.biz.favorite

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.status.StatusDataHolder
import com.netease.newsreader.support.Support
import comment.publish.api.FavoriteInfo
import analytics.GalaxyReporter
import app.listener.ChangeListener
import app.res.ResourceIds
import java.util.Observer

@StabilityInferred(parameters = 0)
class FavoritePresenter : StatusDataHolder<FavoriteInfo>(), FavoriteCallback, ChangeListener<FavoriteInfo> {
    override fun addObserver(o: Observer?) {
        super.addObserver(o)

        // Each added observer registers this presenter under "key_favorite", and deleteObserver
        // removes it again.
        Support.getInstance().cacheProvider.addListener("key_favorite", this)
    }

    private var mType: String? = ""
    /**
     * Availability comes from ASMPrivacyUtil.isSdkEnabled(), not from a connectivity check.
     */
    private val isNetworkAvailable: Boolean
        get() = hasNetworkAccess()

    private fun hasNetworkAccess(): Boolean {
        return ASMPrivacyUtil.isSdkEnabled()
    }

    override fun onFavoriteChanged(code: String?, msg: String?, isFav: Boolean) {
        // This undoes the local state that matches isFav. For example, status 1 and count 5 with
        // isFav true become status 0 and count 4.
        if (isFav && data?.favoriteStatus == 1) {
            data?.favoriteStatus = 0
            data?.favoriteCount = (data?.favoriteCount ?: 0L) - 1
        }

        if (!isFav && data?.favoriteStatus == 0) {
            data?.favoriteStatus = 1
            data?.favoriteCount = (data?.favoriteCount ?: 0L) + 1
        }
        ToastUtils.showToast(Core.context(), msg);
        notifyObservers()
    }


    override fun isAvailable(context: Context?): Boolean {
        // When this returns false, a net_err toast has already been shown.
        if (!isNetworkAvailable) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.net_err);
            return false;
        }
        return true
    }

    override fun loadData(context: Context?) {
        data ?: return
        // FavoriteView.shouldLoadOnClick flips the status before loading, so this is the state
        // being requested.
        val isFav = data?.favoriteStatus == 1
        GalaxyReporter.reportCollect(data?.contentId, mType, isFav)
        FavoriteRequests.requestFavorite(data?.contentId, mType, isFav, this)
    }

    override fun deleteObserver(o: Observer) {
        super.deleteObserver(o)
        Support.getInstance().cacheProvider.removeListener("key_favorite", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: FavoriteInfo?) {
        if ("key_favorite" == key) {
            value?.let {

                // Only data for the same contentId is copied. TextUtils.equals also counts two
                // null IDs as equal.
                if (TextUtils.equals(it.contentId, data?.contentId)) {
                    data.favoriteStatus = it.favoriteStatus
                    data.favoriteCount = it.favoriteCount
                    notifyObservers()
                }
            }
        }
    }

    /**
     * The type is sent with the request and decides the broadcast type.
     */
    fun setType(type: String?) {
        mType = type
    }

    override fun onSuccess() {

        val isFav = data?.favoriteStatus == 1
        ToastUtils.showToastFromRes(Core.context(), if (isFav) ResourceIds.biz_favorite_success else ResourceIds.biz_favorite_cancel_success);
        // The broadcast type is 1 for "topic" and 0 for anything else. The data itself is sent so
        // that listeners can copy the status and count.
        Support.getInstance().cacheProvider.notifyChangeDetailed("key_favorite", if (mType == "topic") 1 else 0, 0, data)
        notifyObservers()
    }
}
