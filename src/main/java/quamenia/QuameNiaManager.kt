/*
 * Shows one in-app notification at a time, sliding it down from the top of the foreground
 * activity, and keeps later ones in a bounded queue. show wraps the bean in a NotifyTask and hands
 * it to tryShowOrQueue, which calls showNow at once only when nothing is visible and nothing is
 * waiting. showNow attaches a fresh container to the activity's content view, adds the view and
 * schedules dismissRunnable; timeout, click and swipe all end in animateOut. Removing the view
 * through removeView clears currentView, pulls the next queued task and detaches the container
 * once nothing is left on screen.
 */
package quamenia

import analytics.GalaxyReporter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.lifecycle.ActivityTracker
import app.scheme.UriUtils
import app.sysinfo.SystemUtils2
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.community.modules.publish.draft.DraftFragment
import com.netease.community.modules.publishnew.game.GameMakerFragment
import com.netease.community.multiplatform.rn.NtesRNFragment
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.notify.QuameNiaBean
import com.netease.newsreader.chat.notify.QuameNiaContentBean
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.notify.QuameNiaView
import java.lang.ref.WeakReference

/**
 * 应用内推送通知管理器
 *
 * 职责：
 * - 维护通知容器和从顶部滑入的通知视图。
 * - 在 app 前台时弹出通知，处理点击、上滑关闭、Activity 重新挂载。
 * - 维护等待队列和游戏、横屏等展示拦截规则。
 */
object QuameNiaManager {

    private const val TAG = "QuameNiaManager"
    /**
     * When a task arrives with 10 already waiting, the oldest is dropped first, so the queue never
     * holds more than 10.
     */
    private const val MAX_QUEUE_SIZE = 10
    /**
     * Milliseconds a notification stays before dismissRunnable slides it out; restarted on every
     * showNow.
     */
    private const val SHOWING_DURATION = 3000L

    /**
     * Held weakly, so this object does not keep a finished activity from being collected; it is
     * read only to skip reattaching to the same activity.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var container: ViewGroup? = null
    /**
     * Non-null from showNow until removeView sees this view, including while it animates out;
     * while set, new tasks are queued instead of shown.
     */
    private var currentView: QuameNiaView? = null
    private val pendingTasks = ArrayDeque<NotifyTask>()

    /**
     * Kept as a single instance so removeCallbacks can cancel the pending auto-dismiss before it
     * is posted again.
     */
    private val dismissRunnable = Runnable {
        dismissCurrentView()
    }

    /**
     * Everything needed to show the notification later from the queue, including the page filter
     * and the tag reported when it finally appears.
     */
    private data class NotifyTask(
        val content: QuameNiaContentBean,
        val onButtonClick: (() -> Boolean)?,
        val ignorePage: (Activity) -> Boolean,
        val galaxyTag: String?
    )

    /**
     * 展示通知，onButtonClick 返回 true 时不再打开通知链接。
     */
    fun show(data: QuameNiaBean?, onButtonClick: (() -> Boolean)? = null) {
        NTLog.i(TAG, "show: data=$data")
        /**
         * A null bean or null content returns without showing or queueing anything.
         */
        val content = data?.content ?: return
        val task = NotifyTask(
            content = content,
            onButtonClick = { handleButtonClick(data, onButtonClick) },
            ignorePage = if (data.business == "aiGame") {
                { activity -> shouldIgnoreForGame(content, activity) }
            } else {
                { activity -> shouldIgnoreForUrl(content, activity) }
            },
            galaxyTag = data.extraInfo?.tag
        )
        /**
         * The show is reported only for an immediate display; a queued task is reported by
         * showNextQueued when it actually appears.
         */
        if (tryShowOrQueue(task)) {
            GalaxyReporter.reportEntryShow(data.extraInfo?.tag)
        }
    }

    /**
     * 展示通知，点击时打开草稿页。
     */
    fun showWithDraftAction(context: Context?, data: QuameNiaBean?) {
        // openDraftOnClick always returns true, so this notification opens the draft page and
        // never its own URL.
        show(data) { openDraftOnClick(context) }
    }

