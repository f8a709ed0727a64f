/*
 * Keeps a publish status bar in step with the group album upload tasks of one group. It listens to
 * the shared GroupAlbumPublishManager from lifecycle create until destroy. Each callback first
 * drops events whose groupId differs from its own. Start and progress callbacks send progress
 * events to the bar, and a failure sends a fail event that carries a remove-task action. Success
 * sends a success event and then hides the bar after a delay. Task details such as the first uri,
 * progress and error text are read back from the manager by task id.
 */
package com.netease.newsreader.chat.album.publish

import android.text.TextUtils
import android.view.View
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.biz.home.PublishStatusBar
import com.netease.community.biz.home.PublishStatusBarEvents
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo

class GroupAlbumPublishStatusBarControler(lifeCycle: Lifecycle,private val groupId: String?, private val publishStatusBar: PublishStatusBar) : PublishStatusBarControler() {
    init {
        // Tying add and remove to the lifecycle means the manager stops calling into this bar
        // after the host is destroyed.
        lifeCycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun create() {
                GroupAlbumPublishManager.get().addListener(this@GroupAlbumPublishStatusBarControler)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destory() {
                GroupAlbumPublishManager.get().removeListener(this@GroupAlbumPublishStatusBarControler)
            }
        })
    }



    @UiThread
    fun showPublish(taskId: String?) {
        // A null or empty taskId does nothing, and so does a task the manager has no bean for.
        if (!TextUtils.isEmpty(taskId)) {
            val bean = GroupAlbumPublishManager.get().getBean(taskId) ?: return
            val state = bean.state
            if (state != 5) {
                bean.state
            }
            // The bar is reset before the current state is drawn. State 5 shows the failure with
            // the stored error message, and any other state shows the stored progress.
            publishStatusBar.reset()
            // state 5: the publish task failed
            if (bean.state == 5) {
                showPublishFail(taskId, bean.errorMsg)
            } else {
                publishStatusBar.handleEvent(PublishStatusBarEvents.PublishProgressEvent(taskId,bean.progress,GroupAlbumPublishManager.get().getBean(taskId)?.firstUri))
            }
            // Closing from the bar closes the task under this controller's groupId, not the task's
            // own.
            publishStatusBar.setOnCloseClick { GroupAlbumPublishManager.get().closeTask(taskId, groupId) }
        }
    }

    override fun onPublishProgress(taskId: String?, groupId: String?, progress: Float) {
        if(groupId != this.groupId){
            return
        }

        publishStatusBar.handleEvent(PublishStatusBarEvents.PublishProgressEvent(taskId,progress, GroupAlbumPublishManager.get().getBean(taskId)?.firstUri))
    }

    /**
     * For a matching group this also shows the failure with the given message. For any group it
     * returns the bar's context cast to FragmentActivity, and that cast throws if the context is
     * not one.
     */
    override fun getHostActivity(id: String?, groupId: String?, message: String?): FragmentActivity {
        if(groupId != this.groupId){
            return publishStatusBar.context as FragmentActivity
        }

        showPublishFail(id, message)
        return publishStatusBar.context as FragmentActivity
    }

    override fun onPublishStarted(taskId: String?, groupId: String?) {
        if(groupId != this.groupId){
            return
        }

        showPublish(taskId)
    }

    override fun onPublishSuccess(id: String?, groupId: String?, info: GroupUploadRecordInfo?) {
        if(groupId != this.groupId){
            return
        }

        val uri = GroupAlbumPublishManager.get().getBean(id)?.firstUri
        publishStatusBar.handleEvent(PublishStatusBarEvents.PublishSuccessEvent(id, uri,null, null))
        // The hide is posted on the bar's view after 25000 ms, so the success state stays visible
        // until then.
        publishStatusBar.postDelayed({ hideAfterDelay(this) }, 25000L)
    }

    override fun onPublishHidden(taskId: String?, groupId: String?) {
        if(groupId != this.groupId){
            return
        }

        // This hides by setting the view to GONE directly, while the success path calls hide().
        publishStatusBar.visibility = View.GONE
    }

    private fun showPublishFail(taskId: String?, message: String?) {
        val bean = GroupAlbumPublishManager.get().getBean(taskId)
        // When the bar invokes the lambda passed with the fail event, the task is removed from the
        // manager.
        publishStatusBar.handleEvent(PublishStatusBarEvents.PublishFailEvent(taskId, bean?.firstUri,"", message) { GroupAlbumPublishManager.get().removeTask(taskId) })
    }

    companion object {
        private fun hideAfterDelay(controler: GroupAlbumPublishStatusBarControler) {
            controler.publishStatusBar.hide()
        }
    }
}
