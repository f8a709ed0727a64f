/*
 * Wraps a dialog root view. bindView finds the container, header and footer groups once, and the
 * add methods then place header and footer views sized to the dialog width. The constructor binds
 * right away, so the parent must contain the header and footer ids before views are added.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.Core;

import app.res.DimenIds;
import app.res.ViewIds;

class StandardDialogLayout {

    /**
     * Taken at construction and used only to look up dimensions.
     */
    private Context context = Core.context();

    private ViewGroup container;

    private ViewGroup header;

    private ViewGroup footer;

    private View rootView;

    private View headerView;

    private View footerView;


    StandardDialogLayout(View parent) {
        bindView(parent);
    }

    public void addFooterView(View view) {
        // A null view is ignored and the stored reference is left unchanged.
        if (view == null) {
            return;
        }
        // The width is fixed to base_dialog_width and the height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(DimenIds.base_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each call appends to the footer, and footerView keeps only the most recently added view.
        footer.addView(view, layoutParams);
        footerView = view;
    }

    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        // Same sizing as footer views: fixed dialog width, height wrapping the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(DimenIds.base_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        header.addView(view, layoutParams);
        headerView = view;
    }

    public View getContainer() {
        return container;
    }

    /**
     * Rebinding replaces the references but does not move views already added to the old header or
     * footer.
     */
    public View bindView(View view) {
        rootView = view;
        container = view.findViewById(ViewIds.dialog_container);
        header = view.findViewById(ViewIds.base_dialog_header);
        footer = view.findViewById(ViewIds.base_dialog_footer);
        return view;
    }
}
