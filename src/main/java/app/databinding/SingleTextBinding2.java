/*
 * Holds a single TextView from an inflated layout, passed in by a subclass and kept in the final
 * textView field, with no variables or binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding2 extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    protected SingleTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                 android.widget.TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
