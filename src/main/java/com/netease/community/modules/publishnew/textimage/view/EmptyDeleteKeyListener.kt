/*
 * Intercepts a delete key press on a CommentEditView whose cursor sits at the start with nothing
 * selected, and hands it to the editor's outer callback.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.view.KeyEvent
import android.view.View
import com.netease.newsreader.ui.text.CommentEditView

/**
 * 光标位于开头时按下删除键，交由外部回调处理
 */
internal class EmptyDeleteKeyListener(private val editText: TextImageEditText) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
            v is CommentEditView && v.selectionStart <= 0 && v.selectionEnd == v.selectionStart
        ) {
            editText.mOutCallback?.clear()
            // The key is consumed even when no callback is set, so the view itself never deletes
            // here.
            return true
        }
        return false
    }
}
