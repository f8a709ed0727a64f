/*
 * Holds three views (a root LinearLayout, a plain divider View and a FrameLayout) with no bindable
 * data or inflate method; the constructor assigns each once and none changes afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleContainerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout frameContainer;
    protected SimpleContainerBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, View divider, FrameLayout frameContainer) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.frameContainer = frameContainer;
    }

}
