/*
 * Shows, hides or toggles the soft keyboard through the input method service of the Core context,
 * and does nothing when that service is unavailable.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.cm.core.Core;

public class KeyBoardUtils {
    public static void hideSoftInput(View view) {
        InputMethodManager imm
                = (InputMethodManager) Core.context().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The keyboard is closed through the view's window token, not through the view itself.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        // The view is made focusable and focused first, since the keyboard is shown for the view
        // that has focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm
                = (InputMethodManager) Core.context().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void toggleSoftInput() {
        InputMethodManager imm
                = (InputMethodManager) Core.context().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
