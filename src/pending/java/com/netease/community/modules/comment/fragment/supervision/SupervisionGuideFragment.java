/*
 * Bottom-sheet dialog fragment that shows a supervision guide. The fragment inflates its layout in
 * onCreateView and then wires the content and close views in onViewCreated. The base class's sheet
 * setup hook makes the sheet container transparent and pins it to a fixed 400dp height. Theme
 * application paints the content root with a themed header drawable.
 */
package com.netease.community.modules.comment.fragment.supervision;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import app.R;
import com.netease.community.modules.comment.view.CommentSupervisionView;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import theme.ThemeManager;
import app.theme.ThemeSetter;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class SupervisionGuideFragment extends BaseBottomSheetFragment {

    /**
     * Converted from 400dp to pixels once, when the class is loaded, and shared by every instance.
     */
    private static final int sheetHeight = (int) ScreenUtils.dp2px(400);

    private void bindSupervisionViews(View view) {
        // Both lookups are null-checked, so a layout lacking either id just skips that binding.
        CommentSupervisionView supervisionView = view.findViewById(R.id.supervision_content);
        View close = view.findViewById(R.id.close_button);
        if (supervisionView != null) {
            supervisionView.setActionListener(new CommentSupervisionView.ActionListener() {
            });
            supervisionView.clear();
        }
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses even after the host's state has been saved, where a plain dismiss
                    // would throw.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    protected void onApplyTheme(ThemeSetter themeSetter, View contentView) {
        super.onApplyTheme(themeSetter, contentView);
        View top = contentView.findViewById(R.id.supervision_root);
        ThemeManager.getInstance().setViewBackgroundDrawable(top, R.drawable.biz_popup_comments_header_bg);
    }

    @Override
    protected void setupBottomSheet(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        // Making the sheet container transparent leaves the themed drawable on the content root as
        // the visible background.
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Casts the sheet's params to CoordinatorLayout params and edits the height on them in
        // place. The same value is also handed to the base class through setSheetHeight.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        params.height = sheetHeight;
        setSheetHeight(sheetHeight);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params, but the view is not attached to it; the fragment
        // framework adds it.
        View contentView = inflater.inflate(R.layout.biz_bottom_supervision_guide, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSupervisionViews(view);
    }
}
