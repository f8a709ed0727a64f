/*
 * Hosts the browsing history screen: a top bar, a bottom bar with select-all and delete controls,
 * and a MilkReadHistoryPageFragment placed as the content page. Edit mode is kept in NewsItemCache
 * as mode 1 or mode 2, where mode 2 means editing. Switching modes shows or hides the bottom bar
 * and broadcasts the new mode through the cache provider. It also tells the content page and sets
 * the top bar state. Select-all and delete reach the content page through ItemSelectionListener,
 * and both end by re-reading the selected count to refresh the delete button and the select-all
 * controls.
 */
package com.netease.community.biz.pc.history;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.community.biz.pc.history.read.MilkReadHistoryPageFragment;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.support.Support;

import actionbar.TopBarKt;

import app.callback2.FragmentIntentHelper;

import app.sysavan.ItemSelectionListener;
import app.sysavan.NewsItemCache;

import app.dorlaza.ReadHistoryUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.touch.ViewUtils;

import callback.Callback2;
import theme.ThemeManager;

import garvirex.EditModeCallback;

import app.theme.ThemeSetter;

import topbar.SectionBuilder;

public class MilkHistoryFragment extends BaseFragment implements View.OnClickListener, EditModeCallback {

    private View bottomLayout;
    private View selectAllContainer;
    private CheckBox selectAllCheckBox;
    private TextView selectAllText;
    private TextView deleteButton;
    private TextView timeTipView;
    private Fragment contentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode lives in NewsItemCache rather than in this fragment, so every new screen first
        // resets it to mode 1.
        NewsItemCache.setMode(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getViewId() {
        return ViewIds.browse_history_main_page;
    }

    static public void launch(final Context context, Bundle bundle) {
        // Opens this fragment in its own activity through an intent built by FragmentIntentHelper,
        // passing the bundle along.
        context.startActivity(FragmentIntentHelper.createIntent(context, MilkHistoryFragment.class.getName(), "MilkHistoryFragment", bundle));
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.news_pc_history_lay;
    }

    @Override
    protected void onViewReady(View view) {
        // selectAllContainer and deleteButton get listeners right after the lookup, so the layout
        // must contain both.
        bottomLayout = ViewUtils.findView(view, ViewIds.bottom_layout);
        timeTipView = ViewUtils.findView(view, ViewIds.history_time_tip);
        selectAllText = ViewUtils.findView(view, ViewIds.select_all_text);
        selectAllContainer = ViewUtils.findView(view, ViewIds.select_all_container);
        selectAllCheckBox = ViewUtils.findView(view, ViewIds.select_all_checkbox);
        deleteButton = ViewUtils.findView(view, ViewIds.delete_selected);
        selectAllContainer.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter Themesetter, View view) {
        super.onApplyTheme(Themesetter, view);
        // Theme colors apply only once a view exists; the base theme is applied either way.
        if(view==null)  return;
        ThemeManager.getInstance().setTextColor(selectAllText,ColorRes2.bee_Black33);
        ThemeManager.getInstance().setViewBackgroundDrawable(selectAllCheckBox,DrawableIds.news_pc_edit_checkbox_all_selector);
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createDetailBar(this, this);
    }

    @Override
    public void setEditMode(boolean mode) {
        toggleEditMode();
    }

    public void setEditBarVisible(boolean visible) {
        getTopBar().setFlagByTag("top_bar_edit_bar_edit", visible);
    }

    public void updateDeleteButton() {
        if (deleteButton == null) return;
        // Without a delete button or a content page nothing updates. Otherwise the selected count
        // arrives asynchronously through onIdsLoaded.
        final ItemSelectionListener itemselectionlistener = getContentPage();
        if (itemselectionlistener == null) return;
        itemselectionlistener.onIdsLoaded(new Callback2<Long>() {
            @Override
            public void onCallback(boolean success, Long result) {
                String deleteText;
                // Example: with 0 selected the plain delete text shows on the disabled background;
                // with 3 selected and not all, the count text is formatted with 3; with all
                // selected, the delete-all text shows.
                if (result == 0) {
                    deleteText = Core.context().getString(ResourceIds.news_pc_history_delete_text);
                } else {
                    if( !ReadHistoryUtils.isAllSelected()) {
                        deleteText = Core.context().getString(ResourceIds.news_pc_history_delete_count_text, result);
                    } else {
                        deleteText = Core.context().getString(ResourceIds.news_pc_history_delete_all_text);
                    }
                }
                int resId = (result == 0) ? DrawableIds.biz_history_item_delete_bg_unenable : DrawableIds.biz_history_item_delete_bg_enable;
                ThemeManager.getInstance().setViewBackgroundDrawable(deleteButton, resId);
                deleteButton.setEnabled(result != 0);
                deleteButton.setText(deleteText);
                if (selectAllText != null) {
                    String selectText = Core.context().getString(ResourceIds.news_pc_hisotry_selecte_all_text);
                    String cancelText = Core.context().getString(ResourceIds.news_pc_hisotry_cancel_selecte_all_text);
                    // The select-all label and checkbox mirror ReadHistoryUtils.isAllSelected:
                    // when all are selected, the label offers cancel and the box is checked.
                    if (ReadHistoryUtils.isAllSelected()) {
                        selectAllText.setText(cancelText);
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllText.setText(selectText);
                        selectAllCheckBox.setChecked(false);
                    }
                }
            }
        });
    }

    public void setTimeTip(String text) {
        // Text is set only when non-empty, and the tip is hidden for null or empty text.
        if(timeTipView != null && !TextUtils.isEmpty(text)) {
            timeTipView.setText(text);
        }
        ViewUtils.setVisible(timeTipView, !TextUtils.isEmpty(text));
    }

    private void toggleEditMode() {
        // 在模式 1 与模式 2 之间切换
        int status = (NewsItemCache.getMode() == 1) ? 2 : 1;
        // The mode is stored before the bottom bar and the broadcast read it. The page and the top
        // bar are updated only when a content page exists, and the delete button is refreshed in
        // both cases.
        NewsItemCache.setMode(status);
        updateBottomLayout();
        Support.getInstance().getCacheProvider().notifyChange("key_pc_history_page_status_change", NewsItemCache.getMode());
        final ItemSelectionListener page = getContentPage();
        if (page != null) {
            final boolean isEditMode = NewsItemCache.isModeTwo();
            page.onSelectModeChanged(isEditMode);
            applyEditState(isEditMode);
        }
        updateDeleteButton();
    }

    private void applyEditState(boolean isEditMode) {
        // Edit mode sets top bar state 1 and normal mode sets state 0.
        if (isEditMode) onBackPressedEdit();
        else onBackPressedExit();
    }

    /** Shows the edit bar (top bar state 1), whose Cancel leaves edit mode as back does. */
    private void onBackPressedEdit() {
        if (getTopBar() != null) getTopBar().setHeight(1);
    }

    /** Shows the normal bar (top bar state 0) again. */
    private void onBackPressedExit() {
        if (getTopBar() != null) getTopBar().setHeight(0);
    }

    private void updateBottomLayout() {
        // The bottom bar shows only in mode 2 and is gone in any other mode.
        if (bottomLayout != null)
            bottomLayout.setVisibility(NewsItemCache.isModeTwo() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onBackPressed() {
        // In edit mode, back restores top bar state 0 even without a content page, leaves edit
        // mode and consumes the event instead of closing the screen.
        if (NewsItemCache.isModeTwo()) {
            getTopBar().setHeight(0);
            toggleEditMode();
            return true;
        }
        return super.onBackPressed();
    }

    private void selectAll() {
        final ItemSelectionListener itemselectionlistener = getContentPage();
        if (itemselectionlistener != null) {
            // Select-all goes to the content page's onRefresh; the delete button is then refreshed
            // from the new count.
            itemselectionlistener.onRefresh();
        }
        updateDeleteButton();
    }

    private void deleteSelected() {
        final ItemSelectionListener itemselectionlistener = getContentPage();
        if (itemselectionlistener != null) {
            // Hands the items selected in NewsItemCache to the content page through
            // onItemsChanged.
            itemselectionlistener.onItemsChanged(NewsItemCache.getSelectedItems());
        }
        updateDeleteButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.select_all_container) {
            selectAll();
        } else if (id == ViewIds.delete_selected) {
            // Only deleting everything asks for confirmation first; the dialog needs the host
            // context to be a FragmentActivity because of the cast.
            if(ReadHistoryUtils.isAllSelected()) {
                StandardCornerDialog.newBuilder()
                        .setTitle("确定要删除全部浏览记录？")
                        .setNegativeText("取消")
                        .setPositiveText("删除")
                        .setPositiveBackground(DrawableIds.biz_red_corner_dialog_positive_btn_selector)
                        .setPositiveTextColor(ColorRes2.bee_Black33_nodark)
                        .setPositiveListener((View view) -> (onDeleteConfirmed(view)))
                        .show((FragmentActivity) getContext());
            } else {
                deleteSelected();
            }
        }
    }
    private boolean onDeleteConfirmed(View v) {
        // A confirmed delete takes the same path as an unconfirmed partial delete.
        deleteSelected();
        return false;
    }

    private ItemSelectionListener getContentPage() {
        // Returns null unless the content fragment implements ItemSelectionListener, in which case
        // every content-page call is skipped.
        if(contentFragment != null && contentFragment instanceof ItemSelectionListener) {
            return (ItemSelectionListener)contentFragment;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets a fresh content page that replaces whatever the view_pager container
        // held; commitAllowingStateLoss lets the commit proceed even after state is saved.
        contentFragment = new MilkReadHistoryPageFragment();
        getChildFragmentManager().beginTransaction().replace(ViewIds.view_pager, contentFragment).commitAllowingStateLoss();
    }
}
