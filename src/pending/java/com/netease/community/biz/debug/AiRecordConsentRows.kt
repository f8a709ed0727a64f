/*
 * Supplies a composable row with two debug actions for the AI record feature: switching its
 * consent flag off, and resetting the record tab guide flag. Each action ends with a toast. invoke
 * casts its untyped arguments and calls RowContent. RowContent caches one click lambda per action
 * in the composition and passes it with its label to DebugActivity.invokeNavButton. Each lambda is
 * rebuilt only when the activity instance changes.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.common.base.view.ToastUtils

class AiRecordConsentRows(private val activity: DebugActivity) : ClickCallback {

    // 关闭AI随心记授权
    private fun disableAiRecordConsent(activity: DebugActivity) {
        // This only writes false through ConfigDefault; nothing in this class sets the flag back
        // to true.
        ConfigDefault.setAiRecordEnable(false)
        ToastUtils.showToast(activity.hostContext, "AI随心记授权已关闭")
    }

    // 清除随心记引导记录
    private fun clearRecordGuide(activity: DebugActivity) {
        ConfigDefault.resetRecordTabGuideShown()
        ToastUtils.showToast(activity.hostContext, "随心记引导记录已清除")
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the whole body when the change flags match and the composer allows skipping. For
        // example, changed = 16 gives 16 and 0x11 = 16, so the body is skipped if
        // composer.skipping is true. changed = 0 gives 0 and always runs the body.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both the start and the end of the trace are guarded by isTraceInProgress, so trace
            // events are emitted only while tracing is on.
            if (isTraceInProgress()) {
                traceEventStart(25128114, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:510)")
            }
            // The replace group gives this button's remembered lambda its own slot, kept apart
            // from the next button's slot.
            composer.startReplaceGroup(1982751364)
            val consentChanged = composer.changed(activity)
            var consentClick = composer.rememberedValue()
            // Rebuilds the lambda when composer.changed reports a different activity, or when the
            // slot is still Composer.Empty on first composition. Otherwise the stored instance is
            // reused, so invokeNavButton gets the same handler across recompositions.
            if (consentChanged || consentClick === Composer.Empty) {
                consentClick = { disableAiRecordConsent(activity) }
                composer.updateRememberedValue(consentClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "关闭AI随心记授权", consentClick as () -> Unit, composer, 6)

            composer.startReplaceGroup(1982758214)
            val guideChanged = composer.changed(activity)
            var guideClick = composer.rememberedValue()
            if (guideChanged || guideClick === Composer.Empty) {
                guideClick = { clearRecordGuide(activity) }
                composer.updateRememberedValue(guideClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "清除随心记引导记录", guideClick as () -> Unit, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Bridges the untyped ClickCallback entry into RowContent. A scope that is not a RowScope, a
     * composer that is not a Composer, or flags that are not a Number fail with a cast exception.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
