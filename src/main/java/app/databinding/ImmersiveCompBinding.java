/*
 * Holds the views of an immersive detail component, namely a root frame, a cropping view, a
 * content container, a cover image, a title and a bottom container, together with a bindable
 * CompData. Callers get an instance from inflate, which inflates AppLayouts.immersive_detail_comp.
 * The generated subclass fills the final fields once, and setCompData passes new data to it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class ImmersiveCompBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final FrameLayout container;
    /**
     * Stored from its own constructor argument, separately from the _root passed to super, which
     * is what getRoot() returns.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final CropCenterWithComp cropView;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final MyTextView titleText;
    @Bindable
    protected CompData compData;

    protected ImmersiveCompBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout root, CropCenterWithComp cropView, FrameLayout container,
            NTESImageView2 coverImage, MyTextView titleText, LinearLayout bottomContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.cropView = cropView;
        this.container = container;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.bottomContainer = bottomContainer;
    }

    @NonNull
    public static ImmersiveCompBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImmersiveCompBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast throws ClassCastException if immersive_detail_comp does not produce a binding
        // of this class.
        return (ImmersiveCompBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.immersive_detail_comp, root, attachToRoot, component);
    }

    public abstract void setCompData(@Nullable CompData compData);
}
