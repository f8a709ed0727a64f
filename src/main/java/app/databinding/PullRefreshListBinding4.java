/*
 * Holds the views of a screen with a title text, a divider view, a pull-to-refresh RecyclerView
 * and a RelativeLayout. It keeps only view references: nothing is bindable and there is no inflate
 * method.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class PullRefreshListBinding4 extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final ThemeView dividerView;
    @NonNull
    public final PullRefreshRecyclerView listView;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * The root layout argument comes last, after the list view, so callers must pass the views in
     * exactly this order.
     */
    protected PullRefreshListBinding4(Object bindingComponent, View root, int localFieldCount,
            MyTextView titleText, ThemeView dividerView,
            PullRefreshRecyclerView listView, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.listView = listView;
        this.rootLayout = rootLayout;
    }

}
