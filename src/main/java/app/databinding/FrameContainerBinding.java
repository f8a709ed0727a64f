package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the root layout and the rnContainerView frame. There are no variables, only these two
 * non-null view references.
 */
public abstract class FrameContainerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout rnContainerView;

    protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , FrameLayout rnContainerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rnContainerView = rnContainerView;
    }

}
