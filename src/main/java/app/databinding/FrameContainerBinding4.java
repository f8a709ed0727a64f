/*
 * Gives typed access to a single FrameLayout from an inflated layout; a subclass passes it to the
 * constructor, which stores it in the final container field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding4 extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout container;

    protected FrameContainerBinding4(Object _bindingComponent, View _root, int _localFieldCount,
                                     android.widget.FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
