/*
 * Binding that holds one non-null NTESImageView2 named image, set by the protected constructor
 * after ViewDataBinding receives the component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SingleImageBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 image;

    protected SingleImageBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
}
