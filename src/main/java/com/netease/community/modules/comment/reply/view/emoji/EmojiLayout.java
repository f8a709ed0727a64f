/*
 * Shows emoji packages as pages of a ViewPager with a tab strip and relays events from the pages
 * to one EmojiCallback. setPackages builds an adapter whose pages are created on demand, one per
 * package, links the tab strip to the pager and selects the first tab. Each page gets a listener
 * that forwards emoji clicks and delete touches, and tab changes are forwarded by name. scene is
 * handed to pages as they are created.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

/**
 * Comment表情面板
 */
public class EmojiLayout extends FrameLayout {
    /* View */
    private ViewPager viewPager;
    private FlexTabLayout tabLayout;

    /* Data */
    private EmojiCallback callback;
    /**
     * Read only when a page is instantiated, so setScene affects pages created afterwards, not
     * those already attached.
     */
    private int scene;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each call replaces the adapter with one over a fresh copy of the packages. Example: one
     * package gives one tab, which is selected and the strip hidden; two packages show the strip
     * with the first tab selected.
     */
    public void setPackages(List<EmojiPackage> packages) {
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(packages);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            if (tabLayout != null) {
                tabLayout.setup(viewPager, packages);
                List<FlexTabLayout.TabItem> tabItems = tabLayout.getTabs();
                if (tabItems != null && tabItems.size() > 0) {
                    FlexTabLayout.TabItem tab = tabItems.get(0);
                    tabLayout.selectTab(tab);
                    viewPager.setCurrentItem(tab.getIndex());
                    tabLayout.setVisibility(tabItems.size() == 1 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Always reports horizontal scrollability in both directions, so parents that consult
     * canScrollHorizontally leave horizontal drags to this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    /**
     * Only pages currently attached to the ViewPager are refreshed, and only those implementing
     * ThemeRefreshable; the tab strip is themed directly.
     */
    public void refreshTheme3(ThemeSetter theme) {
        tabLayout.applyTheme(theme);
        if (viewPager != null) {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = viewPager.getChildAt(i);
                if (child instanceof ThemeRefreshable) {
                    ((ThemeRefreshable) child).refreshTheme();
                }
            }
        }
    }

    public void initViews(Context context) {
        inflate(context, AppLayouts.biz_input_widget_emoji_view_layout, this);
        viewPager = findViewById(ViewIds.view_pager);
        tabLayout = findViewById(ViewIds.tab_layout);
        // Tab changes from the strip are passed to the current EmojiCallback by tab name.
        tabLayout.setCallback(new FlexTabLayout.TabChangeCallback() {
            @Override
            public void onTabChanged(String tabName) {
                callback.onTabSelected(tabName);
            }
        });
    }

    public void setEmojiCallback(EmojiCallback callback) {
        this.callback = callback;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Private copy of the packages, so later changes to the caller's list don't alter page
         * count or order.
         */
        private List<EmojiPackage> packages = new ArrayList<>();

        public EmojiPagerAdapter(List<EmojiPackage> packages) {
            this.packages = packages == null ? new ArrayList<>() : new ArrayList<>(packages);
        }

        @Override
        public int getCount() {
            return packages == null ? 0 : packages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the PagerAdapter default, which treats existing pages as unchanged when
            // notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiPackage emojiPackage = packages.get(position);
            // The listener checks callback at event time, so a callback set after the page was
            // built is still used.
            EmojiPageLayout.EmojiClickListener emojiClickListener = new EmojiPageLayout.EmojiClickListener() {
                @Override
                public void onEmojiClick(Emoji emoji, int action) {
                    if (callback != null) {
                        callback.onEmojiClicked(emoji, action);
                    }
                }

                @Override
                public void onDeleteTouch(MotionEvent event) {
                    if (callback != null) {
                        callback.onEmojiTouch(event);
                    }
                }
            };

            // 自定义表情包
            if (emojiPackage.getType() == 3) {
                EmojiCustomPageLayout customPageLayout = new EmojiCustomPageLayout(container.getContext(), emojiPackage
                        , emojiPackage.getType(), scene, emojiClickListener);
                container.addView(customPageLayout);
                return customPageLayout;
            } else {
                EmojiPageLayout emojiPageLayout = new EmojiPageLayout(container.getContext(), emojiPackage
                        , emojiPackage.getType(), scene, emojiClickListener);
                container.addView(emojiPageLayout);
                return emojiPageLayout;
            }
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return packages.get(pos).getTitle();
        }
    }

    /**
     * CommentReplyPanel implements this; action codes from the pages are passed through unchanged.
     */
    public interface EmojiCallback {
        void onEmojiClicked(Emoji emoji, int action);

        void onEmojiTouch(MotionEvent event);

        void onTabSelected(String tabName);
    }
}
