/*
 * Exposes a single image view of a layout as a final field, set once through the protected
 * constructor after ViewDataBinding is initialized.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 image;

    /**
     * Stores the image view exactly as passed; any observable slot count comes from the subclass.
     */
    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
}
