/*
 * An abstract ViewDataBinding base that only forwards the component object, the root view and the
 * local field count to the library constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding2 extends ViewDataBinding {
    protected BaseDataBinding2(@Nullable Object o, @NonNull View view, int localFieldCount) {
        super(o, view, localFieldCount);
    }
}
