/*
 * RecyclerView subclass with no behavior of its own; it forwards only the two attribute-taking
 * constructors, so it can be inflated from a layout but has no Context-only constructor.
 */
package com.netease.newsreader.common.dialog.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSupportRecyclerView extends RecyclerView {
    public BottomSupportRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSupportRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
