/*
 * Abstract base for a binding that exposes one LoadingButton, which subclasses pass in from the
 * mapped view tree.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;

public abstract class LoadingButtonBinding2 extends ViewDataBinding {
    @NonNull
    public final LoadingButton loadingButton;

    protected LoadingButtonBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingButton loadingButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingButton = loadingButton;
    }

}
