/*
 * Decides when to launch ClawFigureGuideFragment on MainActivity by watching profile LiveData and
 * two cache-provider keys, all of it kept in this object's fields. After startObserving, each new
 * account profile goes through onProfileChanged, which tracks the user id and the bound state; a
 * bound false→true change grants pendingShow and calls onHomePotential. onActivityResumed also
 * calls onHomePotential. It passes through canShowGuide and isHomeReady, and then tryShow, whose
 * preload callback runs onFiguresLoaded and showGuide. showGuide checks both conditions again
 * before launching. attachActivity must be called first, because nothing can show without the
 * activity reference, and onGuideClosed ends all observing.
 */
package com.netease.community.biz.claw

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.listener.ChangeListener
import app.lifecycle.ActivityTracker
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.DispatchController
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ClawFigureTask
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.notify.StatusUpdateBean
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.support.Support
import java.lang.ref.WeakReference

/**
 * 首页期间观察账号资料，判断是否展示 AI 搭子配置引导。
 *
 * - 仅当本进程内观察到「未领养→已领养」转变后才有展示资格。
 * - 首页 Tab 就绪、MainActivity 在栈顶、无未消费 push/回流且引导数据就绪时展示。
 * - 当前账号已展示过引导则不再展示。
 * - 形象已使用后引导立即永久消失。
 * - 账号切换时清空引导数据缓存与展示资格。
 */
object ClawFigureGuideManager {

    private const val TAG = "ClawFigureGuideManager"

    /**
     * Makes start/stopObserving idempotent and gates onActivityResumed, so resumes do nothing once
     * the guide is closed.
     */
    private var observing = false
    /**
     * Set just before launch and cleared only by onGuideClosed; while true, tryShow ignores
     * requests.
     */
    private var guideShowing = false
    /**
     * Weak, so this process-wide object does not keep a finished MainActivity alive.
     */
    private var mainActivityRef: WeakReference<MainActivity>? = null
    private var lastUserId: String? = null
    /**
     * Null means unknown, and a grant needs exactly false→true, so the first profile after start
     * or reset only records a state. For example, null→true grants nothing, while false→true
     * grants.
     */
    private var lastClawBound: Boolean? = null

    /** 本进程内是否发生过「未领养 → 已领养」转变。 */
    private var pendingShow = false

    /** 最后一次收到的形象生成状态。 */
    private var lastGenerateStatus: Int? = null

    /**
     * A single stored instance, so removeObserver in stopObserving detaches the same observer that
     * observeForever added.
     */
    private val profileObserver = Observer<ProfileData> { profile -> onProfileChanged(profile) }

    private val statusListener = object : ChangeListener<Any> {
        override fun onListenerChange(key: String?, what: Int, code: Int, value: Any?) {
            if (key == "KEY_STATUS_UPDATE_NOTIFY") {
                // Non-StatusUpdateBean values are dropped, and every business is logged below.
                val status = value as? StatusUpdateBean ?: return
                if (status.business == "clawFigure") {
                    lastGenerateStatus = status.status
                    // The value is stored before onStatusUpdate so that onGuideResume sees the
                    // newest status even if the profile has no figure.
                    onStatusUpdate(status)
                }
                NTLog.i(TAG, "statusUpdate: business=${status.business} status=${status.status}")
            }
        }
    }

    private val figureListener = object : ChangeListener<Any> {
        override fun onListenerChange(key: String?, what: Int, code: Int, value: Any?) {
            if (key == "KEY_CLAW_FIGURE_UPDATED") {
                // Reacts to any figure-updated event, whether or not the guide is showing.
                ClawFigureGuideFragment.markGuideDismissed()
                NTLog.i(TAG, "figureUsed: 形象已使用，AI搭子配置引导立即永久消失")
            }
        }
    }

    fun attachActivity(activity: MainActivity) {
        // Re-attaching the same instance is a no-op; a new MainActivity replaces the old
        // reference.
        if (mainActivityRef?.get() === activity) {
            return
        }
        mainActivityRef = WeakReference(activity)
        NTLog.i(TAG, "attach MainActivity")
    }

