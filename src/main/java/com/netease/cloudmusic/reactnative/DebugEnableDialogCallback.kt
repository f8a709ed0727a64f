package com.netease.cloudmusic.reactnative

import android.content.Context
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings

internal class DebugEnableDialogCallback(
    private val context: Context,
    private val view: View
) {
    /**
     * Neutral button: hides the given view.
     */
    fun onNeutral(materialDialog: MaterialDialog) {
        view.visibility = View.GONE
    }

    /**
     * Positive button: turns debug mode on and confirms with a long toast.
     */
    fun onPositive(dialog: MaterialDialog) {
        RNSettings.toggleDebugModeEnable(true)
        Toast.makeText(context, AppStrings.enable_debug_success, Toast.LENGTH_LONG).show()
    }
}
