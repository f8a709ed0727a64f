/*
 * Shows a fading pop-up list of stream qualities above an anchor view and reports visibility
 * changes and picks to a MenuListener. setMenuItems copies the qualities, derives the default
 * selection from the saved video definition and builds one clickable row per entry. show places
 * the menu over the view given to setAttachedView during the next pre-draw, fades it in and
 * schedules an automatic hide. A row click records its position, stores the chosen resolution in
 * VideoSettings and repaints the rows, while hide fades out and then notifies the listener. The
 * menu follows theme changes only while it is attached to a window.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.ArrayList;
import java.util.List;

import log.LogTag;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import video.source.VideoSource.StreamQuality;
import app.sysinfo.DisplayHelper;
import app.theme.ThemeManager2;
import app.theme.ThemeManager2.ThemeListener;
import app.touch.ViewUtils;
import app.video.VideoSettings;

/**
 * 分辨率菜单列表
 */
public class VideoResolutionMenu extends FrameLayout implements ThemeListener {

    /**
     * Delay in milliseconds before a shown menu hides itself; the field is static, so changing it
     * affects every instance.
     */
    public static int autoHideDelay = 3000;
    /**
     * The menu's own copy of the qualities, refilled by setMenuItems; row positions and
     * currentIndex both index into it.
     */
    protected List<StreamQuality> menuList;
    protected final INTTag logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());
    /**
     * 容纳全部item的布局
     */
    private LinearLayout menuListContainer;
    private ImageView arrowView;
    private View attachedView;

    private MenuListener listener;

    /**
     * True from a successful show until hide; it blocks a second show or hide and decides whether
     * picks reach the listener.
     */
    private boolean showing;

    //  当前选中的选项
    protected int currentIndex = -1;

    /**
     * Posted by startAutoHide and removed by cancelAutoHide, so a finished hide leaves no pending
     * auto hide behind.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Callbacks for the owner: visibility with the menu's on-screen rectangle (null when hidden),
     * and the picked StreamQuality.
     */
    public static interface MenuListener {
        void onVisibilityChanged(boolean show, Rect attachedViewRect);

        void onItemSelected(Object data);
    }

    public VideoResolutionMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoResolutionMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs after the fade out; it drops any pending auto hide so it cannot fire during a later
     * show, then tells the listener the menu is gone with no rectangle.
     */
    private void cancelAutoHide() {
        removeCallbacks(hideRunnable);
        if (listener != null) {
            listener.onVisibilityChanged(false, null);
        }
    }

    /**
     * loc is the menu's global visible rectangle measured after repositioning; it is read for
     * logging whenever a listener is set.
     */
    private void startAutoHide(final Rect loc) {
        postDelayed(hideRunnable, autoHideDelay);
        if (listener != null) {
            listener.onVisibilityChanged(true, loc);
            NTLog.d(logTag, "onShow notify with loc top: " + loc.top + " left: " + loc.left);
        }
    }

    /**
     * Rebuilds every row from menuList; a null or empty list skips the rebuild and leaves any old
     * rows in place.
     */
    private void populateMenu() {
        if (menuListContainer == null) {
            return;
        }

        if (!DataUtils.valid(menuList)) {
            return;
        }

        menuListContainer.removeAllViews();

        for (StreamQuality data : menuList) {
            MenuItemn view = new MenuItemn(getContext(), data);
            menuListContainer.addView(view);
            // Selection is tested with indexOf, so with equal entries every copy is highlighted
            // when the first one is current.
            bindItemView(view, data, currentIndex == menuList.indexOf(data));
        }
        NTLog.d(logTag, "assemble done with menuList size: " + menuList.size() + "  curr index: " + currentIndex);
    }

    /**
     * 选中默认item
     */
    private void selectDefaultIndex() {
        if (!DataUtils.valid(menuList)) {
            return;
        }
        // Starts from the last index and steps back once for each non-null entry whose resolution
        // is below the saved definition, never going under 0. For resolutions 1080, 720, 480 and a
        // saved 720, only 480 is lower, so the index goes from 2 to 1, the 720 row.
        currentIndex = DataUtils.getListSize(menuList) - 1;
        int userDefinition = VideoSettings.getVideoDefinition();
        for (int i = menuList.size() - 1; i >= 0; i--) {
            StreamQuality sq = menuList.get(i);
            if (sq == null) {
                continue;
            }
            if (sq.getResolution() < userDefinition && currentIndex > 0) {
                currentIndex--;
            }
        }
    }

    /**
     * Colors the label with the accent color when selected and plain white otherwise, then picks
     * the row background from the entry's list position.
     */
    private void bindItemView(View view, StreamQuality data, boolean currentSelected) {
        TextView text = ViewUtils.findView(view, ViewIds.video_resolution_item);
        if (text != null) {
            text.setText(data.getUrl());
        }

        ThemeManager2.getInstance().setTextColor(
                text,
                currentSelected ? ColorRes2.accent : ColorRes2.whiteFF
        );
        applyItemBackground(view, menuList.indexOf(data));
    }

    /**
     * Inflates the container layout into this view; menuList starts empty so later reads of it
     * need no null check.
     */
    private void initViews(Context context) {
        inflate(context, AppLayouts.news_popup_menu_container_layout, this);
        menuListContainer = (LinearLayout) ViewUtils.findView(this, ViewIds.menu_list_container);
        arrowView = (ImageView) ViewUtils.findView(this, ViewIds.arrow);

        menuList = new ArrayList<>();
    }

    /**
     * 遍历更新所有item
     */
    private void refreshItemViews() {
        if (menuListContainer == null) {
            return;
        }
        final int count = menuListContainer.getChildCount();
        // A mismatch means the rows were not built for the current list yet, so nothing is
        // rebound.
        if (count != menuList.size()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View view = menuListContainer.getChildAt(i);
            if (view != null) {
                bindItemView(view, DataUtils.getItemData(menuList, i), currentIndex == i);
            }
        }
    }

    /**
     * Called from a row click after currentIndex is set; the saved definition also drives
     * selectDefaultIndex the next time items are set.
     */
    private void handleItemSelected(StreamQuality item) {
        VideoSettings.setVideoDefinition(item.getResolution());

        refreshItemViews();

        if (listener != null) {
            // Picks made while hidden still update the saved definition and the rows but are not
            // reported.
            if (showing) {
                listener.onItemSelected(item);
            }
        }
    }

    /**
     * Chooses the selector by position: with three rows, row 0 gets the top drawable, row 1 the
     * plain one and row 2 the bottom one; a lone row gets the single drawable.
     */
    private void applyItemBackground(View view, int position) {
        if (!DataUtils.valid(menuList)) {
            return;
        }
        final int res;
        if (menuList.size() == 1) {
            res = DrawableIds.ntes_video_player_definition_single_btn_selector;
        } else if (position == 0) {
            res = DrawableIds.ntes_video_player_definition_btn_top_selector;
        } else if (position == menuList.size() - 1) {
            res = DrawableIds.ntes_video_player_definition_btn_bottom_selector;
        } else {
            res = DrawableIds.ntes_video_player_definition_btn_selector;
        }
        ThemeManager2.getInstance().setViewBackgroundDrawable(view, res);
    }

    /**
     * Reapplies the themed arrow image and row colors after a theme switch; rows are rebound only
     * when they are already built.
     */
    @Override
    public void applyTheme(boolean isInitTheme) {
        ThemeManager2.getInstance().setImageDrawable(arrowView, DrawableIds.news_popup_menu_arrow);
        refreshItemViews();
    }

    /**
     * A null or empty list is ignored and the previous items stay; otherwise the entries are
     * copied, the default selection is recomputed and the rows are rebuilt.
     */
    public void setMenuItems(List<StreamQuality> mute) {
        if (!DataUtils.valid(mute)) {
            return;
        }
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        menuList.clear();
        menuList.addAll(mute);
        selectDefaultIndex();
        populateMenu();
    }

    /**
     * Layout inflated into every row, which subclasses can override; bindItemView looks up the row
     * label by video_resolution_item in it.
     */
    protected int getMenuItemLayoutResId() {
        return AppLayouts.news_video_definition_menu_item_layout;
    }

    /**
     * Clears showing at once, so a click during the fade is not reported, and fades alpha from 1
     * to 0 over 200 ms.
     */
    public void hide() {
        if (!showing) {
            NTLog.d(logTag, "hide failed due to show: " + showing);
            return;
        }
        NTLog.d(logTag, "hide succeed!");
        showing = false;
        setAlpha(1f);
        animate().alpha(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A show within those 200 ms sets showing again; the menu then stays visible and
                // this delayed hide is dropped.
                if (showing) {
                    return;
                }
                ViewUtils.setGone(VideoResolutionMenu.this);
                cancelAutoHide();
            }
        }, 200);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager2.getInstance().removeListener(this);
    }

    /**
     * Does nothing unless an anchor is set, the menu is hidden and the list has entries.
     * isFullScreen feeds the usable-height lookup behind the bottom margin, and the context must
     * be an Activity for that cast.
     */
    public void show(final boolean isFullScreen) {
        if (attachedView == null || showing || !DataUtils.valid(menuList)) {
            NTLog.d(logTag, "show failed due to show : " + showing + " menuList :" + menuList);
            return;
        }
        showing = true;

        // predraw 时只有分辨率列表自己完成了布局，才能获取到其size
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself makes the repositioning run once per show.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        Rect attachedViewLoc = new Rect();
                        attachedView.getGlobalVisibleRect(attachedViewLoc);

                        Rect parentViewLoc = new Rect();
                        if (getParent() instanceof View) {
                            ((View) getParent()).getGlobalVisibleRect(parentViewLoc);
                        }
                        int width = getMeasuredWidth();
                        // The parent must supply FrameLayout.LayoutParams for this cast to
                        // succeed.
                        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                        // Centers the menu over the anchor in the parent's coordinates: an anchor
                        // spanning 300 to 400 in a parent starting at 0, with a menu 60 wide,
                        // gives 300 + (100 - 60) / 2 = 320.
                        params.leftMargin = attachedViewLoc.left - parentViewLoc.left + (attachedViewLoc.right - attachedViewLoc.left - getMeasuredWidth()) / 2;
                        // Distance from the anchor's top to the bottom of the usable height, so
                        // the menu's bottom edge is set by where the anchor starts.
                        params.bottomMargin = DisplayHelper.getUsableHeightExcluding((Activity) getContext(), isFullScreen) - attachedViewLoc.top;
                        setLayoutParams(params);

                        NTLog.d(logTag, "width: " + width + " predraw loc leftMargin: " + params.leftMargin + "  bottomMargin: " + params.bottomMargin + " visible: " + ViewUtils.isVisible(VideoResolutionMenu.this));
                        // Deferred so the rectangle is read after the new margins are laid out;
                        // the auto-hide timer therefore starts here, not when show returns.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Rect loc = new Rect();
                                VideoResolutionMenu.this.getGlobalVisibleRect(loc);
                                startAutoHide(loc);
                            }
                        });
                        // Returning false cancels this draw pass, so no frame is drawn at the old
                        // position.
                        return false;
                    }
                }
        );
        ViewUtils.show(this);
        // Starts fully transparent and fades to opaque over 200 ms.
        setAlpha(0f);
        animate().alpha(1).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        NTLog.d(logTag, "show succeed!");
    }

    public void setAttachedView(View view) {
        attachedView = view;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Row view that keeps its StreamQuality and selects it when clicked.
     */
    protected class MenuItemn extends FrameLayout implements OnClickListener {
        private StreamQuality item;

        public MenuItemn(@NonNull Context context, StreamQuality item) {
            super(context);
            LayoutInflater.from(context).inflate(getMenuItemLayoutResId(), this);
            this.item = item;
            setOnClickListener(this);
        }

        public StreamQuality getData() {
            return item;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on an item that is no longer in menuList.
            if (!menuList.contains(item)) {
                return;
            }
            currentIndex = menuList.indexOf(item);
            handleItemSelected(item);
        }
    }
}
