/*
 * Exposes the container, two icons and the label of layout_group_top_messages_item as final
 * fields. It also offers inflate and bind factories that let ViewDataBinding create the concrete
 * binding for that layout id. The no-component overloads forward to the component overloads with
 * the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_group_top_messages_item by id, for the binding the data-binding mapper makes of it.
 */
public abstract class IconTextBinding3 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView topMessageIcon;

    @NonNull
    public final ImageView topMessageRemoveIcon;

    @NonNull
    public final MyTextView label;

    /**
     * The views arrive already cast by the concrete binding, in the order container, top message
     * icon, remove icon and label. They are assigned once.
     */
    protected IconTextBinding3(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView topMessageIcon, ImageView topMessageRemoveIcon, MyTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.topMessageIcon = topMessageIcon;
        this.topMessageRemoveIcon = topMessageRemoveIcon;
        this.label = label;
    }

    @NonNull
    public static IconTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IconTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates layout_group_top_messages_item and returns the binding the
        // mapper makes for it, attached to root only when attachToRoot is true.
        return ViewDataBinding.<IconTextBinding3>inflateInternal(inflater, AppLayouts.layout_group_top_messages_item, root, attachToRoot, component);
    }

    public static IconTextBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconTextBinding3 bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from layout_group_top_messages_item. The layout id selects
        // the binding class in the mapper.
        return (IconTextBinding3) bind(component, view, AppLayouts.layout_group_top_messages_item);
    }
}
