/*
 * Binds the item_record_edit_add_media layout, whose only referenced view is an ImageView, and
 * offers the usual pair of inflate methods for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

public abstract class RecordEditAddMediaBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addMediaView;
    protected RecordEditAddMediaBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView addMediaView) {
        super(bindingComponent, root, localFieldCount);
        this.addMediaView = addMediaView;
    }

    @NonNull
    public static RecordEditAddMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless one was registered with DataBindingUtil, and the
        // same layout is inflated either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecordEditAddMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false it is returned
        // detached.
        return (RecordEditAddMediaBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.item_record_edit_add_media, root, attachToRoot, component);
    }

}
