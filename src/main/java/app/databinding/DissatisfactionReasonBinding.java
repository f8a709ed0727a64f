/*
 * Binds a layout with a single reason text view and provides static inflate helpers. The short
 * form fills in the default binding component and forwards to the long form, which inflates
 * AppLayouts.item_dissatisfaction_reason.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class DissatisfactionReasonBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView reasonText;
    protected DissatisfactionReasonBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MyTextView reasonText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reasonText = reasonText;
    }
    @NonNull
    public static DissatisfactionReasonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; then nothing is attached whatever attachToRoot says, as with
        // LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Marked deprecated, yet the three-argument form reaches this same call with the default
     * component.
     */
    @NonNull
    @Deprecated
    public static DissatisfactionReasonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DissatisfactionReasonBinding>inflateInternal(inflater, AppLayouts.item_dissatisfaction_reason, root, attachToRoot, bindingComponent);
    }
}
