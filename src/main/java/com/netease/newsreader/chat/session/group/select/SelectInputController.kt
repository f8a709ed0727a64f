/*
 * Creates and keeps one InputContentView, full width with wrapped height in FrameLayout params,
 * and pushes the selected beans and input text into it. updateContent does nothing until
 * createView has run, and each createView call replaces the kept view; getView returns null before
 * the first call.
 */
package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.sns.ui.select.InputContentView

class SelectInputController {
    private var inputContentView: InputContentView? = null

    fun createView(context: Context): InputContentView {
        return InputContentView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            inputContentView = this
        }
    }

    fun getView(): InputContentView? = inputContentView

    fun updateContent(selectedItems: List<IListBean>, inputText: String) {
        inputContentView?.setChatsAndText(selectedItems, inputText)
    }
}