    fun startObserving() {
        if (observing) {
            return
        }
        observing = true
        // observeForever is not tied to a lifecycle, so only stopObserving detaches it; LiveData
        // also delivers an existing value at once.
        ProfileManager.getLiveData().observeForever(profileObserver)
        Support.getInstance().cacheProvider.addListener("KEY_STATUS_UPDATE_NOTIFY", statusListener)
        Support.getInstance().cacheProvider.addListener("KEY_CLAW_FIGURE_UPDATED", figureListener)
        NTLog.i(TAG, "startObserving")
    }

    fun stopObserving() {
        if (!observing) {
            return
        }
        observing = false
        ProfileManager.getLiveData().removeObserver(profileObserver)
        Support.getInstance().cacheProvider.removeListener("KEY_STATUS_UPDATE_NOTIFY", statusListener)
        Support.getInstance().cacheProvider.removeListener("KEY_CLAW_FIGURE_UPDATED", figureListener)
        NTLog.i(TAG, "stopObserving")
    }

    /**
     * 有展示资格且首页就绪时尝试展示。
     */
    private fun onHomePotential() {
        if (!canShowGuide()) {
            return
        }
        if (!isHomeReady()) {
            return
        }
        NTLog.i(TAG, "onHomePotential: 资格与环境均满足，尝试展示")
        tryShow()
    }

    fun onGuideClosed() {
        guideShowing = false
        // Closing ends observing, so pendingShow may stay true but no resume or profile change can
        // show the guide again.
        stopObserving()
        NTLog.i(TAG, "onGuideClosed")
    }

    fun onGuideResume() {
        // Status 0 counts as "still generating", per the log below; a null status after resetGuide
        // never dismisses.
        if (lastGenerateStatus == 0) {
            ClawFigureGuideFragment.markGuideDismissed()
            NTLog.i(TAG, "onGuideResume: 回到AI搭子配置引导时，最后的状态为生成中，关闭引导页并永久消失")
        }
    }

    fun onActivityResumed(activity: MainActivity) {
        if (!observing) {
            return
        }
        // Posting defers the check until after the current resume work on the main thread, when
        // tab and top-activity state can be read.
        activity.window.decorView.post {
            NTLog.i(TAG, "onMainResume: 重评估是否要出AI搭子配置引导")
            onHomePotential()
        }
    }

    /** 当前账号未展示过引导且尚未领养时返回 true。 */
    fun shouldGuideFigure(): Boolean {
        // Reads the current profile directly and ignores pendingShow, so it can be true before any
        // transition has been seen.
        return !CommonConfigDefault.isClawFigureGuided() &&
            ProfileManager.getData().relationClawInfo == null
    }

    private fun canShowGuide(): Boolean {
        // Eligibility comes only from a transition seen in this process; a profile that is already
        // bound at start never qualifies.
        if (!pendingShow) {
            NTLog.i(TAG, "needShow: 本进程未发生过「未领养→已领养」转变，无展示资格")
            return false
        }
        if (CommonConfigDefault.isClawFigureGuided()) {
            NTLog.i(TAG, "needShow: 当前账号已展示过AI搭子配置引导，无展示资格")
            return false
        }
        return true
    }

    private fun isHomeReady(): Boolean {
        val activity = mainActivityRef?.get()
        if (activity == null) {
            NTLog.i(TAG, "isHomeReady: MainActivityRef 已释放，忽略")
            return false
        }
        if (activity.isFinishing || activity.isDestroyed) {
            NTLog.i(TAG, "isHomeReady: MainActivity 已结束或被销毁，忽略")
            return false
        }
        // The checks run cheapest-first, and the first failing one logs and stops.
        if (!activity.isHomeTab()) {
            NTLog.i(TAG, "isHomeReady: 不在首页 Tab，忽略")
            return false
        }
        if (ActivityTracker.getCurrentActivity() !is MainActivity) {
            NTLog.i(TAG, "isHomeReady: MainActivity 不在栈顶，忽略")
            return false
        }
        if (DispatchController.hasPending()) {
            NTLog.i(TAG, "isHomeReady: 有未消费的 push/回流，忽略")
            return false
        }
        return true
    }

