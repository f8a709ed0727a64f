/*
 * Abstract holder for a layout with a large image view and a small icon. It also carries a
 * bindable Integer value, which subclasses can set and use.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IconImageBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected Integer mValue;

    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final android.widget.ImageView icon;

    /**
     * Stores both views as given. localFieldCount is passed to the base class unchanged.
     */
    protected IconImageBinding(Object bindingComponent, @NonNull View root, int localFieldCount, com.netease.newsreader.common.base.view.image.NTESImageView2 imageView, android.widget.ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.icon = icon;
    }
}
