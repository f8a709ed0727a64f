/*
 * Bottom sheet with two work types, 自由职业 and 灵活就业, plus a cancel row. show() builds the fragment,
 * attaches the listener and adds it to the activity's fragment manager. onViewCreated then fills
 * the layout's container with three ItemSelectorItemView rows. Picking a work type passes its
 * label and code to the listener and closes the sheet; cancel only closes it.
 */
package com.netease.community.verify;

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

public class SelectFreeWorkDialog extends BaseBottomSheetFragment {

    /**
     * Set only through setListener or show and kept nowhere else, so it can be null; each
     * selection handler checks it before calling.
     */
    private OnWorkSelectListener listener;

    private void setupOptions(View rootView) {
        // Rows are added in this order: free work, flexible work, cancel.
        ViewGroup container = rootView.findViewById(ViewIds.container);

        // 自由职业选项
        ItemSelectorItemView freeWork = new ItemSelectorItemView(getContext());
        freeWork.bind("自由职业", false, ColorRes2.milk_black33, "", false);
        freeWork.setOnClickListener(this::onFreeWorkClicked);
        container.addView(freeWork);

        // 灵活就业选项
        ItemSelectorItemView flexibleWork = new ItemSelectorItemView(getContext());
        flexibleWork.bind("灵活就业", false, ColorRes2.milk_black33, "", true);
        flexibleWork.setOnClickListener(this::onFlexibleWorkClicked);
        container.addView(flexibleWork);

        // 取消按钮
        ItemSelectorItemView cancel = new ItemSelectorItemView(getContext());
        cancel.bind("取消", true, ColorRes2.milk_black33, "", false);
        cancel.setOnClickListener(this::onCancelClicked);
        container.addView(cancel);
    }

    private void onFreeWorkClicked(View view) {
        if (listener != null) {
            listener.onSelected("自由职业", "company_zi_you_zhi_ye");
        }
        // Dismisses whether or not a listener is present.
        dismiss();
    }

    private void onFlexibleWorkClicked(View view) {
        if (listener != null) {
            listener.onSelected("灵活就业", "company_ling_huo_jiu_ye");
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public static void show(FragmentActivity activity, OnWorkSelectListener listener) {
        // A null activity shows nothing and raises no error.
        if (activity != null) {
            SelectFreeWorkDialog dialog = new SelectFreeWorkDialog();
            dialog.setListener(listener);
            // The simple class name serves as the fragment tag.
            dialog.show(activity.getSupportFragmentManager(), SelectFreeWorkDialog.class.getSimpleName());
        }
    }

    public void setListener(OnWorkSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.select_free_work_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupOptions runs only once the view exists, because it looks up the container inside
        // that view.
        setupOptions(view);
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        // After the base theming, the bottom sheet layout gets the shared bottom sheet background
        // drawable.
        ThemeManager.getInstance().setViewBackgroundDrawable(findBottomSheetLayout(), DrawableIds.common_bottom_sheet_dialog_bg);
    }

    interface OnWorkSelectListener {
        /**
         * workTypeName is the label shown on the row; workTypeCode is the matching company_ code
         * string.
         */
        void onSelected(String workTypeName, String workTypeCode);
    }
}
