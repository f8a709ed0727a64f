/*
 * Holds an image, a title, a RecyclerView and a wrapping FrameLayout from one layout as final
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageListBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MyTextView title;

    /**
     * Constructor order is image, recyclerView, title, container, which differs from the
     * declaration order above. Subclasses must pass the arguments in this order, because each one
     * is assigned by position.
     */
    protected ImageListBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 image, RecyclerView recyclerView, MyTextView title, FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.image = image;
        this.recyclerView = recyclerView;
        this.title = title;
        this.container = container;
    }

}
