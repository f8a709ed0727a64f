/*
 * Holds a text and a flag fixed at construction; the text checks compare through TextUtils.equals,
 * so a null stored text matches no non-null string.
 */
package app.model;

import android.text.TextUtils;

public class TextMatcher {
    private String text;
    private boolean flag;

    public TextMatcher(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

    private boolean equalsText(String s) {
        return TextUtils.equals(this.text, s);
    }

    public boolean isEmptyText() {
        return equalsText(flag ? "" : "");
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isBlankText() {
        return equalsText(flag ? "" : "");
    }

}
