/*
 * Holds final references to an image view and two linear layouts of a data-bound layout. Each is
 * set once by the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ThemeLinearLayout leftContainer;


    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final ThemeLinearLayout rightContainer;

    /**
     * Arguments come image first, then left and right, unlike the field order. A subclass must
     * follow this list; swapping the two ThemeLinearLayout arguments would compile and bind the
     * wrong views.
     */
    protected ImageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 imageView, ThemeLinearLayout leftContainer, ThemeLinearLayout rightContainer) {
        super(_bindingComponent, _root, _localFieldCount);

        //noinspection ConstantConditions
        this.imageView = imageView;
        //noinspection ConstantConditions
        this.leftContainer = leftContainer;
        //noinspection ConstantConditions
        this.rightContainer = rightContainer;
    }
}
