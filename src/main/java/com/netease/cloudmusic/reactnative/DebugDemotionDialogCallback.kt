package com.netease.cloudmusic.reactnative

import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings

/**
 * Selection callback of the demotion switch dialog: gets the index chosen when the positive button
 * is pressed.
 */
internal class DebugDemotionDialogCallback(private val demotionType: Int) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // Any other type throws IllegalStateException.
        when (demotionType) {
            RNSettings.TYPE_FABRIC -> RNSettings.toggleDebugFabricEnable(index)
            RNSettings.TYPE_TURBO_MODULE -> RNSettings.toggleDebugTurboModuleEnable(index)
            RNSettings.TYPE_BUNDLE_GRAY -> RNSettings.toggleDebugGrayEnable(index)
            else -> error("Unknown demotion type: $demotionType")
        }
    }
}
