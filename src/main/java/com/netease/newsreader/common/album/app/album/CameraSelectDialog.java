/*
 * Bottom-sheet dialog that lets the user choose between taking a photo, recording a video, or
 * cancelling. It is created and configured only through the static show method, which sets the
 * mode, listener and flags on the fields directly. When the view is created, setupItems builds one
 * row per enabled option plus a cancel row. Each row reports a numeric choice to the listener and
 * then dismisses the dialog. onApplyTheme picks the sheet background from the dark-mode flag and
 * refreshes every row.
 */
package com.netease.newsreader.common.album.app.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.pc.account.ItemSelectorItemView;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

public class CameraSelectDialog extends BaseBottomSheetFragment {

    public interface SelectionListener {
        void onChoice(int type);
    }

    private boolean darkMode;
    private SelectionListener listener;
    /**
     * Bit mask of the rows to show: 1 adds the photo row and 2 adds the video row.
     */
    private int flags;

    /**
     * Rows are added in a fixed order: photo, video, then cancel, which is always present.
     * Example: flags 3 shows all three rows, flags 1 shows photo and cancel, and flags 0 shows
     * only cancel.
     */
    private void setupItems(final View root) {
        ViewGroup container = root.findViewById(ViewIds.container);
        // bit 1: photo item, bit 2: video item
        boolean hasVideoItem = (flags & 2) != 0;
        if ((flags & 1) != 0) {
            ItemSelectorItemView itemView = new ItemSelectorItemView(getContext());
            // The last bind argument is false for the photo row only when a video row follows it;
            // the video row passes true and the cancel row passes false.
            itemView.bind("拍照片", false, darkMode ? ColorRes2.milk_blackEE : ColorRes2.milk_black33, "", !hasVideoItem);
            itemView.setOnClickListener(v -> onPhotoChosen(v));
            container.addView(itemView);
        }
        if (hasVideoItem) {
            ItemSelectorItemView itemView = new ItemSelectorItemView(getContext());
            itemView.bind("录视频", false, darkMode ? ColorRes2.milk_blackEE : ColorRes2.milk_black33, "", true);
            itemView.setOnClickListener(v -> onVideoChosen(v));
            container.addView(itemView);
        }
        ItemSelectorItemView itemView = new ItemSelectorItemView(getContext());
        itemView.bind("取消", false, darkMode ? ColorRes2.milk_blackEE : ColorRes2.milk_black33, "", false);
        itemView.setOnClickListener(v -> onCancelChosen(v));
        container.addView(itemView);
        // In dark mode, every row's divider is recoloured after all rows have been added.
        if (darkMode) {
            for (int i = 0;i < container.getChildCount();i++) {
                View v = container.getChildAt(i);
                if (v instanceof ItemSelectorItemView) {
                    ((ItemSelectorItemView) v).setDividerColor(ColorRes2.night_milk_bluegrey0);
                }
            }
        }
    }

    /**
     * The listener receives 1 for photo, 2 for video and 0 for cancel. Each handler notifies the
     * listener before dismissing the dialog, and a null listener only skips the notification.
     */
    private void onPhotoChosen(View view) {
        if (listener != null) {
            listener.onChoice(1);
        }
        dismiss();
    }

    private void onVideoChosen(View view) {
        if (listener != null) {
            listener.onChoice(2);
        }
        dismiss();
    }

    private void onCancelChosen(View view) {
        if (listener != null) {
            listener.onChoice(0);
        }
        dismiss();
    }

    /**
     * A null activity shows nothing. The fragment is tagged with its simple class name in the
     * activity's support fragment manager.
     */
    public static void show(FragmentActivity activity, int flag, boolean darkMode, SelectionListener listener) {
        if (activity == null) {
            return;
        }
        CameraSelectDialog selectorDialog = new CameraSelectDialog();
        selectorDialog.darkMode = darkMode;
        selectorDialog.listener = listener;
        selectorDialog.flags = flag;
        selectorDialog.show(activity.getSupportFragmentManager(), CameraSelectDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.biz_avatar_selector_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are built only after the layout is inflated, because setupItems looks up the
        // container inside it.
        setupItems(view);
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View themeSource) {
        super.onApplyTheme(setter, themeSource);
        // Picks the dark or the light sheet background. Then each row refreshes its own theme, so
        // rows built earlier follow theme changes.
        theme.ThemeManager.getInstance().setViewBackground(findBottomSheetLayout(), darkMode
                ? DrawableIds.common_bottom_sheet_dialog_bg_dark
                : DrawableIds.common_bottom_sheet_dialog_bg);
        ViewGroup container = themeSource.findViewById(ViewIds.container);
        for (int i = 0;i < container.getChildCount();i++) {
            View v = container.getChildAt(i);
            if (v instanceof ItemSelectorItemView) {
                ((ItemSelectorItemView) v).refreshTheme();
            }
        }
    }
}
