/*
 * Keeps two process-wide sets of news items, one selected and one favorite, plus an integer mode,
 * all in static fields shared by every caller. Adds, removes and lookups ignore null items. The
 * getters hand out the live sets rather than copies, so changes made through them show up for
 * everyone.
 */
package app.sysavan;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NewsItemCache {

    /**
     * CopyOnWriteArraySet lets callers iterate while others add or remove, at the cost of copying
     * the backing array on every write. Membership is decided by equals on NewsItemBean.
     */
    private static final Set<NewsItemBean> selectedItems = new CopyOnWriteArraySet<>();
    private static final Set<NewsItemBean> favoriteItems = new CopyOnWriteArraySet<>();
    /**
     * Starts at 1; setMode accepts any int, and isModeTwo is true only for exactly 2.
     */
    private static int mode = 1;

    public static void addSelected(NewsItemBean data) {
        if (data != null) {
            selectedItems.add(data);
        }
    }

    public static void addAllSelected(List<NewsItemBean> data) {
        // Nothing is added when DataUtils.valid rejects the list, and items already in the set are
        // not added twice.
        if (DataUtils.valid(data)) {
            selectedItems.addAll(data);
        }
    }

    public static void addFavorite(NewsItemBean data) {
        if (data != null) {
            favoriteItems.add(data);
        }
    }

    public static void clearSelected() {
        selectedItems.clear();
    }

    public static void clearFavorite() {
        favoriteItems.clear();
    }

    public static int getMode() {
        return mode;
    }

    public static Set<NewsItemBean> getSelectedItems() {
        return selectedItems;
    }

    public static Set<NewsItemBean> getFavoriteItems() {
        return favoriteItems;
    }

    public static boolean isModeTwo() {
        return mode == 2;
    }

    public static boolean isSelected(NewsItemBean data) {
        return data != null && selectedItems.contains(data);
    }

    public static boolean isFavorite(NewsItemBean data) {
        return data != null && favoriteItems.contains(data);
    }

    public static void removeSelected(NewsItemBean data) {
        if (data != null) {
            selectedItems.remove(data);
        }
    }

    public static void removeFavorite(NewsItemBean data) {
        if (data != null) {
            favoriteItems.remove(data);
        }
    }

    public static void setMode(int mode) {
        NewsItemCache.mode = mode;
    }
}
