/*
 * Holds typed references to the views of a list screen: a back image, a title, an empty-state
 * text, a pull-to-refresh list and the root RelativeLayout. A subclass supplies these views
 * through the protected constructor, which keeps each one in a public final field so callers can
 * reach the views without looking them up.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class HiveListBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 backImage;

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView emptyText;

    @NonNull
    public final PullRefreshRecyclerView listView;

    @NonNull
    public final RelativeLayout rootLayout;

    protected HiveListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 backImage, MyTextView titleText, MyTextView emptyText,
            PullRefreshRecyclerView listView, RelativeLayout rootLayout) {
        // Each field is final and set only here, so a reference cannot be replaced for the life of
        // the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.listView = listView;
        this.rootLayout = rootLayout;
    }
}
