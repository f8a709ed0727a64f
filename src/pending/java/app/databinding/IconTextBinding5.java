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
 * The views of layout_publish_share by id, for the binding the data-binding mapper makes of it.
 */
public abstract class IconTextBinding5 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView img;

    @NonNull
    public final MyTextView text;

    protected IconTextBinding5(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView img, MyTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.img = img;
        this.text = text;
    }

    @NonNull
    public static IconTextBinding5 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IconTextBinding5 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IconTextBinding5>inflateInternal(inflater, AppLayouts.layout_publish_share, root, attachToRoot, component);
    }

    public static IconTextBinding5 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconTextBinding5 bind(@NonNull View view, @Nullable Object component) {
        return (IconTextBinding5) bind(component, view, AppLayouts.layout_publish_share);
    }
}