    private fun onProfileChanged(p: ProfileData) {
        val manager = ProfileManager

        // Placeholder and cached profiles are skipped, so restoring a stored bound profile cannot
        // look like a new adoption.
        if (manager.isDefaultProfile(p)) {
            NTLog.d(TAG, "profileObserver: 占位资料，跳过领养态差分")
            return
        }

        if (manager.isLoadedProfile(p)) {
            NTLog.d(TAG, "profileObserver: 缓存资料，跳过领养态差分")
            return
        }

        val userId = p.userId
        // The first profile sets lastUserId without a reset; only a later different id clears the
        // state.
        lastUserId?.let { last ->
            if (last != userId) {
                resetGuide()
            }
        }
        lastUserId = userId

        val bound = p.relationClawInfo != null
        val previous = lastClawBound
        // A bound→unbound profile is ignored and lastClawBound stays true, so a later bound
        // profile cannot grant again.
        if (previous == true && !bound) {
            NTLog.i(TAG, "profileObserver: 已领养态不回退，忽略本次空领养态资料")
            return
        }
        lastClawBound = bound

        if (previous == false && bound) {
            pendingShow = true
            NTLog.i(TAG, "profileObserver: 未领养→已领养转变，获得引导展示资格")
            // Preload without a callback only warms the data; tryShow loads it again with a
            // callback.
            ViewModelProvider(App.getInstance())
                .get(ClawFigureGuideVM::class.java)
                .preload()
            onHomePotential()
        }
    }

    private fun resetGuide() {
        ViewModelProvider(App.getInstance())
            .get(ClawFigureGuideVM::class.java)
            .reset()
        pendingShow = false
        // Setting null means the new account's first profile only records its state, as in the
        // first-profile case.
        lastClawBound = null
        lastGenerateStatus = null
        NTLog.i(TAG, "resetGuide: 账号变化，清空引导数据缓存与展示资格")
    }

    private fun tryShow() {
        if (guideShowing) {
            NTLog.i(TAG, "tryShow: 已有进行中的展示评估，忽略本次")
            return
        }
        ViewModelProvider(App.getInstance())
            .get(ClawFigureGuideVM::class.java)
            .preload { data ->
                onFiguresLoaded(data)
            }
    }

    private fun onFiguresLoaded(data: ClawFigureListBean?) {
        // Null data, a null list or an empty list all skip showing, with no retry here; the next
        // resume evaluates again.
        val hasFigures = data?.clawFigures?.isNotEmpty() == true
        if (hasFigures) {
            showGuide()
        } else {
            NTLog.i(TAG, "tryShow: AI搭子配置引导数据未就绪，暂不展示")
        }
    }

    private fun showGuide() {
        // The preload callback may arrive later, so eligibility and home state are checked again
        // at delivery time.
        if (!canShowGuide()) {
            NTLog.i(TAG, "showGuide: 回调期间展示资格变化，不再展示")
            return
        }
        if (!isHomeReady()) {
            NTLog.i(TAG, "showGuide: 回调期间离开首页，不再展示")
            return
        }
        NTLog.i(TAG, "show guide")
        val activity = mainActivityRef?.get() ?: return
        guideShowing = true
        ClawFigureGuideFragment.launch(activity)
    }

    /* 收到形象生成状态通知后，更新资料中形象生成任务的状态 */
    private fun onStatusUpdate(status: StatusUpdateBean) {
        val manager = ProfileManager
        val pr = manager.getData()
        val claw = pr.relationClawInfo ?: return
        val figure = claw.figure ?: return
        val generateTask = figure.generateTask
        // A task for another figure id is left untouched.
        if (generateTask != null && generateTask.figureId != status.id) {
            return
        }
        // With no task, a new one is built from the status; an existing task has its status
        // changed in place.
        val task = generateTask ?: ClawFigureTask(status.id, status.status)
        if (generateTask != null) {
            task.status = status.status
        }
        // Nested copies rebuild the profile so setData receives a new ProfileData.
        manager.setData(pr.copy(relationClawInfo = claw.copy(figure = figure.copy(generateTask = task))))
    }
}
