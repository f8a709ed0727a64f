/*
 * Abstract parent binding that only forwards its component, root view and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 基类Binding
 */
public abstract class BaseBinding2 extends ViewDataBinding {

    protected BaseBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
