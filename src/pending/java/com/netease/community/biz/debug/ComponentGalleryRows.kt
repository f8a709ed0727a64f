/*
 * Supplies a composable row with two debug entries: one opens the component showcase activity and
 * one opens the claw figure gallery fragment. invoke casts its untyped arguments and calls
 * RowContent. For each entry, RowContent remembers a click lambda and passes it with its label to
 * DebugActivity.invokeNavButton. Both lambdas capture the activity and are rebuilt when
 * composer.changed reports a different activity.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import callback.ClickCallback
import com.netease.community.biz.debug.showcase.ComponentShowcaseActivity

class ComponentGalleryRows(private val activity: DebugActivity) : ClickCallback {

    // 组件展示Demo
    private fun openComponentShowcase(activity: DebugActivity) {
        // Both launchers in this class receive the activity's hostContext, not the activity
        // itself.
        ComponentShowcaseActivity.start(activity.hostContext)
    }

    // 龙虾形象画廊
    private fun openClawFigureGallery(activity: DebugActivity) {
        ClawFigureGalleryDemoFragment.start(activity.hostContext)
    }

    fun RowScope.RowContent(composer: Composer, changed: Int) {
        // Skips the row when the masked flags equal 16 and the composer is skipping. For example,
        // changed = 16 is skipped, while changed = 1 masks to 1 and runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(7840564, changed, -1,
                    "com.netease.community.biz.debug.DebugActivity.content.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DebugActivity.kt:531)")
            }
            // The replace group keeps the showcase lambda's remembered slot separate from the
            // gallery's slot.
            composer.startReplaceGroup(1982784508)
            val showcaseChanged = composer.changed(activity)
            var showcaseClick = composer.rememberedValue()
            // The lambda is rebuilt when the slot is empty or the activity changed, so it never
            // holds an activity other than the current one.
            if (showcaseChanged || showcaseClick === Composer.Empty) {
                showcaseClick = { openComponentShowcase(activity) }
                composer.updateRememberedValue(showcaseClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "组件展示Demo", showcaseClick as () -> Unit, composer, 6)

            // The gallery button repeats the same remember pattern in its own group, after the
            // showcase button.
            composer.startReplaceGroup(1982790948)
            val galleryChanged = composer.changed(activity)
            var galleryClick = composer.rememberedValue()
            if (galleryChanged || galleryClick === Composer.Empty) {
                galleryClick = { openClawFigureGallery(activity) }
                composer.updateRememberedValue(galleryClick)
            }
            composer.endReplaceGroup()
            DebugActivity.invokeNavButton(activity, "龙虾形象画廊", galleryClick as () -> Unit, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Converts the untyped callback arguments into RowContent's receiver and parameters; an
     * argument of the wrong type causes a cast exception.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (scope as RowScope).RowContent(composer as Composer, (changed as Number).toInt())
        return Unit
    }

}
