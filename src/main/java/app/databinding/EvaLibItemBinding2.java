/*
 * Abstract holder for six views of one item layout, exposed as public final fields so callers
 * reach them without lookups. A subclass finds the views and passes them in, together with the
 * number of observable slots it needs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.feed.view.ListEvaLibLabelView;
import com.netease.community.biz.feed.view.ListEvaLibRankView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

public abstract class EvaLibItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ThemeFrameLayout frame;

    @NonNull
    public final MyTextView nameView;

    @NonNull
    public final ListEvaLibLabelView labelView;

    @NonNull
    public final MyTextView countView;

    @NonNull
    public final MyTextView timeView;

    @NonNull
    public final ListEvaLibRankView rankView;

    /**
     * Each field is assigned once, after the base constructor has taken the root and the local
     * field count; the annotations require every view to be non-null.
     */
    protected EvaLibItemBinding2(Object bindingComponent, View root, int localFieldCount
            , ThemeFrameLayout frame
            , MyTextView nameView
            , ListEvaLibLabelView labelView
            , MyTextView countView
            , MyTextView timeView
            , ListEvaLibRankView rankView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.nameView = nameView;
        this.labelView = labelView;
        this.countView = countView;
        this.timeView = timeView;
        this.rankView = rankView;
    }

}
