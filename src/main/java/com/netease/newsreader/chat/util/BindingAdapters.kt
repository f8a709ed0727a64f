package com.netease.newsreader.chat.util

import android.view.View
import com.netease.newsreader.common.base.view.InputEditView
import com.netease.newsreader.common.base.view.MyTextView

/**
 * Binding adapters of the group join and welcome-word panels: the chosen option's row is shown
 * selected and its label bold, and the input field takes the bound text.
 */
object BindingAdapters {

    /**
     * Marks the option row selected; its state-list background draws the selected look.
     */
    @JvmStatic
    fun setSelectedBackground(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    @JvmStatic
    fun setIsBold(view: MyTextView, bold: Boolean) {
        view.setFontBold(bold)
    }

    /**
     * Sets the text only when it differs from what is shown, so typing is not reset by its own
     * echo; the cursor goes to the end. Null clears the field.
     */
    @JvmStatic
    fun setInputEditText(view: InputEditView, text: String?) {
        val editText = view.editTextView ?: return
        val value = text.orEmpty()
        if (editText.text.toString() != value) {
            editText.setText(value)
            editText.setSelection(editText.text.length)
        }
    }
}