    /**
     * 切换到另一个 Activity 时重新挂载通知容器和通知视图。
     */
    fun reattachToActivity(activity: Activity) {
        // Does nothing when no notification is on screen or it already belongs to this activity.
        val view = currentView ?: return
        if (activityRef?.get() == activity) return
        if (TextUtils.equals(activity.localClassName, "com.netease.nr.phone.main.guide.PopupDialogActivity")) return

        (view.parent as? ViewGroup)?.removeView(view)
        (container?.parent as? ViewGroup)?.removeView(container)
        activityRef = WeakReference(activity)
        container = FrameLayout(activity)
        try {
            val decor = activity.window.decorView.findViewById<View>(android.R.id.content) as? ViewGroup
            decor?.addView(container, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
        } catch (e: Exception) {
            NTLog.e(TAG, "attach failed")
            NTLog.e(TAG, e)
        }
        container?.addView(view)
        // The status bar padding is computed again because the new activity may differ in
        // immersive mode.
        view.setStatusBarPadding(if (isStatusBarImmersive(activity)) SystemUtils2.getStatusBarHeight() else 0)
    }

    private fun handleButtonClick(bean: QuameNiaBean, onButtonClick: (() -> Boolean)?): Boolean {
        GalaxyReporter.reportEntryClickSimple(bean.extraInfo?.tag)
        // True only when the callback exists and returns true; null counts as false, so the URL is
        // then opened.
        return onButtonClick?.invoke() == true
    }

    private fun tryShowOrQueue(task: NotifyTask): Boolean {
        // In the background the task is neither shown nor queued; it is lost.
        if (!ActivityTracker.isInForeground()) {
            NTLog.i(TAG, "intercepted: app is background")
            return false
        }

        // Queueing also happens when nothing is visible but tasks are waiting, so new tasks never
        // jump ahead of older ones.
        return if (currentView == null && pendingTasks.isEmpty()) {
            showNow(task)
        } else {
            enqueue(task)
            false
        }
    }

    private fun openDraftOnClick(context: Context?): Boolean {
        if (context != null) {
            DraftFragment.start(context)
        }
        return true
    }

    private fun shouldIgnoreForGame(bean: QuameNiaContentBean, activity: Activity): Boolean {
        // && binds tighter than ||, so the page is skipped inside the game maker fragment or on
        // the same React Native page.
        return activity is SingleFragmentActivity && activity.currentFragment is GameMakerFragment ||
                isSameRnPage(activity, bean.url)
    }

    private fun shouldIgnoreForUrl(bean: QuameNiaContentBean, activity: Activity): Boolean {
        return isSameRnPage(activity, bean.url)
    }

    private fun showNow(task: NotifyTask): Boolean {
        val bean = task.content
        // Checked again here because showNow is also reached from the queue, some time after the
        // task was accepted.
        if (!ActivityTracker.isInForeground()) {
            NTLog.i(TAG, "intercepted: app is background")
            return false
        }
        // Uses the first activity returned by ActivityTracker that is neither finishing nor
        // destroyed; with none, nothing is shown.
        val activity: Activity? = ActivityTracker.getStackActivities { activity ->
            isActivityAlive(activity)
        }?.firstOrNull()
        NTLog.i(TAG, " current activity is $activity ${(activity as? SingleFragmentActivity)?.currentFragment}")
        if (activity == null) return false

        // Landscape and ignored pages reject the task; a queued task rejected here is dropped by
        // showNextQueued.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            NTLog.i(TAG, "intercepted: current activity is LANDSCAPE")
            return false
        }
        if (task.ignorePage(activity)) {
            NTLog.i(TAG, "ignorePage $activity ${(activity as? SingleFragmentActivity)?.currentFragment}")
            return false
        }

        val statusHeight = if (isStatusBarImmersive(activity)) SystemUtils2.getStatusBarHeight() else 0
        // A new container is made on every show; any previous one is removed from its parent
        // first.
        attachContainer(activity)

        val view = QuameNiaView(activity)
        view.setStatusBarPadding(statusHeight)
        view.bind(bean) {
            onNotifyClick(task, bean, view)
        }
        // Set before the view is added so a removeView for this view during the show matches it.
        currentView = view
        container?.addView(view)
        view.onSwipeUpListener = {
            onSwipeUp(view)
        }
        animateSlideIn(view)

        // Cancel then repost, so the timer always runs the full SHOWING_DURATION from this show.
        MainHandler.handler.removeCallbacks(dismissRunnable)
        MainHandler.handler.postDelayed(dismissRunnable, SHOWING_DURATION)
        NTLog.i(TAG, "show QuameNia: title=${bean.title}, subTitle=${bean.subTitle}")
        return true
    }

    private fun onNotifyClick(task: NotifyTask, bean: QuameNiaContentBean, view: QuameNiaView) {
        MainHandler.handler.removeCallbacks(dismissRunnable)
        // Posted rather than called, so the slide-out starts on the next handler turn while the
        // click handling below runs now.
        MainHandler.handler.post(dismissRunnable)

        // The URL is opened only when the button callback did not return true and the URL is
        // non-empty.
        if (task.onButtonClick?.invoke() != true && !TextUtils.isEmpty(bean.url)) {
            AppRouter.openUrl(view.context, bean.url)
        }
    }

    private fun onSwipeUp(view: QuameNiaView) {
        NTLog.i(TAG, "swipe up, hide notify")
        // The timer is cancelled so the auto-dismiss cannot start a second slide-out during the
        // swipe one.
        MainHandler.handler.removeCallbacks(dismissRunnable)
        view.post {
            hideFromSwipe(view)
        }
    }

