/*
 * Exposes one RatioByWidthImageView as the final field image. The protected constructor fills it
 * after the ViewDataBinding superclass receives the binding component, root view and local field
 * count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public abstract class RatioImageBinding extends ViewDataBinding {
    @NonNull
    public final RatioByWidthImageView image;

    protected RatioImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                RatioByWidthImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
}
