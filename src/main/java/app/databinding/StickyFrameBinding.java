/*
 * Holds two FrameLayout views, an image and a RecyclerView from one layout as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class StickyFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * frame comes first and frameTwo third, with the image between them. Both are FrameLayout, so
     * swapping them compiles without any error.
     */
    protected StickyFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frame, NTESImageView2 image, FrameLayout frameTwo, RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.frame = frame;
        this.image = image;
        this.frameTwo = frameTwo;
        this.recyclerView = recyclerView;
    }

}
