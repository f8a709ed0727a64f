/*
 * A comment input box that turns the context menu's paste into paste-as-plain-text, so pasted
 * content carries no styling or spans into the editor.
 */
package com.netease.newsreader.ui.text;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputEditView extends CommentEditView {
    public TextInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int ret_id = id;
        // Every other menu id is passed through unchanged.
        if (id == android.R.id.paste)
            ret_id = android.R.id.pasteAsPlainText;
        return super.onTextContextMenuItem(ret_id);
    }

    public TextInputEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
