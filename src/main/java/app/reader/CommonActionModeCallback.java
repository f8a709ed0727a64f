/*
 * Wraps another ActionMode.Callback for a text-selection menu, forwarding each lifecycle call to
 * it and then trimming the menu. After the wrapped callback prepares the menu, each item is
 * filtered: copy and select-all are kept with normalised titles, share and this app's own search
 * items get the shared click listener, and every other item is disabled and hidden. The ActionMode
 * captured in onCreateActionMode lets finish() close the menu later. For forwarding and click
 * handling to work, setCallback and setMenuItemClickListener must be called before the mode
 * starts.
 */
package app.reader;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import app.res.ResourceIds;

public class CommonActionModeCallback extends ActionMode.Callback2 {

    /**
     * Assigned in onCreateActionMode; until then finish() does nothing.
     */
    private ActionMode actionMode;
    private ActionMode.Callback callback;
    private MenuItem.OnMenuItemClickListener menuItemListener;

    protected boolean isSamePackage(final Intent intent, final String packageName) {
        // True only when the intent names an explicit component in the given package; an intent
        // with no component gives false.
        return intent != null && intent.getComponent() != null && TextUtils.equals(intent.getComponent().getPackageName(), packageName);
    }

    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    protected void processMenuItem(MenuItem item, MenuItem.OnMenuItemClickListener itemListener) {
        if (item == null) {
            return;
        }
        String copy = Core.context().getString(ResourceIds.biz_action_mode_copy);
        String copyFanti = Core.context().getString(ResourceIds.biz_action_mode_copy_fanti);
        // Items are matched by title, not id; each title is compared with both the plain and the
        // _fanti resource string, and a match is rewritten to the plain one.
        if (TextUtils.equals(item.getTitle(), copy) || TextUtils.equals(item.getTitle(), copyFanti)) {
            item.setTitle(copy);
            return;
        }
        if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_share))) {
            item.setOnMenuItemClickListener(itemListener);
            return;
        }
        String all = Core.context().getString(ResourceIds.biz_action_mode_select_all);
        String allFanti = Core.context().getString(ResourceIds.biz_action_mode_select_all_fanti);
        if (TextUtils.equals(item.getTitle(), all) || TextUtils.equals(item.getTitle(), allFanti)) {
            item.setTitle(all);
            return;
        }
        String bringUp = Core.context().getString(ResourceIds.biz_action_mode_search_exact);
        String bringUpFanti = Core.context().getString(ResourceIds.biz_action_mode_search_exact_fanti);
        if (TextUtils.equals(item.getTitle(), bringUp) || TextUtils.equals(item.getTitle(), bringUpFanti)) {
            // Exact search is kept only when its intent targets this app; a matching title with
            // another app's intent falls through and is hidden.
            if (isSamePackage(item.getIntent(), Core.context().getPackageName())) {
                item.setTitle(bringUp);
                item.setOnMenuItemClickListener(itemListener);
                return;
            }
        }

        if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search))) {
            if (isSamePackage(item.getIntent(), Core.context().getPackageName())) {
                item.setOnMenuItemClickListener(itemListener);
                return;
            }
        }

        // Fallback for any unmatched item, such as other apps' text-processing entries.
        item.setEnabled(false);
        item.setVisible(false);
        NTLog.i("CommonActionModeCallback", "hide item: " + item.getTitle());
    }

    protected void processMenu(Menu menu, MenuItem.OnMenuItemClickListener itemListener) {
        // Items are hidden, never removed, so the indices stay valid while the loop walks the
        // menu.
        for (int i = 0; i < menu.size(); i++) {
            processMenuItem(menu.getItem(i), itemListener);
        }
    }

    public CommonActionModeCallback setCallback(ActionMode.Callback callback) {
        this.callback = callback;
        return this;
    }

    public void setMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (callback != null) {
            return callback.onActionItemClicked(mode, item);
        }
        // With no wrapped callback, the click is reported as not handled.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Stored before forwarding, so finish() works even if the wrapped callback declines the
        // mode.
        this.actionMode = mode;
        if (callback != null) {
            return callback.onCreateActionMode(mode, menu);
        }
        // Returning false here means the mode does not start when no callback is wrapped.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (callback != null) {
            callback.onDestroyActionMode(mode);
        }
    }

    @Override
    public void onGetContentRect(ActionMode actionMode, View view, final Rect rect) {
        // Only a Callback2 supplies a content rect; otherwise the rect is left as the system
        // passed it.
        if (callback instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) callback).onGetContentRect(actionMode, view, rect);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (callback != null) {
            // The wrapped callback's result is ignored; filtering always runs after it, and true
            // is returned so the trimmed menu is shown.
            callback.onPrepareActionMode(mode, menu);
        }
        processMenu(menu, menuItemListener);
        return true;
    }
}
