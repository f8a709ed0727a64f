/*
 * Shows a standard corner dialog from an activity with a title, subtitle and two buttons, each
 * backed by an optional boolean function. A button's listener returns true only when its function
 * is non-null and yields Boolean.TRUE; a null function or a false or null result gives false. The
 * final builder settings make the dialog non-cancelable and not cancelable on touch, with no close
 * button.
 */
package com.netease.newsreader.common.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;

import functional.Func0;

public class CornerDialogHelper {
    public static void showCornerDialog(FragmentActivity context, String title, String subtitle, String positiveText, String negativeText, Func0<Boolean> positiveFunc, Func0<Boolean> negativeFunc) {
        StandardCornerDialog.CornerDialogBuilder newBuilder = StandardCornerDialog.newBuilder();
        newBuilder.setTitle(title);
        newBuilder.setPositiveText(positiveText).setSubtitle(subtitle).setCancelable(true)
                .setNegativeText(negativeText)
                .setPositiveListener((v) -> confirmFirst(positiveFunc, v))
                .setNegativeListener((v) -> confirmSecond(negativeFunc, v))
                .setCancelable(false).setCancelOnTouch(false)
                .setShowCloseButton(false).show(context);
    }

    private static boolean confirmFirst(Func0<Boolean> positiveFunc, View v) {
        return positiveFunc != null && positiveFunc.call() == Boolean.TRUE;
    }

    private static boolean confirmSecond(Func0<Boolean> negativeFunc, View v) {
        return negativeFunc != null && negativeFunc.call() == Boolean.TRUE;
    }
}
