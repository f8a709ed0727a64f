/*
 * Drives a paged media preview screen: it binds the activity's action bar, selection counter,
 * bottom bar, pager and unavailable-item overlay, and forwards each user action (page tap, long
 * press, video state, back, counter, finish, bottom-bar item click or close) to getPresenter(),
 * identified by the current pager position or the item. The presenter calls back through the
 * overridden view methods to fill the pager, switch pages, stop videos, toggle bars and overlay
 * and refresh the counter. applyTheme sets selectMode, which later gates updatePreviewList and
 * onPreviewItemRemoved, so it should run before those. onDestroy releases the presenter before the
 * superclass teardown.
 */
package album.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.album.util.StatusBarUtils;
import com.netease.newsreader.common.album.widget.galleryview.video.GalleryVideoView;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.gallery.MediaPagerAdapter;

import album.contract.AlbumItemView;
import contract.AlbumPresenter;

import config.AlbumConfig;
import config.BottomBarStyle;
import config.SelectorStyle;

import log.LogTag;

public class GalleryView extends AlbumPresenter {

    private static final LogTag logger = LogTag.create(NTTagCategory.UI_BASE, "GalleryView");


    private final Activity activity;
    private final View rootView;
    private final View actionBarView;                        // 顶栏
    private final ImageView closeButton;                     // 返回按钮 ╳
    private final TextView selectCountView;                  // 选择计数
    private final AlbumBottomBar bottomBar;                  // 底部栏
    private final ViewPager viewPager;                       // 媒体预览

    /**
     * Created on the first showPreviewItems call and reused afterwards; null until then.
     */
    private MediaPagerAdapter<AlbumFile> pagerAdapter;

    private final View layerView;                                // 媒体状态遮罩层
    private final TextView layerTipView;                         // 遮罩文案

    /**
     * True only when applyTheme received choiceMode 1; it decides whether the bottom bar is shown
     * and fed.
     */
    private boolean selectMode;


    /**
     * Each view is looked up by id in the activity, so the activity's layout must already be set
     * when this runs; an id not found leaves that field null.
     */
    public GalleryView(Activity activity, AlbumItemView view) {
        super(activity, view);
        this.activity = activity;

        rootView = activity.findViewById(ViewIds.root_view);
        actionBarView = activity.findViewById(ViewIds.action_bar_layout);
        closeButton = activity.findViewById(ViewIds.action_bar_close);
        selectCountView = activity.findViewById(ViewIds.action_bar_select_count);
        bottomBar = activity.findViewById(ViewIds.bottom_bar_layout);
        viewPager = activity.findViewById(ViewIds.view_pager);

        layerView = activity.findViewById(ViewIds.layout_layer);
        layerTipView = activity.findViewById(ViewIds.layer_tip);
    }

    /**
     * Reports the page showing when the tap happened, not the tapped view itself, so the presenter
     * works by pager index.
     */
    private void onPreviewClicked(View view) {
        getPresenter().onItemClick(viewPager.getCurrentItem());
    }

    private void onSelectToggled(View view) {
        getPresenter().onItemLongClick(viewPager.getCurrentItem());
    }

    /**
     * The position comes from the adapter's video-state callback, not from page selection, which
     * is handled by the listener added in applyTheme.
     */
    private void onPageChanged(int position) {
        getPresenter().onVideoStateChanged(position);
    }

    private void onBackClicked(View view) {
        getPresenter().onNavigationClick();
    }

    private void onSelectCountClicked(View view) {
        getPresenter().onSelectCountClick();
    }

    // 完成
    private void onCompleteClicked(View view) {
        getPresenter().complete();
    }

    //待选列表发生点击
    private Unit onPreviewItemClicked(AlbumFile item) {
        getPresenter().onPreviewItemClick(item);
        return null;
    }

    //待选列表发生关闭
    private Unit onPreviewItemClosed(AlbumFile item) {
        // 从已选中删除
        getPresenter().setChecked(item, false);
        return null;
    }

    // region AlbumItemView


