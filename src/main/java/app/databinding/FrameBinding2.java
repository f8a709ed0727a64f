/*
 * Binding for a layout whose only named view is a FrameLayout container, handed in once by the
 * generated subclass and kept final.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout container;

    protected FrameBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
