/*
 * Holds typed references to the four views of the gallery item layout for file images: the content
 * frame, the expired overlay, the file tag and the photo view. Instances come from inflating that
 * layout or from wrapping a view inflated from it. The short overloads add the runtime's default
 * component. The long ones hand this class's layout id to the data-binding runtime, which picks
 * the concrete binding for it.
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
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryPhotoView;
import res.AppLayouts;

/**
 * The views of layout_media_gallery_item_file_image by id, for the binding the data-binding mapper makes of it.
 */
public abstract class MediaGalleryItemBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Kept as a plain View, so only generic View operations such as visibility are available
     * through it without a cast.
     */
    @NonNull
    public final View expiredLayer;

    @NonNull
    public final View fileTag;

    @NonNull
    public final MediaGalleryPhotoView photoView;

    protected MediaGalleryItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, View expiredLayer, View fileTag, MediaGalleryPhotoView photoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.expiredLayer = expiredLayer;
        this.fileTag = fileTag;
        this.photoView = photoView;
    }

    @NonNull
    public static MediaGalleryItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MediaGalleryItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root is not added to it.
        return ViewDataBinding.<MediaGalleryItemBindingBase>inflateInternal(inflater, AppLayouts.layout_media_gallery_item_file_image, root, attachToRoot, component);
    }

    public static MediaGalleryItemBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MediaGalleryItemBindingBase bind(@NonNull View view, @Nullable Object component) {
        return (MediaGalleryItemBindingBase) bind(component, view, AppLayouts.layout_media_gallery_item_file_image);
    }
}
