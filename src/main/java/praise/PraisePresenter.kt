/*
 * Holds one Praisable item and sends like requests for it, choosing the call by the item's type
 * and concrete bean class. Replies arrive through ResultCallback. onSuccess broadcasts the item
 * under "key_praise" through the shared cache provider, and onResult reverses the local status and
 * count and shows the message. Adding an observer also subscribes this presenter to "key_praise",
 * so matching items changed elsewhere are copied in. Every path that changes the item ends with
 * notifyObservers.
 */
package praise

import android.content.Context
import android.text.TextUtils
import app.listener.ChangeListener
import app.res.ResourceIds
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.biz.task.TaskService
import com.netease.community.biz.task.TaskServiceHolder
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.status.StatusDataHolder
import com.netease.newsreader.support.Support
import comment2.ResultCallback
import praise2.Praisable
import java.util.Observer

/**
 * This type is the presenter's own page mode, separate from the item's type. A value of 1 selects
 * the video detail page name and passes the icon for NewsItemBean items.
 */
class PraisePresenter(private var type: Int) : StatusDataHolder<Praisable>(), ResultCallback, ChangeListener<Praisable> {

    private fun canUseNetwork(): Boolean {
        return hasNetworkAccess()
    }

    private fun hasNetworkAccess(): Boolean {
        // Network use depends only on the privacy SDK switch.
        if (!ASMPrivacyUtil.isSdkEnabled()) {
            return false
        }
        return true;
    }

    override fun isAvailable(context: Context?): Boolean {
        // When blocked, the net_err toast is shown and the caller gets false.
        if (!canUseNetwork()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.net_err)
            return false
        }
        return true
    }

    override fun loadData(context: Context?) {
        if (getData() == null) {
            return
        }

        var isAdd = false
        // Item type 1 with a CommentItemBean is a comment like, and isAdd mirrors praiseStatus ==
        // 1.
        if (getData()?.type == 1 && getData() is CommentItemBean) {
            // 评论点赞
            if ((getData() as CommentItemBean).praiseStatus == 1) {
                isAdd = true
            }
            PraiseHelper.praise(
                (getData() as CommentItemBean).recommendId,
                (getData() as CommentItemBean).commentId,
                isAdd,
                getData()!!.contentType,
                this
            )
        } else if (getData()?.type == 0) {
            // 文/图点赞
            if (getData() is ReaderDetailBean) {
                // 阅读器
                PraiseHelper.ding(
                    (getData() as ReaderDetailBean).recommendID,
                    (getData() as ReaderDetailBean).praiseStatus,
                    (getData() as ReaderDetailBean).praiseStatus == 1,
                    getData()!!.contentType,
                    "图文详情页",
                    getData()!!.praiseIcon,
                    this
                )
                // The like task is reported only when the item is currently marked liked (status
                // 1), after the request has been sent.
                if ((getData() as ReaderDetailBean).praiseStatus == 1) {
                    // 上报点赞任务
                    TaskServiceHolder.service.reportUserTask(
                        "12000",
                        (getData() as ReaderDetailBean).recommendID,
                        getData()!!.contentType
                    )
                }
            } else if (getData() is NewsItemBean) {
                // For list items the page name depends on the presenter's type, and an empty icon
                // is sent unless that type is 1.
                PraiseHelper.ding(
                    (getData() as NewsItemBean).recommendId,
                    (getData() as NewsItemBean).praiseStatus,
                    (getData() as NewsItemBean).praiseStatus == 1,
                    getData()!!.contentType,
                    if (type == 1) "视频详情页" else "列表页",
                    if (type == 1) getData()!!.praiseIcon else "",
                    this
                )
                if ((getData() as NewsItemBean).praiseStatus == 1) {
                    // 上报点赞任务
                    TaskServiceHolder.service.reportUserTask(
                        "12000",
                        (getData() as NewsItemBean).recommendId,
                        getData()!!.contentType
                    )
                }
            }
        }
    }

    override fun onSuccess() {
        // Broadcasts the updated item to "key_praise" listeners before telling this presenter's
        // own observers.
        Support.getInstance().cacheProvider.notifyChange("key_praise", getData())
        notifyObservers()
    }

    override fun onResult(code: String?, msg: String?, isPraise: Boolean) {
        // Moves the local state away from isPraise. With isPraise true and status 1, status
        // becomes 0 and count 10 becomes 9. With isPraise false and status 0, status becomes 1 and
        // the count rises by one. A missing count is treated as 0.
        if (isPraise && getData()?.praiseStatus == 1) {
            getData()?.praiseStatus = 0
            getData()?.praiseCount = (getData()?.praiseCount ?: 0L) - 1
        }

        if (!isPraise && getData()?.praiseStatus == 0) {
            getData()?.praiseStatus = 1
            getData()?.praiseCount = (getData()?.praiseCount ?: 0L) + 1
        }
        ToastUtils.showToast(Core.context(), msg)
        notifyObservers()
    }


    override fun addObserver(o: Observer?) {
        super.addObserver(o)
        // Each added observer also registers this presenter for "key_praise" changes.
        Support.getInstance().cacheProvider.addListener("key_praise", this)
    }

    override fun deleteObserver(o: Observer) {
        super.deleteObservers()
        Support.getInstance().cacheProvider.removeListener("key_praise", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Praisable?) {
        if (key == "key_praise") {
            if (value != null) {
                // Only an item with the same type and compareKey is updated. Status, count and
                // icon are copied, then observers are notified.
                if (getData() != null && value.type == getData()!!.type &&
                    TextUtils.equals(value.compareKey, getData()?.compareKey)
                ) {
                    getData()!!.praiseStatus = value.praiseStatus
                    getData()!!.praiseCount = value.praiseCount
                    getData()!!.praiseIcon = value.praiseIcon
                    notifyObservers()
                }
            }
        }
    }


    /**
     * Sends a ding only for type 0 items, with the third argument fixed to true rather than
     * derived from praiseStatus as loadData does; comment items are not handled here.
     */
    fun praise(context: Context?) {
        // 文/图点赞
        if (getData()?.type == 0) {
            if (getData() is ReaderDetailBean) {
                // 阅读器
                PraiseHelper.ding(
                    (getData() as ReaderDetailBean).recommendID,
                    (getData() as ReaderDetailBean).praiseStatus,
                    true,
                    getData()!!.contentType,
                    "图文详情页",
                    getData()!!.praiseIcon,
                    this
                )
            } else if (getData() is NewsItemBean) {
                PraiseHelper.ding(
                    (getData() as NewsItemBean).recommendId,
                    (getData() as NewsItemBean).praiseStatus,
                    true,
                    getData()!!.contentType,
                    if (type == 1) "视频详情页" else "列表页",
                    if (type == 1) getData()!!.praiseIcon else "",
                    this
                )
            }
        }
    }
}
