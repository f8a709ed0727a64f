/*
 * Reformats phone number input into 3-4-4 groups separated by spaces as the user types, and moves
 * the cursor to account for the inserted spaces. afterTextChanged passes the Editable to
 * PhoneNumberFormatter, writes the result back and sets the selection from the formatter's
 * cursorPosition, which is only meaningful right after format runs.
 */
package com.netease.community.biz.account.login.view

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher

class PhoneNumberFormatWatcher(private val needFormat: () -> Boolean) : TextWatcher {

    class PhoneNumberFormatter {
        val cursorPosition: Int
            get() = selectionEnd + cursorShift

        private var cursorShift = 0
        private var lastText = ""
        private var selectionEnd = 0

        private fun StringBuilder.appendGroup(
            group: String,
            isEndOfLine: Boolean
        ) {
            if (group.isNotEmpty()) {
                if (isEndOfLine) {
                    // An added group counts as one extra character before the cursor only when the
                    // cursor sits at the end.
                    cursorShift++
                }
                append(" ")
                append(group)
            }
        }

        private fun substringSafe(num: String, start: Int, end: Int): String {
            if (start >= num.length)
                return ""
            return num.substring(start, num.length.coerceAtMost(end))
        }

        fun format(s: Editable): String {
            cursorShift = 0
            selectionEnd = Selection.getSelectionEnd(s)
            val isEndOfLine = selectionEnd == s.length
            // Spaces are stripped so groups are rebuilt from bare characters, and anything past
            // the eleventh is dropped by the groups below; typing 1381 gives "138 1", with the end
            // cursor moved from 4 to 5.
            val text = s.toString().replace(" ", "")
            val isDelete = text.length < lastText.length
            val prefixNum = substringSafe(text, 0, 3)
            val midNum = substringSafe(text, 3, 7)
            val suffixNum = substringSafe(text, 7, 11)

            val sb = StringBuilder().apply {
                append(prefixNum)
                appendGroup(midNum, isEndOfLine)
                appendGroup(suffixNum, isEndOfLine)
            }
            // A cursor in the middle that lands just after a space is pushed past it on insertion
            // or back before it on deletion.
            if (!isEndOfLine && cursorPosition > 0 && cursorPosition <= sb.length) {
                val lastChar = sb.substring(cursorPosition - 1, cursorPosition)
                if (lastChar == " ") {
                    cursorShift += if (isDelete) {
                        -1
                    } else {
                        1
                    }
                }
            }
            lastText = text
            return sb.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    private val formatter = PhoneNumberFormatter()

    private var formatting = false

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        if (!needFormat())
            return
        // s.replace calls afterTextChanged again; this flag makes that nested call return without
        // reformatting.
        if (formatting)
            return
        val str = formatter.format(s)
        formatting = true
        s.replace(0, s.length, str, 0, str.length)
        if (str == s.toString()) {
            Selection.setSelection(s, formatter.cursorPosition.coerceAtMost(str.length))
        }
        formatting = false
    }
}
