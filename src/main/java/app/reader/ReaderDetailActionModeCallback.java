/*
 * Selection-menu filter for the reader detail page that applies its own rules to each item and
 * then runs the base filter on the same item. Exact search is retitled as plain search, both
 * search items are shown as actions when there is room, setCopyEnabled can hide copy, and every
 * other item is hidden.
 */
package app.reader;

import android.text.TextUtils;
import android.view.MenuItem;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import app.res.ResourceIds;

public class ReaderDetailActionModeCallback extends CommonActionModeCallback {

    private boolean copyEnabled = true;

    @Override
    protected void processMenuItem(MenuItem item, MenuItem.OnMenuItemClickListener itemListener) {
        NTLog.i("ReaderDetailActionModeCallback", "process item: " + item.getTitle());
        if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search_exact)) ||
                TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search_exact_fanti))) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // After retitling, the base filter sees the plain search title, so the item stays only
            // if its intent belongs to this app.
            item.setTitle(Core.context().getString(ResourceIds.biz_action_mode_search));
            item.setOnMenuItemClickListener(itemListener);
        } else if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search))) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setOnMenuItemClickListener(itemListener);

        } else if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_copy)) ||
                TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_copy_fanti))) {
            if (!copyEnabled) {
                item.setEnabled(false);
                item.setVisible(false);
            }
            // Copy gets itemListener whether or not it is hidden, so its clicks go to the caller.
            item.setOnMenuItemClickListener(itemListener);
        } else {
            item.setEnabled(false);
            item.setVisible(false);
        }
        // The base filter runs last and may hide items or rewrite titles, but it never shows an
        // item hidden here.
        super.processMenuItem(item, itemListener);
    }

    public void setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }
}
