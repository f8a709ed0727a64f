/*
 * A base binding with no view fields, only a @Bindable long timestamp. A subclass's setTimestamp
 * writes it, and getTimestamp reads it back, returning 0 until it is set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TimedItemBinding extends ViewDataBinding {

    @Bindable
    protected long timestamp;

    protected TimedItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTimestamp(long timestamp);

    public long getTimestamp() {
        return timestamp;
    }
}
