/*
 * Shows a confirmation dialog with a title, an optional subtitle and two buttons, styled with one
 * custom text color. Each button's listener calls an optional Func0 callback and reports true only
 * when that callback exists and returns true.
 */
package com.netease.community.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.res.ColorRes2 as AppColors
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import functional.Func0

class DialogUtils {

    companion object DialogHelper {
        /**
         * The dialog is built with cancelling, cancel-on-touch and the close button all turned
         * off, so the user is left with the two buttons. activity may be null and is handed to
         * show unchanged.
         */
        fun showConfirmDialog(activity: FragmentActivity?,
                              title: String,
                              subTitle: String = "",
                              posText: String,
                              negText: String,
                              posFunc: Func0<Boolean>? = null,
                              negFunc: Func0<Boolean>? = null){
            StandardCornerDialog.newBuilder()
                .apply {
                    setTitle(title)
                    setSubtitle(subTitle)
                }
                .setCustomTextColor(AppColors.milk_Orange)
                .setPositiveText(posText)
                .setNegativeText(negText)
                .setPositiveListener { view -> invokePositive(posFunc,view) }
                .setNegativeListener { view -> invokeNegative(negFunc,view) }
                .setCancelable(false)
                .setCancelOnTouch(false)
                .setShowCloseButton(false)
                .show(activity)
        }

        private fun invokePositive(func: Func0<Boolean>?,view: View): Boolean{
            return func?.call() == true
        }
        private fun invokeNegative(func: Func0<Boolean>?,view: View): Boolean{
            return func?.call() == true
        }

    }

}
