/*
 * Builds a horizontally scrolling row of emoji-package tabs and keeps it in step with a ViewPager.
 * setup clears any previous tabs and attaches a page-change listener and a click handler. It then
 * creates one TabItem for each distinct non-null package inside an inner LinearLayout, and selects
 * the first tab. Tapping a tab moves the pager to that tab's package position. The resulting page
 * change selects the matching tab, restyles every tab and reports the package id to the optional
 * callback. Badges follow EmojiManager's new or updated status, and selecting a tab with a visible
 * badge marks its package read.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.utils.DimensionUtils;
import com.netease.community.utils.GradientUtils;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.emoji.EmojiManager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import theme.ThemeManager;

/**
 * 灵动的tab bar
 */

public class FlexTabLayout extends HorizontalScrollView {
    /**
     * Single child of the scroll view; holds the TabItem views in order.
     */
    private final TabContainer container;
    /**
     * Parallel list of the tabs, used for lookup by package id and for restyling.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Null after setup until buildTabs selects the first tab. onPageSelected dereferences it
     * without a check.
     */
    private TabItem selectedTab;
    private TabChangeCallback callback;
    /**
     * List passed to setup. Both tab indexes and pager positions refer to positions in this list.
     */
    private List<EmojiPackage> packages;

    public FlexTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FlexTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        container = new TabContainer(context);
        // super.addView is called directly so the container becomes the single child a
        // HorizontalScrollView allows. Its width follows its content, so the row can be wider than
        // the screen and scroll.
        super.addView(container, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    private void addTab(TabItem tabItem) {
        container.addTab(tabItem);
        tabs.add(tabItem);

    }


    /**
     * Null entries and repeated package ids are skipped, but each tab keeps its position in the
     * original list as its index, so the pager still lands on the right page. Example: packages
     * [A, null, A2, B], where A2 shares A's id, give two tabs, A with index 0 and B with index 3.
     * The icon source is the URL when non-empty, otherwise the local icon path.
     */
    private void buildTabs() {
        int count = packages.size();
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < count; i++) {
            EmojiPackage emojiPackage = packages.get(i);
            if (emojiPackage == null) {
                continue;
            }
            long packageId = emojiPackage.getPackageId();
            if (ids.contains(packageId)) {
                continue;
            }
            ids.add(packageId);
            TabItem item = new TabItem(getContext());
            item.setPackageInfo(emojiPackage);
            item.setPackageId(packageId);
            String iconUrl = TextUtils.isEmpty(emojiPackage.getIconUrl()) ? emojiPackage.getIconPath() : emojiPackage.getIconUrl();
            item.setIconUrl(iconUrl);
            item.setIndex(i);
            item.setPackageIdBoxed(emojiPackage.getPackageId());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected((TabItem) v);
                    }
                }
            });
            addTab(item);
        }
        // Badges are set once all tabs exist. Selecting the first tab then clears its badge
        // through applyTheme.
        updateBadges();
        if (!tabs.isEmpty()) {
            selectTab(tabs.get(0));
        }
    }

    private void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    /**
     * Clears the update hint on the selected tab, then restyles every tab so its background and
     * tint match its selection state.
     */
    public void applyTheme(ThemeSetter setter) {
        if (container != null) {
            container.hideUpdateHints(setter);
        }
        for (TabItem item : tabs) {
            item.applyStyle();
        }
    }

    /**
     * Expects a non-null tab. Only one tab stays selected, because the previous one is cleared
     * first.
     */
    public void selectTab(TabItem item) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        item.setSelected(true);
        selectedTab = item;
        applyTheme(ThemeManager2.getInstance());
    }

    /**
     * All tab state is reset before rebuilding, so a later call replaces the existing tabs instead
     * of appending to them.
     */
    public void setup(ViewPager pager, List<EmojiPackage> packages) {
        tabs.clear();
        container.removeAllViews();
        selectedTab = null;
        this.packages = packages;
        pager.addOnPageChangeListener(new PagerChangeListener());
        setOnTabSelectedListener(new PagerTabSelector(pager));
        buildTabs();
    }

    public void updateBadges() {
        if (container != null) {
            container.updateBadges();
        }

    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabItem item);
    }

    public void setCallback(TabChangeCallback callback) {
        this.callback = callback;

    }

    /**
     * Receives the newly selected package id as a decimal string. It is called only for selections
     * caused by a pager page change.
     */
    public interface TabChangeCallback{
        void onTabChanged(String packageId);

    }

    class TabContainer extends LinearLayout {

        public TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void addTab(TabItem tabItem) {
            addView(tabItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The new state takes precedence. A package reported new shows the new image; otherwise an
         * updated package shows the dot image; otherwise the badge is gone.
         */
        public void updateBadges() {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof TabItem) {
                    TabItem tab = (TabItem) getChildAt(i);
                    String url = tab.getIconUrl();
                    if (EmojiManager.getInstance().isPackageNew(tab.getPackageInfo())) {
                        tab.getNewLogo().setVisibility(VISIBLE);
                        ((ImageView) tab.getNewLogo()).setImageResource(DrawableIds.icon_emoji_update_new);
                    } else {
                        if (EmojiManager.getInstance().isPackageUpdated(tab.getPackageInfo())) {
                            tab.getNewLogo().setVisibility(VISIBLE);
                            ((ImageView) tab.getNewLogo()).setImageResource(DrawableIds.icon_emoji_update_dot);
                        } else {
                            tab.getNewLogo().setVisibility(GONE);
                        }
                    }
                }

            }

        }

        /**
         * Acts only on a selected tab whose badge is currently visible: the package is marked read
         * in EmojiManager and the badge is hidden. For the first child the hiding waits 2000 ms,
         * so when buildTabs selects the first tab right after setup, its badge stays visible
         * briefly. Other tabs lose the badge at once.
         */
        public void hideUpdateHints(ThemeSetter setter) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) instanceof TabItem) {
                    TabItem tab = (TabItem) getChildAt(i);
                    if (!tab.isSelected() || tab.getNewLogo().getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    EmojiManager.getInstance().markPackageRead(tab.packageInfo);
                    if (i == 0) {
                        MainHandler.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tab.getNewLogo().setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else {
                        tab.getNewLogo().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * One tab. It inflates the tab layout and keeps the package, its id in primitive and boxed
     * form, the pager index and the icon source.
     */
    class TabItem extends LinearLayout {
        private long packageId;
        private EmojiPackage packageInfo;
        final View contentView;
        private final NTESImageView2 iconView;
        private final View newLogo;
        int index;
        String iconUrl;
        private Long packageIdBoxed;

        public TabItem(Context context) {
            super(context);
            contentView = LinearLayout.inflate(context, AppLayouts.layout_input_widget_emoji_bottom_tab, null);
            iconView = contentView.findViewById(ViewIds.emoji_icon);
            newLogo = contentView.findViewById(ViewIds.emoji_new_logo);
            addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        public EmojiPackage getPackageInfo() {
            return packageInfo;
        }

        public Long getPackageIdBoxed() {
            return packageIdBoxed;
        }

        public long getPackageId() {
            return packageId;
        }

        public int getIndex() {
            return index;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public View getNewLogo() {
            return newLogo;
        }

        /**
         * A selected tab gets the themed rounded background on its attach view; an unselected one
         * gets a transparent drawable with a 10 dp radius. The small-emoji and custom packages
         * also get their icon tinted with the theme colour. packageIdBoxed is unboxed here, so it
         * must be set first; buildTabs sets it for every tab.
         */
        public void applyStyle() {
            if (iconView != null) {
                if (isSelected()) {
                    ViewThemeExtKt.applyThemeBackgroundRes(contentView.findViewById(ViewIds.emoji_attach), DrawableIds.base_common_radius_10_f5_bg);
                } else {
                    contentView.findViewById(ViewIds.emoji_attach).setBackground(GradientUtils.factory.createSolidDrawable(ColorRes2.transparent, (int) DimensionUtils.dipToPx(10.0F), getContext()));
                }
            }
            if (packageIdBoxed.longValue() == EmojiPackage.SMALL_EMOJI_PACKAGE_ID || packageIdBoxed.longValue() == EmojiPackage.CUSTOM_PACKAGE_ID) {
                iconView.setColorFilter(ThemeManager.getInstance().resolveColorStateList(getContext(), ColorRes2.bee_Black33).getDefaultColor());
            }
        }

        public void setPackageIdBoxed(Long packageId) {
            this.packageIdBoxed = packageId;
        }

        public void setPackageId(long packageId) {
            this.packageId = packageId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Setting the source triggers the icon load straight away.
         */
        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            loadIcon();
        }

        public void setPackageInfo(EmojiPackage packageInfo) {
            this.packageInfo = packageInfo;
        }

        /**
         * A source starting with "http" is loaded as a remote image. Anything else is treated as a
         * local path, drawn FIT_XY, and the badge visibility is set from EmojiManager, without
         * choosing between the new and dot images as updateBadges does.
         */
        public void loadIcon() {
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            if (iconUrl.startsWith("http")) {
                iconView.loadImage(iconUrl);
            } else {
                iconView.loadImage(iconUrl);//imagePath
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (TextUtils.isEmpty(iconUrl)) {
                    return;
                }
                if (EmojiManager.getInstance().isPackageNew(packageInfo)) {
                    getNewLogo().setVisibility(View.VISIBLE);

                } else if (EmojiManager.getInstance().isPackageUpdated(packageInfo)) {
                    getNewLogo().setVisibility(View.VISIBLE);
                } else {
                    getNewLogo().setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Only page selection matters here; scroll progress and scroll-state changes are ignored.
     */
    private class PagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            if (packages == null) {
                return;
            }
            EmojiPackage pack = packages.get(pos);
            if (pack == null) {
                return;
            }
            long id = pack.getPackageId();
            long oldId = selectedTab.getPackageId();
            if (id == 0L || oldId == id) {
                return;
            }
            for (TabItem item : tabs) {
                if (item.getPackageId() != id) {
                    continue;
                }
                selectTab(item);
                if (callback != null){
                    callback.onTabChanged(String.valueOf(item.getPackageIdBoxed()));
                }

                break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * A tab click only moves the pager. PagerChangeListener then selects the tab when the pager
     * reports the new page.
     */
    class PagerTabSelector implements OnTabSelectedListener {
        private final ViewPager pager;

        public PagerTabSelector(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onTabSelected(TabItem item) {
            pager.setCurrentItem(item.getIndex());
        }
    }

}
