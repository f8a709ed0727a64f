/*
 * Strips every character except ASCII letters, digits and underscore from text being typed or
 * pasted. Each inserted span is copied char by char, so typing "a-b" keeps "ab".
 */
package com.netease.community.biz.setting.fragment

import android.text.InputFilter
import android.text.Spanned

class BeeIdInputFilter : InputFilter {
    private fun isAllowedChar(charSequence: Char): Boolean {
        return (charSequence in 'a'..'z') ||
                (charSequence in 'A'..'Z') ||
                (charSequence in '0'..'9') ||
                charSequence == '_'
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sbText = StringBuilder()
        for (i in start until end) {
            val char = source[i]
            if (isAllowedChar(char)) {
                sbText.append(char)
            }
        }
        // Returning null tells the framework to keep the inserted text as is; the builder is
        // returned only when at least one character was dropped.
        return if (sbText.length == end - start) {
            null
        } else {
            sbText
        }
    }
}
