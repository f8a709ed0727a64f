/*
 * Builds an anchored PopupMenu from a list of caller-defined MenuItem2 entries and sends each
 * click to an ItemClickListener, passing the anchor view and the chosen entry. showPopupMenu shows
 * nothing when the activity is null, finishing or destroyed, or when the anchor is null. After the
 * popup is shown, a lifecycle observer is registered on the activity; when the activity is
 * destroyed, it dismisses the popup and removes itself.
 */
package com.netease.newsreader.common.menu;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.R;

import java.util.List;

public class MenuUtils {

    public static <I extends MenuItem2> void showPopupMenu(FragmentActivity activity, View view, List<I> menus, int gravity, ItemClickListener<I> listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (view == null) {
            return;
        }
        // The empty menu resource is inflated first, and the entries are then appended in list
        // order, so menus must not be null.
        PopupMenu popupMenu = new PopupMenu(activity, view, gravity, 0, R.style.CommentPopupMenuStyle);
        popupMenu.inflate(R.menu.menu_empty);
        for (I item : menus) {
            // Each lambda captures its own entry, so the listener receives the caller's MenuItem2
            // object rather than the platform MenuItem.
            popupMenu.getMenu()
                    .add(item.getTitle())
                    .setIcon(item.getIconRes())
                    .setOnMenuItemClickListener(menuItem -> dispatchItemClick(listener, view, item, menuItem));
        }

        popupMenu.show();

        // dismiss the popup together with its activity
        activity.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                popupMenu.dismiss();
                // Removing itself keeps the observer from staying on the lifecycle after the
                // dismiss it exists for.
                activity.getLifecycle().removeObserver(this);
            }
        });
    }

    /**
     * Always returns true, which marks the click as handled; with a null listener the click is
     * consumed and nothing else happens.
     */
    private static boolean dispatchItemClick(ItemClickListener listener, View anchorView, MenuItem2 selected, MenuItem menuItem) {
        if (null != listener) {
            listener.onItemClick(anchorView, selected);
        }
        return true;
    }

    public interface ItemClickListener<I extends MenuItem2> {
        void onItemClick(View anchorView, I selected);
    }

    public interface MenuItem2 {
        String getTitle();

        int getIconRes();
    }
}
