/*
 * A yes-or-no test on an item view, taking the arguments RecyclerView gives
 * ItemDecoration.getItemOffsets.
 */
package app.view.transform;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 过滤Item的样式
 */

public interface HolderDecorationFilter {

    boolean accept(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state);
}
