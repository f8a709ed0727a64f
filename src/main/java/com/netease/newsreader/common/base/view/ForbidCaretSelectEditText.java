package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyEditText whose caret placement can be forbidden; callers check {@link #isCaretForbidden()}
 * before treating a leading placeholder as protected.
 */
public class ForbidCaretSelectEditText extends MyEditText {

    private boolean caretForbidden;

    public ForbidCaretSelectEditText(Context context) {
        super(context);
    }

    public ForbidCaretSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidCaretSelectEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCaretForbidden(boolean caretForbidden) {
        this.caretForbidden = caretForbidden;
    }

    public boolean isCaretForbidden() {
        return caretForbidden;
    }
}
