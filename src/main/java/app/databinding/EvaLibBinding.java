/*
 * An abstract binding that keeps five child views (a title, a label, a score, a count and a rank
 * view) in final fields set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.feed.view.ListEvaLibLabelView;
import com.netease.community.biz.feed.view.ListEvaLibRankView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class EvaLibBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView countView;

    @NonNull
    public final ListEvaLibLabelView labelView;

    @NonNull
    public final ListEvaLibRankView rankView;

    @NonNull
    public final MyTextView scoreView;

    @NonNull
    public final MyTextView titleView;

    /**
     * Three parameters are MyTextView (titleView, scoreView, countView), so passing them out of
     * order compiles but puts the wrong view in a field.
     */
    protected EvaLibBinding(Object o, View view, int localFieldCount, MyTextView titleView, ListEvaLibLabelView labelView, MyTextView scoreView, MyTextView countView, ListEvaLibRankView rankView) {
        super(o, view, localFieldCount);
        this.titleView = titleView;
        this.labelView = labelView;
        this.scoreView = scoreView;
        this.countView = countView;
        this.rankView = rankView;
    }
}
