/*
 * Drives one group chat's PublishStatusBar from GroupAlbumPublishManager upload events. The
 * listener registers with the manager on ON_CREATE and unregisters on ON_DESTROY. Every callback
 * drops events whose groupId differs from this one's. The bar shows one of three states: uploading
 * progress, a failure with a retry action, or a success card that fades out after 25 seconds. A
 * single hideRunnable is removed before each new display, so a fade that is still pending cannot
 * hide a newer state.
 */
package app.groupchat

import android.view.View
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.biz.home.PublishItem
import com.netease.community.biz.home.PublishStatusBar
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo

/**
 * lifeCycle is only used during init and is not stored.
 */
class PublishStatusListener(
    lifeCycle: Lifecycle,
    private val groupId: String?,
    private val publishStatusBar: PublishStatusBar
) : UploadListenerAdapter() {

    /**
     * Keeping one Runnable instance lets removeCallbacks cancel the fade that onUploadSucceeded
     * scheduled.
     */
    private val hideRunnable = Runnable { hideStatusBar(this@PublishStatusListener) }

    init {
        lifeCycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun create() {
                GroupAlbumPublishManager.getInstance().addListener(this@PublishStatusListener)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destory() {
                // Removing the listener here stops the manager from calling into this listener and
                // its view after destroy.
                GroupAlbumPublishManager.getInstance().removeListener(this@PublishStatusListener)
            }
        })
    }

    @UiThread
    fun refreshTaskStatus(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        val bean = GroupAlbumPublishManager.getInstance().getBean(id)
        if (bean == null) {
            return
        }
        if (bean.state != 5) {
            bean.state
        }
        // Cancels any pending fade so that the bar being shown again stays visible.
        publishStatusBar.removeCallbacks(hideRunnable)
        publishStatusBar.show()
        // state 5 is shown as a failure with its error message
        if (bean.state == 5) {
            showErrorState(id, bean.errorMsg)
        } else {
            // Progress comes from the first lookup, while the image uri comes from a second
            // getBean call.
            val current = GroupAlbumPublishManager.getInstance().getBean(id)
            publishStatusBar.bindData(
                PublishItem.UploadingState(
                    id,
                    bean.progress,
                    current?.firstUri
                )
            )
        }
        // The close handler is replaced on every refresh, so it always cancels the id most
        // recently shown.
        publishStatusBar.onCloseClick = {
            closeUploadTask(id, this)
        }
    }

    /**
     * Re-reads the task only to get its first image. The retry action is bound to this id.
     */
    private fun showErrorState(id: String?, errorMsg: String?) {
        val bean = GroupAlbumPublishManager.getInstance().getBean(id)
        publishStatusBar.bindData(PublishItem.FirstFailedState(id, bean?.firstUri, "", errorMsg) {
            retryUploadTask(id)
        })
    }

    private fun retryUploadTask(taskId: String?) {
        GroupAlbumPublishManager.getInstance().retryUpload(taskId)
    }

    private fun closeUploadTask(id: String?, uploadEventListener: PublishStatusListener) {
        GroupAlbumPublishManager.getInstance().cancelUpload(id, uploadEventListener.groupId)
    }

    private fun hideStatusBar(uploadEventListener: PublishStatusListener) {
        uploadEventListener.publishStatusBar.fadeOut()
    }

    /**
     * Progress updates only rebind the bar and never call show(), so a hidden bar stays hidden
     * until refreshTaskStatus runs.
     */
    override fun onUploadProgress(id: String?, groupId: String?, progress: Float) {
        if (groupId != this.groupId) {
            return
        }
        val bean = GroupAlbumPublishManager.getInstance().getBean(id)
        publishStatusBar.removeCallbacks(hideRunnable)
        publishStatusBar.bindData(PublishItem.UploadingState(id, progress, bean?.firstUri))
    }

    /**
     * Used as the failure callback: for this group it shows the error message with a retry action.
     * The bar's context must be a FragmentActivity, because it is cast on both return paths.
     */
    override fun getActivity(id: String?, groupId: String?, message: String?): FragmentActivity {
        if (groupId != this.groupId) {
            return publishStatusBar.context as FragmentActivity
        }
        showErrorState(id, message)
        return publishStatusBar.context as FragmentActivity
    }

    override fun onTaskUpdated(id: String?, groupId: String?) {
        if (groupId != this.groupId) {
            return
        }
        refreshTaskStatus(id)
    }

    /**
     * Shows a card with no click handlers, then schedules the fade after 5000 * 5 = 25000 ms. Any
     * earlier fade is cleared first.
     */
    override fun onUploadSucceeded(id: String?, groupId: String?, responseInfo: GroupUploadRecordInfo?) {
        if (groupId != this.groupId) {
            return
        }
        val bean = GroupAlbumPublishManager.getInstance().getBean(id)
        val firstUri = bean?.firstUri
        publishStatusBar.bindData(
            PublishItem.PublishCard(
                id,
                firstUri,
                onItemClick = null,
                onShareClick = null
            )
        )
        publishStatusBar.removeCallbacks(hideRunnable)
        publishStatusBar.postDelayed(hideRunnable, 5000L * 5)
    }

    /**
     * Hides the bar at once with GONE instead of fading it.
     */
    override fun onUploadDismissed(id: String?, groupId: String?) {
        if (groupId != this.groupId) {
            return
        }
        publishStatusBar.setVisibility(View.GONE)
    }
}
