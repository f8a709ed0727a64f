/*
 * Maps dialog button callbacks onto a presenter callback: confirm calls onHide and cancel calls
 * onDismiss, both returning false; with a null callback, neither does anything.
 */
package com.netease.newsreader.common.preview

import app.album.BasePresenter
import dialog.DialogCallback
import dialog.DialogDelegate

internal class ConfirmListenerAdapter(
    private val callback: BasePresenter.PresenterCallback?
) : DialogCallback {
    override fun onConfirm(dialog: DialogDelegate): Boolean {
        callback?.onHide()
        return false
    }

    override fun onCancel2(dialog: DialogDelegate): Boolean {
        callback?.onDismiss()
        return false
    }
}
