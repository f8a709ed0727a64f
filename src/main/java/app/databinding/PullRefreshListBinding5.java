/*
 * Stores references to five views of a list screen: a ThemeImageView, an EmptyAndErrorView, a
 * plain View, a title MyTextView and a PullRefreshRecyclerView. With no bindable variables, the
 * owner feeds the list and shows or hides the empty view itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class PullRefreshListBinding5 extends ViewDataBinding {
    @NonNull
    public final ThemeImageView backgroundImage;
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final PullRefreshRecyclerView listView;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final View topSpace;
    /**
     * topSpace is typed as plain View, so any view passed in that slot compiles.
     */
    protected PullRefreshListBinding5(Object _bindingComponent, View _root, int _localFieldCount, ThemeImageView backgroundImage, EmptyAndErrorView emptyView, View topSpace, MyTextView titleText, PullRefreshRecyclerView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.emptyView = emptyView;
        this.topSpace = topSpace;
        this.titleText = titleText;
        this.listView = listView;
    }
}
