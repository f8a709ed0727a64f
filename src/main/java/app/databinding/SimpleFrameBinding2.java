/*
 * Base binding for a layout with a single frame layout, which the constructor stores in a public
 * final field after passing the binding component, root and observed field count to the parent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleFrameBinding2 extends ViewDataBinding {

    protected SimpleFrameBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.FrameLayout frameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameView = frameView;
    }
    @NonNull
    public final android.widget.FrameLayout frameView;

}
