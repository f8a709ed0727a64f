/*
 * Shows the splash screen and routes to the next screen. onCreate applies fullscreen and bar
 * styling, inflates the layout, and exits early when an existing task was only brought forward.
 * Each onResume offers the privacy prompt, and if it appears, its callbacks either navigate or
 * finish. Otherwise navigation runs at once on older Android and on the listed makers, or after
 * 300 ms through the shared main handler, which onPause cancels.
 */
package com.netease.community.biz.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.perf.PerfTracker
import app.res.AnimIds
import app.res.ColorRes2
import res.AppLayouts
import app.sysinfo.StatusBarHelper
import app.sysinfo.SystemUtils2
import analytics.GalaxyTracker
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.login.LoginFragment
import com.netease.community.biz.home.MainActivity
import com.netease.community.biz.nonage.NonageModeFragment
import com.netease.community.utils.DisplayHelper
import com.netease.community.utils.RefreshTimeUtils
import com.netease.community.utils.RecordListItemKt
import privacy.BaseAuthTask
import privacy.PrivacyController
import app.theme.ThemeManager2

// 闪屏：跳隐私 / 登录 / 主
class SplashActivity : AppCompatActivity() {
    companion object Launcher {

        /**
         * Copies the claw_widget_clicked flag from the calling activity's intent, so a widget
         * launch stays marked; a context that is not an Activity never passes the flag.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            if ((context as? Activity)?.intent?.getBooleanExtra("claw_widget_clicked", false) == true) {
                intent.putExtra("claw_widget_clicked", true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Kept as one instance so that removeCallbacks in onResume and onPause can find and drop the
     * exact task that was posted.
     */
    private val navigateRunnable = Runnable { navigateNext() }

    /**
     * Login comes first, then nonage mode when nonageSwitch is SWITCH_ON, otherwise main; splash
     * always finishes after starting one.
     */
    private fun navigateNext() {
        PerfTracker.reportColdStart()
        if (!AccountManager.isLogin2()) {
            startActivity(LoginFragment.createIntent(this))
        } else if (ProfileManager.getProfile().nonageSwitch == ProfileData.SWITCH_ON) {
            startActivity(NonageModeFragment.createIntent(this))
        } else {
            startActivity(MainActivity.createIntent(this))
        }
        finish()
    }

    /**
     * True only when this activity is not the task root and its intent carries
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT, so an existing task is being reopened.
     */
    private fun isBroughtToFront(): Boolean {
        return !isTaskRoot && intent != null && (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
    }

    /**
     * Every finish path, including navigateNext and a privacy denial, gets the fast fade
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimIds.fade_in_fast, AnimIds.fade_out_fast)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RecordListItemKt.setFullscreen(this, false)
        StatusBarHelper.setTransparentStatusBar(this)
        StatusBarHelper.applyStatusBarStyle(
            this, !ThemeManager2.getInstance().isDarkMode(), true
        )

        DisplayHelper.setNavigationBarColor(
            window,
            ThemeManager2.getInstance().getColorRes(this, ColorRes2.transparent),
            !ThemeManager2.getInstance().isDarkMode()
        )

        // Runs after the themed call above, so the milk_black color with a false flag is what
        // remains.
        DisplayHelper.setNavigationBarColor(
            window, ColorRes2.milk_black, false
        )

        // If inflation fails, the error is logged and splash finishes; finishing inside onCreate
        // skips onStart, onResume and onPause.
        try {
            setContentView(AppLayouts.activity_splash)
        } catch (e: Exception) {
            NTLog.e("SplashActivity", e)
            finish()
            return
        }

        GalaxyTracker.startGalaxy()
        GalaxyTracker.changeDefaultDuration("启动")
        RefreshTimeUtils.clearAllRefreshData()
        if (isBroughtToFront()) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        PerfTracker.recordStage("startup.splash", "splash")

        // showed is true when the privacy prompt was displayed; navigation then waits for
        // onGranted, and onDenied closes splash.
        val showed = PrivacyController.getInstance().showPrivacyIfNeeded(
            this,
            object : BaseAuthTask {
                override fun onGranted() {
                    navigateNext()
                }

                override fun onDenied() {
                    this@SplashActivity.finish()
                }
            }
        )

        if (!showed) {
            // True on any device below Android 12 (API S), whatever the maker; on API 31 and
            // above, only the listed makers skip the 300 ms delay.
            val xiaomiSysAndroid12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            val isXiaomi = SystemUtils2.isXiaomi()
            val isHuawei = SystemUtils2.isHuawei()
            val isHonor = SystemUtils2.isHonor()
            val isVivo = SystemUtils2.isVivo()

            if (xiaomiSysAndroid12 || isXiaomi || isHuawei || isHonor || isVivo) {
                navigateNext()
            } else {
                // Clearing first means repeated resumes leave at most one pending navigation,
                // which fires 300 ms later unless onPause removes it.
                App.getInstance().mainHandler.removeCallbacks(navigateRunnable)
                App.getInstance().mainHandler.postDelayed(navigateRunnable, 300L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        App.getInstance().mainHandler.removeCallbacks(navigateRunnable)
    }
}
