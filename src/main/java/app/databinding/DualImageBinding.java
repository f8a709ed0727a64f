/*
 * Holds two image views as public final fields. The constructor forwards the binding component,
 * root view and observed-field count to ViewDataBinding and stores whichever views the subclass
 * passes in.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DualImageBinding extends ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 firstImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 secondImage;

    protected DualImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.image.NTESImageView2 firstImage
        , com.netease.newsreader.common.base.view.image.NTESImageView2 secondImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }
}
