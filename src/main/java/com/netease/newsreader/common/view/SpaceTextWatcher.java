/*
 * Strips spaces from the edited text, regroups the characters by type, writes the result back, and
 * puts the cursor after the same count of non-space characters. The formatting flag covers the
 * write-back, so the watcher's own replace neither re-enters the rewrite nor reaches the
 * callback's onTextChanged.
 */
package com.netease.newsreader.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into an EditText with spaces: a bank card number in blocks of four
 * (1234 5678 9012 3456), a phone number as 3-4-4 (138 0013 8000). The cursor stays after the same
 * digit. The callback gets onTextChanged as typed and afterTextChanged once the text is grouped.
 */
public class SpaceTextWatcher implements TextWatcher {

    public enum SPACE_TYPE {
        BANK_CARD,
        PHONE
    }

    public interface TextChangeCallback {
        void afterTextChanged(Editable s);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private final EditText editText;
    private final SPACE_TYPE type;
    private final TextChangeCallback callback;
    private boolean formatting;

    public SpaceTextWatcher(EditText editText, SPACE_TYPE type, TextChangeCallback callback) {
        this.editText = editText;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Suppressed while formatting, so the callback sees the user's edits but not the
        // regrouping.
        if (!formatting && callback != null) {
            callback.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below fires this watcher again, and this return stops that nested call.
        if (formatting) {
            return;
        }
        String text = s.toString();
        // Spaces are stripped first, so a typed or deleted space never shifts the grouping, and
        // other characters are kept as they are.
        String formatted = format(text.replace(" ", ""));
        if (!formatted.equals(text)) {
            int cursor = editText != null ? editText.getSelectionEnd() : text.length();
            // Counts the non-space characters before the cursor; for example, "1234 56" with the
            // cursor at 7 gives 6.
            int digitsBeforeCursor = 0;
            for (int i = 0; i < Math.min(cursor, text.length()); i++) {
                if (text.charAt(i) != ' ') {
                    digitsBeforeCursor++;
                }
            }
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            if (editText != null) {
                int position = 0;
                int digits = 0;
                // Traced for BANK_CARD: typing a fifth digit gives "12345" with the cursor at 5.
                // formatted is "1234 5", the loop passes the space and stops at position 6, just
                // after the 5.
                while (position < formatted.length() && digits < digitsBeforeCursor) {
                    if (formatted.charAt(position) != ' ') {
                        digits++;
                    }
                    position++;
                }
                // Clamped to the field's current length so setSelection never gets a position past
                // the end.
                editText.setSelection(Math.min(position, editText.length()));
            }
        }
        // Runs after any rewrite, so the callback receives the grouped text.
        if (callback != null) {
            callback.afterTextChanged(s);
        }
    }

    private String format(String digits) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (isGroupStart(i)) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    private boolean isGroupStart(int index) {
        if (type == SPACE_TYPE.PHONE) {
            // A space goes before the 4th and 8th characters: "13800138000" becomes "138 0013
            // 8000", and later characters get no more spaces.
            return index == 3 || index == 7;
        }
        // Any type other than PHONE puts a space before every index that is a positive multiple of
        // 4.
        return index > 0 && index % 4 == 0;
    }
}
