/*
 * Keeps a set of named reasons for holding the current video's orientation lock. It applies a lock
 * or unlock to the video's OrientationControl only when the set changes from empty to non-empty or
 * back. Reasons arrive by two paths: the ImmersiveContract.InputContract methods, and fragment
 * lifecycle callbacks registered on the activity's FragmentManager in onResume, which map known
 * panel fragments to reason strings. onDestroy unregisters the callbacks and releases any lock
 * still held.
 */
package app.orientation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.gift.GiftFragment
import com.netease.community.modules.video.immersive.comments.BottomContainerCommentsFragment
import com.netease.community.modules.video.immersive.fragment.GalroNoMoreActionFragment
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import controller.IController
import feed.immersive.BaseImmersivePresenter
import feed.immersive.ImmersiveContract
import player.components.OrientationControl
import video.ImmersiveListVideoView

/**
 * 分享/礼物/更多/评论面板显示期间禁用自动旋转
 */
class OrientationLockBiz(dataTools: ImmersiveContract.ImmersiveHost) : BaseImmersivePresenter<Unit>(dataTools), ImmersiveContract.InputContract {

    /**
     * 当前禁用自动旋转的原因，例如： "share_panel" / "gift_panel" / "more_panel" / "comment_panel"
     */
    private val lockReasons: MutableSet<String> = HashSet()
    /**
     * Holds the manager the callbacks are currently registered on, or null if none. It lets
     * registration be skipped when the manager is unchanged and undone later.
     */
    private var registeredFragmentManager: FragmentManager? = null

    companion object {}

    override fun onPause() {
        super.onPause()
    }

    /**
     * Registration runs on every resume, but returns early for the same manager, so repeated
     * resumes do not stack callbacks. Pause does not unregister, so panels shown while paused are
     * still tracked.
     */
    override fun onResume() {
        super.onResume()
        registerFragmentCallbacks()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterFragmentCallbacks()
        // The unlock is applied only if a reason was held, so destroying with no lock leaves the
        // orientation control untouched.
        if (!lockReasons.isEmpty()) {
            lockReasons.clear()
            applyOrientationLock(false)
        }
    }

    /**
     * onInputChanged adds the given string as a lock reason and setInputHint removes it.
     * isInputEmpty reports whether no reason is held.
     */
    override fun onInputChanged(reason: String) {
        addLockReason(reason)
    }

    override fun isInputEmpty(): Boolean {
        return lockReasons.isEmpty()
    }

    override fun setInputHint(reason: String) {
        removeLockReason(reason)
    }


    private fun registerFragmentCallbacks() {
        val activity = ActivityProvider.getActivity()
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            if (registeredFragmentManager === fm) return

            // A different manager replaces the old registration, so the callbacks stay attached to
            // only one manager.
            unregisterFragmentCallbacks()
            // The argument true also reports child fragments, so panels nested inside other
            // fragments are counted.
            fm.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            registeredFragmentManager = fm
        }
    }

    private fun unregisterFragmentCallbacks() {
        if (registeredFragmentManager != null) {
            registeredFragmentManager!!.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
        registeredFragmentManager = null
    }

    /**
     * 监听面板 Fragment 的生命周期，判断是否属于已知面板
     */
    private val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            // A panel adds its reason on resume and removes it on pause. The later destroy removes
            // a reason that is already gone, which removeLockReason ignores. A panel destroyed
            // without pausing is still released.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                val reason: String? = panelReasonFor(f)
                if (reason != null) {
                    addLockReason(reason)
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                val reason: String? = panelReasonFor(f)
                if (reason != null) {
                    removeLockReason(reason)
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                val reason: String? = panelReasonFor(f)
                if (reason != null) {
                    removeLockReason(reason)
                }
            }
        }

    private fun addLockReason(reason: String) {
        val wasEmpty: Boolean = lockReasons.isEmpty()
        // A duplicate reason makes add return false and changes nothing. Example: share_panel then
        // gift_panel locks once; removing share_panel keeps the lock; removing gift_panel then
        // unlocks.
        if (!lockReasons.add(reason)) return

        if (wasEmpty) {
            applyOrientationLock(true)
        }
    }

    private fun removeLockReason(reason: String) {
        // Removing a reason that is not held does nothing, so the unlock cannot fire twice.
        if (!lockReasons.remove(reason)) return

        if (lockReasons.isEmpty()) {
            applyOrientationLock(false)
        }
    }

    /**
     * 对当前视频的 OrientationControl 生效 isLock 为 true：禁用自动旋转；false：恢复自动旋转
     */
    private fun applyOrientationLock(isLock: Boolean) {
        // If the video view, its controller or the OrientationControl is missing, nothing is
        // applied, although the caller has already updated the reason set.
        val v: ImmersiveListVideoView =
            ActivityProvider.getVideoView() ?: return
        val c: IController = v.getController2() ?: return
        val o: OrientationControl? = c.getComponent(OrientationControl::class.java)
        if (o == null) return

        if (isLock) {
            o.toggleOrientation() // isLock true
            NTLog.i("OrientationLockBiz", "disableAutoRotate, reasons=$lockReasons")
        } else {
            o.enterLandscape() // isLock false
            NTLog.i("OrientationLockBiz", "enableAutoRotate, reasons cleared")
        }
    }

    /**
     * Returns null for every other fragment, so unrelated fragments never change the lock.
     */
    private fun panelReasonFor(f: Fragment): String? {
        if (f is SnsSelectFragment) {
            return "share_panel"
        }
        if (f is GiftFragment) {
            return "gift_panel"
        }
        if (f is GalroNoMoreActionFragment) {
            return "more_panel"
        }
        if (f is BottomContainerCommentsFragment) {
            return "comment_panel"
        }

        return null
    }
}
