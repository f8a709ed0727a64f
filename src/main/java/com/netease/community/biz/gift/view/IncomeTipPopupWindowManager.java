/*
 * Shows a text tip at a given view, building a new LabelGuidePopup on every call.
 */
package com.netease.community.biz.gift.view;

import android.content.Context;
import android.view.View;

import ui.popup.LabelGuidePopup;

public enum IncomeTipPopupWindowManager {
    instance;

    public void showTip(Context context, View showAt, String content) {
        new LabelGuidePopup(context).showAt(showAt,content);
    }
}
