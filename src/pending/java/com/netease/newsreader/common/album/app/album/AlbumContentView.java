/*
 * Binds the album picker screen's views inside a host activity and forwards clicks to the
 * presenter returned by getPresenter(). The constructor looks up the toolbar, tab strip, pager and
 * bottom bar and attaches the pager adapter. bindConfig must then run to install colors, click
 * handlers and the album page's callbacks. Presenter results come back through the update, show
 * and dismiss methods, which redraw the title, the album page, the bottom bar and two selection
 * listener hubs. The folder popup, camera dialog and loading dialog are held in fields so they can
 * be reused, dismissed, or dropped on a configuration change.
 */
package com.netease.newsreader.common.album.app.album;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.community.view.HackyViewPager;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumFolder;
import com.netease.newsreader.common.album.AlbumPopupView;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.album.widget.SelectorTextView;

import callback.DismissCallback;
import widget.AlbumWidget;
import widget.AlbumWidget.ColorScheme;
import album.contract.AlbumFolderView;
import album.contract.AlbumMediaPresenter;
import com.netease.newsreader.common.album.widget.CropLoadingDialog;
import listener.OnCameraClickListener;
import app.res.DrawableIds;
import app.res.ViewIds;
import functional.AlbumPagerAdapter;

import java.util.List;

import kotlin.Unit;

public class AlbumContentView extends AlbumMediaPresenter {
    private final Activity activity;
    private final View rootView;
    private final View actionBarLayout;
    private final ImageView closeButton;
    private final TextView titleView;
    private final SlidingTabLayout tabLayout;
    private final HackyViewPager viewPager;
    private final AlbumBottomBar bottomBar;
    /**
     * Supplies the pages; getAlbumPage() is the page that receives all album binding, preview and
     * selection updates made here.
     */
    private final AlbumPagerAdapter pagerAdapter;

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private CropLoadingDialog loadingDialog;
    /**
     * Built once by showFolderPopup and reused until onConfigChanged clears it while it is hidden.
     */
    private AlbumPopupView<View> folderPopup;
    /**
     * Replaced on each showCameraDialog call, so only the latest dialog is referenced.
     */
    private AlbumPopupView<FragmentActivity> cameraDialog;

