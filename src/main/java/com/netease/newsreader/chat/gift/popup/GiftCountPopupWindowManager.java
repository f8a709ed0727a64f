/*
 * Enum singleton whose one method builds a new GiftCountPopup on every call and shows it near the
 * anchor with the count list, the preselected index and the selection listener.
 */
package com.netease.newsreader.chat.gift.popup;

import android.content.Context;
import android.view.View;

import java.util.List;

public enum GiftCountPopupWindowManager {
    instance;
    public void showCountSelect(Context context , View targetAnchor , View root , List<Integer> countList ,int currentSelectedIndex, GiftCountPopup.CountSelectListener listener){
        GiftCountPopup popup = new GiftCountPopup(context);
        popup.showNearAnchor(targetAnchor,root,countList,currentSelectedIndex,listener);
    }
}
