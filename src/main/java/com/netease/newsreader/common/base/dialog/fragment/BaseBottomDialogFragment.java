/*
 * Base for dialogs that slide up from the bottom of the screen. onCreate picks a frameless
 * full-screen style and takes the shared theme setter. onCreateDialog makes touches outside the
 * dialog and the menu key close it. applyWindowParams pins a full-width, content-high window to
 * the bottom edge over a half-strength dim. Each time a theme is applied, onApplyTheme resets the
 * window background to transparent.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.StyleIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class BaseBottomDialogFragment extends BaseDialogFragment2 {

    /**
     * Set in onCreate and read by subclasses when they style their views, so it is null until
     * onCreate has run.
     */
    protected ThemeSetter theme;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markViewReady();
        theme = ThemeManager2.getInstance();
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // The menu key is consumed on both its down and up events, so nothing else reacts
                // to it, but the dialog is dismissed only on the down event. Other keys return
                // false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissSelf();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    protected void onApplyTheme(ThemeSetter theme, View view) {
        super.onApplyTheme(theme, view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(ColorRes2.transparent);
            }
        }
    }

    @Override
    protected void applyWindowParams(@NonNull Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever is behind the dialog to half strength; this only takes effect together
        // with the FLAG_DIM_BEHIND flag added next.
        params.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(StyleIds.base_bottom_in_out_animation);
        window.setBackgroundDrawableResource(DrawableIds.base_bottom_dialog_bg);
    }
}
