package com.netease.cloudmusic.reactnative

import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings

internal class DebugDemotionDialogCallback(private val demotionType: Int) : MaterialDialog.e_2() {
    override fun e(dialog: MaterialDialog?) {
        dialog?.let {
            // Type 1 toggles Fabric, 2 TurboModule and 3 gray. Any other value throws
            // IllegalStateException. A null dialog does nothing.
            when (demotionType) {
                1 -> RNSettings.toggleDebugFabricEnable(it.s())
                2 -> RNSettings.toggleDebugTurboModuleEnable(it.s())
                3 -> RNSettings.toggleDebugGrayEnable(it.s())
                else -> error("Unknown demotion type: $demotionType")
            }
        }
    }
}
