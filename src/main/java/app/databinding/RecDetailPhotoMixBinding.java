/*
 * Declares a photo-mix view holding a title, an image and a subtitle as public final fields set by
 * a subclass constructor. The two inflate overloads load the layout and cast its binding to this
 * type, with the shorter one using the default binding component.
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

public abstract class RecDetailPhotoMixBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleView;

    protected RecDetailPhotoMixBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView titleView
        , com.netease.newsreader.common.base.view.image.NTESImageView2 imageView
        , com.netease.newsreader.common.base.view.MyTextView subtitleView
        ) {
        // The superclass is constructed before the views are stored, and each view is stored
        // exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static RecDetailPhotoMixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both paths
        // inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecDetailPhotoMixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails with ClassCastException if the layout's binding is not a
        // RecDetailPhotoMixBinding.
        return (RecDetailPhotoMixBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.rec_detail_photo_mix_comp, root, attachToRoot, bindingComponent);
    }
}
