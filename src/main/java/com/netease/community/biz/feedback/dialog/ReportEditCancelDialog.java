/*
 * Bottom dialog with a title and two options: confirm closes the hosting activity entirely, while
 * cancel only dismisses the dialog and leaves the activity open. Views are inflated in
 * onCreateView, then looked up and wired to this listener in onViewCreated, then coloured in
 * onApplyTheme. Because onApplyTheme reads the fields assigned in onViewCreated, it depends on
 * running after that method.
 */
package com.netease.community.biz.feedback.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

public class ReportEditCancelDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private MyTextView titleView;
    private View dividerTop;
    private MyTextView confirmView;
    private View dividerBottom;
    private MyTextView cancelView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppLayouts.biz_report_edit_cancel_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(ViewIds.title);
        dividerTop = view.findViewById(ViewIds.divider_top);
        confirmView = view.findViewById(ViewIds.confirm);
        confirmView.setOnClickListener(this);
        dividerBottom = view.findViewById(ViewIds.divider_bottom);
        cancelView = view.findViewById(ViewIds.cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void onApplyTheme(ThemeSetter theme, View view) {
        super.onApplyTheme(theme, view);
        theme.setTextColor(titleView, ColorRes2.milk_black99);
        theme.setViewBackground(titleView, ColorRes2.milk_background);

        theme.setViewBackground(dividerTop, ColorRes2.milk_bluegrey0);

        theme.setTextColor(confirmView, ColorRes2.milk_black33);
        theme.setViewBackground(confirmView, DrawableIds.comment_menu_item_selector);

        theme.setViewBackground(dividerBottom, ColorRes2.milk_bluegrey0);

        theme.setTextColor(cancelView, ColorRes2.milk_Red);
        theme.setViewBackground(cancelView, DrawableIds.comment_menu_item_selector);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the confirm and cancel views register this listener, so any
        // other id falls through and does nothing.
        if (v.getId() == ViewIds.cancel) {
            dismissSelf();
        } else if (v.getId() == ViewIds.confirm) {
            // getActivity() returns null once the fragment is detached, so this check skips finish
            // when there is no host; in that case the click does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
