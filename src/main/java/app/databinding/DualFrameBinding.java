package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DualFrameBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout firstFrame;

    /**
     * The first frame comes before the second, although the fields are declared the other way
     * round. Both are FrameLayout, so a swap still compiles.
     */
    protected DualFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout firstFrame, android.widget.FrameLayout secondFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.secondFrame = secondFrame;
        this.firstFrame = firstFrame;
    }
}
