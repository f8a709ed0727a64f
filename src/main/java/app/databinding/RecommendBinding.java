/*
 * Base binding that exposes four views, an avatar image, a name text, a RecyclerView and a "more"
 * text, with no bound variables. A subclass passes the views to the constructor, which stores them
 * in final public fields for direct access.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecommendBinding extends ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 avatar;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView moreText;

    /**
     * nameText and moreText are both MyTextView and sit in separate positions. Passing them in the
     * wrong order compiles but swaps the fields.
     */
    protected RecommendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.image.NTESImageView2 avatar
        , com.netease.newsreader.common.base.view.MyTextView nameText
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.netease.newsreader.common.base.view.MyTextView moreText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
        this.recyclerView = recyclerView;
        this.moreText = moreText;
    }
}