    public AlbumContentView(Activity host, AlbumFolderView view, boolean hasTabBar) {
        super(host, view);

        this.activity = host;
        this.rootView = host.findViewById(ViewIds.root_view);
        this.actionBarLayout = host.findViewById(ViewIds.action_bar_layout);
        this.closeButton = host.findViewById(ViewIds.action_bar_close);
        this.titleView = host.findViewById(ViewIds.action_bar_title_tv);
        this.tabLayout = host.findViewById(ViewIds.tab_layout);
        this.viewPager = host.findViewById(ViewIds.view_pager);
        this.bottomBar = host.findViewById(ViewIds.bottom_bar_layout);
        this.viewPager.setNeedScroll(false);
        this.pagerAdapter = new AlbumPagerAdapter(host, hasTabBar);

        viewPager.setAdapter(pagerAdapter);
        // The strip is hidden when hasTabBar is false, yet it is still bound to the pager and
        // refreshed.
        tabLayout.setVisibility(hasTabBar ? View.VISIBLE : View.GONE);
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
        tabLayout.setOnTabViewClickListener((v, position) -> onTabViewClick(v, position));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The folder title is visible only on page 0. For example, selecting page 1 hides
                // it and returning to page 0 shows it again.
                titleView.setVisibility(arg0 == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Position 1 triggers the presenter's camera action with no view and returns true. Every other
     * position returns false and does nothing here.
     */
    private boolean onTabViewClick(View view, int position) {
        if (position == 1) {
            getPresenter().clickCamera(null);
            return true;
        }
        return false;
    }

    private void onCloseClick(View view) {
        getPresenter().clickClose();
    }

    private void onFolderClick(View view) {
        getPresenter().clickFolderSwitch(view);
    }

    private void onCameraClick(View view, int function) {
        getPresenter().clickCamera(view);

    }


    /**
     * Click select.
     */
    private Unit onSelectClick(TextView checkView, AlbumFile astBeanFile) {
        // Requests the opposite of the box's current selected state: a selected box asks to
        // uncheck the file and an unselected one asks to check it. The callback is typed to return
        // Kotlin Unit, so null is returned.
        getPresenter().checkItem(!checkView.isSelected(), astBeanFile);
        return null;
    }

    /**
     * Click item.
     */
    private Unit onItemClick(AlbumFile imageFile) {
        getPresenter().clickItem(imageFile);
        return null;
    }

    /**
     * Taps on bottom-bar preview thumbnails go to the same presenter call as grid item taps.
     */
    private Unit onPreviewItemClick(AlbumFile imageFile) {
        getPresenter().clickItem(imageFile);
        return null;
    }

    /**
     * Closing a thumbnail in the bottom-bar preview asks the presenter to uncheck that file.
     */
    private Unit onPreviewItemClose(AlbumFile albumFile) {
        getPresenter().checkItem(false, albumFile);
        return null;
    }

    private void onNextClick(View view) {
        getPresenter().complete();
    }

    /**
     * An empty or null folder name removes all compound drawables. Otherwise the spinner arrow
     * goes into the right-hand slot (index 2), but only when that slot is empty, so repeated
     * updates do not reload it.
     */
    private void updateTitleDrawable(String name) {
        if (TextUtils.isEmpty(name))
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else {
            if (titleView.getCompoundDrawables()[2] == null)
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(activity, DrawableIds.album_abc_spinner_white), null);
        }
    }

    @Override
    public void updateAlbum(AlbumFolder albumFolder, List<AlbumFile> albumFiles, boolean hasCameraItem) {
        // Delegates with force false and position 0.
        this.updateAlbumAtPosition(albumFolder, albumFiles, hasCameraItem, false, 0);
    }

    @Override
    public void updateAlbumAtPosition(AlbumFolder albumFolder, List<AlbumFile> albumFiles, boolean hasCameraItem, boolean force, int pos) {
        // albumFolder must not be null because its name is read first. The title and arrow are
        // then updated before the album page is rebound.
        String name = albumFolder.getName();
        setTitle(name);
        updateTitleDrawable(name);
        pagerAdapter.getAlbumPage().bindAlbum(albumFolder, albumFiles, force, pos);
    }

    @Override
    public void updatePreview(int position, List<AlbumFile> albumFiles) {
        // Preview updates touch only the album page.
        pagerAdapter.getAlbumPage().updateItem(position, albumFiles);
    }

    @Override
    public void updateSelection(List<AlbumFile> checkedList) {
        // Each selection change goes to the bottom bar, to the album page's has-checked flag
        // (false for an empty list) and to both singleton hubs. checkedList must not be null.
        bottomBar.setCheckedFiles(checkedList);
        pagerAdapter.getAlbumPage().setHasChecked(!checkedList.isEmpty());
        SelectorTextView.SelectorListenerHub.getInstance().notifyListeners(checkedList);
        LayerFrameLayout.LayerListenerHub.getInstance().notifyListeners(checkedList);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // The new configuration reaches the album page before any dialog references are dropped.
        pagerAdapter.getAlbumPage().onConfigurationChanged(newConfig);
        // Dialogs that are hidden are dropped so the next show builds new ones; dialogs still on
        // screen are kept.
        if (cameraDialog != null && !cameraDialog.isShowing())
            cameraDialog = null;
        if (folderPopup != null && !folderPopup.isShowing())
            folderPopup = null;
    }

    @Override
    protected void onRelease() {
        // The hubs are singletons, so their listeners stay registered unless they are cleared here
        // before the base release.
        SelectorTextView.SelectorListenerHub.getInstance().clearListeners();
        LayerFrameLayout.LayerListenerHub.getInstance().clearListeners();
        super.onRelease();
    }

    @Override
    public void setScrollable(boolean scrollable) {
    }


    /**
     * Must run after construction. It styles the status and navigation bars, colors the title bar
     * and root, wires the close and title clicks, and hands startPosition plus the list parameters
     * and callbacks to the album page.
     */
    @Override
    public void bindConfig(AlbumWidget widget, int choiceMode, int mediaType, int imageLimit, int videoLimit, AlbumMediaResConfig resConfig, boolean isInputConfig, int startPosition) {
        ColorScheme colorScheme = widget.getColorScheme();

        setupStatusBar(widget, activity);

        setupNavigationBar(widget, activity);

        //AlbumView title bar.
        actionBarLayout.setBackgroundColor(colorScheme.getPrimaryColor());
        closeButton.setImageResource(DrawableIds.base_actionbar_close_white);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        titleView.setOnClickListener(v -> onFolderClick(v));

        rootView.setBackgroundColor(widget.getBackgroundColor());

        // The current configuration is captured so the album page starts with it; later changes
        // arrive through onConfigChanged.
        Configuration configuration = activity.getResources().getConfiguration();
        this.pagerAdapter.getAlbumPage().bindParam(startPosition, new AlbumPageView.AlbumListParam(widget, choiceMode, mediaType, imageLimit, videoLimit, resConfig, configuration,
                (v, function) -> onCameraClick(v, function),
                (selectBox, album) -> onSelectClick(selectBox, album),
                album -> onItemClick(album)));

        //AlbumView bottom bar.
        bottomBar.setHideOnPreviewEmpty(true);
        // The bottom bar's callbacks route preview taps, preview closes and the next button to the
        // presenter.
        bottomBar.setOnPreviewItemClickCallback(imageFile -> onPreviewItemClick(imageFile));
        bottomBar.setOnPreviewItemCloseCallback(albumFile -> onPreviewItemClose(albumFile));
        bottomBar.setNextClickListener(v -> onNextClick(v));
    }

    @Override
    public void showCameraDialog(FragmentActivity activity, AlbumWidget widget, List<String> cameraItem, OnCameraClickListener onCameraClickListener,
                                 DismissCallback cancelCallback) {
        // A new dialog is built on every call. The cancel callback is attached before the dialog
        // is shown.
        cameraDialog = new CameraDialog.CameraDialogBuilder()
                .context(activity)
                .adapter(widget)
                .items(cameraItem)
                .listener(onCameraClickListener)
                .build();
        cameraDialog.setOptions(cancelCallback);
        cameraDialog.show(activity);
    }

    @Override
    public void showFolderPopup(FragmentActivity activity, View sizeView, AlbumWidget widget,
                                List<AlbumFolder> albumFolders, int selected, OnCameraClickListener onCameraClickListener,
                                DismissCallback cancelCallback) {
        // The popup is built only when none is held. A reused popup therefore keeps the folders,
        // selected index and callbacks from the call that built it, and later arguments are
        // ignored until onConfigChanged clears the field.
        if (folderPopup == null) {
            folderPopup = new FolderDialog.FolderDialogBuilder()
                    .setContext(activity)
                    .setConfig(widget)
                    .setFolders(albumFolders)
                    .setSelectedIndex(selected)
                    .setListener(onCameraClickListener)
                    .setDismissCallback(cancelCallback)
                    .build();
        }
        // The popup is anchored to the action bar. The title's selected state marks it as open,
        // and dismissFolderPopup clears that state.
        folderPopup.show(actionBarLayout);
        titleView.setSelected(true);
    }

    @Override
    public void dismissFolderPopup() {
        if (folderPopup != null)
            folderPopup.dismiss();
        // The title is deselected even when no popup was ever built.
        titleView.setSelected(false);
    }

    @Override
    public void showLoadingDialog(AlbumWidget widget) {
        // The dialog is created lazily once, and the isShowing check keeps an already visible
        // dialog from being shown again.
        if (loadingDialog == null)
            loadingDialog = new CropLoadingDialog(activity);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isFolderShowing() {
        // Returns false when no popup has been built or the popup is hidden.
        return folderPopup != null && folderPopup.isShowing();
    }

    @Override
    public void showFirstPage() {
        // Both page jumps skip the smooth-scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void showPage(int position) {
        viewPager.setCurrentItem(position, false);
    }
}
