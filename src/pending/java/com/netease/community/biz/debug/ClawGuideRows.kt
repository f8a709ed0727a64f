/*
 * Supplies a composable row with one debug action. The action resets two guide-shown flags in the
 * common default config to false and then confirms with a toast. invoke casts its untyped
 * arguments into RowContent. RowContent caches the click lambda in the composition and rebuilds it
 * only when the activity instance changes.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

class ClawGuideRows(private val activity: DebugActivity) : ClickCallback {

    // 清除龙虾体验/戳一戳引导标记
    private fun clearClawGuideFlags(activity: DebugActivity) {
        val defaultConfig = CommonConfigDefault.defaultConfig
        // Both keys are written as false in the same call sequence; other entries in defaultConfig
        // are left untouched.
        defaultConfig.putBoolean("KEY_CLAW_CHAT_EXPERIENCE_GUIDE_SHOWN", false)
        defaultConfig.putBoolean("KEY_CLAW_CHAT_POKE_EDIT_GUIDE_SHOWN", false)
        ToastUtils.showToast(activity.hostContext, "龙虾引导标记已清除")
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the body only when the change flags masked with 0x11 equal 16 and the composer is
        // skipping. For example, changed = 0 masks to 0, so the body runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2130999309, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:521)")
            }
            composer.startReplaceGroup(1982768401)
            val guideChanged = composer.changed(activity)
            var guideClick = composer.rememberedValue()
            // The lambda is rebuilt on first composition (Composer.Empty) or when the activity
            // changes; otherwise the cached one is reused.
            if (guideChanged || guideClick === Composer.Empty) {
                guideClick = { clearClawGuideFlags(activity) }
                composer.updateRememberedValue(guideClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "清除龙虾体验/戳一戳引导", guideClick as () -> Unit, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Casts the untyped scope, composer and flags; a mismatched type throws instead of rendering
     * the row.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
