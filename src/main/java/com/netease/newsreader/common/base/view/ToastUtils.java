/*
 * Builds and shows short text toasts from a shared layout placed near the bottom of the screen.
 * Text, whether literal, from a resource or formatted, ends in makeToastWithText, which inflates
 * the layout with the application context and passes it to makeViewToast, where each toast gets
 * its handler wrapped by ToastCompat. showToast may be called from any thread; off the main thread
 * it posts the work to the app's main handler.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cm.core.Core;
import com.netease.community.App;
import com.netease.community.utils.DimensionUtils;

import res.AppLayouts;
import app.res.ViewIds;

public class ToastUtils {
    private static LayoutInflater getInflater(final Context context) {
        return LayoutInflater.from(context.getApplicationContext());
    }

    public static Toast makeViewToast(View view, final int duration) {
        // The toast is bound to Core.context(), not to a caller's context, and hooked before it is
        // returned so the wrapper is in place before show.
        Toast result = new Toast(Core.context());
        result.setView(view);
        result.setDuration(duration);
        ToastCompat.hookToast(result);
        return result;
    }

    public static Toast makeToastFromResId(Context context, final int resId, final int duration) {
        final String text = Core.context().getString(resId);
        return makeToastWithText(context, text, duration);
    }

    public static Toast makeToastWithText(Context context, final String text, final int duration) {
        View toastView = getInflater(Core.context()).inflate(AppLayouts.toast_text_widget, null);
        TextView desc = (TextView) toastView.findViewById(ViewIds.toasttext);
        desc.setText(text);
        final Toast result = makeViewToast(toastView, duration);
        // Sits 73 dp above the bottom edge, converted to pixels for the current density.
        result.setGravity(Gravity.BOTTOM, 0, (int) DimensionUtils.dipToPx(73F));
        return result;
    }

    public static void showToastFromRes(Context context, final int resId) {
        final String text = Core.context().getString(resId);
        showToast(context, text);
    }

    public static void showFormattedToast(Context context, int resId, Object... args) {
        final String text = Core.context().getString(resId, args);
        showToast(context, text);
    }

    public static void showToast(final Context context, final String text) {
        // On the main thread the toast is shown at once; from any other thread creation and show
        // are posted to the main handler, so the toast's views and handler are made on the main
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            makeToastWithText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        App.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToastWithText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