    private fun hideFromSwipe(view: QuameNiaView) {
        animateOut(view)
    }

    private fun dismissCurrentView() {
        NTLog.i(TAG, "removeShowingRunnable")
        // Returns quietly when nothing is shown.
        currentView.let { animateOut(it ?: return) }
    }

    private fun attachContainer(activity: Activity) {
        (container?.parent as? ViewGroup)?.removeView(container)
        activityRef = WeakReference(activity)
        container = FrameLayout(activity)
        try {
            val decor = activity.window.decorView.findViewById<View>(android.R.id.content) as? ViewGroup
            // Full width but only as tall as its content, so the rest of the page stays visible
            // under the notification.
            decor?.addView(container, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
        } catch (e: Exception) {
            NTLog.e(TAG, "attachIfNeeded failed")
            NTLog.e(TAG, e)
        }
    }

    private fun isActivityAlive(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Reached twice per dismissal, from the animation listener and from the delayed call in
     * animateOut; the first call clears currentView, and the second only tries to remove a view
     * that is no longer a child.
     */
    internal fun removeView(view: View) {
        container?.removeView(view)
        if (currentView == view) {
            currentView = null
            showNextQueued()
            // Still null means every queued task was dropped, so the empty container is detached
            // and released.
            if (currentView == null) {
                (container?.parent as? ViewGroup)?.removeView(container)
                container = null
            }
        }
    }

    private fun enqueue(task: NotifyTask) {
        NTLog.i(TAG, "enqueue notify, queueSize=${pendingTasks.size}")
        if (pendingTasks.size >= MAX_QUEUE_SIZE) {
            pendingTasks.removeFirst().let { oldest ->
                NTLog.i(TAG, "queue is full, drop oldest: ${oldest.content.title}")
            }
        }
        pendingTasks.addLast(task)
    }

    private fun showNextQueued() {
        // Keeps taking tasks from the front until one shows; each one that cannot be shown is
        // discarded, not kept for later.
        while (pendingTasks.isNotEmpty()) {
            val next = pendingTasks.removeFirst()
            if (showNow(next)) {
                next.galaxyTag?.let { GalaxyReporter.reportEntryShow(it) }
                return
            }
            NTLog.i(TAG, "drop queued notify: ${next.content.title}")
        }
    }

    private fun animateOut(view: View) {
        val out = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f
        ).apply {
            duration = 200
            // fillAfter keeps the view shifted off-screen until it is removed, instead of snapping
            // back.
            fillAfter = true
            interpolator = DecelerateInterpolator()
            setAnimationListener(RemoveOnAnimationEnd(view))
        }
        view.clearAnimation()
        view.startAnimation(out)
        // Removes the view again 300 ms after start (200 + 100), so removal also happens if the
        // end callback does not arrive.
        MainHandler.handler.postDelayed({ removeAfterDelay(view) }, out.duration + 100)
    }

    private fun animateSlideIn(view: View) {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }
        view.startAnimation(animation)
    }

    private fun removeAfterDelay(view: View) {
        removeView(view)
    }

    private fun isStatusBarImmersive(activity: Activity): Boolean {
        val decorView = activity.window?.decorView
        // A missing window counts as no flags set.
        val visibility = decorView?.systemUiVisibility ?: 0
        if ((visibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            return true
        }
        // With no such extra the default 0 applies, which is not immersive; only 2, 3 and 4 are.
        val statusBarType = activity.intent?.getIntExtra("fragment_status_bar_type", 0) ?: 0
        return statusBarType == 2 ||
                statusBarType == 3 ||
                statusBarType == 4
    }

    /**
     * True when the current fragment is a React Native page whose module name matches the URL's id
     * parameter, e.g. id "abc@2" and module "abc" both normalize to "abc".
     */
    private fun isSameRnPage(activity: Activity, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val fragment = (activity as? SingleFragmentActivity)?.currentFragment as? NtesRNFragment ?: return false
        NTLog.i(TAG, "isRnFragmentWithSameId: url: $url moduleName: ${fragment.mModuleName}")

        val uri = Uri.parse(url)
        val idInfo = UriUtils.getQueryParam(uri, "id") ?: return false
        val urlId = normalizeModuleName(idInfo)
        // An empty id returns false, so it can never match a module whose name also normalizes to
        // "".
        if (TextUtils.isEmpty(urlId)) return false

        val normalizedModuleName = normalizeModuleName(fragment.mModuleName)
        NTLog.i(TAG, "isRnFragmentWithSameId: urlId: $urlId, normalizedModuleName: $normalizedModuleName")
        return urlId == normalizedModuleName
    }

    private fun normalizeModuleName(name: String?): String {
        if (name == null || TextUtils.isEmpty(name)) return ""
        var result = name
        val pos = result.indexOf('@')
        if (pos >= 0) {
            result = result.substring(0, pos)
        }
        return result
    }
}
