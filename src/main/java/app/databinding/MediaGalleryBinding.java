/*
 * Abstract binding base that exposes a gallery photo view and an origin-media view as public final
 * fields. Both are set once by the constructor from views that a subclass passes in along with the
 * component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryPhotoView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.ViewOriginMediaView;

public abstract class MediaGalleryBinding extends ViewDataBinding {
  @NonNull
  public final MediaGalleryPhotoView photoView;

  @NonNull
  public final ViewOriginMediaView originMediaView;

  protected MediaGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediaGalleryPhotoView photoView, ViewOriginMediaView originMediaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = photoView;
    this.originMediaView = originMediaView;
  }
}
