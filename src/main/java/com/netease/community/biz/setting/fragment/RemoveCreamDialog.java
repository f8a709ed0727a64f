/*
 * Bottom sheet of actions on a post, driven entirely by a CreamActionListener. A red remove-cream
 * row appears only when the listener allows it, followed always by forward and then cancel.
 * Remove-cream and forward each call the listener and then dismiss; cancel only dismisses. The
 * listener must be set before the view is created, because building the rows already asks
 * canRemoveCream.
 */
package com.netease.community.biz.setting.fragment;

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

import theme.ThemeManager;

import app.theme.ThemeSetter;

public class RemoveCreamDialog extends BaseBottomSheetFragment {
    /**
     * Set by showDialog before show, and read both while building the rows and on each action tap.
     */
    private CreamActionListener listener;

    /**
     * Rows are appended in display order, so cancel is always last. Only the cancel row passes
     * true as the second bind argument.
     */
    private void addOptions(View root) {
        ViewGroup container = (ViewGroup) root.findViewById(ViewIds.container);

        if (listener.canRemoveCream()) {
            ItemSelectorItemView removeItem = new ItemSelectorItemView(getContext());
            removeItem.bind("移出加精", false, ColorRes2.milk_Red, "", false);
            removeItem.setOnClickListener(this::onRemoveCreamClicked);
            container.addView(removeItem);
        }

        ItemSelectorItemView forwardItem = new ItemSelectorItemView(getContext());
        forwardItem.bind("转发", false,  ColorRes2.milk_black33, "", false);
        forwardItem.setOnClickListener(this::onForwardClicked);
        container.addView(forwardItem);

        ItemSelectorItemView cancelItem = new ItemSelectorItemView(getContext());
        cancelItem.bind("取消", true, ColorRes2.milk_black33, "", false);
        cancelItem.setOnClickListener(this::onCancelClicked);
        container.addView(cancelItem);
    }

    /**
     * The listener is called before the sheet dismisses, while the fragment is still attached.
     */
    private void onRemoveCreamClicked(View view) {
        listener.onRemoveCream();
        dismiss();
    }

    private void onForwardClicked(View view) {
        listener.onForward();
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Does nothing when activity is null. No instance is returned to the caller.
     */
    public static void showDialog(FragmentActivity activity, CreamActionListener listener) {
        if (activity != null) {
            RemoveCreamDialog dialog = new RemoveCreamDialog();
            dialog.setListener(listener);
            dialog.show(activity.getSupportFragmentManager(), RemoveCreamDialog.class.getSimpleName());
        }
    }

    /**
     * canRemoveCream is asked once, when the rows are built. Its answer is not checked again
     * later.
     */
    public interface CreamActionListener {
        boolean canRemoveCream();
        void onRemoveCream();
        void onForward();
    }

    public void setListener(CreamActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.biz_avatar_selector_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addOptions(view);
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);

        ThemeSetter setter = ThemeManager.getInstance();
        // Uses the ThemeManager singleton rather than the passed setter to put the shared
        // bottom-sheet background on the sheet layout.
        setter.setViewBackgroundDrawable(findBottomSheetLayout(), DrawableIds.common_bottom_sheet_dialog_bg);
    }
}
