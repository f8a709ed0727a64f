/*
 * Makes the fragment create a ViewPagerBottomSheetDialog instead of the base dialog, built from
 * the fragment's context and its theme; requireContext throws when the fragment is not attached.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A dialog fragment shown as a {@link ViewPagerBottomSheetDialog}.
 */
public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(requireContext(), getTheme());
    }
}
