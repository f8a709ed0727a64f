/*
 * Supplies a composable row of three debug tools: a network diagnosis, an audio test fragment, and
 * a location test fragment. invoke casts its untyped arguments and calls RowContent. RowContent
 * caches one click lambda per tool in the composition. The diagnosis lambda reads no activity, so
 * it is built once and reused. The other two lambdas capture the activity and are rebuilt whenever
 * it changes.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.newsreader.common.net.diagnostic.NetworkDiagnosticHelper

class NetworkDebugRows(private val activity: DebugActivity) : ClickCallback {

    // 网络诊断
    private fun runNetworkDiagnostic() {
        // No context is passed; startDiagnosis is called on NetworkDiagnosticHelper directly.
        NetworkDiagnosticHelper.startDiagnosis()
    }

    // 录音测试
    private fun openAudioTest(activity: DebugActivity) {
        // This launcher uses launch, while the location test uses start; both receive hostContext.
        AudioTestDemoFragment.launch(activity.hostContext)
    }

    // 定位测试
    private fun openLocationTest(activity: DebugActivity) {
        LocationTestFragment.start(activity.hostContext)
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the row when the masked flags equal 16 and the composer is skipping. For example,
        // changed = 16 masks to 16, so the row is skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(424987123, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:484)")
            }
            composer.startReplaceGroup(1982707979)
            // This slot is checked only for Composer.Empty and has no composer.changed(activity)
            // test, because the lambda captures nothing from the activity.
            var diagnosticClick = composer.rememberedValue()
            if (diagnosticClick === Composer.Empty) {
                diagnosticClick = { runNetworkDiagnostic() }
                composer.updateRememberedValue(diagnosticClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "网络诊断", diagnosticClick as () -> Unit, composer, 54)

            composer.startReplaceGroup(1982710792)
            // From here on, each lambda captures the activity, so a changed activity forces a new
            // lambda before the button gets it.
            val audioChanged = composer.changed(activity)
            var audioClick = composer.rememberedValue()
            if (audioChanged || audioClick === Composer.Empty) {
                audioClick = { openAudioTest(activity) }
                composer.updateRememberedValue(audioClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "录音测试", audioClick as () -> Unit, composer, 6)

            composer.startReplaceGroup(1982713511)
            val locationChanged = composer.changed(activity)
            var locationClick = composer.rememberedValue()
            if (locationChanged || locationClick === Composer.Empty) {
                locationClick = { openLocationTest(activity) }
                composer.updateRememberedValue(locationClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "定位测试", locationClick as () -> Unit, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Casts the untyped arguments and runs RowContent; a wrong argument type throws. The return
     * value is always Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
