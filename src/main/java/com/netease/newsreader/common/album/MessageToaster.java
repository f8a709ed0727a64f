/*
 * Abstraction for showing toast messages, from either text or a string resource. DEFAULT_TOASTER
 * forwards both calls to ToastUtils.
 */
package com.netease.newsreader.common.album;

import android.content.Context;

import androidx.annotation.StringRes;

import com.netease.newsreader.common.base.view.ToastUtils;

public interface MessageToaster {
    /**
     * 显示Toast消息
     */
    void showToast(Context context, CharSequence message);

    /**
     * 显示Toast消息
     */
    void showToastRes(Context context, @StringRes int resId);

    MessageToaster DEFAULT_TOASTER = new MessageToaster() {
        @Override
        public void showToast(Context context, CharSequence message) {
            // Converts the CharSequence to a String, which drops any styling; the message must not
            // be null.
            ToastUtils.showToast(context, message.toString());
        }

        @Override
        public void showToastRes(Context context, int resId) {
            ToastUtils.showToastFromRes(context, resId);
        }
    };
}
