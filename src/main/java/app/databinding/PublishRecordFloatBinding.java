/*
 * Gives typed access to the binding of the publish_record_float_comp layout, which exposes no view
 * fields or variables. Both inflate overloads end in ViewDataBinding.inflateInternal; the
 * three-argument one supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import res.AppLayouts;

public abstract class PublishRecordFloatBinding extends ViewDataBinding {

    protected PublishRecordFloatBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super( _bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static PublishRecordFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PublishRecordFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Under LayoutInflater rules, the view is added to root only when root is non-null and
        // attachToRoot is true. The result is cast to this type, so the layout must map to a
        // subclass of it.
        return (PublishRecordFloatBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.publish_record_float_comp, root, attachToRoot, bindingComponent);
    }
}
