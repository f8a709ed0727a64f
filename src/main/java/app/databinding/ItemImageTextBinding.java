/*
 * Abstract holder for seven views: an image view, a linear layout, four text views and a plain
 * view. They are exposed as public final fields, and a subclass supplies them through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemImageTextBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final View divider;

    @NonNull
    public final MyTextView subtitleView;

    @NonNull
    public final MyTextView tagView;

    @NonNull
    public final MyTextView actionView;

    /**
     * Subclasses pass the views in the same order as the fields. localFieldCount goes to the base
     * class, which sizes its observable slots from it.
     */
    protected ItemImageTextBinding(Object bindingComponent, View root, int localFieldCount
            , NTESImageView2 image
            , LinearLayout container
            , MyTextView titleView
            , View divider
            , MyTextView subtitleView
            , MyTextView tagView
            , MyTextView actionView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.container = container;
        this.titleView = titleView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.tagView = tagView;
        this.actionView = actionView;
    }

}
