/*
 * Holds a single FrameLayout reference, stored by the protected constructor that a subclass calls
 * with the component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleFrameBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;

    protected SingleFrameBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
    }
}
