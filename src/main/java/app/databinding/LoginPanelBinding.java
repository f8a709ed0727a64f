/*
 * Declares a container and two text views of a profile entrance layout as public final fields.
 * Static factories inflate or bind the layout. Overloads without a component use the default from
 * DataBindingUtil. They then delegate to the runtime with the layout's resource id and cast the
 * returned binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_profile_interaction_entrance by id, for the binding the data-binding mapper makes of it.
 */
public abstract class LoginPanelBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView num;

    @NonNull
    public final MyTextView text;

    /**
     * Views arrive in field order; the local field count is for any observables the concrete
     * binding tracks.
     */
    protected LoginPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, MyTextView num, MyTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.num = num;
        this.text = text;
    }

    @NonNull
    public static LoginPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoginPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and returns its binding; with attachToRoot false the view is not
        // added to root.
        return ViewDataBinding.<LoginPanelBinding>inflateInternal(inflater, AppLayouts.layout_profile_interaction_entrance, root, attachToRoot, component);
    }

    public static LoginPanelBinding bind(@NonNull View view) {
        // Binds a view that is already inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginPanelBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the view to have come from this layout.
        return (LoginPanelBinding) bind(component, view, AppLayouts.layout_profile_interaction_entrance);
    }
}
