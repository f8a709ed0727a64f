/*
 * Overlay showing the progress of one video download task, observed as a flow from
 * VideoDownloadManager. Queuing and downloading show progress with a cancel control. Finish shows
 * either a share panel that hides itself after 3 seconds or a toast, and failure or cancellation
 * hides the view. show starts collecting on a fresh main-thread scope; reset cancels that scope,
 * hides the view, fires onHide once and clears the task id, and detaching from the window also
 * resets.
 */
package com.netease.community.modules.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.video.download.DownloadStatus
import com.netease.community.modules.video.download.DownloadTask
import com.netease.community.modules.video.download.VideoDownloadManager
import com.netease.newsreader.common.base.view.ToastUtils
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VideoDownloadProgressView : FrameLayout {
    /**
     * There is no single-argument constructor, so code that creates this view must pass attrs,
     * which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val progressIndicator: CircularProgressIndicator
    private val statusText: TextView
    private val cancelView: View
    private val shareView: View
    private val finishIcon: ImageView
    /**
     * Invoked by reset and then cleared, so the callback given to each show fires at most once.
     */
    private var onHide: (() -> Unit)? = null
    /**
     * A new MainScope replaces each cancelled one, because coroutines launched in a cancelled
     * scope are cancelled at once.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * reset sets this to an empty string, not null.
     */
    var currentTaskId: String? = null
        private set
    /**
     * Posted 3000 ms after a Finish status when sharing is shown; show removes it so an earlier
     * timer cannot hide a newer task.
     */
    private val hideRunnable = Runnable {
        reset()
    }
    private var showShareOnFinish = true

    init {
        inflate(context, LayoutRes2.biz_video_download_progress_view, this)
        progressIndicator = findViewById(ViewIds.progress_bar)
        statusText = findViewById(ViewIds.text)
        cancelView = findViewById(ViewIds.cancel)
        shareView = findViewById(ViewIds.share)
        finishIcon = findViewById(ViewIds.finish_icon)

        // Acts only while a task id is set; reset stops the collector, so any later Canceled
        // status from the manager is not observed.
        cancelView.setOnClickListener { v ->
            currentTaskId?.let {
                VideoDownloadManager.cancel(it)
                ToastUtils.showToast(Core.context(), "已取消保存")
                reset()
            }
        }

        // 拦截点击，避免传递到下层视图
        setOnClickListener { v ->

        }
    }

    fun show(id: String, showShareOnFinish: Boolean, onHide: () -> Unit) {
        // Removing the pending auto-hide keeps the previous finished task's timer from resetting
        // this new one.
        removeCallbacks(hideRunnable)
        this.showShareOnFinish = showShareOnFinish
        this.onHide = onHide
        currentTaskId = id
        visibility = View.VISIBLE
        // Collectors started by earlier show calls are stopped before observing this task.
        scope.cancel()
        scope = MainScope()
        VideoDownloadManager.observerTask(id)
            .onEach { task ->
                updateStatus(task)
            }.launchIn(scope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    fun setOnShareClick(onClickListener: OnClickListener) {
        shareView.setOnClickListener(onClickListener)
    }

    fun reset() {
        scope.cancel()
        scope = MainScope()
        visibility = View.GONE
        // onHide is cleared after it runs, so a second reset, such as from onDetachedFromWindow,
        // does not call it again.
        onHide?.invoke()
        onHide = null
        currentTaskId = ""
    }

    private fun updateStatus(downloadTask: DownloadTask?) {
        // A null task leaves the current UI unchanged.
        if (downloadTask == null) {
            NTLog.i("VideoDownloadProgressView", "download task is null")
            return
        } else {
            NTLog.d("VideoDownloadProgressView", "status = ${downloadTask.status}")
        }
        when (downloadTask.status) {
            DownloadStatus.Queuing -> {
                progressIndicator.visibility = View.VISIBLE
                progressIndicator.progress = 0
                statusText.text = "正在排队"
                finishIcon.visibility = View.GONE
                cancelView.visibility = View.VISIBLE
                shareView.visibility = View.GONE
            }

            DownloadStatus.Downloading -> {
                progressIndicator.visibility = View.VISIBLE
                // The same value drives both the indicator and the text; a progress of 42 shows
                // 42%.
                progressIndicator.progress = downloadTask.progress
                statusText.text = "正在保存到相册${downloadTask.progress}%"
                finishIcon.visibility = View.GONE
                cancelView.visibility = View.VISIBLE
                shareView.visibility = View.GONE
            }

            DownloadStatus.Finish -> {
                // With sharing, the panel stays until the 3-second timer or a cancel; without it,
                // a toast replaces the panel and the view hides at once.
                if (showShareOnFinish) {
                    progressIndicator.visibility = View.GONE
                    statusText.text = "保存成功"
                    finishIcon.visibility = View.VISIBLE
                    cancelView.visibility = View.GONE
                    shareView.visibility = View.VISIBLE
                    // 3秒后自动隐藏
                    postDelayed(hideRunnable, 3000)
                } else {
                    ToastUtils.showToast(Core.context(), "保存成功")
                    reset()
                }
            }

            DownloadStatus.Failed -> {
                // 失败时隐藏视图
                reset()
            }

            DownloadStatus.Canceled -> {
                // 取消时隐藏视图
                reset()
            }
        }
    }

}
