package com.netease.cloudmusic.reactnative

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Input callback of a dialog: a() always returns false and invoke ignores any input it gets.
 */
internal class EmptyInputDialogCallback : (MaterialDialog, CharSequence) -> Unit {
    fun a(): Boolean = false

    override fun invoke(dialog: MaterialDialog, input: CharSequence) {

    }

}
