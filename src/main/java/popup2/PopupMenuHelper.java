/*
 * Shows an anchored PopupMenu built from caller-supplied PopupItems and ties its lifetime to the
 * theme and the activity. While the menu is open, a theme change or the activity's ON_DESTROY
 * dismisses it. Any dismissal removes both the theme listener and the lifecycle observer, so
 * neither outlives the menu.
 */
package popup2;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.Core;

import java.util.List;

import app.res.ColorRes2;
import app.res.MenuIds;
import app.res.StyleIds;

import app.theme.ThemeManager2;

public class PopupMenuHelper {

    /**
     * isNight is ignored; any theme change simply closes the menu.
     */
    private static void dismissMenu(PopupMenu menu, boolean isNight) {
        menu.dismiss();
    }

    private static boolean onMenuItemClick(PopupItemClickListener listener, View clickView, PopupItem item, MenuItem menuItem) {
        if (listener != null) {
            listener.onItemClick(clickView, item);
        }
        // Always true, so the click counts as consumed whether or not a listener was given.
        return true;
    }

    public static <I extends PopupItem> void showPopupMenu(FragmentActivity activity, View clickView, List<I> menuItems, int gravity, PopupItemClickListener<I> listener) {
        // For a finishing or destroyed activity or a null anchor, nothing is shown and no listener
        // is registered.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || clickView == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(activity, clickView, gravity, 0, StyleIds.CommentPopupMenuStyle);
        // Starts from an empty menu resource; every entry is added below from menuItems.
        popupMenu.inflate(MenuIds.menu_empty);
        // Close the menu when the theme changes
        ThemeManager2.ThemeListener themeListener = (isDarkMode) -> {
            dismissMenu(popupMenu, isDarkMode);
        };
        ThemeManager2.getInstance().addListener(themeListener);
        // The colour is chosen once at show time; a later theme change dismisses the menu instead
        // of recolouring it.
        int colorId = app.theme.ThemeManager2.getInstance().isDarkMode() ? ColorRes2.bee_BlackDD_nodark : ColorRes2.bee_Black33_nodark;
        for (I item : menuItems) {
            SpannableString menuItemTitle = new SpannableString(item.getTitle());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Core.context().getColor(colorId));
            menuItemTitle.setSpan(colorSpan, 0, menuItemTitle.length(), 0);
            // Each lambda captures its own item, so the listener receives the PopupItem rather
            // than the MenuItem.
            popupMenu.getMenu().add(menuItemTitle).setIcon(item.getIconRes()).setOnMenuItemClickListener((menuItem) -> onMenuItemClick(listener, clickView, item, menuItem));
        }
        popupMenu.show();
        // Covers an activity destroyed while the menu is still open; the observer also removes
        // itself.
        LifecycleObserver lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                ThemeManager2.getInstance().removeListener(themeListener);
                popupMenu.dismiss();
                activity.getLifecycle().removeObserver(this);
            }
        };
        activity.getLifecycle().addObserver(lifecycleObserver);
        // Runs on every dismissal, including those caused by the theme listener or onDestroy, so
        // cleanup happens whichever way the menu closes.
        popupMenu.setOnDismissListener((menu) -> {
            ThemeManager2.getInstance().removeListener(themeListener);
            activity.getLifecycle().removeObserver(lifecycleObserver);
        });
    }


    public interface PopupItem {

        String getTitle();

        int getIconRes();
    }

    public interface PopupItemClickListener<I extends PopupItem> {

        void onItemClick(View clickView, I item);
    }

}
