/*
 * An abstract holder for a list row: a LinearLayout container, an included IconTextBinding3 for
 * the avatar and two divider views. The constructor forwards binding setup to ViewDataBinding and
 * stores each reference that the subclass supplies.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding4 extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout container;
    /**
     * This is a nested binding rather than a view, so its own views are reached through this
     * field.
     */
    @NonNull
    public final IconTextBinding3 avatarView;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;

    protected ListItemBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , IconTextBinding3 avatarView
        , View topDivider
        , View bottomDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.avatarView = avatarView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
}
