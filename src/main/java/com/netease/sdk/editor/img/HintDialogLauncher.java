/*
 * Lets the host app replace the built-in confirm dialog; an implementation gets the texts and the
 * listener for the two buttons.
 */
package com.netease.sdk.editor.img;

import android.content.Context;

/**
 * 由外部显示弹框
 */
public interface HintDialogLauncher  {

    void show(
            Context context, String content,
            String subcontent,
            String confirm,
            String cancel,
            HintDialogClickListener listener
    );

    interface HintDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
