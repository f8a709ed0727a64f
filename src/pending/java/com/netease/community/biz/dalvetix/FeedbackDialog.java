/*
 * Shows the row popup inside a bottom sheet and turns a pick into an action. An item with a link
 * opens it through AppRouter, other items go to the select listener, and cancel or any pick closes
 * the sheet. Items given to updateItems are kept so that onViewCreated can push them into the view
 * once it exists. A list that filters down to nothing closes the sheet instead.
 */
package com.netease.community.biz.dalvetix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.CommonContext;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment;
import app.theme.ThemeSetter;

import java.util.List;

import feedback.DalvetixItemFilter;

public class FeedbackDialog extends BaseBottomSheetFragment {
    private DalvetixView dalvetixView;
    private List<DalvetixDataItemBean> items;
    private FeedbackSelectListener selectListener;
    private boolean backgroundApplied;

    @Override
    protected void onSetupBottomSheet(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        super.onSetupBottomSheet(dialog, bottomSheet, behavior);
        // The background setup runs only the first time, so the window and sheet are made
        // transparent once.
        if (backgroundApplied) {
            return;
        }
        backgroundApplied = true;

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dalvetixView = new DalvetixView(getActivity(), new DalvetixView.DalvetixItemListener() {
            @Override
            public void onItemSelected(DalvetixDataItemBean item) {
                // A null item comes from the cancel button, so the sheet just closes.
                if (item == null) {
                    dismiss();
                    return;
                }

                if (DataUtils.valid(item.getLink())) {
                    AppRouter.openLink(getActivity(), item.getLink());
                } else if (selectListener != null) {
                    selectListener.onItemSelected(item);
                }
                dismiss();
            }
        });
        return dalvetixView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void updateItems(List<DalvetixDataItemBean> items) {
        // The list is stored before the destroyed-view check, so onViewCreated can replay it even
        // when this call returned early.
        this.items = items;
        if (isViewDestroyed()) {
            return;
        }
        // Items are filtered first. If the view is missing or nothing remains, the sheet is
        // dismissed rather than shown empty.
        List<DalvetixDataItemBean> originItems = DalvetixItemFilter.filter(items);
        if (dalvetixView != null && DataUtils.valid(originItems)) {
            dalvetixView.setData(originItems);
        } else {
            dismiss();
        }
    }

    @Override
    protected void applyTheme(ThemeSetter themeHolder, View container) {
        super.applyTheme(themeHolder, container);
        // The background is set on the fragment's root view, which is the DalvetixView returned by
        // onCreateView.
        CommonContext.getInstance().getThemeManager().setBackground(getView(), R.drawable.account_login_dialog_bg);
    }

    public interface FeedbackSelectListener {
        void onItemSelected(DalvetixDataItemBean item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so dalvetixView is already set when updateItems reads
        // it.
        updateItems(items);
    }
}
