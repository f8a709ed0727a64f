/*
 * Keeps a text-image page's edit field within ten laid-out lines. onTextChanged stores the change
 * position and sizes on the shared TextImageEditText. afterTextChanged reads them together with
 * the lastS snapshot and the textChanging, selectionChanging and inputBlocked flags. For each new
 * string it refreshes emoji spans and mirrors the text to mOutCallback. Past ten lines it hands
 * the tail to splitPage and cuts it off; when a deletion leaves room, it pulls text back through
 * takeOverflow.
 */
package com.netease.community.modules.publishnew.textimage.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.ui.text.CommentEditView

/**
 * 每页最多10行：超出的内容通过回调拆分到下一页，非新增输入时从回调取回内容补到末尾
 */
internal class TextImageWatcher(private val editText: TextImageEditText) : TextWatcher {
        override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

        override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // These values are read in afterTextChanged, where count greater than before marks an
        // insertion: typing one character over none gives 1 > 0.
        editText.startInput = start
        editText.beforeCount = before
        editText.changeCount = count
    }

        override fun afterTextChanged(editable: Editable) {

        //内容没有变化
        if (TextUtils.equals(editable, editText.lastS)) {
            return
        }
        val strCurrent = editable.toString()
        val tpInput = editText.changeCount > editText.beforeCount

        if (editText.lastS == strCurrent || !EmojiUtils.containsEmojiTag(editable)) {
            //内容未变或不含表情标记时无需替换
        } else {
            EmojiManager.getInstance().replaceEmojiSpans(editable)
        }
        editText.lastS = strCurrent

        if (editText.mOutCallback != null) {
            val strNew = editable.subSequence(0, editable.length)
            editText.mOutCallback!!.setText(strNew)
        }

        if (editText.getTextChanging()) {
            editText.setTextChanging(false)
            editText.setSelectionChanging(false)
            editText.setInputBlocked(false)
            return
        }

        // When selectionChanging and inputBlocked are both set, every flag is cleared and
        // textChanging alone is armed, so the next change returns at the check above. This change
        // still goes on to the line count.
        if (editText.getSelectionChanging() && editText.getInputBlocked()) {
            editText.setTextChanging(false)
            editText.setSelectionChanging(false)
            editText.setInputBlocked(false)
            editText.setTextChanging(true)
        }

        //字数超过了可以输入的总长度,需要去算另一页的内容
        var layout = editText.editTextView.layout //layout可能是空的
        if (layout == null) {
            // With no layout yet, an off-screen CommentEditView of the same width, no padding and
            // a 22f text size is measured only to count the lines.
            val editView =
                LayoutInflater.from(editText.editTextView.context).inflate(LayoutRes2.biz_comment_edit_view_no_bg, null, false) as CommentEditView
            editView.maxWidth = editText.editTextView.layoutParams.width
            editView.minWidth = editText.editTextView.layoutParams.width
            editView.textSize = 22f
            editView.setPadding(0, 0, 0, 0)
            editView.setText(EmojiUtils.convertEmojiText(editable))
            editView.measure(
                editText.editTextView.width,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)
            )
            layout = editView.layout
        }
        if (layout == null) {
            return
        }
        val line = layout.lineCount

        editText.updateScale()
        if (line > 10) {
            //超过了 10行的时候把
            var offset = layout.getLineEnd(9)
            // Line index 9 is the tenth line, and getLineEnd gives the offset just past it. If
            // that line ends in a line break, the offset steps back one so the break moves with
            // the tail.
            val lastChar = editable[offset - 1]
            if (lastChar == '\n' || lastChar == '\r') {
                offset = offset - 1
            }

            val subS = editable.subSequence(offset, editable.length)
            if (editText.mOutCallback != null) {
                val strNew = editable.subSequence(0, editable.length)

                editText.mOutCallback!!.splitPage(
                    strNew,
                    subS,
                    editText.editTextView.selectionStart
                )
            }
            editText.setSelectionChanging(true)
            editable.delete(offset, editable.length)
        } else {
            if (line < 10) {
                editText.setSelectionChanging(false)
            } else if (layout.width <= layout.getLineWidth(9).toInt() || editable.contains("\r") || editable.contains(
                    "\n"
                )
            ) {
                // At exactly ten lines, a full-width tenth line or any line break in the text
                // leaves the page as it is.
                return
            }
            // 非新增输入时，从回调取回后续内容补到末尾
            if (!tpInput && !editText.getSelectionChanging() && !editText.getTextChanging()) {
                val strCurrent = editable.subSequence(0, editable.length)
                val s = editText.mOutCallback?.takeOverflow(strCurrent)
                if (!TextUtils.isEmpty(s)) {
                    // The cursor is saved and restored around the append so it stays where the
                    // user was. inputBlocked marks the append for the flag check earlier in this
                    // method.
                    val nextLineStart = editText.editTextView.selectionStart
                    editText.setInputBlocked(true)
                    editable.append(s)
                    editText.editTextView.setSelection(nextLineStart)
                }
            }
        }
    }
}
