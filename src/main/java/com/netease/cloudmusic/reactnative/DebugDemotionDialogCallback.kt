package com.netease.cloudmusic.reactnative

import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings

/**
 * Selection callback of the demotion switch dialog: gets the index chosen when the positive button
 * is pressed.
 */
internal class DebugDemotionDialogCallback(private val demotionType: Int) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Type 1 toggles Fabric, 2 TurboModule and 3 gray. Any other value throws
        // IllegalStateException.
        when (demotionType) {
            1 -> RNSettings.toggleDebugFabricEnable(index)
            2 -> RNSettings.toggleDebugTurboModuleEnable(index)
            3 -> RNSettings.toggleDebugGrayEnable(index)
            else -> error("Unknown demotion type: $demotionType")
        }
    }
}
