/*
 * Dialog fragment whose content view is the text corner dialog layout, inflated against the parent
 * without attaching it.
 */
package com.netease.newsreader.common.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import res.AppLayouts;

public class TextCornerDialog extends NRDialogFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(AppLayouts.biz_text_corner_dialog_layout, parent, false);
    }
}
