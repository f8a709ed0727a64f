/*
 * Exposes one FrameLayout of its layout as a final field, set once by the constructor after the
 * base ViewDataBinding is initialised with the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frame;

    protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frame
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.frame = frame;
    }

}
