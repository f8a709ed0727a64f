/*
 * Keeps three NTESImageView2 references and their RelativeLayout container as final fields. All
 * three images share one type, so only the constructor's argument order decides which image
 * becomes imageOne, imageTwo and imageThree.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTripleBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 imageOne;
    @NonNull
    public final NTESImageView2 imageTwo;
    @NonNull
    public final NTESImageView2 imageThree;
    @NonNull
    public final RelativeLayout container;

    protected ImageTripleBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 imageOne,
                NTESImageView2 imageTwo, NTESImageView2 imageThree, RelativeLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.container = container;
    }
}
