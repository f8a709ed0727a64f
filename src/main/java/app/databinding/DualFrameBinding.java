package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DualFrameBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout muteTimeContent;
    @NonNull
    public final FrameLayout memberListContent;

    /**
     * The member list frame comes before the mute time frame, although the fields are declared the
     * other way round. Both are FrameLayout, so a swap still compiles.
     */
    protected DualFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout memberListContent, android.widget.FrameLayout muteTimeContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.muteTimeContent = muteTimeContent;
        this.memberListContent = memberListContent;
    }
}
