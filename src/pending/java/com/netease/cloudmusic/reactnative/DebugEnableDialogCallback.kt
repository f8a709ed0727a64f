package com.netease.cloudmusic.reactnative

import android.content.Context
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings

internal class DebugEnableDialogCallback(
    private val context: Context,
    private val view: View
) : MaterialDialog.e_2() {
    /**
     * Hides the given view.
     */
    override fun d(materialDialog: MaterialDialog?) {
        view.visibility = View.GONE
    }

    /**
     * Turns debug mode on and confirms with a long toast.
     */
    override fun e(dialog: MaterialDialog?) {
        RNSettings.toggleDebugModeEnable(true)
        Toast.makeText(context, StringResourceIds.enable_debug_success, Toast.LENGTH_LONG).show()
    }
}
