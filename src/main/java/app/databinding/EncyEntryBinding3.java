/*
 * Gives typed access to the six views of layout_ency_item_holder and provides the usual static
 * inflate and bind methods. The library's mapper builds the concrete subclass for that layout id
 * and passes the views to the protected constructor, which only stores them. No bindable variable
 * is declared, so the binding keeps no data beyond the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.biz.feed.view.ListEncyEntryFileView;
import com.netease.community.biz.feed.view.ListEncyEntryMediaView;
import com.netease.community.biz.feed.view.ListEncyNameView;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_ency_item_holder by id, for the binding the data-binding mapper makes of it.
 */
public abstract class EncyEntryBinding3 extends ViewDataBinding {
    @NonNull
    public final MyTextView encyBizName;

    @NonNull
    public final ListEncyEntryFileView encyEntryFileView;

    @NonNull
    public final ListEncyEntryMediaView encyEntryMediaView;

    /**
     * encyBizName, encyEntryName and encyEntryText share one text type, so only constructor
     * position tells them apart.
     */
    @NonNull
    public final MyTextView encyEntryName;

    @NonNull
    public final MyTextView encyEntryText;

    @NonNull
    public final ListEncyNameView encyNameView;

    /**
     * Here the parameters follow the field order, which is alphabetical by field name. A subclass
     * passes encyBizName first and encyNameView last.
     */
    protected EncyEntryBinding3(Object _bindingComponent, View _root, int _localFieldCount, MyTextView encyBizName, ListEncyEntryFileView encyEntryFileView, ListEncyEntryMediaView encyEntryMediaView, MyTextView encyEntryName, MyTextView encyEntryText, ListEncyNameView encyNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.encyBizName = encyBizName;
        this.encyEntryFileView = encyEntryFileView;
        this.encyEntryMediaView = encyEntryMediaView;
        this.encyEntryName = encyEntryName;
        this.encyEntryText = encyEntryText;
        this.encyNameView = encyNameView;
    }

    @NonNull
    public static EncyEntryBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EncyEntryBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, root only supplies layout params, and the
        // item view stays detached for the caller to add.
        return ViewDataBinding.<EncyEntryBinding3>inflateInternal(inflater, AppLayouts.layout_ency_item_holder, root, attachToRoot, component);
    }

    public static EncyEntryBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EncyEntryBinding3 bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of layout_ency_item_holder, because that id decides which
        // binding the library returns for the cast.
        return (EncyEntryBinding3) bind(component, view, AppLayouts.layout_ency_item_holder);
    }
}
