package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes a header layout and a content frame. There are no variables, only these two non-null
 * view references.
 */
public abstract class FrameContainerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final FrameLayout contentFrame;

    protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout headerLayout
        , FrameLayout contentFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.contentFrame = contentFrame;
    }

}
