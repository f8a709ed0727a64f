/*
 * Holds one FrameLayout named container, stored as a final field by the protected constructor once
 * ViewDataBinding has the binding component, root view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected FrameContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
