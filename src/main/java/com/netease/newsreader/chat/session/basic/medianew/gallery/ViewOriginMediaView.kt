/*
 * Shows a small control for fetching the original of a chat media url and moves it through four
 * states. NORMAL shows the title and starts a download on click. DOWNLOADING shows a percentage
 * and a close mark, and a click cancels. COMPLETE shows a done mark, hands the local file path to
 * onComplete and hides two seconds later. HIDE unbinds. bind chooses the starting state,
 * DownloadManager reports back through the ReportSink methods, and every state change is rendered
 * by updateView. Nothing acts until bind supplies data.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.stats.report.ReportSink
import com.netease.newsreader.chat.util.dpToPx
import chat.media.ChatMediaUtils
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.framework.downloader.DownloadManager

class ViewOriginMediaView : ConstraintLayout, ReportSink {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Private extensions on the view kept in the companion. Being declared inside the class, they
     * reach its private state and methods.
     */
    companion object {
        private fun ViewOriginMediaView.hideIfComplete() {
            if (state == State.COMPLETE) {
                state = State.HIDE
                updateView()
            }
        }

        private fun ViewOriginMediaView.handleStartClick(view: View) {
            startDownload()
        }

        private fun ViewOriginMediaView.handleCancelClick(view: View) {
            cancelDownload()
        }
    }

    data class ViewOriginMediaData(
        val url: String,
        val title: String
    )

    private enum class State {
        NORMAL,
        DOWNLOADING,
        COMPLETE,
        HIDE
    }

    private var data: ViewOriginMediaData? = null
    private var state: State = State.HIDE
    private val textView: TextView
    private val closeView: View
    private val completeView: View
    private var onComplete: ((String) -> Unit)? = null
    /**
     * Last reported percentage, kept so that re-entering DOWNLOADING shows it. bind and unbind
     * reset it to 0.
     */
    private var progress = 0
    /**
     * Posted two seconds after COMPLETE. It hides the view only if the state is still COMPLETE
     * when it runs.
     */
    private val hideRunnable = Runnable { hideIfComplete() }

    /**
     * Inflates the layout into this view and sets a minimum size of 100 by 28 dp. A lifecycle
     * observer is added only when the context is a FragmentActivity.
     */
    init {
        inflate(context, LayoutRes2.biz_im_view_origin_media_view, this)
        setBackgroundResource(DrawableIds.biz_im_view_origin_media_bg)
        minWidth = dpToPx(100F).toInt()
        minHeight = dpToPx(28f).toInt()
        textView = findViewById(ViewIds.text)
        closeView = findViewById(ViewIds.close)
        completeView = findViewById(ViewIds.complete)
        (context as? FragmentActivity)?.lifecycle?.addObserver(OriginMediaLifecycleObserver(this))
    }

    private fun startDownload() {
        val data = data ?: return
        // A file that is already downloaded goes straight to COMPLETE, which fires onComplete.
        // Otherwise the task is looked up by url and local media path, and the view enters
        // DOWNLOADING.
        if (ChatMediaUtils.isDownloaded(data.url)) {
            state = State.COMPLETE
            updateView()
        } else {
            DownloadManager.getInstance().findTask(data.url, ChatMediaUtils.getFilesMediaPath(data.url))
            state = State.DOWNLOADING
            updateView()
        }
    }

    private fun cancelDownload() {
        val data = data ?: return
        DownloadManager.getInstance().clearCache(data.url)
        state = State.NORMAL
        updateView()
    }

    private fun updateProgress(progress: Int) {
        // Progress that arrives in any other state is ignored, for example after a cancel.
        if (state == State.DOWNLOADING) {
            this.progress = progress
            textView.text = "${progress}%"
        }
    }

    private fun updateView() {
        // Without bound data every branch is skipped, including HIDE.
        val data = data ?: return
        when (state) {
            State.NORMAL -> {
                textView.text = data.title
                textView.visibility = View.VISIBLE
                closeView.visibility = GONE
                completeView.visibility = GONE
                setOnClickListener {
                    handleStartClick(it)
                }
            }

            State.DOWNLOADING -> {
                textView.text = "${progress}%"
                textView.visibility = View.VISIBLE
                closeView.visibility = View.VISIBLE
                completeView.visibility = View.GONE
                // Registers this view as the download target for the url; unbind removes it again
                // with removeTarget.
                DownloadManager.getInstance().bindTarget(data.url, this)
                setOnClickListener {
                    handleCancelClick(it)
                }
            }

            State.COMPLETE -> {
                textView.visibility = GONE
                closeView.visibility = GONE
                completeView.visibility = View.VISIBLE
                // Clearing any pending hide first leaves only one timer even if COMPLETE is
                // entered twice.
                removeCallbacks(hideRunnable)
                postDelayed(hideRunnable, 2000)
                setOnClickListener(null)
                this.onComplete?.invoke(ChatMediaUtils.getFilesMediaPath(data.url))
            }

            // HIDE goes through unbind, which clears data, the callback and progress.
            State.HIDE -> unbind()
        }
    }

    fun isShowing(): Boolean = state != State.HIDE

    fun bind(data: ViewOriginMediaData, onComplete: (String) -> Unit) {
        this.data = data
        this.onComplete = onComplete
        // Downloaded means HIDE, cached means DOWNLOADING, and anything else means NORMAL. A HIDE
        // start runs updateView into unbind, so data and onComplete are cleared at once and the
        // view stays gone.
        this.state = if (ChatMediaUtils.isDownloaded(data.url)) {
            State.HIDE
        } else if (DownloadManager.getInstance().isCached(data.url)) {
            State.DOWNLOADING
        } else {
            State.NORMAL
        }
        progress = 0
        updateView()
        visibility = if (state == State.HIDE) GONE else View.VISIBLE
        NTLog.d("ViewOriginMediaView", "bind data: $data, state: $state")
    }

    fun unbind() {
        NTLog.d("ViewOriginMediaView", "unbind data: $data, state: $state")
        DownloadManager.getInstance().removeTarget(this)
        visibility = GONE
        state = State.HIDE
        removeCallbacks(hideRunnable)
        this.data = null
        this.onComplete = null
        this.progress = 0
    }

    override fun logWarning(url: String?) {
        NTLog.d("ViewOriginMediaView", "onStart url: $url, state: $state")
    }

    /**
     * Turns bytes into a whole percentage; for example, 512 of 2048 gives 0.25 × 100 = 25.
     */
    override fun logDuration(url: String?, downloadSize: Long, totalSize: Long) {
        updateProgress(((downloadSize.toFloat() / totalSize) * 100).toInt())
    }

    /**
     * Moves to COMPLETE, which shows the done mark, invokes onComplete and schedules the hide.
     */
    override fun logError(url: String?) {
        NTLog.d("ViewOriginMediaView", "onFinish url: $url, state: $state")
        state = State.COMPLETE
        updateView()
    }

    /**
     * Falls back to NORMAL, which restores the title and the click that starts a download.
     */
    override fun logTiming(url: String?, downloadSize: Long, totalSize: Long) {
        NTLog.d("ViewOriginMediaView", "onStop url: $url, state: $state")
        state = State.NORMAL
        updateView()
    }

    /**
     * Also falls back to NORMAL, so the user can start the download again.
     */
    override fun logEvent(url: String?, status: Int, error: String?) {
        NTLog.d("ViewOriginMediaView", "onError url: $url, status: $status, error: $error, state: $state")
        state = State.NORMAL
        updateView()
    }
}