    @Override
    public void showPreviewItems(List<AlbumFile> items) {
        // A null list is treated as empty, so the adapter never receives null.
        if (items == null) {
            items = new ArrayList<>();
        }

        if (pagerAdapter == null) {
            // The anonymous subclass builds each page with createPageView on the activity, passing
            // the recycled view through.
            pagerAdapter = new MediaPagerAdapter<AlbumFile>(getContext()) {
                @Override
                protected View createItemView(Context context, AlbumFile item, View view) {
                    return createPageView(GalleryView.this.activity, item, view);
                }
            };

            // A copy is handed over, so later changes to the caller's list do not reach the
            // adapter behind its back.
            pagerAdapter.setItems(new ArrayList<>(items));

            pagerAdapter.setOnViewClickListener2(view -> {
                onPreviewClicked(view);
            });
            pagerAdapter.setOnViewLongClickListener(view -> {
                onSelectToggled(view);
            });
            pagerAdapter.setOnVideoStateChangedListener2(position -> {
                onPageChanged(position);
            });

            // The offscreen limit is chosen from the first item count only: 5 items keep 3 pages
            // each side, 3 items keep 2, and 1 or 2 items leave the pager default; updates through
            // the else branch never change it.
            if (pagerAdapter.getCount() > 3) {
                // 最大缓存3个页面
                viewPager.setOffscreenPageLimit(3);
            } else if (pagerAdapter.getCount() > 2) {
                // 最大缓存2个页面
                viewPager.setOffscreenPageLimit(2);
            }
            viewPager.setAdapter(pagerAdapter);

        } else {
            // Later calls replace the items on the same adapter and notify the pager instead of
            // rebuilding it.
            pagerAdapter.setItems(new ArrayList<>(items));
            pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void stopPreviewVideo(int position) {
        // Looks for the active page whose integer tag equals position and stops it only if it is a
        // GalleryVideoView; the search ends at the first match, and nothing happens before the
        // adapter exists or while no pages are active.
        if (pagerAdapter != null && pagerAdapter.getActiveViews().size() != 0) {
            for (View v : pagerAdapter.getActiveViews()) {
                if (v instanceof GalleryVideoView && position == (int) v.getTag()) {
                    GalleryVideoView videoView = (GalleryVideoView) v;
                    videoView.stop();
                    return;

                }
            }
        }
    }

    @Override
    public void stopVideoForPosition(int current) {
        // Same lookup as stopPreviewVideo, matching a video page by its tag against current and
        // stopping the first match.
        for (View v : pagerAdapter.getActiveViews()) {
            if (v instanceof GalleryVideoView && current == (int) v.getTag()) {
                GalleryVideoView videoView = (GalleryVideoView) v;
                videoView.stop();
                break;
            }
        }
    }

    @Override
    public void setActionBarVisible(boolean visible) {
        actionBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setLayerVisible(boolean visible) {
        // Showing the overlay disables it and hiding re-enables it; the tip text is reset to the
        // unavailable message on every call, shown or hidden.
        layerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        layerView.setEnabled(!visible);
        layerTipView.setText(getString2(ResourceIds.album_item_unavailable));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void applyTheme(AlbumConfig theme, int type, int choiceMode) {
        // The status bar, navigation bar and action bar all take this bottom-bar style color.
        BottomBarStyle style = theme.getBottomBarStyle();
        theme.getTitleStyle();
        theme.getButtonStyle();


        // 状态栏
        StatusBarUtils.transparentStatusBar(activity);
        StatusBarUtils.transparentNavigationBar(activity);
        StatusBarUtils.setStatusBarColor(activity, style.getColor());
        StatusBarUtils.setNavigationBarColor(activity, style.getColor());

        // 顶栏视图样式
        actionBarView.setBackgroundColor(style.getColor());

        closeButton.setImageResource(DrawableIds.base_actionbar_close_white);
        closeButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        // 选择状态样式
        SelectorStyle selectorStyle = theme.getSelectorStyle();
        int res = 0;
        // choiceMode 1 picks the active counter background, sets selectMode and shows the bottom
        // bar; any other value picks the inactive background and hides it, and selectMode then
        // gates updatePreviewList and onPreviewItemRemoved.
        if (choiceMode == 1) {
            res = selectorStyle.getActiveBackground();
        } else {
            res = selectorStyle.getInactiveBackground();
        }
        selectCountView.setBackgroundResource(res);
        selectCountView.setOnClickListener(v -> {
            onSelectCountClicked(v);
        });

        // 模式
        selectMode = choiceMode == 1;

        // 底部视图
        bottomBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Finish completes through the presenter; the two preview-list callbacks forward an item
        // click, and a close unchecks that item.
        bottomBar.setNextClickListener(view -> {
            onCompleteClicked(view);
        });
        bottomBar.setOnPreviewItemClickCallback(item -> {
            return onPreviewItemClicked(item);
        });
        bottomBar.setOnPreviewItemCloseCallback(item -> {
            return onPreviewItemClosed(item);
        });
        bottomBar.setShowHint(false);

        // 页面背景
        rootView.setBackgroundColor(theme.getBackgroundColor());


        // 蒙层
        if (theme.getUiStyle() == 1) {
            // uiStyle 1 selects the light overlay drawable; any other value falls to the dark one.
            layerView.setBackgroundResource(DrawableIds.album_item_layer_light);
        } else {
            layerView.setBackgroundResource(DrawableIds.album_item_layer_dark);
        }

        // 滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Each swipe reports the newly selected index to the presenter, separately from the
            // adapter's video-state callback.
            @Override
            public void onPageSelected(int position) {
                getPresenter().onCurrentItemChanged(position);
            }
        });


    }


    @Override
    public void updatePreviewList(List<AlbumFile> items) {
        // 只有在预览模式可见
        if (selectMode) {
            // Outside select mode the bottom bar is hidden, so the list is not pushed to it.
            bottomBar.updatePreviewList(items);
        }
    }

    @Override
    public void updateSelectCount(boolean actionViewChecked, boolean selected, CharSequence content) {
        selectCountView.setSelected(selected);
        selectCountView.setText(content);
    }

    @Override
    public void applySelectStyle(AlbumConfig theme, boolean checked) {
        // Same selector rule as applyTheme, but keyed on checked instead of choiceMode 1.
        SelectorStyle selectorStyle = theme.getSelectorStyle();
        int res = 0;
        if (checked) {
            res = selectorStyle.getActiveBackground();
        } else {
            res = selectorStyle.getInactiveBackground();
        }
        selectCountView.setBackgroundResource(res);
    }

    @Override
    public void onPreviewItemRemoved(AlbumFile item) {
        // Skipped outside select mode, when the bottom bar is hidden.
        if (selectMode) {
            // 底部删除选择状态
            bottomBar.selectPreviewItem(item.getUniqueId());
        }
    }


    // endregion

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass teardown runs.
        getPresenter().release();
        super.onDestroy();
    }


}
