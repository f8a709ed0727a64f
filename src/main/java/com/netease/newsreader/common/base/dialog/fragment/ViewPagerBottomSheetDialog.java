package com.netease.newsreader.common.base.dialog.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet dialog that {@link ViewPagerBottomSheetDialogFragment} shows; its sheet's
 * behavior is reached through {@link ViewPagerBottomSheetBehavior#from}.
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ViewPagerBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }
}
