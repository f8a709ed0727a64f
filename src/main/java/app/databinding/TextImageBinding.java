/*
 * Abstract holder for a row with a primary text, a secondary text and an image view. It has no
 * variables, so any data is set on the views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView primaryText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView secondaryText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;

    /**
     * Stores the three views in the order the subclass passes them. localFieldCount goes to the
     * base class unchanged.
     */
    protected TextImageBinding(Object bindingComponent, @NonNull View root, int localFieldCount, com.netease.newsreader.common.base.view.MyTextView primaryText, com.netease.newsreader.common.base.view.MyTextView secondaryText, com.netease.newsreader.common.base.view.image.NTESImageView2 imageView) {
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.imageView = imageView;
    }

}
