/*
 * Binds a layout of two NTESImageView2 views and a FrameLayout, with static inflate helpers that
 * create the views and the binding together. The three-argument form uses DataBindingUtil's
 * default component and forwards to the four-argument form. That form inflates
 * AppLayouts.item_record_edit_video_media through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class RecordEditVideoBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final NTESImageView2 mediaImage;
    @NonNull
    public final FrameLayout mediaContainer;
    /**
     * coverImage and mediaImage share a type, so callers must keep their order; a swap still
     * compiles.
     */
    protected RecordEditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 coverImage, NTESImageView2 mediaImage, FrameLayout mediaContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.mediaImage = mediaImage;
        this.mediaContainer = mediaContainer;
    }
    @NonNull
    public static RecordEditVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated, but the three-argument inflate relies on it.
     */
    @NonNull
    @Deprecated
    public static RecordEditVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<RecordEditVideoBinding>inflateInternal(inflater, AppLayouts.item_record_edit_video_media, root, attachToRoot, bindingComponent);
    }
}
