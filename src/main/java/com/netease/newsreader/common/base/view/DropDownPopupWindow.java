/*
 * A PopupWindow whose drop-down show methods, when a config flag is on, first set the popup height
 * to the screen space left below the anchor.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import app.sysinfo.SystemUtils2;
import com.netease.community.utils.ConfigUtils;

public class DropDownPopupWindow extends PopupWindow {
    private void adjustHeight(View anchor, int yOffset) {
        if (anchor != null && ConfigUtils.shouldFixPopupHeight()) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Screen height minus the anchor's visible bottom, the vertical offset and the
            // navigation bar: a 2000 px screen, bottom at 500, offset 20 and a 100 px bar give
            // 1380.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yOffset - SystemUtils2.getNavigationBarHeight();
            setHeight(height);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The height is set before calling super so the popup opens at the new size; this overload
        // has no offset, so 0 is used.
        adjustHeight(anchor, 0);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        adjustHeight(anchor, yoff);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
