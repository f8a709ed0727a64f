/*
 * Full-width dialog with its own layout, where back must be released twice within two seconds to
 * close it. The first back release sets dismissScheduled, consumes the key and posts a runnable
 * that clears the flag 2000 ms later. A second release while the flag is still set returns false,
 * so the dialog's default back handling runs.
 */
package com.netease.newsreader.common.base.dialog.active;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import callback.KeyEventListener;

import res.AppLayouts;

/**
 * 不规则样式弹窗，返回键需在2s内连按两次才关闭
 */

public class NRIrregularDialog extends NRDialogFragment {

    /**
     * True between the first back release and the delayed reset.
     */
    private boolean dismissScheduled = false;

    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissScheduled = false;
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AppLayouts.biz_irregular_dialog_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFullScreen()) {// 取消默认的白色背景标题栏样式
            // This call follows the parent's setStyle(STYLE_NO_FRAME, 0), so the fullscreen
            // no-title theme is the one used.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);// 必须在onCreateDialog前设置，否则无效
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This replaces the listener the parent attached from setOnKeyListener, so a listener set
        // that way has no effect on this dialog.
        dialog.setOnKeyListener(new KeyEventListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP is counted, so one press, which has both a down and an up event,
                // counts once.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    return scheduleAutoDismiss();
                }
                return false;
            }
        });
        return dialog;
    }

    private boolean scheduleAutoDismiss() {
        if (!dismissScheduled) {
            dismissScheduled = true;
            // With no view the reset is never posted, the flag stays true, and every later back
            // release falls through to the default handling.
            if (getView() != null) {
                getView().postDelayed(autoDismissRunnable, 2000);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void applyWindowParams(@NonNull Window window) {
        super.applyWindowParams(window);
        // This overrides the parent's WRAP_CONTENT width while keeping the height fitted to the
        // content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
