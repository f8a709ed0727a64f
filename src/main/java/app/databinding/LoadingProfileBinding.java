/*
 * Declares the views of a draft-publishing layout as public final fields and supplies static
 * factories to inflate or bind it. Factories without a component pass the default component from
 * DataBindingUtil. They then delegate to the runtime with the layout's resource id and cast the
 * binding it returns. The concrete binding's constructor assigns every field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_draft_publishing by id, for the binding the data-binding mapper makes of it.
 */
public abstract class LoadingProfileBinding extends ViewDataBinding {
    /**
     * Filled by the concrete binding along with the other views below.
     */
    @NonNull
    public final AppCompatImageView delete;

    @NonNull
    public final MyTextView desc;

    @NonNull
    public final AppCompatImageView icRetry;

    @NonNull
    public final NTESImageView2 img;

    /**
     * A ProgressBar from the same layout.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LinearLayout tipContainer;

    /**
     * Views are passed in field order; the concrete binding must supply them in this order.
     */
    protected LoadingProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView delete, MyTextView desc, AppCompatImageView icRetry, NTESImageView2 img, ProgressBar progress, LinearLayout tipContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.delete = delete;
        this.desc = desc;
        this.icRetry = icRetry;
        this.img = img;
        this.progress = progress;
        this.tipContainer = tipContainer;
    }

    @NonNull
    public static LoadingProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoadingProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout resource and returns its binding; attachToRoot decides whether the
        // view is added to root.
        return ViewDataBinding.<LoadingProfileBinding>inflateInternal(inflater, AppLayouts.layout_draft_publishing, root, attachToRoot, component);
    }

    public static LoadingProfileBinding bind(@NonNull View view) {
        // Binds an existing view tree rather than inflating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoadingProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the runtime's binding to this type; the view must have been inflated from this
        // layout.
        return (LoadingProfileBinding) bind(component, view, AppLayouts.layout_draft_publishing);
    }
}
