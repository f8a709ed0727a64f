package com.netease.cloudmusic.reactnative

import com.afollestad.materialdialogs.MaterialDialog

/**
 * a() always returns false and b() ignores any input it gets.
 */
internal class EmptyInputDialogCallback : MaterialDialog.f_2 {
    override fun a(): Boolean = false

    override fun b(dialog: MaterialDialog?, input: CharSequence?) {

    }

}
