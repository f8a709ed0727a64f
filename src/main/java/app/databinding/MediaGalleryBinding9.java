/*
 * Holds typed references to a FrameLayout container, topOverlay and bottomOverlay views and a
 * MediaGalleryPhotoView. A generated subclass locates these views, and each is stored once after
 * the superclass receives the binding component, root and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryPhotoView;

public abstract class MediaGalleryBinding9 extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View topOverlay;
    @NonNull
    public final View bottomOverlay;
    @NonNull
    public final MediaGalleryPhotoView photoView;

    protected MediaGalleryBinding9(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , View topOverlay
        , View bottomOverlay
        , MediaGalleryPhotoView photoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.topOverlay = topOverlay;
        this.bottomOverlay = bottomOverlay;
        this.photoView = photoView;
    }
}
